/*
 * Follows a user of userType 101 who binds devices to the account and unbinds one. The user opens
 * the bound list from home tile 4, searches a province's devices by key, binds both of them, feeds
 * the result back to the list, and unbinds the first row by a long press. The view helpers come
 * from DeviceJobsTest. The tall screen qualifier gives ListView room to lay out the rows those
 * helpers wait for.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import backend.FireManagerService;

import static com.ixnomex.baseifire.view.DeviceJobsTest.confirm;
import static com.ixnomex.baseifire.view.DeviceJobsTest.homeTile;
import static com.ixnomex.baseifire.view.DeviceJobsTest.pick;
import static com.ixnomex.baseifire.view.DeviceJobsTest.row;
import static com.ixnomex.baseifire.view.DeviceJobsTest.texts;
import static com.ixnomex.baseifire.view.DeviceJobsTest.tile;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A registered (personal) user binds devices of a province to the account and unbinds them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class BindDeviceTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its backend from
     * TestApp.connect().
     */
    private final FireManagerService backend = TestApp.connect();

    @After
    public void resetAnswers() {
        backend.setAnswer("login", null);
        backend.setAnswer("getDeviceList", null);
    }

    @Test
    public void bindsDevicesOfAProvinceAndUnbindsOne() throws Exception {
        // Rewrites userType 3 in the stub login to 101 before logging in.
        backend.setAnswer("login", new String(Files.readAllBytes(Paths.get("stubs/backend/data/login.json")),
                StandardCharsets.UTF_8).replace("\"userType\": 3", "\"userType\": 101"));
        // The province search returns these two devices, NB-0001 and NB-0002.
        backend.setAnswer("getDeviceList", "{\"flag\":0,\"obj\":[{\"unitId\":71,\"userCode\":\"NB-0001\","
                + "\"subDeviceCount\":-1,\"deviceCount\":-1},{\"unitId\":72,\"userCode\":\"NB-0002\","
                + "\"subDeviceCount\":-1,\"deviceCount\":-1}]}");
        Activity main = TestApp.login();
        homeTile(main, 4).performClick();
        Activity bound = TestApp.follow(main);
        TestApp.waitUntil("bound devices", () -> texts(bound).contains("YG-1001"));
        // The first bound-list request carries the logged-in user's id as bindUserId.
        assertEquals("2", backend.getRequests("getBindDeviceList").get(0).getField("bindUserId"));

        bound.findViewById(R.id.custom_menu).performClick();
        Activity bind = TestApp.follow(bound);
        // Opening the city spinner before a province is picked only shows a toast asking for a
        // province.
        bind.findViewById(R.id.spinner_select_city).performClick();
        assertEquals(bind.getString(R.string.select_province), ShadowToast.getTextOfLatestToast());
        bind.findViewById(R.id.spinner_select_province).performClick();
        pick("广东省");
        EditText search = bind.findViewById(R.id.edit_search);
        search.setText("NB");
        // Sending the search IME action runs the search with the typed key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.waitUntil("devices of the province", () -> texts(bind).contains("NB-0002"));
        List<FireManagerService.Request> lists = backend.getRequests("getDeviceList");
        // The latest list request carries the picked province as agencyId, along with the typed
        // key.
        assertEquals("44", lists.get(lists.size() - 1).getField("agencyId"));
        assertEquals("NB", lists.get(lists.size() - 1).getField("searchKey"));
        // Confirming with nothing selected shows a no-data toast.
        bind.findViewById(R.id.custom_menu).performClick();
        assertEquals(bind.getString(R.string.err_select_nodata), ShadowToast.getTextOfLatestToast());
        tile(bind, bind.getString(R.string.menu_select_all)).performClick();
        bind.findViewById(R.id.custom_menu).performClick();
        confirm();
        TestApp.waitUntil("bound", () -> bind.isFinishing());
        // Both selected codes are sent in one request, joined by commas in list order.
        assertEquals("NB-0001,NB-0002", backend.getRequests("addDevice4User").get(0).getField("deviceId"));
        // Robolectric does not deliver activity results on its own. This hands RESULT_OK back to
        // the bound list, which then reloads (its second getBindDeviceList).
        shadowOf(bound).receiveResult(bind.getIntent(), Activity.RESULT_OK, null);
        TestApp.waitUntil("list reloaded", () -> backend.getRequests("getBindDeviceList").size() == 2);
        TestApp.settle();

        // A long press on the first bound row, confirmed, unbinds it; the request is expected to
        // carry deviceId 61.
        row(bound, 0).performLongClick();
        confirm();
        TestApp.waitUntil("unbound", () -> !texts(bound).contains("YG-1001"));
        assertEquals("61", backend.getRequests("delDevice4User").get(0).getField("deviceId"));
    }
}
