/*
 * Serializable holder for one address entry: a contact name and telephone, a street address plus a
 * detail line, a longitude/latitude pair and two integer ids. Each field has a plain getter and
 * setter with no validation.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class Address implements Serializable {
	private String name;
	private String address;
	private String detailAddress;
	private String telephone;
	/**
	 * Coordinates are primitive doubles that default to 0.0, so an address whose position was
	 * never set reads as 0,0 rather than as missing.
	 */
	private double longitude;
	private double latitude;
	/**
	 * Two separate integer ids are kept, and nothing here links them. Both default to 0 when
	 * unset.
	 */
	private int addressId;
	private int id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public int getAddressId() {
		return addressId;
	}

	public void setAddressId(int addressId) {
		this.addressId = addressId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
