/*
 * Shows each check record as one line of check time, checker name and result, and opens the
 * record's detail screen when the line is tapped.
 */
package com.ixnomex.baseifire.view.adapter.check;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.aty.check.DtlCheckRecordAty;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListRecordStepAdapter extends ListAbsAdapter<CheckRecord> {

    public ListRecordStepAdapter(Context aContext, OnLoadDataListener aListener) {
        super(aContext, aListener);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; only a null convertView leads to inflating a new
        // layout.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_todo_steps, null);
        }
        final TextView detail = convertView.findViewById(R.id.tv_todo_step_detail);
        // The text is filled only if the layout contains the detail view.
        if (detail != null) {
            CheckRecord record = getItem(position);
            detail.setText(String.format("%s - %s - %s",
                    record.getCheckTime(),
                    record.getCheckUserName(),
                    record.getResultName()));
        }

        // A new listener is set on every bind, and it captures the current position, so a recycled
        // view opens the record it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DtlCheckRecordAty.start(mContext, getItem(position), DtlCheckRecordAty.class);
            }
        });
        return convertView;
    }
}
