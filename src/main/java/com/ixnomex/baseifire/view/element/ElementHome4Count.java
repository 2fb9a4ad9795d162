/*
 * Builds the home statistics page: a histogram of alert, warning and fault counts, a grid of
 * entrance tiles filtered by the session's permissions, and a daily report button. The constructor
 * inflates the layout through ElementBase and then calls initival, which finds the views, starts a
 * ReportHomePagePresenter and fills the grid. When the presenter delivers a DailyReport,
 * mDelDataListener scales the counts against a rounded-up ceiling from getMax and hands three bars
 * to the HistogramView. A tap on a tile dispatches on the tile's string resource id to open an
 * activity, and the daily report button opens the report list.
 */
package com.ixnomex.baseifire.view.element;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.ReportHomePagePresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.AgencyCountAty;
import com.ixnomex.baseifire.view.AgencyDeviceCountAty;
import com.ixnomex.baseifire.view.AnalAlarmsAty;
import com.ixnomex.baseifire.view.CountDangerAty;
import com.ixnomex.baseifire.view.CountMeshingAty;
import com.ixnomex.baseifire.view.ListBindDeviceAty;
import com.ixnomex.baseifire.view.ListDailyReportAty;
import com.ixnomex.baseifire.view.ListDeviceCountAty2;
import com.ixnomex.baseifire.view.aty.check.CountCheckAty;
import com.ixnomex.commom.chart.HistogramView;
import com.ixnomex.presenter.model.DailyReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ViewProUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-消防云统计界面
 *
 */

public class ElementHome4Count extends ElementBase implements View.OnClickListener {

    private Context mContext;
    private OnLoadDataListener mListener;
    private Activity mAty;

    private HistogramView mHistogramView;
    private TextView mTvProcressed;

    private ReportHomePagePresenter mPresenter;
    private GridView mGridView;
    private LinearLayout mBtnDailyReport;

    public ElementHome4Count(Context context, OnLoadDataListener listener) {
        super(context, R.layout.aty_main_count, listener);
        this.mContext = context;
        this.mListener = listener;
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException before the page is built.
        this.mAty = (Activity)context;
        initival();
    }

    private void initival() {
        mBtnDailyReport = (LinearLayout) mElement.findViewById(R.id.llyt_daily_report);
        mTvProcressed = (TextView)mElement.findViewById(R.id.tv_procressed);
        // mHistogramView is assigned before mPresenter.get() below, so the view already exists
        // whenever onSuccess draws into it.
        mHistogramView = (HistogramView)mElement.findViewById(R.id.histogram_view);

        mBtnDailyReport.setOnClickListener(this);

        // setCompoundDrawables draws a drawable at its own bounds, and a new ColorDrawable has
        // empty bounds, so the 15dp square must be set first or the swatch is invisible. Its
        // colour is the same histogram_first that each Bar takes as its colour for the fixed
        // count, so it acts as a legend for that part.
        ColorDrawable colorDrawable = new ColorDrawable(mAty.getResources().getColor(R.color.histogram_first));
        colorDrawable.setBounds(0, 0, DisplayUtil.dip2px(15), DisplayUtil.dip2px(15));

        mTvProcressed.setCompoundDrawables(colorDrawable, null, null, null);

        // mDelDataListener is a field initializer, and those run before this constructor body, so
        // it is non-null when passed here.
        mPresenter = new ReportHomePagePresenter(mContext, mListener, mDelDataListener, 11);
        mPresenter.get();

        mGridView = (GridView)mElement.findViewById(R.id.gv_main_count);
        mGridView.setFocusable(false);
        mGridView.setNumColumns(3);
        mGridView.setOnItemClickListener(mOnItemClickListener);
        mGridView.setGravity(Gravity.CENTER);
        // The list is assigned before setAdapter so the grid's first layout already sees the
        // tiles; without it getCount returns 0 and the grid is empty.
        EntranceAdapter entranceAdapter = new EntranceAdapter();
        entranceAdapter.mEntrances = getEntrance();
        mGridView.setAdapter(entranceAdapter);
    }

    /**
     * Builds the tiles in a fixed order: all devices, all agencies, alarm analysis, meshing, major
     * self-check, hidden trouble. The all-devices and alarm-analysis tiles are always present; the
     * rest depend on session permissions, so the three-column grid holds two to six tiles, for
     * example six tiles give two full rows. Each tile's stringId also serves as its identity in
     * mOnItemClickListener, so a new tile needs a unique string and a matching case there.
     */
    private List<Entrance> getEntrance(){
        List<Entrance> entrances = new ArrayList<>();

        //所有设备
        Entrance entrance = new Entrance();
        entrance.stringId = R.string.block_all_device;
        entrance.imageId = R.mipmap.icon_block_all_device;
        entrances.add(entrance);

        //所有企业
        if(SessionProxy.hasPermission(Constant.PermissionBit.CHECK_BRANCH_DATA)){
            entrance = new Entrance();
            entrance.stringId = R.string.block_all_agency;
            entrance.imageId = R.mipmap.icon_block_all_agency;
            entrances.add(entrance);
        }

        //报警分析
        entrance = new Entrance();
        entrance.stringId = R.string.block_analyse_alarm;
        entrance.imageId = R.mipmap.icon_block_analyse_alarm;
        entrances.add(entrance);

        if(SessionProxy.hasEntrancePermission(ElementFuncBase.HomeFunction.FUNC_GRID)) {
            entrance = new Entrance();
            entrance.stringId = R.string.block_meshing;
            entrance.imageId = R.mipmap.icon_block_meshing;
            entrances.add(entrance);
        }

        //重大火灾隐患自查(火灾隐患)
        if(SessionProxy.hasEntrancePermission(ElementFuncBase.HomeFunction.FUNC_CHKSELF_MAJOR) ||
                SessionProxy.hasEntrancePermission(ElementFuncBase.HomeFunction.FUNC_ZH_CHKSELF_MAJOR)){
            entrance = new Entrance();
            entrance.stringId = R.string.block_chkself_major;
            entrance.imageId = R.mipmap.icon_block_self_check;
            entrances.add(entrance);
        }

        //以隐患统计作为权限
        if(SessionProxy.hasEntrancePermission(ElementFuncBase.HomeFunction.FUNC_HIDDEN_DANGER)){
            entrance = new Entrance();
            entrance.stringId = R.string.block_hidden_trouble;
            entrance.imageId = R.mipmap.icon_block_meshing;
            entrances.add(entrance);
        }

        return entrances;
    }

    /**
     * Serves the Entrance list to the grid, with the list index as item id.
     */
    private class EntranceAdapter extends BaseAdapter{

        List<Entrance> mEntrances;

        @Override
        public int getCount() {
            return mEntrances != null ? mEntrances.size() : 0;
        }

        @Override
        public Entrance getItem(int position) {
            return mEntrances.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Styling is applied only when a view is first created; a recycled view keeps it, and
            // updateEntrance then only resets its text and icon.
            if(convertView == null){
                TextView textView = new TextView(mContext);
                convertView = textView;
                int diffMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.edge_distance_small);
                textView.setCompoundDrawablePadding(diffMargin);
                textView.setPadding(0, 0, 0, diffMargin);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.color.bg_home_count_tv);
                textView.setTextColor(Color.WHITE);
                ViewProUtil.setTextSize(textView, R.dimen.text_size_small);
                textView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            updateEntrance((TextView)convertView, getItem(position));
            return convertView;
        }

        private void updateEntrance(TextView textView, Entrance entrance){
            textView.setText(entrance.stringId);
            // Unlike the swatch at the top, this call sizes the icon from its intrinsic bounds and
            // places it above the text.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, entrance.imageId, 0, 0);
        }
    }

    /**
     * One grid tile: a string resource for its label, which also selects its action on click, and
     * a drawable resource for its icon.
     */
    private class Entrance{
        int stringId;
        int imageId;
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Adapter adapter = parent.getAdapter();
            // The instanceof check guards the cast, so taps are handled only while this grid's
            // adapter is an EntranceAdapter.
            if(adapter instanceof EntranceAdapter){
                Entrance entrance = ((EntranceAdapter) adapter).getItem(position);
                int entranceId = entrance.stringId;
                Intent intent;
                switch (entranceId){
                    case R.string.block_all_agency:
                        intent = new Intent(mContext, AgencyCountAty.class);
                        mContext.startActivity(intent);
                        break;
                    case R.string.block_all_device:
                        // The checks run in order: a registered user gets the bound-device list,
                        // then an enterprise user gets the agency device count, and every other
                        // user gets ListDeviceCountAty2.
                        if(SessionProxy.getInstance().isRegisterUser()){
                            intent = new Intent(mContext, ListBindDeviceAty.class);
                            mContext.startActivity(intent);
                        }else if(SessionProxy.getInstance().getUserInfo().isEnterprise()){
                            intent = new Intent(mContext, AgencyDeviceCountAty.class);
                            mContext.startActivity(intent);
                        }else{
                            mAty.startActivity(new Intent(mAty, ListDeviceCountAty2.class));
                        }
                        break;
                    case R.string.block_analyse_alarm:
                        intent = new Intent(mContext, AnalAlarmsAty.class);
                        mAty.startActivity(intent);
                        break;
                    case R.string.block_meshing:
                        intent = new Intent(mContext, CountMeshingAty.class);
                        mAty.startActivity(intent);
                        break;
                    case R.string.block_hidden_trouble:
                        intent = new Intent(mContext, CountDangerAty.class);
                        mAty.startActivity(intent);
                        break;
                    case R.string.block_chkself_major:
                        intent = new Intent(mContext, CountCheckAty.class);
                        mAty.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Receives the loaded DailyReport. Each bar gets its fixed count and its total as fractions of
     * one shared ceiling, so the three bars are drawn to the same scale. For example, 23 alerts
     * with 5 fixed, 7 warnings and 12 faults give a ceiling of 30, so the alert bar gets 5/30 ≈
     * 0.167 and 23/30 ≈ 0.767. Its label is built from the string getters as fixed "/" total.
     */
    private OnGetDataListener<DailyReport> mDelDataListener = new OnGetDataListener<DailyReport>() {
        @Override
        public void onSuccess(String tag, DailyReport dailyReport) {
            LogUtil.logi("home_count", dailyReport.toString());

            ArrayList<HistogramView.Bar> bars = new ArrayList<>();

            // The ceiling comes from the three totals only, not the fixed counts.
            long max = getMax(dailyReport.getAlertCount(), dailyReport.getWarningCount(), dailyReport.getFaultCount());
            //报警
            HistogramView.Bar alertBar = new HistogramView.Bar(1, dailyReport.getFixAlertCount()/(float)max, dailyReport.getAlertCount()/(float)max,
                    mContext.getResources().getColor(R.color.histogram_first), mContext.getResources().getColor(R.color.histogram_second),
                    mContext.getResources().getString(R.string.block_alert), dailyReport.getFixAlertCountStr() + "/" + dailyReport.getAlertCountStr());
            //预警
            HistogramView.Bar warningBar = new HistogramView.Bar(2, dailyReport.getFixWarningCount()/(float)max, dailyReport.getWarningCount()/(float)max,
                    mContext.getResources().getColor(R.color.histogram_first), mContext.getResources().getColor(R.color.histogram_second),
                    mContext.getResources().getString(R.string.block_warning), dailyReport.getFixWarningCountStr() + "/" + dailyReport.getWarningCountStr());
            //故障
            HistogramView.Bar faultBar = new HistogramView.Bar(3, dailyReport.getFixFaultCount()/(float)max, dailyReport.getFaultCount()/(float)max,
                    mContext.getResources().getColor(R.color.histogram_first), mContext.getResources().getColor(R.color.histogram_second),
                    mContext.getResources().getString(R.string.block_fault), dailyReport.getFixFaultCountStr() + "/" + dailyReport.getFaultCountStr());
            bars.add(alertBar);
            bars.add(warningBar);
            bars.add(faultBar);
            mHistogramView.setBarLists(bars);
        }
    };

    /**
     * Rounds the largest total up to the next multiple of ten strictly above it: 23 gives 30, 30
     * gives 40, and 0 gives 10, so the divisor used in onSuccess is never zero for non-negative
     * counts.
     */
    private long getMax(long alertCount, long warningCount, long faultCount){
        long max = Math.max(Math.max(alertCount, warningCount), faultCount);
        return (max/10+1)*10;
    }

    @Override
    public IPresenter getPresenter() {
        // Returns null; the presenter is kept privately in mPresenter.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the daily report button registers this listener, so other ids are ignored.
        if(v.getId() == R.id.llyt_daily_report){
            Intent intent = new Intent(mContext, ListDailyReportAty.class);
            mAty.startActivity(intent);
        }
    }

}
