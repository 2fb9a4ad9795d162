/*
 * Lists filing records from a ListRegisterRecordAdapter for the unit id and search type in the
 * intent. The task id goes both to the adapter and to the revoke request. The one revoke menu sits
 * in a footer that starts hidden. Confirming it submits a cancel-filing suggestion for the task
 * through SuggestionPresenter. On success the returned id goes back with RESULT_OK and the screen
 * closes.
 */
package com.ixnomex.baseifire.view.aty.supervision;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.SuggestionPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.supervision.ListRegisterRecordAdapter;
import com.ixnomex.baseifire.view.aty.mesh.WriteSuggestionAty;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.supervision.InspectionFiling;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 隐患备案记录（一个单位的备案、撤销、结案记录）
 * <p>
 *     从网格任务详情打开时（带 taskId）隐藏来源，任务未结案、未建档时可撤销备案
 * </p>
 */
public class ListRegisterRecordAty extends ListSingleAbsAty<InspectionFiling> {

    //查询ID（单位ID）
    public static final String SEARCH_ID = "searchId";
    //1为所有记录，2为处于整改期的记录
    public static final String SEARCH_TYPE = "searchType";
    //是否隐藏记录的来源（任务）
    public static final String IS_HIDE_SOURCE = "isHideSource";
    //是否可以撤销
    public static final String CAN_REVOKED = "canRevoked";

    /**
     * onMenuClick ignores every other menu id.
     */
    private static final int MENU_REVOKE = 1;

    private long mTaskId;
    private ListRegisterRecordAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.supervision_register_record);

        // Read with the literal key taskId, which has the same text as
        // ListPunishRecordAty.TASK_ID; a missing extra becomes 0.
        mTaskId = getIntent().getLongExtra("taskId", 0);
        long searchId = getIntent().getLongExtra(SEARCH_ID, 0);
        // Defaults to 1, all records, when the opener sends no type.
        int searchType = getIntent().getIntExtra(SEARCH_TYPE, 1);

        mAdapter = new ListRegisterRecordAdapter(this, this, searchId, searchType);
        mAdapter.setTaskId(mTaskId);
        mAdapter.setHideSource(getIntent().getBooleanExtra(IS_HIDE_SOURCE, false));
        // The revoke menu shows once a filing that is not revoked is on the list.
        mFooterLayout.setVisibility(View.GONE);
        // Without CAN_REVOKED no listener is set, so the footer stays hidden whatever the list
        // holds.
        if (getIntent().getBooleanExtra(CAN_REVOKED, false)) {
            mAdapter.setListener(new ListRegisterRecordAdapter.OnRevokedRegisterListener() {
                @Override
                public void onRevokedRegister() {
                    // Visibility changes only this way, so once shown the footer stays visible on
                    // this screen.
                    mFooterLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        // Set after the listener, so the adapter can report a revocable filing from the first
        // load.
        setAdapter(mAdapter);
    }

    @Override
    protected void onListViewPrepare(ListViewExt lv) {
        super.onListViewPrepare(lv);
        lv.setPadding(0, 0, 0, 0);
    }

    @Override
    protected List<BaseActivity.Menu> onGetMenus() {
        // Always offers the revoke item; the footer's visibility decides whether it can be
        // reached.
        List<BaseActivity.Menu> menus = new ArrayList<>();
        BaseActivity.Menu menu = new BaseActivity.Menu();
        menu.menuId = MENU_REVOKE;
        menu.title = getString(R.string.supervision_register_revoke);
        menus.add(menu);
        return menus;
    }

    @Override
    protected void onMenuClick(BaseActivity.Menu menu) {
        if (menu.menuId != MENU_REVOKE) {
            return;
        }
        // Confirmation dialog with a title only and no body text.
        DialogHelper.showDialog(this, getString(R.string.supervision_register_revoke_confirm), null, new DialogHelper.DialogSuccessListener() {
            @Override
            public void onDialogConfirm() {
                // Submits a cancel-filing suggestion for mTaskId with empty text arguments.
                new SuggestionPresenter(ListRegisterRecordAty.this, ListRegisterRecordAty.this, mRevokeCallback,
                        mTaskId, WriteSuggestionAty.SUG_TYPE_ESTJ_CANCEL_FILED, "", "").submit();
            }
        });
    }

    /**
     * The task screen reloads on RESULT_OK.
     */
    private OnGetDataListener<Long> mRevokeCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long dataId) {
            Intent intent = new Intent();
            // The opener reads the new id under KEY_ATY_RESULT.
            intent.putExtra("KEY_ATY_RESULT", dataId);
            setResult(RESULT_OK, intent);
            ToastUtil.showToast(ListRegisterRecordAty.this, msg);
            // finish comes after setResult, so the result reaches the opener.
            finish();
        }
    };
}
