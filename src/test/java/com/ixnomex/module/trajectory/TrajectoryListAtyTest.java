/*
 * Robolectric tests for the list of patrol days and the map of one day, fed by the test backend's
 * day-list and record-list answers. The first case goes from the grid screen to the list and
 * applies a one-week filter through an activity started for a result. It then opens a day on
 * TrajectoryMapAty and, from there, a task's form. The second case checks that loading pages to
 * the end of the list leaves pull-to-refresh enabled. Both cases check the fields of the recorded
 * requests as well as what is on screen.
 */
package com.ixnomex.module.trajectory;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.aty.check.Check;
import com.ixnomex.baseifire.view.aty.mesh.FormRecordAty;
import com.ixnomex.utils.DateFmtUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import backend.FireManagerService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An inspector's patrol days from the grid-user list, filtered by date, and one day's trajectory. */
@RunWith(RobolectricTestRunner.class)
public class TrajectoryListAtyTest {

    @After
    public void resetAnswers() {
        // The paging case sets an array answer; clearing it sends the servlet back to its data
        // file for later cases.
        TestApp.backend().setAnswer("getUserInspectRecordDayList", null);
    }

    @Test
    public void listsPatrolDaysFiltersThemAndShowsADaysTrajectory() {
        FireManagerService backend = TestApp.connect();
        Activity meshing = Check.tile(TestApp.login(), 2);
        Check.tap(meshing, "网格员");
        TestApp.waitUntil("grid users", () -> Check.shows(meshing, "张三"));
        Check.tapInRow(meshing, "张三", R.id.tv_grid_trajectory);
        Activity days = Check.open(meshing);
        assertTrue(Check.shows(days, "开始巡查：08:30"));
        FireManagerService.Request first = backend.getRequests("getUserInspectRecordDayList").get(0);
        // The first load asks for user 7, page 1, from a fixed start date; the three fields are
        // joined so that one assertion shows them all.
        assertEquals("7 2018-01-01 1", first.getField("searchId") + " " + first.getField("startDate") + " " + first.getField("currentPage"));

        Check.tapId(days, R.id.custom_search);
        // The filter screen is started for a result, so the case opens it itself and hands its
        // result code and intent back to the list.
        Intent filterIntent = shadowOf(days).getNextStartedActivityForResult().intent;
        Activity filter = TestApp.open(filterIntent);
        Check.tapId(filter, R.id.week);
        Check.tapId(filter, R.id.ok);
        shadowOf(days).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        TestApp.waitUntil("filtered days", () -> backend.getRequests("getUserInspectRecordDayList").size() == 2);
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.WEEK_OF_YEAR, -1);
        // The week filter must move the start date back one week from today in
        // DateFmtUtil.formatSim form; the expected value is built the same way, so the case passes
        // on any day.
        assertEquals(DateFmtUtil.formatSim(weekAgo.getTime()), backend.getRequests("getUserInspectRecordDayList").get(1).getField("startDate"));
        assertTrue(Check.shows(days, "近1周"));

        // Lets the refreshed list settle before a row of it is tapped.
        TestApp.settle();
        Check.tap(days, "开始巡查：08:30");
        Activity map = Check.open(days);
        assertTrue(map instanceof TrajectoryMapAty);
        FireManagerService.Request records = backend.getRequests("getUserInspectRecordList").get(0);
        // A day opens with both its start and end set to that day.
        assertEquals("7 2026-12-15 2026-12-15", records.getField("searchId") + " " + records.getField("startDate") + " " + records.getField("endDate"));
        assertTrue(Check.shows(map, "东区一格-网格员") && Check.shows(map, "暂无相关位置信息"));
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.map)).getMap();
        // The day's records must give three markers and one polyline through three points.
        assertEquals(3, baiduMap.getMarkers().size());
        assertTrue(baiduMap.getOverlays().stream().anyMatch(o -> o instanceof Polyline && ((Polyline) o).getPoints().size() == 3));

        TestApp.find(map, v -> v.getId() == R.id.yb_num).performClick();
        Intent[] form = new Intent[1];
        // The array gives the lambda a place to keep what it found; each poll takes the next
        // started intent until one is for FormRecordAty.
        TestApp.waitUntil("the task's form", () -> (form[0] = TestApp.nextStarted(map)) != null
                && form[0].getComponent().getClassName().equals(FormRecordAty.class.getName()));
        assertArrayEquals(new int[]{2}, form[0].getIntArrayExtra("KEY_FORM_TYPE"));
        // The form must open with form type 2 and ask for task 501.
        assertEquals("501", backend.getRequests("getMeshTaskDetail").get(0).getField("taskId"));
    }

    @Test
    public void pullToRefreshStaysOnAfterLoadingMore() {
        StringBuilder days = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            // Twenty days fill one page, so the list must ask for more when it is scrolled to its
            // last row.
            days.append(i > 1 ? "," : "").append("{\"actualDate\":\"2026年11月").append(i).append("\",\"actualDateStart\":\"09:00\"}");
        }
        FireManagerService backend = TestApp.connect();
        String page = "{\"flag\":0,\"obj\":[" + days + "]}";
        // Pages one and two get the same twenty days and the third gets the -13 no-data answer.
        // None of them carries maxPage, so the stub's page check never applies and only the array
        // order counts.
        backend.setAnswer("getUserInspectRecordDayList", "[" + page + "," + page + ",{\"flag\":-13}]");
        TestApp.login();
        Activity screen = TestApp.start(TrajectoryListAty.class, new Intent(RuntimeEnvironment.getApplication(), TrajectoryListAty.class)
                .putExtra(TrajectoryListAty.USER_ID, 7L));
        RecyclerView list = screen.findViewById(R.id.list_trajectory);
        SwipeRefreshLayout refresh = screen.findViewById(R.id.swipeRefreshLayout);
        TestApp.waitUntil("the first page", () -> list.getAdapter().getItemCount() == 20);

        // Scrolling to the last row must load the second page, for 40 rows.
        list.scrollToPosition(19);
        TestApp.waitUntil("the second page", () -> list.getAdapter().getItemCount() == 40);
        assertTrue(refresh.isEnabled());
        list.scrollToPosition(39);
        // The third request gets no data, and pull-to-refresh must still be enabled once that
        // settles.
        TestApp.waitUntil("the end of the pages", () -> backend.getRequests("getUserInspectRecordDayList").size() == 3);
        TestApp.settle();
        assertTrue(refresh.isEnabled());
    }
}
