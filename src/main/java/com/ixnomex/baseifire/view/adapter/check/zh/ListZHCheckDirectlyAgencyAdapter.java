/*
 * Lists child agencies with their check counts and lets the user drill down into the agency tree
 * and back out again. Loading is handed to a ListZHCheckDirectlyAgencyPresenter. The adapter tells
 * it to branch into an agency when the arrow is tapped, and to trunk back when lastLayer is
 * called. A stack of per-layer agency totals tracks depth and keeps mAgencyCount equal to the
 * total of the layer on screen, which each row uses as the maximum of its four progress bars.
 * Tapping a count cell opens ListZHCheckAgencyAty with the agency id and unit type, and for four
 * of the five cells also a category code and a title.
 */
package com.ixnomex.baseifire.view.adapter.check.zh;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.zh.ListZHCheckDirectlyAgencyPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.check.zh.ListZHCheckAgencyAty;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.check.zh.ZHCheckAgencySituationInfo;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

import java.util.Stack;

public class ListZHCheckDirectlyAgencyAdapter extends ListAbsSelectAdapter<ZHCheckAgencySituationInfo> {
    private ListZHCheckDirectlyAgencyPresenter mPresenter;

    private AdapterView.OnItemClickListener mOnItemClickListener;
    /**
     * One entry per layer entered below the root, holding that layer's agency total. Its size is
     * the current depth, so an empty stack means the root layer is shown.
     */
    private Stack<Integer> mHistory = new Stack<>();
    /**
     * Agency total of the layer on screen; every bound row reads it as the max of its progress
     * bars.
     */
    private int mAgencyCount;
    /**
     * Root-layer total, set only through setAgencyCount and restored by lastLayer once the history
     * stack is empty.
     */
    private int mDefaultCount;
    /**
     * Unit type sent to the presenter for loading, and also read by the click handlers as the
     * searchCheckAgencyUnitType extra of every screen this adapter opens.
     */
    private int mSearchCheckAgencyUnitType;

    public ListZHCheckDirectlyAgencyAdapter(Context context, OnLoadDataListener onLoadDataListener, int... validViewType) {
        super(context, onLoadDataListener, validViewType);
        // The same presenter is kept in a typed field for branch, trunk and the unit-type setter,
        // and is also registered with the base class.
        mPresenter = new ListZHCheckDirectlyAgencyPresenter(context, onLoadDataListener, this);
        super.setPresenter(mPresenter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setSearchCheckAgencyUnitType(int searchCheckAgencyUnitType) {
        mSearchCheckAgencyUnitType = searchCheckAgencyUnitType;
        mPresenter.setSearchCheckAgencyUnitType(searchCheckAgencyUnitType);
    }

    /**
     * Steps back one layer. It pops the current layer's total, then sets the scale to the parent
     * layer's total or, at the root, to mDefaultCount, and returns what presenter.trunk reports.
     * Example: root 50, enter A (20) then B (5), stack [20, 5]; the first call pops 5 and peeks
     * 20, the second pops 20 and falls back to 50. A further call at the root pops nothing and
     * leaves 50, but still calls trunk.
     */
    @Override
    public boolean lastLayer() {
        if (!mHistory.isEmpty()) {
            // Guarded so a call at the root, with nothing entered, does not throw
            // EmptyStackException.
            mHistory.pop();
        }

        // The previous layer's count stays on the stack for later returns
        if (!mHistory.isEmpty()) {
            mAgencyCount = mHistory.peek();
        } else {
            mAgencyCount = mDefaultCount;
        }
        return mPresenter.trunk();
    }

    /**
     * Rows match on agency id alone, so an agency whose counts change is still treated as the same
     * item.
     */
    @Override
    protected boolean isSameId(ZHCheckAgencySituationInfo oldItem, ZHCheckAgencySituationInfo newItem) {
        return oldItem.getAgencyId() == newItem.getAgencyId();
    }

    /**
     * Sets both the current and the root total. Call it with the root layer's total before rows
     * are bound; otherwise the bars get a maximum of zero and show empty.
     */
    public void setAgencyCount(int agencyCount) {
        mAgencyCount = agencyCount;
        mDefaultCount = agencyCount;
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_zh_check_choose_agency, null);
    }

    @Override
    protected ListAbsViewHolderAdapter<ZHCheckAgencySituationInfo>.AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    /**
     * Row holder whose selection hooks are no-ops and whose onItemSelect always returns false, so
     * rows act only through clicks on their cells.
     */
    class ViewHolder extends AbsSelectViewHolder {
        private TextView mTvState;
        private TextView mTvAgency;
        private TextView mTvEnter;
        private ImageView mIvRight;
        private TextView mTvPointNum;
        private TextView mTvHiddenNum;
        private TextView mTvOverTimeNum;
        private TextView mTvCheckUser;
        private ProgressBar mBarExistHidden;
        private ProgressBar mBarCompleteRemediation;
        private ProgressBar mBarOvertime;
        private ProgressBar mBarAlarm;

        @Override
        public void onSelectionEnable(boolean b) {

        }

        @Override
        protected boolean onItemSelect(boolean b) {
            return false;
        }

        @Override
        protected void initView(View itemView) {
            mTvState = itemView.findViewById(R.id.tv_state);
            mTvAgency = itemView.findViewById(R.id.tv_check_agency_name);
            mIvRight = itemView.findViewById(R.id.iv_check_right);
            mTvEnter = itemView.findViewById(R.id.tv_check_enter);
            mTvPointNum = itemView.findViewById(R.id.tv_checked_num);
            mTvHiddenNum = itemView.findViewById(R.id.tv_hidden_num);
            mTvOverTimeNum = itemView.findViewById(R.id.tv_overtime_num);
            mTvCheckUser = itemView.findViewById(R.id.tv_check_user);
            mBarExistHidden = itemView.findViewById(R.id.bar_exist_hidden);
            mBarCompleteRemediation = itemView.findViewById(R.id.bar_complete_remediation);
            mBarOvertime = itemView.findViewById(R.id.bar_overtime);
            mBarAlarm = itemView.findViewById(R.id.bar_alarm);
            // The state badge is not used in this list, so it is hidden once per inflated row.
            mTvState.setVisibility(View.GONE);

            // The holder itself listens on the arrow and the five count cells; their ids are told
            // apart in onItemClick.
            mIvRight.setOnClickListener(this);
            mTvEnter.setOnClickListener(this);
            mTvPointNum.setOnClickListener(this);
            mTvHiddenNum.setOnClickListener(this);
            mTvOverTimeNum.setOnClickListener(this);
            mTvCheckUser.setOnClickListener(this);
        }

        @Override
        protected void updateView(ZHCheckAgencySituationInfo agencyChildInfo) {
            mTvAgency.setText(agencyChildInfo.getAgencyName());
            // The drill-down arrow is shown only for non-leaf agencies, matching the isLeaf check
            // in onItemClick.
            mIvRight.setVisibility(mData.isLeaf() ? View.GONE : View.VISIBLE);

            // For each count cell, InterfaceUtil picks the background from the count string, and
            // isTwoLineGray chooses one of the two given HTML templates, which formatHtml then
            // fills in. The enter cell passes the count before the label; the other cells pass the
            // label first.
            mTvEnter.setBackgroundResource(InterfaceUtil.isClickEffect(agencyChildInfo.getAgencyCountStr()));
            mTvEnter.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(agencyChildInfo.getAgencyCountStr(), R.string.html_blue_string_br_black, R.string.html_gray_string_br_black),
                    agencyChildInfo.getAgencyCountStr(),
                    mContext.getString(R.string.zh_check_enterprise_sum)));

            mTvPointNum.setBackgroundResource(InterfaceUtil.isClickEffect(agencyChildInfo.getAgencyExistHiddenCountStr()));
            mTvPointNum.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(agencyChildInfo.getAgencyExistHiddenCountStr(), R.string.html_zh_check_exist_hidden, R.string.html_gray_strings),
                    mContext.getString(R.string.zh_check_exist_hidden),
                    agencyChildInfo.getAgencyExistHiddenCountStr()));

            mTvHiddenNum.setBackgroundResource(InterfaceUtil.isClickEffect(agencyChildInfo.getAgencyCompleteRemediationCountStr()));
            mTvHiddenNum.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(agencyChildInfo.getAgencyCompleteRemediationCountStr(), R.string.html_zh_check_complete_remediation, R.string.html_gray_strings),
                    mContext.getString(R.string.zh_check_complete_remediation),
                    agencyChildInfo.getAgencyCompleteRemediationCountStr()));

            mTvOverTimeNum.setBackgroundResource(InterfaceUtil.isClickEffect(agencyChildInfo.getAgencyExpiredCountStr()));
            mTvOverTimeNum.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(agencyChildInfo.getAgencyExpiredCountStr(), R.string.html_zh_check_overtime_patrol, R.string.html_gray_strings),
                    mContext.getString(R.string.zh_check_overtime_patrol),
                    agencyChildInfo.getAgencyExpiredCountStr()));

            mTvCheckUser.setBackgroundResource(InterfaceUtil.isClickEffect(agencyChildInfo.getAgencyQualifiedCountStr()));
            mTvCheckUser.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(agencyChildInfo.getAgencyQualifiedCountStr(), R.string.html_zh_check_complete_remediation, R.string.html_gray_strings),
                    mContext.getString(R.string.zh_check_ok), agencyChildInfo.getAgencyQualifiedCountStr()));

            // All four bars use the current layer total as max, the category count as progress and
            // the agency's own total as secondary progress. Example: layer total 20, agency total
            // 8 and exist-hidden count 3 give max 20, progress 3, secondary 8.
            mBarExistHidden.setMax(mAgencyCount);
            mBarExistHidden.setProgress(agencyChildInfo.getAgencyExistHiddenCount());
            mBarExistHidden.setSecondaryProgress(agencyChildInfo.getAgencyCount());

            mBarCompleteRemediation.setMax(mAgencyCount);
            mBarCompleteRemediation.setProgress(agencyChildInfo.getAgencyCompleteRemediationCount());
            mBarCompleteRemediation.setSecondaryProgress(agencyChildInfo.getAgencyCount());

            mBarOvertime.setMax(mAgencyCount);
            mBarOvertime.setProgress(agencyChildInfo.getAgencyExpiredCount());
            mBarOvertime.setSecondaryProgress(agencyChildInfo.getAgencyCount());

            mBarAlarm.setMax(mAgencyCount);
            mBarAlarm.setProgress(agencyChildInfo.getAgencyAlarmCount());
            mBarAlarm.setSecondaryProgress(agencyChildInfo.getAgencyCount());
        }

        @Override
        protected void onItemClick(View v) {
            // Each count cell opens the agency list only when InterfaceUtil.isClick accepts its
            // count string, the same string that chose the cell's background.
            switch (v.getId()) {
                case R.id.iv_check_right:
                    // The presenter branches into this agency, then the agency's total is pushed
                    // and becomes the bar maximum. The push does not depend on what branch does,
                    // so each arrow tap must be matched by one lastLayer call to keep the stack
                    // and the presenter at the same depth.
                    if (!mData.isLeaf()) {
                        Agency agency = new Agency();
                        agency.setAgencyId(mData.getAgencyId());
                        mPresenter.branch(agency);
                        mHistory.push(mData.getAgencyCount());
                        mAgencyCount = mData.getAgencyCount();
                    }
                    break;
                case R.id.tv_check_enter:
                    if (InterfaceUtil.isClick(mData.getAgencyCountStr())) {
                        // Unlike the other cells, this one opens the list with no category code
                        // and no title extra.
                        Intent intent = new Intent(mContext, ListZHCheckAgencyAty.class);
                        // 机构ID
                        intent.putExtra("TargetAgencyId", mData.getAgencyId());
                        intent.putExtra("searchCheckAgencyUnitType", mSearchCheckAgencyUnitType);
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.tv_check_user:
                    if (InterfaceUtil.isClick(mData.getAgencyQualifiedCountStr())) {
                        Intent intent = new Intent(mContext, ListZHCheckAgencyAty.class);
                        // 机构ID
                        intent.putExtra("TargetAgencyId", mData.getAgencyId());
                        // 合格
                        intent.putExtra("searchCheckAgencyType", 2);
                        intent.putExtra("searchCheckAgencyUnitType", mSearchCheckAgencyUnitType);
                        // The title is the cell's label followed by the list-unit suffix, as in
                        // the three cells below.
                        intent.putExtra("title", mContext.getString(R.string.zh_check_ok) + mContext.getString(R.string.list_unit));
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.tv_checked_num:
                    if (InterfaceUtil.isClick(mData.getAgencyExistHiddenCountStr())) {
                        Intent intent = new Intent(mContext, ListZHCheckAgencyAty.class);
                        // 机构ID
                        intent.putExtra("TargetAgencyId", mData.getAgencyId());
                        // 存在隐患机构数
                        intent.putExtra("searchCheckAgencyType", 6);
                        intent.putExtra("searchCheckAgencyUnitType", mSearchCheckAgencyUnitType);
                        intent.putExtra("title", mContext.getString(R.string.zh_check_exist_hidden) + mContext.getString(R.string.list_unit));
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.tv_hidden_num:
                    if (InterfaceUtil.isClick(mData.getAgencyCompleteRemediationCountStr())) {
                        Intent intent = new Intent(mContext, ListZHCheckAgencyAty.class);
                        // 机构ID
                        intent.putExtra("TargetAgencyId", mData.getAgencyId());
                        // 已完成机构数
                        intent.putExtra("searchCheckAgencyType", 7);
                        intent.putExtra("searchCheckAgencyUnitType", mSearchCheckAgencyUnitType);
                        intent.putExtra("title", mContext.getString(R.string.zh_check_complete_remediation) + mContext.getString(R.string.list_unit));
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.tv_overtime_num:
                    if (InterfaceUtil.isClick(mData.getAgencyExpiredCountStr())) {
                        Intent intent = new Intent(mContext, ListZHCheckAgencyAty.class);
                        // 机构ID
                        intent.putExtra("TargetAgencyId", mData.getAgencyId());
                        // 超期巡查机构数
                        intent.putExtra("searchCheckAgencyType", 8);
                        intent.putExtra("searchCheckAgencyUnitType", mSearchCheckAgencyUnitType);
                        intent.putExtra("title", mContext.getString(R.string.zh_check_overtime_patrol) + mContext.getString(R.string.list_unit));
                        mContext.startActivity(intent);
                    }
                    break;
                default:
                    // Any other id goes to the external listener with a null parent view, this
                    // row's position and its item id; with no listener set, the click is dropped.
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(null, v, mPosition, getItemId(mPosition));
                    break;

            }
        }
    }
}
