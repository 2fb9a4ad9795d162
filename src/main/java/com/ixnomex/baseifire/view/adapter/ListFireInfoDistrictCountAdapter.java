/*
 * Turns district statistics models into list items, each showing a title with an icon and a column
 * chart of per-name counts taken from the model's nested fire info list. The item id picks the
 * variant. Id 1 shows the agency label and opens FireInfoReleaseAty on tab 0 when a column is
 * tapped, id 2 opens it on tab 1, and id 3 has no tap action. The search id, name, dates,
 * hide-manager flag and NoticeStatInfo list are stored by setters and read when an item is bound
 * or tapped, so they should be set before that. A tapped column index is looked up by position in
 * the NoticeStatInfo list, so that list has to follow the same order as the chart data.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.FireInfoReleaseAty;
import com.ixnomex.baseifire.view.element.ElementDeviceCount;
import com.ixnomex.baseifire.view.element.ElementFireInfoDistrictCount;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.NoticeStatInfo;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

public class ListFireInfoDistrictCountAdapter extends ListAbsViewHolderAdapter<ElementFireInfoDistrictCount.Model> {

    private long mSearchId;
    private String mSearchName;
    private String mStartDate;
    private String mEndDate;
    private boolean mIsHideManager;
    /**
     * Looked up by chart column index when a column is tapped. When it is null or shorter than the
     * tapped index, the tap does nothing.
     */
    private List<NoticeStatInfo> mInfoData;

    /**
     * Called when the agency label is clicked. It may stay null, and then clicks are ignored.
     */
    private ElementDeviceCount.OnChangerAgencyListener mChangeAgencyListener;

    public ListFireInfoDistrictCountAdapter(Context context, OnLoadDataListener onLoadDataListener, int... layoutId) {
        super(context, onLoadDataListener, layoutId);
    }

    public void setInfoData(List<NoticeStatInfo> infoData) {
        this.mInfoData = infoData;
    }

    public void setSearchId(long searchId) {
        this.mSearchId = searchId;
    }

    public void setSearchName(String searchName) {
        this.mSearchName = searchName;
    }

    /**
     * Only stores the dates. They do not filter the chart; they are passed as extras when a tapped
     * column opens FireInfoReleaseAty.
     */
    @Override
    public void setTime(String startDate, String endDate) {
        mStartDate = startDate;
        mEndDate = endDate;
    }

    public void setIsHideManager(boolean isHideManager) {
        this.mIsHideManager = isHideManager;
    }

    public void setChangeAgencyListener(ElementDeviceCount.OnChangerAgencyListener mChangeAgencyListener) {
        this.mChangeAgencyListener = mChangeAgencyListener;
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_fire_info_district_count, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(ElementFireInfoDistrictCount.Model oldData, ElementFireInfoDistrictCount.Model newData) {
        // Compares the same model id that update switches on to choose the chart variant.
        return oldData.getId() == newData.getId();
    }

    private class ViewHolder extends AbsViewHolder{

        private TextView title;
        private TextView agency;
        private ColumnChartView chartView;
        private TextView noData;

        @Override
        protected void initView(View view) {
            title = (TextView) view.findViewById(R.id.tv_fire_info_title);
            agency = (TextView) view.findViewById(R.id.tv_agency_name);
            chartView = (ColumnChartView) view.findViewById(R.id.column_view);
            noData = (TextView) view.findViewById(R.id.tv_no_data);

            // Hidden when the holder is created. In update only id 1 shows it, and ids 2 and 3
            // hide it again because a reused holder may still show it from an earlier bind.
            agency.setVisibility(View.GONE);

            // Zoom is off, so the only way to reach columns beyond the first five is by scrolling
            // the viewport set in updateCloumnView.
            chartView.setZoomEnabled(false);
            agency.setOnClickListener(this);
        }

        @Override
        protected void update(ElementFireInfoDistrictCount.Model itemData) {
            title.setText(itemData.getTitle());
            // The bounds must be set because setCompoundDrawables draws a drawable at its own
            // bounds. Here they use the icon's minimum width and height.
            Drawable drawable = mContext.getResources().getDrawable(itemData.getIconId());
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            title.setCompoundDrawables(drawable, null, null, null);
            // Ids other than 1, 2 and 3 match no case, so only the title and icon are updated and
            // the chart keeps whatever it showed before.
            switch ((int) itemData.getId()) {
                case 1:
                    agency.setVisibility(View.VISIBLE);
                    // Read at bind time, so a later setSearchName shows only after the item is
                    // bound again.
                    agency.setText(mSearchName);

                    // The listener is replaced on every bind so that a reused holder takes the tap
                    // action of its current item.
                    chartView.setOnValueTouchListener(new ColumnChartOnValueSelectListener() {
                        @Override
                        public void onValueSelected(int columnIndex, int subColumnIndex, SubcolumnValue value) {
                            // Guards against a null list and against a column index past its end,
                            // for example column 4 with only 3 entries.
                            if(mInfoData != null && mInfoData.size() > columnIndex) {
                                NoticeStatInfo info = mInfoData.get(columnIndex);
                                if(info != null) {
                                    Intent intent = new Intent(mContext, FireInfoReleaseAty.class);
                                    intent.putExtra("searchId", mSearchId);
                                    intent.putExtra("noticeType", info.getDictId());
                                    intent.putExtra("title", info.getTitle());
                                    // Tab 0 here, while id 2 passes 1; both use searchType 2.
                                    intent.putExtra("KEY_TOP_INIT_POSITION", 0);
                                    intent.putExtra("searchType", 2);
                                    intent.putExtra("startDate", mStartDate);
                                    intent.putExtra("endDate", mEndDate);
                                    intent.putExtra("isHideManager", mIsHideManager);
                                    mContext.startActivity(intent);
                                }
                            }
                        }

                        @Override
                        public void onValueDeselected() {

                        }
                    });
                    updateCloumnView(chartView, noData, itemData.getFireInfo(), mContext.getResources().getColor(R.color.bg_column_contribute), mContext.getResources().getColor(R.color.tv_column_contribute));
                    break;
                case 2:
                    agency.setVisibility(View.GONE);

                    chartView.setOnValueTouchListener(new ColumnChartOnValueSelectListener() {
                        @Override
                        public void onValueSelected(int columnIndex, int subColumnIndex, SubcolumnValue value) {
                            if(mInfoData != null && mInfoData.size() > columnIndex) {
                                NoticeStatInfo info = mInfoData.get(columnIndex);
                                if(info != null) {
                                    Intent intent = new Intent(mContext, FireInfoReleaseAty.class);
                                    intent.putExtra("searchId", mSearchId);
                                    intent.putExtra("noticeType", info.getDictId());
                                    intent.putExtra("title", info.getTitle());
                                    // Same extras as id 1 except that the initial tab position is
                                    // 1.
                                    intent.putExtra("KEY_TOP_INIT_POSITION", 1);
                                    intent.putExtra("searchType", 2);
                                    intent.putExtra("startDate", mStartDate);
                                    intent.putExtra("endDate", mEndDate);
                                    intent.putExtra("isHideManager", mIsHideManager);
                                    mContext.startActivity(intent);
                                }
                            }
                        }

                        @Override
                        public void onValueDeselected() {

                        }
                    });
                    updateCloumnView(chartView, noData, itemData.getFireInfo(), mContext.getResources().getColor(R.color.bg_column_release), mContext.getResources().getColor(R.color.tv_column_release));
                    break;
                case 3:
                    agency.setVisibility(View.GONE);

                    // Clears a tap listener left by an earlier id 1 or id 2 bind on this reused
                    // holder.
                    chartView.setOnValueTouchListener(null);

                    updateCloumnView(chartView, noData, itemData.getFireInfo(), mContext.getResources().getColor(R.color.bg_column_click_rate), mContext.getResources().getColor(R.color.tv_column_click_rate));
                    break;
            }
        }

        /**
         * Builds one column per model, with its count as height and its name as the x-axis label,
         * in the given bar and label colours. If there is no data, the no-data text is shown
         * instead.
         */
        private void updateCloumnView(ColumnChartView columnChartView, TextView noDataView, List<ElementFireInfoDistrictCount.Model> datas, int cloumnColor, int labelColor) {
            if(datas == null || datas.size() <= 0) {
                noDataView.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the chart's layout space while the no-data text
                // is shown.
                columnChartView.setVisibility(View.INVISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
                columnChartView.setVisibility(View.VISIBLE);

                // One subcolumn per column, so the inner loop adds a single value, the model's
                // count.
                int innerNum = 1;

                ColumnChartData data;

                int numSubcolumns = innerNum;
                int numColumns = datas.size();

                List<Column> columns = new ArrayList<>();
                List<SubcolumnValue> values;
                ArrayList<AxisValue> axisValues = new ArrayList<>();

                AxisValue axisValue;

                for (int i = 0; i < numColumns; ++i) {

                    values = new ArrayList<>();
                    for (int j = 0; j < numSubcolumns; ++j) {
                        values.add(new SubcolumnValue(datas.get(i).getCount(), cloumnColor));
                    }

                    String name = datas.get(i).getName();
                    // Axis value i matches column i, so labels line up with bars. Labels are
                    // tilted and limited to 5 characters below.
                    axisValue = new AxisValue(i).setLabel(name);
                    axisValues.add(axisValue);
                    Column column = new Column(values);
                    column.setHasLabels(true);
                    columns.add(column);
                }

                data = new ColumnChartData(columns);

                data.setValueLabelBackgroundEnabled(false);
                data.setValueLabelsTextColor(labelColor);

                Axis axisX = new Axis(axisValues);
                axisX.setTextColor(mContext.getResources().getColor(R.color.tv_prompt));
                axisX.setHasTiltedLabels(true);
                axisX.setMaxLabelChars(5);
                axisX.setHasLines(true);

                data.setAxisXBottom(axisX);
                // With 3 columns the ratio is 3/10 = 0.3, so bars stay narrow. Above 5 columns it
                // is fixed at 0.5 because only five are visible at a time.
                data.setFillRatio(columns.size() > 5 ? .5f : (float) columns.size()/10f);

                columnChartView.setColumnChartData(data);

                if(columns.size() > 5) {
                    // show at most five columns at once, the rest is reached by scrolling
                    Viewport v = new Viewport(0f, columnChartView.getMaximumViewport().height() * 1.25f, 5f, 0f);
                    columnChartView.setCurrentViewport(v);
                    // Scrolls to the left edge so the first five columns are the ones shown.
                    columnChartView.moveTo(0, 0);
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_agency_name && mChangeAgencyListener != null) {
                // A newly constructed Agency is passed; the listener decides what to do with it.
                mChangeAgencyListener.changeAgency(new Agency());
            }
        }
    }
}
