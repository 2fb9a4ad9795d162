/*
 * Opens a web page whose address is fetched from the server for a given URL type. skipActionView
 * stores the context and load listener in the singleton and, for a positive type, starts a
 * UrlPresenter task. The task's result reaches mCallback, which launches an ACTION_VIEW intent
 * with the returned URL using the most recently stored context.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class StaticWebHelper {
    public static final int URL_TYPE_HELPER = 1;

    private static final String KEY_WEB_URL_TYPE = "KEY_WEB_URL_TYPE";

    /**
     * Created on first use in getInstance; the method is synchronized so that two threads cannot
     * each create an instance.
     */
    private static StaticWebHelper mIns;

    private int mType;

    private Context mContext;
    private OnLoadDataListener mOnLoadDataListener;

    public static synchronized StaticWebHelper getInstance() {
        if (mIns == null) {
            mIns = new StaticWebHelper();
        }
        return mIns;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getType() {
        return this.mType;
    }

    public void skipActionView(Context context, OnLoadDataListener onLoadDataListener) {
        // Reuses the type from setType or from an earlier call. The field starts at 0, so nothing
        // loads until a positive type has been given.
        this.skipActionView(context, onLoadDataListener, this.mType);
    }

    public void skipActionView(Context context, OnLoadDataListener onLoadDataListener, int type) {
        this.mType = type;
        this.mContext = context;
        this.mOnLoadDataListener = onLoadDataListener;
        if (mType > 0) {
            new UrlPresenter(this.mContext, this.mOnLoadDataListener, mCallback, mType).load();
        }
    }

    private OnGetDataListener<String> mCallback = new OnGetDataListener<String>() {
        @Override
        public void onSuccess(String str, String result) {
            loadUrl(result);
        }
    };

    private void loadUrl(String url) {
        // A null or empty URL from the server opens nothing.
        if (!TextUtils.isEmpty(url)) {
            final Uri uri = Uri.parse(url);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        }
    }

    private class UrlPresenter extends BasePresenter {
        private OnGetDataListener<String> callback;
        private int urlType;

        protected UrlPresenter(Context context, OnLoadDataListener onLoadDataListener,
                               OnGetDataListener<String> callback, int type) {
            super(context, onLoadDataListener);
            this.callback = callback;
            this.urlType = type;
        }

        public void load() {
            startTask();
        }

        @Override
        protected void doTask(long sequence) {
            // Runs inside the presenter's task with the logged-in user's id. The response object
            // is cast to String, so the result must carry the URL as a string.
            final ApiResponse apiResponse =
                    this.mApiImpl.getStaticUrl(getLoginUserId(), urlType);
            postResult(sequence, apiResponse.getFlag(), apiResponse.getMsg(),
                    (String) apiResponse.getObj(), this.callback);
        }
    }
}
