/*
 * Serializable bean grouping a named spec with its list of GoodSpecificationDetails options; the
 * list is stored and returned by reference.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class GoodSpecification implements Serializable {
	private List<GoodSpecificationDetails> typeList;
	private String name;

	public List<GoodSpecificationDetails> getTypeList() {
		return typeList;
	}

	public void setTypeList(List<GoodSpecificationDetails> typeList) {
		this.typeList = typeList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
