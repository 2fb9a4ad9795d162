/*
 * Builds a vertical tabbed container: a horizontal row of top tabs, a ViewPager with one content
 * page per top tab, and an optional bottom tab area. The maker passed to the constructor supplies
 * the tab Dicts and the page views. Its runtime type picks the bottom mode: no bottom tabs, one
 * shared bottom row under the pager, or a separate footer row inside each page. Top-tab clicks and
 * pager swipes both end in onTopGuideChange, which moves the highlight, notifies the listener and
 * fires the maker's first-appearance callback once per page, tracked in a bit set. Bottom-tab
 * clicks are routed by mode to the shared or per-page handler, which moves the highlight and
 * notifies the listener.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.SimPagerAdapter;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.utils.LogUtil;

import java.util.List;

/**
 * 多标签选择界面。
 */
public class GuideMultiView extends LinearLayout {

    private final static int BOTTOM_GUIDE_TYPE_NONE = 0;    //不需要底部的导航栏的，不设置该类型
    private final static int BOTTOM_GUIDE_TYPE_COMMON = 1;  //底部导航栏整个页面共用一组
    private final static int BOTTOM_GUIDE_TYPE_ALONE = 2;   //底部导航栏根据顶部不同选择给出对应的选择栏

    /**
     * Set once in initView from the maker's runtime type. Every bottom-related branch below
     * switches on it.
     */
    protected int mBottomGuideType = BOTTOM_GUIDE_TYPE_NONE;  //底部guide的类型

    protected LinearLayout mTopGuideLiner;    //顶部的导航栏区域
    protected List<Dict> mTopGuide;      //顶部导航栏内容
    /**
     * Index into mTopGuide, which is also the pager page index of the selected top tab. initView
     * resets it to 0 when the maker's initial value is out of range, and onTopGuideChange keeps it
     * equal to the pager's current item.
     */
    protected int mTopGuidePosition;

    protected LinearLayout mBottomGuideLiner; //底部导航栏区域
    protected List<Dict> mCommonBottomGuide; //底部导航栏内容
    /**
     * Keyed by top Dict id, not by top position. getBottomDict and getGuideWrapView both look
     * lists up with getDictId().
     */
    protected SparseArray<List<Dict>> mAloneBottomGuide; //底部导航栏内容
    /**
     * In common mode this is the selected shared bottom tab. In alone mode it holds the last
     * position chosen on any page, because each page's footer keeps its own selection in the
     * footer's tag.
     */
    protected int mBottomGuidePosition;

    protected android.support.v4.view.ViewPager mViewPager;

    protected SimPagerAdapter<View> mPagerAdapter;

    protected IGuideViewMaker mIGuideViewMaker;

    protected onViewChangeListener mViewChangeListener;

    /**
     * 记录哪些顶部页面已经显示过了
     * 在首次显示 TopGuide的View时都调用一次{@link IGuideViewMaker#onViewFirstApper(View, int)}
     * 初始化时，初始页面记录成已经显示
     */
    private long mFirstApperFlag = 0;

    /**
     * 这个接口提供了创建界面的必要方法
     */
    public interface IGuideViewMaker {
        /**
         * 获取正上方的导航栏信息。
         * 要注意，gudie不能为空。
         * 如果真想设置一个，请给一个不可见的自定义Dict。
         */
        List<Dict> getTopGuide();

        /**
         * 顶部的初始选择
         */
        int getTopInitPos();

        /**
         * 底部的初始选择
         */
        int getBottomInitPos();

        /**
         * 当前View获页面内容时调时
         */
        View  onRequestContentView(Context context, Dict topDict, Dict bottomDict);

        /**
         * 当View添加后调用，该回调会在{@link #onRequestContentView(Context, Dict, Dict)}后调用
         */
        void  onViewAdd(View childView, int topPos);

        /**
         * 首次出现时调用。可以在这里处理加载相关的数据
         */
        void  onViewFirstApper(View childView, int topPos);
    }

    /**
     * 当底部导航栏为整个页面共用一组数据时，使用该接口
     */
    public interface ICommonBottomStateMaker extends IGuideViewMaker {
        /**
         * A null list, or one with a single entry, hides the shared bottom row.
         */
        List<Dict> getBottomGuide();
    }

    /**
     * 当底部导航栏根据顶部选择各自对应一组数据时，使用该接口
     */
    public interface IAloneBottomStateMaker extends IGuideViewMaker {
        /**
         * Maps a top Dict id to that page's bottom tabs. A missing or empty list leaves the page
         * unwrapped, with no footer.
         */
        SparseArray<List<Dict>> getBottomGuide();
    }

    /**
     * 界面切换后的回调
     */
    public interface onViewChangeListener {

        /**
         * top页面变换后的调用。dict给出了前一个与本次展示的page的列表
         */
        void onTopGuideChanged(View preView, View currentView, Dict preSelect, Dict currentDict);

        /**
         * 如果当前显示本身就是该top标签的页面，再次选择该top标签时则触发该函数。页面变换并不触发该回调
         *
         * @param currTopProject 当前top页面选择的位置
         */
        void onCurrentTopGuideClick(int currTopProject);

        /**
         * bottom guide变换后调用。dict给出了前一个选中与变换后的当前选中的bottom
         */
        void onBottomGuideChanged(View currentView, Dict preDict, Dict currentDict);
    }

    /**
     * @param context
     * @param maker   使用的共用的
     */
    public GuideMultiView(Context context, ICommonBottomStateMaker maker) {
        super(context);
        initView(context, maker);
    }

    /**
     * @param context
     * @param maker   使用的是一对一的
     */
    public GuideMultiView(Context context, IAloneBottomStateMaker maker) {
        super(context);
        initView(context, maker);
    }

    /**
     * The mode is still picked from the maker's runtime type, so passing a subtype instance
     * through this overload behaves like the typed constructors.
     */
    public GuideMultiView(Context context, IGuideViewMaker maker) {
        super(context);
        initView(context, maker);
    }

    /**
     * 布局初始化导航栏
     */
    private void initView(Context context, IGuideViewMaker maker) {
        // A null maker fails at once, before any child view is added.
        if (maker == null) {
            throw new IllegalArgumentException("GuideMultiView must input a not empty maker");
        }

        setOrientation(LinearLayout.VERTICAL);

        mIGuideViewMaker = maker;
        if (mIGuideViewMaker instanceof ICommonBottomStateMaker) {
            mBottomGuideType = BOTTOM_GUIDE_TYPE_COMMON;
        } else if (mIGuideViewMaker instanceof IAloneBottomStateMaker) {
            mBottomGuideType = BOTTOM_GUIDE_TYPE_ALONE;
        } else {
            mBottomGuideType = BOTTOM_GUIDE_TYPE_NONE;
        }

        mTopGuideLiner = new LinearLayout(context);
        mTopGuideLiner.setOrientation(LinearLayout.HORIZONTAL);
        // A width of -1 is MATCH_PARENT; the row height comes from a dimension resource.
        addView(mTopGuideLiner, -1,
                context.getResources().getDimensionPixelOffset(R.dimen.height_guide_top));

        mViewPager = new ViewPager(context);
        // A height of 0 with weight 1 lets the pager fill whatever space the top row and the
        // optional bottom row leave.
        addView(mViewPager, new LayoutParams(-1, 0, 1));

        switch (mBottomGuideType) {
            case BOTTOM_GUIDE_TYPE_COMMON:
                mCommonBottomGuide = ((ICommonBottomStateMaker) mIGuideViewMaker).getBottomGuide();
                break;

            case BOTTOM_GUIDE_TYPE_ALONE:
                mAloneBottomGuide = ((IAloneBottomStateMaker) mIGuideViewMaker).getBottomGuide();
                break;

            case BOTTOM_GUIDE_TYPE_NONE:
            default:
                break;
        }

        mTopGuide = mIGuideViewMaker.getTopGuide();
        mTopGuidePosition = mIGuideViewMaker.getTopInitPos();

        mBottomGuidePosition = mIGuideViewMaker.getBottomInitPos();
        // Bottom lists and positions are already read at this point. An empty or null top guide
        // returns here, leaving the pager with no adapter and no common bottom row added.
        if (mTopGuide == null || mTopGuide.isEmpty()) {
            LogUtil.loge("Top guide of GuideMultiView can not be empty!!!"
                    + " if u want set only one top guide, please set a mask guide.");
            return;
        }

        // An out-of-range initial position falls back to the first tab. For example, 5 with 3 tabs
        // becomes 0.
        if (mTopGuidePosition >= mTopGuide.size() || mTopGuidePosition < 0) {
            mTopGuidePosition = 0;
        }

        // With a single tab the row is hidden, but that tab's page is still built below.
        if (mTopGuide.size() == 1) {
            mTopGuideLiner.setVisibility(GONE);
        }

        mPagerAdapter = new SimPagerAdapter<>();
        for (int index = 0; index < mTopGuide.size(); index++) {
            Dict dict = mTopGuide.get(index);
            TopGuideView topView = new TopGuideView(context, dict.getDictName(), mTopGuideLiner);
            // The click listener reads this tag back as the tab's position.
            topView.setTag(index);
            topView.setOnClickListener(mOnTopGuideClickListener);
            // Only the initial page gets the maker's initial bottom position; every other page
            // starts on bottom position 0.
            if (index == mTopGuidePosition) {
                /**
                 * 若初始页面则显示
                 */
                View childView = mIGuideViewMaker.onRequestContentView(context, dict, getBottomDict(dict, mBottomGuidePosition));
                // getGuideWrapView clamps the bottom position again when it builds the footer, so
                // a bad value still highlights tab 0.
                mPagerAdapter.addView(getGuideWrapView(context, mTopGuide.get(index).getDictId(),
                    childView, mBottomGuidePosition));

                /**
                 * 默认添加后选中该topView
                 */
                mIGuideViewMaker.onViewAdd(childView, index);
                topView.setSelected(true);

                mIGuideViewMaker.onViewFirstApper(childView, index);
                // Marking the initial page as shown keeps onTopGuideChange and refreshGuide from
                // firing onViewFirstApper for it a second time.
                setAppered(index);
            } else {
                View childView = mIGuideViewMaker.onRequestContentView(context, dict, getBottomDict(dict, 0));
                mPagerAdapter.addView(getGuideWrapView(context, mTopGuide.get(index).getDictId(), childView, 0));
                mIGuideViewMaker.onViewAdd(childView, index);
            }
        }
        mViewPager.setAdapter(mPagerAdapter);
        // The current item is set before the page-change listener is attached, so the initial
        // selection never reaches onTopGuideChange.
        mViewPager.setCurrentItem(mTopGuidePosition, false);
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);

        // This row is added after the pager, so it sits below it in the vertical layout.
        if (mBottomGuideType == BOTTOM_GUIDE_TYPE_COMMON) {
            mBottomGuideLiner = new LinearLayout(context);
            mBottomGuideLiner.setOrientation(LinearLayout.HORIZONTAL);
            addView(mBottomGuideLiner, -1,
                    context.getResources().getDimensionPixelOffset(R.dimen.height_guide_bottom));

            /**
             * 只有多于一个底部选项时才显示底部导航栏
             */
            if (mCommonBottomGuide != null && mCommonBottomGuide.size() > 1) {
                // The pages above already received getBottomDict's own fallback to index 0 for an
                // out-of-range position. This reset keeps the highlighted tab in line with what
                // they got.
                if (mBottomGuidePosition >= mCommonBottomGuide.size() || mBottomGuidePosition < 0) {
                    mBottomGuidePosition = 0;
                }

                for (int index = 0; index < mCommonBottomGuide.size(); index++) {
                    Dict dict = mCommonBottomGuide.get(index);
                    BottomGuideView bottomView = new BottomGuideView(context, dict.getDictName(), mBottomGuideLiner);
                    bottomView.setTag(index);
                    bottomView.setOnClickListener(mOnBottomGuideClickListener);
                    if (index == mBottomGuidePosition) {
                        bottomView.setSelected(true);
                    }
                }
            } else {
                // With zero or one shared entry the row stays attached but hidden, and
                // mBottomGuidePosition keeps the maker's value unchecked.
                mBottomGuideLiner.setVisibility(GONE);
            }
        }
    }

    /**
     * 获取给定顶部dict对应的底部dict，位置越界时取第一个，清单为空返回null
     * @param dict 顶部的dict
     * @param position 底部的位置
     */
    private Dict getBottomDict(Dict dict, int position) {
        // In alone mode the list comes from the top Dict's id. In every other mode it is the
        // shared list, which is null in none mode, so the result is null there. Example: a list of
        // 3 with position 1 gives entry 1, and position 5 or -1 gives entry 0.
        List<Dict> bottomList = null;
        if (mBottomGuideType == BOTTOM_GUIDE_TYPE_ALONE) {
            bottomList = mAloneBottomGuide.get(dict.getDictId());
        } else {
            bottomList = mCommonBottomGuide;
        }

        if (bottomList != null) {
            if (position >= 0 && bottomList.size() > position) {
                return bottomList.get(position);
            } else if (!bottomList.isEmpty()) {
                return bottomList.get(0);
            }
        }
        return null;
    }

    /**
     * 封装一下，如果没有底部的逻辑就直接返回自身
     * @param context
     * @param topDictId
     * @param childView
     * @param pos 底部初始选中的位置
     */
    private View  getGuideWrapView(Context context, int topDictId, View childView, int pos) {
        // Only alone mode wraps pages. In common and none mode the maker's view becomes the pager
        // page directly.
        if (mBottomGuideType != BOTTOM_GUIDE_TYPE_ALONE) {
            return childView;
        }

        List<Dict> bottomList = mAloneBottomGuide.get(topDictId);
        if (bottomList == null || bottomList.isEmpty()) {
            return childView;
        }

        // The footer is added first, so it is child 0 and the content is child 1.
        // onAloneBottomGuideChange relies on these child indexes.
        RelativeLayout rootView = new RelativeLayout(context);
        LinearLayout footerLinear = new LinearLayout(context);
        // The id lets the content be placed ABOVE the footer, and lets getCurrentBottomDict find
        // the footer again.
        footerLinear.setId(R.id.footer_content);
        RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(-1, context.getResources().getDimensionPixelOffset(R.dimen.height_guide_bottom));
        footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rootView.addView(footerLinear, footerParams);

        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, -1);
        contentParams.addRule(RelativeLayout.ABOVE, footerLinear.getId());
        rootView.addView(childView, contentParams);

        if (bottomList != null && !bottomList.isEmpty()) {
            if (pos >= bottomList.size() || pos < 0) {
                pos = 0;
            }

            for (int index = 0; index < bottomList.size(); index++) {
                Dict dict = bottomList.get(index);
                BottomGuideView bottomView = new BottomGuideView(context, dict.getDictName(), footerLinear);
                bottomView.setTag(index);
                bottomView.setOnClickListener(mOnBottomGuideClickListener);
                if (index == pos) {
                    // The footer's tag holds the page's selected bottom index.
                    // onAloneBottomGuideChange and getCurrentBottomDict read it back.
                    footerLinear.setTag(pos);
                    bottomView.setSelected(true);
                }
            }
        }
        return rootView;
    }

    /**
     * Does nothing when the position is unchanged. The listener receives the old and new pages and
     * Dicts while mTopGuidePosition still names the old one, which is why that field is assigned
     * last.
     */
    private synchronized void  onTopGuideChange(int position) {
        if (mTopGuidePosition != position) {
            mTopGuideLiner.getChildAt(mTopGuidePosition).setSelected(false);
            mTopGuideLiner.getChildAt(position).setSelected(true);

            if (mViewChangeListener != null) {
                mViewChangeListener.onTopGuideChanged(mPagerAdapter.getView(mTopGuidePosition), mPagerAdapter.getView(position),
                        mTopGuide.get(mTopGuidePosition), mTopGuide.get(position));
            }

            /**
             * 注意，看一下是否是第一次显示
             */
            if (!hasAppered(position)) {
                // Fires only the first time a page becomes current. After that the bit stays set
                // until setUnAppered or resetApperedFlag clears it.
                mIGuideViewMaker.onViewFirstApper(mPagerAdapter.getView(position), position);
                setAppered(position);
            }
            mTopGuidePosition = position;
        }
    }

    /**
     * 切换
     */
    private synchronized void onCommonBottomGuideChange(int pos) {
        // A repeated click on the selected shared tab is ignored. The overridable pre-event hook
        // runs before the highlight moves.
        if (mBottomGuidePosition != pos) {
            onBottomGuideChangePreEvent();
            mBottomGuideLiner.getChildAt(mBottomGuidePosition).setSelected(false);
            mBottomGuideLiner.getChildAt(pos).setSelected(true);

            Dict listener = null;
            // The listener is notified only when pos indexes the shared list. With n pages,
            // onBottomGuideChanged is called n times, once per page view, each time with the same
            // old and new Dict.
            if (mCommonBottomGuide.size() > pos) {
                listener = mCommonBottomGuide.get(pos);
            }

            if (listener != null) {
                if (!mPagerAdapter.getViews().isEmpty()) {
                    for (int index = 0; index < mPagerAdapter.getCount(); index++) {
                        View currView = mPagerAdapter.getView(index);
                        if (mViewChangeListener != null) {
                            mViewChangeListener.onBottomGuideChanged(currView, mCommonBottomGuide.get(mBottomGuidePosition),
                                    mCommonBottomGuide.get(pos));
                        }
                    }
                }
            }
            // Assigned after notifying, so the old Dict can still be read from the previous
            // position inside the loop.
            mBottomGuidePosition = pos;
        }
    }

    /**
     * 底部的改变时有个前置操作
     */
    protected void onBottomGuideChangePreEvent() {
    }

    /**
     * 当底部改变时的回调
     * @param pos
     */
    private synchronized void onAloneBottomGuideChange(int pos) {
        /**
         * 获取当前显示的是哪一个
         */
        RelativeLayout currentTopView = (RelativeLayout) mPagerAdapter.getView(mTopGuidePosition);
        // Child 0 is the footer row, because getGuideWrapView added it before the content.
        LinearLayout bottomLinear = (LinearLayout) currentTopView.getChildAt(0);
        // This is the footer's own selected index, stored as its tag when the page was wrapped or
        // on the last change.
        int hisPos = (int) bottomLinear.getTag();
        if (hisPos != pos) {
            bottomLinear.getChildAt(hisPos).setSelected(false);
            bottomLinear.getChildAt(pos).setSelected(true);
            if (mViewChangeListener != null) {
                View view = currentTopView.getChildAt(1);
                // The list is looked up with the same top Dict id used when this footer was built,
                // so hisPos and pos index the same entries shown in it.
                List<Dict> list = mAloneBottomGuide.get(getCurrentTopDict().getDictId());
                mViewChangeListener.onBottomGuideChanged(view, list.get(hisPos), list.get(pos));
            }
            mBottomGuidePosition = pos;
            // Updating the tag keeps this page's footer selection apart from the other pages,
            // which keep their own tags.
            bottomLinear.setTag(pos);
        }
    }

    /**
     * 是否出现过
     */
    private boolean hasAppered(int pos) {
        // Each top position owns one bit. For example, position 3 tests the mask 8.
        int flag = 1 << pos;
        return ((flag&mFirstApperFlag) != 0);
    }

    /**
     * 设置成已经出现过了
     */
    private void setAppered(int pos) {
        int flag = 1 << pos;
        mFirstApperFlag |= flag;
    }

    /**
     * 设置成还未出现过
     */
    protected void setUnAppered(int pos) {
        int flag = 1 << pos;
        // Clearing the bit makes the next switch to this page, or refreshGuide, fire
        // onViewFirstApper again.
        mFirstApperFlag &= ~flag;
    }

    /**
     * 将首次出现的flag全部消除
     */
    public void resetApperedFlag() {
        // After a reset, every page, including the current one, gets onViewFirstApper again on its
        // next appearance or refreshGuide call.
        mFirstApperFlag = 0;
    }

    /**
     * 若当前页面还未出现过，触发首次出现的回调
     */
    public synchronized void refreshGuide() {
        // This lets a caller that cleared the flags re-trigger the callback for the current page
        // without switching pages.
        if (!hasAppered(mTopGuidePosition)) {
            mIGuideViewMaker.onViewFirstApper(mPagerAdapter.getView(mTopGuidePosition), mTopGuidePosition);
            setAppered(mTopGuidePosition);
        }
    }

    public void  setViewChangeListener(onViewChangeListener li) {
        mViewChangeListener = li;
    }

    /**
     * 获取给定view再当前pager中的位置
     * @param v
     */
    public int positionOfView(View v) {
        // The position is resolved by the pager adapter's own lookup.
        return mPagerAdapter.positionOf(v);
    }


    /**
     * 获取给定Dict在当前Pager中的位置
     *
     * @param dictId
     * @return 没有找到时返回-1
     */
    public int positionOfDict(int dictId) {
        // Linear scan of the top tabs that returns the first index whose Dict id matches.
        for (int i = 0; i < mTopGuide.size(); i++) {
            Dict dict = mTopGuide.get(i);
            if (dict.getDictId() == dictId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取当前显示的顶部的dict实体
     */
    public Dict getCurrentTopDict() {
        // Reads the tracked position; a null top guide gives null.
        return mTopGuide != null ? mTopGuide.get(mTopGuidePosition) : null;
    }

    /**
     * 获取当前顶部的位置
     */
    public int getCurrentTopPosition(){
        return mTopGuidePosition;
    }

    /**
     * 获取当前的view
     */
    public View getCurrentView() {
        // Returns the pager page, which in alone mode is the RelativeLayout wrapper rather than
        // the maker's view.
        return mPagerAdapter.getView(mTopGuidePosition);
    }

    /**
     * 返回当前底部显示的dict
     */
    public Dict getCurrentBottomDict() {
        // Common and none mode use the stored position. Alone mode reads the current page's footer
        // tag instead, and a page without a footer falls back to 0.
        int pos = mBottomGuidePosition;
        if (mBottomGuideType == BOTTOM_GUIDE_TYPE_ALONE) {
            View footer = getCurrentView().findViewById(R.id.footer_content);
            pos = (footer != null && footer.getTag() != null) ? (int) footer.getTag() : 0;
        }
        // getBottomDict turns the position into a Dict. An out-of-range position gives the first
        // entry, and an empty or missing list gives null.
        return getBottomDict(mTopGuide.get(mTopGuidePosition), pos);
    }

    /**
     * 底部的导航栏
     */
    private class BottomGuideView extends TextView {

        public BottomGuideView(Context context, String text, LinearLayout root) {
            super(context);

            // Shared by both the common bottom row and the per-page footers.
            setBackgroundResource(R.drawable.selector_guide_multi_tab);
            setGravity(Gravity.CENTER);
            setTextColor(0xff000000);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_size_small));
            setText(text);
            // Zero width with weight 1 splits the row evenly among all tabs.
            root.addView(this, new LinearLayout.LayoutParams(0, -1, 1));
        }

    }

    private class TopGuideView extends TextView {
        public TopGuideView(Context context, String text, LinearLayout root) {
            super(context);

            setBackgroundResource(R.drawable.selector_guide_multi_tab_underline);
            setGravity(Gravity.CENTER);
            // The text colour comes from a selector, so it follows setSelected along with the
            // underline background.
            setTextColor(getResources().getColorStateList(R.color.selector_guide_multi_tab_textcolor));
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_size_small));
            setText(text);
            root.addView(this, new LinearLayout.LayoutParams(0, -1, 1));
        }
    }

    /**
     * 页面切换时
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            LogUtil.logd("onPageSelected " + position);
            // A swipe reaches the tab change through this callback; a tab click reaches it through
            // setCurrentItem.
            onTopGuideChange(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private View.OnClickListener mOnTopGuideClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            // A click on another tab moves the pager, which then calls onPageSelected. A click on
            // the tab already shown goes to onCurrentTopGuideClick instead.
            if (pos != mViewPager.getCurrentItem()) {
                mViewPager.setCurrentItem(pos);
            } else if (mViewChangeListener != null) {
                mViewChangeListener.onCurrentTopGuideClick(pos);
            }
        }
    };

    private View.OnClickListener mOnBottomGuideClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the tab's index within its own row, either the shared row or the current
            // page's footer.
            int pos = (int) v.getTag();
            switch (mBottomGuideType) {
                case BOTTOM_GUIDE_TYPE_COMMON:
                    onCommonBottomGuideChange(pos);
                    break;

                case BOTTOM_GUIDE_TYPE_ALONE:
                    // Per-page footers are handled against the currently shown top page.
                    onAloneBottomGuideChange(pos);
                    break;
                    /**
                     * 下面就不予处理了
                     */
                case BOTTOM_GUIDE_TYPE_NONE:
                default:
                    break;
            }
        }
    };

}
