package com.seldelin.shequ.model;

import java.io.Serializable;

public class UploadUserImgEntity implements Serializable {
	// TODO ctor(String)
	public String img;
}
