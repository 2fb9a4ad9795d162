/*
 * Home-page function panel that shows the counts of unfixed alerts, warnings and faults and opens
 * the matching list screens when its blocks are tapped. The constructor finds each block in the
 * layout passed to the base class, hooks all of them to one click listener and hides the unread
 * markers. updateAlarmsCount writes the three counts into their blocks and caches them. The click
 * listener then reads those cached counts to decide which extras to pass to the alarm list. Notice
 * and alarm screens are started for a result on the host Activity; the other screens are started
 * plainly.
 */
package com.ixnomex.baseifire.view.element;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.AnalAlarmsAty;
import com.ixnomex.baseifire.view.ListAlarmEventAty;
import com.ixnomex.baseifire.view.ListBindDeviceAty;
import com.ixnomex.baseifire.view.ListDailyReportAty;
import com.ixnomex.baseifire.view.ListDeviceAty;
import com.ixnomex.baseifire.view.ListDutyAty;
import com.ixnomex.baseifire.view.ListFeedbackAty;
import com.ixnomex.baseifire.view.ListNoticeAty;
import com.ixnomex.presenter.model.AlarmsCount;
import com.ixnomex.presenter.model.SafeData;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ElementFunc4Register extends ElementFuncBase {

    private RelativeLayout mDeviceLayout;
    private RelativeLayout mDutyLayout;
    private RelativeLayout mFeedbackLayout;
    private View mNoticeLayout;
    private RelativeLayout mAlertLayout;
    private RelativeLayout mWarningLayout;
    private RelativeLayout mFaultLayout;
    private View mDailyReportLayout;
    private View mAnalAlarmsLayout;

    private ImageView mUnreadDailyReport;
    private ImageView mUnreadNotice;
    private ImageView mUnreadDuty;
    private ImageView mUnreadFeedback;
    private TextView mAlertText;
    private TextView mWarningText;
    private TextView mFaultText;
    private Activity mAty;

    /**
     * The context must be an Activity, because it is cast here and later used to start screens for
     * a result. The views below are looked up in the inherited mElement.
     */
    public ElementFunc4Register(Context mContext, OnLoadDataListener listener) {
        super(mContext, R.layout.frg_home_func2, listener);
        mAty = (Activity) mContext;
        mAlertText = (TextView) mElement.findViewById(R.id.block_text_alert);
        mWarningText = (TextView) mElement.findViewById(R.id.block_text_warning);
        mFaultText = (TextView) mElement.findViewById(R.id.block_text_fault);
        mAnalAlarmsLayout = mElement.findViewById(R.id.block_analyse_alarms);
        mDailyReportLayout = mElement.findViewById(R.id.block_daily_report);
        mNoticeLayout = mElement.findViewById(R.id.block_notice);
        // mOnClickListener is already set here even though it is declared further down: instance
        // field initializers run right after the super call, before the rest of the constructor
        // body.
        mAnalAlarmsLayout.setOnClickListener(mOnClickListener);
        mDailyReportLayout.setOnClickListener(mOnClickListener);
        mNoticeLayout.setOnClickListener(mOnClickListener);

        // These three views and the three device, duty and feedback blocks below are cast to
        // RelativeLayout, so the layout must declare those ids as RelativeLayouts or construction
        // throws ClassCastException.
        mWarningLayout = (RelativeLayout) mElement.findViewById(R.id.block_warning);
        mAlertLayout = (RelativeLayout) mElement.findViewById(R.id.block_alert);
        mFaultLayout = (RelativeLayout) mElement.findViewById(R.id.block_fault);
        mWarningLayout.setOnClickListener(mOnClickListener);
        mAlertLayout.setOnClickListener(mOnClickListener);
        mFaultLayout.setOnClickListener(mOnClickListener);

        mDeviceLayout = (RelativeLayout) mElement.findViewById(R.id.block_device);
        mDutyLayout = (RelativeLayout) mElement.findViewById(R.id.block_duty);
        mFeedbackLayout = (RelativeLayout) mElement.findViewById(R.id.block_feedback);
        mDeviceLayout.setOnClickListener(mOnClickListener);
        mDutyLayout.setOnClickListener(mOnClickListener);
        mFeedbackLayout.setOnClickListener(mOnClickListener);

        mUnreadDailyReport = (ImageView) mElement.findViewById(R.id.image_block_daily_report_unread);
        mUnreadNotice = (ImageView) mElement.findViewById(R.id.image_block_notice_unread);
        mUnreadDuty = (ImageView) mElement.findViewById(R.id.image_block_duty_unread);
        mUnreadFeedback = (ImageView) mElement.findViewById(R.id.image_block_feedback_unread);
        // All unread markers start hidden; of these, only the notice marker is switched later, by
        // updateNoticeItems.
        mUnreadDailyReport.setVisibility(View.GONE);
        mUnreadNotice.setVisibility(View.GONE);
        mUnreadDuty.setVisibility(View.GONE);
        mUnreadFeedback.setVisibility(View.GONE);
    }

    /**
     * Counts cached from the last updateAlarmsCount call. They stay 0 until the first call, so a
     * click before any data arrives is treated as having no unfixed items.
     */
    private int mLastAlertCnt;
    private int mLastWarningCnt;
    private int mLastFaultCnt;

    @Override
    public void updateAlarmsCount(AlarmsCount alarmsCount) {

        mLastAlertCnt = alarmsCount.getUnFixAlert();
        mLastWarningCnt = alarmsCount.getUnFixWarning();
        mLastFaultCnt = alarmsCount.getUnFixFault();

        String string = mContext.getString(R.string.block_alert);
        // The label and the count go on two lines, and the yellow span runs from the end of the
        // label to the end of the text, covering the newline and the digits. For example, a
        // 5-character label with count 12 gives 8 characters and a span from 5 to 8.
        SpannableString sp = new SpannableString(String.format("%s\n%d", string, alarmsCount.getUnFixAlert()));
        sp.setSpan(new ForegroundColorSpan(Color.YELLOW), string.length(), sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAlertText.setText(sp);

        string = mContext.getString(R.string.block_warning);
        sp = new SpannableString(String.format("%s\n%d", string, alarmsCount.getUnFixWarning()));
        sp.setSpan(new ForegroundColorSpan(Color.YELLOW), string.length(), sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mWarningText.setText(sp);

        string = mContext.getString(R.string.block_fault);
        sp = new SpannableString(String.format("%s\n%d", string, alarmsCount.getUnFixFault()));
        sp.setSpan(new ForegroundColorSpan(Color.YELLOW), string.length(), sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mFaultText.setText(sp);
    }

    @Override
    public void updateNoticeItems(long noticeUnreadCount) {
        // A positive unread count shows the notice marker; zero or a negative count hides it.
        mUnreadNotice.setVisibility((noticeUnreadCount > 0) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateSafeDate(SafeData safeData) {

    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }

    /**
     * One listener serves every block and tells them apart by comparing the clicked view with the
     * stored fields; a view matched by no branch does nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(mAnalAlarmsLayout)) {
                Intent intent = new Intent(mContext, AnalAlarmsAty.class);
                // The analysis screen opens at the tab position that ListAlarmEventAty maps the
                // alert type to.
                intent.putExtra("KEY_TOP_INIT_POSITION", ListAlarmEventAty.alarmType2Position(Constant.AlarmType.ALERT));
                mContext.startActivity(intent);
            } else if (v.equals(mDailyReportLayout)) {
                Intent intent = new Intent(mContext, ListDailyReportAty.class);
                mContext.startActivity(intent);
            } else if (v.equals(mNoticeLayout)) {
                Intent intent = new Intent(mContext, ListNoticeAty.class);
                // Started for a result through the Activity, so the host receives
                // REQUEST_CODE_NOTICE when the notice list closes.
                mAty.startActivityForResult(intent, ElementHome.REQUEST_CODE_NOTICE);
            } else if (v.equals(mWarningLayout)) {
                Intent intent = new Intent(mContext, ListAlarmEventAty.class);
                intent.putExtra("KEY_TOP_INIT_POSITION", ListAlarmEventAty.alarmType2Position(Constant.AlarmType.WARNING));
                // KEY_BOTTOM_INIT_POSITION is set to 1 only when the cached warning count is zero
                // or less; when there are unfixed warnings the extra is left out.
                if (mLastWarningCnt <= 0) {
                    intent.putExtra("KEY_BOTTOM_INIT_POSITION", 1);
                }
                // All three alarm blocks start the list for a result under the shared
                // REQUEST_CODE_ALARM.
                mAty.startActivityForResult(intent, ElementHome.REQUEST_CODE_ALARM);
            } else if (v.equals(mAlertLayout)) {
                Intent intent = new Intent(mContext, ListAlarmEventAty.class);
                intent.putExtra("KEY_TOP_INIT_POSITION", ListAlarmEventAty.alarmType2Position(Constant.AlarmType.ALERT));
                // Same rule as for warnings, keyed on the cached alert count.
                if (mLastAlertCnt <= 0) {
                    intent.putExtra("KEY_BOTTOM_INIT_POSITION", 1);
                }
                mAty.startActivityForResult(intent, ElementHome.REQUEST_CODE_ALARM);
            } else if (v.equals(mFaultLayout)) {
                Intent intent = new Intent(mContext, ListAlarmEventAty.class);
                intent.putExtra("KEY_TOP_INIT_POSITION", ListAlarmEventAty.alarmType2Position(Constant.AlarmType.FAULT));
                // Same rule again, keyed on the cached fault count.
                if (mLastFaultCnt <= 0) {
                    intent.putExtra("KEY_BOTTOM_INIT_POSITION", 1);
                }
                mAty.startActivityForResult(intent, ElementHome.REQUEST_CODE_ALARM);
            } else if (v.equals(mDeviceLayout)) {
                // The choice is read from the session at click time: registered users get the
                // bound-device list, and other users get the general device list.
                if (SessionProxy.getInstance().isRegisterUser()) {
                    Intent intent = new Intent(mContext, ListBindDeviceAty.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ListDeviceAty.class);
                    mContext.startActivity(intent);
                }
            } else if (v.equals(mDutyLayout)) {
                Intent intent = new Intent(mContext, ListDutyAty.class);
                mContext.startActivity(intent);
            } else if (v.equals(mFeedbackLayout)) {
                Intent intent = new Intent(mContext, ListFeedbackAty.class);
                mContext.startActivity(intent);

            }
        }
    };

}
