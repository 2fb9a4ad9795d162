/*
 * Lists grid inspection tasks filtered by the tag ids, date type, search type and agency read from
 * intent extras.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshTaskAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.GridInspectTask;

public class ListTradeMeshAty extends ListSingleAbsAty<GridInspectTask> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.block_meshing);

        String tagIds = getIntent().getStringExtra("TagIds");
        int dateType = getIntent().getIntExtra("DateType",1);
        // DateType and searchType both default to 1 when absent; TagIds may be null.
        int type = getIntent().getIntExtra("searchType",1);
        // Falls back to the session's agency id; SessionProxy is queried even when the extra is
        // present.
        long agencyId = getIntent().getLongExtra("agencyId", SessionProxy.getInstance().getSessionInfo().getAgencyId());

        super.setAdapter(new ListMeshTaskAdapter(this,this,tagIds,dateType,type,agencyId));
    }

    @Override
    protected void onListViewPrepare(ListViewExt lv) {
        super.onListViewPrepare(lv);
        // Removes the list padding and dividers.
        lv.setPadding(0,0,0,0);
        lv.setDividerHeight(0);
    }
}
