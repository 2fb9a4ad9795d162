/*
 * Builds a ListPunishRecordAdapter from the task and unit ids in the intent. The hide-source and
 * revocable flags are read under ListRegisterRecordAty's keys. A side slip on a row shows its
 * description in a dialog.
 */
package com.ixnomex.baseifire.view.aty.supervision;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.supervision.ListPunishRecordAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.supervision.InspectionPenalize;

/**
 * Function: 处罚记录（一个任务、单位的处罚决定及其隐患）
 * <p>
 *     是否隐藏来源、是否可撤销沿用 {@link ListRegisterRecordAty} 的参数
 * </p>
 */
public class ListPunishRecordAty extends ListSingleAbsAty<InspectionPenalize> {

    //处罚任务ID
    public static final String TASK_ID = "taskId";
    //查询ID（单位ID）
    public static final String SEARCH_ID = "searchId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.supervision_punish_record);

        // A missing task or unit id becomes 0.
        long taskId = getIntent().getLongExtra(TASK_ID, 0);
        long searchId = getIntent().getLongExtra(SEARCH_ID, 0);

        ListPunishRecordAdapter adapter = new ListPunishRecordAdapter(this, this, taskId, searchId);
        // Both flags default to false when the opener does not send them.
        adapter.setHideSource(getIntent().getBooleanExtra(ListRegisterRecordAty.IS_HIDE_SOURCE, false));
        adapter.setCanRevoked(getIntent().getBooleanExtra(ListRegisterRecordAty.CAN_REVOKED, false));
        // The adapter reports a side slip with the row's description text.
        adapter.setSideSlipLinstener(new ListPunishRecordAdapter.OnSideSlipLinstener() {
            @Override
            public void onSideSlipListener(String desc) {
                // The dialog uses the describe string as its title and the description as its
                // body; confirming does nothing more.
                DialogHelper.showDialog(ListPunishRecordAty.this, getString(R.string.describe), desc, new DialogHelper.DialogSuccessListener() {
                    @Override
                    public void onDialogConfirm() {
                    }
                });
            }
        });
        // Set only after the flags and listener are in place, so the adapter has them from the
        // start.
        setAdapter(adapter);
    }

    @Override
    protected void onListViewPrepare(ListViewExt lv) {
        super.onListViewPrepare(lv);
        // Runs after the base preparation, so this zero padding replaces any padding set there.
        lv.setPadding(0, 0, 0, 0);
    }
}
