/*
 * One node of a category tree: each node carries its own identifiers and text attributes plus an
 * optional list of child nodes of the same type, so a whole hierarchy nests under a single root.
 * Every field except the child list is a String, so values such as depth or order must be parsed
 * before arithmetic or numeric sorting.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing a node writes its whole subtree through childs, so every list stored there must
 * itself be serializable.
 */
public class Category implements Serializable {
	private List<Category> childs;
	/**
	 * A String kept apart from the childs list; this class never keeps the two in step.
	 */
	private String child;
	private String depth;
	private String orders;
	private String parentid;
	private String parentstr;
	private String rootid;
	private String typeid;
	private String typename;

	public List<Category> getChilds() {
		return childs;
	}

	public void setChilds(List<Category> childs) {
		this.childs = childs;
	}

	public String getChild() {
		return child;
	}

	public void setChild(String child) {
		this.child = child;
	}

	public String getDepth() {
		return depth;
	}

	public void setDepth(String depth) {
		this.depth = depth;
	}

	public String getOrders() {
		return orders;
	}

	public void setOrders(String orders) {
		this.orders = orders;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getParentstr() {
		return parentstr;
	}

	public void setParentstr(String parentstr) {
		this.parentstr = parentstr;
	}

	public String getRootid() {
		return rootid;
	}

	public void setRootid(String rootid) {
		this.rootid = rootid;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	
}
