/*
 * Robolectric tests walk the agency management screens reached from the system tile: drilling down
 * and back up the agency tree, editing a leaf, and adding a new agency. Each step checks the
 * saveAgency or getAgencyList request that the backend stub recorded, and the toast shown when
 * validation fails. The add flow fills its form in a fixed order: name, then a rejected save,
 * parent picker, type dialog, map address and contact. The helpers titles and collect read the
 * visible row titles of a detail screen by walking its view tree.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ListAgencyAtyTest {

    /** System tile → agencies: drill into a branch and back, edit a leaf (contact rule), add one (required fields, parent picker). */
    @Test
    public void agenciesAreDrilledIntoEditedAndAdded() {
        FireManagerService backend = TestApp.backend();
        Activity sys = TestApp.tile(TestApp.login(), 4096);
        Screens.click(sys, "单位管理");
        Activity list = TestApp.follow(sys);
        // Tapping "more" on the first row requests that branch's children, which is the second
        // getAgencyList call, with agencyId 11. The custom_icon tap then goes back up with
        // agencyId 1 while the list stays open.
        Taps.listRow(list, 0).findViewById(R.id.more).performClick();
        assertEquals("11", Taps.request(backend, "getAgencyList", 2).getField("agencyId"));
        list.findViewById(R.id.custom_icon).performClick();
        assertEquals("1", Taps.request(backend, "getAgencyList", 3).getField("agencyId"));
        assertFalse(list.isFinishing());

        Screens.click(list, "城南区第一中学");
        Activity detail = TestApp.follow(list);
        TestApp.waitUntil("extra contact", () -> TestApp.text(detail, "陈刚138****8022") != null);
        // The two 联系人 rows hold the main contact and the extra contact loaded from the detail; 陈刚
        // is shown with a masked number.
        assertEquals(Arrays.asList("单位名称", "上级单位", "单位类型", "地址", "联系人", "联系人"), titles(detail));
        // A name with no phone number fails the contact rule: a toast appears and no saveAgency
        // request is sent.
        Taps.type(detail, "联系人", "李明");
        Taps.save(detail);
        assertEquals(detail.getString(R.string.err_contact_incomplete), Taps.toast());
        assertTrue(backend.getRequests("saveAgency").isEmpty());
        // Typed as one string, "李明13800138012" reaches the request split into contact 李明 and
        // mobile 13800138012. The extra contact goes out as a JSON array in contactExtra.
        Taps.type(detail, "联系人", "李明13800138012");
        Taps.type(detail, "单位名称", "城南区第一中学东校区");
        Taps.save(detail);
        FireManagerService.Request saved = Taps.request(backend, "saveAgency", 1);
        assertEquals("城南区第一中学东校区", saved.getField("agencyName"));
        assertEquals("李明", saved.getField("contact"));
        assertEquals("13800138012", saved.getField("mobile"));
        assertEquals("[{\"contact\":\"陈刚\",\"mobile\":\"13800138022\"}]", saved.getField("contactExtra"));
        detail.finish();

        list.findViewById(R.id.custom_menu).performClick();
        Activity add = TestApp.follow(list);
        // The add form starts with a parent agency already filled in.
        assertEquals("城南区消防救援大队", Taps.row(add, "上级单位").getText().toString());
        Taps.type(add, "单位名称", "城北加油站");
        Taps.save(add);
        assertEquals(add.getString(R.string.err_detail_select, "单位类型"), Taps.toast());
        Taps.row(add, "上级单位").performClick();
        Activity parents = TestApp.follow(add);
        // A school is refused as a parent with err_select_agency, and the picker stays open. The
        // street office that follows is accepted, and the picker closes.
        Screens.click(parents, "城南区第一中学");
        assertEquals(add.getString(R.string.err_select_agency), Taps.toast());
        Screens.click(parents, "城南区学府街道");
        assertTrue(parents.isFinishing());
        Taps.row(add, "单位类型").performClick();
        // The second entry of the type dialog is the one sent later as agencyType 1022.
        Taps.dialogRow(1);
        Taps.row(add, "地址").performClick();
        Activity map = TestApp.follow(add);
        map.findViewById(R.id.custom_search).performClick();
        EditText search = map.findViewById(R.id.search_content);
        search.setText("学府路");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Taps.tapRow(map, 0);
        map.findViewById(R.id.conf).performClick();
        Taps.type(add, "联系人", "周杰13912345678");
        Taps.save(add);
        saved = Taps.request(backend, "saveAgency", 2);
        assertEquals("城北加油站", saved.getField("agencyName"));
        assertEquals("11", saved.getField("parentAgencyId"));
        assertEquals("1022", saved.getField("agencyType"));
        // Only non-emptiness is checked, because the address text comes from the map search
        // result.
        assertFalse(saved.getField("address").isEmpty());
        assertEquals("13912345678", saved.getField("mobile"));
        TestApp.waitUntil("the add form closes", add::isFinishing);
    }

    /** The titles of the shown detail rows, top to bottom. */
    static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), titles);
        return titles;
    }

    /**
     * Pre-order, depth-first traversal, so titles come out in view-tree order. Rows whose title is
     * not shown, including those with a hidden ancestor, are left out.
     */
    private static void collect(View view, List<String> titles) {
        if (view.getId() == R.id.detail_title && view.isShown()) {
            titles.add(((TextView) view).getText().toString());
        }
        // The instanceof check is part of the loop condition, so a plain view gets zero iterations
        // and the casts run only on ViewGroups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), titles);
        }
    }
}
