/*
 * Serializable result of a merchant listing: a list of BusinessMerchant entries, an int listCount
 * set independently of that list's size, and a list of Integer collects.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class BusinessStore implements Serializable {
	/**
	 * The entries are boxed Integers, so unlike the primitive int ids elsewhere, any of them may
	 * be null.
	 */
	private List<Integer> collects;
	private List<BusinessMerchant> lists;
	private int listCount;

	public List<Integer> getCollects() {
		return collects;
	}

	public void setCollects(List<Integer> collects) {
		this.collects = collects;
	}

	public List<BusinessMerchant> getLists() {
		return lists;
	}

	public void setLists(List<BusinessMerchant> lists) {
		this.lists = lists;
	}

	public int getListCount() {
		return listCount;
	}

	public void setListCount(int listCount) {
		this.listCount = listCount;
	}
}
