/*
 * Serializable holder of one name string, null until setName is called.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class RepairType implements Serializable {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
