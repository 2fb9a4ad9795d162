/*
 * Drives the Android detail screen for one self-check agency record, used both to add a record and
 * to view or edit one. The base detail class shows the form's fields, and field clicks come back
 * through onDetailViewContentClick. That method opens agency or grid pickers behind permission
 * checks, a map search for the address, or the QR scanner. A scanned code is first checked on the
 * server through ValidateQRCodePresenter, and only then written into mInputTModel and the QR
 * field. New records are prefilled from the intent's qrCode extra plus the session, or from agency
 * JSON cached in MyShared; the mobile field is checked as a phone number when the form is
 * collected.
 */
package com.ixnomex.baseifire.view.aty.scheck;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.presenter.check.ValidateQRCodePresenter;
import com.ixnomex.baseifire.presenter.scheck.DtlCheckSAgencyPresenter;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.DtlAbsLineAty2;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.SelAgencyAty;
import com.ixnomex.baseifire.view.SelDictDialog;
import com.ixnomex.baseifire.view.aty.mesh.SelGridAty;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.commom.DetailView;
import com.ixnomex.commom.MyShared;
import com.ixnomex.map.Area;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.List;

public class DtlCheckSAgencyAty  extends DtlAbsLineAty2<SelfCheckAgency> {

    /**
     * Shared-preferences key holding a GridAgency as JSON; this class only reads it, since
     * onModelCache stores nothing.
     */
    private static final String KEY_CACHE_GRID_AGENCY_JSON = "KEY_CACHE_GRID_AGENCY_JSON";

    /**
     * Field names of the form's configs, matched case-insensitively in onDetailViewContentClick to
     * pick the action for a clicked field.
     */
    protected static final String SELECT_BELONG_AGNECY_FIELD = "belongAgencyName";
    protected static final String SELECT_BELONG_GRID_FIELD = "gridName";
    protected static final String SELECT_QR_CODE_FIELD = "isBindString";

    /**
     * Set when the QR field is clicked, so the scan callbacks below know which view to refresh
     * with the bound code.
     */
    private DetailView mQrCodeView;

    /**
     * Handles the scanner's result: the code goes to ValidateQRCodePresenter, started by get(),
     * and only its onSuccess writes the code into the model.
     */
    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public void onScanSuccess(int i, final String qrCode) {
            //验证二维码是否合法
            new ValidateQRCodePresenter(DtlCheckSAgencyAty.this, DtlCheckSAgencyAty.this, qrCode, new OnGetDataListener<Long>() {
                @Override
                public void onSuccess(String s, Long aLong) {
                    // An existing model asks for confirmation first, and the message depends on
                    // its bind state: isBind() true gives check_bind_code_confirm2, false gives
                    // check_bind_code_confirm. With no model yet, one is created and the code is
                    // applied at once.
                    if(mInputTModel != null) {
                        int msgId = mInputTModel.isBind() ? R.string.check_bind_code_confirm2 : R.string.check_bind_code_confirm;
                        DialogHelper.showDialog(DtlCheckSAgencyAty.this, getString(msgId), null, new DialogHelper.DialogSuccessListener() {
                            @Override
                            public void onDialogConfirm() {
                                // Only the dialog's confirm applies the code; cancelling leaves
                                // the model and view unchanged.
                                mInputTModel.setQrCode(qrCode);
                                mInputTModel.setIsBind(1);
                                //update ui
                                mQrCodeView.setContent(mInputTModel, true, true);
                                ToastUtil.showToast(DtlCheckSAgencyAty.this, R.string.check_qrcode_change_tip);
                            }
                        });
                    }else {
                        mInputTModel = new SelfCheckAgency();
                        mInputTModel.setQrCode(qrCode);
                        mInputTModel.setIsBind(1);
                        //update ui
                        mQrCodeView.setContent(mInputTModel, true, true);
                        ToastUtil.showToast(DtlCheckSAgencyAty.this, R.string.check_qrcode_change_tip);
                    }
                }
            }).get();
        }

        @Override
        public boolean onScanFailed(int i, int i1, String s, String s1) {
            return false;
        }
    };

    /**
     * Reopens the scanner with the same mOnScanListener whenever it is told a CheckPoint changed;
     * added CheckPoints are ignored.
     */
    private DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint> onChangeResultListener = new DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint>() {
        @Override
        public void onDataChanged(CheckPoint checkResult) {
            CaptureActivity.scan(DtlCheckSAgencyAty.this, 0, mOnScanListener);
        }

        @Override
        public void onDataAdd(CheckPoint checkResult) {

        }
    };

    @Override
    protected void onCreateUI(Bundle savedInstanceState) {
        super.onCreateUI(savedInstanceState);

        // isAddMode picks the title: the add-enterprise string for a new record, the
        // detail-enterprise string otherwise.
        setTitle(getString(isAddMode ? R.string.add_enterprise : R.string.detail_enterprise));
    }

    @Override
    protected DtlAbsPresenter<SelfCheckAgency> getDtlPresenter() {
        return new DtlCheckSAgencyPresenter(this, this, downloadListener, uploadListener);
    }
    @Override
    protected SelfCheckAgency onInitRawEditModel() {
        // A non-empty qrCode extra makes a new bound record: it sets the code and isBind=1, and
        // copies grid and belong-agency ids and names from the session. An existing mInputTModel
        // is reused. Without the extra, a blank model is returned and mInputTModel is left as it
        // was.
        String qrCode = getIntent().getStringExtra("qrCode");
        if (!TextUtils.isEmpty(qrCode)) {
            if (mInputTModel == null) {
                mInputTModel = new SelfCheckAgency();
            }
            mInputTModel.setQrCode(qrCode);
            mInputTModel.setIsBind(1);
            mInputTModel.setGridId(SessionProxy.getInstance().getSessionInfo().getGridId());
            mInputTModel.setGridName(SessionProxy.getInstance().getSessionInfo().getGridName());
            mInputTModel.setBelongAgencyId(SessionProxy.getInstance().getSessionInfo().getAgencyId());
            mInputTModel.setBelongAgencyName(SessionProxy.getInstance().getSessionInfo().getAgencyName());
            return mInputTModel;
        }
        return new SelfCheckAgency();
    }

    @Override
    protected SelfCheckAgency onCleanModelInfo(SelfCheckAgency mInputModel) {
        // The passed model is ignored; the reset model keeps only grid and belong agency, via
        // onInitModelWithNotCache.
        SelfCheckAgency tModel = new SelfCheckAgency();
        onInitModelWithNotCache(tModel);
        return tModel;
    }

    @Override
    protected void onInitModelWithNotCache(SelfCheckAgency tModel) {
        // Copies the grid and belong-agency ids and names from mInputTModel, and does nothing when
        // there is no model yet.
        if(mInputTModel != null) {
            tModel.setGridId(mInputTModel.getGridId());
            tModel.setGridName(mInputTModel.getGridName());
            tModel.setBelongAgencyId(mInputTModel.getBelongAgencyId());
            tModel.setBelongAgencyName(mInputTModel.getBelongAgencyName());
        }
    }

    @Override
    protected void onDownloadInfoAtFirst(DtlAbsPresenter<SelfCheckAgency> presenter) {
        // The first download needs an existing model and asks for it by agency id; with no model
        // nothing is fetched.
        if(mInputTModel != null) {
            presenter.download(mInputTModel.getAgencyId());
        }
    }

    @Override
    protected boolean onFindModelCache(SelfCheckAgency tModel, List<DetailView.DetailConfig> configs) {
        // A null default means a missing entry reads as empty, and the method then returns false.
        String agencyJson = MyShared.getString(KEY_CACHE_GRID_AGENCY_JSON, null);
        LogUtil.logd("onFindModelCache agency " + agencyJson);
        if (!TextUtils.isEmpty(agencyJson)) {
            try {
                // Any exception here, a Gson parse error or a null result from JSON "null", is
                // caught, logged, and ends in false.
                GridAgency gGridAgency = new Gson().fromJson(agencyJson, GridAgency.class);
                // Copies grid, agency type, address, coordinates, contact, mobile and photos from
                // the cache, but never the QR code, bind state or agency id.
                tModel.setGridId(gGridAgency.getGridId());
                tModel.setGridName(gGridAgency.getGridName());
                tModel.setBelongAgencyId(gGridAgency.getBelongAgencyId());
                tModel.setBelongAgencyName(gGridAgency.getBelongAgencyName());

                tModel.setAgencyType(gGridAgency.getAgencyType());
                tModel.setAgencyTypeName(gGridAgency.getAgencyTypeName());
                tModel.setAddress(gGridAgency.getAddress());
                tModel.setLat(gGridAgency.getLat());
                tModel.setLng(gGridAgency.getLng());
                tModel.setContact(gGridAgency.getContact());
                tModel.setMobile(gGridAgency.getMobile());

                tModel.setPhotos(gGridAgency.getPhotos());
                return true;
            } catch (Exception e) {
                LogUtil.loge("onFindModelCache agency err " + agencyJson);
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    protected void onModelCache(SelfCheckAgency tModel) {
        //不缓存
    }

    @Override
    protected boolean hasModifyPermission() {
        // Editing is allowed with either modify permission, or when the session's mobile equals
        // the record's mobile.
        return SessionProxy.hasOperatePermission(PermissionV2.CHECK_SMALL_AGENCY_MODIFY)
                || SessionProxy.hasOperatePermission(PermissionV2.GRID_AGENCY_MODIFY)
                || (mInputTModel != null && SessionProxy.getInstance().getSessionInfo().getMobile().equals(mInputTModel.getMobile()));
    }

    @Override
    protected void onRightBtnClick(View btn) {
        super.onRightBtnClick(btn);
    }

    @Override
    protected void onLeftBtnClick(View btn) {
        super.onLeftBtnClick(btn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy() and tells SelDictDialog this activity is finished.
        SelDictDialog.destroy(this);
    }

    @Override
    public void onDetailViewContentClick(final DetailView detailView) {
        String key = detailView.getConfig().field;

        if (SELECT_BELONG_AGNECY_FIELD.equalsIgnoreCase(key)) {
            // Passes when the user has RECEIVE_MESH_TASK_SITUATION, or lacks
            // RECEIVE_MESH_TASK_CURRENT. A user with CURRENT but not SITUATION gets the toast
            // instead of the picker.
            if (SessionProxy.hasOperatePermission(PermissionV2.RECEIVE_MESH_TASK_SITUATION) || !SessionProxy.hasOperatePermission(PermissionV2.RECEIVE_MESH_TASK_CURRENT)) {
                ListAbsAty.ListTransfer listTransfer = new ListAbsAty.ListTransfer<Agency>();
                listTransfer.singlelistener = new ListAbsAty.OnListSelectListener<Agency>() {
                    @Override
                    public void onListSelect(Agency agency) {
                        LogUtil.logd("onAgencySelect " + agency.getAgencyName());
                        // The picked agency's name is the shown text, and the Agency object goes
                        // into the view for later collection.
                        detailView.setContent(agency.getAgencyName(), agency, true, true);
                    }
                };
                SelAgencyAty.start(this, listTransfer, SelAgencyAty.class, 4, 1);
            } else {
                ToastUtil.showToast(this, R.string.err_agency_grid_user_change_agency);
            }
        } else if (SELECT_BELONG_GRID_FIELD.equalsIgnoreCase(key)) {
            // Same permission rule as for the agency; a grid can also be blocked by getInTask()
            // below, with a different toast.
            if (SessionProxy.hasOperatePermission(PermissionV2.RECEIVE_MESH_TASK_SITUATION) || !SessionProxy.hasOperatePermission(PermissionV2.RECEIVE_MESH_TASK_CURRENT)) {
                // The grid may change only without an input model or while getInTask() is 0.
                if (mInputTModel == null || mInputTModel.getInTask() == 0) {
                    ListAbsAty.ListTransfer listTransfer = new ListAbsAty.ListTransfer<Grid>();
                    listTransfer.singlelistener = new ListAbsAty.OnListSelectListener<Grid>() {
                        @Override
                        public void onListSelect(Grid grid) {
                            LogUtil.logd("onGridSelect " + grid.getAgencyName());
                            // The grid's display text comes from getAgencyName() on the Grid.
                            detailView.setContent(grid.getAgencyName(), grid, true, true);
                        }
                    };
                    SelGridAty.start(this, listTransfer, SelGridAty.class, 64, 1);
                } else {
                    ToastUtil.showToast(DtlCheckSAgencyAty.this, R.string.err_mesh_agency_change_grid);
                }
            } else {
                ToastUtil.showToast(this, R.string.err_agency_grid_user_change_grid);
            }
        } else if ("address".equalsIgnoreCase(key)) {
            // Collects the address view into a throwaway Agency, so the map search starts from the
            // current address and coordinates.
            Agency tempAgency = new Agency();
            detailView.collectContent(tempAgency, true, false);
            ChgLatLng poi = new ChgLatLng();
            poi.lat = tempAgency.getLat();
            poi.lng = tempAgency.getLng();

            MapHelper.poiSearch(this, poi, tempAgency.getAddress(), new MapHelper.OnPoiSelectListener() {

                @Override
                public void onPoiSelect(String addr, ChgLatLng latlng, Area area) {
                    // Builds the chosen place as a fresh Agency; province, city and district are
                    // set only when the map returned an area.
                    Agency agency = new Agency();
                    agency.setAddress(addr);
                    agency.setLat(latlng.lat);
                    agency.setLng(latlng.lng);
                    if (area != null) {
                        agency.setProvince(area.province);
                        agency.setCity(area.city);
                        agency.setDistrict(area.district);
                    }
                    detailView.setContent(agency, true, true);
                }
            });
        } else if (SELECT_QR_CODE_FIELD.equalsIgnoreCase(key)) {
            // Stored before the permission check, so the view is remembered even when scanning is
            // refused.
            mQrCodeView = detailView;
            // Narrower than hasModifyPermission: GRID_AGENCY_MODIFY alone does not allow scanning,
            // and a refused click does nothing, with no toast.
            if (SessionProxy.hasOperatePermission(PermissionV2.CHECK_SMALL_AGENCY_MODIFY)
                    || (mInputTModel != null && SessionProxy.getInstance().getSessionInfo().getMobile().equals(mInputTModel.getMobile()))) {
                CaptureActivity.scan(this, 0, mOnScanListener);
            }
        }
    }

    @Override
    protected void onCustomDetail(ViewGroup container, SelfCheckAgency agency) {

    }

    @Override
    protected boolean needCollect(DetailView configView) {
        // The mobile field is collected only if the user changed it; every other field follows the
        // base class rule.
        if("mobile".equals(configView.getConfig().field)) {
            return configView.isChanged();
        }
        return super.needCollect(configView);
    }

    @Override
    protected boolean onCollectItem(DetailView configView, SelfCheckAgency tModel, boolean isCheck) {
        // The phone check runs only when isCheck is false. A mobile value that fails
        // StringUtil.isPhoneNumber shows err_phone_number and returns false; every other case
        // returns true.
        if(!isCheck) {
            if ("mobile".equals(configView.getConfig().field)) {
                if (!StringUtil.isPhoneNumber(tModel.getMobile())) {
                    ToastUtil.showToast(DtlCheckSAgencyAty.this, R.string.err_phone_number);
                    return false;
                }
            }
        }
        return true;
    }
}
