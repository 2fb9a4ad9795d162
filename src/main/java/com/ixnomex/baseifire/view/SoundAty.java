package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.commom.SoundHelper;

public class SoundAty extends BaseActivity {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_main_set_sound);

        mAlarmUnFixSwh = (Switch) findViewById(R.id.sound_switch_alarm_unfix);
        mAlarmUnFixText = (TextView) findViewById(R.id.sound_text_alarm_unfix);

        mAlertSwh = (Switch) findViewById(R.id.sound_switch_alert);
        mAlertText = (TextView) findViewById(R.id.sound_text_alert);
        mAlertSoundText = (TextView) findViewById(R.id.sound_text_alert_sound);
        mAlertVibrateText = (TextView) findViewById(R.id.sound_text_alert_vibrate);
        mAlertLightText = (TextView) findViewById(R.id.sound_text_alert_light);

        mWarningSwh = (Switch) findViewById(R.id.sound_switch_warning);
        mWarningText = (TextView) findViewById(R.id.sound_text_warning);
        mWarningSoundText = (TextView) findViewById(R.id.sound_text_warning_sound);
        mWarningVibrateText = (TextView) findViewById(R.id.sound_text_warning_vibrate);
        mWarningLightText = (TextView) findViewById(R.id.sound_text_warning_light);

        mFaultSwh = (Switch) findViewById(R.id.sound_switch_fault);
        mFaultText = (TextView) findViewById(R.id.sound_text_fault);
        mFaultSoundText = (TextView) findViewById(R.id.sound_text_fault_sound);
        mFaultVibrateText = (TextView) findViewById(R.id.sound_text_fault_vibrate);
        mFaultLightText = (TextView) findViewById(R.id.sound_text_fault_light);

        initSounds();
        mAlarmUnFixSwh.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mAlarmUnFixText.setOnClickListener(mOnClickListener);
        mAlertSwh.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mAlertText.setOnClickListener(mOnClickListener);
        mAlertSoundText.setOnClickListener(mOnClickListener);
        mAlertVibrateText.setOnClickListener(mOnClickListener);
        mAlertLightText.setOnClickListener(mOnClickListener);
        mWarningSwh.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mWarningText.setOnClickListener(mOnClickListener);
        mWarningSoundText.setOnClickListener(mOnClickListener);
        mWarningVibrateText.setOnClickListener(mOnClickListener);
        mWarningLightText.setOnClickListener(mOnClickListener);
        mFaultSwh.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mFaultText.setOnClickListener(mOnClickListener);
        mFaultSoundText.setOnClickListener(mOnClickListener);
        mFaultVibrateText.setOnClickListener(mOnClickListener);
        mFaultLightText.setOnClickListener(mOnClickListener);
    }

    private void initSounds() {
        final boolean alarmUnfix = SoundHelper.getInstance()
                .isEnable(4, 1, false);
        mAlarmUnFixSwh.setChecked(alarmUnfix);
        mAlarmUnFixText.setSelected(alarmUnfix);

        final boolean alert = SoundHelper.getInstance()
                .isEnable(1, 1);
        mAlertSwh.setChecked(alert);
        mAlertText.setSelected(alert);
        mAlertSoundText.setEnabled(alert);
        mAlertVibrateText.setEnabled(alert);
        mAlertLightText.setEnabled(alert);

        final boolean alertSound = SoundHelper.getInstance()
                .isEnable(1, 2);

        mAlertSoundText.setSelected(alertSound);
        final boolean alertVibrate = SoundHelper.getInstance()
                .isEnable(1, 3);
        mAlertVibrateText.setSelected(alertVibrate);
        final boolean alertLight = SoundHelper.getInstance()
                .isEnable(1, 4);
        mAlertLightText.setSelected(alertLight);

        final boolean warning = SoundHelper.getInstance()
                .isEnable(2, 1);
        mWarningSwh.setChecked(warning);
        mWarningText.setSelected(warning);
        mWarningSoundText.setEnabled(warning);
        mWarningVibrateText.setEnabled(warning);
        mWarningLightText.setEnabled(warning);

        final boolean warningSound = SoundHelper.getInstance()
                .isEnable(2, 2);
        mWarningSoundText.setSelected(warningSound);
        final boolean warningVibrate = SoundHelper.getInstance()
                .isEnable(2, 3);
        mWarningVibrateText.setSelected(warningVibrate);
        final boolean warningLight = SoundHelper.getInstance()
                .isEnable(2, 4);
        mWarningLightText.setSelected(warningLight);

        final boolean fault = SoundHelper.getInstance()
                .isEnable(3, 1);
        mFaultSwh.setChecked(fault);
        mFaultText.setSelected(fault);
        mFaultSoundText.setEnabled(fault);
        mFaultVibrateText.setEnabled(fault);
        mFaultLightText.setEnabled(fault);

        final boolean faultSound = SoundHelper.getInstance()
                .isEnable(3, 2);
        mFaultSoundText.setSelected(faultSound);
        final boolean faultVibrate = SoundHelper.getInstance()
                .isEnable(3, 3);
        mFaultVibrateText.setSelected(faultVibrate);
        final boolean faultLight = SoundHelper.getInstance()
                .isEnable(3, 4);
        mFaultLightText.setSelected(faultLight);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoundHelper.getInstance().saveAll();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final boolean enable = !v.isSelected();
            v.setSelected(enable);
            if (v.equals(mAlertText)) {
                mAlertSwh.setChecked(enable);
                set(1, 1, enable);
            } else if (v.equals(mAlertSoundText)) {
                set(1, 2, enable);
            } else if (v.equals(mAlertVibrateText)) {
                set(1, 3, enable);
            } else if (v.equals(mAlertLightText)) {
                set(1, 4, enable);
            } else if (v.equals(mWarningText)) {
                mWarningSwh.setChecked(enable);
                set(2, 1, enable);
            } else if (v.equals(mWarningSoundText)) {
                set(2, 2, enable);
            } else if (v.equals(mWarningVibrateText)) {
                set(2, 3, enable);
            } else if (v.equals(mWarningLightText)) {
                set(2, 4, enable);
            } else if (v.equals(mFaultText)) {
                mFaultSwh.setChecked(enable);
                set(3, 1, enable);
            } else if (v.equals(mFaultSoundText)) {
                set(3, 2, enable);
            } else if (v.equals(mFaultVibrateText)) {
                set(3, 3, enable);
            } else if (v.equals(mFaultLightText)) {
                set(3, 4, enable);
            } else if (v.equals(mAlarmUnFixText)) {
                mAlarmUnFixSwh.setChecked(enable);
                set(4, 1, enable);
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener
            = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.equals(mAlertSwh)) {
                if (isChecked != mAlertText.isSelected()) {
                    mAlertText.setSelected(isChecked);
                    set(1, 1, isChecked);
                }
            } else if (buttonView.equals(mWarningSwh)) {
                if (isChecked != mWarningText.isSelected()) {
                    mWarningText.setSelected(isChecked);
                    set(2, 1, isChecked);
                }
            } else if (buttonView.equals(mFaultSwh)) {
                if (isChecked != mFaultText.isSelected()) {
                    mFaultText.setSelected(isChecked);
                    set(3, 1, isChecked);
                }
            } else if (buttonView.equals(mAlarmUnFixSwh)) {
                if (isChecked != mAlarmUnFixText.isSelected()) {
                    mAlarmUnFixText.setSelected(isChecked);
                    set(4, 1, isChecked);
                }
            }
        }
    };

    // category: 1 alert, 2 warning, 3 fault, 4 unfixed alarm;
    // type: 1 master switch, 2 sound, 3 vibrate, 4 light
    private void set(int category, int type, boolean enable) {
        SoundHelper.getInstance().setEnable(category, type, enable);
        if (type == 1) {
            switch (category) {
                case 1:
                    mAlertSoundText.setEnabled(enable);
                    mAlertVibrateText.setEnabled(enable);
                    mAlertLightText.setEnabled(enable);
                    break;
                case 2:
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
}
