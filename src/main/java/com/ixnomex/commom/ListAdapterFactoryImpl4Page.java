/*
 * Builds list adapters for paged lists by switching on the adapter type.
 */
package com.ixnomex.commom;

import android.content.Context;

import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListDeviceAdapter;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListAdapterFactoryImpl4Page implements ListAdapterFactory {

    @Override
    public ListAbsAdapter getAdapter(AdapterType type, Context context, OnLoadDataListener onLoadDataListener, int ... args){
        switch (type) {
            case DEVICE:
                return createDeviceAdapter(context, onLoadDataListener, args);
            case ALARM:
                return createAlarmAdapter(context, onLoadDataListener, args);
            default:
                return null;
        }
    }

    /**
     * Needs at least one int in args, because args[0] is read as the default category id; the
     * adapter is built to show one item per row.
     */
    private ListAbsAdapter createDeviceAdapter(Context context, OnLoadDataListener onLoadDataListener, int ... args){
        final int ROW = 1;//一行1列显示
        int defCatId = args[0];
        return new ListDeviceAdapter(context, onLoadDataListener, defCatId, ROW);
    }

    private ListAbsAdapter createAlarmAdapter(Context context, OnLoadDataListener onLoadDataListener, int ... args) {
        return null;
    }
}
