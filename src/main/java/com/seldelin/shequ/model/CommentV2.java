/*
 * Serializable comment entry of the kind BusinessComment lists: an int id, the author's avatar,
 * nick name and user id, a float star rating, the content, a creation time and a list of image
 * strings.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class CommentV2 implements Serializable {
	private int commId;
	private String userAvatar;
	private String nickName;
	/**
	 * commStar is a float, and no 0-to-5 or other range is enforced.
	 */
	private float commStar;
	private String content;
	private String createTime;
	/**
	 * userId is a string while commId is an int, so values from these two fields are not
	 * interchangeable.
	 */
	private String userId;
	/**
	 * Stays null when no image list is set. The stored reference is returned as-is, so callers
	 * share it and can change it.
	 */
	private List<String> images;

	public int getCommId() {
		return commId;
	}

	public void setCommId(int commId) {
		this.commId = commId;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public float getCommStar() {
		return commStar;
	}

	public void setCommStar(float commStar) {
		this.commStar = commStar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}
}
