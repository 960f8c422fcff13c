/*
 * Serializable bean holding two strings, a publicity image and an activity title, set and read
 * through plain accessors with no checks.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class HomeLimit implements Serializable {
	private String publicityImg;
	private String activityTitle;

	public String getPublicityImg() {
		return publicityImg;
	}

	public void setPublicityImg(String publicityImg) {
		this.publicityImg = publicityImg;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}
}
