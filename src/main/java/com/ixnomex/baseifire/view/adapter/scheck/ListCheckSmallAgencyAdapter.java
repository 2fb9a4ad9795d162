/*
 * Lists self-check agencies, one row per SelfCheckAgency. The constructor creates a
 * ListCheckSAgencyPresenter that loads rows into this adapter, and each row's ViewHolder binds one
 * agency and routes its clicks by view id. Tapping the QR-code field either opens the bound code's
 * detail screen or starts a scan. After a scan, the user confirms in a dialog, the code is saved
 * through CheckSaveQRCodePresenter and the list is refreshed. mShowPerson turns that field into a
 * contact display and makes taps on it do nothing.
 */
package com.ixnomex.baseifire.view.adapter.scheck;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.scheck.CheckSaveQRCodePresenter;
import com.ixnomex.baseifire.presenter.scheck.ListCheckSAgencyPresenter;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.check.DtlCheckQrCodeAty;
import com.ixnomex.baseifire.view.aty.scheck.DtlCheckSmallAgencyAty;
import com.ixnomex.baseifire.view.aty.scheck.DtlCheckSmallAgencyRecordAty;
import com.ixnomex.baseifire.view.aty.scheck.FormAty;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;

public class ListCheckSmallAgencyAdapter extends ListAbsViewHolderAdapter<SelfCheckAgency>{
    private ListCheckSAgencyPresenter mPresenter;
    /**
     * Defaults to false when the five-argument constructor is used; when true the QR field shows
     * the contact person and its taps are ignored.
     */
    private boolean mShowPerson;

    public ListCheckSmallAgencyAdapter(Context context, OnLoadDataListener onLoadDataListener,long userId,int searchAgencyType,int searchType) {
        super(context, onLoadDataListener);
        mPresenter = new ListCheckSAgencyPresenter(context, onLoadDataListener, this, userId, searchAgencyType, searchType);
        // The same presenter is registered with the base adapter and kept in mPresenter, so
        // setSearchAgencyType can reach it later.
        super.setPresenter(mPresenter);
    }

    public ListCheckSmallAgencyAdapter(Context context, OnLoadDataListener onLoadDataListener,long userId,int searchAgencyType,int searchType,boolean showPerson) {
        // Delegates first so the presenter already exists before mShowPerson is assigned.
        this(context,onLoadDataListener,userId,searchAgencyType,searchType);
        mShowPerson = showPerson;
    }

    /**
     * Only updates the presenter's filter; this method itself does not reload any rows.
     */
    public void setSearchAgencyType(int searchAgencyType){
        mPresenter.setSearchAgencyType(searchAgencyType);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_small_check_agency,null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(SelfCheckAgency o1, SelfCheckAgency o2) {
        // Rows are matched by agencyId alone, so two entries with the same id count as the same
        // item whatever their other fields hold.
        return o1.getAgencyId() == o2.getAgencyId();
    }



    class ViewHolder extends AbsViewHolder{
        private TextView state;
        private TextView name;
        private TextView qrcode;
        private TextView address;
        private TextView lastCheck;
        private TextView checkNum;
        private TextView checkOvertime;
        private TextView checkHidden;

        /**
         * Copies an agency's lat and lng into a ChgLatLng so MapHelper.show can place it; used by
         * the address click.
         */
        private MapHelper.GetModelLatLng<SelfCheckAgency> mGetModelLatLng = new MapHelper.GetModelLatLng<SelfCheckAgency>() {
            @Override
            public ChgLatLng getLatLng(SelfCheckAgency selfCheckAgency) {
                ChgLatLng chgLatLng = new ChgLatLng();
                chgLatLng.lat = selfCheckAgency.getLat();
                chgLatLng.lng = selfCheckAgency.getLng();
                return chgLatLng;
            }
        };

        /**
         * The confirm text depends on isBind(): an agency that already has a code asks to replace
         * it, otherwise to bind one. On confirm the scanned text is saved against mData's agency
         * id, then the whole list is refreshed and a toast is shown.
         */
        private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
            @Override
            public void onScanSuccess(int rawResultType, final String rawResult) {
                int textId = mData.isBind() ? R.string.check_bind_code_confirm2 : R.string.check_bind_code_confirm;
                DialogHelper.showDialog(mContext,mContext.getString(textId),null,new DialogHelper.DialogSuccessListener() {
                    @Override
                    public void onDialogConfirm() {
                        new CheckSaveQRCodePresenter(mContext,mOnLoadDataListener,mData.getAgencyId(),rawResult, new OnGetDataListener<Long>() {
                            @Override
                            public void onSuccess(String s, Long aLong) {
                                ListCheckSmallAgencyAdapter.this.refresh();
                                // An agency that was bound reports a changed code, and an unbound
                                // one reports a first bind.
                                int toastTextId = mData.isBind() ? R.string.check_change_qr_code_success : R.string.check_bind_qr_code_success;
                                ToastUtil.showToast(mContext,toastTextId);
                            }
                        }).get();
                    }
                });
            }

            @Override
            public boolean onScanFailed(int errorType, int errorId, String errorMsg, String extraData) {
                return false;
            }
        };

        /**
         * Handed to the QR-code detail screen; when that screen reports a change, a new scan
         * starts so the code can be replaced, while added data is ignored.
         */
        private DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint> onChangeResultListener = new DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint>() {
            @Override
            public void onDataAdd(CheckPoint checkPoint) {

            }

            @Override
            public void onDataChanged(CheckPoint checkPoint) {
                CaptureActivity.scan(mContext,0,mOnScanListener);
            }
        };

        @Override
        protected void initView(View item) {
            state = (TextView) item.findViewById(R.id.tv_state);
            name = (TextView) item.findViewById(R.id.tv_small_agency_name);
            qrcode = (TextView) item.findViewById(R.id.tv_small_agency_qrcode);
            address = (TextView) item.findViewById(R.id.tv_small_agency_address);
            lastCheck = (TextView) item.findViewById(R.id.tv_small_last_record);
            checkNum = (TextView) item.findViewById(R.id.tv_small_checked_num);
            checkOvertime = (TextView) item.findViewById(R.id.tv_small_check_overtime);
            checkHidden = (TextView) item.findViewById(R.id.tv_small_hidden_num);

            // The row and four fields share this holder as click listener; onClick tells them
            // apart by view id, and a tap on the row itself falls through to the default branch.
            item.setOnClickListener(this);
            name.setOnClickListener(this);
            qrcode.setOnClickListener(this);
            address.setOnClickListener(this);
            lastCheck.setOnClickListener(this);
        }

        @Override
        protected void update(SelfCheckAgency selfCheckAgency) {
            state.setText(selfCheckAgency.getCheckStatus());
            // dLevel 0, 1 and 3 each pick a background colour; any other value sets no background
            // here.
            if (selfCheckAgency.getdLevel() == 0) {
                state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_normal));
            } else if (selfCheckAgency.getdLevel() == 1) {
                state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_ordinary));
            } else if(selfCheckAgency.getdLevel() == 3){
                state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_severe));
            }

            name.setText(selfCheckAgency.getAgencyName());
            // setBounds is needed because setCompoundDrawables draws with the drawable's own
            // bounds. With mShowPerson set, a user icon and the contact name are shown. Otherwise
            // the field gets a pressable background and a scan icon if a code is bound, or a QR
            // icon if not.
            if(mShowPerson){
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_user_detail);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                qrcode.setCompoundDrawables(drawable,null,null,null);
                qrcode.setText(selfCheckAgency.getContact());
            }else{
                qrcode.setBackground(mContext.getResources().getDrawable(R.drawable.selector_press_normal));
                Drawable drawable = mContext.getResources().getDrawable(selfCheckAgency.isBind() ? R.mipmap.icon_check_scan : R.mipmap.icon_check_qrcode);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                qrcode.setCompoundDrawables(drawable,null,null,null);
            }

            address.setText(mData.getAddress());
            // A lastRecordId of 0 means there is no check record: a placeholder is shown and
            // resource 0 clears the pressable background, matching onClick, where such taps do
            // nothing.
            if(mData.getLastRecordId() == 0){
                lastCheck.setText(mContext.getString(R.string.check_no_record));
                lastCheck.setBackgroundResource(0);
            }else{
                lastCheck.setText(selfCheckAgency.getLastCheckTime() + " - " + selfCheckAgency.getLastCheckUserName());
                lastCheck.setBackgroundResource(R.drawable.selector_press_normal);
            }

            // Each counter passes its count and label as arguments to html_string_br_gray, for
            // example the record count with the "checked" label.
            checkNum.setText(StringUtil.formatHtml(mContext,R.string.html_string_br_gray,mData.getSelfCheckRecordCount(),mContext.getString(R.string.check_small_place_be_checked)));
            checkOvertime.setText(StringUtil.formatHtml(mContext,R.string.html_string_br_gray,mData.getRecordExpiredCount(),mContext.getString(R.string.check_small_place_overtime)));
            checkHidden.setText(StringUtil.formatHtml(mContext,R.string.html_string_br_gray,mData.getRecordDangerCount(),mContext.getString(R.string.check_small_place_hidden)));

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_small_agency_name:{
                    // The detail screen gets a new SelfCheckAgency that carries only the agency
                    // id, not the row object.
                    SelfCheckAgency selfCheckAgency = new SelfCheckAgency();
                    selfCheckAgency.setAgencyId(mData.getAgencyId());
                    DtlCheckSmallAgencyAty.start(mContext,selfCheckAgency, DtlCheckSmallAgencyAty.class);
                    break;
                }
                case R.id.tv_small_agency_qrcode:{
                    // In contact mode this field starts no action.
                    if(mShowPerson){
                        return;
                    }
                    // For a bound agency, the QR detail screen opens with QrCodeType 2 and a
                    // CheckPoint holding the config time, config user and mobile. If the code is
                    // changed there, onChangeResultListener starts a rescan.
                    if(mData.isBind()){
                        CheckPoint checkPoint = new CheckPoint();
                        checkPoint.setConfigTime(mData.getConfigTime());
                        checkPoint.setConfigUserName(mData.getConfigUserName());
                        checkPoint.setMobile(mData.getMobile());
                        Intent intent = new Intent(mContext, DtlCheckQrCodeAty.class);
                        intent.putExtra("QrCodeType",2);
                        DtlCheckQrCodeAty.start(mContext,checkPoint,onChangeResultListener,DtlCheckQrCodeAty.class,intent);
                        return;
                    }
                    // Binding a code needs the operate permission or the agency's own mobile number
                    if(SessionProxy.hasOperatePermission(PermissionV2.CHECK_SMALL_AGENCY_MODIFY)||mData.getMobile().equals(SessionProxy.getInstance().getSessionInfo().getMobile())){
                        CaptureActivity.scan(mContext,0,mOnScanListener);
                    }
                    // If neither condition holds, the tap ends here without any message.
                    break;
                }
                case R.id.tv_small_agency_address:{
                    // MapHelper.show takes a list, so the single agency is wrapped in one.
                    ArrayList<SelfCheckAgency> agencies = new ArrayList<>();
                    agencies.add(mData);
                    MapHelper.show(mContext,agencies,mGetModelLatLng);
                    break;
                }
                case R.id.tv_small_last_record:{
                    // Only an existing record opens; FormAty receives form type 2 and the record
                    // id in the intent.
                    if(mData.getLastRecordId() != 0){
                        Intent intent = new Intent();
                        intent.putExtra("KEY_FORM_TYPE",2);
                        intent.putExtra("CheckId",mData.getLastRecordId());
                        FormAty.start(mContext,false,mData,null,intent,true,FormAty.class,true,10);
                    }
                    break;
                }
                default:{
                    // Any other tap opens the agency's record list, with its agency id passed as
                    // searchId.
                    Intent intent = new Intent(mContext, DtlCheckSmallAgencyRecordAty.class);
                    intent.putExtra("searchId",mData.getAgencyId());
                    mContext.startActivity(intent);
                    break;
                }
            }
        }

    }
}
