/*
 * Robolectric tests of GroupActivity against the Backend rule, with the seed member logged in
 * before each test. They check the list of members this member referred and each row's text, the
 * empty layout when no one was referred, and that a failing server neither closes the screen nor
 * ends the login.
 */
package com.zenlenia.eidphotoframe.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlenia.eidphotoframe.Backend;
import com.zenlenia.eidphotoframe.R;
import com.zenlenia.eidphotoframe.Waits;
import com.zenlenia.eidphotoframe.ads.AppConfig;
import com.zenlenia.eidphotoframe.ads.UserSession;
import com.zenlenia.eidphotoframe.eidphotoframe.activity.GroupActivity;
import com.zenlenia.eidphotoframe.ids.ViewIds;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class GroupTest {
    @Rule
    public final Backend backend = new Backend();
    /**
     * Kept from the login so the server-error test can check that the session survives the failed
     * request.
     */
    private UserSession session;

    @Before
    public void logIn() {
        session = backend.logInSeedMember();
    }

    @Test
    public void listsTheMembersThisMemberReferred() throws IOException {
        // Two members are registered with code EID1001 and one with EID1002. Only the first two
        // should be listed, and the row assertions expect EID1002 to be Second Member's code.
        register("EID1001", "Second Member", "9000000002");
        register("EID1001", "Third Member", "9000000003");
        register("EID1002", "Fourth Member", "9000000004");
        GroupActivity group = Robolectric.buildActivity(GroupActivity.class).setup().get();
        assertEquals("Group History", ((TextView) group.findViewById(ViewIds.tv_name)).getText().toString());
        ListView list = group.findViewById(R.id.list_group);
        // The adapter may still be null or empty right after setup, so the test waits until it
        // holds exactly two rows. A third row would mean Fourth Member was wrongly listed.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, group.findViewById(R.id.li_empty).getVisibility());
        // Each row reads number, name and count. Second Member's count of 1 is Fourth Member, who
        // registered with EID1002; Third Member referred no one, so 0.
        assertEquals("9000000002 Second Member 1", row(list, 0));
        assertEquals("9000000003 Third Member 0", row(list, 1));
    }

    @Test
    public void showsTheEmptyLayoutWhenNoneWereReferred() {
        GroupActivity group = Robolectric.buildActivity(GroupActivity.class).setup().get();
        Waits.until(() -> group.findViewById(R.id.li_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, group.findViewById(R.id.list_group).getVisibility());
    }

    @Test
    public void aServerErrorLeavesTheScreenAsItIs() {
        // Appending gone/ sends every request to a path under gone/, so the group request fails
        // instead of returning a list.
        AppConfig.INSTANCE.setBaseUrl(AppConfig.INSTANCE.getBaseUrl() + "gone/");
        GroupActivity group = Robolectric.buildActivity(GroupActivity.class).setup().get();
        // The test waits until the latest dialog has closed, which marks the failed request as
        // handled before the screen and session are checked.
        Waits.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(group.isFinishing());
        assertTrue(session.isLoggedIn());
    }

    /**
     * Builds a fresh row view (no view to reuse) and joins its three texts with spaces, so one
     * assertion covers a whole row.
     */
    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.txt_number)).getText() + " "
                + ((TextView) row.findViewById(R.id.txt_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.txt_count)).getText();
    }

    /**
     * Sends a form body: spaces in the name become '+' as form encoding needs. The password and
     * Alt value are fixed; only the referral code, name and mobile vary.
     */
    private void register(String ref, String name, String mobile) throws IOException {
        backend.post("register", "Ref=" + ref + "&Fnm=" + name.replace(' ', '+') + "&Pwd=secret1&Uid=" + mobile + "&Alt=key");
    }
}
