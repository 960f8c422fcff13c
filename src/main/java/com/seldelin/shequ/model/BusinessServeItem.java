/*
 * Serializable entry for one advertised item: a merchant id, name, picture, propaganda text, a
 * target URL and a boolean flag named one. It has two separate int type fields, business_type and
 * businessType, each with its own accessor pair. Nothing here keeps the two in step, so only the
 * one the incoming data fills gets set.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class BusinessServeItem implements Serializable {
	private int business_type;
	/**
	 * The getter for this flag is isOne, so bean tools expose the property as one; it is false
	 * until set.
	 */
	private boolean one;
	private int merchantId;
	private String name;
	private String picture;
	private String propaganda;
	private int businessType;
	private String goUrl;

	public int getBusiness_type() {
		return business_type;
	}

	public void setBusiness_type(int business_type) {
		this.business_type = business_type;
	}

	public boolean isOne() {
		return one;
	}

	public void setOne(boolean one) {
		this.one = one;
	}

	public int getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getPropaganda() {
		return propaganda;
	}

	public void setPropaganda(String propaganda) {
		this.propaganda = propaganda;
	}

	public int getBusinessType() {
		return businessType;
	}

	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}

	public String getGoUrl() {
		return goUrl;
	}

	public void setGoUrl(String goUrl) {
		this.goUrl = goUrl;
	}
}
