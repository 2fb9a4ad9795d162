/*
 * Lists the user's bound devices and lets them add or remove bindings. The add button opens
 * BindDeviceAty for a result, and the list reloads when it comes back with RESULT_OK. A long press
 * on a row asks for confirmation, deletes the device through DelDevicePresenter and drops the row
 * from the adapter on success. The delete presenter is created on first use and reused for later
 * presses.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.AddDevicePresenter;
import com.ixnomex.baseifire.presenter.DelDevicePresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListDeviceAdapter;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.view.OnGetDataListener;

public class ListBindDeviceAty extends ListSingleAbsAty<Device> implements ListAbsAdapter.OnItemLongClickListener<Device> {

    private ListDeviceAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.list_device));
        // The adapter is kept in a field because the result and delete callbacks refresh it or
        // remove rows from it.
        mAdapter = new ListDeviceAdapter(this,this, 1, 1 , 2);
        super.setAdapter(mAdapter);
        mAdapter.setItemLongClickListener(this);
    }

    @Override
    protected void onRightBtnClick(View view) {
        Intent intent = new Intent(this, BindDeviceAty.class);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onSearchBtnClick(View view) {
        startActivity(new Intent(this, SearchDeviceAty.class));
    }

    @Override
    protected boolean hasAddPermission() {
        // Adding depends only on isEnableModify, with no permission bit check.
        return isEnableModify;
    }

    private AddDevicePresenter mAddPresenter;

    private void bindDevice(String usercode){
        if(TextUtils.isEmpty(usercode)){
            return;
        }
        if(mAddPresenter == null){
            mAddPresenter = new AddDevicePresenter(this, this, addCallback);
        }
        mAddPresenter.setUsercode(usercode);
        mAddPresenter.add();
    }

    private OnGetDataListener<Long> addCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long data) {
            showError(msg, -100);
            mAdapter.refresh();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted; only a RESULT_OK outcome triggers a reload.
        if(resultCode == Activity.RESULT_OK){
            mAdapter.refresh();
        }
    }

    private DelDevicePresenter mDelPresenter;

    @Override
    public void onItemLongClick(ListAbsAdapter<Device> adapter, final Device data, DtlAbsTransferAty.OnDtlDataChangeListener<Device> listener) {
        if(mDelPresenter == null){
            // The presenter gets no default callback. Each delete passes its own listener so it
            // can capture the pressed item.
            mDelPresenter = new DelDevicePresenter(this, this, null);
        }
        DialogHelper.DialogListener dlgListener = new DialogHelper.DialogListener() {
            @Override
            public void onDialogConfirm() {
                // The device's unit id is sent as the usercode string. It is set just before each
                // delete because the presenter is shared across long presses.
                mDelPresenter.setUsercode(Long.toString(data.getUnitId()));
                mDelPresenter.delete(new OnGetDataListener<Long>() {
                    @Override
                    public void onSuccess(String msg, Long id) {
                        showError(msg, -100);
                        // Removes only the pressed row locally instead of reloading the whole
                        // list.
                        mAdapter.remove(data);
                    }
                });
            }

            @Override
            public void onDialogCancel() {

            }

            @Override
            public void onDialogDismiss() {

            }
        };
        showDailog(getString(R.string.del_device),null,dlgListener);
    }

    @Override
    protected int customTheme() {
        return R.style.AppTheme_not_hide_keyboard;
    }
}
