/*
 * Shows a plan's detail screen by stacking element views into one vertical column and handing that
 * column to the inherited layout as its top view. onCreate builds each element in a fixed order,
 * adds the task handler's action view last, and then fills everything from the input plan through
 * onGetPlanDetail. The range element exists only for temporary supervise plans, so it stays null
 * otherwise and later updates skip it. Each element is also added to the inherited
 * mResultListeners list so the base activity can reach it.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.element.plan.ElementDescribe;
import com.ixnomex.baseifire.view.element.plan.ElementInspectAgency;
import com.ixnomex.baseifire.view.element.plan.ElementRange;
import com.ixnomex.baseifire.view.element.plan.ElementRelevant;
import com.ixnomex.baseifire.view.element.plan.ElementSource;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.todo.TaskPlanHandler;

public class DtlPlanAty extends DtlAbsPlanAty {


    /**
     * Supplies the plan action buttons; it is created in onCreate and refreshed with every plan
     * passed to onGetPlanDetail.
     */
    private TaskPlanHandler mTaskPlanHandler;

    private ElementDescribe mElementDescribe;
    private ElementSource mElementSource;
    //仅在方案类型为 742 时创建
    private ElementRange mElementRange;
    private ElementInspectAgency mElementInspectAgency;
    private ElementRelevant mElementRelevant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout itemRootLayout = new LinearLayout(this);
        itemRootLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams lpMatchWrap = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // One spacing value is used for the column padding, each child's bottom margin and the
        // handler's button divider, so the gaps match.
        int padSize = getResources().getDimensionPixelOffset(R.dimen.divide_distance_small);

        // The bottom padding is 0 because each child ends with its own bottomMargin, so the last
        // element still gets a padSize gap.
        itemRootLayout.setPadding(padSize, padSize, padSize, 0);

        {
            // Source comes first and the description second, so they head the column.
            mElementSource = new ElementSource(this, mCheckMoreListener);
            mResultListeners.add(mElementSource);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            lp.bottomMargin = padSize;
            itemRootLayout.addView(mElementSource.getRootView(), lp);

            mElementDescribe = new ElementDescribe(this, mCheckMoreListener);
            mResultListeners.add(mElementDescribe);
            lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            lp.bottomMargin = padSize;
            itemRootLayout.addView(mElementDescribe.getRootView(), lp);

        }
        {
            //范围
            if( null != mInputTModel && mInputTModel.getPlanType() == Constant.PlanType.TEMP_SUPERVISE_PLAN ) {
                mElementRange = new ElementRange(this, mCheckMoreListener);
                mResultListeners.add(mElementRange);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                );
                lp.bottomMargin = padSize;
                itemRootLayout.addView(mElementRange.getRootView(), lp);
            }
        }
        {
            mElementInspectAgency = new ElementInspectAgency(this, mCheckMoreListener);
            mResultListeners.add(mElementInspectAgency);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            lp.bottomMargin = padSize;
            itemRootLayout.addView(mElementInspectAgency.getRootView(), lp);
        }
        {
            // The related-items element is added after the fixed-size elements.
            mElementRelevant = new ElementRelevant( this, mCheckMoreListener );
            mResultListeners.add(mElementRelevant);
            // Weight 1 lets this element take whatever height is left in the vertical column after
            // the others are measured.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1f
            );
            lp.bottomMargin = padSize;
            itemRootLayout.addView(mElementRelevant.getRootView(), lp);
        }


        mTaskPlanHandler = new TaskPlanHandler();
        mTaskPlanHandler.setBtnDivide(padSize);
        // The handler builds its action view from the plan's button permission; it may return
        // null, in which case no action row is added.
        View v = mTaskPlanHandler.initWith(this, mInputTModel, mInputTModel.getButtonPermission() );
        mTaskPlanHandler.setTHandleTypeChangeListener(mHandleTypeChangeListener);
        if( null != v ) {
            itemRootLayout.addView(v, lpMatchWrap);
        }

        // The column fills the whole top area of the inherited layout, both in width and height.
        mLayout.setTopperView(itemRootLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ));



        // Fills the elements straight away from the plan passed in.
        if( mInputTModel != null ) {
            onGetPlanDetail(mInputTModel);
        }

    }


    /**
     * Copies one plan into every element and the task handler. Range gets two pairs:
     * sent-to-lower-level count with lower-level confirm count, then same-level sent count with
     * same-level confirm count. Inspect agency gets agency count, inspected count and qualified
     * count. The other elements are used without null checks, so onCreate must have built them
     * first; only the range is checked because it is optional.
     */
    @Override
    protected void onGetPlanDetail(Plan mData) {
        mElementDescribe.setDescribe(mData.getDescribe());
        mElementSource.setData(mData);
        if( null != mElementRange ) {
            mElementRange.setLowLevel(mData.getSendLowerLevelCount(), mData.getLowerLevelConfirmCount());
            mElementRange.setFireguard(mData.getSendSameLevelCount(), mData.getSameLevelConfirmCount());
        }
        mElementInspectAgency.setInspectAgency(mData.getInspectAgencyCount(), mData.getInspectedCount(),
                mData.getQualifiedCount());

        mElementRelevant.setData(mData);
        mTaskPlanHandler.updateData(mData);
    }




}
