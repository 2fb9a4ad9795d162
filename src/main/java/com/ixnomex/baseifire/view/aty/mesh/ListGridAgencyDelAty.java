/*
 * Delete screen for grid agencies that gives ListAbsDelAty a ListGridAgencyAdapter with both its
 * property and task switches on. A listener on the adapter reports how many items were left
 * unselected and shows that count in a dialog.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.mesh.ListGridAgencyAdapter;
import com.ixnomex.baseifire.view.adapter.plan.ListAbsAddAdapter;
import com.ixnomex.baseifire.view.aty.plan.ListAbsDelAty;
import com.ixnomex.presenter.model.GridAgency;

public class ListGridAgencyDelAty extends ListAbsDelAty<GridAgency> {

    private int searchType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected ListAbsAddAdapter<GridAgency> initAdapter() {
        // Built with the two-argument constructor, unlike the add screen, which passes a pre type,
        // agency id, operator type and model id.
        ListGridAgencyAdapter adapter = new ListGridAgencyAdapter(this, this);
        adapter.setProperty(true);
        adapter.setTask(true);
        adapter.setOnItemNotSelectListener(new ListAbsSelectAdapter.OnItemNotSelectListener() {
            @Override
            public void onNotSelect(int notSelectCount) {
                // A count of zero shows nothing. A count such as 3 is put into the message, and
                // confirming the dialog does nothing further, so it only informs the user.
                if(notSelectCount > 0){
                    DialogHelper.showDialog(ListGridAgencyDelAty.this, getString(R.string.mesh_user_agency_not_select, notSelectCount), null,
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
