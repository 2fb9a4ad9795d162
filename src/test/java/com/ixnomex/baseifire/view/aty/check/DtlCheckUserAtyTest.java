/*
 * Walks the self-check staff path from the dashboard tile to the staff list, then one patroller's
 * detail, then the rule he patrols by. After each tap it checks which activity opened and which id
 * the newest request of each backend call carried.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.app.Activity;

import com.ixnomex.baseifire.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.FireManagerService;

import static com.ixnomex.baseifire.view.aty.check.CheckSituationAtyTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DtlCheckUserAtyTest {

    /** J7 and J8: the agency's patrol staff, one patroller's detail and the rule he patrols by. */
    @Test
    public void patrollerAndHisRuleAreShown() {
        FireManagerService backend = TestApp.connect();
        Activity dashboard = DtlCheckPointAtyTest.dashboard();
        Check.tap(dashboard, "2\n巡查人员");
        Activity users = Check.open(dashboard);
        assertTrue(users instanceof ListCheckUserAty);
        // last() reads the newest request of a call, so each id check concerns the screen just
        // opened, not an earlier load.
        assertEquals("11", last(backend, "getSelfCheckUserList").getField("targetAgencyId"));
        Check.tap(users, "张三");
        Activity user = Check.open(users);
        assertTrue(user instanceof DtlCheckUserAty);
        assertEquals("7", last(backend, "getSelfCheckUserDetail").getField("checkUserId"));
        // The phone number must appear with its middle digits masked.
        assertTrue(Check.shows(user, "138****0002"));

        Check.tap(user, "日巡查");
        Activity rule = Check.open(user);
        assertTrue(rule instanceof DtlCheckRuleAty);
        assertEquals("3", last(backend, "getCheckRuleDetail").getField("ruleId"));
        assertTrue(Check.shows(rule, "08:00 ~ 18:00"));
    }
}
