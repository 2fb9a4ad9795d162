/*
 * Shows a start-to-end date range as text and, on tap, opens a two-picker date dialog seeded with
 * the current range. When the user sets dates, the label, the stored range and the optional
 * listener are all updated. Only the constructor that takes dates binds views and wires the tap;
 * the layout-only constructor leaves them unbound.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.view.DatePickerDialog;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;

import java.util.Calendar;

public class ElementTime extends ElementBase {

    public interface OnTimeChangeListener {
        void onTimeChange(String startTime, String endTime);
    }

    private LinearLayout mLlytTime;
    private TextView mTvTime;
    private String mStartDate;
    private String mEndDate;

    private OnTimeChangeListener mListener;


    public ElementTime(Context context, int layoutID, OnLoadDataListener listener) {
        super(context, layoutID, listener);
    }

    public ElementTime(Context context, OnLoadDataListener listener, String startDate, String endDate, OnTimeChangeListener timeChangeListener) {
        super(context, R.layout.item_time_quantum, listener);
        mStartDate = startDate;
        mEndDate = endDate;
        mListener = timeChangeListener;
        initialize();
    }

    private void initialize() {
        mLlytTime = (LinearLayout) mElement.findViewById(R.id.llyt_time);
        mTvTime = (TextView) mElement.findViewById(R.id.tv_time);
        mTvTime.setText(mStartDate + " ~ " + mEndDate);

        mLlytTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both calendars default to now and are replaced by the stored dates when present.
                // The dialog callback later reuses the same calendars to rebuild the stored
                // strings.
                Calendar startCal = Calendar.getInstance();
                Calendar endCal = Calendar.getInstance();

                if(mStartDate != null) {
                    startCal.setTime(DateFmtUtil.parserString2Date(mStartDate));
                }

                if(mEndDate != null) {
                    endCal.setTime(DateFmtUtil.parserString2Date(mEndDate));
                }

                DatePickerDialog dialog = new DatePickerDialog(
                        mContext,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker startPicker, int startYear, int startMonth, int startDayOfMonth, DatePicker endPicker, int endYear, int endMonth, int endDayOfMonth) {

                                // Months arrive 1-based here and are padded to two digits, so
                                // month 3 and day 5 give "-03-" and "05".
                                String startDate = startYear + String.format("-%02d-", startMonth) + String.format("%02d", startDayOfMonth);
                                String endDate = endYear + String.format("-%02d-", endMonth) + String.format("%02d", endDayOfMonth);
                                mTvTime.setText(startDate + " ~ " + endDate);

                                // Calendar months are 0-based, hence the minus one. The stored
                                // strings are what the next tap parses back.
                                startCal.set(startYear ,startMonth - 1, startDayOfMonth);
                                mStartDate = DateFmtUtil.formatSim(startCal.getTime());

                                endCal.set(endYear, endMonth - 1, endDayOfMonth);
                                mEndDate = DateFmtUtil.formatSim(endCal.getTime());

                                if(mListener != null) {
                                    // The listener gets the strings built here, not the formatSim
                                    // output kept in the fields.
                                    mListener.onTimeChange(startDate, endDate);
                                }
                            }
                        }, startCal, endCal);
                dialog.show();
            }
        });
    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }
}
