/*
 * Tests the home screen after login: the tile pages, the alarm counters and the screens each entry
 * starts, the order of system notices after the version check, ignoring a new version, a download
 * that fails, and the location upload on each login. Location permission is granted before every
 * test. Both answer overrides on the backend are cleared after every test, so a notice or version
 * answer set by one test does not reach the next. clickTile and started are also used as helpers
 * by the package's other tests.
 */
package com.ixnomex.baseifire.view;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.aty.plan.ListTodoAty;
import com.ixnomex.baseifire.view.element.ElementFuncBase;
import com.ixnomex.baseifire.view.element.ElementSet;
import com.ixnomex.baseifire.view.element.FunctionView;
import com.ixnomex.commom.FileManager;
import com.ixnomex.module.login.LoginAty;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainAtyTest {

    @Before
    public void grantLocation() {
        // Grants the permission on the application shadow, so location-dependent code runs without
        // a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void resetAnswers() {
        // Each test sets at most these two answers, so clearing them gives every test the
        // backend's default replies.
        TestApp.backend().setAnswer("getSysNotice", null);
        TestApp.backend().setAnswer("requestNewVersion", null);
    }

    /**
     * Walks up from the view that shows the title to its first ancestor with a click listener,
     * because tiles take clicks on a container and not on their label.
     */
    static void clickTile(android.view.View root, String title) {
        android.view.View tile = TestApp.withText(root, title);
        while (!tile.hasOnClickListeners()) {
            tile = (android.view.View) tile.getParent();
        }
        tile.performClick();
    }

    /**
     * Returns the class name of the next intent started from the activity, for asserts on where a
     * click led.
     */
    static String started(Activity from) {
        Intent intent = TestApp.nextStarted(from);
        return intent.getComponent().getClassName();
    }

    @Test
    public void homeTilesSetAgainReplaceTheOldOnes() {
        Activity main = TestApp.login();
        // The plan tile's parent is the FunctionView page. Setting that page's functions again to
        // a single feature must leave exactly one child, so the old tiles are replaced and not
        // added to.
        android.view.View plan = TestApp.tile(main.getWindow().getDecorView(), ElementFuncBase.HomeFunction.FUNC_PLAN);
        FunctionView page = (FunctionView) plan.getParent();
        page.setFunctions(Collections.singletonList((FunctionView.FunctionFeatrue) plan.getTag()));
        assertEquals(1, page.getChildCount());
    }

    @Test
    public void homeShowsTheCountersAndTilesAndOpensTheirScreens() {
        Activity main = TestApp.login();
        TextView alert = main.findViewById(R.id.alert_count);
        // The alert counter is filled in asynchronously, so the test waits for "2", and the
        // warning counter then shows "0".
        TestApp.waitUntil("the alarm counters", () -> "2".equals(alert.getText().toString()));
        assertEquals("0", ((TextView) main.findViewById(R.id.warning_count)).getText().toString());

        main.findViewById(R.id.block_warning).performClick();
        Intent list = TestApp.nextStarted(main);
        assertEquals(ListAlarmEventAty.class.getName(), list.getComponent().getClassName());
        // The warning block opens the alarm list with its top tab from alarmType2Position(2) and
        // its bottom tab at 1. The -1 defaults make a missing extra fail the test.
        assertEquals(ListAlarmEventAty.alarmType2Position(2), list.getIntExtra("KEY_TOP_INIT_POSITION", -1));
        assertEquals(1, list.getIntExtra("KEY_BOTTOM_INIT_POSITION", -1));

        clickTile(main.getWindow().getDecorView(), main.getString(R.string.block_plan));
        assertEquals(com.ixnomex.baseifire.view.aty.plan.ListPlanAty.class.getName(), started(main));

        ViewPager pages = main.findViewById(R.id.viewpager);
        // The agency count tile is on the pager's last page, and settle lays that page out before
        // its tile is looked for.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        TestApp.settle();
        clickTile(pages, main.getString(R.string.block_agency_count));
        assertEquals(AgencyCountAty.class.getName(), started(main));

        main.findViewById(R.id.main_button_center).performClick();
        assertEquals(ListTodoAty.class.getName(), started(main));
    }

    @Test
    public void systemNoticesFollowOneAnotherAfterTheVersionCheck() {
        FireManagerService backend = TestApp.connect();
        // The getSysNotice answer is a JSON array of three replies. The two with flag 0 carry the
        // notices whose details are checked below.
        backend.setAnswer("getSysNotice", "[{\"flag\":0,\"obj\":{\"title\":\"系统公告\",\"detail\":\"周六升级\"}},"
                + "{\"flag\":0,\"obj\":{\"title\":\"安全提示\",\"detail\":\"注意用电\"}},{\"flag\":-13,\"msg\":\"暂无数据\"}]");
        Activity main = TestApp.login();
        TestApp.waitUntil("the first notice", () -> !backend.getRequests("getSysNotice").isEmpty());
        TestApp.settle();
        // Requires that a dialog is already showing once the first notice has been fetched and
        // settled.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("周六升级", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the first notice makes the app fetch the next one. The same dialog object is
        // then checked, so the second notice is shown in the dialog that is already open.
        TestApp.waitUntil("the second notice", () -> backend.getRequests("getSysNotice").size() == 2);
        TestApp.settle();
        assertEquals("注意用电", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Exactly one version check must have been made while the notices were shown.
        assertTrue(backend.getRequests("requestNewVersion").size() == 1);
    }

    @Test
    public void aNewVersionIsOfferedAndCanBeIgnored() {
        FireManagerService backend = TestApp.connect();
        // A version answer with flag 1, version "2.1.0", des text and isForced 0. The des text is
        // what the dialog shows.
        backend.setAnswer("requestNewVersion", "{\"flag\":0,\"obj\":{\"flag\":1,\"version\":\"2.1.0\",\"des\":\"修复问题\",\"isForced\":0}}");
        Activity main = TestApp.login();
        TestApp.waitUntil("the version check", () -> !backend.getRequests("requestNewVersion").isEmpty());
        TestApp.settle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestApp.settle();
        // The neutral button records "2.1.0" in the ignoreVersionSet of the VersionSP preferences.
        // The system notice is fetched after that.
        assertTrue(main.getSharedPreferences("VersionSP", 0).getStringSet("ignoreVersionSet", null).contains("2.1.0"));
        TestApp.waitUntil("the system notice", () -> !backend.getRequests("getSysNotice").isEmpty());
    }

    @Test
    public void anUpdateThatCannotBeMovedIntoTheDownloadFolderIsReportedAsFailed() throws Exception {
        // Binds a local HTTP server to the loopback address on port 0, so the system picks a free
        // port, and it answers every path with a three-byte body.
        HttpServer apk = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        apk.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write(new byte[]{1, 2, 3});
            exchange.close();
        });
        apk.start();
        // The port is read back from the server, because port 0 only asked for any free one.
        String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + apk.getAddress().getPort() + "/ifire.apk";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A folder holds the name the finished download would take.
        FileManager.getDownLoadFile("/ifire.apk").mkdirs();
        FireManagerService backend = TestApp.connect();
        backend.setAnswer("requestNewVersion", "{\"flag\":0,\"obj\":{\"flag\":1,\"version\":\"2.1.0\",\"isForced\":0,\"url\":\"" + url + "\"}}");
        Activity main = TestApp.login();
        TestApp.waitUntil("the version check", () -> !backend.getRequests("requestNewVersion").isEmpty());
        TestApp.settle();
        // Two positive presses take the flow from the update offer into the download.
        TestApp.dialog(DialogInterface.BUTTON_POSITIVE);
        TestApp.dialog(DialogInterface.BUTTON_POSITIVE);
        // The test waits until the latest toast is update_download_fail, which is set off by the
        // folder that blocks the file name.
        TestApp.waitUntil("the download", () -> main.getString(R.string.update_download_fail).equals(ShadowToast.getTextOfLatestToast()));
        apk.stop(0);
    }

    @Test
    public void theLocationIsUploadedAfterEachLogin() {
        Activity main = TestApp.login();
        TestApp.settle();
        // Logging out must start LoginAty. The backend is then fetched with connect, and the
        // upload is looked for in that backend's log after the second login.
        ElementSet.executeLogout(main);
        assertEquals(LoginAty.class.getName(), started(main));
        FireManagerService backend = TestApp.connect();
        TestApp.login();
        TestApp.waitUntil("the location upload", () -> !backend.getRequests("uploadLocation").isEmpty());
        FireManagerService.Request upload = backend.getRequests("uploadLocation").get(0);
        assertEquals("2", upload.getField("userId"));
        // The upload must carry userId "2" and a non-empty position, which uses the location
        // permission granted before the test.
        assertTrue(upload.getField("position").length() > 0);
    }
}
