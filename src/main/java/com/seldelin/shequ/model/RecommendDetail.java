/*
 * Serializable bean with a list of AdvertisementNew, a qrCodeUrl string and an invitationCode
 * string.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class RecommendDetail implements Serializable {
	/**
	 * The list is held by reference and is null if never set.
	 */
	private List<AdvertisementNew> advertisement;
	/**
	 * qrCodeUrl is only a string; nothing here fetches or checks it.
	 */
	private String qrCodeUrl;
	private String invitationCode;

	public List<AdvertisementNew> getAdvertisement() {
		return advertisement;
	}

	public void setAdvertisement(List<AdvertisementNew> advertisement) {
		this.advertisement = advertisement;
	}

	public String getQrCodeUrl() {
		return qrCodeUrl;
	}

	public void setQrCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}
}
