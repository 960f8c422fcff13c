/*
 * Serializable seat position made of a row name and a column name. Both are strings, so letter
 * labels are kept as given.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class FilmSeat implements Serializable {
	private String rowName;
	private String columnName;

	public String getRowName() {
		return rowName;
	}

	public void setRowName(String rowName) {
		this.rowName = rowName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
}
