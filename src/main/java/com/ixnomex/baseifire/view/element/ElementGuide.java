/*
 * Tabbed pager element: a row of tabs, one per dictionary entry returned by the subclass, sits
 * above a ViewPager with one content page per tab. Subclasses supply the tab list, the start
 * position and the page views, and fill a page through onFirstLoadData4Content. That method runs
 * at most once per tab until resetLoaded clears the loaded bit mask. Tab taps and swipes both go
 * through the pager, whose page-selected callback moves the tab highlight, triggers the lazy load
 * and hides the keyboard. The safe flag on the position-changing methods decides whether that
 * callback or the caller moves the highlight.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.adapter.SimPagerAdapter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;

import java.util.List;

public abstract class ElementGuide extends ElementBase {

    protected OnLoadDataListener mOnLoadDataListener;

    protected LinearLayout mTopGuideLiner;
    protected LinearLayout mBottomGuideLiner;
    protected ViewPager mViewPager;
    protected List<Dict> mTopGuide;
    /**
     * Index of the highlighted tab, kept in step with the pager by onTopGuideChange.
     */
    protected int mTopGuidePosition;
    protected Agency mTargetAgency;
    protected SimPagerAdapter<View> mPagerAdapter;
    /**
     * Bit i set means the content of tab i has been loaded; for example, tabs 0 and 2 loaded gives
     * 5.
     */
    private long mFirstLoadedFlag = 0L;

    public ElementGuide(Context context, OnLoadDataListener onLoadDataListener) {
        super(context, R.layout.aty_multi_views, onLoadDataListener);
        this.mContext = context;
        this.mOnLoadDataListener = onLoadDataListener;
        mTopGuideLiner = (LinearLayout) mElement.findViewById(R.id.guide_top);
        mTopGuideLiner.setPadding(0, 0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.edge_distance_small));
        mBottomGuideLiner = (LinearLayout) mElement.findViewById(R.id.guide_bottom);
        mViewPager = (ViewPager) mElement.findViewById(R.id.viewpager);

        // Both abstract methods run during construction, before the subclass's own field
        // initializers and constructor body, so implementations cannot rely on subclass instance
        // fields.
        mTopGuide = getTopGuide();
        mTopGuidePosition = getTopInitPos();
        mBottomGuideLiner.setVisibility(View.GONE);
        // With no tabs, the constructor logs and stops here, with no pages or tabs built.
        if (mTopGuide == null || mTopGuide.isEmpty()) {
            LogUtil.loge("top guide of GuideMultiAbsAty can not be empty.");
            return;
        }

        // An out-of-range start position falls back to the first tab; for example, position 4 with
        // three tabs becomes 0.
        if (mTopGuidePosition >= mTopGuide.size() || mTopGuidePosition < 0) {
            mTopGuidePosition = 0;
        }
        // A single tab needs no tab row, so the row is hidden.
        if (mTopGuide.size() == 1) {
            mTopGuideLiner.setVisibility(View.GONE);
        }

        mPagerAdapter = new SimPagerAdapter<>();
        for (int i = 0; i < mTopGuide.size(); i++) {
            Dict dict = mTopGuide.get(i);
            // Pages are requested with the bottom guide always null.
            View view = onRequestContentView(dict, null);
            mPagerAdapter.addView(view);

            GuideView guideView = new GuideView(mContext, dict.getDictName(), mTopGuideLiner);
            // The tag carries the tab index, which the click listener reads back as an Integer.
            guideView.setTag(i);
            guideView.setOnClickListener(mOnTopGuideClickListener);
            // Only the starting tab is selected and loaded now; the other tabs load when they are
            // first selected.
            if (i == mTopGuidePosition) {
                guideView.setSelected(true);
                onFirstLoadData4Content(view);
                setLoaded(i);
            }
        }
        
        mViewPager.setAdapter(mPagerAdapter);
        // The initial item is set before the change listener is attached, so it does not reach
        // onPageSelected or cause a second load.
        mViewPager.setCurrentItem(mTopGuidePosition, false);
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            LogUtil.logd("onPageSelected " + position);
            // Swipes and tab taps both arrive here, and safe is true, so a tab not yet loaded gets
            // filled.
            onTopGuideChange(position, true);

            InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The context must be a BaseActivity; its focused view is passed so the keyboard is
            // hidden on each page change.
            CommUtil.hideKeyboard(((BaseActivity) mContext).getCurrentFocus());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private View.OnClickListener mOnTopGuideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int postion = (Integer) v.getTag();
            // Tapping the current tab does nothing; otherwise the pager moves and onPageSelected
            // updates the highlight.
            if (postion != mViewPager.getCurrentItem()) {
                mViewPager.setCurrentItem(postion);
            }
        }
    };

    /**
     * Tabs are found by their child index in the tab row, in the order the constructor added them.
     * With safe false, only the highlight moves and no content is loaded.
     */
    protected synchronized void onTopGuideChange(int newPosition, boolean safe) {
        if (mTopGuidePosition != newPosition) {
            mTopGuideLiner.getChildAt(mTopGuidePosition).setSelected(false);
            mTopGuideLiner.getChildAt(newPosition).setSelected(true);
            mTopGuidePosition = newPosition;
            if (safe && !hasLoaded(newPosition)) {
                onFirstLoadData4Content(mPagerAdapter.getView(newPosition));
                setLoaded(newPosition);
            }
        }
    }

    public View getView() {
        return mElement;
    }

    protected synchronized void refreshGuide() {
        // Loads the visible tab if its bit is clear, for example after resetLoaded.
        if (!hasLoaded(mTopGuidePosition)) {
            onFirstLoadData4Content(mPagerAdapter.getView(mTopGuidePosition));
            setLoaded(mTopGuidePosition);
        }
    }

    /**
     * With safe false, the highlight moves to tab 0 first, so the later onPageSelected finds the
     * position unchanged and loads nothing. With safe true, that callback moves the highlight and
     * loads tab 0 if needed.
     */
    protected synchronized void restTopGuide(boolean safe) {
        if (!safe) {
            onTopGuideChange(0, false);
        }
        mViewPager.setCurrentItem(0, true);
    }

    protected synchronized void setTopGuidePosition(int guidePos, boolean safe) {

        // Positions outside the pager's pages are ignored; for example, 3 with three pages returns
        // at once.
        if (guidePos < 0 || guidePos >= mPagerAdapter.getCount()) {
            return;
        }

        if (!safe) {
            onTopGuideChange(guidePos, false);
        }

        mViewPager.setCurrentItem(guidePos, true);
        return;
    }


    protected abstract List<Dict> getTopGuide();
    protected abstract int getTopInitPos();
    protected abstract View onRequestContentView(Dict topGuide, Dict bottomGuide);
    protected abstract void onFirstLoadData4Content(View view);
    protected abstract void onClearData4Content(View view);


    private boolean hasLoaded(int position) {
        // Position 3 gives mask 8.
        long newFlag = 1 << position;
        return (mFirstLoadedFlag & newFlag) != 0L;
    }

    private void setLoaded(int position) {
        long newFlag = 1 << position;
        mFirstLoadedFlag |= newFlag;
    }

    /**
     * Clears every bit, so each tab loads again the next time it becomes selected or refreshGuide
     * runs for it.
     */
    protected void resetLoaded() {
        mFirstLoadedFlag = 0L;
    }

    /**
     * Tab label whose background and text colour come from selector resources, so setSelected
     * switches its look.
     */
    private class GuideView extends TextView {

        public GuideView(Context context, String tabName, LinearLayout container) {
            super(context);
            this.setBackgroundResource(R.drawable.selector_guide_multi_tab_underline);
            this.setGravity(Gravity.CENTER);
            this.setTextColor(getResources().getColorStateList(R.color.selector_guide_multi_tab_textcolor));
            int textSizePx = context.getResources().getDimensionPixelOffset(R.dimen.text_size_small);
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            this.setText(tabName);

            // Zero width with weight 1 makes the tabs share the row equally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            // Each tab adds itself to the row in construction order, which is why child indices
            // match tab indices.
            container.addView(this, params);
        }
    }
    
}
