package com.ixnomex.presenter.view;

/**
 * View On Data Listener
 */
public interface OnLoadDataListener {
    void showLoading();

    void hideLoading();

    /**
     * The error code travels with the error text.
     */
    void showError(String content, int errCode);
}
