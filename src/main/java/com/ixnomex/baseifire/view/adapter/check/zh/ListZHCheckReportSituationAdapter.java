/*
 * Shows one row per time bucket of a check report and lets a tap on a count open the matching
 * record list. The constructor builds a ListZHCheckRecordSituationPresenter from the search id,
 * search type and rule id and hands it to the base adapter, which supplies the
 * CheckRecordSituation items. setTime forwards a date range to that same presenter. Each
 * ViewHolder renders its counts through StringUtil and InterfaceUtil. On a click it works out a
 * start and end date for its row, then starts ListZHCheckPatrolRecordAty with the adapter's search
 * fields. When mInterval is the string "2592000" rows are handled per month, otherwise per day.
 */
package com.ixnomex.baseifire.view.adapter.check.zh;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.zh.ListZHCheckRecordSituationPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.check.zh.ListZHCheckPatrolRecordAty;
import com.ixnomex.presenter.model.check.CheckRecordSituation;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

import java.util.Calendar;
import java.util.Date;

public class ListZHCheckReportSituationAdapter extends ListAbsSelectAdapter<CheckRecordSituation> {

    /**
     * Created once in the constructor and also given to the base class, so setTime and the base
     * adapter act on the same instance.
     */
    private ListZHCheckRecordSituationPresenter mPresenter;
    private long mSearchId;
    private long mRuleId;
    private int mSearchType;
    /**
     * Compared as a string against "2592000" in both updateView and onItemClick to switch to
     * per-month labels and ranges; null or any other value means per-day handling.
     */
    private String mInterval;
    /**
     * Only copied into the detail intent, so it is sent as null if setTitle has not been called
     * before a click.
     */
    private String mTitle;



    /**
     * The presenter must be built and given its rule id before super.setPresenter, because the
     * base adapter only receives the instance passed there; the search fields are also kept here
     * because every click intent repeats them.
     */
    public ListZHCheckReportSituationAdapter(Context context, OnLoadDataListener listener, long searchId, int searchType,long ruleId, String interval, int... resId) {
        super(context, listener, resId);
        this.mSearchId = searchId;
        this.mSearchType = searchType;
        this.mRuleId = ruleId;
        this.mInterval = interval;
        mPresenter = new ListZHCheckRecordSituationPresenter(context, listener, this, searchId, searchType);
        mPresenter.setRuleId(ruleId);
        super.setPresenter(mPresenter);
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Override
    public void setTime(String start, String end) {
        // Only the presenter holds this range; the adapter keeps no copy, so the dates sent on a
        // click come from each row's own check time, not from this range.
        mPresenter.setTime(start, end);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_check_report_situation, null);
    }

    @Override
    protected ListAbsViewHolderAdapter<CheckRecordSituation>.AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    /**
     * Binds one CheckRecordSituation. The four count views register the holder as their click
     * listener, but the qualified-percent view does not, so only those four reach onItemClick with
     * their ids.
     */
    class ViewHolder extends AbsSelectViewHolder {

        private TextView time;
        private TextView checkNum;//自检次数
        private TextView overtimeNum;//超时巡检
        private TextView qualifiedPercent;//合格率
        private TextView qualified;//合格
        private TextView ordinary;//一般

        @Override
        protected boolean onItemSelect(boolean select) {
            return false;
        }

        @Override
        protected void initView(View view) {
            time = (TextView) view.findViewById(R.id.tv_check_time);
            checkNum = (TextView) view.findViewById(R.id.tv_check_num);
            overtimeNum = (TextView) view.findViewById(R.id.tv_overtime_num);
            qualifiedPercent = (TextView) view.findViewById(R.id.tv_qualified_percent);
            qualified = (TextView) view.findViewById(R.id.tv_check_qualified);
            ordinary = (TextView) view.findViewById(R.id.tv_check_ordinary);
            checkNum.setOnClickListener(this);
            overtimeNum.setOnClickListener(this);
            qualified.setOnClickListener(this);
            ordinary.setOnClickListener(this);
        }

        @Override
        protected void updateView(CheckRecordSituation data) {
            String count = null;
            // In monthly mode the check time is parsed as yyyy/MM/dd and shown as yyyy/MM, so any
            // day of a month shows only its year and month; in daily mode the text is shown
            // unchanged.
            if(mInterval!=null && mInterval.equals("2592000")) {
                Date date = DateFmtUtil.parserStringToDate("yyyy/MM/dd",data.getCheckTime());
                count = DateFmtUtil.formatDate(date,"yyyy/MM");
                time.setText(count);
            }else{
                count = data.getCheckTime();
                time.setText(count);
            }
            // For each count, InterfaceUtil picks both the background and the blue or plain HTML
            // template from the count value itself; onItemClick checks the same value with
            // InterfaceUtil.isClick before opening anything.
            checkNum.setBackgroundResource(InterfaceUtil.isClickEffect(data.getSelfCheckRecordCount()));
            checkNum.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(data.getSelfCheckRecordCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray), data.getSelfCheckRecordCount(), mContext.getString(R.string.check_dtl_enter_self_check)));
            overtimeNum.setBackgroundResource(InterfaceUtil.isClickEffect(data.getRecordExpiredCount()));
            overtimeNum.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(data.getRecordExpiredCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray), data.getRecordExpiredCount(), mContext.getString(R.string.check_dtl_enter_overtime_patrol)));
            // The percentage always uses the plain template with a literal % appended and gets no
            // click background.
            qualifiedPercent.setText(StringUtil.formatHtml(mContext, R.string.html_string_br_gray, data.getRecordQualifiedPer() + "%", mContext.getString(R.string.check_record_qualified_percent)));
            qualified.setBackgroundResource(InterfaceUtil.isClickEffect(data.getRecordQualifiedCount()));
            qualified.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(data.getRecordQualifiedCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray), data.getRecordQualifiedCount(), mContext.getString(R.string.check_common_qualified)));
            ordinary.setBackgroundResource(InterfaceUtil.isClickEffect(data.getRecordDisqualifiedCount()));
            ordinary.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(data.getRecordDisqualifiedCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray), data.getRecordDisqualifiedCount(), mContext.getString(R.string.check_common_disqualifity)));
        }

        @Override
        protected void onItemClick(View view) {
            // Daily rows use the row's own date as both bounds, reformatted through DateFmtUtil to
            // the yyyy/MM/dd form.
            String startDate= DateFmtUtil.changeDateFormat(mData.getCheckTime(),"\\d+/\\d+/\\d+","yyyy/MM/dd");
            String endDate = startDate;
            // Monthly rows widen the range to the whole month of the check time, with day 1 as the
            // start and the month's last day as the end. If that last day is still after the
            // current moment, the end is cut to now, so a row for the running month ends today. A
            // 30-day month already over gives day 1 to day 30.
            if(mInterval!=null && mInterval.equals("2592000")) {
                Date date = DateFmtUtil.parserStringToDate("yyyy/MM/dd",mData.getCheckTime());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.set(Calendar.DAY_OF_MONTH,1);
                startDate = DateFmtUtil.formatSim(calendar.getTime());
                calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                Calendar nowCaleder = Calendar.getInstance();
                if (nowCaleder.compareTo(calendar)<0) {
                    endDate = DateFmtUtil.formatSim(nowCaleder.getTime());
                }else{
                    endDate = DateFmtUtil.formatSim(calendar.getTime());
                }

            }

            // All four buttons open the same record list with identical extras except
            // searchCheckRecordType: 1 for tv_check_num, 3 for tv_overtime_num, 2 for
            // tv_check_qualified and 6 for tv_check_ordinary. A tap does nothing when isClick
            // rejects that button's count.
            switch (view.getId()) {
                case R.id.tv_check_num:
                    if(InterfaceUtil.isClick(mData.getSelfCheckRecordCount())) {
                        Intent intent = new Intent(mContext, ListZHCheckPatrolRecordAty.class);
                        intent.putExtra("searchId", mSearchId);
                        intent.putExtra("searchType", mSearchType);
                        intent.putExtra("searchCheckRecordType", 1);
                        intent.putExtra("startDate", startDate);
                        intent.putExtra("endDate", endDate);
                        intent.putExtra("ZHCheckRuleId", mRuleId);
                        intent.putExtra("ZHCheckRuleInterval", mInterval);
                        intent.putExtra("title", mTitle);
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.tv_overtime_num:
                    if(InterfaceUtil.isClick(mData.getRecordExpiredCount())) {
                        Intent intent = new Intent(mContext, ListZHCheckPatrolRecordAty.class);
                        intent.putExtra("searchId", mSearchId);
                        intent.putExtra("searchType", mSearchType);
                        intent.putExtra("searchCheckRecordType", 3);
                        intent.putExtra("startDate", startDate);
                        intent.putExtra("endDate", endDate);
                        intent.putExtra("ZHCheckRuleId", mRuleId);
                        intent.putExtra("ZHCheckRuleInterval", mInterval);
                        intent.putExtra("title", mTitle);
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.tv_check_qualified:
                    if(InterfaceUtil.isClick(mData.getRecordQualifiedCount())) {
                        Intent intent = new Intent(mContext, ListZHCheckPatrolRecordAty.class);
                        intent.putExtra("searchId", mSearchId);
                        intent.putExtra("searchType", mSearchType);
                        intent.putExtra("searchCheckRecordType", 2);
                        intent.putExtra("startDate", startDate);
                        intent.putExtra("endDate", endDate);
                        intent.putExtra("ZHCheckRuleId", mRuleId);
                        intent.putExtra("ZHCheckRuleInterval", mInterval);
                        intent.putExtra("title", mTitle);
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.tv_check_ordinary:
                    if(InterfaceUtil.isClick(mData.getRecordDisqualifiedCount())) {
                        Intent intent = new Intent(mContext, ListZHCheckPatrolRecordAty.class);
                        intent.putExtra("searchId", mSearchId);
                        intent.putExtra("searchType", mSearchType);
                        intent.putExtra("searchCheckRecordType", 6);
                        intent.putExtra("startDate", startDate);
                        intent.putExtra("endDate", endDate);
                        intent.putExtra("ZHCheckRuleId", mRuleId);
                        intent.putExtra("ZHCheckRuleInterval", mInterval);
                        intent.putExtra("title", mTitle);
                        mContext.startActivity(intent);
                    }
                    break;
            }
        }



        @Override
        public void onSelectionEnable(boolean enable) {

        }
    }

    @Override
    protected boolean isSameId(CheckRecordSituation curData, CheckRecordSituation newData) {
        return false;
    }
}
