/*
 * Lists the children of one dictionary parent id and reports a single pick or a confirmed
 * multi-selection. start() fetches or creates the dialog kept for the context, points it at the
 * parent id, sets title and listener, then shows it; the first show runs onCreate, which builds
 * the list and, in multi mode, a confirm button. Adapters are cached per parent id across all
 * dialogs, and show() rebinds the cached adapter here and loads it when empty. Single mode reports
 * a click and dismisses; multi mode toggles items in a selection list that the confirm button
 * hands over.
 */
package com.ixnomex.baseifire.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListDictAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 字典选择 页面
 */
public class SelDictDialog extends AlertDialog implements OnLoadDataListener {
    /**
     * One dialog is kept per context and reused while the select mode stays the same, so the sync
     * flag passed when it was built stays in force for later calls on that context; a call in the
     * other mode builds a new dialog in its place. Entries are dropped only by destroy().
     */
    private static Map<Context, SelDictDialog> mDialogs = new HashMap<>();
    /**
     * Counts nested loading calls, so the indicator appears on the first show and disappears only
     * when every matching hide has run.
     */
    private int mLoadCount = 0;
    /**
     * Keyed by dictionary parent id and shared by every dialog and context; entries live until
     * destroy() is called without arguments.
     */
    private static Map<Long, ListDictAdapter> mAdpaters = new HashMap<>();
    private String mTitle;
    private long mDictPid;
    private String mDictFlag;
    private ListViewExt mListView;
    private TextView mTitleText;
    private Animation mLoadingAnim;
    private ImageView mLoadingView;
    private boolean mSync;
    private OnSelectListener mOnDictSelectListener;
    private Context mContext;
    private TextView mSureText;
    /**
     * In multi mode with a caller list, this is that very list, so toggling items changes the
     * caller's list in place.
     */
    private List<Dict> mSelectDict = new ArrayList<>();
    private boolean mIsMulti;                                                            //是否是多选模式

    public static boolean start(Context context, String title, long dictPid, final OnSelectListener onSelectListener){
        return start(context, title, dictPid, null, false, onSelectListener);
    }

    public static boolean start(Context context, String title, long dictPid, boolean isMulti, final OnSelectListener onSelectListener, List<Dict> selectList){
        return start(context, title, dictPid, null, false, isMulti, onSelectListener, selectList);
    }
    /**
     * @param sys     同步模式
     */
    public static boolean start(Context context, String title, final long dictPid, final String dictFlag, final boolean sys, final OnSelectListener onSelectListener){
        return start(context, title, dictPid, dictFlag , sys, false, onSelectListener, null);
    }

    public static boolean start(Context context, String title, final long dictPid, final String dictFlag, final boolean sys, boolean isMulti, final OnSelectListener onSelectListener, List<Dict> selectList){
        // A zero parent id shows nothing and returns false.
        if(dictPid != 0){
            SelDictDialog dialog = mDialogs.get(context);
            // A dialog built for the other select mode is replaced, since the mode fixes whether
            // onCreate adds the confirm button and how clicks behave.
            if(dialog == null || dialog.mIsMulti != isMulti){
                dialog = new SelDictDialog(context, sys, isMulti, selectList);
                mDialogs.put(context, dialog);
            }
            // On a fresh dialog the list view does not exist yet, so this only records the id; the
            // first show() then builds the adapter in onCreate.
            dialog.setDictPid(dictPid, dictFlag, isMulti, selectList);
            dialog.setTitle(title);
            dialog.setSelectListener(onSelectListener);
            dialog.show();
            return true;
        }else{
            return false;
        }
    }

    public static void destroy(Context context){
        // Drops only the dialog; its cached adapters stay for later dialogs.
        mDialogs.remove(context);
    }

    public static void destroy(){
        mDialogs.clear();
        mAdpaters.clear();
    }

    /**
     * Leaves the multi-select callback empty, so single-select callers override only onDictSelect.
     */
    public static abstract class OnDictSelectListener implements OnSelectListener{

        @Override
        public void onListDictSelect(List<Dict> list) {

        }
    }

    /**
     * Leaves the single-select callback empty, so multi-select callers override only
     * onListDictSelect.
     */
    public static abstract class OnListDictSelectListener implements OnSelectListener{

        @Override
        public void onDictSelect(Dict dict) {

        }
    }

    public interface OnSelectListener{
        void onDictSelect(Dict dict);//单选模式
        void onListDictSelect(List<Dict> dictList);//多模模式
    }

    protected SelDictDialog(final Context context, final boolean sync, boolean isMulti, List<Dict> selectList) {
        super(context);
        mContext = context;
        mSync = sync;
        mIsMulti = isMulti;
        // Otherwise the selection starts as the empty list created with the field.
        if(isMulti && selectList != null){      //如果是多选的话  注：selectList为空时  参照之前的处理方式
            mSelectDict = selectList;
        }
    }

    protected void setDictPid(long dictPid, String dictFlag, boolean isMulti, List<Dict> selectList) {
        // Asking for the id already shown returns early, so neither the flag nor a new selection
        // list is applied then.
        if(dictPid == 0 || dictPid == mDictPid){
            return;
        }

        mDictPid = dictPid;
        mDictFlag = dictFlag;
        // Before onCreate, only the id and flag are stored; onCreate creates or reuses the adapter
        // for them.
        if(mListView == null){
            return;
        }
        ListDictAdapter adapter = mAdpaters.get(mDictPid);
        if (adapter == null) {
            adapter = new ListDictAdapter(mContext, this, mDictPid, dictFlag, mSync, isMulti);
            mAdpaters.put(mDictPid, adapter);
            mIsMulti = isMulti;
        }else{
            // When setDictFlag reports true, the cached data is cleaned, and show() loads again
            // whenever the adapter is empty.
            if(adapter.setDictFlag(dictFlag)){
                adapter.clean();
            }
        }
        // A null list leaves the current selection untouched.
        if(isMulti && selectList != null){               //多选模式   注：selectList为空时  参照之前的处理方式
            mSelectDict = selectList;
            adapter.setSelectDict(mSelectDict);
            adapter.notifyDataSetChanged();                                             //刷新一下
        }

        mListView.setAdapter(adapter);
    }

    protected void setTitle(String title){
        mTitle = title;
        if(mTitleText != null){
            mTitleText.setText(mTitle);
        }
    }

    protected void setSelectListener(OnSelectListener onDictSelectListener){
        mOnDictSelectListener = onDictSelectListener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_base);

        LinearLayout frameLayout = (LinearLayout) findViewById(R.id.root_frame);                        //页面加载的地方
        View title = findViewById(R.id.actionbar);
        View iconView = findViewById(R.id.custom_icon);
        iconView.setVisibility(View.GONE);
        frameLayout.setGravity(Gravity.CENTER);

        mTitleText = (TextView) findViewById(R.id.custom_title);
        mTitleText.setText(mTitle);

        mLoadingView = (ImageView) title.findViewById(R.id.custom_loading);
        mLoadingView.setVisibility(View.INVISIBLE);
        mLoadingAnim = AnimationUtils.loadAnimation(mContext, R.anim.loading);

        mListView = new ListViewExt(mContext);

        mListView.setOnItemClickListener(mOnItemClickListener);

        DisplayMetrics dm = DisplayUtil.getDisplayMetrics();                                         //封装了一个方法获取屏幕信息

        // Caps the list at two thirds of the screen height, e.g. 1920 pixels gives 1280.
        int height = dm.heightPixels * 2 / 3;    //高度为屏幕高的2/3
        mListView.setMaxHeight(height);

        frameLayout.addView(mListView);

        // Same lookup as setDictPid, for the id recorded before the first show.
        ListDictAdapter mAdapter = mAdpaters.get(mDictPid);
        if (mAdapter == null) {
            mAdapter = new ListDictAdapter(mContext, this, mDictPid, mDictFlag, mSync, mIsMulti);
            mAdpaters.put(mDictPid, mAdapter);
        }

        if(mIsMulti && mSelectDict != null){               //多选模式   注：selectList为空时  参照之前的处理方式
            mAdapter.setSelectDict(mSelectDict);
            mAdapter.notifyDataSetChanged();                                              //刷新一下
        }

        mListView.setAdapter(mAdapter);

        //增加确定按钮
        if(mIsMulti) {
            // Only multi mode gets the confirm button, added below the list in the same frame.
            int margins = DisplayUtil.dip2px(5.0F);
            int padding_v = DisplayUtil.dp2px(10);
            int padding_h = DisplayUtil.dp2px(30);

            mSureText = new TextView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, margins, 0, margins);
            mSureText.setLayoutParams(layoutParams);
            mSureText.setGravity(Gravity.CENTER);
            mSureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_big));
            mSureText.setText(mContext.getString(R.string.menu_select_sure));
            mSureText.setTextColor(mContext.getResources().getColor(R.color.white));
            mSureText.setPadding(padding_h, padding_v, padding_h, padding_v);
            mSureText.setBackground(mContext.getResources().getDrawable(R.drawable.bg_select_btn_close));
            mSureText.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection list is passed as is, not copied; without a listener the
                    // dialog stays open.
                    if(mOnDictSelectListener != null) {
                        mOnDictSelectListener.onListDictSelect(mSelectDict);
                        dismiss();
                    }
                }
            });

            frameLayout.addView(mSureText);
        }
    }


    @Override
    public void show() {
        super.show();

        // Runs after super.show(), so on the first show onCreate has already cached the adapter
        // this finds.
        ListDictAdapter adapter = mAdpaters.get(mDictPid);
        // A cached adapter may have been bound to another dialog; its loading and errors come here
        // now.
        if (adapter != null) {
            adapter.setContext(mContext, this);
        }
        if (adapter != null && adapter.isEmpty()) {
            // Loads only when empty, so reopening for the same id reuses the items already
            // fetched.
            adapter.load();
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(mOnDictSelectListener != null){
                // Items come from the adapter of the current parent id.
                Dict dict = mAdpaters.get(mDictPid).getItem(position);
                if(mIsMulti){
                    // The row's tag is the TextView marking selection; its new state is copied
                    // onto the dict and decides whether the dict joins or leaves the selection
                    // list.
                    TextView cb = (TextView) view.getTag();
                    cb.setSelected(!cb.isSelected());
                    dict.setSelect(cb.isSelected());
                    if(cb.isSelected() && !mSelectDict.contains(dict)){
                        mSelectDict.add(dict);
                    }else if(mSelectDict.contains(dict)){
                        mSelectDict.remove(dict);
                    }
                }else{
                    // Single mode reports the item and closes at once.
                    mOnDictSelectListener.onDictSelect(dict);
                    dismiss();
                }
            }
        }
    };


    public void showLoading() {
        synchronized (this) {
            if (mLoadCount == 0) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.startAnimation(mLoadingAnim);
            }
            ++mLoadCount;
        }
    }

    public void hideLoading() {
        synchronized (this) {
            // Example: two loads start and the count goes from 0 to 2 with one animation start;
            // the first hide leaves 1 and the indicator stays, and the second reaches 0 and hides
            // it.
            --mLoadCount;
            if (mLoadCount == 0) {
                mLoadingView.setVisibility(View.INVISIBLE);
                mLoadingView.clearAnimation();
            }
            LogUtil.logd("BaseActivity", "hideLoading " + mLoadCount);
        }
    }

    @Override
    public void showError(String error, int errorCode) {
        // Error code 0 is silent; any other code shows the message as a toast.
        if(errorCode != 0) {
            ToastUtil.showToast(mContext, error);
        }
    }




}
