/*
 * Mutable holder that groups a current SafeData snapshot, alarm weight and alarm count objects,
 * and a list of SafeData entries. Every value is stored and returned by reference through plain
 * accessors, and nothing is computed here.
 */
package com.ixnomex.presenter.model.mix;

import com.ixnomex.presenter.model.AlarmsCount;
import com.ixnomex.presenter.model.AlarmsWeight;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.SafeData;

import java.util.List;

public class SafeDetail extends BaseModel {
	private SafeData safeData;

	private AlarmsWeight alarmsWeight;

	private AlarmsCount alarms;

	/**
	 * Uses the same SafeData type as the single safeData field, but the class keeps the two
	 * separate and never copies one into the other.
	 */
	private List<SafeData> safeHistory;

	public SafeData getSafeData() {
		return safeData;
	}

	public void setSafeData(SafeData safeData) {
		this.safeData = safeData;
	}

	public AlarmsCount getAlarms() {
		return alarms;
	}

	public void setAlarms(AlarmsCount alarms) {
		this.alarms = alarms;
	}

	public AlarmsWeight getAlarmsWeight() {
		return alarmsWeight;
	}

	public void setAlarmsWeight(AlarmsWeight alarmsWeight) {
		this.alarmsWeight = alarmsWeight;
	}

	public List<SafeData> getSafeHistory() {
		return safeHistory;
	}

	public void setSafeHistory(List<SafeData> safeHistory) {
		this.safeHistory = safeHistory;
	}
}
