/*
 * Serializable bean pairing a list of HelpHot items with a list of HelpClassify categories; both
 * lists are stored and returned by reference.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class HelpHome implements Serializable {
	private List<HelpHot> hot;
	private List<HelpClassify> types;

	public List<HelpHot> getHot() {
		return hot;
	}

	public void setHot(List<HelpHot> hot) {
		this.hot = hot;
	}

	public List<HelpClassify> getTypes() {
		return types;
	}

	public void setTypes(List<HelpClassify> types) {
		this.types = types;
	}
}
