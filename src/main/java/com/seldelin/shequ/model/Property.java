package com.seldelin.shequ.model;

import java.io.Serializable;

/**
 * One fee bill (property, electricity or gas) of a house or card. payed is a status code as in
 * HousePayDetail: 1 paid, 0 unpaid, 2 in progress.
 */
public class Property implements Serializable {
	private String name;
	private String create_time;
	/**
	 * money is a float: 0.1f is stored as 0.100000001490116, so round amounts before showing them.
	 */
	private float money;
	/**
	 * An unset payed reads 0, which under the codes above means unpaid.
	 */
	private int payed;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public int getPayed() {
		return payed;
	}

	public void setPayed(int payed) {
		this.payed = payed;
	}
}
