package com.ixnomex.baseifire.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

public class YearMonthPicker extends DatePickerDialog {


    /**
     * The day column is found by child index inside mDatePicker_start. Because the catch is empty,
     * a different layout simply leaves the day column visible.
     */
    public YearMonthPicker(Context context, OnDateSetListener callBack,
                           Calendar calendar) {
        super(context, callBack, calendar, true);

        // hide the day column so only year and month can be picked
        try {
            ((ViewGroup) ((ViewGroup) mDatePicker_start.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        }
        catch (Exception exception) {
        }
    }
}
