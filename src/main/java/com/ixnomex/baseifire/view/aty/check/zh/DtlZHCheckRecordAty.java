/*
 * Shows one patrol check record. onCreate binds the views and renders the record handed in through
 * mInputTModel at once, then asks DtlZHCheckRecordPresenter for a fresh copy by record id. The
 * presenter's mDelDataListener replaces mData and renders again through dealData. Because dealData
 * can run several times on one screen, it clears the item-result container each time and builds
 * the rectification photo view only once. The address icon opens a map of this single record, and
 * the deal button opens ZHCheckDealInfoAty and fetches again when that screen reports a change;
 * ICON_PID is static and is refreshed whenever getCacheDictValue runs.
 */
package com.ixnomex.baseifire.view.aty.check.zh;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.presenter.check.zh.DtlZHCheckRecordPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.presenter.model.check.CheckDealResult;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.check.CheckPointResult;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DtlZHCheckRecordAty extends DtlAbsTransferAty<CheckRecord> implements View.OnClickListener{

    /**
     * Taken from the input model in onCreate and passed to the presenter, so every fetch after a
     * deal reuses the same presenter and the same id.
     */
    private Long mRecordId;

    /**
     * Static, so one value serves every instance of this screen; 0 stands for no dictionary value,
     * in which case getCacheDictValue requests nothing.
     */
    private static long ICON_PID;
    private DtlZHCheckRecordPresenter mDtlCheckRecordPresenter;

    /**
     * The record being shown: first the input model, then each presenter result, which overwrites
     * it.
     */
    private CheckRecord mData;

    private LazyImageView mIvstatus;
    private TextView mTvPointName;
    private TextView mTime;
    private TextView mTvResult;
    private LinearLayout mLlytReason;
    private LinearLayout mLlytItemReason;
    private View mLine;
    private TextView mDesc;
    private LinearLayout mAttach;
    private TextView mAttachName;
    private ImageView mIvAddress;
    private SelectPhotoView mPhotoView;
    private Button mBtnDeal;

    private LinearLayout mLlytDealInfo;
    private TextView mTvDealTime;
    private TextView mTvDealDesc;
    private LinearLayout mDealAttach;
    private TextView mDealAttachName;

    /**
     * Created in dealData the first time a deal result exists, so repeated fetches add it to
     * mDealAttach only once.
     */
    private SelectPhotoView mDealPhotoView;

    /**
     * Presenter callback that stores the fetched record and renders it, so the server copy
     * replaces what the launching screen passed in.
     */
    private OnGetDataListener<CheckRecord> mDelDataListener = new OnGetDataListener<CheckRecord>() {
        @Override
        public void onSuccess(String msg, CheckRecord data) {
            LogUtil.logi("MeshingAty", data.toString());
            mData = data;
            dealData();
        }
    };

    //读取巡查点图标字典id
    static {
        if (ICON_PID == 0) {
            // A null dictionary leaves the id at 0L.
            DictValue dictValue = SessionProxy.getDictValue();
            ICON_PID = dictValue != null ? Long.valueOf(dictValue.getCheckPointIconDictValue()) : 0L;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_check_record_dtl);

        initial();

        // initial() has to run before this, because dealData writes straight into the views it
        // looks up; rendering the passed-in model here fills the screen before the fetch returns.
        mData = mInputTModel;
        dealData();

        mRecordId = mData.getRecordId();

        setTitle(R.string.title_check_record);

        mDtlCheckRecordPresenter = new DtlZHCheckRecordPresenter(this, this, mDelDataListener, mRecordId);

        // The result arrives through mDelDataListener, which repeats dealData with the fetched
        // record.
        mDtlCheckRecordPresenter.get();
    }

    @Override
    protected Long[] getCacheDictValue() {
        // Reads the dictionary again on each call so ICON_PID follows the session's current value;
        // only a positive id is returned in the array, otherwise the base class gets null.
        DictValue dictValue = SessionProxy.getDictValue();
        ICON_PID = dictValue != null ? Long.valueOf(dictValue.getCheckPointIconDictValue()) : 0;
        if(ICON_PID > 0) return new Long[]{ICON_PID};
        return null;
    }

    private void initial(){

        mIvstatus       = (LazyImageView) findViewById(R.id.item_point_image_status);
        mTvPointName    = (TextView) findViewById(R.id.tv_point_name);
        mTime           = (TextView) findViewById(R.id.check_dtl_record_time);
        mIvAddress      = (ImageView) findViewById(R.id.iv_address);
        mTvResult       = (TextView) findViewById(R.id.check_dtl_record_result);
        mLlytReason     = (LinearLayout) findViewById(R.id.llyt_reason);
        mLlytItemReason = (LinearLayout) findViewById(R.id.llyt_item_reason);
        mLine           = findViewById(R.id.line_reason);
        mDesc           = (TextView) findViewById(R.id.check_dtl_record_desc);
        mAttach         = (LinearLayout) findViewById(R.id.llyt_record_attach);
        mAttachName     = (TextView) findViewById(R.id.tv_dtl_record_annex);
        mBtnDeal        = (Button) findViewById(R.id.btn_deal);

        mLlytDealInfo   = (LinearLayout) findViewById(R.id.llyt_deal_info);
        mTvDealTime     = (TextView) findViewById(R.id.check_dtl_deal_time);
        mTvDealDesc     = (TextView) findViewById(R.id.check_dtl_deal_desc);
        mDealAttach     = (LinearLayout) findViewById(R.id.llyt_deal_attach);
        mDealAttachName = (TextView) findViewById(R.id.tv_dtl_deal_annex);

        mIvAddress.setOnClickListener(this);
        mBtnDeal.setOnClickListener(this);

        // Read-only gallery for the record's own photos: at most three, with adding and deleting
        // turned off, padded 10dp left and right.
        mPhotoView = new SelectPhotoView(this);
        mPhotoView.setMaxCount(3);
        mPhotoView.enableAddPhoto(false);
        mPhotoView.enableDeletePhoto(false);
        mPhotoView.setPadding(DisplayUtil.dp2px(10), 0, DisplayUtil.dp2px(10), 0);
        mAttach.addView(mPhotoView);
    }

    /**
     * 绑定数据
     */
    private void dealData() {
        if (mData != null) {
            setIcon(mIvstatus, ICON_PID, mData.getPointTypeId());
            mTvPointName.setText(StringUtil.formatHtml(this, R.string.html_check_point_name, mData.getPointTypeName(), mData.getPointName()));
            mTime.setText(mData.getCheckTime() + " - " + mData.getCheckUserName());
            mTvResult.setText(mData.getCheckStatus());

            //处理具体巡查项目
            List<CheckPointResult> itemResultList = mData.getCheckReqStaItem();
            // Cleared on every render; without this, each fetch would stack another copy of the
            // item results under the previous one.
            mLlytItemReason.removeAllViews();
            // A null or empty item list hides both the reason block and its divider line.
            if (itemResultList != null && !itemResultList.isEmpty()) {
                mLlytReason.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.VISIBLE);
                LinearLayout layout = createResultView(itemResultList);
                mLlytItemReason.addView(layout);
            }else {
                mLlytReason.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
            }

            mDesc.setText(mData.getDescribe());

            // With photos, the gallery shows them under the annex label; with none, the gallery is
            // hidden and the label switches to the no-annex string.
            if(mData.getPhotos()!= null && mData.getPhotos().size() > 0){
                mPhotoView.setVisibility(View.VISIBLE);
                mAttachName.setText(getString(R.string.check_dtl_annex));
                mPhotoView.addNetUrls(mData.getPhotos());
            }else{
                mAttachName.setText(getString(R.string.check_dtl_not_annex));
                mPhotoView.setVisibility(View.GONE);
            }

            // The deal button shows only when the record allows dealing (idDealShow) and the
            // session holds CHECK_POINT_MODIFY; if either check fails, the button is hidden
            // entirely.
            mBtnDeal.setVisibility((mData.idDealShow() && SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_MODIFY)) ? View.VISIBLE : View.GONE);

            CheckDealResult dealResult = mData.getDealResult();
            // A non-null deal result shows the rectification block with its time, user,
            // description and photos; a null one hides the whole block.
            if(dealResult != null){
                //显示整改后情况
                if(mDealPhotoView == null) {
                    mDealPhotoView = new SelectPhotoView(this);
                    mDealPhotoView.setMaxCount(3);
                    mDealPhotoView.enableAddPhoto(false);
                    mDealPhotoView.enableDeletePhoto(false);
                    mDealPhotoView.setPadding(DisplayUtil.dp2px(10), 0, DisplayUtil.dp2px(10), 0);
                    mDealAttach.addView(mDealPhotoView);
                }
                mLlytDealInfo.setVisibility(View.VISIBLE);
                mTvDealTime.setText(dealResult.getDealTime()+" - "+dealResult.getDealUserName());
                mTvDealDesc.setText(dealResult.getDealDesc());

                if(dealResult.getPhotos()!= null && dealResult.getPhotos().size() > 0){
                    mDealPhotoView.setVisibility(View.VISIBLE);
                    mDealAttachName.setText(getString(R.string.check_dtl_annex));
                    mDealPhotoView.addNetUrls(dealResult.getPhotos());
                }else{
                    mDealAttachName.setText(getString(R.string.check_dtl_not_annex));
                    mDealPhotoView.setVisibility(View.GONE);
                }
            }else{
                mLlytDealInfo.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 创建result view
     */
    private LinearLayout createResultView(List<CheckPointResult> resultList) {
        // Builds one vertical container indented 10dp. With several results, each gets a numbered
        // heading followed by a further-indented block of its own numbered items; for three
        // results the headings read 1., 2. and 3., and each block restarts its items at 1. A
        // single result skips the heading and lists its items directly. An empty list returns the
        // bare container, though dealData only calls this with a non-empty list.
        LinearLayout llytResult = new LinearLayout(this);
        int dp10 = DisplayUtil.dp2px(10);
        llytResult.setPadding(dp10, 0, 0, 0);
        llytResult.setOrientation(LinearLayout.VERTICAL);
        if(resultList.size() > 1){
            for (CheckPointResult checkPointResult : resultList) {
                //创建子集父view
                LinearLayout subllyt = new LinearLayout(this);
                subllyt.setPadding(dp10, 0, 0, 0);
                subllyt.setOrientation(LinearLayout.VERTICAL);
                // The heading row is built with isShowCategory true, so it shows the result's name
                // and takes no item.
                llytResult.addView(createView(true, resultList.indexOf(checkPointResult) + 1, subllyt, checkPointResult, null));

                //添加子集
                List<CheckPointResult.Result> itemList = checkPointResult.getItem();
                // getItem() is iterated without a null check, so each result must carry an item
                // list.
                for (CheckPointResult.Result result1 : itemList) {
                    subllyt.addView(createView(false, checkPointResult.getItem().indexOf(result1) + 1, null, checkPointResult, result1));
                }
                llytResult.addView(subllyt);
            }
        }else if(resultList.size() == 1){
            //如果是单个，则只显示详情的subView
            CheckPointResult checkPointResult = resultList.get(0);
            List<CheckPointResult.Result> itemList = checkPointResult.getItem();
            for (CheckPointResult.Result result1 : itemList) {
                llytResult.addView(createView(false, checkPointResult.getItem().indexOf(result1) + 1, null, checkPointResult, result1));
            }
        }
        return llytResult;
    }

    /**
     * 添加具体项目view
     */
    public View createView(boolean isShowCategory, int index, LinearLayout subSllyt, CheckPointResult checkPointResult, CheckPointResult.Result result){
        // Inflates one result row. A category row shows checkPointResult's name and an item row
        // the trimmed item name, each prefixed with the index and a dot; for example, index 2 and
        // name "A" give "2.A". The icon is set selected but disabled, so it shows the selected
        // state and cannot be toggled.
        View view = View.inflate(this, R.layout.item_check_point_result, null);

        TextView tvResult = (TextView) view.findViewById(R.id.tv_result);
        ImageView ivResult = (ImageView) view.findViewById(R.id.iv_result);

        tvResult.setTextColor(getResources().getColor(R.color.tv_prompt));

        if (isShowCategory) {
            tvResult.setText(index + "." + checkPointResult.getName());
        }else{
            tvResult.setText(index + "." + result.getName().trim());
        }

        ivResult.setSelected(true);
        ivResult.setEnabled(false);
        return view;
    }

    @Override
    public void onClick(View v) {
        ArrayList<CheckRecord> recordList;
        switch (v.getId()){
            case R.id.iv_address:
                // MapHelper.show takes a list, so the single record is wrapped in one, and
                // mGetModelLatLng supplies its coordinates.
                recordList = new ArrayList<>();
                recordList.add(mData);
                MapHelper.show(this, recordList, mGetModelLatLng);
                break;
            case R.id.btn_deal:
                //处理点击事件
                ZHCheckDealInfoAty.start(this, mData, new OnDtlDataChangeListener<CheckRecord>(){

                    @Override
                    public void onDataChanged(CheckRecord data) {
                        // Fetches the record again after the deal screen reports a change, so the
                        // new deal result reaches dealData; onDataAdd does nothing.
                        mDtlCheckRecordPresenter.get();
                    }

                    @Override
                    public void onDataAdd(CheckRecord data) {

                    }
                }, ZHCheckDealInfoAty.class);
                break;
        }
    }

    /**
     * Copies lat and lng from the record into a new ChgLatLng for MapHelper.
     */
    private MapHelper.GetModelLatLng<CheckRecord> mGetModelLatLng = new MapHelper.GetModelLatLng<CheckRecord>() {
        @Override
        public ChgLatLng getLatLng(CheckRecord model) {
            ChgLatLng latLng = new ChgLatLng();
            latLng.lat = model.getLat();
            latLng.lng = model.getLng();

            return latLng;
        }
    };

    @Override
    protected boolean syncDictionary() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return 0;
    }
}
