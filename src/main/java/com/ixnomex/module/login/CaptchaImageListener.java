/*
 * Feeds the captcha view of a SwipeCheckActivity once Glide finishes a bitmap load, using a
 * bundled drawable when the load fails. On both paths it sets the image first and then asks the
 * view to build the captcha.
 */
package com.ixnomex.module.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixnomex.baseifire.R;

class CaptchaImageListener implements RequestListener<Bitmap>{
    /**
     * Kept so each callback can reach the activity's captcha view and resources.
     */
    final SwipeCheckActivity activity;

    CaptchaImageListener(SwipeCheckActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // Fall back to the bundled background image.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_check_main);
        activity.mSwipeCaptchaView.setImageBitmap(bitmap);
        activity.mSwipeCaptchaView.createCaptcha();
        // Returning true tells Glide the failure is handled, so Glide applies no error drawable to
        // the target.
        return true;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        activity.mSwipeCaptchaView.setImageBitmap(resource);
        activity.mSwipeCaptchaView.createCaptcha();
        // Returning true stops Glide from also setting the bitmap on the target, because it was
        // already placed above.
        return true;
    }
}
