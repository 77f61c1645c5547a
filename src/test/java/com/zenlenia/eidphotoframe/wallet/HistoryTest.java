/*
 * Robolectric test of HistoryActivity with the seed member logged in. It first checks the empty
 * layout before any withdrawal, then makes two withdrawals through the backend. It then checks
 * that both rows show today's date, the member's mobile, the amount in Rs and a Pending status.
 */
package com.zenlenia.eidphotoframe.wallet;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlenia.eidphotoframe.Backend;
import com.zenlenia.eidphotoframe.R;
import com.zenlenia.eidphotoframe.Waits;
import com.zenlenia.eidphotoframe.eidphotoframe.activity.HistoryActivity;
import com.zenlenia.eidphotoframe.ids.ViewIds;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void logIn() {
        backend.logInSeedMember();
    }

    @Test
    public void listsTheWithdrawalsAsPendingInRs() throws IOException {
        // This first activity only checks the empty case. The list is checked in a second activity
        // built after the withdrawals, so that its load sees them.
        HistoryActivity none = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        Waits.until(() -> none.findViewById(R.id.li_empty).getVisibility() == View.VISIBLE);

        withdraw("20");
        withdraw("15");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals("History", ((TextView) history.findViewById(ViewIds.tv_name)).getText().toString());
        ListView list = history.findViewById(R.id.list_history);
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, history.findViewById(R.id.li_empty).getVisibility());
        // LocalDate.toString gives the yyyy-MM-dd form, which the rows are expected to show. The
        // check assumes the withdrawals and the assertions fall on the same day.
        String today = LocalDate.now().toString();
        // Rows are expected in the order the withdrawals were made: 20 first, then 15.
        assertEquals(today + " 9000000001 20 Rs Pending", row(list, 0));
        assertEquals(today + " 9000000001 15 Rs Pending", row(list, 1));
    }

    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.txt_date)).getText() + " "
                + ((TextView) row.findViewById(R.id.txt_number)).getText() + " "
                + ((TextView) row.findViewById(R.id.txt_amount)).getText() + " "
                + ((TextView) row.findViewById(R.id.txt_status)).getText();
    }

    /**
     * Posts JSON to recharge for uid 1001, the member whose mobile 9000000001 the rows expect. The
     * amount is sent as a string.
     */
    private void withdraw(String amount) throws IOException {
        backend.post("recharge", "{\"uid\":\"1001\",\"enamt\":\"" + amount + "\"}");
    }
}
