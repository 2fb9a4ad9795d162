/*
 * Shows the urge records of one mesh task as a read-only list of step entries, each with its
 * handling time, user, step name and opinions. onCreate sets a fixed title, reads the task id from
 * the intent and builds the adapter. The adapter's constructor creates a
 * ListMeshReinspectStepPresenter bound to that task and gives it to the parent adapter, and
 * getView fills each recycled row from the ManageStep at its position.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.ListMeshReinspectStepPresenter;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.plan.ListAbsStepAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.ManageStep;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListMeshReinspectStepAty extends ListSingleAbsAty<ManageStep> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.mesh_operate_urge_record));
        // A missing extra gives 0, which becomes the presenter's referId.
        long taskId = getIntent().getLongExtra("taskId", 0);
        ListAbsAdapter<ManageStep> adapter = new ListMeshReinspectStepAdapter(this, this, taskId);
        setAdapter(adapter);
    }

    @Override
    protected void onListViewPrepare(ListViewExt listViewExt) {
        super.onListViewPrepare(listViewExt);
        // Switches off the list's load feature after the parent's own preparation.
        listViewExt.setEnableLoad(false);
    }

    private class ListMeshReinspectStepAdapter extends ListAbsStepAdapter {

        public ListMeshReinspectStepAdapter(Context context, OnLoadDataListener onLoadDataListener, long referId) {
            super(context, onLoadDataListener);
            // The presenter takes this adapter as the target for its results; unlike the
            // report-record screen, no search type is set.
            ListMeshReinspectStepPresenter presenter = new ListMeshReinspectStepPresenter(context, onLoadDataListener, this, referId);
            super.setPresenter(presenter);
        }

        @Override
        public View getView(int i, View contentView, ViewGroup viewGroup) {
            Holder holder = new Holder();
            // Views are looked up only when a row is inflated; a recycled row takes the Holder
            // stored in its tag.
            if (contentView == null) {  //步骤清单
                contentView = View.inflate(mContext, R.layout.item_todo_steps, null);
                holder.tvTodoStep = (TextView) contentView.findViewById(R.id.tv_todo_step_detail);
                holder.tvTodoMsc = (TextView) contentView.findViewById(R.id.tv_todo_step_describe);
                contentView.setTag(holder);
            } else {
                holder = (Holder) contentView.getTag();
            }
            ManageStep manageStepHis = getItem(i);
            holder.tvTodoStep.setText(String.format("%s - %s - %s", manageStepHis.getManageTime(),
                    manageStepHis.getManageUserName(), manageStepHis.getStepName()));
            holder.tvTodoMsc.setText(manageStepHis.getManageOpinions());
            // Visibility is set on every bind, not only at inflation, so a recycled row always
            // shows its description.
            holder.tvTodoMsc.setVisibility(View.VISIBLE);
            return contentView;
        }

        @Override
        protected void setItemInfo(TextView tvItemInfo, ManageStep item) {

        }

        /**
         * Holds a row's two text views so they are found once per inflated row.
         */
        class Holder {
            TextView tvTodoStep;  //简介
            TextView tvTodoMsc;
        }
    }
}
