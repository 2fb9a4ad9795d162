/*
 * Records a response to a duty. The caller passes a Duty and a change listener to start, and the
 * screen shows a text box and a map marker at the current location. start parks the Duty and
 * listener in static maps under a key from toKey and puts only that key in the intent, and
 * onCreate removes both entries, so each hand-off is used once. The save button sends the text and
 * marker coordinates to AddDutyResponsePresenter, and on success the Duty is filled in locally,
 * the listener is told and the screen closes. Location updates are only requested between onResume
 * and onPause.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.AddDutyResponsePresenter;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.LocationService;
import com.ixnomex.map.MapAbsAty;
import com.ixnomex.presenter.model.mix.Duty;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.Calendar;
import java.util.HashMap;

/**
 *  值班  响应
 */

public class AddDutyResponseAty extends MapAbsAty{
    /**
     * This extra carries the hand-off map key, not a duty id.
     */
    public static final String KEY_DUTY_ID = "KEY_DUTY_ID";    //传递参数  值班id
    /**
     * Static hand-off maps shared by start and onCreate. An entry lingers only if the launched
     * activity never reaches onCreate.
     */
    private static HashMap<String, Duty> mDutys = new HashMap<>();
    private static HashMap<String, DtlAbsTransferAty.OnDtlDataChangeListener<Duty>> mListeners = new HashMap<>();

    private Duty mInputDuty;
    private EditText mEditText;

    private BaiduMap mBaiduMap;
    private MapView  mMapView;
    private AddDutyResponsePresenter mPresenter;

    private MarkerOptions mMarkerOptions;

    /**
     * Stays true until the first location fix, so only that fix recenters the map.
     */
    boolean isFirstLoc = true;

    private DtlAbsTransferAty.OnDtlDataChangeListener<Duty> mListener;

    public static void start(Context context, Duty valueModel, DtlAbsTransferAty.OnDtlDataChangeListener<Duty> listener) {
        String key = toKey(context);

        Intent intent = new Intent(context, AddDutyResponseAty.class);
        intent.putExtra(KEY_DUTY_ID, key);
        mDutys.put(key, valueModel);
        mListeners.put(key, listener);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_duty_response);

        mEditText = (EditText) findViewById(R.id.edit_duty_response);

        mMapView = (MapView) findViewById(R.id.bmapView);
        mMarkerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_sign))
                .zIndex(0)
                .draggable(false);

        mBaiduMap = mMapView.getMap();
        // The zoom level is fixed at 17 before any marker exists.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        setRigtBtnSrcId(R.mipmap.barbtn_save);
        setRightBtnVisibility(View.VISIBLE);
        setTitle(getString(R.string.add_duty_response));

        String key = getIntent().getStringExtra(KEY_DUTY_ID);
        mInputDuty = mDutys.remove(key);
        mListener = mListeners.remove(key);
        // When no Duty is found for the key, the screen closes before the presenter is built. This
        // happens, for example, after the process restarts and the static maps are empty while the
        // intent still holds the key.
        if( mInputDuty == null) {
            finish();
            return;
        }


        mPresenter = new AddDutyResponsePresenter(this, this, dutyCallback, mInputDuty.getDutyId());
    }


    @Override
    protected void onResume() {
        // The map view lifecycle is forwarded here. Location listening starts here and stops in
        // onPause, so fixes arrive only while the screen is visible.
        mMapView.onResume();
        super.onResume();
        LocationService.getInstance().start(mIOnLocationListener);
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
        LocationService.getInstance().stop(mIOnLocationListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*****************************************************  分割线  *******************************************************/
    private OnGetDataListener<Long> dutyCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long dutyId) {
            showError(msg, -100);

            Calendar calendar = Calendar.getInstance();

            // The Duty is updated locally from the current time, the typed text and the
            // presenter's coordinates rather than from a server reply, and then handed to the
            // listener before the screen closes.
            mInputDuty.setResponseTime(DateFmtUtil.formatDtl(calendar.getTime()));
            mInputDuty.setResponseContent(mEditText.getText().toString());
            mInputDuty.setResponseLat(mPresenter.getLat());
            mInputDuty.setResponseLng(mPresenter.getLng());

            if(mListener != null) {
                mListener.onDataChanged(mInputDuty);
            }
            finish();
        }
    };

    /**
     * Clears all overlays and adds the single marker at latLng. mMarkerOptions keeps that last
     * position, and onRightBtnClick reads it when saving.
     */
    private void updateSignPosition(LatLng latLng, boolean moveToCenter) {
        if(mMapView != null) {
            mMarkerOptions.position(latLng);

            mBaiduMap.clear();
            mBaiduMap.addOverlay(mMarkerOptions);
            if(moveToCenter) {
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
            }
        }
    }


    private LocationService.IOnLocationListener mIOnLocationListener = new LocationService.IOnLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Every fix moves the marker, but only the first one animates the camera to it.
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            updateSignPosition(latLng, isFirstLoc);

            if(isFirstLoc) isFirstLoc = false;
        }

        @Override
        public void onExactLocation() {

        }
    };


    @Override
    protected void onRightBtnClick(View v) {
        // Before any fix the marker has no position, so 0 is used for both latitude and longitude.
        LatLng latLng = mMarkerOptions.getPosition();
        ChgLatLng gpsLatLng = new ChgLatLng();
        gpsLatLng.lat = latLng != null? latLng.latitude : 0;
        gpsLatLng.lng = latLng != null? latLng.longitude : 0;

        mPresenter.setContent(mEditText.getText().toString());
        mPresenter.setLatLng(gpsLatLng.lat, gpsLatLng.lng);


        // When the point fails ChgLatLng.isChinaLatLng, the user must confirm a dialog before add
        // runs; otherwise add runs at once. Both paths show the empty-input toast when add returns
        // false.
        if(!ChgLatLng.isChinaLatLng(gpsLatLng)) {   //无定位点
            showDailog(getString(R.string.err_duty_response_no_latlng), null, new DialogHelper.DialogListener() {
                @Override
                public void onDialogConfirm() {
                    if(!mPresenter.add()) {
                        ToastUtil.showToast(AddDutyResponseAty.this, R.string.err_input_emtpy);
                    }
                }

                @Override
                public void onDialogCancel() {

                }

                @Override
                public void onDialogDismiss() {

                }
            });
        } else {
            if(!mPresenter.add()) {
                ToastUtil.showToast(this, R.string.err_input_emtpy);
            }
        }
    }


/*******************************************  自定义Activity样式  ******************************************************/
    @Override
    protected int customTheme() {
        return R.style.AppTheme_show_keyboard;
    }
}
