/*
 * A Together subtype that adds counts, reply messages, start and destination text, a display name
 * and an error message. It overrides two Together hooks: the specific name is the starting point
 * and the type is a string resource id, so shared Together code can label it without knowing the
 * subclass.
 */
package com.seldelin.shequ.model;

import com.seldelin.shequ.R;

import java.util.List;

@Deprecated
public class TogetherCar extends Together {

	private int applyNumber;
	private List<Infomation> replyMessage;
	private String remark;
	private int total;
	private String name; // 最上部显示
	private String errMsg;
	private int meetingType; //是上车还是下车
	private String destination; //目的地
	
	private String starting;  //出发地
	
	public String getStarting() {
		return starting;
	}

	public void setStarting(String starting) {
		this.starting = starting;
	}

	@Override
	public String getSpecificName() {
		return starting;
	}

	/**
	 * Returns an Android string resource id, not text; resolve it through a Context or Resources
	 * before showing it.
	 */
	@Override
	public int getTogetherType() {
	    return R.string.together_car;
	}


	/**
	 * Returns the number of reply messages, or 0 when the list is null or empty, so callers need
	 * no null check; e.g. three replies give 3.
	 */
	public int getReplyMsg() {
		if (replyMessage == null || replyMessage.size() == 0) {
			return 0;
		}
		return replyMessage.size();
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getApplyNumber() {
		return applyNumber;
	}

	public void setApplyNumber(int applyNumber) {
		this.applyNumber = applyNumber;
	}

	public List<Infomation> getReplyMessage() {
		return replyMessage;
	}

	public void setReplyMessage(List<Infomation> replyMessage) {
		this.replyMessage = replyMessage;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public int getMeetingType() {
		return meetingType;
	}

	public void setMeetingType(int meetingType) {
		this.meetingType = meetingType;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}
	

}
