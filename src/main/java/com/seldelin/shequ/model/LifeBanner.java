/*
 * Serializable bean pairing a list of AdvertisementNew banners with an OpenSwitch. The nested
 * OpenSwitch carries the int status and the describe text, so callers read its status to choose
 * between showing the banners and showing the notice.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class LifeBanner implements Serializable {
	private List<AdvertisementNew> banner;
	private OpenSwitch openSwitch;

	public List<AdvertisementNew> getBanner() {
		return banner;
	}

	public void setBanner(List<AdvertisementNew> banner) {
		this.banner = banner;
	}

	public OpenSwitch getOpenSwitch() {
		return openSwitch;
	}

	public void setOpenSwitch(OpenSwitch openSwitch) {
		this.openSwitch = openSwitch;
	}

	/**
	 * Whether the life page is open (status 1); describe is the notice shown when it is closed.
	 */
	public static class OpenSwitch implements Serializable {
		/**
		 * A plain int that stays 0 until set, and 0 is not the open value 1.
		 */
		private int status;
		private String describe;

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getDescribe() {
			return describe;
		}

		public void setDescribe(String describe) {
			this.describe = describe;
		}
	}
}
