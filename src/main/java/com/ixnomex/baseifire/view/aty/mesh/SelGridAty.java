/*
 * Turns the grid list into a picker that hands the tapped grid to mOnListSelectListener and
 * closes. Arguments at positions 0, 1 and 2 set the selection rule, whether adding is allowed and
 * a starting grid.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.utils.ToastUtil;

public class SelGridAty extends ListGirdAty {
    public final static int DISABLE_ADD = 1;
    public final static int ENABLE_ADD = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSearchEnable(false);
        // A non-zero argument 2 names the grid to start from; it is set as a Grid's agency id and
        // the adapter refreshes from it.
        long id = getArgument(2, 0);
        if(id != 0){
            Grid model = new Grid();
            model.setAgencyId(id);
            mAdapter.setGridId(model);
            mAdapter.refresh();
        }
        setTitle(getString(R.string.select_grid));
    }

    @Override
    protected int getLoadType() {
        return 1;
    }

    @Override
    protected int getDisplayType() {
        return 1;
    }

    protected int getSelectType(){
        // Selection rule: 16 accepts any grid, 32 only grids with no agencies and 64 only grids
        // with no sub-grids; with no argument it is 16.
        return getArgument(0, 16);
    }

    @Override
    protected boolean hasAddPermission() {
        // Adding needs both ENABLE_ADD in argument 1 and the base class permission; the default 0
        // turns it off.
        return getArgument(1, 0) == ENABLE_ADD && super.hasAddPermission();
    }

    @Override
    public void onItemClick(Grid model, final DtlAbsTransferAty.OnDtlDataChangeListener<Grid> listener) {
        int type = getSelectType();
        // Without a selection listener a tap does nothing; a rule other than 16, 32 or 64 also
        // leaves the screen open with no message.
        if(mOnListSelectListener == null)
            return;
        if(type == 16){
            mOnListSelectListener.onListSelect(model);
            finish();
        }else if(type == 32){
            // Under rule 32 a grid with one or more agencies is refused with a toast; under rule
            // 64 a grid whose sub-grid count is above 0 is refused the same way.
            if(model.getAgencyCount() <= 0){
                mOnListSelectListener.onListSelect(model);
                finish();
            }
            else ToastUtil.showToast(this, R.string.err_select_grid_big);
        }else if(type == 64){
            if(Integer.valueOf(model.getSubGridCount()) <= 0){
                mOnListSelectListener.onListSelect(model);
                finish();
            }else ToastUtil.showToast(this, R.string.err_select_grid_small);
        }
    }

    @Override
    protected boolean autoshowInputBox() {
        return true;
    }

    @Override
    protected int customTheme() {
        return R.style.AppTheme_keyboard_overlay;//矫正键盘弹出location;
    }
}
