/*
 * Drives one transaction through an external library: startProcess stores the transaction details,
 * makes a random order ID, registers this object as the result listener, attaches a signature view
 * to the given layout and starts processing. The library answers through onCommand and onResult,
 * which pass the data on to Mpos's static methods together with the stored details. setContext
 * must be called first, because each method that builds a MosCallback passes the stored context.
 */
package com.Zensavik.PDsk;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.rennetix.lib.MosCallback;
import com.rennetix.lib.ResultData;
import com.rennetix.lib.TransactionCallback;
import com.rennetix.lib.TransactionResult;

import java.util.Random;

public class JARClass implements TransactionResult {

    ResultData resultData;
    TransactionCallback tc;
    private String transacTyp;
    private String amt;
    private String custNo;
    MosCallback moscCallback;
    private Context context;
    private String userName;
    /**
     * Static, so the last login ID given to startProcess is shared by all instances.
     */
    private static String loginID="";
    /**
     * Static, so onResult on any instance reports the order ID most recently generated by
     * startProcess.
     */
    private static String orderID;

     void startProcess(String loginId, String transactionType, FrameLayout layout,
                             final String amount, final String customerNo, final String user) {
        // Two separate callback objects: tc handles initialise, the signature view and
        // processTransaction, while moscCallback holds the field setup and sleep time.
        moscCallback = new MosCallback(context);
        tc = new MosCallback(context);
        transacTyp = transactionType;
        amt = amount;
        custNo = customerNo;
        userName = user;
        loginID=loginId;

        // A random value from 0 to 999,999,999, space-padded to at least nine characters, so 42
        // becomes "       42".
        orderID = String.format("%9d", new Random().nextInt(1000000000));

        Toast.makeText(context, "orderid: " + orderID, Toast.LENGTH_LONG).show();
        tc.initialise(userName,"4001", this);
        tc.initializeSignatureView(layout, "#55004A", "#750F5A");
        moscCallback.initialiseFields(transactionType, customerNo, "PASSWORD_PLACEHOLDER", false,
                "merchant@mail.example", "merchantRef1", "", "09082013101105", "0");
        moscCallback.setSleepTime(0);

        // Double.parseDouble throws NumberFormatException if amount is not numeric, so no
        // transaction starts then.
        tc.processTransaction(orderID, Double.parseDouble(amount), Double.parseDouble("675466"),
                "879209");
    }

    /**
     * Builds fresh callback objects and asks for the metadata of an earlier order; the answer
     * arrives through onResult.
     */
    public void getReceipt(String orderId) {

        moscCallback = new MosCallback(context);
        tc = new MosCallback(context);

        tc.initialise(userName,"4001", this);
        tc.getMetaData(orderId);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onCommand(String data) {
        System.out.println("command is--------------------" + data);
        // Passes every command string from the library straight to Mpos.
        Mpos.setCommand(data);
    }

    @Override
    public void onResult(ResultData data) {
        System.out.println("-----" + data.getTransactionData() + "\n-----------"
                + data.getReason());
        // The stored fields come from startProcess; on an instance that only ran getReceipt they
        // are still null.
        Mpos.setData(data, userName, transacTyp, amt, custNo, orderID);

    }

    public void stopProcess() {
        // Resets the device through a newly constructed callback object rather than the one used
        // by startProcess.
        moscCallback = new MosCallback(context);

        System.out.println("-------------called posReset()");
        moscCallback.posReset();
    }

}
