/*
 * Robolectric tests for the tag manager, opened from the industry tile and run against the
 * FireManagerService test backend. Tags are edited on one agency, on a group of agencies chosen by
 * long-click, and on a user. Each save is checked through the saveTag4Agency or saveTag4User
 * requests it sends. Because addTag returns the toast that an add produced, refusals can be
 * asserted directly.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.aty.plan.PlanSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Tag management by a user who may only use tags containing one of his own (operate 8192 without 4096). */
@RunWith(RobolectricTestRunner.class)
public class ListTagManagerAtyTest {

    /**
     * Resets the toast shadow first, so a silent add returns no text left over from earlier steps.
     */
    private static String addTag(Activity screen, String name) {
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.edt_tag_input)).setText(name);
        screen.findViewById(R.id.btn_tag_add).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Waits until the given agency row is shown, so callers can click it straight away.
     */
    private static Activity openManager(String agency) {
        Activity trade = TestApp.openTile("0,32768,8192,0", 32768);
        trade.findViewById(R.id.custom_menu).performClick();
        Activity manager = TestApp.follow(trade);
        TestApp.waitUntil("the agencies", () -> TestApp.visibleTexts(manager).contains(agency));
        return manager;
    }

    @Test
    public void oneAgencysTagsAGroupsTagsAndTheTagCountsSendTheirOperations() {
        FireManagerService backend = TestApp.connect();
        Activity manager = openManager("惠民超市");

        PlanSteps.click(manager, "城南火锅店");
        Activity agency = TestApp.follow(manager);
        // '连锁' is refused with the limit tip, and '餐饮', which the agency already has, is refused
        // as a duplicate. '餐饮连锁' is then accepted.
        assertEquals(agency.getString(R.string.trade_tag_limit_tip), addTag(agency, "连锁"));
        assertEquals(agency.getString(R.string.err_tag_duplicate), addTag(agency, "餐饮"));
        addTag(agency, "餐饮连锁");
        agency.findViewById(R.id.custom_menu).performClick();
        TestApp.waitUntil("the agency's tags saved", agency::isFinishing);
        FireManagerService.Request save = backend.getRequests("saveTag4Agency").get(0);
        assertEquals("5", save.getField("targetAgencyId"));
        assertEquals("3", save.getField("remoteTagIds"));
        // Agency 5 keeps its remote tag 3 and sends the new local tag ahead of the one it already
        // had.
        assertEquals("餐饮连锁,餐饮", save.getField("localTags"));
        assertEquals("1", save.getField("operationType"));

        View row = TestApp.withText(manager.getWindow().getDecorView(), "惠民超市");
        // Climbs from the text view up to the row that is a direct child of the list, so the long
        // click reaches the list's own handler.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        // The long click selects the row, and the deal button's label counts it as (1).
        PlanSteps.click(manager, manager.getString(R.string.menu_select_deal) + "(1)");
        Activity group = TestApp.follow(manager);
        ShadowToast.reset();
        PlanSteps.click(group, group.getString(R.string.menu_select_sure));
        // Confirming the group before any change is refused.
        assertEquals(group.getString(R.string.err_tag_no_changed), ShadowToast.getTextOfLatestToast());
        View chip = (View) TestApp.withText(group.findViewById(R.id.taglayout_tag), "商超").getParent();
        ((ViewGroup) chip).getChildAt(1).performClick();
        addTag(group, "餐饮连锁");
        PlanSteps.click(group, group.getString(R.string.menu_select_sure));
        TestApp.waitUntil("the group's tags saved", group::isFinishing);
        List<FireManagerService.Request> saves = backend.getRequests("saveTag4Agency");
        // One group save becomes two requests for agency 6. Operation 3 adds 餐饮连锁, and then
        // operation 2 removes 商超.
        assertEquals("6", saves.get(1).getField("targetAgencyId"));
        assertEquals("餐饮连锁", saves.get(1).getField("localTags"));
        assertEquals("3", saves.get(1).getField("operationType"));
        assertEquals("商超", saves.get(2).getField("localTags"));
        assertEquals("2", saves.get(2).getField("operationType"));

        PlanSteps.click(manager, manager.getString(R.string.guide_trade_tag));
        // The tag tab lists counts, and clicking 12 asks for the agencies of tag 3.
        TestApp.waitUntil("the tag counts", () -> TestApp.visibleTexts(manager).contains("12"));
        PlanSteps.click(manager, "12");
        TestApp.follow(manager);
        TestApp.waitUntil("the tag's agencies", () -> backend.getRequests("getTagAgencyList").stream()
                .anyMatch(r -> "3".equals(r.getField("remoteTagIds"))));
    }

    /**
     * Removes the 餐饮 chip, which is the row's only tag in these tests, and saves through the menu
     * button.
     */
    private static void removeEveryTagAndSave(Activity manager, String row) {
        PlanSteps.click(manager, row);
        Activity tags = TestApp.follow(manager);
        View chip = (View) TestApp.withText(tags.findViewById(R.id.taglayout_tag), "餐饮").getParent();
        ((ViewGroup) chip).getChildAt(1).performClick();
        tags.findViewById(R.id.custom_menu).performClick();
        TestApp.waitUntil(row + "'s tags saved", tags::isFinishing);
    }

    @Test
    public void removingEveryTagOfAnAgencyOrAUserIsSaved() {
        FireManagerService backend = TestApp.connect();
        Activity manager = openManager("城南火锅店");
        removeEveryTagAndSave(manager, "城南火锅店");
        FireManagerService.Request agency = backend.getRequests("saveTag4Agency").get(0);
        assertEquals("5", agency.getField("targetAgencyId"));
        // With no tags left, localTags is absent rather than empty.
        assertNull(agency.getField("localTags"));

        PlanSteps.click(manager, manager.getString(R.string.guide_trade_user));
        TestApp.waitUntil("the users", () -> TestApp.visibleTexts(manager).contains("王五"));
        removeEveryTagAndSave(manager, "王五");
        FireManagerService.Request user = backend.getRequests("saveTag4User").get(0);
        assertEquals("21", user.getField("targetUserId"));
        assertEquals("1", user.getField("operationType"));
        // For the user too, no tag ids remain, and operation 1 is sent.
        assertNull(user.getField("remoteTagIds"));
        assertNull(user.getField("localTags"));
    }
}
