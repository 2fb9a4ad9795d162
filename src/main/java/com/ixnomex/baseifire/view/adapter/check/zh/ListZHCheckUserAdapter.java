/*
 * Shows one row of inspection statistics per user in a selectable list, and opens a filtered
 * screen when a statistic is tapped. The constructor builds a ListZHCheckUserPresenter for one
 * district and passes it to the base adapter. The inner ViewHolder inflates each row, fills it
 * with the user's name, patrol point count and six weekly and monthly counts, and sends taps to
 * onItemClick. Weekly cells use a blue highlight template and monthly cells a tangerine one. Each
 * count cell only opens a screen when InterfaceUtil.isClick accepts its count.
 */
package com.ixnomex.baseifire.view.adapter.check.zh;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.zh.ListZHCheckUserPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.check.zh.DtlZHCheckUserAty;
import com.ixnomex.baseifire.view.aty.check.zh.ListZHCheckPatrolPointAty;
import com.ixnomex.baseifire.view.aty.check.zh.ListZHCheckPatrolRecordAty;
import com.ixnomex.presenter.model.check.CheckUser;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

import java.util.Calendar;

/**
 * 统计的用户列表适配器
 */
public class ListZHCheckUserAdapter extends ListAbsSelectAdapter<CheckUser>{

    /**
     * Presenter made once per adapter. It holds this adapter, the shared load listener and the
     * district id.
     */
    private ListZHCheckUserPresenter mPresenter;

    /**
     * The listener goes to both the base class and the presenter. The varargs types are passed on
     * to the base class unchanged.
     */
    public ListZHCheckUserAdapter(Context context, OnLoadDataListener listener, long districtId, int... types) {
        super(context, listener, types);

        // This runs after super so that a fully built adapter can be passed as "this".
        // setPresenter must follow it, because the base class only gets the presenter from that
        // call.
        mPresenter = new ListZHCheckUserPresenter(context,listener,this,districtId);
        super.setPresenter(mPresenter);
    }

    @Override
    protected View onGetItemView() {
        // Inflates with a null parent, so the row is not attached to any container here.
        return View.inflate(mContext, R.layout.item_zh_check_user,null);
    }

    @Override
    protected ListAbsViewHolderAdapter<CheckUser>.AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(CheckUser oldItem, CheckUser item) {
        // Old and new items count as the same row when their user ids match. All other fields are
        // ignored in this check.
        return oldItem.getUserId() == item.getUserId();
    }

    /**
     * Holder for one user row. The seven count views each send clicks back to this holder.
     */
    class  ViewHolder extends AbsSelectViewHolder {

        private TextView userName;

        private TextView pointNum;
        private TextView weekRecord;
        private TextView weekQualified;
        private TextView weekOvertime;

        private TextView monthRecord;
        private TextView monthQualified;
        private TextView monthOvertime;

        /**
         * Finds all eight text views and registers this holder as the click listener on seven of
         * them. userName gets no listener, so it has no case of its own in onItemClick.
         */
        @Override
        protected void initView(View convertView) {

            userName = (TextView) convertView.findViewById(R.id.tv_check_user_name);

            pointNum = (TextView) convertView.findViewById(R.id.tv_check_point_num);
            weekRecord = (TextView) convertView.findViewById(R.id.tv_week_record);
            weekQualified = (TextView) convertView.findViewById(R.id.tv_week_qualified);
            weekOvertime = (TextView) convertView.findViewById(R.id.tv_week_overtime);
            monthRecord = (TextView) convertView.findViewById(R.id.tv_month_record);
            monthQualified = (TextView) convertView.findViewById(R.id.tv_month_qualified);
            monthOvertime = (TextView) convertView.findViewById(R.id.tv_month_overtime);


            pointNum.setOnClickListener(this);
            weekRecord.setOnClickListener(this);
            weekQualified.setOnClickListener(this);
            weekOvertime.setOnClickListener(this);
            monthRecord.setOnClickListener(this);
            monthQualified.setOnClickListener(this);
            monthOvertime.setOnClickListener(this);
        }

        /**
         * The name and patrol point count come from the item argument. The six week and month
         * statistics are read from mData.
         */
        @Override
        protected void updateView(CheckUser item) {

            userName.setText(item.getName());

            // The point count is inserted into the check_user_patrol_point string resource as a
            // format argument.
            pointNum.setText(mContext.getString(R.string.check_user_patrol_point,item.getCheckPointCount()));

            // For each count, isClickEffect picks the background resource. isTwoLineGray chooses
            // between the colored template and the plain gray one. formatHtml then fills that
            // template with the count and the cell's label.
            weekRecord.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getTaskInWeekCount()));
            weekRecord.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getTaskInWeekCount(),R.string.html_blue_string_br_gray,R.string.html_string_br_gray),mData.getTaskInWeekCount(),mContext.getString(R.string.check_dtl_enter_self_check)));

            weekQualified.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getDisqualifiedInWeekCount()));
            weekQualified.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getDisqualifiedInWeekCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray),mData.getDisqualifiedInWeekCount(),mContext.getString(R.string.check_enterprise_disqualified)));

            weekOvertime.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getExpiredInWeekCount()));
            weekOvertime.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getExpiredInWeekCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray), mData.getExpiredInWeekCount(), mContext.getString(R.string.check_dtl_enter_overtime_patrol)));

            // The monthly cells follow the same pattern as the weekly ones but use the tangerine
            // template instead of the blue one.
            monthRecord.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getTaskInMonthCount()));
            monthRecord.setText(StringUtil.formatHtml(mContext,InterfaceUtil.isTwoLineGray(mData.getTaskInMonthCount(),R.string.html_tangerine_string_br_gray,R.string.html_string_br_gray),mData.getTaskInMonthCount(),mContext.getString(R.string.check_dtl_enter_self_check)));

            monthQualified.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getDisqualifiedInMonthCount()));
            monthQualified.setText(StringUtil.formatHtml(mContext,InterfaceUtil.isTwoLineGray(mData.getDisqualifiedInMonthCount(),R.string.html_tangerine_string_br_gray,R.string.html_string_br_gray),mData.getDisqualifiedInMonthCount(),mContext.getString(R.string.check_enterprise_disqualified)));

            monthOvertime.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getExpiredInMonthCount()));
            monthOvertime.setText(StringUtil.formatHtml(mContext,InterfaceUtil.isTwoLineGray(mData.getExpiredInMonthCount(),R.string.html_tangerine_string_br_gray,R.string.html_string_br_gray),mData.getExpiredInMonthCount(),mContext.getString(R.string.check_dtl_enter_overtime_patrol)));

        }

        /**
         * Picks the target screen from the id of the tapped view. Every record branch sends the
         * user id, searchType 2 (the inspected-person mode) and a title built from the user's
         * name.
         */
        @Override
        protected void onItemClick(View convertView) {

            switch(convertView.getId()){
                // This case has no isClick guard, so tapping the point count always opens the
                // patrol point list.
                case R.id.tv_check_point_num:   //巡检点数目
                {
                    Intent intent = new Intent(mContext, ListZHCheckPatrolPointAty.class);
                    intent.putExtra("searchId",mData.getUserId());
                    intent.putExtra("searchType",2);    //被检人模式
                    intent.putExtra("searchCheckPointType",1);
                    mContext.startActivity(intent);
                    break;
                }
                case R.id.tv_week_record:   //运维信息
                {
                    // If isClick rejects the count, the tap does nothing and falls through to
                    // break.
                    if(InterfaceUtil.isClick(mData.getTaskInWeekCount())){
                        Intent intent = new Intent(mContext, ListZHCheckPatrolRecordAty.class);
                        intent.putExtra("searchId",mData.getUserId());
                        intent.putExtra("searchType",2);    //被检人模式
                        intent.putExtra("searchCheckRecordType",1);
                        // The weekly window runs from offset -7 to offset -1 of today. Both ends
                        // go through DateFmtUtil.getLastDate and are formatted as yyyy-MM-dd.
                        intent.putExtra("startDate", DateFmtUtil.getLastDate(Calendar.getInstance(),-7,"yyyy-MM-dd"));
                        intent.putExtra("endDate",DateFmtUtil.getLastDate(Calendar.getInstance(),-1,"yyyy-MM-dd"));
                        // The title is the user's name followed directly by the work record label,
                        // with no separator.
                        intent.putExtra("title",mData.getName()+mContext.getString(R.string.check_user_work_record));
                        mContext.startActivity(intent);
                    }
                    break;
                }
                case R.id.tv_week_qualified:    //不合格信息
                {
                    if(InterfaceUtil.isClick(mData.getDisqualifiedInWeekCount())){
                        Intent intent = new Intent(mContext, ListZHCheckPatrolRecordAty.class);
                        intent.putExtra("searchId",mData.getUserId());
                        intent.putExtra("searchType",2);    //被检人模式
                        // Record type codes are used the same way in the week and month branches:
                        // 1 for all records, 6 for disqualified, 3 for overtime.
                        intent.putExtra("searchCheckRecordType",6);
                        intent.putExtra("startDate", DateFmtUtil.getLastDate(Calendar.getInstance(),-7,"yyyy-MM-dd"));
                        intent.putExtra("endDate",DateFmtUtil.getLastDate(Calendar.getInstance(),-1,"yyyy-MM-dd"));
                        intent.putExtra("title",mData.getName()+mContext.getString(R.string.check_user_work_record));
                        mContext.startActivity(intent);
                    }
                    break;
                }
                case R.id.tv_week_overtime:     //超时信息
                {
                    if(InterfaceUtil.isClick(mData.getExpiredInWeekCount())){
                        Intent intent = new Intent(mContext, ListZHCheckPatrolRecordAty.class);
                        intent.putExtra("searchId",mData.getUserId());
                        intent.putExtra("searchType",2);    //被检人模式
                        intent.putExtra("searchCheckRecordType",3);
                        intent.putExtra("startDate", DateFmtUtil.getLastDate(Calendar.getInstance(),-7,"yyyy-MM-dd"));
                        intent.putExtra("endDate",DateFmtUtil.getLastDate(Calendar.getInstance(),-1,"yyyy-MM-dd"));
                        intent.putExtra("title",mData.getName()+mContext.getString(R.string.check_user_work_record));
                        mContext.startActivity(intent);
                    }
                    break;
                }
                case R.id.tv_month_record:      //运维信息
                {
                    if(InterfaceUtil.isClick(mData.getTaskInMonthCount())){
                        Intent intent = new Intent(mContext, ListZHCheckPatrolRecordAty.class);
                        intent.putExtra("searchId",mData.getUserId());
                        intent.putExtra("searchType",2);    //被检人模式
                        intent.putExtra("searchCheckRecordType",1);
                        // The monthly window starts at offset -30 instead of -7 and ends at the
                        // same offset -1.
                        intent.putExtra("startDate", DateFmtUtil.getLastDate(Calendar.getInstance(),-30,"yyyy-MM-dd"));
                        intent.putExtra("endDate",DateFmtUtil.getLastDate(Calendar.getInstance(),-1,"yyyy-MM-dd"));
                        intent.putExtra("title",mData.getName()+mContext.getString(R.string.check_user_work_record));
                        mContext.startActivity(intent);
                    }
                    break;
                }
                case R.id.tv_month_qualified:   //不合格信息
                {
                    if(InterfaceUtil.isClick(mData.getDisqualifiedInMonthCount())){
                        Intent intent = new Intent(mContext, ListZHCheckPatrolRecordAty.class);
                        intent.putExtra("searchId",mData.getUserId());
                        intent.putExtra("searchType",2);    //被检人模式
                        intent.putExtra("searchCheckRecordType",6);
                        intent.putExtra("startDate", DateFmtUtil.getLastDate(Calendar.getInstance(),-30,"yyyy-MM-dd"));
                        intent.putExtra("endDate",DateFmtUtil.getLastDate(Calendar.getInstance(),-1,"yyyy-MM-dd"));
                        intent.putExtra("title",mData.getName()+mContext.getString(R.string.check_user_work_record));
                        mContext.startActivity(intent);
                    }
                    break;
                }
                case R.id.tv_month_overtime:    //超时信息
                {
                    if(InterfaceUtil.isClick(mData.getExpiredInMonthCount())){
                        Intent intent = new Intent(mContext, ListZHCheckPatrolRecordAty.class);
                        intent.putExtra("searchId",mData.getUserId());
                        intent.putExtra("searchType",2);    //被检人模式
                        intent.putExtra("searchCheckRecordType",3);
                        intent.putExtra("startDate", DateFmtUtil.getLastDate(Calendar.getInstance(),-30,"yyyy-MM-dd"));
                        intent.putExtra("endDate",DateFmtUtil.getLastDate(Calendar.getInstance(),-1,"yyyy-MM-dd"));
                        intent.putExtra("title",mData.getName()+mContext.getString(R.string.check_user_work_record));
                        mContext.startActivity(intent);
                    }

                    break;
                }
                // Any id not listed above reaches this case. It opens the user detail screen with
                // the item at the holder's current mPosition.
                default :{
                    DtlZHCheckUserAty.start(mContext,getItem(mPosition),DtlZHCheckUserAty.class);
                    break;
                }
            }
        }

        @Override
        protected boolean onItemSelect(boolean select) {
            return false;
        }

        /**
         * Turning selection on or off does not change this row.
         */
        @Override
        public void onSelectionEnable(boolean enable) {

        }
    }
}
