/*
 * Lists agencies with their check statistics and lets the user drill down through the agency tree
 * or open detail screens. A ListZHCheckAgencyStatPresenter created in the constructor feeds
 * CheckAgencyStatInfo rows to the base adapter and also receives the tree navigation calls.
 * Tapping a non-leaf row calls branch on it, lastLayer answers through its trunk, and resetAgency
 * is passed straight to it. Each ViewHolder draws the counts and a stacked progress bar for one
 * agency. Its count buttons open ListZHCheckAgencyAty with a searchCheckAgencyType code, while
 * tapping a leaf row opens ZHCheckPointSituationAty.
 */
package com.ixnomex.baseifire.view.adapter.check.zh;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.zh.ListZHCheckAgencyStatPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshTaskGridInfoAdapter;
import com.ixnomex.baseifire.view.aty.check.zh.ListZHCheckAgencyAty;
import com.ixnomex.baseifire.view.aty.check.zh.ZHCheckPointSituationAty;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

public class ListZHCheckSituationAdapter extends ListAbsSelectAdapter<CheckAgencyStatInfo> {

    /**
     * Package-private and shared with the holders, which call branch on it from row clicks.
     */
    ListZHCheckAgencyStatPresenter mPresenter;
    /**
     * Kept alongside the presenter's copy so each click intent can carry the same unit type the
     * presenter was given.
     */
    private int mSearchCheckAgencyUnitType;
    /**
     * Optional; it is told the agency id after a non-leaf row is opened, and skipped when null.
     */
    private ListMeshTaskGridInfoAdapter.OnLoadFailedListener mListener;

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_zh_check_directly_agency, null);
    }

    @Override
    protected ListAbsViewHolderAdapter<CheckAgencyStatInfo>.AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    /**
     * The presenter is created before super.setPresenter so the base adapter gets this instance.
     */
    public ListZHCheckSituationAdapter(Context context, OnLoadDataListener listener, int... resId) {
        super(context, listener, resId);
        mPresenter = new ListZHCheckAgencyStatPresenter(context, listener, this);
        super.setPresenter(mPresenter);
    }

    /**
     * Updates both the local copy and the presenter at once; intents built after this call carry
     * the new value.
     */
    public void setSearchCheckAgencyUnitType(int searchCheckAgencyUnitType) {
        this.mSearchCheckAgencyUnitType = searchCheckAgencyUnitType;
        mPresenter.setSearchCheckAgencyUnitType(searchCheckAgencyUnitType);
    }

    public void setLoadFailedListener(ListMeshTaskGridInfoAdapter.OnLoadFailedListener listener){
        this.mListener = listener;
    }

    /**
     * Binds one agency row. The enterprise count, qualified, disqualified and unprepared views
     * register the holder as their click listener.
     */
    class ViewHolder extends AbsSelectViewHolder {
        private ImageView mIvAgency;
        private TextView mTvAgencyName;
        private TextView mTvEnter;
        private ProgressBar mBarAgency;
        private TextView mTvPoint;
        private TextView mTvHiddent;
        private TextView mOverTime;

        @Override
        protected boolean onItemSelect(boolean select) {
            return false;
        }

        @Override
        protected void initView(View view) {
            mIvAgency = (ImageView) view.findViewById(R.id.iv_agency_name);
            mTvAgencyName = (TextView) view.findViewById(R.id.tv_agency_name);
            mTvEnter = (TextView) view.findViewById(R.id.tv_check_enter);
            mBarAgency = (ProgressBar) view.findViewById(R.id.progress);
            mTvPoint = (TextView) view.findViewById(R.id.tv_checked_num);
            mTvHiddent = (TextView) view.findViewById(R.id.tv_hidden_num);
            mOverTime = (TextView) view.findViewById(R.id.tv_overtime_num);
            mTvEnter.setOnClickListener(this);
            mTvPoint.setOnClickListener(this);
            mTvHiddent.setOnClickListener(this);
            mOverTime.setOnClickListener(this);
        }

        @Override
        protected void updateView(CheckAgencyStatInfo data) {
            // Leaf agencies get the enterprise icon and hide the enterprise count button, so only
            // non-leaf rows can reach the tv_check_enter case.
            mIvAgency.setImageResource(data.isLeaf() ? R.mipmap.icon_check_enterprise : R.mipmap.icon_agency);
            mTvAgencyName.setText(data.getAgencyName());
            mTvEnter.setVisibility(data.isLeaf() ? View.GONE : View.VISIBLE);
            mTvEnter.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyCountStr()));
            // As with the other counts, InterfaceUtil chooses the background and the blue or gray
            // template from the agency count string.
            mTvEnter.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getAgencyCountStr(), R.string.html_blue_string_br_black, R.string.html_gray_string_br_black), mData.getAgencyCountStr(), mContext.getString(R.string.zh_check_enterprise_sum)));

            // The bar stacks two values against the agency count. Progress is the disqualified
            // count, and secondary progress is disqualified plus qualified. With 10 agencies, 2
            // disqualified and 5 qualified, it fills 2, then up to 7, leaving 3. When the count
            // converts to 0, only the drawable is changed and max and progress are not set.
            if (InterfaceUtil.changeToInteger(mData.getAgencyCountStr()) == 0) {
                mBarAgency.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_color));
            } else {
                mBarAgency.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.bg_progressbar_zh_check_situation));
                mBarAgency.setMax(InterfaceUtil.changeToInteger(mData.getAgencyCountStr()));
                mBarAgency.setProgress(InterfaceUtil.changeToInteger(mData.getAgencyDisqualifiedCount()));
                mBarAgency.setSecondaryProgress(InterfaceUtil.changeToInteger(mData.getAgencyDisqualifiedCount()) + InterfaceUtil.changeToInteger(mData.getAgencyQualifiedCount()));
            }


            // These three buttons put the label before the number, reversed from the enterprise
            // button, and each has its own highlighted template when InterfaceUtil selects it.
            mTvPoint.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyQualifiedCount()));
            mTvPoint.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getAgencyQualifiedCount(), R.string.html_zh_check_situation_qualified, R.string.html_gray_strings), mContext.getString(R.string.check_common_qualified), mData.getAgencyQualifiedCount()));
            mTvHiddent.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyDisqualifiedCount()));
            mTvHiddent.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getAgencyDisqualifiedCount(), R.string.html_zh_check_situation_disqualified, R.string.html_gray_strings), mContext.getString(R.string.check_common_disqualifity), mData.getAgencyDisqualifiedCount()));
            mOverTime.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyUnpreparedCount()));
            mOverTime.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getAgencyUnpreparedCount(), R.string.html_zh_check_situation_overtime, R.string.html_gray_strings), mContext.getString(R.string.check_agency_unprepared), mData.getAgencyUnpreparedCount()));
        }

        @Override
        protected void onItemClick(View view) {
            // Each count button opens ListZHCheckAgencyAty for this agency only when isClick
            // accepts its count. searchCheckAgencyType is 2 for qualified, 3 for disqualified and
            // 4 for unprepared, and the unprepared case also sets checkUnprepared; the enterprise
            // button sends no type.
            switch (view.getId()) {
                case R.id.tv_check_enter:
                    if(InterfaceUtil.isClick(mData.getAgencyCountStr())) {
                        Intent intent = new Intent(mContext, ListZHCheckAgencyAty.class);
                        intent.putExtra("TargetAgencyId", getItem(mPosition).getAgencyId());
                        intent.putExtra("searchCheckAgencyUnitType", mSearchCheckAgencyUnitType);
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.tv_checked_num:
                    if(InterfaceUtil.isClick(mData.getAgencyQualifiedCount())) {
                        Intent pointIntent = new Intent(mContext, ListZHCheckAgencyAty.class);
                        pointIntent.putExtra("TargetAgencyId", mData.getAgencyId());
                        pointIntent.putExtra("searchCheckAgencyType", 2);
                        pointIntent.putExtra("searchCheckAgencyUnitType", mSearchCheckAgencyUnitType);
                        mContext.startActivity(pointIntent);
                    }
                    break;
                case R.id.tv_hidden_num:
                    if(InterfaceUtil.isClick(mData.getAgencyDisqualifiedCount())) {
                        Intent hiddenIntent = new Intent(mContext, ListZHCheckAgencyAty.class);
                        hiddenIntent.putExtra("TargetAgencyId", mData.getAgencyId());
                        hiddenIntent.putExtra("searchCheckAgencyType", 3);
                        hiddenIntent.putExtra("searchCheckAgencyUnitType", mSearchCheckAgencyUnitType);
                        mContext.startActivity(hiddenIntent);
                    }
                    break;
                case R.id.tv_overtime_num:
                    if(InterfaceUtil.isClick(mData.getAgencyUnpreparedCount())) {
                        Intent overTimeIntent = new Intent(mContext, ListZHCheckAgencyAty.class);
                        overTimeIntent.putExtra("TargetAgencyId", mData.getAgencyId());
                        overTimeIntent.putExtra("searchCheckAgencyType", 4);
                        overTimeIntent.putExtra("searchCheckAgencyUnitType", mSearchCheckAgencyUnitType);
                        overTimeIntent.putExtra("checkUnprepared", true);
                        mContext.startActivity(overTimeIntent);
                    }
                    break;
                // Any other clicked view moves through the tree. A non-leaf agency is wrapped in a
                // new Agency carrying only its id and name and passed to the presenter's branch,
                // then the optional listener gets its id. A leaf agency instead opens
                // ZHCheckPointSituationAty.
                default:
                    CheckAgencyStatInfo agencyStatInfo = getItem(mPosition);
                    if (!agencyStatInfo.isLeaf()) {
                        Agency agency = new Agency();
                        agency.setAgencyId(agencyStatInfo.getAgencyId());
                        agency.setAgencyName(agencyStatInfo.getAgencyName());
                        mPresenter.branch(agency);
                        if(mListener != null) {
                            mListener.onLoad(agency.getAgencyId());

                        }
                    } else {
                        Intent intent = new Intent(mContext, ZHCheckPointSituationAty.class);
                        intent.putExtra("TargetAgencyId",mData.getAgencyId());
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
    protected boolean isSameId(CheckAgencyStatInfo curData, CheckAgencyStatInfo newData) {
        // Rows are matched by agency id.
        return curData.getAgencyId() == newData.getAgencyId();
    }

    @Override
    public boolean lastLayer() {
        // Answers from the presenter's trunk result; the adapter keeps no level of its own.
        return mPresenter.trunk();
    }

    @Override
    public void resetAgency() {
        // Delegates entirely; the adapter holds no agency state of its own to clear.
        mPresenter.resetAgency();
    }
}
