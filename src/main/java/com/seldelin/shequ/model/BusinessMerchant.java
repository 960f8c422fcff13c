/*
 * Serializable summary of one merchant in a listing: id, name, category and type fields, a
 * per-capita figure, a float level, a shopping area, an image, a list of activity names and a
 * distance, plus the myLng/myLat pair. Flag-like values such as isCollect and isPreference are
 * ints rather than booleans, and the codes in paymentMethod and merchantCate are not interpreted
 * here. Every field is set and read through plain accessors without checks. BusinessStore holds
 * these entries in its lists field.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class BusinessMerchant implements Serializable {
	/**
	 * myLng and myLat are the only coordinates in this class, and distance is stored separately
	 * rather than computed from them.
	 */
	private double myLng;
	private double myLat;
	private int merchantId;
	private String merchantName;
	private int paymentMethod;
	/**
	 * businessType is a String here, while BusinessServeItem keeps its business type fields as
	 * ints, so the two cannot be compared without conversion.
	 */
	private String businessType;
	private int merchantCate;
	private String typeName;
	private int capita;
	/**
	 * merchantLevel is a float, so a fractional level such as 4.5 is kept; it defaults to 0.0 when
	 * unset.
	 */
	private float merchantLevel;
	private String shoppingAreas;
	private int discountNum;
	/**
	 * isCollect and isPreference are ints, not booleans, and any value is accepted because no 0/1
	 * range is enforced.
	 */
	private int isCollect;
	private String img;
	private int isPreference;
	private String industryClass;
	/**
	 * Null until set, and each entry carries only an activity name.
	 */
	private List<BusinessMerchant.ActivityList> activityList;
	private int distance;

	public double getMyLng() {
		return myLng;
	}

	public void setMyLng(double myLng) {
		this.myLng = myLng;
	}

	public double getMyLat() {
		return myLat;
	}

	public void setMyLat(double myLat) {
		this.myLat = myLat;
	}

	public int getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public int getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(int paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public int getMerchantCate() {
		return merchantCate;
	}

	public void setMerchantCate(int merchantCate) {
		this.merchantCate = merchantCate;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getCapita() {
		return capita;
	}

	public void setCapita(int capita) {
		this.capita = capita;
	}

	public float getMerchantLevel() {
		return merchantLevel;
	}

	public void setMerchantLevel(float merchantLevel) {
		this.merchantLevel = merchantLevel;
	}

	public String getShoppingAreas() {
		return shoppingAreas;
	}

	public void setShoppingAreas(String shoppingAreas) {
		this.shoppingAreas = shoppingAreas;
	}

	public int getDiscountNum() {
		return discountNum;
	}

	public void setDiscountNum(int discountNum) {
		this.discountNum = discountNum;
	}

	public int getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getIsPreference() {
		return isPreference;
	}

	public void setIsPreference(int isPreference) {
		this.isPreference = isPreference;
	}

	public String getIndustryClass() {
		return industryClass;
	}

	public void setIndustryClass(String industryClass) {
		this.industryClass = industryClass;
	}

	public List<BusinessMerchant.ActivityList> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<BusinessMerchant.ActivityList> activityList) {
		this.activityList = activityList;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	/**
	 * Minimal nested entry holding a single activity name string, narrower than
	 * BigStore.ActivityListBean.
	 */
	public static class ActivityList implements Serializable {
		private String activityName;

		public String getActivityName() {
			return activityName;
		}

		public void setActivityName(String activityName) {
			this.activityName = activityName;
		}
	}
}
