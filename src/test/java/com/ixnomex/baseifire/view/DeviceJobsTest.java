/*
 * Device tasks of an agency user, started from the home tiles and the device list. The tests
 * browse to a device detail, edit a device with a threshold read and a phone check, add a device
 * from a scanned code, and use the title button for video or mute. Others add a sub-device from
 * its certificate, relate devices to a camera, read and send parameters, page a pressure chart by
 * day, and scan to a function page whose long-pressed tile becomes the default. The static helpers
 * below are imported by other test classes. They search the view tree, wait for list rows, tap
 * rows, pick dialog entries, confirm alert dialogs and skip intents without a component.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.element.FunctionView;
import com.ixnomex.commom.DetailView;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.utils.DateFmtUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device jobs of an agency user, from the home tiles and the device list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class DeviceJobsTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its backend from
     * TestApp.connect().
     */
    private final FireManagerService backend = TestApp.connect();

    @After
    public void resetAnswers() {
        backend.setAnswer("getDeviceDetail", null);
        // Deletes the default scan entrance that scanOffersDeviceFunctionsAndRemembersTheDefault
        // stores, so a later scan shows the function page again.
        ScanSituationHelper.delDefEntrance();
    }

    @Test
    public void browsesTypeStatisticsAndOpensADevice() {
        Activity devices = deviceList(TestApp.login());
        row(devices, 1).performClick();
        // The list request carries dtlDeviceType 12 from the statistics cell that opened the list.
        assertEquals("12", backend.getRequests("getDeviceList").get(0).getField("dtlDeviceType"));
        Activity detail = TestApp.follow(devices);
        TestApp.waitUntil("device detail", () -> texts(detail).contains("一层消防控制室"));
        assertEquals("55", backend.getRequests("getDeviceDetail").get(0).getField("unitId"));
    }

    @Test
    public void editsADeviceWithinItsThresholdsAndChecksThePhone() {
        // Detail of a pressure device with thresholds 0.1 to 0.6; its threshold rows are expected
        // to show MPa as hint.
        backend.setAnswer("getDeviceDetail", "{\"flag\":0,\"obj\":{\"unitId\":57,\"unitTypeId\":2120,"
                + "\"unitTypeName\":\"消防水压监测\",\"property\":20,\"userCode\":\"SY-0007\",\"agencyId\":13,"
                + "\"agencyName\":\"华联购物广场\",\"position\":\"地下泵房\",\"maxValue\":0.6,\"minValue\":0.1,"
                + "\"subDeviceCount\":-1,\"deviceCount\":-1}}");
        Activity main = TestApp.login();
        Activity detail = openDevice(main, 57);
        TestApp.waitUntil("threshold rows", () -> field(detail, "maxValue").isShown());
        assertEquals("MPa", field(detail, "maxValue").getHint().toString());
        assertEquals("0.6", field(detail, "maxValue").getText().toString());
        // The ImageButton in the maxValue row reads the thresholds from the device. After the
        // confirm, the detail reloads, making the second getDeviceDetail.
        find((View) field(detail, "maxValue").getParent(), v -> v instanceof ImageButton).performClick();
        confirm();
        TestApp.waitUntil("thresholds read from the device", () -> backend.getRequests("getDeviceDetail").size() == 2);
        assertEquals("57", backend.getRequests("readDeviceThreshold").get(0).getField("unitId"));

        field(detail, "position").setText("地下二层泵房");
        // A five-digit phone is refused with a toast and no saveDevice request.
        field(detail, "mobile").setText("12345");
        detail.findViewById(R.id.custom_menu).performClick();
        TestApp.settle();
        assertEquals(detail.getString(R.string.err_phone_number), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.getRequests("saveDevice").isEmpty());

        field(detail, "mobile").setText("13900139000");
        detail.findViewById(R.id.custom_menu).performClick();
        TestApp.waitUntil("device saved", () -> !backend.getRequests("saveDevice").isEmpty());
        FireManagerService.Request save = backend.getRequests("saveDevice").get(0);
        assertEquals("57", save.getField("unitId"));
        assertEquals("地下二层泵房", save.getField("position"));
        assertEquals("13900139000", save.getField("mobile"));
        // The untouched threshold is sent as shown, 0.6.
        assertEquals("0.6", save.getField("maxValue"));
    }

    @Test
    public void addsADeviceFromItsScannedCode() {
        Activity devices = deviceList(TestApp.login());
        devices.findViewById(R.id.custom_menu).performClick();
        Activity add = TestApp.follow(devices);
        // Waits until the form has built its rows; a new device has no sub-device count row.
        TestApp.waitUntil("add form", () -> field(add, "userCode") != null);
        assertFalse(field(add, "subDeviceCount").isShown());
        field(add, "agencyName").performClick();
        Activity enterprises = TestApp.follow(add);
        // Picking the third enterprise row sets the agency, later sent as agencyId 13.
        tapRow(enterprises, 2);
        TestApp.waitUntil("enterprise chosen", () -> texts(add).contains("华联购物广场"));
        // The ImageButton beside the code field starts the scan; TestApp.scan supplies the code.
        find((View) field(add, "userCode").getParent(), v -> v instanceof ImageButton).performClick();
        TestApp.scan(add, "YG-0201");
        TestApp.waitUntil("device found by its code", () -> texts(add).contains("感烟探测器"));
        assertEquals("YG-0201", backend.getRequests("getDeviceInfoByQrCode").get(0).getField("qrCode"));
        field(add, "position").setText("三层走廊");
        add.findViewById(R.id.custom_menu).performClick();
        TestApp.waitUntil("added", () -> add.isFinishing());
        FireManagerService.Request save = backend.getRequests("saveDevice").get(0);
        // A new device is saved with unitId 0.
        assertEquals("0", save.getField("unitId"));
        assertEquals("13", save.getField("agencyId"));
        assertEquals("2001", save.getField("unitTypeId"));
        assertEquals("YG-0201", save.getField("userCode"));
        // After the add screen finishes, the list reloads, making the second getDeviceList.
        TestApp.waitUntil("list reloaded", () -> backend.getRequests("getDeviceList").size() == 2);
    }

    @Test
    public void titleButtonPlaysVideoOffersTheVideoAppOrMutes() {
        backend.setAnswer("getDeviceDetail", "{\"flag\":0,\"obj\":{\"unitId\":58,\"property\":82,"
                + "\"userCode\":\"SP-0003\",\"subDeviceCount\":-1,\"deviceCount\":1}}");
        Activity main = TestApp.login();
        Activity camera = openDevice(main, 58);
        TestApp.waitUntil("video button", () -> camera.findViewById(R.id.custom_search).isShown());
        // The video player lives in another package. With checkActivities(true), Robolectric
        // starts only activities the package manager knows, so registering or removing this
        // component decides which branch the screen takes.
        ComponentName player = new ComponentName("com.ixnomex.extend.vs", "base.ixnomex.com.business.video.UrlPlayAty");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(player);
        camera.findViewById(R.id.custom_search).performClick();
        Intent[] play = new Intent[1];
        // Takes started intents until one targets the player.
        TestApp.waitUntil("player started", () -> (play[0] = TestApp.nextStarted(camera)) != null
                && player.equals(play[0].getComponent()));
        assertEquals("http://127.0.0.1/live/SP-0003.m3u8", play[0].getStringExtra("INTENT_KEY_URL"));

        // With the player gone, the same tap is expected to open a dialog offering the video app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(player);
        camera.findViewById(R.id.custom_search).performClick();
        TestApp.waitUntil("download offer", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog()).contains(camera.getString(R.string.app_video_support_title)));

        // A host device with isSoundBtn 1: its title button sends the mute command instead.
        backend.setAnswer("getDeviceDetail", "{\"flag\":0,\"obj\":{\"unitId\":55,\"property\":10,"
                + "\"isSoundBtn\":1,\"subDeviceCount\":2,\"deviceCount\":-1}}");
        Activity host = openDevice(main, 55);
        TestApp.waitUntil("mute button", () -> host.findViewById(R.id.custom_search).isShown());
        host.findViewById(R.id.custom_search).performClick();
        TestApp.waitUntil("mute sent", () -> "消音指令已下发".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("55", backend.getRequests("activeConnectedDevice").get(0).getField("unitId"));
    }

    @Test
    public void addsASubDeviceByItsCertificate() {
        Activity devices = deviceList(TestApp.login());
        // The dtu view of the first row opens its sub-devices; the list request uses searchType 4
        // with the row's id 54.
        row(devices, 0).findViewById(R.id.dtu).performClick();
        Activity subs = TestApp.follow(devices);
        TestApp.waitUntil("sub-devices", () -> texts(subs).contains("YG-0102"));
        FireManagerService.Request list = backend.getRequests("listDevice").get(0);
        assertEquals("4", list.getField("searchType"));
        assertEquals("54", list.getField("searchId"));
        subs.findViewById(R.id.custom_menu).performClick();
        Activity add = TestApp.follow(subs);

        add.findViewById(R.id.iv_sub_certcode).performClick();
        // The saved userCode is this certificate code without its first eight characters: 24
        // characters in, the last 16 out.
        TestApp.scan(add, "ZC0101HR00000000000000A1");
        TestApp.waitUntil("type from the code", () -> texts(add).contains("感烟探测器"));
        // Saving before a position is typed only shows the empty-input toast.
        add.findViewById(R.id.custom_menu).performClick();
        assertEquals(add.getString(R.string.err_input_emtpy), ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.sub_detail_position)).setText("三层走廊");
        add.findViewById(R.id.custom_menu).performClick();
        TestApp.waitUntil("saved", () -> add.isFinishing());
        FireManagerService.Request save = backend.getRequests("saveDevice").get(0);
        assertEquals("54", save.getField("dtuId"));
        assertEquals("2001", save.getField("unitTypeId"));
        assertEquals("00000000000000A1", save.getField("userCode"));
        assertEquals("ZC0101HR00000000000000A1", save.getField("certificateCode"));
    }

    @Test
    public void relatesDevicesToACamera() {
        Activity devices = deviceList(TestApp.login());
        row(devices, 4).findViewById(R.id.dtu).performClick();
        Activity related = TestApp.follow(devices);
        // row waits until the linked list shows two rows; its view is not used.
        row(related, 1); // the linked devices are shown
        assertEquals("1", backend.getRequests("listConnectedDevice").get(0).getField("connectedType"));
        related.findViewById(R.id.custom_menu).performClick();
        Activity relate = TestApp.follow(related);
        // Two devices are selected; the confirmed save sends one saveUnitIPCamera per device, each
        // naming camera 58.
        row(relate, 0).performClick();
        row(relate, 1).performClick();
        relate.findViewById(R.id.custom_menu).performClick();
        confirm();
        TestApp.waitUntil("both related", () -> relate.isFinishing());
        List<FireManagerService.Request> saves = backend.getRequests("saveUnitIPCamera");
        assertEquals(2, saves.size());
        assertEquals("58", saves.get(0).getField("ipcUnitId"));
        assertEquals("58", saves.get(1).getField("ipcUnitId"));
    }

    @Test
    public void readsAndSendsDeviceParameters() {
        Activity devices = deviceList(TestApp.login());
        // The type view of the first row opens its parameter screen.
        row(devices, 0).findViewById(R.id.type).performClick();
        Activity command = TestApp.follow(devices);
        TestApp.waitUntil("a parameter row", () -> command.findViewById(R.id.cmd_value) != null);
        // Sending before anything is read only shows a toast and sends nothing.
        command.findViewById(R.id.btn_set_cmd).performClick();
        assertEquals(command.getString(R.string.err_cmd_nodata), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.getRequests("sendCommand").isEmpty());

        command.findViewById(R.id.btn_read_cmd).performClick();
        TestApp.waitUntil("read values", () -> texts(command).contains("300"));
        assertEquals("54", backend.getRequests("readCommand").get(0).getField("deviceId"));
        command.findViewById(R.id.btn_set_cmd).performClick();
        TestApp.waitUntil("sent", () -> !backend.getRequests("sendCommand").isEmpty());
        FireManagerService.Request send = backend.getRequests("sendCommand").get(0);
        assertEquals("11", send.getField("deviceTypeId"));
        // Both read values go out together as a JSON array of paramId and paramValue.
        assertEquals("[{\"paramId\":1091,\"paramValue\":\"1.2\"},{\"paramId\":1093,\"paramValue\":\"300\"}]",
                send.getField("cmdParams"));
    }

    @Test
    public void showsAPressureChartDayByDay() {
        Activity devices = deviceList(TestApp.login());
        row(devices, 3).findViewById(R.id.dtu).performClick();
        Activity chart = TestApp.follow(devices);
        // The daily statistics show a 0.351MPa figure and a count with the 次 suffix.
        TestApp.waitUntil("statistics", () -> texts(chart).stream().anyMatch(t -> t.contains("0.351MPa")));
        assertTrue(texts(chart).stream().anyMatch(t -> t.contains("3次")));
        assertTrue(texts(chart).contains("0.35MPa"));
        FireManagerService.Request day = backend.getRequests("listDeviceData").get(0);
        assertEquals("57", day.getField("searchId"));
        // The first chart request covers a single day, so start and end date are equal.
        assertEquals(day.getField("startDate"), day.getField("endDate"));

        chart.findViewById(R.id.iv_left).performClick();
        TestApp.waitUntil("the day before", () -> backend.getRequests("listDeviceData").size() == 2);
        // The expected end date is today minus one day, formatted with the same DateFmtUtil call.
        Calendar before = Calendar.getInstance();
        before.add(Calendar.DAY_OF_YEAR, -1);
        assertEquals(DateFmtUtil.formatSim(before.getTime()), backend.getRequests("listDeviceData").get(1).getField("endDate"));
    }

    @Test
    public void scanOffersDeviceFunctionsAndRemembersTheDefault() {
        Activity main = TestApp.login();
        // The tile is kept so the second scan can tap it again.
        View scanTile = homeTile(main, 16384);
        scanTile.performClick();
        TestApp.scan(main, "QR-0001");
        Activity functions = TestApp.follow(main);
        TestApp.waitUntil("function tiles", () -> texts(functions).contains("设备信息"));
        assertEquals("QR-0001", backend.getRequests("getQRcodeFuncGroupList").get(0).getField("qrCode"));
        assertTrue(texts(functions).contains("添加设备"));
        // The function page for this code lists device info and adding a device, but not
        // sub-device info.
        assertFalse(texts(functions).contains("子设备信息"));
        tile(functions, "设备信息").performClick();
        TestApp.follow(functions);
        TestApp.waitUntil("device detail", () -> !backend.getRequests("getDeviceDetail").isEmpty());
        assertEquals("55", backend.getRequests("getDeviceDetail").get(0).getField("unitId"));

        // A long press, once confirmed, stores this entry as the default and opens alarm search
        // for the scanned device's D-0001.
        tile(functions, "设备报警").performLongClick();
        confirm();
        Intent alarms = started(functions);
        assertEquals(SearchAlarmEventAty.class.getName(), alarms.getComponent().getClassName());
        assertEquals("D-0001", alarms.getStringExtra("KEY_SEARCH_CONTENT"));
        scanTile.performClick();
        TestApp.scan(main, "QR-0002");
        Activity again = TestApp.follow(main);
        // With a default stored, the function screen finishes at once and starts alarm search.
        TestApp.waitUntil("straight to the default", () -> again.isFinishing());
        assertEquals(SearchAlarmEventAty.class.getName(), started(again).getComponent().getClassName());
    }

    /** The home function tile, swiping the function pages until it is there. */
    static View homeTile(Activity main, int functionId) {
        // Searches the visible window for a view tagged with a FunctionFeatrue of that id.
        // Otherwise it moves to the next page and searches again; the loop ends only when the tile
        // is found.
        ViewPager pages = main.findViewById(R.id.viewpager);
        for (int page = 0; ; page++) {
            View tile = find(main.getWindow().getDecorView(), v -> v.getTag() instanceof FunctionView.FunctionFeatrue
                    && ((FunctionView.FunctionFeatrue) v.getTag()).functionId == functionId);
            if (tile != null) {
                return tile;
            }
            // Passing false skips the scroll animation, so the new page is laid out by the
            // following settle.
            pages.setCurrentItem(page + 1, false);
            TestApp.settle();
        }
    }

    /** The next screen the activity started, past the permission requests the screens make. */
    static Intent started(Activity from) {
        // Intents without a component are skipped. The result is null when no started intent is
        // left.
        Intent intent;
        do {
            intent = TestApp.nextStarted(from);
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** The clickable tile that shows the given text. */
    static View tile(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), v -> v instanceof TextView
                && text.equals(((TextView) v).getText().toString()));
        // Climbs from the text view to the nearest ancestor with a click listener, since a tile's
        // container can hold the listener rather than the text.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Opens the device list from the home tile and the first type statistic. */
    static Activity deviceList(Activity main) {
        homeTile(main, 4).performClick();
        Activity statics = TestApp.follow(main);
        TestApp.waitUntil("type cells", () -> texts(statics).contains("感烟探测器"));
        // llyt_left on the statistics screen opens the device list of the first type.
        statics.findViewById(R.id.llyt_left).performClick();
        return TestApp.follow(statics);
    }

    /** Opens a device's detail as a device row does. */
    static Activity openDevice(Activity from, long unitId) {
        // Only the unit id is set; the detail screen loads the rest, as the getDeviceDetail
        // assertions in the tests show.
        Device device = new Device();
        device.setUnitId(unitId);
        DtlDeviceAty.start(from, false, device, null, DtlDeviceAty.class);
        return TestApp.follow(from);
    }

    static List<String> texts(Activity activity) {
        return TestApp.visibleTexts(activity);
    }

    /**
     * The matcher returns false for every view, so the search visits the whole tree and collects
     * the shown TextViews' text in depth-first order.
     */
    static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        find(dialog.getWindow().getDecorView(), v -> {
            if (v instanceof TextView && v.isShown()) {
                texts.add(((TextView) v).getText().toString());
            }
            return false;
        });
        return texts;
    }

    /**
     * Predicate over a view, so view searches can be written as lambdas.
     */
    interface Match {
        boolean test(View view);
    }

    /**
     * Depth-first, parent before children. Returns the first view that matches, or null when none
     * does.
     */
    static View find(View view, Match match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list's row at the given position, once the list shows that many rows. */
    static View row(Activity activity, int position) {
        // One-element array to carry the list found inside the lambda out to the return below;
        // each retry searches again for the first shown ListView.
        ListView[] list = new ListView[1];
        TestApp.waitUntil("row " + position, () -> {
            list[0] = (ListView) find(activity.getWindow().getDecorView(), v -> v instanceof ListView && v.isShown());
            // Two checks must both pass. There must be more child views than headers plus
            // position, so the row has been laid out. And getCount minus headers and footers, the
            // adapter's own items, must be more than position, so a footer is not taken for a row.
            // For example, with one header and one footer, position 2 needs getCount above 4.
            return list[0] != null && list[0].getChildCount() > list[0].getHeaderViewsCount() + position
                    && list[0].getCount() - list[0].getHeaderViewsCount() - list[0].getFooterViewsCount() > position;
        });
        return list[0].getChildAt(list[0].getHeaderViewsCount() + position);
    }

    /** Taps a row as a user does: on the row's own click listener, else on the list's. */
    static void tapRow(Activity activity, int position) {
        View row = row(activity, position);
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            // Otherwise the list's item click runs with the header-adjusted index: with one
            // header, position 0 becomes index 1.
            ListView list = (ListView) row.getParent();
            int index = list.getHeaderViewsCount() + position;
            list.performItemClick(row, index, list.getItemIdAtPosition(index));
        }
    }

    /** The content view of a detail row, by the model field it shows. */
    static TextView field(Activity activity, String name) {
        // Matches a view whose tag is a DetailView configured for that field. Returns null when
        // the row is absent, which the add test waits on.
        return (TextView) find(activity.getWindow().getDecorView(), v -> v.getTag() instanceof DetailView
                && name.equals(((DetailView) v.getTag()).getConfig().field));
    }

    /** Picks the entry with the given text from the list of the dialog shown last. */
    static void pick(String text) {
        // Climbs from the matching text to the ListView's direct child, then clicks the item at
        // the position the list reports for that view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View[] item = new View[1];
        TestApp.waitUntil("choice " + text, () -> (item[0] = find(dialog.getWindow().getDecorView(),
                v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()))) != null);
        while (!(item[0].getParent() instanceof ListView)) {
            item[0] = (View) item[0].getParent();
        }
        ListView list = (ListView) item[0].getParent();
        int position = list.getPositionForView(item[0]);
        list.performItemClick(item[0], position, list.getItemIdAtPosition(position));
    }

    /**
     * Settles before the click so the dialog is showing, and after it so the work the click posts
     * has run. The latest dialog must be a support AlertDialog.
     */
    static void confirm() {
        TestApp.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.settle();
    }
}
