/*
 * Multi-select filter popup for any BaseNameModel type. It shows a type list, a searchable item
 * list backed by a ListAbsSelectAdapter, and a row of removable chips for the current picks. Two
 * lists hold the state: mSelectData is the working selection, and mLastSelectData is the last
 * confirmed one. Confirm copies the working list into the confirmed one, cancel rebuilds the
 * working list from it, and clear empties only the working list. Callers must call setItemAdapter
 * before setSelectData, and before the user searches, pulls or taps chips, because those paths use
 * mItemAdapter without a null check.
 */
package com.ixnomex.commom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.BaseNameModel;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScreenCommonPopupWindow<T extends BaseNameModel> extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private OnLoadDataListener mLoadDataListener;
    private View mContentView;

    /**
     * The context is cast to Activity to read the display size, so it must be an Activity. The
     * popup then spans the full display width and height.
     */
    public ScreenCommonPopupWindow(Context context, OnLoadDataListener loadDataListener){
        this.mContext = context;
        this.mLoadDataListener = loadDataListener;
        mContentView = View.inflate(mContext, R.layout.popup_common_screen, null);
        int h = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
        int w = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(mContentView);
        // 设置弹出窗体的宽和高
        this.setWidth(w);
        this.setHeight(h);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Both lists start empty here, so dealSelectData and the snapshot logic never see null on
        // a fresh popup.
        mSelectData = new ArrayList<>();
        mLastSelectData = new ArrayList<>();

        assignViews();
    }

    private HorizontalScrollView mScrollHorizontal;
    private EditText mSearchContent;
    private ImageView mIvClean;
    private LinearLayout mLlytSelect;
    private ListViewExt mListType;
    private View mLine;
    private ListViewExt mListItem;
    private TextView mTvCancel;
    private TextView mTvEmpty;
    private TextView mTvSure;
    private LinearLayout mBgPopup;

    private void assignViews() {
        mScrollHorizontal = (HorizontalScrollView)mContentView.findViewById(R.id.scroll_horizontal);
        mSearchContent = (EditText)mContentView.findViewById(R.id.edit_search);
        mIvClean = (ImageView)mContentView.findViewById(R.id.edit_clean);
        mLlytSelect = (LinearLayout)mContentView.findViewById(R.id.llyt_select);
        mListType = (ListViewExt)mContentView.findViewById(R.id.list_type);
        mLine = mContentView.findViewById(R.id.view_line);
        mListItem = (ListViewExt)mContentView.findViewById(R.id.list_item);
        mTvCancel = (TextView)mContentView.findViewById(R.id.tv_cancel);
        mTvEmpty = (TextView)mContentView.findViewById(R.id.tv_empty);
        mTvSure = (TextView)mContentView.findViewById(R.id.tv_sure);
        mBgPopup = (LinearLayout)mContentView.findViewById(R.id.bg_popup);

        setListener();
    }

    private void setListener() {
        mIvClean.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvEmpty.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
        mBgPopup.setOnClickListener(this);

        // Pull-up paging and pull-down refresh are handed to the item adapter through the two
        // listeners below, so the adapter decides what a page is.
        mListItem.setUseExternalLoading(true);
        mListItem.setEnableLoad(true);
        mListItem.setUseExternalRefresh(true);
        mListItem.setEnableRefresh(true);
        mListItem.setLoadingListener(new ListViewExt.OnLoadingListener() {
            @Override
            public void onLoading(ListAdapter adapter) {
                mItemAdapter.load();
            }
        });
        mListItem.setRefreshListener(new ListViewExt.OnRefreshListener() {
            @Override
            public void onRefreshing(ListAdapter adapter) {
                mItemAdapter.refresh();
            }
        });

        mSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action applies the typed text as the adapter's search
                // key and reloads from the first page.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    mItemAdapter.setSearchKey(mSearchContent.getText().toString());
                    mItemAdapter.refresh();
                    CommUtil.hideKeyboard(v);
                }

                // Returning false lets the editor's default handling of the action continue.
                return false;
            }
        });
    }

    /**
     * Receives the confirmed selection as a map with a single entry, filled in onClick.
     */
    public interface OnListMultiSelectListener<T>{
        public void onListMultiSelect(HashMap<String, List<T>> multiData);
    }

    private OnListMultiSelectListener<T> mListener;

    public void setMultiListener(OnListMultiSelectListener l){
        mListener = l;
    }

    private ListAbsAdapter mTypeAdapter;
    /**
     * The adapter is attached only when non-null, but the field is always overwritten, so passing
     * null makes refreshType a no-op.
     */
    public void setTypeAdapter(ListAbsAdapter adapter){
        if(adapter != null && mListType != null){
            mListType.setAdapter(adapter);
        }

        mTypeAdapter = adapter;
    }

    public void refreshType(){
        if(mTypeAdapter != null){
            mTypeAdapter.refresh();
        }
    }

    /**
     * Hides the type column together with its divider line.
     */
    public void setTypeGone(){
        mListType.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);
    }

    private ListAbsSelectAdapter mItemAdapter;
    private List<T> mSelectData;
    private List<T> mLastSelectData;
    public void setItemAdapter(ListAbsSelectAdapter adapter){
        if(adapter != null && mListItem != null){
            mListItem.setAdapter(adapter);
        }

        mItemAdapter = adapter;
    }

    /**
     * Keeps the chip row in step with mSelectData. Duplicates, judged by equals, are ignored on
     * add, and absent items are ignored on remove. The adapter is not touched here, so the caller
     * keeps the adapter's own selection in step.
     */
    public void dealSelectData(boolean select, T data){
        if(mSelectData == null){
            mSelectData = new ArrayList<>();
        }

        if(select){
            if(!mSelectData.contains(data)){
                mSelectData.add(data);

                View view = createTextView(data);
                mLlytSelect.addView(view);
            }
        }else{
            if(mSelectData.contains(data)){
                mSelectData.remove(data);

                // The chip is found by tag equality, because createTextView tags each chip with
                // its data object.
                View view = mContentView.findViewWithTag(data);
                mLlytSelect.removeView(view);
            }
        }
    }

    public void setSelectData(List<T> datas){
        // Copying first means that passing mSelectData or mLastSelectData itself still works.
        // Without the copy, the clear below would empty the list before the loop reads it.
        datas = new ArrayList<>(datas);
        mSelectData.clear();
        mSelectData.addAll(datas);
        mLastSelectData.clear();
        mLastSelectData.addAll(datas);

        for (T data : datas) {
            mLlytSelect.addView(createTextView(data));

            // Marks each preset item as selected in the list as well as in the chip row.
            mItemAdapter.addSelectData(data);
        }
    }

    public void refreshItem(){
        if(mItemAdapter != null){
            mItemAdapter.refresh();
        }
    }

    public void setItemGone(){
        mListItem.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.edit_clean:
                // Clearing the search empties the field, drops the adapter's key and reloads the
                // unfiltered list.
                mSearchContent.setText("");
                mItemAdapter.setSearchKey(null);

                mItemAdapter.refresh();
                break;
            // Cancel throws away unconfirmed picks by restoring the snapshot from the last confirm
            // or setSelectData.
            case R.id.tv_cancel:
                // 被选中的覆盖
                dealCacheData();

                dismiss();
                break;
            case R.id.tv_empty:
                // Empties the working selection but keeps the popup open and leaves
                // mLastSelectData alone, so a later cancel still restores it.
                clearData();
                break;
            case R.id.tv_sure:
                // The snapshot is updated only when a listener is registered. Without one, the
                // popup just closes, and the next cancel reverts to the older snapshot.
                if(mListener != null) {
                    HashMap<String, List<T>> multiDatas = new HashMap<>();
                    multiDatas.put("KEY_SELECT_MULIT_MODE", mSelectData);
                    mListener.onListMultiSelect(multiDatas);

                    if (mLastSelectData != null) {
                        mLastSelectData.clear();
                        mLastSelectData.addAll(mSelectData);
                    }
                }
                dismiss();
                break;
            case R.id.bg_popup:
                dismiss();
                break;
        }
    }

    /**
     * Builds one chip for a selected item: its base name, a small text size, and 10dp used both as
     * horizontal padding and as the left margin between chips.
     */
    private View createTextView(final T data){
        final TextView tv = new TextView(mContext);
        tv.setText(data.getBaseName());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_small));
        tv.setTag(data);
        int padding = DisplayUtil.dp2px(10);
        tv.setPadding(padding, 0,padding,0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(padding,0,0,0);
        tv.setLayoutParams(lp);
        tv.setBackgroundResource(R.mipmap.icon_frame_delete);
        tv.setTextColor(mContext.getResources().getColor(R.color.lightblue));
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a chip deselects its item. Because the tap starts in the popup rather
                // than in the list, the adapter is updated and redrawn here too.
                T tag = (T)tv.getTag();
                if(mSelectData.contains(tag)){
                    mSelectData.remove(tag);
                    View view = mContentView.findViewWithTag(tag);
                    mLlytSelect.removeView(view);

                    mItemAdapter.removeSelectData(tag);
                    mItemAdapter.notifyDataSetChanged();
                }
            }
        });
        return tv;
    }

    /**
     * Rebuilds the working selection from the snapshot. clearData leaves mLastSelectData intact,
     * so the loop reads the full confirmed set. Example: if the snapshot is [a, b] and the working
     * list is [a, c], the result is [a, b] with chips a and b, and the adapter marks a and b.
     */
    public void dealCacheData(){
        if(mLastSelectData != null){
            clearData();

            for (T data : mLastSelectData) {
                dealSelectData(true, data);

                mItemAdapter.addSelectData(data);
            }
        }
    }

    /**
     * Each step is null-guarded, so this can run before any adapter or view is set. The item
     * adapter drops all of its marks through selectNone.
     */
    public void clearData(){
        if(mSelectData != null){
            mSelectData.clear();
        }

        if(mLlytSelect != null){
            mLlytSelect.removeAllViews();
        }

        if(mItemAdapter != null){
            mItemAdapter.selectNone();
        }
    }
}
