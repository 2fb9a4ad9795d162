/*
 * Lists grids for the grid id passed as "searchId", optionally bounded by start and end date
 * strings from the intent, through ListMeshingGridAdapter, with search enabled. The back button
 * goes to the adapter's lastLayer() first and falls through to the default handling only when that
 * returns false.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshingGridAdapter;
import com.ixnomex.presenter.model.Grid;

/**
 * 网格列表界面
 */
public class ListMeshingGridAty extends ListSingleAbsAty<Grid> {

    /**
     * Intent keys for the date bounds. ListMeshingGridUserAty reads the same keys.
     */
    public final static String START_DATE = "StartDate";
    public final static String END_DATE   = "EndDate";


    private ListMeshingGridAdapter mAdapter;
    private long        mGridId;
    private String      mStartDate;
    private String      mEndDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGridId    = getIntent().getLongExtra("searchId", 0);
        // Missing date extras come back as null and are passed to the adapter as null.
        mStartDate = getIntent().getStringExtra(START_DATE);
        mEndDate   = getIntent().getStringExtra(END_DATE);

        mAdapter   = new ListMeshingGridAdapter(this, this, mGridId, mStartDate, mEndDate);
        super.setAdapter(mAdapter);

        setTitle(R.string.list_grid);
        enableSearch(getString(R.string.search_hint_mesh_grid));
    }

    @Override
    protected void onLeftBtnClick(View view) {
        // A true result means the adapter took the back press, so the screen stays open.
        if (mAdapter.lastLayer()) {
            return ;
        }
        super.onLeftBtnClick(view);
    }
}
