/*
 * Provides a selectable agency list on top of ListAbsSelectAdapter. It supplies the item layout, a
 * holder and the rule for matching items. The base class, whose click mode is set to 2 in the
 * constructor, keeps the selection in mSelectData and calls back into the holder. Data comes from
 * ListEnterprisePresenter with the given filter, type and parent id.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListEnterprisePresenter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListEnterpriseAdapter extends ListAbsSelectAdapter<Agency> {

    public ListEnterpriseAdapter(Context context, OnLoadDataListener loadDataListener, int type, long parentId, Agency filter) {
        super(context, loadDataListener);
        super.setPresenter(new ListEnterprisePresenter(context, loadDataListener, this, filter, type, parentId));
        setClickMode(2);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_enterprise, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(Agency dataA, Agency dataB) {
        // Agencies are matched by agency id only.
        return dataA.getAgencyId() == dataB.getAgencyId();
    }

    private class ViewHolder extends ListAbsSelectAdapter<Agency>.AbsSelectViewHolder {

        private TextView sequence;
        private TextView agencyName;
        private TextView director;
        private ImageView checkbox;

        @Override
        public void initView(View view) {
            sequence = (TextView) view.findViewById(R.id.sequence);
            agencyName = (TextView) view.findViewById(R.id.agency);
            director = (TextView) view.findViewById(R.id.director);
            checkbox = (ImageView) view.findViewById(R.id.checkbox);
            // Registers the holder for clicks on the whole row; the checkbox has no listener of
            // its own.
            view.setOnClickListener(this);
        }

        @Override
        protected void updateView(Agency data) {
            // Numbers rows from 1 with at least two digits, so row 0 shows "01".
            sequence.setText(String.format("%02d", (mPosition + 1)));
            agencyName.setText(data.getAgencyName());
            director.setText(data.getDirector());
            // Derives the checkbox state from the selection on every bind, using contains, so
            // Agency equality decides it. This stops a recycled row from carrying over another
            // item's checked state.
            checkbox.setSelected(mSelectData.contains(data));
        }

        @Override
        protected void onItemClick(View view) {

        }

        @Override
        protected boolean onItemSelect(boolean isSelect) {
            // Updates the checkbox as soon as the selection changes, without waiting for the row
            // to rebind.
            checkbox.setSelected(isSelect);
            return true;
        }

        @Override
        public void onSelectionEnable(boolean isEnable) {

        }
    }
}
