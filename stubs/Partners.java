/*
 * Stand-in partners for the Back end. NOT the real services: the sign-on service (SSO),
 * Net Carrots, the gift and discount coupon servers, the SMS and mail gateways, the small
 * partners that only UrlTest probes, and the banks and card gateways, which can't be reached
 * from here. One JDK-only HTTP server keeps their state in memory and answers every path that
 * the integration definitions and UrlTest call. The banks are a billing stand-in: they take no
 * money and always send the shopper back unpaid.
 *
 * Start: java stubs/Partners.java [port] [coupon file]   (defaults: 8090, stubs/coupons.txt)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class Partners {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, Map<String, String>> users = new HashMap<>();
    private final Map<String, String> verificationCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Integer> carrots = new HashMap<>();
    private final Map<String, Integer> carrotsByOrder = new HashMap<>();
    private final Set<String> spendOrders = new HashSet<>();
    private final Map<String, String[]> giftCoupons = new HashMap<>();
    private final Map<String, String[]> discountCoupons = new HashMap<>();
    private final Map<String, Set<String>> discountUsers = new HashMap<>();
    private final Map<String, Integer> smsCredits = new HashMap<>();
    private final Map<String, String> rechargeOrders = new HashMap<>();
    private final Set<String> greetingOrders = new HashSet<>();
    private final Map<String, String> datingPlans = new HashMap<>();
    private int messages;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        String coupons = args.length > 1 ? args[1] : "stubs/coupons.txt";
        new Partners(coupons).start(port);
        System.out.println("Stand-in partners listening on http://localhost:" + port);
    }

    Partners(String couponFile) throws IOException {
        // kind id then, for GC: owner balance state expires; for DC: value state expires single|multi
        for (String line : Files.readAllLines(Paths.get(couponFile))) {
            String[] f = line.trim().split("\\s+");
            if (f.length < 6 || f[0].startsWith("#")) {
                continue;
            }
            (f[0].equals("GC") ? giftCoupons : discountCoupons).put(f[1], f);
        }
    }

    void start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route(server, "/sso/", this::sso);
        route(server, "/servlet/CommonLoginGetResourceServlet", p -> sso("getUserProfile", p));
        route(server, "/servlet/proxy.netcarrotclient.NetCarrotAppNew", this::netCarrots);
        route(server, "/servlet/netcarrotwebserviceclient1.proxy.netcarrotclient1.NetCarrotService", this::netCarrotService);
        route(server, "/servlet/com.til.gc.GCServerSideValidateServlet", p -> giftCoupon(p, p.get("USER_ID"), false));
        route(server, "/servlet/com.til.gc.GCServerSideRedemptionServlet", p -> giftCoupon(p, p.get("USERID"), true));
        route(server, "/servlet/com.til.dc.DCServerSideValidateServlet", p -> discountCoupon(p, false));
        route(server, "/servlet/com.til.dc.DCServerSideRedemptionServlet", p -> discountCoupon(p, true));
        route(server, "/indiatimes/sms/pushgen.jsp", this::pushSms);
        route(server, "/acl/sendsms", this::aclSms);
        route(server, "/PUSHURL/SendSms.aspx", this::xpressSms);
        route(server, "/mail/recommend", Partners::recommend);
        route(server, "/webapp/commerce/command/ExecMacro/Personalitree/macros/Idea.d2w/report", this::ideaRecharge);
        route(server, "/cgi-bin/smsapi.cgi", this::purchaseSms);
        route(server, "/egreet/insert_paid_record.jsp", this::greetingSubscription);
        route(server, "/servlet/SaveSubscriptionStatus", this::datingSubscription);
        // bank path: order field, amount field, return-address field
        bank(server, "/payment/servlet/ITZPaymentServlet", "Ordered", "PurchaseAmountInteger", "SuccessURL");
        bank(server, "/citinetbanking/netBanking.jsp", "OrderNumber", "OrderAmount", "SuccessURL");
        bank(server, "/BANKAWAY", "PRN", "AMT", "RU");
        bank(server, "/BRETSRVR", "PRN", "AMT", "RU");
        bank(server, "/netbanking/merchant", "MerchantRefNo", "TxnAmount", "ReturnURL");
        bank(server, "/epay/epaylogin.asp", "TransID", "TransAmount", "DynSuccURL");
        bank(server, "/remittance/secure/rmtshopping.jsp", "mOrderNo", "mOrderAmt", "mRetUrl");
        bank(server, "/gatewaySwitch/gatewaySwitch.jsp", "OrderNumber", "OrderAmount", "SuccessURL");
        server.start();
    }

    private void route(HttpServer server, String path, Function<Map<String, String>, String> partner) {
        server.createContext(path, exchange -> {
            String body;
            synchronized (this) {
                Map<String, String> params = params(exchange);
                params.put("_path", exchange.getRequestURI().getPath());
                body = partner.apply(params);
            }
            String type = body.startsWith("<?xml") ? "text/xml" : body.startsWith("<html") ? "text/html" : "text/plain";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    // query and form fields; an empty value counts as absent
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String text : new String[] {query, body.toString("ISO-8859-1")}) {
            for (String pair : text == null ? new String[0] : text.split("&")) {
                int eq = pair.indexOf('=');
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if (!value.isEmpty()) {
                    params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), value);
                }
            }
        }
        return params;
    }

    // ---- sign-on service: users by id (User, or EmailId for the email-based calls)

    private String sso(Map<String, String> p) {
        return sso(p.get("_path").substring("/sso/".length()), p);
    }

    private String sso(String call, Map<String, String> p) {
        String id = p.get("User") != null ? p.get("User") : p.get("EmailId");
        Map<String, String> user = id == null ? null : users.get(id);
        boolean active = user != null && "ACTIVE".equals(user.get("STATUS"));
        switch (call) {
        case "verifyIndiatimesId":
        case "checkEmailId_Exists":
            return "USER_EXISTS=" + (user != null);
        case "validUser":
        case "getUser_Validated":
            return "VALID_USER=" + (active && same(user, "Password", p.get("Password")));
        case "saveUser":
        case "saveNew_User":
            if (id == null || user != null) {
                return "USER_SAVED=false\nREASON=" + (id == null ? "no user id" : "user id taken");
            }
            user = new HashMap<>(p);
            user.remove("_path");
            user.put("STATUS", "ACTIVE");
            if (call.equals("saveNew_User")) {
                user.put("STATUS", "INACTIVE");
                user.put("HashCode", token());
                verificationCodes.put(user.get("HashCode"), id);
            }
            users.put(id, user);
            return "USER_SAVED=true";
        case "getUserProfile":
        case "getUserDetail-EmailBased":
            if (user == null) {
                return "USER_EXISTS=false";
            }
            StringBuilder profile = new StringBuilder("USER_EXISTS=true");
            for (Map.Entry<String, String> field : user.entrySet()) {
                if (!field.getKey().matches("Password|PasswordAns|SecAns|HashCode")) {
                    profile.append('\n').append(field.getKey()).append('=').append(field.getValue());
                }
            }
            return profile.toString();
        case "updateUserProfile":
        case "Update_UserProfile_On_sso":
            if (!active || !same(user, "Password", p.get("Password"))) {
                return "UPDATE_SUCCESS=false";
            }
            for (Map.Entry<String, String> field : p.entrySet()) {
                if (!field.getKey().matches("_path|User|EmailId|Password")) {
                    user.put(field.getKey(), field.getValue());
                }
            }
            return "UPDATE_SUCCESS=true";
        case "forgotPwd":
            if (p.get("Password") == null) {
                boolean answered = same(user, "PasswordQues", p.get("PasswordQues"))
                        && same(user, "PasswordAns", p.get("PasswordAns")) && p.get("NewPassword") != null;
                if (answered) {
                    user.put("Password", p.get("NewPassword"));
                }
                return "RESETPASSWORD=" + answered;
            }
            return changePassword(user, active, p.get("Password"), p.get("NewPassword"));
        case "changePwd":
            return changePassword(user, active, p.get("Password"), p.get("NewPassword"));
        case "Update_OldPassword_ActiveUser":
            return changePassword(user, active, p.get("OldPassword"), p.get("NewPassword"));
        case "getPassword":
            if (user == null || !same(user, "PasswordQues", p.get("PasswordQues")) || !same(user, "PasswordAns", p.get("PasswordAns"))) {
                return "GETPASSWORD=false";
            }
            return "GETPASSWORD=true\npassword=" + user.get("Password");
        case "Password_Given_EmailId":
            return "PASSWORD_SENT=" + (user != null) + (user == null ? "" : "\nSentTo=" + id);
        case "getPasswordStrength":
            return strength(p.get("Password"));
        case "getPasswordStrength_User":
            return user == null ? "USER_EXISTS=false" : strength(user.get("Password"));
        case "getUserVerification_Code":
            if (user == null) {
                return "USER_EXISTS=false";
            }
            return "STATUS=" + user.get("STATUS") + (active ? "" : "\nHashCode=" + user.get("HashCode"));
        case "Activate_Registered_User":
            String owner = p.get("HashCode") == null ? null : verificationCodes.remove(p.get("HashCode"));
            return activate(owner == null ? null : users.get(owner), owner);
        case "UpdateInactiveUser":
            return activate(active ? null : user, id);
        case "getToken_ForChangePassword":
            if (!active) {
                return "TOKEN_ISSUED=false";
            }
            tokens.put(id, token());
            return "TOKEN_ISSUED=true\nAuthToken=" + tokens.get(id);
        case "changePassword_UsingSecurityToken":
            boolean allowed = active && p.get("AuthToken") != null && p.get("AuthToken").equals(tokens.get(id)) && p.get("Password") != null;
            if (allowed) {
                tokens.remove(id);
                user.put("Password", p.get("Password"));
            }
            return "PASS_CHANGED=" + allowed;
        case "getAvailable_EmailIds_ToRegister":
            return availableEmailIds(p);
        default:
            return "ERROR=unknown call " + call;
        }
    }

    private static boolean same(Map<String, String> user, String field, String value) {
        return user != null && value != null && value.equals(user.get(field));
    }

    private static String changePassword(Map<String, String> user, boolean active, String current, String next) {
        boolean changed = active && same(user, "Password", current) && next != null;
        if (changed) {
            user.put("Password", next);
        }
        return "PASS_CHANGED=" + changed;
    }

    private String activate(Map<String, String> user, String id) {
        if (user == null) {
            return "ACTIVATED=false";
        }
        verificationCodes.remove(user.remove("HashCode"));
        user.put("STATUS", "ACTIVE");
        return "ACTIVATED=true\nEmailId=" + id;
    }

    private static String strength(String password) {
        if (password == null) {
            return "STRENGTH=NONE";
        }
        int score = password.length() >= 8 ? 1 : 0;
        for (String kind : new String[] {".*[a-z].*", ".*[A-Z].*", ".*[0-9].*", ".*[^a-zA-Z0-9].*"}) {
            score += password.matches(kind) ? 1 : 0;
        }
        return "STRENGTH=" + (score <= 2 ? "WEAK" : score == 3 ? "MEDIUM" : "STRONG") + "\nSCORE=" + score;
    }

    private String availableEmailIds(Map<String, String> p) {
        String userId = p.get("UserId");
        String first = p.getOrDefault("FirstName", "").toLowerCase().replaceAll("[^a-z0-9]", "");
        String last = p.getOrDefault("LastName", "").toLowerCase().replaceAll("[^a-z0-9]", "");
        String dob = p.getOrDefault("DOB", "").replaceAll("\\D", "");
        String domain = userId != null && userId.contains("@") ? userId.substring(userId.indexOf('@')) : "@mail.example";
        String local = userId == null ? first : userId.replaceAll("@.*", "");
        String year = dob.length() >= 2 ? dob.substring(dob.length() - 2) : "";
        Set<String> candidates = new LinkedHashSet<>();
        for (String name : new String[] {local, first + "." + last, first + last, first + "." + last + year,
                last + "." + first, first + "_" + last + year, first + dob, local + dob}) {
            if (!name.replace(".", "").replace("_", "").isEmpty() && !users.containsKey(name + domain)) {
                candidates.add(name + domain);
            }
        }
        int wanted = Integer.parseInt(p.getOrDefault("ReqdNos", "3"));
        StringBuilder answer = new StringBuilder();
        int n = 0;
        for (String candidate : candidates) {
            if (n < wanted) {
                answer.append(n == 0 ? "" : "\n").append("EmailId").append(++n).append('=').append(candidate);
            }
        }
        return n == 0 ? "EmailId_COUNT=0" : answer.toString();
    }

    private static String token() {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }

    // ---- Net Carrots: one carrot for every 10 spent

    private static int carrotsFor(String amount) {
        return new BigDecimal(amount).divide(BigDecimal.TEN).intValue();
    }

    private String netCarrots(Map<String, String> p) {
        String customer = p.get("customerId");
        String method = p.get("method");
        if (customer == null || method == null) {
            return "ResponseCode=2\nDescription=customerId and method are required";
        }
        int balance = carrots.getOrDefault(customer, 0);
        try {
            if (method.equals("getEarnValue")) {
                int earned = carrotsFor(p.get("amountShopped"));
                carrots.put(customer, balance + earned);
                carrotsByOrder.merge(p.getOrDefault("orderNo", ""), earned, Integer::sum);
                return "ResponseCode=0\nDescription=Carrots earned\nCarrotEarned=" + earned;
            } else if (method.equals("getMValueBalance")) {
                return "ResponseCode=0\nDescription=Carrot balance\nCarrotEarned=" + balance;
            } else if (method.equals("getSpendValue")) {
                int spend = Integer.parseInt(p.get("noMvaluesSpend"));
                String order = p.getOrDefault("orderNo", "");
                if (spendOrders.contains(order)) {
                    return "ResponseCode=5\nDescription=Carrots already spent on order " + order;
                }
                if (spend > balance) {
                    return "ResponseCode=1\nDescription=Not enough carrots: balance " + balance + ", asked " + spend;
                }
                spendOrders.add(order);
                carrots.put(customer, balance - spend);
                return "ResponseCode=0\nDescription=Carrots spent\nCarrotEarned=" + (balance - spend);
            }
        } catch (RuntimeException e) {
            return "ResponseCode=3\nDescription=Invalid number";
        }
        return "ResponseCode=4\nDescription=Unknown method " + method;
    }

    private String netCarrotService(Map<String, String> p) {
        String method = p.getOrDefault("method", "");
        if (method.equals("getRvertValue")) {
            return String.valueOf(carrotsByOrder.getOrDefault(p.getOrDefault("orderNo", ""), 0));
        } else if (method.startsWith("MVALUESPLMSG")) {
            return String.valueOf(carrotsFor(p.getOrDefault("basket_amount", "0")));
        }
        return "Unknown method " + method;
    }

    // ---- coupons, read from the coupon file; codes as the coupon servers give them

    private String giftCoupon(Map<String, String> p, String user, boolean redeem) {
        String[] gc = giftCoupons.get(p.get("GCID"));
        if (user == null || p.get("GCID") == null) {
            return user == null ? "21" : "22";
        }
        if (gc == null) {
            return "2";
        }
        BigDecimal balance = new BigDecimal(gc[3]);
        String refused = gc[4].equals("cancelled") ? "3" : gc[4].equals("blocked") ? "4" : gc[4].equals("merged") ? "8"
                : expired(gc[5]) ? "5" : balance.signum() <= 0 ? "6" : !gc[2].equals("*") && !gc[2].equals(user) ? "7" : null;
        if (refused != null || !redeem) {
            return refused != null ? refused : "1/" + balance;
        }
        BigDecimal used = new BigDecimal(p.getOrDefault("CERT_AMT", "0"));
        if (new BigDecimal(p.getOrDefault("ORDER_AMT", "0")).compareTo(used) < 0) {
            return "23";
        }
        if (used.compareTo(balance) > 0) {
            return "24";
        }
        gc[3] = balance.subtract(used).toString();
        return "11/" + gc[3];
    }

    private String discountCoupon(Map<String, String> p, boolean redeem) {
        String user = p.get("USER_ID");
        String[] dc = discountCoupons.get(p.get("DCID"));
        if (user == null || p.get("DCID") == null) {
            return user == null ? "21" : "22";
        }
        if (dc == null) {
            return "2";
        }
        Set<String> usedBy = discountUsers.computeIfAbsent(dc[1], k -> new HashSet<>());
        boolean single = dc[5].equals("single");
        String refused = dc[3].equals("cancelled") ? "5" : expired(dc[4]) ? "6" : single && !usedBy.isEmpty() ? "4"
                : usedBy.contains(user) ? "3" : null;
        if (refused != null) {
            return refused;
        }
        if (redeem) {
            usedBy.add(user);
        }
        return (redeem ? "11/" : "1/") + dc[2];
    }

    private static boolean expired(String date) {
        return date.compareTo(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())) < 0;
    }

    // ---- messaging

    private String pushSms(Map<String, String> p) {
        String number = p.getOrDefault("mobileno", "");
        if (number.matches("\\d{10}") && p.get("message") != null) {
            messages++;
            return "Message sent to " + number;
        }
        return "Message refused: invalid mobile number " + number;
    }

    private String aclSms(Map<String, String> p) {
        for (String field : new String[] {"to", "from", "text"}) {
            if (p.get(field) == null) {
                return "status=1\nreason=missing " + field;
            }
        }
        return "status=0\nmessageid=" + (++messages);
    }

    private String xpressSms(Map<String, String> p) {
        String number = p.getOrDefault("mobilenumber", "");
        boolean valid = number.matches("(91)?\\d{10}") && p.get("messagetext") != null;
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><status>" + (valid ? "SENT" : "REJECTED")
                + "</status><mobilenumber>" + xml(number) + "</mobilenumber><clientuniqueid>" + xml(p.getOrDefault("clientuniqueid", ""))
                + "</clientuniqueid><messageid>" + (valid ? ++messages : 0) + "</messageid></response>";
    }

    private static String recommend(Map<String, String> p) {
        String email = p.getOrDefault("email", "");
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "MAIL_SENT=true\nTo=" + email : "MAIL_SENT=false\nREASON=malformed address";
    }

    // ---- partners that only UrlTest probes

    private String ideaRecharge(Map<String, String> p) {
        String order = p.get("OrderNumber");
        if (order == null || p.get("MobileNumber") == null || rechargeOrders.containsKey(order)) {
            return "status=refused\nreason=" + (order == null ? "no order" : p.get("MobileNumber") == null ? "no mobile number" : "order already reported");
        }
        rechargeOrders.put(order, p.get("MobileNumber"));
        return "status=recorded\nOrderNumber=" + order + "\nMobileNumber=" + p.get("MobileNumber") + "\nRechargeAmount=" + p.get("RechargeAmount");
    }

    private String purchaseSms(Map<String, String> p) {
        String login = p.get("login");
        if (login == null || !"sms".equals(p.get("command")) || !"buy".equals(p.get("action"))) {
            return "status=error\nreason=login, command=sms and action=buy are required";
        }
        int credits = smsCredits.merge(login, Integer.parseInt(p.getOrDefault("amount", "0")), Integer::sum);
        return "status=ok\nlogin=" + login + "\nsmsCredits=" + credits;
    }

    private String greetingSubscription(Map<String, String> p) {
        String order = p.get("orderno");
        if (p.get("userid") == null || order == null || !greetingOrders.add(order)) {
            return "status=refused";
        }
        return "status=inserted\nuserid=" + p.get("userid") + "\npack_type=" + p.get("pack_type");
    }

    private String datingSubscription(Map<String, String> p) {
        String user = p.get("usr_id_vc");
        if (user == null) {
            return "status=refused";
        }
        if ("Y".equals(p.get("sub_flag"))) {
            datingPlans.put(user, p.getOrDefault("pname", "BASIC"));
        } else {
            datingPlans.remove(user);
        }
        return "status=" + (datingPlans.containsKey(user) ? "subscribed\nplan=" + datingPlans.get(user) : "unsubscribed");
    }

    // ---- banks: no money is taken; the page sends the shopper back to the return address, unpaid

    private void bank(HttpServer server, String path, String orderField, String amountField, String returnField) {
        route(server, path, p -> {
            String back = p.getOrDefault(returnField, "");
            List<String[]> fields = new ArrayList<>();
            fields.add(new String[] {orderField, p.getOrDefault(orderField, "")});
            fields.add(new String[] {amountField, p.getOrDefault(amountField, "")});
            fields.add(new String[] {"Status", "NOT_PAID"});
            fields.add(new String[] {"Description", "Stand-in bank: no payment was taken"});
            StringBuilder form = new StringBuilder();
            StringBuilder link = new StringBuilder(back);
            for (String[] field : fields) {
                form.append("<input type='hidden' name='").append(xml(field[0])).append("' value='").append(xml(field[1])).append("'/>");
                link.append(link.indexOf("?") < 0 ? '?' : '&').append(field[0]).append('=').append(encode(field[1]));
            }
            return "<html><body onload=\"document.forms[0].submit()\"><form method='post' action='" + xml(back) + "'>" + form
                    + "</form><a href='" + xml(link.toString()) + "'>Back to the shop</a></body></html>";
        });
    }

    private static String encode(String text) {
        try {
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
}
