/*
 * Lists inspection standards by name, and a ListStandardPresenter created for the given level does
 * the loading. getView follows the usual view-holder pattern. A new row is inflated and its holder
 * stored as the view's tag, while a recycled row reuses that holder. The item at the position is
 * then bound.
 */
package com.ixnomex.baseifire.view.adapter.plan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.plan.ListStandardPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.presenter.model.Standard;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 检查标准
 */

public class ListStandardAdapter extends ListAbsAdapter<Standard> {

    public ListStandardAdapter(Context context, OnLoadDataListener presenter, int level) {
        super(context, presenter);
        super.setPresenter(new ListStandardPresenter(context, presenter, this, level));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no recycled row exists yet. The layout is inflated and its
        // TextView looked up once here, not on every bind.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_standard, null);
            viewHolder = new ViewHolder();
            viewHolder.init(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        if (viewHolder != null) {
            viewHolder.setData(position, getItem(position));
        }

        return convertView;
    }

    private class ViewHolder implements View.OnLongClickListener, DtlAbsTransferAty.OnDtlDataChangeListener<Standard> {

        TextView name;

        public void init(View convertView) {
            name = (TextView) convertView.findViewById(R.id.name);
        }

        /**
         * The position argument is not used. Only the model's standard name is shown.
         */
        public void setData(int position, Standard data) {
            update(data);
        }

        private void update(Standard model) {
            name.setText(model.getStandardName());
        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }

        @Override
        public void onDataChanged(Standard newModel) {

        }

        @Override
        public void onDataAdd(Standard addModel) {

        }
    }
}
