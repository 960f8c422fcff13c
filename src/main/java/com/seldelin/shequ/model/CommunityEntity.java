/*
 * Serializable community entry of a string id, a name and an address, held in
 * CommunityState.socialName. It mirrors Community without the int type field.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class CommunityEntity implements Serializable {
	private String id;
	private String name;
	private String address;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
