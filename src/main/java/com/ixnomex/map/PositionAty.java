/*
 * Shows a list of models as markers on a Baidu map, with a detail panel that is filled when a
 * marker is tapped. The caller stores the list in the static mModels under a key and passes that
 * key in the intent; onCreate takes the list out and adds a marker for each model with a usable
 * location. It keeps a marker-to-model map so onMarkerClick can find what to show. With one model
 * the map centres on it and opens its details; with several the map is fitted to the box around
 * them.
 */
package com.ixnomex.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.model.Alarm;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PositionAty extends OverlayAbsAty implements BaiduMap.OnMarkerClickListener  {

    /**
     * Intent extra holding the key under which the caller stored its model list in mModels.
     */
    public final static String KEY_MAP_LATLNGS = "KEY_MAP_LATLNGS";
    /**
     * Static hand-off from the launching screen: a list put here under a key is removed in
     * onCreate, so each stored list is shown once and is not kept after that.
     */
    static HashMap<String, List<? extends BaseModel>> mModels = new HashMap<>();

    private Marker[] mMarkers;
    private BitmapDescriptor mMarkDevIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_device);
    private BitmapDescriptor mMarkAgcIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_device);

    private boolean isSinglePos = true;

    /**
     * Links each added marker to the model it was drawn for; onMarkerClick reads it to fill the
     * detail panel.
     */
    private HashMap<Marker, BaseModel> mDetailModel = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        final String key = intent.getStringExtra(KEY_MAP_LATLNGS);
        List<? extends BaseModel> typeModels = mModels.remove(key);

        final int count = typeModels != null ? typeModels.size() : 0;
        // A missing key or an empty list closes the screen before any marker or map state is set
        // up.
        if(count == 0) {
            finish();
            return;
        }

        mMarkers = new Marker[count];
        // This is decided from the number of input models, not from how many markers end up drawn.
        isSinglePos = count == 1 ;

        // Running bounding box of the drawn points, with max starting at 0 and min at 180; for
        // example points (30.5, 120.1) and (31.2, 121.4) give southwest (30.5, 120.1) and
        // northeast (31.2, 121.4).
        double maxLat = 0, minLat = 180, maxLng = 0, minLng = 180;
        ArrayList<Marker> markList = new ArrayList<>();
        // One scratch object is refilled for each model, so after the loop it holds the last
        // location that was read.
        ChgLatLng latLng = new ChgLatLng();
        for(int i = 0; i < count; i ++) {
            BaseModel model = typeModels.get(i);
            // A model with no readable location, or one that ChgLatLng.isChinaLatLng rejects, gets
            // no marker and does not widen the bounds.
            if(MapHelper.getLatLngFromModel(latLng, model)) {
                if(ChgLatLng.isChinaLatLng(latLng)) {
                    if(latLng.lat > maxLat) {
                        maxLat = latLng.lat;
                    }
                    if(latLng.lat < minLat) {
                        minLat = latLng.lat;
                    }
                    if(latLng.lng > maxLng) {
                        maxLng = latLng.lng;
                    }
                    if(latLng.lng < minLng) {
                        minLng = latLng.lng;
                    }
                    LatLng loc = new LatLng(latLng.lat, latLng.lng);
                    OverlayOptions option;
                    option = new MarkerOptions().position(loc).icon(mMarkDevIcon)
                            .zIndex(0).draggable(true);
                    Marker marker = (Marker) mBaiduMap.addOverlay(option);
                    markList.add(marker);
                    mDetailModel.put(marker, model);
                }
            }
        }
        // Resized to the markers actually added, which can be fewer than count.
        mMarkers = new Marker[markList.size()];
        markList.toArray(mMarkers);
        markList.clear();

        if(isSinglePos) {
            // Centres on the scratch latLng, which holds the single model's location, then zooms
            // to level 17.
            LatLng mapCenter = new LatLng(latLng.lat, latLng.lng);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(mapCenter));
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17f));

            // the only model may have been skipped for lacking a valid location
            if (mMarkers.length > 0) {
                onMarkerClick(mMarkers[0]);
            }
        } else {
            LogUtil.logd(String.format("minLat:%f,maxLat:%f,minLng:%f,maxLng:%f", minLat, maxLat, minLng, maxLng));
            LatLng southwest = new LatLng(minLat, minLng);
            LatLng northeast = new LatLng(maxLat, maxLng);
            // The map is fitted to the box, then zoomed out one level so it shows a little more
            // than the fitted area.
            LatLngBounds bounds = new LatLngBounds.Builder().include(southwest).include(northeast).build();

            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
        }

        // Registered last, after a single marker's details have already been opened by a direct
        // call.
        mBaiduMap.setOnMarkerClickListener(this);
    }

    /**
     * Copies the agency, building, user code and position of the tapped marker's model into the
     * detail panel and stores its coordinates in mTagLocation; Device and Alarm are read the same
     * way, and any other model type leaves the panel unchanged. Returning true consumes the tap.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        BaseModel baseModel = mDetailModel.get(marker);
        if (baseModel instanceof Device) {
            Device device = (Device) baseModel;
            mDetailLayout.setVisibility(View.VISIBLE);
            mTagLocation = new LatLng(device.getLat(), device.getLng());
            mAgency.setText(device.getAgencyName());
            mBuilding.setText(device.getBuildingName());
            mUserCode.setText(device.getUserCode());
            mPosition.setText(device.getPosition());
        } else if (baseModel instanceof Alarm) {
            Alarm alarm = (Alarm) baseModel;
            mTagLocation = new LatLng(alarm.getLat(), alarm.getLng());
            mDetailLayout.setVisibility(View.VISIBLE);
            mAgency.setText(alarm.getAgencyName());
            mBuilding.setText(alarm.getBuildingName());
            mUserCode.setText(alarm.getUserCode());
            mPosition.setText(alarm.getPosition());
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        // Frees both marker bitmaps and drops the marker-to-model links before the base class
        // tears down.
        mMarkDevIcon.recycle();
        mMarkAgcIcon.recycle();
        mDetailModel.clear();
        super.onDestroy();
    }
}
