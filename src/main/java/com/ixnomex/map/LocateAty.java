/*
 * Activity that reads a coordinate from its intent, passes it through MapHelper.convert, places
 * one fixed marker there and zooms to level 17. The MapView is looked up in onCreate and then
 * driven from the activity lifecycle callbacks. The marker icon is held in a field so it can be
 * released when the activity is destroyed.
 */
package com.ixnomex.map;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixnomex.baseifire.R;

/**
 * Shows one point on the map (MapHelper.showStamp): a marker at KEY_SHARE_LATITUDE /
 * KEY_SHARE_LONGITUDE with the map centred on it. The bar title comes from KEY_BAR_TITLE, which
 * BaseActivity applies; without one the screen is titled as a position.
 */
public class LocateAty extends MapAbsAty {

    public static final String KEY_SHARE_LATITUDE = "KEY_SHARE_LATITUDE";
    public static final String KEY_SHARE_LONGITUDE = "KEY_SHARE_LONGITUDE";

    private MapView mMapView;
    private BitmapDescriptor mSignIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_locate);
        if (TextUtils.isEmpty(getIntent().getStringExtra(KEY_BAR_TITLE))) {
            setTitle(R.string.sub_detail_position);
        }

        // Absent extras default to 0, so an intent without coordinates gives (0, 0) before
        // conversion.
        LatLng point = MapHelper.convert(new LatLng(getIntent().getDoubleExtra(KEY_SHARE_LATITUDE, 0),
                getIntent().getDoubleExtra(KEY_SHARE_LONGITUDE, 0)));

        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        BaiduMap baiduMap = mMapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mSignIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_sign);
        baiduMap.addOverlay(new MarkerOptions().position(point).icon(mSignIcon).zIndex(0).draggable(false));
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 17f));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Baidu MapView must be told of each lifecycle change by the activity that hosts it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        // The icon is recycled only after the map that holds the marker has been destroyed.
        mSignIcon.recycle();
        super.onDestroy();
    }
}
