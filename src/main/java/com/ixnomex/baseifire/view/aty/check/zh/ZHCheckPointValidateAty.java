/*
 * Shows the result of checking one scanned QR code: the point's photos, status, name, address,
 * department, person in charge and masked phone, with its rules listed as buttons. onCreate reads
 * the "qrCode" extra and builds a presenter that fetches a ZHCheckPointRuleInfo; getDataListener
 * stores it in mData and calls updateView. Tapping a valid rule opens ZHScanCheckAty with a
 * CheckPoint holding the QR code and rule id. When that page reports a change, the presenter is
 * queried again with the returned code; when it reports an add, this page closes. Taps on name,
 * address and phone open the detail page, a map or a call once mData holds a point, and any error
 * shown also closes the page.
 */
package com.ixnomex.baseifire.view.aty.check.zh;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.check.zh.ZHCheckPointRuleInfoPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.check.CheckRule;
import com.ixnomex.presenter.model.check.zh.ZHCheckPointRuleInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维码校验反馈页
 */
public class ZHCheckPointValidateAty extends BaseActivity implements View.OnClickListener{

    /**
     * Static, so every instance shares it; setIcon uses it as the dictionary value for the
     * point-type icon, and it stays 0 when the session has no DictValue.
     */
    private static long     ICON_PID;

    private SelectPhotoView mPhotoView;
    private ImageView       mIvDefaultPhoto;
    private TextView        mTvPointState;
    private LazyImageView   mItemPointImageStatus;
    private TextView        mTvPointName;
    private TextView        mTvAddress;
    private TextView        mTvPointDepartment;
    private TextView        mTvEnterpriseMaster;
    private TextView        mTvMobile;
    private ListView        mListRule;

    private RuleAdapter     mAdapter;
    /**
     * Starts as the intent extra and is replaced by the code the check page hands back before the
     * presenter loads again.
     */
    private String              mQRCode;
    /**
     * Null until the first successful load; onClick checks for that, and rule rows exist only
     * after the adapter got the list from this object.
     */
    private ZHCheckPointRuleInfo mData;

    private ZHCheckPointRuleInfoPresenter mPresenter;

    static {
        // Runs once when the class is loaded; getCacheDictValue reads the value again for each
        // instance of this page.
        if(ICON_PID == 0){
            DictValue dictValue = SessionProxy.getDictValue();
            if(dictValue == null){
                ICON_PID =  0;
            }else{
                ICON_PID = Long.valueOf(dictValue.getCheckPointIconDictValue());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_zh_check_point_validate);
        setTitle(R.string.guide_check);
        // Must be read before assignViews, because the presenter created there is built with this
        // code.
        mQRCode = getIntent().getStringExtra("qrCode");
        // Views are bound before setListener attaches listeners to them; assignViews also starts
        // the first load.
        assignViews();
        setListener();
    }

    @Override
    protected Long[] getCacheDictValue(){
        DictValue dictValue = SessionProxy.getDictValue();
        ICON_PID = dictValue != null ? Long.valueOf(dictValue.getCheckPointIconDictValue()) : 0;
        if(ICON_PID > 0){
            return new Long[]{ICON_PID};
        }
        return null;
    }

    @Override
    public void showError(String error, int code) {
        // The page has nothing to show without the point data, so it closes after the error is
        // shown.
        super.showError(error, code);
        finish();
    }

    private void assignViews() {
        mPhotoView = (SelectPhotoView) findViewById(R.id.photo_view);
        mIvDefaultPhoto = (ImageView) findViewById(R.id.iv_default_photo);
        mTvPointState = (TextView) findViewById(R.id.tv_point_state);
        mItemPointImageStatus = (LazyImageView) findViewById(R.id.item_point_image_status);
        mTvPointName = (TextView) findViewById(R.id.tv_point_name);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvPointDepartment = (TextView) findViewById(R.id.tv_point_department);
        mTvEnterpriseMaster = (TextView) findViewById(R.id.tv_enterprise_master);
        mTvMobile = (TextView) findViewById(R.id.tv_mobile);
        mListRule = (ListView) findViewById(R.id.list_rule);
        // The presenter keeps the code it was built with; setQRCode must change it before a later
        // get.
        mPresenter = new ZHCheckPointRuleInfoPresenter(this,this,mQRCode,getDataListener);
        mPresenter.get();
    }

    private void setListener(){
        // The photo strip is read-only here: adding and deleting are both turned off.
        mPhotoView.enableAddPhoto(false);
        mPhotoView.enableDeletePhoto(false);
        mTvPointName.setOnClickListener(this);
        mTvAddress.setOnClickListener(this);
        mTvMobile.setOnClickListener(this);

        mListRule.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as an index into mData's rule list, because
                // updateView gave the adapter that same list.
                CheckRule checkRule = mData.getRuleList().get(position);
                // Taps on invalid rules do nothing; getView also shows those buttons as disabled.
                if(checkRule.isValid()){
                    CheckPoint checkPoint = new CheckPoint();
                    checkPoint.setQrCode(mQRCode);
                    // The check page gets only the QR code, bind flag 1 and the chosen rule id as
                    // its input model.
                    checkPoint.setIsBind(1);
                    checkPoint.setRuleId(checkRule.getRuleId());

                    //适配ZHScanCheckAty的方法
                    ListAbsAty.ListTransfer listTransfer = new ListAbsAty.ListTransfer();
                    listTransfer.inputModel = checkPoint;
                    listTransfer.dtlDataChangeListener = new DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint>(){
                        @Override
                        public void onDataChanged(CheckPoint checkPoint) {
                            // The check page may hand back a different code, so the presenter is
                            // pointed at it and reloads, which refreshes mData and the view.
                            mQRCode = checkPoint.getQrCode();
                            mPresenter.setQRCode(mQRCode);
                            mPresenter.get();
                        }

                        @Override
                        public void onDataAdd(CheckPoint checkPoint) {
                            // Once the check page reports an added record, this page closes
                            // instead of reloading.
                            finish();
                        }
                    };

                    ZHScanCheckAty.start(ZHCheckPointValidateAty.this,listTransfer,ZHScanCheckAty.class);
                }
            }
        });

        mAdapter = new RuleAdapter(this, this);
        mListRule.setAdapter(mAdapter);
    }

    private OnGetDataListener<ZHCheckPointRuleInfo> getDataListener = new OnGetDataListener<ZHCheckPointRuleInfo>() {
        @Override
        public void onSuccess(String msg, ZHCheckPointRuleInfo data) {
            // mData is set before updateView because updateView reads the point type id from
            // mData.
            mData = data;
            updateView(data);
        }
    };

    /**
     * Turns a CheckPoint into map coordinates for MapHelper.show, used when the address is tapped.
     */
    private MapHelper.GetModelLatLng<CheckPoint> mGetModelLatLng = new MapHelper.GetModelLatLng<CheckPoint>() {
        @Override
        public ChgLatLng getLatLng(CheckPoint checkPoint) {

            ChgLatLng chgLatLng = new ChgLatLng();
            chgLatLng.lat = checkPoint.getLat();
            chgLatLng.lng = checkPoint.getLng();

            return chgLatLng;
        }
    };

    private void updateView(ZHCheckPointRuleInfo data){
        if(data != null){
            List<Photo> photoList = data.getPoint().getPhotos();
            // A null or empty photo list hides the photo strip and shows the default image
            // instead.
            if(photoList == null || photoList.size() <= 0) {
                mPhotoView.setVisibility(View.GONE);
                mIvDefaultPhoto.setVisibility(View.VISIBLE);
            }else{
                mPhotoView.setVisibility(View.VISIBLE);
                mIvDefaultPhoto.setVisibility(View.GONE);
                mPhotoView.addNetUrls(photoList);
            }

            // The point's type id is cast to long so it can be passed with ICON_PID to the icon
            // lookup.
            setIcon(mItemPointImageStatus, ICON_PID, (long) mData.getPoint().getPointTypeId());
            mTvPointState.setText(data.getPoint().getCheckStatus());

            // Levels 0, 1 and 3 each pick a background colour; any other level, such as 2, leaves
            // the background it already had.
            if(data.getPoint().getdLevel() == 0) {
                mTvPointState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_normal));
            }else if(data.getPoint().getdLevel() == 1) {
                mTvPointState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_ordinary));
            }else if(data.getPoint().getdLevel() == 3) {
                mTvPointState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_severe));
            }

            // The name line joins the point type name and the point name through an HTML string
            // resource.
            mTvPointName.setText(StringUtil.formatHtml(this,R.string.html_check_point_name,data.getPoint().getPointTypeName(),data.getPoint().getPointName()));
            mTvAddress.setText(data.getPoint().getAddress());
            mTvPointDepartment.setText(data.getPoint().getDepartment());
            mTvEnterpriseMaster.setText(data.getPoint().getInChargeUserName());
            // The number is shown masked, while a tap dials the full number read from mData.
            mTvMobile.setText(StringUtil.protectPhoneNumber(data.getPoint().getMobile()));

            // The rule list is replaced and the ListView is told to redraw, so a reload after a
            // check shows the new rule states.
            mAdapter.setData(data.getRuleList());
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onClick(View v) {

        // Taps before the first load, or when the loaded data has no point, are ignored.
        if(mData == null || mData.getPoint() == null){
            return;
        }

        switch (v.getId()){
            case R.id.tv_point_name:
                DtlZHCheckPatrolPointAty.start(this,mData.getPoint(),DtlZHCheckPatrolPointAty.class);
                break;
            case R.id.tv_address:
                // MapHelper.show takes a list, so the single point is wrapped in one.
                List<CheckPoint> pointList = new ArrayList<>();
                pointList.add(mData.getPoint());
                MapHelper.show(ZHCheckPointValidateAty.this,pointList,mGetModelLatLng);
                break;
            case R.id.tv_mobile:
                // An empty or null number skips the call.
                if(!TextUtils.isEmpty(mData.getPoint().getMobile())){
                    CommUtil.callPhoneNumber(ZHCheckPointValidateAty.this,mData.getPoint().getMobile());
                }
                break;
        }
    }

    /**
     * Draws each rule as a centred button 200 by 50 dip, greyed out and with its message added
     * when the rule is not valid.
     */
    class RuleAdapter extends ListAbsAdapter<CheckRule>{

        protected RuleAdapter(Context context, OnLoadDataListener onLoadDataListener, int... displayType) {
            super(context, onLoadDataListener, displayType);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is a vertical LinearLayout holding one styled TextView, stored as the
            // row's tag so recycled rows skip this setup.
            if(convertView == null){
                LinearLayout layout = new LinearLayout(mContext);
                convertView = layout;
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);

                TextView textView = new TextView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.width = DisplayUtil.dip2px(200f);
                layoutParams.height = DisplayUtil.dip2px(50f);
                textView.setLayoutParams(layoutParams);
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_small));
                textView.setGravity(Gravity.CENTER);
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.selector_button));
                layout.addView(textView);
                convertView.setTag(textView);
            }

            TextView textView = (TextView) convertView.getTag();
            CheckRule checkRule = getItem(position);
            // For example, a valid rule named "A" shows "A", while an invalid one with message "M"
            // shows "A", a line break, then "(M)".
            textView.setText(checkRule.getRuleName() + (checkRule.isValid() ? "" : "\n(" + checkRule.getMessage() + ")"));
            textView.setEnabled(checkRule.isValid());
            // Only the TextView's tag changes to the rule; the row's tag still points at the
            // TextView for reuse.
            textView.setTag(checkRule);

            return convertView;
        }
    }

    @Override
    protected boolean syncDictionary() {
        return true;
    }
}
