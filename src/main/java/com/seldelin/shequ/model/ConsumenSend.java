/*
 * Bundles a monthly spending total, a hot-store list, a ranking list and a rate string into one
 * serializable object.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class ConsumenSend implements Serializable {
	private float money;//本月商家总消费
	/**
	 * Java serialization of this object succeeds only if the Store and HeXinCard elements are
	 * serializable too.
	 */
	private List<Store> hotStore;//热门商家
	private List<HeXinCard> rank;//排行榜
	private String walletRate;

	public float getMoney() {
		return money;
	}
	public void setMoney(float money) {
		this.money = money;
	}
	public List<Store> getHotStore() {
		return hotStore;
	}
	public void setHotStore(List<Store> hotStore) {
		this.hotStore = hotStore;
	}
	public List<HeXinCard> getRank() {
		return rank;
	}
	public void setRank(List<HeXinCard> rank) {
		this.rank = rank;
	}
	public String getWalletRate() {
		return walletRate;
	}

	public void setWalletRate(String walletRate) {
		this.walletRate = walletRate;
	}
}
