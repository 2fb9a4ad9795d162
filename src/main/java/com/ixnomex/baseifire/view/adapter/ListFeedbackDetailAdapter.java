/*
 * Shows the entries of one feedback thread, loaded by a ListFeedbackDetailPresenter built with
 * feedbackId. It reuses ListFeedbackAdapter's row layout and ViewHolder, but turns the rows'
 * clicks off.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListFeedbackDetailPresenter;
import com.ixnomex.presenter.model.Feedback;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * Lists the entries of one feedback thread, chosen by feedbackId.
 */
public class ListFeedbackDetailAdapter extends ListAbsAdapter<Feedback> {

    public ListFeedbackDetailAdapter(Context context, OnLoadDataListener listener, long feedbackId) {
        super(context, listener);
        // The presenter gets this adapter, the load listener and the thread id.
        super.setPresenter(new ListFeedbackDetailPresenter(context, listener, this, feedbackId));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListFeedbackAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_feedback, null);
            holder = new ListFeedbackAdapter.ViewHolder();
            holder.init(convertView);
            // Entries of a thread open nothing.
            convertView.setOnClickListener(null);
            // Both steps must come after init, which registers the holder as the row's click
            // listener; setting the listener to null alone would leave the row clickable.
            convertView.setClickable(false);
            convertView.setTag(holder);
        } else {
            holder = (ListFeedbackAdapter.ViewHolder) convertView.getTag();
        }
        // Guards a recycled view whose tag is not set; such a row keeps its old text.
        if (holder != null) {
            holder.update(getItem(position));
        }
        return convertView;
    }
}
