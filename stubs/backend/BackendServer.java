/*
 * Serves an HTTP imitation of the sales backend from memory. The constructor reads the seed and
 * resolves its dates, then replays it through the same save paths that uploads use. It registers
 * the four contexts and the apexrest handlers by name, then starts the server. Every request runs
 * under the instance lock, as do the public hooks revokeTokens, change and records, so the tables
 * are never touched by two of them at once. A Refusal answers with its own status, JSON and number
 * parse errors answer 400, and anything else answers 500. Each save stamps its record from a clock
 * that moves at least one step per change, and the GET side of the apex calls compares that stamp
 * with lastModifiedDate.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's sales backend, which can't be had here: a small HTTP server on 127.0.0.1
 * that answers the OAuth password grant at /services/oauth2/token, checking user name, password,
 * client id and secret against its own data (backend/seed.json), and every
 * /services/apexrest/* call the sync makes. It keeps in memory what the app posts, answers server
 * ids for the app's externalIds, and serves what it holds, only what changed after
 * lastModifiedDate. It also serves the images it was sent (/servlet/servlet.ImageServer) and
 * answers GET / for the app's connectivity probe. The app's urlSandbox and urlProduction strings
 * point at it. Not part of the app.
 */
public class BackendServer {
    public static final int PORT = 18080;
    static final String APEX = "/services/apexrest/";
    /** field every held record carries: the clock value of its last change */
    static final String STAMP = "lastModifiedDate";
    static final String[] PICKLISTS = {"visitActivities", "relationsToOwner", "marketPops", "marketDisplayLocations",
            "marketActivities", "goodsReturnReasons", "competitors", "channels", "banks", "deliveryModes"};
    static final String[] TRADE = {"tradePromotions", "specialPrices", "specialDiscounts", "specialBarcodes",
            "tradePromotionCombos"};
    /** rows a visit carries, with the prefix of the server ids they get */
    static final String[][] VISIT_ROWS = {{"inventories", "INT"}, {"productReturns", "RET"}, {"competitors", "MKT"},
            {"merchandisings", "MER"}, {"productfeedbacks", "PFB"}, {"visitedcontacts", "VCT"}};

    private final HttpServer server;
    private final JSONObject data;
    /** access token to user name, for the Bearer header of later calls */
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** held records per kind (account, address, contact, visit, order, collection, image, invoice, product, ...), by id */
    private final Map<String, Map<String, JSONObject>> tables = new HashMap<>();
    private final Map<String, Apex> apex = new HashMap<>();
    private int seq = 1000;
    /** modification clock: epoch seconds, one step further on every change */
    private int clock;

    interface Route {
        void handle(HttpExchange exchange) throws Exception;
    }

    interface Apex {
        Object call(Call call) throws Exception;
    }

    /** One /services/apexrest call: its method, JSON body (POST), lastModifiedDate (0 if none) and user. */
    static final class Call {
        final String method;
        final JSONObject body;
        final int since;
        final JSONObject user;

        Call(String method, JSONObject body, int since, JSONObject user) {
            this.method = method;
            this.body = body;
            this.since = since;
            this.user = user;
        }

        boolean isGet() throws Refusal {
            if (method.equals("GET")) {
                return true;
            }
            if (method.equals("POST")) {
                return false;
            }
            throw new Refusal(405, "METHOD_NOT_ALLOWED", method + " not allowed");
        }
    }

    /** An error answer with its HTTP status. */
    static final class Refusal extends Exception {
        final int status;
        final String code;

        Refusal(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    public BackendServer(int port) throws Exception {
        data = (JSONObject) resolve(new JSONObject(read(BackendServer.class.getResourceAsStream("/backend/seed.json"))));
        load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route("/services/oauth2/token", this::token);
        route(APEX, this::apex);
        route("/servlet/servlet.ImageServer", this::imageServer);
        route("/", this::probe);
        apex.put("account", this::account);
        apex.put("accountinfo", this::accountinfo);
        apex.put("salesvisit", this::salesvisit);
        apex.put("order", this::order);
        apex.put("collection", this::collection);
        apex.put("image", this::image);
        apex.put("masterdata", this::masterdata);
        apex.put("productinfo", this::productinfo);
        apex.put("invoiceinfo", this::invoiceinfo);
        apex.put("tradeagreementinfo", this::tradeagreementinfo);
        server.start();
    }

    private void route(String path, Route route) {
        server.createContext(path, exchange -> {
            synchronized (this) {
                try {
                    route.handle(exchange);
                } catch (Refusal e) {
                    send(exchange, e.status, error(e.code, e.getMessage()));
                } catch (JSONException | NumberFormatException e) {
                    send(exchange, 400, error("JSON_PARSER_ERROR", e.getMessage()));
                } catch (Exception e) {
                    send(exchange, 500, error("SERVER_ERROR", String.valueOf(e)));
                }
            }
        });
    }

    public static BackendServer start() throws Exception {
        return new BackendServer(PORT);
    }

    public void stop() {
        server.stop(0);
    }

    /** Forgets every token issued, as when sessions expire: the app's next call gets 401. */
    public synchronized void revokeTokens() {
        tokens.clear();
    }

    /** Changes a field of a held record, as another user of the backend would. */
    public synchronized void change(String kind, String id, String field, Object value) throws JSONException {
        touch(table(kind).get(id).put(field, value));
    }

    /** A copy of the records held of a kind (account, address, contact, visit, order, collection, image, ...). */
    public synchronized JSONArray records(String kind) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject record : table(kind).values()) {
            out.put(copy(record));
        }
        return out;
    }

    private String instanceUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // ---------------------------------------------------------------- seed

    /** Loads seed.json through the same paths the app's uploads take. */
    private void load() throws Exception {
        JSONObject acks = acks("customers", "contacts", "addresses");
        for (JSONObject account : list(data.getJSONArray("accounts"))) {
            saveAccount(account, acks);
        }
        for (JSONObject visit : list(data.getJSONArray("visits"))) {
            saveVisit(visit);
        }
        for (JSONObject order : list(data.getJSONArray("orders"))) {
            saveOrder(order, null, null, null);
        }
        for (JSONObject collection : list(data.getJSONArray("collections"))) {
            saveCollection(collection, null, null);
        }
        for (JSONObject product : list(data.getJSONArray("products"))) {
            table("product").put(product.getString("code"), touch(product));
        }
        keep("invoice", "invoices");
        keep("image", "images");
        keep("promotion", "promotions");
        for (JSONObject promotion : table("promotion").values()) {
            for (JSONObject criteria : list(fill(promotion, "criterias").optJSONArray("criterias"))) {
                fill(criteria, "criteriaDetails", "benefitDetails");
            }
        }
        keep("shippingCompany", "shippingCompanies");
        for (String kind : TRADE) {
            keep(kind, kind);
        }
    }

    private void keep(String kind, String seedKey) throws JSONException {
        for (JSONObject record : list(data.getJSONArray(seedKey))) {
            table(kind).put(record.getString("id"), touch(record));
        }
    }

    private static final Pattern DAY = Pattern.compile("@today([+-]\\d+)?(?: (\\d\\d):(\\d\\d))?( iso)?");

    /**
     * Seed times are written relative to the day the server starts, so the seed never goes stale:
     * "@today+2 09:30" is epoch seconds (int), "@today-10 iso" is the date as yyyy-MM-dd.
     */
    static Object resolve(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            for (String key : keys(object)) {
                object.put(key, resolve(object.get(key)));
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                array.put(i, resolve(array.get(i)));
            }
        } else if (value instanceof String) {
            Matcher m = DAY.matcher((String) value);
            if (m.matches()) {
                LocalDate day = LocalDate.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
                if (m.group(4) != null) {
                    return day.toString();
                }
                int minutes = m.group(2) == null ? 0 : Integer.parseInt(m.group(2)) * 60 + Integer.parseInt(m.group(3));
                return (int) (day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond() + minutes * 60L);
            }
        }
        return value;
    }

    // ---------------------------------------------------------------- HTTP: token, apex, image, probe

    private void token(HttpExchange exchange) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : read(exchange.getRequestBody()).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JSONObject client = find(data.getJSONArray("clients"), "client_id", form.get("client_id"));
        JSONObject user = find(data.getJSONArray("users"), "username", form.get("username"));
        if (!"password".equals(form.get("grant_type")) || client == null || user == null
                || !client.getString("client_secret").equals(form.get("client_secret"))
                || !user.getString("password").equals(form.get("password"))) {
            send(exchange, 400, new JSONObject().put("error", "invalid_grant").put("error_description", "authentication failure"));
            return;
        }
        String token = UUID.randomUUID().toString();
        // A token stays valid until revokeTokens clears it or the server stops, with no lifetime
        // of its own, unlike a session on a real OAuth server, which times out.
        tokens.put(token, user.getString("username"));
        String id = instanceUrl() + "/id/" + data.getString("org_id") + "/" + user.getString("user_id");
        String issuedAt = String.valueOf(System.currentTimeMillis());
        send(exchange, 200, new JSONObject()
                .put("access_token", token)
                .put("instance_url", instanceUrl())
                .put("id", id)
                .put("token_type", "Bearer")
                .put("issued_at", issuedAt)
                .put("signature", sign(id + issuedAt, client.getString("client_secret"))));
    }

    private static String sign(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** /services/apexrest/<name>: checks the Bearer token, then hands the call to the endpoint's handler. */
    private void apex(HttpExchange exchange) throws Exception {
        JSONObject user = user(exchange.getRequestHeaders().getFirst("Authorization"));
        if (user == null) {
            read(exchange.getRequestBody());
            throw new Refusal(401, "INVALID_SESSION_ID", "Session expired or invalid");
        }
        Apex handler = apex.get(exchange.getRequestURI().getPath().substring(APEX.length()));
        if (handler == null) {
            throw new Refusal(404, "NOT_FOUND", "Could not find a match for URL " + exchange.getRequestURI().getPath());
        }
        String method = exchange.getRequestMethod();
        String body = read(exchange.getRequestBody());
        String since = query(exchange).get("lastModifiedDate");
        Call call = new Call(method, method.equals("POST") ? new JSONObject(body) : new JSONObject(),
                since == null ? 0 : Integer.parseInt(since), user);
        send(exchange, 200, handler.call(call));
    }

    /** The user a token was issued to; the app sends "Authorization: Bearer <t>" as the header value. */
    private JSONObject user(String header) throws JSONException {
        if (header == null) {
            return null;
        }
        String value = header.trim();
        if (value.regionMatches(true, 0, "Authorization:", 0, 14)) {
            value = value.substring(14).trim();
        }
        if (!value.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        String name = tokens.get(value.substring(7).trim());
        return name == null ? null : find(data.getJSONArray("users"), "username", name);
    }

    /** GET /servlet/servlet.ImageServer?id=<image id>&oid=<org id>: the bytes of an uploaded image. */
    private void imageServer(HttpExchange exchange) throws Exception {
        Map<String, String> query = query(exchange);
        JSONObject image = table("image").get(String.valueOf(query.get("id")));
        if (image == null || !data.getString("org_id").equals(query.get("oid"))) {
            throw new Refusal(404, "NOT_FOUND", "no such image");
        }
        String name = image.optString("name").toLowerCase();
        send(exchange, 200, name.endsWith(".png") ? "image/png" : "image/jpeg",
                Base64.getDecoder().decode(image.getString("imageBase64")));
    }

    /** GET /: answers 200, for the app's connectivity probe. */
    private void probe(HttpExchange exchange) throws Exception {
        if (!exchange.getRequestURI().getPath().equals("/")) {
            throw new Refusal(404, "NOT_FOUND", "Could not find a match for URL " + exchange.getRequestURI().getPath());
        }
        send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- apexrest endpoints

    /** POST account: {customers:[...]} with contacts, billTos, shipTos; answers the ids of the new ones. */
    private Object account(Call call) throws Exception {
        if (call.isGet()) {
            throw new Refusal(405, "METHOD_NOT_ALLOWED", "GET not allowed");
        }
        JSONObject acks = acks("customers", "contacts", "addresses");
        for (JSONObject customer : list(call.body.getJSONArray("customers"))) {
            saveAccount(customer, acks);
        }
        return acks;
    }

    /** GET: the ids of changed and of all active accounts, and the clock; POST {accountIdList}: those accounts. */
    private Object accountinfo(Call call) throws Exception {
        if (call.isGet()) {
            JSONArray changed = new JSONArray();
            JSONArray all = new JSONArray();
            for (JSONObject account : table("account").values()) {
                if (accountStamp(account) > call.since) {
                    changed.put(account.getString("id"));
                }
                if (account.optBoolean("isActive")) {
                    all.put(account.getString("id"));
                }
            }
            return new JSONObject().put("accountIds", changed).put("allAccountIds", all).put("timestamp", clock);
        }
        JSONArray out = new JSONArray();
        for (String id : strings(call.body.getJSONArray("accountIdList"))) {
            JSONObject account = table("account").get(id);
            if (account != null) {
                out.put(accountJson(account));
            }
        }
        return out;
    }

    /** GET: changed visits with their orders and collections; POST {salesVisits, deletedPlanIds}. */
    private Object salesvisit(Call call) throws Exception {
        if (call.isGet()) {
            JSONArray out = new JSONArray();
            for (JSONObject visit : changed("visit", call.since)) {
                out.put(visitJson(visit));
            }
            return out;
        }
        JSONArray deleted = call.body.optJSONArray("deletedPlanIds");
        for (String id : strings(deleted)) {
            table("visit").remove(id);
        }
        JSONArray replies = new JSONArray();
        for (JSONObject visit : list(call.body.optJSONArray("salesVisits"))) {
            replies.put(saveVisit(visit));
        }
        return new JSONObject().put("error", JSONObject.NULL)
                .put("deletedPlanIds", deleted == null ? new JSONArray() : deleted).put("salesVisits", replies);
    }

    /** GET: changed orders with their details; POST {orders:[...details]}: answers order and detail ids. */
    private Object order(Call call) throws Exception {
        if (call.isGet()) {
            return copies(changed("order", call.since));
        }
        JSONObject acks = acks("orders", "orderDetails");
        for (JSONObject order : list(call.body.getJSONArray("orders"))) {
            saveOrder(order, null, acks.getJSONArray("orders"), acks.getJSONArray("orderDetails"));
        }
        return acks;
    }

    /** GET: changed collections with their details; POST {collections:[...details]}: answers their ids. */
    private Object collection(Call call) throws Exception {
        if (call.isGet()) {
            return copies(changed("collection", call.since));
        }
        JSONArray out = new JSONArray();
        for (JSONObject in : list(call.body.getJSONArray("collections"))) {
            JSONArray detailAcks = new JSONArray();
            JSONObject collection = saveCollection(in, null, detailAcks);
            out.put(new JSONObject().put("extKey", text(in, "externalId") == null ? JSONObject.NULL : text(in, "externalId"))
                    .put("id", collection.getString("id")).put("collectionDetails", detailAcks));
        }
        return out;
    }

    /** POST {images:[{parentId, name, imageType, imageBase64 | imageBase64List, description}], deletedImageIds}. */
    private Object image(Call call) throws Exception {
        if (call.isGet()) {
            throw new Refusal(405, "METHOD_NOT_ALLOWED", "GET not allowed");
        }
        for (String id : strings(call.body.optJSONArray("deletedImageIds"))) {
            table("image").remove(id);
        }
        JSONArray out = new JSONArray();
        for (JSONObject in : list(call.body.getJSONArray("images"))) {
            JSONObject image = saveImage(in);
            out.put(new JSONObject().put("id", image.getString("id")).put("parentId", image.optString("parentId"))
                    .put("name", image.optString("name")));
        }
        return out;
    }

    /** GET: picklists, user configuration, targets (with actuals from what is held), brands, changed promotions, all shippers. */
    private Object masterdata(Call call) throws Exception {
        if (!call.isGet()) {
            throw new Refusal(405, "METHOD_NOT_ALLOWED", "POST not allowed");
        }
        JSONObject user = call.user;
        JSONObject out = new JSONObject()
                .put("orgId", data.getString("org_id"))
                .put("userConfig", copy(user.getJSONObject("userConfig")).put("username", user.getString("username"))
                        .put("name", user.optString("name")).put("email", user.optString("email"))
                        .put("organizationName", data.optString("organizationName")))
                .put("visitTarget", visitTarget())
                .put("salesTarget", actuals(copy(data.getJSONObject("salesTarget")), null, null))
                .put("productBrands", brands())
                .put("promotions", copies(changed("promotion", call.since)))
                // all shippers every time, like the picklists: the app's account clean-up drops
                // them whenever an account changed, and only this brings them back
                .put("shippingCompanies", copies(changed("shippingCompany", 0)));
        JSONObject picklists = data.getJSONObject("picklists");
        for (String name : PICKLISTS) {
            out.put(name, picklists.getJSONArray(name));
        }
        return out;
    }

    /** GET: product codes (changed active, all, changed inactive); POST {productCodes}: those products. */
    private Object productinfo(Call call) throws Exception {
        if (call.isGet()) {
            JSONArray active = new JSONArray();
            JSONArray all = new JSONArray();
            JSONArray inactive = new JSONArray();
            for (JSONObject product : table("product").values()) {
                all.put(product.getString("code"));
                if (product.optInt(STAMP) > call.since) {
                    (product.optBoolean("isActive") ? active : inactive).put(product.getString("code"));
                }
            }
            return new JSONObject().put("activeProductCodes", active).put("allProductCodes", all)
                    .put("inactiveProductCodes", inactive);
        }
        JSONArray out = new JSONArray();
        for (String code : strings(call.body.getJSONArray("productCodes"))) {
            JSONObject product = table("product").get(code);
            if (product != null) {
                out.put(productJson(product));
            }
        }
        return out;
    }

    /** GET: ids of changed invoices; POST {invoiceIdList}: those invoices with their details. */
    private Object invoiceinfo(Call call) throws Exception {
        if (call.isGet()) {
            JSONArray ids = new JSONArray();
            for (JSONObject invoice : changed("invoice", call.since)) {
                ids.put(invoice.getString("id"));
            }
            return new JSONObject().put("invoiceIds", ids);
        }
        JSONArray out = new JSONArray();
        for (String id : strings(call.body.getJSONArray("invoiceIdList"))) {
            if (table("invoice").containsKey(id)) {
                out.put(copy(table("invoice").get(id)));
            }
        }
        return out;
    }

    /**
     * GET: ids of the accounts whose trade agreements changed; POST {accountIds, lastModifiedDate}:
     * per account id, its changed trade promotions, special prices, discounts, barcodes and combos.
     */
    private Object tradeagreementinfo(Call call) throws Exception {
        if (call.isGet()) {
            Set<String> ids = new LinkedHashSet<>();
            for (String kind : TRADE) {
                for (JSONObject row : changed(kind, call.since)) {
                    ids.add(row.optString("accountId"));
                }
            }
            return new JSONArray(ids);
        }
        int since = call.body.optInt("lastModifiedDate");
        JSONObject out = new JSONObject();
        for (String accountId : strings(call.body.getJSONArray("accountIds"))) {
            JSONObject agreement = new JSONObject();
            int rows = 0;
            for (String kind : TRADE) {
                JSONArray list = new JSONArray();
                for (JSONObject row : changed(kind, since)) {
                    if (accountId.equals(row.optString("accountId"))) {
                        list.put(copy(row));
                    }
                }
                agreement.put(kind, list);
                rows += list.length();
            }
            if (rows > 0) {
                out.put(accountId, agreement);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- storing what the app sends

    /** An account with its contacts and bill-to/ship-to addresses (and theirs); channelCode indexes the channels picklist. */
    private JSONObject saveAccount(JSONObject in, JSONObject acks) throws JSONException {
        JSONObject account = save("account", "ACC", in, "contacts", "billTos", "shipTos", "channelCode");
        ack(acks.getJSONArray("customers"), in, account);
        List<String> channels = strings(data.getJSONObject("picklists").getJSONArray("channels"));
        if (in.has("channelCode") && !in.isNull("channelCode")) {
            int code = in.getInt("channelCode");
            account.put("channel", code >= 0 && code < channels.size() ? channels.get(code) : "");
        }
        int code = channels.indexOf(account.optString("channel"));
        account.put("externalId", code < 0 ? "" : String.valueOf(code));
        if (!account.has("accountNumber")) {
            account.put("accountNumber", "C" + (++seq));
        }
        if (!account.has("isActive")) {
            account.put("isActive", true).put("isOnHold", false);
        }
        saveContacts(in.optJSONArray("contacts"), account.getString("id"), acks);
        for (String type : new String[]{"billTos", "shipTos"}) {
            for (JSONObject a : list(in.optJSONArray(type))) {
                JSONObject address = save("address", "ADR", a, "contacts")
                        .put("accountId", account.getString("id")).put("type", type);
                if (!address.has("isActive")) {
                    address.put("isActive", true);
                }
                ack(acks.getJSONArray("addresses"), a, address);
                saveContacts(a.optJSONArray("contacts"), address.getString("id"), acks);
            }
        }
        return account;
    }

    private void saveContacts(JSONArray contacts, String parentId, JSONObject acks) throws JSONException {
        for (JSONObject in : list(contacts)) {
            ack(acks.getJSONArray("contacts"), in, save("contact", "CON", in).put("parentId", parentId));
        }
    }

    /** A visit with its own rows; its orders and collections go to those kinds. Answers the ids the app reads. */
    private JSONObject saveVisit(JSONObject in) throws JSONException {
        List<String> skip = new ArrayList<>(Arrays.asList("orders", "collections"));
        for (String[] rows : VISIT_ROWS) {
            skip.add(rows[0]);
        }
        JSONObject visit = save("visit", "VIS", in, skip.toArray(new String[0]));
        JSONObject reply = acks("orders", "orderDetails", "competitors", "merchandisings", "collections", "collectionDetails");
        for (String[] rows : VISIT_ROWS) {
            visit.put(rows[0], rows(in.optJSONArray(rows[0]), rows[1], reply.optJSONArray(rows[0])));
        }
        for (JSONObject order : list(in.optJSONArray("orders"))) {
            saveOrder(order, visit.getString("id"), reply.getJSONArray("orders"), reply.getJSONArray("orderDetails"));
        }
        for (JSONObject collection : list(in.optJSONArray("collections"))) {
            ack(reply.getJSONArray("collections"), collection,
                    saveCollection(collection, visit.getString("id"), reply.getJSONArray("collectionDetails")));
        }
        return reply.put("extKey", text(in, "externalId") == null ? JSONObject.NULL : text(in, "externalId"))
                .put("id", visit.getString("id"));
    }

    /** An order with its (complete) details; its customer is the account of its bill-to address. */
    private JSONObject saveOrder(JSONObject in, String visitId, JSONArray acks, JSONArray detailAcks) throws JSONException {
        JSONObject order = fill(save("order", "ORD", in, "details"), "discount");
        order.put("details", rows(in.optJSONArray("details"), "ORL", detailAcks));
        for (JSONObject line : list(order.getJSONArray("details"))) {
            fill(line, "discount1", "discount2", "discount3", "discountExtra");
        }
        JSONObject billTo = table("address").get(order.optString("billToId"));
        if (billTo != null) {
            order.put("customerId", billTo.getString("accountId"));
        }
        if (visitId != null) {
            order.put("salesVisitId", visitId);
        }
        if (!order.has("sfdcRecordNumber")) {
            order.put("sfdcRecordNumber", "SO-" + (++seq)).put("approvalStatus", "Submitted").put("createdDate", now());
        }
        ack(acks, in, order);
        return order;
    }

    /** A collection with its (complete) invoice lines; its account is found by accountNumber. */
    private JSONObject saveCollection(JSONObject in, String visitId, JSONArray detailAcks) throws JSONException {
        JSONObject collection = save("collection", "COL", in, "details");
        collection.put("details", rows(in.optJSONArray("details"), "CLD", detailAcks));
        for (JSONObject account : table("account").values()) {
            if (account.optString("accountNumber").equals(in.optString("accountNumber"))) {
                collection.put("accountId", account.getString("id"));
            }
        }
        if (visitId != null) {
            collection.put("salesVisitId", visitId);
        }
        if (!collection.has("collectionNumber")) {
            collection.put("collectionNumber", "RC-" + (++seq)).put("createdDate", now());
        }
        return collection;
    }

    /** An image (one base64 string or the five-piece list); it becomes the picture of its parent account, address or contact. */
    private JSONObject saveImage(JSONObject in) throws Exception {
        StringBuilder sent = new StringBuilder(in.isNull("imageBase64") ? "" : in.getString("imageBase64"));
        for (String piece : strings(in.optJSONArray("imageBase64List"))) {
            sent.append(piece);
        }
        String base64 = sent.toString().replaceAll("\\s", "");
        try {
            if (Base64.getDecoder().decode(base64).length == 0) {
                throw new IllegalArgumentException("empty");
            }
        } catch (IllegalArgumentException e) {
            throw new Refusal(400, "INVALID_FIELD", "imageBase64 of " + in.optString("name") + ": " + e.getMessage());
        }
        JSONObject image = null;
        for (JSONObject held : table("image").values()) {
            if (held.optString("parentId").equals(in.optString("parentId")) && held.optString("name").equals(in.optString("name"))) {
                image = held;
            }
        }
        JSONObject fields = new JSONObject().put("parentId", in.opt("parentId")).put("name", in.opt("name"))
                .put("imageType", in.opt("imageType")).put("description", in.opt("description"))
                .put("imageBase64", base64);
        if (image != null) {
            fields.put("id", image.getString("id"));
        }
        image = save("image", "IMG", fields);
        // imageModifiedTime is in milliseconds: the screens divide it by 1000 to compare it with
        // the seconds of their own queued photos
        for (String kind : new String[]{"account", "address", "contact"}) {
            JSONObject parent = table(kind).get(image.optString("parentId"));
            if (parent != null) {
                touch(parent.put("imageId", image.getString("id")).put("imageModifiedTime", System.currentTimeMillis()));
            }
        }
        return image;
    }

    /**
     * Creates or updates a record of a kind from the fields sent: one sent with an id updates (or
     * takes) that id, one without gets a new server id. The app's externalId is not kept.
     */
    private JSONObject save(String kind, String prefix, JSONObject in, String... skip) throws JSONException {
        String id = text(in, "id");
        if (id == null) {
            id = prefix + "-" + (++seq);
        }
        JSONObject record = table(kind).get(id);
        if (record == null) {
            table(kind).put(id, record = new JSONObject().put("id", id));
        }
        List<String> skipped = Arrays.asList(skip);
        for (String key : keys(in)) {
            if (!key.equals("id") && !key.equals("externalId") && !skipped.contains(key)) {
                record.put(key, in.get(key));
            }
        }
        return touch(record);
    }

    /** Rows held inside their parent (order details, collection lines, a visit's rows): each gets a server id. */
    private JSONArray rows(JSONArray in, String prefix, JSONArray acks) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject sent : list(in)) {
            JSONObject row = copy(sent);
            row.remove("externalId");
            if (text(row, "id") == null) {
                row.put("id", prefix + "-" + (++seq));
            }
            ack(acks, sent, row);
            out.put(row);
        }
        return out;
    }

    /** Adds {extKey, id} for a record the app sent with its own externalId (echoed as the app sent it). */
    private static void ack(JSONArray acks, JSONObject in, JSONObject record) throws JSONException {
        String extKey = text(in, "externalId");
        if (acks != null && extKey != null) {
            acks.put(new JSONObject().put("extKey", extKey).put("id", record.getString("id")));
        }
    }

    private static JSONObject acks(String... names) throws JSONException {
        JSONObject acks = new JSONObject();
        for (String name : names) {
            acks.put(name, new JSONArray());
        }
        return acks;
    }

    // ---------------------------------------------------------------- serving what is held

    /** An account as accountinfo sends it: its contacts, bill-tos and ship-tos (each with contacts), purchased products. */
    private JSONObject accountJson(JSONObject account) throws JSONException {
        String id = account.getString("id");
        JSONObject out = copy(account).put("contacts", copies(where("contact", "parentId", id)))
                .put("billTos", new JSONArray()).put("shipTos", new JSONArray());
        for (JSONObject address : where("address", "accountId", id)) {
            out.getJSONArray(address.getString("type")).put(copy(address)
                    .put("contacts", copies(where("contact", "parentId", address.getString("id")))));
        }
        Set<String> purchased = new LinkedHashSet<>();
        for (JSONObject order : where("order", "customerId", id)) {
            for (JSONObject line : list(order.optJSONArray("details"))) {
                purchased.add(line.optString("productCode"));
            }
        }
        for (JSONObject invoice : where("invoice", "accountId", id)) {
            for (JSONObject line : list(invoice.optJSONArray("invoiceDetails"))) {
                purchased.add(line.optString("productCode"));
            }
        }
        return out.put("purchasedProducts", new JSONArray(purchased));
    }

    /** The latest change to an account, its addresses or any of their contacts. */
    private int accountStamp(JSONObject account) {
        int stamp = account.optInt(STAMP);
        List<String> parents = new ArrayList<>(Arrays.asList(account.optString("id")));
        for (JSONObject address : where("address", "accountId", account.optString("id"))) {
            stamp = Math.max(stamp, address.optInt(STAMP));
            parents.add(address.optString("id"));
        }
        for (JSONObject contact : table("contact").values()) {
            if (parents.contains(contact.optString("parentId"))) {
                stamp = Math.max(stamp, contact.optInt(STAMP));
            }
        }
        return stamp;
    }

    /** A visit as the salesvisit GET sends it: isVisited from its check-in, its orders and collections, every row list. */
    private JSONObject visitJson(JSONObject visit) throws JSONException {
        String id = visit.getString("id");
        JSONObject out = copy(visit).put("isVisited", visit.optLong("checkIn") > 0)
                .put("orders", copies(where("order", "salesVisitId", id)))
                .put("collections", copies(where("collection", "salesVisitId", id)));
        for (String name : new String[]{"plannedActivities", "actualActivities"}) {
            if (!out.has(name) || out.isNull(name)) {
                out.put(name, new JSONArray());
            }
        }
        return out;
    }

    /** A product with its brand, category and group (their target as the target's id). */
    private JSONObject productJson(JSONObject product) throws JSONException {
        JSONObject out = fill(copy(product), "productBrand", "productCategory", "productGroup");
        for (JSONObject brand : list(data.getJSONArray("productBrands"))) {
            if (brand.getString("id").equals(product.optString("productBrandId"))) {
                out.put("productBrand", node(brand, null).put("colorCode", brand.optString("colorCode")));
            }
            for (JSONObject category : list(brand.optJSONArray("productCategories"))) {
                if (category.getString("id").equals(product.optString("productCategoryId"))) {
                    out.put("productCategory", node(category, brand));
                }
                for (JSONObject group : list(category.optJSONArray("productGroups"))) {
                    if (group.getString("id").equals(product.optString("productGroupId"))) {
                        out.put("productGroup", node(group, category));
                    }
                }
            }
        }
        return out;
    }

    private static JSONObject node(JSONObject node, JSONObject parent) throws JSONException {
        JSONObject target = node.optJSONObject("target");
        JSONObject out = new JSONObject().put("id", node.getString("id")).put("name", node.optString("name"))
                .put("target", target == null ? "" : target.optString("id"));
        return parent == null ? out : out.put("parentId", parent.getString("id"));
    }

    /** The brand tree of masterdata, with parent ids and each target's actuals. */
    private JSONArray brands() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject b : list(data.getJSONArray("productBrands"))) {
            JSONObject brand = fill(copy(b), "target", "productCategories");
            actuals(brand.optJSONObject("target"), "productBrandId", brand.getString("id"));
            for (JSONObject category : list(brand.optJSONArray("productCategories"))) {
                fill(category, "target", "productGroups").put("parentId", brand.getString("id"));
                actuals(category.optJSONObject("target"), "productCategoryId", category.getString("id"));
                for (JSONObject group : list(category.optJSONArray("productGroups"))) {
                    fill(group, "target").put("parentId", category.getString("id"));
                    actuals(group.optJSONObject("target"), "productGroupId", group.getString("id"));
                }
            }
            out.put(brand);
        }
        return out;
    }

    /** Fills a target's quantityActual and salesActual from the order lines held (FOC lines left out). */
    private JSONObject actuals(JSONObject target, String productField, String value) throws JSONException {
        if (target == null) {
            return null;
        }
        long quantity = 0;
        double sales = 0;
        for (JSONObject order : table("order").values()) {
            for (JSONObject line : list(order.optJSONArray("details"))) {
                JSONObject product = table("product").get(line.optString("productCode"));
                if (!line.optBoolean("isFoc") && (productField == null
                        || product != null && value.equals(product.optString(productField)))) {
                    quantity += Math.round(line.optDouble("quantity", 0));
                    sales += line.optDouble("quantity", 0) * line.optDouble("unitPrice", 0);
                }
            }
        }
        return target.put("quantityActual", quantity).put("salesActual", sales);
    }

    /** The visit target with its actuals counted from the visits held (checked in). */
    private JSONObject visitTarget() throws JSONException {
        int planned = 0, unplanned = 0, billTo = 0, shipTo = 0;
        for (JSONObject visit : table("visit").values()) {
            if (visit.optLong("checkIn") > 0) {
                if (visit.optInt("visitType") == 1) {
                    planned++;
                } else {
                    unplanned++;
                }
                JSONObject address = table("address").get(visit.optString("accountId"));
                String type = address == null ? "" : address.optString("type");
                billTo += type.equals("billTos") ? 1 : 0;
                shipTo += type.equals("shipTos") ? 1 : 0;
            }
        }
        return copy(data.getJSONObject("visitTarget")).put("plannedActual", planned).put("unplannedActual", unplanned)
                .put("billToActual", billTo).put("shipToActual", shipTo);
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, JSONObject> table(String kind) {
        return tables.computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    private List<JSONObject> changed(String kind, int since) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject record : table(kind).values()) {
            if (record.optInt(STAMP) > since) {
                out.add(record);
            }
        }
        return out;
    }

    private List<JSONObject> where(String kind, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject record : table(kind).values()) {
            if (record.optString(key).equals(value)) {
                out.add(record);
            }
        }
        return out;
    }

    /**
     * Puts JSON null for each absent key: the app reads these keys through GetJSONObject and
     * GetJSONArray, which take null as empty but, for an absent key, hand back the object they
     * parsed before.
     */
    static JSONObject fill(JSONObject object, String... keys) throws JSONException {
        for (String key : keys) {
            if (!object.has(key)) {
                object.put(key, JSONObject.NULL);
            }
        }
        return object;
    }

    private JSONObject touch(JSONObject record) throws JSONException {
        clock = Math.max(clock + 1, now());
        return record.put(STAMP, clock);
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** The text of a field, or null when it is absent, JSON null or empty. */
    static String text(JSONObject object, String key) {
        return object.isNull(key) || object.optString(key).isEmpty() ? null : object.optString(key);
    }

    static JSONObject copy(JSONObject object) throws JSONException {
        return new JSONObject(object.toString());
    }

    static JSONArray copies(List<JSONObject> records) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject record : records) {
            out.put(copy(record));
        }
        return out;
    }

    static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    static List<String> strings(JSONArray array) throws JSONException {
        List<String> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            if (!array.isNull(i)) {
                out.add(array.getString(i));
            }
        }
        return out;
    }

    static List<String> keys(JSONObject object) {
        List<String> out = new ArrayList<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            out.add(keys.next());
        }
        return out;
    }

    static JSONObject find(JSONArray rows, String key, String value) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> out = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return out;
    }

    static String error(String code, String message) {
        return "[{\"errorCode\":" + JSONObject.quote(code) + ",\"message\":" + JSONObject.quote(String.valueOf(message)) + "}]";
    }

    static void send(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json;charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buff = new byte[4096];
        int length;
        while ((length = in.read(buff)) > 0) {
            out.write(buff, 0, length);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
