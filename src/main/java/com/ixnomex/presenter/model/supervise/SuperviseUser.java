/*
 * Read-only holder of a person's name, agency name and mobile. The class has no setters, so its
 * fields stay null unless something outside it fills them.
 */
package com.ixnomex.presenter.model.supervise;

import com.ixnomex.presenter.model.BaseModel;

/**
 * One supervision inspector: name, agency and mobile.
 */
public class SuperviseUser extends BaseModel {
    private String name;
    private String agencyName;
    private String mobile;

    public String getName() {
        return name;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getMobile() {
        return mobile;
    }
}
