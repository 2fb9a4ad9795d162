/*
 * Shows check statistics under four top tabs, each drawn as a pie chart above a legend list. Each
 * tab's content view gets its own ListCheckAgencyHiddenPresenter, kept in a map keyed by that
 * view. onFirstLoadData4Content looks the presenter up, applies the current target agency and unit
 * type, and starts it. The presenter's success and error callbacks then fill or empty the chart
 * and legend together. Tapping a legend row highlights its slice, and when a detail listener is
 * set it either passes the agency on to that listener or opens the agency detail screen.
 */
package com.ixnomex.baseifire.view.element.check;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.check.ListCheckAgencyHiddenPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.aty.check.DtlCheckAgencyAty;
import com.ixnomex.baseifire.view.element.ElementGuide;
import com.ixnomex.commom.chart.PieChartView;
import com.ixnomex.presenter.model.ChartData;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.model.check.zh.ZHCheckAgencySituationInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ElementCheckHiddenMulti extends ElementGuide {
    /**
     * Links each content view to its presenter, because onFirstLoadData4Content receives only the
     * view. The map belongs to this instance, so it is released together with the element. It is
     * made on first use, because onRequestContentView runs inside the base constructor.
     */
    private HashMap<View, ListCheckAgencyHiddenPresenter> mPresenters;
    /**
     * These ids become the tab dict ids, and each one reaches the presenter through
     * topGuide.getDictId() as the category to load.
     */
    private static final int GUIDE_CHECK_EXIST_HIDDEN = 1; // 存在隐患
    private static final int GUIDE_CHECK_COMPLETE_REMEDIATION = 2; // 已完成整改
    private static final int GUIDE_CHECK_OVERTIME_PATROL = 3; // 超时巡检
    private static final int GUIDE_CHECK_FIREPROOFING_ALARM = 4; // 防火报警

    public ElementCheckHiddenMulti(Context context, OnLoadDataListener onLoadDataListener) {
        super(context, onLoadDataListener);
    }

    /**
     * Zero means no target, because onFirstLoadData4Content only forwards a nonzero id to the
     * presenter.
     */
    public void setTargetAgencyId(long targetAgencyId) {
        mTargetAgencyId = targetAgencyId;
        resetGuide();
    }

    /**
     * The presenter also gets this value when it is created, but onFirstLoadData4Content sets it
     * again before each start, so a changed value still applies after resetGuide.
     */
    public void setSearchCheckAgencyUnitType(int searchCheckAgencyUnitType) {
        mSearchCheckAgencyUnitType = searchCheckAgencyUnitType;
        resetGuide();
    }

    /**
     * Legend taps only use this listener; while it is null, a tap just highlights the slice.
     */
    public void setDtlDataChangeListener(final DtlAbsTransferAty.OnDtlDataChangeListener<ZHCheckAgencySituationInfo> dtlDataChangeListener) {
        mDtlDataChangeListener = dtlDataChangeListener;
    }


    private long mTargetAgencyId;

    private int mSearchCheckAgencyUnitType;

    private DtlAbsTransferAty.OnDtlDataChangeListener<ZHCheckAgencySituationInfo> mDtlDataChangeListener;

    /**
     * Both setters come here because presenters only read the filter values in
     * onFirstLoadData4Content, so content that is already shown has to be reset and refreshed.
     */
    private void resetGuide() {
        resetLoaded();
        refreshGuide();
    }

    @Override
    protected List<Dict> getTopGuide() {
        List<Dict> dicts = new ArrayList<>();
        dicts.add(new Dict(GUIDE_CHECK_EXIST_HIDDEN, mContext.getString(R.string.zh_check_exist_hidden)));
        dicts.add(new Dict(GUIDE_CHECK_COMPLETE_REMEDIATION, mContext.getString(R.string.zh_check_complete_remediation)));
        dicts.add(new Dict(GUIDE_CHECK_OVERTIME_PATROL, mContext.getString(R.string.zh_check_overtime_patrol)));
        dicts.add(new Dict(GUIDE_CHECK_FIREPROOFING_ALARM, mContext.getString(R.string.zh_check_fireproofing_alarm)));
        return dicts;
    }

    @Override
    protected View onRequestContentView(Dict topGuide, Dict bottomGuide) {
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        final PieChartView pie = new PieChartView(mContext);
        pie.setDrarTextSumPrecent(100);
        pie.setBackgroundColor(Color.WHITE);
        final ListView list = new ListView(mContext);
        int padding = DisplayUtil.dip2px(10);
        list.setPadding(padding, 0, padding, 0);
        list.setBackgroundColor(Color.WHITE);
        // Both children have height 0 and weight 6, so the chart and the legend each take half of
        // the layout's height.
        ll.addView(pie, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 6));
        ll.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 6));

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Chart and legend are filled from the same bean array, so row position n matches
                // slice n.
                pie.setSelect(position);
                if (mDtlDataChangeListener != null) {
                    PieChartView.PieItemBean item = (PieChartView.PieItemBean) (
                            (PieDesAdapter) parent.getAdapter()).getItem(position);
                    // A non-leaf item drills down by handing its agency id to the detail listener,
                    // while a leaf item opens DtlCheckAgencyAty for that agency.
                    if(item.isLeaf() == false) {
                        ZHCheckAgencySituationInfo situationInfo = new ZHCheckAgencySituationInfo();
                        situationInfo.setAgencyId(item.getId());
                        mDtlDataChangeListener.onDataChanged(situationInfo);
                    } else {
                        CheckAgencyStatInfo checkAgencyStatInfo = new CheckAgencyStatInfo();
                        checkAgencyStatInfo.setAgencyId(item.getId());
                        DtlCheckAgencyAty.start(mContext, checkAgencyStatInfo, DtlCheckAgencyAty.class);
                    }
                }
            }
        });

        pie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the chart itself selects -1, which clears any highlight made from the
                // list.
                pie.setSelect(-1);
            }
        });


        // The session's agency id and the unit type are read when the view is built, and the tab's
        // dict id picks the category to load.
        ListCheckAgencyHiddenPresenter presenter4Content = new ListCheckAgencyHiddenPresenter(
                mContext,
                new OnLoadDataListener() {
                    @Override
                    public void showLoading() {
                        mOnLoadDataListener.showLoading();
                    }

                    @Override
                    public void hideLoading() {
                        mOnLoadDataListener.hideLoading();
                    }

                    @Override
                    public void showError(String message, int code) {
                        // After the error is reported, the chart and legend are emptied with a
                        // zero-length array, so data from an earlier load does not stay on screen.
                        mOnLoadDataListener.showError(message, code);
                        PieChartView.PieItemBean[] beans = new PieChartView.PieItemBean[0];
                        pie.setPieItems(beans);
                        PieDesAdapter adapter = new PieDesAdapter();
                        adapter.setData(beans);
                        list.setAdapter(adapter);
                    }
                },
                SessionProxy.getInstance().getSessionInfo().getAgencyId(),
                mSearchCheckAgencyUnitType,
                topGuide.getDictId(),
                new OnGetDataListener<List<ChartData>>() {
                    @Override
                    public void onSuccess(String message, List<ChartData> chartDatas) {
                        // A null or empty result clears the chart and list.
                        if (chartDatas == null) {
                            chartDatas = new ArrayList<>();
                        }
                        // Each ChartData becomes one bean carrying its name, count and colour,
                        // plus the id and leaf flag that the item click handler reads back.
                        PieChartView.PieItemBean[] beans = new PieChartView.PieItemBean[chartDatas.size()];
                        for (int i = 0; i < chartDatas.size(); ++i) {
                            beans[i] = new PieChartView.PieItemBean(
                                    chartDatas.get(i).getName(),
                                    chartDatas.get(i).getCount(),
                                    chartDatas.get(i).getArgb());
                            beans[i].setId(chartDatas.get(i).getId());
                            beans[i].setIsLeaf(chartDatas.get(i).getIsLeaf());
                        }
                        pie.setPieItems(beans);
                        PieDesAdapter adapter = new PieDesAdapter();
                        adapter.setData(beans);
                        list.setAdapter(adapter);
                    }
                });
        if (mPresenters == null) {
            mPresenters = new HashMap<>();
        }
        // The key is the same layout object this method returns, which is what
        // onFirstLoadData4Content gets back to find its presenter.
        mPresenters.put(ll, presenter4Content);
        return ll;
    }

    @Override
    protected void onFirstLoadData4Content(View view) {
        // The lookup works because the content view passed in is the same object that
        // onRequestContentView stored.
        ListCheckAgencyHiddenPresenter presenter = mPresenters.get(view);
        if (mTargetAgencyId != 0L) {
            presenter.setTargetAgencyId(mTargetAgencyId);
        }
        presenter.setSearchCheckAgencyUnitType(mSearchCheckAgencyUnitType);
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    protected void onClearData4Content(View view) {
    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }

    @Override
    protected int getTopInitPos() {
        return 0;
    }


    /**
     * Draws the legend rows and works out each row's percentage from the values that setData
     * summed.
     */
    private class PieDesAdapter extends BaseAdapter {
        private PieChartView.PieItemBean[] beans;

        private float totalValue; // 总数

        /**
         * The total is summed once per data set, so values 30 and 10 give a total of 40 and every
         * row can work out its share without summing again.
         */
        public void setData(PieChartView.PieItemBean[] beans) {
            this.beans = beans;
            totalValue = 0;
            for (PieChartView.PieItemBean itemBean : beans) {
                totalValue += itemBean.getItemValue();
            }
        }

        @Override
        public int getCount() {
            return beans != null ? beans.length : 0;
        }

        @Override
        public Object getItem(int position) {
            // Without data, a new empty bean is returned instead of indexing a null array.
            return beans == null ? new PieChartView.PieItemBean() : beans[position];
        }

        @Override
        public long getItemId(int position) {
            return beans == null ? 0 : (int) beans[position].getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // Size, padding, gravity and text size are set only when a row is first created; a
            // reused row already has them.
            if (convertView == null) {
                textView = new TextView(mContext);
                textView.setMinHeight(DisplayUtil.dip2px(40));
                int padding = DisplayUtil.dip2px(10);
                textView.setPadding(padding, padding, padding, padding);
                textView.setCompoundDrawablePadding(DisplayUtil.dip2px(20));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_small));
            } else {
                textView = (TextView) convertView;
            }
            ColorDrawable colorDrawable = new ColorDrawable(beans[position].getArgb());
            // setCompoundDrawables draws a drawable with the bounds already set on it, so the 10dp
            // square bounds make the colour swatch visible next to the text.
            colorDrawable.setBounds(0, 0, DisplayUtil.dip2px(10), DisplayUtil.dip2px(10));
            // A row reads "name  count/percent%", so a value of 30 out of a total of 40 shows
            // "name  30/75.0%". A zero value shows 0.0% without dividing, which also covers a
            // total of zero.
            textView.setText(String.format("%s  %d/%.1f%%",
                    beans[position].getItemType(),
                    (int) beans[position].getItemValue(),
                    beans[position].getItemValue() != 0 ? (beans[position].getItemValue() * 100 / totalValue) : 0f));
            textView.setCompoundDrawables(colorDrawable, null, null, null);
            return textView;
        }
    }
}
