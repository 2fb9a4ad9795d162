/*
 * Shows the details of one check user. onCreate binds the views and, when a transferred model is
 * present, builds a DtlCheckUserPresenter for that user id and calls get(). The presenter's
 * success callback stores the result in mData and fills the views through updateData. Taps on the
 * agency name, point count, mobile and week or month record rows open further screens or place a
 * call, but onClick ignores every tap until mData has arrived. Each patrol rule row opens
 * DtlCheckRuleAty for that one rule.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.DtlCheckUserPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.model.check.CheckRule;
import com.ixnomex.presenter.model.check.CheckUser;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

import java.util.Calendar;

public class DtlCheckUserAty extends DtlAbsTransferAty<CheckUser> implements View.OnClickListener {
    /**
     * Offsets passed to DateFmtUtil.getLastDate with the current Calendar to build the record
     * search range; the end date always uses TODAY, and the start date uses LAST_WEEK or
     * LAST_MONTH.
     */
    public final static int TODAY = -1;
    public final static int LAST_WEEK = -7;
    public final static int LAST_MONTH =  -30;

    private DtlCheckUserPresenter mPresenter;

    private TextView mTvCheckUserName;
    private TextView mTvCheckUserType;
    private TextView mTvEnterpriseName;
    private TextView mTvCheckPointNum;
    private TextView mTvMobile;
    private TextView mTvAccount;
    private TextView mTvWeekRecord;
    private TextView mTvMonthRecord;
    private LinearLayout mLlytPatrolRule;

    /**
     * Stays null until the presenter's onSuccess runs; updateData and onClick both do nothing
     * while it is null.
     */
    private CheckUser mData;

    /**
     * Only success is handled here: it replaces mData and redraws every view from it.
     */
    private OnGetDataListener<CheckUser> getDataListener = new OnGetDataListener<CheckUser>() {
        @Override
        public void onSuccess(String hint, CheckUser model) {
            mData = model;
            updateData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_dtl_check_user);
        setTitle(R.string.check_title_dtl_user);
        // initialize must run before setListener, because setListener calls methods on the views
        // that initialize looks up.
        initialize();
        setListener();
    }

    private void initialize(){
        mTvCheckUserName = (TextView) findViewById(R.id.tv_check_user_name);
        mTvCheckUserType = (TextView) findViewById(R.id.tv_check_user_type);
        mTvEnterpriseName = (TextView) findViewById(R.id.tv_enter_name);
        mTvCheckPointNum = (TextView) findViewById(R.id.tv_point);
        mTvMobile = (TextView) findViewById(R.id.tv_mobile);
        mTvAccount = (TextView) findViewById(R.id.tv_user_account);
        mTvWeekRecord = (TextView) findViewById(R.id.tv_week_record);
        mTvMonthRecord = (TextView) findViewById(R.id.tv_month_record);
        mLlytPatrolRule = (LinearLayout) findViewById(R.id.llyt_patrol_rule);

        // mInputTModel is filled by DtlAbsTransferAty; without it no request is made, so the
        // screen stays blank and clicks are ignored.
        if( mInputTModel != null ){
            mPresenter = new DtlCheckUserPresenter(this,this,mInputTModel.getUserId(),getDataListener);
            mPresenter.get();
        }
    }

    private void setListener(){
        mTvEnterpriseName.setOnClickListener(this);
        mTvCheckPointNum.setOnClickListener(this);
        mTvMobile.setOnClickListener(this);
        mTvWeekRecord.setOnClickListener(this);
        mTvMonthRecord.setOnClickListener(this);
    }
    private void updateData() {
        if( mData != null ){
            mTvCheckUserName.setText(mData.getName());
            mTvEnterpriseName.setText(mData.getAgencyName());
            mTvCheckPointNum.setText(getString(R.string.check_user_patrol_point,mData.getCheckPointCount()));
            // The displayed number is masked by protectPhoneNumber, while the call in onClick uses
            // the raw number from mData.
            mTvMobile.setText(StringUtil.protectPhoneNumber(mData.getMobile()));
            mTvAccount.setText(getString(R.string.user_account)+" : "+mData.getUserAccount());
            // The background and the HTML template are both chosen from the weekly task count, and
            // onClick checks the same count with InterfaceUtil.isClick before opening the record
            // list.
            mTvWeekRecord.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getTaskInWeekCount()));
            mTvWeekRecord.setText(StringUtil.formatHtml(this,
                    InterfaceUtil.isTwoLineGray(mData.getTaskInWeekCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray)
                    ,mData.getTaskInWeekCount(),getString(R.string.check_user_last_week)));
            mTvMonthRecord.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getTaskInMonthCount()));
            mTvMonthRecord.setText(StringUtil.formatHtml(this,
                    InterfaceUtil.isTwoLineGray(mData.getTaskInMonthCount(),R.string.html_blue_string_br_gray,R.string.html_string_br_gray),
                    mData.getTaskInMonthCount(),getString(R.string.check_user_last_month)));
            // The rule container is shown only for a non-null, non-empty rule list, with one
            // inflated row per rule; otherwise it is hidden.
            if( mData.getRules() != null && !mData.getRules().isEmpty() ){
                mLlytPatrolRule.setVisibility(View.VISIBLE);
                for(final CheckRule rule : mData.getRules()){
                    mLlytPatrolRule.addView(addRule(rule));
                }
            }else{
                mLlytPatrolRule.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates a row with no parent, so the caller must add it to mLlytPatrolRule; the row's click
     * listener captures this rule.
     */
    private View addRule(final CheckRule rule){
        View view = View.inflate(this,R.layout.item_dtl_agency_rule,null);
        TextView tvGroupName = (TextView) view.findViewById(R.id.tv_check_rule_name);
        tvGroupName.setText(rule.getRuleName());
        tvGroupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DtlCheckUserAty.this,DtlCheckRuleAty.class);
                // The extras are one-element arrays holding this rule's id and name, so the detail
                // screen opens for this single rule.
                intent.putExtra("checkRuleIds",new long[]{rule.getRuleId()});
                intent.putExtra("checkRuleNames",new String[]{rule.getRuleName()});
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onClick(View view) {
        // Taps that come before the first successful load would otherwise read fields of a null
        // model.
        if (mData == null) {
            return;
        }
        switch (view.getId()){
            case R.id.tv_enter_name://企业
                CheckAgencyStatInfo agencyModel = new CheckAgencyStatInfo();
                agencyModel.setAgencyId(mData.getAgencyId());
                // Only the agency id is set on the new model; the agency detail screen starts from
                // that id alone.
                DtlCheckAgencyAty.start(this,agencyModel,DtlCheckAgencyAty.class);
                break;
            case R.id.tv_mobile:
                // The call is placed only when a mobile number exists; an empty or null number
                // leaves the tap with no effect.
                if (!TextUtils.isEmpty(mData.getMobile())) {
                    CommUtil.callPhoneNumber(this, mData.getMobile());
                }
                break;
            case R.id.tv_month_record://月记录
                // The monthly list opens only if InterfaceUtil.isClick accepts the monthly count;
                // searchType 2 is sent with this user's id as the searchId.
                if (InterfaceUtil.isClick(mData.getTaskInMonthCount())){
                    Intent intent = new Intent(this, ListCheckUserRecordAty.class);
                    intent.putExtra("searchId",mData.getUserId());
                    intent.putExtra("searchType",2);
                    // The range runs from the date built with LAST_MONTH to the date built with
                    // TODAY, both formatted as yyyy-MM-dd.
                    intent.putExtra("startDate", DateFmtUtil.getLastDate(Calendar.getInstance(), LAST_MONTH, "yyyy-MM-dd"));
                    intent.putExtra("endDate",DateFmtUtil.getLastDate(Calendar.getInstance(), TODAY, "yyyy-MM-dd"));
                    startActivity(intent);
                }
                break;
            case R.id.tv_point://巡查点
                // Unlike the record rows, the patrol point list opens without checking any count,
                // filtered by this user's id with searchType 2 and searchCheckPointType 1.
                Intent intent = new Intent(this, ListCheckPatrolPointAty.class);
                intent.putExtra("searchId",mData.getUserId());
                intent.putExtra("searchType",2);
                intent.putExtra("searchCheckPointType",1);
                startActivity(intent);
                break;
            case R.id.tv_week_record://周记录
                // Same as the monthly case, but the weekly count is checked and the start date is
                // built from LAST_WEEK.
                if (InterfaceUtil.isClick(mData.getTaskInWeekCount())){
                    Intent intent1 = new Intent(this, ListCheckUserRecordAty.class);
                    intent1.putExtra("searchId",mData.getUserId());
                    intent1.putExtra("searchType",2);
                    intent1.putExtra("startDate", DateFmtUtil.getLastDate(Calendar.getInstance(), LAST_WEEK, "yyyy-MM-dd"));
                    intent1.putExtra("endDate",DateFmtUtil.getLastDate(Calendar.getInstance(), TODAY, "yyyy-MM-dd"));
                    startActivity(intent1);
                }
                break;
        }
    }
}
