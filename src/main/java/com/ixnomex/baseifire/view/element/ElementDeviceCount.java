/*
 * Builds a device-count dashboard card for one agency: a summary of totals by device class, a
 * column chart ranking districts or agencies, and a ring chart with a legend splitting one device
 * class into parts. Three presenters load these parts separately and call back through the
 * listener fields, which fill the views. refreshData starts all three loads; changing the target
 * agency or a tab first pushes the new parameter into the matching presenter, then reloads. The
 * selected tabs are kept as the three "current" TextViews, whose integer tags carry the type codes
 * that are sent to presenters and to the list screens opened on click.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DeviceCountInfoPresenter;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.ListDeviceAreaCountPresenter;
import com.ixnomex.baseifire.presenter.ListDeviceTypeCountPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.ListAgencyCountChooseAty;
import com.ixnomex.baseifire.view.ListDeviceAreaCountAty;
import com.ixnomex.baseifire.view.ListDeviceCountAty;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.ChartData;
import com.ixnomex.presenter.model.DeviceCounts;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * Card element that inflates element_device_count through ElementBase and handles clicks for every
 * clickable child view itself.
 */
public class ElementDeviceCount extends ElementBase implements View.OnClickListener{

    /**
     * Selector codes for setCurrentView, naming which of the three tab groups a click belongs to;
     * they are not sent to any presenter.
     */
    private static final int TYPE_RANKING_TYPE = 1;
    private static final int TYPE_RANKING_DEVICE = 2;
    private static final int TYPE_CLASSIFY_DEVICE = 3;

    private ImageView mIvRight;
    private TextView mTvAgencyName;
    private LinearLayout mLlytCollectDevice;
    private TextView mTvCollectDeviceCount;
    private LinearLayout mLlytIndependentDevice;
    private TextView mTvIndependentDeviceCount;
    private LinearLayout mLlytFireControlDevice;
    private TextView mTvFireControlDeviceCount;

    private TextView mTvDistrictRanking;
    private TextView mTvAgencyRanking;
    private TextView mTvRankingFireControl;
    private TextView mTvRankingIndependent;
    private TextView mTvRankingCollect;
    private ColumnChartView mColumnChart;
    private TextView mTvAgencySum;
    /**
     * Rebuilt on every column load and then handed to the chart, so it only reflects the latest
     * results.
     */
    private ColumnChartData mColumnChartData;

    private TextView mTvNoData;

    private TextView mTvDeviceClassify;
    private TextView mTvClassifyFireControl;
    private TextView mTvClassifyIndependent;
    private TextView mTvClassifyCollect;
    private PieChartView mPieChart;
    /**
     * Created once in setListener and reused for every pie update, so its ring and text style set
     * there persist while only values and center text change.
     */
    private PieChartData mPieChartData;
    private LinearLayout mLlytPie;

    private ListDeviceAreaCountPresenter mAreaPresenter;
    private DeviceCountInfoPresenter mInfoPresenter;
    private ListDeviceTypeCountPresenter mTypePresenter;

    /**
     * Last summary loaded by the info presenter; it stays null until the first success, and clicks
     * that need its agency id are ignored until then.
     */
    private DeviceCounts mInfoData;

    /**
     * Defaults to the session's agency, read when the field initializers run during construction,
     * so the session info must already be available when the element is built.
     */
    private long mTargetAgencyId = SessionProxy.getInstance().getSessionInfo().getAgencyId();
    /**
     * Stays 0 until setAgencyType is called; it is forwarded to the presenters and added to every
     * intent as "agencyType".
     */
    private int mAgencyType;
    /**
     * Initial codes 1 match the tabs selected by default in setListener: district ranking and
     * collect devices.
     */
    private int mSearchType = 1;
    private int mDeviceType = 1;

    private OnChangerAgencyListener mChangeAgencyListener;

    private TextView mCurrentTypeView;
    private TextView mCurrentRankingView;
    private TextView mCurrentClassifyView;

    public void setOnChangerAgencyListener(OnChangerAgencyListener changeAgenvyListener){
        mChangeAgencyListener = changeAgenvyListener;
    }

    /**
     * Stores the id and passes it to any presenter that exists, but starts no load; call
     * refreshData afterwards to see the new agency's data.
     */
    public void setTargetAgencyId(long targetAgencyId) {
        mTargetAgencyId = targetAgencyId;
        if(mInfoPresenter != null) {
            mInfoPresenter.setTargetAgencyId(mTargetAgencyId);
        }
        if(mAreaPresenter != null){
            mAreaPresenter.setTargetAgencyId(mTargetAgencyId);
        }
        if(mTypePresenter != null){
            mTypePresenter.setTargetAgencyId(mTargetAgencyId);
        }
    }

    /**
     * The info presenter receives this value through setSearchType, while the area and type
     * presenters receive it through setAgencyType.
     */
    public void setAgencyType(int searchType){
        mAgencyType = searchType;
        if(mInfoPresenter != null) {
            mInfoPresenter.setSearchType(mAgencyType);
        }
        if(mAreaPresenter != null){
            mAreaPresenter.setAgencyType(mAgencyType);
        }
        if(mTypePresenter != null){
            mTypePresenter.setAgencyType(mAgencyType);
        }
    }

    /**
     * Order matters: views and presenters must exist before setListener attaches handlers and
     * reads the tab tags.
     */
    public ElementDeviceCount(Context context, OnLoadDataListener loadDataListener) {
        super(context, R.layout.element_device_count, loadDataListener);

        // This runs after all field initializers, so the three listener fields are already set
        // when assignViews passes them to the presenters.
        assignViews();

        setListener();
    }

    private void assignViews(){
        mTvAgencyName = (TextView) mElement.findViewById(R.id.tv_agency_name);
        mIvRight = (ImageView) mElement.findViewById(R.id.iv_right);
        mLlytCollectDevice = (LinearLayout) mElement.findViewById(R.id.llyt_collect_device);
        mTvCollectDeviceCount = (TextView) mElement.findViewById(R.id.tv_collect_device_count);

        mLlytIndependentDevice = (LinearLayout) mElement.findViewById(R.id.llyt_independent_device);
        mTvIndependentDeviceCount = (TextView) mElement.findViewById(R.id.tv_independent_device_count);
        mLlytFireControlDevice = (LinearLayout) mElement.findViewById(R.id.llyt_fire_control_device);
        mTvFireControlDeviceCount = (TextView) mElement.findViewById(R.id.tv_fire_control_device_count);

        mTvDistrictRanking = (TextView) mElement.findViewById(R.id.tv_district_ranking);
        mTvAgencyRanking = (TextView) mElement.findViewById(R.id.tv_agency_ranking);
        mTvRankingFireControl = (TextView) mElement.findViewById(R.id.tv_ranking_fire_control);
        mTvRankingIndependent = (TextView) mElement.findViewById(R.id.tv_ranking_independent);
        mTvRankingCollect = (TextView) mElement.findViewById(R.id.tv_ranking_collect);
        mColumnChart = (ColumnChartView) mElement.findViewById(R.id.column_chart);
        mTvAgencySum = (TextView) mElement.findViewById(R.id.tv_agency_sum);

        mTvNoData = (TextView) mElement.findViewById(R.id.tv_no_data);

        mTvDeviceClassify = (TextView) mElement.findViewById(R.id.tv_device_classify);
        mTvClassifyFireControl = (TextView) mElement.findViewById(R.id.tv_classify_fire_control);
        mTvClassifyIndependent = (TextView) mElement.findViewById(R.id.tv_classify_independent);
        mTvClassifyCollect = (TextView) mElement.findViewById(R.id.tv_classify_collect);
        mPieChart = (PieChartView) mElement.findViewById(R.id.pie_chart);
        mLlytPie = (LinearLayout) mElement.findViewById(R.id.llyt_pie);

        // Every presenter starts with the agency id known at this point, which is the session
        // agency unless something changes it later.
        mInfoPresenter = new DeviceCountInfoPresenter(mContext, mOnLoadDataListener, mTargetAgencyId, mInfoDataListener);
        mAreaPresenter = new ListDeviceAreaCountPresenter(mContext, mOnLoadDataListener, mColumnListener, mTargetAgencyId);
        // The ranking chart loads ten entries per page, so the column chart shows at most one page
        // of ten agencies or districts.
        mAreaPresenter.setPageSize(10);
        mAreaPresenter.setSearchType(mSearchType);
        mAreaPresenter.setDeviceType(mDeviceType);

        mTypePresenter = new ListDeviceTypeCountPresenter(mContext, mOnLoadDataListener, mPieListener, mTargetAgencyId);
        mTypePresenter.setDeviceType(mDeviceType);
    }

    /**
     * The tag values set below are the type codes that setCurrentView and onClick read back with
     * an int cast, so each tagged view must keep an Integer tag.
     */
    private void setListener(){
        mTvAgencyName.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mLlytCollectDevice.setOnClickListener(this);
        mLlytIndependentDevice.setOnClickListener(this);
        mLlytFireControlDevice.setOnClickListener(this);

        mTvDistrictRanking.setOnClickListener(this);
        mTvAgencyRanking.setOnClickListener(this);
        mTvRankingFireControl.setOnClickListener(this);
        mTvRankingIndependent.setOnClickListener(this);
        mTvRankingCollect.setOnClickListener(this);

        mTvAgencySum.setOnClickListener(this);

        mTvClassifyFireControl.setOnClickListener(this);
        mTvClassifyIndependent.setOnClickListener(this);
        mTvClassifyCollect.setOnClickListener(this);

        mColumnChart.setOnTouchListener(new ChartViewScrollTouchListener(mColumnChart));

        // 1: district, 2: agency
        mTvDistrictRanking.setTag(1);
        mTvAgencyRanking.setTag(2);

        // 1: collect, 2: independent, 3: fire control
        mTvRankingFireControl.setTag(3);
        mTvRankingIndependent.setTag(2);
        mTvRankingCollect.setTag(1);

        mTvClassifyFireControl.setTag(3);
        mTvClassifyIndependent.setTag(2);
        mTvClassifyCollect.setTag(1);

        // These defaults must agree with mSearchType, mDeviceType and the presenters' initial
        // settings, or the highlighted tab would not match the loaded data.
        mCurrentTypeView = mTvDistrictRanking;
        mCurrentTypeView.setSelected(true);
        mCurrentRankingView = mTvRankingCollect;
        mCurrentRankingView.setSelected(true);
        mCurrentClassifyView = mTvClassifyCollect;
        mCurrentClassifyView.setSelected(true);

        mPieChartData = new PieChartData();
        mPieChartData.setHasLabels(false);//不显示标签
        mPieChartData.setHasLabelsOnlyForSelected(false);//不用点击显示占的百分比
        mPieChartData.setHasLabelsOutside(false);//占的百分比是否显示在饼图外面
        mPieChartData.setHasCenterCircle(true);//是否是环形显示
        mPieChartData.setCenterCircleColor(Color.WHITE);//设置环形中间的颜色
        mPieChartData.setCenterCircleScale(0.6f);//设置环形的大小级别
        mPieChartData.setSlicesSpacing(0);//设置间隔
        // Center label is picked from the classify tag: 1 gives collect, 2 independent, anything
        // else fire control; with the default tag 1 this shows the collect label.
        mPieChartData.setCenterText1(((int) mCurrentClassifyView.getTag() == 1 ? "采集" : ((int) mCurrentClassifyView.getTag() == 2 ? "独立" : "消防")) + "设备");
        mPieChartData.setCenterText1Color(Color.BLACK);//设置环形中间的值1的颜色
        mPieChartData.setCenterText1FontSize(14);//设置环形中间的值1的大小
        mPieChartData.setCenterText2Color(Color.BLACK);//设置环形中间的值2的颜色
        mPieChartData.setCenterText2FontSize(12);//设置环形中间的值2的大小
        mPieChart.setValueSelectionEnabled(true);
        mPieChart.setAlpha(0.9f);
        mPieChart.setCircleFillRatio(1f);//设置饼图大小,1为正常大小
        mPieChart.setChartRotationEnabled(false);//不可以旋转饼图

        // Zoom is turned off so that only the viewport set in updateColumn decides how many
        // columns are visible.
        mColumnChart.setZoomEnabled(false);
    }

    /**
     * Starts all three loads at once; each one finishes on its own through its listener, in no
     * fixed order.
     */
    public void refreshData(){
        if(mInfoPresenter != null){
            mInfoPresenter.get();
        }
        if(mAreaPresenter != null){
            mAreaPresenter.refresh();
        }
        if(mTypePresenter != null){
            mTypePresenter.refresh();
        }
    }

    /**
     * A null summary is ignored, so the old values and mInfoData stay on screen.
     */
    private void updateInfo(DeviceCounts infoData){
        if(infoData != null) {
            mInfoData = infoData;
            // The agency name and the overall device total share one text view, separated by two
            // spaces.
            mTvAgencyName.setText(infoData.getAgencyName() + "  " + infoData.getDeviceTotalStr());
            mTvCollectDeviceCount.setText(infoData.getCollectDeviceCountStr());
            mTvIndependentDeviceCount.setText(infoData.getAloneDeviceCountStr());
            mTvFireControlDeviceCount.setText(infoData.getFireDeviceCountStr());
        }
    }

    private OnGetDataListener<DeviceCounts> mInfoDataListener = new OnGetDataListener<DeviceCounts>() {
        @Override
        public void onSuccess(String msg, DeviceCounts result) {
            updateInfo(result);
        }
    };

    /**
     * A failed load is handled the same as an empty list, so the chart gives way to the no-data
     * text.
     */
    private OnListDataListener<Agency> mColumnListener = new OnListDataListener<Agency>() {
        @Override
        public void onSuccess(String msg, List<Agency> results, int totalPage) {
            updateColumn(results);
        }

        @Override
        public void onFailed(String msg, int errType, int errData) {
            updateColumn(null);
        }
    };

    /**
     * On failure the pie and its legend are hidden, the same as for an empty result.
     */
    private OnListDataListener<ChartData> mPieListener = new OnListDataListener<ChartData>() {
        @Override
        public void onSuccess(String msg, List<ChartData> results, int totalPage) {
            updatePie(results);
        }

        @Override
        public void onFailed(String msg, int errType, int errData) {
            updatePie(null);
        }
    };

    /**
     * Draws one single-bar column per agency or district, labelled on the X axis with its name;
     * the total label below the chart is updated whether or not there was data.
     */
    private void updateColumn(List<Agency> results){
        if(results != null && results.size() > 0){
            mTvNoData.setVisibility(View.GONE);
            mColumnChart.setVisibility(View.VISIBLE);

            //先设置一个动态坐标轴
            final int coCount = 1;
            // coCount of 1 means each column holds exactly one sub-value, the entry's device
            // total.
            final int maxCol = results.size();
            Column column = null;
            List<Column> columns = new ArrayList<>();
            List<SubcolumnValue> values = null;
            List<AxisValue> axisValues = new ArrayList<>();

            // Bars get thinner when there are few of them: 3 results give 0.3 and 5 give 0.5,
            // while anything over 5 is capped at 0.5 because only five are shown at once.
            float fillRatio = maxCol > 5 ? 0.5f : (float)maxCol / 10;

            for (int col = 0; col < maxCol; ++ col){
                values = new ArrayList<>();
                for (int a = 0; a < coCount; ++ a) {
                    values.add(new SubcolumnValue(results.get(col).getDeviceTotal(), mContext.getResources().getColor(R.color.bg_device_count_ranking_select)));
                }

                String lb = results.get(col).getAgencyName();
                axisValues.add(new AxisValue(col).setLabel(lb));

                column = new Column(values);
                column.setHasLabels(true);

                columns.add(column);
            }

            mColumnChartData = new ColumnChartData(columns);
            //显示列的 label value
            mColumnChartData.setValueLabelBackgroundEnabled(false);
            mColumnChartData.setValueLabelsTextColor(mContext.getResources().getColor(R.color.txt_device_count_column));

            // Labels are tilted and cut to 5 characters so long names fit under narrow columns.
            Axis axisX = new Axis(axisValues).setTextColor(mContext.getResources().getColor(R.color.tv_prompt)).setHasTiltedLabels(true).setMaxLabelChars(5).setHasLines(true);
            mColumnChartData.setAxisXBottom(axisX);
            mColumnChartData.setFillRatio(fillRatio);
            mColumnChart.setColumnChartData(mColumnChartData);

            // With more than five columns the visible window shows columns 0 to 5 and the rest are
            // reached by scrolling; the top is raised by 25 percent, for example a height of 80
            // becomes 100, leaving room above the tallest bar for its value label.
            if(columns.size() > 5){
                Viewport v = new Viewport(0, mColumnChart.getMaximumViewport().height() * 1.25f, 5, 0);
                mColumnChart.setCurrentViewport(v);
                // Scrolls back to the leftmost column so a reload does not keep the previous
                // scroll position.
                mColumnChart.moveTo(0, 0);
            }

            //点击触发事件
            mColumnChart.setOnValueTouchListener(new ColumnChartOnValueSelectListener() {
                @Override
                public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {

                }

                @Override
                public void onValueDeselected() {

                }
            });
        } else {
            mTvNoData.setVisibility(View.VISIBLE);
            mColumnChart.setVisibility(View.GONE);
        }

        if(mAreaPresenter != null) {
            // Tag 1 on the current type tab picks the district label, any other picks the agency
            // label; the number comes from the area presenter's getMaxCount.
            mTvAgencySum.setText(mContext.getString((int) mCurrentTypeView.getTag() == 1 ? R.string.device_count_district : R.string.device_count_agency) + " : " + mAreaPresenter.getMaxCount());
        }
    }

    /**
     * Fills the ring with one slice per entry, colored by its ARGB value, and rebuilds the legend
     * beside it with one row per slice.
     */
    private void updatePie(List<ChartData> results){
        if(results != null && results.size() > 0){
            mPieChart.setVisibility(View.VISIBLE);
            mLlytPie.setVisibility(View.VISIBLE);

            List<SliceValue> values = new ArrayList<>();
            // Old legend rows are removed first, so repeated loads do not stack rows.
            mLlytPie.removeAllViews();
            for (final ChartData data:results) {
                values.add(new SliceValue(data.getCount(), data.getArgb()));
                // The position passed in lets a legend row select the slice at that same index.
                mLlytPie.addView(createView(data, results.indexOf(data)));
            }
            mPieChartData.setValues(values);
            mPieChartData.setCenterText1(((int) mCurrentClassifyView.getTag() == 1 ? "采集" : ((int) mCurrentClassifyView.getTag() == 2 ? "独立" : "消防")) + "设备");
            // The center total is read from the first entry only, so every entry is expected to
            // carry the same total.
            mPieChartData.setCenterText2(results.get(0).getTotal() + "");

            mPieChart.setPieChartData(mPieChartData);
            mPieChart.invalidate();

        } else {
            mPieChart.setVisibility(View.GONE);
            mLlytPie.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one legend row: a 10dp color square on the left, then the name and, on a second line,
     * the count over the percentage of the total.
     */
    private TextView createView(final ChartData data, final int index){
        TextView textView = new TextView(mContext);
        int padding = DisplayUtil.dip2px(5);
        textView.setPadding(padding,padding,padding,padding);
        textView.setCompoundDrawablePadding(DisplayUtil.dip2px(10));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // Size is given in pixels because getDimensionPixelOffset already converts the dimension
        // from its resource unit.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_small));
        textView.setTextColor(mContext.getResources().getColor(R.color.tv_prompt));

        ColorDrawable leftDrawble = new ColorDrawable(data.getArgb());

        leftDrawble.setBounds(0, 0, DisplayUtil.dip2px(10), DisplayUtil.dip2px(10));

        // With count 3 and total 12 this gives 25.0, shown as "name\n3/25.0%"; a total of 0 shows
        // 0.0% rather than the Infinity or NaN that float division would give.
        float f = data.getTotal() == 0 ? 0 : data.getCount() * 100f / data.getTotal();
        String text = String.format("%s\n%d/%.1f%%", data.getName(), data.getCount(), f);
        textView.setText(text);
        textView.setCompoundDrawables(leftDrawble, null, null, null);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a legend row highlights the matching slice, which value selection
                // enabled in setListener allows.
                mPieChart.selectValue(new SelectedValue(index, 0, null));
            }
        });
        return textView;
    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        // Before any summary has loaded, clicks whose id is one of these four return here and none
        // of their actions run.
        if(mInfoData == null && (vId == R.id.tv_collect_device || vId == R.id.tv_independent_device || vId == R.id.tv_fire_control_device || vId == R.id.tv_agency_sum)){
            return;
        }

        switch (vId){
            case R.id.iv_right:
                //单位列表
                ListAbsAty.ListTransfer<Agency> agencyTransfer = new ListAbsAty.ListTransfer<>();
                agencyTransfer.singlelistener = new ListAbsAty.OnListSelectListener<Agency>() {
                    @Override
                    public void onListSelect(Agency value) {
                        mTargetAgencyId = value.getAgencyId();

                        refreshDataByAgencyId();

                        if(mChangeAgencyListener != null){
                            mChangeAgencyListener.changeAgency(value);
                        }
                    }
                };
                ListAgencyCountChooseAty.start(mContext, agencyTransfer, ListAgencyCountChooseAty.class);
                break;
            // Each of the three summary rows opens the same device list screen, with the loaded
            // agency and a searchType of 1 for collect, 2 for independent or 3 for fire control
            // devices.
            case R.id.llyt_collect_device:
                if(mInfoData == null) return;
                Intent collectIntent = new Intent(mContext, ListDeviceCountAty.class);
                collectIntent.putExtra("agencyId", mInfoData.getAgencyId());
                collectIntent.putExtra("agencyName", mInfoData.getAgencyName());
                collectIntent.putExtra("title", mContext.getString(R.string.device_count_collect_device));
                collectIntent.putExtra("searchType", 1);
                collectIntent.putExtra("agencyType", mAgencyType);
                mContext.startActivity(collectIntent);
                break;
            case R.id.llyt_independent_device:
                if(mInfoData == null) return;
                Intent independentIntent = new Intent(mContext, ListDeviceCountAty.class);
                independentIntent.putExtra("agencyId", mInfoData.getAgencyId());
                independentIntent.putExtra("agencyName", mInfoData.getAgencyName());
                independentIntent.putExtra("title", mContext.getString(R.string.device_count_independent_device));
                independentIntent.putExtra("searchType", 2);
                independentIntent.putExtra("agencyType", mAgencyType);
                mContext.startActivity(independentIntent);
                break;
            case R.id.llyt_fire_control_device:
                if(mInfoData == null) return;
                Intent fireControlIntent = new Intent(mContext, ListDeviceCountAty.class);
                fireControlIntent.putExtra("agencyId", mInfoData.getAgencyId());
                fireControlIntent.putExtra("agencyName", mInfoData.getAgencyName());
                fireControlIntent.putExtra("title", mContext.getString(R.string.device_count_fire_control_device));
                fireControlIntent.putExtra("searchType", 3);
                fireControlIntent.putExtra("agencyType", mAgencyType);
                mContext.startActivity(fireControlIntent);
                break;
            // Clicks on the tab that is already selected are ignored, so no reload starts for an
            // unchanged choice.
            case R.id.tv_district_ranking:
                if(mCurrentTypeView != mTvDistrictRanking){
                    setCurrentView(TYPE_RANKING_TYPE, mTvDistrictRanking);
                }
                break;
            case R.id.tv_agency_ranking:
                if(mCurrentTypeView != mTvAgencyRanking){

                    setCurrentView(TYPE_RANKING_TYPE, mTvAgencyRanking);
                }
                break;
            case R.id.tv_ranking_fire_control:
                if(mCurrentRankingView != mTvRankingFireControl){
                    setCurrentView(TYPE_RANKING_DEVICE, mTvRankingFireControl);
                }
                break;
            case R.id.tv_ranking_independent:
                if(mCurrentRankingView != mTvRankingIndependent){
                    setCurrentView(TYPE_RANKING_DEVICE, mTvRankingIndependent);
                }
                break;
            case R.id.tv_ranking_collect:
                if(mCurrentRankingView != mTvRankingCollect){
                    setCurrentView(TYPE_RANKING_DEVICE, mTvRankingCollect);
                }
                break;
            // Opens the full ranking list with the current tab choices: for example district plus
            // collect gives searchType 1, deviceType 1 and a title of the district prefix followed
            // by the collect device label.
            case R.id.tv_agency_sum:
                if(mInfoData == null) return;
                Intent ranking = new Intent(mContext, ListDeviceAreaCountAty.class);
                ranking.putExtra("title", ((int)mCurrentTypeView.getTag() == 1 ? "区域 - " : "单位 - ") + ((int)mCurrentRankingView.getTag() == 1 ? "采集" : ((int)mCurrentRankingView.getTag() == 2 ? "独立" : "消防")) + "设备");
                ranking.putExtra("TargetAgencyId", mInfoData.getAgencyId());
                ranking.putExtra("agencyType", mAgencyType);
                ranking.putExtra("searchType", (int)mCurrentTypeView.getTag());
                ranking.putExtra("deviceType", (int)mCurrentRankingView.getTag());
                mContext.startActivity(ranking);
                break;
            case R.id.tv_classify_fire_control:
                if(mCurrentClassifyView != mTvClassifyFireControl){
                    setCurrentView(TYPE_CLASSIFY_DEVICE, mTvClassifyFireControl);
                }
                break;
            case R.id.tv_classify_independent:
                if(mCurrentClassifyView != mTvClassifyIndependent){
                    setCurrentView(TYPE_CLASSIFY_DEVICE, mTvClassifyIndependent);
                }
                break;
            case R.id.tv_classify_collect:
                if(mCurrentClassifyView != mTvClassifyCollect){
                    setCurrentView(TYPE_CLASSIFY_DEVICE, mTvClassifyCollect);
                }
                break;
        }
    }

    /**
     * Moves the highlight from the group's current tab to curView, sends that tab's tag to the
     * presenter behind the group and reloads only that chart; the result comes back through
     * mColumnListener or mPieListener.
     */
    private void setCurrentView(int viewType, TextView curView){
        switch (viewType){
            case TYPE_RANKING_TYPE:
                mCurrentTypeView.setSelected(false);
                mCurrentTypeView = curView;
                mCurrentTypeView.setSelected(true);
                // The area presenter takes 1 for district and 2 for agency ranking, as set in the
                // tags.
                mAreaPresenter.setSearchType((int)mCurrentTypeView.getTag());
                mAreaPresenter.refresh();

                break;
            case TYPE_RANKING_DEVICE:
                mCurrentRankingView.setSelected(false);
                mCurrentRankingView = curView;
                mCurrentRankingView.setSelected(true);
                // Device tags 1, 2 and 3 are passed on unchanged as collect, independent and fire
                // control.
                mAreaPresenter.setDeviceType((int)mCurrentRankingView.getTag());
                mAreaPresenter.refresh();

                break;
            case TYPE_CLASSIFY_DEVICE:
                mCurrentClassifyView.setSelected(false);
                mCurrentClassifyView = curView;
                mCurrentClassifyView.setSelected(true);
                // Only the pie reloads here; its center label is updated from the new tag when the
                // data arrives in updatePie.
                mTypePresenter.setDeviceType((int)mCurrentClassifyView.getTag());
                mTypePresenter.refresh();
                break;
        }
    }

    /**
     * Unlike setTargetAgencyId, this both sets the id on every presenter and starts their loads.
     */
    private void refreshDataByAgencyId(){
        if(mInfoPresenter != null) {
            mInfoPresenter.setTargetAgencyId(mTargetAgencyId);
            mInfoPresenter.get();
        }

        if(mAreaPresenter != null){
            mAreaPresenter.setTargetAgencyId(mTargetAgencyId);
            mAreaPresenter.refresh();
        }

        if(mTypePresenter != null){
            mTypePresenter.setTargetAgencyId(mTargetAgencyId);
            mTypePresenter.refresh();
        }
    }

    /**
     * Implemented by the screen holding this card so it is told which agency was chosen in the
     * picker, after the card has already started reloading.
     */
    public interface OnChangerAgencyListener{
        void changeAgency(Agency agency);
    }
}
