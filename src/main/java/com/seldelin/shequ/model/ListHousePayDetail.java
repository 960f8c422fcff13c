/*
 * Groups payment records by calendar year. Callers first create a year bucket with setParent, may
 * call removeRepeat to collapse buckets that share a year, and then pass each record to setChlid,
 * which files it under the matching bucket. A record whose year has no bucket is not kept
 * anywhere.
 */
package com.seldelin.shequ.model;

import com.seldelin.shequ.common.utils.CommonTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**物业缴费
 */
@Deprecated
public class ListHousePayDetail {
	private List<HousePayParent> parents = new ArrayList<HousePayParent>();
	
	public void setParent(String year){
		HousePayParent parent = new HousePayParent();
		parent.setYear(year);
		parents.add(parent);
	}
	
	public List<HousePayParent> getParents(){
		return parents;
	}
	
	/**
	 * Keeps the first bucket for each year in original order and drops later ones, e.g. 2015,
	 * 2014, 2015 becomes 2015, 2014; children of dropped buckets are discarded, not merged.
	 */
	public void removeRepeat(){
		HashSet<HousePayParent> hashSet = new HashSet<HousePayParent>();
		List<HousePayParent> newList = new ArrayList<HousePayParent>();
		for(Iterator<HousePayParent> iter = parents.iterator();iter.hasNext();){
			HousePayParent bean = iter.next();
			if(hashSet.add(bean))
				newList.add(bean);
		}
		
		parents.clear();
		parents.addAll(newList);

	}
	
	/**
	 * Equality and hash use only year, which removeRepeat relies on, so year must be set before a
	 * bucket goes into a set.
	 */
	public class HousePayParent{
		private String year;
		private List<HousePayDetail> childs;
		
		public String getYear() {
			return year;
		}

		public void setYear(String year) {
			this.year = year;
		}

		public void addChild(HousePayDetail housePay){
			if(childs==null)
				childs = new ArrayList<HousePayDetail>();
			childs.add(housePay);
		}

		public List<HousePayDetail> getChilds() {
			return childs;
		}
		public void setChilds(List<HousePayDetail> childs) {
			this.childs = childs;
		}
		
		@Override
		public boolean equals(Object o) {
			HousePayParent bean = (HousePayParent) o;
			return bean.getYear().equals(year);
		}

		@Override
		public int hashCode() {
			return year.hashCode();
		}
	}

	/**
	 * Takes the year of the date that CommonTool.reservationsData2 returns for create_time, as a
	 * string (2016 gives "2016"), and adds the record to the first bucket with that year.
	 */
	public void setChlid(HousePayDetail housePay){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(CommonTool.reservationsData2(housePay.getCreate_time()));
		String payYear = calendar.get(Calendar.YEAR) + "";
		for(HousePayParent parent : parents){
			if(parent.getYear().equals(payYear)){
				parent.addChild(housePay);
				break;
			}
		}
	}
}
