/*
 * Detail and edit screen for a grid agency record, built on a generic line-detail base that drives
 * download, upload, cache lookup and field collection through the hooks overridden here. Photos
 * are handled beside the form: a SelectPhotoView is added once to the custom area, and add and
 * delete presenters bound to the agency id upload new local photos and remove server photos. Those
 * presenters are created in onCreateUI when an existing id is passed in, or in onUploadSuccess
 * once a new record receives its id. After the main record saves, onSaveCustomInfo uploads only
 * local photos not already sent, and the add listener then refreshes the record from the server.
 * Clicks on the owning agency, grid and address fields open pickers, gated by permissions.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.mesh.AddEnterPhotoPresenter;
import com.ixnomex.baseifire.presenter.mesh.DelEnterPhotoPresenter;
import com.ixnomex.baseifire.presenter.mesh.DtlMeshGridAgencyPresenter;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.DtlAbsLineAty2;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.SelAgencyAty;
import com.ixnomex.baseifire.view.SelDictDialog;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.commom.DetailView;
import com.ixnomex.commom.FileManager;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.MyShared;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.Area;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 场所信息：网格内
 */
public class DtlMeshGridAgencyAty extends DtlAbsLineAty2<GridAgency> {
    /**
     * SharedPreferences key read in onFindModelCache; onModelCache is empty, so nothing in this
     * class writes it.
     */
    private final static String KEY_CACHE_GRID_AGENCY_JSON = "KEY_CACHE_GRID_AGENCY_JSON";
    /**
     * Detail field names compared case-insensitively in onDetailViewContentClick to choose which
     * picker to open.
     */
    protected final static String SELECT_BELONG_GRID_FIELD="gridName";
    protected final static String SELECT_BELONG_AGNECY_FIELD="belongAgencyName";

    /**
     * Photo cap handed to the photo view and also formatted into its over-limit tip text.
     */
    private final static int MAX_PHOTO_COUNT = 5;
    private AddEnterPhotoPresenter mAddPhotoPresenter;

    private DelEnterPhotoPresenter mDelPhotoPresenter;

    private SelectPhotoView mPhotoView;

    /**
     * Guards onCustomDetail so the photo view is built and added to the group only on its first
     * call; later calls reuse the same view.
     */
    private boolean isAddtoParent = false;

    /**
     * Local paths already uploaded successfully, filled in mAddDataListener.onSuccess. savePhoto
     * subtracts them, e.g. local [a, b, c] with saved [a, b] uploads only c.
     */
    private List<String> savePhoto = new ArrayList<>();

    @Override
    protected DtlAbsPresenter<GridAgency> getDtlPresenter() {
        // Hands the base class's download and upload listeners to the presenter so results arrive
        // through onDownloadSuccess and onUploadSuccess; a new presenter is built on every call.
        return  new DtlMeshGridAgencyPresenter(this, this, downloadListener ,uploadListener);
    }

    @Override
    protected GridAgency onInitRawEditModel() {
        return new GridAgency();
    }

    @Override
    protected boolean hasModifyPermission() {
        return SessionProxy.hasOperatePermission(PermissionV2.GRID_AGENCY_MODIFY);
    }

    @Override
    protected void onCreateUI(Bundle bundle) {
        super.onCreateUI(bundle);
        setTitle(this.getString(this.isAddMode ? R.string.add_enterprise : R.string.detail_enterprise));
        // An agency id of 0 means no server record yet, so the photo presenters are left null
        // until onUploadSuccess supplies an id.
        if(this.mInputTModel!=null && this.mInputTModel.getAgencyId()!=0){
            this.mDelPhotoPresenter = new DelEnterPhotoPresenter(this, this, this.mDelDataListener, this.mInputTModel.getAgencyId());
            this.mAddPhotoPresenter = new AddEnterPhotoPresenter(this, this, this.mAddDataListener, this.mInputTModel.getAgencyId());
        }
    }

    /**
     * 无缓存时，沿用传入模型的网格和所属单位。
     * @param agency
     */
    @Override
    protected void onInitModelWithNotCache(GridAgency agency) {
        // Keeps the grid and owning agency of the incoming model so a fresh form stays in the same
        // context; with no input model the agency is left untouched.
        if(this.mInputTModel!=null){
            agency.setGridId(mInputTModel.getGridId());
            agency.setGridName(mInputTModel.getGridName());
            agency.setBelongAgencyId(mInputTModel.getBelongAgencyId());
            agency.setBelongAgencyName(mInputTModel.getBelongAgencyName());
        }
    }

    @Override
    protected void onDownloadInfoAtFirst(DtlAbsPresenter<GridAgency> dtlPre) {
        // Nothing is downloaded when the screen is opened without an input model.
        if(mInputTModel!=null){
            dtlPre.download(this.mInputTModel.getAgencyId());
        }
    }

    @Override
    protected void onModelCache(GridAgency model) {
    }

    @Override
    protected boolean onFindModelCache(GridAgency agency, List<DetailView.DetailConfig> configList) {
        boolean result = false;
        // Returns true only when a non-empty cached JSON parses; a parse error is logged and
        // leaves false. Only the listed fields are copied, so the agency id and other fields of
        // the target are kept.
        String json = MyShared.getString(KEY_CACHE_GRID_AGENCY_JSON, null);
        LogUtil.logd("onFindModelCache agency " + json);
        if(!TextUtils.isEmpty(json)){
            try{
                Gson gson = new Gson();
                GridAgency temp = gson.fromJson(json,GridAgency.class);
                agency.setGridId(temp.getGridId());
                agency.setGridName(temp.getGridName());
                agency.setBelongAgencyId(temp.getBelongAgencyId());
                agency.setBelongAgencyName(temp.getBelongAgencyName());
                agency.setAgencyType(temp.getAgencyType());
                agency.setAgencyTypeName(temp.getAgencyTypeName());
                agency.setAddress(temp.getAddress());
                agency.setLat(temp.getLat());
                agency.setLng(temp.getLng());
                agency.setContact(temp.getContact());
                agency.setMobile(temp.getMobile());
                agency.setPhotos(temp.getPhotos());
                result = true;
            }catch (Exception e){
                LogUtil.loge("onFindModelCache agency err " + json);
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    protected void onCustomDetail(ViewGroup group, GridAgency agency) {
        // The view is created once because onCustomDetail can run again, for instance after a
        // download refreshes the detail.
        if (!isAddtoParent){

            mPhotoView = new SelectPhotoView(this);
            mPhotoView.setUniqueKey("DtlMeshGridAgencyAty_mPhotoView");
            mPhotoView.setMaxCount(MAX_PHOTO_COUNT);
            mPhotoView.setPhotoChangeListener(mPhotoChangeListener);
            mPhotoView.setDeleteListener(mOnDeletePhotoListener);
            mPhotoView.setCountLimitTip(String.format(getString(R.string.add_pic_limit),MAX_PHOTO_COUNT));
            group.addView(mPhotoView);
            isAddtoParent = true;
        }

        // Server photos are shown by URL with their photo id, then pending local picks kept on the
        // model are restored before the view looks for its own cached photos.
        List<Photo> items = agency.getPhotos();
        if (items != null && !items.isEmpty()) {
            for (Photo photo :items) {
                mPhotoView.addNetUrl(photo.getUrl(), photo.getPhotoId());
            }
        }
        mPhotoView.pickPhotos(agency.getTempPhotoForLocal());
        mPhotoView.findCachePhoto();
    }

    @Override
    protected boolean collectCustomInfo(GridAgency agency, boolean isCacheSave) {
        // Stores the current local paths on the model so a cache save or redraw can hand them back
        // to pickPhotos.
        agency.setTempPhotoForLocal(mPhotoView.getLocalPhotos());
        return super.collectCustomInfo(agency, isCacheSave);
    }

    /**
     * 添加图片
     * @return 是否已提交上传
     */
    private boolean savePhoto(){
        boolean result = false;
        if(mAddPhotoPresenter!=null) {
            // Works on a copy so removing already-saved paths does not alter the view's own list.
            List<String> locals = new ArrayList(mPhotoView.getLocalPhotos());
            Iterator<String> items = locals.iterator();
            //去掉之前存储的值，实现增量传输
            while (items.hasNext()){
                String temp = items.next();
                if(savePhoto.contains(temp)){
                    items.remove();
                }
            }
            //存在数据才上传
            if(!locals.isEmpty()){
                mAddPhotoPresenter.setPhotos(locals);
                // Returns true only when there was something new to send and the presenter
                // accepted the add request.
                if (mAddPhotoPresenter.add()){
                    ToastUtil.showToast(DtlMeshGridAgencyAty.this, R.string.add_pic_tip);
                    result =true;
                }
            }
        }
        return result;
    }

    @Override
    protected void onLeftBtnClick(View view) {
        // Back first leaves photo delete mode if it is active; only when it was not does the base
        // handle the click.
        boolean isExitDel = mPhotoView.onExitPhotoDeleteMode();
        if(!isExitDel){
            super.onLeftBtnClick(view);
        }
    }

    @Override
    protected GridAgency onCleanModelInfo(GridAgency model) {
        // The cleaned model holds only the grid and owning agency copied from the input model.
        GridAgency clean = new GridAgency();
        onInitModelWithNotCache(clean);
        return clean;
    }


    @Override
    protected void onDownloadSuccess(GridAgency model) {
        super.onDownloadSuccess(model);

        Log.e("TAG", "onDownloadSuccess: ");
        // Listeners are told about the input model, not the downloaded one passed to this hook.
        if(this.mDtlDataChangeListener != null) {
            this.mDtlDataChangeListener.onDataChanged(this.mInputTModel);
        }


    }

    @Override
    protected boolean onUploadSuccess(GridAgency model, Long id) {
        // When the upload returns an id different from the current one, e.g. a new record going
        // from 0 to 1234, both photo presenters are created or re-pointed and the input model
        // takes the id, so later photo adds and deletes target that record.
        if(id.longValue() != this.mInputTModel.getAgencyId()) {
            if(this.mAddPhotoPresenter == null) {
                this.mAddPhotoPresenter = new AddEnterPhotoPresenter(this, this, this.mAddDataListener, id);
            } else {
                this.mAddPhotoPresenter.setAgencyId(id);
            }

            if(this.mDelPhotoPresenter == null) {
                this.mDelPhotoPresenter = new DelEnterPhotoPresenter(this, this, this.mDelDataListener, id);
            } else {
                this.mDelPhotoPresenter.setAgencyId(id);
            }

            this.mInputTModel.setAgencyId(id);
        }

        return super.onUploadSuccess(model, id);
    }

    @Override
    protected boolean onSaveCustomInfo(GridAgency model) {
        boolean result = false;
        // Photos are uploaded only once the record has a server id; the result reports whether an
        // upload was submitted.
        if(this.mInputTModel.getAgencyId() != 0L){
            result = savePhoto();
        }
        return result;
    }


    //----------------------图片模块--------------------------------//

    private SelectPhotoView.OnSelectPhotoChangeListener mPhotoChangeListener = new SelectPhotoView.OnSelectPhotoChangeListener() {
        public void onPhotoFinishLoad(LazyImageView view, boolean loaded) {
        }

        public void onPhotoChange(int type, String path) {
            // A change of type 1 requests a save; all other change types are ignored.
            if(type == 1) {
                requestSave();
            }
        }
    };
    private SelectPhotoView.OnDeletePhotoListener mOnDeletePhotoListener = new SelectPhotoView.OnDeletePhotoListener() {
        public boolean requestDeletePhoto(String path, long photoId) {
            // A non-zero id marks a server photo: after the confirm dialog it is deleted through
            // the presenter, and false is returned so the view does not drop it itself; removal
            // waits for mDelDataListener. Local photos (id 0) return true and are removed at once.
            if(photoId != 0L) {
                if(hasModifyPermission()) {
                    showDailog(DtlMeshGridAgencyAty.this.getString(R.string.del_pic_net), null, new DialogHelper.DialogSuccessListener() {
                        public void onDialogConfirm() {
                            // The presenter is still null when the screen opened without an id and
                            // no upload has since assigned one.
                            if(DtlMeshGridAgencyAty.this.mDelPhotoPresenter == null) {
                                DtlMeshGridAgencyAty.this.mDelPhotoPresenter = new DelEnterPhotoPresenter(DtlMeshGridAgencyAty.this, DtlMeshGridAgencyAty.this, DtlMeshGridAgencyAty.this.mDelDataListener, DtlMeshGridAgencyAty.this.mInputTModel.getAgencyId());
                            }

                            DtlMeshGridAgencyAty.this.mDelPhotoPresenter.setPhotosId(Long.toString(photoId));
                            DtlMeshGridAgencyAty.this.mDelPhotoPresenter.delete();
                        }
                    });
                } else {
                    ToastUtil.showToast(DtlMeshGridAgencyAty.this, R.string.err_login_permission);
                }

                return false;
            } else {
                return true;
            }
        }

        public void onDeletePhoto(String path) {
        }
    };

    private OnGetDataListener<Long> mDelDataListener = new OnGetDataListener<Long>() {
        public void onSuccess(String msg, Long photoId) {
            ToastUtil.showToast(DtlMeshGridAgencyAty.this, msg);
            // Removes the photo from the model, the view and the file cache once the server
            // confirms the deletion.
            delInputDevicePhoto(photoId.longValue());
            if(mDtlDataChangeListener != null) {
                mDtlDataChangeListener.onDataAdd(mInputTModel);
            }

        }


    };
    private OnGetDataListener<Long> mAddDataListener = new OnGetDataListener<Long>() {
        public void onSuccess(String msg, Long result) {
            ToastUtil.showToast(DtlMeshGridAgencyAty.this, msg);
            DtlMeshGridAgencyAty.this.requestHideRightButton();
            // Records every current local path as uploaded so the next savePhoto skips them.
            savePhoto.clear();
            savePhoto.addAll(mPhotoView.getLocalPhotos());
            if(DtlMeshGridAgencyAty.this.mDtlDataChangeListener != null) {
                DtlMeshGridAgencyAty.this.mDtlDataChangeListener.onDataAdd(DtlMeshGridAgencyAty.this.mInputTModel);
            }

            // In add mode the screen closes; otherwise the local entries are removed from the view
            // and the record is downloaded again so the uploaded photos reappear as server photos.
            if(DtlMeshGridAgencyAty.this.isAddMode) {
                DtlMeshGridAgencyAty.this.finish();
            }
            Log.e("TAG", "onSuccess: ");
            if (mInputTModel != null){
                for(String temp: savePhoto){
                    mPhotoView.deletePicture(temp);
                }
                DtlMeshGridAgencyAty.this.getDtlPresenter().download(mInputTModel.getAgencyId());
            }

        }

        public void onFailed(String msg, int code, Long result) {
            // On failure savePhoto is left unchanged, so the same files are offered again when the
            // save is requested once more.
            DtlMeshGridAgencyAty.this.requestSave();
        }
    };

    //选择各种条件
    @Override
    public void onDetailViewContentClick(final DetailView v) {
        final String field = v.getConfig().field;
        if (SELECT_BELONG_AGNECY_FIELD.equalsIgnoreCase(field)) {


            // A user holding the current-task permission but not the situation permission may not
            // change the owning agency; any other combination opens the agency picker.
            if(!SessionProxy.hasOperatePermission(PermissionV2.RECEIVE_MESH_TASK_SITUATION) &&
                    SessionProxy.hasOperatePermission(PermissionV2.RECEIVE_MESH_TASK_CURRENT)){
                ToastUtil.showToast(this, R.string.err_agency_grid_user_change_agency);
            }else {
                ListAbsAty.ListTransfer<Agency> agencyTransfer = new ListAbsAty.ListTransfer<Agency>();
                agencyTransfer.singlelistener = new ListAbsAty.OnListSelectListener<Agency>() {
                    @Override
                    public void onListSelect(Agency agency) {
                        LogUtil.logd("onAgencySelect " + agency.getAgencyName());
                        v.setContent(agency.getAgencyName(), agency, true, true);
                    }
                };
                SelAgencyAty.start(this, agencyTransfer, SelAgencyAty.class, 4, 1);
            }


        } else if(SELECT_BELONG_GRID_FIELD.equalsIgnoreCase(field)){

            if(!SessionProxy.hasOperatePermission(PermissionV2.RECEIVE_MESH_TASK_SITUATION) &&
                    SessionProxy.hasOperatePermission(PermissionV2.RECEIVE_MESH_TASK_CURRENT)){
                ToastUtil.showToast(this, R.string.err_agency_grid_user_change_grid);
            }else {
                // The grid may change only while the record is not in a task, that is when
                // getInTask returns 0.
                if(mInputTModel.getInTask()==0) {
                    ListAbsAty.ListTransfer<Grid> gridTransfer = new ListAbsAty.ListTransfer<Grid>();
                    gridTransfer.singlelistener = new ListAbsAty.OnListSelectListener<Grid>() {
                        @Override
                        public void onListSelect(Grid grid) {
                            LogUtil.logd("onGridSelect " + grid.getAgencyName());
                            v.setContent(grid.getAgencyName(), grid, true, true);
                        }
                    };
                    SelGridAty.start(this, gridTransfer, SelGridAty.class, 64, 1);
                }else {
                    ToastUtil.showToast(this, R.string.err_mesh_agency_change_grid);
                }
            }
        }else if("address".equalsIgnoreCase(field)){


            // The field's current address and coordinates are gathered into a throwaway Agency to
            // seed the map search.
            Agency temp = new Agency();
            v.collectContent(temp, true, false);
            ChgLatLng latlng = new ChgLatLng();
            latlng.lat = temp.getLat();
            latlng.lng = temp.getLng();
            MapHelper.poiSearch(this, latlng, temp.getAddress(), new MapHelper.OnPoiSelectListener() {
                @Override
                public void onPoiSelect(String address, ChgLatLng latlng, Area area) {
                    Agency agency = new Agency();
                    agency.setAddress(address);
                    agency.setLat(latlng.lat);
                    agency.setLng(latlng.lng);

                    // The area can be null, in which case only address and coordinates are written
                    // back to the field.
                    if (area != null){
                        agency.setProvince(area.province);
                        agency.setCity(area.city);
                        agency.setDistrict(area.district);
                    }
                    v.setContent(agency, true, true);
                }
            });

        }
    }

    @Override
    protected boolean needCollect(DetailView view) {
        // The mobile field is collected only when the user edited it; other fields follow the base
        // rule.
        if ("mobile".equals(view.getConfig().field)){
            return view.isChanged();
        }
        return super.needCollect(view);
    }

    @Override
    protected boolean onCollectItem(DetailView v, GridAgency model, boolean isCacheSave) {
        boolean result = true;

        // The phone format is checked only on a real save, so a cache save can store a partly
        // typed number.
        if (!isCacheSave && "mobile".equals(v.getConfig().field)) {
            if (!StringUtil.isPhoneNumber(model.getMobile())) {
                ToastUtil.showToast(this, R.string.err_phone_number);
                result = false;
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the photo view's resources and clears its key after the base teardown.
        SelDictDialog.destroy(this);
        mPhotoView.recycle();
        mPhotoView.setUniqueKey(null);
    }
    /**
     * Removes the first photo with the given id from the input model, the photo view and the file
     * cache; the loop stops at that match.
     */
    private void delInputDevicePhoto(long id){
        List<Photo> items = this.mInputTModel.getPhotos();
        if(items != null && !items.isEmpty()) {
            Iterator iterator = items.iterator();

            while(iterator.hasNext()) {
                Photo photo = (Photo)iterator.next();
                if(photo.getPhotoId() == id) {
                    iterator.remove();
                    mPhotoView.deletePicture(photo.getUrl());
                    FileManager.deleteCacheFile(photo.getUrl());
                    LogUtil.logd("delInputDevicePhoto id " + id + "," + photo.getUrl());
                    break;
                }
            }
        }

    }
}
