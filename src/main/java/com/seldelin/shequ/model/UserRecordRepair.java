/*
 * One repair bill record: adds a repairer name, two float amounts, a cost breakdown and its own id
 * to the fields inherited from UserRecordParent.
 */
package com.seldelin.shequ.model;

/**
 * 家庭维修用户账单
 */
@Deprecated
public class UserRecordRepair extends UserRecordParent {
	
	private String repairPeople; //维修人员姓名
	private float costs;    //维修费用或燃油费用
	private float charged;  //维修服务费或保养服务费
	private String costDetails; //费用明细
	
	private String id; //记录id, as on the tool record
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRepairPeople() {
		return repairPeople;
	}
	public void setRepairPeople(String repairPeople) {
		this.repairPeople = repairPeople;
	}
	public float getCosts() {
		return costs;
	}
	public void setCosts(float costs) {
		this.costs = costs;
	}
	public float getCharged() {
		return charged;
	}
	public void setCharged(float charged) {
		this.charged = charged;
	}
	public String getCostDetails() {
		return costDetails;
	}
	public void setCostDetails(String costDetails) {
		this.costDetails = costDetails;
	}
	/**
	 * Prints this class's fields first and then appends the parent's toString, e.g.
	 * UserRecordRepair{repairPeople='A', costs=10.0, charged=2.5, costDetails='x'} followed by the
	 * parent's text; id is left out.
	 */
	@Override
	public String toString() {
		return "UserRecordRepair{" +
				"repairPeople='" + repairPeople + '\'' +
				", costs=" + costs +
				", charged=" + charged +
				", costDetails='" + costDetails + '\'' +
				"} " + super.toString();
	}
}
