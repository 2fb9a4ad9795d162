/*
 * Loads a picture from a path. setPath or reload queue loadImage on MultiTaskTool, which gets a
 * file from FileManager, decodes its bounds, picks a power-of-two sample size that fits the
 * measured or preset size, decodes the bitmap and posts it back to the view. mPath acts as the
 * current request: loadImage and each posted runnable drop their work when the path has changed.
 * isMeasure and isRecycle are shared with the loading task, which may poll until measuring ends;
 * recycle stops further loading and frees the held bitmap.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.ixnomex.baseifire.R;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ResourceUtil;

import java.io.File;

/**
 * @DESC
 * 延时加载图片
 */
public class LazyImageView extends AppCompatImageView {
    /**
     * Sampling keeps halving while the source is more than 1.2 times the target side.
     */
    private static final float SCALE_RATE = 1.2F;
    public interface OnLoadImageListener{
        void onLoadFinish(LazyImageView imageView, boolean result);
    }

    /**
     * 加载地址
     */
    private String mPath;

    /**
     * 测量宽度
     */
    private int mMeasureWidth;
    /**
     * 测量高度
     */
    private int mMeasureHeight;

    /**
     * 指定宽度
     */
    private int mPresetWidth;
    /**
     * 指定高度
     */
    private int mPresetHeight;

    /**
     * 测量完成
     */
    private volatile boolean isMeasure = false;
    /**
     * 加载已停止
     */
    private volatile boolean isRecycle = false;

    /**
     * 图片位图
     */
    private Bitmap mBitmap = null;
    /**
     * 本地地址
     */
    private String mLocalPath;

    /**
     * 默认资源文件id
     */
    private int mDefaultResId = R.mipmap.img_load_fail;
    /**
     * 上次ScaleType
     */
    private ScaleType mLastScaleType = null;

    /**
     * 加载结果监听
     */
    private OnLoadImageListener mOnLoadImageListener;

    public LazyImageView(Context context) {
        super(context);
    }

    public LazyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LazyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes are stored whatever the spec mode, and isMeasure releases a load waiting for them.
        mMeasureWidth = MeasureSpec.getSize(widthMeasureSpec);
        mMeasureHeight = MeasureSpec.getSize(heightMeasureSpec);
        isMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置预设宽度
     * @param width 宽度
     * @param height 高度
     */
    public void setSize(int width, int height){
        mPresetWidth = width;
        mPresetHeight = height;
    }

    /**
     * 设置默认资源id
     * @param resId 默认资源id
     */
    public void setDefaultImageResId(int resId){
        mDefaultResId = resId;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // mBitmap tracks the bitmap shown; replacing it with a different bitmap recycles the old
        // one only after the new one is set, so callers must not reuse a bitmap once it is
        // replaced.
        if(mBitmap == null){
            mBitmap = bm;
            super.setImageBitmap(bm);
        }else {
            if(mBitmap.equals(bm)){
                super.setImageBitmap(bm);
            }else {
                Bitmap recycleBitmap = mBitmap;
                mBitmap = bm;
                super.setImageBitmap(bm);
                recycleBitmap.recycle();
                LogUtil.logd(hashCode() + " --- recycle old:" + recycleBitmap + ",cur bitmap:" + mBitmap);
            }
        }
    }

    /**
     * 设置加载监听
     * @param listener 加载监听
     */
    public void setOnLoadImageListener(OnLoadImageListener listener){
        mOnLoadImageListener = listener;
    }

    /**
     * 加载结果通知
     * @param result 加载结果
     */
    private void notifyLoadResult(boolean result){
        if(mOnLoadImageListener != null){
            mOnLoadImageListener.onLoadFinish(this, result);
        }
    }

    /**
     * 设置路径
     * @param path 加载地址
     */
    public void setPath(String path){
        setPath(path, true);
    }

    /**
     * 设置路径
     * @param path 加载地址
     * @param load true立即加载；false：不立即加载
     */
    public void setPath(final String path, boolean load){
        mPath = path;
        // A null or empty path is stored but queues nothing.
        if(load && !TextUtils.isEmpty(path)) {
            // The task captures this path; if mPath changes before it runs, loadImage stops at its
            // path check.
            MultiTaskTool.getInstance().addTask(() -> loadImage(path));
        }
    }

    /**
     * 获取加载路径
     * @return 加载路径
     */
    public String getPath(){
        return mPath;
    }

    /**
     * 获取本地加载地址
     * @return 本地加载地址
     */
    public String getLocalPath(){
        return mLocalPath;
    }

    /**
     * 重新加载
     * @return true 确实需要进行加载；false：无需进行加载
     */
    public boolean reload(){
        // Loads only while no bitmap is held, recycle has not run and a path is set; after recycle
        // this always returns false.
        if(mBitmap == null && !isRecycle && !TextUtils.isEmpty(mPath)) {
            MultiTaskTool.getInstance().addTask(() -> loadImage(mPath));
            return true;
        }

        return false;
    }

    /**
     * 加载图片
     * @param path 加载地址
     */
    private void loadImage(String path){
        int scale = 1;

        LogUtil.loge(String.format("start load %s", path));

        if(TextUtils.isEmpty(path)) {
            LogUtil.loge("end load by empty path");
            return;
        }

        // A newer setPath makes this request stale.
        if(!path.equals(mPath)){
            LogUtil.loge("end load by path change");
            return;
        }

        File file = FileManager.loadFile(path, true, null);
        // A null file counts as failure; the fallback image appears only when mDefaultResId is
        // positive.
        if(file == null){
            LogUtil.loge("load file failed!~" + path);
            if(mDefaultResId > 0) {
                post(() -> {
                    // Checked again when the posted runnable runs on the UI thread, since recycle
                    // or a new path may come between post and run.
                    synchronized (LazyImageView.this) {
                        if(isRecycle || !path.equals(mPath)) {
                            return;
                        }
                        // The current scale type is saved once so a later successful load can
                        // restore it.
                        if(mLastScaleType == null) {
                            mLastScaleType = getScaleType();
                            setScaleType(ScaleType.CENTER_INSIDE);
                        }
                        setImageResource(mDefaultResId);
                        mLocalPath = null;
                        notifyLoadResult(false);
                    }
                });
            }
            return;
        }

        // 读取图片解码信息
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only bounds are decoded here, filling outWidth and outHeight without pixel memory.
        options.inJustDecodeBounds = true;
        ResourceUtil.decodePhotoFile(file, options);

        LogUtil.logd("bitmap size " + options.outWidth + "x" + options.outHeight);
        LogUtil.logd("mPresetWidth = " + mPresetWidth + ",mPresetHeight = " + mPresetHeight);

        // Preset sizes stand in only when no measure has happened and both are non-zero; otherwise
        // the task sleeps in 100 ms steps until onMeasure or recycle runs, blocking its thread.
        if(!isMeasure && mPresetWidth != 0 && mPresetHeight != 0){
            // 未测量时使用预设尺寸
            mMeasureWidth = mPresetWidth;
            mMeasureHeight = mPresetHeight;
            isMeasure = true;
            LogUtil.logd("get ExpectSize " + mMeasureWidth + "x" + mMeasureHeight);
        }else {
            LogUtil.logd("wait on measure");
            while (!isMeasure && !isRecycle) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // 图片原始大小
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        boolean isSameOrientation = true;

        // With one measured side zero, the other side of the layout params follows the image
        // ratio: width 300 and a 1200x800 image give height 800*300/1200 = 200.
        if((mMeasureWidth == 0 || mMeasureHeight == 0)){
            ViewGroup.LayoutParams lp = getLayoutParams();
            // 某一维度确认，一维随动
            if(lp != null) {
                if (mMeasureWidth != 0) {
                    lp.height = srcHeight * mMeasureWidth / srcWidth;
                } else if (mMeasureHeight != 0) {
                    lp.width = srcWidth * mMeasureHeight / srcHeight;
                }
            }
        }else {
            // 图片实际的显示方向
            if(mMeasureWidth > mMeasureHeight && srcWidth < srcHeight
                    || mMeasureWidth < mMeasureHeight && srcWidth > srcHeight){
                isSameOrientation = false;
            }
        }

        if(isSameOrientation) {
            if(mMeasureHeight == 0){
                while ((float)srcWidth / mMeasureWidth > SCALE_RATE) {
                    srcWidth /= 2;
                    scale *= 2;
                }
            }else if(mMeasureWidth == 0){
                while ((float)srcHeight / mMeasureHeight > SCALE_RATE) {
                    srcHeight /= 2;
                    scale *= 2;
                }
            }else {
                // Both sides must still exceed the rate: view 400x300 and image 2000x1500 halve to
                // 1000x750, 500x375, then 250x187, ending with scale 8.
                while ((float)srcHeight / mMeasureHeight > SCALE_RATE
                        && (float)srcWidth / mMeasureWidth > SCALE_RATE) {
                    srcHeight /= 2;
                    srcWidth /= 2;
                    scale *= 2;
                }
            }
        }else {
            // The longer image side is fitted to the shorter view side: view 400x300 with a
            // 1500x2000 image halves 2000 to 1000, 500, then 250, giving scale 8.
            int maxSize = Math.max(srcWidth, srcHeight);
            int minSize = Math.min(mMeasureWidth, mMeasureHeight);

            while ((float)maxSize / minSize > SCALE_RATE) {
                maxSize /= 2;
                scale *= 2;
            }
        }

        LogUtil.logd("measure size " + mMeasureWidth + "x" + mMeasureHeight + ", scale = " + scale);

        options.inJustDecodeBounds = false;
        // inSampleSize is always a power of two here, staying 1 when no halving is needed.
        options.inSampleSize = scale;
        Bitmap bitmap = ResourceUtil.decodePhotoFile(file, options);
        if(bitmap != null){
            // A view recycled or given another path during decoding does not take the new bitmap.
            if(!isRecycle) {
                post(() -> {
                    synchronized (LazyImageView.this) {
                        // Same staleness check as the failure path, done under the lock that
                        // recycle also takes.
                        if(isRecycle || !path.equals(mPath)) {
                            return;
                        }
                        // Restores the scale type saved when the fallback image was shown.
                        if(mLastScaleType != null){
                            setScaleType(mLastScaleType);
                            mLastScaleType = null;
                            LogUtil.loge("load file success and scaleType = " + mLastScaleType);
                        }
                        setImageBitmap(bitmap);
                        // mLocalPath is set only on success and cleared on failure.
                        mLocalPath = file.getPath();
                        notifyLoadResult(true);
                    }
                });
            }
        }
    }

    /**
     * 移除内存占用
     */
    public void recycle(){
        synchronized (this) {
            // Set inside the lock so no posted runnable applies a bitmap after this point; the
            // polling loop in loadImage also ends on this flag.
            isRecycle = true;
            notifyAll();

            // The isRecycled check keeps an already recycled bitmap from being recycled twice.
            if (mBitmap != null && !mBitmap.isRecycled()) {
                LogUtil.logd("recycle " + mBitmap);
                mBitmap.recycle();
            }
            mBitmap = null;
        }
    }
}
