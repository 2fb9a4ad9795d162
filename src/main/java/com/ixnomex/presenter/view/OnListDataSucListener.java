/*
 * List callback whose failure handler does nothing, so subclasses only implement onSuccess.
 */
package com.ixnomex.presenter.view;

public abstract class OnListDataSucListener<T> implements OnListDataListener<T> {
    @Override
    public void onFailed(String error, int errCode, int loadType) {

    }
}
