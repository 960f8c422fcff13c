/*
 * Holds a list of RecommendRewardItem and a float totalReward.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class RecommendReward implements Serializable {
	private List<RecommendRewardItem> list;
	/**
	 * totalReward is set on its own, not summed from the list, so it can differ from the total of
	 * the items' money.
	 */
	private float totalReward;

	public List<RecommendRewardItem> getList() {
		return list;
	}

	public void setList(List<RecommendRewardItem> list) {
		this.list = list;
	}

	public float getTotalReward() {
		return totalReward;
	}

	public void setTotalReward(float totalReward) {
		this.totalReward = totalReward;
	}
}
