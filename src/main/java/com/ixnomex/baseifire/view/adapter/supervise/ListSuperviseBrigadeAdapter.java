/*
 * Lists Agency items as selectable rows, each showing a name and a check image whose selected
 * state follows the adapter's mSelectData. The constructor builds a ListSuperviseBrigadePresenter
 * bound to this adapter and registers it with the base class, so loading goes through that
 * presenter. Refresh requests are routed to onNoCleanStartRefreshData, and rows are matched by
 * agency id.
 */
package com.ixnomex.baseifire.view.adapter.supervise;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.supervise.ListSuperviseBrigadePresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * desc 消防队
 */

public class ListSuperviseBrigadeAdapter extends ListAbsSelectAdapter<Agency> {

    /**
     * Created in the constructor and handed to the base class. It is kept here as the concrete
     * presenter type.
     */
    private ListSuperviseBrigadePresenter mPresenter;

    public ListSuperviseBrigadeAdapter(Context context, OnLoadDataListener listener, int... mItemIds) {
        super(context, listener, mItemIds);
        // The presenter is built before setPresenter so the base class receives a non-null
        // presenter that already refers to this adapter.
        mPresenter = new ListSuperviseBrigadePresenter(context, listener, this);
        super.setPresenter(mPresenter);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_alart_screen_device, null);
    }

    @Override
    protected ListAbsViewHolderAdapter<Agency>.AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(Agency first, Agency second) {
        // Two agencies count as the same row when their ids are equal, whatever their names.
        return first.getAgencyId() == second.getAgencyId();
    }

    @Override
    protected void onStartRefreshData() {
        // Every refresh takes the base class's onNoCleanStartRefreshData path instead of the
        // default refresh.
        onNoCleanStartRefreshData();
    }

    private class ViewHolder extends AbsSelectViewHolder {
        private TextView name;
        private ImageView check;

        @Override
        protected void initView(View view) {
            name = (TextView) view.findViewById(R.id.tv_name);
            check = (ImageView) view.findViewById(R.id.iv_check);

            // The whole row is the click target, and the holder itself is the listener.
            view.setOnClickListener(this);
        }

        @Override
        protected void updateView(Agency data) {
            name.setText(data.getAgencyName());
            // Holders are reused, so selection is recomputed on each bind. contains relies on
            // Agency equality.
            check.setSelected(mSelectData.contains(data));
        }

        @Override
        protected boolean onItemSelect(boolean selected) {
            // A disabled check image blocks selection: its state is left unchanged and false is
            // returned, so the caller sees the row as not selected.
            if(check.isEnabled()) {
                check.setSelected(selected);
            }
            return check.isEnabled();
        }

        @Override
        protected void onItemClick(View view) {

        }

        @Override
        public void onSelectionEnable(boolean enable) {
        }

    }
}
