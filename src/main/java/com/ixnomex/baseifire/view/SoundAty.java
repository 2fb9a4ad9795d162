/*
 * Lets the user turn notifications on and off for four categories (alert, warning, fault and
 * unfixed alarm), backed by the SoundHelper singleton; the first three also have sound, vibrate
 * and light sub-options. onCreate binds the views, initSounds copies the stored flags into them,
 * and only then are the shared click and checked-change listeners attached. Each category's master
 * state is shown twice, as a Switch and as a selectable TextView. Both listeners keep that pair in
 * step and send every change through set, which writes to SoundHelper and enables or disables the
 * sub-option texts. Nothing is saved until onPause calls saveAll.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.commom.SoundHelper;

public class SoundAty extends BaseActivity {
    /**
     * Master switch and label for the unfixed-alarm category, which has no sound, vibrate or light
     * sub-options.
     */
    private Switch mAlarmUnFixSwh;
    private TextView mAlarmUnFixText;
    /**
     * Alert master switch, its label and its three sub-option texts; a sub-option text uses its
     * selected state for on/off and its enabled state to follow the master.
     */
    private Switch mAlertSwh;
    private TextView mAlertText;
    private TextView mAlertSoundText;
    private TextView mAlertVibrateText;
    private TextView mAlertLightText;
    /**
     * Warning views, laid out the same way as the alert group.
     */
    private Switch mWarningSwh;
    private TextView mWarningText;
    private TextView mWarningSoundText;
    private TextView mWarningVibrateText;
    private TextView mWarningLightText;
    /**
     * Fault views, laid out the same way as the alert group.
     */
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

        // initSounds must run before the listeners are attached, because its setChecked calls
        // would otherwise reach onCheckedChanged and write the values just read back through set.
        initSounds();
        // Each listener serves many views, so it tells them apart by comparing the view it
        // receives against these fields.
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

    /**
     * Reads each category's master flag and sub-option flags from SoundHelper. The master flag
     * sets both the switch and the label and enables the sub-option texts. The sub-option selected
     * states are read on their own, so a text keeps its selected state while disabled: with master
     * off and sound on, the sound text is disabled but still selected.
     */
    private void initSounds() {
        final boolean alarmUnfix = SoundHelper.getInstance()
                .isEnable(SoundHelper.NOTIFY_TYPE_ALARM_UNFIX, SoundHelper.NOTIFY_MODE_ALL, false);
        mAlarmUnFixSwh.setChecked(alarmUnfix);
        mAlarmUnFixText.setSelected(alarmUnfix);

        final boolean alert = SoundHelper.getInstance()
                .isEnable(SoundHelper.NOTIFY_TYPE_ALERT, SoundHelper.NOTIFY_MODE_ALL);
        mAlertSwh.setChecked(alert);
        mAlertText.setSelected(alert);
        // A disabled view gets no click events, so the sub-options can only be tapped while the
        // alert master flag is on.
        mAlertSoundText.setEnabled(alert);
        mAlertVibrateText.setEnabled(alert);
        mAlertLightText.setEnabled(alert);

        final boolean alertSound = SoundHelper.getInstance()
                .isEnable(SoundHelper.NOTIFY_TYPE_ALERT, SoundHelper.NOTIFY_MODE_SOUND);

        mAlertSoundText.setSelected(alertSound);
        final boolean alertVibrate = SoundHelper.getInstance()
                .isEnable(SoundHelper.NOTIFY_TYPE_ALERT, SoundHelper.NOTIFY_MODE_VIBRATE);
        mAlertVibrateText.setSelected(alertVibrate);
        final boolean alertLight = SoundHelper.getInstance()
                .isEnable(SoundHelper.NOTIFY_TYPE_ALERT, SoundHelper.NOTIFY_MODE_LIGHTS);
        mAlertLightText.setSelected(alertLight);

        final boolean warning = SoundHelper.getInstance()
                .isEnable(SoundHelper.NOTIFY_TYPE_WARNING, SoundHelper.NOTIFY_MODE_ALL);
        mWarningSwh.setChecked(warning);
        mWarningText.setSelected(warning);
        mWarningSoundText.setEnabled(warning);
        mWarningVibrateText.setEnabled(warning);
        mWarningLightText.setEnabled(warning);

        final boolean warningSound = SoundHelper.getInstance()
                .isEnable(SoundHelper.NOTIFY_TYPE_WARNING, SoundHelper.NOTIFY_MODE_SOUND);
        mWarningSoundText.setSelected(warningSound);
        final boolean warningVibrate = SoundHelper.getInstance()
                .isEnable(SoundHelper.NOTIFY_TYPE_WARNING, SoundHelper.NOTIFY_MODE_VIBRATE);
        mWarningVibrateText.setSelected(warningVibrate);
        final boolean warningLight = SoundHelper.getInstance()
                .isEnable(SoundHelper.NOTIFY_TYPE_WARNING, SoundHelper.NOTIFY_MODE_LIGHTS);
        mWarningLightText.setSelected(warningLight);

        final boolean fault = SoundHelper.getInstance()
                .isEnable(SoundHelper.NOTIFY_TYPE_FAULT, SoundHelper.NOTIFY_MODE_ALL);
        mFaultSwh.setChecked(fault);
        mFaultText.setSelected(fault);
        mFaultSoundText.setEnabled(fault);
        mFaultVibrateText.setEnabled(fault);
        mFaultLightText.setEnabled(fault);

        final boolean faultSound = SoundHelper.getInstance()
                .isEnable(SoundHelper.NOTIFY_TYPE_FAULT, SoundHelper.NOTIFY_MODE_SOUND);
        mFaultSoundText.setSelected(faultSound);
        final boolean faultVibrate = SoundHelper.getInstance()
                .isEnable(SoundHelper.NOTIFY_TYPE_FAULT, SoundHelper.NOTIFY_MODE_VIBRATE);
        mFaultVibrateText.setSelected(faultVibrate);
        final boolean faultLight = SoundHelper.getInstance()
                .isEnable(SoundHelper.NOTIFY_TYPE_FAULT, SoundHelper.NOTIFY_MODE_LIGHTS);
        mFaultLightText.setSelected(faultLight);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The setEnable calls made while the screen was open are followed by one saveAll here,
        // when the screen leaves the foreground, rather than one call per tap.
        SoundHelper.getInstance().saveAll();
    }

    /**
     * Handles taps on every label and sub-option text by flipping the tapped view's selected state
     * and using the new state as the value to store.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping a selected sound text gives enable = false, so the text is deselected and
            // the sound flag for that category is cleared.
            final boolean enable = !v.isSelected();
            v.setSelected(enable);
            if (v.equals(mAlertText)) {
                // Checking the switch here triggers onCheckedChanged, but the label was already
                // selected above. That listener's isChecked != isSelected guard is therefore
                // false, and set is not called a second time.
                mAlertSwh.setChecked(enable);
                set(SoundHelper.NOTIFY_TYPE_ALERT, SoundHelper.NOTIFY_MODE_ALL, enable);
            } else if (v.equals(mAlertSoundText)) {
                set(SoundHelper.NOTIFY_TYPE_ALERT, SoundHelper.NOTIFY_MODE_SOUND, enable);
            } else if (v.equals(mAlertVibrateText)) {
                set(SoundHelper.NOTIFY_TYPE_ALERT, SoundHelper.NOTIFY_MODE_VIBRATE, enable);
            } else if (v.equals(mAlertLightText)) {
                set(SoundHelper.NOTIFY_TYPE_ALERT, SoundHelper.NOTIFY_MODE_LIGHTS, enable);
            } else if (v.equals(mWarningText)) {
                mWarningSwh.setChecked(enable);
                set(SoundHelper.NOTIFY_TYPE_WARNING, SoundHelper.NOTIFY_MODE_ALL, enable);
            } else if (v.equals(mWarningSoundText)) {
                set(SoundHelper.NOTIFY_TYPE_WARNING, SoundHelper.NOTIFY_MODE_SOUND, enable);
            } else if (v.equals(mWarningVibrateText)) {
                set(SoundHelper.NOTIFY_TYPE_WARNING, SoundHelper.NOTIFY_MODE_VIBRATE, enable);
            } else if (v.equals(mWarningLightText)) {
                set(SoundHelper.NOTIFY_TYPE_WARNING, SoundHelper.NOTIFY_MODE_LIGHTS, enable);
            } else if (v.equals(mFaultText)) {
                mFaultSwh.setChecked(enable);
                set(SoundHelper.NOTIFY_TYPE_FAULT, SoundHelper.NOTIFY_MODE_ALL, enable);
            } else if (v.equals(mFaultSoundText)) {
                set(SoundHelper.NOTIFY_TYPE_FAULT, SoundHelper.NOTIFY_MODE_SOUND, enable);
            } else if (v.equals(mFaultVibrateText)) {
                set(SoundHelper.NOTIFY_TYPE_FAULT, SoundHelper.NOTIFY_MODE_VIBRATE, enable);
            } else if (v.equals(mFaultLightText)) {
                set(SoundHelper.NOTIFY_TYPE_FAULT, SoundHelper.NOTIFY_MODE_LIGHTS, enable);
            } else if (v.equals(mAlarmUnFixText)) {
                mAlarmUnFixSwh.setChecked(enable);
                set(SoundHelper.NOTIFY_TYPE_ALARM_UNFIX, SoundHelper.NOTIFY_MODE_ALL, enable);
            }
        }
    };

    /**
     * Handles master switch toggles. Each branch acts only when the switch and its label disagree,
     * which is true for a direct toggle by the user but not for a setChecked made by onClick after
     * the label was updated.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener
            = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.equals(mAlertSwh)) {
                // The user turns the alert switch on while the label is unselected: true != false,
                // so the label is selected and the alert master flag is stored as on.
                if (isChecked != mAlertText.isSelected()) {
                    mAlertText.setSelected(isChecked);
                    set(SoundHelper.NOTIFY_TYPE_ALERT, SoundHelper.NOTIFY_MODE_ALL, isChecked);
                }
            } else if (buttonView.equals(mWarningSwh)) {
                if (isChecked != mWarningText.isSelected()) {
                    mWarningText.setSelected(isChecked);
                    set(SoundHelper.NOTIFY_TYPE_WARNING, SoundHelper.NOTIFY_MODE_ALL, isChecked);
                }
            } else if (buttonView.equals(mFaultSwh)) {
                if (isChecked != mFaultText.isSelected()) {
                    mFaultText.setSelected(isChecked);
                    set(SoundHelper.NOTIFY_TYPE_FAULT, SoundHelper.NOTIFY_MODE_ALL, isChecked);
                }
            } else if (buttonView.equals(mAlarmUnFixSwh)) {
                // For this category the branch only stores the flag, because set has no sub-option
                // views to update here.
                if (isChecked != mAlarmUnFixText.isSelected()) {
                    mAlarmUnFixText.setSelected(isChecked);
                    set(SoundHelper.NOTIFY_TYPE_ALARM_UNFIX, SoundHelper.NOTIFY_MODE_ALL, isChecked);
                }
            }
        }
    };

    // category: 1 alert, 2 warning, 3 fault, 4 unfixed alarm;
    // type: 1 master switch, 2 sound, 3 vibrate, 4 light
    private void set(int category, int type, boolean enable) {
        // The flag is stored first. Only when the master flag changes are the category's
        // sub-option texts then enabled or disabled to match; a sub-option change needs no further
        // view updates.
        SoundHelper.getInstance().setEnable(category, type, enable);
        if (type == SoundHelper.NOTIFY_MODE_ALL) {
            switch (category) {
                case SoundHelper.NOTIFY_TYPE_ALERT:
                    mAlertSoundText.setEnabled(enable);
                    mAlertVibrateText.setEnabled(enable);
                    mAlertLightText.setEnabled(enable);
                    break;
                case SoundHelper.NOTIFY_TYPE_WARNING:
                    // For warning and fault the switch is also set here. When the change came from
                    // that same switch the value is unchanged, so Switch does not call the
                    // listener again.
                    mWarningSwh.setChecked(enable);
                    mWarningSoundText.setEnabled(enable);
                    mWarningVibrateText.setEnabled(enable);
                    mWarningLightText.setEnabled(enable);
                    break;
                case SoundHelper.NOTIFY_TYPE_FAULT:
                    mFaultSwh.setChecked(enable);
                    mFaultSoundText.setEnabled(enable);
                    mFaultVibrateText.setEnabled(enable);
                    mFaultLightText.setEnabled(enable);
                    break;
                // The unfixed-alarm category ends up here, since it has no sub-option texts.
                default:
                    break;
            }
        }
    }
}
