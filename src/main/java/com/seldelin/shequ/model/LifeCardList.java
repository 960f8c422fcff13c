/*
 * Serializable bean pairing a list of LifePayCompany entries with a list of LifePayAccount
 * entries; the two lists are independent and no index links them.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class LifeCardList implements Serializable {
	private List<LifePayCompany> companyList;
	private List<LifePayAccount> cardList;

	public List<LifePayCompany> getCompanyList() {
		return companyList;
	}

	public void setCompanyList(List<LifePayCompany> companyList) {
		this.companyList = companyList;
	}

	public List<LifePayAccount> getCardList() {
		return cardList;
	}

	public void setCardList(List<LifePayAccount> cardList) {
		this.cardList = cardList;
	}
}
