/*
 * Binds per-agency inspection statistics to list rows, using the same row layout and presenter
 * type as the checked-list adapter. The constructor passes the tag filter and date type straight
 * to a ListTradeCheckPresenter and does not keep them. getView reuses row views, each tagged with
 * one ViewHolder, and rebinds the holder for the current position. The holder writes the raw count
 * strings without string resources. Taps open the agency detail screen or start ListTradeMeshAty
 * or ListTradeCheckRecordAty without any extras.
 */
package com.ixnomex.baseifire.view.adapter.trade;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.trade.ListTradeCheckPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshGridAgencyAty;
import com.ixnomex.baseifire.view.aty.trade.ListTradeCheckRecordAty;
import com.ixnomex.baseifire.view.aty.trade.ListTradeMeshAty;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.model.trade.TradeInspectAgency;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListTradeHiddleAdapter extends ListAbsViewHolderAdapter<TradeInspectAgency> {

    /**
     * tagIds and dateType reach only the presenter, so the click handlers below have no filter
     * values to forward.
     */
    public ListTradeHiddleAdapter(Context context, OnLoadDataListener onLoadDataListener, String tagIds, int dateType) {
        super(context, onLoadDataListener);
        ListTradeCheckPresenter presenter = new ListTradeCheckPresenter(context, onLoadDataListener, this, tagIds, dateType);
        setPresenter(presenter);
    }

    @Override
    public View getView(int position, View convert, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // A row is inflated and tagged with a holder only when no recycled view is supplied.
        // Otherwise the holder stored as the tag is reused.
        if (convert == null) {
            mViewHolder = new ViewHolder();
            convert = View.inflate(mContext, R.layout.item_industry_check_fire, null);
            mViewHolder.init(convert);
            convert.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convert.getTag();
        }
        // A recycled view with no tag is returned without binding.
        if (mViewHolder != null) {
            mViewHolder.setData(position, getItem(position));
        }
        return convert;
    }

    /**
     * Returns null because getView above creates and binds rows itself.
     */
    @Override
    protected View onGetItemView() {
        return null;
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return null;
    }

    /**
     * Rows whose agency ids match under == are treated as the same item.
     */
    @Override
    protected boolean isSameId(TradeInspectAgency left, TradeInspectAgency right) {
        return left.getAgencyId() == right.getAgencyId();
    }

    /**
     * Caches the row's views and its current item, and handles the row's clicks.
     */
    class ViewHolder implements DtlAbsTransferAty.OnDtlDataChangeListener<GridAgency>, View.OnClickListener {

        TextView tvNum;
        TextView tvAgency;
        TextView tvTag;
        TextView tvCheckSum;
        TextView tvUnCheck;
        TextView tvSelfCheck;
        TextView tvSelfUnQualified;
        TextView tvHiddleSum;
        TextView tvHiddleUnsolved;

        private View convertView;
        /**
         * Overwritten on every bind, so a click uses whichever item the recycled row last
         * displayed.
         */
        private TradeInspectAgency mData;

        public void setData(int position, TradeInspectAgency data){
            updata(position, data);
        }

        /**
         * Must run before updata, which writes to the views found here. The field
         * tvSelfUnQualified is bound to the layout id tvSelfUnCheck, which is also the id onClick
         * switches on.
         */
        public void init(View view) {
            tvNum = (TextView) view.findViewById(R.id.tvNumber);
            tvAgency = (TextView) view.findViewById(R.id.tvAgency);
            tvTag = (TextView) view.findViewById(R.id.tvTag);
            tvCheckSum = (TextView) view.findViewById(R.id.tvCheckSum);
            tvUnCheck = (TextView) view.findViewById(R.id.tvUnCheckSum);
            tvSelfCheck = (TextView) view.findViewById(R.id.tvSelfCheck);
            tvSelfUnQualified = (TextView) view.findViewById(R.id.tvSelfUnCheck);
            tvHiddleSum = (TextView) view.findViewById(R.id.tvHiddleSum);
            tvHiddleUnsolved = (TextView) view.findViewById(R.id.tvHiddleUnsolved);


            tvAgency.setOnClickListener(this);

            tvCheckSum.setOnClickListener(this);
            tvUnCheck.setOnClickListener(this);

            tvSelfCheck.setOnClickListener(this);
            tvSelfUnQualified.setOnClickListener(this);

            tvHiddleSum.setOnClickListener(this);
            tvHiddleUnsolved.setOnClickListener(this);

            convertView = view;
        }

        public void updata(int position, TradeInspectAgency data) {
            mData = data;
            // Position is zero-based, so position 2 shows "3".
            tvNum.setText(String.valueOf(position + 1));
            tvAgency.setText(mData.getAgencyName());
            // Each count string is shown as is, with no label from a string resource.
            tvCheckSum.setText(mData.getInspectCount());

            tvUnCheck.setText(mData.getNoPassInspectCount());

            tvSelfCheck.setText(mData.getSelfCheckCount());

            tvSelfUnQualified.setText(mData.getNoPassSelfCheckCount());

            tvHiddleSum.setText(mData.getRiskCount());

            tvHiddleUnsolved.setText(mData.getNoFixedRiskCount());

        }

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()){
                // 本企业
                case R.id.tvAgency:
                    GridAgency gridAgency = new GridAgency();
                    gridAgency.setAgencyId(mData.getAgencyId());
                    gridAgency.setAgencyName(mData.getAgencyName());
                    // Only id and name are copied. This holder's change callbacks are empty, so
                    // nothing is updated when the detail screen reports changes.
                    DtlMeshGridAgencyAty.start(mContext, false, gridAgency, this, DtlMeshGridAgencyAty.class);
                    break;

                // 被检查
                case R.id.tvCheckSum:
                case R.id.tvUnCheckSum:
                    // The intent carries no agency id, filter or searchType extras, so the target
                    // screen runs with its own defaults.
                    intent = new Intent(mContext, ListTradeMeshAty.class);
                    mContext.startActivity(intent);
                    break;

                // 自行检查
                case R.id.tvSelfCheck:
                case R.id.tvSelfUnCheck:
                    // As above, the record list starts with no extras from this row.
                    intent = new Intent(mContext, ListTradeCheckRecordAty.class);
                    mContext.startActivity(intent);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onDataChanged(GridAgency data) {

        }

        @Override
        public void onDataAdd(GridAgency data) {

        }
    }
}
