/*
 * Shows a task's check table through a FormAdapter with its three boolean options off. It then
 * fills the table with the answers and photos downloaded for that task. Ids come from intent
 * extras. The callback passes the answers and photos to the adapter, then filters the table by
 * them.
 */
package com.ixnomex.baseifire.view.aty.supervision;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.adapter.mesh.FormAdapter;
import com.ixnomex.baseifire.view.aty.mesh.MeshPresenter;
import com.ixnomex.baseifire.view.aty.mesh.PunishAty;
import com.ixnomex.presenter.model.mix.InspectInfo;
import com.ixnomex.presenter.view.OnGetDataListener;

/**
 * The hidden-danger items of a task (PunishAty's "+"), read only: the task's check table with the
 * danger answers and photos the inspection recorded.
 */
public class ListHiddenAty extends BaseActivity {

    private FormAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_form);
        setTitle(R.string.list_danger);
        // Any missing extra becomes 0.
        long taskId = getIntent().getLongExtra("KEY_TASK_ID", 0);
        long tableId = getIntent().getLongExtra(PunishAty.TABLE_ID, 0);
        long tableVersion = getIntent().getLongExtra(PunishAty.TABLE_VERSION, 0);

        ExpandableListView listView = (ExpandableListView) findViewById(R.id.lv_form_list);
        // mAdapter must be set before the download starts, since the callback uses it.
        mAdapter = new FormAdapter(this, this, tableId, tableVersion, false, false, false);
        // Gives the adapter its list view before the list gets the adapter.
        mAdapter.setListView(listView);
        listView.setAdapter(mAdapter);
        // The same answers PunishAty lists: the dangers left at the reinspection.
        new MeshPresenter.DownloadAnsPresenter(this, this, mInspectCallback, taskId, 2, 2).download();
    }

    /**
     * A field initializer, so the callback exists before onCreate starts the download; only
     * onSuccess is overridden.
     */
    private OnGetDataListener<InspectInfo> mInspectCallback = new OnGetDataListener<InspectInfo>() {
        @Override
        public void onSuccess(String message, InspectInfo model) {
            // Answers and photos are set first, then the same data is passed to setFilter with
            // true.
            mAdapter.setAnswers(model.getAnswers(), model.getPhotos());
            mAdapter.setFilter(model.getAnswers(), model.getPhotos(), true);
        }
    };
}
