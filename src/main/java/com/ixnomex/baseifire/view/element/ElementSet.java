/*
 * Builds the settings screen as three top tabs (account info, notification sounds, and support and
 * feedback) on top of ElementGuide's tab handling. getTopGuide supplies the tabs by id, and
 * onRequestContentView maps each id to an inner view that is created on first request and then
 * reused; each inner view is built on BaseView, which inflates its layout once. SoundView mirrors
 * SoundHelper's per-group toggles in switches and selectable labels, and SoundHelper.saveAll is
 * called on pause and on every tab change. FeedbackView either sends text and photos through
 * AddFeedbackPresenter or treats certain exact inputs as commands that store settings or open
 * dialogs. InfoView shows the session user and leads to other screens, cache clearing and logout;
 * executeLogout notifies the static listener list and then empties it.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ixnomex.baseifire.IfireApplication;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.http.HttpEngine;
import com.ixnomex.baseifire.presenter.AddFeedbackPresenter;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.LogoutPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.AboutAty;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.RequestCodeAty;
import com.ixnomex.baseifire.view.SelListDialog;
import com.ixnomex.baseifire.view.SetAty;
import com.ixnomex.baseifire.view.StaticWebHelper;
import com.ixnomex.commom.FileManager;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.MyShared;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.commom.SoundHelper;
import com.ixnomex.module.login.LoginAty;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ElementSet extends ElementGuide {

    /**
     * Tab ids. getTopGuide stores them in each Dict, and onRequestContentView compares
     * fDict.getDictId() against them, so adding a tab needs a value here and a branch there.
     */
    public static final int SET_INFO = 1;
    public static final int SET_NOTICE = 2;
    public static final int SET_SUPPORT = 3;

    /**
     * Each content view is created on its first request and kept for the life of this element, so
     * switching tabs keeps widget state such as typed feedback text.
     */
    private InfoView mInfoView;
    private SoundView mSoundView;
    private FeedbackView mFeedbackView;

    /**
     * Static, so registrations are shared by every ElementSet and outlive any single instance;
     * executeLogout empties the list after notifying it.
     */
    public static List<SetAty.OnUserLogoutListener> mListeners = new ArrayList<>();


    /**
     * The mOnLoadDataListener set here is the one later handed to each inner view and to
     * AddFeedbackPresenter.
     */
    public ElementSet(Context context, OnLoadDataListener mOnLoadDataListener) {
        super(context, mOnLoadDataListener);
        this.mOnLoadDataListener = mOnLoadDataListener;
    }

    /**
     * 监听用户注销
     *
     * */
    public static void addLogoutListener(SetAty.OnUserLogoutListener listener) {
        // contains uses equals, so a listener registered twice stays in the list once and is
        // called once per logout.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * 移除监听
     *
     * */
    public static void removeLogoutListener(SetAty.OnUserLogoutListener listener) {
        // Removing a listener that is not registered leaves the list unchanged.
        mListeners.remove(listener);
    }

    /**
     * This element has no presenter of its own; FeedbackView creates the one it needs.
     */
    @Override
    public IPresenter getPresenter() {
        return null;
    }

    /**
     * Position 0 is the first entry built by getTopGuide, the SET_INFO tab.
     */
    @Override
    protected int getTopInitPos() {
        return 0;
    }

    @Override
    protected List<Dict> getTopGuide() {
        // Tab order follows insertion order: info, notice, support. Names come from string
        // resources, so they follow the device locale.
        ArrayList<Dict> dictList = new ArrayList<>();

        Dict dict = new Dict();
        dict.setDictId(SET_INFO);
        dict.setDictName(mContext.getString(R.string.set_info));
        dictList.add(dict);

        Dict dict2 = new Dict();
        dict2.setDictId(SET_NOTICE);
        dict2.setDictName(mContext.getString(R.string.set_warn));
        dictList.add(dict2);

        Dict dict4 = new Dict();
        dict4.setDictId(SET_SUPPORT);
        dict4.setDictName(mContext.getString(R.string.set_support));
        dictList.add(dict4);

        return dictList;
    }


    /**
     * Only the parent Dict selects the content; cDict is never read. The cached inner view's root
     * is placed in a new LinearLayout on each call.
     */
    @Override
    protected View onRequestContentView(Dict fDict, Dict cDict) {
        LinearLayout layout = new LinearLayout(mContext);
        View view = null;

        if (fDict.getDictId() == SET_INFO) {
            if (mInfoView == null) {
                mInfoView = new InfoView(mContext, R.layout.aty_main_set_info, mOnLoadDataListener);
            }
            view = mInfoView.getView();
        }else if (fDict.getDictId() == SET_NOTICE) {
            if (mSoundView == null) {
                mSoundView = new SoundView(mContext, R.layout.aty_main_set_sound, mOnLoadDataListener);
            }
            view = mSoundView.getView();
        }else if (fDict.getDictId() == SET_SUPPORT) {
            if (mFeedbackView == null) {
                mFeedbackView = new FeedbackView(mContext, R.layout.aty_main_set_feedback, mOnLoadDataListener);
            }
            view = mFeedbackView.getView();
        }

        layout.removeAllViews();
        layout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return layout;
    }


    @Override
    protected void onFirstLoadData4Content(View contentView) {

    }

    @Override
    protected void onClearData4Content(View contentView) {

    }


    /**
     * SoundView writes its toggles through SoundHelper.setEnable, and saveAll is called here so
     * those changes are saved when the screen pauses.
     */
    @Override
    public void pause() {
        SoundHelper.getInstance().saveAll();
    }


    /**
     * The parent handles the switch first. Saving on every tab change means leaving the sound tab
     * commits its toggles even when the screen is not paused.
     */
    @Override
    protected synchronized void onTopGuideChange(int oPos, boolean check) {
        super.onTopGuideChange(oPos,check);
        SoundHelper.getInstance().saveAll();
    }

    /**
     * The steps run in a fixed order: start the login screen with a logout action, log the session
     * out through LogoutPresenter, then notify listeners and clear them.
     */
    public static void executeLogout(Context context) {
        //1.回退到登陆界面去
        Intent intent = new Intent(context, LoginAty.class);
        intent.setAction("ACTION_SESSION_LOGOUT");
        context.startActivity(intent);

        //2.注销用户
        LogoutPresenter logoutPresenter = new LogoutPresenter(context, null, null);
        logoutPresenter.logout();

        //执行监听者的对应方法
        if (!mListeners.isEmpty()) {
            // Listeners are copied into an array before the loop, so one that calls
            // removeLogoutListener inside onLogout cannot disturb the iteration. The list is
            // cleared afterwards, so a listener is not called again unless it registers anew.
            SetAty.OnUserLogoutListener[] array = new SetAty.OnUserLogoutListener[mListeners.size()];
            mListeners.toArray(array);
            for (SetAty.OnUserLogoutListener listener : array) {
                listener.onLogout();
            }
        }

        //移除监听者
        mListeners.clear();
    }


    /**
     * Each group has a Switch and a label that both show its main toggle, and the two listeners
     * below keep them in step. Groups other than the unfixed alarm also have sound, vibrate and
     * light labels, which are enabled only while the main toggle is on. A label's selected state
     * stands for on.
     */
    public class SoundView extends BaseView {

        private Switch mAlarmUnFixSwh;
        private TextView mAlarmUnFixText;

        private Switch mAlertSwh;
        private TextView mAlertText;
        private TextView mAlertSoundText;
        private TextView mAlertVibrateText;
        private TextView mAlertLightText;

        private Switch mWarningSwh;
        private TextView mWarningText;
        private TextView mWarningSoundText;
        private TextView mWarningVibrateText;
        private TextView mWarningLightText;

        private Switch mFaultSwh;
        private TextView mFaultText;
        private TextView mFaultSoundText;
        private TextView mFaultVibrateText;
        private TextView mFaultLightText;

        public SoundView(Context context, int layoutId, OnLoadDataListener listener) {
            super(context, layoutId, listener);

            mAlarmUnFixSwh = (Switch) mView.findViewById(R.id.sound_switch_alarm_unfix);
            mAlarmUnFixText = (TextView) mView.findViewById(R.id.sound_text_alarm_unfix);

            mAlertSwh = (Switch) mView.findViewById(R.id.sound_switch_alert);
            mAlertText = (TextView) mView.findViewById(R.id.sound_text_alert);
            mAlertSoundText = (TextView) mView.findViewById(R.id.sound_text_alert_sound);
            mAlertVibrateText = (TextView) mView.findViewById(R.id.sound_text_alert_vibrate);
            mAlertLightText = (TextView) mView.findViewById(R.id.sound_text_alert_light);

            mWarningSwh = (Switch) mView.findViewById(R.id.sound_switch_warning);
            mWarningText = (TextView) mView.findViewById(R.id.sound_text_warning);
            mWarningSoundText = (TextView) mView.findViewById(R.id.sound_text_warning_sound);
            mWarningVibrateText = (TextView) mView.findViewById(R.id.sound_text_warning_vibrate);
            mWarningLightText = (TextView) mView.findViewById(R.id.sound_text_warning_light);

            mFaultSwh = (Switch) mView.findViewById(R.id.sound_switch_fault);
            mFaultText = (TextView) mView.findViewById(R.id.sound_text_fault);
            mFaultSoundText = (TextView) mView.findViewById(R.id.sound_text_fault_sound);
            mFaultVibrateText = (TextView) mView.findViewById(R.id.sound_text_fault_vibrate);
            mFaultLightText = (TextView) mView.findViewById(R.id.sound_text_fault_light);

            // Stored states are restored before any listener is attached, so restoring them fires
            // no callbacks and writes nothing back to SoundHelper.
            initSounds();

            mAlarmUnFixSwh.setOnCheckedChangeListener(mOnCheckedChangeListener);
            mAlarmUnFixText.setOnClickListener(mOnClickListener4Sound);

            mAlertSwh.setOnCheckedChangeListener(mOnCheckedChangeListener);
            mAlertText.setOnClickListener(mOnClickListener4Sound);
            mAlertSoundText.setOnClickListener(mOnClickListener4Sound);
            mAlertVibrateText.setOnClickListener(mOnClickListener4Sound);
            mAlertLightText.setOnClickListener(mOnClickListener4Sound);

            mWarningSwh.setOnCheckedChangeListener(mOnCheckedChangeListener);
            mWarningText.setOnClickListener(mOnClickListener4Sound);
            mWarningSoundText.setOnClickListener(mOnClickListener4Sound);
            mWarningVibrateText.setOnClickListener(mOnClickListener4Sound);
            mWarningLightText.setOnClickListener(mOnClickListener4Sound);

            mFaultSwh.setOnCheckedChangeListener(mOnCheckedChangeListener);
            mFaultText.setOnClickListener(mOnClickListener4Sound);
            mFaultSoundText.setOnClickListener(mOnClickListener4Sound);
            mFaultVibrateText.setOnClickListener(mOnClickListener4Sound);
            mFaultLightText.setOnClickListener(mOnClickListener4Sound);


        }

        // group: 1 alert, 2 warning, 3 fault, 4 unfixed alarm; type: 1 main switch, 2 sound, 3 vibrate, 4 light
        private View.OnClickListener mOnClickListener4Sound = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click flips the label's selected state, and the new state is what gets stored,
                // so each click toggles the setting. Example: clicking a selected alert sound
                // label unselects it and runs set(1, 2, false).
                v.setSelected(!v.isSelected());
                boolean selected = v.isSelected();

                if (v.equals(mAlertText)) {
                    // setChecked may fire onCheckedChanged, but the label already matches the new
                    // state, so that listener's comparison skips a second set call.
                    mAlertSwh.setChecked(selected);
                    set(1, 1, selected);
                }else if (v.equals(mAlertSoundText)) {
                    set(1, 2, selected);
                }else if (v.equals(mAlertVibrateText)) {
                    set(1, 3, selected);
                }else if (v.equals(mAlertLightText)) {
                    set(1, 4, selected);
                }else if (v.equals(mWarningText)) {
                    mWarningSwh.setChecked(selected);
                    set(2, 1, selected);
                }else if (v.equals(mWarningSoundText)) {
                    set(2, 2, selected);
                }else if (v.equals(mWarningVibrateText)) {
                    set(2, 3, selected);
                }else if (v.equals(mWarningLightText)) {
                    set(2, 4, selected);
                }else if (v.equals(mFaultText)) {
                    mFaultSwh.setChecked(selected);
                    set(3, 1, selected);
                }else if (v.equals(mFaultSoundText)) {
                    set(3, 2, selected);
                }else if (v.equals(mFaultVibrateText)) {
                    set(3, 3, selected);
                }else if (v.equals(mFaultLightText)) {
                    set(3, 4, selected);
                }else if (v.equals(mAlarmUnFixText)) {

                    mAlarmUnFixSwh.setChecked(selected);
                    set(4, 1, selected);
                }

            }
        };

        /**
         * A write happens only when the switch and its label disagree, which is the case when the
         * user flips the switch itself. Changes started from a label already match and are
         * ignored, which stops the two listeners from triggering each other in a loop.
         */
        private Switch.OnCheckedChangeListener mOnCheckedChangeListener = new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (button.equals(mAlertSwh)) {
                    if (isChecked != mAlertText.isSelected()) {
                        mAlertText.setSelected(isChecked);
                        set(1, 1, isChecked);
                    }
                }else if (button.equals(mWarningSwh)) {
                    if (isChecked != mWarningText.isSelected()) {
                        mWarningText.setSelected(isChecked);
                        set(2, 1, isChecked);
                    }
                }else if (button.equals(mFaultSwh)) {
                    if (isChecked != mFaultText.isSelected()) {
                        mFaultText.setSelected(isChecked);
                        set(3, 1, isChecked);
                    }
                }else if (button.equals(mAlarmUnFixSwh)) {
                    if (isChecked != mAlarmUnFixText.isSelected()) {
                        mAlarmUnFixText.setSelected(isChecked);
                        set(4, 1, isChecked);
                    }
                }

            }
        };

        /**
         * Stores the toggle in SoundHelper. For a main toggle (type 1) it then enables or disables
         * the group's detail labels. setEnabled leaves their selected state alone, so the
         * sub-settings shown reappear unchanged when the group is turned back on. Group 4 reaches
         * the default branch, so only the stored value changes.
         */
        private void set(int group, int type, boolean enable) {
            SoundHelper.getInstance().setEnable(group, type, enable);

            if (type == 1) {
                switch (group) {
                    case 1:
                        mAlertSoundText.setEnabled(enable);
                        mAlertVibrateText.setEnabled(enable);
                        mAlertLightText.setEnabled(enable);
                        break;
                    case 2:
                        // The switch already holds this state whether the call came from a label
                        // or from the switch, and CompoundButton notifies only on a real change,
                        // so no further callback follows.
                        mWarningSwh.setChecked(enable);
                        mWarningSoundText.setEnabled(enable);
                        mWarningVibrateText.setEnabled(enable);
                        mWarningLightText.setEnabled(enable);
                        break;
                    case 3:
                        mFaultSwh.setChecked(enable);
                        mFaultSoundText.setEnabled(enable);
                        mFaultVibrateText.setEnabled(enable);
                        mFaultLightText.setEnabled(enable);
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Loads every stored toggle into the widgets. Each main toggle sets its switch and its
         * label, and also sets whether that group's detail labels are enabled; each detail label's
         * selected state comes from its own entry. The unfixed alarm is read with the
         * three-argument isEnable and false; all other entries use the two-argument form.
         */
        private void initSounds() {
            boolean enable = SoundHelper.getInstance().isEnable(4, 1, false);
            mAlarmUnFixSwh.setChecked(enable);
            mAlarmUnFixText.setSelected(enable);

            enable = SoundHelper.getInstance().isEnable(1, 1);
            mAlertSwh.setChecked(enable);
            mAlertText.setSelected(enable);
            mAlertSoundText.setEnabled(enable);
            mAlertVibrateText.setEnabled(enable);
            mAlertLightText.setEnabled(enable);

            enable = SoundHelper.getInstance().isEnable(1, 2);
            mAlertSoundText.setSelected(enable);

            enable = SoundHelper.getInstance().isEnable(1, 3);
            mAlertVibrateText.setSelected(enable);

            enable = SoundHelper.getInstance().isEnable(1, 4);
            mAlertLightText.setSelected(enable);

            enable = SoundHelper.getInstance().isEnable(2, 1);
            mWarningSwh.setChecked(enable);
            mWarningText.setSelected(enable);
            mWarningSoundText.setEnabled(enable);
            mWarningVibrateText.setEnabled(enable);
            mWarningLightText.setEnabled(enable);

            enable = SoundHelper.getInstance().isEnable(2, 2);
            mWarningSoundText.setSelected(enable);

            enable = SoundHelper.getInstance().isEnable(2, 3);
            mWarningVibrateText.setSelected(enable);

            enable = SoundHelper.getInstance().isEnable(2, 4);
            mWarningLightText.setSelected(enable);

            enable = SoundHelper.getInstance().isEnable(3, 1);
            mFaultSwh.setChecked(enable);
            mFaultText.setSelected(enable);
            mFaultSoundText.setEnabled(enable);
            mFaultVibrateText.setEnabled(enable);
            mFaultLightText.setEnabled(enable);

            enable = SoundHelper.getInstance().isEnable(3, 2);
            mFaultSoundText.setSelected(enable);

            enable = SoundHelper.getInstance().isEnable(3, 3);
            mFaultVibrateText.setSelected(enable);

            enable = SoundHelper.getInstance().isEnable(3, 4);
            mFaultLightText.setSelected(enable);

        }

    }

    /**
     * Feedback tab. Free text plus up to three photos is sent through AddFeedbackPresenter. It
     * also has a help link, and certain exact inputs act on app settings instead of being sent.
     */
    private class FeedbackView extends BaseView {

        private TextView mHelpbook;
        private EditText mEditText;
        private ImageView mIvCamera;
        private LinearLayout mLlytCamera;
        private TextView mSubmit;
        private SelectPhotoView mPhotoView;
        private AddFeedbackPresenter mAddFeedbackPresenter;

        public FeedbackView(Context context, int layoutId, OnLoadDataListener listener) {
            super(context, layoutId, listener);

            mHelpbook = (TextView) mView.findViewById(R.id.tv_set_helpbook);

            mEditText = (EditText) mView.findViewById(R.id.et_feedback);
            mIvCamera = (ImageView) mView.findViewById(R.id.iv_camera);
            mLlytCamera = (LinearLayout) mView.findViewById(R.id.llyt_camera);

            // The photo strip is built in code with enableAddPhoto(false) and starts hidden.
            // Photos arrive through the camera icon's takePhoto call, and the photo listener shows
            // the strip once it holds any.
            mPhotoView = new SelectPhotoView(context);
            mPhotoView.enableAddPhoto(false);
            mPhotoView.setMaxCount(3);
            mPhotoView.setVisibility(View.GONE);

            mLlytCamera.addView(mPhotoView);

            mSubmit = (TextView) mView.findViewById(R.id.tv_feedback_submit);

            mSubmit.setOnClickListener(mOnClickListener4Feedback);
            mHelpbook.setOnClickListener(mOnClickListener4Feedback);
            mIvCamera.setOnClickListener(mOnClickListener4Feedback);
            mPhotoView.setPhotoChangeListener(mOnSelectPhotoChangeListener);

            // Created once and reused for every submit; setContent and setPhotos replace its
            // inputs before each add.
            mAddFeedbackPresenter = new AddFeedbackPresenter(mContext, mOnLoadDataListener, feedbackCallback, 0L, 3);

            mEditText.addTextChangedListener(mTextWatcher);
        }

        private SelectPhotoView.OnSelectPhotoChangeListener mOnSelectPhotoChangeListener = new SelectPhotoView.OnSelectPhotoChangeListener() {
            @Override
            public void onPhotoChange(int type, String path) {
                // Visibility follows the content after every change, so removing the last photo
                // hides the strip again.
                mPhotoView.setVisibility(mPhotoView.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPhotoFinishLoad(LazyImageView lazyImageView, boolean isOk) {

            }
        };

        // 提交内容若为 "ip:port" 则作为服务器地址保存，否则作为意见提交
        private View.OnClickListener mOnClickListener4Feedback = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.equals(mSubmit)){
                    // matches() requires the whole text to fit: four dot-separated runs of digits,
                    // a colon, then digits. Text that fits is stored as the server address and
                    // nothing is sent. A leading space or any extra character makes it ordinary
                    // feedback, since the text is not trimmed.
                    String content = mEditText.getText().toString();

                    Pattern pattern = Pattern.compile("\\d+\\.\\d+\\.\\d+\\.\\d+:\\d+");
                    if (pattern.matcher(content).matches()) {
                        // Only the stored preference changes; the text stays in the box and no
                        // feedback is sent.
                        MyShared.saveString("KEY_CONFIGURE_SERVER_ADDR", content);
                        ToastUtil.showToast(mContext, "set " + content);

                    }else {

                        // No length or emptiness check is made here; the current local photo list
                        // is read at the moment of submit.
                        mAddFeedbackPresenter.setContent(content);
                        mAddFeedbackPresenter.setPhotos(mPhotoView.getLocalPhotos());

                        mAddFeedbackPresenter.add();
                    }
                }else if(v.equals(mHelpbook)){
                    StaticWebHelper.getInstance().skipActionView(mContext, mOnLoadDataListener, 1);
                }else if(v.equals(mIvCamera)){
                    mPhotoView.takePhoto();
                }
            }
        };

        /**
         * On success the text box and photo strip are reset, and the presenter's message is shown
         * in a dialog whose confirm does nothing further. Clearing the text fires the watcher with
         * empty input, which matches none of its commands.
         */
        private OnGetDataListener<Long> feedbackCallback = new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String msg, Long result) {
                mEditText.setText("");
                mPhotoView.recycle();

                DialogHelper.showDialog(mContext, msg, null, false, new DialogHelper.DialogSuccessListener() {
                    @Override
                    public void onDialogConfirm() {
                    }
                });
            }
        };

        private TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after every edit and compares the whole text with fixed strings, so a command
            // acts as soon as the box holds exactly that text, with no submit. The text is left in
            // place, so typing one more character ends the match.
            @Override
            public void afterTextChanged(Editable s) {
                // 输入特定口令时打开调试功能

                String content = s.toString();

                if ("361606801".equals(content)) {
                }else if ("361606802".equals(content) || "whosyourdaddy".equals(content)) {
                    // Only displays HttpEngine.SERVER_ADDR; nothing is stored.
                    DialogHelper.showDialog(mContext, "Current server", HttpEngine.SERVER_ADDR, null);
                }else if ("361606803".equals(content)) {
                    // The server choice is offered only when AppInfo.DEBUG is set; otherwise this
                    // input does nothing.
                    if (IfireApplication.AppInfo.DEBUG) {
                        List<Dict> list = new ArrayList<>();
                        list.add(new Dict(1, "内测 192.168.10.112:8088"));
                        list.add(new Dict(2, "外测 test-server.example"));

                        SelListDialog.start(mContext, "选择测试服", list, new StringUtil.IStringPicker<Dict>() {
                            @Override
                            public String getString(Dict obj) {
                                return obj.getDictName();
                            }
                        }, new SelListDialog.OnListSelectListener<Dict>() {
                            @Override
                            public void onListSelect(Dict t) {
                                // The picked Dict id selects which address string is written under
                                // KEY_CONFIGURE_SERVER_ADDR. The toast tells the user to restart
                                // the process for it to take effect, and an unknown id stores
                                // nothing but still shows the toast.
                                int which = t.getDictId();
                                switch (which) {
                                    case 1:
                                        MyShared.saveString("KEY_CONFIGURE_SERVER_ADDR", "192.168.10.112:8088");
                                        break;
                                    case 2:
                                        MyShared.saveString("KEY_CONFIGURE_SERVER_ADDR", "test-server.example");
                                        break;
                                    default:
                                        break;
                                }
                                ToastUtil.showToast(mContext, "杀进程后生效");
                            }
                        });
                    }
                }else if ("361606804".equals(content)) {

                    // Unlike the server choice, this log switch is not limited to debug builds.
                    List<Dict> list = new ArrayList<>();
                    list.add(new Dict(1, "打开日志"));
                    list.add(new Dict(2, "关闭日志"));

                    SelListDialog.start(mContext, "日志开关", list, new StringUtil.IStringPicker<Dict>() {
                        @Override
                        public String getString(Dict obj) {
                            return obj.getDictName();
                        }
                    }, new SelListDialog.OnListSelectListener<Dict>() {
                        @Override
                        public void onListSelect(Dict t) {
                            int which = t.getDictId();
                            switch (which) {
                                case 1:
                                    // The flag is stored under KEY_OPEN_LOG_OUTPUT, and the toast
                                    // that follows asks for a process restart.
                                    MyShared.saveBoolean("KEY_OPEN_LOG_OUTPUT", true);
                                    break;
                                case 2:
                                    MyShared.saveBoolean("KEY_OPEN_LOG_OUTPUT", false);
                                    break;
                                default:
                                    break;
                            }
                            ToastUtil.showToast(mContext, "杀进程后生效");
                        }
                    });
                }

            }
        };

    }

    /**
     * Account tab. It shows the session user's agency, user type and mobile number, and sends each
     * row click to its action.
     */
    private class InfoView extends BaseView {

        private TextView agencyText;
        private TextView telText;

        private LinearLayout telLayout;
        private LinearLayout pwsdLayout;
        private LinearLayout aboutLayout;
        private LinearLayout delcacheLayout;

        private LinearLayout unsubscribeLayout;

        private User mUser;

        public InfoView(Context context, int layoutId, OnLoadDataListener listener) {
            super(context, layoutId, listener);

            agencyText = (TextView) mView.findViewById(R.id.tv_text_agency);
            telText = (TextView) mView.findViewById(R.id.tv_text_tel);

            telLayout = (LinearLayout) mView.findViewById(R.id.ly_set_tel);
            pwsdLayout = (LinearLayout) mView.findViewById(R.id.ly_set_pwsd);
            aboutLayout = (LinearLayout) mView.findViewById(R.id.ly_set_about);
            delcacheLayout = (LinearLayout) mView.findViewById(R.id.ly_set_delcache);
            // The cache row is shown only in debug builds; when it is hidden, its click branch
            // cannot be reached by tapping.
            delcacheLayout.setVisibility(IfireApplication.AppInfo.DEBUG ? View.VISIBLE : View.GONE);
            unsubscribeLayout = (LinearLayout) mView.findViewById(R.id.ly_set_unsubscribe);

            pwsdLayout.setOnClickListener(mOnClickListener4Info);
            aboutLayout.setOnClickListener(mOnClickListener4Info);
            delcacheLayout.setOnClickListener(mOnClickListener4Info);
            unsubscribeLayout.setOnClickListener(mOnClickListener4Info);

            // The user is read once at construction. Because ElementSet caches this view, the
            // values shown are not refreshed while the element lives. A session user must exist
            // here, since its fields are read without a null check.
            mUser = SessionProxy.getInstance().getUserInfo();

            String tel = mUser.getMobile();
            tel = StringUtil.protectPhoneNumber(tel);

            telText.setText(tel);
            // The text is the agency name and the user type name joined by " - ".
            agencyText.setText(mUser.getAgencyName() + " - " + mUser.getUserTypeName());
        }

        private View.OnClickListener mOnClickListener4Info = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!v.equals(telLayout)) {
                }

                // The branches are separate ifs rather than else-ifs, but a click comes from one
                // view, so at most one of them runs.
                if(v.equals(pwsdLayout)){
                    Intent intent = new Intent(mContext, RequestCodeAty.class);
                    intent.putExtra("KEY_USER_ACCOUNT", mUser.getUserAccount());
                    mContext.startActivity(intent);
                }

                if (v.equals(aboutLayout)) {
                    Intent intent = new Intent(mContext, AboutAty.class);
                    mContext.startActivity(intent);
                }

                if (v.equals(delcacheLayout)) {

                    List<Dict> list = new ArrayList<>();
                    float costKB = 0;

                    // Each size from getCacheSize is divided by 1024 twice and printed with two
                    // decimals before an M suffix. Example: 3145728 gives [3.00M]. Sizes are read
                    // once, when the dialog is built.
                    costKB = FileManager.getInstance().getCacheSize(1);
                    list.add(new Dict(1, String.format("%s[%.2fM]", mContext.getString(R.string.set_dnlcache), costKB / 1024 / 1024)));

                    costKB = FileManager.getInstance().getCacheSize(2);
                    list.add(new Dict(2, String.format("%s[%.2fM]", mContext.getString(R.string.set_phocache), costKB / 1024 / 1024)));

                    costKB = FileManager.getInstance().getCacheSize(65535);
                    list.add(new Dict(65535, String.format("%s[%.2fM]", mContext.getString(R.string.set_allcache), costKB / 1024 / 1024)));

                    SelListDialog.start(mContext, mContext.getString(R.string.set_delcache), list, new StringUtil.IStringPicker<Dict>() {
                        @Override
                        public String getString(Dict obj) {
                            return obj.getDictName();
                        }
                    }, new SelListDialog.OnListSelectListener<Dict>() {
                        @Override
                        public void onListSelect(Dict t) {
                            // The id passed to cleanPictureCache is the same option (1, 2 or
                            // 65535) used above for getCacheSize, so what is cleared matches the
                            // row that showed its size.
                            int option = t.getDictId();
                            //清理指定缓存图片
                            FileManager.getInstance().cleanPictureCache(option);

                            // The toast is shown right after cleanPictureCache returns.
                            ToastUtil.showToast(mContext, R.string.del_sucess);
                        }
                    });
                }

                if(v.equals(unsubscribeLayout)){

                    // Logout runs only after the user confirms; executeLogout then starts the
                    // login screen and notifies the registered logout listeners.
                    DialogHelper.showDialog(mContext, mContext.getString(R.string.set_logout), null, new DialogHelper.DialogSuccessListener() {
                        @Override
                        public void onDialogConfirm() {

                            executeLogout(mContext);
                        }
                    });
                }

            }
        };

    }

    /**
     * Inflates the layout once with no parent, so its root can later be added to the wrapper built
     * in onRequestContentView. A layoutId of zero or below leaves mView null, and every subclass
     * calls findViewById on it right after super.
     */
    private abstract class BaseView {

        protected View mView;

        public BaseView(Context context, int layoutId, OnLoadDataListener listener) {
            if (layoutId > 0) {
                mView = View.inflate(context, layoutId, null);
            }
        }

        public View getView() {
            return mView;
        }

    }

}
