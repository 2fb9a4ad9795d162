/*
 * Extends Agency with tag settings and alarm, warning and fault totals, each paired with how many
 * were handled, for ranking agencies by alarms. Every added field is a plain property with no
 * checks, and each count is held as a String, so callers must format and parse the numbers
 * themselves.
 */
package com.ixnomex.presenter.model.trade;

import com.ixnomex.presenter.model.Agency;

public class TradeAlarmAgency extends Agency {


	private String tag;
	
	private int tagCount;//区域中标签使用次数
	
	private int dateType;//时间类型
	
	/**
	 * A single String rather than a list; how several ids are joined in it is left to the code
	 * that sets and reads it.
	 */
	private String tagIds;
	/**
	 * Null until set, and toString then prints the word null in its place.
	 */
	private String alertCountStr;//报警总数
	private String fixAlertCountStr;//报警处理数
	private String warningCountStr;//预警总数
	private String fixWarningCountStr;//预警处理数
	private String faultCountStr;//故障总数
	private String fixFaultCountStr;//故障处理数
	
	
	public String getTagIds() {
		return tagIds;
	}
	public void setTagIds(String tagIds) {
		this.tagIds = tagIds;
	}
	public int getDateType() {
		return dateType;
	}
	public void setDateType(int dateType) {
		this.dateType = dateType;
	}
	public int getTagCount() {
		return tagCount;
	}
	public void setTagCount(int tagCount) {
		this.tagCount = tagCount;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getAlertCountStr() {
		return alertCountStr;
	}
	public void setAlertCountStr(String alertCountStr) {
		this.alertCountStr = alertCountStr;
	}
	public String getFixAlertCountStr() {
		return fixAlertCountStr;
	}
	public void setFixAlertCountStr(String fixAlertCountStr) {
		this.fixAlertCountStr = fixAlertCountStr;
	}
	public String getWarningCountStr() {
		return warningCountStr;
	}
	public void setWarningCountStr(String warningCountStr) {
		this.warningCountStr = warningCountStr;
	}
	public String getFixWarningCountStr() {
		return fixWarningCountStr;
	}
	public void setFixWarningCountStr(String fixWarningCountStr) {
		this.fixWarningCountStr = fixWarningCountStr;
	}
	public String getFaultCountStr() {
		return faultCountStr;
	}
	public void setFaultCountStr(String faultCountStr) {
		this.faultCountStr = faultCountStr;
	}
	public String getFixFaultCountStr() {
		return fixFaultCountStr;
	}
	public void setFixFaultCountStr(String fixFaultCountStr) {
		this.fixFaultCountStr = fixFaultCountStr;
	}
	/**
	 * Prints only the six count strings; tag, tagCount, dateType, tagIds and the inherited Agency
	 * fields do not appear in log output.
	 */
	@Override
	public String toString() {
		return "TradeAlarmAgency [alertCountStr=" + alertCountStr + ", fixAlertCountStr=" + fixAlertCountStr
				+ ", warningCountStr=" + warningCountStr + ", fixWarningCountStr=" + fixWarningCountStr
				+ ", faultCountStr=" + faultCountStr + ", fixFaultCountStr=" + fixFaultCountStr + "]";
	}


}
