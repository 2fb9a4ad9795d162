/*
 * Mutable holder for two ChartData series, general and serious, with a toString that prints only
 * the series that are set.
 */
package com.ixnomex.presenter.model.mix;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.ChartData;

import java.util.List;

public class RiskAnalyse extends BaseModel {
	private List<ChartData> generalRisk;
	private List<ChartData> seriousRisk;

	public List<ChartData> getGeneralRisk() {
		return generalRisk;
	}

	public void setGeneralRisk(List<ChartData> generalRisk) {
		this.generalRisk = generalRisk;
	}

	public List<ChartData> getSeriousRisk() {
		return seriousRisk;
	}

	public void setSeriousRisk(List<ChartData> seriousRisk) {
		this.seriousRisk = seriousRisk;
	}

	@Override
	public String toString() {
		// A null list is left out: with both null the result is "RiskAnalyse []". With only
		// generalRisk set, the trailing ", " remains, as in "RiskAnalyse [generalRisk=[], ]" for
		// an empty list.
		return "RiskAnalyse ["
				+ (generalRisk != null ? "generalRisk=" + generalRisk + ", "
						: "")
				+ (seriousRisk != null ? "seriousRisk=" + seriousRisk : "")
				+ "]";
	}

}
