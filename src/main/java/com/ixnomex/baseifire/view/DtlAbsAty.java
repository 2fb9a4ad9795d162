/*
 * Base screen for showing or editing one model, with the work split between background tasks and
 * UI callbacks. onCreate checks the input model and may restore a saved edit copy. It then builds
 * the UI, takes the presenter from the subclass, and starts an EditAsync in edit mode when the
 * record can be modified or added, or in display mode otherwise. The save button collects,
 * validates and uploads mEditModel through the presenter. downloadListener and uploadListener
 * receive the presenter's results and keep mInputTModel and mEditModel in step. Focus on the root
 * view decides whether the save button is visible.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

/**
 * DtlAbsAty 抽象开发:  仅支持使用一个BaseModel
 * <p/>
 * <p/>
 * 1. 支持对象 > 0
 * 2. 一个输入Model {@link DtlAbsTransferAty}
 * 3. 一个编辑Model {@link #mEditModel}
 */
public abstract class DtlAbsAty<T extends BaseModel> extends DtlAbsTransferAty<T> implements View.OnFocusChangeListener {

    /**
     * Request types for EditAsync: UPDATE shows mInputTModel, EDIT prepares and shows mEditModel,
     * and the private COLLECT gathers and validates input before upload.
     */
    public static final int DETAIL_MODE_EDIT = 2;
    public static final int DETAIL_MODE_UPDATE = 1;
    private static final int DETAIL_MODE_COLLECT = 3;

    private View mRootLayout;

    protected T mEditModel;
    /**
     * Set to false by the first UPDATE or EDIT task, so model setup and the first download run
     * once; until then every task also calls onInitLongTimeEvent.
     */
    private boolean isFirstShow = true;
    protected DtlAbsPresenter<T> mDtlAbsPresenter;
    protected boolean isAutoHideRightButton = true;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the check fails, only a toast is shown; no UI is built and no presenter is set.
        if (checkInputModel()) {
            setRigtBtnSrcId(R.mipmap.barbtn_save);
            setSearchBtnSrcId(R.mipmap.barbtn_delete);
            if (savedInstanceState != null) {
                // A restored edit model is non-null, so the first EDIT task skips
                // onInitRawEditModel, the cache lookup and the first download.
                mEditModel = (T) savedInstanceState.getSerializable("editModel");
            }
            onCreateUI(savedInstanceState);
            // The presenter is fetched after onCreateUI, and EditAsync reads it later through
            // mDtlAbsPresenter.
            mDtlAbsPresenter = getDtlPresenter();
            super.setPresenter(mDtlAbsPresenter);
            if (hasModifyPermission() || isAddMode) {
                showEditInfo();
            } else {
                showInputInfo();
            }
        } else {
            ToastUtil.showToast(this, R.string.err_unique_id);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Collects with isTemporary true into mEditModel before storing it, under the same
        // condition that chose edit mode in onCreate.
        if (hasModifyPermission() || isAddMode) {
            collectTempEditInfo();
            outState.putSerializable("editModel", mEditModel);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setContentView(int resId) {
        // Inflated with a null parent, then passed to setContentView(View) so the focus listener
        // gets registered.
        mRootLayout = View.inflate(this, resId, null);
        setContentView(mRootLayout);
    }


    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        mRootLayout = view;
        // Making the root focusable in touch mode lets requestFocus pull focus away from input
        // fields, which onFocusChange uses to toggle the save button.
        mRootLayout.setFocusable(true);
        mRootLayout.setFocusableInTouchMode(true);

        mRootLayout.setOnFocusChangeListener(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        mRootLayout = view;
        mRootLayout.setFocusable(true);
        mRootLayout.setFocusableInTouchMode(true);
        mRootLayout.setOnFocusChangeListener(this);
    }

    protected abstract void onCreateUI(Bundle savedInstanceState);

    protected abstract DtlAbsPresenter<T> getDtlPresenter();

    protected abstract void updateUI(T data);

    protected boolean checkInputModel() {
        // Passes when adding, when a subclass allows an empty input model, or when an input model
        // was supplied.
        return isAddMode || supportEmptyInputModle() || mInputTModel != null;
    }

    protected boolean supportEmptyInputModle() {
        return false;
    }

    protected void showInputInfo() {
        new EditAsync(DETAIL_MODE_UPDATE).execute();
    }

    protected void showEditInfo() {
        new EditAsync(DETAIL_MODE_EDIT).execute();
    }

    private void collectEditInfo() {
        new EditAsync(DETAIL_MODE_COLLECT).execute();
    }

    protected abstract T onInitRawEditModel();

    /**
     * only work on adding state
     */
    protected boolean onFindModelCache(T entity) {
        // Returning true makes the EDIT task skip onInitModelWithNotCache and, on the UI thread,
        // enable the search button and show the save button.
        return false;
    }

    protected void onModelCache(T entity) {
    }

    protected void onInitModelWithNotCache(T entity) {
        // By default a fresh edit model is filled from the input model.
        entity.copy(mInputTModel);
    }

    protected abstract void onDownloadInfoAtFirst(DtlAbsPresenter<T> dtlPresenter);

    protected boolean collectInfo(T editModel) {
        return collectInfo(editModel, false);
    }

    protected abstract boolean collectInfo(T editModel, boolean isTemporary);

    protected boolean checkEidtModel(T editModel) {
        return true;
    }

    /**
     * user call it to run some long time UI event like onCreateView
     */
    protected void onInitLongTimeEvent() {
    }

    /**
     * doInBackground runs the subclass hooks (onInitLongTimeEvent, onDownloadInfoAtFirst,
     * collectInfo) off the UI thread, and onPostExecute applies the result on it; showLoading and
     * hideLoading bracket every run, whatever the result.
     */
    private class EditAsync extends AsyncTask<Integer, Integer, Boolean> {

        private int reqType;
        private boolean findcahce;

        public EditAsync(int reqType) {
            this.reqType = reqType;
            findcahce = false;
        }

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            if (isFirstShow) {
                onInitLongTimeEvent();
            }

            if (reqType == DETAIL_MODE_UPDATE) {
                if (isFirstShow) {
                    isFirstShow = false;
                    onDownloadInfoAtFirst(mDtlAbsPresenter);
                }

                // UI is updated only when an input model exists.
                return mInputTModel != null;
            } else if (reqType == DETAIL_MODE_EDIT) {

                if (isFirstShow) {
                    isFirstShow = false;
                    if (mEditModel == null) {
                        mEditModel = onInitRawEditModel();
                        if (isAddMode) {
                            // Add mode checks for a cached draft first and fills from the input
                            // model only when none is found.
                            findcahce = onFindModelCache(mEditModel);
                            if (!findcahce) {
                                onInitModelWithNotCache(mEditModel);
                            }
                        } else {
                            // For an existing record the copy starts from the input and a fresh
                            // download is requested; downloadListener later copies the downloaded
                            // data into mEditModel.
                            mEditModel.copy(mInputTModel);
                            onDownloadInfoAtFirst(mDtlAbsPresenter);
                        }
                    }
                }
                // Always true, so later EDIT runs skip setup and simply redraw mEditModel.
                return true;
            } else if (reqType == DETAIL_MODE_COLLECT) {
                // checkEidtModel runs only if collectInfo succeeded, and only successful additions
                // are cached.
                boolean success = collectInfo(mEditModel) && checkEidtModel(mEditModel);
                if (success && isAddMode) {
                    onModelCache(mEditModel);
                }
                return success;
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                if (reqType == DETAIL_MODE_COLLECT) {
                    CommUtil.hideKeyboard(mRootLayout);
                    upload2Server(mEditModel);
                } else if (reqType == DETAIL_MODE_EDIT) {
                    if (findcahce) {
                        setSearchEnable(true);
                        requestSave();
                    }
                    updateUI(mEditModel);
                    if (mRootLayout != null) {
                        // Focusing the root triggers onFocusChange(true), which hides the save
                        // button when auto-hide is on.
                        mRootLayout.requestFocus();
                    }
                } else if (reqType == DETAIL_MODE_UPDATE) {
                    updateUI(mInputTModel);
                }
            }
            hideLoading();
        }
    }

    protected boolean hasModifyPermission() {
        return isEnableModify;
    }

    @Override
    protected int customTheme() {
        return R.style.AppTheme_keyboard_overlay;
    }

    @Override
    protected void onRightBtnClick(View v) {
        collectEditInfo();
    }

    @Override
    protected void onSearchBtnClick(View v) {
        // Only in add mode does the button clear the form: reset the model, refill it, disable the
        // button and rerun EDIT, which now just calls updateUI because isFirstShow is already
        // false.
        if (isAddMode) {
            mEditModel = onCleanModelInfo(mEditModel);
            onInitModelWithNotCache(mEditModel);
            setSearchEnable(false);
            showEditInfo();
        }
    }

    protected T onCleanModelInfo(T entity) {
        // The default ignores the argument and returns mEditModel unchanged, so the clearing comes
        // from onInitModelWithNotCache.
        return mEditModel;
    }

    protected void upload2Server(T model) {
        saveDataBeforeUpLoad(model);
        if (mDtlAbsPresenter != null) {
            mDtlAbsPresenter.upload(model);
        }
    }

    protected void saveDataBeforeUpLoad(T model) {

    }

    /**
     * Non-null data replaces mInputTModel and is copied into mEditModel when editing; an UPDATE
     * task then calls updateUI with the input model, and listeners are told of the change.
     */
    protected OnGetDataListener<T> downloadListener = new OnGetDataListener<T>() {

        @Override
        public void onSuccess(String message, T data) {
            if (data != null) {
                mInputTModel = data;
                if (mEditModel != null) {
                    mEditModel.copy(data);
                    onDownloadSuccess(mEditModel);
                }
                showInputInfo();
                if (mDtlDataChangeListener != null) {
                    mDtlDataChangeListener.onDataChanged(mInputTModel);
                }
            } else {
                ToastUtil.showToast(DtlAbsAty.this, R.string.err_server);
            }
        }
    };

    protected void onDownloadSuccess(T editModel) {
    }

    protected OnGetDataListener<Long> uploadListener = new OnGetDataListener<Long>() {

        @Override
        public void onSuccess(String message, Long entityId) {
            // Shows the server message first, then asks the subclass whether to finish.
            showError(message, -100);
            boolean result = onUploadSuccess(mEditModel, entityId);
            requestHideRightButton();
            // Adding notifies onDataAdd and closes the screen when onUploadSuccess returns true;
            // editing copies the saved edits back into the input model and notifies onDataChanged.
            if (isAddMode) {
                if (mDtlDataChangeListener != null) {
                    mDtlDataChangeListener.onDataAdd(mEditModel);
                }
                if (result) {
                    finish();
                }
            } else {
                if (mInputTModel != null) {
                    mInputTModel.copy(mEditModel);
                    if (mDtlDataChangeListener != null) {
                        mDtlDataChangeListener.onDataChanged(mInputTModel);
                    }
                }
            }
        }
    };

    protected boolean onUploadSuccess(T editModel, Long entityId) {
        return true;
    }

    protected void requestSave() {
        setRightBtnVisibility(View.VISIBLE);
    }

    protected void requestHideRightButton() {
        if (mRootLayout != null) {
            // If the root already has focus, requestFocus produces no focus change, so the button
            // is hidden here; otherwise onFocusChange hides it.
            if (mRootLayout.hasFocus()) {
                LogUtil.logd("mRootLayout already hasFocus");
                if (isAutoHideRightButton()) {
                    setRightBtnVisibility(View.GONE);
                }
            }

            LogUtil.logd("mRootLayout requestFocus " + mRootLayout.requestFocus());
        }
    }

    protected boolean isAutoHideRightButton() {
        return isAutoHideRightButton;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        LogUtil.logd("mRootLayout onFocusChange " + hasFocus);
        // Focus on the root means no field is being edited, so the button hides; losing it shows
        // the button again on editable screens.
        if (hasFocus) {
            if (isAutoHideRightButton()) {
                setRightBtnVisibility(View.GONE);
            }
        } else {
            if (hasModifyPermission() || isAddMode) {
                setRightBtnVisibility(View.VISIBLE);
            }
        }
    }

    protected void collectTempEditInfo() {
        // The result is ignored; this only keeps partial input for onSaveInstanceState.
        collectInfo(mEditModel, true);
    }
}
