/*
 * Extends Agency with tag settings and inspection results for ranking agencies: safety inspections
 * and self checks with how many failed, and risks with how many remain unfixed. Each added field
 * is a plain property with no checks, and the six results are Strings, so nothing here sums or
 * compares them.
 */
package com.ixnomex.presenter.model.trade;

import com.ixnomex.presenter.model.Agency;

//检查排名
public class TradeInspectAgency extends Agency {
	
	private String tag;
	
	private int tagCount;//区域中标签使用次数
	
	private int dateType;//时间类型
	
	/**
	 * tagIds is one String, not a list; the separator between ids is up to the code that builds
	 * and reads it.
	 */
	private String tagIds;
	/**
	 * Nothing here keeps the failed or unfixed figures at or below their totals.
	 */
	private String inspectCount;//安全检查总数
	private String noPassInspectCount;//不合格安全检查数
	private String selfCheckCount;//自检数
	private String noPassSelfCheckCount;//不合格自检数
	private String riskCount;//隐患数
	private String noFixedRiskCount;//未整改隐患数
	
	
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
	public String getInspectCount() {
		return inspectCount;
	}
	public void setInspectCount(String inspectCount) {
		this.inspectCount = inspectCount;
	}
	public String getNoPassInspectCount() {
		return noPassInspectCount;
	}
	public void setNoPassInspectCount(String noPassInspectCount) {
		this.noPassInspectCount = noPassInspectCount;
	}
	public String getSelfCheckCount() {
		return selfCheckCount;
	}
	public void setSelfCheckCount(String selfCheckCount) {
		this.selfCheckCount = selfCheckCount;
	}
	public String getNoPassSelfCheckCount() {
		return noPassSelfCheckCount;
	}
	public void setNoPassSelfCheckCount(String noPassSelfCheckCount) {
		this.noPassSelfCheckCount = noPassSelfCheckCount;
	}
	public String getRiskCount() {
		return riskCount;
	}
	public void setRiskCount(String riskCount) {
		this.riskCount = riskCount;
	}
	public String getNoFixedRiskCount() {
		return noFixedRiskCount;
	}
	public void setNoFixedRiskCount(String noFixedRiskCount) {
		this.noFixedRiskCount = noFixedRiskCount;
	}
	/**
	 * Prints only the six result strings; the tag fields and the inherited Agency fields are left
	 * out.
	 */
	@Override
	public String toString() {
		return "TradeInspectAgency [inspectCount=" + inspectCount + ", noPassInspectCount=" + noPassInspectCount
				+ ", selfCheckCount=" + selfCheckCount + ", noPassSelfCheckCount=" + noPassSelfCheckCount
				+ ", riskCount=" + riskCount + ", noFixedRiskCount=" + noFixedRiskCount + "]";
	}


}
