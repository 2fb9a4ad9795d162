/*
 * Shows one user's inspection route for a single day on a Baidu map, with a bottom-sheet list of
 * that day's inspection records. onCreate reads the "user_id" and "user_info" intent extras, fills
 * the header and starts a separate request for the user's name and avatar. It then configures a
 * paging presenter and starts location updates, and setupMap triggers the first page load. Each
 * full page requests the next one; the final page refreshes the list and draws markers and a
 * polyline. mData and latLngs are filled in the same order, and the drawing code relies on
 * matching indices between them.
 */
package com.ixnomex.module.trajectory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.IfireApplication;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiError;
import com.ixnomex.baseifire.presenter.ListUserInspectRecordPresenter;
import com.ixnomex.baseifire.presenter.mesh.DtlAllGridTaskPresenter;
import com.ixnomex.baseifire.presenter.mesh.DtlMeshGridUserPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshTaskAty;
import com.ixnomex.baseifire.view.aty.mesh.FormRecordAty;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.model.GridUser;
import com.ixnomex.presenter.model.UserInspectRecord;
import com.ixnomex.presenter.model.UserInspectRecordDay;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TrajectoryMapAty extends BaseActivity {

    CardView locate;
    TextView date;
    TextView timeVia;
    TextView duration;
    TextView yhNum;
    TextView hgNum;
    TextView comNum;
    TextView name;
    TextView character;
    ImageView userIcon;
    RecyclerView recyclerView;
    MapView mMapView;

    /**
     * Built from mData in the same order, so index i here matches mData index i.
     * createBitmapDescriptors uses that to label via-points with record dates.
     */
    List<LatLng> latLngs = new ArrayList<>();
    /**
     * Holds one descriptor per point and keeps them so onDestroy can recycle them after the map is
     * cleared.
     */
    List<BitmapDescriptor> bitmapDesList = new ArrayList<>();


    BaiduMap mBaiduMap;
    LocationClient mLocationClient;
    Polyline mPolyline;

    /**
     * Stays 0 when the intent carries no "user_id" extra.
     */
    private long mUserId = 0;
    private UserInspectRecordDay mRecord;
    ListUserInspectRecordPresenter mPresenter;

    /**
     * The adapter is given this same list, so mData.addAll followed by notifyDataSetChanged is
     * enough to show new rows.
     */
    private final List<UserInspectRecord> mData = new ArrayList<>();
    private TrajectoryListAdapter adapter;
    /**
     * Null until the first location fix arrives, so the locate button does nothing before then.
     */
    private LatLng nowLocation;

    static {
        // Runs once, when the class loads, which is before onCreate inflates the layout that
        // contains the MapView.
        SDKInitializer.initialize(IfireApplication.getGobalApplication());
    }

    private void assignView() {
        locate = (CardView) findViewById(R.id.locate);
        date = (TextView) findViewById(R.id.date);
        timeVia = (TextView) findViewById(R.id.start_end_time);
        duration = (TextView) findViewById(R.id.duration);
        yhNum = (TextView) findViewById(R.id.yh_num);
        hgNum = (TextView) findViewById(R.id.hg_num);
        comNum = (TextView) findViewById(R.id.com_num);
        name = (TextView) findViewById(R.id.name);
        character = (TextView) findViewById(R.id.character);
        userIcon = (ImageView) findViewById(R.id.user_icon);

        recyclerView = (RecyclerView) findViewById(R.id.user_recycler);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trajectory_map);

        setTitle("巡查轨迹图");
        // Order matters here. Views must be found first, and the adapter must exist before any
        // presenter callback calls it. getUserInfo must fill mUserId and mRecord before
        // setupPresenter reads them, and setupMap comes last because it fires the first load.
        assignView();
        setupRecyclerView();
        setupBottomSheet();
        getUserInfo(getIntent());
        setupPresenter();
        setupMap();
    }

    private void setupPresenter() {
        mPresenter = new ListUserInspectRecordPresenter(TrajectoryMapAty.this, TrajectoryMapAty.this, new OnListDataListener<UserInspectRecord>() {
            @Override
            public void onSuccess(String message, List<UserInspectRecord> t, int pageSize) {
                mData.addAll(t);
                // A full page means more records may exist, so the next page is requested. For
                // example, with page size 20, a reply of 20 records loads again, while a reply of
                // 7 records finishes and draws the map.
                if(t.size() == mPresenter.getPageSize())    mPresenter.load();
                else {
                    loadDataEnd();
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onFailed(String message, int errorCode, int pageSize) {
                // Records already collected from earlier pages are still listed and drawn. Only
                // the no-data error also ends load-more on the adapter.
                loadDataEnd();
                if(errorCode == ApiError.ERROR_NO_DATA) adapter.loadMoreEnd();
            }
        });
        mPresenter.setSearchId(mUserId);
        // The record stores its date in the Chinese pattern, while the presenter is given it as
        // yyyy-MM-dd.
        mPresenter.setDate(getActualDate(mRecord.getActualDate()));
    }

    private void loadDataEnd() {
        adapter.notifyDataSetChanged();
        adapter.loadMoreComplete();

        // convertLatLngPosition appends to latLngs without clearing it, so every call adds all of
        // mData again.
        convertLatLngPosition();
        drawMapTrajectory();
    }

    /**
     * Example: "2023年07月14" parses and becomes "2023-07-14". parse ignores trailing text, so
     * "2023年07月14日" gives the same result. Input that fails to parse prints a stack trace and
     * returns "".
     */
    private String getActualDate(String s) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd", Locale.CHINA);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String date = "";
        try {
            date = sdf2.format(sdf.parse(s));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    private void getUserInfo(Intent intent) {
        getUserInspectRecordInfo(intent);
        getUserDetailInfo();
    }

    @SuppressLint("SetTextI18n")
    private void getUserInspectRecordInfo(Intent intent) {
        mUserId = intent.getLongExtra("user_id", mUserId);
        // mRecord must be present, because it is dereferenced right away and again in
        // setupPresenter.
        mRecord = intent.getParcelableExtra("user_info");
        date.setText(simplifyDate(mRecord.getActualDate()));
        timeVia.setText(mRecord.getActualDateStart() + " - " + mRecord.getActualDateEnd());
        duration.setText(mRecord.getTimeDiff());
        yhNum.setText("隐患数：" + mRecord.getRecordDisqualifiedCount());
        hgNum.setText("合格数：" + mRecord.getRecordQualifiedCount());
        // Appending "" turns the count into a String; setText(int) would treat the number as a
        // resource id.
        comNum.setText(mRecord.getRecordCount() + "");
    }

    private String simplifyDate(String s) {
        // Drops the leading year when it is the current year. For example, in 2024, "2024年07月14"
        // becomes "07月14", because substring(5) removes four digits plus 年. Dates from other years
        // are shown unchanged.
        if(s.startsWith(new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date(System.currentTimeMillis()))))
            return s.substring(5);
        else return s;
    }

    @SuppressLint("SetTextI18n")
    private void getUserDetailInfo() {
        DtlMeshGridUserPresenter userPresenter = new DtlMeshGridUserPresenter(TrajectoryMapAty.this, TrajectoryMapAty.this, mUserId, new OnGetDataListener<GridUser>() {
            @Override
            public void onSuccess(String message, GridUser entity) {
                name.setText(entity.getName());
                character.setText(entity.getGridName() + "-" + entity.getUserTypeName());
                // The same logo is shown while loading, for a null URL and on error. CircleCrop
                // makes the avatar round.
                Glide.with(TrajectoryMapAty.this).load(entity.getPhotoUrl())
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.logo_set)
                                .fallback(R.mipmap.logo_set)
                                .error(R.mipmap.logo_set)
                                .transform(new CircleCrop()))
                        .into(userIcon);
            }
        });
        userPresenter.get();
    }

    private void setupMap() {
        mMapView = (MapView) findViewById(R.id.map);
        //获取地图控制器
        mBaiduMap = mMapView.getMap();
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // Location updates start before the first page is requested, so the locate button can work
        // while records load.
        initLocation();

        // Only the first page is requested here; further pages are chained from onSuccess.
        mPresenter.load();
    }

    private void initLocation() {
        mLocationClient = new LocationClient(getApplication());
        //配置定位SDK参数
        LocationClientOption option = new LocationClientOption();
        //是否打开GPS
        option.setOpenGps(true);
        //设置返回经纬度坐标类型
        //bd09ll：百度经纬度坐标
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔，单位ms
        option.setScanSpan(1000);
        // A scan span of 1000 ms gives roughly one fix per second. Each fix moves the location
        // layer and overwrites nowLocation.
        mLocationClient.setLocOption(option);
        //注册定位监听，更新定位图层上的当前位置
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                MyLocationData data = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())
                        .direction(bdLocation.getDirection())
                        .latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude())
                        .build();
                mBaiduMap.setMyLocationData(data);
                nowLocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            }
        });
        locate.setOnClickListener((view) -> {
            MapStatus.Builder builder = new MapStatus.Builder();
            if (nowLocation == null) return;
            // Centres the map on the most recent fix at street-level zoom 18.
            builder.target(nowLocation).zoom(18.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        });
        //开启定位
        mLocationClient.start();
    }

    private void convertLatLngPosition() {
        // Pairs with createBitmapDescriptors and createMarkers, which index into mData and latLngs
        // by the same position.
        for (UserInspectRecord record: mData) {
            LatLng latLng = new LatLng(record.getLat(), record.getLng());
            latLngs.add(latLng);
        }
    }


    private void drawMapTrajectory() {
        //1.初始化BitmapDescriptor，设置图标覆盖物
        createBitmapDescriptors();

        //2.自适应缩放地图大小
        autoZoom();

        //3.创建覆盖物
        createMarkers();

        //4.将地图显示缩放按钮变为不显示
        mMapView.showZoomControls(false);

        //5.设置地图Marker覆盖物点击事件监听者
        mBaiduMap.setOnMarkerClickListener(marker -> {
            // Returning true marks the marker click as handled.
            return true;
        });

        //6.设置折线覆盖物点击事件监听者
        mBaiduMap.setOnPolylineClickListener(polyline -> {
            return false;
        });

        //7.添加途径点的连线
        if(latLngs.size() >= 2) {
            PolylineOptions polylineOption = new PolylineOptions()
                    .width(13)
                    .color(0xAA4DDC26)
                    .points(latLngs);
            mPolyline = (Polyline) mBaiduMap.addOverlay(polylineOption);
            // Markers use their index as z-index. Markers 0 to 2 therefore sit below this line at
            // z 3, and markers 4 onward sit above it.
            mPolyline.setZIndex(3);
        }
    }

    @SuppressLint("SetTextI18n")
    private void createBitmapDescriptors() {
        for(int i = 0; i < latLngs.size(); i ++) {
            View view = View.inflate(getApplicationContext(), R.layout.item_trajectory_marker, null);
            TextView textView = (TextView) view.findViewById(R.id.text);
            ImageView imageView = (ImageView) view.findViewById(R.id.icon);
            // Index 0 is labelled as the end and the last index as the start, so the list is
            // treated as newest-first. With a single point, index 0 wins and that point is
            // labelled as the end.
            if(i == 0) {
                textView.setTextColor(Color.parseColor("#FE4C4C"));
                textView.setText("终点");
                imageView.setImageResource(R.drawable.ic_trajectory_end);
            }else if (i == latLngs.size() - 1){
                textView.setTextColor(Color.parseColor("#62b500"));
                textView.setText("起点");
                imageView.setImageResource(R.drawable.ic_trajectory_start);
            }else {
                textView.setTextColor(Color.parseColor("#0396E4"));
                // Uses the first five characters of the record's date string, so that string needs
                // at least five characters.
                textView.setText(mData.get(i).getActualDate().substring(0, 5));
                imageView.setImageResource(R.drawable.ic_trajectory_via);
            }
            // Renders the inflated view into a bitmap that the marker then uses as its icon.
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
            bitmapDesList.add(bitmapDescriptor);
        }
    }

    private void autoZoom() {
        // With no points there are no bounds to build, so the view is left unchanged.
        if (latLngs.isEmpty()) return;
        // 1.定义点的边界
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        //1.1把所有的坐标点包含进去
        for (LatLng latLng : latLngs) {
            builder.include(latLng);
        }
        //2.创建LatLngBounds
        LatLngBounds latLngBounds = builder.build();
        //3.根据边界调整地图位置
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(latLngBounds);
        //4.设置地图状态
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }

    private void createMarkers() {
        // latLngs is read with the same index, which relies on both lists having one entry per
        // record.
        for(int i = 0; i < bitmapDesList.size(); i ++) {
            BitmapDescriptor bitmapDescriptor = bitmapDesList.get(i);
            // 创建MarkerOption，用于地图上添加Marker
            MarkerOptions options = new MarkerOptions()
                    .position(latLngs.get(i)) //设置Marker覆盖物的位置坐标
                    .icon(bitmapDescriptor) //设置Marker覆盖物的图片
                    .zIndex(i); //设置Marker所在层级
            mBaiduMap.addOverlay(options);
        }
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TrajectoryListAdapter(R.layout.item_trajectory_detatil, mData);
        // Adapter paging is off, and the listener below is left empty; pages are chained by the
        // presenter callback instead.
        adapter.setEnableLoadMore(false);
        adapter.loadMoreEnd();
        adapter.setOnLoadMoreListener(() -> {

        }, recyclerView);
        adapter.setOnItemClickListener((a, view, i) -> {
            Intent intent = new Intent(TrajectoryMapAty.this, DtlMeshTaskAty.class);
            GridInspectTask task = new GridInspectTask();
            // The task detail screen is opened with the task's arrange id set to the record's
            // inspection record id.
            task.setArrangeId(mData.get(i).getInspectionRecordsId());
            DtlMeshTaskAty.start(TrajectoryMapAty.this, task, DtlMeshTaskAty.class, intent);
        });
        recyclerView.setAdapter(adapter);
    }

    private void setupBottomSheet() {
        LinearLayout layout = findViewById(R.id.wgy_bottom_sheet);
        BottomSheetBehavior<LinearLayout> behavior = BottomSheetBehavior.from(layout);

        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int status) {
                // The locate button is hidden while the sheet is fully expanded and shown again
                // once it collapses. Intermediate states leave it as it is.
                if(status == BottomSheetBehavior.STATE_EXPANDED) TrajectoryMapAty.this.locate.setVisibility(View.GONE);
                else if(status == BottomSheetBehavior.STATE_COLLAPSED) TrajectoryMapAty.this.locate.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
            }
        });
    }


    @Override
    protected void onPause() {
        // The map view receives the activity's pause and resume calls so it can stop and restart
        // rendering with the screen.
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
        // Location updates are stopped before the location layer is turned off and the map is
        // destroyed. The descriptors are recycled only after the map overlays have been cleared.
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.getMap().clear();
        mMapView.onDestroy();
        mMapView = null;
        for (BitmapDescriptor descriptor: bitmapDesList) {
            descriptor.recycle();
        }
        super.onDestroy();
    }

    /**
     * Binds one inspection record to one row of the bottom-sheet list.
     */
    static class TrajectoryListAdapter extends BaseQuickAdapter<UserInspectRecord, BaseViewHolder> {
        public TrajectoryListAdapter(int layoutResId, @Nullable List<UserInspectRecord> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserInspectRecord item) {
            helper.setText(R.id.order, item.getRN() + "");
            helper.setText(R.id.time, item.getActualDate());
            helper.setText(R.id.state, item.getTaskStatusName());
            String address = item.getAddress();
            helper.setText(R.id.location, TextUtils.isEmpty(address) ? "暂无相关位置信息" : address);
            helper.setText(R.id.name, item.getAgencyName());
            helper.setText(R.id.yb_num, item.getDangerCommonCount() + "");
            helper.setText(R.id.yz_num, item.getDangerSeriousCount() + "");
            // On click, this fetches the full task for the record's inspection id, then opens the
            // record form from whichever activity is current.
            View.OnClickListener listener = (v) ->
                    new DtlAllGridTaskPresenter(BaseActivity.getCurrentAty(), null, new OnGetDataListener<GridInspectTask>() {
                        @Override
                        public void onSuccess(String message, GridInspectTask entity) {
                            int[]      formType;

                            // The form types are {2, 8} only when both permission bits 2 and 8 are
                            // set, and {2} otherwise. For example, a permission value with only
                            // bit 2 set gives {2}.
                            if(Constant.PermissionBit.hasPermission(2, entity.getButtonPermission()) && Constant.PermissionBit.hasPermission(8, entity.getButtonPermission())) formType = new int[]{2,8};
                            else formType = new int[]{2};

                            Intent i = new Intent();
                            i.putExtra("KEY_FORM_TYPE", formType);

                            FormRecordAty.start(BaseActivity.getCurrentAty(), false, entity, null, i, true, FormRecordAty.class);
                        }
                    }, null).download(item.getInspectionRecordsId());
            // Rows are recycled, so a row reused from a record with dangers would keep its old
            // listener. Assigning this no-op listener replaces it.
            View.OnClickListener emptyClick = (v) -> {};
            if(item.getDangerCommonCount() > 0) {
                helper.getView(R.id.yb_num).setOnClickListener(listener);
                helper.getView(R.id.yb_hint).setOnClickListener(listener);
                // The count is shown in red, and tappable, only when it is above zero; otherwise
                // it is grey.
                helper.setTextColor(R.id.yb_num, Color.parseColor("#fe4c4c"));
            } else {
                helper.getView(R.id.yb_num).setOnClickListener(emptyClick);
                helper.getView(R.id.yb_hint).setOnClickListener(emptyClick);
                helper.setTextColor(R.id.yb_num, Color.parseColor("#606060"));
            }
            if(item.getDangerSeriousCount() > 0) {
                helper.getView(R.id.yz_num).setOnClickListener(listener);
                helper.getView(R.id.yz_hint).setOnClickListener(listener);
                helper.setTextColor(R.id.yz_num, Color.parseColor("#fe4c4c"));
            } else {
                helper.getView(R.id.yz_num).setOnClickListener(emptyClick);
                helper.getView(R.id.yz_hint).setOnClickListener(emptyClick);
                helper.setTextColor(R.id.yz_num, Color.parseColor("#606060"));

            }
        }
    }
}
