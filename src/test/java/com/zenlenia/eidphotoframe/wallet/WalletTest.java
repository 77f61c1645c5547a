/*
 * Robolectric tests of WalletActivity with the seed member logged in. One checks the title and
 * instruction, and that withdrawing within the balance shows a result dialog, clears the amount
 * and lowers the shown balance only after the dialog is confirmed. The other checks the toast for
 * an empty amount, and that 51 is refused while 50 passes. open() waits for the starting balance
 * of 50, and withdraw() types an amount, taps the button and waits for a new dialog that holds a
 * response text.
 */
package com.zenlenia.eidphotoframe.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.zenlenia.eidphotoframe.Backend;
import com.zenlenia.eidphotoframe.R;
import com.zenlenia.eidphotoframe.Waits;
import com.zenlenia.eidphotoframe.eidphotoframe.activity.WalletActivity;
import com.zenlenia.eidphotoframe.ids.ViewIds;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void logIn() {
        backend.logInSeedMember();
    }

    @Test
    public void showsBalanceAndInstructionAndWithdrawsWithinTheBalance() {
        WalletActivity wallet = open();
        assertEquals("Wallet", text(wallet, ViewIds.tv_name));
        assertTrue(text(wallet, R.id.edt_instruction).startsWith("Complete the daily tasks"));

        Dialog dialog = withdraw(wallet, "20");
        assertEquals("Withdrawal of 20 requested", text(dialog, R.id.responcetext));
        assertEquals("", text(wallet, R.id.edt_amount));
        // Right after the response the shown balance is still the old 50.
        assertEquals("50", text(wallet, R.id.txt_bal));
        dialog.findViewById(R.id.btnconfirm).performClick();
        assertFalse(dialog.isShowing());
        // After the confirm the balance becomes 30 (50 − 20) only later, so the test waits for it
        // rather than asserting at once.
        Waits.until(() -> text(wallet, R.id.txt_bal).equals("30"));
    }

    @Test
    public void anEmptyAmountOrOneOverTheBalanceIsRefused() {
        WalletActivity wallet = open();
        // With the amount field empty, the refusal is a toast rather than a server response
        // dialog.
        wallet.findViewById(R.id.btn_recahrge).performClick();
        assertEquals("Enter Amount", ShadowToast.getTextOfLatestToast());

        // 51 is one more than the balance of 50, so the server's refusal text is expected in the
        // dialog.
        Dialog dialog = withdraw(wallet, "51");
        assertEquals("Insufficient balance", text(dialog, R.id.responcetext));
        dialog.findViewById(R.id.btnconfirm).performClick();
        // The refused 51 left the balance at 50, so withdrawing exactly the whole balance is
        // accepted.
        assertEquals("Withdrawal of 50 requested", text(withdraw(wallet, "50"), R.id.responcetext));
    }

    private static WalletActivity open() {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        Waits.until(() -> text(wallet, R.id.txt_bal).equals("50"));
        return wallet;
    }

    private static Dialog withdraw(WalletActivity wallet, String amount) {
        // The dialog showing before the tap is remembered, so the wait accepts only a newer one.
        // The responcetext check also skips any newer dialog, such as a progress spinner, that
        // lacks that view.
        Dialog hud = ShadowDialog.getLatestDialog();
        ((TextView) wallet.findViewById(R.id.edt_amount)).setText(amount);
        wallet.findViewById(R.id.btn_recahrge).performClick();
        Waits.until(() -> ShadowDialog.getLatestDialog() != hud
                && ShadowDialog.getLatestDialog().findViewById(R.id.responcetext) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Two overloads are needed because Activity and Dialog each declare their own findViewById
     * with no shared type.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
