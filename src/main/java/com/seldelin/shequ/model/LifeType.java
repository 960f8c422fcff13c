/*
 * Serializable bean for a life type: two image strings, a type id and name, two parent id fields,
 * two resource ids, a name and an order id. The same kind of value appears twice under different
 * names, parentId and parent_id, typeName and name. Each has its own accessors and nothing keeps
 * them in step, so setting one leaves the other unchanged.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class LifeType implements Serializable {
	/**
	 * Sort order of the cached types (the local table is ordered by it).
	 */
	private int orderId;
	private String sImage;
	private int typeId;
	private String typeName;
	private int parentId;
	/**
	 * resId and pressedResId are ints that stay 0 until set, and they are set separately from the
	 * image strings.
	 */
	private int resId;
	private int pressedResId;
	private String image;
	private String name;
	private int parent_id;

	public String getsImage() {
		return sImage;
	}

	public void setsImage(String sImage) {
		this.sImage = sImage;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public int getPressedResId() {
		return pressedResId;
	}

	public void setPressedResId(int pressedResId) {
		this.pressedResId = pressedResId;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getParent_id() {
		return parent_id;
	}

	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}
