/*
 * Lists cached task entries awaiting submission through ListMeshingTaskSubmitAdapter, under the
 * task-submit title, with pull-to-refresh turned on.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshingTaskSubmitAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.commom.singleinst.FormAnsDatabase;

/**
 * 任务提交列表界面
 */
public class ListSubmitTaskAty extends ListSingleAbsAty<FormAnsDatabase.TaskCache> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle(R.string.mesh_task_submit);
        super.setAdapter(new ListMeshingTaskSubmitAdapter(this, this));
    }

    @Override
    protected void onListViewPrepare(ListViewExt listView) {
        listView.setEnableRefresh(true);
        listView.setUseExternalRefresh(true);
        listView.setRefreshListener(mOnRefreshListener);
    }

}
