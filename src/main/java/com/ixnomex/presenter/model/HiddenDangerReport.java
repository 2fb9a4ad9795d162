/*
 * Carries a summary for one reporting period, bounded by start and end date strings. It holds
 * overall, accepted and finished counts plus two lists of chart points for handling status and
 * risk breakdown.
 */
package com.ixnomex.presenter.model;

import java.util.List;

public class HiddenDangerReport extends BaseModel {
	private String startDate;
	private String endDate;
	private int dangerCount;
	private int acceptCount;
	private int finishCount;
	
	/**
	 * Both lists are stored by reference and stay null until set.
	 */
	private List<ChartData> handleStatus;
	private List<ChartData> riskAnalyse;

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

	public int getDangerCount() {
		return dangerCount;
	}

	public void setDangerCount(int dangerCount) {
		this.dangerCount = dangerCount;
	}

	public int getAcceptCount() {
		return acceptCount;
	}

	public void setAcceptCount(int acceptCount) {
		this.acceptCount = acceptCount;
	}

	public int getFinishCount() {
		return finishCount;
	}

	public void setFinishCount(int finishCount) {
		this.finishCount = finishCount;
	}

	public List<ChartData> getHandleStatus() {
		return handleStatus;
	}

	public void setHandleStatus(List<ChartData> handleStatus) {
		this.handleStatus = handleStatus;
	}

	public List<ChartData> getRiskAnalyse() {
		return riskAnalyse;
	}

	public void setRiskAnalyse(List<ChartData> riskAnalyse) {
		this.riskAnalyse = riskAnalyse;
	}

	/**
	 * Builds a one-line dump of every field. Null lists print as null, and set lists print through
	 * their own toString.
	 */
	@Override
	public String toString() {
		return "HiddenDangerkReport [startDate=" + startDate + ", endDate="
				+ endDate + ", dangerCount=" + dangerCount + ", acceptCount="
				+ acceptCount + ", finishCount=" + finishCount
				+ ", handleStatus=" + handleStatus + ", riskAnalyse="
				+ riskAnalyse + "]";
	}

}
