/*
 * Describes one entry the user can pick: a name, a small and a big icon string, an int icon
 * resource, an int type, a URL, an id and an add flag. The class holds these as set and has no
 * behaviour of its own.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class UserChoose implements Serializable {
	private String name;
	private String icon;
	/**
	 * A plain boolean, so isAdd returns false until setAdd(true) is called.
	 */
	private boolean add;
	private int userChooseId;
	private String big_icon;
	private int iconRes;
	private int type;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean isAdd() {
		return add;
	}

	public void setAdd(boolean add) {
		this.add = add;
	}

	public int getUserChooseId() {
		return userChooseId;
	}

	public void setUserChooseId(int userChooseId) {
		this.userChooseId = userChooseId;
	}

	public String getBig_icon() {
		return big_icon;
	}

	public void setBig_icon(String big_icon) {
		this.big_icon = big_icon;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
