/*
 * Shows an agency's resources on a Baidu map as clustered markers, with a header of networked,
 * not-networked and alarm counts and a detail panel for a tapped marker. Location fixes and
 * finished map moves feed a centre point, and optionally a search key or a box of about one
 * kilometre, into ListCommonResourcePresenter. Its results reach listDataListener, which either
 * filters them by the seek bar radius or passes them straight to addMaker, and addMaker posts
 * mAddMakerRunable to build the cluster items. The flags mChangeByAdmin and mPlanningRoute tell
 * the map status listener which moves were made by code or during route display, so those moves do
 * not trigger a new fetch. Tapping a marker requests a driving route from the current fix and
 * fills the detail panel from the same resource.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.CommonResourceInfoPresenter;
import com.ixnomex.baseifire.presenter.ListCommonResourcePresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.LocationService;
import com.ixnomex.map.MapAbsAty;
import com.ixnomex.presenter.model.CommonResource;
import com.ixnomex.presenter.model.CommonResourceInfo;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map screen activity that relies on MapAbsAty for navigation, loading and error display and the
 * title-bar buttons, and handles every clickable view itself through onClick.
 */
public class CommonResourceAty extends MapAbsAty implements View.OnClickListener{

    //约1公里对应的经纬度差
    public static final double CIRCUMFERENCE_KILOMETER = 0.009009009009009009;
    /**
     * Given to the list presenter as its page size on both paths that create it.
     */
    public static final int PAGE_SIZE = 100;
    /**
     * Static, so shared by every instance of the activity; assignViews fills it with the
     * networking, not-networking and alarm icons in that order.
     */
    private static BitmapDescriptor[] bitmap = new BitmapDescriptor[3];
    /**
     * Maps a drawable resource id to its descriptor; being static, each marker icon is built once
     * and reused by every SimpleClusterItem and by later instances of the activity.
     */
    private static HashMap<Integer, BitmapDescriptor> mCache = new HashMap<>();
    /**
     * The seek bar progress is compared with CommonResource.getDistance() and shown with an "m"
     * suffix, so the radius runs up to 1000 metres, which matches the one-kilometre box sent to
     * the presenter in radius mode.
     */
    public static final int SEEK_BAR_MAX = 1000;
    /**
     * These three values are matched against CommonResource.getType() for the header counts, the
     * marker icon and the detail state text.
     */
    public static final int STATE_NOT_NETWORKING = 1;//非联网
    public static final int STATE_NETWORKING = 2;//联网
    public static final int STATE_ALARM = 3;//报警
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;
    private ImageView mIvGeo;
    private ImageView mIvSearch;
    private ImageView mIvList;
    private ImageView mIvLocation;
    private ImageView mIvRadar;
    private LinearLayout mLlytSeekBar;
    private SeekBar mSeekBar;
    private LinearLayout mLlytSearch;
    private EditText mEdtSearch;
    private ImageView mIvClean;
    private LinearLayout mLlytResourceInfo;
    private TextView mTvInfoAgency;
    private TextView mTvNetworking;
    private TextView mTvNotNetworking;
    private TextView mTvAbnormality;
    private LinearLayout mLlytDetailInfo;
    private SelectPhotoView mPhone;
    private ImageView mIvNormal;
    private TextView mTvDistance;
    private TextView mTvState;
    private ImageView mIvSignal;
    private LinearLayout mLlytElectric;
    private View mViewElectric;
    private RoutePlanSearch mSearch = null;    // 路线搜索模块
    /**
     * Non-null while a route is drawn; the back button and a map tap both remove it before doing
     * anything else.
     */
    protected OverlayManager routeOverlay = null;
    private TextView mTvAgency;
    private TextView mTvSerialNumber;
    private TextView mTvPlace;
    private TextView mTvNavigation;
    /**
     * Owns every marker on the map; items are added in mAddMakerRunable and cleared whenever
     * mBaiduMap is cleared, so the two stay in step.
     */
    private ClusterManager<SimpleClusterItem> mClusterManager;
    /**
     * mConfigGeo draws the location pin and is the active config; mConfigTran swaps in a
     * translucent bitmap while the user drags the map, when the fixed mIvGeo overlay marks the
     * centre instead.
     */
    private MyLocationConfiguration mConfigGeo, mConfigTran;
    private CommonResourceInfoPresenter mInfoPresenter;
    private ListCommonResourcePresenter mListPresenter;
    /**
     * Agency id read once from the session and used by both presenters.
     */
    private long mSearchId;
    /**
     * Resources already placed as markers since the last clear, keyed by their agency POI id as a
     * string; mAddMakerRunable skips any resource already present as a value.
     */
    private Map<String, CommonResource> mCacheData = new HashMap<>();
    /**
     * The list that mAddMakerRunable reads; addMaker replaces it before each post.
     */
    private List<CommonResource> mData = new ArrayList<>();
    /**
     * mChangeByAdmin marks a map move started by code so the next finish event is ignored once;
     * isFirstLoc stays true until the first location fix; isSeekbar is true while radius mode is
     * open; mPlanningRoute is true from a marker tap until the route is dismissed.
     */
    private boolean mChangeByAdmin, isFirstLoc = true, isSeekbar, mPlanningRoute;
    /**
     * mMyLocation is the latest fix and the route start; mTagLocation is the tapped marker's
     * position and the navigation end.
     */
    private LatLng mMyLocation, mTagLocation;
    /**
     * Agency-wide counts from the info presenter, restored in the header when radius mode or
     * search closes; null until that request succeeds.
     */
    private CommonResourceInfo mInfoData;
    /**
     * Initial seek bar position, 1000 / 2 = 500 metres.
     */
    private int mStartSeekbar = SEEK_BAR_MAX/2;
    /**
     * Full result of the last radius-mode fetch, kept so that moving the seek bar re-filters
     * locally without a new request.
     */
    private List<CommonResource> mKilometerData = new ArrayList<>();
    /**
     * Loaded on the first detail display and reused after that.
     */
    private Drawable mNormalDrawable, mAbnormalityDrawable;
    /**
     * Last known map status; set on the first change start and on every finish, and its target is
     * the centre of the radius box when radius mode opens.
     */
    private MapStatus mCurrentStart;
    /**
     * Resource of the most recently tapped marker, read by the detail panel and state clicks.
     */
    private CommonResource mCurrentData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_common_resource);
        setTitle(getString(R.string.block_resource));
        assignViews();
        if (SessionProxy.hasOperatePermission(PermissionV2.OUTDOORS_DEVICE_MODIFY)) {
            setRigtBtnSrcId(R.mipmap.barbtn_add);
            setRightBtnVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRightBtnClick(View btnRight) {
        DtlCommonResourceAty.start(this, true, null, null,DtlCommonResourceAty.class);
    }

    /**
     * Binds every view and loads the three static marker icons, then calls setListener, which
     * depends on mMapView and these views being bound first.
     */
    private void assignViews(){
        mMapView = (MapView) findViewById(R.id.bmapView);
        mIvGeo = (ImageView) findViewById(R.id.iv_geo);
        mIvSearch = (ImageView) findViewById(R.id.iv_search);
        mIvList = (ImageView) findViewById(R.id.iv_list);
        mIvLocation = (ImageView) findViewById(R.id.iv_location);
        mIvRadar = (ImageView) findViewById(R.id.iv_radar);
        mLlytSeekBar = (LinearLayout) findViewById(R.id.llyt_seek_bar);
        mSeekBar = (SeekBar) findViewById(R.id.time_line);
        mLlytSearch = (LinearLayout) findViewById(R.id.view_search);
        mEdtSearch = (EditText) findViewById(R.id.edit_search);
        mIvClean= (ImageView) findViewById(R.id.edit_clean);

        mLlytResourceInfo = (LinearLayout) findViewById(R.id.view_info);
        mTvInfoAgency = (TextView) findViewById(R.id.tv_info_agency);
        mTvNetworking = (TextView) findViewById(R.id.tv_networking);
        mTvNotNetworking = (TextView) findViewById(R.id.tv_nor_networking);
        mTvAbnormality = (TextView) findViewById(R.id.tv_abnormality);

        mLlytDetailInfo = (LinearLayout) findViewById(R.id.view_detail_info);
        mPhone = (SelectPhotoView) findViewById(R.id.phone);
        mIvNormal = (ImageView) findViewById(R.id.iv_normal);
        mTvDistance = (TextView) findViewById(R.id.tv_distance);
        mTvState = (TextView) findViewById(R.id.tv_state);
        mIvSignal = (ImageView) findViewById(R.id.iv_signal);
        mLlytElectric = (LinearLayout) findViewById(R.id.llyt_electric);
        mViewElectric = findViewById(R.id.view_electric);
        mTvAgency = (TextView) findViewById(R.id.tv_agency);
        mTvSerialNumber = (TextView) findViewById(R.id.tv_serial_number);
        mTvPlace = (TextView) findViewById(R.id.tv_place);
        mTvNavigation = (TextView) findViewById(R.id.tv_navigation);
        bitmap[0] = BitmapDescriptorFactory.fromResource(R.mipmap.aty_common_resource_networking);
        bitmap[1] = BitmapDescriptorFactory.fromResource(R.mipmap.aty_common_resource_not_networking);
        bitmap[2] = BitmapDescriptorFactory.fromResource(R.mipmap.aty_common_resource_abnormality);
        setListener();
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // The map, cluster manager and listeners are set up before the info request and presenter
        // creation below, so callbacks find their fields assigned.
        mBaiduMap = mMapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        // Cluster clicks reach the two listeners below; mapStatusChangeListener forwards every
        // status event to this manager so clusters regroup on zoom and pan.
        mClusterManager = new ClusterManager<SimpleClusterItem>(this, mBaiduMap);
        mClusterManager.setOnClusterClickListener(mOnClusterClickListener);
        mClusterManager.setOnClusterItemClickListener(mOnClusterItemClickListener);
        mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
        //地图定位图标配置
        BitmapDescriptor geoDrv = BitmapDescriptorFactory
                .fromResource(R.mipmap.aty_common_resource_geo);
        // FOLLOWING mode makes the map follow the location data, so setLocationLatLng, which feeds
        // a point as location data, also moves the pin to that point.
        mConfigGeo = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, false, geoDrv);
        mBaiduMap.setMyLocationConfigeration(mConfigGeo);
        //地图定位图标配置
        BitmapDescriptor tranDrv = BitmapDescriptorFactory
                .fromResource(R.mipmap.bg_translucent);
        // Built here but applied only while a user gesture is in progress, by
        // mapStatusChangeListener.
        mConfigTran = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, false, tranDrv);
        // 初始化搜索
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(mOnGetRoutePlanResultListener);
        mBaiduMap.setMyLocationEnabled(true);
        //禁用旋转手势
        mUiSettings.setRotateGesturesEnabled(false);
        mBaiduMap.setOnMapClickListener(onMapClickListener);
        mIvSearch.setOnClickListener(this);
        mIvList.setOnClickListener(this);
        mIvLocation.setOnClickListener(this);
        mIvRadar.setOnClickListener(this);
        mTvNavigation.setOnClickListener(this);
        mLlytDetailInfo.setOnClickListener(this);
        mTvState.setOnClickListener(this);
        mLlytResourceInfo.setOnClickListener(this);
        mPhone.enableAddPhoto(false);
        mPhone.enableDeletePhoto(false);
        mSearchId = SessionProxy.getInstance().getSessionInfo().getAgencyId();
        // The info presenter fetches agency-wide counts; the answer arrives in getDataListener,
        // which stores it in mInfoData.
        mInfoPresenter = new CommonResourceInfoPresenter(this, this, mSearchId, getDataListener);
        //刷新信息数据
        mInfoPresenter.get();
        // The location listener can also create this presenter; the null check on both paths keeps
        // a single instance.
        if (mListPresenter == null) {
            mListPresenter = new ListCommonResourcePresenter(this, mLoadDataListener, mSearchId,listDataListener);
            mListPresenter.setPageSize(PAGE_SIZE);
        }
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //搜索
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    LogUtil.logd("onEditorAction IME_ACTION_SEARCH");
                    //刷新列表数据
                    if (mListPresenter != null) {
                        // Clearing the marker cache and the map before the refresh lets
                        // mAddMakerRunable place every resource in the new keyword result instead
                        // of skipping ones seen before.
                        mCacheData.clear();
                        mBaiduMap.clear();
                        mClusterManager.clearItems();
                        String searchKey = mEdtSearch.getText().toString();
                        mListPresenter.setSearchKey(searchKey);
                        mListPresenter.refresh();
                        CommUtil.hideKeyboard(mEdtSearch);
                    }
                }
                // Returning false leaves the editor action to its default handling as well.
                return false;
            }
        });
        mIvClean.setOnClickListener(this);
        mSeekBar.setMax(SEEK_BAR_MAX);
        mSeekBar.setProgress(mStartSeekbar);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                int size = 100;
                // Snaps to the next 100 m step above the released position. Exact multiples move
                // up a step: 0..99 becomes 100, 250 becomes 300, 300 becomes 400. So the radius is
                // never 0, and it is capped at SEEK_BAR_MAX.
                progress = Math.min((progress/size + 1) * size, SEEK_BAR_MAX);
                mSeekBar.setProgress(progress);
                // Re-filters the kept radius-mode result at the snapped radius; no new request is
                // made.
                updateSeekbarView(progress);
            }
        });
    }

    /**
     * 处理seekbar距离数据
     * @param data
     */
    private void dealSeekbarData(List<CommonResource> data) {
        // Keeps the whole result so later seek bar releases can filter it without another fetch.
        mKilometerData.clear();
        mKilometerData.addAll(data);

        // Filters at the current radius at once, so a fresh result is shown at whatever distance
        // the seek bar already holds.
        int progress = mSeekBar.getProgress();
        updateSeekbarView(progress);
    }

    /**
     * 更新seekbar 相关界面
     * @param progress
     */
    private void updateSeekbarView(int progress) {
        // Clears the map and marker cache, keeps resources within progress metres and counts their
        // types for the header. For example, with progress 300 and resources at 120 m (networked),
        // 300 m (alarm) and 450 m, the first two are shown, with one networked and one alarm
        // counted. A type outside the three constants is shown but not counted.
        List<CommonResource> showData = new ArrayList<>();

        mBaiduMap.clear();
        mClusterManager.clearItems();
        mCacheData.clear();

        // temp holds counts for the shown subset only; it replaces the agency totals in the header
        // while radius mode is open.
        CommonResourceInfo temp = new CommonResourceInfo();
        for (CommonResource resource : mKilometerData) {
            if (resource.getDistance() <= progress) {
                showData.add(resource);

                switch (resource.getType()) {
                    case CommonResourceAty.STATE_ALARM://报警
                        temp.setDeviceAlarmCount(temp.getDeviceAlarmCount() + 1);
                        break;
                    case CommonResourceAty.STATE_NETWORKING://联网
                        temp.setDeviceBoundCount(temp.getDeviceBoundCount() + 1);
                        break;
                    case CommonResourceAty.STATE_NOT_NETWORKING://非联网
                        temp.setDeviceUnboundCount(temp.getDeviceUnboundCount() + 1);
                        break;
                }
            }
        }

        // Because the seek bar is visible here, the header title shows the radius in metres rather
        // than the agency name.
        updateView(temp);
        addMaker(showData);
    }

    /**
     * 添加标记
     *
     * @param data
     */
    private void addMaker(List<CommonResource> data) {
        // Drawing is deferred to mAddMakerRunable on the main handler; after onDestroy has nulled
        // mHander, nothing is posted.
        mData = data;
        if (mHander != null) {
            mHander.post(mAddMakerRunable);
        }
    }

    /**
     * 更新界面
     *
     * @param data
     */
    private void updateView(CommonResourceInfo data) {
        // A null argument is ignored, which covers mInfoData before the info request has answered.
        if (null != data) {
            // In radius mode the title shows the radius, for example "500m"; otherwise it shows
            // the session's agency name.
            if (mLlytSeekBar.getVisibility() == View.VISIBLE) {
                mTvInfoAgency.setText(mSeekBar.getProgress()+"m");
            } else {
                //信息主标题
                mTvInfoAgency.setText(SessionProxy.getInstance().getSessionInfo().getAgencyName());
            }
            //联网数据更新
            mTvNetworking.setText(StringUtil.formatHtml(this, R.string.html_common_resource_networking, data.getDeviceBoundCount() + "", getString(R.string.common_resource_networking)));
            //非联网数据更新
            mTvNotNetworking.setText(StringUtil.formatHtml(this, R.string.html_common_resource_not_networking, data.getDeviceUnboundCount() + "", getString(R.string.common_resource_not_networking)));
            //异常数据更新
            mTvAbnormality.setText(StringUtil.formatHtml(this, R.string.html_common_resource_abnormal, data.getDeviceAlarmCount() + "", getString(R.string.common_resource_abnormal)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The search panel and radius panel are exclusive: opening search first closes radius
            // mode and puts back the agency totals.
            case R.id.iv_search:
                if (mLlytSeekBar.getVisibility() == View.VISIBLE) {
                    isSeekbar = false;
                    mLlytSeekBar.setVisibility(View.GONE);
                    updateView(mInfoData);
                }
                int searchVisable = mLlytSearch.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                mLlytSearch.setVisibility(searchVisable);
                if (searchVisable == View.VISIBLE) {
                    CommUtil.showKeyboard(mEdtSearch);
                } else {
                    // Closing search drops the key without a refresh; the next refresh runs
                    // without it.
                    if (mListPresenter != null) {
                        mListPresenter.setSearchKey(null);
                    }
                    CommUtil.hideKeyboard(mEdtSearch);
                }
                break;
            case R.id.iv_list:
                // The list screen gets the location extras only once a fix exists.
                Intent intent = new Intent(this, ListCommonResourceAty.class);
                if (mMyLocation != null) {
                    intent.putExtra("Lat", mMyLocation.latitude);
                    intent.putExtra("Lon", mMyLocation.longitude);
                }
                startActivity(intent);
                break;
            case R.id.iv_location:
                // setLocationLatLng sets mChangeByAdmin, so the move it causes does not trigger
                // the debounced fetch; the refresh below is issued directly instead.
                if (mMyLocation != null) {
                    setLocationLatLng(mMyLocation, 0);
                    if (mListPresenter != null) {
                        mListPresenter.setLatLng(mMyLocation.latitude, mMyLocation.longitude);
                        mListPresenter.cleanLtLat1();
                    }
                    if (mLlytSeekBar.getVisibility() == View.VISIBLE) {
                        // Box of plus and minus one kilometre around the fix;
                        // CIRCUMFERENCE_KILOMETER is 1/111 degree, from about 111 km per degree.
                        // At latitude 30.0 and longitude 120.0 the corners come out near 30.009,
                        // 120.009 and 29.991, 119.991.
                        LatLng latLngGt = new LatLng(mMyLocation.latitude + CIRCUMFERENCE_KILOMETER, mMyLocation.longitude + CIRCUMFERENCE_KILOMETER);
                        LatLng latLngLt = new LatLng(mMyLocation.latitude - CIRCUMFERENCE_KILOMETER, mMyLocation.longitude - CIRCUMFERENCE_KILOMETER);
                        if (mListPresenter != null) {
                            mListPresenter.setLtLat1(latLngGt.latitude, latLngGt.longitude, latLngLt.latitude, latLngLt.longitude);
                            mListPresenter.refresh();
                        }
                    } else {
                        mListPresenter.setLatLng(mMyLocation.latitude, mMyLocation.longitude);
                        mListPresenter.cleanLtLat1();
                        mListPresenter.refresh();
                    }
                }
                break;
            // Empties the field and refetches without a key; the map is cleared in
            // listDataListener when the result arrives.
            case R.id.edit_clean:
                mEdtSearch.setText("");
                if (mListPresenter != null) {
                    mListPresenter.setSearchKey(null);
                    mListPresenter.refresh();
                }
                break;
            // Opening radius mode first closes search and drops its key, then toggles the seek bar
            // panel.
            case R.id.iv_radar:
                if (mLlytSearch.getVisibility() == View.VISIBLE) {
                    if (mListPresenter != null) {
                        mListPresenter.setSearchKey(null);
                    }
                    mLlytSearch.setVisibility(View.GONE);
                    CommUtil.hideKeyboard(mEdtSearch);
                }
                int seekBarVisable = mLlytSeekBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                mLlytSeekBar.setVisibility(seekBarVisable);
                if (mLlytSeekBar.getVisibility() == View.VISIBLE) {
                    isSeekbar = true;
                    // mCurrentStart is null until the map has reported a status change, and in
                    // that case opening radius mode sends no request.
                    if (mCurrentStart != null) {
                        LatLng latLngGt = new LatLng(mCurrentStart.target.latitude + CIRCUMFERENCE_KILOMETER, mCurrentStart.target.longitude + CIRCUMFERENCE_KILOMETER);
                        LatLng latLngLt = new LatLng(mCurrentStart.target.latitude - CIRCUMFERENCE_KILOMETER, mCurrentStart.target.longitude - CIRCUMFERENCE_KILOMETER);
                        if (mListPresenter != null) {
                            mListPresenter.setLtLat1(latLngGt.latitude, latLngGt.longitude, latLngLt.latitude, latLngLt.longitude);
                            mListPresenter.refresh();
                        }
                    }
                } else {
                    // Closing radius mode puts the agency totals back and refetches around the
                    // last centre with the box removed.
                    isSeekbar = false;
                    if (mInfoData != null) {
                        updateView(mInfoData);
                    }
                    if (mListPresenter != null && mCurrentStart != null) {
                        mListPresenter.setLatLng(mCurrentStart.target.latitude, mCurrentStart.target.longitude);
                        mListPresenter.cleanLtLat1();
                        mListPresenter.refresh();
                    }
                }
                break;
            case R.id.tv_navigation:
                // Navigation needs mMyLocation as its start, so it waits for the first fix.
                if (isFirstLoc) {
                    LocationService.showWaitToast(this);
                } else {
                    startNavi();
                }
                break;
            case R.id.view_detail_info:
                // The detail screen opens only for resources whose type is not the not-networked
                // one.
                if (mCurrentData != null && mCurrentData.getType() != CommonResourceAty.STATE_NOT_NETWORKING) {
                    DtlCommonResourceAty.start(this, mCurrentData,null, DtlCommonResourceAty.class);
                }
                break;
            case R.id.tv_state:
                // Copies the resource's fields into a Device so the pressure view can open it,
                // with isMulti set in the intent.
                if (mCurrentData.getType() != CommonResourceAty.STATE_NOT_NETWORKING) {
                    Device device = new Device();
                    device.setUnitId(mCurrentData.getUnitId());
                    device.setAgencyName(mCurrentData.getAgencyName());
                    device.setUserCode(mCurrentData.getUserCode());
                    device.setPosition(mCurrentData.getPosition());
                    device.setUnitTypeId(mCurrentData.getUnitTypeId());
                    device.setUnitTypeName(mCurrentData.getUnitTypeName());
                    device.setList(mCurrentData.getList());
                    Intent intent1 = new Intent(this, DtlPressureViewAty.class);
                    intent1.putExtra("isMulti", true);
                    DtlPressureViewAty.start(this, device, DtlPressureViewAty.class, intent1);
                }
                break;
        }
    }

    /**
     * Created at field initialisation on the activity's main thread, so posted runnables run
     * there; onDestroy sets it to null so that later posts are skipped.
     */
    private Handler mHander = new Handler();

    /**
     * 调用导航
     */

    private void startNavi() {
        // Passes the latest fix as start and the tapped marker's position as end to the superclass
        // navigation.
        super.startNavi(mMyLocation, mTagLocation, getString(R.string.map_navi_start), getString(R.string.map_navi_end));
    }

    /**
     * 更新详情信息
     *
     * @param lastDate
     */
    private void updateDtlInfo(CommonResource lastDate) {
        // Fills the detail panel: photos or a placeholder image, then battery and signal, which
        // stay hidden unless a data unit for them is present, then the other readings joined into
        // one state string.
        List<Photo> photos = lastDate.getPhotos();
        // Clearing the photo view first keeps the previous marker's photos from remaining beside
        // the new ones.
        mPhone.recycle();
        if (photos != null && photos.size() > 0) {
            mPhone.setVisibility(View.VISIBLE);
            mPhone.addNetUrls(photos);
            mIvNormal.setVisibility(View.GONE);
        } else {
            mPhone.setVisibility(View.GONE);
            mIvNormal.setVisibility(View.VISIBLE);
        }
        //电池、信号隐藏
        mLlytElectric.setVisibility(View.GONE);
        mIvSignal.setVisibility(View.GONE);
        //设备详情
        List<Device.DataUnit> data = lastDate.getList();

        String value = "";
        if (data != null && data.size() > 0) {
            for (Device.DataUnit unit: data) {
                // "signal" units pick one of five icons for values 1 to 5; "%" units set the
                // battery fill view's layout weight to the value; any other unit is added as value
                // followed by unit, joined with "/".
                switch (unit.getUnits()) {
                    case "signal":
                        mIvSignal.setVisibility(View.VISIBLE);
                        switch ((int) unit.getValue()) {
                            case 1:
                                mIvSignal.setImageResource(R.mipmap.item_common_resource_signal1);
                                break;
                            case 2:
                                mIvSignal.setImageResource(R.mipmap.item_common_resource_signal2);
                                break;
                            case 3:
                                mIvSignal.setImageResource(R.mipmap.item_common_resource_signal3);
                                break;
                            case 4:
                                mIvSignal.setImageResource(R.mipmap.item_common_resource_signal4);
                                break;
                            case 5:
                                mIvSignal.setImageResource(R.mipmap.item_common_resource_signal5);
                                break;
                        }
                        break;
                    case "%":
                        mLlytElectric.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mViewElectric.getLayoutParams();
                        params.weight = unit.getValue();
                        mViewElectric.setLayoutParams(params);
                        break;
                    default:
                        if (TextUtils.isEmpty(value)) {
                            value = "" + unit.getValue() + unit.getUnits();
                        } else {
                            value = value + "/" + unit.getValue() + unit.getUnits();
                        }
                }
            }
        }
        // Bounds must be set because setCompoundDrawables draws using the drawable's own bounds.
        if (mNormalDrawable == null) {
            mNormalDrawable = getResources().getDrawable(R.mipmap.item_common_resource_state_normal);
            mNormalDrawable.setBounds(0, 0, mNormalDrawable.getMinimumWidth(), mNormalDrawable.getMinimumHeight());
        }
        if (mAbnormalityDrawable == null) {
            mAbnormalityDrawable = getResources().getDrawable(R.mipmap.item_common_resource_state_abnormality);
            mAbnormalityDrawable.setBounds(0, 0, mAbnormalityDrawable.getMinimumWidth(), mAbnormalityDrawable.getMinimumHeight());
        }
        //设备状态
        if (TextUtils.isEmpty(value) || lastDate.getType() == CommonResourceAty.STATE_NOT_NETWORKING) {//非联网
            mTvState.setText(getString(R.string.item_common_resource_not_networking));
            mTvState.setTextColor(getResources().getColor(R.color.tv_prompt));
            mTvState.setCompoundDrawables(mNormalDrawable, null, null, null);
        } else {
            if (lastDate.getType() == CommonResourceAty.STATE_NETWORKING) {//正常
                mTvState.setText(getString(R.string.item_common_resource_normal) + "   " + value);
                mTvState.setTextColor(getResources().getColor(R.color.lightblue));
                mTvState.setCompoundDrawables(mNormalDrawable, null, null, null);
            } else {//异常
                mTvState.setText(getString(R.string.item_common_resource_abnormality) + "   " + value);
                mTvState.setTextColor(getResources().getColor(R.color.txt_common_resource_state_abnormality));
                mTvState.setCompoundDrawables(mAbnormalityDrawable, null, null, null);
            }
        }
        //距离
        mTvDistance.setText(lastDate.getDistance() + "米");
        //单位name
        mTvAgency.setText(lastDate.getAgencyName());
        //地点
        mTvPlace.setText(lastDate.getAddress());
        // An empty user code is written as an empty string.
        mTvSerialNumber.setText(TextUtils.isEmpty(lastDate.getUserCode()) ? "" : lastDate.getUserCode());
    }

    /**
     * Handles walking, transit and driving results the same way; this class requests only driving
     * routes, from the marker click listener.
     */
    private OnGetRoutePlanResultListener mOnGetRoutePlanResultListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            // A null result or any error shows a toast; a null result then returns, while an error
            // result falls through to the branches below and draws nothing.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(CommonResourceAty.this, R.string.map_not_found, Toast.LENGTH_SHORT).show();
                if (result == null) {
                    return;
                }
            }
            // Replaces any route on the map with the first route line of the result.
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (routeOverlay != null) {
                    routeOverlay.removeFromMap();
                }
                WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
                routeOverlay = overlay;
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
            } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                return;
            }

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(CommonResourceAty.this, R.string.map_not_found, Toast.LENGTH_SHORT).show();
                if (result == null) {
                    return;
                }
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (routeOverlay != null) {
                    routeOverlay.removeFromMap();
                }
                TransitRouteOverlay overlay = new TransitRouteOverlay(mBaiduMap);
                routeOverlay = overlay;
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
            } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                return;
            }

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

        }

        // Receives the route requested when a marker is tapped, from the current fix to that
        // marker.
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(CommonResourceAty.this, R.string.map_not_found, Toast.LENGTH_SHORT).show();
                if (result == null) {
                    return;
                }
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (routeOverlay != null) {
                    routeOverlay.removeFromMap();
                }
                DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);

                routeOverlay = overlay;
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
            } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                return;
            }

        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }

    };

    /**
     * 设置地图缩放级别
     *
     * @param latLng
     */
    private void setLocationLatLng(LatLng latLng, int level) {
        // Moves the location pin to latLng and animates the map there; a level above 0 also zooms,
        // for example 15 on the first fix, while 0 keeps the current zoom. mChangeByAdmin is set
        // so that the resulting status change does not count as a user move.
        MyLocationData locData = new MyLocationData.Builder().accuracy(0)
                .direction(0).latitude(latLng.latitude).longitude(latLng.longitude).build();
        mChangeByAdmin = true;
        mBaiduMap.setMyLocationData(locData);
        MapStatusUpdate mapStatusUpdate = level > 0 ? MapStatusUpdateFactory.newLatLngZoom(latLng, level) : MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    @Override
    protected void onDestroy() {
        // Shuts the location layer, route search and map view in that order; the map view is
        // destroyed while holding the same lock as the list callbacks that clear the map. Removing
        // both runnables and nulling the handler stops later marker drawing and delayed fetches.
        super.onDestroy();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mSearch.destroy();
        synchronized (mMapView) {
            mMapView.onDestroy();
        }
        if (mHander != null) {
            mHander.removeCallbacks(mGetDataRunnable);
            mHander.removeCallbacks(mAddMakerRunable);
            mHander = null;
        }
    }

    @Override
    protected void onResume() {
        // Location updates run only while the activity is resumed and are delivered to
        // mIOnLocationListener.
        super.onResume();
        mMapView.onResume();
        LocationService.getInstance().start(mIOnLocationListener, true, this);
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        LocationService.getInstance().stop(mIOnLocationListener);
        super.onPause();
    }

    @Override
    protected void onLeftBtnClick(View btnBack) {
        if (null != routeOverlay) {
            routeOverlay.removeFromMap();
            routeOverlay = null;
            mPlanningRoute = false;
            mChangeByAdmin = false;
        } else if (mLlytDetailInfo.getVisibility() == View.VISIBLE) {
            mLlytDetailInfo.setVisibility(View.GONE);
            mLlytResourceInfo.setVisibility(View.VISIBLE);
        } else {
            super.onLeftBtnClick(btnBack);
        }
    }

    private OnListDataListener<CommonResource> listDataListener = new OnListDataListener<CommonResource>() {
        // Clears the marker cache and the map, then shows the new result; an empty or null result
        // leaves the map empty. In radius mode the result goes through dealSeekbarData so only
        // resources within the radius are drawn.
        @Override
        public void onSuccess(String tip, List<CommonResource> data, int pages) {
            //刷新地图相关资源
            mCacheData.clear();
            // A response can arrive after the activity is destroyed, in which case the map is not
            // touched.
            if (!isDestroyed()) {
                synchronized (mMapView) {
                    mBaiduMap.clear();
                    mClusterManager.clearItems();
                }
                if (null != data && data.size() > 0) {
                    //刷新标记列表和标记数据缓存。
                    if (isSeekbar) {
                        dealSeekbarData(data);
                    } else {
                        addMaker(data);
                    }
                }
            }
        }

        @Override
        public void onFailed(String tip, int code, int state) {
        }
    };

    private OnLoadDataListener mLoadDataListener = new OnLoadDataListener() {

        @Override
        public void showLoading() {
            CommonResourceAty.this.showLoading();
        }

        @Override
        public void hideLoading() {
            CommonResourceAty.this.hideLoading();
        }

        @Override
        public void showError(String errorInfo, int state) {
            if (!isDestroyed()) {
                synchronized (mMapView) {
                    mBaiduMap.clear();
                    mClusterManager.clearItems();
                }
            }
            mCacheData.clear();
            mKilometerData.clear();
            if (mLlytSeekBar.getVisibility() == View.VISIBLE) {
                updateView(new CommonResourceInfo());
            }
            CommonResourceAty.this.showError(errorInfo, state);
        }
    };

    /**
     * Adds one cluster item per resource not already in mCacheData, then re-clusters once for the
     * whole batch. The icon is the abnormal one for the alarm type, the not-networked one for that
     * type, and the networked one for any other type.
     */
    private Runnable mAddMakerRunable = new Runnable() {
        @Override
        public void run() {
            synchronized (mAddMakerRunable) {
                if (mData != null && mData.size() > 0) {
                    SimpleClusterItem simple;
                    LatLng latLng;
                    for (CommonResource data: mData) {
                        // containsValue compares by equals and scans every cached value, so a
                        // resource already on the map is not added twice.
                        if (mCacheData.containsValue(data)) {
                            continue;
                        }
                        // Keyed by POI id, so a later resource with the same id replaces the
                        // earlier one under that key.
                        mCacheData.put("" + data.getAgencyPoiId(), data);
                        latLng = new LatLng(data.getLat(), data.getLng());
                        simple = new SimpleClusterItem(latLng, data);
                        int resourceId = data.getType() == STATE_ALARM ? R.mipmap.aty_common_resource_abnormality : (data.getType() == STATE_NOT_NETWORKING ? R.mipmap.aty_common_resource_not_networking : R.mipmap.aty_common_resource_networking);
                        simple.setIcon(resourceId);
                        mClusterManager.addItem(simple);
                    }
                    mClusterManager.cluster();
                }
            }
        }
    };

    private OnGetDataListener<CommonResourceInfo> getDataListener = new OnGetDataListener<CommonResourceInfo>() {
        // Stores the agency totals and shows them; a null result is kept as-is and updateView
        // ignores it.
        @Override
        public void onSuccess(String tip, CommonResourceInfo data) {
            mInfoData = data;
            updateView(mInfoData);
        }
    };

    private BaiduMap.OnMapClickListener onMapClickListener = new BaiduMap.OnMapClickListener() {
        // A map tap closes the detail panel and removes any drawn route, which re-enables fetching
        // on later moves.
        @Override
        public void onMapClick(LatLng latLng) {
            //隐藏详情并清除地图线路覆盖物
            if (mLlytDetailInfo.getVisibility() == View.VISIBLE) {
                mLlytDetailInfo.setVisibility(View.GONE);
                mLlytResourceInfo.setVisibility(View.VISIBLE);
            }
            if (null != routeOverlay) {
                routeOverlay.removeFromMap();
                routeOverlay = null;
                mPlanningRoute = false;
                mChangeByAdmin = false;
            }
        }

        @Override
        public void onMapPoiClick(MapPoi poi) {

        }
    };

    private BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        // Every event is forwarded to the cluster manager first, so clustering follows each zoom
        // and pan.
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            mClusterManager.onMapStatusChangeStart(mapStatus);
            // Records the very first status so radius mode has a centre before any move has
            // finished.
            if (mCurrentStart == null) {
                mCurrentStart = mapStatus;
            }
            // For a user drag, the location pin is hidden by switching to the translucent config
            // and the fixed centre pin mIvGeo is shown instead.
            if (!mChangeByAdmin && !mPlanningRoute) {
                mBaiduMap.setMyLocationConfigeration(mConfigTran);
                mIvGeo.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            //地图状态改变开始
            mClusterManager.onMapStatusChangeStart(mapStatus, i);
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
            //地图状态改变中
            mClusterManager.onMapStatusChange(mapStatus);
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            //地图状态改变结束
            mClusterManager.onMapStatusChangeFinish(mapStatus);
            // Each finished move becomes the centre for later radius-mode and close-radius
            // requests.
            mCurrentStart = mapStatus;
            // A move made by code consumes the flag once and fetches nothing.
            if (mChangeByAdmin) {
                mChangeByAdmin = false;
                return;
            }
            if (mPlanningRoute) {//正在计划路线时不刷新数据
                return;
            }
            // Puts the location pin back at the new centre; this sets mChangeByAdmin again, so the
            // status change its animation causes is not treated as a user move.
            setLocationLatLng(mapStatus.target, 0);
            mBaiduMap.setMyLocationConfigeration(mConfigGeo);
            mIvGeo.setVisibility(View.GONE);
            //刷新列表数据
            mListPresenter.setLatLng(mapStatus.target.latitude, mapStatus.target.longitude);
            if (mListPresenter != null) {
                // In radius mode the request is limited to a box of one kilometre around the new
                // centre; otherwise the box is removed.
                if (isSeekbar) {
                    LatLng latLngGt = new LatLng(mapStatus.target.latitude + CIRCUMFERENCE_KILOMETER, mapStatus.target.longitude + CIRCUMFERENCE_KILOMETER);
                    LatLng latLngLt = new LatLng(mapStatus.target.latitude - CIRCUMFERENCE_KILOMETER, mapStatus.target.longitude - CIRCUMFERENCE_KILOMETER);
                    mListPresenter.setLtLat1(latLngGt.latitude, latLngGt.longitude, latLngLt.latitude, latLngLt.longitude);
                } else {
                    mListPresenter.cleanLtLat1();
                }
                // Debounces fetching: each finish cancels the pending request and schedules a new
                // one after 1000 ms, so several pans within a second lead to one refresh.
                if (mHander != null) {
                    mHander.removeCallbacks(mGetDataRunnable);
                    mHander.postDelayed(mGetDataRunnable, 1000);
                }
            }
        }
    };

    /**
     * 刷新列表数据
     */
    private Runnable mGetDataRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the refresh while the search panel is open with text, so a location-based
            // result does not replace a keyword result.
            if (mLlytSearch.getVisibility() == View.GONE || TextUtils.isEmpty(mEdtSearch.getText().toString())) {
                mListPresenter.refresh();
            }
        }
    };

    /**
     * Ties a marker position to its resource so a click can show that resource; the icon comes
     * from the shared mCache.
     */
    public class SimpleClusterItem implements ClusterItem {

        private final LatLng mPosition;
        private final CommonResource mResource;
        private BitmapDescriptor mIcon;

        public SimpleClusterItem(LatLng latLng, CommonResource resource) {
            mResource = resource;
            mPosition = latLng;
        }

        public CommonResource getResource() {
            return mResource;
        }

        /**
         * Reuses the cached descriptor for this resource id and builds and caches one only on the
         * first request.
         */
        public void setIcon(int id) {
            mIcon = mCache.get(id);
            if (mIcon == null) {
                mIcon = BitmapDescriptorFactory.fromResource(id);
                mCache.put(id, mIcon);
            }
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            return mIcon;
        }
    }

    private ClusterManager.OnClusterClickListener<SimpleClusterItem> mOnClusterClickListener = new ClusterManager.OnClusterClickListener<SimpleClusterItem>() {
        // Centres on the cluster and zooms in one level, returning true so the click is consumed;
        // a null cluster is left to default handling.
        @Override
        public boolean onClusterClick(Cluster<SimpleClusterItem> cluster) {
            Log.d("ListPbcDevAty", "onClusterClick ---------------------");
            if (cluster != null) {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(cluster.getPosition()));
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
                return true;
            }
            return false;
        }
    };

    private ClusterManager.OnClusterItemClickListener<SimpleClusterItem> mOnClusterItemClickListener = new ClusterManager.OnClusterItemClickListener<SimpleClusterItem>() {
        @Override
        public boolean onClusterItemClick(SimpleClusterItem simpleClusterItem) {
            if (simpleClusterItem != null) {
                mChangeByAdmin = true;
                mPlanningRoute = true;
                if (!isFirstLoc) {
                    // 设置起终点信息
                    PlanNode stNode = PlanNode.withLocation(mMyLocation);
                    mTagLocation = simpleClusterItem.getPosition();
                    PlanNode enNode = PlanNode.withLocation(simpleClusterItem.getPosition());

                    mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
                } else {
                    LocationService.showWaitToast(CommonResourceAty.this);
                }
                //资源信息
                CommonResource resource = simpleClusterItem.getResource();
                mCurrentData = resource;
                if (null != resource) {
                    mLlytDetailInfo.setVisibility(View.VISIBLE);
                    mLlytResourceInfo.setVisibility(View.GONE);
                    updateDtlInfo(resource);
                }
                return true;
            }
            return false;
        }
    };

    private LocationService.IOnLocationListener mIOnLocationListener = new LocationService.IOnLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            LogUtil.logd("onReceiveLocation " + bdLocation);
            mMyLocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            //刷新界面相关内容
            if (isFirstLoc) {
                isFirstLoc = false;
                setLocationLatLng(mMyLocation, 15);
                if (mListPresenter == null) {
                    mListPresenter = new ListCommonResourcePresenter(CommonResourceAty.this, mLoadDataListener, SessionProxy.getInstance().getSessionInfo().getAgencyId(),listDataListener);
                    mListPresenter.setPageSize(PAGE_SIZE);
                }
                mListPresenter.setLatLng(mMyLocation.latitude, mMyLocation.longitude);
                mListPresenter.refresh();
            }
        }

        @Override
        public void onExactLocation() {
        }
    };
}
