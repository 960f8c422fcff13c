/*
 * Holds one store discount entry as three strings, a name, a background colour and content text,
 * each kept exactly as set with no parsing or checks.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class StoreDiscountDetail implements Serializable {
	private String name;
	private String backgroundColor;
	private String content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
