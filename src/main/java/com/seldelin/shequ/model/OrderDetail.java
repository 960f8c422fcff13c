/*
 * Serializable bean for one order's details: merchant name, a Goods list, business type, prices,
 * order number, creation time, contact name, telephone, address, hexCard, total price, status, and
 * delivery company and number. Plain accessors only; nothing here computes or checks any value, so
 * each field holds exactly what was set.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class OrderDetail implements Serializable {
	private int id;
	/**
	 * With a lowercase second letter, mName has accessors getmName/setmName; bean introspection
	 * keeps the property name mName, so renaming the accessors changes the key a mapper uses.
	 */
	private String mName;
	/**
	 * The Goods list is stored and returned by reference and is null until set.
	 */
	private List<Goods> list;
	private int businessType;
	/**
	 * balePrice and deliveryPrice are strings while totalPrice is a float; no code here relates
	 * them, so the total is whatever the source sent, not a sum of these.
	 */
	private String balePrice;
	private String deliveryPrice;
	private String orderNumber;
	private String createTime;
	private String name;
	private String telephone;
	private String address;
	private String hexCard;
	/**
	 * A float keeps about seven significant decimal digits, so an amount such as 1234567.89 loses
	 * its cents and reads back as 1234567.9.
	 */
	private float totalPrice;
	/**
	 * status reads 0 when the source omits it, so a missing status cannot be told apart from 0.
	 */
	private int status;
	/**
	 * deliveryCompany and deliveryNum are independent strings; either may be null while the other
	 * is set.
	 */
	private String deliveryCompany;
	private String deliveryNum;

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public List<Goods> getList() {
		return list;
	}

	public void setList(List<Goods> list) {
		this.list = list;
	}

	public int getBusinessType() {
		return businessType;
	}

	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}

	public String getBalePrice() {
		return balePrice;
	}

	public void setBalePrice(String balePrice) {
		this.balePrice = balePrice;
	}

	public String getDeliveryPrice() {
		return deliveryPrice;
	}

	public void setDeliveryPrice(String deliveryPrice) {
		this.deliveryPrice = deliveryPrice;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHexCard() {
		return hexCard;
	}

	public void setHexCard(String hexCard) {
		this.hexCard = hexCard;
	}

	public float getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDeliveryCompany() {
		return deliveryCompany;
	}

	public void setDeliveryCompany(String deliveryCompany) {
		this.deliveryCompany = deliveryCompany;
	}

	public String getDeliveryNum() {
		return deliveryNum;
	}

	public void setDeliveryNum(String deliveryNum) {
		this.deliveryNum = deliveryNum;
	}

	/**
	 * id is an int, so a missing id reads as 0.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
