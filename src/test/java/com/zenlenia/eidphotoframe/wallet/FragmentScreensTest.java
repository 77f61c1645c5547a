/*
 * Runs the same checks over the group, history and wallet screens against the test Backend.
 * Recreation keeps a single fragment. A session whose user id the backend does not know is cleared
 * and sent to login, but no login starts once the screen has been destroyed. Both the back button
 * and system back return to notifications.
 */
package com.zenlenia.eidphotoframe.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlenia.eidphotoframe.Backend;
import com.zenlenia.eidphotoframe.Waits;
import com.zenlenia.eidphotoframe.ads.UserSession;
import com.zenlenia.eidphotoframe.eidphotoframe.activity.GroupActivity;
import com.zenlenia.eidphotoframe.eidphotoframe.activity.HistoryActivity;
import com.zenlenia.eidphotoframe.eidphotoframe.activity.LoginActivity;
import com.zenlenia.eidphotoframe.eidphotoframe.activity.NotificationAct;
import com.zenlenia.eidphotoframe.eidphotoframe.activity.WalletActivity;
import com.zenlenia.eidphotoframe.ids.ViewIds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The group, history and wallet screens, each a fragment in flContent. */
@RunWith(RobolectricTestRunner.class)
public class FragmentScreensTest {
    /**
     * Each test loops over these three screens and passes the class name as the assertion message,
     * to show which screen failed.
     */
    private static final List<Class<? extends AppCompatActivity>> SCREENS =
            List.of(GroupActivity.class, HistoryActivity.class, WalletActivity.class);
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void aConfigurationChangeKeepsOneFragment() {
        backend.logInSeedMember();
        for (Class<? extends AppCompatActivity> screen : SCREENS) {
            ActivityController<? extends AppCompatActivity> controller = Robolectric.buildActivity(screen).setup();
            controller.recreate();
            // Exactly one fragment after recreate means the restored fragment was not joined by a
            // second, newly added one.
            assertEquals(screen.getName(), 1, controller.get().getSupportFragmentManager().getFragments().size());
        }
    }

    @Test
    public void anUnknownMemberWhoHasLeftIsNotSentToLogin() throws IOException {
        for (Class<? extends AppCompatActivity> screen : SCREENS) {
            // Logged in again on each pass, because the previous pass ends with the session
            // cleared.
            UserSession session = backend.logInSeedMember();
            // 999 is a user id the backend does not know.
            session.setUserId("999");
            // Answers are held until the latch is counted down, so the screen can be destroyed
            // while its request is still open.
            CountDownLatch answer = backend.holdAnswers();
            ActivityController<? extends AppCompatActivity> controller = Robolectric.buildActivity(screen).setup();
            controller.pause().stop().destroy();
            // The answer is released after destroy: the session is still cleared, but the
            // destroyed screen starts no login.
            answer.countDown();
            Waits.until(() -> !session.isLoggedIn());
            assertNull(screen.getName(), shadowOf(controller.get()).getNextStartedActivity());
        }
    }

    @Test
    public void anUnknownMemberIsSentToLogin() {
        for (Class<? extends AppCompatActivity> screen : SCREENS) {
            UserSession session = backend.logInSeedMember();
            session.setUserId("999");
            AppCompatActivity activity = Robolectric.buildActivity(screen).setup().get();
            // Waits for the backend's answer to finish the screen, then checks that it started
            // login and emptied the session.
            Waits.until(activity::isFinishing);
            assertEquals(screen.getName(), LoginActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertFalse(session.isLoggedIn());
            assertEquals("", session.getUserId());
        }
    }

    @Test
    public void backReturnsToNotifications() {
        backend.logInSeedMember();
        for (Class<? extends AppCompatActivity> screen : SCREENS) {
            AppCompatActivity activity = Robolectric.buildActivity(screen).setup().get();
            activity.findViewById(ViewIds.img_back).performClick();
            assertTrue(screen.getName(), activity.isFinishing());
            assertEquals(NotificationAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

            // A second instance checks system back, which must behave like the back button.
            AppCompatActivity other = Robolectric.buildActivity(screen).setup().get();
            other.onBackPressed();
            assertTrue(screen.getName(), other.isFinishing());
            assertEquals(NotificationAct.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
