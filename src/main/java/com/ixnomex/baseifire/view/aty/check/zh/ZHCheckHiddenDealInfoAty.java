/*
 * Shows, read-only, how a hidden-danger item was dealt with. The item id from the transferred
 * model drives ZHCheckHiddenDealInfoPresenter, whose fetch starts inside assignViews during
 * onCreate. Its success callback stores the record in mData and fills the text views and the photo
 * strip. Tapping the report count opens ListZHCheckHiddenPatrolRecordAty with this item's id, but
 * only after the record has arrived, because the click handler reads mData.
 */
package com.ixnomex.baseifire.view.aty.check.zh;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.zh.ZHCheckHiddenDealInfoPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.presenter.model.check.zh.ZHCheckHiddenRecord;
import com.ixnomex.presenter.view.OnGetDataListener;

public class ZHCheckHiddenDealInfoAty extends DtlAbsTransferAty<ZHCheckHiddenRecord> implements View.OnClickListener {

    private TextView mTvHiddenProject;

    private TextView mTvZhCheckReportNum;
    private TextView mTvZhCheckDealTime;
    private TextView mTvZhCheckDealResult;
    private TextView mTvZhCheckResultDesc;
    private TextView mTvZhCheckAnnex;

    private SelectPhotoView mPhotoPoint;

    private ZHCheckHiddenDealInfoPresenter mPresenter;
    /**
     * Declared before mData but called only when a fetch succeeds, so mData stays null until the
     * first successful load.
     */
    private OnGetDataListener<ZHCheckHiddenRecord> getDataListener = new OnGetDataListener<ZHCheckHiddenRecord>() {
        @Override
        public void onSuccess(String successMsg, ZHCheckHiddenRecord model) {
            mData = model;
            updateView(model);
        }
    };

    private ZHCheckHiddenRecord mData;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_zh_check_hidden_deal_info);

        // An intent title overrides the default one and is also forwarded to the patrol record
        // list opened from this screen.
        mTitle = getIntent().getStringExtra("title");
        if(!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }else{
            setTitle(R.string.check_record_deal_result);
        }

        if(mInputTModel == null) {
            finish();
            return;
        }

        // An item id of 0 closes the screen, because the presenter is keyed on this id.
        if(mInputTModel.getItemId() == 0) {
            finish();
            return;
        }

        assignViews();
        setListener();
    }

    private void assignViews() {
        mTvHiddenProject = (TextView) findViewById(R.id.tv_hidden_project);

        mTvZhCheckReportNum = (TextView) findViewById(R.id.tv_zh_check_report_num);
        mTvZhCheckDealTime = (TextView) findViewById(R.id.tv_zh_check_deal_time);
        mTvZhCheckDealResult = (TextView) findViewById(R.id.tv_zh_check_deal_result);
        mTvZhCheckResultDesc = (TextView) findViewById(R.id.tv_zh_check_result_desc);
        mTvZhCheckAnnex = (TextView) findViewById(R.id.tv_zh_check_annex);

        mPhotoPoint = (SelectPhotoView) findViewById(R.id.photo_point);

        // Fetching begins as soon as the presenter exists, and results arrive only through
        // getDataListener.
        mPresenter = new ZHCheckHiddenDealInfoPresenter(this, this,mInputTModel.getItemId(), getDataListener);
        mPresenter.get();
    }

    private void setListener() {
        mTvZhCheckReportNum.setOnClickListener(this);
        // Adding and deleting are both disabled, so the photo strip only displays the network
        // images set in updateView.
        mPhotoPoint.enableAddPhoto(false);
        mPhotoPoint.enableDeletePhoto(false);
    }

    private void updateView(ZHCheckHiddenRecord model) {
        if(model == null) return;

        mTvHiddenProject.setText(model.getStaItemName());

        mTvZhCheckReportNum.setText(model.getSelfCheckRecordCount());
        // Joins the time and the user name with a dash; for example, deal time T and user U become
        // "T - U".
        mTvZhCheckDealTime.setText(model.getDealTime() + " - " + model.getDealUserName());
        mTvZhCheckDealResult.setText(getString(R.string.check_small_deal));
        mTvZhCheckResultDesc.setText(model.getDealDesc());

        // With one or more photos, the annex label and the strip are shown and the URLs are
        // loaded; with none, the label switches to the no-annex text and the strip is hidden.
        if(model.getPhotos() != null && model.getPhotos().size() > 0){
            mPhotoPoint.setVisibility(View.VISIBLE);
            mTvZhCheckAnnex.setText(getString(R.string.check_dtl_annex));
            mPhotoPoint.addNetUrls(model.getPhotos());
        }else{
            mTvZhCheckAnnex.setText(getString(R.string.check_dtl_not_annex));
            mPhotoPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until the record has loaded, since the intent extras below come from
        // mData.
        if(mData == null) return;

        if(v.getId() == R.id.tv_zh_check_report_num){
            Intent intent = new Intent(this, ListZHCheckHiddenPatrolRecordAty.class);
            intent.putExtra("searchId",mData.getItemId());
            intent.putExtra("searchType",4);
            intent.putExtra("searchCheckRecordType",1);

            intent.putExtra("title",mTitle);
            intent.putExtra("ZHCheckHiddenProject",mData.getStaItemName());

            startActivity(intent);
        }
    }
}
