/*
 * Runs card payments on the Mpos screen with RT1001 signed in. Each test fills the amount and
 * customer number, taps pay and reads the summary view as results arrive, passing conditions to
 * TestSupport.waitFor because answers come back asynchronously. The tests cover an approved sale
 * that then appears in MposReport and can fetch its receipt, the amount limits of the sale and
 * cbwp options, and an abort that keeps any payment request out of the server log.
 */
package com.Zensavik.PDsk;

import static com.Zensavik.PDsk.TestSupport.loginAs;
import static com.Zensavik.PDsk.TestSupport.screenText;
import static com.Zensavik.PDsk.TestSupport.serverLog;
import static com.Zensavik.PDsk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Card payments from the Mpos screen, through the reader SDK stand-in and the payment gateway. */
@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {
    /**
     * A new Mpos screen is built in setUp for each test, so summary text and button state never
     * carry over between tests.
     */
    private Mpos mpos;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        loginAs("RT1001");
        mpos = Robolectric.buildActivity(Mpos.class).setup().get();
        TestSupport.settle(); // the retailer's mobile number, which signs in at the gateway
    }

    private String summary() {
        return ((TextView) mpos.findViewById(R.id.summary_tv)).getText().toString();
    }

    /**
     * Only sets the two fields and clicks; it does not wait, so callers either assert the state
     * right after the click or wait for the summary.
     */
    private void pay(String amount, String customer) {
        ((EditText) mpos.findViewById(R.id.pay_amt)).setText(amount);
        ((EditText) mpos.findViewById(R.id.cust_mobNo)).setText(customer);
        mpos.findViewById(R.id.pay_btn).performClick();
    }

    /**
     * Matches by "contains", as the summary gains lines while the transaction runs.
     */
    private void waitForSummary(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return summary().contains(text);
            }
        });
    }

    @Test
    public void saleOf500IsApprovedSavedAndHasAReceipt() throws Exception {
        pay("500", "+919000000009");
        // Right after the click, before any answer, the summary holds just the transaction string.
        assertEquals(mpos.getString(R.string.transaction), summary());
        waitForSummary("Result: true");
        // The captured TX id is reused below to ask for the receipt of this same sale.
        Matcher id = Pattern.compile("Tranaction Id: (TX\\d+)").matcher(summary());
        assertTrue(summary(), id.find());
        assertTrue(summary().contains("Transaction amount: 500.00"));
        TestSupport.waitForToast("Transaction Completed");
        assertEquals("Transaction Completed", ShadowToast.getTextOfLatestToast());

        final MposReport report = Robolectric.buildActivity(MposReport.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The number was entered as "+919000000009" but the report lists "9000000009"
                // followed by a line break, so the row holds the number without the +91 prefix.
                return TestSupport.reportText(report).contains("9000000009\n");
            }
        });
        assertTrue(screenText(report).contains("500.0"));

        // The receipt is asked for by the id captured above, and the summary is expected to show
        // that same id again.
        mpos.jarClass.getReceipt(id.group(1));
        waitForSummary("Reason: Receipt");
        assertTrue(summary().contains("Tranaction Id: " + id.group(1)));
    }

    @Test
    public void amountsOutsideTheLimitsAreRefusedOrDeclined() throws Exception {
        // 99 is below the minimum of 100, so it is refused by a toast and the pay button stays
        // enabled, as no transaction started.
        pay("99", "9000000009");
        assertEquals("Minimum Amount is 100", ShadowToast.getTextOfLatestToast());
        assertTrue(mpos.findViewById(R.id.pay_btn).isEnabled());

        ((RadioButton) mpos.findViewById(R.id.cbwp)).setChecked(true);
        // With cbwp checked the upper limit is 2000: 2500 is refused, and so is an eleven-digit
        // amount, which is past the int range, with the same message.
        pay("2500", "9000000009");
        assertEquals("Minimum Amount is 100 and Maximum is 2000", ShadowToast.getTextOfLatestToast());
        pay("99999999999", "9000000009");
        assertEquals("Minimum Amount is 100 and Maximum is 2000", ShadowToast.getTextOfLatestToast());

        ((RadioButton) mpos.findViewById(R.id.sale)).setChecked(true);
        // 20000 passes the local check under sale and is sent on; the decline comes back in the
        // result with reason code 51.
        pay("20000", "9000000009");
        waitForSummary("Result: false");
        assertTrue(summary(), summary().contains("Reason code: 51"));
        assertTrue(summary().contains("over the card's available limit"));
    }

    @Test
    public void abortStopsTheTransaction() throws Exception {
        // Counts the pieces of the server log split on the payment path; an unchanged count after
        // the abort means no new payment request was logged.
        final int paymentsBefore = serverLog().split("/gateway/paymentMerged").length;
        ((RadioButton) mpos.findViewById(R.id.cbwp)).setChecked(true);
        pay("300", "9000000009");
        // The pay button is disabled while a transaction runs, so a second tap cannot start
        // another.
        assertFalse(mpos.findViewById(R.id.pay_btn).isEnabled());
        mpos.findViewById(R.id.abort_btn).performClick();
        // Abort sets the declined text at once, before any answer could come.
        assertEquals(mpos.getString(R.string.tran_declined), summary());
        // The main looper is idled for about 1.5 seconds so that any callback posted late would
        // have reached the summary before the checks below.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(summary().contains("Result:"));
        assertEquals(paymentsBefore, serverLog().split("/gateway/paymentMerged").length);
        assertTrue(mpos.findViewById(R.id.pay_btn).isEnabled());
    }
}
