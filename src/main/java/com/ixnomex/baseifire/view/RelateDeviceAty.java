/*
 * Lets the user choose devices to link to the unit passed in as mInputTModel, using a searchable
 * multi-select list from ListSingleAbsAty. The list's ListDeviceConnectedPresenter is set up from
 * the unit's id, property and unit type, and the header shows the unit's user code, a description
 * by link type and the number of devices selected. After a confirm dialog, save either sends one
 * RelateCameraPresenter request per device, when property/10 is 8, and counts successes until all
 * are done, or sends one RelateDevicePresenter request with all ids; full success closes the
 * screen.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDeviceConnectedPresenter;
import com.ixnomex.baseifire.presenter.RelateCameraPresenter;
import com.ixnomex.baseifire.presenter.RelateDevicePresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.ListDeviceAdapter;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.List;

public class RelateDeviceAty extends ListSingleAbsAty<Device> {

    /**
     * mUsercode shows the selected count, and later the linking progress, not a user code.
     */
    private TextView mDtuId, mUsercode,mDtuDes;
    private long dtuUnitId;
    private ListDeviceAdapter mDeviceAdapter;
    private int wantBindCount;//期望绑定设备的数量
    private int succbindCount;//实际绑定成功设备的数量

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_relate_detail);
        enableSearch(getString(R.string.search_device_hint));
        setRigtBtnSrcId(R.mipmap.barbtn_save);
        setRightBtnVisibility(View.VISIBLE);

        View headerView = View.inflate(this, R.layout.aty_relate_device, null);
        mHeaderLayout.addView(headerView);
        mHeaderLayout.setVisibility(View.VISIBLE);
        mDtuDes = (TextView) headerView.findViewById(R.id.relate_detail_dtu_des);
        mDtuId = (TextView) headerView.findViewById(R.id.relate_detail_dtu_id);
        mUsercode = (TextView) headerView.findViewById(R.id.relate_detail_usercode);

        mDeviceAdapter = new ListDeviceAdapter(this, this);
        mDeviceAdapter.setClickMode(2);
        mDeviceAdapter.setOnItemSelectStateChangeListener(mOnItemSelectStateChangeListener);
        super.setAdapter(mDeviceAdapter);

        if (mInputTModel != null) {
            dtuUnitId = mInputTModel.getUnitId();
            mDtuId.setText(mInputTModel.getUserCode());
            // Link type 1 and 2 have their own descriptions; any other value gets the device one.
            if (mInputTModel.getLinkType() == 1) {
                mDtuDes.setText(R.string.relate_detail_dtu);
            } else if (mInputTModel.getLinkType() == 2) {
                mDtuDes.setText(R.string.sub_detail_dtu);
            } else {
                mDtuDes.setText(R.string.sub_detail_device);
            }
            ListDeviceConnectedPresenter presenter = new ListDeviceConnectedPresenter(this, this, mDeviceAdapter);
            presenter.setConnectType(2);
            presenter.setSearchId(mInputTModel.getUnitId());
            if (mInputTModel != null) {
                // Integer division picks properties 80 to 89; the same test sends the save to the
                // camera path in setRelateDevices.
                if (mInputTModel.getProperty() / 10 == 8) {
                    presenter.setSearchType(1);
                } else if (mInputTModel.getUnitTypeId() == Constant.UnitType.UNIT_TYPE_TBG_150 || mInputTModel.getUnitTypeId() == Constant.UnitType.UNIT_TYPE_TBG_130 || mInputTModel.getUnitTypeId() == Constant.UnitType.UNIT_TYPE_TBG_140) {
                    presenter.setSearchType(2);
                }
            }
            mDeviceAdapter.setPresenter(presenter);
        }
        // Loads the list whether or not a presenter was set above.
        mDeviceAdapter.refresh();
    }

    ListAbsSelectAdapter.OnItemSelectStateChangeListener mOnItemSelectStateChangeListener = new ListAbsSelectAdapter.OnItemSelectStateChangeListener() {
        @Override
        public void onSelectStateChange(int position, boolean isChecked) {
           // Shows how many devices are selected after each change.
           mUsercode.setText(mDeviceAdapter.getSelectData().size() + "");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogHelper.removeDialog(this);
    }

    @Override
    protected void onRightBtnClick(View view) {
        // The expected count is fixed when the dialog opens; the success counter is reset only on
        // confirm.
        wantBindCount = mDeviceAdapter.getSelectData().size();
        DialogHelper.showDialog(this, String.format(getString(R.string.bind_device_add_confirm), wantBindCount), null, new DialogHelper.DialogSuccessListener() {
            @Override
            public void onDialogConfirm() {
                succbindCount = 0;
                setRelateDevices();
            }
        });
    }

    private void setRelateDevices() {
        List<Device> deviceList = mDeviceAdapter.getSelectData();
        // Nothing is sent for an empty selection or a missing unit.
        if (deviceList.isEmpty() || mInputTModel == null) {
            return;
        }
        Log.e("TAG", "setRelateDevices: " );
        if (mInputTModel.getProperty() / 10 == 8) {
            saveRelateCamera(deviceList);
        } else {
            saveRelateDevice(deviceList);
        }
    }

    private void checkCount() {
        // Called once per successful camera link; with 3 wanted, the header shows ":1/3" and then
        // ":2/3", and the third success shows a toast and closes. A failed request never counts,
        // so the screen stays open.
        succbindCount += 1;
        if (wantBindCount == succbindCount) {
            ToastUtil.showToast(this, getString(R.string.check_bind_qr_code_success));
            finish();
        }else {
            mUsercode.setText(getString(R.string.check_bind_qr_code_success)+ ":" + succbindCount + "/" +wantBindCount);
        }
    }

    /**
     * One request per device; each success removes that device from the selection, so saving again
     * sends only the devices not yet linked.
     */
    private void saveRelateCamera(List<Device> deviceList) {
        for (Device device: deviceList) {
            RelateCameraPresenter presenter = new RelateCameraPresenter(this, this, new OnGetDataListener() {
                @Override public void onSuccess(String msg, Object obj) {
                    mDeviceAdapter.getSelectData().remove(device);
                    mDeviceAdapter.notifyDataSetChanged();
                    checkCount();
                }
            });
            presenter.setIpcUnitId(dtuUnitId);
            presenter.setRelateId(device.getUnitId());
            presenter.startTask();
        }
    }

    /**
     * One request for all devices; their unit ids are joined by StringUtil.mergeItems, and success
     * shows a toast and closes.
     */
    private void saveRelateDevice(List<Device> deviceList) {
        RelateDevicePresenter presenter = new RelateDevicePresenter(this, this, new OnGetDataListener() {
            @Override public void onSuccess(String msg, Object obj) {
                ToastUtil.showToast(RelateDeviceAty.this, getString(R.string.check_bind_qr_code_success));
                finish();
            }
        });
        presenter.setUnitId(dtuUnitId);
        presenter.setRelateIds(StringUtil.mergeItems(deviceList, new StringUtil.IStringPicker<Device>() {
            @Override public String getString(Device entity) {
                return Long.toString(entity.getUnitId());
            }
        }));
        presenter.startTask();
    }
}
