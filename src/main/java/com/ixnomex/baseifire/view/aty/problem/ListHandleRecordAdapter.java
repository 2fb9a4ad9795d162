/*
 * Shows the handling steps of one hidden danger as read-only rows, each with a detail line, an
 * opinion text and any photos. The adapter builds its own HandleRecordPresenter for the danger id
 * and passes itself as the list data listener, so pages the presenter loads land in this adapter.
 * getView sets up a row only when it is newly inflated, then rebinds all three parts from the step
 * at that position on every call.
 */
package com.ixnomex.baseifire.view.aty.problem;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.presenter.model.ManageStep;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;

import java.util.List;

//处理记录
public class ListHandleRecordAdapter extends ListAbsAdapter<ManageStep> {

    protected ListHandleRecordAdapter(Context context, OnLoadDataListener loadListener, long dangerId) {
        super(context, loadListener);
        // Passing this adapter as the OnListDataListener links the presenter's loaded pages for
        // dangerId straight into this list.
        setPresenter(new HandleRecordPresenter(context, loadListener, this, dangerId));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This setup runs only on fresh inflation; reused rows keep the white background, the
        // visible describe field with its hint, and the photo view with add and delete turned off.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_todo_steps, null);

            convertView.setBackgroundColor(Color.WHITE);
            TextView tvDescribe = (TextView) convertView.findViewById(R.id.tv_todo_step_describe);
            tvDescribe.setVisibility(View.VISIBLE);
            tvDescribe.setHint(R.string.danger_describe);

            SelectPhotoView photoContainer = (SelectPhotoView) convertView.findViewById(R.id.photoview_todo_step_photo);
            photoContainer.enableAddPhoto(false);
            photoContainer.enableDeletePhoto(false);
        }

        // The views are looked up again on every call instead of being cached, and each one is
        // null-checked below before use.
        TextView tvDetail = (TextView) convertView.findViewById(R.id.tv_todo_step_detail);
        TextView describeTV = (TextView) convertView.findViewById(R.id.tv_todo_step_describe);
        SelectPhotoView photoView = (SelectPhotoView) convertView.findViewById(R.id.photoview_todo_step_photo);

        ManageStep step = getItem(position);
        if (tvDetail != null) {
            // Joins time, user and step name with dashes, for example "2 PM - Lee - Review" from
            // those three values.
            String detail = String.format("%s - %s - %s", step.getManageTime(), step.getManageUserName(), step.getStepName());
            tvDetail.setText(detail);
        }

        if (describeTV != null) {
            describeTV.setText(step.getManageOpinions());
        }

        if (photoView != null) {
            List<Photo> photos = step.getPhotos();
            if (!CommUtil.isEmptyList(photos)) {
                photoView.setVisibility(View.VISIBLE);
                // Photos are rebuilt on every bind because the row may have been reused from
                // another step.
                photoView.recycle();
                for (Photo p : photos) {
                    photoView.addNetUrl(p.getUrl(), p.getPhotoId());
                }
            } else {
                // A step with no photos hides the container completely, so no empty photo strip
                // takes up space.
                photoView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}
