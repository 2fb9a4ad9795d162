/*
 * Opens DtlCheckRuleAty for a single rule, with a fixed getCheckRuleDetail answer. It checks each
 * day's state by reading the drawable resource its background was created from. The fixed answer
 * is cleared after each test, so later tests get the backend's usual reply.
 */
package com.ixnomex.baseifire.view.element.mesh;

import android.app.Activity;
import android.content.Intent;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.aty.check.DtlCheckRuleAty;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The read-only rule page: bit 0 of noCheckDate is Monday, bit 7 the holidays. */
@RunWith(RobolectricTestRunner.class)
public class ElementCheckRuleTest {
    private final FireManagerService backend = TestApp.connect();

    @After
    public void resetAnswer() {
        // Setting null removes the fixed answer.
        backend.setAnswer("getCheckRuleDetail", null);
    }

    /**
     * Reads the resource id the view's background was inflated from, through the Robolectric
     * shadow. The _pre or _nor mipmap then shows the day's state.
     */
    private static int icon(Activity rule, int day) {
        return shadowOf(rule.findViewById(day).getBackground()).getCreatedFromResId();
    }

    @Test
    public void noCheckDayBitsMarkTheirDays() {
        TestApp.login();
        // noCheckDate 5 is binary 101, so bits 0 and 2 are set. Monday and Wednesday get the _pre
        // icons, while Tuesday (bit 1) and holidays (bit 7) keep _nor.
        backend.setAnswer("getCheckRuleDetail", "{\"flag\":0,\"obj\":{\"ruleId\":5,\"ruleName\":\"周检\",\"noCheckDate\":5}}");
        // The id and name arrays are parallel, with one entry each here.
        Activity rule = TestApp.open(new Intent(RuntimeEnvironment.getApplication(), DtlCheckRuleAty.class)
                .putExtra("checkRuleIds", new long[]{5}).putExtra("checkRuleNames", new String[]{"周检"}));
        TestApp.waitUntil("the rule", () -> !backend.getRequests("getCheckRuleDetail").isEmpty());
        TestApp.settle();

        assertEquals(R.mipmap.icon_monday_pre, icon(rule, R.id.tv_monday));
        assertEquals(R.mipmap.icon_wednesday_pre, icon(rule, R.id.tv_wednesday));
        assertEquals(R.mipmap.icon_tuesday_nor, icon(rule, R.id.tv_tuesday));
        assertEquals(R.mipmap.icon_holiday_nor, icon(rule, R.id.tv_holiday));
    }
}
