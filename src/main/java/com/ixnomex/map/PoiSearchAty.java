/*
 * Lets the user pick a map location, either by searching places by keyword or from the device's
 * location, and returns it to the caller. The chosen point is kept as the position of two marker
 * options: one drawn opaque while the marker is locked, and one transparent while the user drags
 * the map under a fixed centre sign. The start point comes from the intent's coordinates, or else
 * from the first location fix, whose reverse-geocode answer places the marker and fills the result
 * list. Confirming converts the point with MapHelper.toCommomLatLng, notifies any registered
 * listener and finishes with a RESULT_OK intent.
 */
package com.ixnomex.map;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ixnomex.baseifire.R;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

public class PoiSearchAty extends MapAbsAty {

    public static final String KEY_SHARE_LATITUDE = "KEY_SHARE_LATITUDE";
    public static final String KEY_SHARE_LONGITUDE = "KEY_SHARE_LONGITUDE";
    public static final String KEY_SHARE_ADDRESS = "KEY_SHARE_ADDRESS";
    public static final String KEY_LISTENER_POI = "KEY_LISTENER_POI";
    public static final String KEY_SHARE_IS_SAVE = "IsEdit";  // 是否允许编辑,true:允许编辑

    /**
     * Callers store a listener under a key here before launching and pass that key as
     * KEY_LISTENER_POI; onCreate removes the entry, so each registration is handed to one activity
     * only.
     */
    private static HashMap<String, MapHelper.OnPoiSelectListener> mListeners = new HashMap<>();
    public static void putListener(String key, MapHelper.OnPoiSelectListener listener) {
        mListeners.put(key, listener);
    }

    boolean isFirstLoc = true;// 是否首次定位
    boolean isHasIntentLatLng = false;// 是否有intent传入的经纬度
    boolean isEnableUserOffset = false;// 是否允许用户滑动地图
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private MarkerOptions mMarkerOptions;
    private MarkerOptions mTransMarkerOptions;

    private View mLayout;
    private EditText mSearchContent;// 搜索关键字
    private TextView mSearchTip;// 搜索状态提示
    private ListView mSearchResult;// 搜索结果列表
    private PoiAdapter mAdatper;
    private ImageView mCenterSign;
    private ImageView mLocateBtn;
    private TextView mAddress;// 地址
    private ImageView mRrrowUp;
    private ImageView mConfBtn;

    private PoiSearch mPoiSearch;
    private Animation mVisibleAnimat;
    private Animation mInvisibleAnimat;
    private MapHelper.OnPoiSelectListener mOnPoiSelectListener;

    @Override
    protected int customTheme() {
        return R.style.AppTheme_keyboard_overlay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_poi_search);
        String listenerKey = getIntent().getStringExtra(KEY_LISTENER_POI);
        // Removing rather than reading keeps the static map from holding the listener; an unknown
        // or absent key yields null, and onPoiSelect then just skips the callback.
        mOnPoiSelectListener = mListeners.remove(listenerKey);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);
        mAdatper = new PoiAdapter();

        mMapView = (MapView) findViewById(R.id.bmapView);
        mMarkerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_sign))
                .zIndex(0).draggable(false);
        mTransMarkerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_sign_transparent))
                .zIndex(0).draggable(false);
        mLayout = findViewById(R.id.layout_search);
        mLayout.setVisibility(View.INVISIBLE);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePoiResult();
                CommUtil.hideKeyboard(v);
            }
        });
        mSearchTip = (TextView) findViewById(R.id.search_tip);
        mSearchContent = (EditText) findViewById(R.id.search_content);
        mSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    LogUtil.logd("onEditorAction IME_ACTION_SEARCH");
                    BDLocation location = LocationService.getInstance().getBDLocation();
                    String city = "";
                    if (location != null) {
                        city = location.getCity();
                    }
                    String key = mSearchContent.getText().toString();

                    //add支持地址栏输入'城市名 关键字'的语法，例如：将搜索范围限制在北京市西城区内，可以输入“北京 西城区”来达到这一效果
                    if (!TextUtils.isEmpty(key)) {
                        // Input of the form "city keyword" splits at the first space, so "Beijing
                        // Xicheng" searches "Xicheng" in "Beijing"; a leading or trailing space
                        // (index 0 or the last index) leaves the whole text as the keyword in the
                        // located city.
                        int spaceIndex = key.indexOf(" ");
                        if (spaceIndex > 0 && spaceIndex < key.length() - 1) {
                            city = key.substring(0, spaceIndex);
                            key= key.substring(spaceIndex + 1);
                            LogUtil.logd("get spec syntax, city="+city+",key="+key);
                        }
                    }

                    // searchInCity returns whether the request was sent; only then is the old list
                    // cleared and disabled and the searching tip shown, and the reply arrives in
                    // mOnGetPoiSearchResultListener.
                    if (mPoiSearch.searchInCity((new PoiCitySearchOption())
                            .city(city == null ? "" : city)
                            .keyword(key == null ? "" : key)
                            .pageCapacity(50))) {

                        mAdatper.setData(null);
                        mSearchResult.setEnabled(false);
                        mSearchTip.setText(R.string.map_searching);
                        // search success
                        CommUtil.hideKeyboard(mSearchContent);
                    }
                }
                // Returning false lets the editor's default action handling still run.
                return false;
            }
        });
        mSearchResult = (ListView) findViewById(R.id.search_result);
        mSearchResult.setAdapter(mAdatper);
        // A disabled list also serves as the "no results shown yet" flag that the reverse-geocode
        // listener checks before filling the list with nearby places.
        mSearchResult.setEnabled(false);
        mSearchResult.setClickable(false);
        mSearchResult.setLongClickable(false);
        mSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hidePoiResult();
                PoiInfo poi = mAdatper.getItem(position);
                // Address and name are joined with no separator, unlike the list rows, which show
                // the name first.
                mAddress.setText(poi.address + poi.name);
                updateSignPosition(poi.location);
            }
        });
        mCenterSign = (ImageView) findViewById(R.id.iv_map_center_sign);
        mCenterSign.setVisibility(View.GONE);
        mConfBtn = (ImageView) findViewById(R.id.conf);
        // Without the extra the confirm button stays enabled; passing false disables it, so the
        // screen only shows a location.
        boolean isEdit = getIntent().getBooleanExtra(KEY_SHARE_IS_SAVE, true);
        mConfBtn.setEnabled(isEdit);
        mConfBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPoiSelect();
            }
        });
        mLocateBtn = (ImageView) findViewById(R.id.location);
        mLocateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BDLocation location = LocationService.getInstance().getBDLocation();
                if (location != null) {
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    updateSignPosition(latLng);
                    mAddress.setText(location.getAddrStr());
                } else {
                    LocationService.showWaitToast(PoiSearchAty.this);
                }
            }
        });

        mAddress = (TextView) findViewById(R.id.addr);
        mRrrowUp = (ImageView) findViewById(R.id.arrow_up);
        mRrrowUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPoiResult();
            }
        });
        setSearchEnable(true);
        // The offset mode starts off, so the locked icon is shown first.
        setRigtBtnSrcId(isEnableUserOffset ? R.mipmap.barbtn_loc_unlock : R.mipmap.barbtn_loc_lock);

        // 隐藏百度logo和缩放控件
        int count = mMapView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ImageView || child instanceof ZoomControls) {
                child.setVisibility(View.INVISIBLE);
            }
        }
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17.0f));
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setOnMapLoadedCallback(mOnMapLoadedCallback);

        //处理传入的经纬度信息
        Intent intent = getIntent();
        ChgLatLng shareLatLng = new ChgLatLng();
        // Missing extras read as 0, and the pair is used only when ChgLatLng.isChinaLatLng accepts
        // it.
        shareLatLng.lat = intent.getDoubleExtra(KEY_SHARE_LATITUDE, 0);
        shareLatLng.lng = intent.getDoubleExtra(KEY_SHARE_LONGITUDE, 0);
        isHasIntentLatLng = ChgLatLng.isChinaLatLng(shareLatLng);
        if (isHasIntentLatLng) {
            LogUtil.logd(String.format("go to location lat:%f , lng:%f", shareLatLng.lat, shareLatLng.lng));
            // Incoming coordinates go through MapHelper.convert before being drawn; onPoiSelect
            // converts back with MapHelper.toCommomLatLng.
            LatLng baidu = MapHelper.convert(new LatLng(shareLatLng.lat, shareLatLng.lng));
            updateSignPosition(baidu);
            mAddress.setText(intent.getStringExtra(KEY_SHARE_ADDRESS));
        }

        BDLocation location = LocationService.getInstance().getBDLocation();
        if (location != null) {
            String hint = getString(R.string.map_search_hint);
            mSearchContent.setHint(String.format(hint, location.getCity()));
            // Without intent coordinates the camera only moves to the device; the marker is placed
            // later by the reverse-geocode answer.
            if (!isHasIntentLatLng) {
                LogUtil.logd("Poi search no location information");
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(msu);
            }
        }
    }

    @Override
    protected void onRightBtnClick(View view) {
        enableUserOffsetr(!isEnableUserOffset);
    }

    @Override
    protected void onSearchBtnClick(View view) {
        showPoiResult();
    }

    @Override
    protected void onLeftBtnClick(View view) {
        if (!hidePoiResult()) {
            super.onLeftBtnClick(view);
        }
    }

    @Override
    public void onBackPressed() {
        if (!hidePoiResult()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        // The map view's lifecycle is forwarded, and location updates run only while the screen is
        // in the foreground.
        mMapView.onResume();
        super.onResume();
        LocationService.getInstance().start(mIOnLocationListener, true, this);
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
        LocationService.getInstance().stop(mIOnLocationListener);
    }

    @Override
    protected void onDestroy() {
        // Drops the geocode listener under the same key used at registration, in case no
        // reverse-geocode answer came before the screen closed.
        MapHelper.removeGeoCodeListener("tag1");
        mMapView.onDestroy();
        // A null map view makes updateSignPosition return early for any callback that arrives
        // after destruction.
        mMapView = null;
        mPoiSearch.destroy();
        mPoiSearch = null;
        super.onDestroy();
    }

    /**
     * 是否允许除地图滑动移动位置大头针
     */
    private void enableUserOffsetr(boolean enableUserOffsetr) {
        // Repeating the current mode is ignored, so the overlays are not rebuilt needlessly.
        if (isEnableUserOffset == enableUserOffsetr) {
            return;
        }
        isEnableUserOffset = enableUserOffsetr;
        mCenterSign.setVisibility(isEnableUserOffset ? View.VISIBLE : View.GONE);
        setRigtBtnSrcId(isEnableUserOffset ? R.mipmap.barbtn_loc_unlock : R.mipmap.barbtn_loc_lock);
        // Clearing and re-adding swaps the visible marker for the transparent one (or back) at the
        // same position, since both options share one position.
        mBaiduMap.clear();
        mBaiduMap.addOverlay(isEnableUserOffset ? mTransMarkerOptions : mMarkerOptions);
    }

    /**
     * 更新位置
     */
    private void updateSignPosition(LatLng latLng) {
        if (mMapView == null) {
            return;
        }
        // Both options are moved together so that toggling the offset mode later draws the marker
        // at this point.
        mMarkerOptions.position(latLng);
        mTransMarkerOptions.position(latLng);
        // Clearing first keeps only one marker on the map.
        mBaiduMap.clear();
        mBaiduMap.addOverlay(isEnableUserOffset ? mTransMarkerOptions : mMarkerOptions);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        setRightBtnVisibility(View.VISIBLE);
    }

    /**
     * 显示地点搜索结果列表
     */
    private boolean showPoiResult() {
        if (mVisibleAnimat == null) {
            // The slide distance is the panel's measured height at the first call and stays fixed
            // afterwards; the panel starts INVISIBLE rather than GONE, so it still has a measured
            // height.
            mVisibleAnimat = new TranslateAnimation(0, 0, mLayout.getMeasuredHeight(), 0);
            mVisibleAnimat.setAnimationListener(mVisibleeAnimationListener);
            mVisibleAnimat.setInterpolator(new AccelerateInterpolator());
            mVisibleAnimat.setDuration(150);
        }
        // Returns true only when a slide-in was started; the panel becomes visible in the
        // animation's start callback.
        if (mLayout.getVisibility() != View.VISIBLE) {
            mLayout.startAnimation(mVisibleAnimat);
            return true;
        }
        return false;
    }

    /**
     * 隐藏地点搜索结果列表
     */
    private boolean hidePoiResult() {
        if (mInvisibleAnimat == null) {
            mInvisibleAnimat = new TranslateAnimation(0, 0, 0, mLayout.getMeasuredHeight());
            mInvisibleAnimat.setAnimationListener(mInvisibleAnimationListener);
            mInvisibleAnimat.setInterpolator(new AccelerateInterpolator());
            mInvisibleAnimat.setDuration(150);
        }
        // Returns true only when a slide-out was started, which lets back and left-button presses
        // close the panel instead of leaving the screen.
        if (mLayout.getVisibility() == View.VISIBLE) {
            mLayout.startAnimation(mInvisibleAnimat);
            return true;
        }
        return false;
    }

    private void onPoiSelect() {
        LatLng latLng = null;
        // In offset mode the point under the midpoint of the map view's edges is used; a view
        // spanning 0 to 1080 wide and 0 to 1920 high gives (540, 960). Otherwise the marker's last
        // position is used.
        if (isEnableUserOffset) {
            Point point = new Point();
            point.x = (mMapView.getLeft() + mMapView.getRight()) / 2;
            point.y = (mMapView.getTop() + mMapView.getBottom()) / 2;
            latLng = mBaiduMap.getProjection().fromScreenLocation(point);
        } else {
            latLng = mMarkerOptions.getPosition();
        }
        // If the marker was never positioned and offset mode is off, there is no point and the
        // screen stays open.
        if (latLng != null) {
            String address = mAddress.getText().toString();

            ChgLatLng location = MapHelper.toCommomLatLng(latLng);
            if (mOnPoiSelectListener != null) {
                // The listener is told first, then the same address and converted coordinates are
                // returned through the result intent.
                mOnPoiSelectListener.onPoiSelect(address, location, null);
            }
            Intent intent = new Intent();
            intent.putExtra(KEY_SHARE_LATITUDE, location.lat);
            intent.putExtra(KEY_SHARE_LONGITUDE, location.lng);
            intent.putExtra(KEY_SHARE_ADDRESS, address);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private BaiduMap.OnMapLoadedCallback mOnMapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
        }
    };

    /**
     * 实现实位回调监听
     */
    private LocationService.IOnLocationListener mIOnLocationListener = new LocationService.IOnLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only the first fix is handled; later fixes neither move the marker nor change the
            // hint.
            if (isFirstLoc) {
                isFirstLoc = false;

                // 首次定位获取位置信息
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                // Registered just before the request so its answer reaches
                // mOnGetGeoCoderResultListener, which unregisters itself on arrival.
                MapHelper.addGeoCodeListener("tag1", mOnGetGeoCoderResultListener);
                MapHelper.geoCode(latLng);

                String hint = getString(R.string.map_search_hint);
                mSearchContent.setHint(String.format(hint, location.getCity()));
            }
        }

        @Override
        public void onExactLocation() {

        }
    };

    private OnGetPoiSearchResultListener mOnGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
        public void onGetPoiResult(PoiResult result) {
            LogUtil.logd("shiao", "onGetPoiResult " + result.error);
            // Only a successful search enables the list; on not-found or any other error it stays
            // disabled and the tip explains why.
            switch (result.error) {
                case NO_ERROR:
                    List<PoiInfo> list = result.getAllPoi();
                    mAdatper.setData(list);
                    mSearchResult.setEnabled(true);
                    mSearchTip.setText("");
                    break;
                case RESULT_NOT_FOUND:
                    mSearchTip.setText(R.string.map_not_found);
                    break;
                default:
                    mSearchTip.setText(R.string.map_search_error);
                    break;
            }
        }

        // Has no @Override, so it is reached only if the SDK still calls this overload; it just
        // logs.
        public void onGetPoiDetailResult(PoiDetailResult result) {
            LogUtil.logd("shiao", "onGetPoiDetailResult " + result.getAddress());
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    private OnGetGeoCoderResultListener mOnGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        public void onGetGeoCodeResult(GeoCodeResult result) {
            LogUtil.logd("shiao", "onGetGeoCodeResult " + result.getAddress());
        }

        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            LogUtil.logd("shiao", "onGetReverseGeoCodeResult " + result.error + "," + result.getAddress());
            // Unregistered on its first answer, so the geocode is handled once.
            MapHelper.removeGeoCodeListener("tag1");
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                List<PoiInfo> list = result.getPoiList();
                // The first nearby place becomes the marker and address only when the intent gave
                // no coordinates, so a passed-in location is never overwritten.
                if (!isHasIntentLatLng && (list != null && list.size() > 0)) {
                    PoiInfo poi = list.get(0);
                    mAddress.setText(poi.address + poi.name);
                    updateSignPosition(poi.location);
                }

                // Nearby places fill the list only if no search has filled it; a successful reply
                // with a null list still enables an empty list.
                if (!mSearchResult.isEnabled()) {
                    mAdatper.setData(list);
                    mSearchResult.setEnabled(true);
                    mSearchTip.setText("");
                }
            } else {
                // The geocode error tip is shown only when no search results are displayed.
                if (!mSearchResult.isEnabled()) {
                    mSearchTip.setText(R.string.map_geocode_error);
                }
            }
        }
    };

    private Animation.AnimationListener mVisibleeAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            // Visibility is set at the start so the panel is seen while it slides in.
            mLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }
    };

    private Animation.AnimationListener mInvisibleAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Visibility is cleared only after the slide-out ends, so the panel stays drawn during
            // the animation.
            mLayout.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Holds the list it is given, and null counts as empty; rows are reused text views built in
     * code.
     */
    private class PoiAdapter extends BaseAdapter {

        private List<PoiInfo> mList;

        public void setData(List<PoiInfo> list) {
            // The list is kept as given, and the view refreshes at once.
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return (mList != null) ? mList.size() : 0;
        }

        @Override
        public PoiInfo getItem(int position) {
            // Null-safe for a cleared list, but the position must lie within the current list.
            return (mList != null) ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view is built only when none is recycled; padding and text size come from
            // dimension resources.
            if (convertView == null) {
                Resources res = getResources();
                TextView tv = new TextView(PoiSearchAty.this);
                int padding = res.getDimensionPixelOffset(R.dimen.edge_distance_middle);
                tv.setPadding(padding, padding / 2, padding, padding / 2);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelOffset(R.dimen.text_size_small));
                convertView = tv;
            }

            // Reads mList directly, which holds because the list view asks for rows only when
            // getCount is positive.
            PoiInfo poi = mList.get(position);
            String addr = poi.name + '\n' + poi.address;
            SpannableString spanStr = new SpannableString(addr);
            int grayColor = Color.GRAY;
            // Everything from the end of the name is grey: name "Cafe" and address "1 Road" give
            // "Cafe\n1 Road", and the span from 4 to 11 greys the newline and the address.
            spanStr.setSpan(new ForegroundColorSpan(grayColor), poi.name.length(),
                    addr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) convertView).setText(spanStr);
            return convertView;
        }
    }
}
