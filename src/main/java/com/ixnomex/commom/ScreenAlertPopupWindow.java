/*
 * A full-screen multi-select filter. A level list on one side filters a device list on the other,
 * and an edit box adds a search key to that filter. Every picked Dict is kept in mSelectData and
 * shown as a removable tag in mLlytSelect, where the tag view carries the Dict as its tag. Sure
 * passes the selection to the listener and copies it to mLastSelectData. Cancel rebuilds the
 * selection from that copy, and Empty clears the current selection without touching the copy. Both
 * adapters load through the given OnLoadDataListener, and the constructor casts the Context to
 * Activity.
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
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.ListAlartScreenDeviceAdapter;
import com.ixnomex.baseifire.view.adapter.ListDeviceLevelAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * des:报警筛选框
 */

public class ScreenAlertPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    /**
     * Receives the selection only when Sure is tapped.
     */
    private ListAbsAty.OnListMultiSelectListener<Dict> mListener;
    private OnLoadDataListener mLoadDataListener;
    /**
     * The working selection in the order items were picked. Each entry has exactly one tag view in
     * mLlytSelect, found through its Dict tag.
     */
    private List<Dict> mSelectData;
    //缓存上一次选择的数据，当取消时，恢复该数据
    private List<Dict> mLastSelectData;

    private HorizontalScrollView mScrollHorizontal;
    private EditText mSearchContent;
    private ImageView mIvClean;
    private LinearLayout mLlytSelect;
    private ListViewExt mListType;
    private ListViewExt mListItem;
    private TextView mTvCancel;
    private TextView mTvEmpty;
    private TextView mTvSure;
    private View mContentView;
    private LinearLayout mBgPopup;
    private ListAlartScreenDeviceAdapter mItemAdapter;
    private ListDeviceLevelAdapter mTypeAdapter;

    public ScreenAlertPopupWindow(Context context, OnLoadDataListener loadDataListener) {
        mContext = context;
        mLoadDataListener = loadDataListener;

        mContentView = LinearLayout.inflate(context, R.layout.popup_alart_screen, null);
        int h = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        int w = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

        // 设置弹出窗体的View
        setContentView(mContentView);
        // 设置弹出窗体的宽
        setWidth(w);
        // 设置弹出窗体的高
        setHeight(h);
        // 设置弹出窗体可获取焦点
        setFocusable(true);
        // 激活touch
        setOutsideTouchable(true);
        //更新
        update();
        // 设置透明背景
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        mSelectData = new ArrayList<>();
        mLastSelectData = new ArrayList<>();

        assignViews();
        // Views have to be assigned before adapters are created, because createAdapter sets the
        // adapters on mListType and mListItem.
        createAdapter();
    }

    private void createAdapter() {
        mTypeAdapter = new ListDeviceLevelAdapter(mContext, mLoadDataListener);
        mItemAdapter = new ListAlartScreenDeviceAdapter(mContext, mLoadDataListener);
        mItemAdapter.setClickMode(2);

        mListType.setAdapter(mTypeAdapter);
        // The level list loads as soon as the popup is constructed, while the item list loads
        // through the refresh and paging listeners.
        mTypeAdapter.load();
        mTypeAdapter.setItemClickListener(new ListAbsAdapter.OnItemClickListener<Dict>() {
            @Override
            public void onItemClick(ListAbsAdapter<Dict> adapter, Dict data, DtlAbsTransferAty.OnDtlDataChangeListener<Dict> callback) {
                if (data != null && mItemAdapter != null) {
                    // Changing the level only changes the item filter. Items picked under other
                    // levels stay in mSelectData and keep their tags.
                    mItemAdapter.setLevelId(data.getDictId());
                    //刷新
                    mItemAdapter.refresh();
                }
            }
        });

        mListItem.setAdapter(mItemAdapter);
        mItemAdapter.setOnItemSelectStateChangeListener(new ListAbsSelectAdapter.OnItemSelectStateChangeListener() {
            @Override
            public void onSelectStateChange(int position, boolean isSingleSelectMode) {
                if (position >= 0) {
                    Dict dict = mItemAdapter.getItem(position);
                    // The callback's flag is used inverted: false adds the item to the selection
                    // and true removes it. Negative positions are ignored.
                    dealSelectData(!isSingleSelectMode, dict);
                }
            }
        });
    }


    /**
     * 处理数据，添加或者删除
     *
     * @param isAdd
     * @param dict
     */
    private void dealSelectData(boolean isAdd, Dict dict) {
        if (mSelectData == null) {
            mSelectData = new ArrayList<>();
        }
        if (isAdd) {
            // contains uses Dict.equals, so an item that is already selected does not get a second
            // tag.
            if (!mSelectData.contains(dict)) {
                mSelectData.add(dict);
                View textView = createTextView(dict);
                mLlytSelect.addView(textView);
            }

        } else {
            if (mSelectData.contains(dict)) {
                mSelectData.remove(dict);
                // findViewWithTag compares tags with equals, so this finds the tag view created
                // for an equal Dict.
                View view = mContentView.findViewWithTag(dict);
                mLlytSelect.removeView(view);
            }
        }
    }

    private void assignViews() {
        mScrollHorizontal = (HorizontalScrollView) mContentView.findViewById(R.id.scroll_horizontal);
        mSearchContent = (EditText) mContentView.findViewById(R.id.edit_search);
        mIvClean = (ImageView) mContentView.findViewById(R.id.edit_clean);
        mLlytSelect = (LinearLayout) mContentView.findViewById(R.id.llyt_select);
        mListType = (ListViewExt) mContentView.findViewById(R.id.list_type);
        mListItem = (ListViewExt) mContentView.findViewById(R.id.list_item);
        mTvCancel = (TextView) mContentView.findViewById(R.id.tv_cancel);
        mTvEmpty = (TextView) mContentView.findViewById(R.id.tv_empty);
        mTvSure = (TextView) mContentView.findViewById(R.id.tv_sure);
        mBgPopup = (LinearLayout) mContentView.findViewById(R.id.bg_popup);
        setListener();
    }

    private void setListener() {
        mIvClean.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvEmpty.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
        mBgPopup.setOnClickListener(this);

        // Paging and pull-to-refresh are both enabled, and both reach the item adapter through the
        // listeners set below.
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
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A search replaces the key and reloads the item list. Returning false lets
                    // the editor go on with its own handling of the action.
                    mItemAdapter.setSearchKey(mSearchContent.getText().toString());
                    //刷新
                    mItemAdapter.refresh();
                    CommUtil.hideKeyboard(v);
                }
                return false;
            }
        });

    }

    public void setMultiListener(ListAbsAty.OnListMultiSelectListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_clean://清除关键字搜索,并刷新
                // Clearing the box and setting the key to null makes the refresh show the
                // unfiltered items for the current level.
                mSearchContent.setText("");
                mItemAdapter.setSearchKey(null);
                mItemAdapter.refresh();
                break;
            case R.id.tv_cancel:
                //还原初始值并关闭
                dealCacheData();
                dismiss();
                break;
            case R.id.tv_empty:
                // The popup stays open, and mLastSelectData is kept, so Cancel can still bring the
                // confirmed selection back.
                clearData();
                break;
            case R.id.tv_sure:
                if (mListener != null) {
                    HashMap<String, List<Dict>> result = new HashMap<>();
                    // The listener gets the mSelectData list object itself, stored under this key.
                    result.put("KEY_SELECT_MULIT_MODE", mSelectData);
                    mListener.onListMultiSelect(result);
                    // The confirmed copy is updated only when a listener is set. Without a
                    // listener, Sure just closes the popup.
                    if (mLastSelectData != null) {
                        mLastSelectData.clear();
                        mLastSelectData.addAll(mSelectData);
                    }
                }
                dismiss();
                break;
            case R.id.bg_popup:
                // Closing from the background keeps unconfirmed picks in mSelectData, so they are
                // still there the next time the popup opens.
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 创建选中数据的标签
     *
     * @param dict
     * @return
     */
    private View createTextView(final Dict dict) {
        final TextView tv = new TextView(mContext);
        tv.setText(dict.getDictName());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_small));
        tv.setTag(dict);

        // The 10dp value is used for both the side padding and the left margin that separates
        // tags.
        int padding = DisplayUtil.dp2px(10);
        tv.setPadding(padding, 0, padding, 0);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding, 0, 0, 0);
        tv.setLayoutParams(params);
        tv.setBackgroundResource(R.mipmap.icon_frame_delete);
        tv.setTextColor(mContext.getResources().getColor(R.color.lightblue));
        tv.setGravity(Gravity.CENTER);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Dict is read back from the tag, then removed from the selection, from the
                // tag strip and from the adapter's marks. The list is then redrawn so that its
                // item shows as unselected.
                Dict dict = (Dict) tv.getTag();
                if (mSelectData.contains(dict)) {
                    mSelectData.remove(dict);
                    View delView = mContentView.findViewWithTag(dict);
                    mLlytSelect.removeView(delView);

                    mItemAdapter.removeSelectData(dict);
                    mItemAdapter.notifyDataSetChanged();
                }
            }
        });
        return tv;
    }

    /**
     * 恢复上一次确认选择的数据
     */
    public void dealCacheData() {
        if (mLastSelectData != null) {
            // The current state is wiped first, then each confirmed Dict gets its tag rebuilt and
            // its adapter mark restored. For example, if [A,B] was confirmed and the current picks
            // are [A,C], the result is [A,B].
            clearData();
            for (Dict data : mLastSelectData) {
                dealSelectData(true, data);
                mItemAdapter.addSelectData(data);
            }
        }
    }

    public void clearData() {
        // Each step checks for null because this public method also empties the selection strip
        // and calls selectNone on the adapter.
        if (mSelectData != null) {
            mSelectData.clear();
        }
        if (mLlytSelect != null) {
            mLlytSelect.removeAllViews();
        }
        if (mItemAdapter != null) {
            mItemAdapter.selectNone();
        }
    }
}
