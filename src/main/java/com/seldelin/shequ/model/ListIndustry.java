/*
 * Serializable bean for an industry entry with a colour string, a shortX string, a name and an
 * integer id, each exposed through plain accessors.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class ListIndustry implements Serializable {
	/**
	 * Kept as raw text; nothing here parses it into a colour value.
	 */
	private String colour;
	private String shortX;
	private String name;
	private int id;

	public String getColour() {
		return colour;
	}

	public void setColour(String colour) {
		this.colour = colour;
	}

	public String getShortX() {
		return shortX;
	}

	public void setShortX(String shortX) {
		this.shortX = shortX;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
