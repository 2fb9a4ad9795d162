/*
 * A horizontal strip that pairs a scrolling TabLayout with an optional pop button, which appears
 * only when the tab titles are too wide to fit. The TabLayout is added first and takes all width
 * the button leaves. onMeasure compares the full tab content width with the visible width to
 * decide whether to show the button or switch the tabs to fixed mode. The first click on the
 * button builds a PopupWindow grid of the tab titles, which highlights the selected tab and moves
 * the ViewPager when a cell is tapped. Titles and column count are read only when the popup is
 * built, so call setupWithViewPager and setColums before that first click.
 */
package com.ixnomex.commom;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ViewProUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * des:Tablayout与popwindow结合
 */
public class PopAllTabLayout extends LinearLayout {

    /**
     * Stays null until setPopButton is called, and while it is null onMeasure never shows a
     * button.
     */
    private View mPopButton;
    private PopupWindow mPopWin;
    /**
     * Multiplier on the visible tab width that the content width must exceed before the pop button
     * is shown. It is set together with mPopButton.
     */
    private float showPopWinRatio;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Created together with the popup on the first button click, and re-pointed at the selected
     * tab on every later open.
     */
    private PopGridAdapter mPopGridAdapter;
    /**
     * Read only once, when the popup grid is built.
     */
    private int colums = 4;


    public PopAllTabLayout(Context context) {
        super(context);
        initView(context);
    }

    public PopAllTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PopAllTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    public PopAllTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent so it can be added below with a width of 0 and weight 1, which
        // makes it fill whatever width the pop button does not use.
        mTabLayout = (TabLayout) inflate(context, R.layout.com_tablayout, null);

        addView(mTabLayout, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = mTabLayout.getMeasuredWidth();
        // TabLayout is a HorizontalScrollView, so its single child holds all tabs and is measured
        // at the full content width even when only part of it is visible.
        int contentWidth = mTabLayout.getChildAt(0).getMeasuredWidth();

        LogUtil.logd("tablayout measure width=" + width);
        LogUtil.logd("tablayout measure content width=" + contentWidth);
        //如果设置了弹出按钮，并且内容超出一定的范围
        if (mPopButton != null && showPopWinRatio * width < contentWidth) {
            mPopButton.setVisibility(VISIBLE);
            // Measuring again is needed because the now-visible button takes width, so the
            // weighted TabLayout has to shrink to fit beside it.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        } else {
            //重置mode
            if (contentWidth <= width) {
                // When every tab fits, fixed mode spreads the tabs across the whole width.
                // setupWithViewPager is what puts it back to scrollable.
                mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            }
        }

    }

    /**
     * 不需要展示的时候 不传PopView
     *
     * @param popButton
     */
    public void setPopButton(View popButton) {
        // With the default ratio of 1.3, the content has to be more than 30% wider than the
        // visible tab area before the button shows.
        setPopButton(popButton, 1.3f);

    }

    public void setPopButton(View popButton, float showPopWinRatio) {
        mPopButton = popButton;
        // The button is added after the TabLayout, so it sits at the right end. It starts hidden,
        // and onMeasure decides whether to show it.
        addView(mPopButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPopButton.setVisibility(GONE);
        this.showPopWinRatio = showPopWinRatio;
        mPopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built lazily, so tab titles are captured at the first click rather
                // than when the button is set.
                if (mPopWin == null) {
                    initPopWin();
                }
                mPopWin.showAsDropDown(mTabLayout);
                // The highlight is synced to the current tab each time the popup opens, because
                // the user may have changed tabs since the last time.
                mPopGridAdapter.setSelectPositon(mTabLayout.getSelectedTabPosition());
                mPopGridAdapter.notifyDataSetChanged();
            }
        });

    }


    public void setupWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mTabLayout.setupWithViewPager(viewPager);
        // Scrollable mode is set here so the tabs are laid out at their natural width and
        // onMeasure can see the true content width. onMeasure may then switch back to fixed mode.
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

    }


    public void setColums(int colums) {
        this.colums = colums;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initPopWin() {
        mPopWin = new PopupWindow(getContext());
        // Being focusable and outside-touchable with a background drawable set lets a touch
        // outside the popup dismiss it. ColorDrawable(0) keeps that background transparent.
        mPopWin.setFocusable(true);
        mPopWin.setOutsideTouchable(true);
        mPopWin.setBackgroundDrawable(new ColorDrawable(0));
        mPopWin.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWin.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        List<String> datas = new ArrayList<>();
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            CharSequence title = mTabLayout.getTabAt(i).getText();
            // A tab with no text gets an empty grid cell, so grid positions stay aligned with tab
            // positions.
            String text = title != null ? title.toString() : "";
            datas.add(text);
        }

        //阴影
        int space = DisplayUtil.dp2px(8);
        GridView gridView;
        gridView = new GridView(getContext());
        mPopGridAdapter = new PopGridAdapter(datas);
        gridView.setAdapter(mPopGridAdapter);
        gridView.setNumColumns(colums);
        //通过反射判断是否支持setElevation
        Method[] methods = gridView.getClass().getMethods();
        // Each method named setElevation found on the GridView's runtime class applies the 8dp
        // shadow to both the grid and the popup. When no such method is found, no elevation is
        // set.
        for (Method method : methods) {
            if (method.getName().equals("setElevation")) {
                gridView.setElevation(space);
                mPopWin.setElevation(space);
            }
        }
        gridView.setBackgroundColor(Color.WHITE);
        mPopWin.setContentView(gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position can be used as the page index because the titles were
                // collected in tab order. Without a ViewPager a tap does nothing and the popup
                // stays open.
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(position);
                    mPopWin.dismiss();
                }
            }
        });
    }

    /**
     * Grid adapter of tab titles that takes its colours from the TabLayout's text colour list, so
     * the selected cell looks like the selected tab.
     */
    private class PopGridAdapter extends BaseAdapter {

        private int mDefaultColor;
        private int mSelectColor;

        private int mSelectPosition;
        private List<String> mTitles;

        public PopGridAdapter(List<String> titles) {
            mTitles = titles;
            // A value of -1 means no cell is highlighted until setSelectPositon is called.
            mSelectPosition = -1;
            ColorStateList colorStateList = mTabLayout.getTabTextColors();
            // Red is used only when no entry in the tab colour list matches the selected state.
            mSelectColor = colorStateList.getColorForState(new int[]{android.R.attr.state_selected}, Color.RED);
            mDefaultColor = colorStateList.getDefaultColor();
        }


        public void setSelectPositon(int position) {
            mSelectPosition = position;
        }

        @Override
        public int getCount() {
            return mTitles != null ? mTitles.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            if (convertView == null) {
                textView = new TextView(parent.getContext());
                //跟随tablayout
                textView.setGravity(Gravity.CENTER);
                textView.setMaxLines(1);
                // Cells are 6/5 of the tab bar height, using integer division: for example 48px
                // gives 288/5, which is 57px.
                textView.setHeight(mTabLayout.getMeasuredHeight() * 6 / 5);
                ViewProUtil.setTextSize(textView, R.dimen.text_size_middle);
                convertView = textView;
            } else {
                textView = (TextView) convertView;
            }
            textView.setText(mTitles.get(position));

            // The colour is set on every bind because recycled views may carry the highlight of
            // another position.
            textView.setTextColor(mSelectPosition == position ? mSelectColor : mDefaultColor);
            return convertView;
        }
    }
}
