/*
 * Shows a swipeable preview of the image URLs passed in the extras, starting at the given index,
 * with an "n/total" title that follows the current page. The screen closes at once when the list
 * is missing or empty. A single tap on an image fades the header bar out or back in over 300 ms.
 * On destroy the adapter and each page view in the pager are recycled and removed.
 */
package com.ixnomex.baseifire.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ImgPagerAdapter;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.MatrixImageView;
import com.ixnomex.utils.LogUtil;

import java.util.ArrayList;

public class PrevImgAty extends Activity {

    public static final String KEY_PREVIEW_URLS = "KEY_PREVIEW_URLS";
    public static final String KEY_PREVIEW_POSITION = "KEY_PREVIEW_POSITION";

    private ViewPager mViewPager;
    private ImgPagerAdapter mPagerAdapter;
    private TextView mTitle;
    private View mHeaderBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_image_preview);
        mTitle = (TextView)findViewById(R.id.toolbar_title);
        mHeaderBar = findViewById(R.id.tool_bar_layout);
        findViewById(R.id.toolbar_left_btn).setOnClickListener(v -> finish());
        ArrayList<String> urls = getIntent().getStringArrayListExtra(KEY_PREVIEW_URLS);
        // Returns before the pager is built, so recycleImages must cope with a null adapter and
        // pager.
        if (urls == null || urls.isEmpty()) {
            finish();
            return;
        }
        int position = getIntent().getIntExtra(KEY_PREVIEW_POSITION, 0);

        // Pages are created as MatrixImageView; the lambda is the single-tap callback that toggles
        // the header bar.
        mPagerAdapter = new ImgPagerAdapter(this, MatrixImageView.class, () -> {
            LogUtil.logd("ImgPrevAct onSingleTap");
            // The visibility change is immediate; the alpha animation only makes it look like a
            // fade.
            if (mHeaderBar.getVisibility() == View.VISIBLE) {
                AlphaAnimation al = new AlphaAnimation(1f, 0f);
                al.setDuration(300);
                mHeaderBar.startAnimation(al);
                mHeaderBar.setVisibility(View.GONE);
            } else {
                AlphaAnimation al = new AlphaAnimation(0f, 1f);
                al.setDuration(300);
                mHeaderBar.startAnimation(al);
                mHeaderBar.setVisibility(View.VISIBLE);
            }
        });
        mPagerAdapter.setUrlList(urls);
        // Works before the pager exists, as it needs only the adapter's count; position 2 with
        // five URLs shows "3/5".
        changeTitle(position);
        mViewPager = new ViewPager(this);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            public void onPageSelected(int position) {
                changeTitle(position);
            }
        });
        mViewPager.setAdapter(mPagerAdapter);
        // Opens at the requested page; onPageSelected then keeps the title in step as the user
        // swipes.
        mViewPager.setCurrentItem(position);
        ((ViewGroup) findViewById(R.id.content)).addView(mViewPager,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @SuppressLint("DefaultLocale") private void changeTitle(int curPos) {
        // Page index is zero-based, so one is added for display.
        mTitle.setText(String.format("%d/%d", curPos + 1, mPagerAdapter.getCount()));
    }

    private void recycleImages() {
        // 没有图片时未创建分页视图
        if (mPagerAdapter == null || mViewPager == null) {
            return;
        }
        mPagerAdapter.recycle();
        // Each child page is treated as a LazyImageView and recycled before all views are removed.
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            ((LazyImageView)mViewPager.getChildAt(i)).recycle();
        }
        mViewPager.removeAllViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recycleImages();
    }
}
