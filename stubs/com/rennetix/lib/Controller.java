// Stand-in for the card reader maker's SDK, which no registry serves: only the members that this app and RequestHandler call.
package com.rennetix.lib;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKey;

/**
 * The state of the merchant's session and of the transaction under way, read by RequestHandler
 * as it builds each request.
 */
public class Controller {
    private final Map<String, String> transactionMap = new HashMap<>();
    String userName = "", pin = "", userId = "", sessionId = "", transactionId = "";
    String amount = "0.00", cashbackAmount = "0.00", description = "", customerMobile = "", email = "";
    String latitude = "0", longitude = "0", signature = "";
    private boolean pinVerified;
    private SecretKey signatureKey;

    public Map<String, String> getTranscationMap() { return transactionMap; }

    /** The gateway's base URL: the system property "pdsk.gateway.url", by default this machine. */
    public String getBaseUrl() { return System.getProperty("pdsk.gateway.url", "http://localhost:8080/gateway"); }

    public String getKey() { return ""; }

    /** The gateway stand-in reads requests as Base64 text; nothing is enciphered. */
    public String encryptRequest(String request) {
        return Base64.encodeToString(request.getBytes(StandardCharsets.UTF_8), false);
    }

    /** Card data comes as hex; "4A4F" gives "JO". */
    public String getStringForHex(String hex) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            text.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return text.toString();
    }

    public boolean isValidMobile(String value) { return value != null && value.matches("\\d{10}"); }
    public boolean isValidMail(String value) { return value != null && value.matches("[^@\\s]+@[^@\\s]+"); }

    public String getUserName() { return userName; }
    public String getPin() { return pin; }
    public String getuserID() { return userId; }
    public String getSessionID() { return sessionId; }
    public String getTransactionId() { return transactionId; }
    public String getAmount() { return amount; }
    public String getCashbackAmount() { return cashbackAmount; }
    public String getDescription() { return description; }
    public String getCustomerMobile() { return customerMobile; }
    public String getMobileno() { return customerMobile; }
    public String getPhoneNumber() { return customerMobile; }
    public String getEmail() { return email; }
    public String getLatitude() { return latitude; }
    public String getLongitude() { return longitude; }
    public String getSignature() { return signature; }
    public void setSignatureKey(SecretKey signatureKey) { this.signatureKey = signatureKey; }
    public boolean isIspinVerified() { return pinVerified; }
    public void setIspinVerified(boolean pinVerified) { this.pinVerified = pinVerified; }

    // The device and app as the gateway sees them
    public String getDeviceId() { return "QPOS-STANDIN-01"; }
    public String getSerialNumber() { return "STANDIN01"; }
    public String getDeviceType() { return "QPOS"; }
    public String getCommunicationMode() { return "bluetooth"; }
    public String getImeiNumber() { return ""; }
    public String getSimNumber() { return ""; }
    public String getOsId() { return "android"; }
    public String getApplicationId() { return "com.Zensavik.PDsk"; }
    public String getEncryptedPublicKey() { return ""; }
    public String getEncryptedExponent() { return ""; }
    public String getMake() { return android.os.Build.MANUFACTURER; }
    public String getModel() { return android.os.Build.MODEL; }
    public String getAppVersion() { return "1.0"; }
    public String getAndroidVersion() { return android.os.Build.VERSION.RELEASE; }
    public String getVersionCode() { return "17"; }
    public boolean getDebitOnlySale() { return false; }
    public String getTgName() { return ""; }
    public String getTipAmount() { return "0.00"; }
    public String getTerminalTxnResult() { return ""; }
    public String getId() { return ""; }
    public String getNameCheque() { return ""; }
    public String getNameCash() { return ""; }
}
