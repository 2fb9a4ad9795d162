/*
 * Lists device-type Dict entries as selectable rows whose checkmark follows the base class's
 * mSelectData. The constructor keeps its own ListDeviceTypePresenter reference so that setLevelId
 * can reach it after setPresenter. Rows are built by the base class through onGetItemView and
 * onGetViewHolder. Selection is applied through onItemSelect only while the check icon is enabled.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDeviceTypePresenter;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListAlartScreenDeviceAdapter extends ListAbsSelectAdapter<Dict> {
    private ListDeviceTypePresenter mPresenter;

    /**
     * orgTypes is passed unchanged to the base adapter; this class never reads it.
     */
    public ListAlartScreenDeviceAdapter(Context context, OnLoadDataListener callback, int... orgTypes) {
        super(context, callback, orgTypes);
        mPresenter = new ListDeviceTypePresenter(context, callback, this);
        setPresenter(mPresenter);
    }

    /**
     * 设置层级id
     * @param levelId  层级id
     */
    public void setLevelId(long levelId) {
        // Only the presenter's level is updated here; no reload is started from this method.
        mPresenter.setLevelId(levelId);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_alart_screen_device, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(Dict item1, Dict item2) {
        // Two entries count as the same item when their dict ids compare equal with ==.
        return item1.getDictId() == item2.getDictId();
    }

    @Override
    protected void onStartRefreshData() {
        // Refreshing is routed through the base class's onNoCleanStartRefreshData instead of the
        // inherited onStartRefreshData.
        onNoCleanStartRefreshData();
    }

    private class ViewHolder extends AbsSelectViewHolder {
        private TextView name;
        private ImageView check;

        @Override
        protected void initView(View parent) {
            name = (TextView) parent.findViewById(R.id.tv_name);
            check = (ImageView) parent.findViewById(R.id.iv_check);
            // The whole row is the click target, with the holder itself as its listener.
            parent.setOnClickListener(this);
        }

        @Override
        protected void updateView(Dict data) {
            name.setText(data.getDictName());
            // The checkmark is recomputed on every bind from membership in mSelectData, so a
            // recycled row never keeps the previous item's state.
            check.setSelected(mSelectData.contains(data));
        }

        @Override
        protected void onItemClick(View view) {

        }

        @Override
        protected boolean onItemSelect(boolean select) {
            // A disabled check icon ignores the request. The returned flag tells the caller
            // whether the selection was applied.
            if (check.isEnabled()) {
                check.setSelected(select);
            }
            return check.isEnabled();
        }

        @Override
        public void onSelectionEnable(boolean enable) {

        }
    }
}
