/*
 * Mutable report holder for a date range, combining three text counts, a set of int inspection
 * counters and four lists of ChartData series. Callers fill it through the setters and read it
 * back through the getters. toString builds a compact summary that leaves out unset values.
 */
package com.ixnomex.presenter.model.mix;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.ChartData;

import java.util.List;

public class GridReport extends BaseModel {
	/**
	 * Dates and the three grid counts are Strings, so they pass through unformatted and unparsed,
	 * and they start as null rather than 0.
	 */
	private String startDate;
	private String endDate;
	private String gridCount;
	private String gridAgencyCount;
	private String gridUserCount;

	/**
	 * Int counters start at 0, and toString treats 0 the same as unset.
	 */
	private int inspectCount;
	private int planedCount;
	private int inspectedCount;
	private int qualifiedCount;
	private int disqualifiedCount;
	private int rectifyCount;
	private int disrectifyCount;

	/**
	 * Week and month counts are held apart from inspectedCount; nothing here derives one from
	 * another.
	 */
	private int weekInspectedCount;
	private int monthInspectedCount;

	/**
	 * Each list holds chart series and is stored by reference.
	 */
	private List<ChartData> riskAnalyse;
	private List<ChartData> riskCategory;

	private List<ChartData> tradeAnalyse;
	private List<ChartData> areaAnalyse;

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getGridCount() {
		return gridCount;
	}

	public void setGridCount(String gridCount) {
		this.gridCount = gridCount;
	}

	public String getGridAgencyCount() {
		return gridAgencyCount;
	}

	public void setGridAgencyCount(String gridAgencyCount) {
		this.gridAgencyCount = gridAgencyCount;
	}

	public String getGridUserCount() {
		return gridUserCount;
	}

	public void setGridUserCount(String gridUserCount) {
		this.gridUserCount = gridUserCount;
	}

	public int getInspectCount() {
		return inspectCount;
	}

	public void setInspectCount(int inspectCount) {
		this.inspectCount = inspectCount;
	}

	public int getPlanedCount() {
		return planedCount;
	}

	public void setPlanedCount(int planedCount) {
		this.planedCount = planedCount;
	}

	public int getInspectedCount() {
		return inspectedCount;
	}

	public void setInspectedCount(int inspectedCount) {
		this.inspectedCount = inspectedCount;
	}

	public int getQualifiedCount() {
		return qualifiedCount;
	}

	public void setQualifiedCount(int qualifiedCount) {
		this.qualifiedCount = qualifiedCount;
	}

	public int getDisqualifiedCount() {
		return disqualifiedCount;
	}

	public void setDisqualifiedCount(int disqualifiedCount) {
		this.disqualifiedCount = disqualifiedCount;
	}

	public int getRectifyCount() {
		return rectifyCount;
	}

	public void setRectifyCount(int rectifyCount) {
		this.rectifyCount = rectifyCount;
	}

	public int getDisrectifyCount() {
		return disrectifyCount;
	}

	public void setDisrectifyCount(int disrectifyCount) {
		this.disrectifyCount = disrectifyCount;
	}

	public int getWeekInspectedCount() {
		return weekInspectedCount;
	}

	public void setWeekInspectedCount(int weekInspectedCount) {
		this.weekInspectedCount = weekInspectedCount;
	}

	public int getMonthInspectedCount() {
		return monthInspectedCount;
	}

	public void setMonthInspectedCount(int monthInspectedCount) {
		this.monthInspectedCount = monthInspectedCount;
	}

	public List<ChartData> getRiskAnalyse() {
		return riskAnalyse;
	}

	public void setRiskAnalyse(List<ChartData> riskAnalyse) {
		this.riskAnalyse = riskAnalyse;
	}

	public List<ChartData> getRiskCategory() {
		return riskCategory;
	}

	public void setRiskCategory(List<ChartData> riskCategory) {
		this.riskCategory = riskCategory;
	}

	public List<ChartData> getTradeAnalyse() {
		return tradeAnalyse;
	}

	public void setTradeAnalyse(List<ChartData> tradeAnalyse) {
		this.tradeAnalyse = tradeAnalyse;
	}

	public List<ChartData> getAreaAnalyse() {
		return areaAnalyse;
	}

	public void setAreaAnalyse(List<ChartData> areaAnalyse) {
		this.areaAnalyse = areaAnalyse;
	}

	@Override
	public String toString() {
		// Skips null fields and zero ints, so a genuine count of 0 disappears while negative
		// counts still print. Every included part except areaAnalyse ends in ", ". With only
		// inspectCount=5 set the result is "GridReport [inspectCount=5, ]"; with nothing set it is
		// "GridReport []". The lists print through List.toString, which calls each ChartData
		// element's toString.
		return "GridReport ["
				+ (startDate != null ? "startDate=" + startDate + ", " : "")
				+ (endDate != null ? "endDate=" + endDate + ", " : "")
				+ (gridCount != null ? "gridCount=" + gridCount + ", " : "")
				+ (gridAgencyCount != null ? "gridAgencyCount="
						+ gridAgencyCount + ", " : "")
				+ (gridUserCount != null ? "gridUserCount=" + gridUserCount
						+ ", " : "")
				+ (inspectCount != 0 ? "inspectCount=" + inspectCount + ", "
						: "")
				+ (planedCount != 0 ? "planedCount=" + planedCount + ", " : "")
				+ (inspectedCount != 0 ? "inspectedCount=" + inspectedCount
						+ ", " : "")
				+ (qualifiedCount != 0 ? "qualifiedCount=" + qualifiedCount
						+ ", " : "")
				+ (disqualifiedCount != 0 ? "disqualifiedCount="
						+ disqualifiedCount + ", " : "")
				+ (rectifyCount != 0 ? "rectifyCount=" + rectifyCount + ", "
						: "")
				+ (disrectifyCount != 0 ? "disrectifyCount=" + disrectifyCount
						+ ", " : "")
				+ (weekInspectedCount != 0 ? "weekInspectedCount="
						+ weekInspectedCount + ", " : "")
				+ (monthInspectedCount != 0 ? "monthInspectedCount="
						+ monthInspectedCount + ", " : "")
				+ (riskAnalyse != null ? "riskAnalyse=" + riskAnalyse + ", "
						: "")
				+ (riskCategory != null ? "riskCategory=" + riskCategory + ", "
						: "")
				+ (tradeAnalyse != null ? "tradeAnalyse=" + tradeAnalyse
						+ ", " : "")
				+ (areaAnalyse != null ? "areaAnalyse=" + areaAnalyse : "")
				+ "]";
	}

}
