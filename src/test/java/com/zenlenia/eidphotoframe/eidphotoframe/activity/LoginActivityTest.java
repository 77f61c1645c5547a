/*
 * Tests LoginActivity against the test Backend. A member registered through RegisterActivity,
 * using that test's helpers, can log in, a wrong password shows the server's message, and invalid
 * fields are rejected before any request is sent.
 */
package com.zenlenia.eidphotoframe.eidphotoframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.zenlenia.eidphotoframe.Backend;
import com.zenlenia.eidphotoframe.R;
import com.zenlenia.eidphotoframe.Waits;
import com.zenlenia.eidphotoframe.ads.UserSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Fills both fields and taps login without waiting, so callers poll for the outcome.
     */
    private static void submit(LoginActivity act, String mobile, String pass) {
        ((EditText) act.findViewById(R.id.ed_mob)).setText(mobile);
        ((EditText) act.findViewById(R.id.ed_pass)).setText(pass);
        act.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void newMemberLogsInAndWrongPasswordShowsServerMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_register).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        RegisterActivityTest.submit(register, "EID1001", "New Member", "9000000002", "pass12", "pass12");
        RegisterActivityTest.nextScreen(register);
        UserSession session = new UserSession(register);
        // Registration leaves the member logged in, so clearing the session makes the later login
        // the step under test.
        session.clearSession();

        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(login, "9000000002", "wrong1");
        // The server's refusal arrives asynchronously, so the test waits for its toast text.
        Waits.until(() -> "Wrong mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(session.isLoggedIn());

        submit(login, "9000000002", "pass12");
        assertEquals(NotificationAct.class.getName(),
                RegisterActivityTest.nextScreen(login).getComponent().getClassName());
        assertTrue(session.isLoggedIn());
        assertEquals("1002", session.getUserId());
        // 1002 is the id the backend gave the newly registered member, and the session key holds
        // the mobile number.
        assertEquals("9000000002", session.getSessionKey());
    }

    @Test
    public void fieldChecksSendNothing() {
        LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Nine digits fail the mobile check, so the error is set and nothing is sent.
        submit(act, "900000000", "first123");
        assertEquals("Please enter mobile number", ((EditText) act.findViewById(R.id.ed_mob)).getError().toString());
        submit(act, "9000000001", "");
        assertEquals("Please enter password", ((EditText) act.findViewById(R.id.ed_pass)).getError().toString());
        // No dialog at all means neither submit reached a request.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
