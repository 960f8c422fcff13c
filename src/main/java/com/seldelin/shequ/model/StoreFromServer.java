/*
 * Wraps a store list reply: merchantList holds the Store entries and content a string beside them,
 * both stored as given with no checks.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class StoreFromServer implements Serializable {
	private List<Store> merchantList;
	private String content;

	public List<Store> getMerchantList() {
		return merchantList;
	}

	public void setMerchantList(List<Store> merchantList) {
		this.merchantList = merchantList;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
