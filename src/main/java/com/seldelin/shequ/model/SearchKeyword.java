/*
 * Serializable holder of one keywords string, null until setKeywords is called.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class SearchKeyword implements Serializable {
	private String keywords;

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
}
