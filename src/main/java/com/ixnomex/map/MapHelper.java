/*
 * Static helpers that open the app's map screens and share one Baidu reverse geocoder. showStamp,
 * poiSearch and show start LocateAty, PoiSearchAty or PositionAty only after checking or packing
 * coordinates into the Intent. Objects that cannot travel in an Intent, the POI listener and the
 * model list, are left in static maps on those activities under a key made from the caller's
 * toString, and the key is sent as an extra. geoCode lazily creates a single GeoCoder whose
 * results go to every listener registered by tag.
 */
package com.ixnomex.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.ixnomex.baseifire.R;
import com.ixnomex.commom.SingleInstance;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class MapHelper extends SingleInstance {

    /**
     * Request code for poiSearch's startActivityForResult, so the calling activity can match the
     * result.
     */
    public static final int REQUEST_CODE_LOCATE = 109;

    public interface GetModelLatLng<T extends BaseModel>
    {
        ChgLatLng getLatLng(T model);
    }

    public interface OnPoiSelectListener
    {
        void onPoiSelect(String province, ChgLatLng latLng, Area area);
    }

    private static final boolean isLatLngTslate = false;
    private static final double PI_X = 52.35987755982988;   // PI * 3000.0 / 180.0
    private static boolean isSDKInit = false;
    private static CoordinateConverter mConverter;

    /**
     * Copies a Baidu LatLng into a new ChgLatLng; latLng must be non-null.
     */
    public static ChgLatLng toCommomLatLng( LatLng latLng )
    {
        ChgLatLng chgLatLng = new ChgLatLng();
        chgLatLng.lat = latLng.latitude;
        chgLatLng.lng = latLng.longitude;

        return chgLatLng;
    }

    /**
     * Synchronized and flag-guarded, so the SDK is initialized once across all callers, including
     * MapAbsAty's static block and geoCode.
     */
    protected synchronized static void initSDK()
    {
        if( !isSDKInit )
        {
            SDKInitializer.initialize( getAppContext() );
            isSDKInit = true;
        }
    }

    public static void showStamp(Context con, ChgLatLng latLng, String title)
    {
        // A point that fails isChinaLatLng gets an error toast instead of the map screen.
        if( ChgLatLng.isChinaLatLng( latLng ) )
        {
            Intent intent = new Intent(con, LocateAty.class);
            intent.putExtra("KEY_SHARE_LATITUDE", latLng.lat);
            intent.putExtra("KEY_SHARE_LONGITUDE", latLng.lng);
            intent.putExtra("KEY_BAR_TITLE", title);
            con.startActivity(intent);
        }else
            ToastUtil.showToast(con, R.string.err_map_no_latlng);
    }

    public static void poiSearch(Activity act, ChgLatLng initLatLng, String initAdr, OnPoiSelectListener listener)
    {
        poiSearch(act, initLatLng, initAdr, true, listener);
    }

    /**
     * The listener is stored before the activity starts, so PoiSearchAty can find it by key. The
     * starting coordinates, address and isEdit are sent only when initLatLng is non-null, so
     * isEdit has no effect without a starting point.
     */
    public static void poiSearch(Activity act, ChgLatLng initLatLng, String initAdr, boolean isEdit, OnPoiSelectListener listener)
    {
        String key = act.toString();
        PoiSearchAty.putListener(key, listener);

        Intent intent = new Intent( act, PoiSearchAty.class);
        intent.putExtra("KEY_LISTENER_POI", key);
        if( initLatLng != null )
        {
            intent.putExtra("KEY_SHARE_LATITUDE", initLatLng.lat);
            intent.putExtra("KEY_SHARE_LONGITUDE", initLatLng.lng);
            intent.putExtra("KEY_SHARE_ADDRESS", initAdr);
            intent.putExtra("IsEdit", isEdit);
        }

        act.startActivityForResult( intent, REQUEST_CODE_LOCATE);
    }

    public static <T extends BaseModel> void show(Context con, List<T> models, GetModelLatLng<T> getModelLatLng )
    {
        if( models == null || models.isEmpty() )
        {
            ToastUtil.showToast(con, R.string.err_map_no_latlng);
            return;
        }

        // The loop stops at the first model whose coordinate passes isChinaLatLng; for models [A
        // outside, B inside, C], it reads A and B, sets isIn, and never calls getLatLng for C.
        boolean isIn = false;
        int size = models.size();
        ChgLatLng[] latLngs = new ChgLatLng[ size ];
        for( int i = 0; i < size; ++i )
        {
            latLngs[i] = getModelLatLng.getLatLng( models.get(i) );
            if( ChgLatLng.isChinaLatLng(latLngs[i]) )
            {
                isIn = true;
                break;
            }
        }

        if( !isIn )
        {
            ToastUtil.showToast(con, R.string.err_map_no_latlng);
            return;
        }

        // The whole list, including models that fail the check, is handed over under the context's
        // toString key.
        PositionAty.mModels.put( con.toString(), models );

        Intent intent = new Intent( con, PositionAty.class);
        intent.putExtra( "KEY_MAP_LATLNGS", con.toString());

        con.startActivity( intent );
    }

    public static boolean getLatLngFromModel(ChgLatLng latLng, BaseModel model)
    {
        try
        {
            // Reads public getLat and getLng by reflection and unboxes them as Double. A missing
            // method, a non-Double result or a null value lands in the catch and returns false,
            // though lat may already be written when lng fails.
            latLng.lat = (Double) model.getClass().getMethod( "getLat" ).invoke( model );
            latLng.lng = (Double) model.getClass().getMethod( "getLng" ).invoke( model );

            return true;
        }catch(Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    private static GeoCoder mGeoCoder;
    /**
     * This single listener is given to the shared GeoCoder and forwards each result to every
     * tagged listener while holding the map's lock, so adds and removes wait until delivery ends.
     */
    private static OnGetGeoCoderResultListener mOnGetGeoCoderResultListener = new OnGetGeoCoderResultListener()
    {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result)
        {
            synchronized ( mGeoCoderListeners )
            {
                for( OnGetGeoCoderResultListener el : mGeoCoderListeners.values() )
                    el.onGetGeoCodeResult( result );
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
        {
            synchronized ( mGeoCoderListeners )
            {
                for( OnGetGeoCoderResultListener el : mGeoCoderListeners.values() )
                    el.onGetReverseGeoCodeResult( result );
            }
        }
    };
    private static HashMap<String, OnGetGeoCoderResultListener> mGeoCoderListeners = new HashMap<String, OnGetGeoCoderResultListener>();

    /**
     * Registering an existing tag replaces the earlier listener.
     */
    public static void addGeoCodeListener( String tag, OnGetGeoCoderResultListener l )
    {
        synchronized ( mGeoCoderListeners )
        {
            mGeoCoderListeners.put( tag, l );
        }
    }

    public static void removeGeoCodeListener( String tag )
    {
        synchronized ( mGeoCoderListeners )
        {
            mGeoCoderListeners.remove( tag );
        }
    }

    /**
     * initSDK runs first, so the SDK is initialized before the GeoCoder is created. The coder and
     * its forwarding listener are created on the first call and reused after that, and the result
     * arrives later through the tagged listeners.
     */
    public static void geoCode(LatLng latLng)
    {
        initSDK();
        if( mGeoCoder == null )
        {
            mGeoCoder = GeoCoder.newInstance();
            mGeoCoder.setOnGetGeoCodeResultListener(mOnGetGeoCoderResultListener);
        }
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location( latLng ) );
    }

    public static LatLng convert(LatLng srcLatLng)
    {
        return srcLatLng;
    }
}
