// Stand-in for the card reader maker's SDK, which no registry serves: only the members that this app and RequestHandler call.
package com.rennetix.lib;

/**
 * The gateway's base URL is a plain setting here (Controller.getBaseUrl), so DD decodes nothing:
 * it returns the text it is given.
 */
public class DES3ede {
    public static String DD(String key, String text) {
        return text;
    }
}
