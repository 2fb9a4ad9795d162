/*
 * Renders self-check agencies as list rows whose counters and taps depend on whether an agency is
 * a branch or a leaf. The constructor builds a ListCheckSAgencyStatPresenter and gives it to the
 * base adapter, and lastLayer, resetAgency and branch-row taps all go through that presenter. Each
 * ViewHolder binds its views once in initView, refills them per item in update, and is the click
 * listener for the row and all four counters. onClick tells taps apart by view id and either opens
 * a detail or list screen, or drills into a branch and reports the agency id to the optional load
 * listener.
 */
package com.ixnomex.baseifire.view.adapter.scheck;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.scheck.ListCheckSAgencyStatPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshTaskGridInfoAdapter;
import com.ixnomex.baseifire.view.aty.scheck.CheckSmallAgencyHiddenAty;
import com.ixnomex.baseifire.view.aty.scheck.DtlCheckSmallAgencyRecordAty;
import com.ixnomex.baseifire.view.aty.scheck.ListCheckSmallAgencyAty;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

public class ListCheckSmallAgencySituationAdapter extends ListAbsViewHolderAdapter<SelfCheckAgency> {

    /**
     * Built in the constructor and never replaced. lastLayer, resetAgency and the whole-row tap on
     * a branch all go through this instance.
     */
    private ListCheckSAgencyStatPresenter mPresenter;
    /**
     * Optional and null until setLoadFailedListener is called. When it is null, a tap on a branch
     * row still calls presenter.branch, and only the listener notification is skipped.
     */
    private ListMeshTaskGridInfoAdapter.OnLoadFailedListener mListener;


    public void setLoadFailedListener(ListMeshTaskGridInfoAdapter.OnLoadFailedListener listener){
        this.mListener = listener;
    }


    /**
     * The result comes entirely from presenter.trunk(). This adapter keeps no layer state of its
     * own.
     */
    @Override
    public boolean lastLayer() {
        return mPresenter.trunk();
    }

    /**
     * Java requires super to run first. The presenter gets the same context and listener plus this
     * adapter, and is assigned to the field before it is handed to setPresenter, so both hold the
     * same instance.
     */
    public ListCheckSmallAgencySituationAdapter(Context context, OnLoadDataListener listener, int... type) {
        super(context, listener, type);
        this.mPresenter = new ListCheckSAgencyStatPresenter(context, listener, this);
        super.setPresenter(this.mPresenter);
    }

    @Override
    public void resetAgency() {
        this.mPresenter.resetAgency();
    }

    @Override
    protected boolean isSameId(SelfCheckAgency data1, SelfCheckAgency data2) {
        return false;
    }

    @Override
    protected View onGetItemView() {
        // Inflates with no parent, so the item layout is not attached to the list at this point.
        return View.inflate(mContext, R.layout.item_check_directly_agency, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    /**
     * The holder keeps the current item in mData and its position in mPosition, and onClick reads
     * both.
     */
    class ViewHolder extends AbsViewHolder {


        private ImageView mIvAgency;
        private TextView mTvAgencyName;
        private TextView mTvEnter;
        private TextView mTvPoint;
        private TextView mTvHiddent;
        private TextView mOverTime;
        private TextView mTvCheckUser;

        @Override
        protected void initView(View view) {
            this.mIvAgency = (ImageView) view.findViewById(R.id.iv_agency_name);
            this.mTvAgencyName = (TextView) view.findViewById(R.id.tv_agency_name);
            this.mTvEnter = (TextView) view.findViewById(R.id.tv_check_enter);
            this.mTvPoint = (TextView) view.findViewById(R.id.tv_checked_num);
            this.mTvHiddent = (TextView) view.findViewById(R.id.tv_hidden_num);
            this.mOverTime = (TextView) view.findViewById(R.id.tv_overtime_num);
            this.mTvCheckUser = (TextView) view.findViewById(R.id.tv_check_user);

            // The enter label is hidden for every row of this list. The root view and four
            // counters share this holder as their listener. A tap whose id matches no counter
            // falls into the default branch of onClick.
            this.mTvEnter.setVisibility(View.GONE);
            view.setOnClickListener(this);
            this.mTvPoint.setOnClickListener(this);
            this.mTvHiddent.setOnClickListener(this);
            this.mOverTime.setOnClickListener(this);
            this.mTvCheckUser.setOnClickListener(this);
        }


        @Override
        protected void update(SelfCheckAgency selfCheckAgency) {
            this.mTvAgencyName.setText(selfCheckAgency.getAgencyName());
            // Branch rows show four counters taken from agency-level totals. Leaf rows hide the
            // hidden-count view and show record-level totals instead.
            if (!selfCheckAgency.isLeaf()) {
                this.mIvAgency.setImageResource(R.mipmap.icon_agency);

                // The same count string drives the background (isClickEffect), the choice between
                // the blue and plain gray HTML templates (isTwoLineGray), and the number filled
                // into that template. The look of each counter therefore follows the value that
                // onClick later checks with isClick.
                this.mTvPoint.setBackgroundResource(InterfaceUtil.isClickEffect(selfCheckAgency.getAgencyCountStr()));
                this.mTvPoint.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(
                        selfCheckAgency.getAgencyCountStr(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray),
                        selfCheckAgency.getAgencyCountStr(),
                        mContext.getString(R.string.check_small_directly_enterprise)));

                // Set back to VISIBLE for every branch row because a recycled view may have been
                // hidden by a leaf row bound to it earlier.
                this.mTvHiddent.setVisibility(View.VISIBLE);
                this.mTvHiddent.setBackgroundResource(InterfaceUtil.isClickEffect(selfCheckAgency.getAgencyDangerCount()));
                this.mTvHiddent.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(
                        selfCheckAgency.getAgencyDangerCount(), R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray),
                        selfCheckAgency.getAgencyDangerCount(),
                        mContext.getString(R.string.check_small_hidden_enterprise)));

                this.mOverTime.setBackgroundResource(InterfaceUtil.isClickEffect(selfCheckAgency.getAgencyExpiredCount()));
                this.mOverTime.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(
                        selfCheckAgency.getAgencyExpiredCount(), R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray),
                        selfCheckAgency.getAgencyExpiredCount(),
                        mContext.getString(R.string.check_not_patrol)));

                this.mTvCheckUser.setBackgroundResource(InterfaceUtil.isClickEffect(selfCheckAgency.getDangerCount()));
                this.mTvCheckUser.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(
                        selfCheckAgency.getDangerCount(), R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray),
                        selfCheckAgency.getDangerCount(),
                        mContext.getString(R.string.check_small_hidden_item)));
            } else {
                // Leaf rows use a different icon and show counts of self-check records instead of
                // counts of child agencies.
                this.mIvAgency.setImageResource(R.mipmap.icon_mesh_agency);

                this.mTvPoint.setBackgroundResource(InterfaceUtil.isClickEffect(selfCheckAgency.getSelfCheckRecordCount()));
                this.mTvPoint.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(
                        selfCheckAgency.getSelfCheckRecordCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray),
                        selfCheckAgency.getSelfCheckRecordCount(),
                        mContext.getString(R.string.check_small_place_be_checked)));

                // Hidden for leaves, so a tap on tv_hidden_num can only come from a branch row.
                this.mTvHiddent.setVisibility(View.GONE);

                this.mOverTime.setBackgroundResource(InterfaceUtil.isClickEffect(selfCheckAgency.getRecordExpiredCount()));
                this.mOverTime.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(
                        selfCheckAgency.getRecordExpiredCount(), R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray),
                        selfCheckAgency.getRecordExpiredCount(),
                        mContext.getString(R.string.check_small_place_overtime)));

                this.mTvCheckUser.setBackgroundResource(InterfaceUtil.isClickEffect(selfCheckAgency.getRecordDangerCount()));
                this.mTvCheckUser.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(
                        selfCheckAgency.getRecordDangerCount(), R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray),
                        selfCheckAgency.getRecordDangerCount(),
                        mContext.getString(R.string.check_small_place_hidden)));
            }

        }

        @Override
        public void onClick(View v) {
            // Each counter opens a screen only when InterfaceUtil.isClick accepts the same count
            // that update displayed for it. Counters it rejects do nothing when tapped.
            switch (v.getId()) {
                case R.id.tv_check_user:
                    // A leaf opens the record detail with searchCheckAgencyType 4. A branch opens
                    // the hidden-danger screen, keyed instead by the TargetAgencyId extra.
                    if (mData.isLeaf()) {
                        if (InterfaceUtil.isClick(mData.getRecordDangerCount())) {
                            Intent intent = new Intent(mContext, DtlCheckSmallAgencyRecordAty.class);
                            intent.putExtra("searchId", mData.getAgencyId());
                            // Each counter passes its own searchCheckAgencyType: 1 for
                            // tv_checked_num, 3 for tv_overtime_num and 4 for tv_check_user and
                            // tv_hidden_num. The code is the same whether the tap opens the leaf
                            // detail or the branch list.
                            intent.putExtra("searchCheckAgencyType", 4);
                            mContext.startActivity(intent);
                        }
                    } else {
                        if (InterfaceUtil.isClick(mData.getDangerCount())) {
                            Intent intent = new Intent(mContext, CheckSmallAgencyHiddenAty.class);
                            intent.putExtra("TargetAgencyId",mData.getAgencyId());
                            mContext.startActivity(intent);
                        }
                    }
                    break;
                case R.id.tv_checked_num:
                    if (mData.isLeaf()) {
                        if (InterfaceUtil.isClick(mData.getSelfCheckRecordCount())) {
                            Intent intent = new Intent(mContext, DtlCheckSmallAgencyRecordAty.class);
                            intent.putExtra("searchId", mData.getAgencyId());
                            intent.putExtra("searchCheckAgencyType", 1);
                            mContext.startActivity(intent);
                        }
                    } else {
                        // A branch opens the agency list filtered by this agency, with searchType
                        // 1, the type code 1, and both the agency-info and person flags set.
                        if (InterfaceUtil.isClick(mData.getAgencyCountStr())) {
                            Intent intent = new Intent(mContext, ListCheckSmallAgencyAty.class);
                            intent.putExtra("searchId", mData.getAgencyId());
                            intent.putExtra("searchType", 1);
                            intent.putExtra("searchCheckAgencyType", 1);
                            intent.putExtra("isShowCheckAgencyInfo", true);
                            intent.putExtra("showPerson", true);
                            mContext.startActivity(intent);
                        }
                    }
                    break;
                case R.id.tv_hidden_num:
                    // No leaf check is needed here because update hides this view on leaf rows.
                    if (InterfaceUtil.isClick(mData.getAgencyDangerCount())) {
                        Intent intent = new Intent(mContext, ListCheckSmallAgencyAty.class);
                        intent.putExtra("searchId", mData.getAgencyId());
                        intent.putExtra("searchType", 1);
                        intent.putExtra("searchCheckAgencyType", 4);
                        intent.putExtra("isShowCheckAgencyInfo", true);
                        intent.putExtra("showPerson", true);
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.tv_overtime_num:
                    if (mData.isLeaf()) {
                        if (InterfaceUtil.isClick(mData.getRecordExpiredCount())) {
                            Intent intent = new Intent(mContext, DtlCheckSmallAgencyRecordAty.class);
                            intent.putExtra("searchId", mData.getAgencyId());
                            intent.putExtra("searchCheckAgencyType", 3);
                            // Of all the leaf detail launches, only the overtime one also passes
                            // showPerson.
                            intent.putExtra("showPerson", true);

                            mContext.startActivity(intent);
                        }
                    } else {
                        if (InterfaceUtil.isClick(mData.getAgencyExpiredCount())) {
                            Intent intent = new Intent(mContext, ListCheckSmallAgencyAty.class);
                            intent.putExtra("searchId", mData.getAgencyId());
                            intent.putExtra("searchType", 1);
                            intent.putExtra("searchCheckAgencyType", 3);
                            intent.putExtra("isShowCheckAgencyInfo", true);
                            intent.putExtra("showPerson", true);
                            mContext.startActivity(intent);
                        }
                    }
                    break;
                default:
                    // Whole item: descend into a branch agency, or open the records of a leaf
                    SelfCheckAgency selfCheckAgency = getItem(this.mPosition);
                    if (!mData.isLeaf()) {
                        // A new Agency carrying only the id and name is what presenter.branch
                        // receives to load the next level.
                        Agency agency = new Agency();
                        agency.setAgencyId(selfCheckAgency.getAgencyId());
                        agency.setAgencyName(selfCheckAgency.getAgencyName());
                        mPresenter.branch(agency);
                        // The listener gets the same agency id that was just passed to branch, and
                        // only when a listener has been set.
                        if (mListener != null) {
                            mListener.onLoad(agency.getAgencyId());
                        }
                    } else {
                        // A tap on a leaf row opens the record detail with only searchId and no
                        // searchCheckAgencyType, unlike the counter taps that open the same
                        // screen.
                        Intent intent = new Intent(mContext, DtlCheckSmallAgencyRecordAty.class);
                        intent.putExtra("searchId", mData.getAgencyId());
                        mContext.startActivity(intent);
                    }
                    break;
            }
        }
    }
}
