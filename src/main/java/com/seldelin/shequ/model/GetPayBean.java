package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GetPayBean implements Serializable {
	private ArrayList<PayType> rechargeMethod;
	private String rechargeMark;

	public ArrayList<PayType> getRechargeMethod() {
		return rechargeMethod;
	}

	public void setRechargeMethod(ArrayList<PayType> rechargeMethod) {
		this.rechargeMethod = rechargeMethod;
	}

	public String getRechargeMark() {
		return rechargeMark;
	}

	public void setRechargeMark(String rechargeMark) {
		this.rechargeMark = rechargeMark;
	}
}
