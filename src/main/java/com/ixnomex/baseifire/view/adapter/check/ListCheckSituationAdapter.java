/*
 * Shows one row per agency in a drill-down tree of check statistics, with the loading and the
 * current tree level held by a ListAgencyStatPresenter. The constructor creates that presenter and
 * registers it with the base adapter. Each row shows the agency's icon, its name and five count
 * labels. Tapping a non-empty count opens ListCheckAgencyAty filtered to that agency and category.
 * Tapping anywhere else either descends into a non-leaf agency through the presenter and notifies
 * the optional listener, or opens the check point screen for a leaf.
 */
package com.ixnomex.baseifire.view.adapter.check;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.ListAgencyStatPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshTaskGridInfoAdapter;
import com.ixnomex.baseifire.view.aty.check.CheckPointSituationAty;
import com.ixnomex.baseifire.view.aty.check.ListCheckAgencyAty;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

/**
 * 检查辖区平铺适配器
 */
public class ListCheckSituationAdapter extends ListAbsSelectAdapter<CheckAgencyStatInfo> {
    //当前是监管单位还是企业
    private int mSearchCheckAgencyUnitType;
    //回调，监听当前该单位的下级单位是否有检查点
    private ListMeshTaskGridInfoAdapter.OnLoadFailedListener mListener;
    /**
     * Created once in the constructor and shared by the tree-level calls, the unit-type setter and
     * the drill-down in onItemClick.
     */
    ListAgencyStatPresenter mPresenter;

    public ListCheckSituationAdapter(Context aContext, OnLoadDataListener aListener, int... resources) {
        super(aContext, aListener, resources);
        // The adapter passes itself to the presenter so that loaded pages can be delivered back to
        // this adapter.
        mPresenter = new ListAgencyStatPresenter(aContext, aListener, this);
        // Registering with the base class lets the shared list machinery drive loading through
        // this presenter.
        super.setPresenter(mPresenter);
    }

    /**
     * 设置当前是监管单位还是企业
     */
    public void setSearchCheckAgencyUnitType(int aSearchCheckAgencyUnitType) {
        // Kept here because every intent built in onItemClick sends it as the
        // searchCheckAgencyUnitType extra.
        this.mSearchCheckAgencyUnitType = aSearchCheckAgencyUnitType;
        // Forwarded so the presenter's queries use the same unit type as the screens opened from
        // the rows; setting only the field would leave the two out of step.
        mPresenter.setSearchCheckAgencyUnitType(aSearchCheckAgencyUnitType);
    }

    /**
     * 设置回调
     */
    public void setLoadFailedListener(ListMeshTaskGridInfoAdapter.OnLoadFailedListener aListener) {
        // May stay null; the default branch of onItemClick checks for that before notifying.
        this.mListener = aListener;
    }

    @Override
    public boolean lastLayer() {
        // The adapter keeps no level state of its own, so whether this is the last layer is
        // whatever the presenter's trunk() reports.
        return mPresenter.trunk();
    }

    @Override
    public void resetAgency() {
        // Returning to the starting agency is handled by the presenter.
        mPresenter.resetAgency();
    }


    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_check_directly_agency, null);
    }

    @Override
    protected ListAbsViewHolderAdapter<CheckAgencyStatInfo>.AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(CheckAgencyStatInfo aModel, CheckAgencyStatInfo compareModel) {
        // Rows are treated as the same item when their agency ids match; names and counts are
        // ignored.
        return aModel.getAgencyId() == compareModel.getAgencyId();
    }

    /**
     * The holder is the click listener for its five count labels, and onItemClick tells them apart
     * by view id.
     */
    class ViewHolder extends AbsSelectViewHolder {
        private ImageView mIvAgency;
        private TextView mTvAgencyName;
        private TextView mTvEnter;
        private TextView mTvPoint;
        private TextView mTvHiddent;
        private TextView mOverTime;
        private TextView mTvCheckUser;

        @Override
        protected void initView(View aConvertView) {
            mIvAgency = aConvertView.findViewById(R.id.iv_agency_name);
            mTvAgencyName = aConvertView.findViewById(R.id.tv_agency_name);
            mTvEnter = aConvertView.findViewById(R.id.tv_check_enter);
            mTvPoint = aConvertView.findViewById(R.id.tv_checked_num);
            mTvHiddent = aConvertView.findViewById(R.id.tv_hidden_num);
            mOverTime = aConvertView.findViewById(R.id.tv_overtime_num);
            mTvCheckUser = aConvertView.findViewById(R.id.tv_check_user);

            // Only these five labels are registered here; a tap reported with any other view id
            // falls to the default branch of onItemClick.
            mTvEnter.setOnClickListener(this);
            mTvPoint.setOnClickListener(this);
            mTvHiddent.setOnClickListener(this);
            mOverTime.setOnClickListener(this);
            mTvCheckUser.setOnClickListener(this);
        }

        @Override
        protected void updateView(CheckAgencyStatInfo aData) {
            // isLeaf drives both the icon and whether the enterprise-count label is shown; leaf
            // rows hide that label.
            mIvAgency.setImageResource(aData.isLeaf() ? R.mipmap.icon_check_enterprise : R.mipmap.icon_agency);
            mTvAgencyName.setText(aData.getAgencyName());
            mTvEnter.setVisibility(aData.isLeaf() ? View.GONE : View.VISIBLE);

            //检查企业
            mTvEnter.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyCountStr()));
            // For each count, the same value picks the background through isClickEffect, picks the
            // highlighted or gray template through isTwoLineGray, and is checked with isClick in
            // onItemClick. This label passes the caption before the count; the other four pass the
            // count first.
            mTvEnter.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(mData.getAgencyCountStr(), R.string.html_black_blue_string, R.string.html_gray_strings),
                    mContext.getString(R.string.check_enterprise),
                    mData.getAgencyCountStr()));

            //已检查
            mTvPoint.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyQualifiedCount()));
            // The qualified count uses the blue template, while the three labels below use the
            // tangerine one.
            mTvPoint.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(mData.getAgencyQualifiedCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray),
                    mData.getAgencyQualifiedCount(),
                    mContext.getString(R.string.check_common_qualified)));

            //发现隐患
            mTvHiddent.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyDisqualifiedCount()));
            mTvHiddent.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(mData.getAgencyDisqualifiedCount(), R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray),
                    mData.getAgencyDisqualifiedCount(),
                    mContext.getString(R.string.check_common_disqualifity)));

            //未按时检查
            mOverTime.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyUnpreparedCount()));
            mOverTime.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(mData.getAgencyUnpreparedCount(), R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray),
                    mData.getAgencyUnpreparedCount(),
                    mContext.getString(R.string.check_agency_unprepared)));

            //检查人不足
            mTvCheckUser.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyAlarmCount()));
            mTvCheckUser.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(mData.getAgencyAlarmCount(), R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray),
                    mData.getAgencyAlarmCount(),
                    mContext.getString(R.string.check_agency_alarm)));
        }

        /**
         * Selection mode has no visible effect on these rows.
         */
        @Override
        public void onSelectionEnable(boolean isSelectionEnable) {

        }

        @Override
        protected void onItemClick(View aView) {
            // The four count cases send searchCheckAgencyType 2, 3, 4 and 5 for the qualified,
            // disqualified, unprepared and alarm counts. The enterprise-count case sends no type.
            switch (aView.getId()) {
                case R.id.tv_check_enter:
                    //点击了检查企业
                    if (InterfaceUtil.isClick(mData.getAgencyCountStr())) {
                        Intent intent = new Intent(mContext, ListCheckAgencyAty.class);
                        // This case reads the agency id through getItem(mPosition), while the
                        // other count cases read it from mData.
                        intent.putExtra("TargetAgencyId", getItem(mPosition).getAgencyId());
                        intent.putExtra("searchCheckAgencyUnitType", mSearchCheckAgencyUnitType);
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.tv_check_user:
                    //被点击了检查人员不足
                    if (InterfaceUtil.isClick(mData.getAgencyAlarmCount())) {
                        Intent intent = new Intent(mContext, ListCheckAgencyAty.class);
                        intent.putExtra("TargetAgencyId", mData.getAgencyId());
                        // Type 5 goes with the alarm count shown on this label.
                        intent.putExtra("searchCheckAgencyType", 5);
                        intent.putExtra("searchCheckAgencyUnitType", mSearchCheckAgencyUnitType);
                        mContext.startActivity(intent);
                    }

                    break;
                case R.id.tv_checked_num:
                    //点击了已检查
                    if (InterfaceUtil.isClick(mData.getAgencyQualifiedCount())) {
                        Intent intent = new Intent(mContext, ListCheckAgencyAty.class);
                        intent.putExtra("TargetAgencyId", mData.getAgencyId());
                        intent.putExtra("searchCheckAgencyType", 2);
                        intent.putExtra("searchCheckAgencyUnitType", mSearchCheckAgencyUnitType);
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.tv_hidden_num:
                    //点击了发现隐患
                    if (InterfaceUtil.isClick(mData.getAgencyDisqualifiedCount())) {
                        Intent intent = new Intent(mContext, ListCheckAgencyAty.class);
                        intent.putExtra("TargetAgencyId", mData.getAgencyId());
                        intent.putExtra("searchCheckAgencyType", 3);
                        intent.putExtra("searchCheckAgencyUnitType", mSearchCheckAgencyUnitType);
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.tv_overtime_num:
                    //点击了未按时检查
                    if (InterfaceUtil.isClick(mData.getAgencyUnpreparedCount())) {
                        Intent intent = new Intent(mContext, ListCheckAgencyAty.class);
                        intent.putExtra("TargetAgencyId", mData.getAgencyId());
                        intent.putExtra("searchCheckAgencyType", 4);
                        intent.putExtra("searchCheckAgencyUnitType", mSearchCheckAgencyUnitType);
                        // Only the unprepared-count tap adds the checkUnprepared flag to the
                        // target screen.
                        intent.putExtra("checkUnprepared", true);
                        mContext.startActivity(intent);
                    }

                    break;

                default:

                    // Reached for any tap that is not on one of the five count labels.
                    CheckAgencyStatInfo agency = getItem(mPosition);
                    if (!agency.isLeaf()) {
                        // The presenter only needs an Agency, so a new one is built that carries
                        // just the id and name.
                        Agency agencyModel = new Agency();
                        agencyModel.setAgencyId(agency.getAgencyId());
                        agencyModel.setAgencyName(agency.getAgencyName());
                        // The presenter moves to this agency's children first, and then the
                        // listener receives the same id.
                        mPresenter.branch(agencyModel);
                        if (mListener != null) {
                            //通知是否加载树的下一级
                            mListener.onLoad(agencyModel.getAgencyId());
                        }
                    } else {
                        // Leaf rows have no lower level, so they open the check point situation
                        // screen instead.
                        Intent intent = new Intent(mContext, CheckPointSituationAty.class);
                        intent.putExtra("TargetAgencyId", mData.getAgencyId());
                        mContext.startActivity(intent);
                    }
            }
        }

        @Override
        protected boolean onItemSelect(boolean isSelect) {
            // Always returns false for these rows.
            return false;
        }
    }
}
