// Stand-in for the card reader maker's SDK, which no registry serves: only the members that this app and RequestHandler call.
package com.rennetix.lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Sends each request that RequestHandler builds to the payment gateway, as a form post. */
public class ConnectionManager {

    /** The gateway's request kinds; the id is the transactionType field of a payment. */
    public enum PostType {
        HAND_SHAKE("0"), SIGN_IN("1"), SIGN_UP("2"), SALE("3"), PRE_AUTH("4"), REFUND("5"), PWCB("6"), CBWP("7"),
        CAPTURE_SIGNATURE("8"), UPDATE_TC("9"), TRANSACTION_RECEIPT("12"), RECEIPT("13"), SALE_COMPLETE("14"),
        VOID("15"), TIP("16"), BHARAT_QR("17"), BHARAT_QR_CHECK_STATUS("24"), CHECK_INVOICE("18"), SETTLEMENT("19"),
        HISTORY("20"), SALE_COMPLETE_LIST("21"), VOID_LIST("22"), CASH("10"), CHEQUE("11"), EMAIL("25"), SMS("26"),
        LOGON("27"), TMK_DOWNLOAD("28"), PAY_BY_LINK("29"), RESET_PIN("30"), INITIALIZATION("31");

        private final String id;

        PostType(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    private final Controller controller;
    private PostType currentPostType;

    ConnectionManager(Controller controller) {
        this.controller = controller;
    }

    public Controller getController() {
        return controller;
    }

    public void setCurrentPostType(PostType postType) {
        currentPostType = postType;
    }

    public String getSessionId() {
        return controller.sessionId;
    }

    public String getUserId() {
        return controller.userId;
    }

    /** Posts one request and answers the gateway's reply fields ("key=value|key=value"). */
    Map<String, String> post(PostType postType) throws IOException {
        currentPostType = postType;
        RequestHandler handler = new RequestHandler(this);
        Map<String, String> form = handler.getRequest(postType);
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(field.getKey()).append('=').append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(handler.getUrl(currentPostType)).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; in != null && (n = in.read(buffer)) > 0; ) {
            reply.write(buffer, 0, n);
        }
        connection.disconnect();
        Map<String, String> fields = new HashMap<>();
        for (String pair : reply.toString("UTF-8").split("\\|")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        if (!fields.containsKey("result")) {
            throw new IOException("gateway answered " + code);
        }
        return fields;
    }
}
