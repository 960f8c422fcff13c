/*
 * Serializable product bean whose identity is its productid, while a cart line is identified by
 * productid plus the set of chosen spec subIds. equals and hashCode use productid only. findInCart
 * walks a cart list for an entry that equals this one and whose standList holds the same subIds,
 * and contrastStandList wraps that as a boolean. getResidualStock subtracts the buyNumber of
 * same-product entries in other spec combinations from stock. update copies price, stock and
 * display fields onto a cached item and leaves buyNumber and standList as they were.
 */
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

	/**
	 * Two goods are the same product when their productid matches; the spec combination is not
	 * part of it (contrastStandList compares that).
	 */
	@Override
	public boolean equals(Object o) {
		// instanceof rejects null and other types; two Goods with different id but the same
		// productid are equal, because id plays no part.
		return o instanceof Goods && ((Goods) o).productid == productid;
	}

	@Override
	public int hashCode() {
		// Hashing on productid keeps hashCode consistent with equals, so hash-based collections
		// treat every spec combination of one product as one key.
		return productid;
	}

	/**
	 * True when the cart already holds this product with the same spec combination.
	 */
	public boolean contrastStandList(List<Goods> cart) {
		return findInCart(cart) != null;
	}

	/**
	 * The cart entry that holds this product with the same spec combination, or null.
	 */
	public Goods findInCart(List<Goods> cart) {
		// Linear scan where the first match wins; a null cart throws NullPointerException on
		// iteration, and if this object is itself in the cart it matches itself.
		for (Goods g : cart) {
			// equals(g) is false for a null element, so the && short-circuits and a null entry is
			// skipped before its standList is read.
			if (equals(g) && sameStands(g.standList, standList)) {
				return g;
			}
		}
		return null;
	}

	/**
	 * Stock left for this entry: the product's stock less what the cart holds of the product in
	 * other spec combinations.
	 */
	public int getResidualStock(List<Goods> cart) {
		// Example: stock 10, the cart holds this item with buyNumber 3 and the same product in
		// another spec with buyNumber 4; the first is skipped and the second subtracts 4, giving
		// 6. The result goes negative when other spec lines already exceed stock.
		int residual = stock;
		for (Goods g : cart) {
			// g != this skips the entry itself by reference, and a different object with the same
			// specs is skipped by the sameStands test, so only other spec combinations reduce the
			// count.
			if (g != this && equals(g) && !sameStands(g.standList, standList)) {
				residual -= g.buyNumber;
			}
		}
		return residual;
	}

	/**
	 * Takes the server's current price, stock and display data for a cached cart item.
	 */
	public void update(Goods current) {
		// buyNumber, standList, productid, merchant_id and the remaining fields are left
		// untouched, so the chosen quantity and specs survive a refresh; current must not be null.
		title = current.title;
		img = current.img;
		price = current.price;
		originalPrice = current.originalPrice;
		discount = current.discount;
		balePrice = current.balePrice;
		isbale = current.isbale;
		stock = current.stock;
	}

	private static boolean sameStands(List<GoodSpecificationDetails> a, List<GoodSpecificationDetails> b) {
		// A null list counts as size 0, so null and empty compare as the same combination.
		int sizeA = a == null ? 0 : a.size();
		int sizeB = b == null ? 0 : b.size();
		if (sizeA != sizeB) {
			return false;
		}
		// For each option in a, every option in b is scanned for an equal subId, so order does not
		// matter. When both sizes are 0 the loop is skipped and a null b is never iterated.
		// Duplicates are not counted: a = [1,1] and b = [1,2] pass, since each 1 is found in b.
		for (int i = 0; i < sizeA; i++) {
			boolean found = false;
			// The inner scan does not stop at the first hit; found only records whether any match
			// exists.
			for (GoodSpecificationDetails d : b) {
				if (d.getSubId() == a.get(i).getSubId()) {
					found = true;
				}
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}
}
