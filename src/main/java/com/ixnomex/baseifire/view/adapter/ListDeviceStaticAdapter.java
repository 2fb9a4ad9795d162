/*
 * Shows device-type statistics as a two-column grid, where each list row binds two consecutive
 * DeviceStatic entries. The row count is half the data size rounded up, and a row's left and right
 * cells map to items 2*row and 2*row+1. Loading is handled by a ListDeviceStaticPresenter that the
 * constructor creates and registers with the base adapter, and the search-type and agency-type
 * setters forward to it. Tapping a cell opens the device list for that cell's device type, and
 * adding a device there refreshes this grid.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDeviceStaticPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.ListDtlDeviceAty;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.DeviceStatic;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 设备列表模块适配器实现类
 */

public class ListDeviceStaticAdapter extends ListAbsViewHolderAdapter<DeviceStatic> {

    /**
     * Set once when the class loads, from the session's dictionary values through Long.valueOf. It
     * stays 0 when SessionProxy returns no DictValue.
     */
    private static long ICON_PID = 0;

    static {
        if (ICON_PID == 0) {
            DictValue dictValue = SessionProxy.getDictValue();
            ICON_PID = dictValue != null ? Long.valueOf(dictValue.getDeviceIconDictValue()) : 0;
        }
    }

    private ListDeviceStaticPresenter mPresenter;

    public ListDeviceStaticAdapter(Context context, OnLoadDataListener loadDataListener, int searchType, int... viewTypes) {
        super(context, loadDataListener, viewTypes);
        // The presenter gets this adapter so it can deliver loaded data back to it. The same
        // instance is kept in mPresenter so the setters below can reach it after it is handed to
        // the base class.
        mPresenter = new ListDeviceStaticPresenter(context, loadDataListener, this, searchType);
        super.setPresenter(mPresenter);
    }

    /**
     * Only forwards the value to the presenter; nothing is reloaded here.
     */
    public void setSearchType(int searchType) {
        this.mPresenter.setSearchType(searchType);
    }

    public void setAgencyType(int agencyType) {
        this.mPresenter.setAgencyType(agencyType);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_device_static, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(DeviceStatic deviceStatic, DeviceStatic other) {
        // Two entries count as the same record when their device type matches, even if their
        // counts differ.
        return deviceStatic.getDeviceType() == other.getDeviceType();
    }

    @Override
    public int getCount() {
        // Two items share one row, rounding up. For example, 5 items give (5+1)/2 = 3 rows, with
        // the last row holding only a left cell; 4 items give 2 rows; an empty list gives 0.
        return (mListData.size() + 1) / 2;
    }

    private class ViewHolder extends AbsViewHolder {

        private LinearLayout llytLeft;
        private TextView tvLeftCode;
        private TextView tvLeftName;
        private TextView tvLeftCount;
        private LazyImageView ivLeftIcon;

        private LinearLayout llytRight;
        private TextView tvRightCode;
        private TextView tvRightName;
        private TextView tvRightCount;
        private LazyImageView ivRightIcon;

        @Override
        protected void initView(View view) {
            this.llytLeft = (LinearLayout) view.findViewById(R.id.llyt_left);
            this.tvLeftCode = (TextView) view.findViewById(R.id.tv_left_code);
            this.tvLeftName = (TextView) view.findViewById(R.id.tv_left_name);
            this.tvLeftCount = (TextView) view.findViewById(R.id.tv_left_count);
            this.ivLeftIcon = (LazyImageView) view.findViewById(R.id.iv_left_icon);

            this.llytRight = (LinearLayout) view.findViewById(R.id.llyt_right);
            this.tvRightCode = (TextView) view.findViewById(R.id.tv_right_code);
            this.tvRightName = (TextView) view.findViewById(R.id.tv_right_name);
            this.tvRightCount = (TextView) view.findViewById(R.id.tv_right_count);
            this.ivRightIcon = (LazyImageView) view.findViewById(R.id.iv_right_icon);

            // Both cells use the holder as their click listener, and onClick tells them apart by
            // view id. Each icon shows the unknown-device image by default.
            this.llytLeft.setOnClickListener(this);
            this.ivLeftIcon.setDefaultImageResId(R.mipmap.icon_devtype_unknow);

            this.llytRight.setOnClickListener(this);
            this.ivRightIcon.setDefaultImageResId(R.mipmap.icon_devtype_unknow);
        }

        @Override
        protected void update(DeviceStatic data) {
            // Converts the row index to the index of the left item. For example, row 2 binds item
            // 4 on the left and item 5 on the right.
            int position = mPosition * 2;
            // 初始化左边数据
            DeviceStatic leftData = getItem(position);
            if (leftData != null) {
                // When the item has a type code, the code view is shown with it. Otherwise the
                // code view is removed with GONE so the name stands alone. The name is set in both
                // branches.
                if (!TextUtils.isEmpty(leftData.getType())) {
                    this.tvLeftCode.setVisibility(View.VISIBLE);
                    this.tvLeftCode.setText(leftData.getType());
                    this.tvLeftName.setText(leftData.getDeviceTypeName());
                } else {
                    this.tvLeftCode.setVisibility(View.GONE);
                    this.tvLeftName.setText(leftData.getDeviceTypeName());
                }
                this.tvLeftCount.setText(leftData.getCount());
                this.ivLeftIcon.setPath(leftData.getUnitIcon());
            }

            // For example, with 5 items, row 2 gives position 4, and since 4+1 >= 5 the right cell
            // is hidden. INVISIBLE keeps the cell's space in the layout. The VISIBLE branch is
            // needed because a recycled row may arrive with the right cell hidden.
            if (position + 1 >= mListData.size()) {
                this.llytRight.setVisibility(View.INVISIBLE);
            } else {
                this.llytRight.setVisibility(View.VISIBLE);
                // 初始化右边数据
                DeviceStatic rightData = getItem(position + 1);
                if (rightData != null) {
                    if (!TextUtils.isEmpty(rightData.getType())) {
                        this.tvRightCode.setVisibility(View.VISIBLE);
                        this.tvRightCode.setText(rightData.getType());
                        this.tvRightName.setText(rightData.getDeviceTypeName());
                    } else {
                        this.tvRightCode.setVisibility(View.GONE);
                        this.tvRightName.setText(rightData.getDeviceTypeName());
                    }
                    this.tvRightCount.setText(rightData.getCount());
                    this.ivRightIcon.setPath(rightData.getUnitIcon());
                }
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.llyt_left || id == R.id.llyt_right) {
                // Uses the same index rule as update: the left cell is item 2*row and the right
                // cell is item 2*row+1.
                DeviceStatic deviceStatic = (v.getId() == R.id.llyt_left) ? getItem(mPosition * 2) : getItem(mPosition * 2 + 1);
                Intent intent = new Intent(mContext, ListDtlDeviceAty.class);
                ListAbsAty.ListTransfer<Device> transfer = new ListAbsAty.ListTransfer<>();
                transfer.enableModify = true;
                transfer.dtlDataChangeListener = new DtlAbsTransferAty.OnDtlDataChangeListener<Device>() {
                    @Override
                    public void onDataAdd(Device data) {
                        // Adding a device in the detail screen reloads this grid so the per-type
                        // counts include it. Changes to an existing device do not reload it.
                        ListDeviceStaticAdapter.this.refresh();
                    }

                    @Override
                    public void onDataChanged(Device data) {

                    }
                };

                // The detail screen receives the cell's device type under this key, together with
                // the isShowRight flag set to true.
                intent.putExtra("KEY_DETAIL_DEVICE_TYPE", deviceStatic.getDeviceType());
                intent.putExtra("isShowRight",true);

                ListDtlDeviceAty.start(mContext, transfer, intent, ListDtlDeviceAty.class);
            }

        }
    }
}
