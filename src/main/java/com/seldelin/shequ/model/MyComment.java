/*
 * Wraps a list of Comment entries, each a serializable record with an id, avatar, nickname, star
 * score, text, time, image list, a BusinessMerchant and a choose flag. Both classes have only
 * plain getters and setters with no checks. Every field keeps its Java default (null, 0, 0.0f or
 * false) until it is set.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class MyComment implements Serializable {
	/**
	 * Null until setCommList is called. The getter hands back this same list, not a copy.
	 */
	private List<MyComment.Comment> commList;

	public List<MyComment.Comment> getCommList() {
		return commList;
	}

	public void setCommList(List<MyComment.Comment> commList) {
		this.commList = commList;
	}

	/**
	 * Static nested, so a Comment can be built and serialized without a MyComment around it. For
	 * Java serialization, a non-null merchant whose class is not Serializable would make writing
	 * fail.
	 */
	public static class Comment implements Serializable {
		private int commId;
		private String userAvatar;
		private String nickName;
		/**
		 * commStar is a float, so a value such as 4.5 is exact but 4.1 is stored as a nearby
		 * binary fraction.
		 */
		private float commStar;
		private String content;
		private long createTime;
		private List<String> images;
		private BusinessMerchant merchant;
		/**
		 * choose starts false and changes only through setChoose; nothing here ties it to the
		 * other fields.
		 */
		private boolean choose;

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

		public long getCreateTime() {
			return createTime;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		/**
		 * Returns the stored list itself, so changes made to it show in this Comment; null if
		 * setImages was never called.
		 */
		public List<String> getImages() {
			return images;
		}

		public void setImages(List<String> images) {
			this.images = images;
		}

		public BusinessMerchant getMerchant() {
			return merchant;
		}

		public void setMerchant(BusinessMerchant merchant) {
			this.merchant = merchant;
		}

		public boolean isChoose() {
			return choose;
		}

		public void setChoose(boolean choose) {
			this.choose = choose;
		}
	}
}
