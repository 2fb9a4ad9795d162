/*
 * Shows a drill-down list of agencies with their check statistics, where each row has count cells,
 * four progress bars and an arrow that opens the next level. The arrow calls the presenter's
 * branch and pushes the chosen agency's count onto mHistory. lastLayer pops that stack and calls
 * trunk to go back up. mAgencyCount is shared by every row as the maximum of the bars, so it must
 * follow the level being shown. setAgencyCount should therefore be called before the top level is
 * shown. Tapping a count cell opens ListCheckAgencyAty for that agency with a filter code.
 */
package com.ixnomex.baseifire.view.adapter.check;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.ListCheckDirectlyAgencyPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.aty.check.ListCheckAgencyAty;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.check.zh.ZHCheckAgencySituationInfo;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

import java.util.Stack;

public class ListCheckDirectlyAgencyAdapter extends ListAbsSelectAdapter<ZHCheckAgencySituationInfo> {
    /**
     * Gets clicks on row views that the switch in onItemClick does not handle itself; it may be
     * null.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private ListCheckDirectlyAgencyPresenter mPresenter;
    private int mSearchCheckAgencyUnitType;
    /**
     * Holds one agency count per level entered below the top, with the deepest level on top; an
     * empty stack means the top level is shown.
     */
    private Stack<Integer> mHistory = new Stack<>();
    /**
     * The top-level scale set by setAgencyCount, used again once mHistory is empty.
     */
    private int mDefaultCount;
    /**
     * The current maximum of every progress bar in every row, taken from the level being shown.
     */
    private int mAgencyCount;
    /**
     * The presenter is built with this adapter and passed to the base class, so loading and the
     * branch/trunk navigation use one presenter and its state.
     */
    public ListCheckDirectlyAgencyAdapter(Context mContext, OnLoadDataListener listener, int... viewType) {
        super(mContext, listener, viewType);
        mPresenter = new ListCheckDirectlyAgencyPresenter(mContext, listener, this);
        super.setPresenter(mPresenter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Kept here so that every launched list carries the same unit type the presenter filters by.
     */
    public void setSearchCheckAgencyUnitType(int type) {
        mSearchCheckAgencyUnitType = type;
        mPresenter.setSearchCheckAgencyUnitType(type);
    }

    /**
     * Climbs one level. Example: setAgencyCount(50), then entering agencies with counts 20 and 8
     * gives a stack of [20, 8]. The first call pops 8 and sets the scale to 20; the second pops
     * 20, finds the stack empty and sets 50. The result is whatever the presenter's trunk returns.
     */
    @Override
    public boolean lastLayer() {
        if(!mHistory.isEmpty()) {
            mHistory.pop();
        }
        // the parent level stays on the stack so later returns to it keep its count
        if(!mHistory.isEmpty()) {
            mAgencyCount = mHistory.peek();
        } else {
            mAgencyCount = mDefaultCount;
        }
        return mPresenter.trunk();
    }

    /**
     * Sets both the current scale and the fallback that lastLayer restores at the top, so it
     * belongs before the first load.
     */
    public void setAgencyCount(int mAgencyCount) {
        this.mAgencyCount = mAgencyCount;
        this.mDefaultCount = mAgencyCount;
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_zh_check_choose_agency, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(ZHCheckAgencySituationInfo cur, ZHCheckAgencySituationInfo next) {
        return cur.getAgencyId() == next.getAgencyId();
    }

    /**
     * Binds one row. Its click handler reads the adapter's mHistory and mAgencyCount and changes
     * them, so every row affects the shared scale.
     */
    class ViewHolder extends AbsSelectViewHolder {
        private TextView mTvAgency;
        private TextView mTvPointNum;
        private TextView mTvHiddenNum;
        private TextView mTvOverTimeNum;
        private ImageView mIvRight;
        private TextView mTvEnter;
        private TextView mTvCheckUser;
        private TextView mTvState;
        private ProgressBar mBarExistHidden;
        private ProgressBar mBarCompleteRemediation;
        private ProgressBar mBarOvertime;
        private ProgressBar mBarAlarm;

        @Override
        public void onSelectionEnable(boolean enable) {

        }

        @Override
        protected void initView(View rootView) {
            mTvState = (TextView) rootView.findViewById(R.id.tv_state);
            mTvAgency = (TextView) rootView.findViewById(R.id.tv_check_agency_name);
            mIvRight = (ImageView) rootView.findViewById(R.id.iv_check_right);
            mTvEnter = (TextView) rootView.findViewById(R.id.tv_check_enter);
            mTvPointNum = (TextView) rootView.findViewById(R.id.tv_checked_num);
            mTvHiddenNum = (TextView) rootView.findViewById(R.id.tv_hidden_num);
            mTvOverTimeNum = (TextView) rootView.findViewById(R.id.tv_overtime_num);
            mTvCheckUser = (TextView) rootView.findViewById(R.id.tv_check_user);
            mBarExistHidden = rootView.findViewById(R.id.bar_exist_hidden);
            mBarCompleteRemediation = rootView.findViewById(R.id.bar_complete_remediation);
            mBarOvertime = rootView.findViewById(R.id.bar_overtime);
            mBarAlarm = rootView.findViewById(R.id.bar_alarm);

            // The state label in the shared row layout is hidden for every row in this list.
            mTvState.setVisibility(View.GONE);

            mIvRight.setOnClickListener(this);
            mTvEnter.setOnClickListener(this);
            mTvPointNum.setOnClickListener(this);
            mTvHiddenNum.setOnClickListener(this);
            mTvOverTimeNum.setOnClickListener(this);
            mTvCheckUser.setOnClickListener(this);
        }

        @Override
        protected boolean onItemSelect(boolean mIsEnabled) {
            return false;
        }

        @Override
        protected void updateView(ZHCheckAgencySituationInfo mData) {
            mTvAgency.setText(mData.getAgencyName());
            // Leaf agencies have no lower level, so their arrow is hidden.
            mIvRight.setVisibility(this.mData.isLeaf() ? View.GONE : View.VISIBLE);

            mTvEnter.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyCountStr()));
            mTvEnter.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getAgencyCountStr(), R.string.html_blue_string_br_black, R.string.html_gray_string_br_black), mData.getAgencyCountStr(), mContext.getString(R.string.zh_check_enterprise_sum)));
            mTvPointNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyExistHiddenCountStr()));
            mTvPointNum.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getAgencyExistHiddenCountStr(), R.string.html_zh_check_exist_hidden, R.string.html_gray_strings), mContext.getString(R.string.zh_check_exist_hidden), mData.getAgencyExistHiddenCountStr()));
            mTvHiddenNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyCompleteRemediationCountStr()));
            mTvHiddenNum.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getAgencyCompleteRemediationCountStr(), R.string.html_zh_check_complete_remediation, R.string.html_gray_strings), mContext.getString(R.string.zh_check_complete_remediation), mData.getAgencyCompleteRemediationCountStr()));
            mTvOverTimeNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyExpiredCountStr()));
            mTvOverTimeNum.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getAgencyExpiredCountStr(), R.string.html_zh_check_overtime_patrol, R.string.html_gray_strings), mContext.getString(R.string.zh_check_overtime_patrol), mData.getAgencyExpiredCountStr()));
            mTvCheckUser.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyAlarmCountStr()));
            mTvCheckUser.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getAgencyAlarmCountStr(), R.string.html_zh_check_fireproofing_alarm, R.string.html_gray_strings), mContext.getString(R.string.zh_check_fireproofing_alarm), mData.getAgencyAlarmCountStr()));

            // All bars share the level scale mAgencyCount. The primary progress is the category
            // count, and the secondary progress is this agency's own total. Example: with a scale
            // of 20, an agency count of 8 and 3 agencies with hidden dangers, the bar shows 3 of
            // 20 over a lighter 8 of 20.
            mBarExistHidden.setMax(mAgencyCount);
            mBarExistHidden.setProgress(mData.getAgencyExistHiddenCount());
            mBarExistHidden.setSecondaryProgress(mData.getAgencyCount());
            mBarCompleteRemediation.setMax(mAgencyCount);
            mBarCompleteRemediation.setProgress(mData.getAgencyCompleteRemediationCount());
            mBarCompleteRemediation.setSecondaryProgress(mData.getAgencyCount());
            mBarOvertime.setMax(mAgencyCount);
            mBarOvertime.setProgress(mData.getAgencyExpiredCount());
            mBarOvertime.setSecondaryProgress(mData.getAgencyCount());
            mBarAlarm.setMax(mAgencyCount);
            mBarAlarm.setProgress(mData.getAgencyAlarmCount());
            mBarAlarm.setSecondaryProgress(mData.getAgencyCount());
        }

        @Override
        protected void onItemClick(View v) {
            switch (v.getId()) {
                case R.id.iv_check_right:
                    // The presenter branches first. Then this agency's count becomes both the new
                    // stack top and the new scale, so rows at the next level are measured against
                    // their parent's total.
                    if(!mData.isLeaf()) {
                        Agency agency = new Agency();
                        agency.setAgencyId(mData.getAgencyId());
                        mPresenter.branch(agency);
                        mHistory.push(mData.getAgencyCount());
                        mAgencyCount = mData.getAgencyCount();
                    }
                    break;
                case R.id.tv_check_enter://按单位检查->进入
                    // Opens the list without a searchCheckAgencyType extra, unlike the other
                    // cells. It fires only when InterfaceUtil accepts the count string.
                    if(InterfaceUtil.isClick(mData.getAgencyCountStr())) {
                        Intent intent = new Intent(mContext, ListCheckAgencyAty.class);
                        intent.putExtra("TargetAgencyId", mData.getAgencyId());
                        intent.putExtra("searchCheckAgencyUnitType", mSearchCheckAgencyUnitType);
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.tv_check_user:
                    // This check takes the numeric alarm count, while the other cells check their
                    // string counts.
                    if(InterfaceUtil.isClick(mData.getAgencyAlarmCount())) {
                        Intent intent = new Intent(mContext, ListCheckAgencyAty.class);
                        intent.putExtra("TargetAgencyId", mData.getAgencyId());
                        // Each cell sends its own fixed type code, and the title is built from the
                        // cell's label plus the list-unit suffix.
                        intent.putExtra("searchCheckAgencyType", 5);
                        intent.putExtra("searchCheckAgencyUnitType", mSearchCheckAgencyUnitType);
                        intent.putExtra("title", mContext.getString(R.string.check_agency_alarm)+mContext.getString(R.string.list_unit));
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.tv_checked_num://按单位检查->存在隐患
                    if(InterfaceUtil.isClick(mData.getAgencyExistHiddenCountStr())) {
                        Intent intent = new Intent(mContext, ListCheckAgencyAty.class);
                        intent.putExtra("TargetAgencyId", mData.getAgencyId());
                        intent.putExtra("searchCheckAgencyType", 6);
                        intent.putExtra("searchCheckAgencyUnitType", mSearchCheckAgencyUnitType);
                        intent.putExtra("title", mContext.getString(R.string.zh_check_exist_hidden)+mContext.getString(R.string.list_unit));
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.tv_hidden_num://按单位检查->完成整改
                    if(InterfaceUtil.isClick(mData.getAgencyCompleteRemediationCountStr())) {
                        Intent intent = new Intent(mContext, ListCheckAgencyAty.class);
                        intent.putExtra("TargetAgencyId", mData.getAgencyId());
                        intent.putExtra("searchCheckAgencyType", 7);
                        intent.putExtra("searchCheckAgencyUnitType", mSearchCheckAgencyUnitType);
                        intent.putExtra("title", mContext.getString(R.string.zh_check_complete_remediation)+mContext.getString(R.string.list_unit));
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.tv_overtime_num://按单位检查->超时巡检
                    if(InterfaceUtil.isClick(mData.getAgencyExpiredCountStr())) {
                        Intent intent = new Intent(mContext, ListCheckAgencyAty.class);
                        intent.putExtra("TargetAgencyId", mData.getAgencyId());
                        intent.putExtra("searchCheckAgencyType", 8);
                        intent.putExtra("searchCheckAgencyUnitType", mSearchCheckAgencyUnitType);
                        intent.putExtra("title", mContext.getString(R.string.zh_check_overtime_patrol)+mContext.getString(R.string.list_unit));
                        mContext.startActivity(intent);
                    }
                    break;
                default:
                    // Any other view routed here reaches the outside listener with a null parent,
                    // the row's position and its item id.
                    if(mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(null, v, mPosition, getItemId(mPosition));
                    }
            }
        }
    }
}
