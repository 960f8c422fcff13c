/*
 * Serializable feedback entry with the user's name, content and creation time, plus answerContent
 * and answerTime for the reply. All five are strings that stay null until set, so a missing answer
 * shows up as null answer fields.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class FeedBack implements Serializable {
	private String answerContent;
	private String name;
	private String createTime;
	private String content;
	private String answerTime;

	public String getAnswerContent() {
		return answerContent;
	}

	public void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}
}
