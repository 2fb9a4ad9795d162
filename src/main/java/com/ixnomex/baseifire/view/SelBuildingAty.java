/*
 * Building picker: the search box shows up front, and a clicked building goes to the select
 * listener before the page closes; without a listener a click does nothing.
 */
package com.ixnomex.baseifire.view;

import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.model.Building;

/**
 * 建筑选择页面
 */

public class SelBuildingAty extends ListBuildingAty{

    @Override
    protected String hintString() {
        return getString(R.string.search_building_hint);
    }

    @Override
    protected void onItemClick(Building data, DtlAbsTransferAty.OnDtlDataChangeListener<Building> listener) {
        if(mOnListSelectListener != null){
            mOnListSelectListener.onListSelect(data);
            finish();
        }
    }

    @Override
    protected boolean autoshowInputBox() {
        return true;
    }
}
