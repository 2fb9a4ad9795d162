/*
 * Shows the handling records of one mesh task as a read-only list of steps, each with its time,
 * user, step name, opinions and photos. onCreate reads the task id and a search type from the
 * intent, chooses the title from the search type and builds the adapter. The adapter's constructor
 * creates a ListMeshProReportStepPresenter bound to that task and search type and gives it to the
 * parent adapter. getView then fills each row from the ManageStep it gets back.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.ListMeshProReportStepPresenter;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.plan.ListAbsStepAdapter;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.ManageStep;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;

import java.util.List;

public class ListMeshProReportStepAty extends ListSingleAbsAty<ManageStep> {

    /**
     * Search type from the intent, default 3: the value 2 picks the close-record title and any
     * other value the report-record title, and the same value goes on to the presenter.
     */
    private int searchType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which is passed on unchanged as the presenter's referId.
        long taskId = getIntent().getLongExtra("taskId", 0);
        searchType = getIntent().getIntExtra("searchType", 3);
        setTitle(getString(2 == searchType ? R.string.mesh_operate_close_record : R.string.mesh_operate_report_record));
        // The activity is passed twice, as the Context and as the OnLoadDataListener that the
        // presenter reports loads to.
        ListAbsAdapter<ManageStep> adapter = new ListMeshProReportStepAdapter(this, this, taskId, searchType);
        setAdapter(adapter);
    }

    @Override
    protected void onListViewPrepare(ListViewExt listViewExt) {
        super.onListViewPrepare(listViewExt);
        // Switches off the list's load feature after the parent has prepared it.
        listViewExt.setEnableLoad(false);
    }

    private class ListMeshProReportStepAdapter extends ListAbsStepAdapter {

        /**
         * The presenter writes into this adapter, passed as this; its search type is set before
         * setPresenter so it is already configured when the parent adapter receives it.
         */
        public ListMeshProReportStepAdapter(Context context, OnLoadDataListener onLoadDataListener, long referId, int searchType) {
            super(context, onLoadDataListener);
            ListMeshProReportStepPresenter presenter = new ListMeshProReportStepPresenter(context, onLoadDataListener, this, referId);
            presenter.setSearchType(searchType);
            super.setPresenter(presenter);
        }

        @Override
        public View getView(int i, View contentView, ViewGroup viewGroup) {
            Holder holder = new Holder();
            // Only a newly inflated row looks up its views and sets the photo view read-only with
            // no add or delete; a recycled row takes the Holder from its tag and keeps those
            // settings.
            if (contentView == null) {  //步骤清单
                contentView = View.inflate(mContext, R.layout.item_todo_steps, null);
                holder.tvTodoStep = (TextView) contentView.findViewById(R.id.tv_todo_step_detail);
                holder.tvTodoMsc = (TextView) contentView.findViewById(R.id.tv_todo_step_describe);
                holder.tvTodoMsc.setVisibility(View.VISIBLE);

                holder.spvTodoPhoto = (SelectPhotoView) contentView.findViewById(R.id.photoview_todo_step_photo);
                holder.spvTodoPhoto.enableAddPhoto(false);
                holder.spvTodoPhoto.enableDeletePhoto(false);
                contentView.setTag(holder);
            } else {
                holder = (Holder) contentView.getTag();
            }
            ManageStep manageStepHis = getItem(i);
            // For example a step with time T, user U and step S shows "T - U - S".
            holder.tvTodoStep.setText(String.format("%s - %s - %s", manageStepHis.getManageTime(),
                    manageStepHis.getManageUserName(), manageStepHis.getStepName()));
            holder.tvTodoMsc.setText(manageStepHis.getManageOpinions());

            List<Photo> photoList = manageStepHis.getPhotos();
            if (!CommUtil.isEmptyList(photoList)) {  //设置图片
                holder.spvTodoPhoto.setVisibility(View.VISIBLE);
                // recycle() runs before the URLs are added, because a recycled row may still hold
                // another item's photo view.
                holder.spvTodoPhoto.recycle();
                for (Photo photo : photoList) {
                    holder.spvTodoPhoto.addNetUrl(photo.getUrl(), photo.getPhotoId());
                }
            } else {
                // A row with an empty photo list hides the photo view, so no space is left for it.
                holder.spvTodoPhoto.setVisibility(View.GONE);
            }
            return contentView;
        }

        @Override
        protected void setItemInfo(TextView tvItemInfo, ManageStep item) {

        }

        /**
         * Caches a row's views on its tag so recycled rows need no findViewById.
         */
        class Holder {
            TextView tvTodoStep;  //简介
            TextView tvTodoMsc;
            SelectPhotoView spvTodoPhoto;  //照片
        }
    }
}
