/*
 * Holds one grid's data for the presenter layer: its id and name, the area and owning agency it
 * sits under, the users and agencies assigned to it, and a set of task and agency tallies. Every
 * field is reached through a plain getter and setter pair with no checks, so each value is
 * whatever the caller last stored. Identity rests on gridId alone through equals and hashCode, so
 * grids can be deduplicated or used as map keys by id.
 */
package com.ixnomex.presenter.model;

import java.util.List;

public class Grid extends Agency {	
	
	private long areaId;
	private String areaName;
	
	private long belongAgencyId;
	private String belongAgencyName;
	
	/**
	 * The assigned users and agencies are kept both as object lists here and as the id strings
	 * below. Nothing in this class keeps the two forms in step, so code that sets one must also
	 * set the other if both are read.
	 */
	private List<GridUser> gridUser;
	private List<GridAgency> gridAgency;

	private String gridUserIds;
	private String gridAgencyIds;
	
	/**
	 * Several tallies are Strings while the task tallies are ints. No setter parses the String
	 * tallies, so they accept any text, including null or non-numeric values.
	 */
	private String subGridCount;
	
	private long gridId;
	private String gridName;
	
	private String gridUserCount;
	private String gridAgencyCount;
	
	private String planAgencyCount;
	
	private int taskQualifiedCount;
	private int taskInspectedCount;
	private int taskUninspectedCount;
	
	private int taskCount;
	
	/**
	 * Stored as given; the class does not derive it from taskCount or the other task tallies.
	 */
	private int taskCompletePer;
	
	private int taskFirstCount;
	private int taskSecondCount;
	private int taskReportCount;
	private int taskTransferCount;
	
	private int taskFeedbackCount;
	private int taskCloseCount;
	
	private String agencyQualifiedCount;
	private String agencyCommonCount;
	private String agencySeriousCount;
	
	private int searchCount;
	
	
	public long getAreaId() {
		return areaId;
	}
	public void setAreaId(long areaId) {
		this.areaId = areaId;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public long getBelongAgencyId() {
		return belongAgencyId;
	}
	public void setBelongAgencyId(long belongAgencyId) {
		this.belongAgencyId = belongAgencyId;
	}
	public String getBelongAgencyName() {
		return belongAgencyName;
	}
	public void setBelongAgencyName(String belongAgencyName) {
		this.belongAgencyName = belongAgencyName;
	}
	public List<GridUser> getGridUser() {
		return gridUser;
	}
	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getGridUser. The same holds for setGridAgency.
	 */
	public void setGridUser(List<GridUser> gridUser) {
		this.gridUser = gridUser;
	}
	public List<GridAgency> getGridAgency() {
		return gridAgency;
	}
	public void setGridAgency(List<GridAgency> gridAgency) {
		this.gridAgency = gridAgency;
	}
	public String getGridUserIds() {
		return gridUserIds;
	}
	public void setGridUserIds(String gridUserIds) {
		this.gridUserIds = gridUserIds;
	}
	public String getGridAgencyIds() {
		return gridAgencyIds;
	}
	public void setGridAgencyIds(String gridAgencyIds) {
		this.gridAgencyIds = gridAgencyIds;
	}
	public String getSubGridCount() {
		return subGridCount;
	}
	public void setSubGridCount(String subGridCount) {
		this.subGridCount = subGridCount;
	}
	public long getGridId() {
		return gridId;
	}
	/**
	 * gridId drives equals and hashCode, so change it only while this object is not held in a
	 * hash-based set or map; otherwise the object sits under a stale bucket.
	 */
	public void setGridId(long gridId) {
		this.gridId = gridId;
	}
	public String getGridName() {
		return gridName;
	}
	public void setGridName(String gridName) {
		this.gridName = gridName;
	}
	public String getGridUserCount() {
		return gridUserCount;
	}
	public void setGridUserCount(String gridUserCount) {
		this.gridUserCount = gridUserCount;
	}
	public String getGridAgencyCount() {
		return gridAgencyCount;
	}
	public void setGridAgencyCount(String gridAgencyCount) {
		this.gridAgencyCount = gridAgencyCount;
	}
	public String getPlanAgencyCount() {
		return planAgencyCount;
	}
	public void setPlanAgencyCount(String planAgencyCount) {
		this.planAgencyCount = planAgencyCount;
	}
	public int getTaskQualifiedCount() {
		return taskQualifiedCount;
	}
	public void setTaskQualifiedCount(int taskQualifiedCount) {
		this.taskQualifiedCount = taskQualifiedCount;
	}
	public int getTaskInspectedCount() {
		return taskInspectedCount;
	}
	public void setTaskInspectedCount(int taskInspectedCount) {
		this.taskInspectedCount = taskInspectedCount;
	}
	public int getTaskUninspectedCount() {
		return taskUninspectedCount;
	}
	public void setTaskUninspectedCount(int taskUninspectedCount) {
		this.taskUninspectedCount = taskUninspectedCount;
	}
	public int getTaskCount() {
		return taskCount;
	}
	public void setTaskCount(int taskCount) {
		this.taskCount = taskCount;
	}
	public int getTaskCompletePer() {
		return taskCompletePer;
	}
	public void setTaskCompletePer(int taskCompletePer) {
		this.taskCompletePer = taskCompletePer;
	}
	public int getTaskFirstCount() {
		return taskFirstCount;
	}
	public void setTaskFirstCount(int taskFirstCount) {
		this.taskFirstCount = taskFirstCount;
	}
	public int getTaskSecondCount() {
		return taskSecondCount;
	}
	public void setTaskSecondCount(int taskSecondCount) {
		this.taskSecondCount = taskSecondCount;
	}
	public int getTaskReportCount() {
		return taskReportCount;
	}
	public void setTaskReportCount(int taskReportCount) {
		this.taskReportCount = taskReportCount;
	}
	public int getTaskTransferCount() {
		return taskTransferCount;
	}
	public void setTaskTransferCount(int taskTransferCount) {
		this.taskTransferCount = taskTransferCount;
	}
	public int getTaskFeedbackCount() {
		return taskFeedbackCount;
	}
	public void setTaskFeedbackCount(int taskFeedbackCount) {
		this.taskFeedbackCount = taskFeedbackCount;
	}
	public int getTaskCloseCount() {
		return taskCloseCount;
	}
	public void setTaskCloseCount(int taskCloseCount) {
		this.taskCloseCount = taskCloseCount;
	}
	public String getAgencyQualifiedCount() {
		return agencyQualifiedCount;
	}
	public void setAgencyQualifiedCount(String agencyQualifiedCount) {
		this.agencyQualifiedCount = agencyQualifiedCount;
	}
	public String getAgencyCommonCount() {
		return agencyCommonCount;
	}
	public void setAgencyCommonCount(String agencyCommonCount) {
		this.agencyCommonCount = agencyCommonCount;
	}
	public String getAgencySeriousCount() {
		return agencySeriousCount;
	}
	public void setAgencySeriousCount(String agencySeriousCount) {
		this.agencySeriousCount = agencySeriousCount;
	}
	public int getSearchCount() {
		return searchCount;
	}
	public void setSearchCount(int searchCount) {
		this.searchCount = searchCount;
	}
	
	/**
	 * Two grids are equal only when they are exactly the same runtime class and share gridId.
	 * Names, counts and inherited Agency state are ignored, so two grids left at the default id 0
	 * compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null){
			return false;
		}
		if (this == obj){
			return true;
		}
		// Uses getClass rather than instanceof, so a Grid never equals an instance of a subclass,
		// which keeps the relation symmetric.
		if (this.getClass() != obj.getClass()){
			return false;
		}
		
		Grid one = (Grid) obj;
		return gridId == one.gridId;
	}
	
	/**
	 * Folds the 64-bit gridId into an int by XORing its high and low halves, and depends on gridId
	 * only, matching equals. For example, gridId 5 gives 5, and gridId 4294967297 (high half 1,
	 * low half 1) gives 0.
	 */
	@Override
	public int hashCode() {
		return (int) (gridId ^ (gridId >>> 32));
	}
	
	
}
