package com.seldelin.shequ.model;

import java.io.Serializable;

/**
 * A recharge way offered by the server. type is the code the charge screens pay with (0 WeChat,
 * 1 UnionPay, 2 Alipay, 5 the linked bank card).
 */
public class PayType implements Serializable {
	/**
	 * An unset type reads 0, which matches WeChat under the codes above.
	 */
	private int type;
	private String name;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
