/*
 * Serializable bean with an image list and the strings desc, create_time and id.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class Prefer implements Serializable {
	private List<String> imageslist;
	private String desc;
	/**
	 * create_time and id are strings, so ordering by them compares text: "10" sorts before "9".
	 */
	private String create_time;
	private String id;

	public List<String> getImageslist() {
		return imageslist;
	}

	public void setImageslist(List<String> imageslist) {
		this.imageslist = imageslist;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
