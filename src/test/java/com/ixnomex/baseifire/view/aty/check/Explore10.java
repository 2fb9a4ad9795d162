package com.ixnomex.baseifire.view.aty.check;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.element.FunctionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Explore10 {
    static View find(View v, int func) {
        if (v.getTag() instanceof FunctionView.FunctionFeatrue && ((FunctionView.FunctionFeatrue) v.getTag()).functionId == func) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View r = find(((ViewGroup) v).getChildAt(i), func); if (r != null) return r; }
        return null;
    }
    @Test
    public void explore() throws Exception {
        Activity main = TestApp.login();
        TestApp.settle();
        find(main.getWindow().getDecorView(), Integer.getInteger("func", 16)).performClick();
        Activity a = TestApp.follow(main);
        TestApp.settle();
        TestApp.settle();
        TestApp.picture(a, "x-" + a.getClass().getSimpleName());
        System.out.println("== " + a.getClass().getName() + " " + TestApp.visibleTexts(a));
    }
}
