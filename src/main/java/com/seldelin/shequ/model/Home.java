/*
 * Serializable bean holding a single int, lastShowAdvertisementTime, exposed through one getter
 * and one setter.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class Home implements Serializable {
	private int lastShowAdvertisementTime;

	public int getLastShowAdvertisementTime() {
		return lastShowAdvertisementTime;
	}

	public void setLastShowAdvertisementTime(int lastShowAdvertisementTime) {
		this.lastShowAdvertisementTime = lastShowAdvertisementTime;
	}
}
