/*
 * Opens the two map screens and reads their BaiduMap through the bmapView MapView. PositionAty
 * shows a device marker with a detail panel that a marker tap opens and a map tap hides. It also
 * draws a route and offers navigation. LocateAty shows one hidden-danger point and centres on it.
 * MapHelper.showStamp refuses a point outside China with a toast.
 */
package com.ixnomex.map;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.aty.check.Check;
import com.ixnomex.baseifire.view.aty.plan.PlanSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The map screens MapHelper opens: objects with route and navigation (PositionAty), one point (LocateAty). */
@RunWith(RobolectricTestRunner.class)
public class MapHelperTest {

    /**
     * Also used by LocationServiceTest to read markers on other screens.
     */
    static BaiduMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.bmapView)).getMap();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsADeviceWithItsDetailRouteAndNavigation() {
        Activity statics = Check.tile(TestApp.login(), 4);
        Check.tapId(statics, R.id.llyt_left);
        Activity devices = Check.open(statics);
        TestApp.find(devices, v -> v.getId() == R.id.position).performClick();
        Activity screen = TestApp.follow(devices);
        assertTrue(screen instanceof PositionAty);
        BaiduMap map = map(screen);
        Marker marker = map.getMarkers().get(0);
        assertEquals(22.5431, marker.getPosition().latitude, 1e-9);
        // The device screen opens at zoom 17 exactly.
        assertEquals(17f, map.getMapStatus().zoom, 0);
        map.performMapClick(marker.getPosition());
        // A map tap on the marker's own position still hides the panel; only a marker tap shows
        // it.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_detail).getVisibility());
        map.performMarkerClick(marker);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_detail).getVisibility());
        assertEquals("华联购物广场 A座 ZJ-0001 一层消防控制室", text(screen, R.id.agency_name) + " " + text(screen, R.id.building_name)
                + " " + text(screen, R.id.usercode) + " " + text(screen, R.id.position));

        TestApp.settle();
        Check.tapId(screen, R.id.btn_route);
        // The route is taken as the last overlay added. Its first point is the device's fix and
        // its last point is the marker.
        Polyline route = (Polyline) map.getOverlays().get(map.getOverlays().size() - 1);
        LatLng start = route.getPoints().get(0);
        assertEquals(22.5405, start.latitude, 1e-9);
        assertEquals(marker.getPosition().toString(), route.getPoints().get(route.getPoints().size() - 1).toString());

        Check.tapId(screen, R.id.btn_navi);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Navigation shows a dialog that offers the map_app_download text from the map demo
        // module's resources.
        assertNotNull(TestApp.withText(dialog.getWindow().getDecorView(), screen.getString(baidumapsdk.demo.R.string.map_app_download)));
    }

    @Test
    public void showsADangerPlaceAsAStampOnlyInsideChina() {
        Activity add = TestApp.openTile(null, 32);
        add.findViewById(R.id.custom_menu).performClick();
        Activity list = TestApp.follow(add);
        TestApp.waitUntil("dangers", () -> TestApp.visibleTexts(list).contains("南湖路1号"));
        PlanSteps.click(list, "南湖路1号");
        Activity stamp = TestApp.follow(list);
        assertTrue(stamp instanceof LocateAty);
        Marker marker = map(stamp).getMarkers().get(0);
        assertEquals(new LatLng(30.5, 114.3).toString(), marker.getPosition().toString());
        // The marker is placed at the danger's coordinates and the map is centred on it.
        assertEquals(marker.getPosition(), map(stamp).getMapStatus().target);
        assertTrue(TestApp.visibleTexts(stamp).contains(stamp.getString(R.string.sub_detail_position)));

        ChgLatLng outside = new ChgLatLng();
        outside.lat = 48.85;
        outside.lng = 2.35;
        // Clearing earlier toasts makes the check read the toast from this call.
        ShadowToast.reset();
        // Latitude 48.85 and longitude 2.35 lie outside China, so no screen opens and
        // err_map_no_latlng is shown.
        MapHelper.showStamp(list, outside, "");
        assertEquals(list.getString(R.string.err_map_no_latlng), ShadowToast.getTextOfLatestToast());
    }
}
