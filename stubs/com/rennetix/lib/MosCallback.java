// Stand-in for the card reader maker's SDK, which no registry serves: only the members that this app and RequestHandler call.
package com.rennetix.lib;

import android.content.Context;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import com.rennetix.lib.ConnectionManager.PostType;

/**
 * Runs card transactions off the main thread: asks for the card, takes it from the reader, signs
 * the merchant in and posts the payment to the gateway, then reports the gateway's answer. One
 * reader and one merchant session serve every MosCallback the app creates.
 */
public class MosCallback implements TransactionCallback {
    private static final Controller controller = new Controller();
    private static final ConnectionManager connection = new ConnectionManager(controller);
    private static TransactionResult listener;
    private static String transactionType = "SALE";
    private static long sleepTime;
    private static Thread running;
    private static FrameLayout signatureLayout;
    private static String penColor, backgroundColor;
    private final Context context;

    public MosCallback(Context context) {
        this.context = context;
    }

    @Override
    public void initialise(String userName, String pin, TransactionResult result) {
        controller.userName = userName;
        controller.pin = pin;
        listener = result;
    }

    @Override
    public void initializeSignatureView(FrameLayout layout, String penColor, String backgroundColor) {
        signatureLayout = layout;
        MosCallback.penColor = penColor;
        MosCallback.backgroundColor = backgroundColor;
    }

    public void initialiseFields(String transactionType, String customerMobile, String password, boolean debitOnly,
                                 String email, String merchantRef, String description, String dateTime, String tipAmount) {
        MosCallback.transactionType = transactionType;
        controller.customerMobile = customerMobile;
        controller.email = email;
    }

    /** A pause, in milliseconds, before the reader is polled for the card. */
    public void setSleepTime(long sleepTime) {
        MosCallback.sleepTime = sleepTime;
    }

    @Override
    public void processTransaction(final String orderId, final double amount, final double latitude, final String longitude) {
        final PostType type = "cbwp".equalsIgnoreCase(transactionType) ? PostType.CBWP : PostType.SALE;
        final String money = String.format(Locale.US, "%.2f", amount);
        start(new Step() {
            @Override
            public ResultData run() throws IOException, InterruptedException {
                listener.onCommand("Please insert or swipe the card");
                Map<String, String> card = CardReader.readCard(sleepTime);
                checkRunning();
                controller.getTranscationMap().clear();
                controller.getTranscationMap().putAll(card);
                ResultData failed = signIn();
                if (failed != null) {
                    return failed;
                }
                controller.latitude = String.valueOf(latitude);
                controller.longitude = longitude;
                controller.description = orderId.trim();
                controller.amount = money;
                controller.cashbackAmount = type == PostType.CBWP ? money : "0.00";
                return result(connection.post(type), money);
            }
        });
    }

    @Override
    public void getMetaData(final String orderId) {
        start(new Step() {
            @Override
            public ResultData run() throws IOException, InterruptedException {
                ResultData failed = signIn();
                if (failed != null) {
                    return failed;
                }
                controller.transactionId = orderId.trim();
                return result(connection.post(PostType.TRANSACTION_RECEIPT), "");
            }
        });
    }

    /** Stops the transaction under way; it reports nothing after this. */
    public void posReset() {
        Thread thread = running;
        running = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private interface Step {
        ResultData run() throws IOException, InterruptedException;
    }

    private static void start(final Step step) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultData data;
                try {
                    data = step.run();
                } catch (InterruptedException e) {
                    return;
                } catch (IOException e) {
                    data = new ResultData(false, "91", "Gateway not reachable: " + e.getMessage(), "", controller.amount, "");
                }
                if (running == Thread.currentThread()) {
                    running = null;
                    listener.onResult(data);
                }
            }
        }, "card-transaction");
        running = thread;
        thread.start();
    }

    private static void checkRunning() throws InterruptedException {
        if (running != Thread.currentThread()) {
            throw new InterruptedException("posReset");
        }
    }

    /** Signs the merchant in; answers the failure, or null once a session is open. */
    private static ResultData signIn() throws IOException, InterruptedException {
        Map<String, String> answer = connection.post(PostType.SIGN_IN);
        checkRunning();
        if (!"true".equals(answer.get("result"))) {
            return result(answer, controller.amount);
        }
        controller.userId = answer.get("userId");
        controller.sessionId = answer.get("sessionId");
        return null;
    }

    private static ResultData result(Map<String, String> answer, String amount) throws InterruptedException {
        checkRunning();
        return new ResultData("true".equals(answer.get("result")), answer.get("reasonCode"), answer.get("reason"),
                answer.get("transactionId"), answer.containsKey("amount") ? answer.get("amount") : amount,
                answer.get("transactionData"));
    }
}
