/*
 * Pager adapter that shows one LazyImageView per image path. Pages are built by reflection from
 * the given view class and sized to the screen. When the pager destroys a page, the view is
 * detached and parked in a small path-keyed cache, and instantiateItem takes it back out before
 * building a new one. recycle() is called on views evicted from the cache or dropped by the
 * adapter's own recycle().
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.MatrixImageView;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ImgPagerAdapter extends PagerAdapter{

    protected ArrayList<String> mPicUrls;
    private final Class<? extends LazyImageView> mClazz;
    private final Context mContext;
    /**
     * LinkedHashMap keeps insertion order, so the first key is the oldest parked view; views
     * attached to the pager are never in it.
     */
    private final HashMap<String, LazyImageView> mCache;
    private static final int MAX_CACHE_CNT = 5;
    private ImageOption mImageOption;

    private int mLastInstantPos;
    private int mPredictPos;

    private MatrixImageView.OnSingleTapListener mOnSingleTapListener;

    public ImgPagerAdapter(Context context, Class<? extends LazyImageView> clazz){
        mContext = context;
        mClazz = clazz;
        mCache = new LinkedHashMap<>(MAX_CACHE_CNT);
    }

    public ImgPagerAdapter(Context context, Class<? extends LazyImageView> clazz, MatrixImageView.OnSingleTapListener l){
        mContext = context;
        mClazz = clazz;
        mOnSingleTapListener = l;
        mCache = new LinkedHashMap<>(MAX_CACHE_CNT);
    }

    public ImgPagerAdapter(Context context, ImageOption imageOption, Class<? extends LazyImageView> clazz){
        mContext = context;
        mClazz = clazz;
        mImageOption = imageOption;
        mCache = new LinkedHashMap<>(MAX_CACHE_CNT);
    }

    public void setUrlList(ArrayList<String> urlList) {
        mPicUrls = urlList;
    }

    /**
     * Requires a public constructor taking a single Context; any failure is printed and null is
     * returned, so that page shows nothing.
     */
    private LazyImageView instanceImageView(String path){
        LogUtil.logi("ImgPagerAdapter instanceImageView " + path);
        LazyImageView imageView = null;
        try {
            Constructor<? extends LazyImageView> constructor =  mClazz.getConstructor(Context.class);
            imageView = constructor.newInstance(mContext);
            DisplayMetrics metrics = DisplayUtil.getDisplayMetrics();
            // Sized to full screen width and height in pixels as reported by DisplayUtil.
            imageView.setSize(metrics.widthPixels, metrics.heightPixels);
            imageView.setPath(path);
            if(mImageOption != null){
                imageView.setScaleType(mImageOption.type);
                imageView.setBackgroundResource(mImageOption.backgroundId);
            }
            // The tap listener reaches only MatrixImageView instances; views of other classes
            // never get it.
            if(mOnSingleTapListener != null && imageView instanceof  MatrixImageView){
                ((MatrixImageView)imageView).setOnSingleTapListener(mOnSingleTapListener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageView;
    }

    @Override
    public int getCount() {
        int count = 0;
        if(mPicUrls != null){
            count = mPicUrls.size();
        }
        return count;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if(object instanceof LazyImageView){
            LogUtil.logi("ImgPagerAdapter destroyItem  " + position);
            LazyImageView imageView = (LazyImageView) object;
            container.removeView(imageView);
            cache(imageView);
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LogUtil.logi("ImgPagerAdapter instantiateItem  " + position);
        String path = mPicUrls.get(position);
        // Uses remove rather than get, so a view sits either in the container or in the cache,
        // never both.
        LazyImageView imageView = mCache.remove(path);
        if(imageView == null){
            LogUtil.logd("ImgPagerAdapter Not cache info  " + mPicUrls.get(position));
            imageView = instanceImageView(path);
        }else {
            LogUtil.logi("ImgPagerAdapter get cache info  " + mPicUrls.get(position));
        }
        // A null view from a failed reflective build is still returned as the page key, with
        // nothing added to the container.
        if(null != imageView){
            container.addView(imageView);
        }
        return imageView;
    }

    // keeps at most MAX_CACHE_CNT views, evicting the oldest entry first
    private void cache(LazyImageView imageView){
        if(imageView != null){
            // Example: with paths A to E parked, destroying F evicts A, the first inserted,
            // recycles it and then parks F, so the cache stays at 5.
            if(mCache.size() >= MAX_CACHE_CNT){
                String removePath = mCache.keySet().iterator().next();
                LazyImageView lazyImageView = mCache.remove(removePath);
                lazyImageView.recycle();
                LogUtil.logd("ImgPagerAdapter cache limit, remove " + removePath);
            }
            mCache.put(imageView.getPath(), imageView);
        }
    }

    /**
     * Recycles and forgets only parked views; pages still attached to the container are left
     * alone.
     */
    public void recycle(){
        Collection<LazyImageView> imageViews = mCache.values();
        for(LazyImageView imageView : imageViews){
            imageView.recycle();
        }
        mCache.clear();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is the view itself, so an identity comparison is enough.
        return view == object;
    }
    /**
     * Optional scale type and background resource, applied to every new view when passed to the
     * third constructor.
     */
    public static class ImageOption{
        public ImageView.ScaleType type;
        public int backgroundId;

        public ImageOption(ImageView.ScaleType type, int backgroundId) {
            this.type = type;
            this.backgroundId = backgroundId;
        }
    }
}
