/*
 * Serializable holder of a single content string, null until setContent is called.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class NewestRed implements Serializable {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
