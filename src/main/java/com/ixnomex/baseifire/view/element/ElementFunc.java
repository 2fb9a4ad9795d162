/*
 * Builds the home screen's function panel from the frg_home_func layout. The constructor finds
 * each tile, gives most of them one shared click listener and hides the unread badges. On a tap,
 * that listener matches the clicked view against the stored fields and opens the matching screen.
 * For the device tiles it picks between two screens by session permission or by user type. The
 * overridden update methods fill in the device and agency totals, show the unresolved alert,
 * warning and fault counts, and toggle the notice badge. The alarm counts are also kept, so a
 * later tap on an alarm tile can choose where the list opens; taps before the first count update
 * see zero.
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
import com.ixnomex.baseifire.view.DtlSafeAty;
import com.ixnomex.baseifire.view.ListAlarmEventAty;
import com.ixnomex.baseifire.view.ListAlarmReportAty;
import com.ixnomex.baseifire.view.ListBindDeviceAty;
import com.ixnomex.baseifire.view.ListDailyReportAty;
import com.ixnomex.baseifire.view.ListDeviceAty;
import com.ixnomex.baseifire.view.ListDeviceCountAty;
import com.ixnomex.baseifire.view.ListDutyAty;
import com.ixnomex.baseifire.view.ListFeedbackAty;
import com.ixnomex.baseifire.view.ListLinkAgencyAty;
import com.ixnomex.baseifire.view.ListLinkDeviceAty;
import com.ixnomex.baseifire.view.ListNoticeAty;
import com.ixnomex.presenter.model.AlarmsCount;
import com.ixnomex.presenter.model.SafeData;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ElementFunc extends ElementFuncBase{
    /**
     * One listener is shared by every clickable tile; onClick tells them apart only by comparing
     * the clicked view with the fields below.
     */
    private View.OnClickListener mOnClickListener;
    private TextView mAlertText;
    private TextView mWarningText;
    private TextView mFaultText;

    private View mSafeTrendLayout;
    private TextView mAllDeviceLayout;
    private TextView mAllAgencyLayout;

    private View mAnalAlarmsLayout;
    private View mDailyReportLayout;
    private View mNoticeLayout;

    private RelativeLayout mWarningLayout;
    private RelativeLayout mAlertLayout;
    private RelativeLayout mFaultLayout;
    private RelativeLayout mDeviceLayout;
    private RelativeLayout mReportLayout;
    private RelativeLayout mDutyLayout;
    private RelativeLayout mFeedbackLayout;

    private ImageView mUnreadDailyReport;
    private ImageView mUnreadNotice;
    private ImageView mUnreadDuty;
    private ImageView mUnreadFeedback;

    /**
     * The constructor's context, cast to Activity, so screens started for a result report back to
     * the hosting activity.
     */
    private Activity        mAty;

    /**
     * Copies of the last unresolved counts from updateAlarmsCount; as int fields they are 0 until
     * the first update arrives.
     */
    private int mLastAlertCnt;
    private int mLastWarningCnt;
    private int mLastFaultCnt;

    public ElementFunc(Context context, OnLoadDataListener onLoadDataListener) {
        super(context, R.layout.frg_home_func, onLoadDataListener);

        // The listener is built before the view fields are assigned, but it only reads them when a
        // click happens, by which time the constructor has finished.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A view that matches none of the branches is ignored, so adding a tile needs both
                // a listener assignment and a branch here.
                if(v.equals(mSafeTrendLayout)) {
                    Intent intent = new Intent(mContext, DtlSafeAty.class);
                    mContext.startActivity(intent);
                }else if(v.equals(mAllDeviceLayout)) {
                    // The device total tile goes to the linked-device list when the session has
                    // CHECK_BRANCH_DATA, and to the device count screen otherwise.
                    if(SessionProxy.hasPermission(Constant.PermissionBit.CHECK_BRANCH_DATA)) {
                        ListLinkDeviceAty.start(mContext, ListLinkDeviceAty.class);
                    }else{
                        mContext.startActivity(new Intent(mContext,ListDeviceCountAty.class));
                    }

                }else if(v.equals(mAllAgencyLayout)) {
                    // Only reachable with CHECK_BRANCH_DATA, because the agency tile is hidden and
                    // never given the listener without it.
                    ListLinkAgencyAty.start(mContext, ListLinkAgencyAty.class);
                }else if(v.equals(mAnalAlarmsLayout)) {
                    Intent intent = new Intent(mContext, AnalAlarmsAty.class);
                    // The analysis screen opens at the tab position that ListAlarmEventAty maps
                    // from the ALERT type.
                    intent.putExtra("KEY_TOP_INIT_POSITION", ListAlarmEventAty.alarmType2Position(Constant.AlarmType.ALERT));
                    mContext.startActivity(intent);
                }else if(v.equals(mDailyReportLayout)) {
                    Intent intent = new Intent(mContext, ListDailyReportAty.class);
                    mContext.startActivity(intent);
                }else if(v.equals(mNoticeLayout)) {
                    Intent intent = new Intent(mContext, ListNoticeAty.class);
                    // Started for a result, so the outcome returns to the hosting activity under
                    // REQUEST_CODE_NOTICE instead of being lost.
                    mAty.startActivityForResult(intent, ElementHome.REQUEST_CODE_NOTICE);
                }else if(v.equals(mWarningLayout)) {
                    Intent intent = new Intent(mContext, ListAlarmEventAty.class);
                    intent.putExtra("KEY_TOP_INIT_POSITION",
                            ListAlarmEventAty.alarmType2Position(Constant.AlarmType.WARNING));
                    // With no unresolved warnings at the last update, the list is also told to
                    // open at bottom position 1. For example, a cached count of 0 adds the extra,
                    // while a count of 3 leaves it out and the list uses its own default.
                    if(mLastWarningCnt <= 0) {
                        intent.putExtra("KEY_BOTTOM_INIT_POSITION", 1);
                    }
                    mAty.startActivityForResult(intent, ElementHome.REQUEST_CODE_ALARM);
                }else if(v.equals(mAlertLayout)) {
                    Intent intent = new Intent(mContext, ListAlarmEventAty.class);
                    intent.putExtra("KEY_TOP_INIT_POSITION",
                            ListAlarmEventAty.alarmType2Position(Constant.AlarmType.ALERT));
                    // Same rule as for warnings, keyed on the cached alert count.
                    if(mLastAlertCnt <= 0) {
                        intent.putExtra("KEY_BOTTOM_INIT_POSITION", 1);
                    }
                    mAty.startActivityForResult(intent, ElementHome.REQUEST_CODE_ALARM);
                }else if(v.equals(mFaultLayout)) {
                    Intent intent = new Intent(mContext, ListAlarmEventAty.class);
                    intent.putExtra("KEY_TOP_INIT_POSITION",
                            ListAlarmEventAty.alarmType2Position(Constant.AlarmType.FAULT));
                    // Same rule again, keyed on the cached fault count.
                    if(mLastFaultCnt <= 0) {
                        intent.putExtra("KEY_BOTTOM_INIT_POSITION", 1);
                    }
                    mAty.startActivityForResult(intent, ElementHome.REQUEST_CODE_ALARM);
                }else if(v.equals(mDeviceLayout)) {
                    // Registered users get the bound-device list; every other user gets the plain
                    // device list.
                    if(SessionProxy.getInstance().isRegisterUser()) {
                        Intent intent = new Intent(mContext, ListBindDeviceAty.class);
                        mContext.startActivity(intent);
                    }else{
                        Intent intent = new Intent(mContext, ListDeviceAty.class);
                        mContext.startActivity(intent);
                    }
                }else if(v.equals(mReportLayout)) {
                    Intent intent = new Intent(mContext, ListAlarmReportAty.class);
                    mContext.startActivity(intent);
                }else if(v.equals(mDutyLayout)) {
                    Intent intent = new Intent(mContext, ListDutyAty.class);
                    mContext.startActivity(intent);
                }else if(v.equals(mFeedbackLayout)) {
                    Intent intent = new Intent(mContext, ListFeedbackAty.class);
                    mContext.startActivity(intent);
                }
            }
        };

        // Throws ClassCastException if the element is created with a Context that is not an
        // Activity.
        mAty = (Activity) context;
        mAlertText = (TextView) mElement.findViewById(R.id.block_text_alert);
        mWarningText = (TextView) mElement.findViewById(R.id.block_text_warning);
        mFaultText = (TextView) mElement.findViewById(R.id.block_text_fault);

        mSafeTrendLayout = mElement.findViewById(R.id.block_safe_trend);
        mSafeTrendLayout.setOnClickListener(mOnClickListener);
        mAllDeviceLayout = (TextView) mElement.findViewById(R.id.block_all_device);
        mAllAgencyLayout = (TextView) mElement.findViewById(R.id.block_all_agency);

        // The device total tile gets the listener in both branches; only the agency tile depends
        // on the permission, and it is removed from the layout when the permission is absent.
        if(SessionProxy.hasPermission(Constant.PermissionBit.CHECK_BRANCH_DATA)) {
            mAllDeviceLayout.setOnClickListener(mOnClickListener);
            mAllAgencyLayout.setOnClickListener(mOnClickListener);
        }else{
            mAllDeviceLayout.setOnClickListener(mOnClickListener);
            mAllAgencyLayout.setVisibility(View.GONE);
        }

        mAnalAlarmsLayout = mElement.findViewById(R.id.block_analyse_alarms);
        mDailyReportLayout = mElement.findViewById(R.id.block_daily_report);
        mNoticeLayout = mElement.findViewById(R.id.block_notice);
        mAnalAlarmsLayout.setOnClickListener(mOnClickListener);
        mDailyReportLayout.setOnClickListener(mOnClickListener);
        mNoticeLayout.setOnClickListener(mOnClickListener);

        mWarningLayout = (RelativeLayout) mElement.findViewById(R.id.block_warning);
        mAlertLayout = (RelativeLayout) mElement.findViewById(R.id.block_alert);
        mFaultLayout = (RelativeLayout) mElement.findViewById(R.id.block_fault);
        mWarningLayout.setOnClickListener(mOnClickListener);
        mAlertLayout.setOnClickListener(mOnClickListener);
        mFaultLayout.setOnClickListener(mOnClickListener);

        mDeviceLayout = (RelativeLayout) mElement.findViewById(R.id.block_device);
        mReportLayout = (RelativeLayout) mElement.findViewById(R.id.block_report);
        mDutyLayout = (RelativeLayout) mElement.findViewById(R.id.block_duty);
        mFeedbackLayout = (RelativeLayout) mElement.findViewById(R.id.block_feedback);
        mDeviceLayout.setOnClickListener(mOnClickListener);
        mReportLayout.setOnClickListener(mOnClickListener);
        mDutyLayout.setOnClickListener(mOnClickListener);
        mFeedbackLayout.setOnClickListener(mOnClickListener);


        mUnreadDailyReport = (ImageView) mElement.findViewById(R.id.image_block_daily_report_unread);
        mUnreadNotice = (ImageView) mElement.findViewById(R.id.image_block_notice_unread);
        mUnreadDuty = (ImageView) mElement.findViewById(R.id.image_block_duty_unread);
        mUnreadFeedback = (ImageView) mElement.findViewById(R.id.image_block_feedback_unread);
        // Every badge starts hidden. Of the four, only the notice badge is shown again later,
        // through updateNoticeItems.
        mUnreadDailyReport.setVisibility(View.GONE);
        mUnreadNotice.setVisibility(View.GONE);
        mUnreadDuty.setVisibility(View.GONE);
        mUnreadFeedback.setVisibility(View.GONE);
    }

    @Override
    public void updateSafeDate(SafeData safeData) {
        // Each tile shows its label, a newline, then the count string that SafeData supplies.
        mAllDeviceLayout.setText(String.format("%s\n%s", mContext.getString(R.string.block_all_device), safeData.getDeviceCountStr()));
        mAllAgencyLayout.setText(String.format("%s\n%s", mContext.getString(R.string.block_all_agency), safeData.getAgencyCountStr()));
    }

    @Override
    public void updateAlarmsCount(AlarmsCount count) {
        // The counts are stored before anything is drawn, so the click branches see the same
        // numbers the tiles display.
        this.mLastAlertCnt      = count.getUnFixAlert();
        this.mLastWarningCnt    = count.getUnFixWarning();
        this.mLastFaultCnt      = count.getUnFixFault();

        String label = mContext.getString(R.string.block_alert);
        // The yellow span runs from the end of the label to the end of the text, covering the
        // newline and the number. For example, a 5-character label with count 12 gives
        // "label\n12", 8 characters long, and the span covers characters 5 to 8.
        SpannableString span = new SpannableString(String.format("%s\n%d", label, count.getUnFixAlert()));
        span.setSpan(new ForegroundColorSpan(Color.YELLOW), label.length(), span.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAlertText.setText(span);

        label = mContext.getString(R.string.block_warning);
        // The span variables are reused for the warning tile, built the same way as the alert
        // tile.
        span = new SpannableString(String.format("%s\n%d", label, count.getUnFixWarning()));
        span.setSpan(new ForegroundColorSpan(Color.YELLOW), label.length(), span.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mWarningText.setText(span);

        label = mContext.getString(R.string.block_fault);
        // The fault tile follows the same pattern as the alert tile.
        span = new SpannableString(String.format("%s\n%d", label, count.getUnFixFault()));
        span.setSpan(new ForegroundColorSpan(Color.YELLOW), label.length(), span.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mFaultText.setText(span);
    }

    @Override
    public void updateNoticeItems(long notReadCount) {
        // A count above 0 shows the notice badge; 0 or a negative count hides it.
        mUnreadNotice.setVisibility( (notReadCount > 0) ? View.VISIBLE : View.GONE);
    }

    @Override
    public IPresenter getPresenter() {
        // This element supplies no presenter of its own, so callers receive null.
        return null;
    }
}
