/*
 * Builds a vertical guide screen: a PopAllTabLayout tab strip on top, a ViewPager filling the
 * middle and, once setBottomState runs, a row of equally wide text tabs below. Page changes reach
 * onTopGuideChange through the pager listener. That method reports the previous and new positions
 * and fires onViewFirstApper the first time a position is shown, tracking this per position in
 * mFirstApperFlag. The initial page is reported from onLayout through notifyFirstDisplay, after
 * setAdapter sets mTopGuidePosition to 0. Bottom-tab clicks go through each view's index tag to
 * onCommonBottomGuideChange, which moves the selected state and reports the old and new Dict.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ResourceUtil;

import java.util.BitSet;
import java.util.List;

/**
 * 可滑动指导View
 */
public class GuideViewPager extends LinearLayout {

    /**
     * True until notifyFirstDisplay has reported once; setAdapter and resetApperedFlag(true) raise
     * it again so the next report covers the current top position.
     */
    private boolean firstDisplay = true;

    /**
     * Callbacks go to the single listener given to setOnViewChangeListener; onViewFirstApper comes
     * at most once per position until the flags are cleared.
     */
    public interface onViewChangeListener{
        /**
         * 指导位置改变
         * @param preTopPosition 此前位置
         * @param curTopPosition 现在位置
         */
        void onTopGuideChanged(int preTopPosition, int curTopPosition);

        /**
         * 指导位置改变
         * @param topPosition top位置
         * @param preBottomDict 此前位置
         * @param curBottomDict 现在位置
         */
        void onBottomGuideChanged(int topPosition, Dict preBottomDict, Dict curBottomDict);

        /**
         * 首次呈现指引View
         */
        void onViewFirstApper(int position);
    }

    /**
     * 位置变化监听
     */
    protected onViewChangeListener mViewChangeListener;

    /**
     * 顶部选项
     */
    protected PopAllTabLayout mTopGuideLayout;
    /**
     * 底层指导条目
     */
    protected List<Dict> mCommonBottomGuide;

    /**
     * 内容滚动容器
     */
    protected ViewPager mViewPager;
    /**
     * 底部条目布局
     */
    protected LinearLayout mBottomGuideLiner;

    /**
     * 顶部类型
     */
    protected int mTopGuidePosition = -1;
    /**
     * 底部类型
     */
    protected int mBottomGuidePosition = -1;

    /**
     * 首次显示过的位置集合
     */
    private final BitSet mFirstApperFlag = new BitSet();

    //=========================================================================================================
    /**
     * 公共类型监听
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {}

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            // Positions chosen through setPosition are already stored in mTopGuidePosition, so for
            // them onTopGuideChange returns early and no callback fires.
            LogUtil.logd("onPageSelected " + position);
            onTopGuideChange(position);
        }
    };

    /**
     * 公共条目监听
     */
    private OnClickListener mOnBottomGuideClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the list index that setBottomState gave this view.
            int position = (int) v.getTag();
            onCommonBottomGuideChange(position);
        }
    };
    //=========================================================================================================

    public GuideViewPager(Context context) {
        super(context);
        initViews();
    }

    public GuideViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GuideViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        Context context = getContext();

        setOrientation(VERTICAL);

        mTopGuideLayout = new PopAllTabLayout(context);
        addView(mTopGuideLayout, LayoutParams.MATCH_PARENT, ResourceUtil.getDimen(R.dimen.height_guide_top));

        ImageView imageView = new ImageView(context);
        imageView.setPadding(DisplayUtil.dp2px(5), 0, DisplayUtil.dp2px(5), 0);
        imageView.setImageResource(R.mipmap.icon_arrow_down1);
        imageView.setBackgroundColor(context.getResources().getColor(R.color.white));
        // The arrow image, padded 5dp on each side over a white background, is handed to the tab
        // strip as its pop button.
        mTopGuideLayout.setPopButton(imageView);

        mViewPager = new ViewPager(context);
        // Height 0 with weight 1 lets the pager take whatever height the tab strip and any bottom
        // row leave.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
    }

    public void setOnViewChangeListener(onViewChangeListener listener){
        mViewChangeListener = listener;
    }

    public void setAdapter(TitlePagerAdapter adapter){
        // The tab strip is bound only after the pager holds the adapter.
        mViewPager.setAdapter(adapter);
        mTopGuideLayout.setupWithViewPager(mViewPager);
        mTopGuideLayout.postInvalidate();

        if(adapter.getCount() == 1){
            mTopGuideLayout.setVisibility(View.GONE);
        }
        // Resetting to page 0 and raising firstDisplay lets the next layout pass report page 0
        // through onViewFirstApper, unless its flag is already set.
        mTopGuidePosition = 0;
        firstDisplay = true;
    }

    /**
     * 设置现在选中
     * @param position 位置
     */
    public void setPosition(int position) {
        setPosition(position, false);
    }

    /**
     * 设置现在选中
     * @param position 位置
     * @param smoothScroll 是否平滑滚动
     */
    public void setPosition(int position, boolean smoothScroll){
        // The position is stored before the pager moves, so the onPageSelected that follows is
        // ignored: from 0, setPosition(2) makes mTopGuidePosition 2 first and the listener gets no
        // onTopGuideChanged(0, 2).
        if(position == mTopGuidePosition) return;
        mTopGuidePosition = position;
        mViewPager.setCurrentItem(position, smoothScroll);
    }

    /**
     * 该首次呈现的位置，是否已呈现
     * @param position 位置
     * @return true：已在此前呈现过；false：现在首次呈现
     */
    private boolean hasAppered(int position){
        // This position's bit in mFirstApperFlag holds its first-appearance state.
        return mFirstApperFlag.get(position);
    }

    /**
     * 设置首次呈现标记
     * @param position 位置
     */
    private void setAppered(int position){
        mFirstApperFlag.set(position);
    }

    /**
     * 移除首次呈现标记
     * @param position 位置
     */
    protected void setUnAppered(int position){
        mFirstApperFlag.clear(position);
    }

    /**
     * 重置首次呈现标记
     */
    public void resetApperedFlag(){
        // Clears every flag without notifying; each position fires onViewFirstApper again the next
        // time it is selected.
        this.mFirstApperFlag.clear();
    }

    /**
     * 重置首次呈现标记
     * @param notify 是否刻意进行消息通知
     */
    public void resetApperedFlag(boolean notify){
        this.mFirstApperFlag.clear();
        // With notify, the current top position is reported at once instead of waiting for a
        // layout pass, provided it is not negative.
        if(notify) {
            this.firstDisplay = true;
            notifyFirstDisplay();
        }
    }

    /**
     * 顶部类型改变
     * @param position 位置
     */
    private synchronized void onTopGuideChange(int position){
        if(mTopGuidePosition == position) return;

        // Flags are only set when a listener exists, so a listener attached later still gets
        // onViewFirstApper for positions visited before it.
        if(mViewChangeListener != null){
            mViewChangeListener.onTopGuideChanged(mTopGuidePosition, position);

            if(!hasAppered(position)){
                mViewChangeListener.onViewFirstApper(position);
                setAppered(position);
            }
        }
        // Updated after the callbacks, so getCurrentTopGuide still returns the previous position
        // while they run.
        mTopGuidePosition = position;
    }

    private void notifyFirstDisplay(){
        // The body runs once per raised firstDisplay; before setAdapter mTopGuidePosition is -1
        // and nothing is reported, though the flag is still used up.
        if(firstDisplay){
            firstDisplay = false;
            int topGuide = mTopGuidePosition;
            if(topGuide >= 0 && !hasAppered(topGuide)){
                if(mViewChangeListener != null){
                    mViewChangeListener.onViewFirstApper(topGuide);
                }
                // Unlike onTopGuideChange, this marks the position even when no listener is set.
                setAppered(topGuide);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LogUtil.logd("onLayout");

        // Called on every layout pass; the firstDisplay flag limits the report to the first pass
        // after it is raised.
        notifyFirstDisplay();
    }

    //=========================================================================================================
    /**
     * 设置底部多段栏
     * @param commonGuideTypes 选栏集合
     */
    public void setBottomState(List<Dict> commonGuideTypes){
        // Fewer than two entries leave the layout and mCommonBottomGuide unchanged.
        if (commonGuideTypes == null || commonGuideTypes.size() <2) return;

        this.mCommonBottomGuide = commonGuideTypes;
        Context context = getContext();
        mBottomGuideLiner = new LinearLayout(getContext());
        mBottomGuideLiner.setOrientation(LinearLayout.HORIZONTAL);
        // Added after the pager, so the row sits at the bottom with its fixed dimension height.
        addView(mBottomGuideLiner, LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.height_guide_bottom));

        // A previous index is kept if it still fits the new list; otherwise 0 is used, e.g. index
        // 3 with a list of two entries becomes 0.
        if(mBottomGuidePosition >= mCommonBottomGuide.size() || mBottomGuidePosition < 0){
            mBottomGuidePosition = 0;
        }

        for(int i = 0; i < mCommonBottomGuide.size(); ++i){
            Dict dict = mCommonBottomGuide.get(i);
            // The view adds itself to mBottomGuideLiner, so child index i matches list index i.
            BottomGuideView bottomGuideView = new BottomGuideView(context, dict.getDictName(), mBottomGuideLiner);
            bottomGuideView.setTag(i);

            bottomGuideView.setOnClickListener(mOnBottomGuideClickListener);
            if(i == mBottomGuidePosition){
                bottomGuideView.setSelected(true);
            }
        }
    }
    //=========================================================================================================

    /**
     * 获得现在上部选定模块状态
     * @return 现在状态
     */
    public int getCurrentTopGuide() {
        return mTopGuidePosition;
    }

    /**
     * 底部类型改变
     * @param position 位置
     */
    private synchronized void onCommonBottomGuideChange(int position){
        if(mBottomGuidePosition == position) return;

        // The hook runs before any state changes, so subclasses still see the old
        // mBottomGuidePosition.
        onBottomGuideChangePreEvent();

        // Child indexes equal list indexes because setBottomState adds one child per entry, in
        // order.
        mBottomGuideLiner.getChildAt(mBottomGuidePosition).setSelected(false);
        mBottomGuideLiner.getChildAt(position).setSelected(true);

        Dict dict = null;
        if(mCommonBottomGuide.size() > position) {
            dict = mCommonBottomGuide.get(position);
        }

        // The listener gets the Dict at the old index and the one at the new index.
        if(dict != null && mViewChangeListener != null){
            mViewChangeListener.onBottomGuideChanged(mTopGuidePosition, mCommonBottomGuide.get(mBottomGuidePosition), mCommonBottomGuide.get(position));
        }

        mBottomGuidePosition = position;
    }

    /**
     * 底部类型改变，进行预事件
     */
    protected void onBottomGuideChangePreEvent(){}

    /**
     * 导航选项View
     */
    private class BottomGuideView extends AppCompatTextView{
        public BottomGuideView(Context context, String title, LinearLayout parent) {
            super(context);

            setBackgroundResource(R.drawable.selector_guide_multi_tab);
            setGravity(Gravity.CENTER);
            setTextColor(Color.BLACK);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_size_small));
            setText(title);
            // Width 0 with weight 1 gives each tab an equal share of the row, e.g. three tabs take
            // a third each.
            parent.addView(this, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }
}
