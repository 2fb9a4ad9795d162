/*
 * Shows a web page in a full-screen WebView, taking the page address and an optional title from
 * intent extras. The left button steps back through the page history before falling back to the
 * base action, and the WebView is destroyed along with the activity.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 应用通知界面
 */

public class ArticleAty extends BaseActivity {
    /**
     * 标题
     */
    public static final String INTENT_KEY_TITLE = "INTENT_KEY_TITLE";

    /**
     * 通知链接
     */
    public static final String INTENT_KEY_NOTICE_URL = "INTENT_KEY_NOTICE_URL";
    private WebView mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(INTENT_KEY_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        // The WebView is created and set as content even without a url, so onLeftBtnClick and
        // onDestroy can always use it.
        mWebView = new WebView(this);
        String url = getIntent().getStringExtra(INTENT_KEY_NOTICE_URL);
        if (!TextUtils.isEmpty(url)) {
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setSupportZoom(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            // The value 0 is a fully transparent color.
            mWebView.setBackgroundColor(0);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Followed links load in this same WebView, so they enter the back history
                    // that onLeftBtnClick walks.
                    view.loadUrl(url);
                    return true;
                }
            });
            mWebView.loadUrl(url);
        }
        setContentView(mWebView);
    }

    @Override
    protected void onLeftBtnClick(View v) {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onLeftBtnClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the base teardown runs.
        mWebView.destroy();
        super.onDestroy();
    }
}
