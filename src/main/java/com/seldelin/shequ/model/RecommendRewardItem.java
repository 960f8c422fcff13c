/*
 * Serializable bean with type and name strings, a float money and a long time.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class RecommendRewardItem implements Serializable {
	private String type;
	/**
	 * money is a float; 0.1f is stored as 0.100000001490116..., so sums of many items can drift by
	 * small fractions.
	 */
	private float money;
	private String name;
	private long time;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
