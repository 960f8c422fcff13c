/*
 * Serializable bean with one ReceiptType, a long money, and strings for headType, headText, codec,
 * recipient, boxAddress, telephone, inboxType, remarks and identity. Receipt carries a list of
 * ReceiptType and an int inboxtype, whereas here type is a single entry and inboxType a String, so
 * values copied between the two need conversion.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class ReceiptCommit implements Serializable {
	/**
	 * A single ReceiptType where Receipt holds a list, so copying from a Receipt means picking one
	 * entry.
	 */
	private ReceiptType type;
	/**
	 * money is a long that reads 0 until set; an int money from Receipt widens into it without
	 * loss.
	 */
	private long money;
	private String headType;
	private String headText;
	private String codec;
	private String recipient;
	private String boxAddress;
	private String telephone;
	/**
	 * inboxType is text here but an int in Receipt, so 1 becomes "1" through String.valueOf and
	 * goes back through Integer.parseInt.
	 */
	private String inboxType;
	private String remarks;
	private String identity;

	public ReceiptType getType() {
		return type;
	}

	public void setType(ReceiptType type) {
		this.type = type;
	}

	public long getMoney() {
		return money;
	}

	public void setMoney(long money) {
		this.money = money;
	}

	public String getHeadType() {
		return headType;
	}

	public void setHeadType(String headType) {
		this.headType = headType;
	}

	public String getHeadText() {
		return headText;
	}

	public void setHeadText(String headText) {
		this.headText = headText;
	}

	public String getCodec() {
		return codec;
	}

	public void setCodec(String codec) {
		this.codec = codec;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public String getBoxAddress() {
		return boxAddress;
	}

	public void setBoxAddress(String boxAddress) {
		this.boxAddress = boxAddress;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getInboxType() {
		return inboxType;
	}

	public void setInboxType(String inboxType) {
		this.inboxType = inboxType;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}
}
