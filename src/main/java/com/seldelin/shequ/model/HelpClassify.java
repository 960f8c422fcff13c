/*
 * Serializable bean for one help category: its type name, an image string and an integer typeId,
 * with plain accessors and no validation.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class HelpClassify implements Serializable {
	private String typeName;
	private String img;
	private int typeId;

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
}
