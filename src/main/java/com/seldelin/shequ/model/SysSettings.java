/*
 * Holds user settings: three on/off switches and one text field, read and written through plain
 * accessors.
 */
package com.seldelin.shequ.model;

public class SysSettings {
	
	
	/**
	 * The booleans start false on a new instance, so every reminder and the push switch stay off
	 * until a setter turns them on.
	 */
	private boolean orderRemind;  //购物车提醒
	private boolean reServeRemind; //一卡通充值提醒
	private boolean pushSwitch; //推送消息是否打开（可以设置）
	private String aboutHeXin; //关于和信
	

	public boolean isOrderRemind() {
		return orderRemind;
	}

	public void setOrderRemind(boolean orderRemind) {
		this.orderRemind = orderRemind;
	}

	public boolean isReServeRemind() {
		return reServeRemind;
	}

	public void setReServeRemind(boolean reServeRemind) {
		this.reServeRemind = reServeRemind;
	}

	public boolean isPushSwitch() {
		return pushSwitch;
	}

	public void setPushSwitch(boolean pushSwitch) {
		this.pushSwitch = pushSwitch;
	}

	public String getAboutHeXin() {
		return aboutHeXin;
	}

	public void setAboutHeXin(String aboutHeXin) {
		this.aboutHeXin = aboutHeXin;
	}
	
	

}
