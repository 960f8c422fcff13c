/*
 * Serializable advert entry: an image, a target URL, a title, a merchant id and an int goType,
 * each set and read through plain accessors with no checks.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class AdvertisementNew implements Serializable {
	private String image;
	/**
	 * goType is a bare int whose values are not interpreted in this class. It defaults to 0 when
	 * never set, as does merchantId.
	 */
	private int goType;
	private String goUrl;
	private int merchantId;
	private String title;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getGoType() {
		return goType;
	}

	public void setGoType(int goType) {
		this.goType = goType;
	}

	public String getGoUrl() {
		return goUrl;
	}

	public void setGoUrl(String goUrl) {
		this.goUrl = goUrl;
	}

	public int getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
