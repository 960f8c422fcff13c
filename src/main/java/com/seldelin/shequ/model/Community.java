/*
 * Serializable community entry of a string id, an int type, a name and an address. CommunityEntity
 * carries the same fields except type.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class Community implements Serializable {
	private String id;
	private int type;
	private String name;
	private String address;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
