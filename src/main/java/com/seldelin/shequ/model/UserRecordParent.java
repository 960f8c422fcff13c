/*
 * Holds the fields shared by a user's service records: service and group names, a room number,
 * creation and completion times, content, a phone and an int state, plus the user's comment and a
 * reply. UserRecordTool extends it with rental fields. Times stay strings, so ordering or
 * comparing them needs parsing elsewhere.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class UserRecordParent implements Serializable {
	private String serveName;
	private String groupName;
	private String roomNumber;
	private String create_time;
	private String content;
	private String complete_time;
	private String phone;
	/**
	 * An int whose values the class does not define; it reads 0 until set.
	 */
	private int state;
	private RecordComment userContent;
	/**
	 * Both comments use the nested RecordComment type and stay null until set, so reading
	 * getReviewContent().getContent() needs a null check on the comment first.
	 */
	private RecordComment reviewContent;

	public String getServeName() {
		return serveName;
	}

	public void setServeName(String serveName) {
		this.serveName = serveName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getRoomNumber() {
		return roomNumber;
	}

	public void setRoomNumber(String roomNumber) {
		this.roomNumber = roomNumber;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getComplete_time() {
		return complete_time;
	}

	public void setComplete_time(String complete_time) {
		this.complete_time = complete_time;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public RecordComment getUserContent() {
		return userContent;
	}

	public void setUserContent(RecordComment userContent) {
		this.userContent = userContent;
	}

	public RecordComment getReviewContent() {
		return reviewContent;
	}

	public void setReviewContent(RecordComment reviewContent) {
		this.reviewContent = reviewContent;
	}

	/**
	 * A comment on a record: the user's own or the property's reply.
	 */
	public static class RecordComment implements Serializable {
		/**
		 * The comment's only field; a RecordComment that was never filled returns null content.
		 */
		private String content;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
