/*
 * Opens the place picker from the hidden-danger form. While the location stub's city property is
 * set, a tap on locate only toasts map_wait_locate. Once the property is cleared, nearby places
 * load. A search typed as city and district is then picked and confirmed, and the form's position
 * field gets the place's name and a ChgLatLng tag.
 */
package com.ixnomex.map;

import android.Manifest;
import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a place for a hidden-danger report: nearby places, a search in a city, the pick back in the form. */
@RunWith(RobolectricTestRunner.class)
public class PoiSearchAtyTest {

    /**
     * Builds the row with no view to reuse and reads its text, so the adapter's rows must be
     * TextViews.
     */
    static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    @Test
    public void picksANearbyOrSearchedPlaceForTheCaller() {
        // The property stays set until the locate check below is done. Clearing it afterwards is
        // what lets the nearby list fill.
        System.setProperty("stub.location.city", "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity add = TestApp.openTile(null, 32);
        add.findViewById(R.id.tv_danger_position).performClick();
        Activity pick = TestApp.follow(add);
        ListView places = pick.findViewById(R.id.search_result);
        TestApp.settle();
        // Clears earlier toasts so the next check sees only the toast from the locate tap.
        ShadowToast.reset();
        pick.findViewById(R.id.location).performClick();
        assertEquals(pick.getString(R.string.map_wait_locate), ShadowToast.getTextOfLatestToast());
        assertEquals(0, places.getAdapter().getCount());

        System.clearProperty("stub.location.city");
        TestApp.waitUntil("nearby places", () -> places.getAdapter().getCount() > 0);
        // The first row joins the "附近" label and the fixed address with a newline.
        assertEquals("附近\n广东省深圳市南山区科苑路15号", row(places, 0));

        EditText search = pick.findViewById(R.id.search_content);
        search.setText("北京 西城区");
        // Sends the search action as the keyboard would. The text gives the city first and the
        // district after a space.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.waitUntil("found places", () -> places.getAdapter().getCount() == 1);
        // The single result row shows the district, a newline, and then the city.
        assertEquals("西城区\n北京", row(places, 0));
        // Clicks row 0 with no view; conf then returns that row to the form.
        places.performItemClick(null, 0, 0);
        LatLng found = ((com.baidu.mapapi.search.core.PoiInfo) places.getAdapter().getItem(0)).location;
        pick.findViewById(R.id.conf).performClick();
        assertTrue(pick.isFinishing());
        TextView position = add.findViewById(R.id.tv_danger_position);
        // The form shows city and district joined with no space, and its tag holds the picked
        // place's latitude.
        assertEquals("北京西城区", position.getText().toString());
        assertEquals(found.latitude, ((ChgLatLng) position.getTag()).lat, 1e-9);
    }
}
