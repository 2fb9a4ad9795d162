/*
 * Lists one agency's penalty records for a task. From each row the user can open the source task,
 * revoke a penalty after confirming, expand the hidden-danger forms attached to a record, or pass
 * its description to a listener. A ListPunishRecordPresenter built from the task and agency ids is
 * given to the base adapter. Three setters tune the rows: mIsHideSource picks a source link or a
 * revoke button when a holder's views are set up, mCanRevoked gates the revoke button on each
 * bind, and the side-slip listener receives descriptions. A confirmed revoke is submitted through
 * a SuggestionPresenter, and comfirmCallback then returns a result and closes the hosting
 * activity.
 */
package com.ixnomex.baseifire.view.adapter.supervision;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.SuggestionPresenter;
import com.ixnomex.baseifire.presenter.supervision.ListPunishRecordPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshTaskAty;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.model.from.StandardForm;
import com.ixnomex.presenter.model.from.StandardFormAnswer;
import com.ixnomex.presenter.model.supervision.InspectionPenalize;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.ToastUtil;

import java.util.List;

public class ListPunishRecordAdapter extends ListAbsSelectAdapter<InspectionPenalize> {

    /**
     * Read only in initView, so it shapes rows whose holders are set up after setHideSource is
     * called. When true, the revoke button is shown in place of the source link.
     */
    private boolean mIsHideSource;
    /**
     * Checked on every bind together with the record's revoked flag, and both must allow it for
     * the revoke button to be enabled.
     */
    private boolean mCanRevoked;
    /**
     * May stay null, in which case tapping the description icon does nothing.
     */
    private OnSideSlipLinstener mOnSideSlipLinstener;

    public ListPunishRecordAdapter(Context context, OnLoadDataListener callback, long taskId, long agencyId) {
        super(context, callback);
        ListPunishRecordPresenter presenter = new ListPunishRecordPresenter(context, callback, this, taskId, agencyId);
        super.setPresenter(presenter);
    }

    public void setHideSource(boolean isHideSource) {
        mIsHideSource = isHideSource;
    }

    public void setCanRevoked(boolean canRevoked) {
        mCanRevoked = canRevoked;
    }

    public void setSideSlipLinstener(OnSideSlipLinstener sideSlipLinstener) {
        this.mOnSideSlipLinstener = sideSlipLinstener;
    }


    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_punish_record, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(InspectionPenalize oldData, InspectionPenalize newData) {
        // Records match by id alone.
        return oldData.getId() == newData.getId();
    }


    private class ViewHolder extends AbsSelectViewHolder {


        TextView num;
        TextView time;
        ImageView ivDesc;
        TextView punishWay;
        TextView punishMoney;
        TextView source;
        TextView revoked;
        TextView hidden;

        LinearLayout llytHidden;

        @Override
        protected void initView(View contentView) {
            num = (TextView) contentView.findViewById(R.id.tv_num);
            time = (TextView) contentView.findViewById(R.id.tv_time);
            ivDesc = (ImageView) contentView.findViewById(R.id.iv_punish_desc);
            punishWay = (TextView) contentView.findViewById(R.id.tv_punish_way);
            punishMoney = (TextView) contentView.findViewById(R.id.tv_punish_money);
            source = (TextView) contentView.findViewById(R.id.tv_punish_source);
            revoked = (TextView) contentView.findViewById(R.id.tv_punish_revoked);
            hidden = (TextView) contentView.findViewById(R.id.tv_punish_hidden);

            llytHidden = (LinearLayout) contentView.findViewById(R.id.llyt_punish_hidden);

            // Both of these listeners are attached for every row. Which of source and revoked also
            // gets one depends on mIsHideSource below.
            hidden.setOnClickListener(this);
            ivDesc.setOnClickListener(this);

            // Only the visible one of the two views gets a click listener, so the hidden one never
            // triggers onItemClick.
            if (mIsHideSource) {
                source.setVisibility(View.GONE);
                revoked.setVisibility(View.VISIBLE);
                revoked.setOnClickListener(this);
            } else {
                source.setVisibility(View.VISIBLE);
                revoked.setVisibility(View.GONE);
                source.setOnClickListener(this);
            }
        }

        @Override
        protected void onItemClick(View contentView) {
            // Dispatches on the id of the clicked view, with one case for each view that initView
            // gives a listener.
            Intent intent;
            switch (contentView.getId()) {
                case R.id.tv_punish_source:
                    intent = new Intent(mContext, DtlMeshTaskAty.class);
                    intent.putExtra("Supervision", true);

                    // Only the arrange id is filled in, taken from the item's task id, before the
                    // detail screen is started with the Supervision flag set.
                    GridInspectTask inspectTask = new GridInspectTask();
                    inspectTask.setArrangeId(getItem(mPosition).getTaskId());

                    DtlMeshTaskAty.start(mContext, inspectTask, DtlMeshTaskAty.class, intent);
                    break;
                case R.id.tv_punish_revoked:
                    DialogHelper.showDialog(mContext, mContext.getString(R.string.supervision_punish_confirm), null, new DialogHelper.DialogSuccessListener() {
                        @Override
                        public void onDialogConfirm() {
                            // mContext is cast to BaseActivity here and to Activity in
                            // comfirmCallback, so the adapter must be created with an activity
                            // context of that type or the cast throws.
                            SuggestionPresenter mSubmitPresenter = new SuggestionPresenter(mContext, (BaseActivity) mContext, comfirmCallback, getItem(mPosition).getTaskId(), 13, "", "");
                            // The record's own id goes in through setResultType; on success,
                            // comfirmCallback handles the reply.
                            mSubmitPresenter.setResultType(getItem(mPosition).getId());
                            mSubmitPresenter.submit();
                        }
                    });
                    break;
                case R.id.tv_punish_hidden:
                    // A record with no forms has nothing to expand, so the tap is ignored.
                    if (mData.getStandardFormList() == null || mData.getStandardFormList().size() <= 0)
                        break;

                    // Toggles the section: VISIBLE becomes GONE, and any other state becomes
                    // VISIBLE.
                    int visibility = llytHidden.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                    llytHidden.setVisibility(visibility);
                    break;
                case R.id.iv_punish_desc:
                    // Without a listener the tap is ignored.
                    if (mOnSideSlipLinstener != null) {
                        InspectionPenalize inspectionPenalize = getItem(mPosition);
                        mOnSideSlipLinstener.onSideSlipListener(inspectionPenalize.getDesc());
                    }
                    break;
            }
        }

        @Override
        protected void updateView(InspectionPenalize data) {
            num.setText((mPosition + 1) + "");
            time.setText(data.getStamp());
            punishWay.setText(mContext.getString(R.string.supervision_punish_type) + "：" + data.getMethod());
            punishMoney.setText(mContext.getString(R.string.supervision_punish_money) + "：" + data.getMoney());
            // Enabled only when getIsRevoked() is 0 and mCanRevoked is true. For example, a
            // revoked record (1), or mCanRevoked set to false, gives a disabled button with a
            // darkgray background instead of red.
            revoked.setEnabled(data.getIsRevoked() == 0 && mCanRevoked);
            revoked.setBackgroundResource(data.getIsRevoked() == 0 && mCanRevoked ? R.color.red : R.color.darkgray);

            // A null danger count shows as 0.
            hidden.setText(mContext.getString(R.string.supervision_punish_hidden) + "：" + ((data.getDangerCount() == null) ? 0 : data.getDangerCount()));
            List<StandardForm> standardFormList = data.getStandardFormList();
            // Clearing and collapsing on each bind keeps a reused row from showing the previous
            // record's forms, and makes every bound row start collapsed.
            llytHidden.removeAllViews();
            llytHidden.setVisibility(View.GONE);
            if (standardFormList != null) {
                for (StandardForm standardForm : standardFormList) {
                    // Forms are numbered from 1 via indexOf, so the first form is labelled "1.".
                    int index = standardFormList.indexOf(standardForm) + 1;
                    View hiddenView = getHiddenView(index, standardForm);
                    llytHidden.addView(hiddenView);
                }
            }
        }

        /**
         * Builds one read-only form entry: the numbered question, a disabled radio button per
         * answer with the chosen one checked, an optional danger icon per answer, and up to three
         * network photos.
         */
        private View getHiddenView(int index, StandardForm standardForm) {
            View view = View.inflate(mContext, R.layout.item_hidden_record, null);
            TextView problemTv = (TextView) view.findViewById(R.id.tv_problem);
            RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rdg_answer);
            LinearLayout photoLlyt = (LinearLayout) view.findViewById(R.id.llyt_photos);
            problemTv.setText(index + "." + standardForm.getName());

            List<StandardFormAnswer> standardFormAnswerList = standardForm.getStandardFormAnswerList();
            for (StandardFormAnswer standardFormAnswer : standardFormAnswerList) {
                int i = standardFormAnswerList.indexOf(standardFormAnswer);
                RadioButton item = new RadioButton(mContext);
                item.setEnabled(false);
                // An answer is checked when its sn equals the form's sn.
                item.setChecked(standardFormAnswer.getSn() == standardForm.getSn());
                item.setText(standardFormAnswer.getName());
                item.setButtonDrawable(R.drawable.selector_checkbox_check);
                item.setTextColor(mContext.getResources().getColor(R.color.black));
                int latentDangerDlevel = (int) standardFormAnswer.getLatentDangerDlevel();
                // After the cast to int, levels 0 and below get no icon, levels 1 and 2 map to
                // their own icons, and any higher level falls back to the lv3 icon, e.g. level 5
                // shows lv3.
                if (latentDangerDlevel > 0) {
                    int drawableId = R.mipmap.icon_danger_lv3;
                    switch (latentDangerDlevel) {
                        case 1:
                            drawableId = R.mipmap.icon_danger_lv1;
                            break;
                        case 2:
                            drawableId = R.mipmap.icon_danger_lv2;
                            break;
                    }
                    Drawable drawable = mContext.getResources().getDrawable(drawableId);
                    // setCompoundDrawables draws using the drawable's existing bounds, so the
                    // bounds are set to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    item.setCompoundDrawables(drawable, null, null, null);
                }
                radioGroup.addView(item);
            }

            // The photo view is added only when the form has at least one photo.
            if (standardForm.getPhotos() != null && !standardForm.getPhotos().isEmpty()) {
                SelectPhotoView photoView = new SelectPhotoView(mContext);
                // The photo view is display-only: capped at three photos, with adding and deleting
                // turned off.
                photoView.setMaxCount(3);
                photoView.enableAddPhoto(false);
                photoView.enableDeletePhoto(false);

                photoLlyt.addView(photoView);
                photoView.recycle();
                for (Photo photo : standardForm.getPhotos()) {
                    photoView.addNetUrl(photo.getUrl(), photo.getPhotoId());
                }
            }

            return view;
        }

        @Override
        protected boolean onItemSelect(boolean isSelected) {
            return false;
        }

        @Override
        public void onSelectionEnable(boolean enable) {

        }

    }

    /**
     * Runs after a confirmed revoke succeeds. It returns dataID under KEY_ATY_RESULT with
     * RESULT_OK, shows desc as a toast, then finishes the hosting activity, which again requires
     * mContext to be an Activity.
     */
    protected OnGetDataListener<Long> comfirmCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String desc, Long dataID) {
            Intent intent = new Intent();
            intent.putExtra("KEY_ATY_RESULT", dataID);
            ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
            ToastUtil.showToast(mContext, desc);
            ((Activity) mContext).finish();
        }
    };

    /**
     * Receives the description of the record whose description icon was tapped.
     */
    public interface OnSideSlipLinstener {
        void onSideSlipListener(String desc);
    }
}
