/*
 * Holds one merchant listing as seven text fields, each read and written through a plain getter
 * and setter. Nothing is validated or converted, so null or empty values pass through and come
 * back unchanged. Unlike several sibling models it is not Serializable.
 */
package com.seldelin.shequ.model;

@Deprecated
public class Business {
	private String data_area;//商圈
	private String data_category;//类别
	private String data_details;//详情
	private String data_address;//地址
	/**
	 * Kept as a String, so leading zeros or a plus sign in a phone number stay intact.
	 */
	private String data_tel;//电话
	private String data_cardholder_promotions;//持卡人优惠
	private String data_remark;//备注
	

	public String getData_area() {
		return data_area;
	}
	public void setData_area(String data_area) {
		this.data_area = data_area;
	}
	public String getData_category() {
		return data_category;
	}
	public void setData_category(String data_category) {
		this.data_category = data_category;
	}
	public String getData_details() {
		return data_details;
	}
	public void setData_details(String data_details) {
		this.data_details = data_details;
	}
	public String getData_address() {
		return data_address;
	}
	public void setData_address(String data_address) {
		this.data_address = data_address;
	}
	public String getData_tel() {
		return data_tel;
	}
	public void setData_tel(String data_tel) {
		this.data_tel = data_tel;
	}
	public String getData_cardholder_promotions() {
		return data_cardholder_promotions;
	}
	public void setData_cardholder_promotions(String data_cardholder_promotions) {
		this.data_cardholder_promotions = data_cardholder_promotions;
	}
	public String getData_remark() {
		return data_remark;
	}
	public void setData_remark(String data_remark) {
		this.data_remark = data_remark;
	}
}
