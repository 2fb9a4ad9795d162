/*
 * Reads colours, dimensions, strings and drawables through the application context captured when
 * the class loads. It also renders a view into a scaled bitmap and decodes an image file from
 * disk. The application object must already exist when this class is first touched, because
 * mContext is fixed at that moment.
 */
package com.ixnomex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.ixnomex.baseifire.IfireApplication;

import java.io.File;
import java.io.FileInputStream;

public class ResourceUtil {
    private final static Context mContext = IfireApplication.getGobalApplication();

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static int getColor(int id) {
        return mContext.getColor(id);
    }

    public static int getDimen(int id) {
        // The pixel offset truncates the scaled dimension toward zero, so 10.7 px becomes 10.
        return mContext.getResources().getDimensionPixelOffset(id);
    }

    public static String getString(int id) {
        return mContext.getString(id);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static Drawable getDrawable(int id) {
        return mContext.getDrawable(id);
    }

    // 获取绘制View快照的bitmap
    public static Bitmap getViewBitmap(View view, float scalex, float scaley) {
        view.setDrawingCacheEnabled(true);
        // UNSPECIFIED lets the view take its natural size whatever its parent allows. The layout
        // then places it at the origin so the drawing cache covers the whole view.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();

        matrix.postScale(scalex, scaley);
        // The matrix scales the copy: a 200x100 view with scales 0.5 and 0.5 gives a 100x50
        // bitmap. Passing filter false means no smoothing is applied.
        Bitmap bitmapNew = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, false);
        // The view's drawing cache is released only after the scaled copy has been made from it.
        view.destroyDrawingCache();
        return bitmapNew;
    }

    public static Bitmap decodePhotoFile(File photoFile, BitmapFactory.Options options) {
        FileInputStream fis = null;
        Bitmap bmp = null;
        try {
            fis = new FileInputStream(photoFile);
            bmp = BitmapFactory.decodeStream(fis, null,options);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bmp;
    }
}
