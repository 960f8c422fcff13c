/*
 * Serializable bean for one spec option: merchant, product and sub ids, a title, a parent name and
 * two float prices, plus a back-reference to its Goods. Goods.sameStands compares lists of these
 * by subId alone, so subId is what tells options apart within a cart entry.
 */
package com.seldelin.shequ.model;

import org.codehaus.jackson.annotate.JsonIgnore;

import java.io.Serializable;

public class GoodSpecificationDetails implements Serializable {
	private int merchantId;
	private int productId;
	private String parentName;
	/**
	 * The only field Goods.sameStands reads; two options with equal subId count as the same even
	 * if their title or price differ.
	 */
	private int subId;
	private String title;
	private float price;
	private float originalPrice;
	/**
	 * The goods this spec belongs to; kept out of JSON, which would loop back through standList.
	 */
	@JsonIgnore
	public Goods goods;

	public int getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public int getSubId() {
		return subId;
	}

	public void setSubId(int subId) {
		this.subId = subId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(float originalPrice) {
		this.originalPrice = originalPrice;
	}

	/**
	 * The accessors carry the annotation as well, so Jackson skips the property whether it works
	 * through the field or the getter and setter.
	 */
	@JsonIgnore
	public Goods getGoods() {
		return goods;
	}

	@JsonIgnore
	public void setGoods(Goods goods) {
		this.goods = goods;
	}
}
