/*
 * Shows feedback items from a ListFeedbackPresenter, built with the given mode, as item_feedback
 * rows. getView inflates a row with a new ViewHolder when nothing is recycled, and otherwise
 * reuses the holder in the tag. update fills user and agency, time and content, and remembers the
 * item. A row click opens ListFeedbackDetailAty with that remembered item.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListFeedbackPresenter;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.ListFeedbackDetailAty;
import com.ixnomex.presenter.model.Feedback;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * Lists feedback of one mode (1 mine, 2 branch). Tapping a row opens its thread.
 */
public class ListFeedbackAdapter extends ListAbsAdapter<Feedback> {

    public ListFeedbackAdapter(Context context, OnLoadDataListener listener, int feedbackMode) {
        super(context, listener);
        // The presenter gets this adapter and the load listener, and is registered with the base
        // class.
        super.setPresenter(new ListFeedbackPresenter(context, listener, this, feedbackMode));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_feedback, null);
            holder = new ViewHolder();
            holder.init(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Guards a recycled view whose tag is not set; such a row keeps its old text.
        if (holder != null) {
            holder.update(getItem(position));
        }
        return convertView;
    }

    /**
     * Package-private and static so ListFeedbackDetailAdapter can build the same holder.
     */
    static class ViewHolder implements View.OnClickListener {
        TextView user;
        TextView time;
        TextView content;
        Feedback feedback;

        public void init(View parent) {
            user = (TextView) parent.findViewById(R.id.text_feedback_user);
            time = (TextView) parent.findViewById(R.id.text_feedback_time);
            content = (TextView) parent.findViewById(R.id.text_feedback_content);
            // The whole row is the click target, so init leaves the holder registered as the row's
            // listener.
            parent.setOnClickListener(this);
        }

        public void update(Feedback f) {
            // User name and agency are joined with one space; a null part shows as the text null,
            // because String.format prints null that way.
            user.setText(String.format("%s %s", f.getUserName(), f.getAgency()));
            time.setText(f.getTime());
            content.setText(f.getContent());
            // Kept for onClick, which opens whatever item was last bound to this row.
            this.feedback = f;
        }

        @Override
        public void onClick(View v) {
            // Opens the thread of the row's current item, since update replaces feedback each time
            // the row is rebound.
            ListAbsAty.start(v.getContext(), feedback, ListFeedbackDetailAty.class);
        }
    }
}
