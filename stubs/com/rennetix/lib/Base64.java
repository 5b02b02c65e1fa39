// Stand-in for the card reader maker's SDK, which no registry serves: only the members that this app and RequestHandler call.
package com.rennetix.lib;

/** Base64 text of bytes, on one line or in 76-character lines. */
public class Base64 {
    public static String encodeToString(byte[] bytes, boolean lineBreaks) {
        return lineBreaks ? java.util.Base64.getMimeEncoder().encodeToString(bytes)
                : java.util.Base64.getEncoder().encodeToString(bytes);
    }
}
