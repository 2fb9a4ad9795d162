package com.ixnomex.presenter.view;

import java.util.List;

public interface OnListDataListener<T> {
    /**
     * The list arrives with a separate total count.
     */
    void onSuccess(String msg, List<T> list, int total);

    void onFailed(String error, int page, int type);
}
