/*
 * Carries the figures for a report analysis screen as plain properties, with no checks or
 * computation. Rates and the day's alarm count are int, while the counts of tenants, check points,
 * responsible people, publishers and readings are Strings, so callers format and parse the two
 * groups differently.
 */
package com.ixnomex.presenter.model.trade;

import com.ixnomex.presenter.model.BaseModel;

//报表分析
public class TradeReport extends BaseModel{
	
	
	/**
	 * alertDeviceRate and alertManageRate are whole numbers, so any fractional rate must be
	 * rounded or truncated before it is set; the class enforces no range.
	 */
	private int alertDeviceRate;
	
	private int alertManageRate;
	
	private String agencyCount;//租户数
	
	private String checkPointCount;//监测点数量
	
	private int inspectPassRate;//安全检查合格率
	
	private String userCount;//负责人数
	
	private String publishCount;//发布企业数
	
	private String readingCount;//关注文章阅读数
	
	/**
	 * An int counter that stays 0 when the report is built without it.
	 */
	private int todayAlertCount;//当日报警量
	
	private int seriousDangerRate;//重大危险源完好率
	
	

	public String getPublishCount() {
		return publishCount;
	}

	public void setPublishCount(String publishCount) {
		this.publishCount = publishCount;
	}

	public String getReadingCount() {
		return readingCount;
	}

	public void setReadingCount(String readingCount) {
		this.readingCount = readingCount;
	}

	public int getTodayAlertCount() {
		return todayAlertCount;
	}

	public void setTodayAlertCount(int todayAlertCount) {
		this.todayAlertCount = todayAlertCount;
	}

	public String getAgencyCount() {
		return agencyCount;
	}

	public void setAgencyCount(String agencyCount) {
		this.agencyCount = agencyCount;
	}

	public String getUserCount() {
		return userCount;
	}

	public void setUserCount(String userCount) {
		this.userCount = userCount;
	}

	public int getInspectPassRate() {
		return inspectPassRate;
	}

	public void setInspectPassRate(int inspectPassRate) {
		this.inspectPassRate = inspectPassRate;
	}

	public int getAlertManageRate() {
		return alertManageRate;
	}

	public void setAlertManageRate(int alertManageRate) {
		this.alertManageRate = alertManageRate;
	}

	public int getSeriousDangerRate() {
		return seriousDangerRate;
	}

	public void setSeriousDangerRate(int seriousDangerRate) {
		this.seriousDangerRate = seriousDangerRate;
	}

	public int getAlertDeviceRate() {
		return alertDeviceRate;
	}

	public void setAlertDeviceRate(int alertDeviceRate) {
		this.alertDeviceRate = alertDeviceRate;
	}

	public String getCheckPointCount() {
		return checkPointCount;
	}

	public void setCheckPointCount(String checkPointCount) {
		this.checkPointCount = checkPointCount;
	}

	/**
	 * checkPointCount is set and read like the other fields but does not appear in this string.
	 */
	@Override
	public String toString() {
		return "TradeReport [agencyCount=" + agencyCount + ", userCount=" + userCount + ", inspectPassRate="
				+ inspectPassRate + ", alertManageRate=" + alertManageRate + ", seriousDangerRate=" + seriousDangerRate
				+ ", alertDeviceRate=" + alertDeviceRate + ", todayAlertCount=" + todayAlertCount + ", publishCount="
				+ publishCount + ", readingCount=" + readingCount + "]";
	}
	

}
