/*
 * Shows an alarm analysis as a pie chart above a matching list, with one content view for each top
 * guide entry. getTopGuide offers three entries with ids 1, 2 and 3. onRequestContentView builds
 * the chart and list for an entry and creates a presenter bound to that entry's id. It stores the
 * presenter in mPresenters, keyed by the returned layout, and onFirstLoadData4Content later looks
 * it up and starts it. The presenter's success callback turns the AlarmAnalyse list into one items
 * array that both the pie and a PieDesAdapter read, so a list row position is also a slice index.
 */
package com.ixnomex.baseifire.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.ixnomex.commom.chart.PieChartView;
import com.ixnomex.presenter.model.AlarmAnalyse;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 获取分析警情
 */
public class AnalAlarmsAty extends GuideMultiAbsAty<View, AlarmAnalyse> {
    /**
     * Maps each content view to the presenter built for it, so onFirstLoadData4Content can start
     * the matching one. Each instance has its own map.
     */
    private HashMap<View, AnalyseAlarmPresenter> mPresenters = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.block_analyse_alarm));
    }

    @Override
    protected List<Dict> getTopGuide() {
        // The ids 1 to 3 reach the presenter through topGuideFilter.getDictId() in
        // onRequestContentView, and the list order here is the guide order.
        List<Dict> mDicts = new ArrayList<>();
        Dict dict = new Dict();
        dict.setDictId(1);
        dict.setDictName(getString(R.string.guide_alarm_alert));
        mDicts.add(dict);
        dict = new Dict();
        dict.setDictId(2);
        dict.setDictName(getString(R.string.guide_alarm_warning));
        mDicts.add(dict);
        dict = new Dict();
        dict.setDictId(3);
        dict.setDictName(getString(R.string.guide_alarm_fault));
        mDicts.add(dict);
        return mDicts;
    }

    @Override
    protected void onTopGuideChanged(View contentView, Dict guideFilter) {
    }

    @Override
    protected List<Dict> getBottomGuide() {
        // No bottom guide list is offered, and onRequestContentView never reads its
        // bottomGuideFilter argument.
        return null;
    }

    @Override
    protected void onBottomGuideChanged(View contentView, Dict guideFilter) {
    }

    @Override
    protected View onRequestContentView(Dict topGuideFilter, Dict bottomGuideFilter) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        final PieChartView pie = new PieChartView(this);
        pie.setBackgroundColor(Color.WHITE);
        final ListView list = new ListView(this);
        int padding = DisplayUtil.dip2px(10);
        list.setPadding(padding, 0, padding, 0);
        list.setBackgroundColor(Color.WHITE);
        // The pie and the list both get height 0 with weight 6, so they split the layout's height
        // equally, each with a 5dp top margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0,
                6.0f);
        params.setMargins(0, DisplayUtil.dip2px(5), 0, 0);
        layout.addView(pie, params);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0,
                6.0f);
        params1.setMargins(0, DisplayUtil.dip2px(5), 0, 0);
        layout.addView(list, params1);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is passed as a slice index, which works because the adapter and
                // the pie share the same items array.
                pie.setSelect(position);
            }
        });
        pie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click anywhere on the pie passes -1 instead of a row position.
                pie.setSelect(-1);
            }
        });


        // The presenter is only created here; it is started in onFirstLoadData4Content, which
        // finds it by this layout.
        AnalyseAlarmPresenter presenter = new AnalyseAlarmPresenter(this, this, topGuideFilter.getDictId(), new
                OnGetDataListener<List<AlarmAnalyse>>() {
                    @Override
                    public void onSuccess(String message, List<AlarmAnalyse> data) {
                        // A null or empty result leaves the pie and the list unchanged, with no
                        // items and no adapter set.
                        if (data != null && data.size() > 0) {
                            // Each AlarmAnalyse becomes one item with its name, count and color at
                            // the same index, so three alarm types give a three-element array.
                            PieChartView.PieItemBean[] items = new PieChartView.PieItemBean[data.size()];
                            for (int i = 0; i < data.size(); i++) {
                                items[i] = new PieChartView.PieItemBean(data.get(i).getAlarmName(), data.get(i)
                                        .getAlarmCount(), data.get(i).getArgb());
                            }
                            pie.setPieItems(items);

                            // Each successful result gets a new adapter, which replaces any rows
                            // shown before.
                            PieDesAdapter pieDesAdapter = new PieDesAdapter();
                            pieDesAdapter.setData(items);
                            list.setAdapter(pieDesAdapter);
                        }

                    }
                }, mTargetAgency);
        // The key is the layout object returned below, the same object later passed to
        // onFirstLoadData4Content.
        mPresenters.put(layout, presenter);
        return layout;
    }

    /**
     * Renders each pie item as a row with a color square, its name, its count and its share of the
     * total.
     */
    private class PieDesAdapter extends BaseAdapter {
        private PieChartView.PieItemBean[] beans;
        private float totalValue;

        /**
         * The array must not be null because the loop reads it, and the total is computed again on
         * each call.
         */
        public void setData(PieChartView.PieItemBean[] beans) {
            this.beans = beans;
            totalValue = 0;
            for (PieChartView.PieItemBean bean : beans) {
                totalValue += bean.getItemValue();
            }
        }

        @Override
        public int getCount() {
            return beans != null ? beans.length : 0;
        }

        @Override
        public Object getItem(int position) {
            // No item object or id is provided, because the click listener uses only the position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // A fresh TextView is styled only when the list offers no recycled view, and a
            // recycled view keeps that styling.
            if (null == convertView) {
                textView = new TextView(AnalAlarmsAty.this);
                textView.setMinHeight(DisplayUtil.dip2px(40));
                int padding = DisplayUtil.dip2px(10);
                textView.setPadding(padding, padding, padding, padding);
                textView.setCompoundDrawablePadding(DisplayUtil.dip2px(20));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen
                        .text_size_small));
                convertView = textView;
            } else {
                textView = (TextView) convertView;
            }

            // setCompoundDrawables draws the drawable with the bounds it already has, so without
            // this 20dp square the color square would not appear.
            ColorDrawable drawable = new ColorDrawable(beans[position].getArgb());
            drawable.setBounds(0, 0, DisplayUtil.dip2px(20), DisplayUtil.dip2px(20));

            // With values 3 and 1 the total is 4, so the first row reads "name  3/75.0%"; the
            // count is cast to int, and a zero total shows 0.0% instead of dividing by zero.
            textView.setText(String.format("%s  %d/%.1f%%", beans[position].getItemType(), (int) beans[position]
                    .getItemValue(), totalValue == 0 ? 0f : beans[position].getItemValue() * 100 / totalValue));
            textView.setCompoundDrawables(drawable, null, null, null);
            return convertView;
        }
    }

    @Override
    protected boolean isEmpty() {
        // The screen always reports itself as not empty.
        return false;
    }

    @Override
    protected void onClearData4Content(View contentView, boolean isEmpty) {
    }

    @Override
    protected void onFirstLoadData4Content(View contentView) {
        // A view that did not come from onRequestContentView has no entry here, so nothing is
        // started for it.
        AnalyseAlarmPresenter presenter = mPresenters.get(contentView);
        if (null != presenter) {
            presenter.start();
        }
    }
}
