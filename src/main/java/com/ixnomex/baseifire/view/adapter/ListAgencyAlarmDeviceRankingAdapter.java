/*
 * Lists agencies ranked by alarm counts, loaded by a presenter that gets search id, count type,
 * agency type, alarm type and time range through the adapter's setters. The adapter keeps its own
 * copy of the range and alarm type because rows read them. With no range a row shows the alarm
 * device count in light blue. With a range it shows alarm count and alarm event count as two-color
 * HTML in black. Tapping a row opens the enterprise alarm analysis screen for that agency.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListAlarmCountStatInfoPresenter;
import com.ixnomex.baseifire.view.EnterpriseAlarmAnalyzeAty;
import com.ixnomex.baseifire.view.ListAlarmEventAty;
import com.ixnomex.presenter.model.AlarmAnalyze;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

/**
 * 报警数量排名(设备)
 */
public class ListAgencyAlarmDeviceRankingAdapter extends ListAbsViewHolderAdapter<AlarmAnalyze> {

    private ListAlarmCountStatInfoPresenter mPresenter;
    /**
     * When both are null, no range is set and rows show the device count. Only setTime sets them.
     */
    private String mStartDate;
    private String mEndDate;
    /**
     * Read only by the click intent. The presenter holds its own copy, which setAlarmType keeps in
     * step.
     */
    private int mAlarmType;

    public ListAgencyAlarmDeviceRankingAdapter(Context context, OnLoadDataListener loadDataListener, long searchId, int alarmType, int... types) {
        super(context, loadDataListener, types);
        mAlarmType = alarmType;
        // The presenter gets the search id and alarm type here. setAlarmType later changes both
        // the presenter and the value that click intents use.
        mPresenter = new ListAlarmCountStatInfoPresenter(context, loadDataListener, this, searchId, alarmType);
        super.setPresenter(mPresenter);
    }

    /**
     * Forwards straight to the presenter with no local copy, since rows never read the search id.
     */
    public void setSearchId(long searchId){
        mPresenter.setSearchId(searchId);
    }

    public void setSearchAlarmCountType(int searchAlarmCountType){
        mPresenter.setSearchAlarmCountType(searchAlarmCountType);
    }

    public void setAgencyType(int agencyType){
        mPresenter.setAgencyType(agencyType);
    }

    public void setAlarmType(int alarmType) {
        mAlarmType = alarmType;
        mPresenter.setAlarmType(alarmType);
    }

    @Override
    public void setTime(String startDate, String endDate){
        // The presenter gets the range first, then the local fields that rows and clicks read.
        mPresenter.setTime(startDate,endDate);
        mStartDate = startDate;
        mEndDate = endDate;
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_agency, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(AlarmAnalyze source, AlarmAnalyze tg) {
        // Rows count as the same item when their agency ids are equal, so a change event for an
        // agency redraws the row showing it.
        return source.getAgencyId() == tg.getAgencyId();
    }

    private class ViewHolder extends ListAbsViewHolderAdapter<AlarmAnalyze>.AbsViewHolder{

        protected ImageView detail;
        protected TextView name;
        protected TextView name_assist;
        protected ImageView more;
        protected TextView count;

        private ViewHolder() {
            super();
        }

        @Override
        protected void initView(View rootView) {
            detail = (ImageView) rootView.findViewById(R.id.detail);
            name = (TextView) rootView.findViewById(R.id.name);
            name_assist = (TextView) rootView.findViewById(R.id.name_assist);
            count = (TextView) rootView.findViewById(R.id.count);

            more = (ImageView) rootView.findViewById(R.id.more);
            // The address line and the trailing icon are never shown in this list.
            name_assist.setVisibility(View.GONE);
            more.setVisibility(View.GONE);
            // The color is first chosen when the holder is created, and chosen again on each
            // update so it follows the current range.
            if (mStartDate == null && mEndDate == null) {
                count.setTextColor(mContext.getResources().getColor(R.color.lightblue));
            } else {
                count.setTextColor(mContext.getResources().getColor(R.color.black));
            }

            detail.setImageResource(R.mipmap.icon_check_enterprise);
            rootView.setOnClickListener(this);

        }
        @Override
        protected void update(AlarmAnalyze data) {
            name.setText(data.getAgencyName());
            // A range counts as set if either bound is non-null. Adding the empty string turns the
            // int count into text.
            if (mStartDate == null && mEndDate == null) {
                count.setText(data.getAlarmDeviceCount() + "");
                count.setTextColor(mContext.getResources().getColor(R.color.lightblue));
            } else {
                // The two color codes go into the HTML template together with the two counts, so
                // the alarm count and the event count are shown in different colors.
                count.setText(StringUtil.formatHtml(mContext, R.string.html_choose_color_sprit, "#FC612B", "#0396E4", data.getAlarmCount() + "", data.getAlarmEventCount() + ""));
                count.setTextColor(mContext.getResources().getColor(R.color.black));
            }

        }

        @Override
        public void onClick(View v) {
            // Opens the alarm analysis for this agency with the current range and the
            // current alarm type.
            Intent intent = new Intent(mContext, EnterpriseAlarmAnalyzeAty.class);
            intent.putExtra("startDate", mStartDate);
            intent.putExtra("endDate", mEndDate);
            intent.putExtra("TargetAgencyId", mData.getAgencyId());
            intent.putExtra("alarmType", mAlarmType);
            // The initial tab comes from ListAlarmEventAty.alarmType2Position applied to the
            // current alarm type.
            intent.putExtra("KEY_TOP_INIT_POSITION", ListAlarmEventAty.alarmType2Position(mAlarmType));
            mContext.startActivity(intent);
        }
    }
}
