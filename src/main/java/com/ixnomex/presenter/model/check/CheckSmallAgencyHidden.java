package com.ixnomex.presenter.model.check;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.ChartData;

import java.util.List;

/**
 * Hidden danger statistics of the small agencies, as chart slices.
 */
public class CheckSmallAgencyHidden extends BaseModel {
    private List<ChartData> dangerList;

    public List<ChartData> getDangerList() {
        return dangerList;
    }
}
