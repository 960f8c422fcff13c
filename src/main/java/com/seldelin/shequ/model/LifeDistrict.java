/*
 * Serializable bean for a district: shopping area id and name, area id, circle name, region id and
 * hot flag. The fields are plain ints and strings with no checks, so regionId and hot hold
 * whatever the server or the local table supplied.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class LifeDistrict implements Serializable {
	/**
	 * Region of the district and its hot flag (1), columns the local table is queried by.
	 */
	private int regionId;
	/**
	 * An int, not a boolean, so values other than 1 are kept exactly as given rather than folded
	 * into true or false.
	 */
	private int hot;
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

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}
}
