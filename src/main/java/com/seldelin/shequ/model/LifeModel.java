/*
 * Serializable bean for one life entry: two int codes, goType and type, plus a goUrl string, a
 * name and an image string, all read and written through plain accessors without checks.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class LifeModel implements Serializable {
	/**
	 * Held as a raw int; no constant or enum here names its values.
	 */
	private int goType;
	private int type;
	private String goUrl;
	private String name;
	private String img;

	public int getGoType() {
		return goType;
	}

	public void setGoType(int goType) {
		this.goType = goType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getGoUrl() {
		return goUrl;
	}

	public void setGoUrl(String goUrl) {
		this.goUrl = goUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
