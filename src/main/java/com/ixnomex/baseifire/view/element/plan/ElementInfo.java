/*
 * Plan information form: title, description, a hidden type label and a start–end period picked
 * from a date-range dialog. The recommended start and limit end times, given as strings, are
 * parsed to Dates and handed to the dialog. Chosen or loaded dates are kept as strings for
 * getStartDate and getEndDate, and setData fills every field from an existing Plan.
 */
package com.ixnomex.baseifire.view.element.plan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.DatePickerDialog;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.utils.DateFmtUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 类描述：(火灾或电气)巡检，计划信息
 * 操作步骤：1，获取计划名称。
 */
public class ElementInfo extends ElementPlanBase {
    private TextView mType;
    private TextView mPeriod;
    private EditText mTitle;
    private EditText mDescribe;

    /**
     * Null until the user picks a range or setData loads a plan.
     */
    private String mStartDate;
    private String mEndDate;
    private Date mRecommendStartDate;
    private Date mLimitEndDate;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.equals(mPeriod)){
//                限制时间范围+限制选择范围.
                Calendar calendar = Calendar.getInstance();
                // The dialog opens on the recommended start date if one was set, else on the
                // current time.
                if(mRecommendStartDate != null){
                    calendar.setTime(mRecommendStartDate);
                }
                DatePickerDialog dateRangePickerDialog = new DatePickerDialog(mAty, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
                                          DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth) {
                        // Parts are joined as the dialog delivers them, with no zero padding for
                        // single digits.
                        mStartDate = startYear + "-" + startMonthOfYear + "-" + startDayOfMonth;
                        mEndDate = endYear + "-" + endMonthOfYear + "-" + endDayOfMonth;
                        mPeriod.setText(mStartDate +" ~ " +mEndDate);
                    }
                }, calendar, null, true, Calendar.getInstance().getTime(), mLimitEndDate);
                dateRangePickerDialog.show();
            }
        }
    };

    public ElementInfo(Activity aty, CheckMoreListener listener) {
        super(aty, listener, R.layout.ele_plan_info);
        mType = (TextView) mRootView.findViewById(R.id.tv_plan_type);
        mPeriod = (TextView) mRootView.findViewById(R.id.edtTxt_plan_period);
        mTitle = (EditText) mRootView.findViewById(R.id.edtTxt_plan_title);
        mDescribe = (EditText) mRootView.findViewById(R.id.edtTxt_plan_describe);

        mType.setVisibility(View.GONE);
        mType.setEnabled(false);
        mPeriod.setOnClickListener(mOnClickListener);

    }

    /**
     * The only public way to show the type label, and setType hides it again, so call this after
     * setType.
     */
    public void setTypeVisable(boolean state){
        mType.setVisibility(state? View.VISIBLE:View.GONE);
    }

    public void setRecommendTime(String time){
        mRecommendStartDate = DateFmtUtil.parserString2Date(time);
    }

    public void setLimitTime(String time){
        mLimitEndDate = DateFmtUtil.parserString2Date(time);
    }

    /**
     * 设置计划的类型：
     *
     * @param planType 书写格式平台定义书写格式
     */
    public void setType(String planType) {
        // Label text becomes the "type" string, a colon and planType.
        mType.setText(R.string.type);
        mType.append(":"+planType);
        mType.setVisibility(View.GONE);
    }

    public String getStartDate() {
        return mStartDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public String getDescribe() {
        return mDescribe.getText().toString();
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }

    public void setData(Plan plan){
        if(plan != null){
            setType(plan.getPlanTypeName());
            // Start and end are parsed and reformatted by formatSim, so the stored strings follow
            // that format rather than the raw plan strings; a null plan leaves every field
            // unchanged.
            mStartDate = DateFmtUtil.formatSim(DateFmtUtil.parserString2Date(plan.getStartTime()));
            mEndDate = DateFmtUtil.formatSim(DateFmtUtil.parserString2Date(plan.getEndTime()));
            mPeriod.setText(mStartDate + " ~ " + mEndDate);
            mTitle.setText(plan.getPlanName());
            mDescribe.setText(plan.getDescribe());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
