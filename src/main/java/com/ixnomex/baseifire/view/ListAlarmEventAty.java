/*
 * Shows alarm events in a multi-page list. The intent's top position picks its single top page,
 * and its bottom guide has entries with ids 1 and 2. For each pair, onRequestAdapter builds a
 * ListAlarmEventAdapter from the top dict id and the bottom id, plus the agency when the intent
 * names one. getTopGuide also records the alarm type and title, and the search button later
 * forwards that type to SearchAlarmEventAty. The right button opens a filter popup built on first
 * use: its level list narrows its item list, and its multi-select result becomes the current
 * adapter's search id.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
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
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListAlarmEventAty extends ListMultiAbsAty<AlarmEvent> 
{
    public static final String AGENCY_ID = "agencyId";
    public static final String AGENCY_NAME="agencyName";
    public static final String KEY_BACK_TO_HOME = "KEY_BACK_TO_HOME";

    protected long agencyId;
    protected String agencyName;

    /**
     * Defaults to true, so unless the launching intent sets KEY_BACK_TO_HOME to false, leaving
     * this screen starts MainAty.
     */
    private boolean isBack2Home = true;

    private int mAlarmType;
    private ScreenCommonPopupWindow<Dict> mAlertPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setSearchEnable(true);
        isBack2Home = getIntent().getBooleanExtra(KEY_BACK_TO_HOME, true);
        agencyId = getIntent().getLongExtra(AGENCY_ID, 0);
        agencyName = getIntent().getStringExtra(AGENCY_NAME);

        setRightBtnVisibility(View.VISIBLE);
        setRigtBtnSrcId(R.mipmap.barbtn_screen);
    }

    @Override
    protected void onRightBtnClick(View v) {
        super.onRightBtnClick(v);

        // The popup and its two adapters are built on the first tap only; later taps reuse the
        // same popup.
        if(null == mAlertPopup) {
            mAlertPopup = new ScreenCommonPopupWindow<Dict>(this, this);
            final ListAlartScreenDeviceAdapter mItemAdapter = new ListAlartScreenDeviceAdapter(this, this);
            mItemAdapter.setClickMode(2);
            mItemAdapter.setOnItemSelectStateChangeListener(new ListAbsSelectAdapter.OnItemSelectStateChangeListener() {
                @Override
                public void onSelectStateChange(int pos, boolean lastSelectState) {
                    // Negative positions are ignored. Otherwise the item's new state is the
                    // inverse of lastSelectState, and the popup records it.
                    if(pos >= 0) {
                        Dict item = mItemAdapter.getItem(pos);
                        mAlertPopup.dealSelectData(!lastSelectState, item);
                    }
                }
            });

            ListDeviceLevelAdapter mTypeAdapter = new ListDeviceLevelAdapter(this, this);
            mTypeAdapter.load();
            mTypeAdapter.setItemClickListener(new ListAbsAdapter.OnItemClickListener<Dict>() {
                @Override
                public void onItemClick(ListAbsAdapter<Dict> dictListAbsAdapter, Dict dict,
                                        DtlAbsTransferAty.OnDtlDataChangeListener<Dict> listener) {
                    // Choosing a level reloads the item list for that level id; a null dict is
                    // ignored.
                    if (dict != null && null != mItemAdapter) {
                        mItemAdapter.setLevelId(dict.getDictId());
                        mItemAdapter.refresh();
                    }
                }
            });

            mAlertPopup.setTypeAdapter(mTypeAdapter);
            mAlertPopup.refreshType();
            mAlertPopup.setItemAdapter(mItemAdapter);

            mAlertPopup.setMultiListener(new ScreenCommonPopupWindow.OnListMultiSelectListener() {
                @Override
                public void onListMultiSelect(HashMap resultMap) {
                    @SuppressWarnings("unchecked")
					List<Dict> selectDevices = (List<Dict>) resultMap.get("KEY_SELECT_MULIT_MODE");
                    // The cast holds because onRequestAdapter in this class only returns
                    // ListAlarmEventAdapter.
                    ListAlarmEventAdapter adapter = (ListAlarmEventAdapter) getCurrentAdapter();
                    if (selectDevices != null && selectDevices.size() > 0) {

                        // The filter sent to the adapter joins the selected dict ids, not their
                        // names, and the icon switches to the selected variant while a filter is
                        // active.
                        String searchId = StringUtil.mergeItems(selectDevices, new StringUtil.IStringPicker<Dict>() {
                            @Override
                            public String getString(Dict dict) {
                                return dict.getDictId() + "";
                            }
                        });

                        adapter.setSearchId(searchId);
                        adapter.refresh();
                        setRigtBtnSrcId(R.mipmap.barbtn_screen_select);

                    } else {
                        // An empty or missing result clears the filter with null and restores the
                        // plain icon.
                        adapter.setSearchId(null);
                        adapter.refresh();
                        setRigtBtnSrcId(R.mipmap.barbtn_screen);
                    }
                }
            });
        }

        mAlertPopup.showAsDropDown(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SelDictDialog.destroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Uses the position carried by the new intent, defaulting to 0, to move the top guide and
        // refresh that page.
        int initPos = intent.getIntExtra("KEY_TOP_INIT_POSITION", 0);
        super.setTopGuidePosition(initPos, true);
        super.refreshPosition(initPos);
    }

    @Override
    protected void onSearchBtnClick(View v) {
        Intent intent = new Intent(this, SearchAlarmEventAty.class);
        intent.putExtra("KEY_ALARM_TYPE_TRANSFER", mAlarmType);
        startActivity(intent);
    }

    @Override
    protected void onLeftBtnClick(View v)
    {
        onBackPressed();
    }

    @Override
    public void onBackPressed()
    {
        // Back and the left button both land here, so both exits return to MainAty when
        // isBack2Home is set.
        if(isBack2Home) {
            Intent intent = new Intent(this, MainAty.class);
            startActivity(intent);
        }

        finish();
    }

    @Override
    protected List<Dict> getTopGuide()
    {
        List<Dict> dicts = new ArrayList<Dict>();

        Dict dict;
        dict = new Dict();
        // Only one top entry is produced. Position 0 gives ALERT, 2 gives FAULT, and any other
        // value, including 1, gives WARNING. mAlarmType and the title are set along the way, and
        // onSearchBtnClick relies on mAlarmType.
        int pos = getTopInitPos();
        switch(pos)
        {
            case 0:
                mAlarmType = Constant.AlarmType.ALERT;
                dict.setDictId(Constant.AlarmType.ALERT);
                dict.setDictName(getString(R.string.guide_alarm_alert));
                setTitle(getString(R.string.block_alert));
                break;
            case 2:
                mAlarmType = Constant.AlarmType.FAULT;
                dict.setDictId(Constant.AlarmType.FAULT);
                dict.setDictName(getString(R.string.guide_alarm_fault));
                setTitle(getString(R.string.block_fault));
                break;
            default:
                mAlarmType = Constant.AlarmType.WARNING;
                dict.setDictId(Constant.AlarmType.WARNING);
                dict.setDictName(getString(R.string.guide_alarm_warning));
                setTitle(getString(R.string.block_warning));
                break;
        }
        dicts.add(dict);

        return dicts;
    }

    @Override
    protected List<Dict> getBottomGuide()
    {
        List<Dict> dicts = new ArrayList<Dict>();

        Dict dict;

        dict = new Dict();
        dict.setDictId(1);
        dict.setDictName(getString(R.string.guide_data_manage_no));
        dicts.add(dict);

        dict = new Dict();
        dict.setDictId(2);
        dict.setDictName(getString(R.string.guide_data_manage_is));
        dicts.add(dict);

        return dicts;
    }

    @Override
    protected int getTopInitPos()
    {
        return getIntent().getIntExtra("KEY_TOP_INIT_POSITION", 0);
    }

    @Override
    protected int getBottomInitPos()
    {
        return getIntent().getIntExtra("KEY_BOTTOM_INIT_POSITION", 0);
    }

    /**
     * Inverse of getTopGuide's switch: WARNING gives 1 and FAULT gives 2. Any other value gives 0,
     * which getTopGuide turns into ALERT.
     */
    public static int alarmType2Position(int alarmType) {
        int position = 0;
        switch(alarmType)
        {
            case Constant.AlarmType.WARNING:
                position = 1;
                break;
            case Constant.AlarmType.FAULT:
                position = 2;
                break;
        }
        return position;
    }

    @Override
    protected ListAbsAdapter<AlarmEvent> onRequestAdapter(Dict topDict, Dict bottomDict)
    {
        // A missing bottom dict falls back to id 1, the first bottom entry.
        int	bottomPos = 1;
        if(bottomDict != null) {
            bottomPos = bottomDict.getDictId();
        }

        ListAlarmEventAdapter adapter = new ListAlarmEventAdapter(this, this, topDict.getDictId(), bottomPos);

        // The agency is read from the intent again for every adapter. setAgency is called only
        // when the id is non-zero and the name non-empty.
        agencyId = getIntent().getLongExtra(AGENCY_ID, 0);
        agencyName = getIntent().getStringExtra(AGENCY_NAME);

        if(agencyId != 0 && !TextUtils.isEmpty(agencyName))
        {
            Agency a = new Agency();
            a.setAgencyId(agencyId);
            a.setAgencyName(agencyName);
            adapter.setAgency(a);
        }


        return adapter;
    }
}
