/*
 * Lists grid users for the grid id passed as "searchId", through ListMeshGridUserAdapter, with
 * search enabled. It reads the date bounds under the keys defined in ListMeshingGridAty, so
 * callers of both screens put the same extras.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshGridUserAdapter;
import com.ixnomex.presenter.model.GridUser;

/**
 * 网格员列表界面
 */
public class ListMeshingGridUserAty extends ListSingleAbsAty<GridUser> {
    private ListMeshGridUserAdapter mAdapter;
    private long        mGridId;
    private String      mStartDate;
    private String      mEndDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGridId    = getIntent().getLongExtra("searchId", 0);
        mStartDate = getIntent().getStringExtra(ListMeshingGridAty.START_DATE);
        mEndDate   = getIntent().getStringExtra(ListMeshingGridAty.END_DATE);

        // An absent id arrives as 0 and absent dates as null, and both are passed to the adapter
        // unchanged.
        mAdapter   = new ListMeshGridUserAdapter(this, this, mGridId, mStartDate, mEndDate);
        super.setAdapter(mAdapter);
        setTitle(R.string.list_grid_user);
        enableSearch(getString(R.string.search_hint_mesh_user));
    }
}
