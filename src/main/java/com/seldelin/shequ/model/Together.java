package com.seldelin.shequ.model;

import java.io.Serializable;

/**
 * Base of the together activities (carpool and the like). Subclasses name the activity and its
 * type string resource.
 */
public class Together implements Serializable {
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Returns null in the base class. Subclasses return the name of their own activity.
	 */
	public String getSpecificName() {
		return null;
	}

	/**
	 * String resource id of the activity type; 0 when the base class does not name one.
	 */
	public int getTogetherType() {
		return 0;
	}
}
