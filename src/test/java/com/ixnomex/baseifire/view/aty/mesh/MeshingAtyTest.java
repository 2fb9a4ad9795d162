/*
 * Tests of MeshingAty opened from the home tile as a user with every permission bit. Each test
 * taps a tab, a count or a row, then checks the extras of the intent started, or the class and
 * content of the activity followed. It also checks a field of the newest request to the backend.
 * follow asserts the class of the started activity. last reads the newest request for a servlet,
 * since the home screen and each tab may call the same servlet more than once.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.CountMeshingAty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The grid home (jobs 1 to 5 and 15), entered from the home tile as an administrator with every bit. */
@RunWith(RobolectricTestRunner.class)
public class MeshingAtyTest {
    private FireManagerService backend;
    private Activity meshing;

    @Before
    public void openFromTheHomeTile() {
        backend = TestApp.connect();
        meshing = TestApp.openTile(null, 2);
        TestApp.settle();
    }

    private Activity follow(Activity from, Class<?> expected) {
        Activity next = TestApp.follow(from);
        TestApp.settle();
        assertEquals(expected, next.getClass());
        return next;
    }

    private String last(String servlet, String field) {
        List<FireManagerService.Request> requests = backend.getRequests(servlet);
        return requests.get(requests.size() - 1).getField(field);
    }

    @Test
    public void overviewCountsOpenTheTaskLists() {
        assertTrue(TestApp.visibleTexts(meshing).contains("城南网格"));
        Calendar quarter = Calendar.getInstance();
        // The month is rounded down to its quarter's first month: May (4) gives 4 / 3 * 3 = 3,
        // April, on day 1.
        quarter.set(quarter.get(Calendar.YEAR), quarter.get(Calendar.MONTH) / 3 * 3, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(quarter.getTime()), last("getGridTaskInfo", "startDate"));

        // The count and its label sit on two lines, so the newline is part of the matched text.
        TestApp.tap(Mesh.page(meshing), "20\n全部任务");
        Intent all = TestApp.nextStarted(meshing);
        assertEquals(ListMeshingTaskAty.class.getName(), all.getComponent().getClassName());
        assertEquals(1, all.getIntExtra("SearchGridTaskType", 0));
        // searchId 11 and type 1 are what the all-tasks count passes to the list.
        assertEquals(11, all.getLongExtra("searchId", 0));
    }

    @Test
    public void currentTaskTagOpensItsListWithTheBatchMenu() {
        // The bottom guides show once the tabs have changed (aty_multi_views hides them at first).
        TestApp.tap(meshing, meshing.getString(R.string.guide_mesh_grid));
        TestApp.tap(meshing, meshing.getString(R.string.guide_mesh_task));
        TestApp.tap(meshing, meshing.getString(R.string.guide_task_now));
        assertTrue(TestApp.visibleTexts(meshing).contains("待完成 4 项，共 6 项"));

        TestApp.tap(Mesh.page(meshing), "待初检");
        Intent tag = TestApp.nextStarted(meshing);
        assertEquals(5, tag.getIntExtra("SearchGridTaskType", 0));
        // 15 is the MenuPermission that ListMeshingTaskAtyTest passes when it opens the same tag.
        assertEquals(15, tag.getIntExtra("MenuPermission", 0));
        assertTrue(tag.getBooleanExtra("isAddress", false));
    }

    @Test
    public void gridTabListsSubGridsAndOpensOne() {
        TestApp.tap(meshing, meshing.getString(R.string.guide_mesh_grid));
        TestApp.tap(Mesh.page(meshing), "网格\n2");
        Activity grids = follow(meshing, ListMeshingGridAty.class);
        // The sub-grid list is requested with searchType 3.
        assertEquals("3", last("getGridTaskList", "searchType"));

        TestApp.tap(grids, "东区一格");
        Activity grid = follow(grids, DtlMeshGridAty.class);
        assertEquals("12", last("getGridDetail", "gridId"));
        assertTrue(TestApp.visibleTexts(grid).contains("张三"));
    }

    @Test
    public void memberTabOpensAMember() {
        TestApp.tap(meshing, meshing.getString(R.string.guide_mesh_user));
        TestApp.tap(Mesh.page(meshing), "张三");
        Activity member = follow(meshing, DtlMeshGridUserAty.class);
        assertEquals("7", last("getMeshUserDetail", "gridUserId"));
        assertTrue(TestApp.visibleTexts(member).contains("139****0007"));
    }

    @Test
    public void enterpriseTabFiltersByLevelAndOpensOne() {
        TestApp.tap(meshing, meshing.getString(R.string.guide_mesh_enterprise));
        TestApp.tap(Mesh.page(meshing), "一般\n3");
        // Picking the 一般 level sends it as type 2.
        assertEquals("2", last("getMeshAgencyList", "searchGirdAgencyType"));

        TestApp.tap(Mesh.page(meshing), "味美餐馆");
        Activity enterprise = follow(meshing, DtlMeshingEnterpriseAty.class);
        assertEquals("101", last("getMeshAgencyDetail", "gridAgencyId"));
        assertTrue(TestApp.visibleTexts(enterprise).contains("解放路1号"));
    }

    /** A row the list reuses for another enterprise of the same grid keeps it when the one opened from it reports back. */
    @Test
    public void reusedEnterpriseRowKeepsItsEnterprise() {
        // A separate ListMeshingAty with its own enterprise list, started from meshing.
        Activity list = TestApp.open(new Intent(meshing, ListMeshingAty.class));
        TestApp.tap(list, list.getString(R.string.guide_mesh_enterprise));
        TestApp.tap(list, "味美餐馆");
        // The detail intent is kept but not opened yet, so the row can be reused first.
        Intent detail = TestApp.nextStarted(list);
        View row = TestApp.withText(list.getWindow().getDecorView(), "味美餐馆");
        // Walks up from the text view to the ListView's direct child, which is the row view the
        // adapter recycles.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView rows = (ListView) row.getParent();
        ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getView(1, row, rows);
        TestApp.open(detail);
        TestApp.waitUntil("the detail", () -> !backend.getRequests("getGridAgencyDetail").isEmpty());
        TestApp.settle();
        // When the detail reports back after loading, the recycled row must still show 惠民超市, not
        // the enterprise first opened from it.
        assertEquals("惠民超市", ((TextView) row.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void countButtonShowsTheStatistics() {
        meshing.findViewById(R.id.custom_count).performClick();
        Activity count = follow(meshing, CountMeshingAty.class);
        // 网格数：5 comes from the statistics the backend returns.
        assertTrue(TestApp.visibleTexts(count).contains("网格数：5"));
    }
}
