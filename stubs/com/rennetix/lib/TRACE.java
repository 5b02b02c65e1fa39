// Stand-in for the card reader maker's SDK, which no registry serves: only the members that this app and RequestHandler call.
package com.rennetix.lib;

/** The SDK's log. */
public class TRACE {
    public static void i(String message) {
        System.out.println("SDK: " + message);
    }
}
