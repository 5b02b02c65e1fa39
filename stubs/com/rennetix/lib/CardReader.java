// Stand-in for the card reader device: it holds one test card and presents it a moment after it is asked.
package com.rennetix.lib;

import java.util.HashMap;
import java.util.Map;

class CardReader {
    /** How long the customer takes to insert the card. */
    static final long CARD_PRESENTED_AFTER_MS = 500;

    /** Waits for the card and answers its EMV tags and fields, as the reader hands them over. */
    static Map<String, String> readCard(long sleepTime) throws InterruptedException {
        Thread.sleep(CARD_PRESENTED_AFTER_MS + sleepTime);
        Map<String, String> card = new HashMap<>();
        card.put("5F20", "544553542043415244484F4C444552"); // cardholder name, hex
        card.put("DFAE02", "4761739001010010D25122011143804400000"); // track 2
        card.put("DFAE03", "FFFF9876543210E00001"); // track KSN
        card.put("DFAE04", "8A3F5C2B1D0E7F64"); // PIN block
        card.put("DFAE05", "FFFF9876543210E00002"); // PIN KSN
        card.put("transactionMode", "3"); // chip
        card.put("serviceCode", "201");
        card.put("accountType", "00");
        card.put("terminalTxnResult", "00");
        card.put("5F24", "251231"); // expiry
        card.put("9F26", "1A2B3C4D5E6F7081"); // application cryptogram
        return card;
    }
}
