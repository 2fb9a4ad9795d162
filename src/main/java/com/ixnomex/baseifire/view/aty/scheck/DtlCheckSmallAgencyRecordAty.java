/*
 * Shows one small venue's self-check summary: its status, QR code binding, last and next check,
 * five record counts for a date range, and a paged list of records filtered by the chosen count.
 * Three sources feed the screen: the venue presenter fills mData, the record-info presenter fills
 * mRecordInfoData, and the adapter loads the list; each refresh path re-queries one or more of
 * them. One of the five count labels is selected at a time, tracked through mTvCurrent, and its
 * type code (1 to 5) is pushed to the adapter. Scans from the title bar open an inspection form or
 * venue details, while scans from the QR icon bind or replace the venue's code.
 */
package com.ixnomex.baseifire.view.aty.scheck;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.presenter.scheck.CheckSaveQRCodePresenter;
import com.ixnomex.baseifire.presenter.scheck.CheckSmallAgencyRecordInfoPresenter;
import com.ixnomex.baseifire.presenter.scheck.DtlCheckSAgencyPresenter;
import com.ixnomex.baseifire.presenter.scheck.SCheckQrCodePresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.DatePickerDialog;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.scheck.ListCheckSmallAgencyCheckRecordAdapter;
import com.ixnomex.baseifire.view.adapter.scheck.ListCheckSmallAgencyCheckRecordSingleAdapter;
import com.ixnomex.baseifire.view.aty.check.DtlCheckQrCodeAty;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.check.CheckRecordSituation;
import com.ixnomex.presenter.model.scheck.SCheckTable;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.Calendar;

/**
 * 小场所检查记录
 */

public class DtlCheckSmallAgencyRecordAty extends BaseActivity implements View.OnClickListener, DtlAbsTransferAty.OnDtlDataChangeListener<SelfCheckAgency>{

    /**
     * Header views for the venue; mTvState and mTVNextCheck only display data, while the name, QR
     * icon and last-check label get click handlers in setListener.
     */
    private ImageView mIvQrcode;
    private TextView mTvState;
    private TextView mAgencyName;
    private TextView mTvLastCheck;
    private TextView mTVNextCheck;
    private LinearLayout mLlytTime;
    private TextView mTvTime;
    /**
     * The five count labels act as filter tabs; their click cases map them to record types 1
     * (checked), 3 (overtime), 2 (qualified), 4 (ordinary) and 5 (severe).
     */
    private TextView mTvCheckNum;
    private TextView mTvOvertime;
    private TextView mTvQualified;
    private TextView mTvOrdinary;
    private TextView mTvSever;
    private ListViewExt mListRecord;

    private SelfCheckAgency mData;
    /**
     * Venue id from the "searchId" extra, defaulting to 0, and passed to every presenter and the
     * adapter.
     */
    private long mSearchId;
    /**
     * Initial filter type from the "searchCheckAgencyType" extra, default 1; a value outside 1 to
     * 5 leaves no tab selected, so no tab is highlighted until the user taps one.
     */
    private int mSearchCheckRecordType;
    private DtlCheckSAgencyPresenter mPresenter;
    private CheckSmallAgencyRecordInfoPresenter mRecordInfoPresenter;
    /**
     * Declared as the general adapter type, but setListener assigns the single-venue adapter,
     * which the compiler accepts only because it is assignable to this type.
     */
    private ListCheckSmallAgencyCheckRecordAdapter mAdapter;
    /**
     * Range bounds formatted by DateFmtUtil.formatSim; the date dialog parses them back to seed
     * its pickers.
     */
    private String mStartDate;
    private String mEndDate;
    /**
     * Latest counts; stays null until the first record-info success, and the tab clicks do nothing
     * until then.
     */
    private CheckRecordSituation mRecordInfoData;
    /**
     * The currently selected count label plus the count and caption it was drawn with, so
     * selectRecord can redraw it in the unselected gray style when another tab is chosen.
     */
    private TextView mTvCurrent;
    private String mCurrentCount;
    private String mCurrentString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_scheck_agency_record);
        setTitle(R.string.block_chkself_minor);
        // An extra that is missing falls back to id 0 and filter type 1.
        this.mSearchId=this.getIntent().getLongExtra("searchId",0);
        this.mSearchCheckRecordType=this.getIntent().getIntExtra("searchCheckAgencyType", 1);
        // initialize must run before setListener, which attaches listeners to the views it looks
        // up and starts the presenters and adapter.
        initialize();
        setListener();
        setSearchEnable(true);
        // The title-bar search button is turned into a scan button; onSearchBtnClick opens the
        // scanner.
        setSearchBtnSrcId(R.mipmap.barbtn_scan);
    }

    /**
     * Only looks up views; every field it sets must exist in the layout, or the later calls on
     * them fail with a null pointer.
     */
    private void initialize() {
        this.mTvState= (TextView) findViewById(R.id.tv_state);
        this.mAgencyName= (TextView) findViewById(R.id.tv_agency_name);
        this.mIvQrcode= (ImageView) findViewById(R.id.iv_check_small_qrcode);
        this.mTvLastCheck= (TextView) findViewById(R.id.tv_small_agency_last_check);
        this.mTVNextCheck= (TextView) findViewById(R.id.tv_small_agency_next_check);
        this.mLlytTime= (LinearLayout) findViewById(R.id.llyt_time);
        this.mTvTime= (TextView) findViewById(R.id.tv_time);
        this.mTvCheckNum= (TextView) findViewById(R.id.tv_check_record);
        this.mTvOvertime= (TextView) findViewById(R.id.tv_check_overtime);
        this.mTvQualified= (TextView) findViewById(R.id.tv_check_qualified);
        this.mTvOrdinary= (TextView) findViewById(R.id.tv_check_ordinary);
        this.mTvSever= (TextView) findViewById(R.id.tv_check_sever);
        this.mListRecord= (ListViewExt) findViewById(R.id.list_record);

    }

    /**
     * Wires clicks, sets the default range, preselects the tab, then starts all three loads in
     * parallel; the adapter's time must be set before its first load.
     */
    private void setListener() {
        this.mAgencyName.setOnClickListener(this);
        this.mIvQrcode.setOnClickListener(this);
        this.mTvLastCheck.setOnClickListener(this);
        this.mLlytTime.setOnClickListener(this);
        this.mTvCheckNum.setOnClickListener(this);
        this.mTvOvertime.setOnClickListener(this);
        this.mTvQualified.setOnClickListener(this);
        this.mTvOrdinary.setOnClickListener(this);
        this.mTvSever.setOnClickListener(this);

        //默认时间处理
        Calendar calendarEnd=Calendar.getInstance();
        this.mEndDate=DateFmtUtil.formatSim(calendarEnd.getTime());
        calendarEnd.set(calendarEnd.get(Calendar.YEAR),(calendarEnd.get(Calendar.MONTH)/3)*3,1);
        this.mStartDate=DateFmtUtil.formatSim(calendarEnd.getTime());
        this.mTvTime.setText(this.mStartDate+" ~ "+this.mEndDate);
        //明细选定
        this.mTvCheckNum.setSelected(this.mSearchCheckRecordType==1);
        this.mTvOvertime.setSelected(this.mSearchCheckRecordType==3);
        this.mTvQualified.setSelected(this.mSearchCheckRecordType==2);
        this.mTvOrdinary.setSelected(this.mSearchCheckRecordType==4);
        this.mTvSever.setSelected(this.mSearchCheckRecordType==5);
        //初始化presenter
        this.mPresenter=new DtlCheckSAgencyPresenter(this,this,this.getDataListener);
        this.mPresenter.download(this.mSearchId);
        //记录情况
        this.mRecordInfoPresenter=new CheckSmallAgencyRecordInfoPresenter(this,this,this.mSearchId,this.mStartDate,this.mEndDate,this.getRecordInfoListener);
        // Search type 1 is fixed here, while the list filter changes through the adapter's
        // setSearchRecordType.
        this.mRecordInfoPresenter.setSearchType(1);
        this.mRecordInfoPresenter.get();
        //记录列表
        this.mAdapter=new ListCheckSmallAgencyCheckRecordSingleAdapter(this,this,this.mSearchId,1,this.mSearchCheckRecordType);
        this.mListRecord.setAdapter(this.mAdapter);
        this.mAdapter.setTime(this.mStartDate,this.mEndDate);
        this.mAdapter.load();
        // Loading and refreshing are handled outside the list view, by the two listeners below
        // that call the adapter.
        this.mListRecord.setEnableLoad(true);
        this.mListRecord.setUseExternalLoading(true);
        this.mListRecord.setEnableRefresh(true);
        this.mListRecord.setUseExternalRefresh(true);
        //刷新和加载
        this.mListRecord.setLoadingListener(new ListViewExt.OnLoadingListener() {
            @Override
            public void onLoading(ListAdapter adapter) {
                mAdapter.load();
            }
        });
        this.mListRecord.setRefreshListener(new ListViewExt.OnRefreshListener() {
            @Override
            public void onRefreshing(ListAdapter adapter) {
                // A pull-to-refresh reloads the counts as well as the list, so both stay on the
                // same range; the venue header is not reloaded here.
                mRecordInfoPresenter.get();
                mAdapter.refresh();
            }
        });

    }

    /**
     * Reloads the header, the counts and the list with the current id, range and filter;
     * onDataChanged calls it after a form or detail screen reports a change.
     */
    private void refreshAllData(){
        this.mPresenter.download(this.mSearchId);
        this.mRecordInfoPresenter.get();
        this.mAdapter.refresh();
    }

    /**
     * Any scan result goes to mOnScanListener, which resolves it through SCheckQrCodePresenter.
     */
    protected void onSearchBtnClick(View v) {
        super.onSearchBtnClick(v);
        CaptureActivity.scan(this,0,this.mOnScanListener);
    }

    /**
     * Does nothing until the venue has loaded; safe to call again after every download.
     */
    private void updateData() {
        if (this.mData!=null){
            this.mTvState.setText(this.mData.getCheckStatus());
            // Only danger levels 0, 1 and 3 have a color; any other level keeps whatever
            // background the label had before.
            if (this.mData.getdLevel()==0){
                this.mTvState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_normal));
            }else if (this.mData.getdLevel()==1){
                this.mTvState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_ordinary));
            }else if (this.mData.getdLevel()==3){
                this.mTvState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_severe));
            }
            this.mAgencyName.setText(this.mData.getAgencyName());
            // The icon shows whether a code is already bound, which also decides what tapping it
            // does in onClick.
            this.mIvQrcode.setImageResource(this.mData.isBind()?R.mipmap.icon_check_scan:R.mipmap.icon_check_qrcode);
            this.mTVNextCheck.setText(this.getString(R.string.check_small_agency_next_check)+" : "+this.mData.getNextCheckTime());
            // A last record id of 0 means no previous check; the pressed-state background is
            // removed and the click case checks the same id, so the label does nothing.
            if (this.mData.getLastRecordId()==0){
                this.mTvLastCheck.setBackgroundResource(0);
                this.mTvLastCheck.setText(this.getString(R.string.check_no_record));
            }else {
                this.mTvLastCheck.setBackgroundResource(R.drawable.selector_press_normal);
                this.mTvLastCheck.setText(this.getString(R.string.check_small_agency_last_check)+" : "+this.mData.getLastCheckTime()+" - "+this.mData.getLastCheckUserName());
            }
        }
    }

    /**
     * Redraws all five count labels from mRecordInfoData, using the highlighted template for the
     * selected one and the gray template for the rest.
     */
    private void updataRecordInfo(){
        if (this.mRecordInfoData!=null){
            // Only on the first arrival of counts, the tab preselected in setListener becomes
            // mTvCurrent so that later clicks can clear it; afterwards the existing selection is
            // kept.
            if (this.mTvCurrent==null){
                if (this.mTvCheckNum.isSelected()){
                    this.selectRecord(this.mTvCheckNum,R.string.html_blue_string_br_gray,this.mRecordInfoData.getSelfCheckRecordCount(),this.getString(R.string.check_small_place_be_checked));
                }else if (this.mTvOvertime.isSelected()){
                    this.selectRecord(this.mTvOvertime,R.string.html_blue_string_br_gray,this.mRecordInfoData.getRecordExpiredCount(),this.getString(R.string.check_small_place_overtime));
                }else if (this.mTvQualified.isSelected()){
                    this.selectRecord(this.mTvQualified,R.string.check_record_normal,this.mRecordInfoData.getRecordQualifiedCount(),this.getString(R.string.check_record_check_qualified));
                }else if (this.mTvOrdinary.isSelected()){
                    this.selectRecord(this.mTvOrdinary,R.string.check_record_ordinary,this.mRecordInfoData.getRecordCommonCount(),this.getString(R.string.check_record_check_ordinary));
                }else if (this.mTvSever.isSelected()){
                    this.selectRecord(this.mTvSever,R.string.check_record_severe,this.mRecordInfoData.getRecordSeriousCount(),this.getString(R.string.check_record_check_sever));
                }
            }
            this.mTvCheckNum.setText(StringUtil.formatHtml(this,this.mTvCheckNum.isSelected()?R.string.html_blue_string_br_gray:R.string.html_string_br_gray,this.mRecordInfoData.getSelfCheckRecordCount(),this.getString(R.string.check_small_place_be_checked)));
            // The condition is written inverted, but it still picks the blue template when the
            // label is selected, like the other four lines.
            this.mTvOvertime.setText(StringUtil.formatHtml(this,!this.mTvOvertime.isSelected()?R.string.html_string_br_gray:R.string.html_blue_string_br_gray,this.mRecordInfoData.getRecordExpiredCount(),this.getString(R.string.check_small_place_overtime)));
            this.mTvQualified.setText(StringUtil.formatHtml(this,this.mTvQualified.isSelected()?R.string.check_record_normal:R.string.html_string_br_gray,this.mRecordInfoData.getRecordQualifiedCount(),this.getString(R.string.check_record_check_qualified)));
            this.mTvOrdinary.setText(StringUtil.formatHtml(this,this.mTvOrdinary.isSelected()?R.string.check_record_ordinary:R.string.html_string_br_gray,this.mRecordInfoData.getRecordCommonCount(),this.getString(R.string.check_record_check_ordinary)));
            this.mTvSever.setText(StringUtil.formatHtml(this,this.mTvSever.isSelected()?R.string.check_record_severe:R.string.html_string_br_gray,this.mRecordInfoData.getRecordSeriousCount(),this.getString(R.string.check_record_check_sever)));
        }

    }

    /**
     * Highlights selectTV with template id, then redraws the previous selection in gray with its
     * cached count and caption; callers must not pass the label that is already current, or it
     * would be deselected right after being selected.
     */
    private void selectRecord(TextView selectTV,int id,String count,String item){
        selectTV.setSelected(true);
        selectTV.setText(StringUtil.formatHtml(this,id,count,item));
        if (this.mTvCurrent!=null){
            this.mTvCurrent.setSelected(false);
            this.mTvCurrent.setText(StringUtil.formatHtml(this,R.string.html_string_br_gray,this.mCurrentCount,this.mCurrentString));
        }
        // The cached count is what the next selectRecord call uses when it draws this label in
        // gray.
        this.mTvCurrent=selectTV;
        this.mCurrentCount=count;
        this.mCurrentString=item;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_agency_name:
                // Passes mData as it stands, which is still null if the venue has not loaded yet.
                DtlCheckSmallAgencyAty.start(this,this.mData,DtlCheckSmallAgencyAty.class);
                break;
            case R.id.iv_check_small_qrcode:
                if (this.mData==null){
                    break;
                }
                // With a bound code, a check point carrying who configured the code, when, and the
                // mobile is shown in the QR detail screen as type 2; onChangeResultListener lets
                // that screen start a rebind.
                if (this.mData.isBind()){
                    CheckPoint cp=new CheckPoint();
                    cp.setConfigTime(this.mData.getConfigTime());
                    cp.setConfigUserName(this.mData.getConfigUserName());
                    cp.setMobile(this.mData.getMobile());
                    Intent intentQrCode=new Intent(this,DtlCheckQrCodeAty.class);
                    intentQrCode.putExtra("QrCodeType",2);
                    DtlCheckQrCodeAty.start(this,cp,this.onChangeResultListener,DtlCheckQrCodeAty.class,intentQrCode);
                }else {
                    // Binding a new code needs the modify permission for small venues or a venue
                    // mobile equal to the logged-in user's; otherwise the tap does nothing.
                    if (SessionProxy.hasOperatePermission(PermissionV2.CHECK_SMALL_AGENCY_MODIFY) || this.mData.getMobile().equals(SessionProxy.getInstance().getSessionInfo().getMobile())){
                        CaptureActivity.scan(this,0,this.mOnScanChangeQRcodeListener);
                    }
                }
                break;
            case R.id.llyt_time:
                final Calendar startCal=Calendar.getInstance();
                final Calendar endCal=Calendar.getInstance();
                // Both bounds are seeded from the stored range, so the dialog opens on the range
                // being shown.
                if (this.mStartDate!=null){
                    startCal.setTime(DateFmtUtil.parserString2Date(this.mStartDate));
                }
                if (this.mEndDate!=null){
                    endCal.setTime(DateFmtUtil.parserString2Date(this.mEndDate));
                }
                DatePickerDialog dialog=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth, DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth) {
                        // The shown text and the strings sent to the presenter and adapter are
                        // built from the raw picker numbers without padding, so the fifth of March
                        // gives year-3-5, while mStartDate and mEndDate are reformatted through
                        // formatSim.
                        String startDate=startYear+"-"+startMonthOfYear+"-"+startDayOfMonth;
                        String endDate=endYear+"-"+endMonthOfYear+"-"+endDayOfMonth;
                        mTvTime.setText(startDate+" ~ "+endDate);
                        // The picker month is one-based here, hence the minus one for Calendar's
                        // zero-based months; the calendars are final fields captured by this
                        // listener.
                        startCal.set(startYear,startMonthOfYear-1,startDayOfMonth);
                        mStartDate=DateFmtUtil.formatSim(startCal.getTime());
                        endCal.set(endYear,endMonthOfYear-1,endDayOfMonth);
                        mEndDate=DateFmtUtil.formatSim(endCal.getTime());
                        // A new range reloads both the counts and the list; the venue header does
                        // not depend on the range.
                        mRecordInfoPresenter.setTime(startDate,endDate);
                        mRecordInfoPresenter.get();
                        mAdapter.setTime(startDate,endDate);
                        mAdapter.refresh();
                    }
                },startCal,endCal);
                dialog.show();
                break;
            case R.id.tv_small_agency_last_check:
                // Continues the last inspection in the form screen, keyed by CheckId; a null
                // listener is passed, so edits there do not refresh this screen.
                if(this.mData!=null && this.mData.getLastRecordId()!=0){
                    Intent intent=new Intent();
                    intent.putExtra("KEY_FORM_TYPE", FormAty.CHECK_FUNC_CONTINUE_INSPECT);
                    intent.putExtra("CheckId",this.mData.getLastRecordId());
                    FormAty.start(this,false,this.mData,null,intent, true, FormAty.class, true, 10);
                }
                break;
            case R.id.tv_check_record:
                // The guard requires loaded counts and skips a tap on the tab that is already
                // current, which also keeps selectRecord from deselecting its own label.
                if (this.mRecordInfoData!=null && (this.mTvCurrent==null || this.mTvCurrent != this.mTvCheckNum)){
                    this.selectRecord(this.mTvCheckNum,R.string.html_blue_string_br_gray,this.mRecordInfoData.getSelfCheckRecordCount(),this.getString(R.string.check_small_place_be_checked));
                    // Counts are re-fetched on each tab switch; when they arrive, updataRecordInfo
                    // redraws all labels with the new selection.
                    this.mRecordInfoPresenter.get();
                    // Record type 1 lists the venue's self-check records; the list reloads from
                    // the start under the new filter.
                    this.mAdapter.setSearchRecordType(1);
                    this.mAdapter.refresh();
                }
                break;
            case R.id.tv_check_overtime:
                if (this.mRecordInfoData!=null && (this.mTvCurrent==null || this.mTvCurrent != this.mTvOvertime)){
                    this.selectRecord(this.mTvOvertime,R.string.html_blue_string_br_gray,this.mRecordInfoData.getRecordExpiredCount(),this.getString(R.string.check_small_place_overtime));
                    this.mRecordInfoPresenter.get();
                    // Type 3 is the overtime filter, matching the preselection rule in
                    // setListener.
                    this.mAdapter.setSearchRecordType(3);
                    this.mAdapter.refresh();
                }
                break;
            case R.id.tv_check_qualified:
                if (this.mRecordInfoData!=null && (this.mTvCurrent==null || this.mTvCurrent != this.mTvQualified)){
                    this.selectRecord(this.mTvQualified,R.string.check_record_normal,this.mRecordInfoData.getRecordQualifiedCount(),this.getString(R.string.check_record_check_qualified));
                    this.mRecordInfoPresenter.get();
                    // Type 2 is the qualified filter; this label uses the normal-record template
                    // when selected.
                    this.mAdapter.setSearchRecordType(2);
                    this.mAdapter.refresh();
                }
                break;
            case R.id.tv_check_ordinary:
                if (this.mRecordInfoData!=null && (this.mTvCurrent==null || this.mTvCurrent != this.mTvOrdinary)){
                    this.selectRecord(this.mTvOrdinary,R.string.check_record_ordinary,this.mRecordInfoData.getRecordCommonCount(),this.getString(R.string.check_record_check_ordinary));
                    this.mRecordInfoPresenter.get();
                    // Type 4 is the ordinary-danger filter.
                    this.mAdapter.setSearchRecordType(4);
                    this.mAdapter.refresh();
                }
                break;
            case R.id.tv_check_sever:
                if (this.mRecordInfoData!=null && (this.mTvCurrent==null || this.mTvCurrent != this.mTvSever)){
                    this.selectRecord(this.mTvSever,R.string.check_record_severe,this.mRecordInfoData.getRecordSeriousCount(),this.getString(R.string.check_record_check_sever));
                    this.mRecordInfoPresenter.get();
                    // Type 5 is the severe-danger filter.
                    this.mAdapter.setSearchRecordType(5);
                    this.mAdapter.refresh();
                }
                break;

        }
    }

    /**
     * Only the success callback is handled; it stores the venue and redraws the header.
     */
    private OnGetDataListener<SelfCheckAgency> getDataListener=new OnGetDataListener<SelfCheckAgency>() {
        @Override
        public void onSuccess(String msg, SelfCheckAgency data) {
            mData=data;
            updateData();
        }
    };

    /**
     * Stores the counts and redraws the tabs; the first call also promotes the preselected tab.
     */
    private OnGetDataListener<CheckRecordSituation> getRecordInfoListener=new OnGetDataListener<CheckRecordSituation>() {
        @Override
        public void onSuccess(String msg, CheckRecordSituation data) {
            mRecordInfoData=data;
            updataRecordInfo();
        }
    };

    /**
     * Resolves a code scanned from the title bar into a check table and routes to the matching
     * screen.
     */
    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public void onScanSuccess(int requestCode, String result) {
            CheckPoint cp = new CheckPoint();
            cp.setQrCode(result);
            cp.setIsBind(1);
            new SCheckQrCodePresenter(DtlCheckSmallAgencyRecordAty.this, DtlCheckSmallAgencyRecordAty.this, result, new OnGetDataListener<SCheckTable>() {
                @Override
                public void onSuccess(String msg, SCheckTable scheckTable) {
                    // A null table is ignored; a result other than 100 shows the server message
                    // instead of navigating.
                    if (scheckTable != null) {
                        if (scheckTable.getResult() == 100) {
                            // Copies the agency fields and the table id and version into a new
                            // venue object for the next screen, rather than reusing mData.
                            SelfCheckAgency selfCheckAgency = new SelfCheckAgency();
                            Agency agency = scheckTable.getAgency();
                            selfCheckAgency.setAgencyId(agency.getAgencyId());
                            selfCheckAgency.setAgencyName(agency.getAgencyName());
                            selfCheckAgency.setAddress(agency.getAddress());
                            selfCheckAgency.setMobile(agency.getMobile());
                            selfCheckAgency.setLat(agency.getLat());
                            selfCheckAgency.setLng(agency.getLng());
                            selfCheckAgency.setContact(agency.getContact());
                            selfCheckAgency.setTableId(scheckTable.getTableId());
                            selfCheckAgency.setTableVersion(scheckTable.getTableVersion());
                            // Operate type 1 starts a new inspection with this activity as
                            // listener, so saving the form ends in refreshAllData; any other type
                            // opens the venue details.
                            if (scheckTable.getOperateType() == 1) {
                                Intent intent = new Intent();
                                intent.putExtra("KEY_FORM_TYPE", FormAty.CHECK_FUNC_START_INSPECT);
                                FormAty.start(DtlCheckSmallAgencyRecordAty.this, false, selfCheckAgency, DtlCheckSmallAgencyRecordAty.this, intent, true, FormAty.class, true, 10);
                            } else {
                                DtlCheckSmallAgencyAty.start(DtlCheckSmallAgencyRecordAty.this, selfCheckAgency, DtlCheckSmallAgencyAty.class);
                            }

                        } else {
                            ToastUtil.showToast(DtlCheckSmallAgencyRecordAty.this, msg);
                        }
                    }
                }
            }).get();
        }

        @Override
        public boolean onScanFailed(int requestCode, int resultCode, String result, String message) {
            // Nothing is done on a failed scan beyond returning false.
            return false;
        }
    };

    /**
     * Binds or replaces the venue's code after the user confirms; result is final so the nested
     * callbacks can read it.
     */
    private CaptureActivity.OnScanListener mOnScanChangeQRcodeListener = new CaptureActivity.OnScanListener() {
        @Override
        public void onScanSuccess(int requestCode, final String result) {
            // The confirm text depends on whether mData shows a code already bound.
            int confirmStringRes = mData.isBind()?R.string.check_bind_code_confirm2:R.string.check_bind_code_confirm;
            DialogHelper.showDialog(DtlCheckSmallAgencyRecordAty.this,getString(confirmStringRes), null, new DialogHelper.DialogSuccessListener() {
                @Override
                public void onDialogConfirm() {
                    // Saves the scanned code against the venue's agency id; only the success
                    // callback is handled.
                    new CheckSaveQRCodePresenter(DtlCheckSmallAgencyRecordAty.this,DtlCheckSmallAgencyRecordAty.this,mData.getAgencyId(),result,new OnGetDataListener<Long>() {
                        @Override
                        public void onSuccess(String msg, Long checkSanId) {
                            // The venue is downloaded again so the header and the QR icon show the
                            // new binding.
                            mPresenter.download(mSearchId);
                            int toastRes=mData.isBind()?R.string.check_change_qr_code_success:R.string.check_bind_qr_code_success;
                            ToastUtil.showToast(DtlCheckSmallAgencyRecordAty.this,toastRes);
                        }
                    }).get();
                }
            });

        }

        @Override
        public boolean onScanFailed(int requestCode, int resultCode, String result, String message) {
            // Nothing is done on a failed scan beyond returning false.
            return false;
        }
    };

    /**
     * When the QR detail screen reports a change, the scanner opens to take the replacement code,
     * which then goes through the confirm dialog.
     */
    private DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint> onChangeResultListener=new DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint>() {
        @Override
        public void onDataChanged(CheckPoint checkPoint) {
            CaptureActivity.scan(DtlCheckSmallAgencyRecordAty.this,0,mOnScanChangeQRcodeListener);
        }

        @Override
        public void onDataAdd(CheckPoint t) {

        }
    };

    /**
     * Called by screens started with this activity as listener; any venue change reloads
     * everything.
     */
    @Override
    public void onDataChanged(SelfCheckAgency selfCheckAgency) {
        refreshAllData();
    }

    @Override
    public void onDataAdd(SelfCheckAgency selfCheckAgency) {

    }
}
