/*
 * Selectable list of PlanAgency rows, loaded by a ListInspectAgencyPresenter built from the plan
 * id and start type. A row is shown checked and locked when its agency id matches any agency in
 * the external list, and clicking a row does nothing. The presenter setters cast getPresenter, so
 * they rely on the constructor's presenter still being in place.
 */
package com.ixnomex.baseifire.view.adapter.plan;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.plan.ListInspectAgencyPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.PlanAgency;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListAddInspectAgencyAdapter extends ListAbsAddAdapter<PlanAgency> {


    public ListAddInspectAgencyAdapter(Context context, OnLoadDataListener listener, long planId, int startType) {
        super(context, listener);
        super.setPresenter(new ListInspectAgencyPresenter(context, listener, this, planId, startType));
    }

    /**
     * Same as the other constructor, but also turns on the range name shown as each row's
     * property.
     */
    public ListAddInspectAgencyAdapter(Context context, OnLoadDataListener listener, long planId, int startType, boolean property) {
        super(context, listener);
        super.setPresenter(new ListInspectAgencyPresenter(context, listener, this, planId, startType));
        setProperty(property);
    }

    @Override
    protected int getModelIcon(PlanAgency data) {
        // Agency type 1 gets the key-agency icon; any other type gets the general icon.
        return data.getAgencyType() == 1 ? R.mipmap.icon_agency_key : R.mipmap.icon_agency_general;
    }

    @Override
    protected String getName(PlanAgency data) {
        return data.getAgencyName();
    }

    @Override
    protected String getProperty(PlanAgency data) {
        return data.getRangeName();
    }

    @Override
    public int isExternalSelectModel(PlanAgency data) {
        if (mExtenalSelectedModel == null || mExtenalSelectedModel.isEmpty()) {
            return SELECT_ENABLE;
        }
        for (Agency agency : mExtenalSelectedModel) {
            if (agency.getAgencyId() == data.getAgencyId()) {
                return SELECT_ADD_NOT_ENABLE;
            }
        }
        return SELECT_ENABLE;
    }

    @Override
    protected boolean isSameId(PlanAgency d1, PlanAgency d2) {
        // Two rows count as the same item when their agency ids are equal.
        return d1.getAgencyId() == d2.getAgencyId();
    }

    @Override
    protected void getOnItemClick(PlanAgency data, DtlAbsTransferAty.OnDtlDataChangeListener<PlanAgency> listener) {

    }

    public void setPlanCount(int planCount) {
        ((ListInspectAgencyPresenter) super.getPresenter()).setAgencyCount(planCount);
    }

    public void setSearchParams(String searchParams) {
        ((ListInspectAgencyPresenter) super.getPresenter()).setSearchParams(searchParams);
    }
}
