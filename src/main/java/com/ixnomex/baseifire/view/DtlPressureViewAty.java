/*
 * Shows the pressure readings of one device handed in by the parent transfer activity: its agency,
 * user code, position and current values, plus a tabbed view of pressure history for one day or a
 * date range. onCreate checks the input model and reads the single/multi date flag, then
 * assignViews fills the header, sets the first dates and asks the presenter to load. The presenter
 * answers through pressureCallback, which builds a GuideMultiView whose tabs and pages come from
 * ViewMaker. Taps on the date row or the arrow buttons change mStartDate and mEndDate and ask the
 * presenter to refresh.
 */
package com.ixnomex.baseifire.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlPressureViewPresenter;
import com.ixnomex.baseifire.view.element.ElementPressureView;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.PressureDetail;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.utils.DateFmtUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 压力详情页面
 */
public class DtlPressureViewAty extends DtlAbsTransferAty<Device> implements View.OnClickListener {

    private TextView mAgency;
    private TextView mUserCode;
    private TextView mPosition;
    private TextView mPressure;
    private ImageView mIvLeft;
    private ImageView mIvRight;
    private TextView mTvTime;
    private LinearLayout mLlytTime;
    private LinearLayout mLlytView;

    private DtlPressureViewPresenter mPresenter;

    /**
     * Both dates are parsed back with DateFmtUtil.parserString2Date at the start of every click,
     * so each value stored here has to be in a form that parser accepts.
     */
    private String mStartDate; // 起始时间
    private String mEndDate; // 结束时间
    /**
     * Read once from the "isMulti" extra, default false; true gives a start/end range and hides
     * the day arrows, false keeps a single day where start and end are equal.
     */
    private boolean mIsMultiDate; // 是否是(时间多选/单选)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the device model nothing on the page can be filled, so the activity closes
        // before its layout is even inflated.
        if (mInputTModel == null) {
            finish();
            return;
        }
        mIsMultiDate = getIntent().getBooleanExtra("isMulti", false);
        setContentView(R.layout.aty_dtl_pressure_view);
        assignViews();
    }

    private void assignViews() {
        mAgency = (TextView) findViewById(R.id.text_pressure_agency);
        mUserCode = (TextView) findViewById(R.id.text_pressure_usercode);
        mPosition = (TextView) findViewById(R.id.text_pressure_position);
        mPressure = (TextView) findViewById(R.id.text_pressure_pressure);

        mIvLeft = findViewById(R.id.iv_left);
        mIvRight = findViewById(R.id.iv_right);
        mLlytTime = findViewById(R.id.llyt_time);
        mTvTime = findViewById(R.id.tv_time);
        mLlytView = findViewById(R.id.ele_view);

        mLlytTime.setOnClickListener(this);
        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);

        mAgency.setText(mInputTModel.getAgencyName());
        mUserCode.setText(mInputTModel.getUserCode());
        mPosition.setText(mInputTModel.getPosition());
        String content = "";
        List<Device.DataUnit> dataUnitList = mInputTModel.getList();
        if (dataUnitList != null && dataUnitList.size() > 0) {
            for (Device.DataUnit dataUnit : dataUnitList) {
                // Units "%" and "signal" are skipped without regard to case, and each kept reading
                // is its value followed by its unit, with a newline unless it sits at the last
                // index; for example 0.3 MPa, 90 %, 0.5 MPa gives "0.3MPa\n0.5MPa".
                if (dataUnit.getUnits().equalsIgnoreCase("%") ||
                        dataUnit.getUnits().equalsIgnoreCase("signal"))
                    continue;
                content += dataUnit.getValue() + dataUnit.getUnits();
                if ((dataUnitList.indexOf(dataUnit) + 1) < dataUnitList.size())
                    content = content + "\n";
            }
        }
        mPressure.setText(content);

        Calendar c = Calendar.getInstance();
        // In range mode the window ends today and starts seven days earlier, shown as "start~end";
        // in single mode both ends are today, which keeps the two setTime arguments equal.
        if (mIsMultiDate) {
            mIvLeft.setVisibility(View.GONE);
            mIvRight.setVisibility(View.GONE);

            mEndDate = DateFmtUtil.formatSim(c.getTime());
            c.add(Calendar.DAY_OF_YEAR, -7);
            mStartDate = DateFmtUtil.formatSim(c.getTime());
            mTvTime.setText(mStartDate + "~" + mEndDate);
        } else {
            mStartDate = DateFmtUtil.formatSim(c.getTime());
            mTvTime.setText(mStartDate);
            mEndDate = mStartDate;
        }
        // The presenter needs its time window before load(), so setTime comes first; results come
        // back through pressureCallback.
        mPresenter = new DtlPressureViewPresenter(this, this, pressureCallback,
                mInputTModel.getUnitId());
        mPresenter.setTime(mStartDate, mEndDate);
        mPresenter.load();
    }

    /**
     * Each successful load removes the old guide view before adding the new one, so the container
     * holds at most one GuideMultiView.
     */
    private OnListDataListener<PressureDetail> pressureCallback = new OnListDataListener<PressureDetail>() {
        @Override
        public void onSuccess(String token, List<PressureDetail> eventDetail, int count) {
            mLlytView.removeAllViews();
            GuideMultiView guideMultiView = new GuideMultiView(DtlPressureViewAty.this,new ViewMaker(eventDetail));
            mLlytView.addView(guideMultiView);
        }

        @Override
        public void onFailed(String token, int code, int message) {

        }
    };

    /**
     * Supplies GuideMultiView with one top tab per PressureDetail and builds each tab's page from
     * the matching detail.
     */
    private class ViewMaker implements GuideMultiView.IGuideViewMaker{

        private List<PressureDetail> mPressDetail;

        public ViewMaker(List<PressureDetail> detailList){
            mPressDetail = detailList;
        }

        @Override
        public List<Dict> getTopGuide() {
            // Tab ids run from 1 to the list size, and onRequestContentView turns them back into
            // list indexes by subtracting one. A null or empty list gets one blank PressureDetail,
            // so there is always a tab and a page to request; with exactly one detail its title
            // also becomes the activity title.
            List<Dict> topTiems = new ArrayList<>();
            if(mPressDetail == null || mPressDetail.size() == 0){
                if (mPressDetail == null) {
                    mPressDetail = new ArrayList<>();
                }
                // placeholder entry so that at least one tab is shown
                mPressDetail.add(new PressureDetail());
            } else if(mPressDetail.size() == 1){
                setTitle(mPressDetail.get(0).getTitle());
            }
            for(int i = 0; i < mPressDetail.size(); i ++){
                topTiems.add(new Dict(i+1, mPressDetail.get(i).getTitle()));
            }
            return topTiems;
        }

        @Override
        public int getBottomInitPos() {
            return 0;
        }

        @Override
        public int getTopInitPos() {
            return 0;
        }

        @Override
        public void onViewFirstApper(View view, int position) {

        }

        @Override
        public void onViewAdd(View view, int position) {

        }

        @Override
        public View onRequestContentView(Context context, Dict pos1, Dict pos2) {
            ElementPressureView pressureView = new ElementPressureView(DtlPressureViewAty.this,DtlPressureViewAty.this);
            pressureView.setIsMultiDate(mIsMultiDate);
            // A tab id of 3 maps to index 2; this lookup relies on getTopGuide having run first,
            // since otherwise an empty list would have no element to return.
            pressureView.setPressDetail(mPressDetail.get(pos1.getDictId()-1));
            return pressureView.getElement();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // Every branch starts from the currently shown start date, not from today.
        Date date = DateFmtUtil.parserString2Date(mStartDate);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        switch (v.getId()) {
            case R.id.llyt_time:
                if (mIsMultiDate) {
                    Date date2 = DateFmtUtil.parserString2Date(mEndDate);
                    Calendar c2 = Calendar.getInstance();
                    c2.setTime(date2);
                    DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth, DatePicker view2, int year2, int month2, int dayOfMonth2) {
                            // The picked fields are joined with dashes and no zero padding, and
                            // the new window is handed to the presenter before the refresh.
                            mStartDate = year + "-" + month + "-" + dayOfMonth;
                            mEndDate = year2 + "-" + month2 + "-" + dayOfMonth2;
                            mTvTime.setText(mStartDate + "~" + mEndDate);
                            mPresenter.setTime(mStartDate, mEndDate);
                            mPresenter.refresh();
                        }
                    }, c, c2, true);
                    dialog.show();
                } else {
                    DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth, DatePicker view2, int year2, int month2, int dayOfMonth2) {
                            mStartDate = year + "-" + month + "-" + dayOfMonth;
                            mTvTime.setText(mStartDate);
                            // Single mode sends the picked day as both start and end; mEndDate
                            // keeps its earlier value.
                            mPresenter.setTime(mStartDate, mStartDate);
                            mPresenter.refresh();
                        }
                    }, c, true);
                    dialog.show();
                }
                break;
            case R.id.iv_left:
                c.add(Calendar.DAY_OF_YEAR, -1);
                mStartDate = DateFmtUtil.formatSim(c.getTime());
                mTvTime.setText(mStartDate);
                // The refresh is debounced: each arrow tap cancels the pending refresh and posts a
                // new one 800 ms later, so three quick taps move the label back three days but
                // trigger one refresh, for the final day only.
                mHandler.removeCallbacks(refreshRunnable);
                mHandler.postDelayed(refreshRunnable, 800);
                break;
            case R.id.iv_right:
                c.add(Calendar.DAY_OF_YEAR, +1);
                mStartDate = DateFmtUtil.formatSim(c.getTime());
                mTvTime.setText(mStartDate);
                mHandler.removeCallbacks(refreshRunnable);
                mHandler.postDelayed(refreshRunnable, 800);
                break;
        }
    }

    /**
     * Created with no looper argument while the activity is built, so refreshRunnable runs on that
     * thread's looper.
     */
    private Handler mHandler = new Handler();
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Queries a single day with mStartDate at both ends, which matches the arrows being
            // visible only in single mode.
            mPresenter.setTime(mStartDate, mStartDate);
            mPresenter.refresh();
        }
    };
}
