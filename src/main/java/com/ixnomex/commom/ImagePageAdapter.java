/*
 * Supplies ViewPager pages that are always LazyImageView instances, each wrapped in an ImageHolder
 * that shows a default picture on init and starts loading the Photo URL on setData. recycle walks
 * the inherited facingView and recycleView collections and frees the bitmap of each view.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.model.Photo;

import java.util.List;

/**
 * @DESC 图片分页管理器
 */
public class ImagePageAdapter extends BasePagerAdapter {
    public ImagePageAdapter(Context context) {
        super(context);
    }

    /**
     * 释放内存
     */
    public void recycle() {
        // The casts hold because getView only creates LazyImageView pages.
        int n = facingView.size();
        for (int i = 0; i < n; i++) {
            LazyImageView lazyImageView = (LazyImageView) facingView.valueAt(i);
            lazyImageView.recycle();
        }

        n = recycleView.size();
        for (int i = 0; i < n; i++) {
            // Each entry is a list of spare views, all freed in turn.
            List<View> listViews = recycleView.valueAt(i);
            int count = listViews.size();
            for (int j = 0; j < count; j++) {
                LazyImageView lazyImageView = (LazyImageView) listViews.get(j);
                lazyImageView.recycle();
            }
        }
    }

    @Override
    protected View getView(Context context, int viewType, int position) {
        return new LazyImageView(context);
    }

    @Override
    protected BasePagerViewHolder onCreateViewHolder(View view, int viewType, int position) {
        return new ImageHolder(view);
    }

    private class ImageHolder extends BasePagerViewHolder<Photo> {
        private LazyImageView lazyImageView;

        public ImageHolder(View view) {
            super(view);
            lazyImageView = (LazyImageView) view;
        }

        @Override
        public void init() {
            lazyImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            lazyImageView.setImageResource(R.mipmap.img_def);
        }

        @Override
        public void setData(int position, Photo data) {
            // setPath queues the load at once; the Photo itself is kept as the view's tag.
            lazyImageView.setPath(data.getUrl());
            lazyImageView.setTag(data);
        }

        @Override
        public void recyle() {

        }
    }
}
