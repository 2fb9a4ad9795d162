/*
 * Shows one agency's hidden-danger breakdown as a pie chart above a list, for the agency id passed
 * in the "TargetAgencyId" extra. initialize binds the views, adds a PieChartView into the
 * container and asks CheckSmallAgencyHiddenPresenter for the data. setListener binds the list
 * adapter and its row clicks. The presenter's result reaches getDataListener, which stores it and
 * calls updateData. updateData fills the chart and the adapter from the same danger list, so row
 * position i and slice i stand for the same category. A row tap highlights that slice and opens
 * ListCheckSmallAgencyAty filtered by agency and category.
 */
package com.ixnomex.baseifire.view.aty.scheck;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.scheck.CheckSmallAgencyHiddenPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.commom.chart.PieChartView;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.ChartData;
import com.ixnomex.presenter.model.check.CheckSmallAgencyHidden;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

import java.util.List;

public class CheckSmallAgencyHiddenAty extends BaseActivity {

    private CheckSmallAgencyHiddenPresenter mPresenter;
    /**
     * Last result delivered by the presenter; null until the first onSuccess call.
     */
    private CheckSmallAgencyHidden mData;
    /**
     * Agency whose dangers are shown; 0 when the intent lacks the extra, and reused as "searchId"
     * when opening the list screen.
     */
    private long mTargetAgencyId;

    private LinearLayout mLlytHidden;
    private TextView mTvHidden;
    private ListViewExt mListHidden;
    private PieChartView mPieHidden;
    /**
     * Rebuilt on each non-empty update, one bean per danger entry in list order.
     */
    private PieChartView.PieItemBean[] hiddenBeans;
    private HiddenAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_scheck_agency_hidden);
        setTitle(R.string.check_small_agency_hidden_item);
        // A missing extra gives 0L rather than failing, so the request is still made with id 0.
        mTargetAgencyId = getIntent().getLongExtra("TargetAgencyId",0L);
        initialize();
        setListener();
    }


    private void initialize( ){
        mLlytHidden = (LinearLayout) findViewById(R.id.pie_danger_analy);
        mTvHidden = (TextView) findViewById(R.id.tv_hidden_num);
        mListHidden = (ListViewExt) findViewById(R.id.list_hidden);

        // Built in code and added to the layout container, not inflated from XML.
        mPieHidden = new PieChartView(this);
        mPieHidden.setBackgroundColor(Color.WHITE);
        mPieHidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the chart passes -1 to setSelect; row taps pass their row position
                // instead.
                mPieHidden.setSelect(-1);
            }
        });
        mLlytHidden.addView(mPieHidden);

        mPresenter = new CheckSmallAgencyHiddenPresenter(this,this,mTargetAgencyId,getDataListener);
        // Starts the fetch; the result arrives in getDataListener.
        mPresenter.get();
    }

    private void setListener( ){
        mAdapter = new HiddenAdapter(this,this);
        mListHidden.setAdapter(mAdapter);
        mListHidden.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ChartData bean = mAdapter.getItem(i);
                // The row position doubles as the slice index, which holds because updateData
                // builds slices in list order.
                mPieHidden.setSelect(i);
                Intent intent = new Intent(CheckSmallAgencyHiddenAty.this,ListCheckSmallAgencyAty.class);
                intent.putExtra("searchId", mTargetAgencyId);
                intent.putExtra("searchType", 2);
                // The tapped category's id is the third filter, next to agency id and search type
                // 2.
                intent.putExtra("searchCheckAgencyType",bean.getId());
                startActivity(intent);
            }
        });
    }

    private void updateData(){
        // Nothing to show before the first successful fetch.
        if(mData == null){
            return;
        }
        List<ChartData> listData = mData.getDangerList();
        // A null or empty list returns without touching the chart or adapter, so whatever they
        // showed before stays visible.
        if(listData != null && listData.size()>0){
            mPieHidden.setVisibility(View.VISIBLE);
            hiddenBeans = new PieChartView.PieItemBean[listData.size()];
            for(int i = 0 ; i < listData.size() ; i++){
                // Each slice takes its name, count as a float and colour from the entry; a count
                // of 3 becomes a 3.0f slice.
                hiddenBeans[i] = new PieChartView.PieItemBean(listData.get(i).getName(),Float.valueOf(listData.get(i).getCount()),listData.get(i).getArgb());
            }
            mPieHidden.setPieItems(hiddenBeans);
            mAdapter.setData(listData);
            mAdapter.notifyDataSetChanged();
        }
    }


    private OnGetDataListener<CheckSmallAgencyHidden> getDataListener = new OnGetDataListener<CheckSmallAgencyHidden>() {
        @Override
        public void onSuccess(String tag, CheckSmallAgencyHidden data) {
            // Each success replaces the stored result before redrawing.
            mData = data;
            updateData();
        }
    };

    public class HiddenAdapter extends ListAbsViewHolderAdapter<ChartData>{

        protected HiddenAdapter(Context context, OnLoadDataListener listener, int... loadDataEntryId) {
            super(context, listener, loadDataEntryId);
        }

        @Override
        protected View onGetItemView() {
            return View.inflate(mContext, R.layout.item_scheckl_agency_hidden, null);
        }

        @Override
        protected AbsViewHolder onGetViewHolder() {
            return new ViewHolder();
        }

        @Override
        protected boolean isSameId(ChartData id1, ChartData id2) {
            // Rows count as the same item when their names are equal, so two categories sharing a
            // name are treated as one; a null name on id1 throws.
            return id1.getName().equals(id2.getName());
        }

        class ViewHolder extends AbsViewHolder{
            private ImageView draw;
            private TextView name;
            private TextView num;
            @Override
            protected void initView(View itemView) {
                draw = (ImageView) itemView.findViewById(R.id.iv_draw);
                name = (TextView) itemView.findViewById(R.id.tv_hidden_name);
                num = (TextView) itemView.findViewById(R.id.tv_hidden_num);

            }

            @Override
            protected void update(ChartData data) {
                draw.setBackgroundColor(data.getArgb());
                name.setText(data.getName());
                // Count and percent are formatted into the check_small_agency_hidden string
                // resource as HTML.
                num.setText(StringUtil.formatHtml(mContext,R.string.check_small_agency_hidden,data.getCount(),data.getPercent()));
            }

            @Override
            public void onClick(View v) {

            }
        }
    }
}
