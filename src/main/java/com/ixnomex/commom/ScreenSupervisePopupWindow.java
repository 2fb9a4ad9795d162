/*
 * Multi-select popup for Agency entries. It creates its own ListSuperviseBrigadeAdapter in
 * multi-select mode, hides the type column, and mirrors picks as removable chips above the list.
 * The adapter's select-state callback drives dealSelectData, so list taps and chips stay in step.
 * mSelectData holds the working picks and mLastSelectData the confirmed ones. Confirm copies the
 * working picks to the confirmed list, and cancel restores from it. Search, paging and refresh all
 * go through the same adapter, which loads its first page as soon as the popup is built.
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
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.supervise.ListSuperviseBrigadeAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 机构多选筛选弹窗
 */
public class ScreenSupervisePopupWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private OnLoadDataListener mLoadDataListener;
    private View mContentView;

    /**
     * The context is cast to Activity for the display size, so it must be an Activity. The popup
     * fills the whole display.
     */
    public ScreenSupervisePopupWindow(Context context, OnLoadDataListener loadDataListener){
        this.mContext = context;
        this.mLoadDataListener = loadDataListener;
        mContentView = View.inflate(mContext, R.layout.popup_alart_screen, null);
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

        // Created before createAdapter, because the adapter's callbacks feed dealSelectData.
        mSelectData = new ArrayList<>();
        mLastSelectData = new ArrayList<>();

        assignViews();
        // Must follow assignViews, since the new adapter is attached to mListItem.
        createAdapter();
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
        // This popup only lists agencies, so the type column and its divider are always hidden.
        mListType.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);

        // Pull-up loads the next page and pull-down reloads. Both go to the adapter that
        // createAdapter builds.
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
                // Only the keyboard's search action applies the typed key and reloads.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    mItemAdapter.setSearchKey(mSearchContent.getText().toString());
                    mItemAdapter.refresh();
                    CommUtil.hideKeyboard(v);
                }

                // Returning false keeps the editor's default action handling.
                return false;
            }
        });
    }

    /**
     * Uses the listener interface from ListAbsAty and receives a single-entry map on confirm.
     */
    private ListAbsAty.OnListMultiSelectListener<Agency> mListener;

    public void setMultiListener(ListAbsAty.OnListMultiSelectListener l){
        mListener = l;
    }

    private ListSuperviseBrigadeAdapter mItemAdapter;
    private List<Agency> mSelectData;
    private List<Agency> mLastSelectData;
    private void createAdapter(){
        mItemAdapter = new ListSuperviseBrigadeAdapter(mContext, mLoadDataListener);
        // 多选模式
        mItemAdapter.setClickMode(2);
        mListItem.setAdapter(mItemAdapter);

        // Requests the first page immediately, so the list is filling before the popup is shown.
        mItemAdapter.load();

        mItemAdapter.setOnItemSelectStateChangeListener(new ListAbsSelectAdapter.OnItemSelectStateChangeListener() {
            @Override
            public void onSelectStateChange(int position, boolean isSelect) {
                // Callbacks with a negative position are ignored.
                if(position >= 0){
                    Agency agency = mItemAdapter.getItem(position);
                    // The callback's flag is negated. A change reported with isSelect false adds
                    // the agency as a chip, and true removes it.
                    dealSelectData(!isSelect, agency);
                }
            }
        });
    }

    /**
     * Updates only the working list and chip row. Duplicates, judged by equals, are skipped on
     * add, and missing entries are skipped on remove. The adapter has already changed state when
     * this is reached from its callback.
     */
    private void dealSelectData(boolean select, Agency agency){
        if(mSelectData == null){
            mSelectData = new ArrayList<>();
        }

        if(select){
            if(!mSelectData.contains(agency)){
                mSelectData.add(agency);

                View view = createTextView(agency);
                mLlytSelect.addView(view);
            }
        }else{
            if(mSelectData.contains(agency)){
                mSelectData.remove(agency);

                // The chip is located by tag equality, because each chip is tagged with its
                // Agency.
                View view = mContentView.findViewWithTag(agency);
                mLlytSelect.removeView(view);
            }
        }
    }

    /**
     * Replaces both the working and the confirmed selection with the given list, then adds a chip
     * and an adapter mark for each entry.
     */
    public void setSelectData(List<Agency> datas){
        mSelectData.clear();
        mSelectData.addAll(datas);
        mLastSelectData.clear();
        mLastSelectData.addAll(datas);

        for (Agency data : datas) {
            mLlytSelect.addView(createTextView(data));

            mItemAdapter.addSelectData(data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.edit_clean:
                // Clearing the search empties the field, drops the key and reloads the unfiltered
                // list.
                mSearchContent.setText("");
                mItemAdapter.setSearchKey(null);

                mItemAdapter.refresh();
                break;
            // Cancel discards unconfirmed picks by restoring the last confirmed set before
            // closing.
            case R.id.tv_cancel:
                // 被选中的覆盖
                dealCacheData();

                dismiss();
                break;
            case R.id.tv_empty:
                // Clears the working picks and the list marks, but stays open and keeps the
                // snapshot for a later cancel.
                clearData();
                break;
            case R.id.tv_sure:
                if(mListener != null) {
                    HashMap<String, List<Agency>> multiDatas = new HashMap<>();
                    // The listener gets a copy, so later clears or chip taps leave its list alone.
                    multiDatas.put("KEY_SELECT_MULIT_MODE", new ArrayList<>(mSelectData));
                    mListener.onListMultiSelect(multiDatas);

                    // The snapshot moves forward only when a listener received the result.
                    // Otherwise, a later cancel reverts to the previous snapshot.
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
     * Builds one chip showing the agency name, using 10dp as both the horizontal padding and the
     * left margin.
     */
    private View createTextView(final Agency data){
        final TextView tv = new TextView(mContext);
        tv.setText(data.getAgencyName());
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
                Agency tag = (Agency)tv.getTag();
                if(mSelectData.contains(tag)){
                    mSelectData.remove(tag);
                    View view = mContentView.findViewWithTag(tag);
                    mLlytSelect.removeView(view);

                    // The tap starts on the chip rather than in the list, so the adapter's mark is
                    // cleared and the list redrawn here.
                    mItemAdapter.removeSelectData(tag);
                    mItemAdapter.notifyDataSetChanged();
                }
            }
        });
        return tv;
    }

    /**
     * Empties everything, then re-adds each confirmed agency as a chip and as an adapter mark.
     * clearData leaves mLastSelectData untouched, so the loop sees the full set.
     */
    public void dealCacheData(){
        if(mLastSelectData != null){
            clearData();

            for (Agency data : mLastSelectData) {
                dealSelectData(true, data);

                mItemAdapter.addSelectData(data);
            }
        }
    }

    /**
     * Each step is null-guarded, so this can run at any point. selectNone clears every mark in the
     * list.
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
