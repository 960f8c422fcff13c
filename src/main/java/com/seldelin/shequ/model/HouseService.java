/*
 * Serializable bean holding a list of HouseServiceItem entries together with a response time and a
 * phone string; the list is stored and returned by reference.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class HouseService implements Serializable {
	private List<HouseServiceItem> list;
	private String responseTime;
	private String phone;

	public List<HouseServiceItem> getList() {
		return list;
	}

	public void setList(List<HouseServiceItem> list) {
		this.list = list;
	}

	public String getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(String responseTime) {
		this.responseTime = responseTime;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
