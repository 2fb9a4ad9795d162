/*
 * Builds a bar with a keyword search box, a filter picker, or both, chosen by flags passed to the
 * constructor, and wires each part to listeners the caller supplies. The search box carries its
 * listener in its tag, and the clear icon carries the box in its tag. This lets the two shared
 * listener fields find everything they need from the view that fired. On construction the starting
 * search text is pushed once to the listener. The filter part shows the current choice and opens a
 * drop-down of Dict items; a choice is forwarded to the caller and then shown as the label.
 * setYOffset, setBackGround and setColumns only shape that drop-down.
 */
package com.ixnomex.baseifire.view.element;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.commom.ScreenAgencyPopupWindow;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;

import java.util.List;

/**
 * 只支持搜索或筛选控件，通过设置标志位初使化
 */
public class ElementSearchScreen extends ElementBase {

    private LinearLayout mLlytSearch;
    private LinearLayout mLlytSearchScreen;
    private EditText mEdtSearch;
    private ImageView mIvClean;
    /**
     * Acts only on the IME search action. The listener is read from the text view's tag, which
     * initialize sets. The keyboard is hidden only when onSearch reports that it accepted the
     * keyword.
     */
    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView edtText, int actionId, KeyEvent event) {
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                LogUtil.logd("onEditorAction IME_ACTION_SEARCH");
                ListAbsAty.OnSearchContentChangeListener listener = (ListAbsAty.OnSearchContentChangeListener)edtText.getTag();

                if(listener != null) {
                    if(listener.onSearch(edtText.getText().toString())) {
                        CommUtil.hideKeyboard(edtText);
                    }
                }
            }

            // Returning false leaves the action unconsumed, so the text view's default handling
            // still runs.
            return false;
        }
    };

    /**
     * The clicked view is the clear icon; its tag is the search EditText, and that EditText's own
     * tag is the search listener. When no listener is set the click does nothing, not even
     * emptying the text.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EditText editText = (EditText)v.getTag();
            ListAbsAty.OnSearchContentChangeListener listener = (ListAbsAty.OnSearchContentChangeListener)editText.getTag();
            if(listener != null) {
                editText.setText("");
                CommUtil.hideKeyboard(editText);

                // The listener is told only after the text is emptied and the keyboard is hidden.
                listener.onSearchClean();
            }
        }
    };

    /**
     * 搜索
     */
    private boolean mIsShowSearch;
    private String mSearchHint;
    private String mSearchText;
    private ListAbsAty.OnSearchContentChangeListener mSearchListener;

    /**
     * 筛选
     */
    private boolean mIsShowScreen;
    private String mScreenText;
    private String mScreenSelect;
    private ListAbsAty.OnChooseChangeListener mScreenListener;
    private List<Dict> mData;
    private LinearLayout mLlytScreen;
    private ImageView mIvScreen;
    private TextView mTvScreen;
    private TextView mTvSelect;

    /**
     * Created only when the screen part is shown, and null otherwise.
     */
    private ScreenAgencyPopupWindow mScreenPopup;

    /**
     * Vertical offset for the drop-down. It is read on each click, so setting it after
     * construction still takes effect.
     */
    private int mYOffset;

    private boolean isMatchParent;


    /**
     * Search-only form: the screen part is turned off, and its fields get empty text and a null
     * listener and data.
     */
    public ElementSearchScreen(Context context, int layoutID, OnLoadDataListener listener,
                               String searchHint, String searchText, ListAbsAty.OnSearchContentChangeListener searchListener) {
        this(context, layoutID, listener, true, searchHint, searchText, searchListener, false, "", "", null, null);
    }

    /**
     * Screen-only form: search is hidden, with an empty hint and text and no search listener.
     */
    public ElementSearchScreen(Context context, int layoutID, OnLoadDataListener listener,
                               String screenText, String screenSelect, ListAbsAty.OnChooseChangeListener screenListener, List<Dict> data) {
        this(context, layoutID, listener, false, "", "", null, true, screenText, screenSelect, screenListener, data);
    }

    public ElementSearchScreen(Context context, int layoutID, OnLoadDataListener listener,
                               boolean isShowSearch, String searchHint, String searchText, ListAbsAty.OnSearchContentChangeListener searchListener,
                               boolean isShowScreen, String screenText, String screenSelect, ListAbsAty.OnChooseChangeListener screenListener, List<Dict> data) {
        super(context, layoutID, listener);

        this.mIsShowSearch = isShowSearch;
        this.mSearchHint = searchHint;
        this.mSearchText = searchText;
        this.mSearchListener = searchListener;

        this.mIsShowScreen = isShowScreen;
        this.mScreenText = screenText;
        this.mScreenSelect = screenSelect;
        this.mScreenListener = screenListener;
        this.mData = data;

        // Every field must be assigned before initialize runs, because it reads them to build and
        // wire the views.
        initialize();
    }

    private void initialize() {
        // Outer container; the drop-down is anchored to it rather than to the screen item itself.
        mLlytSearchScreen = (LinearLayout)mElement.findViewById(R.id.llyt_search_screen);

        // 搜索
        mLlytSearch = (LinearLayout)mElement.findViewById(R.id.llyt_search);
        // Hidden sections use GONE so they take no space in the bar.
        mLlytSearch.setVisibility(mIsShowSearch ? LinearLayout.VISIBLE : LinearLayout.GONE);
        if(mIsShowSearch) {
            mEdtSearch = (EditText)mElement.findViewById(R.id.edit_search);
            mEdtSearch.setText(mSearchText);
            mEdtSearch.setHint(mSearchHint);
            // The listener rides in the tag so the shared editor-action and clear listeners can
            // reach it.
            mEdtSearch.setTag(mSearchListener);
            mEdtSearch.setOnEditorActionListener(mOnEditorActionListener);

            if(mSearchListener != null) {
                // Runs one search with the starting text right away. With ElementSingleList, a
                // null starting text makes onSearch return false, so no refresh happens.
                mSearchListener.onSearch(mSearchText);
            }
            mIvClean = (ImageView)mElement.findViewById(R.id.edit_clean);
            mIvClean.setTag(mEdtSearch);
            mIvClean.setOnClickListener(mOnClickListener);
        }
        // 筛选
        mLlytScreen = (LinearLayout)mElement.findViewById(R.id.llyt_screen);
        mLlytScreen.setVisibility(mIsShowScreen ? LinearLayout.VISIBLE : LinearLayout.GONE);
        if(mIsShowScreen) {
            mIvScreen = (ImageView)mElement.findViewById(R.id.iv_screen);
            mTvScreen = (TextView)mElement.findViewById(R.id.tv_screen);
            mTvSelect = (TextView)mElement.findViewById(R.id.tv_selector);

            mTvScreen.setText(mScreenText);

            // When the search box sits beside it, only the title text stays visible. When the
            // screen item is alone, it fills the width and also shows its icon and the selected
            // label.
            if(mIsShowSearch) {
                mIvScreen.setVisibility(View.GONE);
                mTvSelect.setVisibility(View.GONE);
            } else {
                mLlytScreen.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

                mIvScreen.setVisibility(View.VISIBLE);
                mTvSelect.setVisibility(View.VISIBLE);
            }

            mTvSelect.setText(mScreenSelect);
            // The label's tag keeps the screen title.
            mTvSelect.setTag(mScreenText);

            mScreenPopup = new ScreenAgencyPopupWindow(mContext);
            mScreenPopup.setData(mData);
            // The caller is told first, and then the label takes the chosen Dict's name.
            mScreenPopup.setListener(new ListAbsAty.OnChooseChangeListener() {
                @Override
                public void onChange(Dict data) {
                    if(mScreenListener != null) {
                        mScreenListener.onChange(data);
                    }

                    mTvSelect.setText(data.getDictName());
                }
            });

            // Tapping anywhere on the screen item opens the drop-down below the whole bar, shifted
            // down by mYOffset.
            mLlytScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mScreenPopup.showAsDropDown(mLlytSearchScreen, 0, mYOffset);
                }
            });
        }

    }

    /**
     * Acts only when the screen popup exists, and needs an Activity context for the cast. The
     * popup is made as wide as the display minus 10 dp, converted to pixels by DisplayUtil, and
     * its background is replaced with the given drawable.
     */
    public void setBackGround(Drawable drawable) {
        if(mScreenPopup != null) {
            int screenWidth = ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth();
            mScreenPopup.setWidth(screenWidth - DisplayUtil.dip2px(10));
            mScreenPopup.setBackgroundDrawable(drawable);
            mScreenPopup.hideBackground();

            isMatchParent = true;
        }
    }

    public void setYOffset(int offset) {
        this.mYOffset = offset;
    }

    /**
     * Requires the screen part to be enabled, because the popup exists only then.
     */
    public void setColumns(int columns) {
        mScreenPopup.setColumns(columns);
    }

    /**
     * This element has no presenter of its own.
     */
    @Override
    public IPresenter getPresenter() {
        return null;
    }
}
