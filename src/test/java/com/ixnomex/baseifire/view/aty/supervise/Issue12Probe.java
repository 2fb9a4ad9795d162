package com.ixnomex.baseifire.view.aty.supervise;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.aty.plan.PlanSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Issue12Probe {

    static void show(String title, Activity a) {
        TestApp.settle();
        System.out.println("=== " + title + " " + a.getClass().getSimpleName() + " finishing=" + a.isFinishing());
        System.out.println("   " + TestApp.visibleTexts(a));
        System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
    }

    static Activity step(String title, Activity from, Runnable action) {
        try {
            action.run();
            TestApp.settle();
            Intent next = TestApp.nextStarted(from);
            while (next != null && next.getComponent() != null && next.getComponent().getClassName().contains("robolectric")) {
                next = TestApp.nextStarted(from);
            }
            if (next == null || next.getComponent() == null) {
                System.out.println("=== " + title + ": nothing started; toast " + ShadowToast.getTextOfLatestToast());
                return null;
            }
            Activity a = TestApp.open(next);
            show(title, a);
            return a;
        } catch (Throwable t) {
            System.out.println("=== " + title + " FAILED");
            t.printStackTrace(System.out);
            return null;
        }
    }

    @Test
    public void supervision() {
        Activity plans = PlanSteps.openTile(1);
        show("tile1", plans);
        Activity dtl = step("plan row", plans, () -> PlanSteps.click(plans, "2019年度监督检查计划"));
        if (dtl != null) {
            Activity users = step("users", dtl, () -> dtl.findViewById(R.id.tv_plan_check_user).performClick());
            Activity tasks = step("finished", dtl, () -> dtl.findViewById(R.id.tv_finish_check_agency).performClick());
        }
        Activity brigade = step("brigade menu", plans, () -> PlanSteps.click(plans, "大队计划"));
        if (brigade != null) {
            step("brigade row", brigade, () -> PlanSteps.click(brigade, "城南区消防救援大队"));
        }
        Activity add = step("add plan", plans, () -> plans.findViewById(R.id.custom_menu).performClick());
        Activity random = step("random", add, () -> add.findViewById(R.id.imgBtn_add_agency_random).performClick());
        random.findViewById(R.id.iv_show_brigade).performClick();
        TestApp.settle();
        android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("popup " + pop + " texts " + texts(pop.getContentView()));
        click(pop.getContentView(), "一大队");
        click(pop.getContentView(), "确定");
        show("after brigade", random);
        PlanSteps.click(random, "随机抽取");
        show("after random", random);
        PlanSteps.click(random, "确定");
        show("after ensure", add);
        Activity users = step("users", add, () -> add.findViewById(R.id.imgBtn_add_user).performClick());
        PlanSteps.click(users, "张伟");
        show("user picked", users);
        PlanSteps.click(users, "确定(1)");
        show("after users", add);
    }

    static void saveToast(Activity add) {
        ShadowToast.reset();
        add.findViewById(R.id.custom_menu).performClick();
        TestApp.settle();
        System.out.println("save toast " + ShadowToast.getTextOfLatestToast());
    }

    static java.util.List<String> texts(View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(v, out);
        return out;
    }

    static void collect(View v, java.util.List<String> out) {
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    static void click(View root, String text) {
        View v = TestApp.withText(root, text);
        while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        System.out.println("click " + text + " -> " + v);
        if (v instanceof android.widget.AdapterView || v == null) return;
        v.performClick();
        TestApp.settle();
    }

    static void loginAs(String perms) {
        String login = PlanSteps.data("login").replaceFirst("\"permissionStr\": \"[^\"]*\"", "\"permissionStr\": \"" + perms + "\"");
        TestApp.backend().setAnswer("login", login);
    }

    @Test
    public void inspector() throws Exception {
        loginAs("0,295937,12288,4");
        Activity tasks = PlanSteps.openTile(1);
        show("tile1", tasks);
        Activity rec = step("row", tasks, () -> PlanSteps.click(tasks, "城南火锅店"));
        ShadowToast.reset();
        PlanSteps.click(rec, "提交");
        System.out.println("toast1 " + ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) rec.findViewById(R.id.tv_desc)).setText("消防通道畅通");
        PlanSteps.click(rec, "提交");
        System.out.println("toast2 " + ShadowToast.getTextOfLatestToast());
        java.io.File file = new java.io.File(rec.getCacheDir(), "photo.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        }
        ((com.ixnomex.commom.SelectPhotoView) rec.findViewById(R.id.photo_view)).pickPhotos(java.util.Collections.singletonList(file.getPath()));
        PlanSteps.click(rec, "提交");
        TestApp.settle();
        TestApp.settle();
        System.out.println("toast3 " + ShadowToast.getTextOfLatestToast() + " finishing " + rec.isFinishing());
        for (Object r : TestApp.backend().getRequests()) System.out.println("REQ " + r);
        Activity hist = step("history", rec, () -> rec.findViewById(R.id.tv_check_result).performClick());
    }

    @Test
    public void trade() throws Exception {
        Activity t = PlanSteps.openTile(32768);
        show("tile", t);
        int[] ids = {R.id.llytIndustryCheck, R.id.llytIndustryFire, R.id.llytIndustryHiddle, R.id.llytIndustryDevice, R.id.llytIndustryReport, R.id.llytIndustryCheckPoint, R.id.tvAgency, R.id.tvUser};
        java.util.List<Activity> subs = new java.util.ArrayList<>();
        for (int id : ids) {
            subs.add(step("tile " + t.getResources().getResourceEntryName(id), t, () -> t.findViewById(id).performClick()));
        }
        Activity checked = subs.get(0);
        if (checked != null) {
            for (int id : new int[]{R.id.tvAgency, R.id.tvTag, R.id.tvCheckSum, R.id.tvUnCheckSum, R.id.tvSelfCheck, R.id.tvSelfUnCheck}) {
                try { step("checked " + id, checked, () -> PlanSteps.find(checked.getWindow().getDecorView(), v -> v.getId() == id).performClick()); } catch (Throwable e) { System.out.println("checked " + id + " " + e); }
            }
        }
        Activity mgr = step("tag mgr", t, () -> t.findViewById(R.id.custom_menu).performClick());
        for (Object r : TestApp.backend().getRequests()) System.out.println("REQ " + r);
    }

    @Test
    public void building() throws Exception {
        Activity main = TestApp.login();
        TestApp.settle();
        android.support.v4.view.ViewPager pages = main.findViewById(R.id.viewpager);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        TestApp.settle();
        PlanSteps.find(main.getWindow().getDecorView(), v -> v.getTag() instanceof com.ixnomex.baseifire.view.element.FunctionView.FunctionFeatrue
                && ((com.ixnomex.baseifire.view.element.FunctionView.FunctionFeatrue) v.getTag()).functionId == 262144).performClick();
        Activity list = TestApp.follow(main);
        show("tile", list);
        Activity dtl = step("row", list, () -> PlanSteps.click(list, "城南大厦"));
        Activity log = step("log", list, () -> PlanSteps.find(list.getWindow().getDecorView(), v -> v.getId() == R.id.tv_agency_name).getRootView());
        Activity log2 = step("log", list, () -> { View row = (View) TestApp.withText(list.getWindow().getDecorView(), "城南大厦").getParent(); row.findViewById(R.id.lly_building_log).performClick(); });
        Activity map = step("map", list, () -> PlanSteps.click(list, "人民路8号"));
        Activity add = step("add", list, () -> list.findViewById(R.id.custom_menu).performClick());
        if (add != null) {
            saveToast(add);
            ((android.widget.EditText) PlanSteps.find(add.findViewById(R.id.jian_zhu_ming_chen), v -> v instanceof android.widget.EditText)).setText("测试大厦");
            saveToast(add);
            org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
            add.findViewById(R.id.jian_zhu_di_zhi).performClick();
            Activity pick = TestApp.follow(add);
            android.widget.ListView places = pick.findViewById(R.id.search_result);
            TestApp.waitUntil("nearby places", () -> places.getAdapter().getCount() > 0);
            places.performItemClick(null, 0, 0);
            pick.findViewById(R.id.conf).performClick();
            TestApp.settle();
            saveToast(add);
            add.findViewById(R.id.xuan_ze_cheng_shi).performClick();
            TestApp.settle();
            for (Object r : TestApp.backend().getRequests("listCity")) System.out.println("REQ " + r);
            System.out.println("dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog() + " toast " + ShadowToast.getTextOfLatestToast());
            PlanSteps.clickDialog("广州市");
            saveToast(add);
            add.findViewById(R.id.xuan_ze_qu_xian).performClick();
            PlanSteps.clickDialog("广州市");
            saveToast(add);
            for (int id : new int[]{R.id.chan_quan_dan_wei, R.id.shi_yong_dan_wei, R.id.wu_ye_dan_wei}) {
                ((android.widget.EditText) PlanSteps.find(add.findViewById(id), v -> v instanceof android.widget.EditText)).setText("单位" + id);
                saveToast(add);
            }
            for (int id : new int[]{R.id.cun_min_zi_jian, R.id.cun_ji_ti_yong_di, R.id.wen_wu_jian_zu}) {
                ((android.widget.RadioButton) ((android.view.ViewGroup) add.findViewById(id)).getChildAt(1)).performClick();
                saveToast(add);
            }
            TestApp.settle();
            System.out.println("finishing " + add.isFinishing());
        }
        Activity dtl2 = step("row2", list, () -> PlanSteps.click(list, "城南大厦"));
        PlanSteps.click(dtl2, "分类");
        System.out.println("dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        PlanSteps.confirm();
        TestApp.settle();
        System.out.println("classify toast " + ShadowToast.getTextOfLatestToast() + " finishing " + dtl2.isFinishing());
        for (Object r : TestApp.backend().getRequests()) System.out.println("REQ " + r);
    }
}
