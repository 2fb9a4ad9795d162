/*
 * Shows the raw alarm records of one device as plain text rows, with the current search key marked
 * in red. onCreate reads the device id and code from the intent, uses the code as the title, and
 * installs a private adapter whose presenter, ListAlarmRawPresenter, loads the rows for that id.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListAlarmRawPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.presenter.model.RawAlarm;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

public class ListRawAlarmAty extends ListSingleAbsAty<RawAlarm> {

    public static final String KEY_RAW_ALARM_DTUID = "KEY_RAW_ALARM_DTUID";
    public static final String KEY_RAW_ALARM_DTU_CODE = "KEY_RAW_ALARM_DTU_CODE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setSearchEnable(false);
        // A missing device id extra falls back to 0, and a missing code extra leaves the title
        // null.
        long dtuId = getIntent().getLongExtra(KEY_RAW_ALARM_DTUID, 0);
        setTitle(getIntent().getStringExtra(KEY_RAW_ALARM_DTU_CODE));
        setAdapter(new ListRawAlarmAdapter(this, this, dtuId));
        enableSearch("");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Links its presenter to itself at construction, so an adapter built elsewhere would need the
     * same setPresenter call.
     */
    private class ListRawAlarmAdapter extends ListAbsViewHolderAdapter<RawAlarm> {

        public ListRawAlarmAdapter(Context context, OnLoadDataListener onLoadDataListener,
                                   long dtudId) {
            super(context, onLoadDataListener);
            // The presenter gets the adapter and the device id, which ties the loaded rows to this
            // device.
            setPresenter(new ListAlarmRawPresenter(context, onLoadDataListener, this, dtudId));
        }

        @Override
        protected View onGetItemView() {
            return new TextView(mContext);
        }

        @Override
        protected AbsViewHolder onGetViewHolder() {
            return new RawAlarmViewHolder();
        }

        /**
         * Returns false for every pair, so no two raw alarm rows are ever treated as the same
         * record.
         */
        @Override
        protected boolean isSameId(RawAlarm current, RawAlarm next) {
            return false;
        }

        private class RawAlarmViewHolder extends AbsViewHolder{

            private TextView rawContent;
            @Override
            protected void initView(View rootView) {
                rawContent = (TextView) rootView;
                // Resource dimensions are read as pixel values, so the text size is set in pixel
                // units to match.
                int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.edge_distance_middle);
                rawContent.setPadding(padding, 0, padding, 0);
                rawContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_middle));
            }

            @Override
            protected void update(RawAlarm data) {
                // Each row shows the raw data string, with the adapter's current search key
                // colored red through StringUtil.
                rawContent.setText(StringUtil.setStringForeGroundColor(
                        data.getData(), ListRawAlarmAty.this.getAdapter().getSearchKey(), Color.RED));
            }

            /**
             * Rows do nothing when tapped.
             */
            @Override
            public void onClick(View v) {
            }
        }
    }
}
