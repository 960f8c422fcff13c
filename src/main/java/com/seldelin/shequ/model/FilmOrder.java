/*
 * Serializable film ticket order: film name and dimen, cinema and hall, show time, ticket code, a
 * float price, order number, creation time, a list of FilmSeat rows and columns, an int num, an
 * int lockTime and a mobile number. Values are set and read through plain accessors with no
 * cross-checks. num is stored on its own and is not derived from the size of the seat list.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class FilmOrder implements Serializable {
	private String name;
	private String dimen;
	private String cinameName;
	private String hall;
	private String time;
	private String ticketCode;
	/**
	 * price is a float, so an amount such as 35.5 is kept exactly, while some cent values are
	 * stored only approximately.
	 */
	private float price;
	private String orderNum;
	private String createTime;
	/**
	 * Null until set; the list reference is stored and returned without copying.
	 */
	private List<FilmSeat> seat;
	/**
	 * lockTime is a bare int whose unit is not stated in this class; it defaults to 0.
	 */
	private int lockTime;
	private int num;
	private String mobile;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDimen() {
		return dimen;
	}

	public void setDimen(String dimen) {
		this.dimen = dimen;
	}

	public String getCinameName() {
		return cinameName;
	}

	public void setCinameName(String cinameName) {
		this.cinameName = cinameName;
	}

	public String getHall() {
		return hall;
	}

	public void setHall(String hall) {
		this.hall = hall;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTicketCode() {
		return ticketCode;
	}

	public void setTicketCode(String ticketCode) {
		this.ticketCode = ticketCode;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public List<FilmSeat> getSeat() {
		return seat;
	}

	public void setSeat(List<FilmSeat> seat) {
		this.seat = seat;
	}

	public int getLockTime() {
		return lockTime;
	}

	public void setLockTime(int lockTime) {
		this.lockTime = lockTime;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
