/*
 * Shows the current plan's related plans in a ListView. setData stores the Plan and attaches a new
 * adapter, which reads getRelevantPlanList through mPlanDetail on every count and row bind. Each
 * row shows agency, user and plan name joined with "-", plus an icon picked by the plan's level.
 * Tapping a level-1 row goes through a shared listener, which reads the plan id and type back from
 * view tags. Tapping a row of any other level opens DtlPlanAty directly. The header button calls
 * checkMore(5, 0).
 */
package com.ixnomex.baseifire.view.element.plan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.plan.DtlPlanPresenter;
import com.ixnomex.baseifire.view.aty.plan.DtlPeriodPlanAty;
import com.ixnomex.baseifire.view.aty.plan.DtlPlanAty;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.model.RelevantPlan;

import java.util.List;

/**
 * 关联的计划
 */
public class ElementRelevant extends ElementPlanBase {

    protected DtlPlanPresenter mPresenter;
    private Plan mPlanDetail;
    private ListRelevantPlanAdapter listRelevantPlanAdapter;
    private ImageView mRelevantBtn;
    private ListView mRelevantList;

    /**
     * No adapter is set here, so the list stays empty until setData is called.
     */
    public ElementRelevant(Activity aty, CheckMoreListener listener) {
        super(aty, listener, R.layout.ele_plan_relevant);
        mRelevantBtn = (ImageView) mRootView.findViewById(R.id.iv_plan_relevant);
        mRelevantBtn.setOnClickListener(mOnClickListener);
        mRelevantList = (ListView) mRootView.findViewById(R.id.lv_plan_relevant);

    }

    /**
     * Must come before the list is drawn, because the adapter reads mPlanDetail without a null
     * check. Each call replaces the adapter.
     */
    public void setData(Plan planDetail) {
        this.mPlanDetail = planDetail;
        listRelevantPlanAdapter = new ListRelevantPlanAdapter();
        mRelevantList.setAdapter(listRelevantPlanAdapter);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.equals(mRelevantBtn)) {
                checkMore(5, 0);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private class ListRelevantPlanAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // A null list counts as zero rows.
            List<RelevantPlan> list = mPlanDetail.getRelevantPlanList();
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId are not used for data. getView reads the row straight from the
            // plan's list by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Levels 1 to 3 choose the row icon. Any other level keeps the level-1 icon chosen as the
         * default.
         */
        public static final int RELEVANT_LEVEL1 = 1;
        public static final int RELEVANT_LEVEL2 = 2;
        public static final int RELEVANT_LEVEL3 = 3;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelevantPlan data = mPlanDetail.getRelevantPlanList().get(position);
            ViewHolder viewHolder = null;
            if (convertView == null) {
                // Views that never change are looked up and hidden once at inflation. Recycled
                // rows keep that state and reuse the holder stored in the tag.
                convertView = View.inflate(mAty, R.layout.item_plan_com_select, null);
                viewHolder = new ViewHolder();
                viewHolder.commentIcon = (ImageView) convertView.findViewById(R.id.iv_plan_icon);
                viewHolder.property = (TextView) convertView.findViewById(R.id.tv_plan_select_property);
                viewHolder.property.setVisibility(View.GONE);
                viewHolder.name = (TextView) convertView.findViewById(R.id.tv_plan_select_name);
                viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_plan_selection);
                viewHolder.selectIcon.setVisibility(View.GONE);
                convertView.setTag(viewHolder);
                convertView.setOnClickListener(onClickListener);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The plan id and type are kept as tags so the shared onClickListener can read them
            // from the holder without knowing the row's position.
            viewHolder.name.setTag(data.getPlanId());
            viewHolder.name.setText(data.getAgencyName() + "-" + data.getUserName() + "-" + data.getPlanName());

            viewHolder.commentIcon.setTag(data.getPlanType());

            int levelId = data.getLevelId();
            int drawable = R.mipmap.relevant_level1;
            switch (levelId) {
                case RELEVANT_LEVEL1:
                    drawable = R.mipmap.relevant_level1;
                    break;
                case RELEVANT_LEVEL2:
                    drawable = R.mipmap.relevant_level2;
                    break;
                case RELEVANT_LEVEL3:
                    drawable = R.mipmap.relevant_level3;
                    break;
            }

            viewHolder.commentIcon.setBackgroundResource(drawable);

            // Rows whose level is not 1 get their own listener, which opens DtlPlanAty directly in
            // place of the shared onClickListener, which level-1 rows get on every bind.
            if (data.getLevelId() != RELEVANT_LEVEL1) {

                final Plan model = new Plan(data.getPlanId(), data.getPlanType());

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DtlPlanAty.start(mAty, false, model, null, DtlPlanAty.class);
                    }
                });
            } else {
                convertView.setOnClickListener(onClickListener);
            }

            return convertView;
        }


        /**
         * The clicked row's holder comes from the row's tag. Clicking the plan that is already
         * shown does nothing. Types 745 and 743, the pair ElementSource labels as periodic, open
         * DtlPeriodPlanAty. Every other type opens DtlPlanAty.
         */
        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder holder = (ViewHolder) v.getTag();
                long planId = (long) holder.name.getTag();
                int planType = (int) holder.commentIcon.getTag();
                // 获取到点击的计划id和计划类型后，跳入计划详情页
                if (planId != mPlanDetail.getPlanId()) {
                    Plan plan = new Plan();
                    plan.setPlanId(planId);
                    plan.setPlanType(planType);
                    if (planType == 745
                            || planType == 743) {
                        DtlPeriodPlanAty.start(mAty, plan, DtlPeriodPlanAty.class);
                    } else {
                        DtlPlanAty.start(mAty, plan, DtlPlanAty.class);
                    }
                }
            }
        };
    }


    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView commentIcon;
        TextView name;
        TextView property;
        ImageView selectIcon;
    }
}
