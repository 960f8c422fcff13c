/*
 * Serializable bean for a notice with a title and a content string.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class HouseNotic implements Serializable {
	private String title;
	/**
	 * A long, unlike the String create_time of HousePayDetail, so times can be compared without
	 * parsing.
	 */
	private long create_time;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
