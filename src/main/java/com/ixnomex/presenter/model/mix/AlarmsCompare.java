/*
 * Pairs one agency name with its AlarmsCount so that agencies can be shown side by side.
 */
package com.ixnomex.presenter.model.mix;

import com.ixnomex.presenter.model.AlarmsCount;
import com.ixnomex.presenter.model.BaseModel;

/**
 * Alarm counts of one agency, for comparing agencies.
 */
public class AlarmsCompare extends BaseModel {
    private long agencyId;
    private String agencyName;
    /**
     * Null until setAlarmsCount is called; the getter returns the stored object itself, so changes
     * made through it show here.
     */
    private AlarmsCount alarmsCount;

    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public AlarmsCount getAlarmsCount() {
        return alarmsCount;
    }

    public void setAlarmsCount(AlarmsCount alarmsCount) {
        this.alarmsCount = alarmsCount;
    }
}
