/*
 * Runs the main four-tab screen. Tapping a guide view swaps the content area to that tab's
 * ElementBase, which is built once and cached, and pauses the tab that was shown before;
 * lifecycle, back-key and activity-result events then go to the current tab. At start-up it may
 * force a password change, checks for a new version and then chains system notices, and opens
 * alarm or news screens from push intents. With the upload-location permission it asks for
 * location access and uploads a position no more than once in two hours.
 */
package com.ixnomex.baseifire.view;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.presenter.SysNoticePresenter;
import com.ixnomex.baseifire.presenter.UploadLocationPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.ListAlartScreenDeviceAdapter;
import com.ixnomex.baseifire.view.adapter.ListDeviceLevelAdapter;
import com.ixnomex.baseifire.view.aty.plan.ListTodoAty;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.baseifire.view.element.ElementDeviceCount;
import com.ixnomex.baseifire.view.element.ElementHome2;
import com.ixnomex.baseifire.view.element.ElementHome4Alarm;
import com.ixnomex.baseifire.view.element.ElementHome4AlarmAnalyze;
import com.ixnomex.baseifire.view.element.ElementHome4Count;
import com.ixnomex.baseifire.view.element.ElementHome4Set;
import com.ixnomex.baseifire.view.element.ElementSet;
import com.ixnomex.commom.MyShared;
import com.ixnomex.commom.ScreenCommonPopupWindow;
import com.ixnomex.commom.singleinst.BaseHelper;
import com.ixnomex.map.LocationService;
import com.ixnomex.passive.PassiveMsgHelper;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.Notice;
import com.ixnomex.presenter.model.Version;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.GpsUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ResourceUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Main screen activity. It extends VersionAbsAty, whose requestNewVersion result comes back
 * through updateVersionInfo below.
 */
public class MainAty extends VersionAbsAty {

    /**
     * Tab页的个数
     */
    private static final int GUIDE_COUNT = 4;

    //自定义的intent参数
    public static final String KEY_INFO_FROM_PUSH = "KEY_INFO_FROM_PUSH";

    /**
     * 验证原密码 修改密码
     */
    public static final int MODIFY_PSWD_REQCODE = 886;

    /**
     * Holds exactly one tab view at a time; onTabSelect clears it before adding the next one.
     */
    private ViewGroup mContentLayout;
    private View mGuideLayout;
    private Button mCenterButton;
    /**
     * Filter popup built on the first right-button click and reused after that, so the choices
     * made in it persist.
     */
    private ScreenCommonPopupWindow mAlertPopup;

    /**
     * 当前UI上选中的Tab页
     */
    private int mCurrentTab = -1;

    /**
     * Guide views and their tab elements share an index; an element slot stays null until its tab
     * is first opened.
     */
    private View[] mGuides = new View[GUIDE_COUNT];
    private ElementBase[] mElements = new ElementBase[GUIDE_COUNT];

    //自定义的广播action及其参数
    public static final String KEY_ALARM_EVETN_ID = "KEY_ALARM_EVETN_ID";

    /**
     * The forced password-reset dialog is kept here after it is shown.
     */
    private AlertDialog mForceDialog;
    private SysNoticePresenter mAppNoticePresenter;

    private UploadLocationPresenter mUploadLocationPresenter;

    private static final String KEY_UPLOAD_LOCATION_TIME = "KEY_UPLOAD_LOCATION_TIME";

    /**
     * 重试上传的最大次数
     */
    private static final int UPLOAD_TRY_COUNT = 10;

    /**
     * 上一次上传位置的时间
     */
    private static long mLastUploadTime = MyShared.getLong(KEY_UPLOAD_LOCATION_TIME, 0);

    /**
     * 当前重试次数
     */
    private int mTryUploadCount = 0;

    private Context mContext;

    /**
     * Request code for the system location settings screen; onActivityResult checks it to report
     * whether GPS is now on.
     */
    public static final int GPS_REQCODE = 10086;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setCusActionBarVisable(false);
        setLeftBtnVisibility(View.GONE);

        setContentView(R.layout.aty_main);

        // Kept so that listener objects can start activities without a qualified this.
        mContext = this;


        mGuideLayout = findViewById(R.id.main_layout_guide);
        mContentLayout = (ViewGroup) findViewById(R.id.main_layout_content);

        mCenterButton = (Button) findViewById(R.id.main_button_center);

        mCenterButton.setOnClickListener(mOnClickListener);

        int guide_ids[] = new int[]{R.id.main_guide1, R.id.main_guide2, R.id.main_guide3, R.id.main_guide4};
        // Both bounds keep the loop inside mGuides even if the id list and GUIDE_COUNT differ.
        for (int index = 0; index < guide_ids.length && index < GUIDE_COUNT; index++) {
            mGuides[index] = findViewById(guide_ids[index]);
            mGuides[index].setOnClickListener(mOnClickListener);
        }
        // Builds tab 0 (ElementHome2) at once, so the content area is never empty after creation.
        onTabSelect(0);

        // When the helper is already bound, the bind callback would not fire, so the work is done
        // directly; otherwise the listener runs it later. The listeners are removed again in
        // onDestroy.
        if (PassiveMsgHelper.getInstance().isBind()) {
            reduceUpdateFrequency();
        } else {
            PassiveMsgHelper.getInstance().addBindCallback(mOnPassiveBindListener);
        }
        PassiveMsgHelper.getInstance().addMsgCallback(mOnPassiveMsgListener);

        if (SessionProxy.getInstance().getUserInfo().needResetPassword()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.login_force_reset_pswd);
            builder.setMessage(R.string.login_force_reset_pswd_tip);

            builder.setPositiveButton(android.R.string.ok, null);

            builder.setNegativeButton(R.string.main_myself_logout, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ElementSet.executeLogout(MainAty.this);
                }
            });
            // The dialog cannot be dismissed by back or outside taps, so the user must either
            // change the password or log out.
            builder.setCancelable(false);

            mForceDialog = builder.create();
            mForceDialog.show();

            // getButton returns the button only after show(). Replacing its listener overrides the
            // dialog's auto-dismiss, so the dialog stays up while RequestCodeAty runs; a RESULT_OK
            // comes back with MODIFY_PSWD_REQCODE and logs the user out.
            Button positiveButton = mForceDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (positiveButton != null) {
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MainAty.this, RequestCodeAty.class);
                        intent.putExtra("KEY_USER_ACCOUNT", SessionProxy.getInstance().getUserInfo().getUserAccount());
                        startActivityForResult(intent, MODIFY_PSWD_REQCODE);
                    }
                });
            }
        }
        requestNewVersion();
        mAppNoticePresenter = new SysNoticePresenter(this, noticeCallback);


        // Upload results arrive in locationCallback, which ends the retry loop in
        // mIOnLocationListener.
        mUploadLocationPresenter = new UploadLocationPresenter(this, null, locationCallback);

        // Handles a push intent that launched the activity; later ones arrive through onNewIntent.
        checkIntent(getIntent());

        if (SessionProxy.hasOperatePermission(PermissionV2.UPLOAD_LOCATION)) {
            // 距上次上传超过两小时才重新定位上传
            if (System.currentTimeMillis() - mLastUploadTime > 7200000L) {
                mTryUploadCount = 0;
                LocationService.getInstance().start(mIOnLocationListener);
            }
        }

        Log.e("TAG", "onCreate: " + SessionProxy.hasOperatePermission(PermissionV2.UPLOAD_LOCATION));
        if(SessionProxy.hasOperatePermission(PermissionV2.UPLOAD_LOCATION)) {
            // Request code 1 is not checked in onRequestPermissionsResult. Once access is granted,
            // GPS itself must still be on, which checkGpsOpen verifies.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.e("TAG", "onCreate: no permision");
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            } else {
                checkGpsOpen();
            }
        }
    }


    @Override
    protected int customTheme() {
        return R.style.AppTheme_keyboard_overlay;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is read, which matches the single permission asked for in
        // onCreate.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkGpsOpen();
        } else {
            Toast.makeText(this, "获取位置权限失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void checkGpsOpen() {
        // Does nothing when GPS is already on; otherwise it offers to open the location settings,
        // which returns through GPS_REQCODE.
        if (!GpsUtil.isOPen(this)) {
            DialogHelper.showDialog(this, "手机定位功能未开启", "前往开启定位功能", false, new DialogHelper.DialogListener() {
                @Override
                public void onDialogConfirm() {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, GPS_REQCODE);
                }

                @Override
                public void onDialogCancel() {

                }

                @Override
                public void onDialogDismiss() {

                }
            });
        }
    }

    /**
     * Expects an index from 0 to GUIDE_COUNT - 1, since it indexes mGuides directly. Selecting the
     * current tab again does nothing. Otherwise the old tab is pause()d, the new element is built
     * only if its slot is null, its action bar is set up, and it is resume()d before its view goes
     * into the content area.
     */
    private void onTabSelect(int index) {
        LogUtil.logd("MainAty onTabSelect " + index);
        if (mCurrentTab != index) {
            if ((mCurrentTab >= 0) && (mCurrentTab < GUIDE_COUNT)) {
                mGuides[mCurrentTab].setSelected(false);

                if (mElements[mCurrentTab] != null)
                    mElements[mCurrentTab].pause();
            }
            mCurrentTab = index;
            mGuides[mCurrentTab].setSelected(true);
            mContentLayout.removeAllViews();
            switch (index) {
                case 1:
                    if (mElements[index] == null) {
                        ElementHome4AlarmAnalyze analyze = new ElementHome4AlarmAnalyze(this, this);
                        // The left button is shown only while a different agency from the
                        // session's is on display; onLeftBtnClick switches back and hides it.
                        analyze.setChangeAgencyListener(new ElementDeviceCount.OnChangerAgencyListener() {
                            @Override
                            public void changeAgency(Agency agency) {
                                if (agency.getAgencyId() == SessionProxy.getInstance().getSessionInfo().getAgencyId()) {
                                    setLeftBtnVisibility(View.GONE);
                                } else {
                                    setLeftBtnVisibility(View.VISIBLE);
                                }
                            }
                        });

                        mElements[index] = analyze;
                    }
                    // The alarm tab starts with the left button hidden, because it opens on the
                    // session's own agency.
                    setCusActionBarVisable(true);
                    setLeftBtnVisibility(View.GONE);
                    setTitle(getString(R.string.block_alarm));
                    break;
                case 2:
                    if (mElements[index] == null) {
                        mElements[index] = new ElementHome4Count(this, this);
                    }
                    setCusActionBarVisable(true);
                    setSearchEnable(false);
                    setRightBtnVisibility(View.GONE);
                    setLeftBtnVisibility(View.GONE);
                    setTitle(getString(R.string.block_count));
                    break;
                case 3:
                    if (mElements[index] == null) {
                        mElements[index] = new ElementHome4Set(this, this);
                    }
                    setCusActionBarVisable(false);
                    setSearchEnable(false);
                    break;
                default:
                    if (mElements[index] == null) {
                        ElementHome2 element = new ElementHome2(this, this);
                        mElements[index] = element;
                    }
                    setCusActionBarVisable(false);
                    setSearchEnable(false);
                    break;
            }

            // Always true after the switch, since each case fills its slot, but it guards the
            // resume and addView calls.
            if (mElements[index] != null) {
                mElements[index].resume();
                mContentLayout.addView(mElements[index].getElement());
            }
        }
    }

    /**
     * Shared by the four guide views and the centre button. A guide match returns early, so the
     * centre-button check runs only for other views.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int index = 0; index < GUIDE_COUNT; index++) {
                if (v.equals(mGuides[index])) {
                    onTabSelect(index);
                    return;
                }
            }

            if (v.equals(mCenterButton)) {
                Intent intent = new Intent(mContext, ListTodoAty.class);
                // Request code 3 is not handled here, so its result goes through onActivityResult
                // to the current tab's element.
                startActivityForResult(intent, 3);
            }
        }
    };

    @Override
    protected void onRightBtnClick(View v) {
        super.onRightBtnClick(v);
        // Builds the popup once: the level list filters the device item list, and item selection
        // changes are passed to the popup.
        if (mAlertPopup == null) {
            mAlertPopup = new ScreenCommonPopupWindow(this, this);
            final ListAlartScreenDeviceAdapter mItemAdapter = new ListAlartScreenDeviceAdapter(this, this);
            mItemAdapter.setClickMode(2);
            mItemAdapter.setOnItemSelectStateChangeListener(new ListAbsSelectAdapter.OnItemSelectStateChangeListener() {
                @Override
                public void onSelectStateChange(int position, boolean isSelect) {
                    // Negative positions are skipped before getItem is called.
                    if (position >= 0) {
                        Dict info = mItemAdapter.getItem(position);
                        // Passes the inverse of isSelect as the popup's first argument.
                        mAlertPopup.dealSelectData(!isSelect, info);
                    }
                }
            });

            ListDeviceLevelAdapter adapter = new ListDeviceLevelAdapter(this, this);
            adapter.load();
            adapter.setItemClickListener(new ListAbsAdapter.OnItemClickListener<Dict>() {
                @Override
                public void onItemClick(ListAbsAdapter<Dict> listAdapter, Dict data, DtlAbsTransferAty.OnDtlDataChangeListener<Dict> listener) {
                    if (data != null && mItemAdapter != null) {
                        // Picking a level reloads the item list for that level's dict id.
                        mItemAdapter.setLevelId(data.getDictId());
                        mItemAdapter.refresh();
                    }
                }
            });
            mAlertPopup.setTypeAdapter(adapter);
            mAlertPopup.refreshType();
            mAlertPopup.setItemAdapter(mItemAdapter);
            mAlertPopup.setMultiListener(new ScreenCommonPopupWindow.OnListMultiSelectListener() {
                @Override
                public void onListMultiSelect(HashMap map) {
                    // The popup returns the selected Dict list under KEY_SELECT_MULIT_MODE. A
                    // non-empty list joins the dict ids into the search id of the element in slot
                    // 1 (only when it is an ElementHome4Alarm) and switches to the highlighted
                    // icon; an empty or missing list clears the search id and restores the plain
                    // icon.
                    List<Dict> selectList = (List<Dict>) map.get("KEY_SELECT_MULIT_MODE");
                    if (selectList != null && selectList.size() > 0) {
                        if (mElements[1] instanceof ElementHome4Alarm) ((ElementHome4Alarm) mElements[1]).setSearchId(StringUtil.mergeItems(selectList, new StringUtil.IStringPicker<Dict>() {
                            @Override
                            public String getString(Dict data) {
                                return data.getDictId() + "";
                            }
                        }));
                        setRigtBtnSrcId(R.mipmap.barbtn_screen_select);
                    } else {
                        if (mElements[1] instanceof ElementHome4Alarm) ((ElementHome4Alarm) mElements[1]).setSearchId(null);
                        setRigtBtnSrcId(R.mipmap.barbtn_screen);
                    }
                }
            });
        }
        mAlertPopup.showAsDropDown(v);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.logd("MainAty onAtyNewIntent");
        checkIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mCurrentTab is 0 or higher here, because onCreate always selects tab 0.
        if (mElements[mCurrentTab] != null)
            mElements[mCurrentTab].pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Helpers are reset before the current tab resumes, and again in onDestroy.
        BaseHelper.resetAllHelper();
        if (mElements[mCurrentTab] != null)
            mElements[mCurrentTab].resume();
    }

    @Override
    protected void onDestroy() {
        // Only elements whose tab was ever opened are destroyed; the others are still null.
        for (int index = 0; index < GUIDE_COUNT; index++) {
            if (mElements[index] != null)
                mElements[index].destroy();
        }

        // Location updates and push callbacks are released before super.onDestroy, so no listener
        // outlives the activity.
        LocationService.getInstance().stop(mIOnLocationListener);

        PassiveMsgHelper.getInstance().removeBindCallback(mOnPassiveBindListener);
        PassiveMsgHelper.getInstance().removeMsgCallback(mOnPassiveMsgListener);
        BaseHelper.resetAllHelper();
        DialogHelper.destroy();
        SelDictDialog.destroy();
        super.onDestroy();
    }

    /**
     * A null intent or action matches neither branch, and the method does nothing.
     */
    private void checkIntent(Intent intent) {
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }

        LogUtil.logd("MainAty checkIntent " + action);
        if (PassiveMsgHelper.ACTION_PASSIVE_ALERT.equals(action)) {
            // For an alert, the alarm type defaults to 4 and the event id to 0. An id of 0 or
            // below opens the alarm list at the tab mapped from the type instead of a single
            // event.
            int alarmType = intent.getIntExtra(KEY_INFO_FROM_PUSH, 4);
            int alarmEventId = intent.getIntExtra(KEY_ALARM_EVETN_ID, 0);
            if (alarmEventId > 0) {
                LogUtil.logd("MainAty checkIntent alarm event id = " + alarmEventId);
                AlarmEvent alarmEvent = new AlarmEvent();
                alarmEvent.setAlarmType(alarmType);
                alarmEvent.setAlarmEventId(alarmEventId);
                DtlAlarmEventAty.start(this, alarmEvent, DtlAlarmEventAty.class);
            } else {
                int position = ListAlarmEventAty.alarmType2Position(alarmType);
                LogUtil.logd("MainAty checkIntent ListAlarmEventAty position = " + position);
                Intent alarmIntent = new Intent(this, ListAlarmEventAty.class);
                alarmIntent.putExtra("KEY_TOP_INIT_POSITION", position);
                startActivity(alarmIntent);
            }
        } else if (PassiveMsgHelper.ACTION_PASSIVE_NEWS.equals(action)) {
            int pushType = intent.getIntExtra(KEY_INFO_FROM_PUSH, 0);
            LogUtil.logd("MainAty checkIntent pushType = " + pushType);
            // Only the four listed push types open a screen; the default 0, or any other value, is
            // ignored.
            switch (pushType) {
                case PassiveMsgHelper.PUSH_TYPE_DAILY_REPORT: {
                    Intent newIntent = new Intent(this, ListDailyReportAty.class);
                    startActivity(newIntent);
                }
                break;
                case PassiveMsgHelper.PUSH_TYPE_DUTY: {
                    Intent newIntent = new Intent(this, ListDutyAty.class);
                    startActivity(newIntent);
                }
                break;
                case PassiveMsgHelper.PUSH_TYPE_FEEDBACK: {
                    Intent newIntent = new Intent(this, ListFeedbackAty.class);
                    startActivity(newIntent);
                }
                break;
                case PassiveMsgHelper.PUSH_TYPE_URGE: {
                    Intent newIntent = new Intent(this, ListAlarmReportAty.class);
                    startActivity(newIntent);
                }
                break;
            }
        }
    }

    @Override
    protected void onLeftBtnClick(View v) {
        // Casts slot 1 to ElementHome4AlarmAnalyze. In this class only the agency listener from
        // tab 1 makes the left button visible. The click returns the view to the session's agency
        // and hides the button; it does nothing if that agency is already shown.
        if (((ElementHome4AlarmAnalyze) mElements[1]).getCurrentAgencyId() != SessionProxy.getInstance().getSessionInfo().getAgencyId()) {
            ((ElementHome4AlarmAnalyze) mElements[1]).setCurrentAgencyId(SessionProxy.getInstance().getSessionInfo().getAgencyId());
            setLeftBtnVisibility(View.GONE);
        }
    }

    @Override
    protected void onSearchBtnClick(View v) {
        startActivity(new Intent(this, SearchAlarmEventAty.class));
    }

    @Override
    protected void onFinishInLogout() {
        // Clears both the static time and the stored time, so the next login passes the two-hour
        // check at once.
        mLastUploadTime = 0L;
        MyShared.remove(KEY_UPLOAD_LOCATION_TIME);
    }

    private void reduceUpdateFrequency() {
    }


    @Override
    protected void updateVersionInfo(final Version version) {
        //版本检测


        final SharedPreferences preferences = getSharedPreferences("VersionSP", MODE_PRIVATE);

        // 复制一份，直接修改getStringSet返回的实例不会被保存
        final Set<String> ignoreVersionSet = new HashSet<String>(preferences.getStringSet("ignoreVersionSet", new HashSet<String>()));

        LogUtil.logd("version = " + (version != null ? version.getVersion() : null) + ", ignoreVersionSet = " + ignoreVersionSet.toString());

        // Whenever no dialog is shown, it moves straight on to the system notice, so notices
        // follow the version check in every path.
        if (version == null || !version.hasNewVersion() || ignoreVersionSet.contains(version.getVersion())) {
            mAppNoticePresenter.requestNotice();
            return;
        }

        /**
         * 非强制更新
         */
        if (version.getIsForced() == 0) {
            // Optional update. OK goes to onDialogConfirm, cancel requests the system notice, and
            // the neutral button stores this version so it is not offered again.
            new AlertDialog.Builder(this)
                    .setTitle(String.format(getString(R.string.update_has_new_version), version.getVersion()))
                    .setMessage(version.getDes()).setPositiveButton(ResourceUtil.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onDialogConfirm();
                }
            })
                    .setNegativeButton(ResourceUtil.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mAppNoticePresenter.requestNotice();
                        }
                    })
                    .setNeutralButton("忽略此版本", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ignoreVersionSet.add(version.getVersion());
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putStringSet("ignoreVersionSet", ignoreVersionSet);
                            editor.apply();
                            mAppNoticePresenter.requestNotice();
                        }
                    }).create().show();
        }

        /**
         * 强制更新，不可取消该updateDialog
         */
        else {
            // A forced update offers only OK and cannot be cancelled, so the notice request is not
            // made from this dialog.
            new AlertDialog.Builder(this)
                    .setTitle(String.format(getString(R.string.update_has_new_version), version.getVersion()))
                    .setMessage(version.getDes())
                    .setPositiveButton(ResourceUtil.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onDialogConfirm();
                        }
                    })
                    .setCancelable(false)
                    .create().show();
        }
    }

    private OnGetDataListener<Notice> noticeCallback = new OnGetDataListener<Notice>() {
        @Override
        public void onSuccess(String action, Notice data) {
            LogUtil.logi("noticeCallback onSuccess " + data);
            // Each confirm, cancel or dismiss requests the next notice, so notices are shown one
            // after another until the presenter calls back no more.
            showDailog(data.getTitle(), data.getDetail(), new DialogHelper.DialogListener() {
                @Override
                public void onDialogConfirm() {
                    mAppNoticePresenter.requestNotice();
                }

                @Override
                public void onDialogCancel() {
                    MainAty.this.onDialogCancel();
                }

                @Override
                public void onDialogDismiss() {
                    MainAty.this.onDialogDismiss();
                }
            });
        }
    };

    @Override
    public void onDialogCancel() {
        mAppNoticePresenter.requestNotice();
    }

    @Override
    public void onDialogDismiss() {
        mAppNoticePresenter.requestNotice();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is used up by this method. For example, the first press at t=10000 with exitTime 0
        // gives 10000 > 2000, so it shows the toast and stores 10000. A second press at 11500
        // (1500 ms later) finishes the activity, while one at 12500 (2500 ms) shows the toast
        // again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) { //System.currentTimeMillis()无论何时调用，肯定大于2000
                Toast.makeText(getApplicationContext(), R.string.main_exit_app, Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 再按一次退出程序时使用的时间参数
     */
    private long exitTime = 0;

    private OnGetDataListener<Long> locationCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String action, Long data) {
            LogUtil.logi("locationCallback onSuccess " + data);
            LocationService.getInstance().stop(mIOnLocationListener);
            mTryUploadCount = UPLOAD_TRY_COUNT;
            mLastUploadTime = System.currentTimeMillis();
            MyShared.saveLong(KEY_UPLOAD_LOCATION_TIME, mLastUploadTime);
        }
    };

    private LocationService.IOnLocationListener mIOnLocationListener = new LocationService.IOnLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            LogUtil.logd("MainAty onReceiveLocation" + location);
            // Each fix sends one upload, up to 10. For example, fixes 1 to 10 each upload when
            // none succeeds, and the 11th fix stops the service instead of uploading.
            if (mTryUploadCount < UPLOAD_TRY_COUNT) {
                mUploadLocationPresenter.setLocation(location.getLongitude(), location.getLatitude(), location.getAddrStr());
                mUploadLocationPresenter.upload();
                mTryUploadCount++;
            } else {
                LocationService.getInstance().stop(mIOnLocationListener);
            }
        }

        @Override
        public void onExactLocation() {

        }
    };


    private PassiveMsgHelper.OnPassiveMsgListener mOnPassiveMsgListener = new PassiveMsgHelper.OnPassiveMsgListener() {
        @Override
        public void onTodayAlarmChanged(int alarmType, int alarmTotalCount, int readedCount) {

        }
    };

    /**
     * Registered in onCreate only when PassiveMsgHelper is not yet bound; removed in onDestroy.
     */
    private PassiveMsgHelper.OnPassiveBindListener mOnPassiveBindListener = new PassiveMsgHelper.OnPassiveBindListener() {
        @Override
        public void onBind() {
            reduceUpdateFrequency();
        }

        @Override
        public void onUnbind(int reason) {
        }

        @Override
        public void onBindError(int errCode) {
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful password change logs out at once, so the user logs in again with the new
        // password.
        if (requestCode == MODIFY_PSWD_REQCODE && resultCode == RESULT_OK) {
            //设置成功
            ToastUtil.showToast(this, R.string.login_force_reset_pswd_succ);
            ElementSet.executeLogout(this);
        } else {
            if(requestCode == GPS_REQCODE){
                ToastUtil.showToast(this, GpsUtil.isOPen(this)?"开启GPS成功！":"开启GPS失败！");
            }else if (mElements[mCurrentTab] != null) {
                mElements[mCurrentTab].onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
