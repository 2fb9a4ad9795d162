/*
 * Base screen for creating a plan, built on a DragLayout: subclasses fill its top view with form
 * elements, and a detail panel can be slid in underneath. Every element reports through
 * mCheckMoreListener. Code 6 passes button data on to the abstract savePlan or deletePlan. Codes 3
 * and 4 create a holder the first time, fill it, make its view the layout's under view and open
 * the layout. The drag listener then calls update on the current holder when the layout opens and
 * release when it closes. The holders read mElmentRangeList and mElementAddAgency, so subclasses
 * must set those fields before sending codes 3 or 4.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.plan.ListAddInspectAgencyAdapter;
import com.ixnomex.baseifire.view.adapter.plan.ListViewListModelAdapter;
import com.ixnomex.baseifire.view.element.plan.ElementAddAgency;
import com.ixnomex.baseifire.view.element.plan.ElementInfo;
import com.ixnomex.baseifire.view.element.plan.ElementPlanBase;
import com.ixnomex.baseifire.view.element.plan.ElementRangeList;
import com.ixnomex.baseifire.view.element.plan.ElementSource;
import com.ixnomex.commom.DragLayout;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.model.PlanAgency;
import com.ixnomex.presenter.model.ViewListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：计划抽象基类
 */

public abstract class AddAbsPlanAty extends DtlAbsTransferAty<Plan> {

    /**
     * Intent extra key. AddPeriodPlanAty reads a string under this key and passes it only to the
     * grid agency element.
     */
    public static final String ALL_AGENCY_COUNT = "AllAgencyCount";
    protected ElementSource mElementSource;

    protected ElementInfo mElementInfo;

    /**
     * Root content view. Subclasses set their form as its topper view, and checkMore sets the
     * current holder's view as its under view.
     */
    protected DragLayout mLayout;

    protected int mPlanType;
    /**
     * Subclasses fill this from the input plan. AddPeriodPlanAty leaves it at 0 when there is no
     * input plan.
     */
    protected int mInputPlanId;

    protected ElementAddAgency mElementAddAgency;
    protected InspectAgencyHolder mInspectAgencyHolder;

    /**
     * Only ViewListModelHolder.setData reads this, so it must be assigned before code 3 reaches
     * checkMore.
     */
    protected ElementRangeList mElmentRangeList;
    protected ViewListModelHolder mViewListModelHolder;

    /**
     * Holder whose view is under the layout. It stays set after the layout closes, so a later code
     * other than 3 or 4 reopens the same holder.
     */
    protected BaseHolder mCurrentHolder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.plan_add));
        mLayout = new DragLayout(this);
        mLayout.setDragOrientation(DragLayout.DragOrientation.LEFT);
        mLayout.setDragViewZoomScale(1f);
        // With user motion off, the open() call in checkMore is the only place in this class that
        // opens the layout.
        mLayout.setUserMotionEnable(false);
        mLayout.setDragListener(mDragListener);
        setContentView(mLayout);

    }

    /**
     * Called with 1 when button data is 16 and with 2 when it is 32.
     */
    protected abstract void savePlan(int type);

    protected abstract void deletePlan();

    /**
     * Links the panel's lifecycle to the layout: update runs on open and release on close. Both
     * holders shown here leave update empty, so in practice only release has an effect, and it
     * clears the adapter data.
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
        public void onDrag(float v) {

        }

    };

    /**
     * Single callback shared by every element, so the integer code is the only thing that tells a
     * button press apart from a request for a detail panel.
     */
    protected ElementPlanBase.CheckMoreListener mCheckMoreListener = new ElementPlanBase.CheckMoreListener() {
        @Override
        public void checkMore(int code, int data) {
            // 6: 按钮点击，data 为按钮功能
            if (code == 6) {
                // Data values other than 16, 32 and 256 are ignored, and the layout is not
                // touched.
                switch (data) {
                    case 16:
                        savePlan(1);
                        break;
                    case 32:
                        savePlan(2);
                        break;
                    case 256:
                        deletePlan();
                        break;
                }
            } else {
                // For codes other than 3 and 4 the current holder is left as it is. If a holder
                // was shown before, the block below reopens its view with the old data; if there
                // is none yet, nothing happens.
                switch (code) {
                    case 3:
                        // The holder is created once and reused, so its inflated view and its
                        // selected tab persist between openings. Only its list contents are
                        // refreshed.
                        if (mViewListModelHolder == null) {
                            mViewListModelHolder = new ViewListModelHolder(AddAbsPlanAty.this);
                        }
                        // This holder ignores the plan argument and copies from mElmentRangeList
                        // instead.
                        mViewListModelHolder.setData(mInputTModel);
                        mCurrentHolder = mViewListModelHolder;
                        break;
                    case 4:
                        if (mInspectAgencyHolder == null) {
                            mInspectAgencyHolder = new InspectAgencyHolder(AddAbsPlanAty.this);
                        }
                        mInspectAgencyHolder.setData(mInputTModel);
                        mCurrentHolder = mInspectAgencyHolder;
                        break;
                }
                if (mCurrentHolder != null) {
                    // The under view is replaced before open() so the layout slides open onto the
                    // holder that was just filled.
                    mLayout.setUnderView(mCurrentHolder.getView(), new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    mLayout.open();
                }
            }
        }
    };

    /**
     * Contract for the detail panels: setData fills the view before it is shown, getView supplies
     * the under view, update runs when the layout opens and release when it closes.
     */
    private abstract class BaseHolder {

        public abstract void setData(Plan plan);

        public abstract void update(Plan plan);

        public abstract View getView();

        public abstract void release();
    }

    /**
     * Detail panel with two tabs, low-level and fireguard, that share one list view. The adapter's
     * data is switched between two local lists, and the legend icons and texts are switched with
     * it.
     */
    private class ViewListModelHolder extends BaseHolder {

        private View view;
        TextView lowLevel;
        TextView fireguard;
        ImageView ivFinish;
        TextView tvFinish;
        ImageView ivNotFinish;
        TextView tvNotFinish;
        ListViewExt rangeList;
        List<ViewListModel> lowList = new ArrayList<>();
        List<ViewListModel> fireList = new ArrayList<>();

        ListViewListModelAdapter listViewListModelAdapter;

        public ViewListModelHolder(Context context) {
            view = View.inflate(context, R.layout.aty_plan_detail_range, null);

            lowLevel = (TextView) view.findViewById(R.id.low_level);
            fireguard = (TextView) view.findViewById(R.id.fireguard);
            ivFinish = (ImageView) view.findViewById(R.id.iv_finish);
            tvFinish = (TextView) view.findViewById(R.id.tv_finish);
            ivNotFinish = (ImageView) view.findViewById(R.id.iv_not_finish);
            tvNotFinish = (TextView) view.findViewById(R.id.tv_not_finish);
            rangeList = (ListViewExt) view.findViewById(R.id.com_listview);

            lowLevel.setOnClickListener(clickListener);
            // The low-level tab starts selected, which matches setPrompt(true). Because setData
            // picks its list from this selection, the tab chosen last is kept when the panel is
            // reopened.
            lowLevel.setSelected(true);
            setPrompt(true);
            fireguard.setOnClickListener(clickListener);
            rangeList.setEnableLoad(false);
            rangeList.setEnableRefresh(false);

            listViewListModelAdapter = new ListViewListModelAdapter(AddAbsPlanAty.this, AddAbsPlanAty.this, 0L, 1);
        }

        @Override
        public void setData(Plan plan) {
            // The element's lists are copied into local lists, so clearing these on the next
            // setData leaves the element's own lists untouched. A null list from the element
            // leaves its tab empty.
            lowList.clear();
            fireList.clear();
            if (mElmentRangeList.getLowLevel() != null) {
                lowList.addAll(mElmentRangeList.getLowLevel());
            }
            if (mElmentRangeList.getFireguard() != null) {
                fireList.addAll(mElmentRangeList.getFireguard());
            }
            rangeList.setAdapter(listViewListModelAdapter);
            // Each tab label shows its item count. For example, 3 low-level entries give the
            // low-level string, a space, and 3.
            lowLevel.setText(getResources().getString(R.string.plan_low_level) + " " + lowList.size());
            fireguard.setText(getResources().getString(R.string.plan_fireguard) + " " + fireList.size());
            // The list follows the selected tab, but the adapter's search type is not reset here.
            // It keeps whatever the last tab click set.
            listViewListModelAdapter.setData(lowLevel.isSelected() ? lowList : fireList);
            listViewListModelAdapter.notifyDataSetChanged();
        }

        @Override
        public void update(Plan plan) {

        }

        @Override
        public View getView() {
            return view;
        }

        /**
         * true shows the low-level legend icons and texts, and false shows the fireguard ones; the
         * click listener calls it with the matching flag.
         */
        private void setPrompt(boolean flag) {
            if (flag) {
                ivFinish.setImageResource(R.mipmap.icon_plan_low_level);
                tvFinish.setText(getString(R.string.plan_del_low_accepts));
                ivNotFinish.setImageResource(R.mipmap.icon_plan_low_level_red);
                tvNotFinish.setText(getString(R.string.plan_del_low_not_accepts));
            } else {
                ivFinish.setImageResource(R.mipmap.icon_user_detail);
                tvFinish.setText(getString(R.string.plan_del_fire_accepts));
                ivNotFinish.setImageResource(R.mipmap.icon_user_detail_red);
                tvNotFinish.setText(getString(R.string.plan_del_fire_not_accepts));
            }
        }

        @Override
        public void release() {
            // Runs each time the layout closes. The adapter itself is kept for the next setData.
            if (listViewListModelAdapter != null) {
                listViewListModelAdapter.clean();
            }
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab click sets the selection, the legend, the list and the adapter's search
                // type (1 for low-level, 2 for fireguard) together, so all four stay in step.
                // Clicks on any other view fall through.
                if (v.equals(lowLevel)) {
                    lowLevel.setSelected(true);
                    fireguard.setSelected(false);

                    setPrompt(true);
                    listViewListModelAdapter.setData(lowList);
                    listViewListModelAdapter.setSearchType(1);
                    listViewListModelAdapter.notifyDataSetChanged();
                } else if (v.equals(fireguard)) {
                    lowLevel.setSelected(false);
                    fireguard.setSelected(true);

                    setPrompt(false);
                    listViewListModelAdapter.setData(fireList);
                    listViewListModelAdapter.setSearchType(2);
                    listViewListModelAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Detail panel listing the agencies currently held by mElementAddAgency, with their count in
     * the title.
     */
    private class InspectAgencyHolder extends BaseHolder {

        private View view;
        TextView title;
        ListViewExt viewListModelList;
        List<PlanAgency> planAgencies = new ArrayList<>();
        ListAddInspectAgencyAdapter listViewListModelAdapter;


        public InspectAgencyHolder(Context context) {
            view = View.inflate(context, R.layout.aty_plan_detail_agency, null);

            title = (TextView) view.findViewById(R.id.title);
            viewListModelList = (ListViewExt) view.findViewById(R.id.com_listview);
            viewListModelList.setEnableLoad(false);
            viewListModelList.setEnableRefresh(false);
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void setData(Plan plan) {
            planAgencies.clear();
            // There is no null check here, unlike the range holder, so getAgencyList must return a
            // list.
            planAgencies.addAll(mElementAddAgency.getAgencyList());

            // A new adapter is built on every setData and replaces the old one on the list view.
            // release therefore cleans only the latest adapter.
            listViewListModelAdapter = new ListAddInspectAgencyAdapter(AddAbsPlanAty.this, null, 0L, 3, true);
            viewListModelList.setAdapter(listViewListModelAdapter);
            // The count is filled into the format string. For example, 5 agencies put 5 into
            // plan_add_inspect_agency.
            title.setText(getString(R.string.plan_add_inspect_agency, planAgencies.size()));
            listViewListModelAdapter.setData(planAgencies);
            listViewListModelAdapter.notifyDataSetChanged();
        }

        @Override
        public void update(Plan plan) {

        }

        @Override
        public void release() {
            // The null check matters here because the adapter only exists once setData has run.
            if (listViewListModelAdapter != null) {
                listViewListModelAdapter.clean();
            }
        }
    }

}
