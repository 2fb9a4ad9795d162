/*
 * Builds a tabbed element whose four tabs each show a pie chart above a ListView of the same
 * slices. Each tab's content view is created with its own ListZHCheckAgencyHiddenPresenter, stored
 * in mPresenters under that view and started on the tab's first load. The presenter fills the pie
 * and the list from one shared bean array. A list click then either hands a drill-down agency id
 * to the detail listener or opens the agency detail activity. Changing the target agency or the
 * unit type resets the loaded state so that tabs fetch again with the new values.
 */
package com.ixnomex.baseifire.view.element.check.zh;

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
import com.ixnomex.baseifire.presenter.check.zh.ListZHCheckAgencyHiddenPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.aty.check.zh.DtlZHCheckAgencyAty;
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

/**
 * Tab contents and their loading are driven by ElementGuide through the overridden hooks below;
 * this class only supplies the tab list, the views and the per-view presenters.
 */
public class ElementZHCheckHiddenMulti extends ElementGuide {
    private final static int GUIDE_CHECK_EXIST_HIDDEN = 1;
    private final static int GUIDE_CHECK_COMPLETE_REMEDIATION = 2;
    private final static int GUIDE_CHECK_OVERTIME_PATROL = 3;
    private final static int GUIDE_CHECK_FIREPROOFING_ALARM = 4;
    private final static int GUIDE_CHECK_QUALIFIED = 5;
    /**
     * Zero is treated as unset: onFirstLoadData4Content passes it to the presenter only when it is
     * nonzero.
     */
    private long mTargetAgencyId;
    private int mSearchCheckAgencyUnitType;
    /**
     * May be null, and then a list click only highlights the slice and neither drills down nor
     * opens the detail screen.
     */
    private DtlAbsTransferAty.OnDtlDataChangeListener<ZHCheckAgencySituationInfo> mDtlDataChangeListener;
    /**
     * Held by this instance and made on first use, because onRequestContentView runs inside the
     * base constructor, before field initializers. It maps each content view built in
     * onRequestContentView to its own presenter, and onFirstLoadData4Content looks the presenter
     * up by the same view.
     */
    private HashMap<View, ListZHCheckAgencyHiddenPresenter> mPresenters;

    public ElementZHCheckHiddenMulti(Context context, OnLoadDataListener onLoadDataListener) {
        super(context, onLoadDataListener);
    }

    /**
     * Goes through resetGuide, which calls resetLoaded and then refreshGuide, so content loaded
     * for the previous agency is fetched again.
     */
    public void setTargetAgencyId(long targetAgencyId) {
        mTargetAgencyId = targetAgencyId;
        resetGuide();
    }

    /**
     * Also resets the guide, because presenters built earlier captured the old unit type and
     * onFirstLoadData4Content reapplies the current one.
     */
    public void setSearchCheckAgencyUnitType(int searchCheckAgencyUnitType) {
        mSearchCheckAgencyUnitType = searchCheckAgencyUnitType;
        resetGuide();
    }

    public void setDtlDataChangeListener(DtlAbsTransferAty.OnDtlDataChangeListener<ZHCheckAgencySituationInfo> dtlDataChangeListener) {
        mDtlDataChangeListener = dtlDataChangeListener;
    }

    private void resetGuide() {
        resetLoaded();
        refreshGuide();
    }

    /**
     * Returns null because this element has no single presenter; each tab's content has its own
     * presenter in mPresenters.
     */
    @Override
    public IPresenter getPresenter() {
        return null;
    }

    @Override
    protected int getTopInitPos() {
        return 0;
    }

    @Override
    protected List<Dict> getTopGuide() {
        // The list order gives the tab order, and each Dict pairs a GUIDE_CHECK_* id with its
        // label; four tabs are listed, with ids 1, 2, 3 and 5.
        List<Dict> dictList = new ArrayList<>();
        dictList.add(new Dict(GUIDE_CHECK_EXIST_HIDDEN, mContext.getString(R.string.zh_check_exist_hidden)));
        dictList.add(new Dict(GUIDE_CHECK_COMPLETE_REMEDIATION, mContext.getString(R.string.zh_check_complete_remediation)));
        dictList.add(new Dict(GUIDE_CHECK_OVERTIME_PATROL, mContext.getString(R.string.zh_check_overtime_patrol)));
        dictList.add(new Dict(GUIDE_CHECK_QUALIFIED, mContext.getString(R.string.zh_check_ok)));
        return dictList;
    }

    @Override
    protected void onClearData4Content(View content) {

    }

    @Override
    protected View onRequestContentView(Dict dictGrand, Dict dictParent) {
        // Pie and list both get height 0 and weight 6, so they split the vertical space equally.
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);

        final PieChartView pie = new PieChartView(mContext);
        pie.setDrarTextSumPrecent(100);
        pie.setBackgroundColor(Color.WHITE);

        final ListView list = new ListView(mContext);
        int padding = DisplayUtil.dip2px(10);
        list.setPadding(padding, 0, padding, 0);
        list.setBackgroundColor(Color.WHITE);

        layout.addView(pie, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 6.0f));
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 6.0f));

        // The adapter holds the same bean array that was given to the pie, in the same order, so a
        // list position is also the slice index passed to setSelect.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pie.setSelect(position);
                if(mDtlDataChangeListener != null) {
                    PieChartView.PieItemBean pieItemBean = (PieChartView.PieItemBean) ((PieDesAdapter)parent.getAdapter()).getItem(position);
                    // A non-leaf item drills down by reporting a new situation carrying only the
                    // item's id as agency id; a leaf item opens the agency detail activity for
                    // that id instead.
                    if(!pieItemBean.isLeaf()) {
                        ZHCheckAgencySituationInfo situationInfo = new ZHCheckAgencySituationInfo();
                        situationInfo.setAgencyId(pieItemBean.getId());
                        mDtlDataChangeListener.onDataChanged(situationInfo);
                    } else {
                        CheckAgencyStatInfo agencyStatInfo = new CheckAgencyStatInfo();
                        agencyStatInfo.setAgencyId(pieItemBean.getId());
                        DtlZHCheckAgencyAty.start(mContext, agencyStatInfo, DtlZHCheckAgencyAty.class);
                    }
                }
            }
        });

        // Tapping the chart itself clears the highlighted slice by selecting -1.
        pie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pie.setSelect(-1);
            }
        });

        // Built per tab with the session's agency id, the unit type current at this moment and
        // this tab's dictGrand id. Loading callbacks are forwarded to the element's own
        // OnLoadDataListener.
        ListZHCheckAgencyHiddenPresenter presenter = new ListZHCheckAgencyHiddenPresenter(mContext, new OnLoadDataListener() {
            @Override
            public void showLoading() {
                mOnLoadDataListener.showLoading();
            }

            @Override
            public void hideLoading() {
                mOnLoadDataListener.hideLoading();
            }

            @Override
            public void showError(String message, int errorCode) {
                mOnLoadDataListener.showError(message, errorCode);
                // On error, an empty array goes to both the pie and a new adapter, so no data from
                // an earlier load stays on screen.
                PieChartView.PieItemBean[] pieItemBeans = new PieChartView.PieItemBean[]{};
                pie.setPieItems(pieItemBeans);
                PieDesAdapter adapter = new PieDesAdapter();
                adapter.setData(pieItemBeans);
                list.setAdapter(adapter);
            }
        }, SessionProxy.getInstance().getSessionInfo().getAgencyId(), mSearchCheckAgencyUnitType, dictGrand.getDictId(), new OnGetDataListener<List<ChartData>>() {
            @Override
            public void onSuccess(String message, List<ChartData> chartDataList) {
                // A null or empty result clears the chart and the list.
                if(chartDataList == null) {
                    chartDataList = new ArrayList<>();
                }
                // Builds one bean per ChartData at the same index, copying name, count, color, id
                // and leaf flag; for example two entries give a two-slice pie and a two-row list
                // in the same order.
                PieChartView.PieItemBean[] pieItemBeans = new PieChartView.PieItemBean[chartDataList.size()];
                for(int i = 0; i < chartDataList.size(); i++) {
                    pieItemBeans[i] = new PieChartView.PieItemBean(chartDataList.get(i).getName(), chartDataList.get(i).getCount(), chartDataList.get(i).getArgb());
                    pieItemBeans[i].setId(chartDataList.get(i).getId());
                    pieItemBeans[i].setIsLeaf(chartDataList.get(i).getIsLeaf());
                }
                pie.setPieItems(pieItemBeans);
                PieDesAdapter adapter = new PieDesAdapter();
                adapter.setData(pieItemBeans);
                list.setAdapter(adapter);
            }
        });
        if (mPresenters == null) {
            mPresenters = new HashMap<>();
        }
        // Keyed by the returned layout, which is the view later passed to onFirstLoadData4Content
        // for this tab.
        mPresenters.put(layout, presenter);
        return layout;
    }

    @Override
    protected void onFirstLoadData4Content(View content) {
        // Finds the presenter made for this exact content view in onRequestContentView.
        ListZHCheckAgencyHiddenPresenter presenter = mPresenters.get(content);
        if(mTargetAgencyId != 0) {
            presenter.setTargetAgencyId(mTargetAgencyId);
        }
        // The unit type is applied again because setSearchCheckAgencyUnitType may have changed it
        // after this presenter was built.
        presenter.setSearchCheckAgencyUnitType(mSearchCheckAgencyUnitType);
        if (presenter != null) {
            presenter.start();
        }
    }

    /**
     * Shows one text row per pie bean: a color swatch, the item's label, its count and its share
     * of the total.
     */
    private class PieDesAdapter extends BaseAdapter {
        private PieChartView.PieItemBean[] beans;
        private float totalValue;

        /**
         * Sums all bean values into totalValue, which getView uses for percentages; for values 3
         * and 1, totalValue is 4.
         */
        public void setData(PieChartView.PieItemBean[] pieItemBeans) {
            this.beans = pieItemBeans;
            totalValue = 0F;
            for(PieChartView.PieItemBean pieItemBean : pieItemBeans) {
                totalValue += pieItemBean.getItemValue();
            }
        }

        @Override
        public int getCount() {
            return beans != null ? beans.length : 0;
        }

        @Override
        public Object getItem(int position) {
            // Before setData has been called it returns an empty bean instead of indexing a null
            // array.
            return beans == null ? new PieChartView.PieItemBean() : beans[position];
        }

        @Override
        public long getItemId(int position) {
            // The bean id is narrowed to int and then widened back to long.
            return beans == null ? 0 : (int) beans[position].getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // A recycled row is reused as is, because the styling set here is the same for every
            // row; only the swatch and text change below.
            if(convertView == null) {
                textView = new TextView(mContext);
                textView.setMinHeight(DisplayUtil.dip2px(40));
                int padding = DisplayUtil.dip2px(10);
                textView.setPadding(padding, padding, padding, padding);
                textView.setCompoundDrawablePadding(DisplayUtil.dip2px(20));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_small));
            } else {
                textView = (TextView) convertView;
            }

            // Bounds must be set because setCompoundDrawables draws the drawable at the bounds it
            // already has, which here is a 10dp square.
            ColorDrawable cd = new ColorDrawable(beans[position].getArgb());
            cd.setBounds(0, 0, DisplayUtil.dip2px(10), DisplayUtil.dip2px(10));
            // Prints the label, the value as an integer and its percentage of totalValue to one
            // decimal; a value 3 out of a total of 4 gives "3/75.0%", and a zero value prints
            // "0/0.0%" without dividing.
            textView.setText(String.format("%s  %d/%.1f%%",
                    beans[position].getItemType(),
                    (int)beans[position].getItemValue(),
                    (beans[position].getItemValue() == 0) ? 0 : beans[position].getItemValue()*100/totalValue));
            textView.setCompoundDrawables(cd, null, null, null);
            return textView;
        }
    }
}
