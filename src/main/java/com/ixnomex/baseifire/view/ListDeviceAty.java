/*
 * Device list with four top tabs and no bottom tabs, starting on the tab chosen at launch. Each
 * tab's dict id goes to ListDeviceAdapter, the add button opens DtlDeviceAty in add mode, and
 * search opens SearchDeviceAty.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListDeviceAdapter;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.Dict;

import java.util.ArrayList;
import java.util.List;

public class ListDeviceAty extends ListMultiAbsAty<Device> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.list_device));
        super.setSearchEnable(true);
    }

    private DtlAbsTransferAty.OnDtlDataChangeListener<Device> mDtlDataChangeListener = new DtlAbsTransferAty.OnDtlDataChangeListener<Device>() {
        @Override
        public void onDataAdd(Device data) {
        }

        @Override
        public void onDataChanged(Device data) {

        }
    };

    @Override
    protected void onRightBtnClick(View view) {
        // Add mode with no existing device.
        DtlDeviceAty.start(this,true,null,mDtlDataChangeListener,DtlDeviceAty.class);
    }

    @Override
    protected void onSearchBtnClick(View view) {
        startActivity(new Intent(this, SearchDeviceAty.class));
    }

    @Override
    protected boolean hasAddPermission() {
        // Requires both the DEVICE_MODIFY permission and the screen's modify flag.
        return SessionProxy.hasPermission(Constant.PermissionBit.DEVICE_MODIFY) && isEnableModify;
    }

    @Override
    protected List<Dict> getTopGuide() {
        List<Dict> topGuide = new ArrayList<>();
        Dict guide = new Dict();
        // Tab ids run from 2 to 5 for host, warning, alert and link. The adapter receives the id,
        // not the tab position.
        guide.setDictId(2);
        guide.setDictName(getString(R.string.guide_device_host));
        topGuide.add(guide);

        guide = new Dict();
        guide.setDictId(3);
        guide.setDictName(getString(R.string.guide_device_warning));
        topGuide.add(guide);

        guide = new Dict();
        guide.setDictId(4);
        guide.setDictName(getString(R.string.guide_device_alert));
        topGuide.add(guide);

        guide = new Dict();
        guide.setDictId(5);
        guide.setDictName(getString(R.string.guide_device_link));
        topGuide.add(guide);
        return topGuide;
    }

    @Override
    protected List<Dict> getBottomGuide() {
        // No bottom tabs are supplied, and onRequestAdapter ignores its bottom argument.
        return null;
    }

    @Override
    protected int getTopInitPos() {
        // Index into the top tab list above; the default 0 is the host tab.
        return getIntent().getIntExtra("KEY_TOP_INIT_POSITION", 0);
    }

    @Override
    protected int getBottomInitPos() {
        return getIntent().getIntExtra("KEY_BOTTOM_INIT_POSITION",0);
    }

    @Override
    protected ListAbsAdapter<Device> onRequestAdapter(Dict topPos, Dict bottomPos) {
        // Only the top tab's id varies; the last argument is always 1.
        return new ListDeviceAdapter(this,this,topPos.getDictId(), 1);
    }
}
