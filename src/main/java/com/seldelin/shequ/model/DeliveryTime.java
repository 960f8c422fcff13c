/*
 * Serializable pair of strings, deliveryTime and reservation, stored and returned unchanged;
 * neither is parsed as a time in this class.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class DeliveryTime implements Serializable {
	private String deliveryTime;
	private String reservation;

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getReservation() {
		return reservation;
	}

	public void setReservation(String reservation) {
		this.reservation = reservation;
	}
}
