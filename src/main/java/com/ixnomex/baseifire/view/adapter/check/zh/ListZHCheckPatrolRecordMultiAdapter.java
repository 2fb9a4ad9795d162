/*
 * Shows each check record as a multi-line row, using the parent's presenter, dictionary sync and
 * static icon id. The view holder colours a status label by danger level, then fills the check
 * time and user, the point-type icon, an HTML-formatted point name and the position. A tap on the
 * point name opens the point's detail screen. A tap anywhere else on the row opens the detail
 * screen for the whole record. onClick reads mData, the record bound to that row, to decide what
 * to pass.
 */
package com.ixnomex.baseifire.view.adapter.check.zh;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.ListCheckPatrolRecordPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.check.zh.DtlZHCheckPatrolPointAty;
import com.ixnomex.baseifire.view.aty.check.zh.DtlZHCheckRecordAty;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

public class ListZHCheckPatrolRecordMultiAdapter extends ListZHCheckPatrolRecordAdapter {

    public ListZHCheckPatrolRecordMultiAdapter(Context context, OnLoadDataListener listener, long agencyId,
                                               int searchType, int agencyType, String start, String end, long ruleId, int... types) {
        super(context, listener, agencyId, searchType, agencyType, start, end, ruleId, types);
    }

    private ListCheckPatrolRecordPresenter mPresenter;

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_check_record_multi, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    class ViewHolder extends AbsViewHolder {

        private TextView state;

        private TextView time;

        private LazyImageView status;

        private TextView name;

        private TextView location;

        @Override
        protected void initView(View view) {
            state = (TextView) view.findViewById(R.id.tv_state);
            time = (TextView) view.findViewById(R.id.tv_check_time);
            status = (LazyImageView) view.findViewById(R.id.item_point_image_status);
            name = (TextView) view.findViewById(R.id.tv_check_point_name);
            location = (TextView) view.findViewById(R.id.tv_check_point_location);
            // The row and the name view share one listener, and onClick separates them by view id,
            // so a tap on the name never reaches the default case.
            view.setOnClickListener(this);
            name.setOnClickListener(this);
        }

        @Override
        protected void update(CheckRecord t) {
            // Level 0 maps to normal, 1 to ordinary and 3 to severe. Any other level, such as 2,
            // sets no colour, so the label keeps the background it already had.
            if (t.getdLevel() == 0) {
                state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_normal));
            } else if (t.getdLevel() == 1) {
                state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_ordinary));
            } else if (t.getdLevel() == 3) {
                state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_severe));
            }
            // The status text comes straight from the record. Only the colour depends on the
            // level.
            state.setText(t.getCheckStatus());
            // For example, a check time of 09:30 and user U1 give the text "09:30 - U1".
            time.setText(t.getCheckTime() + " - " + t.getCheckUserName());
            // ICON_PID is the dictionary id refreshed by the parent's getCacheDictValue. The
            // record's point type id selects the icon within that dictionary.
            setIcon(status, ICON_PID, t.getPointTypeId());
            // The string resource is an HTML template that gets the point-type name and the point
            // name, in that order.
            name.setText(StringUtil.formatHtml(mContext, R.string.html_check_point_name, t.getPointTypeName(), t.getPointName()));
            location.setText(t.getPosition());
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_check_point_name:
                    // Only the point id is set on the new CheckPoint. No other field of the record
                    // is copied to it.
                    CheckPoint point = new CheckPoint();
                    point.setPointId(mData.getPointId());
                    DtlZHCheckPatrolPointAty.start(mContext, point, null, DtlZHCheckPatrolPointAty.class);
                    break;
                default:
                    // A tap anywhere on the row except the name lands here, and the whole record
                    // is handed to the record detail screen.
                    DtlZHCheckRecordAty.start(mContext, mData, DtlZHCheckRecordAty.class);
                    break;
            }
        }
    }

}
