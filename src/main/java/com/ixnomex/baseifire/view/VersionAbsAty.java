/*
 * Base screen for checking the app version and downloading an update. requestNewVersion asks
 * AppVersionPresenter for the server version, keeps it in mServerVersion and passes it to the
 * subclass's updateVersionInfo. When a dialog confirms through onDialogConfirm, the stored
 * version's URL is downloaded. Off Wi-Fi this first needs an extra confirmation, and in every case
 * a storage permission request comes first. DownloadAsync fetches the file in the background,
 * reports progress in a notification and, for a forced update, in a blocking progress dialog, then
 * starts the install intent.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.AppVersionPresenter;
import com.ixnomex.commom.FileManager;
import com.ixnomex.presenter.model.Version;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.NetworkUtil;
import com.ixnomex.utils.ResourceUtil;

import java.io.File;

public abstract class VersionAbsAty extends BaseActivity implements DialogHelper.DialogListener {

    /**
     * Set by the version callback and read in onDialogConfirm, so a server version must have
     * arrived before a confirm comes in.
     */
    protected Version mServerVersion;

    private DownloadAsync mCurDlAsync;

    private AppVersionPresenter mAppVersionPresenter;

    protected void requestNewVersion() {
        // The presenter is built once and reused for later requests.
        if (mAppVersionPresenter == null) {
            mAppVersionPresenter = new AppVersionPresenter(this, this, versionCallback);
        }
        mAppVersionPresenter.request();
    }

    private OnGetDataListener<Version> versionCallback = new OnGetDataListener<Version>() {
        @Override
        public void onSuccess(String flag, Version entity) {
            mServerVersion = entity;
            updateVersionInfo(entity);
        }
    };

    protected abstract void updateVersionInfo(Version version);

    @Override
    public void onDialogConfirm() {
        // A non-zero isForced value on the server version marks the update as forced.
        tryDownload(VersionAbsAty.this, mServerVersion.getUrl(), mServerVersion.getIsForced() != 0);
    }

    @Override
    public void onDialogCancel() {
    }

    @Override
    public void onDialogDismiss() {
    }

    private void tryDownload(Context context, String url, boolean isForced) {
        // On Wi-Fi the download starts at once; otherwise a dialog says there is no Wi-Fi, and the
        // download starts only if the user confirms.
        if (NetworkUtil.isWiFiConnected(this)) {
            startDownloadNewVersion(context, url, isForced);
        } else {
            DialogHelper.showDialog(this, getString(R.string.err_download_confirm),
                    getString(R.string.err_no_wifi), new DialogHelper.DialogSuccessListener() {

                        @Override
                        public void onDialogConfirm() {
                            startDownloadNewVersion(context, url, isForced);
                        }
                    });
        }
    }

    public void startDownloadNewVersion(final Context context, final String url, final boolean isForced) {
        requestPermission(0, "android.permission.WRITE_EXTERNAL_STORAGE", new OnAtyPermissionListener() {
            @Override
            public boolean onPermissResult(BaseActivity atyContext, String[] permissions, int requestCode,
                                           boolean isAuthorize) {
                // A new task is created on each permission callback, since an AsyncTask can run
                // only once; the false cache flag is passed on to FileManager.loadFile.
                mCurDlAsync = new DownloadAsync(context, url, isForced);
                mCurDlAsync.setCache(false);
                mCurDlAsync.execute();
                return true;
            }
        });
    }

    /**
     * Downloads the update file on a background thread. It drives the progress notification, and
     * for a forced update a progress dialog, from the UI-thread callbacks.
     */
    public static class DownloadAsync extends AsyncTask<String, Integer, Integer> {
        /**
         * The progress, completion and failure notifications all use this id, so each one replaces
         * the one before it.
         */
        private static final int NOTIFY_ID = 1564;

        private Context mContext;
        private NotificationManager mNotiMgr;
        private String mUrl;
        private File mResultFile;
        private String mChannelId;
        private Notification notif;
        private ProgressDialog mProgressDialog;
        private boolean forceUpdate;
        private boolean isCancel;
        private boolean isCache;
        private int mProgress;

        private FileManager.OnProgressListener progressListener = new FileManager.OnProgressListener() {
            @Override
            public void onProgress(int progress) {
                // Only values above the last published one are passed on, so repeated or falling
                // reports do not rebuild the notification. Reports of 10, 10, 8, 15 publish only
                // 10 and 15.
                if (mProgress < progress) {
                    mProgress = progress;
                    publishProgress(progress);
                }
            }

            @Override
            public void onFinish(boolean suc) {
            }
        };

        public DownloadAsync(Context context, String url, boolean forceUpdate) {
            this.mContext = context;
            this.mUrl = url;
            this.forceUpdate = forceUpdate;
        }

        public void setCache(boolean isCache) {
            this.isCache = isCache;
        }

        @Override
        protected Integer doInBackground(String... params) {
            mResultFile = FileManager.loadFile(mUrl, isCache, progressListener);
            // 0 means a file was obtained and the task was not cancelled; 1 covers both a null
            // file and cancellation.
            return mResultFile == null || isCancel ? 1 : 0;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mNotiMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            mChannelId = "download";
            // Notification channels exist only from Android 8.0 on. The channel's sound is cleared
            // so that the repeated progress updates stay silent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final NotificationChannel channel = new NotificationChannel(mChannelId,
                        ResourceUtil.getString(R.string.update_downloading),
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.setSound(null, null);
                mNotiMgr.createNotificationChannel(channel);
            }
            // The first notification shows an empty bar at 0 of 100 with a 0% label.
            notif = new NotificationCompat.Builder(mContext, mChannelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setProgress(100, 0, false)
                    .setContentTitle(mContext.getString(R.string.update_downloading))
                    .setContentInfo("0%")
                    .setAutoCancel(false)
                    .build();
            mNotiMgr.notify(NOTIFY_ID, notif);
            mProgress = 0;

            // 强制更新
            if (forceUpdate) {
                // A forced update shows a dialog the user cannot cancel, so the screen stays
                // blocked until the download ends.
                mProgressDialog = new ProgressDialog(mContext);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setTitle(R.string.update_downloading);
                // 设置最大刻度
                mProgressDialog.setMax(100);
                mProgressDialog.setProgress(0);
                // 设置是否点击不会取消
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                // 强制更新弹窗取消掉
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                // The installer is launched directly, and the same intent is wrapped in a
                // PendingIntent so that tapping the finished notification opens it again.
                Intent intent = CommUtil.getInstallApkIntent(mContext, mResultFile.getPath());
                mContext.startActivity(intent);

                PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
                notif = new NotificationCompat.Builder(mContext, mChannelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(mContext.getString(R.string.update_downloaded))
                        .setContentText(mContext.getString(R.string.update_install))
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .build();

                // For a forced update the hosting screen is closed after the installer starts; the
                // cast requires the context passed in to be an Activity.
                if (forceUpdate) {
                    ((Activity) mContext).finish();
                }

            } else {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(mContext, R.string.update_download_fail, Toast.LENGTH_SHORT).show();
                notif = new NotificationCompat.Builder(mContext, mChannelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(mContext.getString(R.string.update_download_fail))
                        .setAutoCancel(true)
                        .build();
            }

            Handler handler = new Handler();
            // The final notification is posted 200 ms later through a Handler on the main thread;
            // it uses the same id, so it replaces the progress notification.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mNotiMgr.notify(NOTIFY_ID, notif);
                }
            }, 200);

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // A published value of 42 draws the bar at 42 of 100 with the label 42%, and the
            // dialog, if shown, moves to 42 as well.
            notif = new NotificationCompat.Builder(mContext, mChannelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setProgress(100, values[0], false)
                    .setContentTitle(mContext.getString(R.string.update_downloading))
                    .setContentInfo(values[0] + "%")
                    .setAutoCancel(false)
                    .build();
            mNotiMgr.notify(NOTIFY_ID, notif);
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.setProgress(values[0]);
            }
        }
    }
}
