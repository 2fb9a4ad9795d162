/*
 * Shows alarm statistics as a pie chart above a legend list, with one content page per top guide
 * entry. onRequestContentView builds each page's pie and list and a presenter bound to that
 * entry's dict id, then stores the presenter under the page view. onFirstLoadData4Content later
 * finds that presenter by the same view and starts it. When the presenter's listener gets results,
 * it turns them into one bean array that feeds both the pie and the list adapter, so list row i
 * always describes pie slice i.
 */
package com.ixnomex.baseifire.view.element;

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
import com.ixnomex.baseifire.presenter.AnalyseAlarmPresenter;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.commom.chart.PieChartView;
import com.ixnomex.presenter.model.AlarmAnalyse;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ElementAlarmAnalyze extends ElementGuide {

    /**
     * Each instance keeps its own map, made on first use because onRequestContentView runs
     * inside the base constructor, before field initializers. The key is the content view
     * returned by onRequestContentView, and onFirstLoadData4Content must look the presenter up
     * with that same view.
     */
    private HashMap<View, AnalyseAlarmPresenter> mPresenters;

    public ElementAlarmAnalyze(Context context, OnLoadDataListener onLoadDataListener) {
        super(context, onLoadDataListener);

        mOnLoadDataListener = onLoadDataListener;
    }

    @Override
    protected int getTopInitPos() {
        return 0;
    }

    @Override
    protected List<Dict> getTopGuide() {
        List<Dict> guides = new ArrayList<>();

        Dict data = new Dict();
        data.setDictId(2);
        data.setDictName(mContext.getString(R.string.guide_alarm_warning));

        guides.add(data);

        data = new Dict();
        data.setDictId(1);
        data.setDictName(mContext.getString(R.string.guide_alarm_alert));

        guides.add(data);

        data = new Dict();
        data.setDictId(3);
        data.setDictName(mContext.getString(R.string.guide_alarm_fault));
        guides.add(data);

        return guides;
    }

    @Override
    protected View onRequestContentView(Dict top, Dict deputy) {
        // Vertical layout with the pie on top and the legend list below it.
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);

        final PieChartView pie = new PieChartView(mContext);
        pie.setBackgroundColor(Color.WHITE);
        final ListView list = new ListView(mContext);
        int leftMargin = DisplayUtil.dip2px(10);
        list.setPadding(leftMargin, 0, leftMargin, 0);
        list.setBackgroundColor(Color.WHITE);
        // Both children have height 0 and weight 6, so after the 5dp top margins they split the
        // height equally.
        LinearLayout.LayoutParams pieParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 6);
        pieParams.setMargins(0, DisplayUtil.dip2px(5), 0, 0);
        content.addView(pie, pieParams);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 6);
        listParams.setMargins(0, DisplayUtil.dip2px(5), 0, 0);
        content.addView(list, listParams);

        // Row positions match slice indexes because the list adapter and the pie share one bean
        // array.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pie.setSelect(position);
            }
        });
        pie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes -1, a value no list row position can take.
                pie.setSelect(-1);
            }
        });

        // One presenter per page, made for that page's top dict id. Its results reach the pie and
        // list views captured from this call.
        AnalyseAlarmPresenter presenter = new AnalyseAlarmPresenter(mContext, mOnLoadDataListener, top.getDictId(), new OnGetDataListener<List<AlarmAnalyse>>() {
            @Override
            public void onSuccess(String msg, List<AlarmAnalyse> analyses) {
                // A null or empty result leaves the pie and the list as they were.
                if (analyses != null && analyses.size() > 0) {
                    PieChartView.PieItemBean[] beans = new PieChartView.PieItemBean[analyses.size()];
                    for (int i = 0; i < analyses.size(); i++) {
                        // Each bean carries the alarm's name, its count as the value, and its ARGB
                        // color.
                        beans[i] = new PieChartView.PieItemBean(analyses.get(i).getAlarmName(), analyses.get(i).getAlarmCount(), analyses.get(i).getArgb());
                    }
                    pie.setPieItems(beans);

                    // A new adapter is set on each success, so the list always shows the latest
                    // beans.
                    PieDesAdapter pdAdapter = new PieDesAdapter();
                    pdAdapter.setData(beans);
                    list.setAdapter(pdAdapter);
                }
            }
        }, mTargetAgency);

        if (mPresenters == null) {
            mPresenters = new HashMap<>();
        }
        mPresenters.put(content, presenter);

        return content;
    }

    @Override
    protected void onClearData4Content(View contentView) {

    }

    @Override
    protected void onFirstLoadData4Content(View contentView) {
        // Returns null for a view that onRequestContentView did not return, and then nothing
        // starts. mPresenters must already exist, which holds once at least one content view has
        // been requested.
        AnalyseAlarmPresenter presenter = mPresenters.get(contentView);
        if (presenter != null)
            presenter.start();
    }

    @Override
    public IPresenter getPresenter() {
        // Always null; this element keeps its presenters per page in mPresenters.
        return null;
    }

    /**
     * Legend rows, one per bean, each showing a color square, the name, the count and the share of
     * the total.
     */
    private class PieDesAdapter extends BaseAdapter {

        private PieChartView.PieItemBean[] beans;
        /**
         * Sum of all bean values, worked out once in setData for the percentages in getView.
         */
        private float totalValue;

        /**
         * des must not be null, because the loop reads every item. An empty array gives a total of
         * 0 and no rows.
         */
        public void setData(PieChartView.PieItemBean[] des) {
            this.beans = des;

            this.totalValue = 0;
            for (PieChartView.PieItemBean de : des) {
                totalValue += de.getItemValue();
            }
        }

        @Override
        public int getCount() {
            return beans != null ? beans.length : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null and id 0. The item-click listener uses only the position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView mView = null;
            // A recycled row keeps its size, padding and text setup, and only its text and
            // drawable are replaced below.
            if (convertView == null) {
                mView = new TextView(mContext);
                mView.setMinHeight(DisplayUtil.dip2px(40));
                int padding = DisplayUtil.dip2px(10);
                mView.setPadding(padding, padding, padding, padding);
                mView.setCompoundDrawablePadding(DisplayUtil.dip2px(20));
                mView.setGravity(Gravity.CENTER_VERTICAL);
                // The dimension resource is read in pixels, so the text size is set in pixels and
                // not in sp.
                mView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_small));
                convertView = mView;
            } else {
                mView = (TextView) convertView;
            }

            ColorDrawable cDrawable = new ColorDrawable(beans[position].getArgb());
            // setCompoundDrawablesRelative draws a drawable at its existing bounds, so a 20dp
            // square is set here, or the color square would not show.
            cDrawable.setBounds(0, 0, DisplayUtil.dip2px(20), DisplayUtil.dip2px(20));
            // With counts 3, 5 and 2, the total is 10, so the second row reads "name  5/50.0%". If
            // every count is 0, each row reads 0.0%.
            mView.setText(String.format("%s  %d/%.1f%%", beans[position].getItemType(), (int) beans[position].getItemValue(), totalValue == 0 ? 0f : beans[position].getItemValue() * 100 / totalValue));
            mView.setCompoundDrawablesRelative(cDrawable, null, null, null);
            return convertView;
        }
    }

}
