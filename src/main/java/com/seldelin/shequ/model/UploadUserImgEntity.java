package com.seldelin.shequ.model;

import java.io.Serializable;

/**
 * The avatar upload: img holds the encoded picture.
 */
public class UploadUserImgEntity implements Serializable {
	/**
	 * Public, and set only by the constructor. There is no no-arg constructor.
	 */
	public String img;

	public UploadUserImgEntity(String img) {
		this.img = img;
	}
}
