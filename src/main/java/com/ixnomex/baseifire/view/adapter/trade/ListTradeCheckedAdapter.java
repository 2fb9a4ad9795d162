/*
 * Binds per-agency inspection statistics to list rows and routes taps to the matching record
 * lists. The constructor stores the tag filter and date type and builds a ListTradeCheckPresenter
 * over this adapter. getView reuses row views, each tagged with one ViewHolder, and rebinds the
 * holder for the current position. The holder renders six counts through HTML string resources.
 * Taps on inspection counts open ListTradeMeshAty and taps on self-check counts open
 * ListTradeCheckRecordAty, each with the agency id, the filters and a searchType that picks all
 * records or only failed ones.
 */
package com.ixnomex.baseifire.view.adapter.trade;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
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
import com.ixnomex.baseifire.view.aty.trade.TagDisplayDialog;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.model.trade.TradeInspectAgency;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListTradeCheckedAdapter extends ListAbsViewHolderAdapter<TradeInspectAgency> {

    /**
     * Kept only so onClick can forward them as the TagIds and DateType extras; the presenter
     * receives them directly.
     */
    private String tagIds;
    private int dateType;

    public ListTradeCheckedAdapter(Context context, OnLoadDataListener onLoadDataListener, String tagIds, int dateType) {
        super(context, onLoadDataListener);
        this.tagIds = tagIds;
        this.dateType = dateType;
        ListTradeCheckPresenter presenter = new ListTradeCheckPresenter(context, onLoadDataListener, this, tagIds, dateType);
        setPresenter(presenter);
    }

    @Override
    public View getView(int position, View convert, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // A row is inflated and tagged with a new holder only when no recycled view is offered.
        // Otherwise the holder saved in the view's tag is reused.
        if (convert == null) {
            mViewHolder = new ViewHolder();
            convert = View.inflate(mContext, R.layout.item_industry_check_fire, null);
            mViewHolder.init(convert);
            convert.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convert.getTag();
        }
        // A recycled view with no tag is returned unbound.
        if (mViewHolder != null) {
            mViewHolder.setData(position, getItem(position));
        }
        return convert;
    }

    /**
     * Returns null because getView above builds rows itself.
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
     * Rows with the same agency id, compared with ==, count as the same item.
     */
    @Override
    protected boolean isSameId(TradeInspectAgency left, TradeInspectAgency right) {
        return left.getAgencyId() == right.getAgencyId();
    }

    /**
     * Holds the row's views and the item last bound to them, and handles all clicks on the row.
     */
    class ViewHolder implements DtlAbsTransferAty.OnDtlDataChangeListener<GridAgency>, View.OnClickListener {

        TextView tvNum;
        TextView tvAgency;
        TextView tvTag;
        TextView tvCheckSum;
        TextView tvUnCheck;
        TextView tvSelfCheck;
        TextView tvSelfUnCheck;
        TextView tvHiddleSum;
        TextView tvHiddleUnsolved;

        private View convertView;
        /**
         * Reassigned on every bind, so clicks on a recycled row act on the item it now shows.
         */
        private TradeInspectAgency mData;

        public void setData(int position, TradeInspectAgency data) {
            updata(position, data);
        }

        /**
         * Must be called before updata, since updata dereferences every view found here. The
         * layout id tvUnCheckSum maps to the field tvUnCheck.
         */
        public void init(View view) {
            tvNum = (TextView) view.findViewById(R.id.tvNumber);
            tvAgency = (TextView) view.findViewById(R.id.tvAgency);
            tvTag = (TextView) view.findViewById(R.id.tvTag);
            tvCheckSum = (TextView) view.findViewById(R.id.tvCheckSum);
            tvUnCheck = (TextView) view.findViewById(R.id.tvUnCheckSum);
            tvSelfCheck = (TextView) view.findViewById(R.id.tvSelfCheck);
            tvSelfUnCheck = (TextView) view.findViewById(R.id.tvSelfUnCheck);
            tvHiddleSum = (TextView) view.findViewById(R.id.tvHiddleSum);
            tvHiddleUnsolved = (TextView) view.findViewById(R.id.tvHiddleUnsolved);


            tvAgency.setOnClickListener(this);
            tvTag.setOnClickListener(this);

            tvCheckSum.setOnClickListener(this);
            tvUnCheck.setOnClickListener(this);

            tvSelfCheck.setOnClickListener(this);
            tvSelfUnCheck.setOnClickListener(this);

            tvHiddleSum.setOnClickListener(this);
            tvHiddleUnsolved.setOnClickListener(this);

            convertView = view;
        }

        public void updata(int position, TradeInspectAgency data) {
            mData = data;
            // Integer addition happens before the string is appended, so position 0 shows "1".
            tvNum.setText(position + 1 + "");
            tvAgency.setText(mData.getAgencyName());

            // A count of 0 or of more than 1 shows the trade_check_tag text filled with the
            // number. A count of exactly 1 shows that tag's text.
            if (mData.getTagCount() > 1 || mData.getTagCount() == 0) {
                tvTag.setText(Html.fromHtml(mContext.getResources().getString(R.string.trade_check_tag, mData.getTagCount())));
            } else {
                tvTag.setText(mData.getTag());
            }

            // Each count arrives as a String and is inserted into its resource's placeholder.
            tvCheckSum.setText(getHtml(R.string.trade_checked_sum, mData.getInspectCount()));

            tvUnCheck.setText(getHtml(R.string.trade_un_qualified, mData.getNoPassInspectCount()));

            tvSelfCheck.setText(getHtml(R.string.trade_self_check, mData.getSelfCheckCount()));

            tvSelfUnCheck.setText(getHtml(R.string.trade_self_un_qualified, mData.getNoPassSelfCheckCount()));

            tvHiddleSum.setText(getHtml(R.string.trade_hiddle_sum, mData.getRiskCount()));

            tvHiddleUnsolved.setText(getHtml(R.string.trade_hiddle_unsolved, mData.getNoFixedRiskCount()));

        }

        /**
         * Formats the resource with value and parses the result as HTML, so markup in the resource
         * renders as styling.
         */
        private Spanned getHtml(int src, String value) {
            return Html.fromHtml(mContext.getResources().getString(src, value));
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                // 本企业
                case R.id.tvAgency:
                    GridAgency gridAgency = new GridAgency();
                    gridAgency.setAgencyId(mData.getAgencyId());
                    gridAgency.setAgencyName(mData.getAgencyName());
                    // Only the id and name are copied into the GridAgency. This holder's change
                    // callbacks are empty, so the row does not react to edits made on that screen.
                    DtlMeshGridAgencyAty.start(mContext, false, gridAgency, this, DtlMeshGridAgencyAty.class);
                    break;

                case R.id.tvTag:
                    // The tag dialog opens only when the agency has at least one tag.
                    if (mData.getTagCount() > 0) {
                        TagDisplayDialog.start(mContext, mContext.getResources().getString(R.string.trade_tag_enterprise), mData.getTag());
                    }
                    break;

                // 被检查
                case R.id.tvCheckSum:
                case R.id.tvUnCheckSum:
                    intent = new Intent(mContext, ListTradeMeshAty.class);
                    int dataType = v.getId();
                    // 1: all records, 2: failed ones
                    int searchType = 2;
                    if (dataType == R.id.tvCheckSum) {
                        searchType = 1;
                    }
                    // The receiving screen must read these exact key names.
                    intent.putExtra("TagIds", tagIds);
                    intent.putExtra("DateType", dateType);
                    intent.putExtra("agencyId", mData.getAgencyId());
                    intent.putExtra("searchType", searchType);
                    mContext.startActivity(intent);
                    break;

                // 自行检查
                case R.id.tvSelfCheck:
                case R.id.tvSelfUnCheck:
                    intent = new Intent(mContext, ListTradeCheckRecordAty.class);
                    // dataType and searchType were declared in the case above. Cases of one switch
                    // share a scope, so they are only reassigned here, and this path sets both
                    // before reading them.
                    dataType = v.getId();
                    searchType = 2;
                    if (dataType == R.id.tvSelfCheck) {
                        searchType = 1;
                    }
                    intent.putExtra("TagIds", tagIds);
                    intent.putExtra("DateType", dateType);
                    intent.putExtra("agencyId", mData.getAgencyId());
                    intent.putExtra("searchType", searchType);
                    mContext.startActivity(intent);
                    break;

                // Taps on the risk counts are consumed with no action.
                case R.id.tvHiddleSum:
                case R.id.tvHiddleUnsolved:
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
