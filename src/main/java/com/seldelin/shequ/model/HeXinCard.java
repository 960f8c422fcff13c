/*
 * Serializable bean for a card record holding codes, numbers, a float balance, a House, display
 * strings and a float profit. Its only behaviour is the natural ordering by profit in compareTo.
 * Sorting a list of these puts the lowest profit first. The ordering is separate from equals,
 * which is inherited, so two cards with equal profit compare as 0 while still being different
 * objects.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

/**
 * A card of the user. Cards order by profit, so Collections.max gives the most profitable one.
 */
public class HeXinCard implements Serializable, Comparable<HeXinCard> {
	private String cardCode;
	private int quickId;
	private String relationCard;
	private String cardNumber;
	private boolean mainCard;
	private float balance;
	/**
	 * isActivity is an int, not a boolean, so it carries whatever code the data supplies rather
	 * than a true or false flag.
	 */
	private int isActivity;
	private String activityInfo;
	private String cardName;
	/**
	 * The House is held by reference, so changing the object returned by getHouse changes what
	 * this card holds.
	 */
	private House house;
	private String hotReason;
	private String category;
	private String card_img;
	private float profit;
	private String date;

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public int getQuickId() {
		return quickId;
	}

	public void setQuickId(int quickId) {
		this.quickId = quickId;
	}

	public String getRelationCard() {
		return relationCard;
	}

	public void setRelationCard(String relationCard) {
		this.relationCard = relationCard;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public boolean isMainCard() {
		return mainCard;
	}

	public void setMainCard(boolean mainCard) {
		this.mainCard = mainCard;
	}

	public float getBalance() {
		return balance;
	}

	public void setBalance(float balance) {
		this.balance = balance;
	}

	public int getIsActivity() {
		return isActivity;
	}

	public void setIsActivity(int isActivity) {
		this.isActivity = isActivity;
	}

	public String getActivityInfo() {
		return activityInfo;
	}

	public void setActivityInfo(String activityInfo) {
		this.activityInfo = activityInfo;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public House getHouse() {
		return house;
	}

	public void setHouse(House house) {
		this.house = house;
	}

	public String getHotReason() {
		return hotReason;
	}

	public void setHotReason(String hotReason) {
		this.hotReason = hotReason;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCard_img() {
		return card_img;
	}

	public void setCard_img(String card_img) {
		this.card_img = card_img;
	}

	public float getProfit() {
		return profit;
	}

	public void setProfit(float profit) {
		this.profit = profit;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
	@Override
	public int compareTo(HeXinCard other) {
		// Float.compare gives a total order that places NaN above every value and -0.0 below 0.0,
		// so Collections.max would pick a card whose profit is NaN. Example: profits 2.5 against
		// 3.0 return a negative number.
		return Float.compare(profit, other.profit);
	}
}
