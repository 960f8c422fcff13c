/*
 * Serializable bean for one store, bound by Jackson through org.codehaus.jackson annotations:
 * status, name, image, level, prices, position, opening times, discounts, contact data and
 * distance. Two annotations keep the JSON key "status" on the int: the setter is marked as that
 * property, and the derived boolean isStatus is ignored. The other members are plain accessors
 * with no checks.
 */
package com.seldelin.shequ.model;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class Store implements Serializable {
	/**
	 * The raw int behind both getStatus and isStatus; it reads 0 when the JSON has no status.
	 */
	private int status;
	private String name;
	private String img;
	/**
	 * level is a float while highestProfit, longitude, latitude and discount_num are doubles, so
	 * mixing them in arithmetic widens the float.
	 */
	private float level;
	private double highestProfit;
	private int merchant_id;
	private int businessType;
	/**
	 * With accessors isIs_fixed/setIs_fixed, accessor-based mapping names this property is_fixed,
	 * the same as the field.
	 */
	private boolean is_fixed;
	private float bale_price;
	private double longitude;
	private double latitude;
	/**
	 * operate_end_time and operate_start_time are kept as text; nothing here parses or compares
	 * them.
	 */
	private String operate_end_time;
	private String operate_start_time;
	private int sold;
	private float baselineCost;
	/**
	 * discountList and shopList are stored by reference and are null until set.
	 */
	private List<StoreDiscountDetail> discountList;
	private String announcement;
	/**
	 * is_cross_day is an int, not a boolean, so it can hold values other than 0 and 1.
	 */
	private int is_cross_day;
	private int userid;
	private List<CommentActivity> shopList;
	private String sub_category;
	/**
	 * discount is a boolean and discount_num a double; setting one does not change the other.
	 */
	private boolean discount;
	private double discount_num;
	private String desc;
	private String address;
	private String telephone;
	private String discount_information;
	/**
	 * distance is an int, so it cannot hold a fractional value.
	 */
	private int distance;

	/**
	 * getStatus returns the raw int; isStatus below reduces it to yes or no.
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * Marking the setter pins the JSON key "status" to this int setter, so it stays bound even
	 * though the boolean isStatus below is ignored.
	 */
	@JsonProperty("status")
	public void setStatus(int status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public float getLevel() {
		return level;
	}

	public void setLevel(float level) {
		this.level = level;
	}

	public double getHighestProfit() {
		return highestProfit;
	}

	public void setHighestProfit(double highestProfit) {
		this.highestProfit = highestProfit;
	}

	public int getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(int merchant_id) {
		this.merchant_id = merchant_id;
	}

	public int getBusinessType() {
		return businessType;
	}

	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}

	public boolean isIs_fixed() {
		return is_fixed;
	}

	public void setIs_fixed(boolean is_fixed) {
		this.is_fixed = is_fixed;
	}

	public float getBale_price() {
		return bale_price;
	}

	public void setBale_price(float bale_price) {
		this.bale_price = bale_price;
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

	public String getOperate_end_time() {
		return operate_end_time;
	}

	public void setOperate_end_time(String operate_end_time) {
		this.operate_end_time = operate_end_time;
	}

	public String getOperate_start_time() {
		return operate_start_time;
	}

	public void setOperate_start_time(String operate_start_time) {
		this.operate_start_time = operate_start_time;
	}

	public int getSold() {
		return sold;
	}

	public void setSold(int sold) {
		this.sold = sold;
	}

	public float getBaselineCost() {
		return baselineCost;
	}

	public void setBaselineCost(float baselineCost) {
		this.baselineCost = baselineCost;
	}

	public List<StoreDiscountDetail> getDiscountList() {
		return discountList;
	}

	public void setDiscountList(List<StoreDiscountDetail> discountList) {
		this.discountList = discountList;
	}

	public String getAnnouncement() {
		return announcement;
	}

	public void setAnnouncement(String announcement) {
		this.announcement = announcement;
	}

	public int getIs_cross_day() {
		return is_cross_day;
	}

	public void setIs_cross_day(int is_cross_day) {
		this.is_cross_day = is_cross_day;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public List<CommentActivity> getShopList() {
		return shopList;
	}

	public void setShopList(List<CommentActivity> shopList) {
		this.shopList = shopList;
	}

	public String getSub_category() {
		return sub_category;
	}

	public void setSub_category(String sub_category) {
		this.sub_category = sub_category;
	}

	public boolean isDiscount() {
		return discount;
	}

	public void setDiscount(boolean discount) {
		this.discount = discount;
	}

	public double getDiscount_num() {
		return discount_num;
	}

	public void setDiscount_num(double discount_num) {
		this.discount_num = discount_num;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getDiscount_information() {
		return discount_information;
	}

	public void setDiscount_information(String discount_information) {
		this.discount_information = discount_information;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}
	/**
	 * Open for orders: status 1. Not a JSON property of its own.
	 */
	@JsonIgnore
	public boolean isStatus() {
		// Worked cases: status 1 gives true; 0, 2 or -1 give false. Because this getter is
		// ignored, serialization writes status only once, as the number from getStatus.
		return status == 1;
	}
}
