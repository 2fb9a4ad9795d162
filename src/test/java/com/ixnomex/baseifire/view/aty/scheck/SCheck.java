package com.ixnomex.baseifire.view.aty.scheck;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.aty.check.Check;
import com.ixnomex.commom.DetailView;

import backend.FireManagerService;

/** What the small-agency tests share: logins with other operate rights, detail fields, a place picked on the map. */
final class SCheck {
    /** Operate rights without the supervisor bits (4194304, 262144): a grid member, and a manager (with 8388608). */
    static final long MEMBER = Long.MAX_VALUE - 4194304 - 262144 - 8388608;
    static final long MANAGER = Long.MAX_VALUE - 4194304 - 262144;

    private SCheck() {
    }

    /** Logs in with the given operate rights in the sample grid and taps the small-agency tile. */
    static Activity tile(long operate) throws Exception {
        FireManagerService backend = TestApp.connect();
        String all = Long.MAX_VALUE + ",";
        backend.setAnswer("login", TestApp.data("login")
                .replace(all + all + all, all + all + operate + ",")
                .replace("\"gridId\": 0,", "\"gridId\": 7,").replace("\"gridName\": \"\"", "\"gridName\": \"城南一网格\""));
        try {
            return Check.tile(TestApp.login(), 65536);
        } finally {
            backend.setAnswer("login", null);
        }
    }

    /** The content view of a detail row (DtlAbsLineAty2) by its config field. */
    static TextView field(Activity screen, String name) {
        return (TextView) TestApp.find(screen, v -> v.getTag() instanceof DetailView && name.equals(((DetailView) v.getTag()).getConfig().field));
    }

    /** Picks the first nearby place in the map picker the screen opened. */
    static void pickPlace(Activity screen) {
        Activity pick = TestApp.follow(screen);
        ListView places = pick.findViewById(R.id.search_result);
        TestApp.waitUntil("nearby places", () -> places.getAdapter().getCount() > 0);
        places.performItemClick(null, 0, 0);
        pick.findViewById(R.id.conf).performClick();
        TestApp.settle();
    }
}
