/*
 * Serializable notification record with a type, group id, creation time as text, title, message
 * and content, push content type and id, notification id, read and delete flags, and the owning
 * user fields. All accessors are plain, with no validation or derived values.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class NotificationCenter implements Serializable {
	private int type;
	private int groupid;
	/**
	 * create_time is text, so ordering by it compares characters, not times.
	 */
	private String create_time;
	private String title;
	// Named as the local table's columns isRead/isDelete that PushNotificationControler queries.
	private boolean isRead;
	/**
	 * pushContentType and pushContentId read 0 when missing, which cannot be told apart from an
	 * explicit 0.
	 */
	private int pushContentType;
	private int pushContentId;
	private String message;
	private int notificationId;
	private String content;
	/**
	 * isDelete follows the same pattern as isRead: the accessors isDelete()/setDelete give a bean
	 * property named delete, while the field is named isDelete.
	 */
	private boolean isDelete;
	/** The account and usertype (1 logged in, 0 guest) a row belongs to, as the server sends them. */
	private int user;
	private int usertype;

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

	/**
	 * From isRead()/setRead, bean introspection derives a property named read, not isRead, so a
	 * mapper that matches by accessors and one that matches by fields see different keys.
	 */
	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean read) {
		this.isRead = read;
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
		return isDelete;
	}

	public void setDelete(boolean delete) {
		this.isDelete = delete;
	}

	/**
	 * user and usertype have setters but no getters, so they can be filled in but not read back
	 * through this class.
	 */
	public void setUser(int user) {
		this.user = user;
	}

	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}
}
