package com.ixnomex.presenter.view;

/**
 * View On Data Listener
 */
public interface OnLoadDataListener {
    void showLoading();

    void hideLoading();

    /**
     * The type code travels with the error text.
     */
    void showError(String content, int type);
}
