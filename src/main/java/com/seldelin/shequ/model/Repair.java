/*
 * Serializable bean with the strings name, create_time and repairs_content, an int status and an
 * img string.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class Repair implements Serializable {
	private String name;
	private String create_time;
	private String repairs_content;
	/**
	 * status reads 0 when never set.
	 */
	private int status;
	/**
	 * img is a single string, not a list, so one record carries at most one image value.
	 */
	private String img;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getRepairs_content() {
		return repairs_content;
	}

	public void setRepairs_content(String repairs_content) {
		this.repairs_content = repairs_content;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
