/*
 * Shows a read-only history of SuperviseRecord entries as numbered rows with plan period, check
 * users, description, upload time and user, and any photos. A ListSuperviseRecordPresenter is
 * created from the search id, search type and record type passed in, and the three setters forward
 * later changes to it. Each ViewHolder locks its description and photo editing once in initView,
 * then update fills it from the record on each bind.
 */
package com.ixnomex.baseifire.view.adapter.supervise;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.supervise.ListSuperviseRecordPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.model.supervise.SuperviseRecord;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListSuperviseHistoryRecordAdapter extends ListAbsViewHolderAdapter<SuperviseRecord> {

    /**
     * Owns the query parameters; this adapter keeps no copy of them.
     */
    private ListSuperviseRecordPresenter mPresenter;

    public ListSuperviseHistoryRecordAdapter(Context context, OnLoadDataListener listener, long searchId, int searchType, int searchRecordType, int... mItemIds) {
        super(context, listener, mItemIds);
        // Search id, search type and record type go straight into the presenter, which loads the
        // rows.
        mPresenter = new ListSuperviseRecordPresenter(context, listener, this, searchId, searchType, searchRecordType);
        super.setPresenter(mPresenter);
    }

    /**
     * Only forwards the value; nothing here reloads the list.
     */
    public void setSearchId(long searchId) {
        mPresenter.setSearchId(searchId);
    }

    public void setSearchType(int searchType) {
        mPresenter.setSearchType(searchType);
    }

    public void setSearchRecordType(int searchRecordType) {
        mPresenter.setSearchRecordType(searchRecordType);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_supervise_record, null);
    }

    @Override
    protected ListAbsViewHolderAdapter<SuperviseRecord>.AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(SuperviseRecord first, SuperviseRecord second) {
        // Always false, so no two records are treated as the same row.
        return false;
    }

    private class ViewHolder extends AbsViewHolder {

        private TextView tvState;
        private TextView tvPlanTime;
        private TextView tvCheckUser;
        private View line1;
        private TextView tvUploadTime;
        private EditText tvDesc;
        private ImageView ivCamera;
        private SelectPhotoView photoView;

        @Override
        protected void initView(View view) {
            tvState = (TextView) view.findViewById(R.id.tv_state);
            tvPlanTime = (TextView) view.findViewById(R.id.tv_plan_time);
            tvCheckUser = (TextView) view.findViewById(R.id.tv_check_user);
            line1 = view.findViewById(R.id.line1);
            tvUploadTime = (TextView) view.findViewById(R.id.tv_upload_time);
            tvDesc = (EditText) view.findViewById(R.id.tv_desc);
            ivCamera = (ImageView) view.findViewById(R.id.iv_camera);
            photoView = (SelectPhotoView) view.findViewById(R.id.photo_view);

            // Set once per holder: these views are shown, the description can't be edited, and the
            // camera and the photo add and delete controls are off, so each row is display-only.
            tvPlanTime.setVisibility(View.VISIBLE);
            tvCheckUser.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            tvDesc.setEnabled(false);
            ivCamera.setVisibility(View.GONE);
            photoView.enableAddPhoto(false);
            photoView.enableDeletePhoto(false);

        }

        @Override
        protected void update(SuperviseRecord data) {
            // mPosition is zero-based, so the first row shows 1. Appending the empty string turns
            // the int sum into text, e.g. mPosition 0 gives "1".
            tvState.setText(mPosition+1+"");
            // Start and end dates are joined with a full-width tilde, e.g. a start of A and an end
            // of B give "A～B".
            tvPlanTime.setText(data.getStartDate() + "～" + data.getEndDate());
            // The chief and auxiliary user names fill the placeholders of one formatted string
            // resource.
            tvCheckUser.setText(mContext.getString(R.string.supervise_plan_check_user_distinction_br, data.getChiefUserName(), data.getAuxiliaryUserName()));
            tvDesc.setText(data.getDescribe());
            // A label, the check time, a line break, a second label, four spaces and the user name
            // build a two-line text.
            tvUploadTime.setText(mContext.getString(R.string.supervise_plan_record_upload_time) + data.getCheckTime() + "\n" + mContext.getString(R.string.supervise_plan_record_upload_user) + "    " + data.getCheckUserName());
            List<Photo> photos = data.getPhotos();
            // The holder is reused, so the previous record's photos are cleared first. Only a
            // non-null, non-empty photo list is handed to photoView and makes it visible.
            // Otherwise photoView is hidden.
            photoView.recycle();
            if(null != photos && photos.size() > 0) {
                photoView.addNetUrls(photos);
                photoView.setVisibility(View.VISIBLE);
            } else {
                photoView.setVisibility(View.GONE);
            }

        }

        /**
         * No click handling here, and initView registers no listener.
         */
        @Override
        public void onClick(View v) {

        }
    }
}
