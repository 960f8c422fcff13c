package com.seldelin.shequ.model;

import java.io.Serializable;

public class NotificationCenter implements Serializable {
	private int type;
	private int groupid;
	private String create_time;
	private String title;
	private boolean read;
	private int pushContentType;
	private int pushContentId;
	private String message;
	private int notificationId;
	private String content;
	private boolean delete;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getGroupid() {
		return groupid;
	}

	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public int getPushContentType() {
		return pushContentType;
	}

	public void setPushContentType(int pushContentType) {
		this.pushContentType = pushContentType;
	}

	public int getPushContentId() {
		return pushContentId;
	}

	public void setPushContentId(int pushContentId) {
		this.pushContentId = pushContentId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}
}
