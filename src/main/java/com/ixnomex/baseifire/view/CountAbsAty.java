/*
 * Shared base for statistics screens: it sets a default reporting range from the first day of the
 * current year to now. It also supplies builders for pie charts, legend rows and district progress
 * rows. Subclasses put a DragLayout in mLayout, attach mDragListener, and place a holder's view in
 * the drawer. Opening or closing the drawer then calls update or release on mCurrentHolder.
 * DangerIndustryHolder pairs a pie chart with a ListView fed by PieDesAdapter, so tapping a row
 * highlights the matching slice. DistrictHolder stacks one progress row per ChartData in a scroll
 * view.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.commom.DragLayout;
import com.ixnomex.commom.chart.PieChartView;
import com.ixnomex.commom.chart.PieChartView.PieItemBean;
import com.ixnomex.presenter.model.ChartData;
import com.ixnomex.utils.DisplayUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 统计功能方法提炼
 */
public class CountAbsAty extends BaseActivity {

    protected static final int TYPE_DANGER = 1;
    protected static final int TYPE_INDUSTRY = 2;

    protected LinearLayout mFooterMenu;
    protected DragLayout mLayout;
    /**
     * Used only by onCreate to derive the default range. It is moved to the first day of the year
     * after the end date is read, so both dates share the time of day at creation.
     */
    private Calendar calendar = Calendar.getInstance();
    protected Date mStartDate;//开始时间
    protected Date mEndDate;//截止时间

    /**
     * Holder whose view is shown in the drawer; subclasses set it before opening, and while it is
     * null the drag callbacks do nothing.
     */
    protected BaseHolder mCurrentHolder;

    /**
     * 工商信息
     */
    protected DangerIndustryHolder mIndustryHolder;

    /**
     * 风险分析
     */
    protected DangerIndustryHolder mDangerHolder;

    /**
     * 地域检查
     */
    protected DistrictHolder mDistrictHolder;

    protected PieChartView mDangerPie;
    protected PieChartView mIndustryPie;

    /**
     * Slice data for the two pies, filled by subclasses from fetched ChartData lists.
     */
    protected PieChartView.PieItemBean[] tradeBeans;
    protected PieChartView.PieItemBean[] rickBeans;

    //抽屉打开监听
    protected DragLayout.DragListener mDragListener = new DragLayout.DragListener() {

        @Override
        public void onOpen() {
            // The drag callbacks read mCurrentHolder at the moment of the event, so they act on
            // whichever holder is current then.
            if (mCurrentHolder != null)
                mCurrentHolder.update();
        }

        @Override
        public void onClose() {
            if (mCurrentHolder != null)
                mCurrentHolder.release();
        }

        @Override
        public void onDrag(float percent) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The end date must be read before the calendar is moved, otherwise both dates would be
        // the first day of the year.
        mEndDate = calendar.getTime();
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        mStartDate = calendar.getTime();
    }

    /**
     * 抽象holder类
     */
    public abstract class BaseHolder {
        /**
         * Contract for drawer content: getView supplies the view to place, and update and release
         * are called when the drawer opens and closes.
         */
        public abstract View getView();
        public abstract void setData();
        public abstract void update();
        public abstract void release();
    }

    /**
     * 工商信息
     */
    public class DangerIndustryHolder extends BaseHolder {
        private Context mContext;
        private String mTitle;
        private PieItemBean[] mBeans;

        private View view;
        private TextView mTvTitle;
        private LinearLayout mLlytContent;
        private ListView listView;
        private PieChartView mDangerIndustryHolder;


        /**
         * The view is built right away, so the holder can be placed in a layout straight after
         * construction. beans must not be null, because refreshData passes them to
         * PieDesAdapter.setData, which iterates over them.
         */
        public DangerIndustryHolder(Context context, String title, PieItemBean[] beans){
            super();
            this.mContext = context;
            this.mTitle = title;
            this.mBeans = beans;
            drawView();
        }

        private void drawView() {
            view = View.inflate(mContext, R.layout.aty_meshing_danger, null);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            mLlytContent = (LinearLayout) view.findViewById(R.id.llyt_content);

            // The pie comes from the activity's addPieAnaly, so tapping the pie itself clears its
            // selection.
            mDangerIndustryHolder = addPieAnaly();
            listView = new ListView(mContext);
            int padding = DisplayUtil.dip2px(10);
            listView.setPadding(padding, 0, padding, 0);
            listView.setBackgroundColor(Color.WHITE);

            // The pie takes a fixed 200dp, and the list gets weight 1 so it fills the rest of the
            // content area below it.
            LinearLayout.LayoutParams pieParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(200));
            pieParams.setMargins(0, 0, 0, 0);
            mLlytContent.addView(mDangerIndustryHolder, pieParams);

            LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            listParams.setMargins(0, DisplayUtil.dip2px(5), 0, 0);
            mLlytContent.addView(listView, listParams);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // List positions equal pie slice indices because the adapter and the pie are
                    // fed the same array.
                    mDangerIndustryHolder.setSelect(position);
                }
            });

            refreshData();
        }

        /**
         * Replaces the title and data and rebuilds both chart and list; the no-argument setData
         * override does nothing.
         */
        public void setData(String title, PieItemBean[] beans) {
            this.mTitle = title;
            this.mBeans = beans;
            refreshData();
        }

        private void refreshData() {
            mTvTitle.setText(mTitle);

            mDangerIndustryHolder.setPieItems(mBeans);

            // A fresh adapter is created on each refresh, so its total is recomputed from the new
            // array.
            CountAbsAty.PieDesAdapter adapter = new CountAbsAty.PieDesAdapter();
            adapter.setData(mBeans);
            listView.setAdapter(adapter);

        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void setData() {

        }

        @Override
        public void update() {

        }

        @Override
        public void release() {

        }
    }

    /**
     * 地域检查
     */
    public class DistrictHolder extends BaseHolder {

        private View view;
        private TextView mTvTitle;
        private LinearLayout mContent;

        /**
         * Rows are built once here from list, which must not be null. setData, update and release
         * are empty, so the rows cannot be changed later.
         */
        public DistrictHolder(Context context, String title, List<ChartData> list) {
            super();

            view = View.inflate(context, R.layout.aty_meshing_danger, null);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            mContent = (LinearLayout) view.findViewById(R.id.llyt_content);

            mTvTitle.setText(title);

            mContent.setBackgroundColor(Color.WHITE);

            ScrollView scrollView = new ScrollView(context);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            for(int i = 0; i < list.size(); i++){
                linearLayout.addView(getDistrictView(context, list, i));
            }

            // The same params object is reused for both adds, and both views fill their parent.
            scrollView.addView(linearLayout, linearParams);
            mContent.addView(scrollView, linearParams);
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void setData() {

        }

        @Override
        public void update() {

        }

        @Override
        public void release() {

        }
    }


    /**
     * Builds one progress row for the entry at index: name, completion percentage, "count/total"
     * text and a bar whose maximum is the total.
     */
    protected View getDistrictView(Context ctx, List<ChartData> list, int index){
        View view = View.inflate(ctx, R.layout.list_item_area_analy, null);

        TextView tvDistrict = (TextView) view.findViewById(R.id.tv_district);
        TextView tvCompleteness = (TextView) view.findViewById(R.id.tv_complete);
        TextView tvProgress = (TextView) view.findViewById(R.id.tv_progress);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.prog_anea);

        ChartData item = list.get(index);
        tvDistrict.setText(item.getName());

        // Guards the division: a non-positive total or a zero count shows 0%. Otherwise integer
        // division truncates; for example, a count of 3 out of a total of 8 gives 300 / 8 = 37.
        if(item.getTotal() <= 0 || item.getCount() == 0){
            tvCompleteness.setText(getString(R.string.count_meshing_district_complete, 0));
        }else{
            tvCompleteness.setText(getString(R.string.count_meshing_district_complete, item.getCount() * 100 / item.getTotal()));
        }

        tvProgress.setText(item.getCount() + "/" + item.getTotal());

        progressBar.setMax(item.getTotal());
        progressBar.setProgress(item.getCount());

        return view;
    }

    /**
     * 获取圆饼视图
     */
    protected PieChartView addPieAnaly() {
        // Each pie gets its own click listener that clears the highlighted slice by passing -1.
        // The listener refers to the local variable, which therefore must stay effectively final.
        PieChartView industryPie = new PieChartView(this);
        industryPie.setBackgroundColor(Color.WHITE);

        industryPie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                industryPie.setSelect(-1);
            }
        });

        return industryPie;
    }

    /**
     * 获取listView行布局TextView
     */
    protected TextView addListAnaly(PieItemBean[] beans, int index, int total, View.OnClickListener onClickListener) {
        // Builds a static legend row, unlike PieDesAdapter's recycled rows. It shows a 15dp colour
        // square, then "value/percent%  type" on one line, truncated at the end.
        TextView textView = new TextView(this);

        textView.setMinHeight(DisplayUtil.dip2px(40));
        int padding = DisplayUtil.dip2px(10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setCompoundDrawablePadding(DisplayUtil.dip2px(10));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_small));

        ColorDrawable drawable = new ColorDrawable(beans[index].getArgb());
        drawable.setBounds(0, 0, DisplayUtil.dip2px(15), DisplayUtil.dip2px(15));

        // The percent is taken against the caller's total, not the sum of beans, and the value is
        // truncated to int for display. For example, value 3 with total 12 gives "3/25.0%  name";
        // a total of 0 shows 0.0%.
        textView.setText(String.format("%d/%.1f%%  %s", (int)beans[index].getItemValue(), total != 0 ? beans[index].getItemValue() * 100.f / total : 0f, beans[index].getItemType()));
        textView.setCompoundDrawables(drawable, null, null, null);

        textView.setOnClickListener(onClickListener);

        return textView;
    }

    /**
     * Adapter behind DangerIndustryHolder's list. setData must get a non-null array before the
     * adapter is attached, since it sums every bean into totalValue.
     */
    private class PieDesAdapter extends BaseAdapter {

        private PieItemBean[] beans;

        public void setData(PieItemBean[] beans){
            this.beans = beans;

            totalValue = 0;
            for(PieItemBean bean:beans){
                totalValue += bean.getItemValue();
            }
        }

        @Override
        public int getCount() {
            // With no data set the list is empty, so getView is never asked for a row.
            return beans != null ? beans.length : 0;
        }

        @Override
        public Object getItem(int position) {
            if (beans != null && beans.length != 0)
                return beans[position];
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Sum of all bean values from setData, used as the percentage base for each row.
         */
        private float totalValue;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // Recycled rows keep their styling; only the colour square and the text are reapplied
            // below.
            if(convertView == null){
                textView = new TextView(CountAbsAty.this);
                textView.setMinHeight(DisplayUtil.dip2px(40));
                int padding = DisplayUtil.dip2px(10);
                textView.setPadding(padding, padding, padding, padding);
                textView.setCompoundDrawablePadding(DisplayUtil.dip2px(20));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_small));

                convertView = textView;
            }else{
                textView = (TextView)convertView;
            }

            ColorDrawable drawable = new ColorDrawable(beans[position].getArgb());
            drawable.setBounds(0, 0, DisplayUtil.dip2px(20), DisplayUtil.dip2px(20));

            // The newline puts the type under the numbers. For example, values 2 and 6 give
            // totalValue 8, so the first row reads "2/25.0%" with its type below; a zero total
            // shows 0.0%.
            textView.setText(String.format("%d/%.1f%%\n%s", (int)beans[position].getItemValue(), totalValue != 0 ? beans[position].getItemValue() * 100 / totalValue : 0f, beans[position].getItemType()));
            textView.setCompoundDrawables(drawable, null, null, null);

            return convertView;
        }
    }
}
