/*
 * Base Android activity that wraps each subclass screen in a shared layout with a custom top bar
 * (title, four image buttons and a loading spinner), forwards lifecycle events to an optional
 * presenter, and implements the loading and error callbacks. onCreate must run before any
 * setContentView call or bar setter, because it inflates the base layout and looks up every bar
 * view; subclass layouts are then added into the root frame. A static weak reference to the last
 * resumed activity lets the static permission helpers find a host. A static dictionary cache
 * shared by all instances is filled asynchronously by ListDictPresenter and read by setIcon and
 * getIcon. Menu rows are built from Menu records and tracked by id so that updateMenu can change
 * them later.
 */
package com.ixnomex.baseifire.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.api.ApiError;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.ListDictPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.element.ElementSet;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.module.login.LoginAty;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnListDataSucListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 界面基类
 */
@SuppressWarnings({"ResultOfMethodCallIgnored", "deprecation"})
public abstract class BaseActivity extends AppCompatActivity implements OnLoadDataListener{

    // Plain record for one menu entry. initMenus shows title, draws iconId only when it is greater
    // than 0, and registers the label under menuId; bgColor is not read in this class.
    public static class Menu {
        public int menuId;
        public String title;
        public int iconId;
        public int bgColor;
    }

    // Weak reference, so an activity that has finished can still be garbage collected. It is
    // assigned only in onResume, so it can point to an activity that has since paused.
    private static WeakReference<BaseActivity> currentAty;

    public static BaseActivity getCurrentAty() {
        // no activity has been resumed yet
        return currentAty != null ? currentAty.get() : null;
    }

    // Lazily created singleton built from the application context, so holding it does not keep any
    // activity alive.
    public static class SingleTopViewHelper {

        private static SingleTopViewHelper mIns;

        /**
         * Synchronized so two threads cannot each create an instance; the context argument is used
         * only on the first call.
         */
        public static synchronized SingleTopViewHelper instance(Context context) {
            if(mIns == null) {
                mIns = new SingleTopViewHelper(context.getApplicationContext());
            }
            return mIns;
        }

        private SingleTopViewHelper(Context context) {

        }

        public void hideTopView() {

        }

        public void showTopView() {

        }

    }

    // Intent extra key: onCreate reads a string under it and, when the string is non-empty, shows
    // it as the bar title.
    public static final String KEY_BAR_TITLE = "KEY_BAR_TITLE";

    // Intent and bundle key strings for subclasses; this class never reads them.
    protected static final String KEY_TRANSPORT_MODEL = "KEY_TRANSPORT_MODEL";
    protected static final String KEY_ENABLE_MODIFY = "KEY_ENABLE_MODIFY";
    protected static final String KEY_ADD_MODE = "KEY_ADD_MODE";
    protected static final String KEY_TRANSPORT_INFO = "KEY_TRANSPORT_INFO";

    // Static, so entries are shared by every activity and live as long as the process; this class
    // itself never reads or writes the map.
    protected static HashMap<String, BaseModel> mDeliverModels = new HashMap<>();
    // Shared list callbacks: ListViewExt hands over its adapter, and only a ListAbsAdapter reacts,
    // by calling load() here or refresh() below; any other adapter type is ignored.
    protected static ListViewExt.OnLoadingListener mOnLoadingListener = new ListViewExt.OnLoadingListener() {
        @Override
        public void onLoading(ListAdapter adapter) {
            if(adapter instanceof ListAbsAdapter) {
                ((ListAbsAdapter) adapter).load();
            }
        }
    };
    protected static ListViewExt.OnRefreshListener mOnRefreshListener = new ListViewExt.OnRefreshListener() {
        @Override
        public void onRefreshing(ListAdapter adapter) {
            if(adapter instanceof ListAbsAdapter) {
                ((ListAbsAdapter) adapter).refresh();
            }
        }
    };

    // The key is only the context's toString text, so a lookup matches only when it is made with a
    // context that produces the same text.
    protected static String toKey(Context context){
        return context.toString();
    }

    private ViewGroup mRootLayout;
    private View mCusActionBar;
    private TextView mTitle;
    private ImageView mLeftBtn;
    private ImageView mRightBtn;
    private ImageView mSearchBtn;
    private ImageView mCountBtn;

    private ImageView mLoadingView;
    private Animation mLoadingAnim;

    // Nesting counter for showLoading and hideLoading; the spinner is visible exactly while it is
    // above 0.
    private int mLoadCount = 0;

    private IPresenter mPresenter;
    // Static cache shared by all activities. The outer key is the value passed to
    // ListDictPresenter, and the inner map goes from dict id to dict name. A non-empty inner map
    // means the data is either loaded or being loaded, because loadIcon puts a 1L placeholder
    // entry in before it requests.
    private static final HashMap<Long, HashMap<Long, String>> mDictCache = new HashMap<>();
    // Views that setIcon gave a real path to; each view is added at most once.
    private ArrayList<LazyImageView> mLazyImageViews = new ArrayList<>();

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation and theme are set before super.onCreate so the first window is created with
        // them; a customTheme() of 0 or less keeps the manifest theme.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if(customTheme() > 0) {
            setTheme(customTheme());
        }
        super.onCreate(savedInstanceState);

        // Subclass hook that runs before any view exists: it may read the intent or saved state,
        // but it must not touch the bar views.
        onInitParams(savedInstanceState);

        setTranslucentStatus(getStatusBarColor());

        // Session data is restored only when the system recreates the activity from a saved
        // bundle.
        if(savedInstanceState != null) {
            SessionProxy.getInstance().restoreInstanceState(savedInstanceState);
        }

        // Calls the superclass setContentView directly, because this class's override inflates
        // into mRootLayout, which is still null at this point.
        if(isTopBarOverLay()) {
            super.setContentView(R.layout.aty_base_overlay);
        } else {
            super.setContentView(R.layout.aty_base);
        }

        LogUtil.logd(getClass().getSimpleName() + " onAtyCreate");

        // These lookups must follow the base layout inflation; every bar setter below depends on
        // them being non-null.
        mRootLayout = (ViewGroup) findViewById(R.id.root_frame);
        mCusActionBar = findViewById(R.id.actionbar);
        mTitle = (TextView) findViewById(R.id.custom_title);
        mLeftBtn = (ImageView) findViewById(R.id.custom_icon);
        mCountBtn = (ImageView) findViewById(R.id.custom_count);
        mRightBtn = (ImageView) findViewById(R.id.custom_menu);
        mSearchBtn = (ImageView) findViewById(R.id.custom_search);

        mLeftBtn.setOnClickListener(mOnBtnClickListener);
        mCountBtn.setOnClickListener(mOnBtnClickListener);
        mRightBtn.setOnClickListener(mOnBtnClickListener);
        mSearchBtn.setOnClickListener(mOnBtnClickListener);

        // Lets the content draw behind the status bar instead of being padded below it.
        if(isStatusBarOverLay()) {
            mRootLayout.setFitsSystemWindows(false);
        }

        // In overlay mode the bar sits on top of the content, so it gets the translucent
        // overLayBarColor instead of the layout's own background.
        if(isTopBarOverLay()) {
            mCusActionBar.setBackgroundColor(overLayBarColor());
        }

        mLoadingView = (ImageView) mCusActionBar.findViewById(R.id.custom_loading);
        mLoadingView.setVisibility(View.INVISIBLE);
        mLoadingAnim = AnimationUtils.loadAnimation(this, R.anim.loading);

        // The logout listener is registered only when listenLogout() is true. onDestroy checks the
        // same hook to unregister it, so an override must return the same value both times.
        if(listenLogout()) {
            ElementSet.addLogoutListener(mOnLogoutListener);
        }

        String title = this.getIntent().getStringExtra(KEY_BAR_TITLE);
        if(!TextUtils.isEmpty(title)) {
            this.setTitle(title);
        }

        loadIcon();
    }

    private void loadIcon() {
        // Syncing is opt-in: a subclass must override both syncDictionary and getCacheDictValue,
        // and a null or empty key array does nothing.
        if(syncDictionary()) {
            final Long[] cacheDictValue = getCacheDictValue();
            if(cacheDictValue != null && cacheDictValue.length > 0) {
                for(final Long value : cacheDictValue) {
                    boolean empty;
                    // The check and the marking happen under one lock, so of several activities
                    // created for the same key only the first one that finds the map empty starts
                    // a request.
                    synchronized (mDictCache) {
                        HashMap<Long, String> cacheValue = mDictCache.get(value);
                        if(cacheValue == null) {
                            cacheValue = new HashMap<>();
                            mDictCache.put(value, cacheValue);
                        }

                        empty = cacheValue.isEmpty();
                        // The placeholder 1L entry makes the map non-empty while the request is in
                        // flight. Example: two screens use key 5; the first finds the map empty,
                        // marks it and loads; the second finds the map holding the 1L entry and
                        // skips the request.
                        if(empty) {
                            cacheValue.put(1L, "loading");
                        }

                        LogUtil.logd("cache mark 1 " + empty);
                    }

                    if(empty) {
                        new ListDictPresenter(this, this, new OnListDataSucListener<Dict>() {
                            @Override
                            public void onSuccess(String msg, List<Dict> data, int tapCode) {
                                // Names are added next to the placeholder under the same lock used
                                // for marking.
                                synchronized (mDictCache) {
                                    LogUtil.logd("cache mark 2");
                                    HashMap<Long, String> cacheValue = mDictCache.get(value);
                                    for(Dict dict : data) {
                                        cacheValue.put((long) dict.getDictId(), dict.getDictName());
                                    }
                                }
                            }

                            @Override
                            public void onFailed(String errMsg, int errCode, int tapCode) {
                                HashMap<Long, String> cacheValue = mDictCache.get(value);
                                cacheValue.clear();
                            }
                        }, value).load();
                    }
                }
            }
        }
    }

    // Looks up dictIconKey in the cached map for dictId. For a non-empty path it sets the fallback
    // image and the lazy path, records the view and returns true; otherwise it shows the
    // unknown-type icon right away and returns false.
    protected boolean setIcon(LazyImageView icon, Long dictId, Long dictIconKey){
        HashMap<Long, String> dictKVs = mDictCache.get(dictId);
        String iconPath = null;
        if(dictKVs != null) {
            iconPath = dictKVs.get(dictIconKey);
        }
        if(!TextUtils.isEmpty(iconPath)){
            icon.setDefaultImageResId(R.mipmap.icon_devtype_unknow);
            icon.setPath(iconPath);//设置实际图片
            if(!mLazyImageViews.contains(icon)){
                mLazyImageViews.add(icon);
            }
            return true;
        } else {
            icon.setImageResource(R.mipmap.icon_devtype_unknow);
            return false;
        }
    }

    // Same lookup as setIcon without touching any view; it returns null when the dictionary is not
    // cached or the key is absent.
    protected String getIcon(Long dictId, Long dictIconKey) {
        HashMap<Long, String> dictKVs = mDictCache.get(dictId);
        if(dictKVs != null) {
            return dictKVs.get(dictIconKey);
        } else {
            return null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Session data is saved into the same bundle that onCreate hands to restoreInstanceState
        // on recreation.
        SessionProxy.getInstance().saveInstanceState(outState);
    }

    // Only one presenter is kept, and a later call replaces the earlier one; the lifecycle methods
    // below call its resume, pause and destory.
    protected void setPresenter(IPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Subclass layouts are inflated into the root frame below the bar instead of replacing the
        // window content. In overlay mode the bar is raised again, because a child added later
        // draws over the children added before it.
        getLayoutInflater().inflate(layoutResID, mRootLayout);
        if(isTopBarOverLay()) {
            mCusActionBar.bringToFront();
        }
    }

    @Override
    public void setContentView(View view) {
        // The view fills the root frame; the other overload lets the caller choose the layout
        // params.
        mRootLayout.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if(isTopBarOverLay()) {
            mCusActionBar.bringToFront();
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mRootLayout.addView(view, params);
        if(isTopBarOverLay()) {
            mCusActionBar.bringToFront();
        }
    }

    protected void setCusActionColor(int color) {
        mCusActionBar.setBackgroundColor(color);
    }

    // This is an overload, not an override of Activity.setTitle(CharSequence): only calls with a
    // String argument reach the custom bar.
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the resource and routes it to the custom bar, without calling the Activity
        // title mechanism.
        setTitle(getString(titleId));
    }

    protected void setLeftBtnVisibility(int visibility) {
        mLeftBtn.setVisibility(visibility);
    }

    protected void setLeftBtnSrcId(int drawble) {
        mLeftBtn.setImageResource(drawble);
    }
    protected void setCountBtnVisibility(int visibility) {
        mCountBtn.setVisibility(visibility);
    }

    protected void setCountBtnSrcId(int drawble) {
        mCountBtn.setImageResource(drawble);
    }

    protected void setRightBtnVisibility(int visibility) {
        mRightBtn.setVisibility(visibility);
    }

    protected void setRigtBtnSrcId(int drawble) {
        mRightBtn.setImageResource(drawble);
    }

    // GONE rather than INVISIBLE, so a hidden search button frees its space in the bar.
    protected void setSearchEnable(boolean searchEnable) {
        mSearchBtn.setVisibility(searchEnable ? View.VISIBLE : View.GONE);
    }

    protected void setSearchBtnSrcId(int drawble) {
        mSearchBtn.setImageResource(drawble);
    }

    protected void setParentBackgroundColor(int color) {
        mRootLayout.setBackgroundColor(color);
    }

    protected void setCusActionBarVisable(boolean visable) {
        mCusActionBar.setVisibility(visable ? View.VISIBLE : View.GONE);
    }

    protected View getCusActionBar() {
        return mCusActionBar;
    }

    // By default the left button closes the screen; subclasses override it to change this.
    protected void onLeftBtnClick(View view) {
        LogUtil.logd( getClass().getSimpleName() + " onLeftBtnClick");
        finish();
    }

    // The count button also finishes the screen by default.
    protected void onCountBtnClick(View view) {
        LogUtil.logd( getClass().getSimpleName() + " onCountBtnClick");
        finish();
    }

    // The right and search buttons only log by default.
    protected void onRightBtnClick(View view) {
        LogUtil.logd( getClass().getSimpleName() + " onRightBtnClick");
    }

    protected void onSearchBtnClick(View view) {
        LogUtil.logd( getClass().getSimpleName() + " onSearchBtnClick");
    }

    @Override
    protected void onDestroy() {
        // Mirrors the conditional registration in onCreate.
        if(listenLogout()) {
            ElementSet.removeLogoutListener(mOnLogoutListener);
        }
        if(mPresenter != null) {
            mPresenter.destory();
        }

        // Removes any dialog shown through DialogHelper for this activity before the window goes
        // away.
        DialogHelper.removeDialog(this);
        super.onDestroy();
        LogUtil.logd( getClass().getSimpleName() + " onAtyDestroy");
    }

    @Override
    protected void onPause() {
        if(mPresenter != null) {
            mPresenter.pause();
        }

        super.onPause();
        LogUtil.logd( getClass().getSimpleName() + " onAtyPause");
    }

    @Override
    protected void onResume() {
        // Recorded before the presenter resumes, so the static permission helpers can target this
        // activity.
        BaseActivity.currentAty = new WeakReference<>(this);
        if(mPresenter != null) {
            mPresenter.resume();
        }
        super.onResume();
        LogUtil.logd( getClass().getSimpleName() + " onAtyResume");
    }

    @Override
    public void showLoading() {
        synchronized (this) {
            if (mLoadCount == 0) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.startAnimation(mLoadingAnim);
            }
            mLoadCount++;
            LogUtil.logd("BaseActivity", "showLoading " + mLoadCount);
        }
    }

    @Override
    public void hideLoading() {
        synchronized (this) {
            // The guard keeps the count at 0 or above when hideLoading is called more often than
            // showLoading.
            if(mLoadCount > 0) {
                mLoadCount--;
                if (mLoadCount == 0) {
                    mLoadingView.setVisibility(View.INVISIBLE);
                    mLoadingView.clearAnimation();
                }
            }
            LogUtil.logd("BaseActivity", "hideLoading " + mLoadCount);
        }
    }

    @Override
    public void showError(String errorMsg, int errorCode) {
        // A session timeout opens the login screen with a dedicated action; error code 0 shows
        // nothing; any other code shows errorMsg as a toast.
        if (errorCode == ApiError.ERROR_SESSION_TIMEOUT) {
            Intent intent = new Intent(this, LoginAty.class);
            intent.setAction("ACTION_SESSION_TIME_OUT");
            this.startActivity(intent);
        } else if(errorCode != 0){
            ToastUtil.showToast(this, errorMsg);
        }
    }

    protected void showDailog(String title, String content, DialogHelper.DialogListener dialogListener){
        DialogHelper.showDialog(this, title, content, dialogListener);
    }

    public static boolean hasPermission(Context context, String permission){
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    // These static overloads act on the last resumed activity returned by getCurrentAty.
    public static void requestPermission(int requestCode, String permiss, OnAtyPermissionListener atyPermissionListener) {
        requestPermission(getCurrentAty(), requestCode, atyPermissionListener, permiss);
    }

    public static void requestPermission(int requestCode, OnAtyPermissionListener atyPermissionListener, String... permiss) {
        requestPermission(getCurrentAty(), requestCode, atyPermissionListener, permiss);
    }

    // Only the missing permissions are requested. Example: for CAMERA and STORAGE with CAMERA
    // already granted, only STORAGE goes to the system. If nothing is missing, the listener is
    // called at once with true and the full list. With no activity, it is called with null and
    // false.
    public static void requestPermission(BaseActivity aty, int requestCode, OnAtyPermissionListener atyPermissionListener, String... permiss){
        if(aty != null) {
            List<String> lackPermisslist = new ArrayList<>();
            for(String permission : permiss){
                if(!hasPermission(aty, permission)){
                    lackPermisslist.add(permission);
                }
            }
            if(lackPermisslist.isEmpty()){
                atyPermissionListener.onPermissResult(aty, permiss, requestCode, true);
            } else {
                // The listener is stored on the activity so that onRequestPermissionsResult can
                // deliver the system's answer later.
                aty.setActivityPermissionListener(atyPermissionListener);
                String[] requestPermissArr = new String[lackPermisslist.size()];
                lackPermisslist.toArray(requestPermissArr);
                ActivityCompat.requestPermissions(aty, requestPermissArr, requestCode);
            }
        } else {
            LogUtil.loge("No resume BaseAty to requestPermission");
            atyPermissionListener.onPermissResult(null, permiss, requestCode, false);
        }
    }

    // Single slot: a later setActivityPermissionListener call replaces the earlier listener.
    private OnAtyPermissionListener mAtyPermissionListener;
    public void setActivityPermissionListener(OnAtyPermissionListener onAtyPermissionListener) {
        mAtyPermissionListener = onAtyPermissionListener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // checkGrantResults returns true when no entry is denied, so an empty result array also
        // counts as permitted.
        boolean permitted = checkGrantResults(grantResults);
        if(mAtyPermissionListener != null) {
            // When a listener exists it decides about the toast: returning false shows the generic
            // permission error. Without a listener, the toast appears only on denial.
            if(!mAtyPermissionListener.onPermissResult(this, permissions, requestCode, permitted)) {
                ToastUtil.showToast(this, R.string.err_dev_permission);
            }
        } else {
            if(!permitted) {
                ToastUtil.showToast(this, R.string.err_dev_permission);
            }
        }
    }

    private boolean checkGrantResults(int[] grantResults){
        for(int result : grantResults){
            if(result != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(int color) {
        if(color > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window win = getWindow();
                WindowManager.LayoutParams winParams = win.getAttributes();
                final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                winParams.flags |= bits;
                win.setAttributes(winParams);
            }

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);//通知栏所需颜色
        }
    }

    // The subclass hook runs before finish, so cleanup in onFinishInLogout still sees a live
    // activity.
    private SetAty.OnUserLogoutListener mOnLogoutListener = new SetAty.OnUserLogoutListener() {
        @Override
        public void onLogout() {
            onFinishInLogout();
            BaseActivity.this.finish();
        }
    };

    protected void onFinishInLogout(){

    }

    protected boolean listenLogout(){
        return true;
    }

    // Returns a style resource id; 0 keeps the manifest theme.
    protected int customTheme(){
        return  0;
    }

    protected boolean isStatusBarOverLay(){
        return false;
    }

    // Read in onCreate and in every setContentView call, so the value must not change during the
    // activity's life.
    protected boolean isTopBarOverLay(){
        return false;
    }

    // ARGB color used as the bar background only in overlay mode.
    protected int overLayBarColor(){
        return 0x30000000;
    }

    protected void onInitParams(Bundle savedInstanceState){}

    // Returns a color resource id for setTranslucentStatus; return 0 to leave the status bar
    // alone.
    protected int getStatusBarColor() {
        return R.color.lightblue;
    }

    /**
     * 是否需要同步字典
     */
    protected boolean syncDictionary(){
        // Must be overridden together with getCacheDictValue for loadIcon to request anything.
        return false;
    }

    /**
     * 需要同步字典key
     */
    protected Long[] getCacheDictValue(){
        // null or an empty array means no dictionary is requested.
        return null;
    }

    // Maps menuId to the label view that initMenus created; updateMenu can move an entry to a new
    // id.
    private SparseArray<TextView> mMenuTextArray = new SparseArray<>();

    protected boolean updateMenu(int menuId, String title) {
        return updateMenu(menuId, title, 0);
    }

    protected boolean updateMenu(int menuId, int titleId) {
        return updateMenu(menuId, getString(titleId), 0);
    }

    protected boolean updateMenu(int menuId, String title, int icon) {
        return updateMenu(menuId, 0, null, title, icon);
    }

    // When newMenuId is above 0 and the label exists, the entry moves to the new id and the
    // label's Menu tag is replaced, so later clicks pass the new menu, which may be null. An icon
    // above 0 sets a left drawable, -1 removes it, and 0 keeps it. It returns false for an unknown
    // menuId. Example: updateMenu(3, 7, m, "Stop", -1) moves the label from 3 to 7, shows "Stop"
    // and drops the icon.
    protected boolean updateMenu(int menuId, int newMenuId, Menu menu, String title, int icon) {
        TextView menuView = mMenuTextArray.get(menuId);
        if(newMenuId > 0 && menuView != null) {
            mMenuTextArray.remove(menuId);
            menuView.setTag(menu);
            mMenuTextArray.put(newMenuId, menuView);
        }
        if(menuView != null) {
            menuView.setText(title);
            if(icon > 0) {
                menuView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            } else if(icon == -1) {
                menuView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            return true;
        }
        return false;
    }

    protected List<Menu> onGetMenus() {return null;}

    protected void onMenuClick(Menu menu) {}

    protected void initMenus(List<Menu> datas, LinearLayout menuContainer) {
        if(menuContainer == null) return;
        // A null or empty list hides the container. Each call appends rows without removing old
        // ones, and a repeated menuId overwrites the earlier SparseArray entry.
        if(datas != null && !datas.isEmpty()) {
            View.OnClickListener menuClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag chain goes row to label to Menu, so a click resolves the label's
                    // current Menu, including a tag that updateMenu replaced.
                    TextView tvTag = ((TextView) v.getTag());
                    Menu menu = (Menu) tvTag.getTag();
                    onMenuClick(menu);
                }
            };

            menuContainer.setVisibility(View.VISIBLE);
            for(int row = 0; row < datas.size(); row++) {
                Menu data = datas.get(row);
                RelativeLayout menuView = (RelativeLayout) View.inflate(this, R.layout.item_dtl_menu, null);
                TextView menuName = (TextView) menuView.findViewById(R.id.menu_name);
                menuName.setTag(data);
                menuView.setTag(menuName);
                menuView.setOnClickListener(menuClick);
                menuName.setText(data.title);
                if(data.iconId > 0) {
                    menuName.setCompoundDrawablesWithIntrinsicBounds(data.iconId, 0, 0, 0);
                }

                // Width 0 with weight 1 splits the container evenly between rows; every row after
                // the first gets a 2dp left margin as a gap.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                if(row != 0) {
                    params.setMargins(DisplayUtil.dip2px(2), 0, 0, 0);
                }
                menuContainer.addView(menuView, params);
                mMenuTextArray.put(data.menuId, menuName);
            }
        } else {
            menuContainer.setVisibility(View.GONE);
        }
    }

    // Dispatches by matching the clicked view against the four bar buttons; a view that matches
    // none of them is ignored.
    private View.OnClickListener mOnBtnClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            if(mLeftBtn.equals(view)) {
                onLeftBtnClick(view);
            } else if(mCountBtn.equals(view)) {
                onCountBtnClick(view);
            } else if(mRightBtn.equals(view)) {
                onRightBtnClick(view);
            }else if(mSearchBtn.equals(view)) {
                onSearchBtnClick(view);
            }
        }
    };
}
