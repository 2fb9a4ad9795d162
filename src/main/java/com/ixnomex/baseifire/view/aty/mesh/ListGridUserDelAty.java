/*
 * Delete screen for grid users that gives ListAbsDelAty a ListGridUserAdapter with both its
 * property and task switches on. A listener reports how many users were left unselected and shows
 * that number in an information dialog.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.mesh.ListGridUserAdapter;
import com.ixnomex.baseifire.view.adapter.plan.ListAbsAddAdapter;
import com.ixnomex.baseifire.view.aty.plan.ListAbsDelAty;
import com.ixnomex.presenter.model.GridUser;

/**
 * 网格员遍及区域 修改界面
 */

public class ListGridUserDelAty extends ListAbsDelAty<GridUser> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ListAbsAddAdapter<GridUser> initAdapter() {
        // Built with the two-argument constructor. No pre type or agency id is passed, unlike the
        // add screen.
        ListGridUserAdapter adapter = new ListGridUserAdapter(this, this);
        adapter.setProperty(true);
        adapter.setTask(true);
        adapter.setOnItemNotSelectListener(new ListAbsSelectAdapter.OnItemNotSelectListener() {
            @Override
            public void onNotSelect(int notSelectCount) {
                // Nothing is shown when every item is selected. Otherwise the count goes into the
                // message, and the dialog's confirm action does nothing further.
                if(notSelectCount > 0){
                    DialogHelper.showDialog(ListGridUserDelAty.this, getString(R.string.mesh_user_user_not_select, notSelectCount), null,
                            new DialogHelper.DialogSuccessListener() {
                                @Override
                                public void onDialogConfirm() {

                                }
                            });
                }
            }
        });
        return adapter;
    }
}
