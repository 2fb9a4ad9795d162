/*
 * Turns a list of ZHCheckHiddenRecord rows, one per check item of a point, into inflated list
 * items. The constructor builds a ListZHCheckHiddenRecordPresenter for the point and search types
 * and hands it to the base adapter. Each ViewHolder fills its row from the record and the shared
 * ICON_PID. A tap on the deal button opens the deal screen, and the list is refreshed when that
 * screen reports a change. A tap anywhere else on the row opens the patrol-record list for that
 * item, with the title from setTitle passed along.
 */
package com.ixnomex.baseifire.view.adapter.check.zh;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.check.zh.ListZHCheckHiddenRecordPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.check.zh.ListZHCheckHiddenPatrolRecordAty;
import com.ixnomex.baseifire.view.aty.check.zh.ZHCheckDealPointHiddenAty;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.check.zh.ZHCheckHiddenRecord;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 巡查明细点-隐患统计：适配器
 */
public class ListZHCheckHiddenRecordAdapter extends ListAbsViewHolderAdapter<ZHCheckHiddenRecord> {
    /**
     * Icon dictionary id for point-type icons. It is resolved at class load and again in
     * getCacheDictValue, and shared by every instance; 0 means none was available.
     */
    private static long ICON_PID;

    static {
        if (ICON_PID == 0) {
            DictValue value = SessionProxy.getDictValue();
            // If the session holds no dictionary when the class loads, this stays 0 until
            // getCacheDictValue reads it again.
            ICON_PID = value != null ? Long.valueOf(value.getCheckPointIconDictValue()) : 0;
        }
    }

    /**
     * Point the records belong to. It is given to the presenter and is also sent as the
     * checkPointId extra when the deal screen opens.
     */
    private long mPointId;
    /**
     * Read only when a row is clicked, where it becomes the title extra. It is null until setTitle
     * is called.
     */
    private String mTitle;

    private ListZHCheckHiddenRecordPresenter mPresenter;

    public ListZHCheckHiddenRecordAdapter(Context context, OnLoadDataListener loadDataListener, long pointId, int searchType, int searchItemType, int... dataChangeId) {
        super(context, loadDataListener, dataChangeId);
        // The presenter gets this adapter and the point id. Both search types are set on it before
        // it is handed to the base adapter at the end of the constructor.
        mPresenter = new ListZHCheckHiddenRecordPresenter(context, loadDataListener, this, pointId);
        mPresenter.setSearchType(searchType);
        mPresenter.setSearchItemType(searchItemType);
        mPointId = pointId;

        super.setPresenter(mPresenter);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_zh_check_hidden_record, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(ZHCheckHiddenRecord zhCheckHiddenRecord, ZHCheckHiddenRecord t1) {
        // Two rows count as the same record when their item ids match, whatever their other fields
        // hold.
        return zhCheckHiddenRecord.getItemId() == t1.getItemId();
    }

    @Override
    protected Long[] getCacheDictValue() {
        // Read again from the session, so a later or changed DictValue is used.
        DictValue dictValue = SessionProxy.getDictValue();
        ICON_PID = dictValue != null ? Long.valueOf(dictValue.getCheckPointIconDictValue()) : 0;
        // Updates the shared ICON_PID for every instance. When there is no DictValue, or its id is
        // 0, this returns null instead of an array.
        return ICON_PID > 0 ? new Long[]{ICON_PID} : null;
    }

    @Override
    protected boolean syncDictionary() {
        return true;
    }

    class ViewHolder extends AbsViewHolder {
        private TextView state;
        private LazyImageView pointImageStatus;
        private TextView pointName;
        private TextView hidden;
        private TextView deal;
        private TextView reportTime;
        private TextView reportNum;

        @Override
        protected void initView(View view) {
            state = (TextView) view.findViewById(R.id.tv_state);
            pointImageStatus = (LazyImageView) view.findViewById(R.id.item_point_image_status);
            pointName = (TextView) view.findViewById(R.id.tv_point_name);
            deal = (TextView) view.findViewById(R.id.btn_zh_check_deal);
            hidden = (TextView) view.findViewById(R.id.tv_zh_check_hidden);
            reportTime = (TextView) view.findViewById(R.id.tv_zh_check_report_time);
            reportNum = (TextView) view.findViewById(R.id.tv_zh_check_report_num);
            deal.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        protected void update(ZHCheckHiddenRecord zhCheckHiddenRecord) {
            // Shows a 1-based row number, so position 0 shows "1". Adding the int to an empty
            // string turns it into text.
            state.setText("" + (mPosition + 1));
            // Uses the icon id as it stands when the row is bound, so a later getCacheDictValue
            // call changes the icons of rows bound after it.
            setIcon(pointImageStatus, ICON_PID, zhCheckHiddenRecord.getTypeId());
            pointName.setText(zhCheckHiddenRecord.getTypeName());
            // Each detail line fills a label and a value into an HTML string resource, then
            // renders it with Html.fromHtml.
            hidden.setText(Html.fromHtml(mContext.getString(R.string.html_black_gray_string, mContext.getString(R.string.zh_check_hidden_project_colon), zhCheckHiddenRecord.getStaItemName())));
            // The value joins the last check time, the checker name and the rule name with " - ".
            // String concatenation prints any null part as the text null.
            reportTime.setText(Html.fromHtml(mContext.getString(R.string.html_black_gray_string, mContext.getString(R.string.zh_check_hidden_last_report), zhCheckHiddenRecord.getLastCheckTime() +" - "+ zhCheckHiddenRecord.getCheckUserName() + " - " +zhCheckHiddenRecord.getRuleName())));
            // This format takes the count first and the label second, the reverse of the two lines
            // above.
            reportNum.setText(Html.fromHtml(mContext.getString(R.string.html_tangerine_string_br_black, zhCheckHiddenRecord.getSelfCheckRecordCount(), mContext.getString(R.string.zh_check_hidden_report_num))));
        }

        @Override
        public void onClick(View v) {

            // The deal button and the whole row share this holder as their click listener, so the
            // view id decides the action.
            if (v.getId() == R.id.btn_zh_check_deal) {
                Intent intent = new Intent(mContext, ZHCheckDealPointHiddenAty.class);
                intent.putExtra("checkPointId", mPointId);

                // start receives mData and an intent carrying the point id. onDataChanged reloads
                // the whole list, while onDataAdd ignores additions.
                ZHCheckDealPointHiddenAty.start(mContext, mData, new DtlAbsTransferAty.OnDtlDataChangeListener<ZHCheckHiddenRecord>() {
                    @Override
                    public void onDataChanged(ZHCheckHiddenRecord t) {
                        refresh();
                    }

                    @Override
                    public void onDataAdd(ZHCheckHiddenRecord t) {

                    }
                }, ZHCheckDealPointHiddenAty.class, intent);
            } else {
                Intent intent = new Intent(mContext, ListZHCheckHiddenPatrolRecordAty.class);
                // The row's item id becomes the search id, with fixed search and record types. The
                // item name is passed as ZHCheckHiddenProject.
                intent.putExtra("searchId", mData.getItemId());
                intent.putExtra("searchType", 4);
                intent.putExtra("searchCheckRecordType", 1);
                intent.putExtra("title", mTitle);
                intent.putExtra("ZHCheckHiddenProject", mData.getStaItemName());
                mContext.startActivity(intent);
            }
        }
    }
}
