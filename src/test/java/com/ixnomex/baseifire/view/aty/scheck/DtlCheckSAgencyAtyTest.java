/*
 * Tests adding an agency as a manager through DtlCheckSAgencyAty, whose rows are found by config
 * field with SCheck.field. The first test fills every row, picks a place and binds a scanned QR
 * code. It then saves twice, and the first save is refused for its short mobile. The second test
 * starts the screen in add mode with no agency and binds the scan at once.
 */
package com.ixnomex.baseifire.view.aty.scheck;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.aty.check.Check;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class DtlCheckSAgencyAtyTest {

    /** J19: a manager adds an agency in his grid with a place from the map and a scanned QR code. */
    @Test
    public void managerAddsAgencyWithPlaceAndQrCode() throws Exception {
        FireManagerService backend = TestApp.connect();
        Activity situation = SCheck.tile(SCheck.MANAGER);
        Check.tapId(situation, R.id.custom_menu);
        Activity add = Check.open(situation);
        // The grid name comes from the login that SCheck.tile rewrote with grid 7.
        assertTrue(add instanceof DtlCheckSAgencyAty && Check.shows(add, "城南一网格"));

        SCheck.field(add, "agencyName").setText("小吃店");
        SCheck.field(add, "contact").setText("王五");
        // A three-digit mobile makes the first save fail with err_phone_number.
        SCheck.field(add, "mobile").setText("139");
        SCheck.field(add, "address").performClick();
        SCheck.pickPlace(add);
        SCheck.field(add, "isBindString").performClick();
        Check.scan(add, "S-000999");
        // The scanned code is validated with validateQRCode before the confirm dialog is answered.
        assertEquals("S-000999", backend.getRequests("validateQRCode").get(0).getField("qrCode"));
        TestApp.dialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("已绑定", SCheck.field(add, "isBindString").getText().toString());
        Check.tapId(add, R.id.custom_menu);
        assertEquals(add.getString(R.string.err_phone_number), ShadowToast.getTextOfLatestToast());
        SCheck.field(add, "mobile").setText("13900000000");
        Check.tapId(add, R.id.custom_menu);

        // get(0) is the accepted save, because the first tap on custom_menu was refused on the
        // device and recorded no request.
        FireManagerService.Request save = backend.getRequests("saveSAgency").get(0);
        assertEquals("小吃店", save.getField("agencyName"));
        // gridId 7 is the grid set by the login rewrite in SCheck.tile.
        assertEquals("7", save.getField("gridId"));
        assertEquals("1", save.getField("belongAgencyId"));
        assertEquals("广东省深圳市南山区科苑路15号附近", save.getField("address"));
        assertEquals("13900000000", save.getField("mobile"));
        assertEquals("S-000999", save.getField("qrCode"));
        assertTrue(add.isFinishing());
    }

    /** J19 from a scanned "add agency" code: no agency yet, so the scanned QR code binds at once. */
    @Test
    public void qrCodeBindsWhenNoAgencyCameIn() throws Exception {
        Activity situation = SCheck.tile(SCheck.MANAGER);
        Intent intent = new Intent();
        intent.putExtra("KEY_ADD_MODE", true);
        // With no agency and KEY_ADD_MODE set, the screen opens empty in add mode, as it does from
        // a scanned add-agency code.
        DtlAbsTransferAty.start(situation, (SelfCheckAgency) null, null, DtlCheckSAgencyAty.class, intent);
        Activity add = Check.open(situation);
        SCheck.field(add, "isBindString").performClick();
        Check.scan(add, "S-000998");
        // No confirm dialog is answered here: the scan binds at once and shows
        // check_qrcode_change_tip.
        assertEquals(add.getString(R.string.check_qrcode_change_tip), ShadowToast.getTextOfLatestToast());
        assertEquals("已绑定", SCheck.field(add, "isBindString").getText().toString());
    }
}
