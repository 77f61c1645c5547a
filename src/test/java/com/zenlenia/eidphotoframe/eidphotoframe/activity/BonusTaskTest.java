/*
 * Exercises the bonus task list and its timed task screens against the test Backend, with the seed
 * member logged in before every test. The list loads four tasks, and each row shows a done or
 * pending icon. Only the next pending row opens, as an ElevationAct class whose name ends in the
 * row index. Posts to complete mark levels done ahead of a test, while remuneration and tasks read
 * the results back. Several steps finish asynchronously, so the tests poll with Waits.until and
 * advance the main looper clock to drive the countdown.
 */
package com.zenlenia.eidphotoframe.eidphotoframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.webkit.WebView;

import com.zenlenia.eidphotoframe.Backend;
import com.zenlenia.eidphotoframe.R;
import com.zenlenia.eidphotoframe.Waits;
import com.zenlenia.eidphotoframe.ads.TaskCounter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BonusTaskTest {
    /**
     * Appending a row index gives the task screen for that row; for example, ACT + "1" is the
     * screen for the second row.
     */
    private static final String ACT = "com.zenlenia.eidphotoframe.eidphotoframe.activity.ElevationAct";
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void logIn() {
        backend.logInSeedMember();
        new TaskCounter(RuntimeEnvironment.getApplication()).setCombined("combined-key");
    }

    @Test
    public void listShowsNamesAndStatusAndOnlyTheNextTaskOpens() throws IOException {
        // With level 1 recorded as complete, row 0 shows done and row 1 is the next task, while
        // the later rows stay pending.
        backend.post("complete", "uid=1001&alterkey=x&levelNo=1");
        BonusTask list = openList();
        assertEquals("Visit the website", title(list, 0));
        assertEquals("Read the article", title(list, 1));
        assertEquals(R.drawable.donet, icon(list, 0));
        assertEquals(R.drawable.pending, icon(list, 1));
        assertEquals(R.drawable.pending, icon(list, 3));

        // A row that is already done is refused with the one-by-one message.
        card(list, 0).performClick();
        assertEquals("Please perform one by one task", ShadowToast.getTextOfLatestToast());
        // A row beyond the next one starts nothing either.
        card(list, 2).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());

        // Only the next task, row 1, opens its screen.
        card(list, 1).performClick();
        assertEquals(ACT + "1", shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBackButtonOpensNotificationsOnce() {
        // The back button has no id here, so the click below reaches it as the first child of the
        // title's parent, and a second read finding nothing proves only one start.
        BonusTask list = openList();
        ((ViewGroup) list.findViewById(R.id.titel_web_news).getParent()).getChildAt(0).performClick();
        assertTrue(list.isFinishing());
        assertEquals(NotificationAct.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void impressionTasksOpenAfterTheFacebookOrGoogleAdFails() throws IOException {
        backend.post("complete", "uid=1001&alterkey=x&levelNo=1");
        backend.post("complete", "uid=1001&alterkey=x&levelNo=2");
        BonusTask list = openList();
        // With levels 1 and 2 done, row 2 is next. Its screen starts only after an asynchronous
        // step, so the test polls for it and then checks that the progress dialog has closed.
        card(list, 2).performClick();
        Waits.until(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(ACT + "2", shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Level 3 is recorded and a new list is opened, so row 3 becomes the next task.
        backend.post("complete", "uid=1001&alterkey=x&levelNo=3");
        BonusTask fresh = openList();
        card(fresh, 3).performClick();
        Waits.until(() -> shadowOf(fresh).peekNextStartedActivity() != null);
        assertEquals(ACT + "3", shadowOf(fresh).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void countdownToZeroCompletesTheTaskAndCreditsItsPoints() throws IOException {
        BonusTask list = openList();
        card(list, 0).performClick();
        Activity task = Robolectric.buildActivity(ElevationAct0.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
        assertEquals("Visit the website", ((TextView) task.findViewById(R.id.txt_task)).getText().toString());
        assertEquals("https://www.example.com/", shadowOf((WebView) task.findViewById(R.id.web_task)).getLastLoadedUrl());
        TextView timer = task.findViewById(R.id.txt_timer);
        // The countdown starts at 10 and drops by one per second of main looper time, so after 3 s
        // it reads 7.
        assertEquals("10", timer.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("7", timer.getText().toString());

        // The other 7 s bring it to 0. Completion then goes through the backend, so the test waits
        // for the started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Waits.until(() -> shadowOf(task).peekNextStartedActivity() != null);
        // Along with the toast, the finished task restarts the list and closes itself.
        assertEquals("Task completed: 5 points added", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(task).getNextStartedActivity();
        assertEquals(BonusTask.class.getName(), next.getComponent().getClassName());
        assertTrue(task.isFinishing());

        // The list is rebuilt from the intent the task started, and it must now show row 0 done
        // and open row 1.
        BonusTask fresh = Robolectric.buildActivity(BonusTask.class, next).setup().get();
        Waits.until(() -> ((GridView) fresh.findViewById(R.id.bonus_task_data)).getCount() == 4);
        assertEquals(R.drawable.donet, icon(fresh, 0));
        card(fresh, 1).performClick();
        assertEquals(ACT + "1", shadowOf(fresh).getNextStartedActivity().getComponent().getClassName());
        // The seed member's total is 50 before any task, as the next test shows, so the 5 points
        // make 55.
        assertTrue(backend.post("remuneration", "{\"uid\":\"1001\"}").contains("\"totalEarn\":\"55\""));
    }

    @Test
    public void leavingBeforeZeroCompletesNothing() throws IOException {
        BonusTask list = openList();
        card(list, 0).performClick();
        ActivityController<ElevationAct0> controller =
                Robolectric.buildActivity(ElevationAct0.class, shadowOf(list).getNextStartedActivity()).setup();
        // Pausing after 4 s, with 6 s still on the timer, counts as leaving early.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        controller.pause();
        assertEquals("Time not completed!!", ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());

        // Ten more seconds would have passed zero, yet nothing starts, the total stays 50 and no
        // task is marked done, so no completion follows the pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertTrue(backend.post("remuneration", "{\"uid\":\"1001\"}").contains("\"totalEarn\":\"50\""));
        assertFalse(backend.post("tasks", "uid=1001&alterkey=x").contains("\"isDone\":\"true\""));
    }

    /**
     * Opens a fresh list and waits until the adapter holds all four tasks. It then runs a further
     * 100 ms of main looper time before any row is read.
     */
    private BonusTask openList() {
        BonusTask list = Robolectric.buildActivity(BonusTask.class).setup().get();
        GridView grid = list.findViewById(R.id.bonus_task_data);
        Waits.until(() -> grid.getCount() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    /**
     * getChildAt counts visible children, so it matches the adapter position only while the grid
     * shows row 0 first; reading row 3 needs all four rows on screen.
     */
    private static View row(Activity list, int position) {
        return ((GridView) list.findViewById(R.id.bonus_task_data)).getChildAt(position);
    }

    private static View card(Activity list, int position) {
        return row(list, position).findViewById(R.id.card);
    }

    private static String title(Activity list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.title)).getText().toString();
    }

    /**
     * Returns the drawable resource the status image was created from, for comparison with
     * R.drawable.donet or R.drawable.pending.
     */
    private static int icon(Activity list, int position) {
        ImageView status = row(list, position).findViewById(R.id.img_status);
        return shadowOf(status.getDrawable()).getCreatedFromResId();
    }
}
