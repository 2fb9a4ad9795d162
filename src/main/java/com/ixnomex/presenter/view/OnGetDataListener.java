/*
 * Single-result callback: onSuccess must be implemented, while onFailed does nothing unless
 * overridden.
 */
package com.ixnomex.presenter.view;

public abstract class OnGetDataListener<T> {
    public void onFailed(String errorMsg, int errCode, T t) {
    }

    public abstract void onSuccess(String msg, T result);
}
