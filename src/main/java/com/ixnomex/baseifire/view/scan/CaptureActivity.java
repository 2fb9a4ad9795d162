/*
 * Callers start the screen through scan, which stores the scan id, checker and listener in a
 * shared static map under a generated key and passes only that key in the Intent. onCreate looks
 * the request up by that key, and onDestroy removes it only when the activity is really finishing.
 * The camera opens only after permission is granted, the preview surface exists and the activity
 * is not finishing, so the permission result, onResume and surfaceCreated all call startCamera and
 * only the call that completes those conditions opens it. Frames arrive one at a time through a
 * one-shot preview callback that is re-armed after each failed decode. The first decoded text or
 * any camera error sets mDone, stops the camera, reports to the listener and finishes.
 */
package com.ixnomex.baseifire.view.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.OnAtyPermissionListener;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.io.IOException;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫码界面：显示相机预览，用 zxing 解码预览帧中的二维码。
 * 码值先交给调用者的 CodeChecker 检查（可为空），通过后以 getCode 的结果回调 onScanSuccess；
 * 检查不通过或相机不可用时回调 onScanFailed，监听者不处理（返回 false）时提示错误信息。
 * 只能通过静态方法 scan 启动，结果只经监听者返回。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Receives the outcome of one request, tagged with the scanId given to scan, so one listener
     * can serve several requests.
     */
    public interface OnScanListener {
        void onScanSuccess(int scanId, String code);

        /**
         * @return true 表示已自行处理，不再提示错误信息
         */
        boolean onScanFailed(int scanId, int errId, String errMsg, String code);
    }

    /**
     * getCode is called only after check returned true, and its result, not the raw text, is what
     * onScanSuccess receives.
     */
    public interface CodeChecker {
        boolean check(String code);

        String getCode(String code);
    }

    /** 码值未通过 CodeChecker 检查 */
    public static final int ERR_CODE_INVALID = 1;
    /** 没有相机权限或相机无法打开 */
    public static final int ERR_CAMERA = 2;

    /**
     * Intent extra that carries the map key, not the request itself.
     */
    private static final String KEY_SCAN_REQUEST = "KEY_SCAN_REQUEST";
    private static final int REQUEST_CODE_CAMERA = 110;

    /**
     * Everything a caller passed to one scan call, kept in mRequests until the activity serving it
     * finishes.
     */
    private static class ScanRequest {
        final int scanId;
        final CodeChecker checker;
        final OnScanListener listener;

        ScanRequest(int scanId, CodeChecker checker, OnScanListener listener) {
            this.scanId = scanId;
            this.checker = checker;
            this.listener = listener;
        }
    }

    /**
     * 监听者无法放进 Intent，按请求键暂存，界面结束时移除。
     */
    private static final HashMap<String, ScanRequest> mRequests = new HashMap<>();
    /**
     * Only ever incremented, and only under the mRequests lock, so each scan call gets a distinct
     * key such as scan1, scan2, scan3.
     */
    private static int mRequestCount = 0;

    public static void scan(Context ctx, int scanId, OnScanListener l) {
        scan(ctx, scanId, null, l);
    }

    /**
     * The request is registered before the activity starts so onCreate can find it by key; a
     * non-Activity context such as the application context needs FLAG_ACTIVITY_NEW_TASK to start
     * an activity.
     */
    public static void scan(Context ctx, int scanId, CodeChecker checker, OnScanListener l) {
        String key;
        synchronized (mRequests) {
            key = "scan" + (++mRequestCount);
            mRequests.put(key, new ScanRequest(scanId, checker, l));
        }
        Intent intent = new Intent(ctx, CaptureActivity.class);
        intent.putExtra(KEY_SCAN_REQUEST, key);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    private String mRequestKey;
    private ScanRequest mRequest;

    private SurfaceView mPreviewView;
    /**
     * startCamera checks these three flags together; mDone, set once a code or error has been
     * reported, keeps a later onResume from reopening the camera.
     */
    private boolean mHasSurface = false;
    private boolean mHasPermission = false;
    private boolean mDone = false;

    private Camera mCamera;
    /**
     * Preview size the camera actually accepted, read back after setParameters; decode uses it to
     * interpret each frame.
     */
    private int mPreviewWidth;
    private int mPreviewHeight;
    private final QRCodeReader mReader = new QRCodeReader();
    private final Map<DecodeHintType, Object> mHints = new EnumMap<>(DecodeHintType.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_capture);
        setTitle(R.string.scan_title);

        mRequestKey = getIntent().getStringExtra(KEY_SCAN_REQUEST);
        synchronized (mRequests) {
            mRequest = mRequestKey != null ? mRequests.get(mRequestKey) : null;
        }
        // A missing key, or one no longer in the map, leaves no listener to report to, so the
        // screen closes at once.
        if (mRequest == null) {
            finish();
            return;
        }

        mHints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);

        mPreviewView = (SurfaceView) findViewById(R.id.preview_view);
        mPreviewView.getHolder().addCallback(this);

        // The result arrives asynchronously; on a grant startCamera still waits for the surface,
        // and a denial reports ERR_CAMERA and finishes.
        BaseActivity.requestPermission(this, REQUEST_CODE_CAMERA, new OnAtyPermissionListener() {
            @Override
            public boolean onPermissResult(BaseActivity act, String[] permissions, int requestCode, boolean hasPermiss) {
                if (hasPermiss) {
                    mHasPermission = true;
                    startCamera();
                } else {
                    onScanFailed(ERR_CAMERA, getString(R.string.scan_camera_error), null);
                }
                return true;
            }
        }, Manifest.permission.CAMERA);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCamera();
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause so that it is not held while in the background;
        // onResume opens it again.
        stopCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The request is dropped only on a real finish; a destroy caused by a configuration change
        // keeps it, so the recreated activity can find the same key in its intent.
        if (isFinishing() && mRequestKey != null) {
            synchronized (mRequests) {
                mRequests.remove(mRequestKey);
            }
        }
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
        stopCamera();
    }

    /**
     * 有权限、预览界面已就绪且界面在前台时打开相机开始预览。
     */
    private void startCamera() {
        // Any of the callers may arrive first; this guard makes repeated calls harmless.
        if (mCamera != null || mDone || !mHasSurface || !mHasPermission || isFinishing()) {
            return;
        }
        try {
            mCamera = Camera.open();
            // Camera.open() returns null when there is no back-facing camera; throwing sends that
            // case through the same error path as other failures.
            if (mCamera == null) {
                throw new IOException("no back-facing camera");
            }
            Camera.Parameters params = mCamera.getParameters();
            choosePreviewSize(params);
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            mCamera.setParameters(params);
            // A missing size leaves both dimensions at 0, and decode then rejects every frame.
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            mPreviewWidth = size != null ? size.width : 0;
            mPreviewHeight = size != null ? size.height : 0;
            // 界面固定为竖屏，后置相机画面需旋转 90 度
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mPreviewView.getHolder());
            // One-shot delivery sends only the next frame, so frames never queue up behind a slow
            // decode.
            mCamera.setOneShotPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            LogUtil.loge("open camera failed " + e);
            // Releases a partly opened camera before reporting the error.
            stopCamera();
            onScanFailed(ERR_CAMERA, getString(R.string.scan_camera_error), null);
        }
    }

    /**
     * 选择与屏幕像素数最接近的预览尺寸；没有可选尺寸时保留相机默认值。
     */
    private void choosePreviewSize(Camera.Parameters params) {
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return;
        }
        // The product is computed in long. For example, a 1080x1920 screen gives 2,073,600;
        // against 1280x720 (diff 1,152,000) and 1920x1080 (diff 0) the loop keeps 1920x1080. On
        // equal diffs the earlier size wins because the comparison is strict.
        long screen = (long) getResources().getDisplayMetrics().widthPixels
                * getResources().getDisplayMetrics().heightPixels;
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            long diff = Math.abs((long) size.width * size.height - screen);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        params.setPreviewSize(best.width, best.height);
    }

    private void stopCamera() {
        if (mCamera != null) {
            // The callback is cleared first so that no frame is delivered to a released camera.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 每次取一帧解码（NV21，亮度在前 width*height 字节），未识别出二维码时再取下一帧。
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // A frame already in flight can arrive after a result was reported or the camera was
        // stopped; it is ignored.
        if (mDone || mCamera == null) {
            return;
        }
        String text = decode(data, mPreviewWidth, mPreviewHeight);
        if (text != null) {
            onCodeScanned(text);
        } else if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    private String decode(byte[] data, int width, int height) {
        // An NV21 frame starts with width*height luminance bytes; a 1920x1080 frame needs at least
        // 2,073,600 bytes, or it is skipped.
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        // Uses the whole frame as the crop and reads only the luminance plane.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                width, height, false);
        try {
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)), mHints);
            return result.getText();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            return null;
        } finally {
            // Resets the reader after every attempt so state from one frame does not carry into
            // the next.
            mReader.reset();
        }
    }

    private void onCodeScanned(String code) {
        // Set before any call out so that late frames and later lifecycle calls do nothing.
        mDone = true;
        stopCamera();
        LogUtil.logd("scan code " + code);
        CodeChecker checker = mRequest.checker;
        // A null checker accepts any text unchanged; a rejected code is passed along in its raw
        // form so the toast can show it.
        if (checker != null && !checker.check(code)) {
            onScanFailed(ERR_CODE_INVALID, getString(R.string.scan_code_invalid), code);
            return;
        }
        mRequest.listener.onScanSuccess(mRequest.scanId, checker != null ? checker.getCode(code) : code);
        finish();
    }

    private void onScanFailed(int errId, String errMsg, String code) {
        mDone = true;
        // With a code, the toast shows the message and the code on two lines.
        if (!mRequest.listener.onScanFailed(mRequest.scanId, errId, errMsg, code)) {
            ToastUtil.showToast(this, code != null ? errMsg + "\n" + code : errMsg);
        }
        finish();
    }
}
