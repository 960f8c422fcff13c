package com.seldelin.shequ.model;

import java.io.Serializable;

public class LifeDistrict implements Serializable {
	private int shoppingAreaId;
	private int areaId;
	private String shoppingAreaName;
	private String circleName;

	public int getShoppingAreaId() {
		return shoppingAreaId;
	}

	public void setShoppingAreaId(int shoppingAreaId) {
		this.shoppingAreaId = shoppingAreaId;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getShoppingAreaName() {
		return shoppingAreaName;
	}

	public void setShoppingAreaName(String shoppingAreaName) {
		this.shoppingAreaName = shoppingAreaName;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}
}
