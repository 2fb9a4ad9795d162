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

    @Test
    public void supervisionLists() throws Exception {
        TestApp.login();
        Activity sup = TestApp.start(com.ixnomex.baseifire.view.aty.supervision.ListSupervisionAty.class, null);
        show("sup", sup);
        for (String tab : new String[]{"备案", "处罚"}) {
            try { PlanSteps.click(sup, tab); } catch (Throwable t) { System.out.println("tab " + tab + " " + t); }
            show("tab " + tab, sup);
        }
        Activity punish = step("punish row", sup, () -> PlanSteps.click(sup, "处罚记录：1"));
        PlanSteps.click(sup, "备案");
        Activity reg = step("register row", sup, () -> PlanSteps.click(sup, "备案记录：2"));
        PlanSteps.click(sup, "任务");
        TestApp.backend().setAnswer("getGridInspectTaskDetail", PlanSteps.data("getGridInspectTaskList").replace("[", "").replace("]", ""));
        Activity task = step("task row", sup, () -> PlanSteps.click(sup, "整改中"));
        Activity reg2 = step("task register", task, () -> task.findViewById(R.id.tv_supervision_register).performClick());
        System.out.println("footer texts " + TestApp.visibleTexts(reg2));
        PlanSteps.click(reg2, "撤销备案");
        PlanSteps.confirm();
        TestApp.settle();
        System.out.println("revoke finishing " + reg2.isFinishing() + " " + ShadowToast.getTextOfLatestToast());
        Activity pun2 = step("task punish", task, () -> task.findViewById(R.id.tv_supervision_punish).performClick());
        for (Object r : TestApp.backend().getRequests()) System.out.println("REQ " + r);
    }

    @Test
    public void tags() throws Exception {
        loginAs("0,295937,8192,4");
        Activity t = PlanSteps.openTile(32768);
        show("tile", t);
        ShadowToast.reset();
        t.findViewById(R.id.btnTime).performClick();
        TestApp.settle();
        android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(pop.getContentView(), "本月");
        show("month", t);
        t.findViewById(R.id.llytTag).performClick();
        TestApp.settle();
        click(pop.getContentView(), "餐饮");
        click(pop.getContentView(), "商超");
        click(pop.getContentView(), "确定");
        System.out.println("empty tags toast " + ShadowToast.getTextOfLatestToast() + " showing " + pop.isShowing());
        click(pop.getContentView(), "商超");
        click(pop.getContentView(), "确定");
        show("one tag", t);
        Activity mgr = step("tag mgr", t, () -> t.findViewById(R.id.custom_menu).performClick());
        Activity one = step("agency row", mgr, () -> PlanSteps.click(mgr, "城南火锅店"));
        android.widget.EditText in = one.findViewById(R.id.edt_tag_input);
        in.setText("连锁");
        ShadowToast.reset();
        one.findViewById(R.id.btn_tag_add).performClick();
        System.out.println("limit toast " + ShadowToast.getTextOfLatestToast());
        in.setText("餐饮");
        one.findViewById(R.id.btn_tag_add).performClick();
        System.out.println("dup toast " + ShadowToast.getTextOfLatestToast());
        in.setText("餐饮连锁");
        one.findViewById(R.id.btn_tag_add).performClick();
        show("added", one);
        one.findViewById(R.id.custom_menu).performClick();
        TestApp.settle();
        show("saved", one);
        View row = TestApp.withText(mgr.getWindow().getDecorView(), "惠民超市");
        while (!(row.getParent() instanceof android.widget.AdapterView)) row = (View) row.getParent();
        row.performLongClick();
        TestApp.settle();
        show("selected", mgr);
        Activity group = step("deal", mgr, () -> PlanSteps.click(mgr, "处理(1)"));
        PlanSteps.click(group, "确定");
        System.out.println("nochange toast " + ShadowToast.getTextOfLatestToast());
        show("group", group);
        View chip = (View) TestApp.withText(group.findViewById(R.id.taglayout_tag), "商超").getParent();
        ((android.view.ViewGroup) chip).getChildAt(1).performClick();
        ((android.widget.EditText) group.findViewById(R.id.edt_tag_input)).setText("餐饮连锁");
        group.findViewById(R.id.btn_tag_add).performClick();
        PlanSteps.click(group, "确定");
        TestApp.settle();
        show("group saved", group);
        show("mgr after group", mgr);
        PlanSteps.click(mgr, "标签统计");
        show("count", mgr);
        Activity cnt = step("count agencies", mgr, () -> PlanSteps.click(mgr, "12"));
        for (Object r : TestApp.backend().getRequests()) System.out.println("REQ " + r);
    }
}
