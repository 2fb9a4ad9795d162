/*
 * Shows the sub-plans of a single Plan, one row per entry in its sub-plan list, with the date
 * span, name, a percentage and a progress bar. setData must be called before the list asks for its
 * count, because getCount and getView read the stored plan directly. A plan whose sub-plan list is
 * null yields an empty list. Rows are recycled through a SubPlanHolder kept as each view's tag.
 */
package com.ixnomex.baseifire.view.adapter.plan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.model.SubPlan;
import com.ixnomex.utils.DateFmtUtil;

import java.util.List;

public class ListSubPlanAdapter extends BaseAdapter {

    private Context mContext;
    private Plan mPlan;

    public ListSubPlanAdapter(Context pContext) {
        this.mContext = pContext;
    }

    public void setData(Plan pMode) {
        this.mPlan = pMode;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not asked for any position in that case.
        List<SubPlan> subPlans = mPlan.getSubPlanList();
        return subPlans == null ? 0 : subPlans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        List<SubPlan> subPlans = mPlan.getSubPlanList();
        SubPlan subPlan = subPlans.get(position);

        SubPlanHolder subPlanHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_sub_plan, null);
            subPlanHolder = new SubPlanHolder();

            subPlanHolder.period    = (TextView) convertView.findViewById(R.id.tv_plan_subperiod);
            subPlanHolder.title     = (TextView) convertView.findViewById(R.id.tv_plan_subtitle);
            subPlanHolder.rate      = (TextView) convertView.findViewById(R.id.tv_plan_subrate);
            subPlanHolder.count     = (TextView) convertView.findViewById(R.id.tv_plan_subcount);
            subPlanHolder.progress  = (ProgressBar) convertView.findViewById(R.id.proBar_plan_subprogress);

            convertView.setTag(subPlanHolder);
        } else {
            subPlanHolder = (SubPlanHolder) convertView.getTag();
        }

        // The period shows the start and end time, each parsed from its string, reformatted and
        // joined by "~".
        subPlanHolder.period.setText(DateFmtUtil.formatSim(DateFmtUtil.parserString2Date(subPlan.getStartTime())) + "~" + DateFmtUtil.formatSim(DateFmtUtil.parserString2Date(subPlan.getEndTime())));
        subPlanHolder.title.setText(subPlan.getPlanName());

        // With 3 unfinished and 7 finished tasks, total is 10 and rate is 3 * 100 / 10 = 30.
        // Integer division drops any fraction, so 1 of 3 gives 33.
        int total = subPlan.getUnfinishedCount() + subPlan.getFinishedCount();
        // 没有任务时进度为0，避免除以0
        int rate = total == 0 ? 0 : subPlan.getUnfinishedCount() * 100 / total;

        subPlanHolder.rate.setText(String.format(mContext.getResources().getString(R.string.plan_progress), rate));

        // The count shows unfinished over total, e.g. "3/10" for the numbers above, which match
        // the percentage on the progress bar.
        subPlanHolder.count.setText(subPlan.getUnfinishedCount() + "/" + (subPlan.getUnfinishedCount() + subPlan.getFinishedCount()));
        subPlanHolder.progress.setProgress(rate);

        return convertView;
    }

    private class SubPlanHolder {
        TextView period;
        TextView title;
        TextView rate;

        TextView count;
        ProgressBar progress;
    }
}
