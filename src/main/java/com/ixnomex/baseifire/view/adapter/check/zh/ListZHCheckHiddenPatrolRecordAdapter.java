/*
 * Binds check records into rows showing their order, time, user, rule, description and photos, and
 * opens a map for a single record. Loading is handed to a ListZHCheckPatrolRecordPresenter built
 * from the agency id, search type and unit type passed to the constructor, so each adapter
 * instance serves one fixed query.
 */
package com.ixnomex.baseifire.view.adapter.check.zh;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.zh.ListZHCheckPatrolRecordPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DisplayUtil;

import java.util.ArrayList;

public class ListZHCheckHiddenPatrolRecordAdapter extends ListAbsViewHolderAdapter<CheckRecord> {
    private ListZHCheckPatrolRecordPresenter mPresenter;

    public ListZHCheckHiddenPatrolRecordAdapter(Context context, OnLoadDataListener dataListener, long agencyId, int searchType, int searchUnitType,
                                                int... validViewType) {
        super(context, dataListener, validViewType);
        // The presenter takes the query parameters and this adapter; the same instance is also
        // registered with the base class.
        mPresenter = new ListZHCheckPatrolRecordPresenter(context, dataListener, this, agencyId, searchType, searchUnitType);
        super.setPresenter(mPresenter);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_zh_check_hidden_patrol_record, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    /**
     * Always false, so no two records ever count as the same item, whatever their content.
     */
    @Override
    protected boolean isSameId(CheckRecord oldItem, CheckRecord newItem) {
        return false;
    }

    class ViewHolder extends AbsViewHolder {
        private TextView tvState;
        private TextView tvTime;
        private ImageView ivAddress;
        private LinearLayout llytReason;
        private LinearLayout llytItemReason;
        private View lineReason;
        private TextView checkDtlRecordDesc;
        private LinearLayout llytRecordAttach;
        private TextView tvDtlRecordAnnex;
        private SelectPhotoView mPhotoView;

        @Override
        protected void initView(View itemView) {
            tvState = itemView.findViewById(R.id.tv_state);
            tvTime = itemView.findViewById(R.id.tv_zh_check_time);
            ivAddress = itemView.findViewById(R.id.iv_address);
            llytReason = itemView.findViewById(R.id.llyt_reason);
            llytItemReason = itemView.findViewById(R.id.llyt_item_reason);
            lineReason = itemView.findViewById(R.id.line_reason);
            checkDtlRecordDesc = itemView.findViewById(R.id.check_dtl_record_desc);
            llytRecordAttach = itemView.findViewById(R.id.llyt_record_attach);
            tvDtlRecordAnnex = itemView.findViewById(R.id.tv_dtl_record_annex);
            // The photo strip is built in code and added to the attachment container. It shows at
            // most three images, has adding and deleting turned off, and gets 10 dp of side
            // padding converted to pixels.
            mPhotoView = new SelectPhotoView(mContext);
            mPhotoView.setMaxCount(3);
            mPhotoView.enableAddPhoto(false);
            mPhotoView.enableDeletePhoto(false);
            mPhotoView.setPadding(DisplayUtil.dp2px(10), 0, DisplayUtil.dp2px(10), 0);
            llytRecordAttach.addView(mPhotoView);
            // Only the address icon gets a click listener; onClick handles that id and ignores the
            // rest.
            ivAddress.setOnClickListener(this);
        }

        @Override
        protected void update(CheckRecord checkRecord) {
            // The badge shows the 1-based row position, so the first row reads 1; concatenating
            // with an empty string turns the int into text.
            tvState.setText("" + (mPosition + 1));
            // Time, user name and rule name are joined with " - "; a null from any getter would
            // appear as the text null.
            tvTime.setText(checkRecord.getCheckTime() + " - " + checkRecord.getCheckUserName() + " - " + checkRecord.getRuleName());
            checkDtlRecordDesc.setText(checkRecord.getDescribe());

            // The holder is reused, so the previous record's photos are cleared first. With null or
            // empty photos, the photo view is hidden and the label switches to the no-annex text.
            mPhotoView.recycle();
            if (checkRecord.getPhotos() != null && checkRecord.getPhotos().size() > 0) {
                mPhotoView.setVisibility(View.VISIBLE);
                tvDtlRecordAnnex.setText(mContext.getString(R.string.check_dtl_annex));
                mPhotoView.addNetUrls(checkRecord.getPhotos());
            } else {
                mPhotoView.setVisibility(View.GONE);
                tvDtlRecordAnnex.setText(mContext.getString(R.string.check_dtl_not_annex));
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_address:
                    // MapHelper takes a list, so the bound record is wrapped in a one-element list
                    // and passed along with the accessor that reads its coordinates.
                    ArrayList<CheckRecord> checkRecordArrayList = new ArrayList<>();
                    checkRecordArrayList.add(mData);
                    MapHelper.show(mContext, checkRecordArrayList, mGetModelLatLng);
                    break;
                default:
                    break;
            }
        }

        /**
         * Copies the record's latitude and longitude into a new ChgLatLng on each call, leaving
         * the record itself unchanged.
         */
        private MapHelper.GetModelLatLng<CheckRecord> mGetModelLatLng
                = new MapHelper.GetModelLatLng<CheckRecord>() {
            @Override
            public ChgLatLng getLatLng(CheckRecord checkRecord) {
                ChgLatLng chgLatLng = new ChgLatLng();
                chgLatLng.lat = checkRecord.getLat();
                chgLatLng.lng = checkRecord.getLng();
                return chgLatLng;
            }
        };
    }
}
