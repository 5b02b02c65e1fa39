// Stand-in for the app's API server and the card payment gateway, which can't be had here. It works on
// the data file beside it (stubs/standin/data.json), keeps its state in memory for the run, and prints
// in its log the OTPs and passwords that an SMS would carry.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Serves every request on the loopback interface through one synchronized handler, which parses
 * the query string and body, picks a handler by the exact request path and writes back its status,
 * body and content type, turning any runtime exception into a 400 reply. Routes under /api read
 * and change JSON objects loaded from the data file and held in memory. Routes under /gateway
 * decode a Base64 form field into pipe-separated key=value pairs and answer in the same
 * pipe-separated text. Recharges, transfers and saved card sales append to an in-memory
 * transaction list that summaries and reports later read back, and one counter numbers both those
 * transactions and gateway payments. A gateway payment or receipt needs a session id from an
 * earlier gateway sign-in for the same user id.
 */
public class ApiServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final JsonObject data;
    private final List<JsonObject> transactions = new ArrayList<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final List<JsonObject> payments = new ArrayList<>();
    private final Random random = new Random();
    private HttpServer server;
    private int nextId = 1001;

    public ApiServer(String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement seed : data.getAsJsonArray("Transactions")) {
            JsonObject txn = seed.getAsJsonObject();
            txn.addProperty("Id", nextId++);
            txn.addProperty("BalanceAfter", user(str(txn, "LoginId")).get("Balance").getAsDouble());
            transactions.add(txn);
        }
    }

    /** Usage: ApiServer [port] [data file]; 8080 and stubs/standin/data.json by default. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new ApiServer(args.length > 1 ? args[1] : "stubs/standin/data.json").start(port);
        System.out.println("API stand-in on http://localhost:" + port + "  (gateway: http://localhost:" + port + "/gateway)");
    }

    public ApiServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static final class Reply {
        final int code;
        final String body;
        final String type;

        Reply(int code, Object body) {
            this(code, GSON.toJson(body), "application/json");
        }

        Reply(int code, String body, String type) {
            this.code = code;
            this.body = body;
            this.type = type;
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            String body = read(exchange.getRequestBody());
            reply = route(exchange.getRequestURI().getPath(), query, body);
        } catch (RuntimeException e) {
            reply = new Reply(400, "Bad request: " + e.getMessage());
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.code);
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type + "; charset=utf-8");
        exchange.sendResponseHeaders(reply.code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(String path, Map<String, String> q, String body) {
        switch (path) {
            case "/api/login": return login(json(body));
            case "/api/getloginUrl": return known(q.get("loginId")) ? new Reply(200, base() + "/portal?loginId=" + q.get("loginId")) : notFound();
            case "/api/getretailUrl": return known(q.get("loginId")) ? new Reply(200, base() + "/retail?loginId=" + q.get("loginId") + "&remark=" + q.get("remark")) : notFound();
            case "/api/getnotification": return new Reply(200, str(data, "Notification"));
            case "/api/getmobilenumber": return known(q.get("loginId")) ? new Reply(200, str(user(q.get("loginId")), "MobileNo")) : notFound();
            case "/api/resetPassword": return resetPassword(q.get("loginId"));
            case "/api/profile": return profile(q.get("loginid"));
            case "/api/updateprofile": return updateProfile(json(body));
            case "/api/changePassword": return changePassword(json(body));
            case "/api/getsummary": return summary(q.get("loginid"));
            case "/api/recharge": return recharge(json(body));
            case "/api/addcustomer": return addCustomer(json(body));
            case "/api/addbeneficiary": return addBeneficiary(json(body));
            case "/api/getcustomerdetail": return customers(q.get("loginId"));
            case "/api/getbankdetail": return new Reply(200, data.getAsJsonArray("Banks"));
            case "/api/getbeneficiarydetail": return beneficiaries(q.get("loginId"), q.get("customernumber"));
            case "/api/transfermoney": return transfer(json(body));
            case "/api/savempostransaction": return saveMpos(json(body));
            case "/api/reports": return reports(q.get("loginId"), q.get("reportEnum"));
            case "/portal": case "/retail": return page(path, q);
            case "/gateway/login": return gatewaySignIn(gatewayRequest(body));
            case "/gateway/paymentMerged": return gatewayPayment(gatewayRequest(body));
            case "/gateway/detailreceipt": return gatewayReceipt(gatewayRequest(body));
            default: return new Reply(404, "No such path: " + path);
        }
    }

    // ---- users ----

    private Reply login(JsonObject req) {
        JsonObject user = user(str(req, "LoginId"));
        if (user == null || !str(user, "Password").equals(str(req, "Password"))) {
            return new Reply(401, "Wrong login id or password");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("PostId", str(user, "PostId"));
        answer.addProperty("status", user.get("Active").getAsBoolean());
        return new Reply(200, answer);
    }

    private Reply resetPassword(String loginId) {
        JsonObject user = user(loginId);
        if (user == null) {
            return notFound();
        }
        String password = "pd" + (100000 + random.nextInt(900000));
        user.addProperty("Password", password);
        sms(str(user, "MobileNo"), "Your new password is " + password);
        return new Reply(200, "New password sent by SMS to " + str(user, "MobileNo"));
    }

    private Reply profile(String loginId) {
        JsonObject user = user(loginId);
        if (user == null) {
            return notFound();
        }
        JsonObject profile = new JsonObject();
        for (String key : new String[]{"Name", "Email", "MobileNo", "State", "PinCode", "LoginId", "PostId", "SponserRid"}) {
            profile.add(key, user.get(key));
        }
        return new Reply(200, profile);
    }

    private Reply updateProfile(JsonObject req) {
        JsonObject user = user(str(req, "LoginId"));
        if (user == null) {
            return notFound();
        }
        if (str(req, "Name").trim().isEmpty() || !str(req, "Email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return new Reply(400, "Enter your name and a valid email");
        }
        for (String key : new String[]{"Name", "State", "Email"}) {
            user.addProperty(key, str(req, key).trim());
        }
        return new Reply(200, "Profile updated for " + str(user, "Name"));
    }

    private Reply changePassword(JsonObject req) {
        JsonObject user = user(str(req, "LoginId"));
        if (user == null) {
            return notFound();
        }
        if (!str(user, "Password").equals(str(req, "OldPassword"))) {
            return new Reply(400, "Old password is wrong");
        }
        if (str(req, "NewPassword").length() < 6) {
            return new Reply(400, "The new password needs at least 6 characters");
        }
        user.addProperty("Password", str(req, "NewPassword"));
        return new Reply(200, "Password changed");
    }

    // ---- wallet: recharges, bills, summary ----

    private Reply recharge(JsonObject req) {
        JsonObject user = user(str(req, "LoginId"));
        if (user == null) {
            return notFound();
        }
        double amount = amount(str(req, "Amount"));
        if (amount <= 0) {
            return new Reply(400, "Enter a valid amount");
        }
        JsonObject operator = find(data.getAsJsonArray("Operators"), "Code", str(req, "OperatorCode"));
        if (operator == null) {
            return new Reply(400, "Select an operator");
        }
        if (operator.has("NeedsBillCycle") && str(req, "BillCycle").trim().isEmpty()) {
            return new Reply(400, "Enter the billing cycle");
        }
        String number = str(req, "Device").trim();
        if (number.isEmpty()) {
            return new Reply(400, "Enter the number to recharge");
        }
        if (!debit(user, amount)) {
            return new Reply(400, String.format(Locale.US, "Insufficient balance: Rs %.2f available", user.get("Balance").getAsDouble()));
        }
        String service = str(operator, "Service");
        boolean mobile = service.equals("Mobile") || service.equals("DTH");
        JsonObject txn = record(user, mobile ? "Recharge" : "Utility", service, -amount);
        txn.addProperty("Device", number);
        txn.addProperty("Account", str(req, "CustomerMobileNumber"));
        txn.addProperty("Provider", str(operator, "Name"));
        txn.addProperty("OperatorRef", "OP" + (700000 + random.nextInt(300000)));
        return new Reply(200, String.format(Locale.US, "%s of Rs %.2f for %s (%s) successful. Transaction id %d. Balance Rs %.2f",
                mobile ? "Recharge" : service + " bill", amount, mobile ? number : str(txn, "Account"), str(operator, "Name"),
                txn.get("Id").getAsInt(), user.get("Balance").getAsDouble()));
    }

    private Reply summary(String loginId) {
        JsonObject user = user(loginId);
        if (user == null) {
            return notFound();
        }
        Map<String, Double> used = new HashMap<>();
        double total = 0;
        for (JsonObject txn : of(loginId)) {
            if (str(txn, "Status").equals("Success")) {
                double value = Math.abs(txn.get("Amount").getAsDouble());
                used.merge(str(txn, "Kind"), value, Double::sum);
                total += value;
            }
        }
        JsonObject card = new JsonObject();
        card.addProperty("Balance", money(user.get("Balance").getAsDouble()));
        card.addProperty("Name", str(user, "Name"));
        card.addProperty("TotalUsage", money(total));
        card.addProperty("DMRBalance", money(used.getOrDefault("DMR", 0.0)));
        card.addProperty("MposBalance", money(used.getOrDefault("MPOS", 0.0)));
        card.addProperty("AEPSBalance", money(used.getOrDefault("AEPS", 0.0)));
        card.addProperty("RechargeBalance", money(used.getOrDefault("Recharge", 0.0)));
        card.addProperty("UtilityBalance", money(used.getOrDefault("Utility", 0.0)));
        JsonArray list = new JsonArray();
        list.add(card);
        return new Reply(200, list);
    }

    // ---- money transfer ----

    private Reply addCustomer(JsonObject req) {
        String loginId = str(req, "LoginId");
        String mobile = str(req, "MobileNo").trim();
        JsonObject customer = customer(loginId, mobile);
        if ("1".equals(str(req, "enumTransfer"))) {
            if (customer == null || customer.get("Verified").getAsBoolean()) {
                return new Reply(200, "Fail:No customer is waiting for an OTP");
            }
            if (!str(customer, "Otp").equals(str(req, "OTP").trim())) {
                return new Reply(200, "Fail:Wrong OTP");
            }
            customer.addProperty("Verified", true);
            return new Reply(200, "Success:Customer " + str(customer, "Name") + " verified");
        }
        if (customer != null && customer.get("Verified").getAsBoolean()) {
            return new Reply(200, "Success:Customer " + str(customer, "Name") + " is already verified:1");
        }
        if (!mobile.matches("\\d{10}") || str(req, "Name").trim().isEmpty()) {
            return new Reply(200, "Fail:Enter the customer's name and 10 digit mobile number");
        }
        if (customer == null) {
            customer = new JsonObject();
            customer.addProperty("LoginId", loginId);
            customer.addProperty("MobileNo", mobile);
            customer.addProperty("Verified", false);
            data.getAsJsonArray("Customers").add(customer);
        }
        customer.addProperty("Name", str(req, "Name").trim());
        customer.addProperty("Otp", otp(mobile));
        return new Reply(200, "Success:OTP sent to " + mobile + ":0");
    }

    private Reply addBeneficiary(JsonObject req) {
        String loginId = str(req, "LoginId");
        String mobile = str(req, "CustomerMobile").trim();
        String accountNo = str(req, "AccountNo").trim();
        JsonObject customer = customer(loginId, mobile);
        JsonObject account = account(accountNo, str(req, "IFSCCode").trim());
        switch (str(req, "enumTransfer")) {
            case "3":
                if (account == null) {
                    return new Reply(200, "Fail:No account " + accountNo + " at this bank");
                }
                account.addProperty("VerifiedBy", loginId);
                return new Reply(200, "Success:" + str(account, "Holder"));
            case "2":
                JsonObject pending = pendingBeneficiary(loginId, mobile, null);
                JsonObject waiting = pending != null ? pending : customer;
                if (waiting == null || !waiting.has("Otp")) {
                    return new Reply(404, "No OTP is pending for " + mobile);
                }
                waiting.addProperty("Otp", otp(mobile));
                return new Reply(200, "OTP sent again to " + mobile);
            case "1":
                JsonObject beneficiary = pendingBeneficiary(loginId, mobile, accountNo);
                if (beneficiary == null) {
                    return new Reply(200, "N:Fail:No beneficiary is waiting for an OTP");
                }
                if (!str(beneficiary, "Otp").equals(str(req, "OTP").trim())) {
                    return new Reply(200, "N:Fail:Wrong OTP");
                }
                beneficiary.remove("Otp");
                return new Reply(200, "N:Success:Beneficiary " + str(beneficiary, "Name") + " added");
            default:
                if (customer == null || !customer.get("Verified").getAsBoolean()) {
                    return new Reply(200, "N:Fail:Customer " + mobile + " is not verified");
                }
                String name = str(req, "Name").trim();
                if (name.isEmpty() || accountNo.isEmpty() || str(req, "IFSCCode").trim().isEmpty()) {
                    return new Reply(200, "N:Fail:Enter the holder's name, account number and IFSC");
                }
                for (JsonObject existing : beneficiaryList(loginId, mobile)) {
                    if (str(existing, "AccountNo").equals(accountNo)) {
                        return new Reply(200, "N:Fail:Account " + accountNo + " is already a beneficiary");
                    }
                }
                JsonObject added = new JsonObject();
                added.addProperty("LoginId", loginId);
                added.addProperty("CustomerMobile", mobile);
                added.addProperty("Name", name);
                added.addProperty("AccountNo", accountNo);
                added.addProperty("IFSCCode", str(req, "IFSCCode").trim());
                data.getAsJsonArray("Beneficiaries").add(added);
                // An account verified at the bank under this holder's name needs no OTP
                if (account != null && loginId.equals(str(account, "VerifiedBy")) && str(account, "Holder").equalsIgnoreCase(name)) {
                    return new Reply(200, "N:Success:Beneficiary " + name + " added");
                }
                added.addProperty("Otp", otp(mobile));
                return new Reply(200, "Y:OTP sent to " + mobile);
        }
    }

    private Reply customers(String loginId) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("Customers")) {
            JsonObject customer = element.getAsJsonObject();
            if (str(customer, "LoginId").equals(loginId) && customer.get("Verified").getAsBoolean()) {
                JsonObject row = new JsonObject();
                row.addProperty("Name", str(customer, "Name"));
                row.addProperty("customerid", str(customer, "MobileNo"));
                row.addProperty("mobilenumber", Long.parseLong(str(customer, "MobileNo")));
                list.add(row);
            }
        }
        return new Reply(200, list);
    }

    private Reply beneficiaries(String loginId, String customerMobile) {
        JsonArray list = new JsonArray();
        for (JsonObject beneficiary : beneficiaryList(loginId, customerMobile)) {
            if (!beneficiary.has("Otp")) {
                JsonObject row = new JsonObject();
                row.addProperty("agentid", loginId);
                row.addProperty("beneficiaryid", str(beneficiary, "AccountNo"));
                row.addProperty("Name", str(beneficiary, "Name"));
                list.add(row);
            }
        }
        return new Reply(200, list);
    }

    private Reply transfer(JsonObject req) {
        JsonObject user = user(str(req, "LoginId"));
        if (user == null) {
            return notFound();
        }
        double amount = amount(str(req, "Amount"));
        if (amount <= 0 || amount != amount(str(req, "ReAmount"))) {
            return new Reply(200, "Fail:The two amounts must be the same valid amount");
        }
        JsonObject beneficiary = null;
        for (JsonObject candidate : beneficiaryList(str(req, "LoginId"), str(req, "CustomerMobile").trim())) {
            if (!candidate.has("Otp") && str(candidate, "Name").equalsIgnoreCase(str(req, "BeneficiaryName").trim())) {
                beneficiary = candidate;
            }
        }
        if (beneficiary == null) {
            return new Reply(200, "Fail:No such beneficiary for this customer");
        }
        double opening = user.get("Balance").getAsDouble();
        if (!debit(user, amount)) {
            return new Reply(200, String.format(Locale.US, "Fail:Insufficient balance: Rs %.2f available", opening));
        }
        JsonObject txn = record(user, "DMR", "IMPS", -amount);
        txn.addProperty("Name", str(beneficiary, "Name"));
        txn.addProperty("Account", str(beneficiary, "AccountNo"));
        txn.addProperty("Device", str(beneficiary, "CustomerMobile"));
        txn.addProperty("Remark", str(req, "Remark"));
        txn.addProperty("Opening", opening);
        txn.addProperty("OperatorRef", String.valueOf(600000000000L + random.nextInt(999999999)));
        return new Reply(200, String.format(Locale.US, "Success:Rs %.2f sent to %s, IMPS ref %s",
                amount, str(beneficiary, "Name"), str(txn, "OperatorRef")));
    }

    // ---- card payments ----

    private Reply saveMpos(JsonObject req) {
        JsonObject user = user(str(req, "LoginId"));
        if (user == null) {
            return notFound();
        }
        double amount = amount(str(req, "Amount"));
        boolean approved = str(req, "Response").startsWith("Result- true");
        if (approved) {
            user.addProperty("Balance", user.get("Balance").getAsDouble() + amount);
        }
        JsonObject txn = record(user, "MPOS", str(req, "SaleType"), approved ? amount : 0);
        txn.addProperty("Requested", amount);
        txn.addProperty("Status", approved ? "Success" : "Failed");
        txn.addProperty("Device", str(req, "CustomerMobileNumber"));
        txn.addProperty("Response", str(req, "Response"));
        txn.addProperty("OperatorRef", str(req, "UID").trim());
        return new Reply(200, "Saved as " + txn.get("Id").getAsInt());
    }

    private Map<String, String> gatewayRequest(String body) {
        Map<String, String> form = form(body);
        Map<String, String> fields = new HashMap<>();
        String message = new String(Base64.getDecoder().decode(form.get("requestMessage")), StandardCharsets.UTF_8);
        for (String pair : message.split("\\|")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return fields;
    }

    private Reply gatewaySignIn(Map<String, String> req) {
        JsonObject merchant = find(data.getAsJsonArray("Users"), "MobileNo", req.get("userName"));
        if (merchant == null || !str(merchant, "MposPin").equals(req.get("password")) || !merchant.get("Active").getAsBoolean()) {
            return gateway("result=false|reasonCode=U1|reason=Unknown merchant or wrong PIN");
        }
        String session = Long.toHexString(random.nextLong());
        sessions.put(session, str(merchant, "LoginId"));
        return gateway("result=true|reasonCode=00|reason=Signed in|userId=" + str(merchant, "LoginId") + "|sessionId=" + session);
    }

    private Reply gatewayPayment(Map<String, String> req) {
        if (!str(req.get("userId")).equals(sessions.get(req.get("sessionId")))) {
            return gateway("result=false|reasonCode=S1|reason=Session not signed in");
        }
        String track = str(req.get("trackData"));
        if (track.isEmpty()) {
            return gateway("result=false|reasonCode=C1|reason=No card data");
        }
        JsonObject card = find(data.getAsJsonArray("Cards"), "Pan", track.split("[D=]")[0]);
        double amount = Long.parseLong(req.get("amount")) / 100.0;
        if (card == null) {
            return gateway("result=false|reasonCode=14|reason=Card not recognised|amount=" + money(amount));
        }
        if (amount <= 0 || amount > card.get("Limit").getAsDouble()) {
            return gateway("result=false|reasonCode=51|reason=Declined: amount over the card's available limit|amount=" + money(amount));
        }
        card.addProperty("Limit", card.get("Limit").getAsDouble() - amount);
        JsonObject payment = new JsonObject();
        payment.addProperty("transactionId", "TX" + (nextId++));
        payment.addProperty("billNumber", str(req.get("billNumber")));
        payment.addProperty("amount", money(amount));
        payment.addProperty("transactionData", String.format("%s card %s****%s type %s on %s", req.get("cardHolderName"),
                str(card, "Pan").substring(0, 4), str(card, "Pan").substring(12), req.get("transactionType"), now()));
        payments.add(payment);
        return gateway("result=true|reasonCode=00|reason=Approved|transactionId=" + str(payment, "transactionId")
                + "|amount=" + str(payment, "amount") + "|transactionData=" + str(payment, "transactionData"));
    }

    private Reply gatewayReceipt(Map<String, String> req) {
        if (!str(req.get("userId")).equals(sessions.get(req.get("sessionId")))) {
            return gateway("result=false|reasonCode=S1|reason=Session not signed in");
        }
        for (JsonObject payment : payments) {
            if (req.get("transactionId").equals(str(payment, "transactionId")) || req.get("transactionId").equals(str(payment, "billNumber"))) {
                return gateway("result=true|reasonCode=00|reason=Receipt|transactionId=" + str(payment, "transactionId")
                        + "|amount=" + str(payment, "amount") + "|transactionData=Receipt: " + str(payment, "transactionData"));
            }
        }
        return gateway("result=false|reasonCode=R1|reason=No transaction " + req.get("transactionId"));
    }

    // ---- reports ----

    private Reply reports(String loginId, String reportEnum) {
        if (user(loginId) == null) {
            return notFound();
        }
        JsonArray list = new JsonArray();
        for (JsonObject txn : of(loginId)) {
            String kind = str(txn, "Kind");
            JsonObject row = new JsonObject();
            double amount = Math.abs(txn.get("Amount").getAsDouble());
            switch (reportEnum) {
                case "1":
                    row.addProperty("OrderId", str(txn, "Status"));
                    row.addProperty("TransactionId", str(txn, "Id"));
                    row.addProperty("Date", str(txn, "Date"));
                    row.addProperty("TransactionType", str(txn, "Type").startsWith(kind) ? str(txn, "Type") : kind + " " + str(txn, "Type"));
                    row.addProperty("Type", txn.get("Amount").getAsDouble() < 0 ? "Dr" : "Cr");
                    row.addProperty("Credit", Math.max(0, txn.get("Amount").getAsDouble()));
                    row.addProperty("Debit", Math.max(0, -txn.get("Amount").getAsDouble()));
                    row.addProperty("Balance", txn.get("BalanceAfter").getAsDouble());
                    break;
                case "2": case "3":
                    if (!kind.equals(reportEnum.equals("2") ? "Recharge" : "Utility")) {
                        continue;
                    }
                    row.addProperty("Type", str(txn, "Type"));
                    row.addProperty("UID", txn.get("Id").getAsLong());
                    row.addProperty("Date", str(txn, "Date"));
                    row.addProperty("Device", reportEnum.equals("2") ? str(txn, "Device") : str(txn, "Account"));
                    row.addProperty("Amount", amount);
                    row.addProperty("Channel", "App");
                    row.addProperty("Provider", str(txn, "Provider"));
                    row.addProperty("operatorid", str(txn, "OperatorRef"));
                    row.addProperty("Status", str(txn, "Status"));
                    row.addProperty("RemainingBalance", txn.get("BalanceAfter").getAsDouble());
                    break;
                case "4":
                    if (!kind.equals("DMR")) {
                        continue;
                    }
                    row.addProperty("id", txn.get("Id").getAsLong());
                    row.addProperty("date", str(txn, "Date"));
                    row.addProperty("beneficiaryid", str(txn, "Account"));
                    row.addProperty("Name", str(txn, "Name"));
                    row.addProperty("MobileNumber", str(txn, "Device"));
                    row.addProperty("AccountNumber", str(txn, "Account"));
                    row.addProperty("transtype", str(txn, "Type"));
                    row.addProperty("openingbal", txn.get("Opening").getAsDouble());
                    row.addProperty("transferamnt", amount);
                    row.addProperty("closingbal", txn.get("BalanceAfter").getAsDouble());
                    row.addProperty("finalamount", amount);
                    row.addProperty("gst", 0.0);
                    row.addProperty("remarks", str(txn, "Remark"));
                    row.addProperty("status", str(txn, "Status"));
                    row.addProperty("TransactionId", str(txn, "Id"));
                    row.addProperty("IMPSREFNO", str(txn, "OperatorRef"));
                    break;
                case "5":
                    if (!kind.equals("MPOS")) {
                        continue;
                    }
                    row.addProperty("Id", txn.get("Id").getAsLong());
                    row.addProperty("Date", str(txn, "Date"));
                    row.addProperty("Amount", txn.get("Requested").getAsDouble());
                    row.addProperty("Type", str(txn, "Type"));
                    row.addProperty("CustomerMobile", str(txn, "Device"));
                    row.addProperty("Result", str(txn, "Response").split("\n")[0]);
                    row.addProperty("TransactionStatus", str(txn, "Status"));
                    row.addProperty("SettledDate", "");
                    row.addProperty("SettledStatus", "Pending");
                    break;
                case "6":
                    if (!kind.equals("AEPS")) {
                        continue;
                    }
                    row.addProperty("Id", txn.get("Id").getAsLong());
                    row.addProperty("Date", str(txn, "Date"));
                    row.addProperty("Type", str(txn, "Type"));
                    row.addProperty("Amount", amount);
                    row.addProperty("FinalAmount", amount);
                    row.addProperty("status", str(txn, "Status"));
                    break;
                default:
                    return new Reply(400, "Unknown report " + reportEnum);
            }
            list.add(row);
        }
        return new Reply(200, list);
    }

    private Reply page(String path, Map<String, String> q) {
        JsonObject user = user(q.get("loginId"));
        if (user == null) {
            return new Reply(404, "<html><body>Unknown login id</body></html>", "text/html");
        }
        String title = path.equals("/portal") ? str(user, "PostId") + " portal" : q.get("remark") + " services";
        return new Reply(200, "<html><body><h1>" + title + "</h1><p>" + str(user, "Name") + " (" + str(user, "LoginId")
                + ")</p><p>Wallet balance: Rs " + money(user.get("Balance").getAsDouble()) + "</p></body></html>", "text/html");
    }

    // ---- state helpers ----

    private JsonObject user(String loginId) {
        return find(data.getAsJsonArray("Users"), "LoginId", loginId);
    }

    private boolean known(String loginId) {
        return user(loginId) != null;
    }

    private JsonObject customer(String loginId, String mobile) {
        for (JsonElement element : data.getAsJsonArray("Customers")) {
            JsonObject customer = element.getAsJsonObject();
            if (str(customer, "LoginId").equals(loginId) && str(customer, "MobileNo").equals(mobile)) {
                return customer;
            }
        }
        return null;
    }

    private List<JsonObject> beneficiaryList(String loginId, String customerMobile) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("Beneficiaries")) {
            JsonObject beneficiary = element.getAsJsonObject();
            if (str(beneficiary, "LoginId").equals(loginId) && str(beneficiary, "CustomerMobile").equals(customerMobile)) {
                list.add(beneficiary);
            }
        }
        return list;
    }

    private JsonObject pendingBeneficiary(String loginId, String customerMobile, String accountNo) {
        for (JsonObject beneficiary : beneficiaryList(loginId, customerMobile)) {
            if (beneficiary.has("Otp") && (accountNo == null || str(beneficiary, "AccountNo").equals(accountNo))) {
                return beneficiary;
            }
        }
        return null;
    }

    private JsonObject account(String accountNo, String ifsc) {
        for (JsonElement element : data.getAsJsonArray("Accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (str(account, "AccountNo").equals(accountNo) && str(account, "IFSCCode").equalsIgnoreCase(ifsc)) {
                return account;
            }
        }
        return null;
    }

    private List<JsonObject> of(String loginId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject txn : transactions) {
            if (str(txn, "LoginId").equals(loginId)) {
                list.add(txn);
            }
        }
        return list;
    }

    private boolean debit(JsonObject user, double amount) {
        double balance = user.get("Balance").getAsDouble();
        if (amount > balance) {
            return false;
        }
        user.addProperty("Balance", balance - amount);
        return true;
    }

    /** Records a transaction; a negative amount is a debit from the wallet. */
    private JsonObject record(JsonObject user, String kind, String type, double amount) {
        JsonObject txn = new JsonObject();
        txn.addProperty("Id", nextId++);
        txn.addProperty("LoginId", str(user, "LoginId"));
        txn.addProperty("Kind", kind);
        txn.addProperty("Type", type);
        txn.addProperty("Amount", amount);
        txn.addProperty("Date", now());
        txn.addProperty("Status", "Success");
        txn.addProperty("BalanceAfter", user.get("Balance").getAsDouble());
        transactions.add(txn);
        return txn;
    }

    private String otp(String mobile) {
        String otp = String.valueOf(100000 + random.nextInt(900000));
        sms(mobile, "Your OTP is " + otp);
        return otp;
    }

    private static void sms(String mobile, String text) {
        System.out.println("SMS to " + mobile + ": " + text);
    }

    private String base() {
        return "http://localhost:" + port();
    }

    private static Reply notFound() {
        return new Reply(404, "Unknown login id");
    }

    private static Reply gateway(String fields) {
        return new Reply(200, fields, "text/plain");
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (str(element.getAsJsonObject(), key).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String str(String value) {
        return value == null ? "" : value;
    }

    private static double amount(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static JsonObject json(String body) {
        return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
    }

    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        try {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return fields;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
