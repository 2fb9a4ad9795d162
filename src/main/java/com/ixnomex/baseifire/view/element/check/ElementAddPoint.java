/*
 * Shows a titled add-list of check points on top of ElementAddBase, using a check-point list
 * adapter for the rows. Each point is identified by its point id: the id is the text for an item,
 * and two points with the same id count as the same item. The constructor reads the title from a
 * string resource and passes 0 for both trailing base arguments.
 */
package com.ixnomex.baseifire.view.element.check;

import android.app.Activity;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.check.ListRulePointAdapter;
import com.ixnomex.baseifire.view.adapter.plan.ListAbsAddAdapter;
import com.ixnomex.baseifire.view.element.plan.ElementAddBase;
import com.ixnomex.baseifire.view.element.plan.ElementPlanBase;
import com.ixnomex.presenter.model.check.CheckPoint;

public class ElementAddPoint extends ElementAddBase<CheckPoint> {

    public ElementAddPoint(Activity context, ElementPlanBase.CheckMoreListener onCheckMoreListener) {
        super(context, context.getString(R.string.check_rule_dtl_point), onCheckMoreListener, 0, 0);
    }

    /**
     * The text for an item is its point id in decimal, so point id 42 gives "42".
     */
    @Override
    public String getString(CheckPoint item) {
        return Long.toString(item.getPointId());
    }

    /**
     * The maxSize and minSize that come in are not handed on, and the adapter gets null as its
     * second argument.
     */
    @Override
    protected ListAbsAddAdapter<CheckPoint> initAdapter(Activity context, int maxSize, int minSize) {
        return new ListRulePointAdapter(context, null);
    }

    @Override
    protected boolean isEqual(CheckPoint item1, CheckPoint item2) {
        return item1.getPointId() == item2.getPointId();
    }

    /**
     * This key is the same string that ElementAddPointUser returns.
     */
    @Override
    protected String getTransferKey() {
        return "SELECTED_T_LIST";
    }

    @Override
    protected void onAddBtnClick(View view) {

    }

    @Override
    protected void onDelBtnClick(View view) {

    }
}
