/*
 * Shows a server-rendered web page in a full-screen WebView and bridges it to native UI. The
 * static openers build a page URL through SessionProxy, pick a title extra and start this activity
 * for a result. onCreate loads that URL with JavaScript on and exposes a script object whose calls
 * are posted to the main thread to show loading, errors and toasts, set RESULT_OK and close the
 * page. JS alert and confirm boxes are shown as native dialogs, and file chooser callbacks wait in
 * fields until onActivityResult hands them the picked Uri.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.todo.TaskMeshHandler;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class WebAty extends BaseActivity {

    /**
     * Intent extra holding the full page URL; onCreate shows nothing when it is missing or empty.
     */
    public static final String KEY_WEB_URL = "KEY_WEB_URL";
    private WebView mWebView;
    /**
     * Static and created lazily by initHandler, so every instance shares one main-looper handler.
     */
    private static Handler mHandler;
    /**
     * Name under which WebJSApi is visible to page scripts, so a script calls
     * ANDROID_JS_API.onSuccess(...).
     */
    private static final String KEY_ANDROID_JS_API = "ANDROID_JS_API";
    public static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Pending callback from the single-Uri file chooser; set by openFileChooserImpl, then answered
     * and cleared in onActivityResult.
     */
    public ValueCallback<Uri> mUploadMessage;

    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    /**
     * Pending callback for the Uri-array form; onActivityResult gives it a one-element array on
     * success or an empty array otherwise.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    /**
     * Request code the caller sees in its onActivityResult; the page reports success through
     * setResult(RESULT_OK) in onSuccess.
     */
    public static final int REQUESE_CODE_INSPECT = 10;
    private static final int REQUESE_CODE_INSPECT_PROBLEMS = 11;

    /**
     * Passes both ids to the servlet URL as decimal strings. buttonPermission is cast to int only
     * to choose the bar title, so a value matching none of the TaskMeshHandler cases opens the
     * page with no KEY_BAR_TITLE extra.
     */
    public static void openInspectTable(Activity activity, long inspectId, long buttonPermission){
        Map<String, Object> params = new HashMap<>();
        params.put("inspectId", Long.toString(inspectId));
        params.put("buttonPermission", Long.toString(buttonPermission));
        String url = SessionProxy.getInstance().getWebUrl(params, "servlet/viewGridInspectTable");
        Intent intent = new Intent(activity, WebAty.class);
        intent.putExtra(KEY_WEB_URL, url);

        // the bar title depends on the operation button that opened the table
        switch ((int)buttonPermission){

            case TaskMeshHandler.MESH_FUNC_START_INSPECT:
                intent.putExtra("KEY_BAR_TITLE", activity.getString(R.string.mesh_operate_start_inspect));
                break;

            case TaskMeshHandler.MESH_FUNC_CHECK_INSPECT_RECORD:
                intent.putExtra("KEY_BAR_TITLE", activity.getString(R.string.mesh_operate_inspect_record));
                break;

            case TaskMeshHandler.MESH_FUNC_CHECK_REINSPECT_RECORD:
                intent.putExtra("KEY_BAR_TITLE", activity.getString(R.string.mesh_operate_reinspect_record));
                break;

            case TaskMeshHandler.MESH_FUNC_START_REINSPECT:
                intent.putExtra("KEY_BAR_TITLE", activity.getString(R.string.mesh_operate_reinspect));
                break;

            case TaskMeshHandler.MESH_FUNC_CONTINUE_REINSPECT:
                intent.putExtra("KEY_BAR_TITLE", activity.getString(R.string.mesh_operate_continue_reinspect));
                break;

            case TaskMeshHandler.MESH_FUNC_CONTINUE_INSPECT:
                intent.putExtra("KEY_BAR_TITLE", activity.getString(R.string.mesh_operate_continue_inspect));
                break;
        }
        activity.startActivityForResult(intent, REQUESE_CODE_INSPECT);
    }

    /**
     * inspectTime 1 gets the inspection-problem title and 2 the reinspection-problem title; any
     * other value sets no title but still opens the page.
     */
    public static void openProblemTable(Activity activity, long inspectId, int inspectTime){
        Map<String, Object> params = new HashMap<>();
        params.put("inspectId", Long.toString(inspectId));
        params.put("inspectTime", Long.toString(inspectTime));
        String url = SessionProxy.getInstance().getWebUrl(params, "servlet/viewGridInspectProblemsTable");
        Intent intent = new Intent(activity, WebAty.class);
        intent.putExtra(KEY_WEB_URL, url);

        switch (inspectTime){
            case 1:
                intent.putExtra("KEY_BAR_TITLE", activity.getString(R.string.mesh_operate_inspect_problem));
                break;
            case 2:
                intent.putExtra("KEY_BAR_TITLE", activity.getString(R.string.mesh_operate_reinspect_problem));
                break;
        }
        activity.startActivityForResult(intent, REQUESE_CODE_INSPECT_PROBLEMS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(KEY_WEB_URL);
        LogUtil.logd("WebAty --> " +url);
        // With a missing or empty URL no WebView is created and no content view is set, leaving
        // mWebView null.
        if(!TextUtils.isEmpty(url)){

            mWebView=new WebView(this);
            WebSettings webSettings=mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(true);
            mWebView.setWebChromeClient(new MyWebChromeClient());

            // The activity itself is passed as the listener, so page scripts drive this screen's
            // loading and error UI; these calls only run because JavaScript was enabled above.
            mWebView.addJavascriptInterface(new WebJSApi(this, mWebView), KEY_ANDROID_JS_API);
            mWebView.loadUrl(url);
            setContentView(mWebView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the WebView only if onCreate built one; after destroy() the view must not be
        // used again.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            LogUtil.logd("WebAty", "onJsAlert:" + message);
            DialogHelper.showDialog(WebAty.this, message, null, false, new DialogHelper.DialogSuccessListener() {
                @Override
                public void onDialogConfirm() {
                    result.confirm();
                }

                @Override
                public void onDialogCancel() {
                    result.cancel();
                }
            });

            return true;
        }

        /**
         * Uses the same dialog as onJsAlert; confirm makes the page's confirm() return true and
         * cancel makes it return false.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

            LogUtil.logd("WebAty", "onJsConfirm:" + message);

            DialogHelper.showDialog(WebAty.this, message, null, false, new DialogHelper.DialogSuccessListener() {
                @Override
                public void onDialogConfirm() {
                    result.confirm();
                }

                @Override
                public void onDialogCancel() {
                    result.cancel();
                }
            });

            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            LogUtil.logd("WebAty", "onJsPrompt:" + message);
            return super.onJsPrompt(view, url, message, message, result);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            LogUtil.logd("WebAty", "openFileChooser1 " +acceptType);
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            LogUtil.logd("WebAty", "openFileChooser2");
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            LogUtil.logd("WebAty", "openFileChooser3 ");
            openFileChooserImpl(uploadMsg);
        }

        /**
         * Only records the callback; it is answered later in onActivityResult for
         * FILECHOOSER_RESULTCODE, or in onSelectResult.
         */
        private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
        }

    }

    private class WebJSApi implements OnLoadDataListener{


        private OnLoadDataListener mOnLoadDataListener;

        public WebJSApi(OnLoadDataListener l, WebView webView) {
            mOnLoadDataListener = l;
        }

        @Override
        @JavascriptInterface
        public void showLoading() {
            // Must run before mHandler.post, because the static handler stays null until the first
            // bridge call creates it.
            initHandler();
            LogUtil.logd("ANDROID_JS_API showLoading");
            if(null != mOnLoadDataListener){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mOnLoadDataListener.showLoading();
                    }
                });
            }
        }

        @Override
        @JavascriptInterface
        public void hideLoading() {
            initHandler();
            LogUtil.logd("ANDROID_JS_API hideLoading");
            if(null != mOnLoadDataListener){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mOnLoadDataListener.hideLoading();
                    }
                });
            }
        }

        @Override
        @JavascriptInterface
        public void showError(final String error, final int errCode) {
            initHandler();
            LogUtil.logd("ANDROID_JS_API showError");
            if(null != mOnLoadDataListener){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mOnLoadDataListener.showError(error, errCode);
                    }
                });
            }
        }

        /**
         * Not part of OnLoadDataListener. Shows msg as a toast, marks the result RESULT_OK for the
         * opener, and closes the page only when data is 0; any other value keeps the page open
         * with the OK result already set.
         */
        @JavascriptInterface
        public void onSuccess(final String msg, final int data) {
            initHandler();
            LogUtil.logd("ANDROID_JS_API onSuccess " + msg + "," +data);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(WebAty.this, msg);
                    setResult(RESULT_OK);
                    if(data == 0){
                        WebAty.this.finish();
                    }
                }
            });
        }

    }

    /**
     * Lazily creates the shared handler bound to the main looper, so posted runnables run on the
     * UI thread whatever thread calls it.
     */
    private static void initHandler(){
        if(null == mHandler){
            mHandler = new Handler(Looper.getMainLooper());
        }
    }


    /**
     * Delivers file-chooser results to the pending callback that matches the request code; other
     * request codes are ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            // A cancelled pick or a result without an Intent yields null, which the single-Uri
            // callback receives as no file chosen.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            LogUtil.logd("mUploadMessage onActivityResult " + result);
            mUploadMessage.onReceiveValue(result);
            // Cleared after delivery so one chooser session is answered exactly once.
            mUploadMessage = null;

        }else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5)
                return;
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            LogUtil.logd("mUploadMessageForAndroid5 onActivityResult " + result);
            // Example: a picked content Uri becomes a one-element array, while a cancel becomes an
            // empty array rather than null.
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[] { result });
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[] {});
            }
            mUploadMessageForAndroid5 = null;
        }
    }

    /**
     * Hands a Uri chosen by other means to the pending single-Uri callback and clears it; does
     * nothing when no chooser is waiting.
     */
    private void onSelectResult(Uri uri){
        LogUtil.logd("mUploadMessage onSelect " + uri);
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        }
    }
}
