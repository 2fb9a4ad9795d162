/*
 * Robolectric tests that drive the building screens through their real views against the
 * FireManagerService backend from TestApp.connect, then check what the screens show and which
 * requests the backend recorded. The helpers build on one another: openAdd goes through openList
 * and the list's menu button, pickCity and pickLiwan fill the two location fields through their
 * dialogs, and saveToast taps save and returns the toast it produced. Tests that override a
 * backend answer with setAnswer clear it again in a finally block. Fine location is granted to the
 * application before every test.
 */
package com.ixnomex.baseifire.view.aty.building;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.ListSimpleAty;
import com.ixnomex.baseifire.view.aty.plan.PlanSteps;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.PositionAty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buildings: the list with its search, map and change log, a new building's required fields, a review. */
@RunWith(RobolectricTestRunner.class)
public class ListBuildAtyTest {

    /**
     * Runs before each test, so every screen that asks for location, such as the place picker in
     * the new-building test, finds it already granted.
     */
    @Before
    public void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Waits until the known building 阳光公寓 is visible, so later taps and lookups do not race the
     * list's first load.
     */
    private static Activity openList() {
        Activity list = TestApp.openTile(null, 262144);
        TestApp.waitUntil("the buildings", () -> TestApp.visibleTexts(list).contains("阳光公寓"));
        return list;
    }

    /**
     * The id may name a wrapper around the field; the first EditText found under that view gets
     * the text.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) TestApp.find(screen.findViewById(field), v -> v instanceof EditText)).setText(text);
    }

    /**
     * The list's menu button starts the new-building form, which is followed and returned.
     */
    private static Activity openAdd() {
        Activity list = openList();
        list.findViewById(R.id.custom_menu).performClick();
        return TestApp.follow(list);
    }

    /**
     * settle lets the city dialog appear before its entry is tapped by name.
     */
    private static void pickCity(Activity add, String city) {
        add.findViewById(R.id.xuan_ze_cheng_shi).performClick();
        TestApp.settle();
        PlanSteps.clickDialog(city);
    }

    /** Picks 荔湾区, the district the backend offers under 广州市. */
    private static void pickLiwan(FireManagerService backend, Activity add) {
        // Only one district is offered, id 440103, which is the quXian value the save test later
        // expects.
        backend.setAnswer("listCity", "{\"flag\":0,\"obj\":[{\"id\":440103,\"name\":\"荔湾区\"}]}");
        try {
            add.findViewById(R.id.xuan_ze_qu_xian).performClick();
            TestApp.settle();
            PlanSteps.clickDialog("荔湾区");
        } finally {
            // Cleared in finally so the one-district answer does not outlast this pick even when
            // the dialog step fails.
            backend.setAnswer("listCity", null);
        }
    }

    /**
     * Resetting first makes the returned text belong to this save tap rather than to an earlier
     * toast.
     */
    private static String saveToast(Activity screen) {
        ShadowToast.reset();
        screen.findViewById(R.id.custom_menu).performClick();
        TestApp.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theListSearchesAndOpensTheMapAndTheChangeLog() {
        FireManagerService backend = TestApp.connect();
        Activity list = openList();
        EditText search = list.findViewById(R.id.edit_search);
        search.setText("城南");
        // Sends the search through the keyboard's search action rather than through a button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // anyMatch is needed because the list's first getBuildingInfoList request carries no 城南
        // search key.
        TestApp.waitUntil("the search", () -> backend.getRequests("getBuildingInfoList").stream()
                .anyMatch(r -> "城南".equals(r.getField("searchKey"))));
        TestApp.settle();

        // Tapping the address text 人民路8号 must start PositionAty, the map screen.
        PlanSteps.click(list, "人民路8号");
        assertEquals(PositionAty.class.getName(), TestApp.nextStarted(list).getComponent().getClassName());
        // The row is the parent of the name's text view; the log button is looked up inside that
        // row only.
        View row = (View) TestApp.withText(list.getWindow().getDecorView(), "城南大厦").getParent();
        row.findViewById(R.id.lly_building_log).performClick();
        Activity log = TestApp.follow(list);
        assertTrue(log instanceof ListSimpleAty);
        TestApp.waitUntil("the changes", () -> TestApp.visibleTexts(log).contains("2019-01-05 10:00 - 李强\n大队审核通过"));
        // The log request for 城南大厦 carries buildingId 1.
        assertEquals("1", backend.getRequests("getBuildingInfoLogList").get(0).getField("buildingId"));
    }

    @Test
    public void theChangeLogStaysAfterARotation() {
        TestApp.connect();
        Activity list = openList();
        View row = (View) TestApp.withText(list.getWindow().getDecorView(), "城南大厦").getParent();
        row.findViewById(R.id.lly_building_log).performClick();
        // The log is built from the started intent with an ActivityController so that the test can
        // call recreate on it.
        ActivityController<ListSimpleAty> log = Robolectric.buildActivity(ListSimpleAty.class, TestApp.nextStarted(list)).setup();
        String change = "2019-01-05 10:00 - 李强\n大队审核通过";
        TestApp.waitUntil("the changes", () -> TestApp.visibleTexts(log.get()).contains(change));
        // recreate runs a configuration change such as a rotation; the same entry has to be shown
        // again afterwards.
        log.recreate();
        TestApp.waitUntil("the changes again", () -> TestApp.visibleTexts(log.get()).contains(change));
    }

    @Test
    public void aNewBuildingNeedsItsFieldsInOrderThenItIsSaved() {
        FireManagerService backend = TestApp.connect();
        Activity add = openAdd();
        List<String> toasts = new ArrayList<>();
        // With every field empty the first toast is 请填写建筑名称; each later saveToast follows the
        // filling of one more field.
        toasts.add(saveToast(add));
        type(add, R.id.jian_zhu_ming_chen, "测试大厦");
        toasts.add(saveToast(add));
        add.findViewById(R.id.jian_zhu_di_zhi).performClick();
        Activity pick = TestApp.follow(add);
        ListView places = pick.findViewById(R.id.search_result);
        // The place list fills asynchronously, so its adapter is awaited before the first row is
        // clicked.
        TestApp.waitUntil("nearby places", () -> places.getAdapter().getCount() > 0);
        // Picks the first nearby place; its latitude later arrives in the save request as 22.5405.
        places.performItemClick(null, 0, 0);
        // conf confirms the place and closes the picker, which fills the address field on the
        // form.
        pick.findViewById(R.id.conf).performClick();
        toasts.add(saveToast(add));
        pickCity(add, "广州市");
        toasts.add(saveToast(add));
        pickLiwan(backend, add);
        toasts.add(saveToast(add));
        // The three unit fields get the same text, each followed by a save attempt that must
        // complain about the next field.
        for (int unit : new int[]{R.id.chan_quan_dan_wei, R.id.shi_yong_dan_wei, R.id.wu_ye_dan_wei}) {
            type(add, unit, "城南置业");
            toasts.add(saveToast(add));
        }
        for (int question : new int[]{R.id.cun_min_zi_jian, R.id.cun_ji_ti_yong_di, R.id.wen_wu_jian_zu}) {
            ((ViewGroup) add.findViewById(question)).getChildAt(1).performClick();
            toasts.add(saveToast(add));
        }
        // Ten missing-field messages in the order the form checks them, then 保存成功 once the last
        // question is answered.
        assertEquals(Arrays.asList("请填写建筑名称", "请填写建筑物地址", "请选择城市", "请选择区县", "请填写产权单位", "请填写使用单位",
                "请填写物业单位", "请选择是否属于村民自建房屋", "请选择是否村集体用地建设项目", "请选择是否属于文物建筑", "保存成功"), toasts);
        TestApp.waitUntil("saved", add::isFinishing);
        FireManagerService.Request save = backend.getRequests("saveBuildingInfo").get(0);
        assertEquals("测试大厦", save.getField("jianZhuMingCheng"));
        // 广州市 is sent as city code 440100; the district is the 440103 picked from the overridden
        // answer.
        assertEquals("440100", save.getField("chengShi"));
        assertEquals("440103", save.getField("quXian"));
        assertEquals("22.5405", save.getField("lat"));
    }

    @Test
    public void anotherCityClearsTheDistrictPickedUnderTheFirst() {
        FireManagerService backend = TestApp.connect();
        Activity add = openAdd();
        pickCity(add, "广州市");
        pickLiwan(backend, add);
        pickCity(add, "深圳市");
        // Switching from 广州市 to 深圳市 empties the district text and resets its tag to the integer 0.
        assertEquals("", ((TextView) add.findViewById(R.id.xuan_ze_qu_xian)).getText().toString());
        assertEquals(0, add.findViewById(R.id.xuan_ze_qu_xian).getTag());
    }

    @Test
    public void aReviewSavesTheBuildingThenSubmitsTheVerdict() {
        FireManagerService backend = TestApp.connect();
        Activity list = openList();
        PlanSteps.click(list, "城南大厦");
        Activity building = TestApp.follow(list);
        TestApp.waitUntil("the building", () -> TestApp.visibleTexts(building).contains("城南物业"));
        // Picking classify and confirming with no choice made must be refused with 请选择建筑性质.
        PlanSteps.click(building, building.getString(R.string.buildinginfo_classify));
        ShadowToast.reset();
        TestApp.confirm(null);
        assertEquals("请选择建筑性质", ShadowToast.getTextOfLatestToast());

        PlanSteps.click(building, building.getString(R.string.buildinginfo_verify));
        // The verdict text field is searched for in the newest dialog's window, not in the
        // activity.
        View verdict = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) TestApp.find(verdict, v -> v instanceof EditText)).setText("信息属实");
        TestApp.confirm(null);
        TestApp.waitUntil("the verdict", building::isFinishing);
        // The review saves the building first, buildingId 1, before submitting the verdict with
        // typeId 1 and the typed description.
        assertEquals("1", backend.getRequests("saveBuildingInfo").get(0).getField("buildingId"));
        FireManagerService.Request submit = backend.getRequests("submitBuildingInfo").get(0);
        assertEquals("1", submit.getField("typeId"));
        assertEquals("信息属实", submit.getField("desc"));
    }

    /** A building whose photo changed after the list was loaded shows the downloaded photo only. */
    @Test
    public void theBuildingShowsTheDownloadedPhotosOnly() {
        FireManagerService backend = TestApp.connect();
        // The detail answer names building1b.jpg while the list still comes with building1.jpg, so
        // the two loads disagree.
        backend.setAnswer("getBuildingInfoDetail", TestApp.data("getBuildingInfoDetail").replace("building1.jpg", "building1b.jpg"));
        try {
            Activity list = openList();
            PlanSteps.click(list, "城南大厦");
            Activity building = TestApp.follow(list);
            SelectPhotoView photos = building.findViewById(R.id.photos);
            // Waits for the new URL, then demands it is the only photo, so the list's older photo
            // must not be kept alongside it.
            TestApp.waitUntil("the building", () -> photos.getAllPhotos().contains("http://127.0.0.1/photo/building1b.jpg"));
            assertEquals(Collections.singletonList("http://127.0.0.1/photo/building1b.jpg"), photos.getAllPhotos());
        } finally {
            backend.setAnswer("getBuildingInfoDetail", null);
        }
    }
}
