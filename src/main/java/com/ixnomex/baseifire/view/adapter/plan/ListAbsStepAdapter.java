/*
 * Renders ManageStep rows with the item_todo_steps layout, reusing any view it is handed and
 * leaving the step text to subclasses through setItemInfo.
 */
package com.ixnomex.baseifire.view.adapter.plan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.presenter.model.ManageStep;
import com.ixnomex.presenter.view.OnLoadDataListener;

public abstract class ListAbsStepAdapter extends ListAbsAdapter<ManageStep> {

    protected ListAbsStepAdapter(Context context, OnLoadDataListener listener) {
        super(context, listener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no reusable view is given; otherwise the passed row is refilled in
        // place.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_todo_steps, null);
        }

        TextView detailView = (TextView) convertView.findViewById(R.id.tv_todo_step_detail);
        // Filling is skipped if the layout has no detail view.
        if (detailView != null) {
            setItemInfo(detailView, getItem(position));
        }
        return convertView;
    }

    /**
     * Must write the step's text on every call, because a reused row still holds the previous
     * text.
     */
    protected abstract void setItemInfo(TextView textView, ManageStep step);
}
