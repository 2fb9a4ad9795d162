/*
 * Lists alarm history per agency. Each row shows the agency name, alarm event percentage, event
 * count and start date, and row backgrounds alternate. A presenter loads the data and gets search
 * id, alarm type, count type, agency type and time range from the adapter's setters. The adapter
 * keeps its own range and alarm type for the click intent. Tapping a row opens the enterprise
 * alarm analysis screen with the range, alarm type, an initial tab, and a line type set by whether
 * the row's date is today.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListAlarmCountPresenter;
import com.ixnomex.baseifire.view.EnterpriseAlarmAnalyzeAty;
import com.ixnomex.presenter.model.AlarmHistory;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;

/**
 * 机构报警历史列表适配器
 */
public class ListAgencyAlarmHistoryAdapter extends ListAbsViewHolderAdapter<AlarmHistory> {

    private ListAlarmCountPresenter mPresenter;
    private String mStartDate;
    private String mEndDate;
    /**
     * Kept beside the presenter's copy because onClick reads it; setAlarmType updates both.
     */
    private int mAlarmType;

    public ListAgencyAlarmHistoryAdapter(Context context, OnLoadDataListener loadDataListener, long searchId, int alarmType, int... types) {
        super(context, loadDataListener, types);
        mAlarmType = alarmType;
        // The presenter is created bare, then given the search id and alarm type through setters
        // before it is registered with the base class.
        mPresenter = new ListAlarmCountPresenter(context, loadDataListener, this);
        mPresenter.setSearchId(searchId);
        mPresenter.setAlarmType(alarmType);
        super.setPresenter(mPresenter);
    }

    public void setSearchId(long searchId){
        mPresenter.setSearchId(searchId);
    }

    public void setAlarmType(int alarmType){
        mAlarmType = alarmType;
        mPresenter.setAlarmType(alarmType);
    }

    public void setSearchAlarmCountType(int searchAlarmCountType){
        mPresenter.setSearchAlarmCountType(searchAlarmCountType);
    }

    public void setAgencyType(int agencyType){
        mPresenter.setAgencyType(agencyType);
    }

    //设置加载的时间
    @Override
    public void setTime(String startDate, String endDate){
        mPresenter.setTime(startDate,endDate);
        mStartDate = startDate;
        mEndDate = endDate;
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_alarm_history, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(AlarmHistory source, AlarmHistory tg) {
        // Same-item test by agency id, used when a detail screen reports a changed item.
        return source.getAgencyId() == tg.getAgencyId();
    }

    private class ViewHolder extends ListAbsViewHolderAdapter<AlarmHistory>.AbsViewHolder{

        private TextView tvAgency;
        private TextView mPercent;
        private TextView mDevice;
        private TextView mTime;

        private ViewHolder() {
            super();
        }

        @Override
        protected void initView(View rootView) {
            tvAgency = (TextView) rootView.findViewById(R.id.tv_agency);
            mPercent = (TextView) rootView.findViewById(R.id.tv_alarm_percent);
            mDevice = (TextView) rootView.findViewById(R.id.tv_alarm_device);
            mTime = (TextView) rootView.findViewById(R.id.tv_alarm_time);

            rootView.setOnClickListener(this);
        }

        @Override
        protected void update(AlarmHistory data) {
            tvAgency.setText(data.getAgencyName());
            mPercent.setText(data.getAlarmEventPer() + "%");
            mDevice.setText(data.getAlarmEventCount() + "");
            mTime.setText(data.getStartDate());

            // The background alternates by bound position: odd positions such as 1 and 3 get the
            // ranking color, even ones white. It is set on every bind because recycled rows move
            // between positions.
            if (mPosition % 2 != 0) {
                mParent.setBackgroundColor(mContext.getResources().getColor(R.color.bg_device_count_ranking_normal));
            } else {
                mParent.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, EnterpriseAlarmAnalyzeAty.class);
            intent.putExtra("startDate", mStartDate);
            intent.putExtra("endDate", mEndDate);
            intent.putExtra("TargetAgencyId", mData.getAgencyId());
            intent.putExtra("alarmType",mAlarmType);
            // The initial tab is the alarm type minus one, so alarm type 1 opens tab 0.
            intent.putExtra("KEY_TOP_INIT_POSITION",mAlarmType - 1);
            // The row's start date is reformatted and checked against today: today gives line type
            // 1, any other day gives 0.
            intent.putExtra("lineType",DateFmtUtil.isNowDate(DateFmtUtil.changeDateFormat(mData.getStartDate()))?1:0);
            mContext.startActivity(intent);
        }
    }
}
