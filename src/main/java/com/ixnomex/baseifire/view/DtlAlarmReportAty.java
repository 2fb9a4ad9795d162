/*
 * Shows a read-only alarm report: a header with agency, user code, device icon, alarm time, event,
 * result time and result, above a pull-to-refresh list from ListAlarmUrgeAdapter keyed by the
 * alarm event id. The model and change listener come from the base class through start. Tapping
 * the header opens the full event screen, and changes made there redraw the header and are passed
 * on to this screen's listener.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAlarmUrgeAdapter;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.AlarmEvent;

public class DtlAlarmReportAty extends DtlAbsTransferAty<AlarmEvent> {

    /**
     * Intent extra key for the device-type icon URL, read back in updateAlarmInfo.
     */
    private static final String KEY_ICON_URL = "KEY_ICON_URL";

    private View mInfoLayout;

    private TextView mAgencyName;

    private TextView mUserCode;

    private LazyImageView mDeviceType;

    private TextView mAlarmTime;

    private TextView mAlarmEvent;

    private TextView mResultTime;

    private TextView mResult;

    /**
     * Only the icon URL goes into the extras intent. Unlike the event report screen, this one
     * passes true as the sixth argument to the base start.
     */
    public static void start(Context context,
                             AlarmEvent inputData,
                             OnDtlDataChangeListener<AlarmEvent> listener,
                             String iconUrl) {

        Intent intent = new Intent();
        intent.putExtra(KEY_ICON_URL, iconUrl);
        start(context, false, inputData, listener, intent, true, DtlAlarmReportAty.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No model from the base class means nothing to display, so the screen closes at once.
        if(mInputTModel == null){
            finish();
            return;
        }

        setContentView(R.layout.aty_alarm_report);
        setTitle(getString(R.string.detail_report));

        mInfoLayout = findViewById(R.id.layout_report);
        mAgencyName = (TextView) findViewById(R.id.agency);
        mUserCode = (TextView) findViewById(R.id.usercode);
        mDeviceType = (LazyImageView) findViewById(R.id.type);
        mAlarmTime = (TextView) findViewById(R.id.alarm_time);
        mAlarmEvent = (TextView) findViewById(R.id.event);
        mResultTime = (TextView) findViewById(R.id.result_time);
        mResult = (TextView) findViewById(R.id.result);

        // Runs after every findViewById, because it writes into those fields.
        updateAlarmInfo(mInputTModel);

        mInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Edits made on the full event screen flow back here. They redraw the header and
                // are relayed to whoever opened this report.
                DtlAlarmEventAty.start(DtlAlarmReportAty.this, false, mInputTModel, new OnDtlDataChangeListener<AlarmEvent>() {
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
        });

        FrameLayout layout = (FrameLayout) findViewById(R.id.content);
        // The list is built the same way as on the event report screen: it is inflated without a
        // parent, and loading and refresh go to the base-class listeners.
        ListViewExt listView = (ListViewExt) getLayoutInflater().inflate(R.layout.com_listview, null);
        listView.setSelector(R.drawable.selector_press_transparent);
        listView.setEnableLoad(true);
        listView.setUseExternalLoading(true);
        listView.setLoadingListener(mOnLoadingListener);
        listView.setEnableRefresh(true);
        listView.setUseExternalRefresh(true);
        listView.setRefreshListener(mOnRefreshListener);
        layout.addView(listView);
        ListAlarmUrgeAdapter adapter = new ListAlarmUrgeAdapter(this, this, mInputTModel.getAlarmEventId());
        listView.setAdapter(adapter);
        adapter.load();

        // The adapter serves as this screen's presenter once its first load has been requested.
        setPresenter(adapter);
    }

    /**
     * Header redraw. The icon path is read from the intent each time, not from the alarm.
     */
    private void updateAlarmInfo(AlarmEvent alarm) {
        mAgencyName.setText(alarm.getAgencyName());
        mUserCode.setText(alarm.getUserCode());
        mDeviceType.setPath(getIntent().getStringExtra(KEY_ICON_URL));
        mAlarmTime.setText(alarm.getAlarmTime());
        mAlarmEvent.setText(alarm.getEvent());
        mResultTime.setText(alarm.getResultTime());
        mResult.setText(alarm.getResult());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
