/*
 * Tests of what the app does when the backend answers with the flag -10 carried by TIMEOUT. Each
 * of the first two tests logs in, reopens the home screen with a scripted series of answers for
 * its version check, and then counts the login and version-check requests the stub backend
 * recorded. The third test logs in with a login answer that has no dictionary values. It then
 * checks that the resulting session survives a Parcel round trip. The @After method clears the
 * scripted answers, because the backend is reached through the static TestApp.backend().
 */
package com.ixnomex.baseifire.api;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.module.login.LoginAty;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionKeepAliveTest {

    /**
     * The timeout answer. The first test puts it as the first element of a JSON array of answers,
     * ahead of a normal one. The second test scripts it on its own.
     */
    private static final String TIMEOUT = "{\"flag\":-10,\"msg\":\"会话已过期\"}";

    /**
     * Setting an answer back to null after each test keeps these scripted answers out of the tests
     * that run later.
     */
    @After
    public void resetAnswers() {
        TestApp.backend().setAnswer("requestNewVersion", null);
        TestApp.backend().setAnswer("login", null);
    }

    /** Logs in, then opens the home again with the given answers for its version check. */
    private static Activity homeWithVersionAnswers(FireManagerService backend, String answers) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestApp.login();
        TestApp.settle();
        // Takes every intent the first home screen started, so the test's later nextStarted calls
        // see only what the reopened home starts.
        while (TestApp.nextStarted(null) != null) {
            // drops what the first home started
        }
        // Drops the requests made by the first login. The counts asserted later therefore cover
        // only what happens after the home is reopened.
        backend.clearRequests();
        backend.setAnswer("requestNewVersion", answers);
        // Reopening MainAty runs the version check against the answers scripted just above.
        return TestApp.open(new Intent(RuntimeEnvironment.getApplication(), com.ixnomex.baseifire.view.MainAty.class));
    }

    @Test
    public void anExpiredSessionLogsInAgainSilently() {
        FireManagerService backend = TestApp.backend();
        // Expected path: the first version check gets the timeout, the app sends one login, the
        // retried check gets flag 0, and its des text appears in a dialog.
        homeWithVersionAnswers(backend, "[" + TIMEOUT + ",{\"flag\":0,\"obj\":{\"flag\":1,\"version\":\"2.1.0\",\"des\":\"修复问题\"}}]");
        // Waits until the latest dialog's message view shows the des text from the second answer.
        TestApp.waitUntil("the answer after the new login", () -> ShadowDialog.getLatestDialog() != null
                && "修复问题".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        assertEquals(1, backend.getRequests("login").size());
        assertEquals(TestApp.ACCOUNT, backend.getRequests("login").get(0).getField("userAccount"));
        // Two version requests: the one that timed out and the retry after the silent login.
        assertEquals(2, backend.getRequests("requestNewVersion").size());
    }

    @Test
    public void aSessionThatStaysExpiredReturnsToTheLoginScreen() {
        FireManagerService backend = TestApp.backend();
        // With only the timeout scripted, the expected counts are 2 logins and 3 version checks.
        // That is the re-login-and-retry cycle running twice before the third timeout opens
        // LoginAty.
        Activity main = homeWithVersionAnswers(backend, TIMEOUT);
        // A one-element array lets the lambda hand the matched intent out to the asserts below.
        Intent[] login = new Intent[1];
        TestApp.waitUntil("the login screen", () -> (login[0] = TestApp.nextStarted(main)) != null && login[0].getComponent() != null
                && LoginAty.class.getName().equals(login[0].getComponent().getClassName()));
        // The action tells the login screen why it was opened.
        assertEquals("ACTION_SESSION_TIME_OUT", login[0].getAction());
        assertEquals(2, backend.getRequests("login").size());
        assertEquals(3, backend.getRequests("requestNewVersion").size());
    }

    @Test
    public void aSessionWithoutDictionaryValuesIsSavedAndRestored() throws Exception {
        FireManagerService backend = TestApp.connect();
        // Starts from the stub login answer file and removes dictValue, so the session is built
        // without dictionary values.
        JsonObject answer = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/backend/data/login.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        answer.getAsJsonObject("obj").remove("dictValue");
        backend.setAnswer("login", answer.toString());
        LoginAty login = TestApp.start(LoginAty.class, null);
        TestApp.typeLogin(login, TestApp.ACCOUNT, "another");
        // Waits for both the login request and the screen the login starts, so the session exists
        // before it is written.
        TestApp.waitUntil("the login", () -> !backend.getRequests("login").isEmpty() && TestApp.nextStarted(login) != null);

        Parcel parcel = Parcel.obtain();
        SessionProxy.getInstance().getSessionInfo().writeToParcel(parcel, 0);
        // A marker string after the session data: it reads back as "next" only if createFromParcel
        // consumes exactly the bytes writeToParcel wrote.
        parcel.writeString("next");
        // Rewinds the parcel so reading starts from the session data.
        parcel.setDataPosition(0);
        SessionProxy.SessionInfo info = SessionProxy.SessionInfo.CREATOR.createFromParcel(parcel);
        assertEquals(TestApp.ACCOUNT, info.getUserAccount());
        // Without dictionary values, the restored permission for 1 is expected to be
        // Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, info.getPermission(1));
        assertEquals("next", parcel.readString());
        parcel.recycle();
    }
}
