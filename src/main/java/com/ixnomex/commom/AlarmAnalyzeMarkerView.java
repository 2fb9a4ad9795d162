/*
 * Shows a chart marker with an alarm device count and a percentage for the highlighted entry,
 * using the entry's x value as an index into the list passed at construction. refreshContent
 * records whether that index is the first or the last one. getOffset, which the chart calls when
 * it positions the marker, reads those flags to choose a horizontal shift.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.model.AlarmEnterprisePercent;
import com.ixnomex.utils.StringUtil;

import java.util.List;

public class AlarmAnalyzeMarkerView extends MarkerView {

    private TextView mTvDevice;
    private TextView mTvPercent;

    private String mAlarmTitle;

    private Context mContext;
    private List<AlarmEnterprisePercent> mData;

    private boolean isFrist;
    private boolean isLast;

    public AlarmAnalyzeMarkerView(Context context, List<AlarmEnterprisePercent> data, String alarmTitle) {
        super(context, R.layout.marker_view_alarm_analyze);

        mContext = context;
        mData = data;
        mAlarmTitle = alarmTitle;

        mTvDevice = (TextView) findViewById(R.id.tv_alarm_device);
        mTvPercent = (TextView) findViewById(R.id.tv_alarm_percent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Entries whose x is at or past the list size leave the previous text and flags unchanged,
        // and x is truncated to an int index.
        if(mData != null && e.getX() < mData.size()) {
            isFrist = e.getX() == 0;
            isLast = e.getX() == mData.size() - 1;
            AlarmEnterprisePercent percent = mData.get((int) e.getX());

            mTvDevice.setText(StringUtil.formatHtml(mContext, R.string.html_gray_blue_string,
                    mContext.getString(R.string.alarm_analyze_alarm_device_num, mAlarmTitle) + ":", percent.getCount() + ""));
            mTvPercent.setText(StringUtil.formatHtml(mContext, R.string.html_gray_blue_string,
                    mContext.getString(R.string.alarm_analyze_alarm_percent, mAlarmTitle) + ":", percent.getPer() + "%"));
        }
    }

    @Override
    public MPPointF getOffset() {
        // The shift scales with height; for 90 px, the first entry gives -30, a middle one -90 and
        // the last -270. With a single entry both flags hold, and the later last check wins.
        float x = -getHeight();
        if(isFrist) {
            x = -(getHeight() / 3);
        }
        if(isLast) {
            x = -(getHeight() * 3);
        }
        return new MPPointF(x, -(getWidth() / 3));
    }
}
