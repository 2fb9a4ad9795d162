/*
 * Detail screen for one alarm on DtlAbsLineAty. In onRequestInitModel, an existing alarm sets the
 * title by type, creates and registers the alarm presenter, and saves the alarm type and device
 * unit id. The click handlers use those saved values: the result row opens a dictionary dialog
 * whose dictionary depends on the alarm type, and the userCode icon opens the device detail. No
 * menu is offered.
 */
package com.ixnomex.baseifire.view;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlAlarmPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.commom.DetailView;
import com.ixnomex.presenter.model.Alarm;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.List;

public class DtlAlarmAty extends DtlAbsLineAty<Alarm> {

    /**
     * Field name of the result row that opens the dictionary dialog.
     */
    private static final String SELECT_RESULT       = "result";



    private DtlAlarmPresenter mPresenter;
    /**
     * Both stay 0 until onRequestInitModel sees an existing alarm. With 0, a result click falls
     * into the unknown-type branch.
     */
    private int mAlarmType; //1-报警, 2-预警, 3-故障
    private long mDeviceUnitId;


    @Override
    protected boolean hasModifyPermission() {
        return SessionProxy.hasPermission(Constant.PermissionBit.ALARM_MODIFY) && isEnableModify;
    }

    @Override
    protected void onRequestInitModel(boolean isNew, final Alarm model, final OnDtlDataChangeListener<Alarm> listener) {

        // Only a non-null, existing alarm gets a presenter. The presenter is set before initModel
        // runs, and then the edit info is shown. A new or null model gets only the generic title.
        if (model!=null &&  !isNew){
            switch (model.getAlarmType()) {
                case Constant.AlarmType.ALERT:
                    setTitle(getString(R.string.detail_alert));
                    break;
                case Constant.AlarmType.WARNING:
                    setTitle(getString(R.string.detail_warning));
                    break;
                case Constant.AlarmType.FAULT:
                    setTitle(getString(R.string.detail_fault));
                    break;
            }

            mPresenter = new DtlAlarmPresenter(this,this,downloadListener,uploadListener);
            setDtlPresenter(mPresenter);

            mAlarmType = model.getAlarmType();
            mDeviceUnitId = model.getDeviceUnitId();

            initModel(model,new Alarm(),false,listener);
            showEditInfo();
        }else {
            setTitle(getString(R.string.detail_alarm));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SelDictDialog.destroy(this);
    }

    @Override
    public void onDetailViewContentClick(final DetailView detailView) {
        String fieldName = detailView.getConfig().field ;
        if (SELECT_RESULT.equalsIgnoreCase(fieldName)){
            // Checks only the session permission bit, not isEnableModify.
            if (!SessionProxy.hasPermission(Constant.PermissionBit.ALARM_MODIFY)) {
                ToastUtil.showToast(this,R.string.err_login_permission);
                return;
            }
            DictValue dictValue = SessionProxy.getDictValue();
            long dictTypeId = 0L ;
            // Each alarm type reads its own dictionary type id, or 0 when the session has no
            // dictionary values. Any other type logs, shows a toast and returns without a dialog.
            switch (mAlarmType) {
                case Constant.AlarmType.ALERT:
                    dictTypeId = dictValue!=null ? dictValue.getAlertDictValue() : 0L ;
                    break;
                case Constant.AlarmType.WARNING:
                    dictTypeId = dictValue!=null ? dictValue.getWarningDictValue() : 0L ;
                    break;
                case Constant.AlarmType.FAULT:
                    dictTypeId = dictValue!=null ? dictValue.getFaultDictValue() : 0L ;
                    break;
                default:
                    LogUtil.loge("err_alarm_type_nofound " + mAlarmType);
                    ToastUtil.showToast(this, R.string.err_alarm_type_nofound);
                    return;
            }
            boolean bl = SelDictDialog.start(this, detailView.getConfig().name, dictTypeId, new SelDictDialog.OnDictSelectListener() {
                @Override
                public void onDictSelect(Dict model) {
                    LogUtil.logd("onDictSelect " + model);
                    detailView.setContent(model.getDictName(), model, true, true);
                }
            });
            if (!bl){
                LogUtil.loge("err_dict_type_nofound " + dictTypeId);
                ToastUtil.showToast(this, R.string.err_dict_type_nofound);
            }

        }
    }

    @Override
    public void onDetailViewIconClick(DetailView detailView,int iconId) {
        // The userCode icon opens the device detail for the saved unit id and skips the base
        // handling.
        if ("userCode".equals(detailView.getConfig().field)){
            Device device = new Device();
            device.setUnitId(mDeviceUnitId);
            DtlDeviceAty.start(this,false,device,null,DtlDeviceAty.class);
            return;
        }
        super.onDetailViewIconClick(detailView,iconId);
    }

    @Override
    protected List<Menu> onGetMenus() {
        // Returning null shows no menu.
        return null;
    }
}
