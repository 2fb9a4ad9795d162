/*
 * Shows one patrol check point, loaded from the server by point id or by QR code, and lets the
 * user edit it, bind or replace its QR code, and open its related records. onCreate checks the
 * input, and initialize starts the fetch through DtlCheckPointPatrolPresenter. getDataListener
 * stores the result in mData and calls updateData, which fills every view and loads the icon
 * dictionary into dict4Value the first time it is needed. Taps are ignored until mData is set.
 * Binding a QR code runs from the scanner to a confirm dialog, then BindCodePresenter, then
 * successCallback, which updates the QR icon in place.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnomex.baseifire.api.ApiError;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDictPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.presenter.check.BindCodePresenter;
import com.ixnomex.baseifire.presenter.check.DtlCheckPointPatrolPresenter;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.check.CheckPointResult;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.model.check.CheckRule;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataSucListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 巡查点详情页面
 */

public class DtlCheckPatrolPointAty extends DtlAbsTransferAty<CheckPoint> implements View.OnClickListener{

    /**
     * Header views: status, type icon, name, cycle, requirement types, location and the QR code
     * button.
     */
    private TextView mTvState;
    private LazyImageView mIvstatus;
    private TextView mTvPointName;
    private TextView mTvPointRule;
    private LinearLayout mLlytPointType;
    private TextView mTvPointType;
    private TextView mTvLocation;
    private ImageView mIvQrCode;

    /**
     * Views for the owning agency; the name, address and phone views are tappable.
     */
    private TextView mTvEnterpriseName;
    private TextView mTvAddress;
    private TextView mTvDepartmeng;
    private TextView mTvContact;
    private TextView mTvMobile;

    /**
     * Statistic tiles. The four count tiles can open record lists; the percentage tile has no
     * click listener.
     */
    private TextView mTvCheckNum;
    private TextView mTvOvertimeNum;
    private TextView mTvQualifiedPercent;
    private TextView mTvQualified;
    private TextView mTvOrdinary;
    private TextView mTvLastCheck;
    private TextView mTvPatrolRule;
    private LinearLayout mLlytPointPhoto;
    private SelectPhotoView mPhotoPoint;

    /**
     * Fetches the point. Its point id or QR code must be set before each get(), and results reach
     * getDataListener or showError.
     */
    private DtlCheckPointPatrolPresenter mPresenter;

    /**
     * Latest point from the server. It is null until the first successful fetch, and onClick
     * returns early while it is null.
     */
    private CheckPoint mData;

    /**
     * Loads the point-type icon dictionary whose entries fill dict4Value; load() is only called
     * from updateData.
     */
    private ListDictPresenter mPhotoPresenter;
    /**
     * Parent id of the icon dictionary, read from the session once; it stays 0 when the session
     * has no DictValue.
     */
    private long ICON_PID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_dtl_check_point);
        setTitle(R.string.detail_check_point);

        // An absent extra gives 0, which counts as "no id" in the checks below.
        long pointId = getIntent().getLongExtra("pointId", 0);
        String qrCode = getIntent().getStringExtra("qrCode");

        // A model is built from the extras only when none was handed in and a point id exists; a
        // QR code alone in the extras does not build one.
        if(mInputTModel == null && pointId != 0){
            mInputTModel = new CheckPoint();
            mInputTModel.setPointId(pointId);
            mInputTModel.setQrCode(qrCode);
        }

        if(mInputTModel == null){
            finish();
            return;
        }
        // At least one lookup key is needed. For example, point id 0 with an empty QR code closes
        // the page at once.
        if(!(mInputTModel.getPointId() != 0 || !TextUtils.isEmpty(mInputTModel.getQrCode()))){
            finish();
            return;
        }

        // A first guess from the permission alone; updateData narrows it once the point's agency
        // is known.
        boolean canCreate = SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_MODIFY);
        setRightBtnVisibility(canCreate ? View.VISIBLE : View.GONE);
        setRigtBtnSrcId(R.mipmap.menu_edit);

        // Views must be bound before setListener attaches click handlers to them.
        initialize();
        setListener();
    }

    @Override
    protected void onRightBtnClick(View view) {
        // Edits go through DtlCheckPointAty with the current point, and onDataChangeListener
        // reloads this page after a save.
        super.onRightBtnClick(view);
        DtlCheckPointAty.start(this, mData, onDataChangeListener, DtlCheckPointAty.class);
    }

    private void initialize(){
        // Binds every view, then starts the point fetch and prepares the icon dictionary
        // presenter.
        mTvState = (TextView)findViewById(R.id.tv_state);
        mIvstatus = (LazyImageView) findViewById(R.id.item_point_image_status);
        mTvPointName = (TextView)findViewById(R.id.tv_point_name);
        mTvPointRule = (TextView)findViewById(R.id.tv_check_point_period);
        mLlytPointType = (LinearLayout)findViewById(R.id.llyt_check_point_type);
        mTvPointType = (TextView)findViewById(R.id.tv_check_point_type);
        mTvLocation = (TextView)findViewById(R.id.tv_check_point_location);
        mIvQrCode = (ImageView) findViewById(R.id.iv_qr_code);

        mTvEnterpriseName = (TextView)findViewById(R.id.tv_enterprise);
        mTvAddress = (TextView)findViewById(R.id.tv_address);
        mTvDepartmeng = (TextView)findViewById(R.id.tv_enterprise_department);
        mTvContact = (TextView)findViewById(R.id.tv_enterprise_master);
        mTvMobile = (TextView) findViewById(R.id.tv_mobile);

        mTvCheckNum = (TextView)findViewById(R.id.tv_checked_num);
        mTvOvertimeNum = (TextView)findViewById(R.id.tv_check_overtime);
        mTvQualifiedPercent = (TextView)findViewById(R.id.tv_check_percent);
        mTvQualified = (TextView)findViewById(R.id.tv_checked_normal);
        mTvOrdinary = (TextView)findViewById(R.id.tv_check_ordinary);
        mTvLastCheck = (TextView)findViewById(R.id.tv_check_point_last_check);
        mTvPatrolRule = (TextView)findViewById(R.id.tv_check_patrol_rule);

        mLlytPointPhoto = (LinearLayout)findViewById(R.id.llyt_point_photo);
        mPhotoPoint = (SelectPhotoView)findViewById(R.id.photo_view);

        // onCreate has already finished the activity when there is no input model, so this branch
        // always runs.
        if(mInputTModel != null){
            mPresenter = new DtlCheckPointPatrolPresenter(this, this, getDataListener);
            // The point id wins over the QR code when both are present.
            if(mInputTModel.getPointId() != 0){
                mPresenter.setPointId(mInputTModel.getPointId());
            }else if(!TextUtils.isEmpty(mInputTModel.getQrCode())){
                mPresenter.setQrCode(mInputTModel.getQrCode());
            }
            mPresenter.get();

            //巡查点类型图标字典
            if(ICON_PID == 0){
                DictValue dictValue = SessionProxy.getDictValue();
                ICON_PID = dictValue != null ? Long.valueOf(dictValue.getCheckPointIconDictValue()) : 0;
            }

            // Maps each dictionary id to an icon path, then applies the icon for the loaded
            // point's type. The request is only made by updateData when the cache is empty.
            mPhotoPresenter = new ListDictPresenter(this, this, new OnListDataSucListener<Dict>() {
                @Override
                public void onSuccess(String message, List<Dict> dicts, int count) {
                    LogUtil.logd("cache mark 2");
                    for(Dict dict : dicts){
                        // Keys are widened to long to match the lookups in updateData and below.
                        dict4Value.put((long)dict.getDictId(), dict.getDictName());
                    }

                    // For a point type id of 12, the lookup is dict4Value.get(12L); with no such
                    // entry the path is null. The default unknown-type image is set before the
                    // path either way.
                    int pointTypeId = mData.getPointTypeId();
                    String deviceIconWwwPath = dict4Value.get((long)pointTypeId);
                    mIvstatus.setDefaultImageResId(R.mipmap.icon_devtype_unknow);
                    mIvstatus.setPath(deviceIconWwwPath);
                }

                @Override
                public void onFailed(String message, int code, int detailCode) {
                }
            }, ICON_PID);
        }
    }

    private void setListener(){
        // Every tappable view routes to onClick, which dispatches on the view id.
        mLlytPointType.setOnClickListener(this);
        mIvQrCode.setOnClickListener(this);
        mTvEnterpriseName.setOnClickListener(this);
        mTvAddress.setOnClickListener(this);
        mTvMobile.setOnClickListener(this);
        mTvCheckNum.setOnClickListener(this);
        mTvOvertimeNum.setOnClickListener(this);
        mTvQualified.setOnClickListener(this);
        mTvOrdinary.setOnClickListener(this);
        mTvLastCheck.setOnClickListener(this);
        mTvPatrolRule.setOnClickListener(this);

        // The photo view here is display-only and shows at most three photos.
        mPhotoPoint.enableAddPhoto(false);
        mPhotoPoint.enableDeletePhoto(false);
        mPhotoPoint.setMaxCount(3);
    }

    @Override
    public void showError(String message, int subCode) {
        if(subCode == ApiError.ERROR_SESSION_TIMEOUT){
            super.showError(message, subCode);
            finish();
        }else if(subCode == ApiError.ERROR_UNBIND_QRCODE && SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_MODIFY)){
            //未查询到
            DialogHelper.showDialog(this, message, getString(R.string.check_add_point), false
                    , new DialogHelper.DialogSuccessListener() {
                        @Override
                        public void onDialogConfirm() {

                            //弄一个巡查点出来让她补充,这时如果有二维码信息需要传过去
                            if(mInputTModel.getQrCode() != null && !mInputTModel.getQrCode().isEmpty()){
                                CheckPoint point = new CheckPoint();
                                point.setQrCode(mInputTModel.getQrCode());
                                point.setIsBind(1);
                                DtlCheckPointAty.start(DtlCheckPatrolPointAty.this, true, point, null
                                        , DtlCheckPointAty.class);
                            }
                            finish();
                        }

                        @Override
                        public void onDialogCancel() {
                            finish();
                        }
                    });
        }else if(subCode != 0){
            //一般的错误提示
            super.showError(message, subCode);
            finish();
        }
    }

    private void updateData(){
        // Called on every successful fetch, including reloads after an edit. It writes every field
        // again from mData.
        if(mData != null){
            //管辖单位的才有这个权限编辑巡查点
            int bottomVisibility = SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_MODIFY)
                    && SessionProxy.getInstance().getSessionInfo().getAgencyId() == mData.getAgencyId()
                    ? View.VISIBLE : View.GONE;
            setRightBtnVisibility(bottomVisibility);

            mTvState.setText(mData.getCheckStatus());
            // Only levels 0, 1 and 3 set a colour; any other level leaves the previous background.
            if(mData.getdLevel() == 0){
                //正常
                mTvState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_normal));
            }else if(mData.getdLevel() == 1){
                //酌情
                mTvState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_ordinary));
            }else if(mData.getdLevel() == 3){
                //严重
                mTvState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_severe));
            }

            // The first call fills the cache through the dictionary load, whose callback sets the
            // icon. Later calls read the cached path directly.
            mIvstatus.setDefaultImageResId(R.mipmap.icon_devtype_unknow);
            if (dict4Value == null || dict4Value.isEmpty()) {
                mPhotoPresenter.load();
            } else {
                String deviceIconWwwPath = dict4Value.get((long) mData.getPointTypeId());
                mIvstatus.setPath(deviceIconWwwPath);
            }
            mTvPointName.setText(StringUtil.formatHtml(DtlCheckPatrolPointAty.this
                    , R.string.html_check_point_name, mData.getPointTypeName(), mData.getPointName()));

            //检查周期
            if(!TextUtils.isEmpty(mData.getCycle())){
                mTvPointRule.setText(getString(R.string.check_rule_dtl_cycle) + " : " + mData.getCycle());
            }

            //巡查点类型
            if(mData.getCheckReqStaList() != null && !mData.getCheckReqStaList().isEmpty()){
                mTvPointType.setText(StringUtil.mergeItems(mData.getCheckReqStaList()
                        , new StringUtil.IStringPicker<CheckPointResult>() {
                            @Override
                            public String getString(CheckPointResult checkPointResult) {
                                return checkPointResult.getName();
                            }
                        }));
                mLlytPointType.setVisibility(View.VISIBLE);
            }else{
                mLlytPointType.setVisibility(View.GONE);
            }

            mTvLocation.setText(mData.getPosition());
            // The icon reflects the bound state; successCallback repeats the same choice after a
            // bind.
            mIvQrCode.setImageResource(mData.isBind() ? R.mipmap.icon_check_scan : R.mipmap.icon_check_qrcode);

            mTvEnterpriseName.setText(mData.getAgencyName());
            mTvAddress.setText(mData.getAddress());
            mTvDepartmeng.setText(mData.getDepartment());
            mTvContact.setText(mData.getInChargeUserName());
            // The number is shown masked, while a tap dials the full mobile number from mData.
            mTvMobile.setText(StringUtil.protectPhoneNumber(mData.getMobile()));

            // Each count tile takes its background and text template from InterfaceUtil based on
            // its count; InterfaceUtil.isClick gates the same tiles in onClick.
            mTvCheckNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getSelfCheckRecordCount()));
            mTvCheckNum.setText(StringUtil.formatHtml(this
                    , InterfaceUtil.isTwoLineGray(mData.getSelfCheckRecordCount(), R.string.html_blue_string_br_gray
                            , R.string.html_string_br_gray)
                    , mData.getSelfCheckRecordCount(), getString(R.string.check_dtl_enter_self_check)));

            mTvOvertimeNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getRecordExpiredCount()));
            mTvOvertimeNum.setText(StringUtil.formatHtml(this
                    , InterfaceUtil.isTwoLineGray(mData.getRecordExpiredCount(), R.string.html_blue_string_br_gray
                            , R.string.html_string_br_gray)
                    , mData.getRecordExpiredCount(), getString(R.string.check_dtl_enter_overtime_patrol)));

            // The percentage is shown with a literal "%" suffix and uses the gray template without
            // any count-based choice.
            mTvQualifiedPercent.setText(StringUtil.formatHtml(this, R.string.html_string_br_gray
                    , mData.getRecordQualifiedPer() + "%", getString(R.string.check_dtl_enter_qualified_percent)) );

            mTvQualified.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getRecordQualifiedCount()));
            mTvQualified.setText(StringUtil.formatHtml(this
                    , InterfaceUtil.isTwoLineGray(mData.getRecordQualifiedCount(), R.string.html_blue_string_br_gray
                            , R.string.html_string_br_gray)
                    , mData.getRecordQualifiedCount(), getString(R.string.check_common_qualified)));

            mTvOrdinary.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getRecordDisqualifiedCount()));
            mTvOrdinary.setText(StringUtil.formatHtml(this
                    , InterfaceUtil.isTwoLineGray(mData.getRecordDisqualifiedCount(), R.string.html_blue_string_br_gray
                            , R.string.html_string_br_gray)
                    , mData.getRecordDisqualifiedCount(), getString(R.string.check_common_disqualifity)));

            // The pressable background appears only when a last check time exists, the same test
            // onClick uses before opening the record.
            if(!TextUtils.isEmpty(mData.getLastCheckTime())){
                mTvLastCheck.setBackgroundResource(R.drawable.selector_press_normal);
                mTvLastCheck.setText(mData.getLastCheckTime() + " - " + mData.getLastCheckUserName());
            }else{
                mTvLastCheck.setBackgroundResource(0);
                mTvLastCheck.setText(getString(R.string.check_no_record));
            }

            // Only the first rule's name is shown, but a tap passes every rule to the rule page.
            if(mData.getRules() != null && mData.getRules().size() > 0){
                mTvPatrolRule.setBackgroundResource(R.drawable.selector_press_normal);
                mTvPatrolRule.setText(mData.getRules().get(0).getRuleName());
            }else{
                mTvPatrolRule.setBackgroundResource(0);
                mTvPatrolRule.setText(getString(R.string.check_no_rule));
            }

            //巡查点照片
            mPhotoPoint.enableAddPhoto(false);
            mPhotoPoint.setMaxCount(3);
            mPhotoPoint.setPadding(DisplayUtil.dp2px(5), 0, DisplayUtil.dp2px(5), DisplayUtil.dp2px(5));

            // The photo block is hidden when the point has no photos.
            if(mData.getPhotos() != null && !mData.getPhotos().isEmpty()){
                mLlytPointPhoto.setVisibility(View.VISIBLE);
                mPhotoPoint.addNetUrls(mData.getPhotos());
            }else{
                mLlytPointPhoto.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cache from icon dictionary id to icon path, shared by updateData and the dictionary listener
     * and kept for the life of the activity.
     */
    HashMap<Long, String> dict4Value = new HashMap<>();

    /**
     * Runs after the edit page saves. It empties the photo view, since updateData adds the new
     * URLs to it, then refetches by point id with the QR code cleared so the id is the only key.
     */
    private OnDtlDataChangeListener<CheckPoint> onDataChangeListener = new OnDtlDataChangeListener<CheckPoint>() {
        @Override
        public void onDataChanged(CheckPoint model) {
            mPhotoPoint.recycle();

            mPresenter.setPointId(model.getPointId());
            mPresenter.setQrCode("");
            mPresenter.get();
        }

        @Override
        public void onDataAdd(CheckPoint model) {

        }
    };

    /**
     * Stores the fetched point and redraws the page; errors go to showError instead.
     */
    private OnGetDataListener<CheckPoint> getDataListener = new OnGetDataListener<CheckPoint>() {
        @Override
        public void onSuccess(String message, CheckPoint data) {
            mData = data;
            updateData();
        }
    };

    /**
     * Lets MapHelper place the point on the map from its latitude and longitude.
     */
    private MapHelper.GetModelLatLng<CheckPoint> mGetModelLatLng = new MapHelper.GetModelLatLng<CheckPoint>() {
        @Override
        public ChgLatLng getLatLng(CheckPoint model) {
            ChgLatLng latLng = new ChgLatLng();
            latLng.lat = model.getLat();
            latLng.lng = model.getLng();
            return latLng;
        }
    };

    /**
     * 	更换或绑定二维码
     */
    private OnDtlDataChangeListener<CheckPoint> mChangeQrCodeListener = new OnDtlDataChangeListener<CheckPoint>() {
        // When the QR code page reports a change, the scanner opens with request code 1, and the
        // result goes to mOnScanListener.
        @Override
        public void onDataChanged(CheckPoint model) {
            CaptureActivity.scan(DtlCheckPatrolPointAty.this, 1, mOnScanListener);
        }

        @Override
        public void onDataAdd(CheckPoint model) {

        }
    };

    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public boolean onScanFailed(int type, final int requestCode, String msg, String capturedString) {
            return false;
        }

        @Override
        public void onScanSuccess(int type, final String qrCode) {
            // The confirm text depends on whether the point already has a code (replace) or not
            // (first bind).
            int desResId = mData.isBind() ? R.string.check_bind_code_confirm2 : R.string.check_bind_code_confirm;

            DialogHelper.showDialog(DtlCheckPatrolPointAty.this, getString(desResId), null, new DialogHelper.DialogSuccessListener() {
                @Override
                public void onDialogConfirm() {
                    // Binds the scanned code to the current point id. Progress and errors go
                    // through loadDataListener, and success goes to successCallback.
                    new BindCodePresenter(DtlCheckPatrolPointAty.this, loadDataListener, successCallback
                            , mData.getPointId(), qrCode).bind();
                }
            });
        }
    };

    private OnLoadDataListener loadDataListener = new OnLoadDataListener() {
        // Forwards bind progress to the activity. Errors become a toast and, unlike the activity's
        // showError, leave the page open.
        @Override
        public void showLoading() {
            DtlCheckPatrolPointAty.this.showLoading();
        }

        @Override
        public void hideLoading() {
            DtlCheckPatrolPointAty.this.hideLoading();
        }

        @Override
        public void showError(String errMsg, int subCode) {
            ToastUtil.showToast(DtlCheckPatrolPointAty.this, errMsg);
        }
    };

    private OnGetDataListener<Long> successCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String message, Long aLong) {
            ToastUtil.showToast(DtlCheckPatrolPointAty.this, message);
            // The message is chosen before setIsBind(1), so it reflects the earlier state: an
            // unbound point shows the bind-success text, and a bound one shows the change-success
            // text.
            int textResId = mData.isBind() ? R.string.check_change_qr_code_success : R.string.check_bind_qr_code_success;
            mData.setIsBind(1);
            mIvQrCode.setImageResource(mData.isBind() ? R.mipmap.icon_check_scan : R.mipmap.icon_check_qrcode);
            // Two toasts appear in turn: the server's message, then the local one.
            ToastUtil.showToast(DtlCheckPatrolPointAty.this, textResId);
        }
    };

    @Override
    public void onClick(View view) {
        // Nothing is tappable until the first fetch has filled mData.
        if(mData == null){
            return;
        }
        switch (view.getId()){
            case R.id.iv_qr_code:
                // A bound point opens the QR code page. An unbound point opens the scanner only
                // for users with the permission whose agency matches the point's; otherwise the
                // tap does nothing.
                if(mData.isBind()){
                    //更换二维码
                    DtlCheckQrCodeAty.start(this, mData, mChangeQrCodeListener, DtlCheckQrCodeAty.class);
                }else{
                    //扫描二维码
                    if(SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_MODIFY)
                            && mData.getAgencyId() == SessionProxy.getInstance().getSessionInfo().getAgencyId()){
                        CaptureActivity.scan(this, 1, mOnScanListener);
                    }
                }
                break;
            case R.id.tv_address:
                //在地图上显示
                ArrayList<CheckPoint> checkPoints = new ArrayList<>();
                checkPoints.add(mData);
                MapHelper.show(this, checkPoints, mGetModelLatLng);
                break;
            case R.id.tv_enterprise:
                //商户详情
                CheckAgencyStatInfo statInfo = new CheckAgencyStatInfo();
                statInfo.setAgencyId(mData.getAgencyId());
                DtlCheckAgencyAty.start(this, statInfo, DtlCheckAgencyAty.class);
                break;
            case R.id.tv_mobile:
                if(!TextUtils.isEmpty(mData.getMobile())){
                    CommUtil.callPhoneNumber(this, mData.getMobile());
                }
                break;
            case R.id.tv_checked_num:
                //自检记录
                if(InterfaceUtil.isClick(mData.getSelfCheckRecordCount())){
                    Intent intent = new Intent(this, ListCheckPatrolRecordAty.class);
                    intent.putExtra("searchId", mData.getPointId());
                    intent.putExtra("searchType", 3);
                    intent.putExtra("searchCheckRecordType", 1);
                    intent.putExtra("isSingle", true);
                    startActivity(intent);
                }
                break;
            case R.id.tv_check_patrol_rule:
                // Ids and names go into parallel arrays at the same index, in list order.
                if(mData.getRules() != null && mData.getRules().size() > 0){
                    long[] ruleIds = new long[mData.getRules().size()];
                    String[] names = new String[mData.getRules().size()];
                    for(int i = 0 ; i < mData.getRules().size(); i++){
                        CheckRule rule = mData.getRules().get(i);
                        ruleIds[i] = rule.getRuleId();
                        names[i] = rule.getRuleName();
                    }
                    Intent intent = new Intent(this, DtlCheckRuleAty.class);
                    intent.putExtra("checkRuleIds", ruleIds);
                    intent.putExtra("checkRuleNames", names);
                    startActivity(intent);
                }
                break;
            case R.id.tv_check_overtime:
                //超时巡查记录
                if(InterfaceUtil.isClick(mData.getRecordExpiredCount())){
                    Intent intent = new Intent(this, ListCheckPatrolRecordAty.class);
                    intent.putExtra("searchId", mData.getPointId());
                    intent.putExtra("searchType", 3);
                    intent.putExtra("searchCheckRecordType", 3);
                    intent.putExtra("isSingle", true);
                    startActivity(intent);
                }
                break;
            case R.id.tv_checked_normal:
                //合格记录
                if(InterfaceUtil.isClick(mData.getRecordQualifiedCount())){
                    Intent intent = new Intent(this, ListCheckPatrolRecordAty.class);
                    intent.putExtra("searchId", mData.getPointId());
                    intent.putExtra("searchType", 3);
                    intent.putExtra("searchCheckRecordType", 2);
                    intent.putExtra("isSingle", true);
                    startActivity(intent);
                }
                break;
            case R.id.tv_check_ordinary:
                //不合格记录
                if(InterfaceUtil.isClick(mData.getRecordDisqualifiedCount())){
                    Intent intent = new Intent(this, ListCheckPatrolRecordAty.class);
                    intent.putExtra("searchId", mData.getPointId());
                    intent.putExtra("searchType", 3);
                    intent.putExtra("searchCheckRecordType", 6);
                    intent.putExtra("isSingle", true);
                    startActivity(intent);
                }
                break;
            case R.id.tv_check_point_last_check:
                //最近巡查记录
                if(!TextUtils.isEmpty(mData.getLastCheckTime())){
                    // The record page receives a model with only the last record's id set.
                    CheckRecord record = new CheckRecord();
                    record.setRecordId(mData.getLastRecordId());
                    DtlCheckRecordAty.start(this, record, DtlCheckRecordAty.class);
                }
                break;
            case R.id.llyt_check_point_type:
                showPointType();
                break;
            default:
                break;
        }
    }

    /**
     * Built once on first use and reused; onDestroy cancels it.
     */
    private AlertDialog mDialog;

    /**
     * Its content is the requirement list at the time the dialog is first built; later reloads
     * reuse that same dialog unchanged.
     */
    private void showPointType(){
        if(mDialog == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self);
            builder.setTitle(getString(R.string.check_dtl_point_type));
            ScrollView scrollView = new ScrollView(this);
            // The scroll height is a fixed 200 pixels and is not converted from dp.
            scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 200));
            LinearLayout lly = new LinearLayout(this);
            lly.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT));
            lly.setOrientation(LinearLayout.VERTICAL);

            int paddingX = DisplayUtil.dp2px(5);

            lly.setPadding(DisplayUtil.dip2px(30), 0, 0, 0);

            List<CheckPointResult> pointResults = mData.getCheckReqStaList();
            for(CheckPointResult result : pointResults){
                TextView textView = new TextView(this);
                textView.setPadding(paddingX, paddingX, paddingX, paddingX);
                textView.setText(result.getName());
                // The dimension is already in pixels, so the unit passed is COMPLEX_UNIT_PX so
                // that it is not scaled a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_small));
                lly.addView(textView);
            }
            scrollView.addView(lly);
            builder.setView(scrollView);

            builder.setPositiveButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            mDialog = builder.create();
        }
        mDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the dialog keeps it from outliving the activity's window if it is still
        // showing.
        super.onDestroy();
        if(mDialog != null){
            mDialog.cancel();
        }
    }
}
