/*
 * Shows one patrol user's profile and six task counts, three for the last week and three for the
 * last month; tapping a count opens a filtered record list. onCreate binds the views and, only
 * when an input model was passed, fetches the user by id through DtlZHCheckUserPresenter.
 * getDataListener stores the result in mData, and updateData fills the views from it. onClick
 * ignores every tap until that fetch has returned, since each branch reads mData. The remaining
 * taps open the agency detail, the user's patrol point list, or the phone dialer.
 */
package com.ixnomex.baseifire.view.aty.check.zh;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.zh.DtlZHCheckUserPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.model.check.CheckUser;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

import java.util.Calendar;

/**
 * 巡查人员详情
 */
public class DtlZHCheckUserAty extends DtlAbsTransferAty<CheckUser> implements View.OnClickListener {
    /**
     * Offsets handed to DateFmtUtil.getLastDate together with the current Calendar: LAST_WEEK or
     * LAST_MONTH gives the start date and TODAY the end date of the list opened from a count cell.
     */
    public static final int TODAY = -1;
    public static final int LAST_WEEK = -7;
    public static final int LAST_MONTH = -30;

    private DtlZHCheckUserPresenter mPresenter;

    /**
     * Null until the presenter answers; it is set only by getDataListener.
     */
    private CheckUser mData;
    //显示内容
    private TextView mTvCheckUserName;
    private TextView mTvCheckUserType;
    private TextView mTvEnterpriseName;
    private TextView mTvCheckPointNum;
    private TextView mTvMobile;
    private TextView mTvAccount;
    private TextView mWeekRecord;
    private TextView mWeekQualified;
    private TextView mWeekOvertime;
    private TextView mMonthRecord;
    private TextView mMonthQualified;
    private TextView mMonthOvertime;

    /**
     * Stores the fetched user and renders it; onClick depends on this having run.
     */
    private OnGetDataListener<CheckUser> getDataListener = new OnGetDataListener<CheckUser>() {
        @Override
        public void onSuccess(String msg, CheckUser data) {
            mData = data;
            updateData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_dtl_zh_check_user);
        setTitle(R.string.check_title_dtl_user);

        initialize();
        setListener();
    }

    private void initialize() {
        mTvCheckUserName = (TextView) findViewById(R.id.tv_check_user_name);
        mTvCheckUserType = (TextView) findViewById(R.id.tv_check_user_type);
        mTvEnterpriseName = (TextView) findViewById(R.id.tv_enter_name);
        mTvCheckPointNum = (TextView) findViewById(R.id.tv_point);
        mTvMobile = (TextView) findViewById(R.id.tv_mobile);
        mTvAccount = (TextView) findViewById(R.id.tv_user_account);
        mWeekRecord = (TextView) findViewById(R.id.tv_week_record);
        mWeekQualified = (TextView) findViewById(R.id.tv_week_qualified);
        mWeekOvertime = (TextView) findViewById(R.id.tv_week_overtime);
        mMonthRecord = (TextView) findViewById(R.id.tv_month_record);
        mMonthQualified = (TextView) findViewById(R.id.tv_month_qualified);
        mMonthOvertime = (TextView) findViewById(R.id.tv_month_overtime);

        // Without an input model nothing is fetched, so mData stays null and every click is
        // ignored.
        if (mInputTModel != null) {
            mPresenter = new DtlZHCheckUserPresenter(this, this, mInputTModel.getUserId(), getDataListener);
            mPresenter.get();
        }
    }

    private void setListener() {
        mTvEnterpriseName.setOnClickListener(this);
        mTvCheckPointNum.setOnClickListener(this);
        mTvMobile.setOnClickListener(this);
        mWeekRecord.setOnClickListener(this);
        mWeekQualified.setOnClickListener(this);
        mWeekOvertime.setOnClickListener(this);
        mMonthRecord.setOnClickListener(this);
        mMonthQualified.setOnClickListener(this);
        mMonthOvertime.setOnClickListener(this);
    }

    private void updateData() {
        if (mData != null) {
            mTvCheckUserName.setText(mData.getName());
            mTvEnterpriseName.setText(mData.getAgencyName());
            mTvCheckPointNum.setText(getString(R.string.check_user_patrol_point, mData.getCheckPointCount()));
            // The displayed number goes through StringUtil.protectPhoneNumber, while the call in
            // onClick uses the raw getMobile() value.
            mTvMobile.setText(StringUtil.protectPhoneNumber(mData.getMobile()));
            mTvAccount.setText(getString(R.string.user_account) + " : " + mData.getUserAccount());

            // Every count cell follows the same pattern. InterfaceUtil.isClickEffect picks the
            // background from the count, and isTwoLineGray chooses between a coloured and a gray
            // two-line HTML template, which is then filled with the count and a label. Week cells
            // use the blue template and month cells the tangerine one, and the same count is
            // checked again by InterfaceUtil.isClick in onClick.
            mWeekRecord.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getTaskInWeekCount()));
            mWeekRecord.setText(StringUtil.formatHtml(this,
                    InterfaceUtil.isTwoLineGray(mData.getTaskInWeekCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray),
                    mData.getTaskInWeekCount(),
                    getString(R.string.check_dtl_enter_self_check)));
            mWeekQualified.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getDisqualifiedInWeekCount()));
            mWeekQualified.setText(StringUtil.formatHtml(this,
                    InterfaceUtil.isTwoLineGray(mData.getDisqualifiedInWeekCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray),
                    mData.getDisqualifiedInWeekCount(),
                    getString(R.string.check_enterprise_disqualified)));
            mWeekOvertime.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getExpiredInWeekCount()));
            mWeekOvertime.setText(StringUtil.formatHtml(this,
                    InterfaceUtil.isTwoLineGray(mData.getExpiredInWeekCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray),
                    mData.getExpiredInWeekCount(),
                    getString(R.string.check_dtl_enter_overtime_patrol)));
            mMonthRecord.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getTaskInMonthCount()));
            mMonthRecord.setText(StringUtil.formatHtml(this,
                    InterfaceUtil.isTwoLineGray(mData.getTaskInMonthCount(), R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray),
                    mData.getTaskInMonthCount(),
                    getString(R.string.check_dtl_enter_self_check)));
            mMonthQualified.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getDisqualifiedInMonthCount()));
            mMonthQualified.setText(StringUtil.formatHtml(this,
                    InterfaceUtil.isTwoLineGray(mData.getDisqualifiedInMonthCount(), R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray),
                    mData.getDisqualifiedInMonthCount(),
                    getString(R.string.check_enterprise_disqualified)));
            mMonthOvertime.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getExpiredInMonthCount()));
            mMonthOvertime.setText(StringUtil.formatHtml(this,
                    InterfaceUtil.isTwoLineGray(mData.getExpiredInMonthCount(), R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray),
                    mData.getExpiredInMonthCount(),
                    getString(R.string.check_dtl_enter_overtime_patrol)));
        }
    }

    @Override
    public void onClick(View v) {
        // Guards all the branches below, each of which dereferences mData.
        if(mData == null) return;

        Intent intent;
        String title;
        switch (v.getId()) {
            case R.id.tv_enter_name:
                // Only the agency id is filled in before the agency detail screen is started with
                // this object.
                CheckAgencyStatInfo statInfo = new CheckAgencyStatInfo();
                statInfo.setAgencyId(mData.getAgencyId());

                DtlZHCheckAgencyAty.start(this, statInfo, DtlZHCheckAgencyAty.class);
                break;
            case R.id.tv_point:
                // Opens the patrol point list for this user, passing searchType 2 and
                // searchCheckPointType 1 as extras alongside the user id.
                intent = new Intent(this, ListZHCheckPatrolPointAty.class);
                intent.putExtra("searchId", mData.getUserId());
                intent.putExtra("searchType", 2);
                intent.putExtra("searchCheckPointType", 1);

                startActivity(intent);
                break;
            case R.id.tv_mobile:
                // A null or empty number does nothing instead of starting a call.
                if (!TextUtils.isEmpty(mData.getMobile())) {
                    CommUtil.callPhoneNumber(this, mData.getMobile());
                }
                break;
            case R.id.tv_week_record:
                // Returns without navigating when isClick rejects the count. The six count
                // branches differ only in record-type code and date span: the record cells send 1,
                // the disqualified cells 6 and the overtime cells 3. Week cells start at LAST_WEEK
                // and month cells at LAST_MONTH, all end at TODAY, and all are titled with the
                // user's name plus the work-record string.
                if(!InterfaceUtil.isClick(mData.getTaskInWeekCount())) return;

                intent = new Intent(this, ListZHCheckPatrolRecordAty.class);
                intent.putExtra("searchId", mData.getUserId());
                intent.putExtra("searchType", 2);
                intent.putExtra("searchCheckRecordType", 1);

                // Both dates come from a new Calendar at click time in yyyy-MM-dd form, so the
                // range follows the moment of the tap, not the moment the data loaded.
                intent.putExtra("startDate", DateFmtUtil.getLastDate(Calendar.getInstance(), LAST_WEEK, "yyyy-MM-dd"));
                intent.putExtra("endDate", DateFmtUtil.getLastDate(Calendar.getInstance(), TODAY, "yyyy-MM-dd"));

                title = mData.getName() + getString(R.string.check_user_work_record);
                intent.putExtra("title", title);
                startActivity(intent);
                break;
            case R.id.tv_week_qualified:
                if (!InterfaceUtil.isClick(mData.getDisqualifiedInWeekCount())) return;

                intent = new Intent(this, ListZHCheckPatrolRecordAty.class);
                intent.putExtra("searchId", mData.getUserId());
                intent.putExtra("searchType", 2);
                // Code 6 here matches the month disqualified branch; only the start offset
                // differs.
                intent.putExtra("searchCheckRecordType", 6);

                intent.putExtra("startDate", DateFmtUtil.getLastDate(Calendar.getInstance(), LAST_WEEK, "yyyy-MM-dd"));
                intent.putExtra("endDate", DateFmtUtil.getLastDate(Calendar.getInstance(), TODAY, "yyyy-MM-dd"));

                title = mData.getName() + getString(R.string.check_user_work_record);
                intent.putExtra("title", title);
                startActivity(intent);
                break;
            case R.id.tv_week_overtime:
                if (!InterfaceUtil.isClick(mData.getExpiredInWeekCount())) return;

                intent = new Intent(this, ListZHCheckPatrolRecordAty.class);
                intent.putExtra("searchId", mData.getUserId());
                intent.putExtra("searchType", 2);
                // Code 3 here matches the month overtime branch; only the start offset differs.
                intent.putExtra("searchCheckRecordType", 3);

                intent.putExtra("startDate", DateFmtUtil.getLastDate(Calendar.getInstance(), LAST_WEEK, "yyyy-MM-dd"));
                intent.putExtra("endDate", DateFmtUtil.getLastDate(Calendar.getInstance(), TODAY, "yyyy-MM-dd"));

                title = mData.getName() + getString(R.string.check_user_work_record);
                intent.putExtra("title", title);
                startActivity(intent);
                break;
            case R.id.tv_month_record:
                if (!InterfaceUtil.isClick(mData.getTaskInMonthCount())) return;

                intent = new Intent(this, ListZHCheckPatrolRecordAty.class);
                intent.putExtra("searchId", mData.getUserId());
                intent.putExtra("searchType", 2);
                intent.putExtra("searchCheckRecordType", 1);

                // Same filter as the week record branch, except that the start date comes from
                // LAST_MONTH.
                intent.putExtra("startDate", DateFmtUtil.getLastDate(Calendar.getInstance(), LAST_MONTH, "yyyy-MM-dd"));
                intent.putExtra("endDate", DateFmtUtil.getLastDate(Calendar.getInstance(), TODAY, "yyyy-MM-dd"));

                title = mData.getName() + getString(R.string.check_user_work_record);
                intent.putExtra("title", title);
                startActivity(intent);
                break;
            case R.id.tv_month_qualified:
                if (!InterfaceUtil.isClick(mData.getDisqualifiedInMonthCount())) return;

                intent = new Intent(this, ListZHCheckPatrolRecordAty.class);
                intent.putExtra("searchId", mData.getUserId());
                intent.putExtra("searchType", 2);
                intent.putExtra("searchCheckRecordType", 6);

                // Month span, as in the other month branches; the end date is still TODAY.
                intent.putExtra("startDate", DateFmtUtil.getLastDate(Calendar.getInstance(), LAST_MONTH, "yyyy-MM-dd"));
                intent.putExtra("endDate", DateFmtUtil.getLastDate(Calendar.getInstance(), TODAY, "yyyy-MM-dd"));

                title = mData.getName() + getString(R.string.check_user_work_record);
                intent.putExtra("title", title);
                startActivity(intent);
                break;
            case R.id.tv_month_overtime:
                if (!InterfaceUtil.isClick(mData.getExpiredInMonthCount())) return;

                intent = new Intent(this, ListZHCheckPatrolRecordAty.class);
                intent.putExtra("searchId", mData.getUserId());
                intent.putExtra("searchType", 2);
                intent.putExtra("searchCheckRecordType", 3);

                // Month span with code 3, the last of the six count branches.
                intent.putExtra("startDate", DateFmtUtil.getLastDate(Calendar.getInstance(), LAST_MONTH, "yyyy-MM-dd"));
                intent.putExtra("endDate", DateFmtUtil.getLastDate(Calendar.getInstance(), TODAY, "yyyy-MM-dd"));

                title = mData.getName() + getString(R.string.check_user_work_record);
                intent.putExtra("title", title);
                startActivity(intent);
                break;
        }
    }
}
