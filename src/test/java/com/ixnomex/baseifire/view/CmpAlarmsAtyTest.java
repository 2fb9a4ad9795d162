/*
 * Renders the alarm comparison screen to a bitmap and checks the chart's axis line. NATIVE
 * graphics mode gives real pixels. The test opens CmpAlarmsAty with an agency id and name, as the
 * safety screen does, against a scripted answer holding one agency with three counts. It then
 * checks that the pixel at the chart's left edge, half-way down, has the stroke_gray colour.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.commom.chart.HorizontalBarChartView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/** The alarm comparison of the agencies under one agency, as the safety screen opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CmpAlarmsAtyTest {

    @After
    public void resetAnswers() {
        // Clears the scripted comparison answer so the stub data is used again.
        TestApp.backend().setAnswer("getAlarmsCompare", null);
    }

    @Test
    public void eachAgencysBarsStartFromAnAxisLine() {
        TestApp.login();
        TestApp.backend().setAnswer("getAlarmsCompare", "{\"flag\":0,\"msg\":\"\",\"obj\":[{\"agencyId\":3,\"agencyName\":\"南湖商贸有限公司\","
                + "\"alarmsCount\":{\"alert\":2,\"warning\":1,\"fault\":3}}],\"currentPage\":1,\"pageSize\":20,\"maxPage\":1,\"maxCount\":1}");
        // The screen reads the parent agency from these two extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CmpAlarmsAty.class)
                .putExtra("KEY_AGENCY_ID_TRANSFER", 1L).putExtra("KEY_AGENCY_NAME_TRANSFER", "市消防救援支队");
        Activity cmp = TestApp.start(CmpAlarmsAty.class, intent);
        TestApp.waitUntil("the agency's bars", () -> TestApp.text(cmp, "南湖商贸有限公司") != null);
        View root = cmp.getWindow().getDecorView();
        // The bitmap has the size of the decor view, so window coordinates can be used as bitmap
        // coordinates.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        View chart = TestApp.find(cmp, v -> v instanceof HorizontalBarChartView);
        int[] at = new int[2];
        // getLocationInWindow gives the chart's top-left corner in the same coordinates as the
        // bitmap.
        chart.getLocationInWindow(at);
        // Samples at x = chart left and y = chart top + half its height; for a chart at (0, 300)
        // with height 200 that is pixel (0, 400).
        assertEquals(cmp.getResources().getColor(R.color.stroke_gray), screen.getPixel(at[0], at[1] + chart.getHeight() / 2));
    }
}
