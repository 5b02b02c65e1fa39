// Stand-in for the card reader maker's SDK, which no registry serves: only the members that this app and RequestHandler call.
package com.rennetix.lib;

import android.widget.FrameLayout;

/** The calls that start a transaction or fetch a receipt; MosCallback implements them. */
public interface TransactionCallback {
    void initialise(String userName, String pin, TransactionResult result);

    void initializeSignatureView(FrameLayout layout, String penColor, String backgroundColor);

    void processTransaction(String orderId, double amount, double latitude, String longitude);

    void getMetaData(String orderId);
}
