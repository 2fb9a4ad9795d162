/*
 * Shows the audit records for one fire notice, passed in as JSON under the "DataJson" extra.
 * onCreate parses the string with Gson into Notice.Audit objects and hands them to
 * ListStepAdapter. The adapter renders each record as a heading of time and user, with the
 * record's description underneath. When the extra is missing or empty, no parsing happens and
 * mData stays null.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.presenter.model.Notice;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;

import java.lang.reflect.Type;
import java.util.List;

public class ListFireInfoAuditAty extends ListSingleAbsAty {
    private List<Notice.Audit> mData;
    private ListStepAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.fire_info_audit_record);
        String data = getIntent().getStringExtra("DataJson");
        if(!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            // TypeToken captures the full generic list type, which Gson cannot get from List.class
            // because of type erasure.
            Type type = new TypeToken<List<Notice.Audit>>(){}.getType();
            mData = gson.fromJson(data, type);
        }
        mAdapter = new ListStepAdapter(this, this);
        mAdapter.setData(mData);
        // The adapter is filled and notified before it is attached to the list.
        mAdapter.notifyDataSetChanged();
        setAdapter(mAdapter);
    }

    private class ListStepAdapter extends ListAbsAdapter<Notice.Audit> {
        public ListStepAdapter(Context context, OnLoadDataListener dataListener) {
            super(context, dataListener);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            // A null convertView inflates a new row, shows its description line and stores the
            // holder in its tag; a reused row takes the holder back from its tag.
            if(convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_todo_steps, null);
                holder.tvTodoStep = (TextView) convertView.findViewById(R.id.tv_todo_step_detail);
                holder.tvTodoMsc = (TextView) convertView.findViewById(R.id.tv_todo_step_describe);
                holder.tvTodoMsc.setVisibility(View.VISIBLE);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            Notice.Audit todoLog = getItem(position);
            // Produces "<formatted create stamp> - <creator name>" as the row heading.
            holder.tvTodoStep.setText(String.format("%s - %s", DateFmtUtil.changeDateFormat(todoLog.getCreateStamp()), todoLog.getCreateUserName()));
            holder.tvTodoMsc.setText(todoLog.getDescribe());

            return convertView;
        }

        class Holder {
            TextView tvTodoStep;
            TextView tvTodoMsc;
        }
    }

}
