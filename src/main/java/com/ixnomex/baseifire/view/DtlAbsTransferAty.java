/*
 * Starts a detail activity and hands it a model and an optional change listener. Every start
 * overload fills in defaults and ends in the full start, which stores the model and listener in
 * static maps under a key made from the launching context. The key and flags go into the intent,
 * and the model is also added there as an extra. onCreate reads the flags and removes the model
 * and listener by that key. If no stored model is found, it falls back to the model extra in the
 * intent.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnomex.presenter.model.BaseModel;

import java.util.HashMap;

public abstract class DtlAbsTransferAty<T extends BaseModel> extends BaseActivity {

    /**
     * Static, so it is shared by every detail activity. An entry lives from start until the
     * launched activity's onCreate removes it.
     */
    private static HashMap<String, OnDtlDataChangeListener<? extends BaseModel>> mListeners = new HashMap<>();
    protected OnDtlDataChangeListener<T> mDtlDataChangeListener;
    protected T mInputTModel;
    protected boolean isEnableModify = true;
    protected boolean isAddMode = true;

    /**
     * The short overloads default to view mode with modification enabled and no extra params.
     */
    public static <T extends BaseModel, E extends DtlAbsTransferAty<?>> void start(Context context, T t, Class<E> clazz) {
        start(context, false, t, null, null, true, clazz);
    }

    public static <T extends BaseModel, E extends DtlAbsTransferAty<?>> void start(Context context, T t, Class<E> clazz, Intent params) {
        start(context, false, t, null, params, true, clazz);
    }

    public static <T extends BaseModel, E extends DtlAbsTransferAty<?>> void start(Context context, T t, OnDtlDataChangeListener<T> listener, Class<E> clazz) {
        start(context, false, t, listener, null, true, clazz);
    }

    public static <T extends BaseModel, E extends DtlAbsTransferAty<?>> void start(Context context, T t, OnDtlDataChangeListener<T> listener, Class<E> clazz, Intent params) {
        start(context, false, t, listener, params, true, clazz);
    }

    public static <T extends BaseModel, E extends DtlAbsTransferAty<?>> void start(Context context, boolean isAddMode, T t, OnDtlDataChangeListener<T> listener, Class<E> clazz) {
        start(context, isAddMode, t, listener, null, true, clazz);
    }

    public static <T extends BaseModel, E extends DtlAbsTransferAty<?>> void start(Context context, boolean isAddMode, T t, OnDtlDataChangeListener<T> listener, boolean isEnableModify, Class<E> clazz) {
        start(context, isAddMode, t, listener, null, isEnableModify, clazz);
    }

    public static <T extends BaseModel, E extends DtlAbsTransferAty<?>> void start(Context context, boolean isAddMode, T t, OnDtlDataChangeListener<T> listener, Intent params, boolean isEnableModify, Class<E> clazz) {
        start(context, isAddMode, t, listener, params, isEnableModify, clazz, false, 0);
    }

    public static <T extends BaseModel, E extends DtlAbsTransferAty<?>> void start(Context context, boolean isAddMode, T t, OnDtlDataChangeListener<T> listener, Intent params, boolean isEnableModify, Class<E> clazz, boolean isForResult, int requestCode) {
        String key = toKey(context);
        // A second start that produces the same key replaces the entries waiting there.
        mDeliverModels.put(key, t);
        mListeners.put(key, listener);

        Intent intent = new Intent(context, clazz);
        intent.putExtra("KEY_TRANSPORT_INFO", key);
        // A copy of the model also rides in the intent, so onCreate can fall back on it when the
        // map has no entry.
        intent.putExtra("KEY_TRANSPORT_MODEL", t);
        intent.putExtra("KEY_ADD_MODE", isAddMode);
        intent.putExtra("KEY_ENABLE_MODIFY", isEnableModify);
        if (params != null) {
            intent.putExtras(params);
        }

        // Results can only be requested from an Activity. Any other context starts normally, and
        // then needs FLAG_ACTIVITY_NEW_TASK.
        if (isForResult && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public interface OnDtlDataChangeListener<T> {
        void onDataAdd(T t);

        void onDataChanged(T t);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as false here, although both fields start as true.
        isEnableModify = getIntent().getBooleanExtra("KEY_ENABLE_MODIFY", false);
        isAddMode = getIntent().getBooleanExtra("KEY_ADD_MODE", false);
        String key = getIntent().getStringExtra("KEY_TRANSPORT_INFO");
        // Removing the entry keeps the static map from holding the model after the hand-off.
        mInputTModel = (T) mDeliverModels.remove(key);
        if (mInputTModel == null) {
            mInputTModel = (T) getIntent().getSerializableExtra("KEY_TRANSPORT_MODEL");
        }
        // This is null when the launch used an overload without a listener.
        mDtlDataChangeListener = (OnDtlDataChangeListener<T>) mListeners.remove(key);
    }
}
