/*
 * An abstract list activity that builds one content view per top group, puts them in a ViewPager,
 * and draws a tab row for the top groups and another for the bottom groups. onCreate reads both
 * group lists from the subclass, clamps the start positions taken from intent extras, creates
 * every page at once, and runs the first load only for the selected page. Page changes and
 * bottom-tab clicks go through the two change handlers, which keep mTopGuidePosition and
 * mBottomGuidePosition in step with the selected tabs. A long bit mask records which pages have
 * had their first load, so other pages load lazily on their first selection.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.SimPagerAdapter;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.utils.LogUtil;

import java.util.List;

/**
 * 分组模式的ListActivity，顶部的分组通过ViewPager来控制，对应底部包含一个分组来控制其相关列表
 */
public abstract class GuideMultiAbsAty<V extends View, T extends BaseModel> extends ListAbsAty<T> {


    //当前指定的顶部位置
    public static final String KEY_TOP_INIT_POSITION = "KEY_TOP_INIT_POSITION";
    //当前指定的底部位置
    public static final String KEY_BOTTOM_INIT_POSITION = "KEY_BOTTOM_INIT_POSITION";


    /**
     * Tabs are added to these rows in group order, so the handlers use getChildAt(position) to
     * reach the tab for a group position.
     */
    protected LinearLayout mTopGuideLiner, mBottomGuideLiner;


    protected ViewPager mViewPager;

    protected LinearLayout mFooterLayout;

    protected List<Dict> mTopGuide;
    protected List<Dict> mBottomGuide;

    protected SimPagerAdapter<V> mPagerAdapter;      //ViewPager的适配类

    //各顶部分组是否已加载的位标记
    private long mFirstLoadedFlag = 0;


    protected int getTopInitPos() {
        return getIntent().getIntExtra(KEY_TOP_INIT_POSITION, 0);
    }

    @Override
    protected int getBottomInitPos() {
        return getIntent().getIntExtra(KEY_BOTTOM_INIT_POSITION, 0);
    }

    /**
     * 返回当前顶部分组对应的Dict类型
     */
    protected Dict getCurrentTopDict(){
        // No bounds check here, because onCreate clamps the top position into range and later
        // changes come from valid pages or tab tags.
        return mTopGuide != null ? mTopGuide.get(mTopGuidePosition) : null;
    }

    @Override
    protected Dict getCurrentBottomDict(){
        // The bottom position can stay out of range when there is only one bottom group, so it is
        // checked here and null is returned instead.
        return mBottomGuide != null && mBottomGuidePosition >= 0 && mBottomGuidePosition < mBottomGuide.size() ? mBottomGuide.get(mBottomGuidePosition) : null;
    }


    /**
     * 提供顶部分组的列表数据
     */
    protected abstract List<Dict> getTopGuide();

    /**
     * 提供底部分组的列表数据
     */
    protected abstract List<Dict> getBottomGuide();


    /**
     * 顶部分组对应的内容
     */
    protected abstract V onRequestContentView(Dict type, Dict fType);

    /**
     * 文本分组第一次加载时的对应事件
     *
     * @param contentView 分组对应的内容View
     */
    protected abstract void onFirstLoadData4Content(V contentView);

    /**
     * 处理顶部分组变化时候的事件
     *
     * @param contentView    分组对应的内容View
     * @param group          顶部分组
     */
    protected abstract void onTopGuideChanged(V contentView, Dict group);

    /**
     * 处理底部分组变化的事件，需要自行处理相关的顶部分组显式和数据加载
     *
     * @param contentView 分组对应的内容View
     * @param group       底部分组
     */
    protected abstract void onBottomGuideChanged(V contentView, Dict group);

    /**
     * 底部分组变化时，对每个内容View调用该方法，让子类去清理对应的数据
     *
     * @param v                       分组对应的内容View
     * @param currentTopGuideSelected 该View的分组是否为当前选中分组
     */
    protected abstract void onClearData4Content(V v, boolean currentTopGuideSelected);


    /**
     * 当点击的是当前顶部分组
     *
     * @param position 顶部分组位置
     */
    protected void onCurTopGuideClick(int position) {
    }


    /**
     * 当View被关联到ViewPager的时候，会调用此方法。子类可以通过重写此方法进行数据的初始化工作
     *
     * @param newlyCreateView 新创建的内容View
     */
    protected void onViewAttach(V newlyCreateView) {
    }


    protected int mTopGuidePosition;       //guide at top of pager position
    protected int mBottomGuidePosition;  //guide at bottom position

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_multi_views);

        mTopGuideLiner = (LinearLayout) findViewById(R.id.guide_top);
        mBottomGuideLiner = (LinearLayout) findViewById(R.id.guide_bottom);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mFooterLayout = (LinearLayout) findViewById(R.id.lv_list_footer);

        mTopGuide = getTopGuide();

        mBottomGuide = getBottomGuide();

        //初始化顶部分组和底部默认显式
        mTopGuidePosition = getTopInitPos();
        mBottomGuidePosition = getBottomInitPos();

        // With no top groups the method returns early, so the adapter, the listeners and the menus
        // are never set up.
        if (mTopGuide == null || mTopGuide.isEmpty()) {
            LogUtil.loge("top guide of GuideMultiAbsAty can not be empty.");
            return;
        }

        // For example, an extra of 5 with 3 top groups becomes 0.
        if (mTopGuidePosition >= mTopGuide.size() || mTopGuidePosition < 0) {
            mTopGuidePosition = 0;
        }
        // The single page is still created below; only the tab row is hidden.
        if (mTopGuide.size() == 1) {
            //顶部分组只有1个则不显式分组
            mTopGuideLiner.setVisibility(View.GONE);
        }

        Dict selectedBottom = null;
        // With several bottom groups, an out-of-range position falls back to the first group.
        if (mBottomGuide != null && mBottomGuide.size() > 1
                && (mBottomGuidePosition >= mBottomGuide.size() || mBottomGuidePosition < 0)) {
            mBottomGuidePosition = 0;
        }
        // With a single bottom group and a position past the end, content views are created with a null bottom group.
        if (mBottomGuide != null && mBottomGuide.size() > mBottomGuidePosition){
            selectedBottom =  mBottomGuide.get(mBottomGuidePosition);
        }
        mPagerAdapter = new SimPagerAdapter<>();

        // Every page view is created now, but only the page at mTopGuidePosition gets
        // onFirstLoadData4Content and its loaded bit.
        for (int i = 0; i < mTopGuide.size(); i++) {
            Dict mtg = mTopGuide.get(i);
            V contentView = onRequestContentView(mtg, selectedBottom);
            mPagerAdapter.addView(contentView);
            onViewAttach(contentView);

            GuideView tab = new GuideView(this, mtg.getDictName(), mTopGuideLiner);
            // The index is stored as the tab's tag, and the click listeners cast it back to int.
            tab.setTag(i);
            tab.setOnClickListener(mOnTopGuideClickListener);
            if (i == mTopGuidePosition) {
                tab.setSelected(true);
                onFirstLoadData4Content(contentView);      //加载数据
                setLoaded(i);
            }
        }

        // setCurrentItem runs before the listener is attached, so this first jump is not reported
        // to onTopGuideChange. The page was already loaded in the loop above.
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(mTopGuidePosition, false);
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);

        //底部分组处理
        if (mBottomGuide == null || mBottomGuide.size() <= 1) {  //只有一个则不显式
            mBottomGuideLiner.setVisibility(View.GONE);
        } else {
            // The bottom position is clamped only when the bottom tabs are shown. selectedBottom
            // above was chosen after the same clamp.
            if (mBottomGuidePosition >= mBottomGuide.size() || mBottomGuidePosition < 0) {
                mBottomGuidePosition= 0;
            }
            for (int i = 0; i < mBottomGuide.size(); i++) {
                Dict fg = mBottomGuide.get(i);
                BottomGuideView guideView = new BottomGuideView(this, fg.getDictName(), mBottomGuideLiner);
                guideView.setTag(i);
                guideView.setOnClickListener(mOnBottomGuideClickListener);
                if (i == mBottomGuidePosition) {
                    guideView.setSelected(true);
                }
            }
        }


        // The menus are set up last, inside the footer layout.
        super.initMenus(onGetMenus(),mFooterLayout);
    }

    /**
     * 显式或隐藏顶部分组
     */
    protected void setTopGuideVisible(boolean visible){
        mTopGuideLiner.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 显式或隐藏底部分组
     */
    protected void setBottomGuideVisible(boolean visible){
        mBottomGuideLiner.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * 根据顶部分组的Id获取对应的位置
     */
    protected int positionOfDict(long dictId) {
        // Returns the first group with a matching id, or -1 if there is none.
        for (int i = 0; i < mTopGuide.size(); i++) {
            if (mTopGuide.get(i).getDictId() == dictId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据顶部分组的内容View来获取对应的位置
     */
    protected int positionOfView(V v) {
        return mPagerAdapter.positionOf(v);
    }


    /**
     * 提供外部可主动去调用转到某个分组
     *
     * @param top 目标顶部分组位置
     */
    protected synchronized void setTopGuidePosition(int top, boolean setByPager) {
        // Out-of-range targets are ignored. When the call does not come from the pager, the tab
        // state is updated first. The pager then reports the same position, and onTopGuideChange
        // returns early at that point, so this path does not itself run the first load for the
        // target page.
        if (top >= 0 && top < mPagerAdapter.getCount()) {
            if (!setByPager) {
                onTopGuideChange(top, false);
            }
            mViewPager.setCurrentItem(top, true);
        }
    }


    /**
     * 更新顶部的分组
     */
    private synchronized void onTopGuideChange(int position, boolean fromPager) {
        // Skipping an unchanged position keeps the hooks from firing twice when a tab change is
        // followed by the matching pager callback.
        if (mTopGuidePosition == position) {
            return;
        }
        mTopGuideLiner.getChildAt(mTopGuidePosition).setSelected(false);
        mTopGuideLiner.getChildAt(position).setSelected(true);
        mTopGuidePosition = position;

        // The first load runs only for pager-driven changes and only while the page's bit is
        // clear.
        if (fromPager && !hasLoaded(position)) {
            onFirstLoadData4Content(mPagerAdapter.getView(position));
            setLoaded(position);
        }

        // The base class's isEmpty decides whether the empty hint shows for the newly selected
        // page.
        setHintVisible(isEmpty());

        // The subclass is told after the position and tab state are updated, so getCurrentTopDict
        // already returns the new group.
        onTopGuideChanged(mPagerAdapter.getView(position), mTopGuide.get(position));
    }


    /**
     * 更新底部分组，同时需要去处理已被创建的View进行内部数据的刷新和重置操作
     *
     * @param position  底部分组位置
     * @param fromPager 是否需要加载当前顶部分组的数据
     */
    private synchronized void onBottomGuideChange(int position, boolean fromPager) {
        // Clicking the bottom tab that is already selected does nothing.
        if (mBottomGuidePosition == position) {
            return;
        }

        // The default hook clears all loaded bits, so every page is loaded again on its next
        // selection.
        onBottomGuideChangeRefreshPosition();

        mBottomGuideLiner.getChildAt(mBottomGuidePosition).setSelected(false);
        mBottomGuideLiner.getChildAt(position).setSelected(true);
        mBottomGuidePosition = position;

        Dict bottomGroup = null;
        if (mBottomGuide.size() > position) {
            bottomGroup = mBottomGuide.get(mBottomGuidePosition);
        }
        // If this returns, the loaded bits have already been reset.
        if (bottomGroup == null || mPagerAdapter.getViews().isEmpty()) {
            return;
        }


        // Example with 3 pages and page 1 current: all three views get onBottomGuideChanged and
        // onClearData4Content, and only view 1 is flagged as current. Because the bits were reset,
        // view 1 gets its first load now, and views 0 and 2 load when they are next selected.
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {  //底部类型，顶部类型的View如何处理
            V v = mPagerAdapter.getView(i);

            onBottomGuideChanged(v, bottomGroup);
            onClearData4Content(v, mTopGuidePosition == i);

            if (fromPager && mTopGuidePosition == i && !hasLoaded(i)) {
                onFirstLoadData4Content(v);
                setLoaded(i);
            }
        }
    }

    /**
     * A subclass that overrides this without calling super keeps the loaded bits across bottom
     * changes.
     */
    protected void onBottomGuideChangeRefreshPosition(){
        resetLoadFlag();
    }

    private boolean hasLoaded(int position) {
        // Bit i stands for page i. Position 3 tests mask 8. Only positions 0 to 63 map to distinct
        // bits.
        return ((1L << position) & mFirstLoadedFlag) != 0;
    }

    private void setLoaded(int position) {
        mFirstLoadedFlag |= (1L << position);
    }

    private void resetLoadFlag() {
        mFirstLoadedFlag = 0;
    }


    //guide at top
    private class GuideView extends TextView {
        /**
         * The tab adds itself to the parent with width 0 and weight 1, so all top tabs share the
         * row width equally. The text size is a pixel value taken from a dimension resource.
         */
        public GuideView(Context context, String name, LinearLayout parent) {
            super(context);

            setBackgroundResource(R.drawable.selector_guide_multi_tab_underline);
            setGravity(Gravity.CENTER);
            setTextColor(getResources().getColorStateList(R.color.selector_guide_multi_tab_textcolor));  //文本色

            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_size_small));
            setText(name);

            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            parent.addView(this, llp);
        }
    }


    //guide at bottom
    private class BottomGuideView extends TextView {
        /**
         * Sized like the top tabs, but with black text and a different background selector.
         */
        public BottomGuideView(Context context, String name, LinearLayout parent) {
            super(context);
            setBackgroundResource(R.drawable.selector_guide_multi_tab);
            setGravity(Gravity.CENTER);
            setTextColor(Color.BLACK);                 //文本色
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_size_small));
            setText(name);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            parent.addView(this, llp);
        }
    }


    /**
     * 顶部的 pager change listener
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new  ViewPager.OnPageChangeListener(){

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            LogUtil.logd("onPageSelected " + position);
            // Both swipes and setCurrentItem calls arrive here with fromPager set to true, which
            // is what lets a page load lazily on its first selection.
            onTopGuideChange(position, true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private View.OnClickListener mOnTopGuideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The pager's current item is compared rather than mTopGuidePosition. A different page
            // is reached through the pager and its onPageSelected callback. The same page goes to
            // onCurTopGuideClick.
            int position = (int) v.getTag();
            if (position != mViewPager.getCurrentItem()) {
                mViewPager.setCurrentItem(position);
            }else {
                onCurTopGuideClick(position);
            }
        }
    };

    private View.OnClickListener mOnBottomGuideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            // Passing true lets the current top page reload at once after the bits are reset.
            onBottomGuideChange(position, true);
        }
    };


    protected void setUnLoaded(int index){
        // Clears one bit so the page loads again the next time the pager selects it. For example,
        // index 2 clears the mask value 4.
        mFirstLoadedFlag &= ~(1L << index);
    }
}
