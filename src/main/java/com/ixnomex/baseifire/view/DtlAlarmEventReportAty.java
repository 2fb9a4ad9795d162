/*
 * Shows one alarm event with its handling result and a pull-to-refresh list of its detail entries,
 * and lets the user act on it. start packs the icon URL into the intent, and the base class
 * supplies mInputTModel and mDtlDataChangeListener. onCreate fills the header through
 * updateAlarmInfo and builds the list around a ListAlarmEventDetailAdapter, which is also
 * registered as the presenter. Clicks open the map, open the full event screen, or pick a handling
 * result. A picked result goes through SelDictDialog and a DtlAlarmEventPresenter upload, and on
 * success the header, the caller's listener and the adapter's manage type are all updated.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlAlarmEventPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListAlarmEventDetailAdapter;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 可反馈的告警信息
 */
public class DtlAlarmEventReportAty extends DtlAbsTransferAty<AlarmEvent> implements View.OnClickListener {

    /**
     * Intent extra key for the device-type icon URL; updateAlarmInfo reads it again each time it
     * redraws the header.
     */
    private static final String KEY_ICON_URL = "KEY_ICON_URL";

    /**
     * Intent extra key under which start stores the manage-type int it is given.
     */
    private static final String KEY_MANAGETYPE_INFO = "KEY_MANAGETYPE_INFO";

    private View mInfoLayout;

    private TextView mAgencyName;

    private TextView mBuilding;

    private TextView mUserCode;

    private LazyImageView mDeviceType;

    private TextView mCount;

    private TextView mFirstTime;

    private TextView mLastTime;

    private TextView mResult;

    private TextView mEvent;

    private TextView mPosition;

    /**
     * Kept as a field so that a successful result upload can switch its manage type to 2.
     */
    private ListAlarmEventDetailAdapter mAdapter;

    /**
     * The extras intent carries the icon URL and manage type, and the base-class start carries the
     * model and listener. The event's id comes from the model, not from these extras.
     */
    public static void start(Context context,
                             AlarmEvent inputData,
                             OnDtlDataChangeListener<AlarmEvent> listener,
                             String iconUrl,
                             int managetype_info) {
        Intent intent = new Intent();
        intent.putExtra(KEY_ICON_URL, iconUrl);
        intent.putExtra(KEY_MANAGETYPE_INFO, managetype_info);
        start(context, false, inputData, listener, intent, false, DtlAlarmEventReportAty.class);
    }

    /**
     * Adapts an AlarmEvent to map coordinates for MapHelper.show by copying its lat and lng
     * unchanged.
     */
    private MapHelper.GetModelLatLng<AlarmEvent> mGetModelLatLng = new MapHelper.GetModelLatLng<AlarmEvent>() {

        @Override
        public ChgLatLng getLatLng(AlarmEvent model) {
            ChgLatLng latLng = new ChgLatLng();
            latLng.lat = model.getLat();
            latLng.lng = model.getLng();
            return latLng;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getIntent().getStringExtra("KEY_TRANSPORT_INFO");

        // mInputTModel is filled by the base class. Without it there is nothing to show, so the
        // screen closes before any layout is set.
        if(mInputTModel == null){
            finish();
            return;
        }

        // An event counts as handled once it has a non-zero result id. For example, resultId 0
        // gives manage type 1 and resultId 5 gives 2.
        int manageType = mInputTModel.getResultId() != 0 ? 2 : 1;

        setContentView(R.layout.aty_alarm_event_report);
        // setAlarmTitle reads mInputTModel, so it must run after the null check above.
        setAlarmTitle();

        mInfoLayout = findViewById(R.id.layout_alarm_event_report);

        mAgencyName = (TextView) findViewById(R.id.agency);
        mBuilding = (TextView) findViewById(R.id.tv_building);
        mUserCode = (TextView) findViewById(R.id.usercode);
        mDeviceType = (LazyImageView) findViewById(R.id.type);
        mResult = (TextView) findViewById(R.id.result);
        mCount = (TextView) findViewById(R.id.count);
        mEvent = (TextView) findViewById(R.id.event);
        mFirstTime = (TextView) findViewById(R.id.firstTime);
        mLastTime = (TextView) findViewById(R.id.lastTime);
        mPosition = (TextView) findViewById(R.id.position);

        // All three click targets go to onClick. The info layout is handled by its final else
        // branch.
        mEvent.setOnClickListener(this);
        mInfoLayout.setOnClickListener(this);
        mPosition.setOnClickListener(this);

        // Must follow the findViewById calls, because updateAlarmInfo writes into those fields.
        updateAlarmInfo(mInputTModel);

        FrameLayout layout = (FrameLayout) findViewById(R.id.content);
        // The list is inflated without a parent and then added to the content frame. Paging and
        // pull-to-refresh are handed to the base class's loading and refresh listeners.
        ListViewExt listView = (ListViewExt) getLayoutInflater().inflate(R.layout.com_listview, null);
        listView.setSelector(R.drawable.selector_press_transparent);
        listView.setEnableLoad(true);
        listView.setUseExternalLoading(true);
        listView.setLoadingListener(mOnLoadingListener);
        listView.setEnableRefresh(true);
        listView.setUseExternalRefresh(true);
        listView.setRefreshListener(mOnRefreshListener);
        layout.addView(listView);

         // The adapter is keyed by the event id and starts with the manage type derived above.
         mAdapter = new ListAlarmEventDetailAdapter(this, this, mInputTModel.getAlarmEventId(),manageType);

        listView.setAdapter(mAdapter);
        // The first page is requested straight away, and the adapter is then registered with the
        // base class as the presenter.
        mAdapter.load();

        setPresenter(mAdapter);
    }

    /**
     * The title depends on the alarm type. Any type other than alert, warning or fault leaves
     * title null when it reaches setTitle.
     */
    private void setAlarmTitle(){

        String title = null;
        switch (mInputTModel.getAlarmType()){
            case Constant.AlarmType.ALERT:
                title = getString(R.string.alarm_alert_record);
                break;
            case Constant.AlarmType.WARNING:
                title = getString(R.string.alarm_warning_record);
                break;
            case Constant.AlarmType.FAULT:
                title = getString(R.string.alarm_fault_record);
                break;

        }
        setTitle(title);
    }

    /**
     * Redraws the header from alarm, both at creation and whenever an update comes back. The last
     * line shows the last alarm time while the event is unhandled (resultId 0), and the result
     * time after that.
     */
    private void updateAlarmInfo(AlarmEvent alarm) {
        mAgencyName.setText(getString(R.string.guide_mesh_enterprise) + " : " + alarm.getAgencyName());
        mBuilding.setText(getString(R.string.text_building) + " : " + alarm.getBuildingName());
        mUserCode.setText(alarm.getUserCode());
        mDeviceType.setPath(getIntent().getStringExtra(KEY_ICON_URL));
        // setEvent sets the event text and a background colour by result id. The next lines also
        // set the result and event text directly.
        setEvent(alarm.getAlarmType(), alarm.getResultId(), alarm.getEvent());
        mResult.setText(alarm.getResult());
        mEvent.setText(alarm.getEvent());
        mCount.setText(alarm.getAlarmCount() + getString(R.string.alarm_event_count));

        mFirstTime.setText(getString(R.string.alarm_time_first) + ": " + alarm.getFirstAlarmTime());
        if(alarm.getResultId() == 0){
            mLastTime.setText(getString(R.string.alarm_time_last) + ": " + alarm.getLastAlarmTime());
        }else{
            mLastTime.setText(getString(R.string.alarm_time_result) + ": " + alarm.getResultTime());
        }
        mPosition.setText(alarm.getPosition());
    }

    @Override
    public void onClick(View view) {

        // Tapping the position shows the map with a one-item list holding this event.
        if(view.equals(mPosition)){
            ArrayList<AlarmEvent> alarms = new ArrayList<>();
            alarms.add(mInputTModel);

            MapHelper.show(this, alarms, mGetModelLatLng);
        }
        else if(view.equals(mEvent)) {

            // Without ALARM_MODIFY permission a tap on the event text does nothing.
            if(SessionProxy.hasPermission(Constant.PermissionBit.ALARM_MODIFY)) {
                startSelectResult(mInputTModel, mDtlDataChangeListener);
            }
        }else{
            // Any other tapped view opens the full event screen. Changes made there redraw this
            // header and are passed on to this screen's own listener.
            DtlAlarmEventAty.start(this, false, mInputTModel, new OnDtlDataChangeListener<AlarmEvent>() {
                @Override
                public void onDataChanged(AlarmEvent data) {
                    updateAlarmInfo(data);
                    if(mDtlDataChangeListener != null){
                        mDtlDataChangeListener.onDataChanged(data);
                    }
                }

                @Override
                public void onDataAdd(AlarmEvent data) {

                }
            }, DtlAlarmEventAty.class);
        }
    }

    /**
     * The background is red while the event is unhandled (resultId 0) and grey once it has a
     * result.
     */
    private void setEvent(int type, int resultId, String event){

        if(resultId == 0){
            mEvent.setBackgroundResource(R.mipmap.bg_item_alarm_red);
        }else{
            mEvent.setBackgroundResource(R.mipmap.bg_item_alarm_grey);
        }


        mEvent.setText(event);
    }

    /**
     * 跳转到选择告警处理结果界面
     */
    protected void startSelectResult(final AlarmEvent alarm, final OnDtlDataChangeListener<AlarmEvent> listener) {

        // The dictionary id is chosen by alarm type. If the session has no DictValue, it stays 0
        // and the dialog decides what to do with it.
        final DictValue dictValue = SessionProxy.getDictValue();

        long dictValueId = 0;

        switch (alarm.getAlarmType()) {

            case Constant.AlarmType.ALERT:
                dictValueId = (dictValue != null) ? dictValue.getAlertDictValue() : 0;
                break;

            case Constant.AlarmType.WARNING:
                dictValueId = (dictValue != null) ? dictValue.getWarningDictValue() : 0;
                break;

            case Constant.AlarmType.FAULT:
                dictValueId = (dictValue != null) ? dictValue.getFaultDictValue() : 0;
                break;

            // For an unknown alarm type the error is logged and shown as a toast, and no dialog
            // opens.
            default:
                LogUtil.loge("err_alarm_type_nofound " + alarm.getAlarmType());
                ToastUtil.showToast(this, R.string.err_alarm_type_nofound);
                return;
        }

        // A false return from the dialog start is reported as dictionary type not found, with the
        // id that was used.
        final boolean isOk = SelDictDialog.start(this, getString(R.string.alarm_result), dictValueId, new SelDictDialog.OnDictSelectListener() {

            @Override
            public void onDictSelect(Dict dict) {

                // A new presenter is made for each selection, and only its upload listener is set
                // below.
                final DtlAlarmEventPresenter presenter = new DtlAlarmEventPresenter(DtlAlarmEventReportAty.this, DtlAlarmEventReportAty.this, null, null);

                LogUtil.logd("onDictSelect " + dict);
                // The chosen name and id are written into the passed alarm itself before the
                // upload. When called from onClick, that alarm is mInputTModel.
                alarm.setResult(dict.getDictName());
                alarm.setResultId(dict.getDictId());

                presenter.setUploadListener(new OnGetDataListener<Long>() {

                    @Override
                    public void onSuccess(String info, Long dataId) {
                        if (listener != null) {
                            listener.onDataChanged(presenter.getUploadData());
                        }

                        updateAlarmInfo(presenter.getUploadData());
                        mAdapter.setManageType(2);
                    }
                });
                presenter.upload(alarm);
            }
        });

        if (!isOk) {
            LogUtil.loge("err_dict_type_nofound " + dictValueId);
            ToastUtil.showToast(this, R.string.err_dict_type_nofound);
        }
    }
}
