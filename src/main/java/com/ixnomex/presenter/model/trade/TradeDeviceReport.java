/*
 * Holds a device analysis report: the total device count as a String and a list of ChartData
 * entries, with plain accessors and a toString that prints both.
 */
package com.ixnomex.presenter.model.trade;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.ChartData;

import java.util.List;

//设备分析报告
public class TradeDeviceReport extends BaseModel {
	private String deviceCountStr;//总设备数
	
	private List<ChartData> devideAnalyse;

	public String getDeviceCountStr() {
		return deviceCountStr;
	}

	public void setDeviceCountStr(String deviceCountStr) {
		this.deviceCountStr = deviceCountStr;
	}

	public List<ChartData> getDevideAnalyse() {
		return devideAnalyse;
	}

	/**
	 * Stores the given list reference directly, so later changes to that list show up here.
	 */
	public void setDevideAnalyse(List<ChartData> devideAnalyse) {
		this.devideAnalyse = devideAnalyse;
	}

	@Override
	public String toString() {
		return "TradeDeviceReport [deviceCountStr=" + deviceCountStr + ", devideAnalyse=" + devideAnalyse + "]";
	}
	

}
