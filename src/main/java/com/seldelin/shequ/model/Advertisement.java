/*
 * Serializable pair of an image string and a goUrl string, held with plain accessors and no
 * checks; either may stay null.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class Advertisement implements Serializable {
	private String image;
	private String goUrl;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getGoUrl() {
		return goUrl;
	}

	public void setGoUrl(String goUrl) {
		this.goUrl = goUrl;
	}
}
