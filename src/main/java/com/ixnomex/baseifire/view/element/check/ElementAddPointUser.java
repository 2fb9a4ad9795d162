/*
 * Shows a titled add-list of users on top of ElementAddBase, using the rule-point user list
 * adapter for the rows. Each user is identified by user id: the id is the text for an item, and
 * two users with the same id count as the same item. The constructor reads the title from a string
 * resource and passes 0 for both trailing base arguments.
 */
package com.ixnomex.baseifire.view.element.check;

import android.app.Activity;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.check.ListRulePointUserAdapter;
import com.ixnomex.baseifire.view.adapter.plan.ListAbsAddAdapter;
import com.ixnomex.baseifire.view.element.plan.ElementAddBase;
import com.ixnomex.baseifire.view.element.plan.ElementPlanBase;
import com.ixnomex.presenter.model.User;

public class ElementAddPointUser extends ElementAddBase<User> {

    public ElementAddPointUser(Activity context, ElementPlanBase.CheckMoreListener onCheckMoreListener) {
        super(context, context.getString(R.string.check_rule_dtl_point_user), onCheckMoreListener, 0, 0);
    }

    /**
     * The text for an item is the user id in decimal, so user id 7 gives "7".
     */
    @Override
    public String getString(User item) {
        return Long.toString(item.getUserId());
    }

    /**
     * The maxSize and minSize that come in are not handed on, and the adapter gets null as its
     * second argument.
     */
    @Override
    protected ListAbsAddAdapter<User> initAdapter(Activity context, int maxSize, int minSize) {
        return new ListRulePointUserAdapter(context, null);
    }

    /**
     * Only user ids are compared, so two User objects with the same id count as the same entry.
     */
    @Override
    protected boolean isEqual(User item1, User item2) {
        return item1.getUserId() == item2.getUserId();
    }

    /**
     * This key is the same string that ElementAddPoint returns.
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
