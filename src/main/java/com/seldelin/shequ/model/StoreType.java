/*
 * Describes one selectable store category or region: an id, a parentId that can point at another
 * entry's id, a name, and two image sources for each of the normal and pressed looks, a URL string
 * and an int resource id.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class StoreType implements Serializable {
	private int id;
	private int parentId;
	private String name;
	private String pressedUrl;
	private int pressedResId;
	private String url;
	private int resId;
	/**
	 * Because the field itself starts with "is", the accessors come out as isIsShowRightPic and
	 * setIsShowRightPic, and bean-style tools derive the property name isShowRightPic from them.
	 */
	private boolean isShowRightPic;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPressedUrl() {
		return pressedUrl;
	}

	public void setPressedUrl(String pressedUrl) {
		this.pressedUrl = pressedUrl;
	}

	public int getPressedResId() {
		return pressedResId;
	}

	public void setPressedResId(int pressedResId) {
		this.pressedResId = pressedResId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public boolean isIsShowRightPic() {
		return isShowRightPic;
	}

	public void setIsShowRightPic(boolean isShowRightPic) {
		this.isShowRightPic = isShowRightPic;
	}
}
