/*
 * Holds five promotion descriptions for a store as independent strings with plain getters and
 * setters; nothing is validated, so null passes through. Unlike several sibling models it is not
 * Serializable.
 */
package com.seldelin.shequ.model;

@Deprecated
public class StoreDescribe {
	private String groupPurchase;  //团购
	private String preferential;   //优惠
	private String give;           //赠送
	private String coupon;         //代金券
	/**
	 * Stored as text, so any rebate arithmetic must parse it first.
	 */
	private String profit;         //反利
	
	
	public String getGroupPurchase() {
		return groupPurchase;
	}
	public void setGroupPurchase(String groupPurchase) {
		this.groupPurchase = groupPurchase;
	}
	public String getPreferential() {
		return preferential;
	}
	public void setPreferential(String preferential) {
		this.preferential = preferential;
	}
	public String getGive() {
		return give;
	}
	public void setGive(String give) {
		this.give = give;
	}
	public String getCoupon() {
		return coupon;
	}
	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}
	public String getProfit() {
		return profit;
	}
	public void setProfit(String profit) {
		this.profit = profit;
	}
}
