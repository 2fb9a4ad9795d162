/*
 * Detail screen for one common resource, in add mode or in view/edit mode, that adds a photo strip
 * and several field pickers to the generic line-detail base class. getDtlPresenter creates the
 * presenter lazily and wires it to the download listener and to this class's uploadListener. The
 * first download is keyed by the input model's unit id, and each successful upload clears the
 * photo view and downloads the resource again. Clicks on a field are routed by the DetailView
 * config field name to a dictionary, agency, map POI or network-type picker, and each picker
 * writes its choice back into the clicked view. Deleting a photo records its id on the presenter
 * and asks for a save, while a scanned code on the userCode icon looks up a device and runs two
 * dictionary loads to fill the type field.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DeviceProduceInfoPresenter;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.baseifire.presenter.DtlCommonResourcePresenter;
import com.ixnomex.baseifire.presenter.ListDictPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.commom.DetailView;
import com.ixnomex.commom.FileManager;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.Area;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.CommonResource;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataSucListener;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DtlCommonResourceAty extends DtlAbsLineAty2<CommonResource> {
    /**
     * Caps the photo view and is formatted into the add_pic_limit tip, so the tip and the cap
     * always show the same number.
     */
    private static final int MAX_PHOTO_COUNT = 3;
    /**
     * These keys are compared with the config field of a DetailView; some checks use
     * equalsIgnoreCase and others use equals, so a key's case matters where equals is used.
     */
    private static final String FIELD_CERTIFICATECODE = "certificateCode";
    private static final String FIELD_TARGET_AGENCY_NAME = "agencyName";
    private static final String FIELD_USER_CODE = "userCode";
    private static final String FIELD_POI_TYPE_NAME = "unitTypeName";
    private static final String FIELD_NETWORK_NAME = "networkTypeName";
    private static final String FIELD_POSITION = "position";

    private SelectPhotoView mPhotoView;
    /**
     * Guards onCustomDetail so the photo view is built and added to the container once, even when
     * onCustomDetail runs again for a new model.
     */
    private boolean isAddtoParent = false;

    @Override
    protected boolean hasModifyPermission() {
        // Rights come only from the session's outdoor-device modify permission; the same check
        // decides whether photos can be added and whether the userCode scan icon works.
        return SessionProxy.hasOperatePermission(PermissionV2.OUTDOORS_DEVICE_MODIFY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isAddMode is read after super.onCreate returns, so the add title or the detail title
        // follows the mode the base class set.
        setTitle(isAddMode ? R.string.add_common_resource : R.string.dtl_common_resource);
    }

    private DtlCommonResourcePresenter mPresenter;

    @Override
    protected DtlAbsPresenter<CommonResource> getDtlPresenter() {
        // The single instance is kept in mPresenter because the photo delete listener also adds
        // deleted ids to it; until this method runs, those ids are not recorded.
        if(mPresenter == null){
            mPresenter = new DtlCommonResourcePresenter(this, this, downloadListener, uploadListener);
        }

        return mPresenter;
    }

    @Override
    protected CommonResource onInitRawEditModel() {
        return new CommonResource();
    }

    @Override
    protected void onDownloadInfoAtFirst(DtlAbsPresenter<CommonResource> presenter) {
        // The first load asks for the resource by the unit id of the input model, so mInputTModel
        // has to be set before this runs.
        presenter.download(mInputTModel.getUnitId());
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SelDictDialog.destroy(this);
		// Recycles the photo view that onCustomDetail built.
		mPhotoView.recycle();
	}

	@Override
	protected void onLeftBtnClick(View leftBtn) {
		// Back first leaves photo delete mode if it is active; the normal back handling runs only
		// when onExitPhotoDeleteMode returns false.
		boolean ret = mPhotoView.onExitPhotoDeleteMode();
		if(!ret){
			super.onLeftBtnClick(leftBtn);
		}
	}

	@Override
	protected void onCustomDetail(ViewGroup container, CommonResource model) {
        if(!isAddtoParent){
            // The view is built with photo selection turned off and a limit of MAX_PHOTO_COUNT;
            // adding photos is allowed only with modify permission.
            mPhotoView = new SelectPhotoView(this);
            mPhotoView.enableSelectPhoto(false);

            mPhotoView.setMaxCount(MAX_PHOTO_COUNT);
            mPhotoView.setPhotoChangeListener(mPhotoChangeListener);
            mPhotoView.setDeleteListener(mOnDeletePhotoListener);
            String limitStr = String.format(getString(R.string.add_pic_limit),MAX_PHOTO_COUNT);
            mPhotoView.setCountLimitTip(limitStr);

            mPhotoView.enableAddPhoto(hasModifyPermission());
            container.addView(mPhotoView);
            isAddtoParent = true;
        }
		
        List<Photo> photoList = model.getPhotos();
		// Every photo already shown is removed before the model's photos are added, so calling
		// this again, as happens after a new download, does not show duplicates.
		List<String> oldPhotos = mPhotoView.getAllPhotos();
        for(String photoUrl : oldPhotos){
            mPhotoView.deletePicture(photoUrl);
        }
        // A null or empty photo list leaves the strip empty; each photo is added with its URL and
        // server id so a later delete can report that id.
        if(photoList != null && !photoList.isEmpty()){
            for(Photo photo : photoList){
                mPhotoView.addNetUrl(photo.getUrl(), photo.getPhotoId());
            }
        }
		
		// Outside add mode the certificate code field starts hidden; choosing network type 2 in
		// the network picker shows it again.
		if(!isAddMode){
			setViewVisable(FIELD_CERTIFICATECODE, false);
		}
	}

    /**
     * Only onPhotoChange acts; the finish-load callback does nothing.
     */
    private SelectPhotoView.OnSelectPhotoChangeListener mPhotoChangeListener = new SelectPhotoView.OnSelectPhotoChangeListener() {
        @Override
        public void onPhotoFinishLoad(LazyImageView rawImageView, boolean hasLoadFailed) {

        }

        @Override
        public void onPhotoChange(int type, String path) {
            // Any photo change asks for a save, except a delete.
            if(type == PHOTO_CHANGE_DELETE) return;
            requestSave(true);
        }
    };

    private SelectPhotoView.OnDeletePhotoListener mOnDeletePhotoListener = new SelectPhotoView.OnDeletePhotoListener(){

        @Override
        public boolean requestDeletePhoto(String url, long photoId) {

            // A photo id of 0 returns true at once, without recording a deletion or asking for a
            // save.
            if(photoId == 0L) return true;
			if(mPresenter != null){
				// The id is queued on the presenter only if it has been created.
				mPresenter.addDelIds(photoId);
			}

            requestSave(true);
			// The matching Photo is also removed from the input model, from the view and from the
			// file cache; the loop stops at the first photo with that id.
			List<Photo> photos = mInputTModel.getPhotos();
            if(photos != null && !photos.isEmpty()){
                Iterator<Photo> iterator = photos.iterator();
                while(iterator.hasNext()){
                    Photo photo = iterator.next();
                    if(photo.getPhotoId() == photoId){
                        iterator.remove();
						mPhotoView.deletePicture(photo.getUrl());
						FileManager.deleteCacheFile(photo.getUrl());
                        LogUtil.logd("delInputDevicePhoto id "+photoId+","+photo.getUrl());
                        break;
                    }
                }
            }
            return true;
        }

        @Override
        public void onDeletePhoto(String url) {

        }
    };

	protected OnGetDataListener<Long> uploadListener = new OnGetDataListener<Long>() {

		@Override
		public void onSuccess(String success, Long modelId) {
			// The success text is shown through showError with code -100.
			showError(success, -100);
			// onUploadSuccess decides whether to close, and that result is used only in add mode,
			// after listeners get the new model through onDataAdd.
			boolean isClose = onUploadSuccess(mEditModel, modelId);
			requestHideRightButton();
			if(isAddMode){
				if(mDtlDataChangeListener!=null){
					mDtlDataChangeListener.onDataAdd(mInputTModel);
				}
				if(isClose){
					DtlCommonResourceAty.this.finish();
				}
			}else{
				if(mInputTModel != null){
					// In edit mode the edited values are copied into the input model before
					// listeners are told it changed.
					mInputTModel.copy(mEditModel);
					if(mDtlDataChangeListener!=null){
						mDtlDataChangeListener.onDataChanged(mInputTModel);
					}
				}		
			}

            // After any successful upload the photo strip is cleared and the resource is
            // downloaded again by its unit id.
            if(mInputTModel != null){
				List<String> photos = mPhotoView.getAllPhotos();
				for(String photoUrl : photos){
					mPhotoView.deletePicture(photoUrl);
				}
				getDtlPresenter().download(mInputTModel.getUnitId());
			}
		}
	};

	@Override
	public void onDetailViewContentClick(DetailView detailView) {
		// The config field name of the clicked view decides which picker opens; other fields do
		// nothing here.
		final String field = detailView.getConfig().field;
		if(FIELD_POI_TYPE_NAME.equalsIgnoreCase(field)){

            DictValue dictValue = SessionProxy.getDictValue();
            // The dictionary root defaults to 0 when the session has no DictValue; otherwise the
            // agency POI unit-type value is used.
            Long rootId = 0L;
            if(dictValue != null) rootId = dictValue.getAgencyPoiUnitTypeDicValue();

			boolean isStart = SelDictDialog.start(this, getString(R.string.select_dict_device), rootId,
			new SelDictDialog.OnDictSelectListener() {

				@Override
				public void onDictSelect(Dict selDict) {
					LogUtil.logd("onDictSelect "+selDict);
					detailView.setContent(selDict.getDictName(), selDict, true, true);
				}
			});
			
			// start returns false when the dialog cannot be opened, and a "dictionary type not
			// found" toast is shown instead.
			if(!isStart){
				ToastUtil.showToast(this, R.string.err_dict_type_nofound);
			}
		}else if(FIELD_TARGET_AGENCY_NAME.equalsIgnoreCase(field)){

			SelAgencyAty.start(this, new ListAbsAty.OnListSelectListener<Agency>() {

				@Override
				public void onListSelect(Agency selected) {
					LogUtil.logd("onAgencySelect "+selected.getAgencyName());
					detailView.setContent(selected.getAgencyName(), selected, true, true);
				}
			}, SelAgencyAty.class, 1, 1);
		}else if("address".equalsIgnoreCase(field)){

			// The address view's current content is collected into a temporary resource so the map
			// search starts from the present coordinates and address text.
			CommonResource poi = new CommonResource();
			detailView.collectContent(poi, true, false);
			ChgLatLng latLngInfo = new ChgLatLng();
			latLngInfo.lat = poi.getLat();
			latLngInfo.lng = poi.getLng();

			MapHelper.poiSearch(this, latLngInfo, poi.getAddress(), new MapHelper.OnPoiSelectListener() {
				@Override
				public void onPoiSelect(String title, ChgLatLng latLng, Area area) {
					// The chosen POI becomes a new resource holding address, lat and lng, plus
					// province, city and district when an area is given, and it is written into
					// the view as a whole.
					CommonResource item = new CommonResource();
					item.setAddress(title);
					item.setLat(latLng.lat);
					item.setLng(latLng.lng);

					if(area != null){
						item.setProvince(area.province);
						item.setCity(area.city);
						item.setDistrict(area.district);
					}
					detailView.setContent(item, true, true);
				}
			});
		}else if(FIELD_NETWORK_NAME.equals(field)){
			// The network choices are fixed: id 1 for not networked and id 2 for networked.
			List<Dict> dicts = new ArrayList<Dict>();
			dicts.add(new Dict(1, getString(R.string.dtl_common_not_network)));
			dicts.add(new Dict(2, getString(R.string.dtl_common_networking)));
			String title = detailView.getConfig().name;

			SelListDialog.start(this, title, dicts, new StringUtil.IStringPicker<Dict>() {
				@Override
				public String getString(Dict item) {
					return item.getDictName();
				}
			}, new SelListDialog.OnListSelectListener<Dict>() {
				@Override
				public void onListSelect(Dict selected) {
					detailView.setContent(selected.getDictName(), selected, true, true);
					// network type 2 means the resource is online
					boolean isOnline = (selected.getDictId() == 2);
					// Picking id 2 shows the user code, certificate code, contact and mobile
					// fields, and picking id 1 hides them.
					setViewVisable(FIELD_USER_CODE, isOnline);
					setViewVisable(FIELD_CERTIFICATECODE, isOnline);
					setViewVisable("contact", isOnline);
					setViewVisable("mobile", isOnline);
				}
			});
		}
	}

	@Override
	public void onDetailViewIconClick(final DetailView detailView, int iconId) {
		final String field = detailView.getConfig().field;

        // Only the userCode icon, and only with modify permission, opens the scanner; every other
        // icon click goes to the base class.
        if(FIELD_USER_CODE.equals(field) && hasModifyPermission()){
            CaptureActivity.scan(this, 0, null, new CaptureActivity.OnScanListener() {
                @Override
                public void onScanSuccess(int resultCode, final String result) {
                    // An empty scan result is ignored; otherwise the scanned text is looked up as
                    // a device.
                    if(!TextUtils.isEmpty(result)){

                        OnGetDataListener<Device> listener = new OnGetDataListener<Device>(){

                            @Override
                            public void onSuccess(String info, Device other) {
                                // When a device is found, its type, user code and network type 2
                                // are put into a new item, with the scanned text as certificate
                                // code; autofitDeviceInfo fills user code and type, and then the
                                // network and certificate fields are set.
                                if(other != null){
                                    CommonResource item = new CommonResource();
                                    item.setType(other.getUnitTypeId());
                                    item.setTypeName(other.getUnitTypeName());
                                    item.setNetworkType(2);
                                    item.setNetworkTypeName("已联网");
                                    item.setUserCode(other.getUserCode());
                                    item.setCertificateCode(result);
                                    autofitDeviceInfo(item);

                                    setViewContent(FIELD_NETWORK_NAME, item.getNetworkTypeName());
                                    setViewContent(FIELD_CERTIFICATECODE, item.getCertificateCode());
                                }else{
                                    // When no device comes back, the scanned text goes into the
                                    // user code field.
                                    setViewContent(FIELD_USER_CODE, result);
                                }
                            }

                            @Override
                            public void onFailed(String error, int errorCode, Device other) {
                                // On failure, add mode also clears the type field; the scanned
                                // text goes into user code in both modes before the default
                                // failure handling.
                                if(isAddMode){
                                    setViewContent(FIELD_POI_TYPE_NAME, null);
                                }
                                setViewContent(FIELD_USER_CODE, result);
                                super.onFailed(error, errorCode, other);
                            }
                        };

                        DeviceProduceInfoPresenter presenter = new DeviceProduceInfoPresenter(DtlCommonResourceAty.this, DtlCommonResourceAty.this,
                                result,listener);
                        presenter.get();
                    }
                }

                @Override
                public boolean onScanFailed(int resultCode, int errorCode, String errorString, String androidError) {
                    return false;
                }
            });
        }else{
            super.onDetailViewIconClick(detailView, iconId);
        }
	}

    private void autofitDeviceInfo(final CommonResource item){
        // An empty user code leaves the form unchanged; outside add mode only the user code is
        // written.
        if(TextUtils.isEmpty(item.getUserCode())) return;
        setViewContent(FIELD_USER_CODE, item.getUserCode());
        if(!isAddMode) return;

        OnListDataSucListener<Dict> listener = new OnListDataSucListener<Dict>(){

            @Override
            public void onSuccess(String info, List<Dict> others, int total) {
                // Each dictionary entry whose id equals the device type is passed on; for example,
                // a type of 5 matching dict id 5 calls selectType(5).
                int typeId = item.getType();
                for(Dict dict : others){
                    if(typeId == dict.getDictId()){
                        selectType(dict.getDictId());
                    }
                }
            }
        };

        DictValue dictValue = SessionProxy.getDictValue();
        Long rootId = 0L;
        if(dictValue != null) rootId = dictValue.getAgencyPoiUnitTypeDicValue();
        ListDictPresenter presenter = new ListDictPresenter(this, null,listener,
                rootId);
        presenter.load();
    }

    private void selectType(final int typeId){

        // A second load of the same dictionary list sets the type field to the name and Dict of
        // the entry with the given id.
        OnListDataSucListener<Dict> listener = new OnListDataSucListener<Dict>(){

            @Override
            public void onSuccess(String info, List<Dict> others, int total) {
                for(Dict dict : others){
                    if(typeId == dict.getDictId()){
                        setViewContent(FIELD_POI_TYPE_NAME, dict.getDictName(), dict, true, true);
                    }
                }
            }
        };

        DictValue dictValue = SessionProxy.getDictValue();
        Long rootId = 0L;
        if(dictValue != null) rootId = dictValue.getAgencyPoiUnitTypeDicValue();
        ListDictPresenter presenter = new ListDictPresenter(this, null,listener,
                rootId);
        presenter.load();
    }

	/*********************************************************************/
	// override for DetailView

    @Override
    protected boolean needCollect(DetailView v) {
    	// Mobile is collected only when the user changed it; every other field follows the base
    	// rule.
    	final String field = v.getConfig().field;
    	if("mobile".equals(field)){
    		return v.isChanged();
    	}
    	return super.needCollect(v);
    }

	@Override
	protected boolean onCollectItem(DetailView v, CommonResource model, boolean hasEmpty) {
		// When no field is empty, a mobile that is not a valid phone number shows a toast and
		// returns false; when hasEmpty is true this check is skipped.
		final String field = v.getConfig().field;
		//手机号码
		if(!hasEmpty && "mobile".equals(field) && !StringUtil.isPhoneNumber(model.getMobile())){
			ToastUtil.showToast(this, R.string.err_phone_number);
			return false;
		}
		return true;
	}
}
