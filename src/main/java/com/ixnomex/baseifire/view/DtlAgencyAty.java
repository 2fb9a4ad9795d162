/*
 * Agency screen that shows, adds and edits one agency on the generic line-detail base, using an
 * agency presenter for download and upload. A photo picker of up to five photos is built in
 * onCreateUI and attached in onCustomDetail, and any photo change asks for a save. The model is
 * cached as JSON in shared preferences, and parent, type, address and coordinates are read back
 * from it to prefill a new model. mContactExtraCnt holds how many extra contact rows to draw; it
 * is raised to the model's list size and moved by the repeat icon. Clicks on parent, type and
 * address rows open an agency picker, a dictionary dialog or a map POI search, and the choice is
 * written back into the row.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.baseifire.presenter.DtlAgencyPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.commom.DetailView;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.MyShared;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.Area;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Building;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.Monitor;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.model.User;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单位详情展示，添加，编辑
 */

public class DtlAgencyAty extends DtlAbsLineAty2<Agency> {

    /**
     * Preference key that onModelCache writes, onFindModelCache reads and onSearchBtnClick
     * removes.
     */
    private static final String KEY_CACHE_AGENCY_JSON = "KEY_CACHE_AGENCY_JSON";


    /**
     * Menu ids matched by onMenuClick; onGetMenus builds entries for the monitor and building ids.
     */
    private static final int MENU_ID_USER            = 1;
    private static final int MENU_ID_BUILDING        = 2;
    private static final int MENU_ID_MONITOR        = 3;
    /**
     * Field name of the repeatable contact row, checked in onConfigRepeat, needCollect,
     * onCollectItem and onDetailViewIconClick.
     */
    private static final String SPECAL_FIELD_CONTACT  = "contact_";
    /**
     * Extra contact rows to draw, starting at 0; onConfigRepeat only raises it, and the repeat
     * icon adds or removes one.
     */
    private int mContactExtraCnt = 0 ;

    /**
     * Built in onCreateUI, so it exists before onCustomDetail attaches it.
     */
    private SelectPhotoView mPhotoView;

    @Override
    protected boolean hasModifyPermission() {
        // Both the session permission bit and the screen's isEnableModify flag must be true.
        return SessionProxy.hasPermission(Constant.PermissionBit.AGENCY_MODIFY) && isEnableModify;
    }

    @Override
    protected void onCreateUI(Bundle savedInstanceState) {
        super.onCreateUI(savedInstanceState);

        // Add mode gets the add title. A detail screen with an input model gets detail_agency, and
        // one without gets detail_agency1.
        int resId = 0 ;
        if (isAddMode){
            resId = R.string.add_agency;
        } else {
            if (mInputTModel!=null){
                mInputTModel.isEnterprise();
                resId = R.string.detail_agency;
            }else {
                resId = R.string.detail_agency1;
            }
        }
        setTitle(getString(resId));


        mPhotoView = new SelectPhotoView(this);
        mPhotoView.enableSelectPhoto(true);
        // The same limit of 5 is formatted into the tip text below, so change both together.
        mPhotoView.setMaxCount(5);
        mPhotoView.setPhotoChangeListener(new SelectPhotoView.OnSelectPhotoChangeListener() {
            @Override
            public void onPhotoChange(int type, String path) {
                // Any add or delete of a photo asks for a save at once.
                requestSave(true);
            }

            @Override
            public void onPhotoFinishLoad(LazyImageView view,boolean isSuccess) {

            }
        });

        String textTip = String.format(getString(R.string.add_photo_limit),5);
        mPhotoView.setCountLimitTip(textTip);
        // Add and delete rights are read once here, when the screen is built, and are not checked
        // again later.
        mPhotoView.enableAddPhoto(hasModifyPermission());
        mPhotoView.enableDeletePhoto(hasModifyPermission());

    }

    @Override
    protected DtlAbsPresenter<Agency> getDtlPresenter() {
        return new DtlAgencyPresenter(this,this,downloadListener,uploadListener);
    }

    @Override
    protected void onCustomDetail(ViewGroup parent, Agency model) {
        // The base may rebuild the detail area more than once, so the view is added only if it is
        // not a child yet. Adding a view that already has a parent throws IllegalStateException.
        if (parent.indexOfChild(mPhotoView)==-1) {
            parent.addView(mPhotoView);
        }
    }

    @Override
    protected Agency onInitRawEditModel() {
        return new Agency();
    }

    @Override
    protected boolean onFindModelCache(Agency model, List<DetailView.DetailConfig> configs) {
        // A null default means no cache; an empty or missing value returns false.
        String json = MyShared.getString(KEY_CACHE_AGENCY_JSON,null);
        LogUtil.logd("onFindModelCache agency " + json );
        if (!TextUtils.isEmpty(json)){
            try {
                Gson gson = new Gson();
                Agency agency = gson.fromJson(json, Agency.class);
                // Only these seven fields are copied. Id, name, contacts and photos of the cached
                // agency never reach the new model.
                model.setParentId(agency.getParentId());
                model.setParentName(agency.getParentName());
                model.setAgencyType(agency.getAgencyType());
                model.setAgencyTypeName(agency.getAgencyTypeName());
                model.setAddress(agency.getAddress());
                model.setLat(agency.getLat());
                model.setLng(agency.getLng());


                return  true;
            }catch (Exception e){
                LogUtil.loge("onFindModelCache agency err " + json);
                e.printStackTrace();
                return  false ;
            }
        }
        return false;
    }

    @Override
    protected void onInitModelWithNotCache(Agency model) {
        // In add mode only, the parent is the agency passed in, or else the presenter's current
        // agency. For example, adding from agency 12 gives the new agency parent id 12 and that
        // agency's name.
        if (isAddMode){
            if (mInputTModel!=null){
                model.setParentId(mInputTModel.getAgencyId());
                model.setParentName(mInputTModel.getAgencyName());
            }else {
                model.setParentId(mDtlAbsPresenter.getCurrentAgency().getAgencyId());
                model.setParentName(mDtlAbsPresenter.getCurrentAgency().getAgencyName());
            }

        }
    }

    @Override
    protected void onDownloadInfoAtFirst(DtlAbsPresenter<Agency> presenter) {
        // With no input model, the id comes from the "agencyId" extra. A missing or 0 id downloads
        // nothing. A positive id also builds mInputTModel, which onMenuClick reads later.
        if (mInputTModel != null) {
            presenter.download(mInputTModel.getAgencyId());
        }else {
            long longParam = getIntent().getLongExtra("agencyId", 0L);
            if (longParam>0){
                mInputTModel = new Agency();
                mInputTModel.setAgencyId(longParam);
                mInputTModel.setAgencyName(getIntent().getStringExtra("agencyName"));
                presenter.download(longParam);
            }
        }
    }

    @Override
    protected int onConfigRepeat(boolean isEdtiMode, Agency model, DetailView.DetailConfig config) {
        // For example, a count of 0 and a model with 3 extra contacts gives 3. If the user added a
        // fourth row (count 4) while the model still holds 3, it stays 4, because this path never
        // lowers the count.
        if (SPECAL_FIELD_CONTACT.equals(config.field)){
            if (!CommUtil.isEmptyList(model.getContact_Extra_()) && mContactExtraCnt < model.getContact_Extra_().size() ) {
                mContactExtraCnt=  model.getContact_Extra_().size() ;
            }
            return mContactExtraCnt ;
        }
        return super.onConfigRepeat(isEdtiMode, model, config);
    }

    @Override
    protected void onModelCache(Agency model) {
        // The whole model is stored, but onFindModelCache reads back only part of it.
        Gson gson = new Gson();
        String json = gson.toJson(model);
        LogUtil.logd("onModelCache agency " + json );
        MyShared.saveString(KEY_CACHE_AGENCY_JSON,json);
    }

    @Override
    protected void onSearchBtnClick(View view) {
        // The cache is dropped after the base handles the search, so later new models are not
        // prefilled from it.
        super.onSearchBtnClick( view);
        MyShared.remove(KEY_CACHE_AGENCY_JSON);

    }

    @Override
    protected Agency onCleanModelInfo(Agency model) {
        // Cleaning drops every field by returning a fresh Agency.
        return new Agency();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases any dictionary dialog opened from this screen.
        SelDictDialog.destroy(this);
    }

    @Override
    protected List<Menu> onGetMenus() {
        // Add mode returns null, so no menu is shown. Detail mode offers monitor first, then
        // building.
        if (!isAddMode) {
            List<Menu> menus = new ArrayList<>();

            Menu menu;
            menu = new Menu();
            menu.menuId = MENU_ID_MONITOR;
            menu.iconId = R.mipmap.icon_dtlmenu_monitor;
            menu.title = getString(R.string.menu_monitor);
            menus.add(menu);

            menu = new Menu();
            menu.menuId = MENU_ID_BUILDING;
            menu.iconId = R.mipmap.icon_dtlmenu_building;
            menu.title = getString(R.string.menu_building);
            menus.add(menu);

            return menus;
        }
        return null;
    }


    @Override

    protected void onMenuClick(Menu menu) {
        // Reads mInputTModel, which was set from the caller or from the intent extras in
        // onDownloadInfoAtFirst. Each branch builds a filter model that carries this agency's id
        // and name, and passes isEnableModify on to the list screen.
        Agency agency = mInputTModel;
        switch (menu.menuId) {
            case MENU_ID_MONITOR:
                Monitor mo = new Monitor();
                mo.setAgencyId(agency.getAgencyId());
                mo.setAgencyName(agency.getAgencyName());
                mo.setLeaf(agency.isLeaf());
                ListMonitorAty.start(this,mo,null,null,isEnableModify,ListMonitorAty.class);
                break;
            case MENU_ID_BUILDING:
                Building building = new Building();
                building.setAgencyId(agency.getAgencyId());
                building.setAgencyName(agency.getAgencyName());
                building.setAddress(agency.getAddress());
                building.setLeaf(agency.isLeaf());
                ListBuildingAty.start(this,building,null,null,isEnableModify,ListBuildingAty.class);
                break;
            case MENU_ID_USER:
                User user = new User();
                user.setAgencyId(agency.getAgencyId());
                user.setAgencyName(agency.getAgencyName());
                ListUserAty.start(this,user,null,null,isEnableModify,ListUserAty.class);
                break;
        }
    }

    @Override
    protected void onDownloadSuccess(Agency model) {
        // A downloaded model switches the title to detail and adds each server photo to the picker
        // by URL and photo id.
        if (model != null) {
            model.isEnterprise();
            setTitle(R.string.detail_agency);

            if (mPhotoView!=null){
                List<Photo> photos= model.getPhotos();
                if (photos!=null && !photos.isEmpty()){
                    for (Photo photo:photos){
                        mPhotoView.addNetUrl(photo.getUrl(),photo.getPhotoId());
                    }
                }
            }
            // A reload runs only when the downloaded model carries extra contacts.
            if (!CommUtil.isEmptyList(model.getContactExtra())) {
                reLoad(false,null);
            }
        }
    }

    @Override
    protected boolean onUploadSuccess(Agency model, Long id) {
        // Leaves photo delete mode first, then lets the base handle the result.
        mPhotoView.onExitPhotoDeleteMode();//退出删除模式
        return super.onUploadSuccess(model, id);
    }

    @Override
    protected boolean needCollect(DetailView detailView) {
        //contact_
        if (SPECAL_FIELD_CONTACT.equals(detailView.getConfig().field))
        {
            // Contact rows are always collected, whatever the base rule would say.
            return true;
        }
        return super.needCollect(detailView);
    }

    @Override
    protected boolean onCollectItem(DetailView view, Agency model, boolean isSingleCollect) {
        //联系电话格式不正确时返回false
        if (!isSingleCollect){
            if (SPECAL_FIELD_CONTACT.equals(view.getConfig().field)) {
                int extraIndex= view.getExtraIndex() ;
                String phone = extraIndex>=0 ? model.getContact_Extra_().get(extraIndex) : model.getContact_() ;
                if (!StringUtil.isPhoneNumber( phone  )){
                    ToastUtil.showToast(this,R.string.err_contact_incomplete);
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    protected boolean collectCustomInfo(Agency model, boolean silence) {
        //照片上传控制
        if (mDtlAbsPresenter!=null) {
            // Passes the picker's current photos to the presenter so they go out with the save.
            // This always returns true.
            mDtlAbsPresenter.setPhotos(mPhotoView.getAllPhotos());
        }
        return true;
    }


    @Override
    public void onDetailViewIconClick(final DetailView detailView,int iconId) {
        // This check ignores case, unlike the other contact-field checks.
        if (SPECAL_FIELD_CONTACT.equalsIgnoreCase(detailView.getConfig().field)){
            // The repeat icon on an extra row asks for a save and removes one row. On the primary
            // row it adds one. The rows are then reloaded around the clicked view.
            if (iconId == DetailView.DetailConfig.ICON_TYPE_REPEAT){
                if (detailView.isExtraItem()){
                    requestSave(true);
                    mContactExtraCnt --;
                }else {
                    mContactExtraCnt ++;
                }
                reLoad(true,detailView);

            }else if (iconId == DetailView.DetailConfig.ICON_TYPE_PHONE){
                String number = "";
                // The phone icon dials the edited text if the row was changed. Otherwise it takes
                // the number from mEditModel: the extra contact's mobile at the row's index, or
                // the model's "mobile" field. It dials only if the number passes isPhoneNumber.
                if (detailView.isChanged()){
                    //用户编辑
                    number = detailView.getContent();
                }else {
                    if (detailView.getExtraIndex()>=0){
                        number = mEditModel.getContactExtra().get(detailView.getExtraIndex()).getMobile();
                    }else {
                        number = detailView.getContentOfModel(mEditModel, "mobile");
                    }
                }
                if (StringUtil.isPhoneNumber(number)) {
                    CommUtil.callPhoneNumber(this, number);
                } else {
                    ToastUtil.showToast(this, R.string.err_phone_format);
                }
            }
        }else {
            super.onDetailViewIconClick(detailView, iconId);
        }
    }

    @Override
    public void onDetailViewContentClick(final DetailView detailView) {
        String fieldName = detailView.getConfig().field ;
        if ("parentName".equalsIgnoreCase(fieldName)){
            // Opens the agency picker with arguments 4 and 1. The chosen agency's name and model
            // go back into the row as changed content.
            SelAgencyAty.start(this, new ListAbsAty.OnListSelectListener<Agency>() {
                @Override
                public void onListSelect(Agency model) {
                    LogUtil.logd("onAgencySelect " + model.getAgencyName());
                    detailView.setContent(model.getAgencyName(), model, true, true);
                }
            },SelAgencyAty.class,4,1);

        }else if ("agencyTypeName".equalsIgnoreCase(fieldName)){
            // The dictionary type comes from the session's dictionary values, or 0 when there are
            // none. If start returns false, no dialog opened and a toast is shown.
            DictValue dictValue = SessionProxy.getDictValue();
            Long dictTypeId = dictValue!=null ? dictValue.getAgencyDictValue() : 0L ;
            boolean bl = SelDictDialog.start(this, detailView.getConfig().name, dictTypeId, new SelDictDialog.OnDictSelectListener() {
                @Override
                public void onDictSelect(Dict model) {
                    LogUtil.logd("onDictSelect " + model);
                    detailView.setContent(model.getDictName(), model, true, true);
                }
            });
            if (!bl){
                ToastUtil.showToast(detailView.getView().getContext(), R.string.err_dict_type_nofound);
            }

        }else if ("address".equalsIgnoreCase(fieldName)){
            Agency model = new Agency();
            // Collects the row into a temporary Agency so that its address and coordinates can
            // seed the map search.
            detailView.collectContent(model,true,false);

            ChgLatLng chgLatLng = new ChgLatLng();
            chgLatLng.lat = model.getLat();
            chgLatLng.lng = model.getLng();

            MapHelper.poiSearch(this, chgLatLng, model.getAddress(),new MapHelper.OnPoiSelectListener() {
                @Override
                public void onPoiSelect(String addr, ChgLatLng chgLatLng, Area area) {
                    // The chosen POI fills the address and coordinates. Province, city and
                    // district are set only when an area comes back.
                    Agency temp = new Agency();
                    temp.setAddress(addr);
                    temp.setLat(chgLatLng.lat);
                    temp.setLng(chgLatLng.lng);
                    if (area!=null) {
                        temp.setProvince(area.province);
                        temp.setCity(area.city);
                        temp.setDistrict(area.district);
                    }
                    detailView.setContent(temp,true,true);
                }
            });
        }
    }
}
