/*
 * Serializable bean grouping two lists of strings, redPackageList and coupons, with one
 * ActivityEntity. Each is stored and returned by reference with no defaults, so an absent list
 * reads as null.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class HomeAd implements Serializable {
	private List<String> redPackageList;
	private List<String> coupons;
	private ActivityEntity activity;

	public List<String> getRedPackageList() {
		return redPackageList;
	}

	public void setRedPackageList(List<String> redPackageList) {
		this.redPackageList = redPackageList;
	}

	public List<String> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<String> coupons) {
		this.coupons = coupons;
	}

	public ActivityEntity getActivity() {
		return activity;
	}

	public void setActivity(ActivityEntity activity) {
		this.activity = activity;
	}
}
