package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

/**
 * The error-code table from the server: {"update_time":..., "list":[{"error_code":...,"desc":...}]}.
 */
public class ErrorCodeFactory implements Serializable {
	private int updateTime;
	private List<ErrorCode> list;

	public int getUpdateTime() {
		return updateTime;
	}

	/**
	 * The server names the field update_time.
	 */
	public void setUpdate_time(int updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Null until setList runs, so code that iterates it must handle a body with no list.
	 */
	public List<ErrorCode> getList() {
		return list;
	}

	public void setList(List<ErrorCode> list) {
		this.list = list;
	}
}
