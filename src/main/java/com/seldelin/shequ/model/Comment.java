/*
 * Serializable user comment: an author name, the content, a creation time string, a float score
 * and a reply text. The accessor names keep the forms create_time and repleyContent, so
 * name-matching mappers must use exactly those names.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class Comment implements Serializable {
	private String name;
	private String content;
	private String create_time;
	/**
	 * userScore is a float, so half scores are kept and no range is enforced.
	 */
	private float userScore;
	private String repleyContent;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public float getUserScore() {
		return userScore;
	}

	public void setUserScore(float userScore) {
		this.userScore = userScore;
	}

	public String getRepleyContent() {
		return repleyContent;
	}

	public void setRepleyContent(String repleyContent) {
		this.repleyContent = repleyContent;
	}
}
