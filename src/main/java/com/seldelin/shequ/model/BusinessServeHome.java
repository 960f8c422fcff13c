package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class BusinessServeHome implements Serializable {
	private List<String> advertising;
	private String banner;

	public List<String> getAdvertising() {
		return advertising;
	}

	public void setAdvertising(List<String> advertising) {
		this.advertising = advertising;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}
}
