/*
 * Serializable card for an offer, with a shop name, an image and two prices, presentprice and
 * price. Both prices are strings, so any arithmetic or comparison between them needs parsing first
 * and fails on non-numeric text.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class CommentActivity implements Serializable {
	private String shopName;
	private String presentprice;
	private String price;
	private String image;

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getPresentprice() {
		return presentprice;
	}

	public void setPresentprice(String presentprice) {
		this.presentprice = presentprice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
