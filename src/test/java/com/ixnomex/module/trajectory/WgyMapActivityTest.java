/*
 * Robolectric test for the map of grid members and the patrol days of whichever member is picked,
 * by marker or by name. It loads each member's day list to its end and compares the exact sequence
 * of user id and page pairs the backend received, so an extra or missing request fails the wait.
 */
package com.ixnomex.module.trajectory;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.aty.check.Check;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Where the grid members are, and the patrol days of the member picked on the map or in the list. */
@RunWith(RobolectricTestRunner.class)
public class WgyMapActivityTest {
    /**
     * JUnit makes a new test object per case, so connect runs once per case.
     */
    private final FireManagerService backend = TestApp.connect();

    @After
    public void resetAnswers() {
        backend.setAnswer("getUserInspectRecordDayList", null);
        backend.setAnswer("getMeshUserList", null);
    }

    /** The user ids and pages of the day lists asked for so far. */
    private List<String> dayPages() {
        List<String> pages = new ArrayList<>();
        for (FireManagerService.Request r : backend.getRequests("getUserInspectRecordDayList")) {
            pages.add(r.getField("searchId") + ":" + r.getField("currentPage"));
        }
        return pages;
    }

    private void scrollToEnd(RecyclerView list, String pages) {
        // Scrolls once to the last row, which asks for one more page, then waits until the pairs
        // so far match the given text exactly.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestApp.waitUntil("pages " + pages, () -> dayPages().toString().equals(pages));
    }

    @Test
    public void showsMembersAndPagesTheDaysOfEachPickedMember() {
        StringBuilder days = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            days.append(i > 1 ? "," : "").append("{\"actualDate\":\"2026年11月").append(i).append("\",\"actualDateStart\":\"09:00\"}");
        }
        // One answer of twenty days for any member and page, with no maxPage, so every page comes
        // back full and more are asked for only by scrolling.
        backend.setAnswer("getUserInspectRecordDayList", "{\"flag\":0,\"obj\":[" + days + "]}");
        Activity meshing = Check.tile(TestApp.login(), 2);
        // Set after login, so the array starts here: the first call gets both members and any
        // later call the -13 no-data answer.
        backend.setAnswer("getMeshUserList", "[{\"flag\":0,\"obj\":[{\"userId\":7,\"name\":\"张三\",\"position\":\"解放路88号\","
                + "\"lat\":30.1,\"lng\":120.2},{\"userId\":8,\"name\":\"李娜\",\"lat\":30.2,\"lng\":120.3}]},{\"flag\":-13}]");
        Check.tapId(meshing, R.id.custom_search);
        Activity members = Check.open(meshing);
        assertTrue(members instanceof WgyMapActivity);
        BaiduMap map = ((MapView) members.findViewById(R.id.map)).getMap();
        // Both members have coordinates, so each one gets a marker.
        assertEquals(2, map.getMarkers().size());
        assertTrue(Check.shows(members, "暂无相关位置信息"));

        // Marker 0 must be the member with id 7, whose days and position text then show.
        map.performMarkerClick(map.getMarkers().get(0));
        RecyclerView records = members.findViewById(R.id.trajectory_recycler);
        TestApp.waitUntil("the days of 张三", () -> Check.shows(members, "2026年11月1"));
        assertTrue(Check.shows(members, "解放路88号"));
        scrollToEnd(records, "[7:1, 7:2]");

        // After the first member's panel is closed, the second member, who has no position, shows
        // a different empty text.
        Check.tapId(members, R.id.close);
        Check.tap(members, "李娜");
        assertTrue(Check.shows(members, "暂时没有相关位置信息"));
        // The second member's days start again at page 1, under id 8.
        scrollToEnd(records, "[7:1, 7:2, 8:1, 8:2]");

        records.scrollToPosition(0);
        TestApp.settle();
        Check.tap(members, "开始巡查：09:00");
        Intent[] day = new Intent[1];
        TestApp.waitUntil("a day's trajectory", () -> (day[0] = TestApp.nextStarted(members)) != null
                && day[0].getComponent().getClassName().equals(TrajectoryMapAty.class.getName()));
        // The day opened belongs to the member picked last, id 8.
        assertEquals(8, day[0].getLongExtra(TrajectoryListAty.USER_ID, 0));
    }
}
