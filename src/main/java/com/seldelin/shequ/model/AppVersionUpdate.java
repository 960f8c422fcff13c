/*
 * Serializable record of an app version string, a path, a remark and a boolean state, with plain
 * accessors.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class AppVersionUpdate implements Serializable {
	private String version;
	private String path;
	private boolean state;
	private String remark;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * The boolean getter uses the is-prefix, so bean tools see the property as state; it is false
	 * until set.
	 */
	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
