/*
 * Carries two filter lists for store browsing, regions and types, both typed as StoreType; setters
 * keep the passed list reference rather than a copy.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class StoreFilter implements Serializable {
	private List<StoreType> regions;
	private List<StoreType> types;

	public List<StoreType> getRegions() {
		return regions;
	}

	public void setRegions(List<StoreType> regions) {
		this.regions = regions;
	}

	public List<StoreType> getTypes() {
		return types;
	}

	public void setTypes(List<StoreType> types) {
		this.types = types;
	}
}
