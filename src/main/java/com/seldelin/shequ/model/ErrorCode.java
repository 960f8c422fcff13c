package com.seldelin.shequ.model;

import java.io.Serializable;

/**
 * One error code and its text. The server sends error_code, which is kept (and queried) as errorId.
 */
public class ErrorCode implements Serializable {
	private int errorId;
	private String desc;
	private String s_desc;

	public int getErrorId() {
		return errorId;
	}

	/**
	 * Named after the server's error_code key so the binder fills errorId. getErrorId reads the
	 * value back under the Java name.
	 */
	public void setError_code(int errorId) {
		this.errorId = errorId;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getS_desc() {
		return s_desc;
	}

	public void setS_desc(String s_desc) {
		this.s_desc = s_desc;
	}
}
