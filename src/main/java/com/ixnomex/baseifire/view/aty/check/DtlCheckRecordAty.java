/*
 * Shows one check record read-only. The record passed in through mInputTModel is drawn at once,
 * then DtlCheckRecordPresenter fetches it again by record id, and mDelDataListener swaps in the
 * fetched copy and redraws. Every redraw goes through dealData, which writes into the views that
 * initial looks up, so initial has to run first. The address icon opens a map showing just this
 * record. The deal button opens CheckDealInfoAty, and when that screen reports a change the
 * presenter fetches the record again, so the deal section updates in place.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.presenter.check.DtlCheckRecordPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.check.CheckDealResult;
import com.ixnomex.presenter.model.check.CheckPointResult;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DtlCheckRecordAty extends DtlAbsTransferAty<CheckRecord> implements View.OnClickListener{

    private LazyImageView mIvstatus;
    private TextView mTvPointName;
    private TextView mTime;
    private ImageView mIvAddress;
    private TextView mTvResult;
    private LinearLayout mLlytReason;
    private LinearLayout mLlytItemReason;
    private View mLine;
    private TextView mDesc;
    private LinearLayout mAttach;
    private TextView mAttachName;
    private Button mBtnDeal;
    private LinearLayout mLlytDealInfo;
    private TextView mTvDealTime;
    private TextView mTvDealDesc;
    private LinearLayout mDealAttach;
    private TextView mDealAttachName;


    private SelectPhotoView mPhotoView;
    private SelectPhotoView mDealPhotoView;

    private CheckRecord mData;
    private Long mRecordId;

    private DtlCheckRecordPresenter mDtlCheckRecordPresenter;
    /**
     * First read when the class loads, and read again from the session by getCacheDictValue each
     * time the screen is created. While it is 0 no icon dictionary is requested.
     */
    private static long ICON_PID = 0;
    static {
        if(ICON_PID == 0){
            DictValue dictValue = SessionProxy.getDictValue();
            ICON_PID = dictValue != null ? Long.valueOf(dictValue.getCheckPointIconDictValue()) : 0;
        }
    }

    @Override
    protected Long[] getCacheDictValue() {
        DictValue dictValue = SessionProxy.getDictValue();
        ICON_PID = dictValue != null ? Long.valueOf(dictValue.getCheckPointIconDictValue()) : 0;
        // Asks for a single dictionary only when the id is positive. With 0 it returns null, so no
        // dictionary is requested.
        return ICON_PID > 0 ? new Long[]{ICON_PID} : null;
    }

    @Override
    protected int getStatusBarColor() {
        return 0;
    }

    @Override
    protected boolean syncDictionary() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_check_record_dtl);

        initial();
        // The passed record fills the screen before the network reply arrives. Its record id is
        // also the key the presenter loads.
        mData = mInputTModel;
        dealData();
        mRecordId = mData.getRecordId();
        setTitle(R.string.title_check_record);

        // The presenter reports through mDelDataListener, so each get() ends with a full redraw
        // from the reply.
        mDtlCheckRecordPresenter = new DtlCheckRecordPresenter(this, this, mDelDataListener, mRecordId);
        mDtlCheckRecordPresenter.get();
    }

    private void initial() {
        mIvstatus = (LazyImageView)findViewById(R.id.item_point_image_status);
        mTvPointName = (TextView)findViewById(R.id.tv_point_name);
        mTime = (TextView)findViewById(R.id.check_dtl_record_time);
        mIvAddress = (ImageView)findViewById(R.id.iv_address);
        mTvResult = (TextView)findViewById(R.id.check_dtl_record_result);
        mLlytReason = (LinearLayout)findViewById(R.id.llyt_reason);
        mLlytItemReason = (LinearLayout)findViewById(R.id.llyt_item_reason);
        mLine = findViewById(R.id.line_reason);
        mDesc = (TextView)findViewById(R.id.check_dtl_record_desc);
        mAttach = (LinearLayout)findViewById(R.id.llyt_record_attach);
        mAttachName = (TextView)findViewById(R.id.tv_dtl_record_annex);
        mBtnDeal = (Button)findViewById(R.id.btn_deal);
        mLlytDealInfo = (LinearLayout)findViewById(R.id.llyt_deal_info);
        mTvDealTime = (TextView)findViewById(R.id.check_dtl_deal_time);
        mTvDealDesc = (TextView)findViewById(R.id.check_dtl_deal_desc);
        mDealAttach = (LinearLayout)findViewById(R.id.llyt_deal_attach);
        mDealAttachName = (TextView)findViewById(R.id.tv_dtl_deal_annex);

        mIvAddress.setOnClickListener(this);
        mBtnDeal.setOnClickListener(this);
        // Built once per screen and reused by every redraw, which only toggles its visibility and
        // feeds it URLs. It shows at most three photos, and add and delete are both turned off.
        mPhotoView = new SelectPhotoView(this);
        mPhotoView.setMaxCount(3);
        mPhotoView.enableAddPhoto(false);
        mPhotoView.enableDeletePhoto(false);
        mPhotoView.setPadding(DisplayUtil.dp2px(10),0,DisplayUtil.dp2px(10),0);
        mAttach.addView(mPhotoView);
    }

    /**
     * Replaces the shown record with the one the presenter fetched and redraws it. This also runs
     * after the deal screen reports a change.
     */
    private OnGetDataListener<CheckRecord> mDelDataListener = new OnGetDataListener<CheckRecord>() {
        @Override
        public void onSuccess(String path, CheckRecord info) {
            LogUtil.logi("MeshingAty", info.toString());
            mData = info;
            dealData();
        }
    };

    /**
     * Redraws every section from mData, and does nothing when mData is null. It runs more than
     * once per screen, so each section must reset what a previous pass left behind.
     */
    private void dealData(){
        if(mData != null){
            setIcon(mIvstatus,ICON_PID,mData.getPointTypeId());
            mTvPointName.setText(StringUtil.formatHtml(this,R.string.html_check_point_name, mData.getPointTypeName(), mData.getPointName()));

            mTime.setText(mData.getCheckTime() + " - " + mData.getCheckUserName());
            mTvResult.setText(mData.getCheckStatus());

            List<CheckPointResult> list = mData.getCheckReqStaItem();
            // Clearing first keeps a second pass from stacking a duplicate reason block under the
            // old one.
            mLlytItemReason.removeAllViews();
            if(list == null || list.isEmpty()){
                mLlytReason.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
            }else{
                mLlytReason.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.VISIBLE);
                LinearLayout linearLayout = createResultView(list);
                mLlytItemReason.addView(linearLayout);
            }

            mDesc.setText(mData.getDescribe());
            // A null or empty photo list shows the "no annex" label and hides the photo strip.
            // Otherwise the strip is shown with the record's URLs.
            if(mData.getPhotos() == null || mData.getPhotos().size() <= 0){
                mAttachName.setText(getString(R.string.check_dtl_not_annex));
                mPhotoView.setVisibility(View.GONE);
            }else{
                mPhotoView.setVisibility(View.VISIBLE);
                mAttachName.setText(getString(R.string.check_dtl_annex));
                mPhotoView.addNetUrls(mData.getPhotos());
            }
            // Shown only when the record allows handling and the session holds the
            // CHECK_POINT_MODIFY permission; otherwise the button is removed from the layout.
            mBtnDeal.setVisibility(mData.idDealShow() && SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_MODIFY) ? View.VISIBLE : View.GONE);

            CheckDealResult dealResult = mData.getDealResult();
            if(dealResult != null){
                // Created lazily on the first record that has a deal result, then kept attached
                // and reused. Later records without a result hide the whole deal block instead of
                // removing it.
                if(mDealPhotoView == null){
                    mDealPhotoView = new SelectPhotoView(this);
                    mDealPhotoView.setMaxCount(3);
                    mDealPhotoView.enableAddPhoto(false);
                    mDealPhotoView.enableDeletePhoto(false);
                    mDealPhotoView.setPadding(DisplayUtil.dp2px(10),0,DisplayUtil.dp2px(10),0);
                    mDealAttach.addView(mDealPhotoView);
                }

                mLlytDealInfo.setVisibility(View.VISIBLE);
                mTvDealTime.setText(dealResult.getDealTime() + " - " + dealResult.getDealUserName());

                mTvDealDesc.setText(dealResult.getDealDesc());
                if(dealResult.getPhotos() == null || dealResult.getPhotos().size() <= 0){
                    mDealAttachName.setText(getString(R.string.check_dtl_not_annex));
                    mDealPhotoView.setVisibility(View.GONE);
                }else{
                    mDealPhotoView.setVisibility(View.VISIBLE);
                    mDealAttachName.setText(getString(R.string.check_dtl_annex));
                    mDealPhotoView.addNetUrls(dealResult.getPhotos());
                }
            }else{
                mLlytDealInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the reason tree. With two or more groups, each group gets a numbered title row,
     * followed by its items in a nested column indented another 10dp. With exactly one group the
     * items are listed directly, without a title. For example, groups A(x, y) and B(z) render as
     * "1.A", "  1.x", "  2.y", "2.B", "  1.z". An empty list returns an empty column.
     */
    private LinearLayout createResultView(List<CheckPointResult> list) {
        LinearLayout linearLayout = new LinearLayout(this);
        int p10dp = DisplayUtil.dp2px(10);
        linearLayout.setPadding(p10dp,0,0,0);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        if(list.size() > 1){
            for(CheckPointResult checkPointResult : list){
                LinearLayout linearLayout2 = new LinearLayout(this);
                linearLayout2.setPadding(p10dp,0,0,0);
                linearLayout2.setOrientation(LinearLayout.VERTICAL);
                // Numbers come from indexOf plus one, so an entry equal to an earlier one gets the
                // earlier entry's number.
                View titleView = createView(true,list.indexOf(checkPointResult) + 1, linearLayout2,checkPointResult,null);
                linearLayout.addView(titleView);//父类标题
                List<CheckPointResult.Result> items = checkPointResult.getItem();
                for(CheckPointResult.Result result : items){
                    View view = createView(false,checkPointResult.getItem().indexOf(result) + 1, null,checkPointResult,result);
                    linearLayout2.addView(view);
                }
                linearLayout.addView(linearLayout2);
            }
        }else if(list.size() == 1){
            CheckPointResult checkPointResult = list.get(0);
            List<CheckPointResult.Result> items = checkPointResult.getItem();
            for(CheckPointResult.Result result : items){
                View view = createView(false,checkPointResult.getItem().indexOf(result) + 1, null,checkPointResult,result);
                linearLayout.addView(view);
            }

        }

        return linearLayout;

    }

    /**
     * Inflates one result row as "number.name". isTitle picks the group name, otherwise the item
     * name with surrounding spaces trimmed. The icon is set selected and disabled, so every row
     * shows the same fixed, non-interactive mark.
     */
    public View createView(boolean isTitle,int i, final LinearLayout layout, CheckPointResult checkPointResult, CheckPointResult.Result itemResult){
        View view = View.inflate(this, R.layout.item_check_point_result, null);
        final TextView tvResult = (TextView) view.findViewById(R.id.tv_result);
        final ImageView ivResult = (ImageView) view.findViewById(R.id.iv_result);
        tvResult.setTextColor(getResources().getColor(R.color.tv_prompt));
        if(isTitle){
            tvResult.setText(i + "." + checkPointResult.getName());
        }else{
            tvResult.setText(i + "." + itemResult.getName().trim());
        }
        ivResult.setSelected(true);
        ivResult.setEnabled(false);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_address:
                // The map helper takes a list, so the current record is wrapped as its only
                // element. mGetModelLatLng reads its coordinates.
                List<CheckRecord> list = new ArrayList<>();
                list.add(mData);
                MapHelper.show(this, list, mGetModelLatLng);
                break;
            case R.id.btn_deal:
                CheckDealInfoAty.start(this, mData, new OnDtlDataChangeListener<CheckRecord>() {
                    @Override
                    public void onDataChanged(CheckRecord np) {
                        // Refetches through the presenter, and mDelDataListener then redraws the
                        // deal result. Additions are ignored.
                        mDtlCheckRecordPresenter.get();
                    }

                    @Override
                    public void onDataAdd(CheckRecord np) {

                    }
                }, CheckDealInfoAty.class);

                break;
        }
    }

    /**
     * Copies the record's latitude and longitude into the map helper's coordinate type.
     */
    private MapHelper.GetModelLatLng<CheckRecord> mGetModelLatLng = new MapHelper.GetModelLatLng<CheckRecord>() {
        @Override
        public ChgLatLng getLatLng(CheckRecord item) {
            ChgLatLng chgLatLng = new ChgLatLng();
            chgLatLng.lat = item.getLat();
            chgLatLng.lng = item.getLng();
            return chgLatLng;
        }
    };
}
