/*
 * Serializable bean of four strings, title, description, typeId and messageId, each null until set
 * and never checked.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class NoticationMessage implements Serializable {
	private String title;
	private String description;
	/**
	 * typeId and messageId are strings, so matching them against numbers needs parsing or a string
	 * comparison; "07" and "7" are not equal as text.
	 */
	private String typeId;
	private String messageId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
}
