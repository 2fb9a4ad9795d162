/*
 * Shows a grid's members as photo markers on a Baidu map and, for a chosen member, a paged list of
 * that member's daily inspection records. onCreate reads the grid id, fixes a date range from
 * January 1st to today and starts the member presenter. Its results fill wgyData and latLngs in
 * parallel, matched by position, and drawMapTrajectory rebuilds icons and overlays from them.
 * Picking a member from the list or from a marker sets selectWgyIndex and mUserId, swaps the
 * member sheet for the record sheet and refreshes the records through requestData, which owns the
 * page counter. A location client keeps nowLocation current for the two locate buttons.
 */
package com.ixnomex.module.trajectory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnomex.baseifire.IfireApplication;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiError;
import com.ixnomex.baseifire.presenter.ListUserInspectRecordDayPresenter;
import com.ixnomex.baseifire.presenter.mesh.ListMeshGridUserPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.presenter.model.GridUser;
import com.ixnomex.presenter.model.UserInspectRecordDay;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WgyMapActivity extends BaseActivity {

    static {
        // The static block runs when the class is first loaded, so the map SDK is initialized with
        // the application context before the MapView in the layout is inflated in onCreate.
        SDKInitializer.initialize(IfireApplication.getGobalApplication());
    }

    /**
     * Intent extra key for the grid id; when the extra is missing, mGridId stays 0.
     */
    public static final String GRID_ID = "grid_id";


    MapView mMapView;
    BaiduMap mBaiduMap;
    /**
     * Marker positions, one per entry of wgyData and in the same order; createBitmapDescriptors
     * and createMarkers pair them by index.
     */
    List<LatLng> latLngs = new ArrayList<>();
    /**
     * Marker icons, one per entry of latLngs. Index i also names the member at wgyData index i,
     * and the marker click listener maps an icon back to that index with indexOf.
     */
    List<BitmapDescriptor> bitmapDesList = new ArrayList<>();
    LinearLayout wgyHolder, recordHolder;
    CardView locate, locateToo;
    RecyclerView wgyRecyclerView, recordRecyclerView;
    TextView name, time, location;
    ImageView refresh, close;


    private long mGridId = 0L;
    /**
     * User whose records are listed; selectWgy sets it, and requestData and the record click
     * handler read it.
     */
    private long mUserId = 0L;
    LocationClient mLocationClient;
    /**
     * Latest device position from the location client. It is null until the first fix, and both
     * locate buttons do nothing while it is null.
     */
    private LatLng nowLocation;


    private void assignView() {
        wgyHolder = findViewById(R.id.wgy_bottom_sheet);
        recordHolder = findViewById(R.id.record_bottom_sheet);
        locate = findViewById(R.id.locate);
        locateToo = findViewById(R.id.locate_too);
        wgyRecyclerView = findViewById(R.id.user_recycler);
        recordRecyclerView = findViewById(R.id.trajectory_recycler);
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        location = findViewById(R.id.location);
        refresh = findViewById(R.id.refresh);
        close = findViewById(R.id.close);
    }

    /**
     * Order matters here. assignView must fill the fields before the click setups use them.
     * getRequestTime must set the dates before setupPresenter passes them on. setupPresenter must
     * come before setupMap, because setupMap calls wgyPresenter.load().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wgy_map);
        setTitle("网格员位置");
        assignView();
        mGridId = getIntent().getLongExtra(GRID_ID, 0);
        clickCloseBottom();
        clickRefresh();
        getRequestTime();
        setupPresenter();
        setupMap();

        setupWgyRecyclerView();
        setupRecordRecyclerView();
        setupWgyBottomSheet();
        setupRecordBottomSheet();
    }

    private void clickCloseBottom() {
        // Closing the record sheet returns to the member list and clears the selection, so the
        // redraw shows every marker at normal size.
        close.setOnClickListener(v -> {
            changeView(false);
            selectWgyIndex = -1;
            drawMapTrajectory();
        });
    }

    /**
     * With true, the record sheet replaces the member sheet and refresh is clicked, which loads
     * page 0 of the selected user's records. With false, only the sheets swap back and recordData
     * is left as it was.
     */
    private void changeView(boolean show) {
        if (show) {
            wgyHolder.setVisibility(View.GONE);
            recordHolder.setVisibility(View.VISIBLE);
            refresh.callOnClick();
        } else {
            wgyHolder.setVisibility(View.VISIBLE);
            recordHolder.setVisibility(View.GONE);
        }
    }


    @Override
    public void showError(String msg, int code) {
        // No-data is an expected result for empty lists and is handled by the list listeners, so
        // it is not reported to the user.
        if (code == ApiError.ERROR_NO_DATA) {
            return;
        }
        super.showError(msg, code);
    }

    private void clickRefresh() {
        // The refresh icon spins for 1500 ms and repeats once, two turns in all, while page 0 is
        // requested again.
        refresh.setOnClickListener(v -> {
            RotateAnimation animation = new RotateAnimation(0f, 360f, Animation
                    .RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);
            animation.setDuration(1500);
            animation.setRepeatCount(1);
            refresh.setAnimation(animation);
            requestData(true, new OnListDataListener<UserInspectRecordDay>() {
                // A refresh replaces the list instead of appending to it. A full page is taken as
                // 20 items, so a shorter page, for example 7 items, ends load-more. The time label
                // then shows the actual date of the first record.
                @Override
                public void onSuccess(String message, List<UserInspectRecordDay> list, int
                        totalPage) {
                    recordData.clear();
                    recordData.addAll(list);
                    recordAdapter.notifyDataSetChanged();
                    recordAdapter.setEnableLoadMore(true);
                    if (list.size() < 20) {
                        recordAdapter.loadMoreEnd();
                    }
                    if (recordData.size() > 0) {
                        time.setText(recordData.get(0).getActualDate());
                    }
                }

                // On failure the list is emptied, so the empty view appears. Only no-data ends
                // load-more; other errors leave it enabled so scrolling can try again.
                @Override
                public void onFailed(String message, int code, int totalPage) {
                    recordData.clear();
                    recordAdapter.notifyDataSetChanged();
                    recordAdapter.setEnableLoadMore(true);
                    if (code == ApiError.ERROR_NO_DATA) {
                        recordAdapter.loadMoreEnd();
                    }
                }
            });
        });
    }

    private String mStartDate;
    private String mEndDate;

    /**
     * The end date is today. Setting DAY_OF_YEAR to 1 moves the same calendar to January 1st of
     * the current year, so the range covers the year so far. Both dates are formatted by
     * DateFmtUtil.formatSim.
     */
    private void getRequestTime() {
        Calendar calendar = Calendar.getInstance();
        mEndDate = DateFmtUtil.formatSim(calendar.getTime());
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        mStartDate = DateFmtUtil.formatSim(calendar.getTime());
    }


    private ListMeshGridUserPresenter wgyPresenter;

    /**
     * Each successful page is appended to wgyData and its coordinates to latLngs in the same
     * order, then every marker is rebuilt. An empty page ends load-more for the member list.
     */
    private void setupPresenter() {
        wgyPresenter = new ListMeshGridUserPresenter(this, this, new OnListDataListener<GridUser>() {
            @Override
            public void onSuccess(String message, List<GridUser> list, int totalPage) {
                wgyData.addAll(list);
                wgyListAdapter.notifyDataSetChanged();
                wgyListAdapter.loadMoreComplete();
                if (list.size() == 0) {
                    wgyListAdapter.loadMoreEnd();
                }
                // convertLatLngPosition runs before drawMapTrajectory so that latLngs and wgyData
                // grow together before icons are built by index.
                convertLatLngPosition(list);
                drawMapTrajectory();
            }

            @Override
            public void onFailed(String message, int code, int totalPage) {
                wgyListAdapter.loadMoreComplete();
                if (code == ApiError.ERROR_NO_DATA) {
                    wgyListAdapter.loadMoreEnd();
                }
            }
        });
        wgyPresenter.setGridId(mGridId);
        wgyPresenter.setTime(mStartDate, mEndDate);
    }

    /**
     * The zoom buttons are hidden, device tracking starts, and load fetches the first batch of
     * grid members for the map and the list.
     */
    private void setupMap() {
        mMapView = findViewById(R.id.map);
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);

        initLocation();
        mBaiduMap.setMyLocationEnabled(true);
        wgyPresenter.load();
    }

    private void initLocation() {
        mLocationClient = new LocationClient(getApplication());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll asks for Baidu's own latitude/longitude system, so fixes line up with the map.
        // The 1000 ms scan span requests a new fix every second.
        option.setCoorType("bd09ll");
        //设置扫描时间
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            // Each fix moves the map's my-location indicator, with accuracy radius and heading,
            // and replaces nowLocation.
            @Override
            public void onReceiveLocation(BDLocation location) {
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(location.getDirection())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();
                mBaiduMap.setMyLocationData(locData);
                nowLocation = new LatLng(location.getLatitude(), location.getLongitude());
            }
        });
        // Both buttons center the map on the last fix at zoom 18. Their visibility is switched by
        // the callbacks of the two bottom sheets.
        locate.setOnClickListener(v -> {
            MapStatus.Builder builder = new MapStatus.Builder();
            if (nowLocation == null) return;
            builder.target(nowLocation).zoom(18.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        });
        locateToo.setOnClickListener(v -> {
            MapStatus.Builder builder = new MapStatus.Builder();
            if (nowLocation == null) return;
            builder.target(nowLocation).zoom(18.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        });
        mLocationClient.start();
    }

    private final List<GridUser> wgyData = new ArrayList<>();

    /**
     * Positions are only appended and never cleared, so latLngs accumulates across pages in step
     * with wgyData.
     */
    private void convertLatLngPosition(List<GridUser> list) {
        List<LatLng> tempList = new ArrayList<>();
        for (GridUser location : list) {
            tempList.add(new LatLng(location.getLat(), location.getLng()));
        }
        latLngs.addAll(tempList);
    }

    /**
     * Icons are rebuilt first, because the selected index decides which layout each one uses.
     * autoZoom then fits the camera to all positions, and createMarkers places the overlays. Each
     * call replaces the click listener. It looks up the tapped marker's icon in bitmapDesList,
     * opens that member's records, and returns true to consume the click.
     */
    private void drawMapTrajectory() {
        createBitmapDescriptors();
        autoZoom();
        createMarkers();
        mMapView.showZoomControls(false);
        mBaiduMap.setOnMarkerClickListener(marker -> {
            int position = bitmapDesList.indexOf(marker.getIcon());
            if (position >= 0) {
                selectWgy(position);
                changeView(true);
            }
            return true;
        });
    }


    @SuppressLint({"SetTextI18n", "InflateParams"})
    private void createBitmapDescriptors() {
        for (BitmapDescriptor descriptor : bitmapDesList) {
            descriptor.recycle();
        }
        bitmapDesList.clear();
        for (int i = 0; i < latLngs.size(); i++) {
            View view;
            if (i == selectWgyIndex) {
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout
                        .item_trajectory_user_marker_large, null);
            } else {
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout
                        .item_trajectory_user_marker, null);
            }
            // Reading wgyData at index i needs wgyData to hold at least as many entries as
            // latLngs.
            Drawable defaultIcon = getDefaultIcon(wgyData.get(i).getName());
            ImageView iconImageView = view.findViewById(R.id.icon);
            iconImageView.setImageDrawable(defaultIcon);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
            bitmapDesList.add(bitmap);
            Glide.with(this).load(wgyData.get(i).getPhotoUrl())
                    .apply(new RequestOptions()
                            .placeholder(defaultIcon)
                            .fallback(defaultIcon)
                            .error(defaultIcon)
                            .transform(new CircleCrop())
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .centerCrop()
                    )
                    .into(new SimpleTarget<Drawable>(iconImageView.getLayoutParams().width,
                            iconImageView.getLayoutParams().height) {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                            // The photo arrives after the markers were drawn, so the icon is
                            // captured again and the markers are re-added with it.
                            int position = bitmapDesList.indexOf(bitmap);
                            // If the descriptor is no longer in the list, the icons have been
                            // rebuilt since this load began, so the late photo is dropped.
                            if (position < 0) {
                                return;
                            }
                            iconImageView.setImageDrawable(resource);
                            // Replacing the entry at the same index keeps it paired with latLngs.
                            // The old descriptor is recycled only after createMarkers has redrawn
                            // with the new one.
                            bitmapDesList.set(position, BitmapDescriptorFactory.fromView(view));
                            createMarkers();
                            bitmap.recycle();
                        }
                    });
        }
    }

    /**
     * Builds the placeholder icon by drawing a small layout into a bitmap. It shows the first
     * character of the name, or fixed text when the name is null or empty; for a name such as "Li
     * Wei" the icon shows "L".
     */
    private Drawable getDefaultIcon(String name) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_default_icon, null);
        TextView textView = view.findViewById(R.id.text);
        if (TextUtils.isEmpty(name)) {
            textView.setText("无");
        } else {
            textView.setText(name.substring(0, 1));
        }
        Bitmap bitmap = ResourceUtil.getViewBitmap(view, 1.0f, 1.0f);
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * With no positions there are no bounds to fit, so the camera stays where it is. Otherwise the
     * map jumps, without animation, to the box around every member; two points end up at opposite
     * corners of that box.
     */
    private void autoZoom() {
        if (latLngs.isEmpty()) return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngs) {
            builder.include(latLng);
        }
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build());
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }


    /**
     * Clearing the map removes every overlay, so each call redraws all markers. A z-index equal to
     * the position draws later members above earlier ones. The selected marker is skipped in the
     * loop, added last and raised with setToTop, so it stays above its neighbours.
     */
    private void createMarkers() {
        mBaiduMap.clear();

        for (int i = 0; i < bitmapDesList.size(); i++) {
            if (i != selectWgyIndex) {
                BitmapDescriptor bitmap = bitmapDesList.get(i);
                //创建OverlayOptions属性
                OverlayOptions option = new MarkerOptions()
                        .position(latLngs.get(i))
                        .icon(bitmap)
                        .zIndex(i);

                mBaiduMap.addOverlay(option);
            }
        }

        // the selected marker is added last and brought to the top
        if (selectWgyIndex != -1) {
            BitmapDescriptor bitmap = bitmapDesList.get(selectWgyIndex);
            //创建OverlayOptions属性
            OverlayOptions option = new MarkerOptions()
                    .position(latLngs.get(selectWgyIndex))
                    .icon(bitmap)
                    .zIndex(selectWgyIndex);
            ((Marker) mBaiduMap.addOverlay(option)).setToTop();
        }
    }

    /**
     * Row adapter for grid members. setContext must be called before rows bind, because convert
     * hands mContext to Glide.
     */
    static class WgyListAdapter extends BaseQuickAdapter<GridUser, BaseViewHolder> {

        private Context mContext;

        public void setContext(Context context) {
            mContext = context;
        }

        public WgyListAdapter(int layoutResId, @Nullable List<GridUser> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GridUser item) {
            // A member with no position text gets a fixed fallback string.
            String location = TextUtils.isEmpty(item.getPosition()) ? "暂无相关位置信息" : item.getPosition();
            helper.setText(R.id.name, item.getName());
            helper.setText(R.id.location, location);
            Glide.with(mContext)
                    .load(item.getPhotoUrl())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.logo_set)
                            .fallback(R.mipmap.logo_set)
                            .error(R.mipmap.logo_set)
                            .transform(new CircleCrop())).into((ImageView) helper.getView(R.id.icon));
        }
    }

    private WgyListAdapter wgyListAdapter;

    /**
     * Index of the chosen member into wgyData, latLngs and bitmapDesList, or -1 for none. It picks
     * the large icon and the marker that is raised to the top.
     */
    private int selectWgyIndex = -1;

    private void setupWgyRecyclerView() {
        wgyRecyclerView.setHasFixedSize(true);
        wgyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        wgyListAdapter = new WgyListAdapter(R.layout.item_trajectory_user_location, wgyData);
        wgyListAdapter.setContext(this);
        wgyListAdapter.setEnableLoadMore(true);
        // Reaching the end of the list calls wgyPresenter.load again, and the results are appended
        // through the listener built in setupPresenter.
        wgyListAdapter.setOnLoadMoreListener(() -> wgyPresenter.load(), wgyRecyclerView);
        wgyListAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectWgy(position);
            changeView(true);
        });
        wgyRecyclerView.setAdapter(wgyListAdapter);
    }

    /**
     * Stores the index and user id and fills the record header with the name, a placeholder time
     * and the position or a fallback. It then redraws so the selected marker is enlarged, and
     * animates to that member at zoom 18. The placeholder time is replaced once the refresh
     * started by changeView(true) returns records.
     */
    private void selectWgy(int position) {
        selectWgyIndex = position;
        GridUser gridUser = wgyData.get(position);
        mUserId = gridUser.getUserId();
        name.setText(gridUser.getName());
        time.setText("暂无时间记录");
        String locationString = TextUtils.isEmpty(gridUser.getPosition()) ? "暂时没有相关位置信息" : gridUser.getPosition();
        location.setText(locationString);
        drawMapTrajectory();
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLngs.get(position)).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }


    /**
     * Row adapter taken from TrajectoryListAty. recordData is the list it displays, and it is
     * changed in place.
     */
    TrajectoryListAty.TrajectoryAdapter recordAdapter;
    final List<UserInspectRecordDay> recordData = new ArrayList<>();

    private void setupRecordRecyclerView() {
        recordRecyclerView.setHasFixedSize(true);
        recordRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new TrajectoryListAty.TrajectoryAdapter(R.layout.item_trajectory, recordData);
        // The empty view is attached to the recycler's parent and appears while recordData is
        // empty.
        recordAdapter.setEmptyView(R.layout.item_trajectory_empty_top, (ViewGroup) recordRecyclerView.getParent());
        recordAdapter.setEnableLoadMore(true);
        // Load-more appends the next page. As with refresh, fewer than 20 items ends paging.
        recordAdapter.setOnLoadMoreListener(() -> requestData(false, new OnListDataListener<UserInspectRecordDay>() {
            @Override
            public void onSuccess(String message, List<UserInspectRecordDay> list, int totalPage) {
                recordData.addAll(list);
                recordAdapter.loadMoreComplete();
                recordAdapter.notifyDataSetChanged();
                if (list.size() < 20) {
                    recordAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onFailed(String message, int code, int totalPage) {
                recordAdapter.loadMoreComplete();
                if (code == ApiError.ERROR_NO_DATA) {
                    recordAdapter.loadMoreEnd();
                }
            }
        }), recordRecyclerView);
        // Tapping a record opens TrajectoryMapAty with the current user id and the tapped record.
        recordAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getCurrentAty(), TrajectoryMapAty.class);
            intent.putExtra("user_id", mUserId);
            intent.putExtra("user_info", recordData.get(position));
            startActivity(intent);
        });
        recordRecyclerView.setAdapter(recordAdapter);
    }

    /**
     * Next page to request. requestData resets it on refresh and increments it after every
     * request, whether that request later succeeds or fails.
     */
    private int page = 0;

    private void requestData(boolean isRefresh, OnListDataListener<UserInspectRecordDay> listener) {
        // Empty dates mean no time filter is set on the request.
        requestData(isRefresh, listener, "", "");
    }

    private void requestData(boolean isRefresh, OnListDataListener<UserInspectRecordDay> listener, String startTime, String endTime) {
        // Each call builds a new presenter bound to the given listener, so refresh and load-more
        // deliver results to different handlers.
        ListUserInspectRecordDayPresenter presenter = new ListUserInspectRecordDayPresenter(this, this, listener);
        presenter.setSearchId(mUserId);
        // A refresh restarts the counter at page 0. Each request passes the counter and then
        // advances it, so a load-more asks for the page after the last one.
        if (isRefresh) page = 0;
        presenter.setPage(page++);
        // The time filter is applied only when both dates are non-empty.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            presenter.setTime(startTime, endTime);
        }
        presenter.load();
    }

    private void setupWgyBottomSheet() {
        wgyHolder = findViewById(R.id.wgy_bottom_sheet);
        // The member sheet's locate button is hidden while the sheet is expanded or half expanded
        // and shown again when it collapses. Other states leave the button as it is.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(wgyHolder);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED
                        || newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    locate.setVisibility(View.GONE);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    locate.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    private void setupRecordBottomSheet() {
        recordHolder = findViewById(R.id.record_bottom_sheet);
        // The record sheet's locate button is hidden only while the sheet is fully expanded and
        // shown when it collapses. Any other state, half expanded included, keeps the current
        // visibility.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(recordHolder);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    locateToo.setVisibility(View.GONE);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    locateToo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }


    @Override
    protected void onPause() {
        // The map view has its own rendering lifecycle, so pause and resume are passed on to it.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Location updates and the my-location layer are stopped before the map view is destroyed.
        // Any icons still held in bitmapDesList are recycled afterwards.
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.getMap().clear();
        mMapView.onDestroy();
        mMapView = null;

        for (BitmapDescriptor descriptor : bitmapDesList) {
            descriptor.recycle();
        }
        super.onDestroy();
    }
}
