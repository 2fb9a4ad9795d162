/*
 * Walks through the settings tab of the logged-in home and checks what each of its pages starts or
 * sends. The setup grants location, storage and camera permissions, connects to the test backend,
 * logs in, and clicks main_guide4 to open the tab. Each test then clicks through one page and
 * checks three things: the intents the activities started, the requests the FireManagerService
 * backend recorded by method name, and the preferences saved through MyShared. Backend calls are
 * checked through TestApp.waitUntil instead of right after a click, so a test only goes on once
 * the named request has reached the backend.
 */
package com.ixnomex.baseifire.view.element;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.AboutAty;
import com.ixnomex.baseifire.view.PickImgAty;
import com.ixnomex.baseifire.view.RequestCodeAty;
import com.ixnomex.commom.FileManager;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.MyShared;
import com.ixnomex.module.login.LoginAty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.List;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ElementSetTest {

    /**
     * Kept so the tests can read the requests that reached it, by method name.
     */
    private FireManagerService backend;
    private Activity main;

    @Before
    public void openTheMineTab() {
        // Granted before login, so the permissions are already in place when the home and the
        // later pages start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        backend = TestApp.connect();
        main = TestApp.login();
        TestApp.settle();
        // Empties the queue of intents the home started. Without this, a test's first nextStarted
        // call would return one of those intents instead of the one its own click produced.
        while (TestApp.nextStarted(main) != null) {
            // drops what the home started on its own
        }
        main.findViewById(R.id.main_guide4).performClick();
        TestApp.settle();
    }

    /**
     * Assumes the latest dialog is a support-library AlertDialog. Any other dialog type makes the
     * cast throw. Settling afterwards lets the work started by the button finish.
     */
    private void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.settle();
    }

    @Test
    public void showsTheAccountAndOpensPasswordAndAbout() {
        // The whole list is used as the failure message, so a failed check shows every text that
        // was visible.
        List<String> texts = TestApp.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("账号 : admin"));
        assertTrue(texts.contains("城南区消防救援大队 - 管理员"));
        assertTrue(texts.contains("138****0000"));

        main.findViewById(R.id.ly_set_pwsd).performClick();
        // The password page is only checked as an intent. The about page is followed into a live
        // activity so that its views can be read.
        Intent password = TestApp.nextStarted(main);
        assertEquals(RequestCodeAty.class.getName(), password.getComponent().getClassName());
        assertEquals("admin", password.getStringExtra("KEY_USER_ACCOUNT"));

        main.findViewById(R.id.ly_set_about).performClick();
        Activity about = TestApp.follow(main);
        assertTrue(about instanceof AboutAty);
        assertEquals(about.getString(R.string.about_version, "1.0"), ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        about.findViewById(R.id.custom_menu).performClick();
        // The intent the menu starts carries the real share intent in EXTRA_INTENT. The last path
        // segment of the shared image URI is parsed as a resource id, so the test checks that the
        // image comes from the mipmap resources.
        Intent share = TestApp.nextStarted(about).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("mipmap", about.getResources().getResourceTypeName(Integer.parseInt(image.getLastPathSegment())));
        about.findViewById(R.id.layout_about_version).performClick();
        // This passes only when two things are true: the version request has been recorded, and
        // the version label shows update_newest.
        TestApp.waitUntil("the version check", () -> !backend.getRequests("requestNewVersion").isEmpty()
                && about.getString(R.string.update_newest).equals(((TextView) about.findViewById(R.id.about_version)).getText().toString()));
    }

    @Test
    public void logoutReturnsToTheLoginScreen() {
        main.findViewById(R.id.ly_set_unsubscribe).performClick();
        // Logging out needs the confirm dialog. Only after it does the home start LoginAty with
        // the logout action, send the logout request and finish.
        pressOk();
        Intent login = TestApp.nextStarted(main);
        assertEquals(LoginAty.class.getName(), login.getComponent().getClassName());
        assertEquals("ACTION_SESSION_LOGOUT", login.getAction());
        TestApp.waitUntil("the logout request", () -> !backend.getRequests("logout").isEmpty());
        assertTrue(main.isFinishing());
    }

    /**
     * Finds the view whose text equals the title anywhere in the window, clicks it and settles.
     * Texts must match exactly.
     */
    private void openPage(String title) {
        TestApp.withText(main.getWindow().getDecorView(), title).performClick();
        TestApp.settle();
    }

    @Test
    public void alarmSwitchesAreKeptAndTheHelpManualOpens() {
        openPage("消息提醒");
        Switch alert = main.findViewById(R.id.sound_switch_alert);
        boolean was = alert.isChecked();
        // The switch is flipped and the tab is then changed, and only after that is the preference
        // read. Because the stored value defaults to the old state, a missing key makes the check
        // fail.
        alert.performClick();
        main.findViewById(R.id.main_guide1).performClick();
        assertEquals(!was, MyShared.getBoolean("KEY_SOUND_NOTIFY_11", was));

        main.findViewById(R.id.main_guide4).performClick();
        openPage("帮助与反馈");
        main.findViewById(R.id.tv_set_helpbook).performClick();
        // The manual's address comes from the getStaticUrl answer. The VIEW intent is only read
        // after the request is seen and the looper has settled.
        TestApp.waitUntil("the help manual", () -> !backend.getRequests("getStaticUrl").isEmpty());
        TestApp.settle();
        Intent view = TestApp.nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.provider.example/help/manual.html", view.getDataString());
    }

    /**
     * A depth-first search that tries children before the view itself. It returns the first
     * LazyImageView in layout order, or null when there is none.
     */
    private static View firstPhoto(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstPhoto(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof LazyImageView ? view : null;
    }

    @Test
    public void feedbackIsSentWithATakenPhoto() throws Exception {
        openPage("帮助与反馈");
        main.findViewById(R.id.iv_camera).performClick();
        Activity pick = TestApp.follow(main);
        assertTrue(pick instanceof PickImgAty);
        Intent camera = shadowOf(pick).getNextStartedActivityForResult().intent;
        // Creates the directory and writes last.jpg before the camera result is delivered. This
        // way a file already exists at that path when the picker handles RESULT_OK.
        FileManager.getImageFile("last.jpg").getParentFile().mkdirs();
        Files.write(FileManager.getImageFile("last.jpg").toPath(), new byte[]{1, 2, 3});
        // The result carries no data intent, so the picker only gets the result code.
        shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(pick.isFinishing());
        // Clears the camera intent from the picker's queue before the home's queue is used.
        while (TestApp.nextStarted(pick) != null) {
            // drops the camera's intent
        }
        // Tapping the thumbnail opens a preview whose title "1/1" means one photo out of one.
        firstPhoto(main.findViewById(R.id.llyt_camera)).performClick();
        Activity preview = TestApp.follow(main);
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.toolbar_title)).getText().toString());

        ((EditText) main.findViewById(R.id.et_feedback)).setText("夜间烟感误报");
        main.findViewById(R.id.tv_feedback_submit).performClick();
        TestApp.waitUntil("the feedback", () -> !backend.getRequests("addFeedback").isEmpty());
        FireManagerService.Request feedback = backend.getRequests("addFeedback").get(0);
        assertEquals("夜间烟感误报", feedback.getField("content"));
        // The photo is sent as a multipart file under the field name "photos", next to the content
        // field.
        assertEquals("photos", feedback.getFiles().get(0).getFieldName());
        TestApp.settle();
        // A successful send clears the text box and leaves a dialog shown.
        assertEquals("", ((EditText) main.findViewById(R.id.et_feedback)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog() == null);
    }

    @Test
    public void feedbackWithADateAndTimeIsSentAsFeedback() {
        openPage("帮助与反馈");
        ((EditText) main.findViewById(R.id.et_feedback)).setText("2024-05-06 12:30:45 烟感误报");
        main.findViewById(R.id.tv_feedback_submit).performClick();
        TestApp.waitUntil("the feedback", () -> !backend.getRequests("addFeedback").isEmpty());
        assertEquals("2024-05-06 12:30:45 烟感误报", backend.getRequests("addFeedback").get(0).getField("content"));
        // Also checks that the server address saved in preferences is the test backend's address.
        assertEquals(backend.getAddress(), MyShared.getString("KEY_CONFIGURE_SERVER_ADDR", null));
    }
}
