package com.ixnomex.presenter.view;

import java.util.List;

public interface OnListDataListener<T> {
    /**
     * The list arrives with the load type it was requested with.
     */
    void onSuccess(String msg, List<T> list, int loadType);

    void onFailed(String error, int errCode, int loadType);
}
