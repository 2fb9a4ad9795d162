/*
 * Shows a searchable list of monitors and opens the monitor detail screen, either to create a new
 * monitor or to view an existing one. onCreate builds the adapter and seeds it with the agency of
 * the input model when one was passed. onRightBtnClick passes this activity to DtlMonitorAty as
 * the change listener, while onItemClick passes on the listener it was given.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListMonitorAdapter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Monitor;

public class ListMonitorAty extends SearchAbsAty<Monitor> {

    private ListMonitorAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The monitor type comes from getArgument(0, 2) and is fixed for the life of the adapter
        // built below.
        final int monitorType = getArgument(0, 2);
        // With an input model, its agency id and name are copied into a fresh Agency for the
        // adapter; without one, the adapter gets null.
        if(mInputTModel != null) {
            Agency agency = new Agency();
            agency.setAgencyId(mInputTModel.getAgencyId());
            agency.setAgencyName(mInputTModel.getAgencyName());
            mAdapter = new ListMonitorAdapter(this, this, monitorType, agency);
        } else {
            mAdapter = new ListMonitorAdapter(this, this, monitorType, null);
        }
        super.setAdapter(mAdapter);
        setTitle(getString(R.string.list_monitor));
    }

    @Override
    protected boolean hasAddPermission() {
        // Adding needs both the agency-modify permission bit and the screen's own isEnableModify
        // flag.
        return SessionProxy.hasPermission(Constant.PermissionBit.AGENCY_MODIFY) && isEnableModify;
    }

    @Override
    protected void onRightBtnClick(View v) {
        Agency agency = mAdapter.getCurrentAgency();
        Monitor monitor = new Monitor();
        // The new monitor takes its agency and leaf flag from the input model when there is one,
        // otherwise the agency currently held by the adapter.
        if(mInputTModel != null) {
            monitor.setAgencyId(mInputTModel.getAgencyId());
            monitor.setAgencyName(mInputTModel.getAgencyName());
            monitor.setLeaf(mInputTModel.isLeaf());
        } else {
            monitor.setAgencyId(agency.getAgencyId());
            monitor.setAgencyName(agency.getAgencyName());
        }
        DtlMonitorAty.start(this, true, monitor, this, DtlMonitorAty.class);
    }

    @Override
    protected void onItemClick(Monitor item, DtlAbsTransferAty.OnDtlDataChangeListener<Monitor> listener) {
        DtlMonitorAty.start(this, false, item, listener, isEnableModify, DtlMonitorAty.class);
    }
}
