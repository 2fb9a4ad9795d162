/*
 * Shows the plans related to one plan as an indented list, picks each row's icon by relation
 * level, and opens the detail screen of a tapped plan. The constructor hands loading to a
 * ListRelevantPlanPresenter built for the same plan id. The base adapter drives ViewHolder,
 * calling initView once per inflated row and update for each bound model. The plan id is kept so
 * that a tap on the row of the plan itself is ignored.
 */
package com.ixnomex.baseifire.view.adapter.plan;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.plan.ListRelevantPlanPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.plan.DtlPlanAty;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.model.RelevantPlan;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListRelevantPlanAdapter extends ListAbsViewHolderAdapter<RelevantPlan> {

    /**
     * Level ids are compared against getLevelId in update. Each level adds 50 pixels more left
     * padding, from 0 for level 1 to 100 for level 3.
     */
    public static final int RELEVANT_LEVEL1 = 1;
    public static final int RELEVANT_LEVEL2 = 2;
    public static final int RELEVANT_LEVEL3 = 3;

    private long mPlanId;

    public ListRelevantPlanAdapter(Context context, OnLoadDataListener onLoadDataListener, long planId) {
        super(context, onLoadDataListener);

        super.setPresenter(new ListRelevantPlanPresenter(context,onLoadDataListener, this, planId));
        mPlanId = planId;
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_plan_com_select,null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    /**
     * Rows are matched by plan id alone, so two entries with the same plan id count as the same
     * row.
     */
    @Override
    protected boolean isSameId(RelevantPlan model, RelevantPlan anotherModel) {
        return model.getPlanId() == anotherModel.getPlanId();
    }

    private class ViewHolder extends AbsViewHolder {
        ImageView commentIcon;
        TextView property;
        TextView name;
        ImageView selectIcon;

        @Override
        protected void initView(View view) {
            commentIcon = view.findViewById(R.id.iv_plan_icon);

            property = view.findViewById(R.id.tv_plan_select_property);
            name = view.findViewById(R.id.tv_plan_select_name);
            selectIcon = view.findViewById(R.id.iv_plan_selection);

            // The shared layout's property text and selection icon are hidden, so only the level
            // icon and the name show.
            property.setVisibility(View.GONE);
            selectIcon.setVisibility(View.GONE);
            view.setOnClickListener(this);
        }

        @Override
        protected void update(RelevantPlan model) {
            // The name reads as agency, user and plan name joined by hyphens, e.g. "A-B-C".
            name.setText(model.getAgencyName() + "-" + model.getUserName() + "-" + model.getPlanName());

            int drawableId;
            int paddingLeft;

            switch(model.getLevelId()) {
                case RELEVANT_LEVEL1:
                    drawableId = R.mipmap.relevant_level1;
                    paddingLeft = 0;
                    break;
                case RELEVANT_LEVEL2:
                    drawableId = R.mipmap.relevant_level2;
                    paddingLeft = 50;
                    break;
                case RELEVANT_LEVEL3:
                    drawableId = R.mipmap.relevant_level3;
                    paddingLeft = 100;
                    break;
                // Any other level falls back to the level 1 icon with no indent.
                default:
                    drawableId = R.mipmap.relevant_level1;
                    paddingLeft = 0;
            }

            commentIcon.setBackgroundResource(drawableId);

            mParent.setPadding(paddingLeft,0,0,0);

            // The plan id is stored on the name view so onClick can read back the id of the model
            // currently bound to this reused row.
            name.setTag(model.getPlanId());
        }

        @Override
        public void onClick(View v) {
            // The tag holds the boxed Long set in update, and the cast unboxes it.
            long planId = (long)name.getTag();

            // A tap on the row of the plan this list belongs to does nothing. Other rows open the
            // detail screen with a Plan that carries only the id.
            if(planId != mPlanId) {
                Plan plan = new Plan();
                plan.setPlanId(planId);

                DtlPlanAty.start(mContext,plan, DtlPlanAty.class);
            }
        }
    }
}
