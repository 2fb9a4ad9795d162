/*
 * Lets the user pick a time range for filtering trajectories and hands it back to the calling
 * screen. A preset chip sets the range from today back by a fixed span. Tapping the start or end
 * label opens a two-date picker for a custom range, and clear resets to the unrestricted state.
 * Every path writes the shared fields selectTag, selectStartTime and selectEndTime and refreshes
 * the labels; OK packs those three into the result Intent and closes.
 */
package com.ixnomex.module.trajectory;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.DatePickerDialog;
import com.ixnomex.utils.DateFmtUtil;

import java.util.Calendar;

/**
 * 轨迹筛选
 */
public class TrajectoryScreenActivity extends BaseActivity {

    TextView startTime;
    TextView endTime;

    Button ok;
    Button clear;

    /**
     * Label of the chosen range; it stays null, like the two times, until a preset, a custom range
     * or clear is picked.
     */
    private String selectTag;
    private String selectStartTime;
    private String selectEndTime;

    ScreenViewHolder viewHolder;

    /**
     * ScreenViewHolder looks up its chips in its field initialisers, so it is built here, after
     * setContentView has inflated the layout.
     */
    private void assignView(){
        viewHolder=new ScreenViewHolder();
        startTime=findViewById(R.id.start_time);
        endTime=findViewById(R.id.end_time);
        ok=findViewById(R.id.ok);
        clear=findViewById(R.id.clear);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trajectory_screen);
        setTitle("筛选");
        // Binding must come before the click* calls, which attach listeners to the bound views and
        // to viewHolder.
        assignView();
        clickScreenText();
        clickSelectTime();
        clickClearButton();
        clickOkButton();
    }

    private void clickScreenText(){
        // All six chips share this listener; the clicked view's id picks the span subtracted from
        // now, while the end stays at today.
        View.OnClickListener listener=v->{
            Calendar curDate=Calendar.getInstance();
            selectEndTime=DateFmtUtil.formatSim(curDate.getTime());
            viewHolder.unSelectAllView();
            viewHolder.selectView(v);
            // Calendar.add clamps the day, so going a month back from the 31st lands on the last
            // day of a shorter month.
            switch (v.getId()){
                case R.id.week:
                    selectTag="近1周";
                    curDate.add(Calendar.WEEK_OF_YEAR,-1);
                    break;
                case R.id.month:
                    selectTag="近1月";
                    curDate.add(Calendar.MONTH,-1);
                    break;
                case R.id.three_month:
                    selectTag="近3个月";
                    curDate.add(Calendar.MONTH,-3);
                    break;
                case R.id.half_year:
                    selectTag="近半年";
                    curDate.add(Calendar.MONTH,-6);
                    break;
                case R.id.year:
                    selectTag="近1年";
                    curDate.add(Calendar.YEAR,-1);
                    break;
            }
            // For the none chip no case matches, so start equals end until the clear call below
            // overwrites both.
            selectStartTime=DateFmtUtil.formatSim(curDate.getTime());
            setSelectTime();
            if (v.getId()==R.id.none){
                // Runs the clear handler, which blanks the times, sets the tag to unrestricted and
                // re-highlights the none chip.
                clear.callOnClick();
            }
        };
        viewHolder.none.setOnClickListener(listener);
        viewHolder.week.setOnClickListener(listener);
        viewHolder.month.setOnClickListener(listener);
        viewHolder.threeMonth.setOnClickListener(listener);
        viewHolder.halfYear.setOnClickListener(listener);
        viewHolder.year.setOnClickListener(listener);
    }

    private void setSelectTime(){
        startTime.setTextColor(Color.parseColor("#303030"));
        startTime.setText(selectStartTime);
        endTime.setTextColor(Color.parseColor("#303030"));
        endTime.setText(selectEndTime);
    }

    /**
     * Holds the six preset chips and switches their highlighted look; callers unselect all before
     * selecting one, so at most one stays highlighted.
     */
    private class ScreenViewHolder{

        TextView none=TrajectoryScreenActivity.this.findViewById(R.id.none);
        TextView week=TrajectoryScreenActivity.this.findViewById(R.id.week);
        TextView month=TrajectoryScreenActivity.this.findViewById(R.id.month);
        TextView threeMonth=TrajectoryScreenActivity.this.findViewById(R.id.three_month);
        TextView halfYear=TrajectoryScreenActivity.this.findViewById(R.id.half_year);
        TextView year=TrajectoryScreenActivity.this.findViewById(R.id.year);

        /**
         * Views that are not TextViews are left unchanged.
         */
        public void selectView(View view){
            if (view instanceof TextView){
                TextView textView=(TextView)view;
                textView.setTextColor(Color.parseColor("#0B7BFB"));
                textView.setBackgroundResource(R.drawable.bg_screen_checked);
            }
        }

        public void unSelectAllView(){
            none.setTextColor(Color.parseColor("#303030"));
            none.setBackgroundResource(R.drawable.bg_screen_unchecked);
            week.setTextColor(Color.parseColor("#303030"));
            week.setBackgroundResource(R.drawable.bg_screen_unchecked);
            month.setTextColor(Color.parseColor("#303030"));
            month.setBackgroundResource(R.drawable.bg_screen_unchecked);
            threeMonth.setTextColor(Color.parseColor("#303030"));
            threeMonth.setBackgroundResource(R.drawable.bg_screen_unchecked);
            halfYear.setTextColor(Color.parseColor("#303030"));
            halfYear.setBackgroundResource(R.drawable.bg_screen_unchecked);
            year.setTextColor(Color.parseColor("#303030"));
            year.setBackgroundResource(R.drawable.bg_screen_unchecked);
        }
    }

    private void clickSelectTime(){
        View.OnClickListener listener=v->{
            // One dialog sets both ends of the range, seeded with the current time, and either
            // label opens it.
            DatePickerDialog dpDialog=new DatePickerDialog(getCurrentAty(),(startView, startYear, startMonth, startDay, endView, endYear, endMonth, endDay) -> {
                // A month or day below 10 gets a leading zero, so month 3 and day 7 become
                // year-03-07; the picker's numbers are used as passed, with no offset.
                selectStartTime=startYear+"-"+((startMonth<10) ? "0"+startMonth : startMonth)+"-"+((startDay<10) ? "0"+startDay : startDay);
                selectEndTime=endYear+"-"+((endMonth<10) ? "0"+endMonth : endMonth)+"-"+((endDay<10) ? "0"+endDay : endDay);
                // A custom range leaves the previously highlighted chip as it was.
                selectTag="自定义";
                setSelectTime();
            },Calendar.getInstance());
            dpDialog.show();
        };
        startTime.setOnClickListener(listener);
        endTime.setOnClickListener(listener);
    }

    private void clickClearButton(){
        clear.setOnClickListener(v->{
            // Grey text and the placeholder mark an empty choice; the times become empty strings
            // rather than null.
            startTime.setTextColor(Color.parseColor("#ff909090"));
            startTime.setText("请选择");
            endTime.setTextColor(Color.parseColor("#ff909090"));
            endTime.setText("请选择");
            selectTag="不限";
            selectStartTime="";
            selectEndTime="";
            viewHolder.unSelectAllView();
            viewHolder.selectView(viewHolder.none);
        });
    }

    private void clickOkButton(){
        ok.setOnClickListener(v->{
            Intent data=new Intent();
            data.putExtra("selectTag",selectTag);
            data.putExtra("selectStartTime",selectStartTime);
            data.putExtra("selectEndTime",selectEndTime);
            // Result code 0 is sent along with the extras; if nothing was picked, all three extras
            // are null.
            setResult(0,data);
            finish();
        });
    }

}
