/*
 * Tracks the device position from two sources at once, the Baidu location SDK's LocationClient and
 * Android's LocationManager, and shares the latest fix with registered IOnLocationListener
 * callers. start adds a caller and, after a permission prompt if one is needed, makes the inner
 * LocationHelper register this class's two source listeners. stop removes a caller and shuts both
 * sources down once none remain. Each source writes its own latest coordinate under a lock on the
 * class object. Once both have reported, the gap between them lets convertToGps shift a
 * Baidu-frame point toward the LocationManager frame.
 */
package com.ixnomex.map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.OnAtyPermissionListener;
import com.ixnomex.commom.SingleInstance;
import com.ixnomex.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public class LocationService extends SingleInstance
{
    /**
     * Both methods are invoked while the lock on LocationService.class is held. onExactLocation is
     * sent once, when the second of the two sources delivers its first fix; onReceiveLocation is
     * sent for every accepted Baidu fix.
     */
    public interface IOnLocationListener
    {
        void onReceiveLocation( BDLocation location);
        void onExactLocation();
    }

    private static LocationService mInsService;
    /**
     * Registered callers are kept in a set, so the same listener counts once and start ignores a
     * repeat registration.
     */
    private HashSet<IOnLocationListener> mIOnLocationListeners = new HashSet<IOnLocationListener>();

    /**
     * Latest Baidu SDK coordinate; it stays null until the first fix that has a city and is never
     * cleared afterwards, so isExactLocation stays true once reached.
     */
    private ChgLatLng mCurBaiduLatLng = null;
    /**
     * Latest LocationManager coordinate, from either the network or the GPS provider; it is also
     * never reset to null.
     */
    private ChgLatLng mCurGpsLatLng = null;
    private BDLocation mBDLocation = null;

    /**
     * Lazily creates the instance, synchronized on the class, which is the same lock the location
     * callbacks take.
     */
    public static synchronized LocationService getInstance()
    {
        if (mInsService == null)
            mInsService = new LocationService();
        return mInsService;
    }

    private LocationService()
    {
    }

    private BDAbstractLocationListener mBDLocationListener = new BDAbstractLocationListener()
    {
        public void onReceiveLocation( BDLocation location )
        {
            // Fixes without a city are dropped entirely, so they neither update the stored
            // position nor reach listeners.
            if( location == null || TextUtils.isEmpty(location.getCity()) )
                return;
            synchronized ( LocationService.class )
            {
                mBDLocation = location;

                LogUtil.logd( String.format( "LocationService onReceiveLocation lat:%f , lng:%f",
                        location.getLatitude(), location.getLongitude() ) );

                // On the first accepted Baidu fix, if the LocationManager side has already
                // reported, both sources are now known, and listeners get onExactLocation before
                // the onReceiveLocation below.
                if( mCurBaiduLatLng == null )
                {
                    LogUtil.logd( String.format( "LocationService onReceiveLocation -- %s,%s,%s,%s,%s,%s,%s",
                            location.getProvince(), location.getCity(), location.getDistrict(),
                            location.getStreet(), location.getStreetNumber(), location.getFloor(),
                            location.getAddrStr() ) );
                    mCurBaiduLatLng = new ChgLatLng();
                    mCurBaiduLatLng.lat = location.getLatitude();
                    mCurBaiduLatLng.lng = location.getLongitude();

                    if( mCurGpsLatLng != null && !mIOnLocationListeners.isEmpty() )
                    {
                        // Listeners are copied to an array first, so a callback may call start or
                        // stop, which change the set, without breaking the loop.
                        IOnLocationListener[] ps = new IOnLocationListener[ mIOnLocationListeners.size() ];
                        mIOnLocationListeners.toArray( ps );
                        for( IOnLocationListener el : ps )
                            el.onExactLocation();
                    }
                }

                // For the first fix this repeats the assignment above harmlessly; from then on it
                // keeps the newest Baidu coordinate.
                mCurBaiduLatLng.lat = location.getLatitude();
                mCurBaiduLatLng.lng = location.getLongitude();

                if( !mIOnLocationListeners.isEmpty() )
                {
                    IOnLocationListener[] ps = new IOnLocationListener[ mIOnLocationListeners.size() ];
                    mIOnLocationListeners.toArray( ps );
                    for( IOnLocationListener el : ps )
                        el.onReceiveLocation( location );
                }
            }
        }
    };

    private LocationListener mLocationListener = new LocationListener()
    {
        @Override
        public void onLocationChanged(Location location)
        {
            if( location == null )
                return;
            synchronized ( LocationService.class )
            {
                LogUtil.logd( "LocationService onLocationChanged " + location );
                // Mirrors the Baidu branch: the first LocationManager fix completes the pair if a
                // Baidu fix already exists. LocationManager fixes are not forwarded to listeners;
                // they only feed getLatLng and convertToGps.
                if( mCurGpsLatLng == null )
                {
                    mCurGpsLatLng = new ChgLatLng();
                    mCurGpsLatLng.lat = location.getLatitude();
                    mCurGpsLatLng.lng = location.getLongitude();

                    if (mCurBaiduLatLng != null && !mIOnLocationListeners.isEmpty())
                    {
                        IOnLocationListener[] ps = new IOnLocationListener[ mIOnLocationListeners.size() ];
                        mIOnLocationListeners.toArray( ps );
                        for( IOnLocationListener el : ps )
                            el.onExactLocation();
                    }
                }
                mCurGpsLatLng.lat = location.getLatitude();
                mCurGpsLatLng.lng = location.getLongitude();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            LogUtil.logd("onStatusChanged " + provider + "," + status);
        }

        @Override
        public void onProviderEnabled(String provider) {
            LogUtil.logd("onProviderEnabled " + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            LogUtil.logd("onProviderDisabled " + provider);
        }
    };

    /**
     * Holds the activity that last answered a permission request, as a weak reference so the
     * service does not keep that activity alive; a new prompt is shown only for a different
     * activity.
     */
    private WeakReference<BaseActivity> mLastReqAty;
    public void start(IOnLocationListener ils)
    {
        start(ils, false, null);
    }

    /**
     * Only a newly added listener triggers work. With isEdit false, locating starts at once. With
     * isEdit true, fine-location permission is requested from aty unless aty is the activity that
     * last answered, and aty must be non-null once an earlier activity is remembered.
     */
    public void start(final IOnLocationListener ils, boolean isEdit, BaseActivity aty)
    {
        if( mIOnLocationListeners.add( ils ) )
        {
            LogUtil.logd("req locate " + isEdit);
            if(isEdit && (mLastReqAty == null || !aty.equals(mLastReqAty.get())))
            {
                BaseActivity.requestPermission(aty, 0, new OnAtyPermissionListener()
                {
                    @Override
                    public boolean onPermissResult(BaseActivity act, String[] permissions, int requestCode, boolean hasPermiss)
                    {
                        // Locating starts whatever hasPermiss says, but only if the caller was not
                        // stopped while the prompt was open; the LocationManager side checks the
                        // permission again on its own.
                        mLastReqAty = new WeakReference<>( act );
                        if( mIOnLocationListeners.contains( ils ) )
                            startLocate();
                        return true;
                    }
                }, Manifest.permission.ACCESS_FINE_LOCATION);
            }else
                startLocate();
        }
    }

    /**
     * Repeat calls do no harm, because the helper skips a Baidu listener already in its set and a
     * LocationManager that is already running.
     */
    private void startLocate()
    {
        mLocationHelper.startLocate(mBDLocationListener);
        mLocationHelper.startLocate(mLocationListener);
    }

    /**
     * The sources are stopped only when the last caller leaves; stored coordinates are kept, so
     * getLatLng still answers with the last known fix.
     */
    public void stop(IOnLocationListener ils)
    {
        mIOnLocationListeners.remove( ils );
        if( mIOnLocationListeners.isEmpty() )
        {
            mLocationHelper.stop( mBDLocationListener );
            mLocationHelper.stop( mLocationListener );
        }
    }

    public boolean isExactLocation()
    {
        return mCurBaiduLatLng != null && mCurGpsLatLng != null;
    }

    public BDLocation getBDLocation()
    {
        return mBDLocation;
    }

    /**
     * Copies into the caller's object instead of returning a new one, and the LocationManager
     * coordinate wins over the Baidu one when both exist. Returns false for a null argument or
     * before any fix.
     */
    public boolean getLatLng( ChgLatLng latLng )
    {
        if( latLng == null )
            return false;
        synchronized ( LocationService.class )
        {
            if( mCurGpsLatLng != null )
            {
                latLng.lat = mCurGpsLatLng.lat;
                latLng.lng = mCurGpsLatLng.lng;
                return true;
            }else if( mCurBaiduLatLng != null )
            {
                latLng.lat = mCurBaiduLatLng.lat;
                latLng.lng = mCurBaiduLatLng.lng;
                return true;
            }
        }

        return false;
    }

    /**
     * Shifts a Baidu-frame point by the current gap between the two sources. For example, a stored
     * GPS lat of 30.000 and a Baidu lat of 30.003 give a gap of -0.003, so an input lat of 31.010
     * becomes 31.007, and lng is shifted the same way. Returns false and leaves the point
     * unchanged until both sources have reported; latLng must be non-null.
     */
    public boolean convertToGps( ChgLatLng latLng )
    {
        if( !isExactLocation() )
            return false;

        latLng.lat += mCurGpsLatLng.lat - mCurBaiduLatLng.lat;
        latLng.lng += mCurGpsLatLng.lng - mCurBaiduLatLng.lng;

        return true;
    }

    /**
     * Built during field initialization with the app context from SingleInstance, after the
     * listener fields; it is used only by startLocate and stop.
     */
    private LocationHelper mLocationHelper = new LocationHelper( getAppContext() );

    /**
     * Owns the two location sources and fans each one's fixes out to its own set of listeners. The
     * Baidu client is created up front, while the LocationManager is fetched only when a listener
     * starts it with permission granted.
     */
    private class LocationHelper
    {
        /**
         * Update interval in milliseconds, used both as the Baidu scan span and as the
         * LocationManager minimum time.
         */
        private static final int DEF_LOCATION_TIME = 10 * 1000;

        private LocationClient mLocClient = null;
        private LocationManager mLocMgr = null;

        private Context mContext = null;

        private HashSet<BDAbstractLocationListener> mBDListeners = new HashSet<BDAbstractLocationListener>();
        private HashSet<LocationListener> mListeners = new HashSet<LocationListener>();

        public LocationHelper(Context context )
        {
            mContext = context;

            mLocClient = new LocationClient(context);
        }

        public void startLocate(BDAbstractLocationListener listener)
        {
            startLocate(DEF_LOCATION_TIME, listener);
        }

        public void startLocate(int locationTime, BDAbstractLocationListener listener)
        {
            // Only a listener not yet in the set is registered. The client is configured and
            // started when it is not running or when this is the first listener, so a later
            // listener joins a running client with its existing interval, whatever locationTime it
            // passes.
            if( mBDListeners.add( listener ) )
            {
                mLocClient.registerLocationListener( listener );
                if( !mLocClient.isStarted() || mBDListeners.size() == 1 )
                {
                    LogUtil.logi( "sdk locate start" );
                    // The options ask for fixes every locationTime ms and for address data, which
                    // the service's empty-city filter relies on.
                    LocationClientOption option = new LocationClientOption();
                    option.setOpenGps(true); // 打开gps
                    option.setCoorType("bd09ll"); // 设置坐标类型
                    option.setScanSpan( locationTime );
                    option.setIsNeedAddress(true);

                    mLocClient.setLocOption(option);
                    mLocClient.start();
                }
            }
        }

        public void stop(BDAbstractLocationListener listener)
        {
            // The client stops only when no Baidu listener remains.
            mBDListeners.remove( listener );
            mLocClient.unRegisterLocationListener( listener );
            if( mBDListeners.isEmpty() )
            {
                LogUtil.logi( "sdk locate stop" );
                mLocClient.stop();
            }
        }

        public void startLocate(LocationListener listener)
        {
            startLocate(DEF_LOCATION_TIME, listener);
        }

        @SuppressLint("MissingPermission")
        public void startLocate(int locationTime, LocationListener listener)
        {
            // The listener is kept even when the start below is skipped, so it receives fixes once
            // a later call finds permission granted and starts the manager.
            mListeners.add( listener );
            // Starts only if the manager is not already running and fine-location permission is
            // held. Each provider is requested only if it is enabled at this moment, and its flag
            // is cleared to record that updates are registered; a provider enabled later is not
            // picked up until a stop and a restart.
            if( mLocMgr == null && BaseActivity.hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION))
            {
                LogUtil.logi("gps locate start");
                mLocMgr = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                if (mLocMgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    mLocMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, locationTime, 0, mNetLocationListener);
                    isNetLocateRemove = false;
                }
                if (mLocMgr.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    mLocMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, locationTime, 0, mGpsLocationListener);
                    isGpsLocateRemove = false;
                }
            }
        }

        public void stop(LocationListener listener)
        {
            mListeners.remove( listener );
            // Unregisters both providers once no listener remains, then forgets the manager so the
            // next start checks permission and providers afresh.
            if( mListeners.isEmpty() && mLocMgr != null )
            {
                LogUtil.logi("gps locate stop");
                removeNetListener();
                removeGpsListener();

                mLocMgr = null;
            }
        }

        /**
         * True means no updates are registered for that provider. While a flag is false, mLocMgr
         * is non-null, which the remove methods rely on.
         */
        private boolean isNetLocateRemove = true;
        private boolean isGpsLocateRemove = true;

        private LocationListener mGpsLocationListener = new LocationListener()
        {
            @Override
            public void onLocationChanged(Location location)
            {
                // A GPS fix drops the network provider, so from then on only GPS fixes reach the
                // listeners until the next restart.
                removeNetListener();
                LocationListener[] ps = new LocationListener[ mListeners.size() ];
                mListeners.toArray( ps );
                for( LocationListener el : ps )
                    el.onLocationChanged( location );
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras)
            {
            }

            @Override
            public void onProviderEnabled(String provider)
            {
            }

            @Override
            public void onProviderDisabled(String provider)
            {
            }
        };

        private LocationListener mNetLocationListener = new LocationListener()
        {
            @Override
            public void onLocationChanged(Location location)
            {
                LocationListener[] ps = new LocationListener[ mListeners.size() ];
                mListeners.toArray( ps );
                for( LocationListener el : ps )
                    el.onLocationChanged( location );
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras)
            {
            }

            @Override
            public void onProviderEnabled(String provider)
            {
            }

            @Override
            public void onProviderDisabled(String provider)
            {
            }
        };

        /**
         * The flag makes removal happen once even though both the GPS callback and stop call this.
         */
        private synchronized void removeNetListener()
        {
            if( !isNetLocateRemove )
            {
                mLocMgr.removeUpdates( mNetLocationListener );
                isNetLocateRemove = true;
            }
        }

        private synchronized void removeGpsListener()
        {
            if( !isGpsLocateRemove )
            {
                mLocMgr.removeUpdates( mGpsLocationListener );
                isGpsLocateRemove = true;
            }
        }
    }

    public static void showWaitToast( Context context )
    {
        Toast.makeText( context, R.string.map_wait_locate, Toast.LENGTH_SHORT ).show();
    }
}
