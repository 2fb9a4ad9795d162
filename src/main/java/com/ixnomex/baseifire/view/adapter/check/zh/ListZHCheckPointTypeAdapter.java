/*
 * Lists the check point types under one rule, loaded by a ListZHCheckPointTypePresenter built from
 * the agency id and rule id. Each row shows the type's icon and three count cells: all points,
 * unqualified points and overtime points. Each cell gets its background and HTML template from
 * InterfaceUtil, based on its count. A tap on a cell opens ListZHCheckPatrolPointAty for this type
 * only when InterfaceUtil.isClick accepts that cell's count. The launch passes the agency id, rule
 * id and interval kept from the constructor. This class holds its own static ICON_PID, apart from
 * the one in the record adapters.
 */
package com.ixnomex.baseifire.view.adapter.check.zh;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.check.zh.ListZHCheckPointTypePresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.check.zh.ListZHCheckPatrolPointAty;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.check.CheckPointType;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

public class ListZHCheckPointTypeAdapter extends ListAbsViewHolderAdapter<CheckPointType> {

    /**
     * This class keeps its own copy of the dictionary id. It is read at class load, and again
     * from the session by getCacheDictValue each time an adapter is built.
     */
    private static long ICON_PID;
    static {
        if (ICON_PID == 0) {
            DictValue dictValue = SessionProxy.getDictValue();
            ICON_PID = (dictValue != null) ? Long.valueOf(dictValue.getCheckPointIconDictValue()) : 0;
        }
    }

    /**
     * The presenter is kept here and also handed to the superclass through setPresenter.
     */
    private ListZHCheckPointTypePresenter mPresenter;
    /**
     * These three fields are copied from the constructor and read only in onClick, where they
     * become intent extras.
     */
    private long mRuleId;
    private String mInterval;
    private long mTargetAgencyId;

    /**
     * The inteval argument is stored as mInterval and sent unchanged as "ZHCheckRuleInterval".
     */
    public ListZHCheckPointTypeAdapter(Context context, OnLoadDataListener listener, long agencyId, long ruleId, String inteval, int... type) {
        super(context, listener, type);
        mPresenter = new ListZHCheckPointTypePresenter(context, listener, this, agencyId, ruleId);
        this.mRuleId = ruleId;
        this.mInterval = inteval;
        this.mTargetAgencyId = agencyId;
        // The presenter is fully built before the superclass receives it.
        super.setPresenter(mPresenter);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_check_point_type, null);
    }

    @Override
    protected Long[] getCacheDictValue() {
        // Read again from the session, so a later or changed DictValue is used.
        DictValue dictValue = SessionProxy.getDictValue();
        ICON_PID = dictValue != null ? Long.valueOf(dictValue.getCheckPointIconDictValue()) : 0;
        // Only a positive id is offered for caching. A 0 yields null.
        if (ICON_PID > 0) {
            return new Long[]{ICON_PID};
        } else {
            return null;
        }
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(CheckPointType t, CheckPointType other) {
        // Point types are matched by id alone, so two entries with the same id count as one row.
        return (t.getId() == other.getId());
    }

    @Override
    protected boolean syncDictionary() {
        return true;
    }

    class ViewHolder extends AbsViewHolder {

        /**
         * The three cells hold the point count, the unqualified-point count and the overtime
         * count, in that order.
         */
        private TextView point,hidden,overtime;


        private LazyImageView status;

        @Override
        protected void initView(View view) {
            status = (LazyImageView) view.findViewById(R.id.item_point_image_status);
            point = (TextView) view.findViewById(R.id.tv_check_point_num);
            hidden = (TextView) view.findViewById(R.id.tv_check_hidden_point);
            overtime = (TextView) view.findViewById(R.id.tv_check_overtime_check_num);
            // Only the three count cells listen for taps, so a tap elsewhere on the row starts
            // nothing.
            point.setOnClickListener(this);
            hidden.setOnClickListener(this);
            overtime.setOnClickListener(this);
        }

        @Override
        protected void update(CheckPointType t) {
            // The type's own id selects its icon within the ICON_PID dictionary.
            setIcon(status, ICON_PID, t.getId());
            // The background comes from the count, so a cell whose count is not clickable looks
            // different from one that is.
            point.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getCheckPointCount()));
            // isTwoLineGray picks the highlighted blue template or the plain gray one from the
            // count. The count goes on the first line and the type name on the second.
            point.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getCheckPointCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray),
            		mData.getCheckPointCount(), mData.getName()));
            hidden.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getPointDangerCount()));
            // Unqualified points use the tangerine template instead of blue. The second line is a
            // fixed label, not the type name.
            hidden.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getPointDangerCount(), R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray),
            		mData.getPointDangerCount(), mContext.getString(R.string.check_disqualifity_point)));
            overtime.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getPointExpiredCount()));
            // Overtime points follow the same pattern as the unqualified cell, with their own
            // count and label.
            overtime.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getPointExpiredCount(), R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray),
                    mData.getPointExpiredCount(), mContext.getString(R.string.check_overtime_point)));
        }

        @Override
        public void onClick(View v) {
        	Intent intent;
            switch (v.getId()) {
	            case R.id.tv_check_point_num:
	            	// The same count that set the cell's look decides here whether the tap opens
	            	// anything.
	            	if(InterfaceUtil.isClick(mData.getCheckPointCount())) {
		            	intent = new Intent(mContext, ListZHCheckPatrolPointAty.class);
		            	intent.putExtra("searchId", mTargetAgencyId);
		        		// searchType is 3 in all three branches, so only searchCheckPointType
		        		// tells the target which cell was tapped.
		        		intent.putExtra("searchType", 3);
		        		// In this branch searchCheckPointType is 1, which the point-count cell
		        		// sends.
		        		intent.putExtra("searchCheckPointType", 1);
						// pointType limits the target list to this row's type. Each branch also
						// sends the same rule id and interval.
						intent.putExtra("pointType", mData.getId());
						intent.putExtra("ZHCheckRuleId", mRuleId);
						intent.putExtra("ZHCheckRuleInterval", mInterval);
		            	mContext.startActivity(intent);
	            	}
	            	break;
	            	
	            case R.id.tv_check_hidden_point:
	            	if(InterfaceUtil.isClick(mData.getPointDangerCount())){
			        	intent = new Intent(mContext, ListZHCheckPatrolPointAty.class);
			        	intent.putExtra("searchId", mTargetAgencyId);
			    		intent.putExtra("searchType", 3);
			    		// In this branch searchCheckPointType is 2, which the unqualified-point
			    		// cell sends.
			    		intent.putExtra("searchCheckPointType", 2);
						intent.putExtra("pointType", mData.getId());
						intent.putExtra("ZHCheckRuleId", mRuleId);
						intent.putExtra("ZHCheckRuleInterval", mInterval);
		            	mContext.startActivity(intent);
	            	}
	            	break;
	            	
	            case R.id.tv_check_overtime_check_num:
	            	if(InterfaceUtil.isClick(mData.getPointExpiredCount())) {
			        	intent = new Intent(mContext, ListZHCheckPatrolPointAty.class);
			        	intent.putExtra("searchId", mTargetAgencyId);
			    		intent.putExtra("searchType", 3);
			    		// In this branch searchCheckPointType is 3, which the overtime cell sends.
			    		intent.putExtra("searchCheckPointType", 3);
						intent.putExtra("pointType", mData.getId());
						intent.putExtra("ZHCheckRuleId", mRuleId);
						intent.putExtra("ZHCheckRuleInterval", mInterval);
		            	mContext.startActivity(intent);
	            	}
	            	break;
            }

        }
    }

}
