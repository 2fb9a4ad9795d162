/*
 * Adapter for check-point types within one target agency. Each row shows the type's icon and three
 * counts: all points of that type, points with failed checks, and points with overtime
 * inspections. Each count is drawn as a two-line HTML label, and a click on a count opens
 * ListCheckPatrolPointAty. That list is filtered by the agency id given to the constructor, by
 * this type's id and by which count was tapped. The type icons are looked up with the same session
 * dictionary id as the check-point list, re-read in getCacheDictValue.
 */
package com.ixnomex.baseifire.view.adapter.check;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.check.ListCheckPointTypePresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.check.ListCheckPatrolPointAty;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.check.CheckPointType;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

/**
 *         巡查点类型适配器
 */
public class ListCheckPointTypeAdapter extends ListAbsViewHolderAdapter<CheckPointType> {

    private ListCheckPointTypePresenter mPresenter;
    private long mTargetAgencyId;

    /**
     * Optional pageSize values go straight to the base adapter. The agency id goes both to the
     * presenter, which loads the types, and to mTargetAgencyId, which the click intents reuse.
     */
    public ListCheckPointTypeAdapter(Context context, OnLoadDataListener onLoadDataListener, long targetAgencyId, int...pageSize) {
        super(context, onLoadDataListener, pageSize);
        this.mPresenter = new ListCheckPointTypePresenter(context, onLoadDataListener, this, targetAgencyId);
        this.mTargetAgencyId = targetAgencyId;
        super.setPresenter(mPresenter);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_check_point_type, null);
    }

    @Override
    protected boolean syncDictionary() {return true;}

    /**
     * Read when the class loads, and again from the session by getCacheDictValue, which returns
     * null while it is 0.
     */
    private static long  ICON_PID ;

    static {
        // Fills ICON_PID once at class load. It stays 0 if the session has no DictValue yet, and
        // getCacheDictValue reads it again later.
        if (ICON_PID == 0) {
            DictValue dictValue = SessionProxy.getDictValue();
            ICON_PID = dictValue != null ? Long.valueOf(dictValue.getCheckPointIconDictValue()) : 0;
        }
    }

    @Override
    protected Long[] getCacheDictValue() {
        // Read again from the session, so a later or changed DictValue is used.
        DictValue dictValue = SessionProxy.getDictValue();
        ICON_PID = dictValue != null ? Long.valueOf(dictValue.getCheckPointIconDictValue()) : 0;
        // A zero or negative id yields null rather than a one-element array.
        return ICON_PID>0 ? new Long[]{ICON_PID} : null;
    }

    @Override
    protected ViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(CheckPointType o1, CheckPointType o2) {return o1.getId() == o2.getId();}

    class ViewHolder extends AbsViewHolder {
        private LazyImageView status;
        private TextView point;
        private TextView hidden;
        private TextView overtime;

        @Override
        protected void initView(View view) {
            status = (LazyImageView) view.findViewById(R.id.item_point_image_status);
            point = (TextView) view.findViewById(R.id.tv_check_point_num);
            hidden = (TextView) view.findViewById(R.id.tv_check_hidden_point);
            overtime = (TextView) view.findViewById(R.id.tv_check_overtime_check_num);

            // Only the three count labels respond to clicks. The row itself has no listener.
            point.setOnClickListener(this);
            hidden.setOnClickListener(this);
            overtime.setOnClickListener(this);
        }

        @Override
        protected void update(CheckPointType t) {
            // The icon is keyed by the type id under the dictionary id ICON_PID.
            setIcon(status, ICON_PID, t.getId());
            // For each count, the background and the HTML template are both chosen from the count
            // by InterfaceUtil. The same count is checked again by InterfaceUtil.isClick before a
            // click opens the list.
            point.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getCheckPointCount()));
            // The template gets the count first and the label second, so the number and the type
            // name appear on separate lines.
            point.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(mData.getCheckPointCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray)
                    , mData.getCheckPointCount(), mData.getName()));//巡查点
            hidden.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getPointDangerCount()));
            hidden.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(mData.getPointDangerCount(), R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray)
                    , mData.getPointDangerCount(), mContext.getString(R.string.check_disqualifity_point)));//不合格隐患
            overtime.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getPointExpiredCount()));
            overtime.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(mData.getPointExpiredCount(), R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray)
                    , mData.getPointExpiredCount(), mContext.getString(R.string.check_overtime_point)));//超时巡查
        }

        @Override
        public void onClick(View v) {
            // searchType 3: 按单位查询; searchCheckPointType 1: 全部, 2: 不合格, 3: 超时
            switch (v.getId()) {
                case R.id.tv_check_point_num:{
                    // The patrol-point list opens only when InterfaceUtil.isClick accepts the
                    // count. The three cases differ only in the count checked and in
                    // searchCheckPointType.
                    if (InterfaceUtil.isClick(mData.getCheckPointCount())) {
                        Intent intent = new Intent(mContext, ListCheckPatrolPointAty.class);
                        intent.putExtra("searchId", mTargetAgencyId);
                        intent.putExtra("searchType", 3);
                        intent.putExtra("searchCheckPointType", 1);
                        // The type id narrows the agency-wide query to points of this row's type.
                        intent.putExtra("pointType", mData.getId());
                        mContext.startActivity(intent);
                    }
                }
                break;
                case R.id.tv_check_hidden_point: {
                    if (InterfaceUtil.isClick(mData.getPointDangerCount())) {
                        Intent intent = new Intent(mContext, ListCheckPatrolPointAty.class);
                        intent.putExtra("searchId", mTargetAgencyId);
                        intent.putExtra("searchType", 3);
                        // The value 2 selects the failed-check points counted by
                        // getPointDangerCount.
                        intent.putExtra("searchCheckPointType", 2);
                        intent.putExtra("pointType", mData.getId());
                        mContext.startActivity(intent);
                    }
                }
                break;
                case R.id.tv_check_overtime_check_num: {
                    if (InterfaceUtil.isClick(mData.getPointExpiredCount())) {
                        Intent intent = new Intent(mContext, ListCheckPatrolPointAty.class);
                        intent.putExtra("searchId", mTargetAgencyId);
                        intent.putExtra("searchType", 3);
                        // The value 3 selects the overtime points counted by getPointExpiredCount.
                        intent.putExtra("searchCheckPointType", 3);
                        intent.putExtra("pointType", mData.getId());
                        mContext.startActivity(intent);
                    }
                }
                break;
            }
        }
    }
}
