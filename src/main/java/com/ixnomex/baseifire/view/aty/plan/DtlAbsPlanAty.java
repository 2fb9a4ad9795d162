/*
 * Shows a plan's details, using a drag layout as the content view whose hidden panel shows one
 * detail section at a time. On creation a DtlPlanPresenter loads the plan by id. Its callback
 * replaces mInputTModel, notifies the subclass through onGetPlanDetail, and pushes the new plan
 * into each section holder that already exists. Holders are built lazily by the check-more
 * listener, receive their data once when built, and become the panel's under view; the drag
 * listener then calls update on the current holder when the panel opens and release when it
 * closes. Activity results are relayed to every registered listener.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.plan.DtlPlanPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.plan.ListRelevantPlanAdapter;
import com.ixnomex.baseifire.view.adapter.plan.ListSubPlanAdapter;
import com.ixnomex.baseifire.view.adapter.plan.ListViewListModelAdapter;
import com.ixnomex.baseifire.view.element.plan.ElementPlanBase;
import com.ixnomex.baseifire.view.element.plan.OnActivityResultListener;
import com.ixnomex.commom.DragLayout;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.model.PlanApproval;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.DateFmtUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses implement onGetPlanDetail to react to each successful load. The loaded plan in
 * mInputTModel is the shared state: the presenter callback replaces it, and the holders and the
 * approval adapter read it.
 */
public abstract class DtlAbsPlanAty extends DtlAbsTransferAty<Plan> {

    protected DragLayout mLayout;
    /**
     * Receives every activity result in onActivityResult and is emptied in onDestroy.
     */
    protected ArrayList<OnActivityResultListener> mResultListeners = new ArrayList<>();

    protected DtlPlanPresenter mPresenter;

    /**
     * Section holders stay null until their section is first requested through mCheckMoreListener,
     * which is why the load callback checks each one before refreshing it.
     */
    protected PlanDetailHolder mPlanDetailHolder;
    protected InspectAgencyHolder mInspectAgencyHolder;
    protected RelevantHolder mRelevantHolder;
    protected SubPlanHolder mSubPlanHolder;
    protected ViewListModelHolder mViewListModelHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.plan_detail));
        // The panel drags from the left at full scale with user motion turned off;
        // mCheckMoreListener opens it and onLeftBtnClick closes it.
        mLayout = new DragLayout(this);
        mLayout.setDragOrientation(DragLayout.DragOrientation.LEFT);
        mLayout.setDragViewZoomScale(1.0f);
        mLayout.setUserMotionEnable(false);
        mLayout.setDragListener(mDragListener);
        setContentView(mLayout);

        // The plan id comes from the model handed to the screen. start begins the load whose
        // result arrives in planCallback, and mHandleTypeChangeListener calls start again to
        // reload the same plan.
        mPresenter = new DtlPlanPresenter(this, this, planCallback, mInputTModel.getPlanId());
        mPresenter.start();
    }

    @Override
    protected void onLeftBtnClick(View view) {
        // While a section panel is open, the left button only closes it; the superclass handles
        // the button only when the panel is not open.
        if (mLayout.getStatus() == DragLayout.DragStatus.OPEN) {
            mLayout.close();
        } else {
            super.onLeftBtnClick(view);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mResultListeners.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The listeners are copied to an array first, so a listener that adds or removes listeners
        // during its callback cannot break iteration over the ArrayList with a
        // ConcurrentModificationException.
        OnActivityResultListener[] listeners = new OnActivityResultListener[mResultListeners.size()];
        mResultListeners.toArray(listeners);
        for (OnActivityResultListener listener : listeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Enables both load-more and pull-to-refresh with external loading and refresh, routing them
     * to mOnLoadingListener and mOnRefreshListener; ViewListModelHolder, InspectAgencyHolder and
     * SubPlanHolder prepare their lists this way.
     */
    protected void onListViewPrepare(ListViewExt listViewExt) {
        listViewExt.setEnableLoad(true);
        listViewExt.setUseExternalLoading(true);
        listViewExt.setLoadingListener(mOnLoadingListener);
        listViewExt.setEnableRefresh(true);
        listViewExt.setUseExternalRefresh(true);
        listViewExt.setRefreshListener(mOnRefreshListener);
    }

    @Override
    protected int customTheme() {
        return R.style.Theme_CustomPopMenu;
    }

    /**
     * The order matters: mInputTModel is replaced first because ListApprovalPlanAdapter and the
     * holders read the activity's plan, then the data-change listener and the subclass hook run,
     * and finally each existing holder is refreshed. Holders not yet built are skipped and pick up
     * the current plan when checkMore first creates them.
     */
    private OnGetDataListener<Plan> planCallback = new OnGetDataListener<Plan>() {
        @Override
        public void onSuccess(String s, Plan plan) {
            mInputTModel = plan;
            if(mDtlDataChangeListener != null) {
                mDtlDataChangeListener.onDataChanged(mInputTModel);
            }
            onGetPlanDetail(plan);

            if (mDescribeHolder != null) {
                mDescribeHolder.setData(mInputTModel);
            }

            if (mPlanDetailHolder != null) {
                mPlanDetailHolder.setData(mInputTModel);
            }

            if (mInspectAgencyHolder != null) {
                mInspectAgencyHolder.setData(mInputTModel);
            }

            if (mViewListModelHolder != null) {
                mViewListModelHolder.setData(mInputTModel);
            }

            if (mRelevantHolder != null) {
                mRelevantHolder.setData(mInputTModel);
            }

            if (mSubPlanHolder != null) {
                mSubPlanHolder.setData(mInputTModel);
            }
        }
    };

    /**
     * Called after mInputTModel is set and the change listener is notified, but before the section
     * holders are refreshed.
     */
    protected abstract void onGetPlanDetail(Plan plan);

    /**
     * Any change to the plan triggers a full reload through the presenter rather than applying the
     * passed plan; additions are only forwarded to the outer change listener, if one is set.
     */
    protected OnDtlDataChangeListener<Plan> mHandleTypeChangeListener = new OnDtlDataChangeListener<Plan>() {
        @Override
        public void onDataChanged(Plan plan) {
            mPresenter.start();
        }

        @Override
        public void onDataAdd(Plan plan) {
            if (mDtlDataChangeListener != null) {
                mDtlDataChangeListener.onDataAdd(plan);
            }
        }
    };

    protected DescribeHolder mDescribeHolder;
    protected ElementPlanBase.CheckMoreListener mCheckMoreListener = new ElementPlanBase
            .CheckMoreListener() {
        @Override
        public void checkMore(int type, int mode) {
            // type picks the section: 1 plan detail, 2 description, 3 view list model tabs, 4
            // inspect agency, 5 relevant plans, 7 sub plans. Each holder is built and filled with
            // the current plan once, then reused. Type 6 and any other value leave holder null.
            BaseHolder holder = null;
            switch (type) {
                case 1:
                    if (mPlanDetailHolder == null) {
                        mPlanDetailHolder = new PlanDetailHolder(DtlAbsPlanAty.this);
                        mPlanDetailHolder.setData(mInputTModel);
                    }
                    holder = mPlanDetailHolder;
                    break;
                case 2:
                    if (mDescribeHolder == null) {
                        mDescribeHolder = new DescribeHolder(DtlAbsPlanAty.this);
                        mDescribeHolder.setData(mInputTModel);
                    }
                    holder = mDescribeHolder;
                    break;
                case 3:
                    if (mViewListModelHolder == null) {
                        mViewListModelHolder = new ViewListModelHolder(DtlAbsPlanAty.this);
                        mViewListModelHolder.setData(mInputTModel);
                    }
                    holder = mViewListModelHolder;
                    break;
                case 4:
                    if (mInspectAgencyHolder == null) {
                        mInspectAgencyHolder = new InspectAgencyHolder(DtlAbsPlanAty.this);
                        mInspectAgencyHolder.setData(mInputTModel);
                    }
                    holder = mInspectAgencyHolder;
                    break;
                case 5:
                    if (mRelevantHolder == null) {
                        mRelevantHolder = new RelevantHolder(DtlAbsPlanAty.this);
                        mRelevantHolder.setData(mInputTModel);
                    }
                    holder = mRelevantHolder;
                    break;
                case 6:
                    break;
                case 7:
                    if (mSubPlanHolder == null) {
                        mSubPlanHolder = new SubPlanHolder(DtlAbsPlanAty.this);
                        mSubPlanHolder.setData(mInputTModel);
                    }
                    holder = mSubPlanHolder;
                    break;
            }


            // The current holder is replaced even when null, so for type 6 the panel is not opened
            // and the drag listener has nothing to update or release.
            mCurrentHolder = holder;
            if (holder != null) {
                // The section view fills the layout as its under view; open then fires
                // mDragListener.onOpen, which calls update on this holder.
                mLayout.setUnderView(holder.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mLayout.open();
            }
        }

    };
    protected BaseHolder mCurrentHolder;

    /**
     * Shows the plan description. Because update and release do nothing, the text changes only
     * when setData runs on creation or after a reload.
     */
    private class DescribeHolder extends BaseHolder {

        private View view;
        TextView detailDescribe;

        public DescribeHolder(Context context) {
            this.view = View.inflate(context, R.layout.aty_plan_describe, null);
            detailDescribe = (TextView) view.findViewById(R.id.tv_plan_describe);
        }

        @Override
        public View getView() {
            return view;
        }


        @Override
        public void setData(Plan mInputTModel) {
            detailDescribe.setText(mInputTModel.getDescribe());

        }

        @Override
        public void update(Plan mInputTModel) {

        }

        @Override
        public void release() {

        }
    }

    /**
     * Shows who made the plan, when, and in which agency, plus the approval history list.
     */
    private class PlanDetailHolder extends BaseHolder {
        TextView user;
        TextView startTime;
        TextView agency;

        LinearLayout examine;
        ListView approvalList;

        ListApprovalPlanAdapter listApprovalPlanAdapter;
        private View view;

        public PlanDetailHolder(Context context) {
            this.view = View.inflate(context, R.layout.aty_plan_detail_plan, null);
            user = (TextView) view.findViewById(R.id.detail_user);
            startTime = (TextView) view.findViewById(R.id.detail_startTime);
            agency = (TextView) view.findViewById(R.id.detail_agency);
            examine = (LinearLayout) view.findViewById(R.id.llyt_examine);
            approvalList = (ListView) view.findViewById(R.id.approvalList);
            // The approval list is disabled, so its rows take no input and only display.
            approvalList.setEnabled(false);
        }

        @Override
        public View getView() {
            return view;
        }


        @Override
        public void setData(Plan mInputTModel) {
            if (mInputTModel != null) {
                String time = DateFmtUtil.formatSim(DateFmtUtil.parserString2Date
                        (mInputTModel.getStartTime()))
                        + "~" + DateFmtUtil.formatSim(DateFmtUtil.parserString2Date(mInputTModel.getEndTime()));
                user.setText(getString(R.string.plan_maker) + " - " + mInputTModel.getMakeUserName());
                startTime.setText(mInputTModel.getMakeTime());
                agency.setText(mInputTModel.getMakeUserAgency());
                // Null and empty approval lists are treated alike: the examine section is GONE;
                // otherwise it is VISIBLE.
                examine.setVisibility(mInputTModel.getPlanApprovalList() == null || mInputTModel.getPlanApprovalList().size() == 0 ? View
                        .GONE : View.VISIBLE);
            }
            // A new adapter is set on every call, even when the plan passed in is null, because it
            // reads the activity's mInputTModel rather than this parameter.
            listApprovalPlanAdapter = new ListApprovalPlanAdapter();
            approvalList.setAdapter(listApprovalPlanAdapter);


        }

        @Override
        public void update(Plan mInputTModel) {

        }

        @Override
        public void release() {

        }
    }

    /**
     * Reads the approval list from the activity's current plan on each call, so it reflects
     * reloads once PlanDetailHolder.setData reattaches it; getItem and getItemId carry no data.
     */
    private class ListApprovalPlanAdapter extends BaseAdapter {
        private static final int AGREE = 1;
        private static final int REFUSE = 2;

        @Override
        public int getCount() {
            List<PlanApproval> list = mInputTModel.getPlanApprovalList();
            // A null approval list counts as zero rows, so the ListView never asks getView for a
            // row in that case.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            PlanApproval planApproval = mInputTModel.getPlanApprovalList().get(i);
            ApprovalPlanHolder holder;
            // Rows are recycled: the row's views are looked up once and kept in the row tag, so a
            // reused convertView only needs its text reset.
            if (convertView == null) {
                convertView = View.inflate(DtlAbsPlanAty.this, R.layout.item_plan_approval, null);
                holder = new ApprovalPlanHolder();
                holder.approver = (TextView) convertView.findViewById(R.id.approver);
                holder.approve_time = (TextView) convertView.findViewById(R.id.approve_time);
                holder.approve_agency = (TextView) convertView.findViewById(R.id.approve_agency);
                holder.approve_type = (TextView) convertView.findViewById(R.id.tv_approval_type);
                holder.approve_opinion = (TextView) convertView.findViewById(R.id.approve_opinion);
                convertView.setTag(holder);
            } else {
                holder = (ApprovalPlanHolder) convertView.getTag();
            }
            holder.approver.setText(getString(R.string.plan_opinioner) + " - " + planApproval.getApprovalUserName());
            holder.approve_time.setText(planApproval.getApprovalTime());
            holder.approve_agency.setText(planApproval.getApprovalAgencyName());
            // Only an approval type equal to AGREE (1) shows the agree text; any other value,
            // including 2, shows the send-back text.
            holder.approve_type.setText(getString(R.string.plan_operate_approval) + " - " + (planApproval.getApprovalType() == AGREE ?
                    getString(R.string.plan_operate_agree) : getString(R.string.plan_operate_sendback)));
            holder.approve_opinion.setText(planApproval.getApprovalOpinions());

            return convertView;
        }
    }

    private class ApprovalPlanHolder {

        TextView approver;
        TextView approve_time;
        TextView approve_agency;
        TextView approve_type;
        TextView approve_opinion;
    }

    /**
     * Ties the panel lifecycle to the current holder: opening calls update with the current plan,
     * closing calls release, and onDrag does nothing.
     */
    private DragLayout.DragListener mDragListener = new DragLayout.DragListener() {
        @Override
        public void onOpen() {
            if (mCurrentHolder != null) {
                mCurrentHolder.update(mInputTModel);
            }
        }

        @Override
        public void onClose() {
            if (mCurrentHolder != null) {
                mCurrentHolder.release();
            }
        }

        @Override
        public void onDrag(float percent) {

        }
    };

    /**
     * Contract for a section panel: getView returns the view inflated in the constructor, setData
     * runs when the holder is built and after every reload, update runs each time the panel opens,
     * and release runs each time it closes.
     */
    private abstract class BaseHolder {

        public abstract View getView();

        public abstract void setData(Plan mInputTModel);

        public abstract void update(Plan mInputTModel);

        public abstract void release();

    }


    /**
     * Shows two tabs, lower-level units and fire guards, over one paged list. The selected tab
     * sets the search type passed to the adapter and chooses the icons and texts of the accepted
     * and not-accepted prompt rows.
     */
    private class ViewListModelHolder extends BaseHolder {
        TextView lowLevel;
        TextView fireguard;


        ImageView ivFinish;
        TextView tvFinish;
        ImageView ivNotFinish;
        TextView tvNotFinish;
        ListViewExt rangeList;

        ListViewListModelAdapter listViewListModelAdapter;
        private View view;


        public ViewListModelHolder(Context context) {
            this.view = View.inflate(context, R.layout.aty_plan_detail_range, null);
            lowLevel = (TextView) view.findViewById(R.id.low_level);
            fireguard = (TextView) view.findViewById(R.id.fireguard);
            ivFinish = (ImageView) view.findViewById(R.id.iv_finish);
            tvFinish = (TextView) view.findViewById(R.id.tv_finish);
            ivNotFinish = (ImageView) view.findViewById(R.id.iv_not_finish);
            tvNotFinish = (TextView) view.findViewById(R.id.tv_not_finish);
            rangeList = (ListViewExt) view.findViewById(R.id.com_listview);

            lowLevel.setOnClickListener(clickListener);
            // The lower-level tab starts selected, so the first setData creates the adapter with
            // search type 1.
            lowLevel.setSelected(true);
            setPrompt(true);

            fireguard.setOnClickListener(clickListener);
            onListViewPrepare(rangeList);
        }

        /**
         * true sets the lower-level icons and strings and false sets the fire guard ones; both
         * prompt rows always change together.
         */
        private void setPrompt(boolean isLowLevel) {
            if (isLowLevel) {
                //已下级单位接单
                ivFinish.setImageResource(R.mipmap.icon_plan_low_level);
                tvFinish.setText(getString(R.string.plan_del_low_accepts));
                //未下级任务接单
                ivNotFinish.setImageResource(R.mipmap.icon_plan_low_level_red);
                tvNotFinish.setText(getString(R.string.plan_del_low_not_accepts));
            } else {
                //已巡查员接单
                ivFinish.setImageResource(R.mipmap.icon_user_detail);
                tvFinish.setText(getString(R.string.plan_del_fire_accepts));
                //未巡查员接单
                ivNotFinish.setImageResource(R.mipmap.icon_user_detail_red);
                tvNotFinish.setText(getString(R.string.plan_del_fire_not_accepts));
            }
        }

        @Override
        public View getView() {
            return view;
        }

        /**
         * Each call replaces the adapter but keeps the selected tab, since the type is read from
         * fireguard's selected state.
         */
        @Override
        public void setData(Plan mInputTModel) {
            // Search type 1 is the lower-level tab and 2 the fire guard tab, matching the
            // currently selected tab.
            listViewListModelAdapter = new ListViewListModelAdapter(DtlAbsPlanAty.this, DtlAbsPlanAty.this, mInputTModel.getPlanId(), fireguard.isSelected() ? 2 : 1);
            rangeList.setAdapter(listViewListModelAdapter);

        }

        @Override
        public void update(Plan mInputTModel) {
            // Each tab label gets its count appended; for example, a lower-level count of 3 gives
            // the label text, a space, then 3. The load call relies on setData having created the
            // adapter, which checkMore does before the panel opens.
            lowLevel.setText(getResources().getString(R.string.plan_low_level) + " " + mInputTModel.getSendLowerLevelCount());
            fireguard.setText(getResources().getString(R.string.plan_fireguard) + " " + mInputTModel.getSendSameLevelCount());
            listViewListModelAdapter.load();

        }

        @Override
        public void release() {
            // Guards against a holder whose adapter was never created.
            if (listViewListModelAdapter != null) {
                listViewListModelAdapter.clean();
            }
        }

        /**
         * Selecting a tab flips both selected states, swaps the prompts, changes the adapter's
         * search type and refreshes the list; clicking the tab that is already selected still
         * refreshes.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.equals(lowLevel)) {
                    lowLevel.setSelected(true);
                    fireguard.setSelected(false);
                    setPrompt(true);
                    listViewListModelAdapter.setSearchType(1);
                    listViewListModelAdapter.refresh();
                } else if (v.equals(fireguard)) {
                    lowLevel.setSelected(false);
                    fireguard.setSelected(true);
                    setPrompt(false);
                    listViewListModelAdapter.setSearchType(2);
                    listViewListModelAdapter.refresh();
                }
            }
        };


    }

    /**
     * Lists inspecting agencies through the view list model adapter with search type 3 and the
     * extra flag set. The list loads each time the panel opens and is cleaned each time it closes.
     */
    private class InspectAgencyHolder extends BaseHolder {

        ListViewExt viewListModelList;
        ListViewListModelAdapter listViewListModelAdapter;
        private View view;

        public InspectAgencyHolder(Context context) {
            this.view = View.inflate(context, R.layout.aty_plan_detail_agency, null);
            viewListModelList = (ListViewExt) view.findViewById(R.id.com_listview);
            onListViewPrepare(viewListModelList);
        }

        @Override
        public View getView() {
            return view;
        }


        @Override
        public void setData(Plan mInputTModel) {
            listViewListModelAdapter = new ListViewListModelAdapter(DtlAbsPlanAty.this, DtlAbsPlanAty.this, mInputTModel.getPlanId(), 3, true);
            viewListModelList.setAdapter(listViewListModelAdapter);

        }

        @Override
        public void update(Plan mInputTModel) {
            if (listViewListModelAdapter != null) {
                listViewListModelAdapter.load();
            }
        }

        @Override
        public void release() {
            if (listViewListModelAdapter != null) {
                listViewListModelAdapter.clean();
            }
        }
    }

    /**
     * Loads the relevant plans once, in setData, before attaching the adapter. Since update and
     * release do nothing, the list reloads only when a new plan arrives.
     */
    private class RelevantHolder extends BaseHolder {
        ListViewExt relevantList;

        ListRelevantPlanAdapter listRelevantPlanAdapter;
        private View view;

        public RelevantHolder(Context context) {
            this.view = View.inflate(context, R.layout.aty_plan_detail_relevant, null);
            relevantList = (ListViewExt) view.findViewById(R.id.com_listview);
        }


        @Override
        public void setData(Plan mInputTModel) {
            listRelevantPlanAdapter = new ListRelevantPlanAdapter(DtlAbsPlanAty.this, DtlAbsPlanAty.this, mInputTModel.getPlanId());
            listRelevantPlanAdapter.load();
            relevantList.setAdapter(listRelevantPlanAdapter);

        }

        @Override
        public void update(Plan mInputTModel) {

        }

        @Override
        public void release() {

        }

        @Override
        public View getView() {
            return view;
        }
    }

    /**
     * Reuses the agency layout with its title set to the sub plan text. The sub plan adapter is
     * filled from the plan in setData and is neither reloaded when the panel opens nor cleaned
     * when it closes.
     */
    private class SubPlanHolder extends BaseHolder {

        ListViewExt subPlanList;
        TextView title;
        ListSubPlanAdapter listSubPlanAdapter;
        private View view;

        public SubPlanHolder(Context context) {
            this.view = View.inflate(context, R.layout.aty_plan_detail_agency, null);
            title = (TextView) view.findViewById(R.id.title);
            subPlanList = (ListViewExt) view.findViewById(R.id.com_listview);
            onListViewPrepare(subPlanList);
        }

        @Override
        public View getView() {
            return view;
        }


        @Override
        public void setData(Plan mInputTModel) {
            listSubPlanAdapter = new ListSubPlanAdapter(DtlAbsPlanAty.this);
            listSubPlanAdapter.setData(mInputTModel);
            subPlanList.setAdapter(listSubPlanAdapter);
            title.setText(getResources().getString(R.string.plan_subplan));

        }

        @Override
        public void update(Plan mInputTModel) {

        }

        @Override
        public void release() {

        }
    }
}
