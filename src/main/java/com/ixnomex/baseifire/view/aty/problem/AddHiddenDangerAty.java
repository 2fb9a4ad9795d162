/*
 * Collects a new hidden-danger report: a reporting agency and a danger type chosen from session
 * dictionaries, a location chosen through a map POI search, up to three photos, an optional
 * contact phone and email, and a required description. Each picker stores its chosen object in its
 * view's tag, and submit reads those tags back, so a field counts as filled only once its tag is
 * set. A valid form becomes a HiddenDanger, which the inner presenter uploads with the photos. On
 * success the list screen opens and this screen finishes.
 */
package com.ixnomex.baseifire.view.aty.problem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.SelDictDialog;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListDictAdapter;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.Area;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.HiddenDanger;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.ToastUtil;

import java.util.List;

public class AddHiddenDangerAty extends BaseActivity{

    /**
     * 图片
     */
    private SelectPhotoView mSelectPhotoView;

    /**
     * 所属城市
     */
    private TextView mBelongCity;

    /**
     * 隐患类型
     */
    private TextView mProblemType;

    /**
     * 问题位置
     */
    private TextView mPosition;

    /**
     * 联系人手机号
     */
    private TextView mMobile;

    /**
     * 联系人邮箱
     */
    private TextView mEmail;

    /**
     * 问题描述
     */
    private TextView mProblemDescribe;

    /**
     * 提交
     */
    private TextView mSubmitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_danger_add);
        setTitle(getString(R.string.block_hidden_trouble));
        setRightBtnVisibility(View.VISIBLE);
        setRigtBtnSrcId(R.mipmap.barbtn_list);

        LinearLayout lvPhotos = (LinearLayout) findViewById(R.id.lv_danger_photos);
        mSelectPhotoView = new SelectPhotoView(this);
        // The limit of three is used both for the maximum count and for the over-limit tip, so the
        // tip shows the same number the picker enforces.
        mSelectPhotoView.setMaxCount(3);
        mSelectPhotoView.setCountLimitTip(String.format(getString(R.string.add_pic_limit), Integer.valueOf(3)));
        lvPhotos.addView(mSelectPhotoView);

        mBelongCity = (TextView) findViewById(R.id.tv_danger_belong_city);
        mProblemType = (TextView) findViewById(R.id.tv_danger_type);
        mPosition = (TextView) findViewById(R.id.tv_danger_position);
        mMobile = (TextView) findViewById(R.id.edt_danger_user_mobile);
        mEmail = (TextView) findViewById(R.id.edt_danger_user_email);
        mProblemDescribe = (TextView) findViewById(R.id.edt_danger_describe);

        mSubmitBtn = (TextView) findViewById(R.id.btn_danger_submit);

        mBelongCity.setOnClickListener(mOnClickListener);
        mProblemType.setOnClickListener(mOnClickListener);
        mPosition.setOnClickListener(mOnClickListener);
        mSubmitBtn.setOnClickListener(mOnClickListener);

        // Runs after the views are bound because its callback writes to mBelongCity.
        initReportAgency();
    }

    @Override
    protected void onRightBtnClick(View view) {
        // The right bar button, shown with the list icon, opens the list of reported dangers
        // without closing this form.
        startActivity(new Intent(this, ListHiddenDangerAty.class));
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.equals(mBelongCity)) {
                DictValue dictValue = SessionProxy.getDictValue();
                // If the session holds no dictionary values, the id falls back to 0L and the
                // picker is still opened with that id.
                Long dangerReportAgencyDictValue = dictValue != null ? dictValue.getDangerReportAgencyDictValue() : 0L;

                SelDictDialog.start(AddHiddenDangerAty.this, mBelongCity.getHint().toString(), dangerReportAgencyDictValue, new SelDictDialog.OnDictSelectListener() {
                    @Override
                    public void onDictSelect(Dict dict) {
                        mBelongCity.setText(dict.getDictName());
                        // Submit checks the tag, not the text, so setting only the text would
                        // still fail validation.
                        mBelongCity.setTag(dict);
                    }
                });
            } else if(view.equals(mProblemType)) {
                DictValue dictValue = SessionProxy.getDictValue();
                Long dangerReportTypeDictValue = dictValue != null ? dictValue.getDangerReportTypeDictValue() : 0L;
                SelDictDialog.start(AddHiddenDangerAty.this, mProblemType.getHint().toString(), dangerReportTypeDictValue, new SelDictDialog.OnDictSelectListener() {
                    @Override
                    public void onDictSelect(Dict dict) {
                        mProblemType.setText(dict.getDictName());
                        mProblemType.setTag(dict);
                    }
                });
            } else if(view.equals(mPosition)) {
                // The two null arguments are passed as they stand; the chosen place name becomes
                // the visible address, and its coordinates are kept in the tag for submit.
                MapHelper.poiSearch(AddHiddenDangerAty.this, null, null, new MapHelper.OnPoiSelectListener() {
                    @Override
                    public void onPoiSelect(String s, ChgLatLng chgLatLng, Area area) {
                        mPosition.setText(s);
                        mPosition.setTag(chgLatLng);
                    }
                });
            } else if(view.equals(mSubmitBtn)) {
                submit();
            }
        }
    };

    /**
     * 加载上报机构，只有一个时自动选中
     */
    private void initReportAgency() {
        DictValue dictValue = SessionProxy.getDictValue();
        Long dangerReportAgencyDictValue = dictValue != null ? dictValue.getDangerReportAgencyDictValue() : 0L;
        // The adapter uses the agency dictionary id with the same 0L fallback as the click
        // handler.
        ListDictAdapter adapter = new ListDictAdapter(AddHiddenDangerAty.this, this, dangerReportAgencyDictValue);
        adapter.setOnDataChangeListener(new ListAbsAdapter.OnAdpaterDataChangeListener<Dict>() {
            @Override
            public void onDataLoad(List<Dict> data) {

            }

            @Override
            public void onDataRefresh(List<Dict> data) {
                // With exactly one agency, the field is filled in, both text and tag; zero entries
                // or two or more entries leave it empty for the user to choose. Only onDataRefresh
                // reacts, and onDataLoad ignores its data.
                if (data != null && data.size() == 1) {
                    Dict dict = data.get(0);
                    mBelongCity.setText(dict.getDictName());
                    mBelongCity.setTag(dict);
                }
            }
        });
        adapter.refresh();
    }

    private OnGetDataListener<Long> mOnGetDataListener = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long dangerId) {
            ToastUtil.showToast(AddHiddenDangerAty.this, msg);
            // Opens the list before finish() so that the user lands on it and Back does not return
            // to the submitted form.
            ListHiddenDangerAty.start(AddHiddenDangerAty.this, ListHiddenDangerAty.class); //跳转到列表界面
            finish();
        }
    };

    /**
     * Checks the agency, the type, the location and then the description, in that order. It stops
     * at the first gap with a toast that names the field through its hint. Returns true only when
     * the upload was started.
     */
    private boolean submit() {
        //隐患上报机构
        Dict reportAgency = (Dict) mBelongCity.getTag();
        if(reportAgency == null) {
            ToastUtil.showToast(this, getString(R.string.err_select_emtpy_fmt, mBelongCity.getHint()));
            return false;
        }
        //隐患类型
        Dict reportType = (Dict) mProblemType.getTag();
        if(reportType == null) {
            ToastUtil.showToast(this, getString(R.string.err_select_emtpy_fmt, mProblemType.getHint()));
            return false;
        }
        //隐患位置
        Object tag = mPosition.getTag();
        ChgLatLng position = tag != null? (ChgLatLng) tag : null;
        if(position == null) {
            ToastUtil.showToast(this, getString(R.string.err_select_emtpy_fmt, mPosition.getHint()));
            return false;
        }

        // Mobile and email are not checked and may be empty strings; the address is the POI name
        // shown in mPosition.
        String address = mPosition.getText().toString();
        String mobile = mMobile.getText().toString();
        String email = mEmail.getText().toString();
        String describe = mProblemDescribe.getText().toString();
        if(TextUtils.isEmpty(describe)) {
            ToastUtil.showToast(this, getString(R.string.err_input_emtpy_fmt, getString(R.string.danger_describe)));
            return false;
        }

        // Dictionary entries are sent by their ids, not their names.
        HiddenDanger era = new HiddenDanger();
        era.setReportType(reportType.getDictId());
        era.setAgencyId(reportAgency.getDictId());
        era.setAddress(address);
        era.setLat(position.lat);
        era.setLng(position.lng);
        era.setMobile(mobile);
        era.setEmail(email);
        era.setDescribe(describe);

        // A new presenter is built for each submit. It gets a null download listener because this
        // screen only uploads, and mOnGetDataListener receives the upload result.
        AddHiddenDangerPresenter p = new AddHiddenDangerPresenter(AddHiddenDangerAty.this, this, null, mOnGetDataListener);
        // The paths are set before upload so that getFileBean("photos") in uploadTask can attach
        // them.
        p.setPhotos(mSelectPhotoView.getLocalPhotos());
        p.upload(era);

        return true;
    }

    /**
     * 数据上传
     */
    class AddHiddenDangerPresenter extends DtlAbsPresenter<HiddenDanger> {

        public AddHiddenDangerPresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener<HiddenDanger> downloadListener, OnGetDataListener<Long> uploadListener) {
            super(context, loadDataListener, downloadListener, uploadListener);
        }

        @Override
        protected void downloadTask(long taskId, long t) {

        }

        @Override
        public void setPhotos(List<String> paths) {
            // Stores the local paths in the base presenter, which returns them through
            // getFileBean("photos").
            setFiles(paths);
        }

        @Override
        protected void uploadTask(long taskId, HiddenDanger hiddenDanger) {
            //进行数据online的上传
            ApiResponse apiResponse = mApiImpl.reportHiddenDanger(getLoginUserId(), getLoginAgencyId(), hiddenDanger.getReportType(), hiddenDanger.getAgencyId(),
                    hiddenDanger.getAddress(), hiddenDanger.getLng(), hiddenDanger.getLat(), hiddenDanger.getMobile(), hiddenDanger.getEmail(), hiddenDanger.getDescribe()
                    , getFileBean("photos"));
            // The response object is cast to Long as the new danger's id and posted, with the flag
            // and message, to mUploadListener.
            postResult(taskId, apiResponse.getFlag(), apiResponse.getMsg(), (Long) apiResponse.getObj(), mUploadListener);
        }
    }
}
