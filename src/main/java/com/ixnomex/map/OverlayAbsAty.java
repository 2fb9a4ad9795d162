/*
 * A map screen that follows the device's location and lets the user switch between normal and
 * satellite maps, recenter on their position, start navigation, or draw a driving route to a
 * target point. onCreate wires the views, the map click listener and the route search. The
 * location listener runs between onResume and onPause and fills mMyLocation. The isFirstLoc flag
 * blocks navigation, route search and recentering behind a wait toast until the first fix arrives.
 * A successful route result replaces whatever overlay routeOverlay held, and the left button
 * clears that overlay before anything else.
 */
package com.ixnomex.map;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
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
import com.ixnomex.utils.LogUtil;

public class OverlayAbsAty extends MapAbsAty implements View.OnClickListener{
	protected MapView mMapView = null;
	protected BaiduMap mBaiduMap = null;
	
	protected TextView mAgency = null;
	protected TextView mBuilding = null;
	protected TextView mUserCode = null;
	protected TextView mPosition = null;
	
	protected Button mMapTypeBtn = null;
	
	protected Button mNaviBtn = null;
	protected Button mRouteBtn = null;
	
	// 浏览路线节点相关
	protected RoutePlanSearch mSearch = null;	// 搜索模块，也可去掉地图模块独立使用
	/**
	 * Holds the one route drawn on the map; non-null means a route is visible, which
	 * onLeftBtnClick checks before hiding the panel or leaving.
	 */
	protected OverlayManager routeOverlay = null;
	
	protected ViewGroup mDetailLayout = null;	
	
	/**
	 * Stays true until the first location callback, so it also guards every use of mMyLocation,
	 * which is null before then.
	 */
	protected boolean isFirstLoc = true; // 是否首次定位

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_overlay);
		
		mDetailLayout = (ViewGroup)findViewById(R.id.layout_detail);
		// The detail panel starts hidden; a tap on the map or the left button hides it again.
		mDetailLayout.setVisibility(View.GONE);
		
		mAgency = (TextView)findViewById(R.id.agency_name);
		mBuilding = (TextView)findViewById(R.id.building_name);
		mUserCode = (TextView)findViewById(R.id.usercode);
		mPosition = (TextView)findViewById(R.id.position);
		
		mMapTypeBtn = (Button)findViewById(R.id.btn_map_type);
		
		mNaviBtn = (Button)findViewById(R.id.btn_navi);
		mRouteBtn = (Button)findViewById(R.id.btn_route);
		
		mMapTypeBtn.setOnClickListener(this);
		mNaviBtn.setOnClickListener(this);
		mRouteBtn.setOnClickListener(this);
		
		//获取地图控件引用
		mMapView = (MapView)findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		
		//设置地图点击监听
		mBaiduMap.setOnMapClickListener(mOnMapClickListener);
		
		// 路线搜索初始化
		mSearch = RoutePlanSearch.newInstance();
		// The listener is attached before any search can be started from onClick, so no driving
		// result is missed.
		mSearch.setOnGetRoutePlanResultListener(mOnGetRoutePlanResultListener);
		
		// 开启定位图层  
		mBaiduMap.setMyLocationEnabled(true);
	}
	
	@Override
	protected void onDestroy() {
		// Teardown runs in reverse of setup: the location layer is switched off and the search
		// released before the map view is destroyed and the parent cleans up.
		mBaiduMap.setMyLocationEnabled(false);
		mSearch.destroy();	
		mMapView.onDestroy();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();	
		// Updates run only while the screen is in the foreground; onPause stops the same listener
		// instance that is started here.
		LocationService.getInstance().start(mIOnLocationListener, true, this);
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		LocationService.getInstance().stop(mIOnLocationListener);
		super.onPause();
	}
	
	@Override
	public void onClick(View v) {
		if(v.equals(mNaviBtn)){
			if(!isFirstLoc){
				startNavi();
			}else{
				LocationService.showWaitToast(this);
			}
			
		}else if(v.equals(mRouteBtn)){
			if(!isFirstLoc){
				// The start is the latest fix and the end is mTagLocation; the result arrives
				// later in onGetDrivingRouteResult, not here.
				PlanNode stNode = PlanNode.withLocation(mMyLocation);
				PlanNode enNode = PlanNode.withLocation(mTagLocation);
				mSearch.drivingSearch((new DrivingRoutePlanOption())
						.from(stNode)
						.to(enNode));
				}else{
					LocationService.showWaitToast(this);
				}
		}else if(v.equals(mMapTypeBtn)){
			// Any map type other than normal goes back to normal; the button background then shows
			// the type the next tap will switch to.
			if(mBaiduMap.getMapType()!= BaiduMap.MAP_TYPE_NORMAL){
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
				mMapTypeBtn.setBackgroundResource(R.mipmap.btn_map_satellite);
			}else{
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
				mMapTypeBtn.setBackgroundResource(R.mipmap.btn_map_normal);
			}
		}	
	}
	
	@Override
	protected void onRightBtnClick(View view){
		if(!isFirstLoc){
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mMyLocation);
			mBaiduMap.animateMapStatus(u);
		}else{
			LocationService.showWaitToast(this);
		}
	}
	
	@Override
	protected void onLeftBtnClick(View view){
		// The left button works in order of precedence: clear a drawn route, else hide a visible
		// detail panel, else fall back to the parent's handling.
		if(routeOverlay!= null){
			// 清除路线
			routeOverlay.removeFromMap();
			routeOverlay = null;
		}else{
			if(mDetailLayout.getVisibility()== View.VISIBLE){
				mDetailLayout.setVisibility(View.GONE);
			}else{
				super.onLeftBtnClick(view);
			}
		}
	}
	
	private void startNavi(){
		// Sends the current fix and the target with fixed start and end labels to the parent's
		// navigation.
		super.startNavi(mMyLocation, mTagLocation, getString(R.string.map_navi_start), getString(R.string.map_navi_end));
	}
	
	protected LatLng mMyLocation = null;
	protected LatLng mTagLocation = null;
	/**
	 * 定位SDK监听函数
	 */
	private LocationService.IOnLocationListener mIOnLocationListener = new LocationService.IOnLocationListener(){
		@Override
		public void onExactLocation(){
			
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			LogUtil.logd("onReceiveLocation "+location);
			// The position is refreshed on every callback, so recentering and route searches
			// always use the most recent fix.
			mMyLocation = new LatLng(location.getLatitude(),location.getLongitude());
			if (isFirstLoc) {
				isFirstLoc = false;
				
				// The first fix moves the camera only when a subclass returns true from
				// autoLocateAtFirstTime; by default the map stays where it is.
				if(autoLocateAtFirstTime()){
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
	        		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
	        		// setMapStatus jumps straight to the point, while onRightBtnClick animates the
	        		// move.
	        		mBaiduMap.setMapStatus(u);
				}
			}
		}
		
	};
	
	/**
	 * Hook for subclasses; returning true centers the map once on the first location fix.
	 */
	protected boolean autoLocateAtFirstTime(){
		return false;
	}
	
	private OnGetRoutePlanResultListener mOnGetRoutePlanResultListener = new OnGetRoutePlanResultListener(){

		@Override public void onGetWalkingRouteResult(WalkingRouteResult result) {
			//获取步行线路规划结果  
	        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
	            Toast.makeText(OverlayAbsAty.this, R.string.map_not_found, Toast.LENGTH_SHORT).show();
	        }
	        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
	        	// The previous overlay is removed first so that only one route is on the map at a
	        	// time.
	        	if(routeOverlay!= null){
	        		routeOverlay.removeFromMap();
	        	}
	            WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
	            routeOverlay = overlay;
	            // Only the first route line is drawn, even when the search returns several
	            // alternatives.
	            overlay.setData(result.getRouteLines().get(0));
	            overlay.addToMap();
	            overlay.zoomToSpan();
	        }else if (result != null && result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
	          //起终点或途经点地址有岐义
	          return;
	        }
		}

		@Override public void onGetTransitRouteResult(TransitRouteResult result) {
			//获取公交换乘路线规划结果  
	        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
	            Toast.makeText(OverlayAbsAty.this, R.string.map_not_found, Toast.LENGTH_SHORT).show();
	        }
	        // Same flow as the walking result: toast on failure, otherwise replace the overlay and
	        // zoom to fit the first transit line.
	        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
	        	if(routeOverlay!= null){
	        		routeOverlay.removeFromMap();
	        	}
	            TransitRouteOverlay overlay = new TransitRouteOverlay(mBaiduMap);
	            routeOverlay = overlay;
	            overlay.setData(result.getRouteLines().get(0));
	            overlay.addToMap();
	            overlay.zoomToSpan();
	        }else if (result != null && result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
	          //起终点或途经点地址有岐义
	          return;
	        }
		}
		
		// Mass transit, biking and indoor results are ignored; onClick starts only driving
		// searches.
		@Override public void onGetMassTransitRouteResult(MassTransitRouteResult result) {  
			//获取跨城综合公共交通线路规划结果  
		}

		@Override public void onGetDrivingRouteResult(DrivingRouteResult result) {  
			// Same flow as the walking handler: toast on failure, and on success the old overlay
			// is swapped for the first driving line, zoomed to fit.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
	            Toast.makeText(OverlayAbsAty.this, R.string.map_not_found, Toast.LENGTH_SHORT).show();
	        }
	        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
	        	
	        	if(routeOverlay!= null){
	        		routeOverlay.removeFromMap();
	        	}
	            DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
	            
	            routeOverlay = overlay;
	            overlay.setData(result.getRouteLines().get(0));
	            overlay.addToMap();
	            overlay.zoomToSpan();
	        }else if (result != null && result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
	          //起终点或途经点地址有岐义
	          return;
	        }
		}

		@Override public void onGetBikingRouteResult(BikingRouteResult result) {  
			//获取自行车路线规划结果
		}

		@Override public void onGetIndoorRouteResult(IndoorRouteResult result) {  
			//获取室内线路规划结果  
		}
		
	};
	
	/**
	 * 地图点击监听，用来隐藏详情视图。
	 */
	private BaiduMap.OnMapClickListener mOnMapClickListener = new BaiduMap.OnMapClickListener(){
		@Override public void onMapClick(LatLng ll) {
			// A tap on the map hides the detail panel; taps on POIs are ignored.
			mDetailLayout.setVisibility(View.GONE);
		}

		@Override public void onMapPoiClick(MapPoi poi) { }
		
	};
}
