/*
 * Shows one check point's details: photos, status, name, address, department, person in charge and
 * phone. It also lists the point's check records per rule and, when the point has pending
 * disqualified items, a pageable list of their deal records. onCreate checks that a point id or QR
 * code was passed in, then assignViews starts the first fetch through the presenter.
 * getDataListener stores the result in mData and calls updateView; every click handler waits until
 * mData is set. The edit button opens DtlZHCheckPointAty with onDataChangeListener, so a saved
 * edit refetches by the new point id. showError closes the screen on most failures, but for an
 * unbound QR code it can offer to create a point.
 */
package com.ixnomex.baseifire.view.aty.check.zh;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnomex.baseifire.api.ApiError;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.presenter.check.zh.DtlZHCheckPointPatrolPresenter;
import com.ixnomex.baseifire.presenter.check.zh.ListZHCheckHiddenRecordPresenter;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.check.zh.GridZHCheckRecordAdapter;
import com.ixnomex.baseifire.view.aty.check.DtlCheckPointAty;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.check.CheckPointResult;
import com.ixnomex.presenter.model.check.zh.ZHCheckHiddenRecord;
import com.ixnomex.presenter.model.check.zh.ZHCheckRecordInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 检查单元 详情
 */
public class DtlZHCheckPatrolPointAty extends DtlAbsTransferAty<CheckPoint> implements View.OnClickListener {
    /**
     * Dictionary id for check point status icons, shared by all instances and passed to setIcon in
     * updateView. It stays 0 while no session dictionary is available; getCacheDictValue
     * recomputes it on every call.
     */
    private static long ICON_PID = 0;
    /**
     * Set only in setListener, when a point id was known at start and the record list could load
     * at once. When the screen was opened by QR code alone it stays false, so each call to
     * updateView sets the fetched id on the record adapter and refreshes it.
     */
    private boolean isLoadRecord; // 是否已加载记录

    private SelectPhotoView mPhotoView; // 图片展示
    private ImageView mIvDefaultPhoto; // 默认图片

    private LazyImageView mItemPointImageStatus;

    private TextView mTvPointState; // 检查单元状态

    private TextView mTvPointName; // 检查对象名称 / 规模
    private TextView mTvAddress; // 地址
    private TextView mTvPointDepartment;	//所属部门信息
    private TextView mTvEnterpriseMaster; // 责任人
    private TextView mTvMobile; // 责任人电话
    private ListView mListZhCheckRecord; // 检查记录
    private LinearLayout mLlytDealRecord;
    private TextView mTvDealRecordCount;
    private ListViewExt mListDealRecord;

    private AlertDialog mDialog;
    private GridZHCheckRecordAdapter mAdapter;
    private DealRecordAdapter mRecordAdapter;

    private CheckPoint mData;

    static{
        // Runs once when the class loads. If the dictionary isn't ready then, ICON_PID keeps 0
        // until getCacheDictValue sets it.
        if(ICON_PID == 0){
            DictValue dictValue = SessionProxy.getDictValue();
            ICON_PID = dictValue == null ? 0 : Long.valueOf(dictValue.getCheckPointIconDictValue());
        }
    }

    private DtlZHCheckPointPatrolPresenter mPresenter;
    /**
     * Passed to the edit screen. When a change is reported, it clears the shown photos, points the
     * presenter at the changed point's id, clears the QR code so only the id is set, and fetches
     * again.
     */
    private OnDtlDataChangeListener<CheckPoint> onDataChangeListener = new OnDtlDataChangeListener<CheckPoint>() {
        @Override
        public void onDataChanged(CheckPoint data) {
            mPhotoView.recycle();
            mPresenter.setPointId(data.getPointId());
            // A QR code given at start would otherwise still be set alongside the new id.
            mPresenter.setQrCode("");
            mPresenter.get();
        }

        @Override
        public void onDataAdd(CheckPoint data) {

        }
    };

    /**
     * Presenter callback for a successful fetch. This is the only place mData is assigned, so it
     * must happen before updateView, which reads mData for the icon.
     */
    private OnGetDataListener<CheckPoint> getDataListener = new OnGetDataListener<CheckPoint>() {
        @Override
        public void onSuccess(String promptMsg, CheckPoint data) {
            mData = data;
            updateView(mData);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_dtl_zh_check_point);
        setTitle(R.string.detail_check_point);

        //初始化检查对象Id
        Intent intent = getIntent();
        // A bare point id extra is the alternative to a transferred CheckPoint. It reads 0 when
        // absent, and 0 counts as "no id".
        long pointId = intent.getLongExtra("pointId", 0);
        if(mInputTModel == null && pointId > 0){
            mInputTModel = new CheckPoint();
            mInputTModel.setPointId(pointId);
        }

        if(mInputTModel == null){
            this.finish();
            return;
        }

        // The presenter can look a point up only by id or by QR code, so with neither there is
        // nothing to show.
        if(mInputTModel.getPointId() == 0 && TextUtils.isEmpty(mInputTModel.getQrCode())){
            this.finish();
            return;
        }

        //是否显示编辑按钮
        boolean isHaveRecord = SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_MODIFY);
        // Uses the agency of the model passed in, not of the fetched data, so edit visibility is
        // decided once here and is not updated after loading.
        boolean isBind = mInputTModel.getAgencyId() == SessionProxy.getInstance().getSessionInfo().getAgencyId();
        int tempVisible = (isHaveRecord && isBind) ? View.VISIBLE : View.GONE;

        setRightBtnVisibility(tempVisible);    //编辑
        setRigtBtnSrcId(R.mipmap.menu_edit);

        // assignViews must come first: setListener uses the views it finds, and assignViews also
        // creates the presenter and starts the first fetch.
        assignViews();
        setListener();
    }

    @Override
    protected boolean syncDictionary() {
        return true;
    }

    @Override
    protected Long[] getCacheDictValue() {
        DictValue dictValue = SessionProxy.getDictValue();
        // Returns null when there is no icon dictionary id, so nothing is requested for caching.
        ICON_PID = dictValue != null ? Long.valueOf(dictValue.getCheckPointIconDictValue()) : 0;
        return ICON_PID > 0 ? new Long[]{ICON_PID} : null;
    }

    @Override
    protected void onRightBtnClick(View view) {
        super.onRightBtnClick(view);

        // Opens the edit screen on the loaded data, handing it onDataChangeListener so a saved
        // edit triggers a refetch here.
        DtlZHCheckPointAty.start(this, mData, onDataChangeListener, DtlZHCheckPointAty.class);
    }

    @Override
    protected void onResume() {
        // Refetches on every return, e.g. after editing. mPresenter is still null when onCreate
        // closed the screen before assignViews, and the first load is started by assignViews.
        super.onResume();
        if(mPresenter != null && mData != null) {
            mPresenter.get();
        }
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
        mListZhCheckRecord = (ListView) findViewById(R.id.list_zh_check_record);

        mLlytDealRecord = (LinearLayout) findViewById(R.id.llyt_zh_check_deal_record);
        mTvDealRecordCount = (TextView) findViewById(R.id.tv_zh_check_deal_record);
        mListDealRecord = (ListViewExt) findViewById(R.id.list_deal_record);

        // The presenter is created only once. A point id takes precedence over a QR code when both
        // are present.
        if(mPresenter == null){
            mPresenter = new DtlZHCheckPointPatrolPresenter(this, this, getDataListener);
        }
        if(mInputTModel.getPointId() != 0) {
            mPresenter.setPointId(mInputTModel.getPointId());
        }else if(!TextUtils.isEmpty(mInputTModel.getQrCode())){
            mPresenter.setQrCode(mInputTModel.getQrCode());
        }
        mPresenter.get();
    }

    private void setListener() {
        mPhotoView.enableAddPhoto(false);
        mPhotoView.enableDeletePhoto(false);

        mTvAddress.setOnClickListener(this);
        mTvMobile.setOnClickListener(this);

        // The record list searches by the point id known at start. When that id is 0 (QR start),
        // loading waits until updateView supplies the fetched id.
        mAdapter = new GridZHCheckRecordAdapter(this, this, mInputTModel.getPointId(), 2);
        mAdapter.isRecord(true);
        if(mInputTModel.getPointId() != 0){
            mAdapter.load();
            isLoadRecord = true;
        }
        mListZhCheckRecord.setAdapter(mAdapter);
        mListZhCheckRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored until the point has loaded, because the record search needs
                // mData's id.
                if(mData == null){
                    return;
                }
                ZHCheckRecordInfo data = mAdapter.getItem(position);

                Intent intent = new Intent(DtlZHCheckPatrolPointAty.this, ListZHCheckPatrolRecordAty.class);
                intent.putExtra("searchId", mData.getPointId());
                intent.putExtra("searchType", 3);
                // The end date is today. The start date depends on the rule interval in seconds.
                // For 86400 (one day) it moves to the 1st of the current month. For 2592000 (30
                // days) it moves to the first day of the year. Any other interval gives start =
                // end = today. For example, a daily rule tapped mid-month lists records from the
                // 1st of that month through today.
                Calendar calendar = Calendar.getInstance();
                intent.putExtra("endDate", DateFmtUtil.formatSim(calendar.getTime()));

                switch (data.getInterval()){
                    case "86400":   //1天
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        break;
                    case "2592000": //30天
                        calendar.set(Calendar.DAY_OF_YEAR, 1);
                        break;
                }
                intent.putExtra("startDate", DateFmtUtil.formatSim(calendar.getTime()));
                intent.putExtra("ZHCheckRuleId", data.getRuleId());
                intent.putExtra("ZHCheckRuleInterval", data.getInterval());
                intent.putExtra("isSingle", true);
                intent.putExtra("title", mTvPointName.getText().toString());
                intent.putExtra("ZHCheckRuleType", data.getRuleName());
                startActivity(intent);
            }
        });

        mListDealRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mRecordAdapter exists only after a fetch reported pending deal records, so taps
                // before that do nothing.
                if(mRecordAdapter != null){
                    ZHCheckHiddenRecord record = mRecordAdapter.getItem(position);

                    Intent intent = new Intent(DtlZHCheckPatrolPointAty.this, ZHCheckHiddenDealInfoAty.class);
                    intent.putExtra("title", mTvPointName.getText().toString());
                    ZHCheckHiddenDealInfoAty.start(DtlZHCheckPatrolPointAty.this, record, ZHCheckHiddenDealInfoAty.class, intent);
                }
            }
        });
    }

    @Override
    public void showError(final String errInfo, int status) {
        // A session timeout or any non-zero status shows the error and closes the screen. Status 0
        // is ignored. An unbound QR code is the one case that can keep the user on the app's own
        // path by offering to add a point, and only users with point-modify permission get that
        // offer.
        if (status == ApiError.ERROR_SESSION_TIMEOUT) {
            super.showError(errInfo, status);
            this.finish();
        } else if (status == ApiError.ERROR_UNBIND_QRCODE && SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_MODIFY)) {
            DialogHelper.showDialog(this, errInfo, getString(R.string.check_add_point), false, new DialogHelper.DialogSuccessListener() {
                @Override
                public void onDialogConfirm() {
                    // Only a screen opened by QR code can prefill the new point with that code and
                    // mark it bound. Either button closes this screen.
                    if(mInputTModel.getQrCode() != null && !mInputTModel.getQrCode().isEmpty()){
                        CheckPoint tempData = new CheckPoint();
                        tempData.setQrCode(mInputTModel.getQrCode());
                        tempData.setIsBind(1);
                        DtlCheckPointAty.start(DtlZHCheckPatrolPointAty.this, true, tempData, null, DtlCheckPointAty.class);
                    }
                    DtlZHCheckPatrolPointAty.this.finish();
                }

                @Override
                public void onDialogCancel() {
                    DtlZHCheckPatrolPointAty.this.finish();
                }
            });
        } else if(status != 0){
            super.showError(errInfo, status);
            this.finish();
        }
    }

    /**
     * Gives MapHelper the coordinates of a CheckPoint when showing it on the map.
     */
    private MapHelper.GetModelLatLng<CheckPoint> mGetModelLatLng = new MapHelper.GetModelLatLng<CheckPoint>() {
        @Override
        public ChgLatLng getLatLng(CheckPoint data) {
            ChgLatLng chgLatLng = new ChgLatLng();
            chgLatLng.lat = data.getLat();
            chgLatLng.lng = data.getLng();
            return chgLatLng;
        }
    };

    /**
     * Fills every view from a fetched point. It runs after each fetch, including the ones started
     * by onResume and by onDataChangeListener, so each step must tolerate being repeated.
     */
    private void updateView(CheckPoint data) {
        if(data == null){
            return;
        }

        // 图片
        List<Photo> photos = data.getPhotos();
        if(photos != null && photos.size() > 0) {
            mPhotoView.setVisibility(View.VISIBLE);
            mIvDefaultPhoto.setVisibility(View.GONE);
            mPhotoView.recycle();
            mPhotoView.addNetUrls(photos);
        }else{
            mPhotoView.setVisibility(View.GONE);
            mIvDefaultPhoto.setVisibility(View.VISIBLE);
        }

        // 检查状态
        mTvPointState.setText(data.getCheckStatus());
        // Reads mData rather than data. Both are the same object, because getDataListener assigns
        // mData just before calling this.
        setIcon(mItemPointImageStatus, ICON_PID, (long) mData.getPointTypeId());

        // Status levels 0, 1 and 3 each get a background colour. Any other level, such as 2, keeps
        // whatever background was set before.
        if(data.getdLevel() == 0){
            mTvPointState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_normal));
        }else if(data.getdLevel() == 1){
            mTvPointState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_ordinary));
        }else if(data.getdLevel() == 3){
            mTvPointState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_severe));
        }

        //名称
        mTvPointName.setText(StringUtil.formatHtml(this, R.string.html_check_point_name, data.getPointTypeName(), data.getPointName()));
        // The arrow and the click that opens the requirement list appear only when the point has
        // more than one check requirement.
        if(data.getCheckReqStaList() != null && data.getCheckReqStaList().size() > 1){
            final Drawable drawable = getResources().getDrawable(R.mipmap.icon_arrow_right);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvPointName.setCompoundDrawables(null, null, drawable, null);
            mTvPointName.setOnClickListener(this);
        }

        mTvAddress.setText(data.getAddress());  // 地点
        mTvPointDepartment.setText(data.getDepartment());	//所属部门
        mTvEnterpriseMaster.setText(data.getInChargeUserName());    // 责任人
        mTvMobile.setText(StringUtil.protectPhoneNumber(data.getMobile()));  // 电话

        // Because isLoadRecord is never set here, every fetch on a QR-started screen refreshes the
        // record list with the fetched id.
        if(mAdapter != null && !isLoadRecord) {
            mAdapter.setSearchId(data.getPointId());
            mAdapter.refresh();
        }

        // A pending count of 0 hides the whole deal record section. Any other count shows it with
        // the count appended to the label.
        if(data.getDealRecordCount() == 0){    //待处理不合格项
            mLlytDealRecord.setVisibility(View.GONE);
        }else{
            mLlytDealRecord.setVisibility(View.VISIBLE);
            mTvDealRecordCount.setText(getString(R.string.zh_check_disqualified_deal_count) + data.getDealRecordCount());

            // A new adapter is built on every fetch that has pending records. Its loading
            // callbacks are forwarded to this screen, and a failure with status 0 shows no toast.
            // The last three arguments are the point id, search type 1 and item type 2.
            mRecordAdapter = new DealRecordAdapter(DtlZHCheckPatrolPointAty.this, new OnLoadDataListener() {
                @Override
                public void showLoading() {
                    DtlZHCheckPatrolPointAty.this.showLoading();
                }

                @Override
                public void hideLoading() {
                    DtlZHCheckPatrolPointAty.this.hideLoading();
                }

                @Override
                public void showError(String errInfo, int status) {
                    if(status != 0){
                        ToastUtil.showToast(DtlZHCheckPatrolPointAty.this, errInfo);
                    }
                }
            }, data.getPointId(), 1, 2);
            mListDealRecord.setAdapter(mRecordAdapter);
            // With external loading and refreshing, ListViewExt only calls these listeners, and
            // they page or reload through the adapter. The first page is requested at the end of
            // this block.
            mListDealRecord.setEnableLoad(true);
            mListDealRecord.setUseExternalLoading(true);
            mListDealRecord.setLoadingListener(new ListViewExt.OnLoadingListener() {
                @Override
                public void onLoading(ListAdapter adapter) {
                    mRecordAdapter.load();
                }
            });

            mListDealRecord.setEnableRefresh(true);
            mListDealRecord.setUseExternalRefresh(true);
            mListDealRecord.setRefreshListener(new ListViewExt.OnRefreshListener() {
                @Override
                public void onRefreshing(ListAdapter adapter) {
                    mRecordAdapter.refresh();
                }
            });

            mRecordAdapter.load();
        }
    }

    @Override
    public void onClick(View v) {
        // Phone, map and requirement list all need the loaded point, so clicks before the first
        // fetch are ignored.
        if(mData == null){
            return;
        }

        switch (v.getId()){
            case R.id.tv_mobile:    // 电话
                if(!TextUtils.isEmpty(mData.getMobile())){
                    CommUtil.callPhoneNumber(this, mData.getMobile());
                }
                break;
            case R.id.tv_address:   // 地图
                // MapHelper takes a list, so the single point is wrapped in one.
                List<CheckPoint> tempList = new ArrayList<>();
                tempList.add(mData);
                MapHelper.show(this, tempList, mGetModelLatLng);
                break;
            case R.id.tv_point_name://检查项目列表
                showPointType();
                break;
        }
    }

    //显示检查项目列表
    private void showPointType(){
        // The dialog is built once from the requirements at first opening and reused after that,
        // so later fetches don't change its entries.
        if(mDialog == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert_Self);
            builder.setTitle(getString(R.string.check_dtl_point_type));

            ScrollView scrollView = new ScrollView(this);
            // The scroll area is fixed at 200 px high, so long requirement lists scroll inside the
            // dialog.
            scrollView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 200));

            LinearLayout layout = new LinearLayout(this);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.VERTICAL);

            final int textPadding = DisplayUtil.dp2px(5);
            layout.setPadding(DisplayUtil.dip2px(30), 0, 0, 0);
            List<CheckPointResult> list = mData.getCheckReqStaList();
            for (CheckPointResult temp : list) {
                TextView textView = new TextView(this);
                textView.setPadding(textPadding, textPadding, textPadding, textPadding);
                textView.setText(temp.getName());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_small));
                layout.addView(textView);
            }
            scrollView.addView(layout);
            builder.setView(scrollView);
            builder.setPositiveButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            mDialog = builder.create();
        }
        mDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a dialog still open when the screen is destroyed, so it doesn't outlive its
        // window.
        if(mDialog != null){
            mDialog.cancel();
        }
    }

    /**
     * Paged list of the point's hidden-danger deal records. ListZHCheckHiddenRecordPresenter
     * supplies the pages, filtered by search type and item type, and each row is a plain TextView.
     */
    class DealRecordAdapter extends ListAbsAdapter<ZHCheckHiddenRecord> {

        private ListZHCheckHiddenRecordPresenter mPresenter;

        /**
         * The item type filters the presenter's search, and multiItemTypes goes only to the base
         * adapter. The presenter must be handed to the base so that load and refresh go through
         * it.
         */
        protected DealRecordAdapter(Context context, OnLoadDataListener loadDataListener, long pointIed, int searchType, int itemType, int... multiItemTypes) {
            super(context, loadDataListener, multiItemTypes);

            mPresenter = new ListZHCheckHiddenRecordPresenter(context, loadDataListener, this, pointIed);
            mPresenter.setSearchType(searchType);
            mPresenter.setSearchItemType(itemType);

            super.setPresenter(mPresenter);
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // The drawables, colour, size and padding are set only when a new row is created.
            // Recycled rows keep them, so each call only needs to set the text.
            if (convertView == null) {
                textView = new TextView(mContext);
                textView.setTextColor(mContext.getResources().getColor(R.color.tv_prompt));
                final int textPadding = DisplayUtil.dp2px(5);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_small));
                final Drawable drawable = mContext.getResources().getDrawable(R.mipmap.bg_todo_step);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                Drawable indicatorDrawable = mContext.getResources().getDrawable(R.mipmap.icon_arrow_right);
                indicatorDrawable.setBounds(0, 0, indicatorDrawable.getMinimumWidth(), indicatorDrawable.getMinimumHeight());
                textView.setCompoundDrawables(drawable, null, indicatorDrawable, null);
                textView.setPadding(textPadding, textPadding, textPadding, textPadding);
                textView.setCompoundDrawablePadding(textPadding);
            } else {
                textView = (TextView) convertView;
            }

            ZHCheckHiddenRecord record = getItem(position);
            // Each row reads as the last check time, a dash, and the checking user's name.
            textView.setText(record.getLastCheckTime() + " - " + record.getCheckUserName());
            return textView;
        }
    }
}
