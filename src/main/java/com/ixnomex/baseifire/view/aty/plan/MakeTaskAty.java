/*
 * Shows tasks for a date window in a drag-and-drop expandable list with pull-to-refresh. onCreate
 * inflates the list, wraps it with Pull2RefreshHelper, and works out start and end calendars from
 * the input Plan. It then builds a TaskAdapter that serves both as the list's drag listener and as
 * the helper's adapter. Pull gestures are routed to mAdapter.load or mAdapter.refresh. With an
 * input plan, the adapter runs in arrange mode with that plan's id; without one, the plan id is 0
 * and the window runs from now to 90 days later.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListAdapter;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.plan.TaskAdapter;
import com.ixnomex.commom.dragdrop.DragNDropListView;
import com.ixnomex.commom.pulltorefresh.Pull2RefreshHelper;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.utils.DateFmtUtil;

import java.util.Calendar;

public class MakeTaskAty extends DtlAbsTransferAty<Plan> {
    DragNDropListView mListView;
    TaskAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.plan_arrange));

        mListView = (DragNDropListView) View.inflate(this, R.layout.com_expandlistview, null);
        // A drag can only begin from the view with id image_maketask_move in a row.
        mListView.setDragViewHandleId(R.id.image_maketask_move);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setDragEnable(true);
        Pull2RefreshHelper.Pull2RefreshHolder helper = Pull2RefreshHelper.extendListView(mListView, true, true);
        helper.setPreferMotionListener(mListView);
        setContentView(mListView);

        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        // These defaults hold when no plan is passed in: not arranging, and plan id 0.
        boolean isArrange = false;
        long planId = 0;
        if (mInputTModel != null) {
            isArrange = true;
            planId = mInputTModel.getPlanId();
            // If the plan's start and end times both parse, the window is the plan's own start to
            // end. If not, it runs from now to 30 days later.
            if (DateFmtUtil.parserString2Date(mInputTModel.getStartTime())!=null
                    && DateFmtUtil.parserString2Date(mInputTModel.getEndTime())!=null){
                startCal.setTime(DateFmtUtil.parserString2Date(mInputTModel.getStartTime()));
                endCal.setTime(DateFmtUtil.parserString2Date(mInputTModel.getEndTime()));
            }else{
                endCal.add(Calendar.DAY_OF_YEAR,30);
            }
        }else{endCal.add(Calendar.DAY_OF_YEAR, 90);}
        mAdapter = new TaskAdapter(this, this, startCal, endCal, false, planId);
        mAdapter.setArrangeForTask(isArrange);
        mAdapter.setListView(mListView, true);
        // The adapter also handles the list's drag events, besides supplying its rows.
        mListView.setListeners(mAdapter);
        helper.setAdapter(mAdapter);
        // These listener fields are set up when the object is constructed, so they are already
        // non-null when onCreate reaches this point.
        helper.setLoadingListener(mLoadListener);
        helper.setRefreshListener(mRefreshListener);

    }

    private Pull2RefreshHelper.OnLoadingListener<ExpandableListAdapter> mLoadListener = new Pull2RefreshHelper.OnLoadingListener<ExpandableListAdapter>() {
        @Override
        public void onLoading(ExpandableListAdapter instance) {
            // The instance argument is ignored; the load always goes to mAdapter.
            mAdapter.load();
        }
    };

    private Pull2RefreshHelper.OnRefreshListener<ExpandableListAdapter> mRefreshListener = new Pull2RefreshHelper.OnRefreshListener<ExpandableListAdapter>() {
        @Override
        public void onRefreshing(ExpandableListAdapter instance) {
            // A pull-to-refresh reloads mAdapter, again ignoring the instance argument.
            mAdapter.refresh();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
