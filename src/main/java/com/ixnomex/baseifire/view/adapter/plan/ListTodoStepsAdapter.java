package com.ixnomex.baseifire.view.adapter.plan;

import android.content.Context;
import android.widget.TextView;

import com.ixnomex.presenter.model.ManageStep;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * Steps of a to-do in DtlTodoAty. Each row reads "time - user - step name".
 */
public class ListTodoStepsAdapter extends ListAbsStepAdapter {

    public ListTodoStepsAdapter(Context context, OnLoadDataListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemInfo(TextView textView, ManageStep step) {
        textView.setText(String.format("%s - %s - %s", step.getManageTime(), step.getManageUserName(), step.getStepName()));
    }
}
