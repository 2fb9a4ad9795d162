/*
 * Binds notices from a ListNoticeTypePresenter into item_notice rows with a title, a line of time
 * and agency, and an unread mark. The filter setters pass straight to that presenter.
 * setIsShowRead redraws at once, while setIsHideManager only affects the next row click. A click
 * opens the detail screen with the row's holder as change listener. onDataChanged then redraws
 * that holder and calls the status listener.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListNoticeTypePresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.DtlNoticeAty;
import com.ixnomex.baseifire.view.element.ElementFireInfoList;
import com.ixnomex.presenter.model.Notice;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * Lists fire information notices filtered by searchId, search type, picture type, notice type and
 * status. A row opens DtlNoticeAty; a change made there is drawn back into the row and reported to
 * the change listener.
 */
public class ListFireInfoAdapter extends ListAbsAdapter<Notice> {

    /**
     * Kept as a field because the filter setters need the presenter after construction.
     */
    private ListNoticeTypePresenter mPresenter;
    private ElementFireInfoList.OnChangeNoticeStatusListener mChangeNoticeListener;
    /**
     * Sent as the isHideManager extra on each row click; defaults to true.
     */
    private boolean mIsHideManager = true;
    /**
     * Default true shows unread marks; update reads it for every row.
     */
    private boolean mIsShowRead = true;

    public ListFireInfoAdapter(Context context, OnLoadDataListener listener, long searchId, int searchPictureType, int noticeType) {
        super(context, listener);
        mPresenter = new ListNoticeTypePresenter(context, listener, this, searchId, searchPictureType, noticeType);
        super.setPresenter(mPresenter);
    }

    public void setSearchType(int searchType) {
        // Only passes the value to the presenter; nothing is redrawn here.
        mPresenter.setSearchType(searchType);
    }

    public void setStatus(int status) {
        mPresenter.setStatus(status);
    }

    public void setSearchPictureType(int searchPictureType) {
        mPresenter.setSearchPictureType(searchPictureType);
    }

    /**
     * May be null; onDataChanged checks before calling it.
     */
    public void setChagenNoticeListener(ElementFireInfoList.OnChangeNoticeStatusListener listener) {
        this.mChangeNoticeListener = listener;
    }

    public void setIsHideManager(boolean isHideManager) {
        // Nothing is redrawn, because the value is read only when a row is clicked.
        this.mIsHideManager = isHideManager;
    }

    public void setIsShowRead(boolean isShowRead) {
        this.mIsShowRead = isShowRead;
        // Redraws at once because update reads mIsShowRead for every visible row.
        notifyDataSetChanged();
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
            holder.update(getItem(position));
        }
        return convertView;
    }

    /**
     * A non-static inner class, so it reads the adapter's flags and change listener directly.
     */
    private class ViewHolder implements View.OnClickListener, DtlAbsTransferAty.OnDtlDataChangeListener<Notice> {
        TextView title;
        TextView info;
        ImageView unread;
        Notice notice;

        public void init(View view) {
            title = (TextView) view.findViewById(R.id.text_notice_title);
            info = (TextView) view.findViewById(R.id.text_notice_info);
            unread = (ImageView) view.findViewById(R.id.image_notice_unread);
            // The whole row opens the detail screen.
            view.setOnClickListener(this);
        }

        private void update(Notice notice) {
            title.setText(notice.getTitle());
            info.setText(String.format("%s %s", notice.getNoticeTime(), notice.getAgencyName()));
            // Visible only when marks are on and the notice is unread; with mIsShowRead false,
            // even unread notices hide the mark.
            unread.setVisibility(mIsShowRead && !notice.isRead() ? View.VISIBLE : View.GONE);
            // Stored so onClick sends the notice this row currently shows.
            this.notice = notice;
        }

        @Override
        public void onClick(View v) {
            Intent params = new Intent();
            // Copies the adapter's flag at click time, so a later setIsHideManager does not reach
            // a detail screen that is already open.
            params.putExtra("isHideManager", mIsHideManager);
            // Passes this holder as the change listener, which sends edits made in DtlNoticeAty
            // back to onDataChanged.
            DtlAbsTransferAty.start(v.getContext(), false, notice, this, params, true, DtlNoticeAty.class);
        }

        @Override
        public void onDataChanged(Notice data) {
            // Redraws the holder with the returned notice and replaces its stored notice, so the
            // unread mark reflects the new state.
            update(data);
            if (mChangeNoticeListener != null) {
                // Tells the owner that a notice changed, for example so it can update its counts.
                mChangeNoticeListener.changeStatus();
            }
        }

        @Override
        public void onDataAdd(Notice data) {

        }
    }
}
