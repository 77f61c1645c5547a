/*
 * Tests the notifications screen, with the seed member logged in and the screen built fresh before
 * each test. The screen loads notes from the backend into a list, opens history at once, and opens
 * the wallet, task and group screens only after an asynchronous step. The tests also cover server
 * errors, offline starts, logout and back. started() consumes one queued intent, so successive
 * calls check successive starts in order.
 */
package com.zenlenia.eidphotoframe.eidphotoframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlenia.eidphotoframe.Backend;
import com.zenlenia.eidphotoframe.R;
import com.zenlenia.eidphotoframe.Waits;
import com.zenlenia.eidphotoframe.activity.MainActivity;
import com.zenlenia.eidphotoframe.ads.AppConfig;
import com.zenlenia.eidphotoframe.ads.UserSession;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationActTest {
    @Rule
    public final Backend backend = new Backend();
    private UserSession session;
    private NotificationAct act;

    @Before
    public void setUp() {
        session = backend.logInSeedMember();
        act = Robolectric.buildActivity(NotificationAct.class).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, while peekNextStartedActivity, used
     * elsewhere, leaves it queued.
     */
    private String started() {
        return shadowOf(act).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listsTheNotes() {
        String[] notes = {
                "Welcome! Complete your tasks every day to earn points.",
                "Invite friends with your referral code to grow your group.",
                "Withdrawals are processed within 48 hours."};
        ListView list = act.findViewById(R.id.list_news);
        // Notes load asynchronously, so the wait ends only once the adapter exists and holds three
        // rows.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == notes.length);
        for (int i = 0; i < notes.length; i++) {
            // Each row is built straight from the adapter with no recycled view, so the check does
            // not depend on the list's own layout.
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_news);
            assertEquals(notes[i], row.getText().toString());
        }
    }

    @Test
    public void buttonsOpenTheirScreensWalletTaskTeamAfterTheInterstitial() {
        act.findViewById(R.id.history).performClick();
        assertEquals(HistoryActivity.class.getName(), started());

        int[] viaAd = {R.id.wallet, R.id.task, R.id.group};
        Class<?>[] screens = {WalletActivity.class, BonusTask.class, GroupActivity.class};
        for (int i = 0; i < viaAd.length; i++) {
            act.findViewById(viaAd[i]).performClick();
            // Right after the tap nothing has started. The start arrives later, so the test first
            // checks the queue is empty and then polls.
            assertNull(shadowOf(act).peekNextStartedActivity());
            Waits.until(() -> shadowOf(act).peekNextStartedActivity() != null);
            // started() consumes the intent, so the next iteration sees only its own start.
            assertEquals(screens[i].getName(), started());
        }
    }

    @Test
    public void aServerErrorLeavesTheListEmpty() {
        // Appending gone/ to the base URL makes the notes request fail for the screen built next.
        AppConfig.INSTANCE.setBaseUrl(AppConfig.INSTANCE.getBaseUrl() + "gone/");
        NotificationAct failed = Robolectric.buildActivity(NotificationAct.class).setup().get();
        // The progress dialog closes once the failed request returns. The list then has no adapter
        // and the screen stays open.
        Waits.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((ListView) failed.findViewById(R.id.list_news)).getAdapter());
        assertFalse(failed.isFinishing());
    }

    @Test
    public void offlineTheWalletButtonStillOpensTheWallet() {
        ConnectivityManager connectivity = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity built next see itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NotificationAct offline = Robolectric.buildActivity(NotificationAct.class).setup().get();
        // The offline message is checked right after setup, so it appears while the screen is
        // created, and the wallet still opens afterwards.
        assertEquals("no internet conncetion", ShadowToast.getTextOfLatestToast());
        offline.findViewById(R.id.wallet).performClick();
        Waits.until(() -> shadowOf(offline).peekNextStartedActivity() != null);
        assertEquals(WalletActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutAsksNoKeepsSessionYesClearsItAndOpensLogin() {
        // Logout first asks in a dialog, and No closes it, leaving the session and the screen as
        // they were.
        act.findViewById(R.id.img_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnno).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(session.isLoggedIn());
        assertNull(shadowOf(act).peekNextStartedActivity());

        act.findViewById(R.id.img_logout).performClick();
        // Yes clears the session, leaving an empty user id, then opens login and finishes this
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        assertFalse(session.isLoggedIn());
        assertEquals("", session.getUserId());
        assertEquals(LoginActivity.class.getName(), started());
        assertTrue(act.isFinishing());
    }

    @Test
    public void backOpensMainActivity() {
        act.findViewById(R.id.img_back).performClick();
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(act.isFinishing());
    }
}
