/*
 * Detail screen for one alarm event on DtlAbsLineAty2. It needs an input model, because onCreateUI
 * reads its alarm type at once to pick the title. The event is downloaded by alarm event id, and
 * the alarm id is set equal to that id before and after the download. Server photos appear in a
 * photo view where photos cannot be added. Row clicks open a result dictionary dialog or the
 * related alarm list, and icons open the count detail, a device or common resource, or the agency.
 * A successful upload signals an alarm count change through NotifyCenter.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.baseifire.presenter.DtlAlarmEventPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.commom.DetailView;
import com.ixnomex.commom.NotifyCenter;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.model.CommonResource;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.List;

public class DtlAlarmEventAty extends DtlAbsLineAty2<AlarmEvent> {
    /**
     * Field names of the detail rows that this screen handles itself.
     */
    private static final String FIELD_ALARM_COUNT =  "alarmCount" ;
    private static final String FIELD_RESULT =  "result" ;
    private static final String FIELD_ALARM_HISTORY =  "historyAlarm" ;
    private static final String FIELD_ALARM_RELATIVE =  "relativeAlarm" ;

    /**
     * Created on the first onCustomDetail call whose model has photos.
     */
    private SelectPhotoView mPhotoView;

    @Override
    protected boolean hasModifyPermission() {
        return SessionProxy.hasPermission(Constant.PermissionBit.ALARM_MODIFY) && isEnableModify;
    }

    @Override
    protected void onCreateUI(Bundle savedInstanceState) {
        super.onCreateUI(savedInstanceState);
        // The title follows the input model's alarm type, with a generic title for any other
        // value.
        switch (mInputTModel.getAlarmType()) {
            case Constant.AlarmType.ALERT:
                setTitle(getString(R.string.detail_alert));
                break;
            case Constant.AlarmType.WARNING:
                setTitle(getString(R.string.detail_warning));
                break;
            case Constant.AlarmType.FAULT:
                setTitle(getString(R.string.detail_fault));
                break;
            default:
                setTitle(R.string.detail_alarm);
                break;
        }

    }

    @Override
    protected void updateUI(AlarmEvent model) {
        super.updateUI(model);
        // After the base fills the rows, the related alarm row always shows fixed link text.
        setViewContent(FIELD_ALARM_RELATIVE,getString(R.string.detail_alarm_link));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SelDictDialog.destroy(this);
    }

    @Override
    protected DtlAbsPresenter<AlarmEvent> getDtlPresenter() {
        return new DtlAlarmEventPresenter(this,this,downloadListener,uploadListener);
    }

    @Override
    protected AlarmEvent onInitRawEditModel() {
        return new AlarmEvent();
    }

    @Override
    protected void onDownloadInfoAtFirst(DtlAbsPresenter<AlarmEvent> presenter) {
        //获取详细信息
        if (mInputTModel.getAlarmEventId()!=mInputTModel.getAlarmId()){
            //alarmId 与 alarmEventId 不同时，把alarmId 设置成为 alarmEventId
            mInputTModel.setAlarmId(mInputTModel.getAlarmEventId());
        }
        // Whatever the ids were, the download is keyed by the event id, and the alarm id now
        // equals it.
        presenter.download(mInputTModel.getAlarmEventId());
    }

    @Override
    protected void onDownloadSuccess(AlarmEvent model) {
        // Makes the alarm id equal the event id again after the download.
        mInputTModel.setAlarmId(mInputTModel.getAlarmEventId());
    }

    @Override
    protected boolean onUploadSuccess(AlarmEvent model, Long uploadId) {
        //通知告警数量变化
        NotifyCenter.getInstance().signal("ALALRM_COUNT_CHANGE_EVENT");
        return super.onUploadSuccess(model, uploadId);
    }

    @Override
    protected void onCustomDetail(ViewGroup parent, AlarmEvent model) {
        // Nothing is shown when there are no photos. The view is built once, with add disabled,
        // and then each photo is added by URL and id.
        List<Photo> photos = model.getPhotos() ;
        if (photos!=null &&  !photos.isEmpty()) {
            if (mPhotoView==null) {
                mPhotoView = new SelectPhotoView(this);
                mPhotoView.enableSelectPhoto(true);
                mPhotoView.enableAddPhoto(false);
                parent.addView(mPhotoView);
            }
            for (Photo photo:photos){
                mPhotoView.addNetUrl(photo.getUrl(),photo.getPhotoId());
            }
        }
    }

    @Override
    protected boolean needCollect(DetailView detailView) {
        //电话字段仅在修改后采集
        if ("mobile".equals(detailView.getConfig().field) || "dealUserMobile".equals(detailView.getConfig().field) ){
            return detailView.isChanged();
        }
        return super.needCollect(detailView);
    }

    @Override
    public void onDetailViewContentClick(final DetailView detailView) {
        String fieldName = detailView.getConfig().field ;
        if (FIELD_RESULT.equalsIgnoreCase(fieldName)){
            // Checks only the session permission bit, not isEnableModify.
            if (!SessionProxy.hasPermission(Constant.PermissionBit.ALARM_MODIFY)) {
                ToastUtil.showToast(this,R.string.err_login_permission);
                return;
            }
            DictValue dictValue = SessionProxy.getDictValue();
            long dictTypeId = 0L ;
            // Same mapping as the alarm screen: each type reads its own dictionary id, or 0 with
            // no session values. Any other type logs, toasts and returns.
            switch (mInputTModel.getAlarmType()) {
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
                    LogUtil.loge("err_alarm_type_nofound " + mInputTModel.getAlarmType());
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

        }else if (FIELD_ALARM_RELATIVE.equalsIgnoreCase(fieldName)){
            Intent intent = new Intent(this,ListRelativeAlarmEventAty.class);
            // The related alarm list gets this event's id under "alarmEventId".
            intent.putExtra("alarmEventId",mInputTModel.getAlarmEventId());
            startActivity(intent);
        }
    }

    @Override
    public void onDetailViewIconClick(DetailView detailView,int iconId) {
        String fieldName = detailView.getConfig().field ;
        // The count icon opens the event detail list. The userCode icon opens a common resource
        // when the property is 21, and a device by unit id otherwise.
        if (FIELD_ALARM_COUNT.equals(fieldName)){
            ListAlarmEventDetailAty.start(this,mInputTModel,ListAlarmEventDetailAty.class);
        }else if ("userCode".equals(detailView.getConfig().field)){
            if (  mInputTModel.getProperty() == 21){
                CommonResource resource = new CommonResource();
                resource.setUnitId(mInputTModel.getDeviceUnitId());
                DtlCommonResourceAty.start(this,false,resource,null,DtlCommonResourceAty.class);
            }else {
                Device device = new Device();
                device.setUnitId(mInputTModel.getDeviceUnitId());
                DtlDeviceAty.start(this,false,device,null,DtlDeviceAty.class);
            }
        }

        // The agency row opens the agency detail with an empty listener and returns. The branches
        // above do not return, so base handling still runs after them.
        if ("agencyName".equals(detailView.getConfig().field)){
            Agency agency = new Agency();
            agency.setAgencyId(mInputTModel.getAgencyId());
            agency.setAgencyName(mInputTModel.getAgencyName());
            DtlAgencyAty.start(this,false,agency,new OnDtlDataChangeListener<Agency>(){
                @Override
                public void onDataChanged(Agency model) {
                }

                @Override
                public void onDataAdd(Agency model) {
                }
            },DtlAgencyAty.class);
            return;
        }
        super.onDetailViewIconClick(detailView,iconId);
    }


}
