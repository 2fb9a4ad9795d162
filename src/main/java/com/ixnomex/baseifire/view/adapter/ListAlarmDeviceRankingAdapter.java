/*
 * Lists agencies ranked by alarms, loaded by a ListCurrentAlarmCountPresenter that the adapter
 * creates and configures. The constructor and setters pass the search id, alarm type, count type
 * and agency type to the presenter. Each row shows the agency name and either an event count or a
 * percentage, depending on the count type. Tapping a row opens the enterprise alarm analysis
 * screen for that agency with the current alarm type.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListCurrentAlarmCountPresenter;
import com.ixnomex.baseifire.view.EnterpriseAlarmAnalyzeAty;
import com.ixnomex.baseifire.view.ListAlarmEventAty;
import com.ixnomex.presenter.model.AlarmRanking;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListAlarmDeviceRankingAdapter extends ListAbsViewHolderAdapter<AlarmRanking> {

    private ListCurrentAlarmCountPresenter mPresenter;
    /**
     * These are copies of the values passed to the presenter. The setters below keep them in step
     * with the presenter.
     */
    private int mAlarmType;
    private int mSearchAlarmCountType;

    public ListAlarmDeviceRankingAdapter(Context context, OnLoadDataListener onLoadDataListener, long searchId, int alarmType, int resultType, int... typeView) {
        super(context, onLoadDataListener, typeView);
        mPresenter = new ListCurrentAlarmCountPresenter(context, onLoadDataListener, this);
        mPresenter.setSearchId(searchId);
        mPresenter.setAlarmType(alarmType);
        mPresenter.setSearchAlarmCountType(resultType);
        mAlarmType = alarmType;
        mSearchAlarmCountType = resultType;
        setPresenter(mPresenter);
    }

    /**
     * The search id goes only to the presenter, because rows never read it.
     */
    public void setSearchId(long searchId) {
        mPresenter.setSearchId(searchId);
    }

    public void setAlarmType(int alarmType) {
        mPresenter.setAlarmType(alarmType);
        mAlarmType = alarmType;
    }

    public void setSearchAlarmCountType(int searchAlarmCountType) {
        mPresenter.setSearchAlarmCountType(searchAlarmCountType);
        mSearchAlarmCountType = searchAlarmCountType;
    }

    /**
     * Like the search id, the agency type is kept only by the presenter.
     */
    public void setAgencyType(int agencyType) {
        mPresenter.setAgencyType(agencyType);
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
    protected boolean isSameId(AlarmRanking current, AlarmRanking last) {
        return current.getAgencyId() == last.getAgencyId();
    }

    private class ViewHolder extends AbsViewHolder {
        protected ImageView detail;
        protected TextView name;
        protected TextView name_assist;
        protected TextView count;
        protected ImageView more;

        @Override
        protected void initView(View parentView) {
            detail = (ImageView) parentView.findViewById(R.id.detail);
            name = (TextView) parentView.findViewById(R.id.name);
            name_assist = (TextView) parentView.findViewById(R.id.name_assist);
            count = (TextView) parentView.findViewById(R.id.count);
            more = (ImageView) parentView.findViewById(R.id.more);

            // Rows never use the secondary name or the more arrow, so both are hidden once when
            // the holder is created.
            name_assist.setVisibility(View.GONE);
            more.setVisibility(View.GONE);
            detail.setImageResource(R.mipmap.icon_check_enterprise);
            parentView.setOnClickListener(this);
        }

        @Override
        protected void update(AlarmRanking alarmRanking) {
            name.setText(alarmRanking.getAgencyName());
            // With the device-ranking count type the raw event count is shown, such as "12"; any
            // other type shows the event percentage with a "%" suffix, such as "35%".
            count.setText(mSearchAlarmCountType == ListCurrentAlarmCountPresenter.SEARCH_ALARM_DEVICE_RANKING ? alarmRanking.getAlarmEventCount() + "" : alarmRanking.getAlarmEventPer() + "%");
        }

        @Override
        public void onClick(View v) {
            // The extras carry the row's agency id and the adapter's current alarm type, plus the
            // initial tab position that ListAlarmEventAty.alarmType2Position derives from that
            // type, so the screen opens on the matching tab.
            Intent intent = new Intent(mContext, EnterpriseAlarmAnalyzeAty.class);
            intent.putExtra("TargetAgencyId", mData.getAgencyId());
            intent.putExtra("alarmType", mAlarmType);
            intent.putExtra("KEY_TOP_INIT_POSITION", ListAlarmEventAty.alarmType2Position(mAlarmType));
            intent.putExtra("lineType", 2);
            mContext.startActivity(intent);
        }
    }
}
