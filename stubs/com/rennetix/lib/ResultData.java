// Stand-in for the card reader maker's SDK, which no registry serves: only the members that this app and RequestHandler call.
package com.rennetix.lib;

/** A transaction's outcome as the gateway answered it. */
public class ResultData {
    private final boolean result;
    private final String reasonCode;
    private final String reason;
    private final String transactionId;
    private final String amount;
    private final String transactionData;

    ResultData(boolean result, String reasonCode, String reason, String transactionId, String amount, String transactionData) {
        this.result = result;
        this.reasonCode = reasonCode;
        this.reason = reason;
        this.transactionId = transactionId;
        this.amount = amount;
        this.transactionData = transactionData;
    }

    public boolean getResult() {
        return result;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public String getReason() {
        return reason;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getAmount() {
        return amount;
    }

    public String getTransactionData() {
        return transactionData;
    }
}
