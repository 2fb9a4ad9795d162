/*
 * Lists plans loaded by a ListPlanPresenter for the given flag and opens the matching screen when
 * a row is tapped. Each row shows the plan's date range, its status, a periodic or temporary type
 * label, the sub-plan count and a two-layer progress bar of qualified and inspected agencies. On
 * click, the plan type chooses between the temporary-plan and periodic-plan screens. Button
 * permission bits 16 or 32 then choose the add screen over the detail screen.
 */
package com.ixnomex.baseifire.view.adapter.plan;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.plan.ListPlanPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.plan.AddPeriodPlanAty;
import com.ixnomex.baseifire.view.aty.plan.AddTempPlanAty;
import com.ixnomex.baseifire.view.aty.plan.DtlPeriodPlanAty;
import com.ixnomex.baseifire.view.aty.plan.DtlPlanAty;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;

import java.util.Date;

public class ListPlanAdapter extends ListAbsViewHolderAdapter<Plan> {

    public ListPlanAdapter(Context context, OnLoadDataListener listener, int flag) {
        super(context, listener, 2);
        super.setPresenter(new ListPlanPresenter(context, listener, this, flag));
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_plan, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(Plan d1, Plan d2) {
        // Plans are matched by plan id.
        return d1.getPlanId() == d2.getPlanId();
    }

    private class ViewHolder extends AbsViewHolder {

        TextView time;
        TextView state;
        TextView type;
        TextView name;
        TextView subCount;
        ProgressBar progress;
        TextView planScale;
        TextView planProgress;

        @Override
        protected void initView(View view) {
            time = (TextView) view.findViewById(R.id.time);
            state = (TextView) view.findViewById(R.id.state);
            type = (TextView) view.findViewById(R.id.type);
            name = (TextView) view.findViewById(R.id.name);
            subCount = (TextView) view.findViewById(R.id.count_sub);
            progress = (ProgressBar) view.findViewById(R.id.progress);
            planProgress = (TextView) view.findViewById(R.id.tv_plan_progress);
            planScale = (TextView) view.findViewById(R.id.tv_plan_scale);
            // The whole row handles clicks through this holder's onClick.
            view.setOnClickListener(this);
            // The values set below are percentages, so the bar runs from 0 to 100.
            progress.setMax(100);
        }

        @Override
        public void update(Plan data) {
            // Start and end strings are parsed, formatted in the short form and joined with a
            // tilde, so dates A and B show as A~B.
            String template = "%s~%s";
            Date startTime = DateFmtUtil.parserString2Date(data.getStartTime());
            Date finishTime = DateFmtUtil.parserString2Date(data.getEndTime());
            String title = String.format(template, DateFmtUtil.formatSim(startTime), DateFmtUtil.formatSim(finishTime));
            time.setText(title);
            state.setText(data.getPlanStatusName());
            // Finished plans get the finish color; all others get the normal color.
            state.setBackgroundResource(data.isFinish() ? R.color.bg_state_finish : R.color.bg_state_normal);

            //获取计划类型
            boolean isPeriodPlan = data.getPlanType() == Constant.PlanType.ROUTINE_SUPERVISE_PLAN
                    || data.getPlanType() == Constant.PlanType.ROUTINE_GRID_INSPECT_PLAN;
            // Only the two routine plan types count as periodic; every other type gets the
            // temporary label.
            type.setText(isPeriodPlan ? mContext.getResources().getString(R.string.plan_type_period_abridge)
                    : mContext.getResources().getString(R.string.plan_type_temp_abridge));

            name.setText(data.getPlanName());
            subCount.setText(String.format(mContext.getResources().getString(R.string.plan_subplan_count), data.getSubPlanCount()));
            // Integer percentage of qualified over total agencies, truncated. A total of zero
            // shows 0 instead of dividing by zero. Example: 7 qualified out of 9 gives 700 / 9 =
            // 77.
            progress.setProgress(data.getInspectAgencyCount() == 0 ? 0 : data.getQualifiedCount() * 100 / data.getInspectAgencyCount());
            // The secondary layer uses inspected over total in the same way; for example, 8 out of
            // 9 gives 800 / 9 = 88.
            progress.setSecondaryProgress(data.getInspectAgencyCount() == 0 ? 0 : data.getInspectedCount() * 100 / data.getInspectAgencyCount());
            planProgress.setText(mContext.getString(R.string.qualified) + "  " + data.getQualifiedCount());
            // Shown as inspected / total, for example 8 / 9.
            planScale.setText(data.getInspectedCount() + " / " + data.getInspectAgencyCount());
        }

        @Override
        public void onClick(View v) {
            // Temporary and routine plan types each have their own pair of screens.
            switch (mData.getPlanType()) {
                //临时计划
                case Constant.PlanType.TEMP_SUPERVISE_PLAN:
                case Constant.PlanType.TEMP_GRID_SPOTCHECK_PLAN:
                    // If the plan's button permissions hold bit 16 or bit 32, the add screen opens
                    // with the plan and its type under KEY_TEMP_PLAN_TYPE. Without either bit, the
                    // detail screen opens with false as its first flag.
                    if (Constant.PermissionBit.hasPermission(16, mData.getButtonPermission())
                            || Constant.PermissionBit.hasPermission(32, mData.getButtonPermission())) {
                        Intent intent = new Intent();
                        intent.putExtra("KEY_TEMP_PLAN_TYPE", mData.getPlanType());
                        AddTempPlanAty.start(mContext, true, mData, this, intent, true, AddTempPlanAty.class);
                    } else {
                        DtlPlanAty.start(mContext, false, mData, this, DtlPlanAty.class);
                    }
                    break;
                //周期计划
                case Constant.PlanType.ROUTINE_SUPERVISE_PLAN:
                case Constant.PlanType.ROUTINE_GRID_INSPECT_PLAN:
                    // Same permission check as the temporary case, but it opens the periodic add
                    // and detail screens and uses the KEY_PERIOD_PLAN_TYPE extra.
                    if (Constant.PermissionBit.hasPermission(16, mData.getButtonPermission())
                            || Constant.PermissionBit.hasPermission(32, mData.getButtonPermission())) {
                        Intent intent = new Intent();
                        intent.putExtra("KEY_PERIOD_PLAN_TYPE", mData.getPlanType());
                        AddPeriodPlanAty.start(mContext, true, mData, this, intent, true, AddPeriodPlanAty.class);
                    } else {
                        DtlPeriodPlanAty.start(mContext, false, mData, this, DtlPeriodPlanAty.class);
                    }
                    break;
                // Any other plan type falls back to the plain detail screen, whatever its
                // permissions.
                default:
                    DtlPlanAty.start(mContext, false, mData, this, DtlPlanAty.class);
            }
        }
    }
}
