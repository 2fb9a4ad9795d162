/*
 * One test logs in with the permission string from login.json after clearing two bits in its third
 * slot. It then taps a member grid and checks that MeshingAty stays on page 0 and asks for that
 * grid's task info.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;

/** A grid manager without the task bits (262144, 524288): MeshingAty has no task tab. */
@RunWith(RobolectricTestRunner.class)
public class MeshingAtyGridMemberTest {
    /**
     * The handle is taken when the test class is built, so the login answer can be replaced before
     * MeshingAty logs in.
     */
    private final FireManagerService backend = TestApp.connect();

    @After
    public void resetLogin() {
        // Clears the replaced login answer so other tests log in with the unedited data.
        backend.setAnswer("login", null);
    }

    @Test
    public void gridNameOfAMemberShowsThatGridOnTheGridTab() throws Exception {
        JsonObject login = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/data/login.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject session = login.getAsJsonObject("obj");
        String[] slots = session.get("permissionStr").getAsString().split(",");
        // slots[2] is a decimal number; ANDing it with the complement clears only the two bits, so
        // 786437 (786432 + 5) becomes 5.
        slots[2] = Long.toString(Long.parseLong(slots[2]) & ~(262144L | 524288L));
        session.addProperty("permissionStr", String.join(",", slots));
        backend.setAnswer("login", login.toString());

        Activity meshing = TestApp.openTile(null, 2);
        TestApp.settle();
        TestApp.tap(meshing, meshing.getString(R.string.guide_mesh_user));
        TestApp.tap(Mesh.page(meshing), "东区一格");

        // Item 0 shows the page stayed in front, since there is no task tab to move to.
        assertEquals(0, ((ViewPager) meshing.findViewById(R.id.viewpager)).getCurrentItem());
        List<FireManagerService.Request> infos = backend.getRequests("getGridTaskInfo");
        // The last request is read because the home screen's own load also calls getGridTaskInfo;
        // 12 is 东区一格's id.
        assertEquals("12", infos.get(infos.size() - 1).getField("gridId"));
    }
}
