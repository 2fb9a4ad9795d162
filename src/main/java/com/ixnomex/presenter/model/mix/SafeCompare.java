/*
 * Pairs one agency name with its SafeData so that agencies can be shown side by side.
 */
package com.ixnomex.presenter.model.mix;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.SafeData;

/**
 * Safety data of one agency, for comparing agencies.
 */
public class SafeCompare extends BaseModel {
    private long agencyId;
    private String agencyName;
    /**
     * Null until setSafeData is called; the getter returns that same object, not a copy.
     */
    private SafeData safeData;

    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public SafeData getSafeData() {
        return safeData;
    }

    public void setSafeData(SafeData safeData) {
        this.safeData = safeData;
    }
}
