/*
 * Robolectric tests of the check point form and its dictionary dialogs, reached from the agency
 * dashboard through dashboard(). They cover a new point's required fields, editing a point and
 * binding a scanned QR code, and two cases of SelDictDialog state carried from one form or
 * dictionary to the next. Every test closes the shared dictionary state afterwards, since the home
 * screen that would do so stays open.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.SelDictDialog;
import com.ixnomex.presenter.model.Dict;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.FireManagerService;

import static com.ixnomex.baseifire.view.aty.check.CheckSituationAtyTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DtlCheckPointAtyTest {

    /** The home screen drops the dictionary dialogs and their lists when it closes; the tests leave it open. */
    @After
    public void dropDictDialogs() {
        SelDictDialog.destroy();
    }

    /** J3: a new check point needs name, type, address and position; then it is saved. */
    @Test
    public void newPointIsSavedOnceItsFieldsAreGiven() {
        FireManagerService backend = TestApp.connect();
        Activity dashboard = dashboard();
        // The dashboard's menu button opens an empty point form.
        Check.tapId(dashboard, R.id.custom_menu);
        Activity add = Check.open(dashboard);
        assertTrue(add instanceof DtlCheckPointAty);
        Check.tapId(add, R.id.custom_menu);
        assertEquals(add.getString(R.string.err_detail_write, add.getString(R.string.check_dtl_point_name)), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.check_dtl_point_name)).setText("2号楼灭火器");
        Check.tapId(add, R.id.custom_menu);
        assertEquals(add.getString(R.string.err_detail_select, add.getString(R.string.check_dtl_point_type)), ShadowToast.getTextOfLatestToast());
        Check.tapId(add, R.id.check_dtl_point_type);
        Check.tapInDialog("灭火器");
        // The type dialog needs its confirm button after the entry is picked; the field stays
        // empty until then.
        Check.tapInDialog(add.getString(R.string.menu_select_sure));
        Check.tapId(add, R.id.custom_menu);
        assertEquals(add.getString(R.string.err_detail_write, add.getString(R.string.check_dtl_point_address)), ShadowToast.getTextOfLatestToast());
        Check.tapId(add, R.id.check_dtl_point_address);
        Activity map = Check.open(add);
        // Confirming the map without moving takes the shown position as the address.
        Check.tapId(map, R.id.conf);
        ((EditText) add.findViewById(R.id.check_dtl_point_position)).setText("2F东侧");
        ((EditText) add.findViewById(R.id.check_dtl_mobile)).setText("13800000000");
        Check.tapId(add, R.id.custom_menu);

        TestApp.waitUntil("the new point", () -> !backend.getRequests("saveCheckPoint").isEmpty());
        FireManagerService.Request save = backend.getRequests("saveCheckPoint").get(0);
        // A new point is saved with pointId 0, and 灭火器 arrives as type id 1202.
        assertEquals("0", save.getField("pointId"));
        assertEquals("2号楼灭火器", save.getField("pointName"));
        assertEquals("1202", save.getField("pointTypeId"));
        assertEquals("2F东侧", save.getField("position"));
        assertEquals("13800000000", save.getField("mobile"));
        TestApp.waitUntil("the form to close", add::isFinishing);
    }

    /** J3 and J4: a point's details are edited (a bad mobile is refused), and an unbound point gets a scanned QR code. */
    @Test
    public void pointIsEditedAndBoundToAScannedCode() {
        FireManagerService backend = TestApp.connect();
        Activity dashboard = dashboard();
        Check.tap(dashboard, "4\n巡查点");
        Activity points = Check.open(dashboard);

        // Taps the QR icon in the row of the point that has no code yet, which starts the scanner.
        Check.tapInRow(points, "2号楼二层东侧", R.id.iv_qr_code);
        Check.scan(points, "P-000006");
        assertTrue(Check.dialogText().contains(points.getString(R.string.check_bind_code_confirm)));
        // The bind confirmation is accepted with the dialog's positive button.
        TestApp.dialog(DialogInterface.BUTTON_POSITIVE);
        TestApp.waitUntil("the binding", () -> !backend.getRequests("saveQRCode4CheckPoint").isEmpty());
        // The scanned P-000006 is bound to point 6, the row that was tapped.
        assertEquals("6", backend.getRequests("saveQRCode4CheckPoint").get(0).getField("pointId"));
        assertEquals("P-000006", backend.getRequests("saveQRCode4CheckPoint").get(0).getField("qrCode"));
        TestApp.settle();
        assertEquals(points.getString(R.string.check_bind_qr_code_success), ShadowToast.getTextOfLatestToast());

        Check.tap(points, "1号楼一层大厅");
        Activity point = Check.open(points);
        Check.tapId(point, R.id.custom_menu);
        Activity edit = Check.open(point);
        assertEquals("1号楼消火栓", ((EditText) edit.findViewById(R.id.check_dtl_point_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.check_dtl_point_name)).setText("1号楼东侧消火栓");
        ((EditText) edit.findViewById(R.id.check_dtl_mobile)).setText("1380");
        Check.tapId(edit, R.id.custom_menu);
        assertEquals(edit.getString(R.string.err_phone_number), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.check_dtl_mobile)).setText("13800000009");
        Check.tapId(edit, R.id.custom_menu);
        TestApp.waitUntil("the edit", () -> !backend.getRequests("saveCheckPoint").isEmpty());
        FireManagerService.Request save = backend.getRequests("saveCheckPoint").get(0);
        assertEquals("5", save.getField("pointId"));
        assertEquals("1号楼东侧消火栓", save.getField("pointName"));
        // Fields left alone keep their loaded values: type 1201 and the code P-000005 go out with
        // the edit.
        assertEquals("1201", save.getField("pointTypeId"));
        assertEquals("13800000009", save.getField("mobile"));
        assertEquals("P-000005", save.getField("qrCode"));
    }

    /** A one-choice dictionary picked earlier on the screen leaves the point types' dialog with its confirm button. */
    @Test
    public void pointTypesAreConfirmedAfterAOneChoiceDictionary() {
        TestApp.connect();
        Activity dashboard = dashboard();
        Check.tapId(dashboard, R.id.custom_menu);
        Activity add = Check.open(dashboard);
        // Opens a dictionary with the single choice 街道 first, so its state is left behind for the
        // point types' dialog.
        SelDictDialog.start(add, "单位类型", 102L, new SelDictDialog.OnDictSelectListener() {
            @Override
            public void onDictSelect(Dict dict) {
            }
        });
        TestApp.settle();
        Check.tapInDialog("街道");
        Check.tapId(add, R.id.check_dtl_point_type);
        Check.tapInDialog("灭火器");
        Check.tapInDialog(add.getString(R.string.menu_select_sure));
        // The type is only shown once the confirm button of the second dialog has been tapped.
        assertEquals("灭火器", ((TextView) add.findViewById(R.id.check_dtl_point_type)).getText().toString());
    }

    /** A dictionary that found no entries on one new point's form shows its loading on the next form's dialog. */
    @Test
    public void aDictionaryReloadedOnTheNextFormShowsItsLoadingThere() {
        FireManagerService backend = TestApp.connect();
        Activity dashboard = dashboard();
        Check.tapId(dashboard, R.id.custom_menu);
        Activity first = Check.open(dashboard);
        // This dictionary finds no entries on the first form, which is then closed.
        SelDictDialog.start(first, "安全等级", 110L, null);
        TestApp.settle();
        first.finish();
        Check.tapId(dashboard, R.id.custom_menu);
        Activity second = Check.open(dashboard);
        synchronized (backend) {
            // The backend holds the answer, so the dialog is still loading.
            SelDictDialog.start(second, "安全等级", 110L, null);
            // Running the main looper while the lock is held shows the dialog without letting the
            // answer arrive.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.custom_loading).getVisibility());
        }
    }

    /**
     * Logs in, opens home tile 16, taps 南湖商贸有限公司 and returns the dashboard that opens.
     */
    static Activity dashboard() {
        Activity situation = Check.tile(TestApp.login(), 16);
        Check.tap(situation, "南湖商贸有限公司");
        return Check.open(situation);
    }
}
