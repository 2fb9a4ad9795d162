/*
 * Shows enterprise alarm analysis as three top tabs, for alert, warning and fault, built by
 * GuideMultiView through ViewMaker. onCreate reads the agency, date range and line type from the
 * intent, and every tab's element shares them. Each element is stored in mElementView under its
 * view, so that onViewFirstApper can trigger the element's data load when the view first appears.
 * onDestroy clears the map, and any later callbacks skip it through null checks.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.element.ElementEnterpriseAlarmAnalyze;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.utils.DateFmtUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnterpriseAlarmAnalyzeAty extends BaseActivity {

    /**
     * Line types are passed unchanged to each element. LINE_TYPE_NO_SHOW is the default when the
     * intent has none.
     */
    public static final int LINE_TYPE_NO_SHOW = 0;
    public static final int LINE_TYPE_SHOW_TOP = 1;
    public static final int LINE_TYPE_SHOW_LAST = 2;

    private long mTargetAgencyId;
    private String mStartDate;
    private String mEndDate;
    private int mLineType;
    private Map<View, ElementEnterpriseAlarmAnalyze> mElementView = new HashMap<View, ElementEnterpriseAlarmAnalyze>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // An agency id of 0 is used when the extra is absent.
        mTargetAgencyId = intent.getLongExtra("TargetAgencyId", 0);
        mStartDate = intent.getStringExtra("startDate");
        mEndDate = intent.getStringExtra("endDate");
        mLineType = intent.getIntExtra("lineType", LINE_TYPE_NO_SHOW);

        // 未传入时间范围时默认取最近7天
        if (mStartDate == null && mEndDate == null) {
            // Only replaces the range when both dates are missing: the end becomes today and the
            // start seven days earlier. If only one date is given, the other stays null.
            Calendar calendar = Calendar.getInstance();
            mEndDate = DateFmtUtil.formatSim(calendar.getTime());
            calendar.add(Calendar.DAY_OF_YEAR, -7);
            mStartDate = DateFmtUtil.formatSim(calendar.getTime());
        }
        setTitle(R.string.block_alarm);
        setContentView(new GuideMultiView(this, new ViewMaker()));


    }


    private class ViewMaker implements GuideMultiView.IGuideViewMaker {
        @Override
        public List<Dict> getTopGuide() {
            List<Dict> list = new ArrayList<Dict>();
            // Dict ids 1 to 3 reach each element as topDict.getDictId() and select which category
            // it analyses.
            list.add(new Dict(1, getString(R.string.block_alert)));
            list.add(new Dict(2, getString(R.string.block_warning)));
            list.add(new Dict(3, getString(R.string.block_fault)));
            return list;
        }

        @Override
        public int getTopInitPos() {

            // Starts on the first tab unless the intent specifies another.
            return getIntent().getIntExtra("KEY_TOP_INIT_POSITION", 0);
        }

        @Override
        public View onRequestContentView(Context context, Dict topDict, Dict bottomDict) {

            // Each tab gets its own element built from the shared range and line type. bottomDict
            // is not used.
            ElementEnterpriseAlarmAnalyze ele = new ElementEnterpriseAlarmAnalyze(EnterpriseAlarmAnalyzeAty.this, EnterpriseAlarmAnalyzeAty.this, mTargetAgencyId, topDict.getDictId());
            ele.setTime(mStartDate, mEndDate);
            ele.setLineType(mLineType);
            View element = ele.getElement();
            // The null check covers callbacks arriving after onDestroy has cleared the map.
            if (mElementView != null) {
                mElementView.put(element, ele);
            }

            return element;
        }

        @Override
        public void onViewFirstApper(View view, int pos) {
            if (mElementView != null) {
                ElementEnterpriseAlarmAnalyze ele = mElementView.get(view);
                if (ele != null) {
                    // Data is fetched when a view first appears, not when it is created, so tabs
                    // that are never shown never load.
                    ele.refreshData();
                }

            }
        }

        @Override
        public void onViewAdd(View itemView, int pos) {

        }

        @Override
        public int getBottomInitPos() {

            return 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view-to-element references, and the map's null checks then turn later
        // callbacks into no-ops.
        mElementView = null;
    }


}
