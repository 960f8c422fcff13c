/*
 * Serializable bean with title, url, content and imgUrl strings and an int imgResouceId.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class ShareContent implements Serializable {
	private String title;
	private String url;
	private String content;
	private String imgUrl;
	/**
	 * imgResouceId and imgUrl are separate fields and both may be set; imgResouceId reads 0 when
	 * never set.
	 */
	private int imgResouceId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getImgResouceId() {
		return imgResouceId;
	}

	public void setImgResouceId(int imgResouceId) {
		this.imgResouceId = imgResouceId;
	}
}
