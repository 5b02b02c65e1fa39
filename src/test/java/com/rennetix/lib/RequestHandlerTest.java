/*
 * Builds a sale request from one card read and a filled session, and decodes its requestMessage
 * form field back to text. It then checks the key=value fields the gateway reads and the deviceId
 * form field. It also checks that a logon carries the same session, and the URL endings of two
 * request kinds.
 */
package com.rennetix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.rennetix.lib.ConnectionManager.PostType;

/** The requests RequestHandler builds from the card reader's data. */
@RunWith(RobolectricTestRunner.class)
public class RequestHandlerTest {

    /** The request's message, as the gateway reads it. */
    private static String message(Map<String, String> form) {
        return new String(java.util.Base64.getDecoder().decode(form.get("requestMessage")), StandardCharsets.UTF_8);
    }

    @Test
    public void saleRequestCarriesTheAmountWithoutItsPointAndTheCard() throws Exception {
        Controller controller = new Controller();
        // readCard(0) still sleeps 500 ms, then gives the card's tags; the track data and PIN
        // block checked below come from them.
        controller.getTranscationMap().putAll(CardReader.readCard(0));
        controller.amount = "500.00";
        controller.userId = "RT1001";
        controller.sessionId = "s1";
        controller.customerMobile = "9000000009";
        RequestHandler handler = new RequestHandler(new ConnectionManager(controller));

        Map<String, String> form = handler.getRequest(PostType.SALE);
        String message = message(form);
        // Amount "500.00" is expected as 50000, with the point dropped, and cashback "0.00" as
        // 000. Each expected field ends in | so that a longer value with the same start fails.
        for (String field : new String[]{"userId=RT1001|", "sessionId=s1|", "amount=50000|", "cashbackAmount=000|",
                "transactionType=3|", "cardHolderName=TEST CARDHOLDER|", "trackData=4761739001010010D25122011143804400000|",
                "PINBlock=8A3F5C2B1D0E7F64|", "transactionMode=3|", "isPinVerified=true|", "custMobileNumber=9000000009|"}) {
            assertTrue(field + " in " + message, message.contains(field));
        }
        assertEquals(controller.getDeviceId(), form.get("deviceId"));
        String logon = message(handler.getRequest(PostType.LOGON));
        assertTrue(logon, logon.contains("sessionId=s1|"));
        assertTrue(handler.getUrl(PostType.SALE).endsWith("/gateway/paymentMerged"));
        assertTrue(handler.getUrl(PostType.SIGN_IN).endsWith("/gateway/login"));
    }
}
