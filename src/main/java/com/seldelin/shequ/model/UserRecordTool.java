/*
 * Adds a rental record's own fields to UserRecordParent: a string id, an int quantity with its
 * unit text, and a repairPeople string.
 */
package com.seldelin.shequ.model;


/**
 * A tool-rental record; the common record fields come from UserRecordParent.
 */
public class UserRecordTool extends UserRecordParent {
	/**
	 * A String, unlike the int ids in the other models.
	 */
	private String id;
	private int num;
	private String unit;
	private String repairPeople;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getRepairPeople() {
		return repairPeople;
	}

	public void setRepairPeople(String repairPeople) {
		this.repairPeople = repairPeople;
	}
}
