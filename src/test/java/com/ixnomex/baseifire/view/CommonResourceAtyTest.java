/*
 * Walks the public resources map opened from a home tile. The test grants location and expects a
 * marker's code after a marker tap. In the detail screen, a four-digit phone is refused with a
 * toast and no save request, while an eleven-digit one is saved with the unit and agency from the
 * detail answer. The list screen opens filtered to type 2 and switches to type 1.
 */
package com.ixnomex.baseifire.view;

import android.Manifest;
import android.app.Activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonResourceAtyTest {
    private final FireManagerService backend = TestApp.backend();

    @After
    public void reset() {
        // Clears the scripted detail answer after the test.
        backend.setAnswer("getDeviceDetail", null);
    }

    /** Public resources around the user's position: a marker's details, editing one (mobile checked), the filtered list. */
    @Test
    public void resourcesAreShownEditedAndListed() {
        // Location is granted so the screen has a position; the first listPublicDevice request
        // then carries lat 22.5405.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Detail answer for unit 1101 of agency 12; the save assertions below expect these two
        // ids.
        backend.setAnswer("getDeviceDetail", "{\"flag\":0,\"msg\":\"\",\"obj\":{\"agencyPoiId\":101,\"unitId\":1101,\"type\":2,"
                + "\"unitTypeId\":1391,\"unitTypeName\":\"室外消火栓\",\"userCode\":\"XHS-0101\",\"networkType\":2,\"networkTypeName\":\"已联网\","
                + "\"agencyId\":12,\"agencyName\":\"城南区第一中学\",\"position\":\"学校北门\",\"address\":\"深圳市福田区学府路18号\","
                + "\"lat\":22.5436,\"lng\":114.0575,\"contact\":\"李明\",\"mobile\":\"13800138012\"}}");
        Activity map = TestApp.tile(TestApp.login(), 8192);
        assertEquals("22.5405", Taps.request(backend, "listPublicDevice", 1).getField("lat"));
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        // Waits until the three markers of the stub list are on the map.
        TestApp.waitUntil("markers", () -> baiduMap.getMarkers().size() == 3);
        // Simulates a tap on the first marker; settle then runs the work it posted before the info
        // view is checked.
        baiduMap.performMarkerClick(baiduMap.getMarkers().get(0));
        TestApp.settle();
        assertNotNull(TestApp.text(map, "XHS-0101"));

        map.findViewById(R.id.view_detail_info).performClick();
        Activity detail = TestApp.follow(map);
        assertEquals("1101", Taps.request(backend, "getDeviceDetail", 1).getField("unitId"));
        TestApp.waitUntil("detail", () -> "学校北门".equals(Taps.row(detail, "位置").getText().toString()));
        Taps.type(detail, "联系电话", "8888");
        Taps.save(detail);
        // A four-digit phone is refused before any request is sent.
        assertEquals(detail.getString(R.string.err_phone_number), Taps.toast());
        assertTrue(backend.getRequests("saveAgencyPoi").isEmpty());
        Taps.type(detail, "联系电话", "13911112222");
        Taps.save(detail);
        FireManagerService.Request saved = Taps.request(backend, "saveAgencyPoi", 1);
        assertEquals("1101", saved.getField("unitId"));
        // The detail's agencyId goes out as targetAgencyId.
        assertEquals("12", saved.getField("targetAgencyId"));
        assertEquals("13911112222", saved.getField("mobile"));
        detail.finish();

        map.findViewById(R.id.iv_list).performClick();
        Activity list = TestApp.follow(map);
        // The list screen starts with type 2; tapping tv_nor_networking sends the next list
        // request with type 1.
        Taps.request(backend, "listPublicDevice", "type", "2");
        Taps.list(list);
        list.findViewById(R.id.tv_nor_networking).performClick();
        Taps.request(backend, "listPublicDevice", "type", "1");
    }
}
