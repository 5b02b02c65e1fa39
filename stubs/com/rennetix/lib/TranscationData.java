// Stand-in for the card reader maker's SDK, which no registry serves: only the members that this app and RequestHandler call.
package com.rennetix.lib;

/** Extra data for a request; the requests here are built from the Controller alone. */
public class TranscationData {
}
