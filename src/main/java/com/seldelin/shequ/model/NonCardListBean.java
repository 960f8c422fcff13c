/*
 * Holds two lists of HeXinCard, cardList and allCardList, and an int checkStatus. No code here
 * links them, and each list is stored and returned by reference, not copied.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class NonCardListBean implements Serializable {
	private List<HeXinCard> cardList;
	/**
	 * checkStatus reads 0 when the source never sets it, the same as an explicit 0.
	 */
	private int checkStatus;
	/**
	 * allCardList is separate from cardList; setting one leaves the other null until it is set
	 * too.
	 */
	private List<HeXinCard> allCardList;

	public List<HeXinCard> getCardList() {
		return cardList;
	}

	public void setCardList(List<HeXinCard> cardList) {
		this.cardList = cardList;
	}

	public int getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(int checkStatus) {
		this.checkStatus = checkStatus;
	}

	public List<HeXinCard> getAllCardList() {
		return allCardList;
	}

	public void setAllCardList(List<HeXinCard> allCardList) {
		this.allCardList = allCardList;
	}
}
