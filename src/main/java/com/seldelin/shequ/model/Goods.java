package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Goods implements Serializable {
	private int productid;
	private String title;
	private int buyNumber;
	private boolean isbale;
	private float balePrice;
	private float price;
	private boolean send;
	private boolean standard;
	private ArrayList<GoodSpecificationDetails> standList;
	private float originalPrice;
	private int merchant_id;
	private float discount;
	private String img;
	private String description;
	private int stock;
	private int typeId;
	private int sold;
	private String unit;
	private int id;

	public int getProductid() {
		return productid;
	}

	public void setProductid(int productid) {
		this.productid = productid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getBuyNumber() {
		return buyNumber;
	}

	public void setBuyNumber(int buyNumber) {
		this.buyNumber = buyNumber;
	}

	public boolean isIsbale() {
		return isbale;
	}

	public void setIsbale(boolean isbale) {
		this.isbale = isbale;
	}

	public float getBalePrice() {
		return balePrice;
	}

	public void setBalePrice(float balePrice) {
		this.balePrice = balePrice;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public boolean isSend() {
		return send;
	}

	public void setSend(boolean send) {
		this.send = send;
	}

	public boolean isStandard() {
		return standard;
	}

	public void setStandard(boolean standard) {
		this.standard = standard;
	}

	public ArrayList<GoodSpecificationDetails> getStandList() {
		return standList;
	}

	public void setStandList(ArrayList<GoodSpecificationDetails> standList) {
		this.standList = standList;
	}

	public float getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(float originalPrice) {
		this.originalPrice = originalPrice;
	}

	public int getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(int merchant_id) {
		this.merchant_id = merchant_id;
	}

	public float getDiscount() {
		return discount;
	}

	public void setDiscount(float discount) {
		this.discount = discount;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getSold() {
		return sold;
	}

	public void setSold(int sold) {
		this.sold = sold;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	// TODO contrastStandList(List<Goods>)

	// TODO getResidualStock(List<Goods>)

	// TODO update(Goods)
}
