/*
 * Lists check records, one row each, with data paged in by a presenter that the constructor picks.
 * The keyword constructor uses a trade check record presenter filtered by keyword, status, page
 * size and agency id. The two-argument constructor uses a plain check record presenter limited to
 * a date window, which defaults to the last 30 days and can be reset through setTime. getView
 * inflates a row only for a fresh view and keeps a ViewHolder in its tag; the holder stripes the
 * row, fills the icon and texts, and opens detail screens on click. The check point icon id lives
 * in a static field that every instance shares, and the holder passes it to setIcon.
 */
package com.ixnomex.baseifire.view.adapter.check;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.check.ListCheckRecordPresenter;
import com.ixnomex.baseifire.presenter.trade.ListTradeCheckRecordPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.check.DtlCheckPointAty;
import com.ixnomex.baseifire.view.aty.check.DtlCheckRecordAty;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 巡检记录表
 */
public class ListCheckRecordAdapter extends ListAbsViewHolderAdapter<CheckRecord> {

    //巡检点图标
    private static long ICON_PID=0;

    /**
     * Bounds of the date window given to the presenter. Only the two-argument constructor and
     * setTime assign them, so after the keyword constructor both stay null.
     */
    private Date mStartDate;
    private Date mEndDate;
    /**
     * Used once, in the two-argument constructor, to work out the default window. It is moved back
     * 30 days there, so afterwards it no longer holds the current time.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Assigned only by the two-argument constructor, and setTime depends on it; the keyword
     * constructor passes its presenter straight to the base.
     */
    private ListCheckRecordPresenter mPresenter;

    /**
     * domainId goes to the presenter's setAgencyId; this constructor leaves mPresenter and both
     * dates unset.
     */
    public ListCheckRecordAdapter(Context context, OnLoadDataListener listener, String keyword,int recordStatus, int pageSize, long domainId) {
        super(context, listener);

        ListTradeCheckRecordPresenter presenter = new ListTradeCheckRecordPresenter(context, listener, this, keyword, recordStatus , pageSize);
        presenter.setAgencyId(domainId);

        super.setPresenter(presenter);
    }


    public ListCheckRecordAdapter(Context context, OnLoadDataListener listener) {
        super(context, listener);

        // The end is read before the calendar moves back, so the window runs from 30 days ago to
        // now at the same clock time, e.g. day 100 of the year back to day 70.
        mEndDate = calendar.getTime();
        calendar.add(Calendar.DAY_OF_YEAR, -30);
        mStartDate = calendar.getTime();
        mPresenter = new ListCheckRecordPresenter(context, listener, this);
        // The presenter gets both bounds as strings formatted by DateFmtUtil.formatSim, not as
        // Date objects.
        mPresenter.setTime(DateFmtUtil.formatSim(mStartDate), DateFmtUtil.formatSim(mEndDate));

        super.setPresenter(mPresenter);
    }

    /**
     * Stores the given Date references, passes them to the presenter as formatted strings and
     * refreshes at once. Requires an adapter built with the two-argument constructor.
     */
    public void setTime(Date startDate, Date endDate) {
        this.mStartDate = startDate;
        this.mEndDate = endDate;
        mPresenter.setTime(DateFmtUtil.formatSim(mStartDate), DateFmtUtil.formatSim(mEndDate));
        mPresenter.refresh();
    }

    public Date getStartDate() {
        return this.mStartDate;
    }

    public Date getEndDate() {
        return this.mEndDate;
    }

    @Override
    protected Long[] getCacheDictValue() {
        // Read again from the session, so a later or changed DictValue is used.
        DictValue dictValue = SessionProxy.getDictValue();
        // With no DictValue in the session the id falls back to 0; otherwise the dictionary value
        // is converted with Long.valueOf.
        ICON_PID = dictValue != null ? Long.valueOf(dictValue.getCheckPointIconDictValue()) : 0;
        // Only a positive id produces the one-element array; zero or a negative id returns null.
        return ICON_PID>0 ? new Long[]{ICON_PID} : null;
    }

    static{
        // Runs once, when the class loads. getCacheDictValue reads ICON_PID again from the session
        // each time an adapter is built.
        if(ICON_PID == 0){
            DictValue dictValue = SessionProxy.getDictValue();
            ICON_PID = dictValue != null ? Long.valueOf(dictValue.getCheckPointIconDictValue()) : 0;
        }
    }

    @Override
    protected boolean syncDictionary() {
        // Returns true unconditionally to the base's dictionary sync hook.
        return true;
    }

    @Override
    protected View onGetItemView() {
        return null;
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh view is inflated and given a new holder; a recycled view reuses the holder
        // stored in its tag, so init runs once per row view.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_check_record, null);
            holder = new ViewHolder();
            holder.init(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder != null) {
            holder.setData(position, getItem(position));
        }

        return convertView;
    }

    @Override
    protected boolean isSameId(CheckRecord source, CheckRecord checkRecord) {
        // Returns false for any pair, so no two records count as having the same id.
        return false;
    }


    /**
     * Each holder belongs to one row view and keeps the record bound last, so clicks and
     * data-change callbacks act on the record now shown.
     */
    class ViewHolder implements View.OnClickListener, DtlAbsTransferAty.OnDtlDataChangeListener<CheckRecord> {
        private View convertView;
        private LazyImageView imageStatus;
        private TextView time;
        private TextView result;
        private TextView pointname;
        private TextView username;
        private TextView status;
        private CheckRecord mData;

        public void setData(int position, CheckRecord checkRecord) {
            // Even positions get the plain background and odd positions the gray one, e.g. rows 0,
            // 2, 4 plain and rows 1, 3 gray.
            if(position%2 == 0){
                convertView.setBackgroundResource(R.drawable.selector_item_rangle);
            } else {
                convertView.setBackgroundResource(R.drawable.selector_item_rangle_gray);
            }
            updata(checkRecord);
        }

        public void init(View viewItem) {
            imageStatus = (LazyImageView) viewItem.findViewById(R.id.item_record_image_status);
            time = (TextView) viewItem.findViewById(R.id.item_record_tv_time);
            result = (TextView) viewItem.findViewById(R.id.item_record_tv_result);
            pointname = (TextView) viewItem.findViewById(R.id.item_record_tv_pointname);
            username = (TextView) viewItem.findViewById(R.id.item_record_tv_username);
            status = (TextView) viewItem.findViewById(R.id.item_record_tv_status);

            convertView = viewItem;
            // Keeps the point label on one line; its own pressed-state background marks it as a
            // separate tap target within the row.
            pointname.setSingleLine();
            pointname.setBackgroundResource(R.drawable.selector_press_normal);

            viewItem.setOnClickListener(this);
            pointname.setOnClickListener(this);
        }

        public void updata(CheckRecord checkRecord) {
            mData = checkRecord;
            // setIcon gets the shared icon dictionary id together with this record's point type
            // id.
            setIcon(imageStatus, ICON_PID, mData.getPointTypeId());         //加载图像
            time.setText(checkRecord.getCheckTime());
            result.setText(checkRecord.getResultName());
            // A normal result shows in light blue; any other result shows in the alarm colour.
            result.setTextColor(checkRecord.getIsNormalResult() 
            		? mContext.getResources().getColor(R.color.lightblue) 
            		: mContext.getResources().getColor(R.color.home_block_alarm));
            // The label reads as the point type name followed by the point name in brackets, e.g.
            // "Hydrant[B2-01]".
            pointname.setText(String.format("%s[%s]",checkRecord.getPointTypeName(), checkRecord.getPointName()));
            username.setText(checkRecord.getCheckUserName());
            status.setText(checkRecord.getCheckStatus());
        }

        @Override
        public void onClick(View view) {
        	// A tap on the point name opens point detail for a new CheckPoint that carries only
        	// the point id. The username case does nothing. Any other view, which here is the row
        	// itself, opens record detail for the bound record.
        	switch(view.getId()){
        	case R.id.item_record_tv_pointname:
        		CheckPoint checkPoint = new CheckPoint();
                checkPoint.setPointId(mData.getPointId());
                DtlCheckPointAty.start(mContext, checkPoint, null, DtlCheckPointAty.class);
        		break;
        	case R.id.item_record_tv_username:
        		break;
			default:
				DtlCheckRecordAty.start(mContext, mData, DtlCheckRecordAty.class);
				break;
        	}
        }

        @Override
        public void onDataChanged(CheckRecord checkRecord) {
            // Rebinds only when the changed record has the same record id as the one shown, so
            // updates for other records leave this row as it is.
            if (mData.getRecordId() == checkRecord.getRecordId()) {
                updata(checkRecord);
            }
        }

        @Override
        public void onDataAdd(CheckRecord checkRecord) {

        }
    }
}
