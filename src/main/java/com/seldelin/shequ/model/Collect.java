/*
 * Serializable entry in a collected-items list that mixes product fields (productName, price), an
 * activityName, and store fields (storeName, distance, address), plus an int collectType and a
 * time. Which of these fields are filled is not enforced here: unset strings stay null and unset
 * numbers stay zero.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class Collect implements Serializable {
	private int collectType;
	private String productName;
	/**
	 * price is a float, so a value such as 9.99 is stored only approximately.
	 */
	private float price;
	private String activityName;
	private String storeName;
	private int distance;
	private String address;
	private String time;
	/**
	 * status is an int whose codes this class does not interpret.
	 */
	private int status;

	public int getCollectType() {
		return collectType;
	}

	public void setCollectType(int collectType) {
		this.collectType = collectType;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
