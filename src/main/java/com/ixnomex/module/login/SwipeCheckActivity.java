/*
 * Shows a slide-to-verify captcha and reports success to the caller. One of the ten image URLs is
 * picked at random. A background task tries to fetch a local copy, then Glide loads the image on
 * the view's thread, and CaptchaImageListener installs it. The SeekBar drives the swipe position,
 * and releasing it runs the match check. A match sets RESULT_OK and finishes; a failed match shows
 * a toast and resets both the view and the bar.
 */
package com.ixnomex.module.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.commom.FileManager;
import com.ixnomex.commom.MultiTaskTool;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class SwipeCheckActivity extends BaseActivity {
    /**
     * Fixed-size list from Arrays.asList; its size bounds the random index below.
     */
    private static final List<String> URLS;

    SwipeCaptchaView mSwipeCaptchaView;
    SeekBar mSeekBar;

    static {
        URLS = Arrays.asList("http://images.captcha.example/7dce91386bf8a8937b8eb27894109e05",
            "http://images.captcha.example/f7e869b881d5b42147a4e063359c3fa2",
            "http://images.captcha.example/d0ad5765aa9c145bcf29664917ac9477",
            "http://images.captcha.example/fa7dfa14f05fa04422fbdbbc5e8e1375",
            "http://images.captcha.example/7d9055cb4902956f300a26c31deca2bd",
            "http://images.captcha.example/fcb78352141ed59388348d7211452ba0",
            "http://images.captcha.example/d4aa9b68d9519c78e1678c3177195ad3",
            "http://images.captcha.example/9d818d12b1c8f98697b71240cbed2473",
            "http://images.captcha.example/29bd3ead7218a0a7e2ba31fc372c91c0",
            "http://images.captcha.example/88bf48206b06afda7b559e2fc8697887");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe_check);
        setTitle("验证码");

        mSwipeCaptchaView = findViewById(R.id.swipeCaptchaView);
        mSeekBar = findViewById(R.id.dragBar);

        mSwipeCaptchaView.setCurrentSwipeValue(0);
        mSwipeCaptchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
                // Locks the bar so later drags cannot move the view while the activity finishes.
                mSeekBar.setEnabled(false);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
                Toast.makeText(SwipeCheckActivity.this, "验证失败！", Toast.LENGTH_SHORT).show();
                // The view and the bar are both reset so the next try starts from zero together.
                swipeCaptchaView.resetCaptcha();
                mSeekBar.setProgress(0);
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is passed through unchanged, which works only because the bar's max
                // matches the view's max swipe value.
                mSwipeCaptchaView.setCurrentSwipeValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The max is read again at each drag start rather than once at creation.
                mSeekBar.setMax(mSwipeCaptchaView.getMaxSwipeValue());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Matching runs only when the finger lifts, not during the drag.
                mSwipeCaptchaView.matchCaptcha();
            }
        });
        // Math.random() is in [0,1), so for 10 URLs an example is 0.57*10=5.7, which truncates to
        // index 5; the result stays within 0..9.
        final String url = URLS.get((int)(Math.random()*URLS.size()));
        final SwipeCheckActivity activity = this;
        // Download the image in the background; use the remote URL if no local copy is available.
        MultiTaskTool.getInstance().addTask(()->{
            // Runs off the main thread; the result may be null or point to a missing file.
            File file = FileManager.loadFile(url, true, null);
            // Posting to the view moves the Glide request onto the view's thread.
            mSwipeCaptchaView.post(()->{
                String imagePath = (file == null || !file.exists())? url:file.getAbsolutePath();
                // Disk and memory caching are off, so each load reads the file or URL afresh.
                Glide.with(activity).asBitmap().load(imagePath).apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)).addListener(new CaptchaImageListener(activity)).into(mSwipeCaptchaView);
            });
        });
    }
}
