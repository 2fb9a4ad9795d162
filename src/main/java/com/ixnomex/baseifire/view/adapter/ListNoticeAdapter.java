package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListNoticePresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.DtlNoticeAty;
import com.ixnomex.presenter.model.Notice;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.LogUtil;

public class ListNoticeAdapter extends ListAbsAdapter<Notice> {

    public ListNoticeAdapter(Context mContext, OnLoadDataListener mListener, int pageSize) {
        super(mContext, mListener);
        super.setPresenter(new ListNoticePresenter(mContext, mListener, this, pageSize));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.item_notice, null);
            holder = new ViewHolder();
            holder.init(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (null != holder) {
            holder.setData(position, getItem(position));
        }
        return convertView;
    }

    /**
     * Lists notices with their title, time and agency, and an unread marker. getView inflates
     * item_notice only when no recycled view is given and keeps the ViewHolder in the view tag. A
     * tap on a row opens DtlNoticeAty with the bound notice and passes the holder itself as the
     * change listener, so a change reported back goes through onDataChanged into update and
     * redraws that row. The page size goes to ListNoticePresenter rather than to the base class.
     */
    private static class ViewHolder implements View.OnClickListener, DtlAbsTransferAty.OnDtlDataChangeListener<Notice> {
        TextView title;
        TextView info;
        ImageView unread;
        Notice notice;

        public void init(View view) {
            title = view.findViewById(R.id.text_notice_title);
            info = view.findViewById(R.id.text_notice_info);
            unread = view.findViewById(R.id.image_notice_unread);
            view.setOnClickListener(this);
        }

        public void setData(int pos, Notice notice) {
            update(notice);
        }

        private void update(Notice notice) {
            title.setText(notice.getTitle());
            // Time and agency name share one line, separated by a single space.
            info.setText(String.format("%s %s", notice.getNoticeTime(), notice.getAgencyName()));
            // GONE drops the unread marker's space entirely once the notice is read.
            unread.setVisibility(notice.isRead() ? View.GONE : View.VISIBLE);
            // Stored so onClick can pass the currently bound notice to the detail screen.
            this.notice = notice;
        }

        @Override
        public void onClick(View v) {
            // The holder is registered as the listener, so a reported change updates whichever
            // notice this holder is bound to at that moment.
            DtlNoticeAty.start(v.getContext(), false, notice, this, DtlNoticeAty.class);
        }

        @Override
        public void onDataChanged(Notice data) {
            LogUtil.logd("ListNoticeAdapter onDataChanged" + data);
            update(data);
        }

        @Override
        public void onDataAdd(Notice data) {

        }
    }
}
