/*
 * Carries the details of one supervision plan as a mutable bean: each private field has a plain
 * getter and setter, and no method checks, converts or derives any value. Identifiers are long,
 * counts are int, the finished ratio is a float, and dates, timestamps and people's names are kept
 * as text exactly as the caller sets them.
 */
package com.ixnomex.presenter.model.supervise;

import com.ixnomex.presenter.model.BaseModel;

public class SupervisePlanDetail extends BaseModel {
	
	/**
	 * Primitive ids and counts read as 0 until set, so a 0 cannot be told apart from an unset
	 * value; String fields read as null instead.
	 */
	private long agencyId;
	
	private String agencyName;
	
	private String describe;

	
	/**
	 * startDate, endDate and createStamp are never parsed here, so their format, and whether the
	 * start comes before the end, depend on the code that fills them.
	 */
	private String startDate;
	
	private String endDate;
	
	private long createUserId;
	private String createUserName;
	
	private String sendBridageNames;
	
	private long planId;
	
	private String title;
	
	private String createStamp;
	
	/**
	 * Each count below is stored on its own; nothing here ties finishedCount plus unfinishedCount
	 * to any total or computes finishedPer from them, so a caller that changes one must update the
	 * others itself.
	 */
	private int sendAgencyCount;
	
	private int agencyCount;
	
	private int sendUserCount;
	
	private int finishedCount;
	
	private int unfinishedCount;
	/**
	 * Kept exactly as given; the class neither rounds it nor limits it to any range.
	 */
	private float finishedPer;
	
	private String chiefUserName;
	private String auxiliaryUserName;
	

	public long getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(long createUserId) {
		this.createUserId = createUserId;
	}

	public int getUnfinishedCount() {
		return unfinishedCount;
	}

	public void setUnfinishedCount(int unfinishedCount) {
		this.unfinishedCount = unfinishedCount;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public long getAgencyId() {
		return agencyId;
	}

	public void setAgencyId(long agencyId) {
		this.agencyId = agencyId;
	}

	public int getAgencyCount() {
		return agencyCount;
	}

	public void setAgencyCount(int agencyCount) {
		this.agencyCount = agencyCount;
	}

	public int getSendAgencyCount() {
		return sendAgencyCount;
	}

	public void setSendAgencyCount(int sendAgencyCount) {
		this.sendAgencyCount = sendAgencyCount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreateStamp() {
		return createStamp;
	}

	public void setCreateStamp(String createStamp) {
		this.createStamp = createStamp;
	}

	public String getAgencyName() {
		return agencyName;
	}

	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}

	public float getFinishedPer() {
		return finishedPer;
	}

	public void setFinishedPer(float finishedPer) {
		this.finishedPer = finishedPer;
	}

	public int getFinishedCount() {
		return finishedCount;
	}

	public void setFinishedCount(int finishedCount) {
		this.finishedCount = finishedCount;
	}

	public int getSendUserCount() {
		return sendUserCount;
	}

	public void setSendUserCount(int sendUserCount) {
		this.sendUserCount = sendUserCount;
	}

	public long getPlanId() {
		return planId;
	}

	public void setPlanId(long planId) {
		this.planId = planId;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getSendBridageNames() {
		return sendBridageNames;
	}

	public void setSendBridageNames(String sendBridageNames) {
		this.sendBridageNames = sendBridageNames;
	}

	public String getChiefUserName() {
		return chiefUserName;
	}

	public void setChiefUserName(String chiefUserName) {
		this.chiefUserName = chiefUserName;
	}

	public String getAuxiliaryUserName() {
		return auxiliaryUserName;
	}

	public void setAuxiliaryUserName(String auxiliaryUserName) {
		this.auxiliaryUserName = auxiliaryUserName;
	}

}
