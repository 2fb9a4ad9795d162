/*
 * Lists the devices under a record, or the devices related to it, chosen from the input model's
 * property. onInitParams sets the subtype, the right button opens the matching add screen when
 * permitted, and onRequestAdapter builds a device adapter whose presenter searches by the input
 * model's unit id with a search type derived from the subtype.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListSubDevicePresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListDeviceAdapter;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.Dict;

import java.util.ArrayList;
import java.util.List;

/**
 * describe: 展示档案下级设备或关联设备<br/>
 * dependent: {@link ListSubDevicePresenter}<br/>
 */
public class ListSubDeviceAty extends ListMultiAbsAty<Device> {

    private final static int TYPE_SUB_DEVICE  = 1;
    private final static int TYPE_SUB_RELATE = 2;

    private int mSubType = TYPE_SUB_DEVICE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.list_device));
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        super.onInitParams(savedInstanceState);
        if (mInputTModel != null) {
            // Integer division keeps only the tens digit: property 85 gives 8 and selects related
            // devices, while 47 gives 4 and selects sub-devices.
            int property = mInputTModel.getProperty() / 10;
            mSubType = property == 8 ? TYPE_SUB_RELATE : TYPE_SUB_DEVICE;
        } else {
            mSubType = TYPE_SUB_DEVICE;
        }
    }

    @Override
    protected void onRightBtnClick(View view) {
        // Without add permission the button does nothing.
        if (!hasAddPermission()) {
            return;
        }
        switch (mSubType) {
            case TYPE_SUB_DEVICE:
                DtlSubDeviceAty.start(this, mInputTModel, DtlSubDeviceAty.class);
            break;
            case TYPE_SUB_RELATE:
                RelateDeviceAty.start(this, mInputTModel, RelateDeviceAty.class);
            break;
            default:
            break;
        }
    }

    @Override
    protected boolean hasAddPermission() {
        // Needs both the device-modify permission bit and isEnableModify.
        return SessionProxy.hasPermission(Constant.PermissionBit.DEVICE_MODIFY) && isEnableModify;
    }

    @Override
    protected List<Dict> getTopGuide() {
        // A single top tab with id 1, labelled with the total string.
        ArrayList<Dict> ret = new ArrayList<Dict>();
        Dict guide = new Dict();
        guide.setDictId(1);
        guide.setDictName(getString(R.string.total));
        ret.add(guide);
        return ret;
    }

    @Override
    protected List<Dict> getBottomGuide() {
        return null;
    }

    @Override
    protected int getTopInitPos() {
        // Both initial positions come from the starting intent and default to 0.
        return getIntent().getIntExtra("KEY_TOP_INIT_POSITION", 0);
    }

    @Override
    protected int getBottomInitPos() {
        return getIntent().getIntExtra("KEY_BOTTOM_INIT_POSITION", 0);
    }

    @Override
    protected ListAbsAdapter<Device> onRequestAdapter(Dict menu, Dict type) {
        // Falls back to 0 when no input model was passed.
        long searchId = mInputTModel != null ?  mInputTModel.getUnitId() : 0;
        // Related devices use search type 6, sub-devices 4.
        int searchType = (mSubType == TYPE_SUB_RELATE) ? 6 : 4;
        ListDeviceAdapter adapter = new ListDeviceAdapter(this, this);
        // The adapter and its presenter refer to each other; the presenter's setters chain,
        // returning it for setPresenter.
        adapter.setPresenter(new ListSubDevicePresenter(this, this, adapter).setSearchType(searchType).setSearchId(searchId));
        return adapter;
    }
}
