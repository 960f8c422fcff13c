/*
 * Carries one merchant's profile as flat text: location, mall and business area, images, contact
 * details, flags, counters, times and several coded attributes. Every field is a String, including
 * flags, counts and times, and each setter stores the given reference with no check, so null or
 * empty values pass through and any parsing is left to the caller. The class is serializable, so
 * whole instances can be written to a stream or passed wherever serialization is required.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or renaming a field changes it, and data stored with the old shape will no longer deserialize.
 */
@Deprecated
public class ShopInfo implements Serializable {

	private String address; // 所在省区
	private String carea; // 商圈;
	private String commname; // 商场名称
	private String img; // 商家702*551
	private String img1; // 商品420*420
	/**
	 * isaccept and pass share the same description but are two independent strings; setting one
	 * never changes the other.
	 */
	private String isaccept; // 是否接受预约
	private String iscert; // 是否终端认证

	private String isdisplay; // 是否参与活动
	private String linkman; // 联系人
	private String note; // 备注
	private String parea; // 酒店;
	private String pass; // 是否接受预约
	/**
	 * The region fields are independent strings; setting one updates none of the others.
	 */
	private String proarea; // 地区 省;
	private String rebate; // 商家返利
	private String runContent; // 短信商家的内容
	/**
	 * Stored as text, so ordering by it compares characters: "10" sorts before "9" unless it is
	 * parsed to a number first.
	 */
	private String sort; // 排序字段
	private String star; // 星级
	/**
	 * Kept as text so leading zeros and formatting in the number are not lost.
	 */
	private String telnum; // 手机号码
	/**
	 * Totals and counters such as this one, viewcount and wapContent are strings; doing arithmetic
	 * on them needs parsing, and Integer.parseInt throws NumberFormatException on empty or
	 * non-numeric text.
	 */
	private String totalshop; // 商家总积分
	private String typeid; // 商家类型
	/**
	 * Times are plain strings with no format enforced here, so comparing two of them as text works
	 * only if every writer uses the same fixed-width format.
	 */
	private String utime; // 浏览的时间
	private String viewcount; // 商家详情页的请求次数
	private String wapContent; // 商家APP浏览量
	private String wtime; // 入住时间
	private String ytime; // 预约时间
	private String areacode;
	/**
	 * The id is a String, so ids must be compared with equals, not ==; the class defines no equals
	 * of its own, so two instances with the same id still count as unequal.
	 */
	private String id;
	private String accepttime;
	private String bus;
	private String commflag;
	private String commit;
	private String commintro;
	private String commsq;
	private String commss;
	private String cp;
	private String cpzl;
	private String cpzlrc;
	private String fw;
	private String fwzl;
	private String fwzlrc;
	private String hj;
	private String hjzl;
	private String hjzlrc;

	/**
	 * Each getter returns the stored reference unchanged and each setter replaces it; no field is
	 * derived from another.
	 */
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCarea() {
		return carea;
	}

	public void setCarea(String carea) {
		this.carea = carea;
	}

	public String getCommname() {
		return commname;
	}

	public void setCommname(String commname) {
		this.commname = commname;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getIsaccept() {
		return isaccept;
	}

	public void setIsaccept(String isaccept) {
		this.isaccept = isaccept;
	}

	public String getIscert() {
		return iscert;
	}

	public void setIscert(String iscert) {
		this.iscert = iscert;
	}

	public String getIsdisplay() {
		return isdisplay;
	}

	public void setIsdisplay(String isdisplay) {
		this.isdisplay = isdisplay;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getParea() {
		return parea;
	}

	public void setParea(String parea) {
		this.parea = parea;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getProarea() {
		return proarea;
	}

	public void setProarea(String proarea) {
		this.proarea = proarea;
	}

	public String getRebate() {
		return rebate;
	}

	public void setRebate(String rebate) {
		this.rebate = rebate;
	}

	public String getRunContent() {
		return runContent;
	}

	public void setRunContent(String runContent) {
		this.runContent = runContent;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getTelnum() {
		return telnum;
	}

	public void setTelnum(String telnum) {
		this.telnum = telnum;
	}

	public String getTotalshop() {
		return totalshop;
	}

	public void setTotalshop(String totalshop) {
		this.totalshop = totalshop;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getUtime() {
		return utime;
	}

	public void setUtime(String utime) {
		this.utime = utime;
	}

	public String getViewcount() {
		return viewcount;
	}

	public void setViewcount(String viewcount) {
		this.viewcount = viewcount;
	}

	public String getWapContent() {
		return wapContent;
	}

	public void setWapContent(String wapContent) {
		this.wapContent = wapContent;
	}

	public String getWtime() {
		return wtime;
	}

	public void setWtime(String wtime) {
		this.wtime = wtime;
	}

	public String getYtime() {
		return ytime;
	}

	public void setYtime(String ytime) {
		this.ytime = ytime;
	}

	public String getAreacode() {
		return areacode;
	}

	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccepttime() {
		return accepttime;
	}

	public void setAccepttime(String accepttime) {
		this.accepttime = accepttime;
	}

	public String getBus() {
		return bus;
	}

	public void setBus(String bus) {
		this.bus = bus;
	}

	public String getCommflag() {
		return commflag;
	}

	public void setCommflag(String commflag) {
		this.commflag = commflag;
	}

	public String getCommit() {
		return commit;
	}

	public void setCommit(String commit) {
		this.commit = commit;
	}

	public String getCommintro() {
		return commintro;
	}

	public void setCommintro(String commintro) {
		this.commintro = commintro;
	}

	public String getCommsq() {
		return commsq;
	}

	public void setCommsq(String commsq) {
		this.commsq = commsq;
	}

	public String getCommss() {
		return commss;
	}

	public void setCommss(String commss) {
		this.commss = commss;
	}

	public String getCp() {
		return cp;
	}

	public void setCp(String cp) {
		this.cp = cp;
	}

	public String getCpzl() {
		return cpzl;
	}

	public void setCpzl(String cpzl) {
		this.cpzl = cpzl;
	}

	public String getCpzlrc() {
		return cpzlrc;
	}

	public void setCpzlrc(String cpzlrc) {
		this.cpzlrc = cpzlrc;
	}

	public String getFw() {
		return fw;
	}

	public void setFw(String fw) {
		this.fw = fw;
	}

	public String getFwzl() {
		return fwzl;
	}

	public void setFwzl(String fwzl) {
		this.fwzl = fwzl;
	}

	public String getFwzlrc() {
		return fwzlrc;
	}

	public void setFwzlrc(String fwzlrc) {
		this.fwzlrc = fwzlrc;
	}

	public String getHj() {
		return hj;
	}

	public void setHj(String hj) {
		this.hj = hj;
	}

	public String getHjzl() {
		return hjzl;
	}

	public void setHjzl(String hjzl) {
		this.hjzl = hjzl;
	}

	public String getHjzlrc() {
		return hjzlrc;
	}

	public void setHjzlrc(String hjzlrc) {
		this.hjzlrc = hjzlrc;
	}


}
