// Stand-in for the card reader maker's SDK, which no registry serves: only the members that this app and RequestHandler call.
package com.rennetix.lib;

/** What the app hears from a transaction: a command for the user, then the result. */
public interface TransactionResult {
    void onCommand(String data);

    void onResult(ResultData data);
}
