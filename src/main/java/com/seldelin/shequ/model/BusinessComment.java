/*
 * Serializable page of comments: an int count and a list of CommentV2 entries. The count is set
 * separately from the list, so it need not equal the list's size.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class BusinessComment implements Serializable {
	private int commCount;
	private List<CommentV2> commList;

	public int getCommCount() {
		return commCount;
	}

	public void setCommCount(int commCount) {
		this.commCount = commCount;
	}

	public List<CommentV2> getCommList() {
		return commList;
	}

	public void setCommList(List<CommentV2> commList) {
		this.commList = commList;
	}
}
