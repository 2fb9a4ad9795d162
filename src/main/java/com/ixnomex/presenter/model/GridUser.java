/*
 * Extends a user with grid-duty data: last position and login time, a result code with its
 * description, the agencies assigned to them as both GridAgency objects and an id string, and task
 * and agency tallies over several periods. All members are plain stored values behind unchecked
 * getters and setters, and none is computed from another.
 */
package com.ixnomex.presenter.model;

import java.util.List;

public class GridUser extends User {
	
	private String position;
	private String loginTime;
	/**
	 * lat and lng are doubles that read 0.0 until set, so an unset location cannot be told apart
	 * from the point at zero latitude and zero longitude.
	 */
	private double lat;
	private double lng;
	/**
	 * result and desc are stored as given; this class does not map a result code to its
	 * description.
	 */
	private int result;
	private String desc;
	
	/**
	 * setGridAgency stores the list by reference, and gridAgencyIds is not kept in step with it,
	 * so update both when both are read.
	 */
	private List<GridAgency> gridAgency;
	
	/**
	 * The agency tallies are Strings, so they may be null or non-numeric; the task tallies below
	 * are ints that default to 0.
	 */
	private String agencyQualifiedCount;
	private String agencyCommonCount;
	private String agencySeriousCount;
	
	private String gridAgencyIds;	
	
	private int inTask;
	
	private int taskCount;
	
	private int taskQualifiedCount;
	private int taskInspectedCount;
	private int taskUninspectedCount;
	
	/**
	 * The weekly, monthly and quarterly task tallies are independent ints; the class does not
	 * check that they fit within taskCount.
	 */
	private int taskInWeekCount;
	private int taskInMonthCount;
	private int taskExpiredInQuarterCount;

	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public List<GridAgency> getGridAgency() {
		return gridAgency;
	}
	public void setGridAgency(List<GridAgency> gridAgency) {
		this.gridAgency = gridAgency;
	}
	public String getGridAgencyIds() {
		return gridAgencyIds;
	}
	public void setGridAgencyIds(String gridAgencyIds) {
		this.gridAgencyIds = gridAgencyIds;
	}
	public int getInTask() {
		return inTask;
	}
	public void setInTask(int inTask) {
		this.inTask = inTask;
	}
	public int getTaskCount() {
		return taskCount;
	}
	public void setTaskCount(int taskCount) {
		this.taskCount = taskCount;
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
	
	public int getTaskInWeekCount() {
		return taskInWeekCount;
	}
	public void setTaskInWeekCount(int taskInWeekCount) {
		this.taskInWeekCount = taskInWeekCount;
	}
	public int getTaskInMonthCount() {
		return taskInMonthCount;
	}
	public void setTaskInMonthCount(int taskInMonthCount) {
		this.taskInMonthCount = taskInMonthCount;
	}	
	public int getTaskExpiredInQuarterCount() {
		return taskExpiredInQuarterCount;
	}
	public void setTaskExpiredInQuarterCount(int taskExpiredInQuarterCount) {
		this.taskExpiredInQuarterCount = taskExpiredInQuarterCount;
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
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getLoginTime() {
		return loginTime;
	}
	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLng() {
		return lng;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	
	
	
}
