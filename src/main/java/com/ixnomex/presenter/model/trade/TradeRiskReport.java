/*
 * Holds a risk analysis report: the total and serious risk counts as ints, plus two ChartData
 * lists, one by risk level and one by risk source, with plain accessors and a toString that prints
 * all four.
 */
package com.ixnomex.presenter.model.trade;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.ChartData;

import java.util.List;

//风险分析报告
public class TradeRiskReport extends BaseModel {
	private int riskCount;//风险数
	
	private int seriousRiskCount;//重大风险点
	
	/**
	 * The setters store the given list references without copying, and each list stays null until
	 * set, which toString prints as null.
	 */
	private List<ChartData> riskLevelAnalyse;
	
	private List<ChartData> riskSourceAnalyse;

	

	public int getRiskCount() {
		return riskCount;
	}

	public void setRiskCount(int riskCount) {
		this.riskCount = riskCount;
	}

	public int getSeriousRiskCount() {
		return seriousRiskCount;
	}

	public void setSeriousRiskCount(int seriousRiskCount) {
		this.seriousRiskCount = seriousRiskCount;
	}

	public List<ChartData> getRiskLevelAnalyse() {
		return riskLevelAnalyse;
	}

	public void setRiskLevelAnalyse(List<ChartData> riskLevelAnalyse) {
		this.riskLevelAnalyse = riskLevelAnalyse;
	}

	public List<ChartData> getRiskSourceAnalyse() {
		return riskSourceAnalyse;
	}

	public void setRiskSourceAnalyse(List<ChartData> riskSourceAnalyse) {
		this.riskSourceAnalyse = riskSourceAnalyse;
	}

	@Override
	public String toString() {
		return "TradeRiskReport [riskCount=" + riskCount + ", seriousRiskCount=" + seriousRiskCount
				+ ", riskLevelAnalyse=" + riskLevelAnalyse + ", riskSourceAnalyse=" + riskSourceAnalyse + "]";
	}


}
