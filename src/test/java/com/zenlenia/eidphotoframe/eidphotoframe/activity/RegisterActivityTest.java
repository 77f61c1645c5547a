/*
 * Tests RegisterActivity against the test Backend. A valid form with a known referral code
 * registers, logs the member in and opens notifications. Field checks run in form order and stop
 * at the first failure without a request, and the server's refusals show its message. submit and
 * nextScreen are package visible because LoginActivityTest reuses them to register a member.
 */
package com.zenlenia.eidphotoframe.eidphotoframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
public class RegisterActivityTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Sets all five fields and taps register. The click returns at once, and any server answer
     * comes later.
     */
    static void submit(RegisterActivity act, String ref, String name, String mobile, String pass, String confirm) {
        ((EditText) act.findViewById(R.id.ed_referal)).setText(ref);
        ((EditText) act.findViewById(R.id.ed_name)).setText(name);
        ((EditText) act.findViewById(R.id.ed_mob)).setText(mobile);
        ((EditText) act.findViewById(R.id.ed_pass)).setText(pass);
        ((EditText) act.findViewById(R.id.ed_cpass)).setText(confirm);
        act.findViewById(R.id.btn_register).performClick();
    }

    /**
     * Waits until an activity is queued, then consumes and returns its intent, so a second call
     * waits for a further start.
     */
    static Intent nextScreen(Activity act) {
        Waits.until(() -> shadowOf(act).peekNextStartedActivity() != null);
        return shadowOf(act).getNextStartedActivity();
    }

    /**
     * Returns null when the field has no error set, which the checks use to show that later fields
     * were never examined.
     */
    private static CharSequence error(Activity act, int id) {
        return ((EditText) act.findViewById(id)).getError();
    }

    @Test
    public void registerWithReferralCodeStoresSessionAndOpensNotifications() {
        RegisterActivity act = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        submit(act, "EID1001", "New Member", "9000000002", "pass12", "pass12");

        assertEquals(NotificationAct.class.getName(), nextScreen(act).getComponent().getClassName());
        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());
        UserSession session = new UserSession(act);
        assertTrue(session.isLoggedIn());
        // 1002 is the id the backend assigns to this new member, and the session key stores the
        // mobile number.
        assertEquals("1002", session.getUserId());
        assertEquals("9000000002", session.getSessionKey());
        assertTrue(act.isFinishing());
    }

    @Test
    public void fieldChecksStopAtFirstFailingFieldAndSendNothing() {
        RegisterActivity act = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // With every field empty, only the referral field gets an error, because the checks stop
        // at the first failure.
        submit(act, "", "", "", "", "");
        assertEquals("Please enter refferal code", error(act, R.id.ed_referal).toString());
        assertNull(error(act, R.id.ed_name));
        // Each following submit fixes the earlier fields and leaves the next one failing, in the
        // order referral, name, mobile, password, confirmation.
        submit(act, "EID1001", "", "", "", "");
        assertEquals("Please enter name", error(act, R.id.ed_name).toString());
        // A number with a plus sign and a prefix fails the mobile check.
        submit(act, "EID1001", "New Member", "+919000000", "", "");
        assertEquals("Please enter mobile number", error(act, R.id.ed_mob).toString());
        submit(act, "EID1001", "New Member", "9000000002", "", "");
        assertEquals("Please enter password", error(act, R.id.ed_pass).toString());
        // pass12 against pass13 fails only the confirmation.
        submit(act, "EID1001", "New Member", "9000000002", "pass12", "pass13");
        assertEquals("Password not match", error(act, R.id.ed_cpass).toString());

        // no request: the progress dialog that every request shows never opened
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(new UserSession(act).isLoggedIn());
    }

    @Test
    public void refusedRegistrationShowsServerMessage() {
        RegisterActivity act = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // NOPE99 is a referral code the backend rejects. Its message arrives asynchronously, so
        // the test waits for the toast.
        submit(act, "NOPE99", "New Member", "9000000002", "pass12", "pass12");
        Waits.until(() -> "Invalid referral code".equals(ShadowToast.getTextOfLatestToast()));
        // With a valid code, 9000000001 is refused as a number the backend already has registered.
        submit(act, "EID1001", "New Member", "9000000001", "pass12", "pass12");
        Waits.until(() -> "Mobile number already registered".equals(ShadowToast.getTextOfLatestToast()));

        // Neither refusal opened a screen, logged anyone in or closed the form.
        assertNull(shadowOf(act).getNextStartedActivity());
        assertFalse(new UserSession(act).isLoggedIn());
        assertFalse(act.isFinishing());
    }
}
