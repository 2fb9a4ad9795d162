/*
 * Turns callbacks from a push SDK into alarm and news notifications, a looping alarm sound and
 * events for listeners. SDK callbacks go in through handleMessage, which posts a Message to a
 * main-looper Handler, so onBind, onThroughMessage, onNotificationArrive, onNotificationClick and
 * onUnbind run one at a time on the main thread. Per-category notify switches and sound, vibrate
 * and light flags are loaded from SoundHelper and updated by its change callback. When the SDK
 * asks for it, they are packed into one bit field and sent to the server. Tapping a notification
 * sends a broadcast that AlarmReceiver feeds back in as a click message, which opens the main or
 * login screen.
 */
package com.ixnomex.passive;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.PushFailedPresenter;
import com.ixnomex.baseifire.presenter.PushNotifyTypePresenter;
import com.ixnomex.baseifire.presenter.PushPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.MainAty;
import com.ixnomex.baseifire.view.SetAty;
import com.ixnomex.baseifire.view.element.ElementSet;
import com.ixnomex.commom.MultiTaskTool;
import com.ixnomex.commom.MyShared;
import com.ixnomex.commom.SingleInstance;
import com.ixnomex.commom.SoundHelper;
import com.ixnomex.module.login.LoginAty;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ResourceUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One lazily created instance per process, reached through getInstance(); all mutable state lives
 * here.
 */
public class PassiveMsgHelper extends SingleInstance {

    /**
     * Guarded by the synchronized getInstance(), so concurrent first calls still build only one
     * helper.
     */
    private static PassiveMsgHelper mIns;
    private Context mContext;
    /**
     * Bound to the main looper, so every message posted through handleMessage is handled on the UI
     * thread in the order it was posted.
     */
    private Handler mHander;
    private Gson mGson;
    private NotificationManager mNotiMgr;
    private String mAlarmChannelId;

    /**
     * Both action strings are built from the package name in static initialisers, so
     * getAppContext() must already return a context when the class first loads.
     */
    public static final String ACTION_PASSIVE_ALERT = String.format("action.%s.passive.alert",
            getAppContext().getPackageName());
    public static final String ACTION_PASSIVE_NEWS = String.format("action.%s.passive.news",
            getAppContext().getPackageName());
    /**
     * Intent extra that holds the JSON form of a PushMessage; notifyAlarm and notifyNews write it
     * and AlarmReceiver reads it back.
     */
    private static final String NOTIFY_CUSTOM_CONTENT = "NOTIFY_CUSTOM_CONTENT";
    /**
     * Preference key that holds the account for which the bind-success notice was last shown; it
     * is compared with the logged-in account in bind() and notifyPushSuccess().
     */
    private static final String KEY_NOTIFY_PUSH_SUCCESS = "KEY_NOTIFY_PUSH_SUCCESS";

    /**
     * Fixed notification ids: one per alarm category, so a newer alarm of the same category
     * replaces the older one, and a base for a rotating block of five news ids. The two ranges do
     * not overlap, because the news block ends at ID_PUSH_NEWS + 4.
     */
    private static final int ID_PUSH_UNKNOW = 0x3C44;
    private static final int ID_PUSH_ALERT = 0x3C46;
    private static final int ID_PUSH_WARNING = 0x3C48;
    private static final int ID_PUSH_FAULT = 0x3C4A;
    private static final int ID_PUSH_NEWS = 0x3C4C;

    /**
     * Milliseconds. Pass-through alarms that arrive within this window of the last accepted one
     * are dropped by isFrequently().
     */
    private static final int MIN_ALARM_INTERVAL = 3000;

    public static final int MSG_ON_BIND = 1;
    public static final int MSG_THROUGH_MESSAGE = 2;
    public static final int MSG_ON_NOTIFICATION_CLICK = 3;
    public static final int MSG_ON_UNBIND = 4;
    public static final int MSG_ON_NOTIFICATION_ARRIVE = 5;

    public static final int PUSH_TYPE_ALARM = 1;
    public static final int PUSH_TYPE_DAILY_REPORT = 2;
    public static final int PUSH_TYPE_DUTY = 3;
    public static final int PUSH_TYPE_FEEDBACK = 4;
    public static final int PUSH_TYPE_URGE = 5;

    /**
     * Provides bind, unbind, the SDK type and whether the notify-type bit field must be uploaded
     * to the server.
     */
    private PushSdkHelper.PushSdkRegister mPushSdkRegister;

    private boolean isBind;
    private boolean mAlarmUnFixSoundEnable = false;
    /**
     * Set to the construction time, so imitateAlarmCount stays quiet for the first eight minutes
     * after the helper is created. It is also reset whenever the SDK reports an alarm
     * notification.
     */
    private long mLastPushAlarmTime = System.currentTimeMillis();

    /**
     * Filled in by a successful onBind. The channel id is reused when notify types are uploaded
     * and when logout is reported.
     */
    private PushInfo mPushInfo = new PushInfo();
    private int mAlertFlags = 0;
    private int mWarningFlags = 0;
    private int mFaultFlags = 0;
    private boolean mAlertNotify;
    private boolean mWarningNotify;
    private boolean mFaultNotify;
    /**
     * Next news notification id; getNewsNotificationId cycles it through five values.
     */
    private int mPushNewId = ID_PUSH_NEWS;
    /**
     * Time of the last pass-through alarm that was accepted. Dropped alarms do not update it, so a
     * steady stream still gets through every three seconds.
     */
    private long mLastAlarmTime = 0;
    private MediaPlayer mMediaPlayer;

    /**
     * Listener lists skip duplicates when adding. The callback methods iterate over array copies,
     * so a listener may add or remove itself while being called.
     */
    private ArrayList<OnPassiveMsgListener> mMsgListeners = new ArrayList<>();
    private ArrayList<OnPassiveBindListener> mBindListeners = new ArrayList<>();
    /**
     * Created with the looper of the thread that builds the instance. It only schedules the
     * delayed notify-type upload.
     */
    private Handler handler = new Handler();

    /**
     * Push registration values reported by the SDK in a successful bind, in str1 to str4 order.
     */
    public static class PushInfo {
        public static final String KEY_APPID = "key_pushAppId";
        public static final String KEY_CHANNELID = "key_pushChannelId";
        public static final String KEY_REQUESTID = "key_pushRequestId";
        public static final String KEY_USERID = "key_pushUserId";

        public String pushAppId;
        public String pushUserId;
        public String pushChannelId;
        public String pushRequestId;
    }

    /**
     * Gets the alarm counts taken from a pass-through alarm, or zeros when the SDK itself shows an
     * alarm notification.
     */
    public interface OnPassiveMsgListener {
        void onTodayAlarmChanged(int alert, int warn, int fault);
    }

    /**
     * onBind fires only after the server accepts the registration, not when the SDK binds.
     * onBindError carries the SDK error code, and onUnbind carries the code from the unbind
     * message.
     */
    public interface OnPassiveBindListener {
        void onBind();

        void onBindError(int errCode);

        void onUnbind(int errCode);
    }

    /**
     * Gson maps JSON keys to these fields by name. The alarm payload can arrive as a JSON string
     * in custom or as a nested object in custom_content.
     */
    private static class PushMessage {
        String description;
        String title;
        String pushTime;
        int pushType;
        String custom;
        AlarmContent custom_content;
    }

    /**
     * locStateType selects the category: 1 alert, 2 warning, 3 fault, anything else falls through
     * to the default branch of notifyAlarm.
     */
    private static class AlarmContent {
        int alertCount;
        int warningCount;
        int faultCount;
        int locStateType;// 报警类型
        int alarmEventId;// 报警id
    }

    /**
     * Generic carrier whose meaning depends on the message. For a bind the four strings are app,
     * user, channel and request id. For a pass-through message str1 is the JSON. For arrive and
     * click messages str3 is the JSON. errCode is 0 on success.
     */
    protected static class MsgInfo {
        String str1;
        String str2;
        String str3;
        String str4;
        int errCode;
    }

    /**
     * Creates the notification channels before any notify call, loads the current flags, and
     * subscribes to later setting changes.
     */
    private PassiveMsgHelper(Context context) {
        mContext = context;
        mPushSdkRegister = PushSdkHelper.getPushSdk(context.getApplicationContext());
        mGson = new Gson();
        // mReceiverCallback handles each posted message on the main thread.
        mHander = new Handler(Looper.getMainLooper(), mReceiverCallback);
        mNotiMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mAlarmChannelId = "alarm";
        // From Android O on, a channel's sound overrides the sound set on a single notification.
        // The custom alarm tone must therefore be attached to the "alarm" channel here, while news
        // uses a separate "default" channel with the system sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(mAlarmChannelId,
                    ResourceUtil.getString(R.string.block_alarm), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.alarm), null);
            mNotiMgr.createNotificationChannel(channel);
            NotificationChannel channelDefault = new NotificationChannel("default",
                    ResourceUtil.getString(R.string.set_warn), NotificationManager.IMPORTANCE_DEFAULT);
            mNotiMgr.createNotificationChannel(channelDefault);
        }
        // Flags must be loaded before the change listener is added, because later calls only flip
        // single bits of what this loads.
        initNotifyFlag();
        SoundHelper.getInstance().addCallback(mOnNotificationChangeListener);
    }

    /**
     * Passes the context from SingleInstance.getAppContext(); AlarmReceiver also reaches the
     * helper through here.
     */
    public static synchronized PassiveMsgHelper getInstance() {
        if (mIns == null) {
            mIns = new PassiveMsgHelper(getAppContext());
        }
        return mIns;
    }

    public void addMsgCallback(OnPassiveMsgListener msgListener) {
        if (!mMsgListeners.contains(msgListener)) {
            mMsgListeners.add(msgListener);
        }
    }

    public void removeMsgCallback(OnPassiveMsgListener msgListener) {
        mMsgListeners.remove(msgListener);
    }

    /**
     * Each listener gets the same three counts; nothing is sent when the list is empty.
     */
    private void callbackAlarmCnt(int alert, int warn, int fault) {
        if (!mMsgListeners.isEmpty()) {
            OnPassiveMsgListener[] array = new OnPassiveMsgListener[mMsgListeners.size()];
            mMsgListeners.toArray(array);
            for (OnPassiveMsgListener cb : array) {
                cb.onTodayAlarmChanged(alert, warn, fault);
            }
        }
    }

    public void addBindCallback(OnPassiveBindListener msgListener) {
        if (!mBindListeners.contains(msgListener)) {
            mBindListeners.add(msgListener);
        }
    }

    public void removeBindCallback(OnPassiveBindListener msgListener) {
        mBindListeners.remove(msgListener);
    }

    /**
     * Called from pushCallback, after the server has accepted the registration.
     */
    private void callbackBind() {
        if (!mBindListeners.isEmpty()) {
            OnPassiveBindListener[] array = new OnPassiveBindListener[mBindListeners.size()];
            mBindListeners.toArray(array);
            for (OnPassiveBindListener cb : array) {
                cb.onBind();
            }
        }
    }

    private void callbackBindError(int errCode) {
        if (!mBindListeners.isEmpty()) {
            OnPassiveBindListener[] array = new OnPassiveBindListener[mBindListeners.size()];
            mBindListeners.toArray(array);
            for (OnPassiveBindListener cb : array) {
                cb.onBindError(errCode);
            }
        }
    }

    private void callbackUnbind(int errCode) {
        if (!mBindListeners.isEmpty()) {
            OnPassiveBindListener[] array = new OnPassiveBindListener[mBindListeners.size()];
            mBindListeners.toArray(array);
            for (OnPassiveBindListener cb : array) {
                cb.onUnbind(errCode);
            }
        }
    }

    /**
     * Rebuilds all notify switches and flags from SoundHelper. Runs at construction and again
     * after the server's notify type is saved locally, so the in-memory state matches the stored
     * settings.
     */
    private void initNotifyFlag() {
        // 0：自动驳接未报警声音关闭, 1: 打开
        mAlarmUnFixSoundEnable = SoundHelper.getInstance().isEnable(4, 1, false);

        // Categories 1-3 are alert, warning and fault. Item 1 is the switch; items 2-4 are sound,
        // vibrate and lights, OR-ed into flags that are cleared first.
        mAlertFlags = 0;
        mWarningFlags = 0;
        mFaultFlags = 0;
        mAlertNotify = SoundHelper.getInstance().isEnable(1, 1);
        if (SoundHelper.getInstance().isEnable(1, 2)) {
            mAlertFlags |= Notification.DEFAULT_SOUND;
        }
        if (SoundHelper.getInstance().isEnable(1, 3)) {
            mAlertFlags |= Notification.DEFAULT_VIBRATE;
        }
        if (SoundHelper.getInstance().isEnable(1, 4)) {
            mAlertFlags |= Notification.DEFAULT_LIGHTS;
        }

        mWarningNotify = SoundHelper.getInstance().isEnable(2, 1);
        if (SoundHelper.getInstance().isEnable(2, 2)) {
            mWarningFlags |= Notification.DEFAULT_SOUND;
        }
        if (SoundHelper.getInstance().isEnable(2, 3)) {
            mWarningFlags |= Notification.DEFAULT_VIBRATE;
        }
        if (SoundHelper.getInstance().isEnable(2, 4)) {
            mWarningFlags |= Notification.DEFAULT_LIGHTS;
        }

        mFaultNotify = SoundHelper.getInstance().isEnable(3, 1);
        if (SoundHelper.getInstance().isEnable(3, 2)) {
            mFaultFlags |= Notification.DEFAULT_SOUND;
        }
        if (SoundHelper.getInstance().isEnable(3, 3)) {
            mFaultFlags |= Notification.DEFAULT_VIBRATE;
        }
        if (SoundHelper.getInstance().isEnable(3, 4)) {
            mFaultFlags |= Notification.DEFAULT_LIGHTS;
        }
        LogUtil.logd(String.format("PassiveMsgHelper initNotifyFlag %s,%s,%s,%d,%d,%d", mAlertNotify, mWarningNotify,
                mFaultNotify, mAlertFlags, mWarningFlags, mFaultFlags));
    }

    /**
     * Packs the settings into 12 bits, four per category: alert in bits 0-3, warning in 4-7, fault
     * in 8-11. The low three bits of each group are sound, vibrate and lights, and the top bit is
     * the switch. Example: alert sound and vibrate (3) with the switch on gives 0xB; warning
     * lights only (4) with the switch off gives 0x40; fault with no flags and the switch on gives
     * 0x800. The total is 0x84B.
     */
    private int getNotificationType() {
        int type = mAlertFlags | (mWarningFlags << 4) | (mFaultFlags << 8);
        // The switch bit is set or cleared explicitly. The masks 0xFF7, 0xF7F and 0x7FF each clear
        // only that category's bit 3, 7 or 11.
        if (mAlertNotify) {
            type |= 8;
        } else {
            type &= 0xFF7;
        }
        if (mWarningNotify) {
            type |= 0x80;
        } else {
            type &= 0xF7F;
        }
        if (mFaultNotify) {
            type |= 0x800;
        } else {
            type &= 0x7FF;
        }
        LogUtil.logd(String.format("getNotificationType %x", type));
        return type;
    }

    /**
     * Item 1 sets the category switch. Other items toggle one DEFAULT_* bit through getDefault.
     * Example: setAlertFlag(3, false) clears DEFAULT_VIBRATE. Unknown items map to 0 and change
     * nothing.
     */
    private void setAlertFlag(int id, boolean enable) {
        if (1 == id) {
            mAlertNotify = enable;
        } else {
            int flag = getDefault(id);
            if (enable) {
                mAlertFlags |= flag;
            } else {
                mAlertFlags &= ~flag;
            }
        }
        LogUtil.logd(mAlertNotify + " PassiveMsgHelper setAlertFlag " + mAlertFlags);
    }

    private void setWarningFlag(int id, boolean enable) {
        if (1 == id) {
            mWarningNotify = enable;
        } else {
            int flag = getDefault(id);
            if (enable) {
                mWarningFlags |= flag;
            } else {
                mWarningFlags &= ~flag;
            }
        }
        LogUtil.logd(mWarningNotify + " PassiveMsgHelper setWarningFlag " + mWarningFlags);
    }

    private void setFaultFlag(int id, boolean enable) {
        if (1 == id) {
            mFaultNotify = enable;
        } else {
            int flag = getDefault(id);
            if (enable) {
                mFaultFlags |= flag;
            } else {
                mFaultFlags &= ~flag;
            }
        }
        LogUtil.logd(mFaultNotify + " PassiveMsgHelper setFaultFlag " + mFaultFlags);
    }

    /**
     * Uploads the packed notify type with the device id and push channel id. notifyTypeCallback
     * shows the server's reply as a toast.
     */
    private Runnable pushNotifyTypeRunnable = new Runnable() {
        @Override
        public void run() {
            new PushNotifyTypePresenter(mContext, notifyTypeCallback, CommUtil.getIEMI(), mPushInfo.pushChannelId)
                    .setRemoteNotifyType(getNotificationType());
        }
    };

    /**
     * SoundHelper calls this for every settings toggle, so the flags stay in sync without a full
     * reload.
     */
    private SoundHelper.OnNotificationChangeListener mOnNotificationChangeListener = new SoundHelper.OnNotificationChangeListener() {
        @Override
        public void onNotifyEnable(int notifyType, int id, boolean enable) {
            LogUtil.logd("PassiveMsgHelper onNotifyEnable " + notifyType + "," + id + "," + enable);
            switch (notifyType) {
                case 1: {// alert info
                    setAlertFlag(id, enable);
                    break;
                }

                case 2: {// warning info
                    setWarningFlag(id, enable);
                    break;
                }

                case 3: {// fault info
                    setFaultFlag(id, enable);
                    break;
                }

                // Category 4 is the looping alarm tone. Turning it off also stops any tone that is
                // already looping.
                case 4: {// 无设施未报警
                    mAlarmUnFixSoundEnable = enable;
                    if (!enable) {
                        stopAlarmSound();
                    }
                    break;
                }
            }
            // Debounce: each change cancels the pending upload and schedules a new one a second
            // later. A burst of toggles therefore leads to one upload of the final state.
            if (mPushSdkRegister.shouldSetRemoteNotifyType()) {
                handler.removeCallbacks(pushNotifyTypeRunnable);
                handler.postDelayed(pushNotifyTypeRunnable, 1000);
            }
        }
    };

    /**
     * Registered by bind(). On logout it unbinds the SDK and reports error code 0 for the channel.
     * Only when the server confirms does it clear the stored account, so the next login rebinds
     * and shows the success notice again.
     */
    private SetAty.OnUserLogoutListener mOnLogoutListener = new SetAty.OnUserLogoutListener() {
        @Override
        public void onLogout() {
            unbind();
            new PushFailedPresenter(mContext, new OnGetDataListener<Long>() {
                @Override
                public void onSuccess(String tip, Long data) {
                    MyShared.remove(KEY_NOTIFY_PUSH_SUCCESS);
                }
            }, CommUtil.getIEMI(), mPushInfo.pushChannelId, 0).pushInfo();
        }
    };

    /**
     * The SDK unbind runs as a MultiTaskTool task, so isBind stays true until that task runs. The
     * runnable is created once and reused.
     */
    private void unbind() {
        if (isBind) {
            if (mUnbindTask == null) {
                mUnbindTask = new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logd("PassiveMsgHelper unbind sdk");
                        mPushSdkRegister.unbind();
                        isBind = false;
                    }
                };
            }
            MultiTaskTool.getInstance().addTask(mUnbindTask);
        }
    }

    /**
     * Binds when the SDK is not bound yet, or when the account that last got the success notice
     * differs from the logged-in one. The second case lets a different user re-register while the
     * SDK binding itself stays up.
     */
    public void bind() {
        if (!isBind || !MyShared.getString(KEY_NOTIFY_PUSH_SUCCESS, "").equals(
                SessionProxy.getInstance().getUserInfo().getUserAccount())) {
            LogUtil.logd("PassiveMsgHelper bind sdk");
            mPushSdkRegister.bind();
        }
        ElementSet.addLogoutListener(mOnLogoutListener);
    }

    public boolean isBind() {
        synchronized (this) {
            return isBind;
        }
    }

    /**
     * 当没接收到消息时,主动模拟一个告警提示
     */
    public void imitateAlarmCount(int type, boolean show) {
        // Shows a fallback alarm notification only if no alarm notification has been reported for
        // over 480 s. Type 1, 2 and 3 pick the alert, warning and fault text; other values use the
        // generic text and reach notifyAlarm's default branch. It is never forced, so the category
        // switch still decides whether anything appears.
        if (show && System.currentTimeMillis() - mLastPushAlarmTime > 480 * 1000) {
            String time = DateFmtUtil.formatDtl(Calendar.getInstance().getTime());
            int id = R.string.push_else;
            if (type == 1) {
                id = R.string.push_alert;
            } else if (type == 2) {
                id = R.string.push_warning;
            } else if (type == 3) {
                id = R.string.push_fault;
            }
            String description = mContext.getString(id);
            notifyAlarm(time, description, type, 0, false);
        }
    }

    /**
     * Ids come from getAlarmNotificationId or the news block, so callers need the matching
     * constant value.
     */
    public void removeNotification(int id) {
        mNotiMgr.cancel(id);
    }

    private Runnable mUnbindTask;

    /**
     * Dispatches each posted MsgInfo by its what code. Codes that are not listed are ignored.
     */
    private Handler.Callback mReceiverCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            MsgInfo msgInfo = (MsgInfo) msg.obj;
            switch (msg.what) {
                case MSG_ON_BIND:
                     onBind(msgInfo);
                    break;

                case MSG_THROUGH_MESSAGE:
                     onThroughMessage(msgInfo);
                    break;

                case MSG_ON_NOTIFICATION_CLICK:
                     onNotificationClick(msgInfo);
                    break;

                case MSG_ON_UNBIND:
                     onUnbind(msgInfo);
                    break;

                case MSG_ON_NOTIFICATION_ARRIVE:
                    onNotificationArrive(msgInfo);
                    break;

                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well; a plain Handler
            // does nothing there.
            return false;
        }
    };

    /**
     * Entry point for the SDK and for AlarmReceiver from any thread. It only posts, so the work
     * happens later on the main looper.
     */
    public void handleMessage(int what, MsgInfo msgInfo) {
        Message msg = Message.obtain(mHander, what, msgInfo);
        msg.sendToTarget();
    }

    /**
     * Server registration succeeded. It shows the once-per-account notice, tells bind listeners,
     * and when the SDK wants remote notify types, stores the server's value in data and reloads
     * the flags from it.
     */
    private OnGetDataListener<Long> pushCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String tip, Long data) {
            LogUtil.logi("PassiveMsgHelper pushCallback onSuccess " + data);
            notifyPushSuccess(tip);
            callbackBind();
            // Saving and reloading here overwrites local switches with what the server returned,
            // so both sides start from the same bit field.
            if (mPushSdkRegister.shouldSetRemoteNotifyType()) {
                SoundHelper.getInstance().saveNotificationType(data.intValue());
                initNotifyFlag();
            }
        }
    };

    /**
     * Both outcomes only show the server's tip; flags are not rolled back on failure.
     */
    private OnGetDataListener<Long> notifyTypeCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String tip, Long data) {
            LogUtil.logi("PassiveMsgHelper notifyTypeCallback onSuccess " + data);
            ToastUtil.showToast(mContext, tip);
        }

        @Override
        public void onFailed(String tip, int errorId, Long data) {
            ToastUtil.showToast(mContext, tip);
        }
    };

    /**
     * On success it stores the four ids under the instance lock that isBind() also uses. It
     * registers with the server only while a user is logged in; otherwise the ids are kept and
     * nothing is sent.
     */
    private void onBind(MsgInfo msgInfo) {
        if (0 == msgInfo.errCode) {
            synchronized (this) {
                isBind = true;
                mPushInfo.pushAppId = msgInfo.str1;
                mPushInfo.pushUserId = msgInfo.str2;
                mPushInfo.pushChannelId = msgInfo.str3;
                mPushInfo.pushRequestId = msgInfo.str4;
                if (SessionProxy.getInstance().isLogin()) {
                    PushPresenter pusher = new PushPresenter(mContext, pushCallback, CommUtil.getIEMI(),
                            mPushInfo.pushAppId, mPushInfo.pushUserId, mPushInfo.pushChannelId, mPushInfo.pushRequestId);
                    pusher.setSdkType(mPushSdkRegister.getPushSDKType());
                    pusher.pushInfo();
                }
            }
        } else {
            // Bind failure is reported to listeners and to the server with a null channel id and
            // the SDK error code.
            callbackBindError(msgInfo.errCode);
            new PushFailedPresenter(mContext, null, CommUtil.getIEMI(), null, msgInfo.errCode).pushInfo();
        }
    }

    /**
     * Clears the bind state at once, unlike unbind(), which waits for its queued task.
     */
    private void onUnbind(MsgInfo msgInfo) {
        isBind = false;
        callbackUnbind(msgInfo.errCode);
    }

    /**
     * Parses str1 as a PushMessage. Malformed JSON, or a null result from empty input that then
     * fails on pushType, is caught and only printed. Push types that are not listed are ignored.
     */
    private void onThroughMessage(MsgInfo msgInfo) {
        try {
            PushMessage message = mGson.fromJson(msgInfo.str1, PushMessage.class);
            switch (message.pushType) {
                case PUSH_TYPE_ALARM:
                    // isTodayAlarm accepts every time, so the only filter here is the three-second
                    // rate limit.
                    if (!isFrequently() && isTodayAlarm(message.pushTime)) {
                        AlarmContent content;
                        // A non-empty custom string takes precedence over custom_content.
                        if (!TextUtils.isEmpty(message.custom)) {
                            content = mGson.fromJson(message.custom, AlarmContent.class);
                        } else {
                            content = message.custom_content;
                        }
                        // The time is recorded before the listeners and notification run, so the
                        // rate limit holds even if they throw.
                        mLastAlarmTime = System.currentTimeMillis();
                        callbackAlarmCnt(content.alertCount, content.warningCount, content.faultCount);
                        notifyAlarm(message.title, message.description, content.locStateType, content.alarmEventId, false);
                    }
                    break;

                case PUSH_TYPE_DAILY_REPORT:
                case PUSH_TYPE_DUTY:
                case PUSH_TYPE_FEEDBACK:
                case PUSH_TYPE_URGE:
                    notifyNews(message.title, message.description, message.pushType);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the SDK reports an alarm notification it is showing itself. It records the time,
     * which suppresses imitateAlarmCount, sends zero counts and starts the looping tone. Other
     * push types are ignored.
     */
    private void onNotificationArrive(MsgInfo msgInfo) {
        if (!TextUtils.isEmpty(msgInfo.str3)) {
            try {
                PushMessage message = mGson.fromJson(msgInfo.str3, PushMessage.class);
                switch (message.pushType) {
                    case PUSH_TYPE_ALARM:
                        mLastPushAlarmTime = System.currentTimeMillis();
                        callbackAlarmCnt(0, 0, 0);
                        playAlarmSound();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the main screen when logged in and the login screen otherwise. The action and extras
     * tell the target what was tapped. Empty str3 does nothing, and parse failures are caught and
     * printed.
     */
    private void onNotificationClick(MsgInfo msgInfo) {
        if (!TextUtils.isEmpty(msgInfo.str3)) {
            try {
                PushMessage message = mGson.fromJson(msgInfo.str3, PushMessage.class);
                boolean isLogin = SessionProxy.getInstance().isLogin();
                Intent intent;
                switch (message.pushType) {
                    case PUSH_TYPE_ALARM:
                        // Alarm clicks always read custom as a JSON string, the form notifyAlarm
                        // writes.
                        AlarmContent content = mGson.fromJson(message.custom, AlarmContent.class);
                        LogUtil.logd("onNotificationClick " + isLogin + ", alarm type " + content.locStateType);
                        intent = new Intent(mContext,
                                isLogin ? MainAty.class : LoginAty.class);
                        intent.setAction(ACTION_PASSIVE_ALERT);
                        intent.putExtra("KEY_INFO_FROM_PUSH", content.locStateType);
                        intent.putExtra("KEY_ALARM_EVETN_ID", content.alarmEventId);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is
                        // not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        break;
                    case PUSH_TYPE_DAILY_REPORT:
                    case PUSH_TYPE_DUTY:
                    case PUSH_TYPE_FEEDBACK:
                    case PUSH_TYPE_URGE:
                        LogUtil.logd("onNotificationClick " + isLogin + ", new push type " + msgInfo.errCode);
                        intent = new Intent(mContext,
                                isLogin ? MainAty.class : LoginAty.class);
                        intent.setAction(ACTION_PASSIVE_NEWS);
                        intent.putExtra("KEY_INFO_FROM_PUSH", message.pushType);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        break;
                    // Any other push type, including the 0 used by the bind-success notice, opens
                    // the news target just like the news types.
                    default:
                        intent = new Intent(mContext,
                                isLogin ? MainAty.class : LoginAty.class);
                        intent.setAction(ACTION_PASSIVE_NEWS);
                        intent.putExtra("KEY_INFO_FROM_PUSH", message.pushType);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: alarms accepted at t = 0 s, then arriving at 2 s and 3.5 s. 2000 < 3000, so the
     * second is dropped; 3500 is not < 3000, so the third is accepted.
     */
    private boolean isFrequently() {
        return System.currentTimeMillis() - mLastAlarmTime < MIN_ALARM_INTERVAL;
    }

    /**
     * 判断推送消息是否是今天的，目前一律视为今天的
     */
    private boolean isTodayAlarm(String time) {
        return true;
    }

    /**
     * Returns ID_PUSH_NEWS up to ID_PUSH_NEWS + 4 in turn, then wraps. At most five news
     * notifications are shown, and the sixth replaces the oldest slot.
     */
    private int getNewsNotificationId() {
        if (mPushNewId >= ID_PUSH_NEWS + 5) {
            mPushNewId = ID_PUSH_NEWS;
        }
        return mPushNewId++;
    }

    /**
     * force uses all defaults and ignores the switches. Otherwise the category's switch and flags
     * decide. Types other than 1-3 use the combined warning and fault settings and no custom tone.
     */
    private void notifyAlarm(String title, String description, int type, int alarmEventId, boolean force) {
        boolean notify;
        int flags;
        boolean playSound;
        if (force) {
            flags = Notification.DEFAULT_ALL;
            notify = true;
            playSound = true;
        } else {
            switch (type) {
                case 1:
                    flags = mAlertFlags;
                    notify = mAlertNotify;
                    playSound = true;
                    break;
                case 2:
                    flags = mWarningFlags;
                    notify = mWarningNotify;
                    playSound = true;
                    break;
                case 3:
                    flags = mFaultFlags;
                    notify = mFaultNotify;
                    playSound = true;
                    break;
                default:
                    flags = mWarningFlags | mFaultFlags;
                    notify = mWarningNotify || mFaultNotify;
                    playSound = false;
                    break;
            }
        }
        if (notify) {
            // Only alerts use the alarm icon; other types use the launcher icon.
            int icon = type == 1 ? R.mipmap.icon_alarm : R.mipmap.ic_launcher;
            int notifyId = getAlarmNotificationId(type);
            LogUtil.logd("PassiveMsgHelper notifyAlarm flags = " + flags);
            // 消息广播
            Intent broadcast = new Intent(ACTION_PASSIVE_ALERT);
            AlarmContent alarm = new AlarmContent();
            alarm.locStateType = type;
            alarm.alarmEventId = alarmEventId;
            PushMessage pushMessage = new PushMessage();
            pushMessage.pushType = PUSH_TYPE_ALARM;
            pushMessage.title = title;
            pushMessage.description = description;
            pushMessage.custom = mGson.toJson(alarm);
            broadcast.putExtra(NOTIFY_CUSTOM_CONTENT, mGson.toJson(pushMessage));
            // The request code is the notification id, so each category keeps its own
            // PendingIntent. FLAG_UPDATE_CURRENT replaces its extras with the newest alarm.
            PendingIntent pending = PendingIntent.getBroadcast(mContext, notifyId,
                    broadcast, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, mAlarmChannelId)
                    .setSmallIcon(icon).setTicker(description).setContentTitle(title)
                    .setContentText(description).setContentIntent(pending).setAutoCancel(true);
            // When the custom tone applies, DEFAULT_SOUND is removed from the defaults so the
            // system sound does not play. Example: flags 3 (sound and vibrate) become defaults 2.
            // On Android O and later, the channel settings control sound and defaults.
            if (playSound && (flags & Notification.DEFAULT_SOUND) != 0) {
                builder.setDefaults(flags & ~Notification.DEFAULT_SOUND);
            } else {
                builder.setDefaults(flags);
            }
            Notification n = builder.build();
            // The same test as above attaches the raw alarm resource as the notification sound,
            // replacing the removed default.
            if (playSound && (flags & Notification.DEFAULT_SOUND) != 0) {
                n.sound = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.alarm);
            }
            mNotiMgr.notify(notifyId, n);
            // It also starts the looping tone, which plays only while category 4 is enabled.
            if (playSound && (flags & Notification.DEFAULT_SOUND) != 0) {
                playAlarmSound();
            }
        }
    }

    /**
     * Every news item uses the "default" channel, the system sound and the next rotating id. A
     * click sends ACTION_PASSIVE_NEWS with the push type.
     */
    private void notifyNews(String title, String description, int type) {
        LogUtil.logd("PassiveMsgHelper notifyNews");
        int notifyId = getNewsNotificationId();
        // 消息广播
        Intent broadcast = new Intent(ACTION_PASSIVE_NEWS);
        PushMessage pushMessage = new PushMessage();
        pushMessage.pushType = type;
        pushMessage.title = title;
        pushMessage.description = description;
        broadcast.putExtra(NOTIFY_CUSTOM_CONTENT, mGson.toJson(pushMessage));
        PendingIntent pending = PendingIntent.getBroadcast(mContext, notifyId,
                broadcast, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification n = new NotificationCompat.Builder(mContext, "default")
                .setSmallIcon(R.mipmap.ic_launcher).setTicker(description).setContentTitle(title)
                .setContentText(description).setContentIntent(pending).setAutoCancel(true).setDefaults(
                        Notification.DEFAULT_SOUND).build();
        mNotiMgr.notify(notifyId, n);
    }

    /**
     * Shows the server's tip once per account, and only if at least one category switch is on.
     * Saving the account afterwards prevents repeats until logout clears it.
     */
    private void notifyPushSuccess(String content) {
        if (mAlertNotify || mWarningNotify || mFaultNotify) {
            String account = MyShared.getString(KEY_NOTIFY_PUSH_SUCCESS, "");
            String userAccount = SessionProxy.getInstance().getUserInfo().getUserAccount();
            LogUtil.logd("PassiveMsgHelper notifyPushSuccess " + account + "," + userAccount);
            if (!account.equals(userAccount)) {
                notifyNews(content, null, 0);
                MyShared.saveString(KEY_NOTIFY_PUSH_SUCCESS, userAccount);
            }
        }
    }

    // 播报自动驳接未报警的报警声
    private void playAlarmSound() {
        // Does nothing unless the looping tone is enabled. The player and the play task are
        // created once and reused until stopAlarmSound releases the player.
        if (mAlarmUnFixSoundEnable) {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Each time playback completes, the next run is queued a second later, so
                        // the tone loops until isCirclePlay or the setting is turned off.
                        if (mAlarmUnFixSoundEnable && isCirclePlay) {
                            MultiTaskTool.getInstance().addTask(mPlaySoundTask, 1000, true);
                        }
                    }
                });
            }
            // The task reads mMediaPlayer when it runs, so after a stop and restart it plays on
            // the new player. reset() first brings the player back to idle so setDataSource is
            // allowed.
            if (mPlaySoundTask == null) {
                mPlaySoundTask = new Runnable() {
                    @Override
                    public void run() {
                        mMediaPlayer.reset();
                        try {
                            mMediaPlayer.setDataSource(mContext,
                                    Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.alarm));
                            mMediaPlayer.prepare();
                            mMediaPlayer.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            }
            LogUtil.logd("PassiveMsgHelper playAlarmSound");
            isCirclePlay = true;
            // The first play starts two seconds after the call.
            MultiTaskTool.getInstance().addTask(mPlaySoundTask, 2000, true);
        }
    }

    private Runnable mPlaySoundTask;
    private boolean isCirclePlay;

    // 停止自动驳接未报警的报警声音
    public void stopAlarmSound() {
        // Clearing isCirclePlay first stops a completion that races with this call from queueing
        // another run.
        LogUtil.logd("PassiveMsgHelper stopAlarmSound");
        isCirclePlay = false;
        MultiTaskTool.getInstance().removeTask(mPlaySoundTask);
        if (mMediaPlayer != null) {
            try {
                // stop() throws IllegalStateException when the player is idle or not prepared.
                // That is caught so the release below still happens.
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mMediaPlayer.release();
            // Set to null so the next playAlarmSound creates a fresh player.
            mMediaPlayer = null;
        }
    }

    /**
     * Adds a tappable overlay window; the text parameters are only logged. A system-alert window
     * type is used, so addView needs the overlay permission.
     */
    public void showAdvertWindow(final String time, String description, String alarmTime) {
        LogUtil.logd("showAdvertWindow  " + alarmTime);
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }

        // Layout is computed once. Example: on a 1080x1920 screen where dip2px(10) gives 30, h =
        // 972, x = 30, y = max(30, (1920 - 972) / 3) = 316 and the width is 1020.
        if (mWindowParams == null) {
            DisplayMetrics metrics = DisplayUtil.getDisplayMetrics();
            int h = (int) (metrics.widthPixels * 0.9f);
            int paddingHV = DisplayUtil.dip2px(10);
            LogUtil.logd(String.format("showAdvertWindow %dx%d,h=%d,pw=%d", metrics.widthPixels, metrics.heightPixels, h,
                    paddingHV));
            mWindowParams = new WindowManager.LayoutParams();
            mWindowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            mWindowParams.format = PixelFormat.RGBA_8888;
            mWindowParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            mWindowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            mWindowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            mWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
            mWindowParams.x = paddingHV;
            mWindowParams.y = Math.max(paddingHV, (metrics.heightPixels - h) / 3);
            mWindowParams.width = metrics.widthPixels - paddingHV * 2;
            mWindowParams.height = h;
        }
        // The window is built once; a tap on it closes it.
        if (mAlertWindow == null) {
            mAlertWindow = new FrameLayout(mContext);
            mAlertWindow.setOnClickListener(mOnClickListener);
        }
        // isAdd keeps the same view from being added twice, which WindowManager would reject.
        if (!isAdd) {
            mWindowManager.addView(mAlertWindow, mWindowParams);
            isAdd = true;
        }
    }

    /**
     * Safe to call repeatedly; it removes the view only when it is attached.
     */
    private void removeAdvertWindow() {
        if (isAdd) {
            mWindowManager.removeView(mAlertWindow);
            isAdd = false;
        }
    }

    /**
     * Types other than 1-3 share ID_PUSH_UNKNOW, so they replace each other.
     */
    private int getAlarmNotificationId(int type) {
        int id = ID_PUSH_UNKNOW;
        switch (type) {
            case 1:
                id = ID_PUSH_ALERT;
                break;

            case 2:
                id = ID_PUSH_WARNING;
                break;

            case 3:
                id = ID_PUSH_FAULT;
                break;
        }
        return id;
    }

    /**
     * Maps setting items 2, 3 and 4 to the sound, vibrate and light default bits; any other id
     * gives 0.
     */
    private int getDefault(int id) {
        int dft = 0;
        switch (id) {
            case 2:// sound
                dft |= Notification.DEFAULT_SOUND;
                break;

            case 3:// vibrate
                dft |= Notification.DEFAULT_VIBRATE;
                break;

            case 4:// flash
                dft |= Notification.DEFAULT_LIGHTS;
                break;
        }
        return dft;
    }

    /**
     * Turns a notification tap back into a click message. The JSON written by notifyAlarm or
     * notifyNews travels in str3, which is where onNotificationClick reads it.
     */
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                LogUtil.loge("AlarmReceiver onReceive the empty intent");
            } else {
                MsgInfo info = new MsgInfo();
                info.str3 = intent.getStringExtra(NOTIFY_CUSTOM_CONTENT);
                PassiveMsgHelper.getInstance().handleMessage(MSG_ON_NOTIFICATION_CLICK, info);
            }
        }
    }

    /**
     * Overlay state: isAdd records whether mAlertWindow is currently attached to mWindowManager.
     */
    private boolean isAdd = false;
    private ViewGroup mAlertWindow;
    private ImageView mImage;

    private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    removeAdvertWindow();
                    return true;

                default:
                    break;
            }
            return false;
        }
    };

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowParams;
    /**
     * A tap anywhere on the overlay removes it.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            removeAdvertWindow();
        }
    };
}
