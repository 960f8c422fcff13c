/*
 * Combines a Store as merchant, a content string, a Goods list and a BigStore as merchantDetail.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class ProductOther implements Serializable {
	/**
	 * merchant and merchantDetail are separate objects of different classes; setting one does not
	 * fill the other, and either may be null.
	 */
	private Store merchant;
	private String content;
	/**
	 * productList is stored and returned by reference, not copied.
	 */
	private List<Goods> productList;
	private BigStore merchantDetail;

	public Store getMerchant() {
		return merchant;
	}

	public void setMerchant(Store merchant) {
		this.merchant = merchant;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<Goods> getProductList() {
		return productList;
	}

	public void setProductList(List<Goods> productList) {
		this.productList = productList;
	}

	public BigStore getMerchantDetail() {
		return merchantDetail;
	}

	public void setMerchantDetail(BigStore merchantDetail) {
		this.merchantDetail = merchantDetail;
	}
}
