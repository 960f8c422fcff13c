/*
 * Serializable bean for a region: an area name, a name, its own regionId and a pid integer, with
 * plain accessors only.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class LifeRegion implements Serializable {
	private String areaName;
	/**
	 * pid and regionId are independent ints; nothing here checks that pid refers to an existing
	 * region.
	 */
	private int pid;
	private int regionId;
	private String name;

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
