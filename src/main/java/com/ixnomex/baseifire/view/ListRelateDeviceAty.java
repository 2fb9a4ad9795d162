/*
 * Lists the devices connected to the unit passed in as the input model, on a single top-guide
 * page. onRequestAdapter builds a ListDeviceAdapter and a ListDeviceConnectedPresenter, fills in
 * the presenter's search from the input model and links the two. The right button opens
 * RelateDeviceAty for that model when the add permission holds.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDeviceConnectedPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListDeviceAdapter;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ListRelateDeviceAty extends ListMultiAbsAty<Device> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.list_device));
    }

    @Override
    protected void onRightBtnClick(View v) {
        // The permission is checked again here, so the click does nothing without the
        // device-modify permission and isEnableModify.
        if (hasAddPermission()){
            RelateDeviceAty.start(this, mInputTModel, RelateDeviceAty.class);
        }
    }

    @Override
    protected boolean hasAddPermission() {
        return SessionProxy.hasPermission(Constant.PermissionBit.DEVICE_MODIFY) && isEnableModify;
    }

    @Override
    protected List<Dict> getTopGuide() {
        ArrayList<Dict> list = new ArrayList<Dict>();
        Dict dict = new Dict();

        dict.setDictId(1);
        dict.setDictName("全部");

        list.add(dict);

        return list;
    }

    /**
     * The initial top and bottom positions come from intent extras and default to 0.
     */
    @Override
    protected int getTopInitPos() {
        return getIntent().getIntExtra("KEY_TOP_INIT_POSITION", 0);
    }

    @Override
    protected int getBottomInitPos() {
        return getIntent().getIntExtra("KEY_BOTTOM_INIT_POSITION", 0);
    }

    @Override
    protected ListAbsAdapter<Device> onRequestAdapter(Dict topViewDict, Dict bottomViewDict) {
        long deviceId;
        // Without an input model, the search id is 0.
        if(mInputTModel != null ){
            deviceId = mInputTModel.getUnitId();
        } else {
            deviceId = 0;
        }

        LogUtil.logd("ListSubDeviceAty subDeviceCount id "+deviceId);
        ListDeviceAdapter listdapter = new ListDeviceAdapter(this, this);
        ListDeviceConnectedPresenter presenter = new ListDeviceConnectedPresenter(this, this, listdapter);
        presenter.setConnectType(1);
        presenter.setSearchId(deviceId);
        if (mInputTModel != null) {
            // Integer division tests the tens digit group, so property 80 through 89 gives search
            // type 1, for example 83 / 10 is 8. Otherwise, any of the three listed unit types
            // gives type 2. Any other model leaves the search type unset.
            if (mInputTModel.getProperty() / 10 == 8) {
                presenter.setSearchType(1);
            } else if(mInputTModel.getUnitTypeId() == Constant.UnitType.UNIT_TYPE_TBG_150
                        || mInputTModel.getUnitTypeId() == Constant.UnitType.UNIT_TYPE_TBG_130
                        || mInputTModel.getUnitTypeId() == Constant.UnitType.UNIT_TYPE_TBG_140){

                presenter.setSearchType(2);
            }
        }

        // The adapter and presenter refer to each other, so the presenter is handed to the adapter
        // before it is returned.
        listdapter.setPresenter(presenter);
        return listdapter;
    }

    @Override
    protected List<Dict> getBottomGuide() {
        return null;
    }
}
