/*
 * Lists alarm events for the report screen and lets a user with ADD_URGE permission send urges
 * through AddUrgePresenter. mMode drives the screen: in mode 1 the right button opens ListUrgeAty,
 * while in mode 2 the adapter uses its selection click mode and the right button submits the
 * selected events as a custom urge. The custom-urge menu entry toggles between the modes, and the
 * auto-urge entry sends an urge with no event ids after confirmation. A successful submit shows
 * the returned message and goes back to mode 1.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.AddUrgePresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListAlarmReportAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ListAlarmReportAty extends ListSingleAbsAty<AlarmEvent> {

    private static final int MENU_ID_URGE_CUSTOM    = 1;
    private static final int MENU_ID_URGE_AUTO      = 2;

    /**
     * Change this only through setMode, so the adapter click mode, right-button icon and menu
     * title stay in step with it.
     */
    private int mMode = 1;

    private ListAlarmReportAdapter mAdapter;
    private AddUrgePresenter	   mPresenter;

    private OnGetDataListener<Long> urgeCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long data) {
            // Shows the returned message through showError with code -100, then leaves selection
            // mode; setMode does nothing if the mode is already 1.
            showError(msg, -100);
            setMode(1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mAdapter = new ListAlarmReportAdapter(this, this);
        super.setAdapter(mAdapter);

        mPresenter = new AddUrgePresenter(this, this, urgeCallback);
        setTitle(getString(R.string.block_report));
        setRigtBtnSrcId(R.mipmap.barbtn_urge);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SelDictDialog.destroy(this);
    }

    @Override
    protected boolean hasAddPermission() {
        return isEnableModify;
    }

    @Override
    protected void onListViewPrepare(ListViewExt listView) {
        super.onListViewPrepare(listView);
    }

    @Override
    protected void onItemClick(AlarmEvent t, DtlAbsTransferAty.OnDtlDataChangeListener<AlarmEvent> listener) {
        DtlAlarmEventAty.start(this, false, t, listener, DtlAlarmEventAty.class);
    }

    @Override
    protected void onRightBtnClick(View v)
    {
        if(mMode == 1) {
            Intent intent = new Intent(this, ListUrgeAty.class);
            startActivity(intent);
        }
        else if(mMode == 2) {
            uploadCustomSelect();
        }
    }

    private void uploadCustomSelect(){
        // Without ADD_URGE the tap is silently ignored. itemCount is set inside the condition, so
        // it is read only once the list is known to be non-null.
        if(SessionProxy.hasPermission(Constant.PermissionBit.ADD_URGE)) {
            final List<AlarmEvent> selectData = mAdapter.getSelectData();
            int itemCount = 0;
            if (selectData == null || (itemCount = selectData.size()) <= 0) {
                ToastUtil.showToast(this, R.string.err_select_nodata);
                return;
            }

            // With three events selected, the confirm text shows 3, and on confirm the presenter
            // gets urge type 1 with their ids joined by commas.
            String msg = String.format(getString(R.string.add_custom_urge_confirm), itemCount);
            showDailog(msg, null, new DialogHelper.DialogListener() {
                @Override
                public void onDialogConfirm() {
                    mPresenter.setUrgeInfo(1, mergeAlarmEventId(selectData));
                    mPresenter.add();

                }

                @Override
                public void onDialogCancel() {

                }

                @Override
                public void onDialogDismiss() {

                }
            });
        }
    }

    private void uploadAutoUrge() {
        showDailog(getString(R.string.add_auto_urge_confirm), null, new DialogHelper.DialogListener() {
            @Override
            public void onDialogConfirm() {
                // The auto urge sends type 2 with no ids; cancelling or dismissing the dialog
                // sends nothing.
                mPresenter.setUrgeInfo(2, null);
                mPresenter.add();

            }

            @Override
            public void onDialogCancel() {

            }

            @Override
            public void onDialogDismiss() {

            }
        });
    }


    private void setMode(int mode) {
        // Setting the current mode again does nothing. Mode 2 shows the save icon and relabels the
        // custom menu entry as cancel; mode 1 restores both.
        if(mMode != mode) {
            mMode = mode;
            mAdapter.setClickMode(mMode);
            if(mMode == 1) {
                setRigtBtnSrcId(R.mipmap.barbtn_urge);
                super.updateMenu(MENU_ID_URGE_CUSTOM, R.string.menu_urge_custom);
            }
            else if(mMode == 2) {
                setRigtBtnSrcId(R.mipmap.barbtn_save);
                super.updateMenu(MENU_ID_URGE_CUSTOM, android.R.string.cancel);
            }
        }
    }

    @Override
    protected void onMenuClick(Menu menu)
    {
        switch (menu.menuId)
        {
            case MENU_ID_URGE_AUTO:
                mPresenter.setUrgeInfo(2, null);
                uploadAutoUrge();
                break;
            case MENU_ID_URGE_CUSTOM:
                if(mMode == 1) {
                    setMode(2);
                }
                else {
                    setMode(1);
                }
                break;
        }
    }

    @Override
    protected List<Menu> onGetMenus()
    {
        // Users without ADD_URGE get null and so no urge menu, matching the permission check in
        // uploadCustomSelect.
        if(SessionProxy.hasPermission(Constant.PermissionBit.ADD_URGE))
        {
            List<Menu> menus = new ArrayList<Menu>();

            Menu menu;

            menu = new Menu();
            menu.menuId = MENU_ID_URGE_CUSTOM;
            menu.title = getString(R.string.menu_urge_custom);
            menus.add(menu);

            menu = new Menu();
            menu.menuId = MENU_ID_URGE_AUTO;
            menu.title = getString(R.string.menu_urge_auto);
            menus.add(menu);

            return menus;
        }
        return null;
    }


    private String mergeAlarmEventId(List<AlarmEvent> selectData) {
        if(selectData == null || selectData.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for(AlarmEvent e : selectData) {
            builder.append(e.getAlarmEventId()).append(",");
        }

        // Drops the trailing comma the loop leaves, so ids 12 and 40 give "12,40". The empty check
        // above keeps substring from running with an end index of -1.
        return builder.substring(0, builder.length()-1);
    }
}
