/*
 * Shows, edits and adds a single device record on top of a generic line-based detail screen, and
 * adds the device-specific pieces. These are video playback, silencing sound alarms, photo upload
 * and delete, QR-code and certificate scanning, model-name search suggestions and alarm-threshold
 * display. Field visibility and enablement are decided per field name in onConfigShow and
 * onConfigEnable, and are adjusted again after download and after every type change through
 * setDeviceType. The agency chosen by the user is kept in mSelectAgency so the building picker can
 * filter by it. Photos are saved through a separate presenter after the device itself is saved,
 * using the device unit id.
 */
package com.ixnomex.baseifire.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ActiveConnectDevPresenter;
import com.ixnomex.baseifire.presenter.AddPhotoPresenter;
import com.ixnomex.baseifire.presenter.AppVersionPresenter;
import com.ixnomex.baseifire.presenter.DelPhotoPresenter;
import com.ixnomex.baseifire.presenter.DeviceProduceInfoPresenter;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.baseifire.presenter.DtlDevicePresenter;
import com.ixnomex.baseifire.presenter.ListDeviceInputTypePresenter;
import com.ixnomex.baseifire.presenter.ListDictPresenter;
import com.ixnomex.baseifire.presenter.ReadThresholdPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.device.GetVideoLivePresenter;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.baseifire.view.scan.QrcodeChecker;
import com.ixnomex.commom.DetailView;
import com.ixnomex.commom.FileManager;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.MyShared;
import com.ixnomex.commom.SearchPopupWindow;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Building;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.model.Version;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnListDataSucListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.EncryptUtil;
import com.ixnomex.utils.JsonUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 设备详情
 */
public class DtlDeviceAty extends DtlAbsLineAty2<Device> implements DetailView.OnDetailViewTextChangeListener {
    /**
     * Upper limit passed to the photo view and shown in its over-limit tip text.
     */
    private final static int MAX_PHOTO_COUNT = 3;
    /**
     * Shared-preferences key holding the last device serialized as JSON, written by onModelCache
     * and read back by onFindModelCache to prefill a new device.
     */
    private final static String KEY_CACHE_DEVICE_JSON = "KEY_CACHE_DEVICE_JSON";
    /**
     * Field name of the raw-alarm row, which is shown only for devices whose property is 10 and
     * which opens the raw alarm list.
     */
    protected final static String FIELD_RAW_ALARM = "lastDtuAlarm";
    /**
     * Guards onCustomDetail so the photo view is created and added to the layout once, even though
     * the detail is rebuilt on every update.
     */
    private boolean isAddtoParent = false;

    private AddPhotoPresenter mAddPhotoPresenter;
    private DelPhotoPresenter mDelPhotoPresenter;
    private SelectPhotoView mPhotoView;
    /**
     * Local file paths that have already been sent for upload, whether they succeeded or failed;
     * savePhoto skips these so the same file is not uploaded twice.
     */
    private List<String> savePhoto = new ArrayList<>();

    private ActiveConnectDevPresenter mActiveConnectDevPresenter;
    private ReadThresholdPresenter mReadThresholdPresenter;

    /**
     * Agency picked in the agency selector or restored from cache; it is used to filter the
     * building selector and as the target of the agency detail icon.
     */
    private Agency mSelectAgency;
    /**
     * Optional list of patterns for accepted QR codes; when null or empty, the scanner runs with
     * no custom checker.
     */
    private List<String> mQrCodePattern;

    /**
     * Editing requires both the session's device-modify permission bit and the isEnableModify
     * flag, so either one alone blocks every edit path that checks this.
     */
    @Override
    protected boolean hasModifyPermission() {
        return SessionProxy.hasPermission(Constant.PermissionBit.DEVICE_MODIFY) && isEnableModify;
    }

    @Override
    protected void onCreateUI(Bundle savedInstanceState) {
        super.onCreateUI(savedInstanceState);
        // The title depends on whether the screen was opened to add a new device or to view an
        // existing one.
        setTitle(getString(isAddMode ? R.string.detail_device_add : R.string.detail_device));
        // Runs with the passed-in model so the search button can be turned into a video or mute
        // button before any download finishes.
        fitDeviceType(mInputTModel);
    }

    /**
     * Repurposes the top-bar search button for existing devices. Properties 80 to 89 give the
     * video button, because integer division by 10 yields 8 (for example 83 / 10 = 8). Otherwise a
     * device with isSoundBtn == 1 gets the mute button. The first match wins, and in add mode
     * nothing changes.
     */
    protected void fitDeviceType(Device device) {
        if (isAddMode || device == null) return;
        if (device.getProperty() / 10 == 8) {
            setSearchBtnSrcId(R.mipmap.barbtn_video);
            setSearchEnable(true);
            isVideo = true;
        }else if(device.getIsSoundBtn() == 1) {
            setSearchBtnSrcId(R.mipmap.barbtn_mute);
            setSearchEnable(true);
            isSoundAlarm = true;
        }
    }

    /**
     * Which action runs depends on the flags set by fitDeviceType. Video plays the stream, sound
     * alarm sends an active-connect command for this unit, and any other device falls back to the
     * base search behavior.
     */
    @Override
    protected void onSearchBtnClick(View v) {
        if (isVideo) {
            playVideo(this, this, mInputTModel);
        } else if (isSoundAlarm) {
            // The presenter is created once and reused; only the unit id is refreshed before each
            // send.
            if (mActiveConnectDevPresenter == null) {
                mActiveConnectDevPresenter = new ActiveConnectDevPresenter(this, this);
                mActiveConnectDevPresenter.setGetDataListener(new OnGetDataListener() {
                    @Override
                    public void onSuccess(String msg, Object obj) {
                        ToastUtil.showToast(DtlDeviceAty.this, msg);
                    }
                });
            }
            mActiveConnectDevPresenter.setUnitId(mInputTModel.getUnitId());
            mActiveConnectDevPresenter.send();
        } else
            super.onSearchBtnClick(v);
    }

    /**
     * Static, so the flag is shared by every instance of this screen. Once the user has declined
     * an update, or no update exists, later video plays skip the version check.
     */
    private static boolean notifyVideoUpdate = true;

    /**
     * Opens an external player app. Most devices ask the server for a live stream and hand its
     * "hls" URL to the player. Devices of property UNIT_PROPERTY_VIDEO_DEVICE_B instead send their
     * decrypted login straight to the player, and the player's version may be checked first.
     */
    public static void playVideo(final Context context, OnLoadDataListener listener, final Device device) {
        if (device.getProperty() != Constant.DictProperty.UNIT_PROPERTY_VIDEO_DEVICE_B) {
            final GetVideoLivePresenter presenter = new GetVideoLivePresenter(context, listener);
            presenter.setUnitId(device.getUnitId());
            presenter.setCallback(new OnGetDataListener<Map>() {
                @Override
                public void onSuccess(String msg, Map model) {
                    Intent intent = new Intent();
                    intent.setClassName("com.ixnomex.extend.vs", "base.ixnomex.com.business.video.UrlPlayAty");
                    intent.putExtra("INTENT_KEY_URL", (String)model.get("hls"));
                    intent.putExtra("INTENT_KEY_UPDATE", false);
                    startPlay(context, intent);
                }
            });
            presenter.start();
        } else {
            // Both stored credentials must be present before decryption; otherwise an error toast
            // is shown and nothing is launched.
            if (TextUtils.isEmpty(device.getUsername()) || TextUtils.isEmpty(device.getPassword())) {
                ToastUtil.showToast(context, R.string.err_video_user);
                return;
            }
            // The current user's id, as a decimal string, is the key for AES-decrypting the stored
            // username and password; any decryption exception aborts with the same error toast.
            String userId = "" + SessionProxy.getInstance().getUserInfo().getUserId();
            String account = null, pswd = null;
            try {
                account = EncryptUtil.makeAESDecrypt(device.getUsername(), userId);
                pswd = EncryptUtil.makeAESDecrypt(device.getPassword(), userId);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(context, R.string.err_video_user);
                return;
            }
            if (notifyVideoUpdate) {
                // If the player package is not found among the installed packages, "1.0" is sent
                // as the current version, so the server can report that a newer one exists.
                String curVersionName = "1.0";
                List<PackageInfo> pInfos = context.getPackageManager().getInstalledPackages(0);
                for(int i = 0; i < pInfos.size(); i++){
                    PackageInfo info = pInfos.get(i);
                    if (info.packageName.equals("com.ixnomex.extend.vs")) {
                        LogUtil.logi("video app version " + info.versionName);
                        curVersionName = info.versionName;
                        break;
                    }
                }
                // Copies are made because the anonymous callback below can only capture
                // effectively final locals, and account and pswd are reassigned inside the try
                // block.
                String name = account;
                String pswd1 = pswd;
                AppVersionPresenter appVersionPresenter =
                        new AppVersionPresenter(context, listener, new OnGetDataListener<Version>() {
                    @Override
                    public void onSuccess(String msg, final Version version) {
                        // If an update exists, confirming downloads it and does not play, so
                        // notifyVideoUpdate stays true and the next play asks again. Cancelling
                        // turns further checks off and plays at once.
                        if (version.hasNewVersion()) {
                            DialogHelper.showDialog(context,
                                    String.format(
                                            context.getString(R.string.update_has_new_version),
                                            version.getVersion()), version.getDes(),
                                    new DialogHelper.DialogSuccessListener() {
                                        @Override
                                        public void onDialogConfirm() {
                                            VersionAbsAty.DownloadAsync downloadAsync =
                                                    new VersionAbsAty.DownloadAsync(context, version.getUrl(), false);
                                            downloadAsync.execute();
                                        }

                                        @Override
                                        public void onDialogCancel() {
                                            notifyVideoUpdate = false;
                                            playYbVideo(context, device, name, pswd1);
                                        }
                                    });
                        } else {
                            notifyVideoUpdate = false;
                            playYbVideo(context, device, name, pswd1);
                        }
                    }
                });
                appVersionPresenter.setPackageName("com.ixnomex.extend.vs");
                appVersionPresenter.setVersionName(curVersionName);
                appVersionPresenter.request();
            } else {
                playYbVideo(context, device, account, pswd);
            }
        }
    }

    /**
     * Builds the explicit intent for the player's device-login screen, passing the user code,
     * port, decrypted credentials and the device paths serialized as JSON.
     */
    private static void playYbVideo(Context context, Device device, String account, String pswd) {
        Intent intent = new Intent();
        intent.setClassName("com.ixnomex.extend.vs", "base.ixnomex.com.business.video.PlayVideoAty");
        intent.putExtra("INTENT_KEY_DEVICE_ID", device.getUserCode());
        intent.putExtra("INTENT_KEY_DEVICE_PORT", device.getPort());
        intent.putExtra("INTENT_KEY_DEVICE_ACCOUNT", account);
        intent.putExtra("INTENT_KEY_DEVICE_PSWD", pswd);
        intent.putExtra("INTENT_KEY_DEVICE_PATHS", JsonUtil.toJson(device.getPaths()));
        intent.putExtra("INTENT_KEY_UPDATE", false);
        startPlay(context, intent);
    }

    /**
     * Any launch goes through here. If the player app is not installed, a dialog offers to
     * download its installer from a fixed address instead of letting the exception escape.
     */
    private static void startPlay(final Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            DialogHelper.showDialog(context, context.getString(R.string.app_video_support_title),
                    context.getString(R.string.app_video_support_content), new DialogHelper.DialogSuccessListener() {
                        @Override
                        public void onDialogConfirm() {
                            VersionAbsAty.DownloadAsync downloadAsync =
                                    new VersionAbsAty.DownloadAsync(context,
                                            "https://oss.vendor.example/zcvideo_release_1.1.3.apk", false);
                            downloadAsync.execute();
                        }
                    });
        }
    }

    /**
     * 分发修改更新界面
     */
    @Override
    protected void updateUI(Device model) {
        // After the base class binds the model, the type field is refilled from the model so that
        // the visibility rules tied to the type run again.
        super.updateUI(model);
        autofitDeviceInfo(model);
    }

    @Override
    protected void onSetListeners(DetailView detailView) {
        // Only the model-name field gets a text listener, and each change schedules a suggestion
        // search through onTextChange.
        if ("modelName".equals(detailView.getConfig().field)) {
            detailView.setTextChangeListener(this);
        }
    }

    /**
     * 清空全部缓存
     * @return 空model
     */
    @Override
    protected Device onCleanModelInfo(Device model) {
        // Also forgets the selected agency and the cached JSON, so the next new device starts with
        // no prefilled values.
        mSelectAgency = null;
        MyShared.remove(KEY_CACHE_DEVICE_JSON);
        return new Device();
    }

    @Override
    protected Device onInitRawEditModel() {
        return new Device();
    }

    @Override
    protected DtlAbsPresenter<Device> getDtlPresenter() {
        return new DtlDevicePresenter(this, this, downloadListener, uploadListener);
    }

    /**
     * When no model was passed in, the screen can be opened with just a "unitId" extra. A value of
     * 0 or below means the extra is absent, and then nothing is downloaded.
     */
    @Override
    protected void onDownloadInfoAtFirst(DtlAbsPresenter<Device> dtlPresenter) {
        if (mInputTModel != null)
            dtlPresenter.download(mInputTModel.getUnitId());

        else {
            long unitId = getIntent().getLongExtra("unitId", 0);
            if (unitId > 0) {
                mInputTModel = new Device();
                mInputTModel.setUnitId(unitId);
                dtlPresenter.download(unitId);
            }
        }
    }

    @Override
    protected void onModelCache(Device model) {
        // Serializes the whole device to JSON so its location fields can prefill the next device
        // added.
        Gson gson = new Gson();
        String json = gson.toJson(model);
        LogUtil.logd("onModelCache device " + json);
        MyShared.saveString(KEY_CACHE_DEVICE_JSON, json);
    }

    /**
     * 获取缓存数据
     * @param model 编辑数据对象
     * @return 是否找到缓存
     */
    @Override
    protected boolean onFindModelCache(Device model, List<DetailView.DetailConfig> mViewConfigs) {
        // Copies only location and ownership fields from the cached device. When editing an
        // existing device, the user code and typeStr come from mInputTModel; in add mode, the
        // type, property, type name and user code also come from the cache. Returns false when
        // nothing is cached or the JSON fails to parse.
        String json = MyShared.getString(KEY_CACHE_DEVICE_JSON, null);
        LogUtil.logd("onFindModelCache device " + json);
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new Gson();
                Device cacheModel = gson.fromJson(json, Device.class);
                model.setAgencyId(cacheModel.getAgencyId());
                model.setAgencyName(cacheModel.getAgencyName());
                model.setBuildingId(cacheModel.getBuildingId());
                model.setBuildingName(cacheModel.getBuildingName());
                model.setFloor(cacheModel.getFloor());              //楼层
                model.setPosition(cacheModel.getPosition());        //防火区
                if (mInputTModel != null) {
                    model.setUserCode(mInputTModel.getUserCode());
                    model.setTypeStr(mInputTModel.getTypeStr());
                } else {
                    model.setUnitTypeId(cacheModel.getUnitTypeId());
                    model.setProperty(cacheModel.getProperty());
                    model.setUnitTypeName(cacheModel.getUnitTypeName());
                    model.setUserCode(cacheModel.getUserCode());
                }
                // Rebuilds the selected agency from the cache so the building picker stays
                // filtered to that agency.
                mSelectAgency = new Agency();
                mSelectAgency.setAgencyId(cacheModel.getAgencyId());
                mSelectAgency.setAgencyName(cacheModel.getAgencyName());
                return true;
            } catch (Exception e) {
                LogUtil.loge("onFindModelCache device err " + json);
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 设置条目是否显示
     *
     * @param isAddMode 添加模式
     * @param model     数据实体类
     * @param config    配置文件
     * @return 是否显示
     */
    @Override
    protected boolean onConfigShow(boolean isAddMode, Device model, DetailView.DetailConfig config) {
        // Negative counts mean the device has no such children, so for example -1 hides the row
        // while 0 shows it.
        if ("subDeviceCount".equals(config.field)) {
            return !(model.getSubDeviceCount() < 0);

        } else if ("deviceCount".equals(config.field)) {
            return !(model.getDeviceCount() < 0);

        } else if ("modelName".equals(config.field)) {
            // The model row applies to devices with property 10 or of type ZC9000E.
            return (model.getProperty() == 10) || (model.getUnitTypeId() == Constant.UnitType.UNIT_TYPE_ZC9000E);

        } else if (FIELD_RAW_ALARM.equals(config.field)) {
            return model.getProperty() == 10;

        } else if ("validateCode".equals(config.field)) {
            return model.getUnitTypeId() == Constant.UnitType.UNIT_TYPE_ZC8000A
                    || model.getUnitTypeId() == Constant.UnitType.UNIT_TYPE_ZC8000E
                    || model.getProperty() == Constant.DictProperty.UNIT_PROPERTY_VIDEO_DEVICE_A;

        } else if ("maxValue".equals(config.field) || "minValue".equals(config.field)) {
            return false;

        } else {
            return super.onConfigShow(isAddMode, model, config);
        }
    }

    @Override
    protected boolean onConfigEnable(boolean isAddMode, Device model, DetailView.DetailConfig config) {
        // A sub-device may have its type changed by anyone with modify permission, even where the
        // base class would disable the field.
        if ("unitTypeName".equals(config.field) && hasModifyPermission() && model.isSubDevice()) {
            return true;

        } else
            return super.onConfigEnable(isAddMode, model, config);
    }

    @Override
    protected boolean checkEidtModel(Device editModel) {
        // If the user typed a model name that does not match the chosen suggestion's id, the id is
        // cleared to 0 so that the stale id is not saved with the new name.
        if (modelPopup != null && !modelPopup.checkData(editModel.getModelId(), editModel.getModelName())) {
            editModel.setModelId(0);
            LogUtil.logd("check model id no match name " + editModel.getModelId() + " - " + editModel.getModelName()
            + " so reset model id to 0");
        }
        return super.checkEidtModel(editModel);
    }

    @Override
    protected void onDownloadSuccess(Device model) {
        // Applies the same visibility rules as onConfigShow to the freshly downloaded model, then
        // refreshes the search button and the threshold rows for the device type.
        if (model.getSubDeviceCount() < 0)
            setViewVisable("subDeviceCount", false);
        if (model.getProperty() == 10) {
            setViewVisable("modelName", true);
        }
        if (model.isSubDevice())
            setViewEnable("unitTypeName", true);
        fitDeviceType(model);

        autofitSubDeviceDoorsill(model.getUnitTypeId());
    }

    @Override
    protected void onDetailViewContentClean(DetailView.DetailConfig config, Device model) {
        // Clearing the building row must also reset the building id, otherwise the old id would be
        // saved under an empty name.
        if ("buildingName".equals(config.field)) {
            model.setBuildingId(0);
            model.setBuildingName(null);
        }
    }

    @Override
    protected boolean onUploadSuccess(Device model, Long localId) {
        // Takes the id returned by the upload so that later photo saves and reloads address the
        // stored device.
        if (localId != model.getUnitId())
            model.setUnitId(localId);
        return super.onUploadSuccess(model, localId);
    }

    @Override
    protected boolean needCollect(DetailView mt) {
        // The mobile number is collected only when the user edited it, so an untouched empty
        // number is not validated or sent.
        if ("mobile".equals(mt.getConfig().field)) {
            return mt.isChanged();
        } else
            return super.needCollect(mt);
    }

    @Override
    protected boolean onCollectItem(DetailView mt, Device editModel, boolean isShowTips) {
        // Phone validation runs only on the pass where isShowTips is false; an invalid number
        // shows a toast and returns false.
        if (!isShowTips && "mobile".equals(mt.getConfig().field)) {
            if (!StringUtil.isPhoneNumber(editModel.getMobile())) {
                ToastUtil.showToast(this, R.string.err_phone_number);
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean onSaveCustomInfo(Device model) {
        // Photos are sent after the device data is saved, and the result reports whether an upload
        // actually started.
        return savePhoto();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SelDictDialog.destroy(this);
        mPhotoView.recycle();
        // Setting the countdown flag to -1 makes any pending threshold runnable skip its reload
        // after the screen is gone.
        mThresholdFlag = -1;
    }

    /**
     * 保存图片
     */
    private synchronized boolean savePhoto() {
        // The presenter is bound to a unit id once, taking the edit model's id first and then the
        // input model's. When neither is non-zero, an error toast is shown and false is returned.
        if (mAddPhotoPresenter == null) {
            if (mEditModel != null && mEditModel.getUnitId() != 0)
                mAddPhotoPresenter = new AddPhotoPresenter(this, this, mAddDataListener, mEditModel.getUnitId());
            else if (mInputTModel != null && mInputTModel.getUnitId() != 0)
                mAddPhotoPresenter = new AddPhotoPresenter(this, this, mAddDataListener, mInputTModel.getUnitId());
            else {
                LogUtil.loge("can not save photo for invalid device unitId");
                ToastUtil.showToast(this, getString(R.string.err_unique_id));
            }
        }
        if (mAddPhotoPresenter != null) {
            // Works on a copy so that removing already-sent paths does not touch the photo view's
            // own list. For example, local [a, b, c] with a already sent uploads [b, c].
            List<String> files = new ArrayList<>();
            files.addAll(mPhotoView.getLocalPhotos());
            Iterator<String> ite = files.iterator();
            while (ite.hasNext()) {
                String file = ite.next();
                if (savePhoto.contains(file)) {
                    ite.remove();
                }
            }
            if (!files.isEmpty()) {
                mAddPhotoPresenter.setPhotos(files);
                // Returns true only when files remain and the presenter accepts the upload
                // request.
                if (mAddPhotoPresenter.add()) {
                    ToastUtil.showToast(this, R.string.add_pic_tip);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onLeftBtnClick(View v) {
        // Back first leaves the photo delete mode if it is active, and only closes the screen when
        // there was no delete mode to leave.
        if (!mPhotoView.onExitPhotoDeleteMode())
            super.onLeftBtnClick(v);
    }

    private SelectPhotoView.OnSelectPhotoChangeListener mPhotoChangeListener = new SelectPhotoView.OnSelectPhotoChangeListener() {
        @Override
        public void onPhotoFinishLoad(LazyImageView view, boolean isSucSource) {

        }

        @Override
        public void onPhotoChange(int type, String path) {
            // a delete needs no save
            if (type != PHOTO_CHANGE_DELETE)
                requestSave();
        }
    };

    /**
     * 自定义显示布局
     *
     * @param contentLayout 布局
     * @param model         数据模型
     */
    @Override
    protected void onCustomDetail(ViewGroup contentLayout, Device model) {
        // The photo view is added to the layout once; add permission is fixed at that moment from
        // hasModifyPermission.
        if (!isAddtoParent) {
            mPhotoView = new SelectPhotoView(this);
            mPhotoView.enableSelectPhoto(true);
            mPhotoView.setMaxCount(MAX_PHOTO_COUNT);
            mPhotoView.setPhotoChangeListener(mPhotoChangeListener);
            mPhotoView.setDeleteListener(mOnDeletePhotoListener);
            mPhotoView.setCountLimitTip(String.format(getString(R.string.add_pic_limit), MAX_PHOTO_COUNT));
            mPhotoView.enableAddPhoto(hasModifyPermission());
            contentLayout.addView(mPhotoView);
            isAddtoParent = true;
        }
        // On every rebuild, the old pictures are cleared and the server photos of the current
        // model are reloaded.
        mPhotoView.recycle();
        List<Photo> photos = model.getPhotos();
        if (photos != null && !photos.isEmpty()) {
            for (Photo photo : photos) {
                mPhotoView.addNetUrl(photo.getUrl(), photo.getPhotoId());
            }
        }
    }

    /**
     * Returning false stops the view from removing the picture itself. Server photos (photoId
     * non-zero) are removed only after a confirmed server delete, through mDelDataListener. Local
     * photos (photoId 0) return true and are dropped by the view directly.
     */
    private SelectPhotoView.OnDeletePhotoListener mOnDeletePhotoListener = new SelectPhotoView.OnDeletePhotoListener() {
        @Override
        public boolean requestDeletePhoto(final String netUrl, final long photoId) {
            if (photoId != 0) {
                if (hasModifyPermission()) {
                    showDailog(getString(R.string.del_pic_net), null, new DialogHelper.DialogListener() {
                        @Override
                        public void onDialogConfirm() {
                            // The delete presenter is created lazily and bound to the same unit id
                            // rule as savePhoto; without a valid id, no request is sent.
                            if (mDelPhotoPresenter == null) {
                                if (mEditModel != null && mEditModel.getUnitId() != 0)
                                    mDelPhotoPresenter = new DelPhotoPresenter(DtlDeviceAty.this,
                                            DtlDeviceAty.this, mDelDataListener, mEditModel.getUnitId());
                                else if (mInputTModel != null && mInputTModel.getUnitId() != 0)
                                    mDelPhotoPresenter = new DelPhotoPresenter(DtlDeviceAty.this,
                                            DtlDeviceAty.this, mDelDataListener, mInputTModel.getUnitId());
                                else {
                                    LogUtil.loge("can not delete photo for invalid device unitId");
                                    ToastUtil.showToast(DtlDeviceAty.this, getString(R.string.err_unique_id));
                                }
                            }
                            if (mDelPhotoPresenter != null) {
                                mDelPhotoPresenter.setPhotoId(photoId);
                                mDelPhotoPresenter.delete();
                            }
                        }

                        @Override
                        public void onDialogCancel() {

                        }

                        @Override
                        public void onDialogDismiss() {

                        }
                    });
                } else
                    ToastUtil.showToast(DtlDeviceAty.this, R.string.err_login_permission);
                return false;
            }
            return true;
        }

        @Override
        public void onDeletePhoto(String path) {

        }
    };

    /**
     * 删除回调响应
     */
    private OnGetDataListener<Long> mDelDataListener = new OnGetDataListener<Long>() {
        // After the server deletes the photo, the matching entry is removed from the model, the
        // view and the file cache.
        @Override
        public void onSuccess(String msg, Long photoId) {
            ToastUtil.showToast(DtlDeviceAty.this, msg);
            delInputDevicePhoto(photoId);
        }
    };

    /**
     * 上传回调响应
     */
    private OnGetDataListener<List<String>> mAddDataListener = new OnGetDataListener<List<String>>() {
        // On success, the uploaded paths are recorded as sent. In add mode the screen closes.
        // Otherwise the local previews are removed and the device is downloaded again so the
        // server copies appear. A fresh detail presenter is built for that download.
        @Override
        public void onSuccess(String msg, List<String> filePaths) {
            ToastUtil.showToast(DtlDeviceAty.this, msg);
            requestHideRightButton();
            savePhoto.addAll(filePaths);
            if (isAddMode)
                finish();

            if (mInputTModel != null) {     //刷新当前图片
                for (String filePath : savePhoto) {
                    mPhotoView.deletePicture(filePath);
                }

                DtlAbsPresenter<Device> presenter = getDtlPresenter();
                presenter.download(mInputTModel.getUnitId());
            }
        }

        @Override
        public void onFailed(String msg, int failedCount, List<String> failedPhotos) {
            // Failed paths are also recorded so the next save skips them, and then another save is
            // requested.
            savePhoto.addAll(failedPhotos);
            requestSave();
        }
    };

    /**
     * Looks up the photo in the input model by id. The loop breaks right after removing it,
     * because continuing to iterate a list changed inside a for-each would throw.
     */
    private void delInputDevicePhoto(long photoId) {
        List<Photo> photos = mInputTModel.getPhotos();
        if (photos != null && !photos.isEmpty()) {
            for (Photo photo : photos) {
                if (photo.getPhotoId() == photoId) {
                    photos.remove(photo);
                    mPhotoView.deletePicture(photo.getUrl());
                    FileManager.deleteCacheFile(photo.getUrl());
                    LogUtil.logd("delInputDevicePhoto id " + photoId + "," + photo.getUrl());
                    break;
                }
            }
        }
    }

    /**
     * 设置dialog内容触发
     *
     * @param mt 设备详情view
     */
    @Override
    public void onDetailViewContentClick(final DetailView mt) {
        // Field names here are matched without regard to case, unlike onDetailViewIconClick.
        String field = mt.getConfig().field;
        if ("agencyName".equalsIgnoreCase(field)) {
            SelAgencyAty.start(this, new ListAbsAty.OnListSelectListener<Agency>() {
                @Override
                public void onListSelect(Agency agency) {
                    // A copy of the chosen agency's id, name, contact and mobile is kept; its
                    // contact and mobile become hints in the contact and mobile rows.
                    if (mSelectAgency == null)
                        mSelectAgency = new Agency();
                    mSelectAgency.setAgencyId(agency.getAgencyId());
                    mSelectAgency.setAgencyName(agency.getAgencyName());
                    mSelectAgency.setContact(agency.getContact());
                    mSelectAgency.setMobile(agency.getMobile());
                    LogUtil.logd("onAgencySelect "
                            + agency.getAgencyName() + "," + agency.getAgencyId());
                    mt.setContent(agency, false, true);
                    setViewContentHint("contact", mSelectAgency.getContact());
                    setViewContentHint("mobile", mSelectAgency.getMobile());
                }
            }, SelAgencyAty.class, 8, 2);

        } else if ("buildingName".equalsIgnoreCase(field)) {
            // When an agency is known, the building picker gets a building preset with that agency
            // so that it can filter by it; otherwise null is passed.
            Building tempBuilding = null;
            if (mSelectAgency != null) {
                tempBuilding = new Building();
                tempBuilding.setAgencyId(mSelectAgency.getAgencyId());
                tempBuilding.setAgencyName(mSelectAgency.getAgencyName());
            }
            SelBuildingAty.start(this, tempBuilding, new ListAbsAty.OnListSelectListener<Building>() {
                @Override
                public void onListSelect(Building building) {
                    LogUtil.logd("onBuildingSelect " + building.getBuildingName());
                    mt.setContent(building);
                }
            }, SelBuildingAty.class, 1);

        } else if ("dtuName".equalsIgnoreCase(field)) {
            // no action for the dtu field

        } else if ("unitTypeName".equalsIgnoreCase(field)) {
            // Loads the device types allowed for input, narrowed by the parent type id of an
            // existing device, and the chosen Dict is applied through setDeviceType.
            ListDeviceInputTypePresenter presenter = new ListDeviceInputTypePresenter(
                    this, this, new OnGetDataListener<List<Dict>>() {
                @Override
                public void onSuccess(String msg, List<Dict> models) {
                    SelListDialog.start(DtlDeviceAty.this,
                            mt.getConfig().name, models, true, new StringUtil.IStringPicker<Dict>() {
                        @Override
                        public String getString(Dict model) {
                            return model.getDictName();
                        }
                    }, new SelListDialog.OnListSelectListener<Dict>() {
                        @Override
                        public void onListSelect(Dict dict) {
                            setDeviceType(dict);
                        }
                    });
                }
            });
            if (mInputTModel != null)
                presenter.setSearchId(mInputTModel.getpTypeId());
            presenter.startTask();

        } else if ("subDeviceCount".equalsIgnoreCase(field)) {
            LogUtil.logd("onDictSelect subDeviceCount");
            ListAbsAty.ListTransfer transfer = new ListAbsAty.ListTransfer();
            transfer.inputModel = mInputTModel;
            // Child lists of devices with property 10 are opened read-only, matching the rule used
            // for the model and raw-alarm rows.
            transfer.enableModify = !(mInputTModel.getProperty() == 10);
            ListSubDeviceAty.start(this, transfer, ListSubDeviceAty.class);

        } else if ("deviceCount".equalsIgnoreCase(field)) {
            LogUtil.logd("onDictSelect relateDeviceCount");
            ListAbsAty.ListTransfer transfer = new ListAbsAty.ListTransfer();
            transfer.inputModel = mInputTModel;
            transfer.enableModify = !(mInputTModel.getProperty() == 10);
            ListRelateDeviceAty.start(this, transfer, ListRelateDeviceAty.class);
        } else if (FIELD_RAW_ALARM.equalsIgnoreCase(field)) {
            // Passes the device's unit id and user code as the DTU id and code for the raw alarm
            // list.
            Intent intent = new Intent(this, ListRawAlarmAty.class);
            intent.putExtra("KEY_RAW_ALARM_DTUID", mInputTModel.getUnitId());
            intent.putExtra("KEY_RAW_ALARM_DTU_CODE", mInputTModel.getUserCode());
            startActivity(intent);
        }
    }

    /**
     * 激活单位选择功能
     */
    @Override
    public void onDetailViewIconClick(final DetailView detailView, int iconId) {
        String field = detailView.getConfig().field;
        if ("agencyName".equals(field)) {
            // Falls back to the agency stored on the input model when none was picked; if the
            // agency is changed in its detail screen, the device is downloaded again.
            if (mSelectAgency == null) {
                mSelectAgency = new Agency();
                mSelectAgency.setAgencyId(mInputTModel.getAgencyId());
                mSelectAgency.setAgencyName(mInputTModel.getAgencyName());
            }
            DtlAgencyAty.start(this, false, mSelectAgency, new DtlAbsTransferAty.OnDtlDataChangeListener<Agency>() {
                @Override
                public void onDataAdd(Agency model) {

                }

                @Override
                public void onDataChanged(Agency model) {
                    mDtlAbsPresenter.download(mInputTModel.getUnitId());
                }
            }, DtlAgencyAty.class);

        } else if ("modelName".equals(field) && hasModifyPermission()) {
            // Remembers the row so the suggestion popup can anchor to its edit box, then loads the
            // model list.
            modelView = detailView;
            getData();

        } else if ("userCode".equals(field) && hasModifyPermission()) {
            // For sub-devices the user-code icon certifies the device: a first confirm dialog,
            // then direct scans afterwards, and a toast if it is already approved. Other devices
            // scan a QR code to fill the user code.
            if (mEditModel.isSubDevice()) {
                if (!mEditModel.isApproved()) {
                    if (isSubCertificateShow) certificateSubDevice();
                    else DialogHelper.showDialog(this, getString(R.string.title_sub_certificate) + "?",
                            null, new DialogHelper.DialogSuccessListener() {
                                @Override
                                public void onDialogConfirm() {
                                    certificateSubDevice();
                                    isSubCertificateShow = true;
                                }
                            });
                } else
                    ToastUtil.showToast(this, R.string.err_certificate_repeat);
            } else
                startScanQrCode();

        } else if ("maxValue".equalsIgnoreCase(field)) {
            // Reading thresholds sends a command to the device, so the user confirms first.
            DialogHelper.showDialog(this,
                    getString(R.string.device_manager_read_threshold),
                    getString(R.string.device_manager_read_threshold_tip),
                    new DialogHelper.DialogSuccessListener() {
                        @Override
                        public void onDialogConfirm() {
                            sendReadCmd();
                        }
                    });
        } else
            super.onDetailViewIconClick(detailView, iconId);
    }

    private void startScanQrCode() {
        QrcodeChecker.MultiCodeChecker multiCodeChecker = null;
        // One custom checker is built per pattern and combined into a multi checker; with no
        // patterns, null is passed and the scanner is not restricted by a custom checker.
        if (mQrCodePattern != null && !mQrCodePattern.isEmpty()) {
            CaptureActivity.CodeChecker[] checkers =
                    new CaptureActivity.CodeChecker[mQrCodePattern.size()];
            int searchSize = mQrCodePattern.size();
            for (int i = 0; i < searchSize; i++) {
                checkers[i] = new QrcodeChecker.CustomCodeChecker(mQrCodePattern.get(i));
            }
            multiCodeChecker = new QrcodeChecker.MultiCodeChecker(checkers);
        }
        CaptureActivity.scan(this, 0, multiCodeChecker, new CaptureActivity.OnScanListener() {
            @Override
            public void onScanSuccess(int requestCode, String scanValue) {
                // The scanned text is resolved through the production-info lookup rather than
                // written directly.
                fitDeviceInfoByQrCode(scanValue);
            }

            @Override
            public boolean onScanFailed(int requestCode, int errorCode, String msg, String des) {
                return false;
            }
        });
    }

    /**
     * State for the model-name suggestion popup: the row it anchors to, the popup itself, and
     * whether the last load came from typing.
     */
    private DetailView modelView;
    private SearchPopupWindow modelPopup;
    private boolean isModelTextChange = false;
    /**
     * Set after the first confirmed certificate scan so later scans skip the confirmation dialog.
     */
    private boolean isSubCertificateShow = false;
    /**
     * Set by fitDeviceType to decide what the search button does; at most one of the two becomes
     * true there.
     */
    private boolean isVideo = false;
    private boolean isSoundAlarm = false;

    @Override
    public void onTextChange(DetailView mt) {
        // Removing before posting coalesces several text changes within one message-loop pass into
        // a single model search.
        if ("modelName".equalsIgnoreCase(mt.getConfig().field)) {
            isModelTextChange = true;
            modelView = mt;
            modelView.getView().removeCallbacks(searchModelRunnable);
            modelView.getView().post(searchModelRunnable);
        }
    }

    private OnListDataListener<Dict> listDataListener = new OnListDataListener<Dict>() {
        @Override
        public void onSuccess(String msg, final List<Dict> models, int totalCount) {
            // The popup is created on the first result. When the load came from typing, it filters
            // by the current text. It matches the edit box width and stays non-focusable so typing
            // continues.
            if (modelPopup == null)
                modelPopup = new SearchPopupWindow(DtlDeviceAty.this);
            if (modelPopup != null) {
                modelPopup.setData(models);
                if (isModelTextChange)
                    modelPopup.setSearchKey(modelView.getContent());
                modelPopup.setWidth(modelView.getEdit().getWidth());
                modelPopup.setFocusable(false);
                // Shows the popup under the edit box when there are matches and it is not already
                // visible, and hides it when the filter leaves none.
                if (modelPopup.getCount() > 0 && !modelPopup.isShowing())
                    modelPopup.showAsDropDown(modelView.getEdit());
                else if (modelPopup.getCount() <= 0)
                    modelPopup.dismiss();

                modelPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Picking a suggestion stores both the display name and the Dict on the
                        // row, so checkEidtModel later finds a matching id and name.
                        Dict dict = (Dict) parent.getItemAtPosition(position);
                        modelView.setContent(dict.getDictName(), dict, true, true);
                        modelPopup.dismiss();
                    }
                });
            }
        }

        @Override
        public void onFailed(String msg, int errorCode, int totalCount) {

        }
    };

    /**
     * Created anew by updateInfo and used by the countdown runnable; it stays null until the first
     * threshold read succeeds.
     */
    private Handler mHandler;
    private Runnable searchModelRunnable = new Runnable() {
        @Override
        public void run() {
            getData();
        }
    };

    /**
     * Chooses which dictionary to list for model names. ZC9000E devices use the electrical-model
     * dictionary and all other devices use the host-model dictionary. The id falls back to 0 when
     * there is no edit model or no dictionary values.
     */
    private void getData() {
        Long modelTypeId = 0L;
        DictValue mDictItem = SessionProxy.getDictValue();

        if (mEditModel != null) {

            if(mEditModel.getUnitTypeId() == Constant.UnitType.UNIT_TYPE_ZC9000E)
                modelTypeId = mDictItem != null ? mDictItem.getFireElectricalModelDictValue() : 0;

            else
                modelTypeId = mDictItem != null ? mDictItem.getFireHostModelDictValue() : 0;
        }

        new ListDictPresenter(this,  this, listDataListener, modelTypeId).load();
    }

    /**
     * Looks up production info for the scanned code. If found, add mode also takes the device type
     * from it, and the user and validation codes are filled. If no device comes back, the raw code
     * becomes the user code.
     */
    private void fitDeviceInfoByQrCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            DeviceProduceInfoPresenter produceInfoPresenter
                    = new DeviceProduceInfoPresenter(this, this, code,
                    new OnGetDataListener<Device>() {
                        @Override
                        public void onSuccess(String msg, Device device) {
                            if (device != null) {
                                if (isAddMode) {
                                    Dict dict = new Dict();
                                    dict.setDictId(device.getUnitTypeId());
                                    dict.setProperty(device.getProperty());
                                    dict.setDictName(device.getUnitTypeName());
                                    setDeviceType(dict);
                                }
                                setViewContent("userCode", device.getUserCode());
                                setViewContent("validateCode", device.getValidateCode());
                            } else
                                setViewContent("userCode", code);
                        }

                        @Override
                        public void onFailed(String msg, int failedCount, Device device) {
                            // On failure, add mode clears the type, the raw code is kept as the
                            // user code, and the default failure handling runs afterwards.
                            if (isAddMode)
                                setViewContent("unitTypeName", null);
                            setViewContent("userCode", code);
                            super.onFailed(msg, failedCount, device);
                        }
                    });
            produceInfoPresenter.get();
        }
    }

    /**
     * Skipped unless both a type id and a type name exist, so a new or partly loaded device keeps
     * its empty type row.
     */
    private void autofitDeviceInfo(Device editModel) {
        if (editModel == null || editModel.getUnitTypeId() == 0
                || TextUtils.isEmpty(editModel.getUnitTypeName())) return;
        Dict dict = new Dict();
        dict.setDictId(editModel.getUnitTypeId());
        dict.setProperty(editModel.getProperty());
        dict.setDictName(editModel.getUnitTypeName());
        setDeviceType(dict);
    }

    /**
     * Applies a chosen device type to the type row and its dependent rows; threshold rows are
     * refreshed only when editing an existing device.
     */
    private void setDeviceType(Dict dict) {
        setViewContent("unitTypeName", dict.getDictName(), dict, true, true);
        if (!isAddMode) {
            autofitSubDeviceDoorsill(dict.getDictId());
        }
        // For a sub-device the type is written straight into the edit model, and a real change of
        // type id clears its approval so it must be certified again.
        if (mEditModel != null && mEditModel.isSubDevice()) {
            if (mEditModel.getUnitTypeId() != dict.getDictId())
                mEditModel.setApproved(false);
            mEditModel.setUnitTypeId(dict.getDictId());
            mEditModel.setProperty(dict.getProperty());
            mEditModel.setUnitTypeName(dict.getDictName());
        } else {
            // For other devices, the model row appears for ZC9000, ZC9000E or property 10, and the
            // validation-code row for ZC8000A, ZC8000E or video property A.
            setViewVisable("modelName",
                    dict.getDictId() == Constant.UnitType.UNIT_TYPE_ZC9000
                            || dict.getProperty() == 10
                            || dict.getDictId() == Constant.UnitType.UNIT_TYPE_ZC9000E);
            setViewVisable("validateCode",
                    dict.getDictId() == Constant.UnitType.UNIT_TYPE_ZC8000A ||
                            dict.getDictId() == Constant.UnitType.UNIT_TYPE_ZC8000E ||
                            dict.getProperty() == Constant.DictProperty.UNIT_PROPERTY_VIDEO_DEVICE_A);
        }
    }

    private void certificateSubDevice() {
        // Scans a certificate code with the certificate checker and uploads the edit model right
        // after a successful scan; a failed scan shows the error message and description in a
        // dialog and returns true.
        CaptureActivity.scan(this, 0, new QrcodeChecker.CertCodeChecker(), new CaptureActivity.OnScanListener() {
            @Override
            public void onScanSuccess(int requestCode, String scanValue) {
                mEditModel.setCertificateCode(scanValue);
                mDtlAbsPresenter.upload(mEditModel);
            }

            @Override
            public boolean onScanFailed(int requestCode, int errorCode, String msg, String des) {
                DialogHelper.showDialog(DtlDeviceAty.this, msg + "\n" + des,
                        null, new DialogHelper.DialogSuccessListener() {
                            @Override
                            public void onDialogConfirm() {

                            }
                        });
                return true;
            }
        });
    }

    /**
     * Shows the threshold rows only when the device type id appears in the threshold dictionary,
     * and uses that entry's name as their hint. Stored max and min values are filled in only when
     * the type is still the edit model's current type, for example type 42 with a stored max of
     * 5.0 shows "5.0". A different type shows blank rows.
     */
    private void autofitSubDeviceDoorsill(long deviceType) {
        DictValue dictValue = SessionProxy.getDictValue();
        long doorsillDictId = dictValue != null ? dictValue.getDeviceThresholdDictValue() : 0;
        new ListDictPresenter(this, this, new OnListDataSucListener<Dict>() {
            @Override
            public void onSuccess(String msg, List<Dict> models, int totalCount) {
                if (models == null || models.isEmpty())
                    return;
                boolean isExist = false;
                Dict thresholdDict = null;
                for (Dict dict : models) {
                    if (deviceType == dict.getDictId()) {
                        isExist = true;
                        thresholdDict = dict;
                        break;
                    }
                }
                if (isExist) {
                    setViewVisable("maxValue", true);
                    setViewVisable("minValue", true);
                    setViewContentHint("maxValue", thresholdDict.getDictName());
                    setViewContentHint("minValue", thresholdDict.getDictName());
                    if (mEditModel != null && deviceType == mEditModel.getUnitTypeId()) {
                        setViewContent("maxValue", Double.toString(mEditModel.getMaxValue()));
                        setViewContent("minValue", Double.toString(mEditModel.getMinValue()));
                    } else {
                        setViewContent("maxValue", "");
                        setViewContent("minValue", "");
                    }
                } else {
                    setViewVisable("maxValue", false);
                    setViewVisable("minValue", false);
                }
            }
        }, doorsillDictId).load();
    }

    /**
     * The read presenter is created once; each successful read starts a countdown before the
     * device is reloaded.
     */
    private void sendReadCmd() {
        if (mReadThresholdPresenter == null) {
            mReadThresholdPresenter = new ReadThresholdPresenter(this, this);
            mReadThresholdPresenter.setCallback(new OnGetDataListener() {
                @Override
                public void onSuccess(String msg, Object obj) {
                    updateInfo(5);
                }
            });
        }
        mReadThresholdPresenter.setUnitId(mInputTModel.getUnitId());
        mReadThresholdPresenter.startTask();
    }

    /**
     * Counts down once a second from mThresholdFlag. Starting at 5, it toasts 5, 4, 3, 2 and 1,
     * then reloads the device on the run that sees 0 and stops once the flag goes negative.
     */
    private Runnable mTtresholdRunnable = new Runnable() {
        @Override
        public void run() {
            if (mThresholdFlag > 0) {
                ToastUtil.showToast(DtlDeviceAty.this, Long.toString(mThresholdFlag));
                mHandler.postDelayed(mTtresholdRunnable, 1000);
            } else if (mThresholdFlag == 0) {
                mDtlAbsPresenter.download(mInputTModel.getUnitId());
            }
            mThresholdFlag -= 1;
        }
    };

    /**
     * Countdown state: a positive value keeps ticking, 0 triggers the reload, and a negative value
     * does nothing.
     */
    private int mThresholdFlag = -1;

    /**
     * Starts a countdown of the given number of seconds on a new main-thread handler, with the
     * first tick run at once.
     */
    private void updateInfo(int flag) {
        mThresholdFlag = flag;
        mHandler = new Handler();
        mHandler.post(mTtresholdRunnable);
    }

    @Override
    protected List<BaseActivity.Menu> onGetMenus() {
        return null;
    }

    @Override
    protected boolean supportEmptyInputModle() {
        return true;
    }
}
