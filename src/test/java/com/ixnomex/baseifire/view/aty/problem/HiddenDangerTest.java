/*
 * Covers the hidden danger screens reached from tile 32: the report form, the list, the detail
 * with handling and its records, search across a recreation, and the photo strip. The report and
 * handle forms are checked field by field through the toast that submit shows, and recorded
 * backend requests confirm what was sent. Two tests override a backend answer and reset it in
 * finally. The photo test writes a real image file, so that the strip's compression runs while the
 * photo is deleted.
 */
package com.ixnomex.baseifire.view.aty.problem;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.SearchAty;
import com.ixnomex.baseifire.view.aty.plan.PlanSteps;
import com.ixnomex.commom.FileManager;
import com.ixnomex.commom.SelectPhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HiddenDangerTest {

    /**
     * The submit button is pressed directly, and settle lets the click's work run before the toast
     * is read.
     */
    private static String submitToast(Activity activity) {
        ShadowToast.reset();
        activity.findViewById(R.id.btn_danger_submit).performClick();
        TestApp.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String missing(Activity add, int field) {
        // The expected text is built from the field's own hint, so it follows the layout rather
        // than a fixed string.
        return add.getString(R.string.err_select_emtpy_fmt, ((TextView) add.findViewById(field)).getHint());
    }

    @Test
    public void reportNeedsAgencyTypePositionAndDescription() {
        Activity add = TestApp.openTile(null, 32);
        FireManagerService backend = TestApp.backend();
        assertTrue(add instanceof AddHiddenDangerAty);
        // Fields are refused in this order: agency, type, position, then description.
        assertEquals(missing(add, R.id.tv_danger_belong_city), submitToast(add));
        add.findViewById(R.id.tv_danger_belong_city).performClick();
        PlanSteps.clickDialog("城北区消防救援大队");
        assertEquals(missing(add, R.id.tv_danger_type), submitToast(add));
        add.findViewById(R.id.tv_danger_type).performClick();
        PlanSteps.clickDialog("消防通道占用");
        assertEquals(missing(add, R.id.tv_danger_position), submitToast(add));
        add.findViewById(R.id.tv_danger_position).performClick();
        Activity place = TestApp.follow(add);
        // Pressing location and then conf fills the position field with an address, which the
        // report must send unchanged.
        place.findViewById(R.id.location).performClick();
        place.findViewById(R.id.conf).performClick();
        TestApp.settle();
        String address = ((TextView) add.findViewById(R.id.tv_danger_position)).getText().toString();
        // The description is typed, so its toast uses the input pattern with the danger_describe
        // label instead of a hint.
        assertEquals(add.getString(R.string.err_input_emtpy_fmt, add.getString(R.string.danger_describe)), submitToast(add));
        assertTrue(backend.getRequests("reportHiddenDanger").isEmpty());

        ((EditText) add.findViewById(R.id.edt_danger_describe)).setText("通道堆放杂物");
        assertEquals("上报成功", submitToast(add));
        FireManagerService.Request report = backend.getRequests("reportHiddenDanger").get(0);
        assertEquals("1112", report.getField("reportType"));
        assertEquals("1132", report.getField("cityId"));
        assertEquals(address, report.getField("address"));
        // Only checks that a latitude was filled in, since the located value is not fixed here.
        assertTrue(Double.parseDouble(report.getField("lat")) != 0);
        assertEquals("通道堆放杂物", report.getField("describe"));
        // After a report the form opens the danger list.
        assertTrue(TestApp.follow(add) instanceof ListHiddenDangerAty);
    }

    private static Activity openList() {
        Activity add = TestApp.openTile(null, 32);
        add.findViewById(R.id.custom_menu).performClick();
        return TestApp.follow(add);
    }

    @Test
    public void dangerIsSeenHandledAndItsRecordsListed() {
        FireManagerService backend = TestApp.backend();
        Activity list = openList();
        // Waiting for the second number means the list has loaded before the first row is pressed.
        TestApp.waitUntil("dangers", () -> TestApp.visibleTexts(list).contains("YH2026002"));
        PlanSteps.click(list, "YH2026001");
        Activity dtl = TestApp.follow(list);
        TestApp.waitUntil("danger detail", () -> TestApp.visibleTexts(dtl).contains("商场东侧安全出口被铁链锁住"));
        assertEquals("77", backend.getRequests("getHiddenDangerDetail").get(0).getField("dangerId"));
        List<String> texts = TestApp.visibleTexts(dtl);
        assertTrue(texts.toString(), texts.contains("139****5678") && texts.contains(dtl.getString(R.string.danger_operate_check)));

        PlanSteps.click(dtl, dtl.getString(R.string.danger_operate_handle));
        Activity handle = TestApp.follow(dtl);
        // The handle form shows one general empty-input toast for whatever is missing, first while
        // the type is unset and again while the description is empty.
        assertEquals(handle.getString(R.string.err_input_emtpy), submitToast(handle));
        handle.findViewById(R.id.tv_danger_handle_type).performClick();
        PlanSteps.clickDialog("已整改");
        assertEquals(handle.getString(R.string.err_input_emtpy), submitToast(handle));
        ((EditText) handle.findViewById(R.id.edt_danger_describe)).setText("已拆除铁链");
        // Counting detail loads now lets the wait below prove that handling reloaded the detail.
        int loads = backend.getRequests("getHiddenDangerDetail").size();
        assertEquals("处理成功", submitToast(handle));
        FireManagerService.Request result = backend.getRequests("setHiddenDangerResult").get(0);
        assertEquals("77", result.getField("dangerId"));
        assertEquals("1121", result.getField("dangerStatus"));
        assertEquals("已拆除铁链", result.getField("describe"));
        TestApp.waitUntil("detail reloaded", () -> backend.getRequests("getHiddenDangerDetail").size() > loads);

        PlanSteps.click(dtl, dtl.getString(R.string.danger_operate_check));
        Activity records = TestApp.follow(dtl);
        TestApp.waitUntil("records", () -> TestApp.visibleTexts(records).contains("2026-03-03 09:00:00 - 王敏 - 处理"));
        assertEquals("77", backend.getRequests("getHiddenDangerResultList").get(0).getField("dangerId"));
    }

    @Test
    public void dangerSearchWorksAndGoesBackAfterARotation() {
        Activity list = openList();
        list.findViewById(R.id.custom_search).performClick();
        // Built through a controller so that it can be recreated, as on a rotation, before the
        // search is typed.
        ActivityController<SearchAty> search = Robolectric.buildActivity(SearchAty.class, TestApp.nextStarted(list)).setup();
        search.recreate();
        EditText key = search.get().findViewById(R.id.edit_search);
        key.setText("商场");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.waitUntil("found dangers", () -> TestApp.visibleTexts(search.get()).contains("YH2026001"));
        search.get().findViewById(R.id.custom_icon).performClick();
        // custom_icon still finishes the recreated search screen.
        assertTrue(search.get().isFinishing());
    }

    /** After a handling, the strip holds the photos of the reloaded danger and no longer those of the first load. */
    @Test
    public void reloadedDetailShowsItsOwnPhotos() {
        FireManagerService backend = TestApp.backend();
        String detail = TestApp.data("getHiddenDangerDetail");
        // %<d reuses the preceding argument, so each photo's id and file name match, for example 1
        // and danger1.jpg.
        String photo = "\"photos\": [{\"photoId\": %d, \"url\": \"http://127.0.0.1/photo/danger%<d.jpg\"}],";
        // The answer is an array of two details that differ only in their photo, so the check
        // after handling can tell which load the strip shows.
        backend.setAnswer("getHiddenDangerDetail", "[" + detail.replace("\"photos\": [],", String.format(photo, 1)) + ","
                + detail.replace("\"photos\": [],", String.format(photo, 2)) + "]");
        try {
            Activity list = openList();
            TestApp.waitUntil("dangers", () -> TestApp.visibleTexts(list).contains("YH2026001"));
            PlanSteps.click(list, "YH2026001");
            Activity dtl = TestApp.follow(list);
            // The strip is captured once from the first load; the check after the reload reads
            // this same view.
            SelectPhotoView photos = (SelectPhotoView) TestApp.find(dtl, v -> v instanceof SelectPhotoView);
            TestApp.waitUntil("danger detail", () -> !photos.isEmpty());

            PlanSteps.click(dtl, dtl.getString(R.string.danger_operate_handle));
            Activity handle = TestApp.follow(dtl);
            handle.findViewById(R.id.tv_danger_handle_type).performClick();
            PlanSteps.clickDialog("已整改");
            ((EditText) handle.findViewById(R.id.edt_danger_describe)).setText("已拆除铁链");
            assertEquals("处理成功", submitToast(handle));
            TestApp.waitUntil("detail reloaded", () -> backend.getRequests("getHiddenDangerDetail").size() > 1);
            TestApp.settle();
            // Exactly the photo of the second detail, with nothing left from the first load.
            assertEquals(Collections.singletonList("http://127.0.0.1/photo/danger2.jpg"), photos.getAllPhotos());
        } finally {
            backend.setAnswer("getHiddenDangerDetail", null);
        }
    }

    /** A large photo, taken for a report and deleted while it is still being compressed, stays deleted. */
    @Test
    public void largePhotoDeletedDuringCompressionStaysDeleted() throws Exception {
        Activity add = TestApp.openTile(null, 32);
        // Camera and storage permissions are granted so that pressing the empty strip leads on to
        // the camera.
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SelectPhotoView photos = (SelectPhotoView) TestApp.find(add, v -> v instanceof SelectPhotoView);
        // While the strip is empty its first child opens the picker; after a shot arrives, its
        // first child is that photo.
        ViewGroup strip = (ViewGroup) photos.getChildAt(0);
        strip.getChildAt(0).performClick();
        Activity pick = TestApp.follow(add);
        // The picker starts the camera for a result, and the test answers that request itself.
        Intent camera = shadowOf(pick).getNextStartedActivityForResult().intent;
        File shot = FileManager.getImageFile("last.jpg");
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            // A valid 40 by 40 JPEG padded with 400 KiB of zeros makes the large file that the
            // compression works on.
            out.write(new byte[400 * 1024]);
        }
        // Answering with RESULT_OK and no data puts one photo in the strip.
        shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, photos.getAllPhotos().size());

        View photo = strip.getChildAt(0);
        // The long click followed by a click removes the photo while the compression started by
        // the result may still be running.
        photo.performLongClick();
        photo.performClick();
        File taken = FileManager.getOutputPictureFile("x").getParentFile();
        // Waits until the picture folder holds no file starting with IMG_VCARE_, so the
        // compression has ended before the strip is read.
        TestApp.waitUntil("the compression", () -> taken.list((dir, name) -> name.startsWith("IMG_VCARE_")).length == 0);
        TestApp.settle();
        // A compression that ends after the delete must not bring the photo back.
        assertTrue(photos.getAllPhotos().isEmpty());
    }
}
