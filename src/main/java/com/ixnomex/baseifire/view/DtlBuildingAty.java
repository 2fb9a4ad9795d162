/*
 * Provides the building add and detail form on top of DtlAbsLineAty. onRequestInitModel sets the
 * title, attaches a DtlBuildingPresenter and seeds the model: an existing building when viewing,
 * or a new one with floors 1 to 1 and optional agency prefill when adding. Three cache hooks share
 * one MyShared key that holds the last building as Gson JSON. A new form can copy agency, address
 * and coordinates from that cache, and cleaning the form drops it. Field clicks open an agency
 * picker or a map POI search, and the chosen values are written back into the clicked DetailView.
 */
package com.ixnomex.baseifire.view;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlBuildingPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.commom.DetailView;
import com.ixnomex.commom.MyShared;
import com.ixnomex.map.Area;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Building;
import com.ixnomex.utils.LogUtil;

import java.util.List;

public class DtlBuildingAty extends DtlAbsLineAty<Building> {

    /**
     * Written by onModelCache, read by onFindModelCache and removed by onCleanModelInfo.
     */
    private static final String KEY_CACHE_BUILDING_JSON = "KEY_CACHE_BUILDING_JSON";

    private DtlBuildingPresenter mPresenter;

    @Override
    protected boolean hasModifyPermission() {
        // Editing needs both the AGENCY_MODIFY permission and the base class's isEnableModify
        // flag.
        return SessionProxy.hasPermission(Constant.PermissionBit.AGENCY_MODIFY)
                && isEnableModify;
    }

    @Override
    protected void onRequestInitModel(boolean isAdd, Building model, DtlAbsTransferAty.OnDtlDataChangeListener<Building> listener) {

        setTitle(getString(isAdd ? R.string.add_building : R.string.detail_building));

        mPresenter = new DtlBuildingPresenter(this, this, downloadListener, uploadListener);
        setDtlPresenter(mPresenter);

        // When viewing an existing building, that model is shown and a fresh Building is passed as
        // the second argument.
        if (model != null && !isAdd) {
            initModel(model, new Building(), false, listener);
        } else {

            Building building = new Building();

            // Agency and address are prefilled only from a model with a non-zero agency id that is
            // a leaf. For example, agencyId 0 gives an empty form apart from the floors.
            if (model != null && model.getAgencyId() != 0 && model.isLeaf()) {
                building.setAgencyId(model.getAgencyId());
                building.setAgencyName(model.getAgencyName());
                building.setAddress(model.getAddress());
            }

            building.setBottomFloor(1);
            building.setTopFloor(1);

            // Both branches call initModel with the same trailing arguments, and both then show
            // the edit form.
            initModel(building, new Building(), false, listener);
        }

        showEditInfo();
    }

    @Override
    protected List<BaseActivity.Menu> onGetMenus() {
        return null;
    }

    @Override
    protected void onModelCache(Building model) {
        // The whole model is stored as JSON, though onFindModelCache reads back only some of its
        // fields.
        String json = new Gson().toJson(model);
        LogUtil.logd("onModelCache building " + json);
        MyShared.saveString(KEY_CACHE_BUILDING_JSON, json);
    }

    @Override
    protected boolean onFindModelCache(Building model, List<DetailView.DetailConfig> configList) {
        String json = MyShared.getString(KEY_CACHE_BUILDING_JSON, null);
        LogUtil.logd("onFindModelCache building " + json);

        // A missing or empty cache gives false, so the model is left untouched.
        if (!TextUtils.isEmpty(json)) {

            try {
                Building building = new Gson().fromJson(json, Building.class);

                // Only agency, address and coordinates come from the cache. Floors are reset to 1
                // and the model's other fields are left as they were.
                model.setAgencyId(building.getAgencyId());
                model.setAgencyName(building.getAgencyName());
                model.setAddress(building.getAddress());
                model.setLat(building.getLat());
                model.setLng(building.getLng());
                model.setTopFloor(1);
                model.setBottomFloor(1);

                return true;
            } catch (Exception e) {
                LogUtil.loge("onFindModelCache building err " + json);
                e.printStackTrace();
                return false;
            }
        }

        return false;
    }

    @Override
    protected Building onCleanModelInfo(Building srcModel) {

        // Returns a blank building with floors 1 and deletes the cache, so a later add form is not
        // prefilled from it.
        Building model = new Building();
        model.setBottomFloor(1);
        model.setTopFloor(1);
        MyShared.remove(KEY_CACHE_BUILDING_JSON);
        return model;
    }


    @Override
    public void onDetailViewContentClick(final DetailView detailView) {

        // Fields are matched by name, ignoring case. Clicks on any other field do nothing.
        String field = detailView.getConfig().field;

        if("agencyName".equalsIgnoreCase(field)){

            ListAbsAty.OnListSelectListener<Agency> listener = new ListAbsAty.OnListSelectListener<Agency>() {

                @Override
                public void onListSelect(Agency model) {
                    LogUtil.logd("onAgencyChange " + model.getAgencyName());
                    detailView.setContent(model);
                }
            };
            SelAgencyAty.start(this, listener, SelAgencyAty.class, 8, 2);
        }
        else if("address".equalsIgnoreCase(field)){
            Building sample = new Building();
            // The current form values are collected into a scratch building, so the map search
            // starts from the coordinates and address already entered.
            detailView.collectContent(sample, true, false);

            ChgLatLng pt = new ChgLatLng();
            pt.lat = sample.getLat();
            pt.lng = sample.getLng();

            MapHelper.poiSearch(this, pt, sample.getAddress(), new MapHelper.OnPoiSelectListener() {
                @Override
                public void onPoiSelect(String address, ChgLatLng latLng, Area area) {
                    // Only address, coordinates and, when present, area fields are set on a
                    // scratch building and pushed back into the form.
                    Building tmpBuilding = new Building();
                    tmpBuilding.setAddress(address);

                    tmpBuilding.setLat(latLng.lat);
                    tmpBuilding.setLng(latLng.lng);

                    // When area is null, province, city and district are left unset.
                    if (area != null) {
                        tmpBuilding.setProvince(area.province);
                        tmpBuilding.setCity(area.city);
                        tmpBuilding.setDistrict(area.district);
                    }

                    detailView.setContent(tmpBuilding, true, true);
                }
            });
        }
    }
}
