/*
 * Shows supervision tasks in two tabs, "not checked" (dict id 2) and "checked" (dict id 1), each a
 * searchable, refreshable list. Users with the SUPERVISE_CHECK_AGENCY permission also get a
 * statistics header filled by SuperviseRecordStatInfoPresenter. For them the tab view is added
 * only after the first successful load, so the plan id from that result can be used as the list
 * filter. Other users get the tab view straight away. Pulling to refresh in any tab reloads both
 * the header statistics and that tab's list.
 */
package com.ixnomex.baseifire.view.aty.supervise;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.BusinessPermissionV2;
import com.ixnomex.baseifire.presenter.supervise.SuperviseRecordStatInfoPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.GuideMultiView;
import com.ixnomex.baseifire.view.adapter.supervise.ListSuperviseTaskAdapter;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.baseifire.view.element.ElementSingleList;
import com.ixnomex.commom.CircleProgressView;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.supervise.SupervisePlanDetail;
import com.ixnomex.presenter.model.supervise.SuperviseRecord;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Function: 监督考核 - 任务 - 列表
 * </p>
 */
public class ListSuperviseTaskAty extends BaseActivity{

    private LinearLayout mLayout;
    private GuideMultiView mView;

    /**
     * Maps each tab's root view to the element that built it, so onViewFirstApper can find the
     * list to load when a tab first appears.
     */
    private Map<View,ElementBase> mElement = new HashMap<>();
    /**
     * Ensures the tab view is added only once, because each refresh calls mPresenter.get() again
     * and reaches onSuccess again.
     */
    private boolean isFrist = true;


    /**
     * Recomputed every time a tab's content view is requested; each adapter receives the values
     * current at that moment.
     */
    private int mSearchType;
    private long mSearchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle(R.string.list_task);
        mLayout = new LinearLayout(this);
        mLayout.setOrientation(LinearLayout.VERTICAL);

        // With the permission, onCreate only builds the header and starts the statistics request
        // in assignViews; the tabs wait for onSuccess below.
        if(SessionProxy.hasBusinessPermission(BusinessPermissionV2.SUPERVISE_CHECK_AGENCY)){
            View topView = View.inflate(this,R.layout.info_supervise_check,null);
            assignViews(topView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,0, DisplayUtil.dp2px(5));
            mLayout.addView(topView, params);
        } else {
            mView = new GuideMultiView(this, new ViewMaker());
            mLayout.addView(mView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        setContentView(mLayout);
    }

    private TextView mTvPlanTime, mTvPlanCheckAgency, mTvFinishCheckAgency, mTvNotCheckAgency;
    private CircleProgressView mProgressView;
    private SuperviseRecordStatInfoPresenter mPresenter;

    private SupervisePlanDetail mData;
    private OnLoadDataListener onLoadDataListener = new OnLoadDataListener() {
        @Override
        public void showLoading() {
            ListSuperviseTaskAty.this.showLoading();
        }

        @Override
        public void hideLoading() {
            ListSuperviseTaskAty.this.hideLoading();
        }

        // A failed load shows the placeholder header with zero counts. The tabs are added only
        // from onSuccess.
        @Override
        public void showError(String errMsg, int failCode) {
            updateView(null);
        }
    };

    private OnGetDataListener<SupervisePlanDetail> getDataListener = new OnGetDataListener<SupervisePlanDetail>() {
        @Override
        public void onSuccess(String msg, SupervisePlanDetail data) {
            mData = data;
            updateView(data);
            if(isFrist) {
                isFrist = false;
                mView = new GuideMultiView(ListSuperviseTaskAty.this, new ViewMaker());
                mLayout.addView(mView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            }
        }
    };

    private void assignViews(View root){
        mTvPlanTime = (TextView) root.findViewById(R.id.tv_plan_time);
        mProgressView = (CircleProgressView) root.findViewById(R.id.progressView);
        mTvPlanCheckAgency = (TextView) root.findViewById(R.id.tv_plan_check_agency);
        mTvFinishCheckAgency = (TextView) root.findViewById(R.id.tv_finish_check_agency);
        mTvNotCheckAgency = (TextView) root.findViewById(R.id.tv_not_check_agency);

        // The presenter is created and started here, so the header request runs only when this
        // header is inflated.
        mProgressView.setmTxtHint2("完成率");
        mPresenter = new SuperviseRecordStatInfoPresenter(this, onLoadDataListener, getDataListener);
        mPresenter.get();
    }

    /**
     * A null detail (failed load) shows the "plan not created" text with zero counts and zero
     * progress. Otherwise it shows the plan date range, agency counts and finished percentage.
     */
    private void updateView(SupervisePlanDetail data){
        if(null != data){
            mTvPlanTime.setText(getString(R.string.supervise_plan_detail_plan_check_time) + data.getStartDate() + "～" + data.getEndDate());
            mTvPlanCheckAgency.setText("" + data.getSendAgencyCount());
            mTvFinishCheckAgency.setText("" + data.getFinishedCount());
            mTvNotCheckAgency.setText("" + data.getUnfinishedCount());
            mProgressView.setProgress(data.getFinishedPer());
        } else {
            mTvPlanTime.setText("计划暂未创建");
            mTvPlanCheckAgency.setText("0");
            mTvFinishCheckAgency.setText("0");
            mTvNotCheckAgency.setText("0");
            mProgressView.setProgress(0f);
        }
    }

    private class ViewMaker implements GuideMultiView.IGuideViewMaker{

        @Override
        public List<Dict> getTopGuide() {
            List<Dict> dicts = new ArrayList<>();
            dicts.add(new Dict(2,getString(R.string.not_check)));
            dicts.add(new Dict(1,getString(R.string.checked)));
            return dicts;
        }

        @Override
        public int getTopInitPos() {
            // The caller can open a given tab through the "TopInitPos" extra; without it the first
            // tab ("not checked") opens.
            return getIntent().getIntExtra("TopInitPos", 0);
        }

        @Override
        public int getBottomInitPos() {
            return 0;
        }

        @Override
        public View onRequestContentView(Context context, Dict topDict, Dict bottomDict) {
            // A "searchId" extra of 0 or absent falls back to the loaded plan's id, when a plan
            // has been loaded; otherwise it stays 0.
            mSearchId = getIntent().getLongExtra("searchId", 0);
            if(mSearchId == 0){
                if(null != mData) {
                    mSearchId = mData.getPlanId();
                }
            }
            // Check-agency users always use search type 3, ignoring the intent. Others use the
            // "searchType" extra, default 1.
            if(SessionProxy.hasBusinessPermission(BusinessPermissionV2.SUPERVISE_CHECK_AGENCY)){
                mSearchType = 3;
            } else {
                int pos = getIntent().getIntExtra("searchType", 1);
                mSearchType = pos;
            }
            // topDict.getDictId() (2 or 1) tells the adapter which tab's records to load.
            final ListSuperviseTaskAdapter adapter = new ListSuperviseTaskAdapter(ListSuperviseTaskAty.this, ListSuperviseTaskAty.this,mSearchId,mSearchType,topDict.getDictId());
            adapter.setListener(new DtlAbsTransferAty.OnDtlDataChangeListener<SuperviseRecord>() {
                @Override
                public void onDataAdd(SuperviseRecord data) {

                }

                // After a record changes, the appearance flags are reset and the guide refreshed,
                // so tabs will reload when shown again instead of showing old data.
                @Override
                public void onDataChanged(SuperviseRecord data) {
                    mView.resetApperedFlag();
                    mView.refreshGuide();
                }
            });
            ElementSingleList acl = new ElementSingleList(ListSuperviseTaskAty.this, ListSuperviseTaskAty.this, adapter);
            acl.enableSearch(getString(R.string.search_agency_hint));

            acl.setRefreshListener(new ListViewExt.OnRefreshListener() {
                @Override
                public void onRefreshing(ListAdapter listAdapter) {
                    // A pull-to-refresh in any tab also refreshes the header statistics, when the
                    // presenter exists (check-agency users only).
                    if (mPresenter != null) {
                        mPresenter.get();
                    }
                    if (adapter != null) {
                        adapter.refresh();
                    }
                }
            });
            View root = acl.getElement();
            mElement.put(root,acl);
            return root;
        }

        /**
         * Data is loaded lazily: a tab's list is fetched only when its view first appears, looked
         * up through mElement.
         */
        @Override
        public void onViewFirstApper(View root, int pos) {
            if(null != mElement){
                ElementBase base = mElement.get(root);
                if(null != base && base instanceof ElementSingleList){
                    ((ElementSingleList)base).refreshData();
                }
            }
        }

        @Override
        public void onViewAdd(View root, int pos) {

        }
    }

}
