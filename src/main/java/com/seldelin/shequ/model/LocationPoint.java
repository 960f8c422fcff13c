package com.seldelin.shequ.model;

import java.io.Serializable;

/**
 * A located point. Built latitude first; address is filled only when the locator names the place.
 */
public class LocationPoint implements Serializable {
	public double latitude;
	public double longitude;
	public String address;

	/**
	 * Latitude comes first; both are doubles, so swapped arguments still compile.
	 */
	public LocationPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
