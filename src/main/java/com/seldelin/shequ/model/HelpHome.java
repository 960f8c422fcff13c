package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class HelpHome implements Serializable {
	private List<String> hot;
	private List<HelpClassify> types;

	public List<String> getHot() {
		return hot;
	}

	public void setHot(List<String> hot) {
		this.hot = hot;
	}

	public List<HelpClassify> getTypes() {
		return types;
	}

	public void setTypes(List<HelpClassify> types) {
		this.types = types;
	}
}
