/*
 * Binds a list of per-agency alarm counts to list rows and turns taps on a row into navigation.
 * The constructor builds a ListTradeAlarmPresenter around this adapter and hands it the tag filter
 * and date type. getView inflates a row or reuses one, keeps one ViewHolder per row view as its
 * tag, and rebinds that holder to the item at the current position. Each holder shows fire,
 * warning and fault counts, both total and processed, through HTML-formatted string resources. Its
 * click handler opens the agency detail screen or the tag dialog, or maps the tapped count to
 * extras for ListTradeAlarmEventAty.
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
import com.ixnomex.baseifire.presenter.trade.ListTradeAlarmPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshGridAgencyAty;
import com.ixnomex.baseifire.view.aty.trade.ListTradeAlarmEventAty;
import com.ixnomex.baseifire.view.aty.trade.TagDisplayDialog;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.model.trade.TradeAlarmAgency;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListTradeAlarmAdapter extends ListAbsViewHolderAdapter<TradeAlarmAgency> {

    /**
     * The tag filter and date type are kept only so onClick can forward them unchanged as the
     * TagIds and DateType extras; the presenter gets its own copies in the constructor.
     */
    private String tagIds;

    private int dateType;

    public ListTradeAlarmAdapter(Context context, OnLoadDataListener onLoadDataListener, String tagIds, int dateType) {
        super(context, onLoadDataListener);
        // The presenter takes tagIds and dateType as arguments rather than reading the fields, so
        // it does not matter that it is built before the fields are assigned.
        ListTradeAlarmPresenter presenter = new ListTradeAlarmPresenter(context, onLoadDataListener, this, tagIds, dateType);
        this.tagIds = tagIds;
        this.dateType = dateType;
        setPresenter(presenter);
    }

    @Override
    public View getView(int position, View convert, ViewGroup parent) {
        ViewHolder mViewHolder = null;

        // A null convert means the list has no recycled row to offer, so one is inflated and its
        // holder is stored as the tag. Later calls for a recycled row recover that same holder
        // instead of calling findViewById again.
        if (convert == null) {
            convert = View.inflate(mContext, R.layout.item_industry_alarm, null);
            mViewHolder = new ViewHolder();
            mViewHolder.init(convert);
            convert.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convert.getTag();
        }
        // A recycled view whose tag is null is returned without being bound.
        if (mViewHolder != null) {
            mViewHolder.setData(position, getItem(position));
        }
        return convert;
    }

    /**
     * Returns null because rows are built directly in getView above, not through this hook.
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
     * Two rows count as the same item when their agency ids match under ==, whatever their counts.
     */
    @Override
    protected boolean isSameId(TradeAlarmAgency left, TradeAlarmAgency right) {
        return left.getAgencyId() == right.getAgencyId();
    }

    /**
     * Caches the row's TextViews and the item last bound to them, and handles every click on the
     * row. It is passed to DtlMeshGridAgencyAty as a data-change listener.
     */
    class ViewHolder implements DtlAbsTransferAty.OnDtlDataChangeListener<GridAgency>, View.OnClickListener {

        private TextView tvNum;
        private TextView tvAgency;
        private TextView tvTag;
        // 火警告警
        private TextView tvAlert;
        private TextView tvFixAlert;

        // 隐患告警
        private TextView tvWarning;
        private TextView tvFixWarning;

        // 故障告警
        private TextView tvFault;
        private TextView tvFixFault;

        private View convertView;
        /**
         * Replaced on every bind, so a click on a recycled row always acts on the item it
         * currently shows.
         */
        private TradeAlarmAgency mData;

        public void setData(int position, TradeAlarmAgency data){
            updata(position, data);
        }

        /**
         * Must run once, before the first updata call, because updata and onClick use the views
         * found here. The number view is the only one of the nine that gets no click listener.
         */
        public void init(View view) {
            tvNum = (TextView) view.findViewById(R.id.tvNumber);
            tvAgency = (TextView) view.findViewById(R.id.tvAgency);
            tvTag = (TextView) view.findViewById(R.id.tvTag);

            tvAlert = (TextView) view.findViewById(R.id.tvAlert);
            tvFixAlert = (TextView) view.findViewById(R.id.tvFixAlert);

            tvWarning = (TextView) view.findViewById(R.id.tvWarning);
            tvFixWarning = (TextView) view.findViewById(R.id.tvFixWarning);

            tvFault = (TextView) view.findViewById(R.id.tvFault);
            tvFixFault = (TextView) view.findViewById(R.id.tvFixFault);

            tvAgency.setOnClickListener(this);
            tvTag.setOnClickListener(this);

            tvAlert.setOnClickListener(this);
            tvFixAlert.setOnClickListener(this);

            tvWarning.setOnClickListener(this);
            tvFixWarning.setOnClickListener(this);

            tvFault.setOnClickListener(this);
            tvFixFault.setOnClickListener(this);

            convertView = view;
        }

        public void updata(int position, TradeAlarmAgency tradeAlarmAgency) {
            mData = tradeAlarmAgency;
            // position is zero-based and position+1 is added as an int before the string is
            // appended, so position 4 shows "5".
            tvNum.setText(position+1+"");
            tvAgency.setText(mData.getAgencyName());
            // A count of 0 or of more than 1 shows the trade_check_tag text filled with the
            // number, for example 3. Exactly one tag shows the tag text itself.
            if(mData.getTagCount() > 1 || mData.getTagCount() == 0){
                tvTag.setText(Html.fromHtml(mContext.getResources().getString(R.string.trade_check_tag, mData.getTagCount())));
            } else {
                tvTag.setText(mData.getTag());
            }
            tvAlert.setText(getHtml(R.string.emergency_fire, mData.getAlertCountStr()));
            tvFixAlert.setText(getHtml(R.string.emergency_fire_process, mData.getFixAlertCountStr()));

            tvWarning.setText(getHtml(R.string.emergency_warning, mData.getWarningCountStr()));
            tvFixWarning.setText(getHtml(R.string.emergency_warning_process, mData.getFixWarningCountStr()));

            tvFault.setText(getHtml(R.string.emergency_fault, mData.getFaultCountStr()));
            tvFixFault.setText(getHtml(R.string.emergency_fault_process, mData.getFixFaultCountStr()));

        }

        /**
         * Fills the string resource's placeholder with value, then parses the result as HTML so
         * that markup in the resource is shown as styling.
         */
        private Spanned getHtml(int src, String value){
            return Html.fromHtml(mContext.getResources().getString(src, value));
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // The tapped view's id selects the action. The agency and tag views get their own
            // cases, and the six count views share one case that launches the event list.
            switch (v.getId()){
                case R.id.tvAgency:
                    GridAgency gridAgency = new GridAgency();
                    gridAgency.setAgencyId(mData.getAgencyId());
                    gridAgency.setAgencyName(mData.getAgencyName());
                    // The minimal GridAgency carries only the id and name. This holder is
                    // registered as the change listener, but its callbacks below are empty, so
                    // this row is not updated through them.
                    DtlMeshGridAgencyAty.start(mContext, false, gridAgency, this, DtlMeshGridAgencyAty.class);
                    break;

                case R.id.tvTag:
                    // No dialog opens when there are no tags to show.
                    if(mData.getTagCount() > 0){
                        TagDisplayDialog.start(mContext, mContext.getResources().getString(R.string.trade_tag_enterprise), mData.getTag());
                    }
                    break;

                case R.id.tvFault:
                case R.id.tvWarning:
                case R.id.tvAlert:
                case R.id.tvFixAlert:
                case R.id.tvFixWarning:
                case R.id.tvFixFault:
                    intent = new Intent(mContext, ListTradeAlarmEventAty.class);
                    int dataType = v.getId();
                    boolean isFixed = false;
                    // The three "Fix" views are the processed counts. For them the event screen's
                    // bottom tab starts at position 1.
                    if(dataType == R.id.tvFixAlert || dataType == R.id.tvFixWarning || dataType == R.id.tvFixFault){
                        isFixed = true;
                    }
                    // 1: fire, 2: warning, 3: fault
                    int alarmType = 3;
                    if(dataType == R.id.tvAlert || dataType == R.id.tvFixAlert){
                        alarmType = 1;
                    } else if(dataType == R.id.tvWarning || dataType == R.id.tvFixWarning){
                        alarmType = 2;
                    }
                    // ListTradeAlarmEventAty turns the alarm type into the index of its top tab.
                    // The receiving screen must read these exact key names.
                    intent.putExtra("KEY_TOP_INIT_POSITION", ListTradeAlarmEventAty.alarmType2Position(alarmType));
                    intent.putExtra("KEY_BACK_TO_HOME", false);
                    // For unprocessed counts the bottom position extra is left out, so the
                    // receiving screen uses its own default.
                    if(isFixed)
                        intent.putExtra("KEY_BOTTOM_INIT_POSITION", 1);
                    intent.putExtra("agencyId", mData.getAgencyId());
                    intent.putExtra("agencyName", mData.getAgencyName());
                    intent.putExtra("TagIds",tagIds);
                    intent.putExtra("DateType",dateType);
                    mContext.startActivity(intent);
                    break;

                default:
                    break;
            }
        }

        /**
         * Empty: changes reported by the agency detail screen are ignored here.
         */
        @Override
        public void onDataChanged(GridAgency data) {

        }

        @Override
        public void onDataAdd(GridAgency data) {

        }
    }
}
