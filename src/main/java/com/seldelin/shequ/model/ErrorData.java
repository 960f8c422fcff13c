/*
 * Serializable holder of one correctionName string, which its accessor pair stores and returns
 * unchanged.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class ErrorData implements Serializable {
	private String correctionName;

	public String getCorrectionName() {
		return correctionName;
	}

	public void setCorrectionName(String correctionName) {
		this.correctionName = correctionName;
	}
}
