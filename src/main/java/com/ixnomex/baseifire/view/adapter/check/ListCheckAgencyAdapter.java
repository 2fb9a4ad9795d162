/*
 * Lists per-agency check statistics on top of the selectable list adapter. The constructor creates
 * a ListCheckAgencyPresenter for the logged-in agency, seeds its agency type and unit type
 * filters, and registers it with the base class. Each row shows the agency name and four count
 * cells: check points, hidden-danger points, overtime points and patrol users. InterfaceUtil
 * styles each cell from its count and decides whether the cell responds to taps. A tap on a cell
 * that qualifies opens a filtered screen. A tap on any other view opens the agency detail screen.
 */
package com.ixnomex.baseifire.view.adapter.check;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.ListCheckAgencyPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.aty.check.DtlCheckAgencyAty;
import com.ixnomex.baseifire.view.aty.check.ListCheckPatrolPointAty;
import com.ixnomex.baseifire.view.aty.check.ListCheckUserAty;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

public class ListCheckAgencyAdapter extends ListAbsSelectAdapter<CheckAgencyStatInfo> {

    private ListCheckAgencyPresenter mPresenter;

    public ListCheckAgencyAdapter(Context context, OnLoadDataListener totalListener,
                                  long currentAgencyId/*当前登录单位*/, int agencyType, int unitType) {
        super(context, totalListener);

        // Both filters are set on the presenter before it is registered, so its first use already
        // sees the agency type and unit type passed in.
        mPresenter = new ListCheckAgencyPresenter(context, totalListener, this,
                currentAgencyId);
        mPresenter.setSearchCheckAgencyType(agencyType);
        mPresenter.setSearchCheckAgencyUnitType(unitType);
        super.setPresenter(mPresenter);
    }

    /**
     * These setters only forward new filter values to the presenter. They start no reload
     * themselves.
     */
    public void setSearchCheckAgencyType(int type) {
        mPresenter.setSearchCheckAgencyType(type);
    }

    public void setSearchCheckAgencyUnitType(int type) {
        mPresenter.setSearchCheckAgencyUnitType(type);
    }

    public void setSearchCheckAgencyClassfiyType(int type) {
        mPresenter.setSearchCheckAgencyClassfiyType(type);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_check_enterprise, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    class ViewHolder extends AbsSelectViewHolder {

        private TextView mTvAgencyName;
        private TextView mTvPoint;             //该单位检查点信息列表跳转
        private TextView mTvHiddent;            //隐患
        private TextView mOverTime;            //超时
        private TextView mTvCheckUser;         //巡逻人员


        @Override
        protected void initView(View view) {
            mTvAgencyName = (TextView) view.findViewById(R.id.tv_check_enterprise);
            mTvPoint = (TextView) view.findViewById(R.id.tv_checked_num);
            mTvHiddent = (TextView) view.findViewById(R.id.tv_hidden_num);
            mOverTime = (TextView) view.findViewById(R.id.tv_overtime_num);
            mTvCheckUser = (TextView) view.findViewById(R.id.tv_check_user);

            // Only the four count cells get this holder as listener here, and onItemClick tells
            // them apart by view id.
            mTvPoint.setOnClickListener(this);
            mTvHiddent.setOnClickListener(this);
            mOverTime.setOnClickListener(this);
            mTvCheckUser.setOnClickListener(this);
        }

        @Override
        protected void updateView(CheckAgencyStatInfo info) {
            mTvAgencyName.setText(info.getAgencyName());

            // For each cell the background comes from isClickEffect on its count. The text is an
            // HTML template chosen by isTwoLineGray, either a colored one (blue here, tangerine
            // for the danger and overtime cells) or the plain gray one, filled with the count and
            // a label string.
            mTvPoint.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getCheckPointCount()));
            mTvPoint.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getCheckPointCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray), mData.getCheckPointCount(), mContext.getString(R.string.check_point)));

            mTvHiddent.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getPointDangerCount()));
            mTvHiddent.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getPointDangerCount(), R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray), mData.getPointDangerCount(), mContext.getString(R.string.check_disqualifity_point)));

            mOverTime.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getPointExpiredCount()));
            mOverTime.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getPointExpiredCount(), R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray), mData.getPointExpiredCount(), mContext.getString(R.string.check_overtime_point)));

            mTvCheckUser.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getSecurityCount()));
            mTvCheckUser.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getSecurityCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray), mData.getSecurityCount(), mContext.getString(R.string.check_point_user)));
        }

        @Override
        protected boolean onItemSelect(boolean isSelect) {

            return false;
        }

        @Override
        public void onSelectionEnable(boolean isEnable) {

        }

        @Override
        protected void onItemClick(View v) {
            // Every branch opens its target only when InterfaceUtil.isClick accepts that cell's
            // count, so a refused count makes the tap do nothing.
            Intent intent = null;
            switch (v.getId()) {
                case R.id.tv_check_user:
                    if(InterfaceUtil.isClick(mData.getSecurityCount())){
                        intent = new Intent(mContext, ListCheckUserAty.class);
                        intent.putExtra("TargetAgencyId", mData.getAgencyId());

                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.tv_checked_num:

                    // The three point cells all open ListCheckPatrolPointAty with the agency id as
                    // searchId and searchType 1. They differ only in searchCheckPointType (1, 2 or
                    // 3), and the hidden-danger cell also sets isHidden.
                    if(InterfaceUtil.isClick(mData.getCheckPointCount())){
                        intent = new Intent(mContext, ListCheckPatrolPointAty.class);
                        intent.putExtra("searchId", mData.getAgencyId());
                        intent.putExtra("searchType", 1);
                        intent.putExtra("searchCheckPointType", 1);

                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.tv_hidden_num:

                    if(InterfaceUtil.isClick(mData.getPointDangerCount())){
                        intent = new Intent(mContext, ListCheckPatrolPointAty.class);
                        intent.putExtra("searchId", mData.getAgencyId());
                        intent.putExtra("searchType", 1);
                        intent.putExtra("searchCheckPointType", 2);
                        intent.putExtra("isHidden", true);

                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.tv_overtime_num:

                    if(InterfaceUtil.isClick(mData.getPointExpiredCount())){
                        intent = new Intent(mContext, ListCheckPatrolPointAty.class);
                        intent.putExtra("searchId", mData.getAgencyId());
                        intent.putExtra("searchType", 1);
                        intent.putExtra("searchCheckPointType", 3);

                        mContext.startActivity(intent);
                    }
                    break;
                default:
                    // Any view id not listed above opens the agency detail screen without a count
                    // check.
                    DtlCheckAgencyAty.start(mContext, mData, DtlCheckAgencyAty.class);
                    break;
            }
        }

    }


    @Override
    protected boolean isSameId(CheckAgencyStatInfo model, CheckAgencyStatInfo newModel) {
        // Rows are matched by agency id.
        return model.getAgencyId() == newModel.getAgencyId();
    }
}
