/*
 * Searches alarm events of one type: onCreate picks the title from the alarm type in the intent
 * and builds the event adapter with that type and any preset search text. The right button opens a
 * filter popup, built on first click, in which choosing a level reloads the device list and the
 * confirmed multi-selection of devices becomes the event adapter's search id. Each confirmed
 * filter refreshes the event list and swaps the button icon between its plain and selected images,
 * so the icon shows whether a device filter is in force.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.ListAlarmEventAdapter;
import com.ixnomex.baseifire.view.adapter.ListAlartScreenDeviceAdapter;
import com.ixnomex.baseifire.view.adapter.ListDeviceLevelAdapter;
import com.ixnomex.commom.ScreenCommonPopupWindow;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.utils.StringUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 报警搜索
 */
public class SearchAlarmEventAty extends SearchAbsAty<AlarmEvent> {
    private ListAlarmEventAdapter mAdapter;
    /**
     * Created on the first right-button click and then kept, so the level list, device list and
     * selections built there survive later openings.
     */
    private ScreenCommonPopupWindow mAlertPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Types other than the three named cases, including a missing extra, get the generic alarm
        // search title.
        int type = getIntent().getIntExtra("KEY_ALARM_TYPE_TRANSFER", 4);
        String key = getIntent().getStringExtra("KEY_SEARCH_CONTENT");
        switch (type) {
            case Constant.AlarmType.ALERT:
                setTitle(getString(R.string.search_alert_title)   );
                break;
            case Constant.AlarmType.WARNING:
                setTitle(getString(R.string.search_warning_title)   );
                break;
            case Constant.AlarmType.FAULT:
                setTitle(getString(R.string.search_fault_title)   );
                break;
            default:
                setTitle(getString(R.string.search_alarm_title)   );
                break;
        }
        mAdapter = new ListAlarmEventAdapter(this, this, type, 3);
        mAdapter.setSearchKey(key);
        // The flag is true only when a non-empty search text came with the intent.
        super.setAdapter(mAdapter, !TextUtils.isEmpty(key));
        setRightBtnVisibility(View.VISIBLE);
        setRigtBtnSrcId(R.mipmap.barbtn_screen);
    }

    @Override
    protected void onRightBtnClick(View btnRight) {
        super.onRightBtnClick(btnRight);
        if (mAlertPopup == null){
            mAlertPopup = new ScreenCommonPopupWindow<Dict>(this, this);
            final ListAlartScreenDeviceAdapter mItemAdapter;
            mItemAdapter = new ListAlartScreenDeviceAdapter(this, this);
            mItemAdapter.setClickMode(2);
            mItemAdapter.setOnItemSelectStateChangeListener(new ListAbsSelectAdapter.OnItemSelectStateChangeListener() {
                @Override
                public void onSelectStateChange(int position, boolean state) {
                    // Negative positions carry no item and are ignored.
                    if(position >= 0){
                        Dict device = mItemAdapter.getItem(position);
                        mAlertPopup.dealSelectData(!state, device);
                    }
                }
            });
            ListDeviceLevelAdapter mLevelAdapter = new ListDeviceLevelAdapter(this, this);
            mLevelAdapter.load();
            mLevelAdapter.setItemClickListener(new ListAbsAdapter.OnItemClickListener<Dict>() {
                @Override
                public void onItemClick(ListAbsAdapter<Dict> adapter, Dict data, DtlAbsTransferAty.OnDtlDataChangeListener<Dict> listener) {
                    if(data == null || mItemAdapter == null){
                        return;
                    }
                    // Picking a level narrows the device list to that level's dict id and reloads
                    // it; a null entry is ignored.
                    mItemAdapter.setLevelId(data.getDictId());
                    mItemAdapter.refresh();
                }
            });
            mAlertPopup.setTypeAdapter(mLevelAdapter);
            mAlertPopup.refreshType();
            mAlertPopup.setItemAdapter(mItemAdapter);
            mAlertPopup.setMultiListener(new ScreenCommonPopupWindow.OnListMultiSelectListener() {
                @Override
                public void onListMultiSelect(HashMap hashMap) {
                    // The selected devices come back under this key; a missing or empty list means
                    // the filter was cleared.
                    List<Dict> items = (List) hashMap.get("KEY_SELECT_MULIT_MODE");
                    if (items != null && items.size() > 0) {
                        // Joins the dict ids of the chosen devices, e.g. ids 3 and 7 become one
                        // string built from "3" and "7", which is used as the event search id.
                        mAdapter.setSearchId(StringUtil.mergeItems(items, new StringUtil.IStringPicker<Dict>() {
                            @Override
                            public String getString(Dict object) {
                                return object.getDictId() + "";
                            }
                        }));
                        mAdapter.refresh();
                        setRigtBtnSrcId(R.mipmap.barbtn_screen_select);
                    } else {
                        // Clearing the search id drops the device filter before the list reloads.
                        mAdapter.setSearchId(null);
                        mAdapter.refresh();
                        setRigtBtnSrcId(R.mipmap.barbtn_screen);
                    }
                }
            });
        }
        mAlertPopup.showAsDropDown(btnRight);   
    }

    @Override
    protected boolean autoShowKeyboard() {
        // The keyboard opens only when no search text was handed in; with preset text it stays
        // closed.
        return TextUtils.isEmpty(getIntent().getStringExtra("KEY_SEARCH_CONTENT"));
    }

    @Override
    protected String hintString() {
        return getString(R.string.search_device_hint);
    }

    @Override
    protected boolean autoLoadData() {
        return false;
    }

    @Override
    protected boolean autoshowInputBox() {
        return true;
    }
}
