/*
 * List adapter for CheckAgencyStatInfo rows, built on the select-capable base class. The
 * constructor creates a ListZHCheckAgencyPresenter for a role type, sets its type and unit-type
 * filters, then registers it. Later filter setters write straight to the presenter. The base class
 * gets the row layout from onGetItemView and a holder from onGetViewHolder. The holder binds four
 * counters, each of which opens a filtered list when tapped and InterfaceUtil.isClick allows it
 * for that count. Any other click opens the agency detail screen.
 */
package com.ixnomex.baseifire.view.adapter.check.zh;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.zh.ListZHCheckAgencyPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.check.zh.DtlZHCheckAgencyAty;
import com.ixnomex.baseifire.view.aty.check.zh.ListZHCheckPatrolPointAty;
import com.ixnomex.baseifire.view.aty.check.zh.ListZHCheckUserAty;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

public class ListZHCheckAgencyAdapter extends ListAbsSelectAdapter<CheckAgencyStatInfo> {

    /**
     * Owns the search filters; the adapter keeps none of its own, so every filter change goes
     * through this object.
     */
    private ListZHCheckAgencyPresenter mPresenter;

    public ListZHCheckAgencyAdapter(Context context,
                                    OnLoadDataListener loadDataListener,
                                    long roleTypeId, int checkAgencyType, int checkAgencyUnitType){
        // Both filters are set on the presenter before it is handed to the base class, so the
        // presenter already carries them once it is registered.
        super(context, loadDataListener);
        mPresenter = new ListZHCheckAgencyPresenter(context, loadDataListener, this, roleTypeId);
        mPresenter.setSearchCheckAgencyType(checkAgencyType);
        mPresenter.setSearchCheckAgencyUnitType(checkAgencyUnitType);
        super.setPresenter(mPresenter);
    }

    public void setSearchCheckAgencyType(int searchCheckAgencyType) {
        mPresenter.setSearchCheckAgencyType(searchCheckAgencyType);
    }

    public void setSearchCheckAgencyUnitType(int searchCheckAgencyUnitType) {
        mPresenter.setSearchCheckAgencyUnitType(searchCheckAgencyUnitType);
    }

    /**
     * The classify filter is not set by the constructor; it reaches the presenter only through
     * this setter.
     */
    public void setSearchCheckAgencyClassfiyType(int searchCheckAgencyClassfiyType) {
        mPresenter.setSearchCheckAgencyClassfiyType(searchCheckAgencyClassfiyType);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_check_enterprise, null);
    }

    @Override
    protected ListAbsViewHolderAdapter<CheckAgencyStatInfo>.AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    /**
     * Rows are treated as the same agency when their agency ids match; other fields are ignored.
     */
    @Override
    protected boolean isSameId(CheckAgencyStatInfo oldModel, CheckAgencyStatInfo newModel) {
        return oldModel.getAgencyId() == newModel.getAgencyId();
    }

    /**
     * Binds one agency row. The name is read from the data argument, and all four counts are read
     * from the holder's mData field.
     */
    class ViewHolder extends AbsSelectViewHolder {

        private TextView mTvAgencyName;
        private TextView mTvPoint;
        private TextView mTvHiddent;
        private TextView mOverTime;
        private TextView mTvCheckUser;

        @Override
        protected void initView(View contentView) {
            mTvAgencyName = (TextView) contentView.findViewById(R.id.tv_check_enterprise);
            mTvPoint = (TextView) contentView.findViewById(R.id.tv_checked_num);
            mTvHiddent = (TextView) contentView.findViewById(R.id.tv_hidden_num);
            mOverTime = (TextView) contentView.findViewById(R.id.tv_overtime_num);
            mTvCheckUser = (TextView) contentView.findViewById(R.id.tv_check_user);

            // The four count views use this holder as their click listener, so their taps reach
            // onItemClick with their own view id.
            mTvPoint.setOnClickListener(this);
            mTvHiddent.setOnClickListener(this);
            mOverTime.setOnClickListener(this);
            mTvCheckUser.setOnClickListener(this);
        }

        @Override
        protected void updateView(CheckAgencyStatInfo data) {
            mTvAgencyName.setText(data.getAgencyName());
            // Each counter follows the same pattern. Its background comes from
            // isClickEffect(count), and isTwoLineGray(count, ...) picks either a colored template
            // (blue for points and users, tangerine for disqualified and overtime points) or the
            // plain gray one. That template is then filled with the count and a label.
            mTvPoint.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getCheckPointCount()));
            mTvPoint.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(mData.getCheckPointCount(),R.string.html_blue_string_br_gray,
                            R.string.html_string_br_gray),
                    mData.getCheckPointCount(), mContext.getString(R.string.check_point)));
            mTvHiddent.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getPointDangerCount()));
            mTvHiddent.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(mData.getPointDangerCount(),R.string.html_tangerine_string_br_gray,
                            R.string.html_string_br_gray),
                    mData.getPointDangerCount(), mContext.getString(R.string.check_disqualifity_point)));
            mOverTime.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getPointExpiredCount()));
            mOverTime.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(mData.getPointExpiredCount(),R.string.html_tangerine_string_br_gray,
                            R.string.html_string_br_gray),
                    mData.getPointExpiredCount(), mContext.getString(R.string.check_overtime_point)));
            mTvCheckUser.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getSecurityCount()));
            mTvCheckUser.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(mData.getSecurityCount(),R.string.html_blue_string_br_gray,
                            R.string.html_string_br_gray),
                    mData.getSecurityCount(), mContext.getString(R.string.check_point_user)));
        }

        @Override
        protected boolean onItemSelect(boolean selected) {
            // Returns false for every selection change; this row type does no selection work of
            // its own.
            return false;
        }

        @Override
        protected void onItemClick(View view) {
            // Each counter branch checks isClick with the same count that was shown, so a tap
            // launches a screen only when the counter's displayed state allows it.
            switch (view.getId()){
                // Opens the patrol-point list for this agency with searchType 1 and
                // searchCheckPointType 1.
                case R.id.tv_checked_num:
                    if(InterfaceUtil.isClick(mData.getCheckPointCount())){
                        Intent intent = new Intent(mContext, ListZHCheckPatrolPointAty.class);
                        intent.putExtra("searchId", mData.getAgencyId());
                        intent.putExtra("searchType", 1);
                        intent.putExtra("searchCheckPointType", 1);
                        mContext.startActivity(intent);
                    }
                    break;
                // Same target screen as the point counter, but with searchCheckPointType 2 and the
                // extra isHidden flag set to true.
                case R.id.tv_hidden_num:
                    if(InterfaceUtil.isClick(mData.getPointDangerCount())) {
                        Intent intent = new Intent(mContext, ListZHCheckPatrolPointAty.class);
                        intent.putExtra("searchId", mData.getAgencyId());
                        intent.putExtra("searchType", 1);
                        intent.putExtra("searchCheckPointType", 2);
                        intent.putExtra("isHidden", true);
                        mContext.startActivity(intent);
                    }
                    break;
                // Same target screen, with searchCheckPointType 3.
                case R.id.tv_overtime_num:
                    if(InterfaceUtil.isClick(mData.getPointExpiredCount())){
                        Intent intent = new Intent(mContext, ListZHCheckPatrolPointAty.class);
                        intent.putExtra("searchId", mData.getAgencyId());
                        intent.putExtra("searchType", 1);
                        intent.putExtra("searchCheckPointType", 3);
                        mContext.startActivity(intent);
                    }
                    break;
                // Opens the user list instead, passing the agency id under the key TargetAgencyId
                // rather than searchId.
                case R.id.tv_check_user:
                    if(InterfaceUtil.isClick(mData.getSecurityCount())){
                        Intent intent = new Intent(mContext, ListZHCheckUserAty.class);
                        intent.putExtra("TargetAgencyId", mData.getAgencyId());
                        mContext.startActivity(intent);
                    }
                    break;
                // Any view id other than the four counters opens the agency detail screen with the
                // whole row model.
                default:
                    DtlZHCheckAgencyAty.start(mContext, mData, DtlZHCheckAgencyAty.class);
                    break;
            }
        }

        /**
         * Turning selection mode on or off changes nothing in this row's views.
         */
        @Override
        public void onSelectionEnable(boolean isEnable) {
        }
    }
}
