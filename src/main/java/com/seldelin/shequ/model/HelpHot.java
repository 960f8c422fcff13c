/*
 * Serializable bean for one help entry with a title, an id and a content string.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class HelpHot implements Serializable {
	private String title;
	private int id;
	private String content;
	/**
	 * A plain int with no range check, so any value the source supplies is kept as is.
	 */
	private int feedback;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getFeedback() {
		return feedback;
	}

	public void setFeedback(int feedback) {
		this.feedback = feedback;
	}
}
