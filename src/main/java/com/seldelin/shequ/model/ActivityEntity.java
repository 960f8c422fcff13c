/*
 * Serializable bean of five string fields, img, id, go_type, go_url and activity_name, each with a
 * plain getter and setter and no checks, so any field may be null until it is set.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class ActivityEntity implements Serializable {
	private String img;
	private String id;
	private String go_type;
	private String go_url;
	private String activity_name;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGo_type() {
		return go_type;
	}

	public void setGo_type(String go_type) {
		this.go_type = go_type;
	}

	public String getGo_url() {
		return go_url;
	}

	public void setGo_url(String go_url) {
		this.go_url = go_url;
	}

	public String getActivity_name() {
		return activity_name;
	}

	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}
}
