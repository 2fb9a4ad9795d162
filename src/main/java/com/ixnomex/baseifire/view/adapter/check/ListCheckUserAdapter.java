/*
 * Lists the check users for the target id given to the constructor, which is passed on to a
 * ListCheckUserPresenter that the base adapter loads through. Each row shows the user's name,
 * patrol point count, agency name, and week and month task counts. Tapping one of these areas
 * opens the matching list or detail screen. Any other tap opens the user's detail. The week and
 * month record ranges are computed when the tap happens, not when the row is bound.
 */
package com.ixnomex.baseifire.view.adapter.check;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.ListCheckUserPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.check.DtlCheckAgencyAty;
import com.ixnomex.baseifire.view.aty.check.DtlCheckUserAty;
import com.ixnomex.baseifire.view.aty.check.ListCheckPatrolPointAty;
import com.ixnomex.baseifire.view.aty.check.ListCheckUserRecordAty;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.model.check.CheckUser;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

import java.util.Calendar;

public class ListCheckUserAdapter extends ListAbsSelectAdapter<CheckUser> {

    /**
     * Created in the constructor with the target id, so one adapter instance serves one target.
     */
    private ListCheckUserPresenter mPresenter;

    public ListCheckUserAdapter(Context aContext,
                                OnLoadDataListener aListener,
                                long aTargetId,
                                int... resources) {
        super(aContext, aListener, resources);
        // Passing the adapter itself lets the presenter deliver loaded users back to it.
        mPresenter = new ListCheckUserPresenter(aContext, aListener, this, aTargetId);
        super.setPresenter(mPresenter);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_check_user, null);
    }

    @Override
    protected ListAbsViewHolderAdapter<CheckUser>.AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(CheckUser aModel, CheckUser compareModel) {
        // Users are treated as the same row when their user ids match.
        return aModel.getUserId() == compareModel.getUserId();
    }

    /**
     * The holder listens to four areas of its row, and onItemClick tells them apart by view id.
     */
    class ViewHolder extends AbsSelectViewHolder {
        private TextView userName;
        // 检查点数量
        private TextView  pointNum;
        // 所属单位 名称
        private LinearLayout llytAgencyName;
        private TextView  agencyName;
        //最近一周检查记录
        private TextView  weekRecord;
        // 最近一个月检查记录
        private TextView  monthRecord;

        @Override
        protected void initView(View aConvertView) {
            userName = aConvertView.findViewById(R.id.tv_check_user_name);
            pointNum = aConvertView.findViewById(R.id.tv_check_point_num);
            llytAgencyName = aConvertView.findViewById(R.id.llyt_check_enterprise);
            agencyName = aConvertView.findViewById(R.id.tv_check_enterprise);
            weekRecord = aConvertView.findViewById(R.id.tv_week_record);
            monthRecord = aConvertView.findViewById(R.id.tv_month_record);

            pointNum.setOnClickListener(this);
            // The listener is attached to the enclosing layout, so a tap anywhere in the agency
            // area is reported with that layout's id.
            llytAgencyName.setOnClickListener(this);
            weekRecord.setOnClickListener(this);
            monthRecord.setOnClickListener(this);
        }

        @Override
        protected boolean onItemSelect(boolean isSelect) {
            return false;
        }

        @Override
        protected void updateView(final CheckUser aData) {
            userName.setText(aData.getName());

            // The point count is filled into a format string and has no clickability styling,
            // unlike the two record counts.
            pointNum.setText(mContext.getString(R.string.check_user_patrol_point, aData.getCheckPointCount()));
            agencyName.setText(aData.getAgencyName());

            //上周
            weekRecord.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getTaskInWeekCount()));
            weekRecord.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(mData.getTaskInWeekCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray),
                    mData.getTaskInWeekCount(), mContext.getString(R.string.check_user_last_week)));

            //上月
            monthRecord.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getTaskInMonthCount()));
            monthRecord.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(mData.getTaskInMonthCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray),
                    mData.getTaskInMonthCount(), mContext.getString(R.string.check_user_last_month)));
        }

        @Override
        public void onSelectionEnable(boolean isSelectionEnable) {

        }

        @Override
        protected void onItemClick(View aView) {
            switch (aView.getId()) {
                case R.id.tv_check_point_num:
                    // This case opens the patrol point list without the isClick check that gates
                    // the week and month cases.
                    Intent intent = new Intent(mContext, ListCheckPatrolPointAty.class);
                    intent.putExtra("searchId", mData.getUserId());
                    intent.putExtra("searchType", 2);
                    // Together with searchType 2 and the user id, this selects the point list for
                    // this user.
                    intent.putExtra("searchCheckPointType", 1);
                    mContext.startActivity(intent);
                    break;
                case R.id.llyt_check_enterprise:
                    // The detail screen is started with a new model that carries only the agency
                    // id.
                    CheckAgencyStatInfo model = new CheckAgencyStatInfo();
                    model.setAgencyId(mData.getAgencyId());
                    DtlCheckAgencyAty.start(mContext, model, DtlCheckAgencyAty.class);
                    break;
                case R.id.tv_week_record:
                    if (InterfaceUtil.isClick(mData.getTaskInWeekCount())) {
                        // This reuses the intent variable declared in the first case, which is
                        // still in scope here; it is assigned again before use.
                        intent = new Intent(mContext, ListCheckUserRecordAty.class);
                        intent.putExtra("searchId", mData.getUserId());
                        intent.putExtra("searchType", 2);
                        // Both dates are built from a fresh Calendar with offsets of -7 and -1,
                        // formatted as yyyy-MM-dd; the month case uses -30 and -1.
                        intent.putExtra("startDate", DateFmtUtil.getLastDate(Calendar.getInstance(), -7, "yyyy-MM-dd"));
                        intent.putExtra("endDate", DateFmtUtil.getLastDate(Calendar.getInstance(), -1, "yyyy-MM-dd"));
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.tv_month_record:
                    if (InterfaceUtil.isClick(mData.getTaskInMonthCount())) {
                        intent = new Intent(mContext, ListCheckUserRecordAty.class);
                        intent.putExtra("searchId", mData.getUserId());
                        intent.putExtra("searchType", 2);
                        intent.putExtra("startDate", DateFmtUtil.getLastDate(Calendar.getInstance(), -30, "yyyy-MM-dd"));
                        intent.putExtra("endDate", DateFmtUtil.getLastDate(Calendar.getInstance(), -1, "yyyy-MM-dd"));
                        mContext.startActivity(intent);
                    }
                    break;
                default:
                    // Taps outside the four listened areas open the user's detail screen for the
                    // item at this position.
                    DtlCheckUserAty.start(mContext, getItem(mPosition), DtlCheckUserAty.class);
            }
        }
    }
}
