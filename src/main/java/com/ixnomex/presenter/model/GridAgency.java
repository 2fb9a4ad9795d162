/*
 * Describes one agency as seen from grid work: the trade, area and owning agency it belongs to,
 * the grid and grid user it is assigned to by id and name, its inspection status and tallies, and
 * the task tied to it. It is the element type held in the agency lists of Grid and GridUser, and
 * its gridId and gridUserId point back at those owners. All members are plain getters and setters
 * with no validation or derived values.
 */
package com.ixnomex.presenter.model;

import java.util.List;

public class GridAgency extends Agency {
	
	private long enterId;
	
	private long tradeId;
	private String tradeName;	
	
	private long areaId;
	private String areaName;
	
	private long belongAgencyId;
	private String belongAgencyName;	
	
	private long gridId;
	private String gridName;
	
	private long gridUserId;
	private String gridUserName;
	
	/**
	 * The dates and the task stamp are kept as raw Strings with no parsing or format check here,
	 * so any format or ordering rule is left to the code that fills them.
	 */
	private String lastInspectDate;
	private String agencyStatus;
	private String license;
	/**
	 * Any int is accepted; the class gives no meaning to particular values.
	 */
	private int inTask;
	
	private String gridAgencyCount;
	
	private String agencyQualifiedCount;
	private String agencyCommonCount;
	private String agencySeriousCount;
	
	/**
	 * These four task tallies are boxed Integers, unlike the int tallies elsewhere, so they stay
	 * null until set. Unboxing a null one into an int throws NullPointerException.
	 */
	private Integer taskInspectedCount;
	private Integer taskQualifiedCount;
	private Integer taskCommonCount;
	private Integer taskSeriousCount;
	
	/**
	 * The alert, warning and fault counts are primitives that read 0 until set, so an unset count
	 * looks the same as a real zero.
	 */
	private int alertCount;
	private int warningCount;
	private int faultCount;
	
	/**
	 * taskId is 0 until set. Together with taskStatusName and taskUserName, it describes the task
	 * linked to this agency.
	 */
	private long taskId;
	private String taskStatusName;
	private String taskUserName;
	
	private String taskStamp;
	
    /**
     * setTempPhotoForLocal keeps the caller's list itself, so later edits to that list show
     * through the getter. A null argument is stored as given.
     */
    private List<String> tempPhotoForLocal;
	
	
	public long getEnterId() {
		return enterId;
	}
	public void setEnterId(long enterId) {
		this.enterId = enterId;
	}
	
	public long getTradeId() {
		return tradeId;
	}
	public void setTradeId(long tradeId) {
		this.tradeId = tradeId;
	}
	public String getTradeName() {
		return tradeName;
	}
	public void setTradeName(String tradeName) {
		this.tradeName = tradeName;
	}
	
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

	/**
	 * gridId and gridUserId only copy ids. Nothing here checks them against an existing Grid or
	 * GridUser, and Grid.equals matches on this same kind of id value.
	 */
	public long getGridId() {
		return gridId;
	}
	public void setGridId(long gridId) {
		this.gridId = gridId;
	}
	public String getGridName() {
		return gridName;
	}
	public void setGridName(String gridName) {
		this.gridName = gridName;
	}
	public long getGridUserId() {
		return gridUserId;
	}
	public void setGridUserId(long gridUserId) {
		this.gridUserId = gridUserId;
	}
	public String getGridUserName() {
		return gridUserName;
	}
	public void setGridUserName(String gridUserName) {
		this.gridUserName = gridUserName;
	}
	public String getLastInspectDate() {
		return lastInspectDate;
	}
	public void setLastInspectDate(String lastInspectDate) {
		this.lastInspectDate = lastInspectDate;
	}
	public String getAgencyStatus() {
		return agencyStatus;
	}
	public void setAgencyStatus(String agencyStatus) {
		this.agencyStatus = agencyStatus;
	}
	public String getLicense() {
		return license;
	}
	public void setLicense(String license) {
		this.license = license;
	}
	public int getInTask() {
		return inTask;
	}
	public void setInTask(int inTask) {
		this.inTask = inTask;
	}
	
	public String getGridAgencyCount() {
		return gridAgencyCount;
	}
	public void setGridAgencyCount(String gridAgencyCount) {
		this.gridAgencyCount = gridAgencyCount;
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
	public Integer getTaskInspectedCount() {
		return taskInspectedCount;
	}
	public void setTaskInspectedCount(Integer taskInspectedCount) {
		this.taskInspectedCount = taskInspectedCount;
	}
	public Integer getTaskQualifiedCount() {
		return taskQualifiedCount;
	}
	public void setTaskQualifiedCount(Integer taskQualifiedCount) {
		this.taskQualifiedCount = taskQualifiedCount;
	}
	public Integer getTaskCommonCount() {
		return taskCommonCount;
	}
	public void setTaskCommonCount(Integer taskCommonCount) {
		this.taskCommonCount = taskCommonCount;
	}
	public Integer getTaskSeriousCount() {
		return taskSeriousCount;
	}
	public void setTaskSeriousCount(Integer taskSeriousCount) {
		this.taskSeriousCount = taskSeriousCount;
	}
	public int getAlertCount() {
		return alertCount;
	}
	public void setAlertCount(int alertCount) {
		this.alertCount = alertCount;
	}
	public int getWarningCount() {
		return warningCount;
	}
	public void setWarningCount(int warningCount) {
		this.warningCount = warningCount;
	}
	public int getFaultCount() {
		return faultCount;
	}
	public void setFaultCount(int faultCount) {
		this.faultCount = faultCount;
	}
	public long getTaskId() {
		return taskId;
	}
	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}
	public String getTaskStatusName() {
		return taskStatusName;
	}
	public void setTaskStatusName(String taskStatusName) {
		this.taskStatusName = taskStatusName;
	}
	
	public String getTaskUserName() {
		return taskUserName;
	}
	public void setTaskUserName(String taskUserName) {
		this.taskUserName = taskUserName;
	}
	public String getTaskStamp() {
		return taskStamp;
	}
	public void setTaskStamp(String taskStamp) {
		this.taskStamp = taskStamp;
	}
	public List<String> getTempPhotoForLocal() {
		return tempPhotoForLocal;
	}
	public void setTempPhotoForLocal(List<String> tempPhotoForLocal) {
		this.tempPhotoForLocal = tempPhotoForLocal;
	}
}
