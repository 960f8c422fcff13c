/*
 * Serializable bean pairing a list of PayType entries with a RechargeMark whose content string
 * holds the tip text; both are stored and returned as the same objects that were set, with no
 * copying.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GetPayBean implements Serializable {
	/**
	 * Declared as ArrayList rather than List, so callers must pass that concrete type.
	 */
	private ArrayList<PayType> rechargeMethod;
	private RechargeMark rechargeMark;

	public ArrayList<PayType> getRechargeMethod() {
		return rechargeMethod;
	}

	public void setRechargeMethod(ArrayList<PayType> rechargeMethod) {
		this.rechargeMethod = rechargeMethod;
	}

	public RechargeMark getRechargeMark() {
		return rechargeMark;
	}

	public void setRechargeMark(RechargeMark rechargeMark) {
		this.rechargeMark = rechargeMark;
	}

	/** The charge screens' tip, shown as HTML. */
	public static class RechargeMark implements Serializable {
		private String content;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
