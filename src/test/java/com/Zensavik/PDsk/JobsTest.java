/*
 * Walks each job of the app through its screens with Robolectric, after TestSupport.server() in
 * setUp and with loginAs choosing the signed-in id. Helpers start activities, type into fields,
 * relay operator picks between a screen and OperatorsList, and select money transfer tabs. Server
 * answers arrive asynchronously, so tests pass conditions to waitFor, waitForDialog or
 * waitForToast instead of asserting straight after a click. Checks made straight after a click are
 * for what a screen decides on its own, such as local validation toasts or launched intents.
 */
package com.Zensavik.PDsk;

import static com.Zensavik.PDsk.TestSupport.clickText;
import static com.Zensavik.PDsk.TestSupport.dialogText;
import static com.Zensavik.PDsk.TestSupport.loginAs;
import static com.Zensavik.PDsk.TestSupport.otpSentTo;
import static com.Zensavik.PDsk.TestSupport.waitFor;
import static com.Zensavik.PDsk.TestSupport.waitForDialog;
import static com.Zensavik.PDsk.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each job of the app, run through its screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup drives the activity through creation to a resumed, visible state, so any request
        // its onCreate enqueues has already been sent when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Login login(String loginId, String password, boolean remember) {
        // An empty id goes to loginAs before Login starts; a stored session makes Login finish at
        // once, as the first test shows, which would leave no form to fill.
        loginAs("");
        Login login = start(Login.class);
        type(login, R.id.email_ed, loginId);
        type(login, R.id.pass_ed, password);
        ((android.widget.CheckBox) login.findViewById(R.id.remember)).setChecked(remember);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    /** Lays the screen out on a phone's window: each view in the row of the given one gets room in it. */
    private static void assertRowShowsAll(Activity screen, int id) {
        // Each child must have a width above zero and end within the row's width, so a view
        // squeezed to nothing or pushed past the right edge fails.
        TestSupport.layOut(screen);
        ViewGroup row = (ViewGroup) screen.findViewById(id).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            assertTrue(row.getChildAt(i).getWidth() > 0 && row.getChildAt(i).getRight() <= row.getWidth());
        }
    }

    /** Opens the operator list the screen asks for, picks a row and hands the choice back. */
    private static void pickOperator(Activity screen, int clickId, int row) {
        screen.findViewById(clickId).performClick();
        // The screen's click started OperatorsList for a result; the shadow captures that intent
        // so the list can be started with the same extras.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        OperatorsList list = start(OperatorsList.class, asked.intent);
        ListView listView = (ListView) list.findViewById(R.id.myList);
        // The row's view is built by the adapter and clicked at that adapter position, so row
        // numbers count from 0 in the list as shown.
        listView.performItemClick(listView.getAdapter().getView(row, null, listView), row, row);
        // The list's result intent is handed back as RESULT_OK, which runs the screen's
        // onActivityResult just as a real return would.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
    }

    private static void waitUntilFinishing(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Used after Login, OTP and similar screens that finish themselves once the server
                // accepts.
                return activity.isFinishing();
            }
        });
    }

    private static ShadowActivity.IntentForResult waitForStartedForResult(final Activity host) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the recorded start in place, so the getNext call below can take it.
                return shadowOf(host).peekNextStartedActivityForResult() != null;
            }
        });
        return shadowOf(host).getNextStartedActivityForResult();
    }

    @Test
    public void loginOpensTheScreenOfEachPostAndRemembersTheUser() throws Exception {
        Login retailer = login("RT1001", "retail@123", true);
        waitUntilFinishing(retailer);
        // A retailer login opens the dashboard.
        assertEquals(MainActivity.class.getName(), shadowOf(retailer).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = retailer.getSharedPreferences(Login.LOGIN_PREF, Context.MODE_PRIVATE);
        // LoggedAs holds 1 for this retailer id.
        assertEquals(1, prefs.getInt("LoggedAs", 0));

        // A stored session skips the login screen, and "remember" fills its fields
        Login again = start(Login.class);
        // A stored session finishes Login during setup and forwards it to the dashboard.
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // With "remember" on, the id is filled in again but the password field stays empty and no
        // "Password" key is stored.
        assertEquals("RT1001", text(again, R.id.email_ed));
        assertEquals("", text(again, R.id.pass_ed));
        assertFalse(prefs.contains("Password"));

        // The distributor and super stockist ids open MainActivity2 instead of the dashboard, each
        // with a portal address ending in its own id.
        for (String[] user : new String[][]{{"DT2001", "dist@123"}, {"SS3001", "super@123"}}) {
            Login portal = login(user[0], user[1], false);
            waitUntilFinishing(portal);
            Intent opened = shadowOf(portal).getNextStartedActivity();
            assertEquals(MainActivity2.class.getName(), opened.getComponent().getClassName());
            assertTrue(opened.getStringExtra("url").endsWith("/portal?loginId=" + user[0]));
            MainActivity2 page = start(MainActivity2.class, opened);
            // The web view must load exactly the address passed in the intent.
            assertEquals(opened.getStringExtra("url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }

    @Test
    public void loginRefusesAnInactiveIdAndAWrongPassword() throws Exception {
        Login inactive = login("RT1002", "retail@456", false);
        waitForToast("Id You entered is Inactive");
        // The default passed to getBoolean is true, so this passes only if Login wrote false under
        // "LogIn" for the inactive id.
        assertFalse(inactive.getSharedPreferences(Login.LOGIN_PREF, Context.MODE_PRIVATE).getBoolean("LogIn", true));
        Login wrong = login("RT1001", "nope", false);
        waitForToast("Inactive or Your Internet Connection");
        // A wrong password leaves Login open for another try.
        assertTrue(!wrong.isFinishing());
    }

    @Test
    public void forgotPasswordSendsANewOneThatLogsIn() throws Exception {
        loginAs("");
        Login login = start(Login.class);
        login.findViewById(R.id.forgot_tv).performClick();
        // The forgot link shows a prompt dialog; the id typed in it is sent when the positive
        // button is clicked.
        android.support.v7.app.AlertDialog prompt = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.prompt_edt)).setText("RT1004");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForDialog("You have changed your Password successfully");

        // The log keeps every password message sent so far, so the loop keeps the last match, the
        // one from this reset.
        java.util.regex.Matcher sent = java.util.regex.Pattern.compile("new password is (\\w+)").matcher(TestSupport.serverLog());
        String password = null;
        while (sent.find()) {
            password = sent.group(1);
        }
        // Logging in with the sent password proves the reset took effect.
        Login next = login("RT1004", password, false);
        waitUntilFinishing(next);

        // The first Login screen is still open, so its forgot link is reused; an unknown id gets
        // the failure dialog.
        login.findViewById(R.id.forgot_tv).performClick();
        prompt = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.prompt_edt)).setText("NOBODY");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForDialog("Password can't be changed");
    }

    @Test
    public void dashboardShowsTheNotificationAndOpensEachTile() throws Exception {
        loginAs("RT1001");
        final MainActivity main = start(MainActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(main, R.id.notification_tv).contains("DTH recharges");
            }
        });
        android.widget.GridView grid = (android.widget.GridView) main.findViewById(R.id.dashboard_grid);
        // Entries follow the dashboard's tile order; the null at index 5 is AEPS, which starts
        // nothing until the server answers.
        Class<?>[] opens = {Recharge.class, DTH.class, Utility.class, MoneyTransfer.class, Mpos.class, null,
                ReportsActivity.class, ProActivity.class, ChangePassword.class};
        // The grid must hold exactly one tile per entry here.
        assertEquals(opens.length, grid.getAdapter().getCount());
        for (int i = 0; i < opens.length; i++) {
            // Each click is checked by taking the next started intent, so every started screen is
            // used up before the next tile is clicked.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            if (opens[i] != null) {
                assertEquals(opens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // AEPS asks the server for the retail page first
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(main).peekNextStartedActivity();
                return next != null && next.getStringExtra("url") != null;
            }
        });
        // The AEPS address carries the login id and the "AEPS" remark.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").endsWith("/retail?loginId=RT1001&remark=AEPS"));
    }

    @Test
    public void mobileRechargeWithAPickedOperator() throws Exception {
        loginAs("RT1001");
        Recharge recharge = start(Recharge.class);
        // Row 1 of the prepaid operator list is Airtel.
        pickOperator(recharge, R.id.rech_op, 1);
        assertEquals("Airtel", text(recharge, R.id.rech_op));
        // The number is typed with a +91 prefix, and the success text shows it as the ten digits
        // without it; 150 is shown as 150.00.
        type(recharge, R.id.contact_num, "+919812345678");
        type(recharge, R.id.rech_amt, "150");
        recharge.findViewById(R.id.btn_submit).performClick();
        String shown = waitForDialog("Recharge Status");
        assertTrue(shown, shown.contains("Recharge of Rs 150.00 for 9812345678 (Airtel) successful"));
    }

    @Test
    public void rechargeFailuresShowTheServersReason() throws Exception {
        // RT1003 is the account whose balance is Rs 300.00, as the last failure shows.
        loginAs("RT1003");
        Recharge recharge = start(Recharge.class);
        type(recharge, R.id.contact_num, "9812345678");
        type(recharge, R.id.rech_amt, "100");
        recharge.findViewById(R.id.btn_submit).performClick();
        // Submitting with no operator picked fails with the server's reason in the dialog.
        assertTrue(waitForDialog("Recharge Failed").contains("Select an operator"));

        ((android.widget.RadioButton) recharge.findViewById(R.id.radio2)).setChecked(true);
        // With radio2 checked, row 0 of the list is "Airtel Postpaid", so the operator list shown
        // depends on the radio choice.
        pickOperator(recharge, R.id.rech_op, 0);
        assertEquals("Airtel Postpaid", text(recharge, R.id.rech_op));
        type(recharge, R.id.rech_amt, "abc");
        recharge.findViewById(R.id.btn_submit).performClick();
        // Letters in the amount field give the invalid amount reason.
        assertTrue(waitForDialog("Recharge Failed").contains("Enter a valid amount"));

        type(recharge, R.id.rech_amt, "500");
        recharge.findViewById(R.id.btn_submit).performClick();
        // 500 is more than the 300.00 available, so the reason quotes the balance.
        assertTrue(waitForDialog("Recharge Failed").contains("Insufficient balance: Rs 300.00 available"));
    }

    @Test
    public void dthRecharge() throws Exception {
        loginAs("RT1001");
        DTH dth = start(DTH.class);
        // Row 4 of the DTH list is Tata Sky.
        pickOperator(dth, R.id.dth_op, 4);
        type(dth, R.id.contact, "01122334455");
        type(dth, R.id.dth_amt, "300");
        dth.findViewById(R.id.dth_submit).performClick();
        String shown = waitForDialog("Recharge Status");
        // "01122334455" is shown as "1122334455" in the success text, without its leading zero.
        assertTrue(shown, shown.contains("Recharge of Rs 300.00 for 1122334455 (Tata Sky) successful"));
    }

    @Test
    public void electricityBillFromTheUtilityMenu() throws Exception {
        loginAs("RT1001");
        Utility utility = start(Utility.class);
        // The utility menu item is found by its text in the decor view, and the Electricity screen
        // is started with the intent the menu sent.
        clickText(utility.getWindow().getDecorView(), "Electricity");
        Electricity bill = start(Electricity.class, shadowOf(utility).getNextStartedActivity());
        pickOperator(bill, R.id.elec_op, 6);
        assertEquals("MSEDC Limited", text(bill, R.id.elec_op));
        // For this operator the process cycle field is shown and must be filled before the bill is
        // sent.
        assertEquals(View.VISIBLE, bill.findViewById(R.id.process_cycle).getVisibility());
        type(bill, R.id.cust_no, "170012345678");
        type(bill, R.id.mob_no, "9876543210");
        type(bill, R.id.amt_ed, "450");
        bill.findViewById(R.id.submit_btn).performClick();
        // Leaving it empty gives the error dialog; typing "07" then lets the bill go through.
        assertTrue(waitForDialog("Error").contains("Enter the billing cycle"));
        type(bill, R.id.process_cycle, "07");
        bill.findViewById(R.id.submit_btn).performClick();
        String shown = waitForDialog("Recharge Status");
        assertTrue(shown, shown.contains("Electricity bill of Rs 450.00 for 170012345678 (MSEDC Limited) successful"));
    }

    @Test
    public void eachUtilityShowsTheRowsItsOperatorNeeds() {
        loginAs("RT1001");
        Utility utility = start(Utility.class);
        String[] menu = {"Landline", "Electricity", "Gas", "Insurance"};
        // Each entry is the operator row to pick, then the expected visibility of bill_cycle and
        // of process_cycle: Landline's row 1 hides both, and row 0 of the other three shows only
        // bill_cycle.
        int[][] rowsBillProcess = {{1, View.INVISIBLE, View.INVISIBLE}, {0, View.VISIBLE, View.INVISIBLE},
                {0, View.VISIBLE, View.INVISIBLE}, {0, View.VISIBLE, View.INVISIBLE}};
        String[] titles = {"Landline", "Electricity", "Gas", "Insurance"};
        for (int i = 0; i < menu.length; i++) {
            clickText(utility.getWindow().getDecorView(), menu[i]);
            Electricity bill = start(Electricity.class, shadowOf(utility).getNextStartedActivity());
            assertEquals(titles[i], ((android.support.v7.widget.Toolbar) bill.findViewById(R.id.toolbar)).getTitle());
            // All four menus open the same Electricity screen, told apart by the toolbar title and
            // by which rows the picked operator shows.
            pickOperator(bill, R.id.elec_op, rowsBillProcess[i][0]);
            assertEquals(menu[i], rowsBillProcess[i][1], bill.findViewById(R.id.bill_cycle).getVisibility());
            assertEquals(menu[i], rowsBillProcess[i][2], bill.findViewById(R.id.process_cycle).getVisibility());
        }
        // Insurance takes the date of birth through the date dialog
        Electricity insurance = start(Electricity.class, new Intent().putExtra("utility_code", 9));
        // Started directly with utility_code 9, so the screen acts as the insurance bill without
        // going through the menu.
        pickOperator(insurance, R.id.elec_op, 0);
        assertEquals("Enter D.O.B", text(insurance, R.id.edt4));
        // For insurance the bill_cycle field opens a date picker instead of taking typed text.
        insurance.findViewById(R.id.bill_cycle).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The picker counts months from 0, so month 2 is the third month; the expected "199037" is
        // the year, month plus one and day joined with no padding.
        picker.updateDate(1990, 2, 7);
        picker.getButton(android.app.DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The date callback is posted to the main looper, so it must be idled before the field is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("199037", text(insurance, R.id.bill_cycle));
    }

    private static <T extends Fragment> T tab(MoneyTransfer host, int position, Class<T> type) throws Exception {
        ((TabLayout) host.findViewById(R.id.tab_layout)).getTabAt(position).select();
        // settle lets the page change and fragment creation finish before the fragment manager is
        // searched.
        TestSupport.settle();
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            // The pager keeps fragments of nearby tabs as well; only one of the wanted type that
            // has a view is returned.
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        // No matching fragment with a view fails the test here instead of giving back null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void fill(View view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    @Test
    public void addBeneficiaryWithItsOtp() throws Exception {
        loginAs("RT1001");
        MoneyTransfer host;
        // Starting the host and tapping the bank field both happen while holding the lock on
        // TestSupport.started.
        synchronized (TestSupport.started) {
            host = start(MoneyTransfer.class);
            // The bank field, tapped before the bank list has come
            for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BeneficiaryFragment) {
                    fragment.getView().findViewById(R.id.bank_spin).performClick();
                    // No alert dialog may appear, so a tap before the bank list arrives shows no
                    // list.
                    assertNull(ShadowAlertDialog.getLatestAlertDialog());
                }
            }
        }
        View form = tab(host, 1, BeneficiaryFragment.class).getView();
        fill(form, R.id.cust_name, "Sunita Devi");
        fill(form, R.id.cust_no, "9123456780");
        fill(form, R.id.act_no, "0156000100012345");
        fill(form, R.id.ifsc_code, "PUNB0015600");
        fill(form, R.id.actholder_name, "Mohan Lal");
        // Adding a beneficiary opens OTPScreen for a result instead of answering straight away.
        form.findViewById(R.id.btn_add).performClick();
        ShadowActivity.IntentForResult asked = waitForStartedForResult(host);
        assertEquals(OTPScreen.class.getName(), asked.intent.getComponent().getClassName());

        final OTPScreen otp = start(OTPScreen.class, asked.intent);
        otp.findViewById(R.id.resendOtp).performClick();
        waitForDialog("OTP sent again to 9123456780");
        // The code typed is chosen to differ from the one sent to 9123456780, so this try is
        // certain to be wrong.
        type(otp, R.id.otp_tv, "000000".equals(otpSentTo("9123456780")) ? "111111" : "000000");
        otp.findViewById(R.id.verifyOtp).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(otp, R.id.note).contains("Wrong OTP");
            }
        });
        // The code that was actually sent finishes the OTP screen.
        type(otp, R.id.otp_tv, otpSentTo("9123456780"));
        otp.findViewById(R.id.verifyOtp).performClick();
        waitUntilFinishing(otp);
        // Handing the OTP result back to the host makes it show the verified toast.
        shadowOf(host).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(otp).getResultIntent());
        assertEquals("OTP Verified Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newCustomerVerifiesByOtpAndAVerifiedAccountNeedsNone() throws Exception {
        loginAs("RT1001");
        MoneyTransfer host = start(MoneyTransfer.class);
        final View form = tab(host, 1, BeneficiaryFragment.class).getView();
        fill(form, R.id.cust_name, "Ramesh Gupta");
        fill(form, R.id.cust_no, "9000000001");
        fill(form, R.id.act_no, "30012345678");
        fill(form, R.id.ifsc_code, "SBIN0000300");
        // Verifying the account asks the server for the holder name, which is shown in a dialog
        // and written into the holder field.
        form.findViewById(R.id.btn_verify).performClick();
        waitForDialog("Anil Kumar");
        assertEquals("Anil Kumar", ((TextView) form.findViewById(R.id.actholder_name)).getText().toString());

        // This customer still needs OTP verification, so adding opens CustomerOtpActivity for a
        // result.
        form.findViewById(R.id.btn_add).performClick();
        ShadowActivity.IntentForResult asked = waitForStartedForResult(host);
        assertEquals(CustomerOtpActivity.class.getName(), asked.intent.getComponent().getClassName());
        CustomerOtpActivity otp = start(CustomerOtpActivity.class, asked.intent);
        otp.findViewById(R.id.cust_resendOtp).performClick();
        waitForDialog("OTP sent again to 9000000001");
        type(otp, R.id.cust_otp_tv, otpSentTo("9000000001"));
        otp.findViewById(R.id.cust_verifyOtp).performClick();
        waitUntilFinishing(otp);
        // No progress dialog may still be showing once the OTP screen has finished.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof android.app.ProgressDialog && shown.isShowing());
        }
        Intent result = shadowOf(otp).getResultIntent();
        // The result carries code 3 and the message that the host then shows in a dialog.
        assertEquals(3, result.getIntExtra("result", 0));
        assertEquals("Beneficiary Anil Kumar added", result.getStringExtra("msg"));
        shadowOf(host).receiveResult(asked.intent, Activity.RESULT_OK, result);
        assertTrue(dialogText().contains("Beneficiary Anil Kumar added"));
    }

    private static void pickFromSpinner(View spinner, final String item) {
        // The click opens the spinner's choice dialog; its items are searched for the first one
        // containing the given text.
        spinner.performClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        for (int i = 0; i < dialog.getItems().length; i++) {
            if (dialog.getItems()[i].toString().contains(item)) {
                dialog.clickOnItem(i);
                return;
            }
        }
        // The dialog is closed before failing, so a retry inside waitFor opens a fresh one.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // The AssertionError tells the waitFor callers below that the list has not arrived yet.
        throw new AssertionError(item + " not offered");
    }

    @Test
    public void impsTransferToAPickedBeneficiary() throws Exception {
        loginAs("RT1001");
        MoneyTransfer host = start(MoneyTransfer.class);
        final View form = tab(host, 2, ImpsFragment.class).getView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                try {
                    // The customer list fills asynchronously, so picking is retried until "Sunita
                    // Devi" is offered; the beneficiary list then loads for that customer.
                    pickFromSpinner(form.findViewById(R.id.cust_spin), "Sunita Devi");
                    return true;
                } catch (AssertionError notYet) {
                    return false;
                }
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                try {
                    pickFromSpinner(form.findViewById(R.id.benef_spin), "Priya Sharma");
                    return true;
                } catch (AssertionError notYet) {
                    return false;
                }
            }
        });
        // The amount is typed twice, and both fields must hold the same valid amount.
        fill(form, R.id.imps_amt, "500");
        fill(form, R.id.imps_reamt, "500");
        fill(form, R.id.imps_remark, "rent");
        form.findViewById(R.id.trans_btn).performClick();
        // 500 in both fields succeeds and the dialog quotes the amount as 500.00 and the
        // beneficiary name.
        assertTrue(waitForDialog("Success").contains("Rs 500.00 sent to Priya Sharma, IMPS ref"));

        // 500 and 50 differ, so the transfer fails.
        fill(form, R.id.imps_reamt, "50");
        form.findViewById(R.id.trans_btn).performClick();
        assertTrue(waitForDialog("Failure").contains("The two amounts must be the same valid amount"));
        // Two equal amounts of 5000000 pass the check but exceed the balance.
        fill(form, R.id.imps_amt, "5000000");
        fill(form, R.id.imps_reamt, "5000000");
        form.findViewById(R.id.trans_btn).performClick();
        assertTrue(waitForDialog("Failure").contains("Insufficient balance"));

        // Another customer: the beneficiary has to be picked again from that customer's list
        pickFromSpinner(form.findViewById(R.id.cust_spin), "Rakesh Verma");
        // After the customer changes, the earlier beneficiary no longer counts, so sending sets an
        // error on the beneficiary spinner instead of calling the server.
        form.findViewById(R.id.trans_btn).performClick();
        assertEquals("Select Beneficiary", ((TextView) form.findViewById(R.id.benef_spin)).getError());
        // settle lets any work left over from the customer change finish before the test ends.
        TestSupport.settle();
    }

    @Test
    public void customersTabListsVerifiedCustomers() throws Exception {
        loginAs("RT1001");
        MoneyTransfer host = start(MoneyTransfer.class);
        final View list = tab(host, 0, CustomerFragment.class).getView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView customers = (ListView) list.findViewById(R.id.customer_list);
                // The first row must read "Sunita Devi\n9123456780", name and mobile joined by a
                // line break as CustomerFragment builds them.
                return customers.getAdapter() != null && customers.getAdapter().getItem(0).toString().equals("Sunita Devi\n9123456780");
            }
        });
    }

    @Test
    public void reportsShowTheUsageAndEachList() throws Exception {
        loginAs("RT1001");
        // These posts add a prepaid recharge, a utility bill, a transfer and a card sale for
        // RT1001, so each report list has a row to show.
        TestSupport.post("/api/recharge", "{\"LoginId\":\"RT1001\",\"Device\":\"9811111111\",\"OperatorCode\":\"IDP\",\"Amount\":\"10\"}");
        TestSupport.post("/api/recharge", "{\"LoginId\":\"RT1001\",\"Device\":\"9811111111\",\"OperatorCode\":\"DJB\",\"Amount\":\"20\",\"CustomerMobileNumber\":\"K-100\"}");
        TestSupport.post("/api/transfermoney", "{\"LoginId\":\"RT1001\",\"CustomerMobile\":\"9123456780\",\"BeneficiaryName\":\"Priya Sharma \",\"Amount\":\"30\",\"ReAmount\":\"30\",\"Remark\":\"fees\"}");
        TestSupport.post("/api/savempostransaction", "{\"LoginId\":\"RT1001\",\"Response\":\"Result- true\",\"Amount\":\"700\",\"SaleType\":\"SALE\",\"CustomerMobileNumber\":\"9000000002\",\"UID\":\"  42\"}");

        final ReportsActivity reports = start(ReportsActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The AEPS amount starts as "0" until the server answers.
                return !text(reports, R.id.aeps_amt).equals("0");
            }
        });
        // The AEPS total is expected as 2000.0 with 0%.
        assertEquals("2000.0", text(reports, R.id.aeps_amt));
        assertEquals("0%", text(reports, R.id.aeps_per));

        // Each card is the amount view on the reports screen, the list activity its card opens,
        // and a text that list must show.
        Object[][] cards = {{R.id.pass_amt, PassBookActivity.class, "AEPS Cash Withdrawal"},
                {R.id.rech_amt, RechargeReports.class, "Idea  [OP"}, {R.id.utility_amt, UtilityReports.class, "Delhi Jal Board"},
                {R.id.dmr_amt, DMReport.class, "Name: Priya Sharma"}, {R.id.mpos_amt, MposReport.class, "9000000002"},
                {R.id.aeps_amt, AEPSReports.class, "AEPS Balance Enquiry"}};
        for (final Object[] card : cards) {
            // The card's row must lay out fully on a phone window before it is clicked.
            assertRowShowsAll(reports, (Integer) card[0]);
            ((View) reports.findViewById((Integer) card[0]).getParent().getParent()).performClick();
            // The clickable card is the amount view's grandparent, which opens the list for that
            // card.
            Intent opened = shadowOf(reports).getNextStartedActivity();
            assertEquals(((Class<?>) card[1]).getName(), opened.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            final Activity list = start((Class<Activity>) card[1], opened);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return TestSupport.reportText(list).contains((String) card[2]);
                }
            });
            // The passbook list also has its transaction type row checked for fit.
            if (list instanceof PassBookActivity) {
                assertRowShowsAll(list, R.id.pass_transaction_typ);
            }
        }
    }

    @Test
    public void editProfileThenProfileShowsIt() throws Exception {
        loginAs("RT1003");
        EditProfile edit = start(EditProfile.class);
        // The name and state are valid, but the email is not, so the first save fails.
        type(edit, R.id.ed_name, "Kiran Mobile Store");
        type(edit, R.id.ed_email, "not-an-email");
        type(edit, R.id.ed_state, "Goa");
        edit.findViewById(R.id.savebtn).performClick();
        // The failure dialog asks for a name and a valid email together.
        assertTrue(waitForDialog("Failed").contains("Enter your name and a valid email"));
        type(edit, R.id.ed_email, "kiran@store.example");
        edit.findViewById(R.id.savebtn).performClick();
        // With a valid email the save succeeds and the dialog names the new store name.
        assertTrue(waitForDialog("Success").contains("Profile updated for Kiran Mobile Store"));

        // A newly started profile screen loads from the server, so it shows the saved values only
        // once its answer arrives.
        final ProActivity profile = start(ProActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(profile, R.id.pro_name).equals("Kiran Mobile Store");
            }
        });
        assertEquals("Goa", text(profile, R.id.pro_state));
        assertEquals("kiran@store.example", text(profile, R.id.pro_email));
        // The floating button opens the edit screen.
        profile.findViewById(R.id.fab).performClick();
        assertEquals(EditProfile.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        loginAs("RT1003");
        ChangePassword screen = start(ChangePassword.class);
        type(screen, R.id.ed_old_pass, "retail@789");
        type(screen, R.id.ed_new_pass, "kiran@2026");
        // New and confirm differ, so the toast is checked at once, before any server call.
        type(screen, R.id.ed_confirm_pass, "kiran@2025");
        screen.findViewById(R.id.change_pass).performClick();
        assertEquals("Password didn't match", ShadowToast.getTextOfLatestToast());

        // The new passwords now match but the old one is wrong, so the server refuses the change.
        type(screen, R.id.ed_old_pass, "wrong");
        type(screen, R.id.ed_confirm_pass, "kiran@2026");
        screen.findViewById(R.id.change_pass).performClick();
        // Server answers come later, so these toasts are waited for.
        waitForToast("Password can't changed");

        type(screen, R.id.ed_old_pass, "retail@789");
        screen.findViewById(R.id.change_pass).performClick();
        waitForToast("Password Changed Successfully");
        // Logging in with the new password shows the change took effect.
        Login login = login("RT1003", "kiran@2026", false);
        waitUntilFinishing(login);

        // New and confirm both left empty do not match a password
        type(screen, R.id.ed_old_pass, "kiran@2026");
        type(screen, R.id.ed_new_pass, "");
        type(screen, R.id.ed_confirm_pass, "");
        screen.findViewById(R.id.change_pass).performClick();
        assertEquals("Password didn't match", ShadowToast.getTextOfLatestToast());
    }
}
