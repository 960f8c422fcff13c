/*
 * Serializable page model that pairs a banner string with a list of BusinessServeItem adverts;
 * both stay null until their setters run.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class BusinessServeHome implements Serializable {
	private List<BusinessServeItem> advertising;
	private String banner;

	public List<BusinessServeItem> getAdvertising() {
		return advertising;
	}

	public void setAdvertising(List<BusinessServeItem> advertising) {
		this.advertising = advertising;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}
}
