/*
 * Lists self-check agencies for the session user and lets the user search them, add one, or open
 * details. onCreate reads the record id and search key from the intent and wires the search box to
 * the adapter. It then builds the inner adapter, whose presenter loads the rows. Each row's
 * ViewHolder fills three lines from a SelfCheckAgency and routes taps by view id: one line opens
 * agency details, one shows the agency on a map, and any other tap opens the bind detail screen
 * with the record id. The search callbacks act only once the adapter exists.
 */
package com.ixnomex.baseifire.view.aty.scheck;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.presenter.scheck.ListCheckSAgencyPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;

public class ListCheckSmallBindAgencyAty extends ListSingleAbsAty<SelfCheckAgency> {

    private ListCheckSmallBindAgencyAdapter mAdapter;
    /**
     * Record id from the intent extra "SCheckRecordId", 0 when absent; it is only forwarded to the
     * bind detail screen when a row is tapped.
     */
    private long mRecordId;
    /**
     * Initial search text from the intent; may be null, and is handed both to the search box and
     * to the adapter before the adapter is attached.
     */
    private String searchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.list_unit);
        mRecordId = getIntent().getLongExtra("SCheckRecordId", 0);
        searchKey = getIntent().getStringExtra("searchKey");
        // The listener is registered before mAdapter is created, so its callbacks check for null;
        // onSearch returns false in that case, and true once the adapter has taken the new key and
        // refreshed.
        enableSearch(getString(R.string.search_hint_mesh_enterprise), searchKey, new ListAbsAty.OnSearchContentChangeListener() {
            @Override
            public boolean onSearch(String newText) {
                if (mAdapter != null) {
                    mAdapter.setSearchKey(newText);
                    mAdapter.refresh();
                    return true;
                }
                return false;
            }

            @Override
            public void onSearchClean() {
                // Unlike onSearch, clearing also calls clean before refresh, and resets the key to
                // null rather than to an empty string.
                if (mAdapter != null) {
                    mAdapter.setSearchKey(null);
                    mAdapter.clean();
                    mAdapter.refresh();
                }
            }
        });
        // The adapter is built for the session user id; 3 and 1 pass straight through as the
        // presenter's dtlType and catalog.
        mAdapter = new ListCheckSmallBindAgencyAdapter(this, this
                , SessionProxy.getInstance().getSessionInfo().getUserId()
                , 3
                , 1);
        mAdapter.setSearchKey(searchKey);
        super.setAdapter(mAdapter);
        // The add button shows only when the session holds the CHECK_SMALL_AGENCY_MODIFY
        // permission, so onRightBtnClick is reachable only for those users.
        setRightBtnVisibility(SessionProxy.hasOperatePermission(PermissionV2.CHECK_SMALL_AGENCY_MODIFY) ? View.VISIBLE : View.GONE);
        setRigtBtnSrcId(R.mipmap.barbtn_add);
    }

    @Override
    protected void onRightBtnClick(View v) {
        super.onRightBtnClick(v);
        SelfCheckAgency selfCheckAgency = new SelfCheckAgency();
        selfCheckAgency.setGridId(SessionProxy.getInstance().getSessionInfo().getGridId());
        selfCheckAgency.setGridName(SessionProxy.getInstance().getSessionInfo().getGridName());
        selfCheckAgency.setBelongAgencyId(SessionProxy.getInstance().getSessionInfo().getAgencyId());
        selfCheckAgency.setBelongAgencyName(SessionProxy.getInstance().getSessionInfo().getAgencyName());
        DtlCheckSAgencyAty.start(this, true, selfCheckAgency, null, DtlCheckSAgencyAty.class);
    }

    /**
     * Row adapter that hands loading to a ListCheckSAgencyPresenter built from the same context,
     * load listener and parameters, and supplies the row layout and view holder.
     */
    class ListCheckSmallBindAgencyAdapter extends ListAbsViewHolderAdapter<SelfCheckAgency> {

        private ListCheckSAgencyPresenter mPresenter;

        protected ListCheckSmallBindAgencyAdapter(Context context, OnLoadDataListener onLoadDataListener, long userId, int dtlType, int catalog) {
            super(context, onLoadDataListener);
            mPresenter = new ListCheckSAgencyPresenter(context, onLoadDataListener, this, userId, dtlType, catalog);
            super.setPresenter(mPresenter);
        }

        @Override
        protected View onGetItemView() {
            return View.inflate(mContext, R.layout.item_small_check_agency_bind_record, null);
        }

        @Override
        protected ListAbsViewHolderAdapter<SelfCheckAgency>.AbsViewHolder onGetViewHolder() {
            return new ViewHolder();
        }

        /**
         * Two rows count as the same when their agency ids match; all other fields are ignored.
         */
        @Override
        protected boolean isSameId(SelfCheckAgency sModel, SelfCheckAgency tModel) {
            return sModel.getAgencyId() == tModel.getAgencyId();
        }

        class ViewHolder extends ListAbsViewHolderAdapter<SelfCheckAgency>.AbsViewHolder {
            private TextView mTvState;
            private TextView mTvSmallCheckRecordTime;
            private TextView mTvSmallCheckAgencyName;
            private TextView mTvSmallCheckAgencyAddress;

            protected void initView(View convertView){
                mTvState = (TextView) convertView.findViewById(R.id.tv_state);
                mTvSmallCheckRecordTime = (TextView) convertView.findViewById(R.id.tv_small_check_record_time);
                mTvSmallCheckAgencyName = (TextView) convertView.findViewById(R.id.tv_small_check_agency_name);
                mTvSmallCheckAgencyAddress = (TextView) convertView.findViewById(R.id.tv_small_check_agency_address);

                mTvSmallCheckRecordTime.setOnClickListener(this);
                mTvSmallCheckAgencyName.setOnClickListener(this);
                convertView.setOnClickListener(this);
            }

            /**
             * Binds one row. The status colour follows the level: 0 normal, 1 ordinary, 3 severe;
             * any other level, such as 2, sets no background. The record-time view shows the
             * agency name, the agency-name view shows the address, and the address view shows the
             * contact and masked mobile. For example, contact A and mobile M give "A / " followed
             * by the result of protectPhoneNumber(M).
             */
            protected void update(SelfCheckAgency data) {
                mTvState.setText(data.getCheckStatus());
                if (data.getdLevel() == 0) {
                    mTvState.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_normal));
                } else if (data.getdLevel() == 1) {
                    mTvState.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_ordinary));
                } else if (data.getdLevel() == 3) {
                    mTvState.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_severe));
                }
                mTvSmallCheckRecordTime.setCompoundDrawables(getLeftDrawable(R.mipmap.icon_mesh_agency), null, null, null);
                mTvSmallCheckRecordTime.setCompoundDrawablePadding(DisplayUtil.dip2px(10));
                mTvSmallCheckRecordTime.setText(data.getAgencyName());
                mTvSmallCheckRecordTime.setBackground(mContext.getResources().getDrawable(R.drawable.selector_press_normal));
                mTvSmallCheckAgencyName.setCompoundDrawables(getLeftDrawable(R.mipmap.icon_adress), null, null, null);
                mTvSmallCheckAgencyName.setCompoundDrawablePadding(DisplayUtil.dip2px(10));
                mTvSmallCheckAgencyName.setText(data.getAddress());
                mTvSmallCheckAgencyName.setBackground(mContext.getResources().getDrawable(R.drawable.selector_press_normal));
                // The address line gets wrap-content width and height, so it sizes to its text.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mTvSmallCheckAgencyName.setLayoutParams(layoutParams);
                mTvSmallCheckAgencyAddress.setCompoundDrawables(getLeftDrawable(R.mipmap.icon_user_detail), null, null, null);
                mTvSmallCheckAgencyAddress.setCompoundDrawablePadding(DisplayUtil.dip2px(10));
                mTvSmallCheckAgencyAddress.setText(data.getContact() + " / " + StringUtil.protectPhoneNumber(data.getMobile()));
                mTvSmallCheckAgencyAddress.setBackground(null);
            }

            /**
             * setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
             * set to its minimum size before it is returned.
             */
            private Drawable getLeftDrawable(int resId){
                Drawable drawable = mContext.getResources().getDrawable(resId);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                return drawable;
            }

            /**
             * Gives MapHelper the latitude and longitude of a row's model, copied straight from
             * getLat and getLng.
             */
            private MapHelper.GetModelLatLng<SelfCheckAgency> mGetModelLatLng = new MapHelper.GetModelLatLng<SelfCheckAgency>() {
                @Override
                public ChgLatLng getLatLng(SelfCheckAgency model) {
                    ChgLatLng chgLatLng = new ChgLatLng();
                    chgLatLng.lat = model.getLat();
                    chgLatLng.lng = model.getLng();
                    return chgLatLng;
                }
            };

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_small_check_record_time:
                        SelfCheckAgency selfCheckAgency = new SelfCheckAgency();
                        selfCheckAgency.setAgencyId(mData.getAgencyId());
                        DtlCheckSmallAgencyAty.start(mContext, selfCheckAgency, DtlCheckSmallAgencyAty.class);
                        break;
                    case R.id.tv_small_check_agency_name:
                        ArrayList<SelfCheckAgency> list = new ArrayList<SelfCheckAgency>();
                        list.add(mData);
                        MapHelper.show(mContext, list, mGetModelLatLng);
                        break;
                    default:
                        // The intent carries the agency id and this screen's record id. When the
                        // detail screen reports a change and this screen has a change listener, a
                        // blank SelfCheckAgency is forwarded and the list closes; with no listener
                        // the list stays open.
                        Intent intent = new Intent(mContext, DtlCheckSmallBindAgencyAty.class);
                        intent.putExtra("agencyId", mData.getAgencyId());
                        intent.putExtra("SCheckRecordId", mRecordId);
                        DtlCheckSmallBindAgencyAty.start(mContext, null, new DtlAbsTransferAty.OnDtlDataChangeListener<Agency>() {
                            @Override
                            public void onDataChanged(Agency model) {
                                if (mOnDtlDataChangeListener != null){
                                    mOnDtlDataChangeListener.onDataChanged(new SelfCheckAgency());
                                    finish();
                                }
                            }

                            @Override
                            public void onDataAdd(Agency model) {
                            }
                        }, DtlCheckSmallBindAgencyAty.class, intent);
                        break;
                }
            }
        }
    }
}
