/*
 * Builds the list adapter for an adapter type, with extra int arguments whose meaning each
 * implementation defines.
 */
package com.ixnomex.commom;

import android.content.Context;

import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.presenter.view.OnLoadDataListener;

public interface ListAdapterFactory {

    ListAbsAdapter getAdapter(AdapterType type, Context context, OnLoadDataListener onLoadDataListener, int ... args);

    public enum AdapterType {
        DEVICE, ALARM;
    }

}
