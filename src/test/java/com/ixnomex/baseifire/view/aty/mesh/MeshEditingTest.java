/*
 * Tests of the edit screens reached from MeshingAty opened at the home tile. Each test walks from
 * a tab to a screen, edits it and presses the custom_menu button that saves. It then checks the
 * fields of the first request the backend recorded for the servlet. next follows whichever
 * activity the last action started and settles it. saved waits until a request exists and returns
 * only the first one, so a test that saves twice would see the earlier one.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.SelectPhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 12 to 14: adding a grid, editing a member and editing an enterprise with its photos, from MeshingAty. */
@RunWith(RobolectricTestRunner.class)
public class MeshEditingTest {
    private FireManagerService backend;
    private Activity meshing;

    @Before
    public void openFromTheHomeTile() {
        backend = TestApp.connect();
        // The same tile call opens MeshingAty in the other grid tests.
        meshing = TestApp.openTile(null, 2);
        TestApp.settle();
    }

    private Activity next(Activity from) {
        Activity next = TestApp.follow(from);
        TestApp.settle();
        return next;
    }

    private static void save(Activity form) {
        form.findViewById(R.id.custom_menu).performClick();
        TestApp.settle();
    }

    private FireManagerService.Request saved(String servlet) {
        TestApp.waitUntil(servlet, () -> !backend.getRequests(servlet).isEmpty());
        return backend.getRequests(servlet).get(0);
    }

    @Test
    public void newGridIsSavedUnderThePickedParent() {
        TestApp.tap(meshing, meshing.getString(R.string.guide_mesh_grid));
        // On the grid tab, custom_menu opens an empty new-grid form.
        meshing.findViewById(R.id.custom_menu).performClick();
        Activity grid = next(meshing);
        save(grid);
        // Saving the empty form is refused with the empty-input message naming the grid name
        // field.
        assertEquals(grid.getString(R.string.err_input_emtpy_fmt, grid.getString(R.string.mesh_grid_name)),
                ShadowToast.getTextOfLatestToast());

        ((TextView) grid.findViewById(R.id.tv_mesh_grid_name)).setText("东区三格");
        grid.findViewById(R.id.tv_mesh_grid_parent_grid).performClick();
        // The parent picker is its own activity; tapping 东区二格 there sets the parent before the
        // second save.
        TestApp.tap(next(grid), "东区二格");
        save(grid);
        FireManagerService.Request saveGrid = saved("saveGrid");
        assertEquals("东区三格", saveGrid.getField("gridName"));
        // 13 is the id of the picked parent 东区二格.
        assertEquals("13", saveGrid.getField("pid"));
        assertEquals("1", saveGrid.getField("belongAgencyId"));
    }

    @Test
    public void editedMemberKeepsTheRealMobile() {
        TestApp.tap(meshing, meshing.getString(R.string.guide_mesh_user));
        TestApp.tap(Mesh.page(meshing), "张三");
        Activity member = next(meshing);
        member.findViewById(R.id.custom_menu).performClick();
        Activity edit = next(member);
        // The edit screen shows only the masked mobile number.
        assertTrue(TestApp.visibleTexts(edit).contains("139****0007"));

        ((TextView) edit.findViewById(R.id.edt_mesh_user_name)).setText("张三丰");
        save(edit);
        FireManagerService.Request saveUser = saved("saveGridUser");
        assertEquals("7", saveUser.getField("gridUserId"));
        assertEquals("张三丰", saveUser.getField("gridUserName"));
        // The full number must still be sent, even though only the masked form was shown.
        assertEquals("13900000007", saveUser.getField("mobile"));
    }

    @Test
    public void enterpriseEditSavesFieldsAndPhotos() throws Exception {
        TestApp.tap(meshing, meshing.getString(R.string.guide_mesh_enterprise));
        TestApp.tap(Mesh.page(meshing), "味美餐馆");
        Activity enterprise = next(meshing);
        enterprise.findViewById(R.id.custom_menu).performClick();
        Activity edit = next(enterprise);

        // The contact field is found among the EditTexts by its current text 李四.
        TextView contact = (TextView) TestApp.find(edit.getWindow().getDecorView(), v -> v instanceof EditText
                && "李四".equals(((TextView) v).getText().toString()));
        // The text is changed between requestFocus and clearFocus, as when a user types into the
        // field.
        contact.requestFocus();
        contact.setText("王五");
        contact.clearFocus();
        SelectPhotoView photos = (SelectPhotoView) TestApp.find(edit.getWindow().getDecorView(), v -> v instanceof SelectPhotoView);
        // pickPhotos adds one local photo as if it had been chosen in the picker.
        photos.pickPhotos(Collections.singletonList(TestApp.photo(edit)));
        save(edit);
        FireManagerService.Request saveAgency = saved("saveGridAgency");
        assertEquals("101", saveAgency.getField("gridAgencyId"));
        assertEquals("王五", saveAgency.getField("contact"));
        FireManagerService.Request savePhoto = saved("saveAgencyPhoto");
        assertEquals("101", savePhoto.getField("agencyId"));
        // The photo goes out in a separate multipart request whose file part is named photos.
        assertEquals("photos", savePhoto.getFiles().get(0).getFieldName());

        // Only a photo whose path starts with http is one loaded from the server, so the newly
        // picked local photo is passed over.
        View shown = TestApp.find(photos, v -> v instanceof LazyImageView && ((LazyImageView) v).getPath().startsWith("http"));
        shown.performLongClick();
        shown.performClick();
        // The long press and click lead to a confirmation, which confirm(null) accepts.
        TestApp.confirm(null);
        // 61 is that photo's id in the enterprise data.
        assertEquals("61", saved("removeAgencyPhoto").getField("photoIds"));
    }
}
