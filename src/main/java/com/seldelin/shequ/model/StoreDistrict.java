/*
 * Groups the lists behind store browsing: areas and regions as LifeRegion lists, merchant types as
 * LifeType, and shopping and merchant-circle lists as LifeDistrict, with an int timestamp beside
 * them. Every field is a plain getter and setter pair, so any list stays null until set.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class StoreDistrict implements Serializable {
	private List<LifeRegion> areaList;
	private List<LifeType> merchanType;
	private List<LifeDistrict> shoppingList;
	/**
	 * An int, so it holds at most 2147483647; nothing here fixes its unit.
	 */
	private int timestamp;
	private List<LifeDistrict> merchantCircle;
	private List<LifeRegion> region;

	public List<LifeRegion> getAreaList() {
		return areaList;
	}

	public void setAreaList(List<LifeRegion> areaList) {
		this.areaList = areaList;
	}

	public List<LifeType> getMerchanType() {
		return merchanType;
	}

	public void setMerchanType(List<LifeType> merchanType) {
		this.merchanType = merchanType;
	}

	public List<LifeDistrict> getShoppingList() {
		return shoppingList;
	}

	public void setShoppingList(List<LifeDistrict> shoppingList) {
		this.shoppingList = shoppingList;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public List<LifeDistrict> getMerchantCircle() {
		return merchantCircle;
	}

	public void setMerchantCircle(List<LifeDistrict> merchantCircle) {
		this.merchantCircle = merchantCircle;
	}

	public List<LifeRegion> getRegion() {
		return region;
	}

	public void setRegion(List<LifeRegion> region) {
		this.region = region;
	}
}
