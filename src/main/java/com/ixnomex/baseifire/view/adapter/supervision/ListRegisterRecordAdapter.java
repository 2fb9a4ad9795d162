/*
 * Binds filing records to rows of a selectable list, with a ListRegisterRecordPresenter for one
 * task id and supervision type set as its presenter. Each row shows status, time and description
 * with up to three read-only network photos. A second block of close time, reason and photos
 * appears only when the record's status id equals CLOSE. Tapping the source text opens the task
 * detail screen for the record's task. The first bound record whose revoked flag is 0 triggers the
 * revoke listener once.
 */
package com.ixnomex.baseifire.view.adapter.supervision;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.supervision.ListRegisterRecordPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshTaskAty;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.model.supervision.InspectionFiling;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * Function: 隐患备案记录适配器
 */
public class ListRegisterRecordAdapter extends ListAbsSelectAdapter<InspectionFiling> {

    /**
     * Called from updateView, at most once per adapter, when a bound record has a revoked flag of
     * 0 while isRevoked still holds REGISTER.
     */
    public interface OnRevokedRegisterListener {
        void onRevokedRegister();
    }

    /**
     * Only CLOSE is compared against a record's status id below; REGISTER also serves as the
     * starting value of isRevoked.
     */
    public final static int REGISTER = 1;
    public final static int REVOKE = 2;
    public final static int CLOSE = 3;

    /**
     * Read only in initView, so it affects holders initialised after setHideSource is called; true
     * hides the source text and gives it no click listener.
     */
    private boolean isHideSource = false;

    /**
     * 出现撤销备案时回调
     */
    private OnRevokedRegisterListener mOnRevokedRegisterListener;
    /**
     * Starts at REGISTER and is overwritten with the record's revoked flag, which is 0 at that
     * point, so the revoke check below cannot pass again.
     */
    private int isRevoked = REGISTER;

    public ListRegisterRecordAdapter(Context context, OnLoadDataListener listener, long taskId, int supervisionType) {
        super(context, listener);
        // The presenter receives this adapter together with the task id and supervision type;
        // setTaskId later forwards a new id to it.
        ListRegisterRecordPresenter mListRegisterRecordPresenter = new ListRegisterRecordPresenter(context, listener, this, taskId, supervisionType);
        super.setPresenter(mListRegisterRecordPresenter);
    }

    /**
     * Casts the presenter set in the constructor, so it relies on that presenter still being a
     * ListRegisterRecordPresenter.
     */
    public void setTaskId(long taskId) {
        ((ListRegisterRecordPresenter)getPresenter()).setTaskId(taskId);
    }

    public void setHideSource(boolean hideSource) {
        isHideSource = hideSource;
    }

    public void setListener(OnRevokedRegisterListener l) {
        mOnRevokedRegisterListener = l;
    }

    @Override
    protected boolean isSameId(InspectionFiling data, InspectionFiling d) {
        return false;
    }

    private class ViewHolder extends AbsSelectViewHolder {

        TextView status, time, source, desc, tvAnnex;
        LinearLayout annex, llytClose;
        SelectPhotoView photoView;
        TextView closeTime, closeDesc, tvCloseAnnex;
        LinearLayout closeAnnex;
        SelectPhotoView closePhoteView;

        @Override
        protected void onItemClick(View view) {
            // The source text is the only view given this holder as click listener, and only when
            // the source is not hidden.
            if (view.getId() == R.id.tv_register_source) {
                Intent intent = new Intent(mContext, DtlMeshTaskAty.class);
                intent.putExtra("Supervision", true);
                GridInspectTask task = new GridInspectTask();
                // The detail screen receives a task carrying only the arrange id, taken from the
                // task id of the record at this row's position.
                task.setArrangeId(getItem(mPosition).getTaskId());
                DtlMeshTaskAty.start(mContext, task, DtlMeshTaskAty.class, intent);
            }
        }

        @Override
        protected void updateView(InspectionFiling data) {
            status.setText(data.getStatus());
            time.setText(data.getStamp());
            desc.setText(data.getDesc());
            // Photos are shown only for a non-null, non-empty list; recycle is called on either
            // branch before any URL is added, because the same photo view is refilled each time
            // this holder is bound.
            if (data.getPhotos() != null && !data.getPhotos().isEmpty()) {
                tvAnnex.setVisibility(View.VISIBLE);
                photoView.recycle();
                for (Photo photo : data.getPhotos()) {
                    photoView.addNetUrl(photo.getUrl(),photo.getPhotoId());
                }
            } else {
                tvAnnex.setVisibility(View.GONE);
                photoView.recycle();
            }
            // Example: with isRevoked at REGISTER (1), the first record whose getIsRevoked() is 0
            // sets isRevoked to 0 and notifies the listener if one is set; every later record
            // fails the first test.
            if (isRevoked == REGISTER && data.getIsRevoked() == 0) { //之前备案状态未撤销
                isRevoked = data.getIsRevoked();
                if (mOnRevokedRegisterListener != null) {
                    mOnRevokedRegisterListener.onRevokedRegister();
                }
            }


            // The close block is hidden for any status other than CLOSE (3); with status 3 it
            // shows the close stamp and reason, and close photos handled the same way as the main
            // photos.
            if (data.getStatusId() != CLOSE){
                llytClose.setVisibility(View.GONE);
            }else {
                llytClose.setVisibility(View.VISIBLE);
                closeTime.setText(data.getCloseCaseStamp());
                closeDesc.setText(data.getCloseCaseReason());
                if (data.getClosePhotos() != null && !data.getClosePhotos().isEmpty()) {
                    tvCloseAnnex.setVisibility(View.VISIBLE);
                    closePhoteView.recycle();
                    for (Photo photo : data.getClosePhotos()) {
                        closePhoteView.addNetUrl(photo.getUrl(),photo.getPhotoId());
                    }
                } else {
                    tvCloseAnnex.setVisibility(View.GONE);
                    closePhoteView.recycle();
                }
            }
        }

        @Override
        protected void initView(View view) {
            status = view.findViewById(R.id.state);
            time = view.findViewById(R.id.tv_register_time);
            source = view.findViewById(R.id.tv_register_source);
            desc = view.findViewById(R.id.tv_register_desc);
            tvAnnex = view.findViewById(R.id.tv_register_annex);
            annex = view.findViewById(R.id.llyt_register_annex);

            llytClose = view.findViewById(R.id.llyt_close);
            closeTime = view.findViewById(R.id.tv_close_time);
            closeDesc = view.findViewById(R.id.tv_close_desc);
            tvCloseAnnex = view.findViewById(R.id.tv_close_annex);
            closeAnnex = view.findViewById(R.id.llyt_close_annex);

            if (isHideSource) {
                source.setVisibility(View.GONE);
            } else {
                source.setVisibility(View.VISIBLE);
                source.setOnClickListener(this);
            }
            // Both photo views are created in code and added to their containers, capped at three
            // photos with adding and deleting turned off, so rows only display images.
            photoView = new SelectPhotoView(mContext);
            photoView.setMaxCount(3);
            photoView.enableAddPhoto(false);
            photoView.enableDeletePhoto(false);
            annex.addView(photoView);

            closePhoteView = new SelectPhotoView(mContext);
            closePhoteView.setMaxCount(3);
            closePhoteView.enableAddPhoto(false);
            closePhoteView.enableDeletePhoto(false);
            closeAnnex.addView(closePhoteView);
        }

        @Override
        protected boolean onItemSelect(boolean selected) {
            return false;
        }

        @Override
        public void onSelectionEnable(boolean enable) {

        }
    }

    @Override
    protected ListAbsViewHolderAdapter<InspectionFiling>.AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected View onGetItemView() {
        // Inflated without a parent; initView then looks up the record and close views in this
        // layout.
        return View.inflate(mContext, R.layout.item_register_record, null);
    }
}
