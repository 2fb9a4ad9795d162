/*
 * Shows statistics for one agency as six count tiles, a pie chart with a tappable legend, and a
 * column chart of agency totals. onCreate finds the views, styles the charts, then starts three
 * presenters: the tile counts arrive through getDataListener, the pie data through
 * mOnListDataListener and the column data through mOnColumnListDataListener. Tapping a tile stores
 * its tag in mSearchType and reloads both chart presenters. Picking another agency through the
 * right icon, or pressing back while viewing a non-session agency, changes mTargetAgencyId and
 * reloads all three presenters.
 */
package com.ixnomex.baseifire.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.AgencyCountPresenter;
import com.ixnomex.baseifire.presenter.ListAgencyAreaCountPresenter;
import com.ixnomex.baseifire.presenter.ListAgencyTradeCountPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.AgencyCounts;
import com.ixnomex.presenter.model.ChartData;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.StringUtil;

import java.text.NumberFormat;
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

public class AgencyCountAty extends BaseActivity implements View.OnClickListener {

    private AgencyCountPresenter mPresenter;
    private TextView mTvAgencyName;
    private ImageView mIvRight;

    /**
     * Read from the session when the activity object is built, before onCreate, so session info
     * must already exist. It is also the default that onLeftBtnClick compares against and returns
     * to.
     */
    private long mTargetAgencyId = SessionProxy.getInstance().getSessionInfo().getAgencyId();

    private TextView mTvAgencyCount;
    private TextView mTvPopulatedPlaces;
    private TextView mTvHighestRisk;
    private TextView mTvKeyAgency;
    private TextView mTvOrdinaryAgency;
    private TextView mTvSmallAgency;

    private PieChartView mPieChart;
    private PieChartData mPieChartData;
    private LinearLayout mLlytPie;

    /**
     * Rebuilt on every column update; the chart view keeps a reference to the latest one.
     */
    private ColumnChartView mColumChart;
    private ColumnChartData mColumnChartData;

    /**
     * The highlighted tile; its Integer tag is the search type sent to both chart presenters.
     */
    private TextView mCurrentView;
    /**
     * Starts at 0, which matches the tag of mTvAgencyCount, the tile onCreate highlights first.
     */
    private int  mSearchType = 0;

    private ListAgencyTradeCountPresenter mPieChartPresenter;
    private ListAgencyAreaCountPresenter mColumnChartPresenter;

    private TextView mTvNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_agency_count);
        setTitle(R.string.title_agency_count);
        assignViews();
        setListener();

        // The result comes back to getDataListener and fills the tiles and agency name.
        mPresenter = new AgencyCountPresenter(this, this, mTargetAgencyId, getDataListener);
        mPresenter.get();

        // Only the pie presenter gets the target agency here; the column presenter receives one
        // only through refreshDataByAgencyId.
        mPieChartPresenter = new ListAgencyTradeCountPresenter(this, this, mOnListDataListener, mTargetAgencyId);
        mPieChartPresenter.load();

        mColumnChartPresenter = new ListAgencyAreaCountPresenter(this, this, mOnColumnListDataListener);
        mColumnChartPresenter.setPageSize(100);
        mColumnChartPresenter.load();

        // Highlighted directly rather than through selectView, because selectView would call
        // refresh on both chart presenters that were just loaded.
        mCurrentView = mTvAgencyCount;
        mCurrentView.setSelected(true);
        mCurrentView.setBackgroundColor(getResources().getColor(R.color.bg_agency_count_select));
    }

    /**
     * Must run after setContentView, since every lookup searches the inflated layout.
     */
    private void assignViews() {
        mTvAgencyName = (TextView) findViewById(R.id.tv_agency_name);
        mIvRight = (ImageView) findViewById(R.id.iv_right);

        mTvAgencyCount = (TextView) findViewById(R.id.tv_agency_count);
        mTvPopulatedPlaces = (TextView) findViewById(R.id.tv_populated_places);
        mTvHighestRisk = (TextView) findViewById(R.id.tv_highest_risk);
        mTvKeyAgency = (TextView) findViewById(R.id.tv_key_agency);
        mTvOrdinaryAgency = (TextView) findViewById(R.id.tv_ordinary_agency);
        mTvSmallAgency = (TextView) findViewById(R.id.tv_small_agency);

        mPieChart = (PieChartView) findViewById(R.id.pie_chart);
        mLlytPie = (LinearLayout) findViewById(R.id.llyt_pie);

        mColumChart = (ColumnChartView) findViewById(R.id.column_chart);

        mTvNoData = (TextView) findViewById(R.id.tv_no_data);
    }

    /**
     * Besides wiring clicks and tags, this builds the single PieChartData reused by every pie
     * update, which only replaces its slices and second center line.
     */
    private void setListener() {
        mIvRight.setOnClickListener(this);
        mTvAgencyCount.setOnClickListener(this);
        mTvPopulatedPlaces.setOnClickListener(this);
        mTvHighestRisk.setOnClickListener(this);
        mTvKeyAgency.setOnClickListener(this);
        mTvOrdinaryAgency.setOnClickListener(this);
        mTvSmallAgency.setOnClickListener(this);

        // The tag is the search type sent to the chart presenters
        mTvAgencyCount.setTag(Integer.valueOf(0));
        mTvPopulatedPlaces.setTag(Integer.valueOf(1));
        mTvHighestRisk.setTag(Integer.valueOf(2));
        mTvKeyAgency.setTag(Integer.valueOf(3));
        mTvOrdinaryAgency.setTag(Integer.valueOf(4));
        mTvSmallAgency.setTag(Integer.valueOf(5));

        mPieChartData = new PieChartData();
        mPieChartData.setHasLabels(false);
        mPieChartData.setHasLabelsOnlyForSelected(false);
        mPieChartData.setHasLabelsOutside(false);
        mPieChartData.setHasCenterCircle(true);
        mPieChartData.setCenterCircleColor(Color.WHITE);

        // With a center circle at 0.6 of the pie's radius, the chart draws as a ring with room for
        // two lines of text.
        mPieChartData.setCenterCircleScale(0.6f);
        mPieChartData.setSlicesSpacing(0);
        // Fixed first center line; the second line is set to the total in updatePieChart.
        mPieChartData.setCenterText1("行业单位");
        mPieChartData.setCenterText1Color(Color.BLACK);
        mPieChartData.setCenterText1FontSize(14);
        mPieChartData.setCenterText2Color(Color.BLACK);
        mPieChartData.setCenterText2FontSize(12);

        // Selection must be enabled so that the legend rows built in createView can highlight a
        // slice.
        mPieChart.setValueSelectionEnabled(true);
        mPieChart.setAlpha(0.9F);
        mPieChart.setCircleFillRatio(1.0F);
        mPieChart.setChartRotationEnabled(false);

        // Zoom is off; when there are many columns, navigation is by scrolling the viewport set in
        // updateColumChart.
        mColumChart.setZoomEnabled(false);
    }

    private OnGetDataListener<AgencyCounts> getDataListener = new OnGetDataListener<AgencyCounts>() {
        @Override
        public void onSuccess(String tag, AgencyCounts agencyCount) {
            updateAgencyInfo(agencyCount);
        }
    };

    /**
     * A null result leaves the tiles and name as they were.
     */
    private void updateAgencyInfo(AgencyCounts agencyCount) {
        if(agencyCount != null) {
            mTvAgencyName.setText(agencyCount.getAgencyName());
            // The chooser icon is hidden only when the shown agency is a leaf and is also the
            // session agency. A leaf sub-agency reached through the chooser still shows it.
            mIvRight.setVisibility(agencyCount.isLeaf() && agencyCount.getAgencyId() == SessionProxy.getInstance().getSessionInfo().getAgencyId() ?
                    View.GONE : View.VISIBLE);
            // Each tile renders its count string followed by its label through the same HTML
            // template.
            mTvAgencyCount.setText(StringUtil.formatHtml(this, R.string.html_big_string_br, agencyCount.getAgencyTotalStr(), getString(R.string.agency_count_agency_sum)));
            mTvPopulatedPlaces.setText(StringUtil.formatHtml(this, R.string.html_big_string_br, agencyCount.getCrowdedAgencyCountStr(), getString(R.string.agency_count_populated)));
            mTvHighestRisk.setText(StringUtil.formatHtml(this, R.string.html_big_string_br, agencyCount.getDangerAgencyCountStr(), getString(R.string.agency_count_highest_place)));
            mTvKeyAgency.setText(StringUtil.formatHtml(this, R.string.html_big_string_br, agencyCount.getKeyAgencyCountStr(), getString(R.string.agency_count_key_agency)));
            mTvOrdinaryAgency.setText(StringUtil.formatHtml(this, R.string.html_big_string_br, agencyCount.getGeneralAgencyCountStr(), getString(R.string.agency_count_ordinary_agency)));
            mTvSmallAgency.setText(StringUtil.formatHtml(this, R.string.html_big_string_br, agencyCount.getSmallAgencyCountStr(), getString(R.string.agency_count_small_agency)));
        }
    }

    /**
     * On failure null is passed, which hides the pie and its legend.
     */
    private OnListDataListener<ChartData> mOnListDataListener = new OnListDataListener<ChartData>() {
        @Override
        public void onSuccess(String tag, List<ChartData> data, int total) {
            updatePieChart(data);
        }

        @Override
        public void onFailed(String msg, int status, int reserved) {
            updatePieChart(null);
        }
    };

    /**
     * Null or empty data hides both the pie and the legend. Otherwise, slices and legend rows are
     * built in the same order, so row i matches slice i.
     */
    private void updatePieChart(List<ChartData> data) {
        if(data != null && data.size() > 0) {
            mPieChart.setVisibility(View.VISIBLE);
            mLlytPie.setVisibility(View.VISIBLE);

            List<SliceValue> values = new ArrayList<>();
            // The legend is cleared first so that rows from an earlier search type are not kept.
            mLlytPie.removeAllViews();

            for(final ChartData cd : data) {
                values.add(new SliceValue(cd.getCount(), cd.getArgb()));
                mLlytPie.addView(createView(cd, data.indexOf(cd)));
            }
            mPieChartData.setValues(values);
            // The center total is taken from the first entry only.
            mPieChartData.setCenterText2(data.get(0).getTotal() + "");
            mPieChart.setPieChartData(mPieChartData);
            mPieChart.invalidate();
        } else {
            mPieChart.setVisibility(View.GONE);
            mLlytPie.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one legend row: a 10dp color square, then the name, and on a second line the count
     * with its share of the total. Tapping the row selects slice index in the pie.
     */
    private TextView createView(final ChartData cd, final int index){
        TextView text = new TextView(this);
        int paddingSize = DisplayUtil.dip2px(5f);
        text.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        text.setCompoundDrawablePadding(DisplayUtil.dip2px(10f));
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_min));
        text.setTextColor(getResources().getColor(R.color.tv_prompt));
        ColorDrawable cwable = new ColorDrawable(cd.getArgb());
        // setCompoundDrawables uses the drawable's bounds as given, and a ColorDrawable has no
        // intrinsic size, so without these bounds the square would not appear.
        cwable.setBounds(0,0,DisplayUtil.dip2px(10f) ,DisplayUtil.dip2px(10f));
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(1);
        // Percentage with at most one decimal in the default locale; count 3 of total 7 gives
        // 42.857…, formatted as "42.9".
        String result = numberFormat.format((float) cd.getCount() / (float) cd.getTotal() * 100F);
        // A zero total prints "0" instead of the float division result. With name "A", count 3 and
        // total 7 the row reads "A", a line break, then "3/42.9%".
        text.setText(String.format("%s\n%d/%s%%", cd.getName(), cd.getCount(), cd.getTotal() == 0 ? "0" : result));
        text.setCompoundDrawables(cwable, null, null, null);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the pie slice at the same position as this legend row.
                mPieChart.selectValue(new SelectedValue(index, 0, null));
            }
        });

        return text;
    }

    /**
     * On failure null is passed, which shows the no-data text in place of the chart.
     */
    private OnListDataListener<Agency> mOnColumnListDataListener = new OnListDataListener<Agency>() {
        @Override
        public void onSuccess(String tag, List<Agency> data, int total) {
            updateColumChart(data);
        }

        @Override
        public void onFailed(String msg, int status, int reserved) {
            updateColumChart(null);
        }
    };

    /**
     * Draws one column per returned agency, holding that agency's total, with the agency name as
     * its x-axis label. Null or empty data shows the no-data text instead.
     */
    private void updateColumChart(List<Agency> data) {
        if(data != null && data.size() > 0) {
            mTvNoData.setVisibility(View.GONE);
            mColumChart.setVisibility(View.VISIBLE);
            int columns = data.size();
            // One value per column, so the inner loop runs once for each agency.
            int subcolumns = 1;
            List<Column> columnList = new ArrayList<>();
            List<SubcolumnValue> values;
            String agencyName;
            List<AxisValue> xAxisValues = new ArrayList<>();

            for(int i = 0; i < columns; ++i) {
                values = new ArrayList<>();
                for (int j = 0; j < subcolumns; ++j) {
                    values.add(new SubcolumnValue(data.get(i).getAgencyTotal(), getResources().getColor(R.color.bg_agency_count_select)));
                }
                agencyName = data.get(i).getAgencyName();
                // Axis value i lines up with column i, because columns are added in the same loop
                // order.
                xAxisValues.add(new AxisValue(i).setLabel(agencyName));
                Column column = new Column(values);
                column.setHasLabels(true);
                columnList.add(column);
            }

            mColumnChartData = new ColumnChartData(columnList);
            mColumnChartData.setValueLabelBackgroundEnabled(false);
            mColumnChartData.setValueLabelsTextColor(getResources().getColor(R.color.tv_column_data_count));
            // Labels are tilted and cut to 5 characters so that long agency names fit under narrow
            // columns.
            Axis axisX = new Axis(xAxisValues).setTextColor(getResources().getColor(R.color.tv_prompt)).setHasTiltedLabels(true).setMaxLabelChars(5).setHasLines(true);
            mColumnChartData.setAxisXBottom(axisX);
            // Column width grows with the count up to 5 columns, then stays at 0.5; 3 columns give
            // 0.3, and 5 or more give 0.5.
            float radio = columnList.size() > 5 ? 0.5F : columnList.size() / 10F;
            mColumnChartData.setFillRatio(radio);
            mColumChart.setColumnChartData(mColumnChartData);

            // Show only the first five columns; the rest are reached by scrolling
            if(columnList.size() > 5) {
                // The window spans x from 0 to 5 and stretches the top to 1.25 times the full
                // height, leaving space above the tallest column for its label; a full height of
                // 40 gives a top of 50.
                Viewport viewport = new Viewport(0, mColumChart.getMaximumViewport().height() * 1.25F, 5, 0);
                mColumChart.setCurrentViewport(viewport);
                // Scrolls back to the first column, so a reload does not keep an earlier scroll
                // offset.
                mColumChart.moveTo(0, 0);
            }
            mColumChart.setOnValueTouchListener(new ColumnChartOnValueSelectListener() {
                @Override
                public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {

                }

                @Override
                public void onValueDeselected() {

                }
            });
        } else {
            mTvNoData.setVisibility(View.VISIBLE);
            mColumChart.setVisibility(View.GONE);
        }
    }

    /**
     * The right icon opens the agency chooser; each tile click goes through selectView, which
     * ignores a repeat tap on the current tile.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                // The chooser reports the picked agency through this callback, which swaps the
                // target and reloads every presenter.
                ListAbsAty.ListTransfer<Agency> transfer = new ListAbsAty.ListTransfer<>();
                transfer.singlelistener = new ListAbsAty.OnListSelectListener<Agency>() {
                    @Override
                    public void onListSelect(Agency data) {
                        mTargetAgencyId = data.getAgencyId();
                        refreshDataByAgencyId();
                    }
                };
                ListAgencyCountChooseAty.start(this, transfer, ListAgencyCountChooseAty.class);
                break;
            case R.id.tv_agency_count:
                selectView(mTvAgencyCount);
                break;
            case R.id.tv_populated_places:
                selectView(mTvPopulatedPlaces);
                break;
            case R.id.tv_highest_risk:
                selectView(mTvHighestRisk);
                break;
            case R.id.tv_key_agency:
                selectView(mTvKeyAgency);
                break;
            case R.id.tv_ordinary_agency:
                selectView(mTvOrdinaryAgency);
                break;
            case R.id.tv_small_agency:
                selectView(mTvSmallAgency);
                break;
            default:
                break;
        }
    }

    /**
     * Moves the highlight to tv and reloads both charts with its tag as the search type. The tile
     * counts are not reloaded, because they do not take a search type.
     */
    private void selectView(TextView tv) {
        if(mCurrentView == null || tv != mCurrentView) {
            if(mCurrentView != null) {
                mCurrentView.setSelected(false);
                mCurrentView.setBackgroundColor(getResources().getColor(R.color.translucent));
            }
            mCurrentView = tv;
            mCurrentView.setSelected(true);
            mCurrentView.setBackgroundColor(getResources().getColor(R.color.bg_agency_count_select));
            // The tag is unboxed from the Integer set in setListener, so every tile passed here
            // needs a tag.
            mSearchType = (int) mCurrentView.getTag();
            if(mPieChartPresenter != null) {
                mPieChartPresenter.setmSearchType(mSearchType);
                mPieChartPresenter.refresh();
            }
            if(mColumnChartPresenter != null) {
                mColumnChartPresenter.setSearchType(mSearchType);
                mColumnChartPresenter.refresh();
            }
        }
    }

    /**
     * Pushes the current mTargetAgencyId into all three presenters and reloads each, keeping the
     * current search type.
     */
    private void refreshDataByAgencyId() {
        if(mPresenter != null) {
            mPresenter.setTargetAgencyId(mTargetAgencyId);
            mPresenter.get();
        }
        if(mPieChartPresenter != null) {
            mPieChartPresenter.setmTargetAgencyId(mTargetAgencyId);
            mPieChartPresenter.refresh();
        }
        if(mColumnChartPresenter != null) {
            mColumnChartPresenter.setTargetAgencyId(mTargetAgencyId);
            mColumnChartPresenter.refresh();
        }
    }

    /**
     * Back first returns to the session's agency and reloads; only when that agency is already
     * shown does back fall through to the default behaviour.
     */
    @Override
    protected void onLeftBtnClick(View v) {
        if(mTargetAgencyId != SessionProxy.getInstance().getSessionInfo().getAgencyId()) {
            mTargetAgencyId = SessionProxy.getInstance().getSessionInfo().getAgencyId();
            refreshDataByAgencyId();
        } else {
            super.onLeftBtnClick(v);
        }
    }
}
