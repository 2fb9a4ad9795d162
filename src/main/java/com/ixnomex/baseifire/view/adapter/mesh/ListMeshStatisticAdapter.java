/*
 * Adapter over Grid items that sets no presenter and never binds item data: getView reuses the
 * given convert view or creates an empty TextView, so every row is blank.
 */
package com.ixnomex.baseifire.view.adapter.mesh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListMeshStatisticAdapter extends ListAbsAdapter<Grid> {

    public ListMeshStatisticAdapter(Context context, OnLoadDataListener listener) {
        super(context, listener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is made only when there is none to recycle.
        if (convertView == null) {
            convertView = new TextView(mContext);
        }
        return convertView;
    }
}
