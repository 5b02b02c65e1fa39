package com.Zensavik.PDsk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;

/** Starts the stand-in server once per test run and helps tests wait for its answers. */
public class TestSupport {
    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /** The server started here; while a test holds its lock, it answers no request. */
    static ApiServer started;

    /** Points the app at the stand-in server, started here unless pdsk.api.url names one. */
    public static synchronized void server() throws Exception {
        if (System.getProperty("pdsk.api.url") != null) {
            return;
        }
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                synchronized (log) {
                    log.write(b);
                }
            }
        }, true));
        started = new ApiServer("stubs/standin/data.json").start(0);
        System.setProperty("pdsk.api.url", "http://localhost:" + started.port());
        System.setProperty("pdsk.gateway.url", "http://localhost:" + started.port() + "/gateway");
    }

    public static String serverLog() {
        synchronized (log) {
            return log.toString();
        }
    }

    /** The last OTP the server sent by SMS to this number, as printed in its log. */
    public static String otpSentTo(String mobile) {
        Matcher m = Pattern.compile("SMS to " + mobile + ": Your OTP is (\\d+)").matcher(serverLog());
        String otp = null;
        while (m.find()) {
            otp = m.group(1);
        }
        return otp;
    }

    public static void loginAs(String loginId) {
        RuntimeEnvironment.getApplication().getSharedPreferences(Login.LOGIN_PREF, Context.MODE_PRIVATE)
                .edit().clear().putString("LoginId", loginId).commit();
    }

    /** Runs the main looper until the condition holds, for 15 seconds at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** Waits until every request the app has sent is answered and its callback has run. */
    public static void settle() throws Exception {
        java.lang.reflect.Field field = RetrofitApiClient.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        final retrofit2.Retrofit retrofit = (retrofit2.Retrofit) field.get(null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return retrofit == null || ((okhttp3.OkHttpClient) retrofit.callFactory()).dispatcher().runningCallsCount() == 0;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the newest dialog shows the text, and answers all its text. */
    public static String waitForDialog(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialogText().contains(text);
            }
        });
        return dialogText();
    }

    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    public static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            all.append(text.getText().length() == 0 && text.getHint() != null ? "[" + text.getHint() + "]" : text.getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    public static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).contains(text);
            }
        });
    }

    /** The texts of a report screen, after laying out the rows of its list. */
    public static String reportText(Activity report) {
        View rows = report.findViewById(R.id.pass_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);
        return screenText(report);
    }

    /** Measures and lays the screen out on a 480x800 phone window, and returns its root view. */
    public static View layOut(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return root;
    }

    public static String screenText(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Sends a request straight to the server, to set up the state a screen then shows. */
    public static void post(String path, String json) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                new java.net.URL(System.getProperty("pdsk.api.url") + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write(json.getBytes("UTF-8"));
        if (connection.getResponseCode() != 200) {
            fail(path + " answered " + connection.getResponseCode());
        }
        connection.disconnect();
    }

    /** Clicks the view that shows this text, such as a button wired by android:onClick. */
    public static void clickText(View view, String text) {
        View found = find(view, text);
        if (found == null) {
            fail("no view shows " + text);
        }
        found.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
