/*
 * Stand-in for the servers the app and its login library talk to, which these machines lack: the
 * customer's local inventory server (its UDP discovery answer, its main port and its service
 * port), the live relay, the back-office sign-in (accepts the seeded accounts) and the licence
 * service (refuses every call). Its state lives in memory, seeded from standin/seed.json; every
 * answer is computed from that state and the request. Inventory answers travel in the JsonData
 * envelope, encrypted with the app's EncryptionService, and gzip-compressed on the list answers.
 * The https hosts are reached through the JVM's own settings (a hosts file and a trust store, see
 * build/android.sh); the local server listens on 127.0.0.1 only.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.zalreza.loginlibrary.helper.DiscoveryHelper;
import com.zalreza.loginlibrary.helper.EncryptionService;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ServerStandIn {
    public static final int HTTPS_PORT = 443;
    private static final String LIVE_HOST = "live.service.example";
    private static final String LIVE_VENDOR_HOST = "live.vendor.example";
    private static final String BACK_OFFICE_HOST = "auth.vendor.example";
    private static final String LICENCE_HOST = "api.vendor.example";

    private final ObjectMapper json = new ObjectMapper();
    private final JsonNode seed;
    private final Map<String, String[]> tokens = new ConcurrentHashMap<>();        // token -> user, collection
    private final Map<String, JsonNode> liveTokens = new ConcurrentHashMap<>();    // live token -> account
    private final Map<String, JsonNode> backOfficeTokens = new ConcurrentHashMap<>(); // token -> account
    private final Map<String, Double> counts = new ConcurrentHashMap<>();          // inventory:lot:role -> count
    private final Map<String, Double> pending = new ConcurrentHashMap<>();         // inventory:lot -> count to confirm
    private final Map<String, Double> personal = new ConcurrentHashMap<>();        // inventory:lot:user -> count
    private final Set<String> endedBatches = ConcurrentHashMap.newKeySet();
    private final Set<Integer> finalized = ConcurrentHashMap.newKeySet();
    private HttpServer mainServer;
    private HttpServer serviceServer;
    private HttpsServer httpsServer;
    private DatagramSocket discovery;

    private ServerStandIn() throws IOException {
        try (InputStream in = ServerStandIn.class.getResourceAsStream("/standin/seed.json")) {
            seed = json.readTree(in);
        }
    }

    /** Starts every part: discovery, local main and service ports, and the https hosts. */
    public static ServerStandIn start() throws Exception {
        ServerStandIn server = new ServerStandIn();
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        server.mainServer = HttpServer.create(new InetSocketAddress(loopback, server.seed.get("mainPort").asInt()), 0);
        server.serviceServer = HttpServer.create(new InetSocketAddress(loopback, server.seed.get("port").asInt()), 0);
        server.httpsServer = HttpsServer.create(new InetSocketAddress(loopback, HTTPS_PORT), 0);
        server.httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        // The three servers share one handler, and route tells them apart only by the Host header.
        // A request on the main or service port that names a live host is therefore served as
        // live.
        for (HttpServer http : new HttpServer[]{server.mainServer, server.serviceServer, server.httpsServer}) {
            http.createContext("/", server::handle);
            http.start();
        }
        server.discovery = new DatagramSocket(new InetSocketAddress(loopback, DiscoveryHelper.DISCOVERY_PORT));
        Thread answers = new Thread(server::answerDiscovery, "standin-discovery");
        answers.setDaemon(true);
        answers.start();
        return server;
    }

    public void stop() {
        discovery.close();
        mainServer.stop(0);
        serviceServer.stop(0);
        httpsServer.stop(0);
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Server stand-in ready: discovery udp 127.0.0.1:" + DiscoveryHelper.DISCOVERY_PORT
                + ", local server http 127.0.0.1:5901 and :2000, https hosts on 127.0.0.1:" + HTTPS_PORT);
        Thread.currentThread().join();
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/stubs/keystore.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    // ---------------------------------------------------------------- discovery

    private void answerDiscovery() {
        byte[] buffer = new byte[512];
        while (!discovery.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                discovery.receive(request);
                // A datagram whose text is not exactly the discovery request gets no answer. The
                // answer is sent back to the address the request came from.
                if (!new String(request.getData(), 0, request.getLength(), StandardCharsets.UTF_8).equals(DiscoveryHelper.DISCOVERY_REQUEST)) continue;
                ObjectNode answer = json.createObjectNode();
                answer.put("ServerUID", seed.get("serverUid").asText());
                answer.put("MainPort", seed.get("mainPort").asInt());
                answer.put("Port", seed.get("port").asInt());
                answer.put("Version", seed.get("version").asText());
                ArrayNode services = answer.putArray("Services");
                for (JsonNode service : seed.get("services")) services.add(service.get("GUID").asText());
                byte[] data = json.writeValueAsBytes(answer);
                discovery.send(new DatagramPacket(data, data.length, request.getSocketAddress()));
            } catch (IOException e) {
                // closed by stop(), or a lost datagram
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    /** An answer: status, body, and how the body travels. */
    private static final class Reply {
        final int status;
        final String body;
        boolean encrypted;
        boolean gzip;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final class Request {
        String host;
        String method;
        String path;
        Map<String, String> query;
        Headers headers;
        String body;

        String header(String name) {
            String value = headers.getFirst(name);
            return value == null || value.isEmpty() ? null : value;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request();
            String host = exchange.getRequestHeaders().getFirst("Host");
            // The trailing port is stripped, so "host:443" and "host" route alike. A missing Host
            // header becomes "" and is served by the local server.
            request.host = host == null ? "" : host.replaceAll(":\\d+$", "");
            request.method = exchange.getRequestMethod();
            request.path = exchange.getRequestURI().getRawPath();
            request.query = parseQuery(exchange.getRequestURI().getRawQuery());
            request.headers = exchange.getRequestHeaders();
            request.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply = route(request);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "Stand-in failure: " + e);
        }
        byte[] data = envelope(reply).getBytes(StandardCharsets.UTF_8);
        if (reply.encrypted) {
            exchange.getResponseHeaders().set("encrypted", "true");
            if (reply.gzip) exchange.getResponseHeaders().set("Original-Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // -1 tells HttpServer that no body follows, which is used when the reply body is empty.
        exchange.sendResponseHeaders(reply.status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private String envelope(Reply reply) throws IOException {
        // An encrypted reply is wrapped as {"Message": ...}. With gzip, the UTF-8 body is
        // compressed and those bytes are encrypted; otherwise the text itself is encrypted.
        if (!reply.encrypted) return reply.body;
        String message;
        if (reply.gzip) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                gzip.write(reply.body.getBytes(StandardCharsets.UTF_8));
            }
            message = EncryptionService.encryptByte(bytes.toByteArray());
        } else {
            message = EncryptionService.encrypt(reply.body);
        }
        ObjectNode data = json.createObjectNode();
        data.put("Message", message);
        return json.writeValueAsString(data);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            // A name given twice keeps its last value, and a pair without '=' gets "".
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private Reply route(Request request) throws IOException {
        // Routing ignores the HTTP method. The licence host answers 403 to every path and body.
        switch (request.host) {
            case LICENCE_HOST:
                return new Reply(403, "The licence service refused the request");
            case BACK_OFFICE_HOST:
                return backOffice(request);
            case LIVE_HOST:
            case LIVE_VENDOR_HOST:
                return live(request);
            default:
                return local(request);
        }
    }

    private Reply jsonReply(JsonNode body) throws IOException {
        return new Reply(200, json.writeValueAsString(body));
    }

    private Reply encrypted(JsonNode body, boolean gzip) throws IOException {
        Reply reply = jsonReply(body);
        reply.encrypted = true;
        reply.gzip = gzip;
        return reply;
    }

    private static Map<String, String> form(String body) {
        return parseQuery(body);
    }

    // ---------------------------------------------------------------- back office and live relay

    private Reply backOffice(Request request) throws IOException {
        Map<String, String> form = form(request.body);
        if (request.path.equals("/tokendesktop")) {
            boolean encoded = "true".equalsIgnoreCase(request.header("encoded64"));
            String email = decode64(form.get("userName"), encoded);
            String password = decode64(form.get("password"), encoded);
            for (JsonNode account : seed.get("backOffice")) {
                if (account.get("email").asText().equalsIgnoreCase(email) && account.get("password").asText().equals(password)) {
                    String token = UUID.randomUUID().toString();
                    backOfficeTokens.put(token, account);
                    ObjectNode answer = json.createObjectNode().put("access_token", token).put("token_type", "bearer");
                    answer.put("CodeAuthentification", !account.get("code").isNull());
                    return jsonReply(answer);
                }
            }
            return new Reply(400, "{\"error\":\"invalid_grant\"}");
        }
        if (request.path.equals("/codemobile")) {
            // The first token stays valid after the code step. String.valueOf turns a missing
            // Token into "null", which matches no UUID token.
            JsonNode account = backOfficeTokens.get(String.valueOf(form.get("Token")));
            if (account != null && account.get("code").asText().equals(form.get("Code"))) {
                String token = UUID.randomUUID().toString();
                backOfficeTokens.put(token, account);
                return jsonReply(json.createObjectNode().put("access_token", token).put("token_type", "bearer"));
            }
            return new Reply(400, "Wrong code");
        }
        return new Reply(404, "Not found");
    }

    private static String decode64(String value, boolean encoded) {
        if (value == null) return "";
        return encoded ? new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8) : value;
    }

    private Reply live(Request request) throws IOException {
        if (request.path.equals("/api/Client/Auth")) {
            JsonNode body = json.readTree(request.body);
            ObjectNode answer = json.createObjectNode();
            answer.put("SubscriptionState", 0).put("AuthenticationState", 1);
            // The loop does not stop at a match, so with duplicate live ids the last account
            // decides. When no id matches, SubscriptionState 0 and AuthenticationState 1 are sent
            // back unchanged.
            for (JsonNode account : seed.get("live")) {
                if (!account.get("liveId").asText().equals(body.path("LiveId").asText())) continue;
                if (!account.get("password").asText().equals(body.path("Password").asText())) {
                    answer.put("AuthenticationState", 2);
                } else if (account.get("subscriptionState").asInt() != 0) {
                    answer.put("SubscriptionState", account.get("subscriptionState").asInt()).put("AuthenticationState", 0);
                } else {
                    String token = UUID.randomUUID().toString();
                    liveTokens.put(token, account);
                    answer.put("LiveToken", token).put("TokenType", "bearer").put("AuthenticationState", 0);
                    answer.set("Licenses", liveLicences(account));
                }
            }
            return jsonReply(answer);
        }
        JsonNode account = liveTokens.get(String.valueOf(request.header("LiveToken")));
        if (account == null) return new Reply(401, "Unknown live token");
        if (request.path.equals("/api/Client/Licences")) return jsonReply(liveLicences(account));
        if (request.path.equals("/api/live") && request.query.containsKey("url")) {
            // the nested request: its path and query travel in the url parameter
            String url = request.query.get("url");
            int mark = url.indexOf('?');
            // The nested request keeps the outer headers, so local still needs Authorization and
            // collectionguid. For example, url=/api/init?x=1 gives the path /api/init and the
            // query {x=1}.
            request.path = mark < 0 ? url : url.substring(0, mark);
            request.query = parseQuery(mark < 0 ? null : url.substring(mark + 1));
            return local(request);
        }
        return new Reply(404, "Not found");
    }

    private ArrayNode liveLicences(JsonNode account) {
        ArrayNode licences = json.createArrayNode();
        for (JsonNode guid : account.get("licences")) {
            for (JsonNode licence : seed.get("licences")) {
                if (licence.get("GUID").asText().equals(guid.asText())) licences.add(licence);
            }
        }
        return licences;
    }

    // ---------------------------------------------------------------- local server

    private Reply local(Request request) throws IOException {
        switch (request.path) {
            case "/api/httpservices":
                return jsonReply(seed.get("services"));
            case "/api/Licences":
                return jsonReply(seed.get("licences"));
            case "/token":
                return token(request);
            default:
                break;
        }
        String token = request.header("Authorization");
        // A token is accepted only for the collectionguid it was issued with; otherwise the reply
        // is 401.
        String[] session = token == null ? null : tokens.get(token.replaceFirst("^Bearer ", ""));
        if (session == null || !session[1].equals(request.header("collectionguid"))) {
            return new Reply(401, "Not signed in");
        }
        String user = session[0];
        String collection = session[1];
        switch (request.path) {
            case "/api/ping":
                return encrypted(json.createObjectNode(), false);
            case "/api/init":
                return init(collection);
            case "/api/inventaire/physique/item":
                return item(request, collection, user, false);
            case "/api/inventaire/reel/item":
                return item(request, collection, user, true);
            case "/api/inventaire/item":
                return search(request.query.get("designation"));
            case "/api/inventaire/physique/ecart":
                return gaps(collection, intOf(request.query.get("cleInventaire")));
            case "/api/inventaire/physique/online":
                return physicalCount(collection, body(request));
            case "/api/inventaire/physique/offline":
                return drafts(collection, body(request));
            case "/api/inventaire/reel":
                return realCount(collection, user, body(request));
            case "/api/inventaire/reel/finlot":
                return endBatches(collection, body(request));
            case "/api/inventaire/reel/cloture":
                return finalizeInventory(collection, body(request));
            default:
                return new Reply(404, "Not found");
        }
    }

    private Reply token(Request request) throws IOException {
        Map<String, String> form = form(request.body);
        String collection = request.header("collectionguid");
        boolean knownCollection = false;
        for (JsonNode licence : seed.get("licences")) {
            // The |= keeps scanning every licence, so a collection counts as known if any licence
            // lists it.
            for (JsonNode c : licence.get("Collections")) knownCollection |= c.get("GUID").asText().equals(collection);
        }
        if (knownCollection) {
            for (JsonNode user : seed.get("users")) {
                if (user.get("name").asText().equals(form.get("username")) && user.get("password").asText().equals(form.get("password"))) {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, new String[]{user.get("name").asText(), collection});
                    // The token never expires here, whatever expires_in says.
                    return jsonReply(json.createObjectNode().put("access_token", token).put("token_type", "bearer").put("expires_in", "86399"));
                }
            }
        }
        String description = knownCollection ? "The user name or password is incorrect." : "Unknown collection.";
        return new Reply(400, json.writeValueAsString(json.createObjectNode().put("error", "invalid_grant").put("error_description", description)));
    }

    /** The decrypted JsonData of a request. */
    private JsonNode body(Request request) throws IOException {
        String message = json.readTree(request.body).get("Message").asText();
        return json.readTree(EncryptionService.decrypt(message));
    }

    /** A member of a request model, whatever the case its serializer gave the key. */
    private static JsonNode field(JsonNode node, String name) {
        for (Iterator<String> names = node.fieldNames(); names.hasNext(); ) {
            String key = names.next();
            if (key.equalsIgnoreCase(name) || key.equalsIgnoreCase("is" + name)) return node.get(key);
        }
        return com.fasterxml.jackson.databind.node.NullNode.getInstance();
    }

    private static int intOf(String text) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private JsonNode inventory(String collection, int key) {
        for (JsonNode inventory : seed.get("inventories")) {
            if (inventory.get("CleInventaire").asInt() == key && inventory.get("Collection").asText().equals(collection)) return inventory;
        }
        return null;
    }

    /** The seeded permissions, with an inventory's own over them. */
    private ObjectNode permissions(JsonNode inventory) {
        ObjectNode permissions = seed.get("permissions").deepCopy();
        if (inventory != null && inventory.has("Permissions")) permissions.setAll((ObjectNode) inventory.get("Permissions"));
        return permissions;
    }

    private JsonNode lot(int key) {
        for (JsonNode product : seed.get("products")) {
            for (JsonNode lot : product.get("Lots")) if (lot.get("CleLot").asInt() == key) return lot;
        }
        return null;
    }

    private Reply init(String collection) throws IOException {
        ObjectNode answer = json.createObjectNode();
        ArrayNode inventories = answer.putArray("Inventaires");
        for (JsonNode inventory : seed.get("inventories")) {
            if (!inventory.get("Collection").asText().equals(collection)) continue;
            ObjectNode model = inventories.addObject();
            for (String key : new String[]{"CleInventaire", "Couleur", "Depot", "CleDepot", "Role", "Description", "Type"}) {
                model.set(key, inventory.get(key));
            }
        }
        answer.put("SelectBy", 0);
        answer.put("ApiVersion", seed.get("apiVersion").asText());
        answer.set("Permissions", permissions(null));
        return encrypted(answer, true);
    }

    private Reply item(Request request, String collection, String user, boolean real) throws IOException {
        int key = intOf(request.query.get("cleInventaire"));
        JsonNode inventory = inventory(collection, key);
        // A Type 2 inventory is served only on the reel path, and any other type only on the
        // physique path.
        if (inventory == null || (inventory.get("Type").asInt() == 2) != real) return new Reply(400, "Unknown inventory");
        String code = String.valueOf(request.query.get("code"));
        for (JsonNode product : seed.get("products")) {
            ArrayNode lots = json.createArrayNode();
            for (JsonNode lot : product.get("Lots")) {
                if (product.get("CodeProduit").asText().equalsIgnoreCase(code) || lot.get("CodeLot").asText().equalsIgnoreCase(code)) {
                    ObjectNode model = lot.deepCopy();
                    // Only realCount fills personal, so on the physique path IsAlreadyScanned is
                    // false and the quantity is 0.
                    Double mine = personal.get(key + ":" + lot.get("CleLot").asInt() + ":" + user);
                    model.put("IsAlreadyScanned", mine != null);
                    model.put("PersonalAccumulatedQuantity", mine == null ? 0 : mine);
                    lots.add(model);
                }
            }
            if (lots.size() > 0) {
                ObjectNode answer = json.createObjectNode();
                ObjectNode item = answer.putObject("Item");
                item.put("Type", 1);
                item.set("Lot", lots);
                ObjectNode data = product.deepCopy();
                data.remove("Lots");
                item.set("Data", data);
                answer.set("Permissions", permissions(inventory));
                return encrypted(answer, false);
            }
        }
        return new Reply(404, "Unknown code");
    }

    private Reply search(String designation) throws IOException {
        ArrayNode items = json.createArrayNode();
        String text = String.valueOf(designation).toLowerCase();
        for (JsonNode product : seed.get("products")) {
            if (product.get("Designation").asText().toLowerCase().contains(text)) {
                items.addObject().put("Designation", product.get("Designation").asText()).put("CodeProduit", product.get("CodeProduit").asText());
            }
        }
        return encrypted(items, true);
    }

    /** The count that stands for a lot: the controller's when there is one, else the counter's. */
    private Double counted(int inventory, int lot) {
        // With 3 stored under ":1" and 5 under ":4", the count is 5.
        Double control = counts.get(inventory + ":" + lot + ":4");
        return control != null ? control : counts.get(inventory + ":" + lot + ":1");
    }

    private Reply gaps(String collection, int key) throws IOException {
        JsonNode inventory = inventory(collection, key);
        if (inventory == null || inventory.get("Type").asInt() != 0) return new Reply(400, "Unknown inventory");
        ObjectNode answer = json.createObjectNode();
        ArrayNode details = answer.putArray("Reponse");
        for (JsonNode product : seed.get("products")) {
            for (JsonNode lot : product.get("Lots")) {
                double stock = lot.get("Quantite").asDouble();
                Double count = counted(key, lot.get("CleLot").asInt());
                double quantity = count == null ? 0 : count;
                // A lot with no count is compared as 0. Each lot with nonzero stock and no count
                // is listed, with Ecart equal to its stock.
                if (quantity == stock) continue;
                Double control = counts.get(key + ":" + lot.get("CleLot").asInt() + ":4");
                ObjectNode detail = details.addObject();
                detail.put("CleLot", lot.get("CleLot").asInt()).put("CodeLot", lot.get("CodeLot").asText())
                        .put("CodeProduit", product.get("CodeProduit").asText()).put("Designation", product.get("Designation").asText())
                        .put("Reference", product.get("Reference").asText()).put("Ecart", stock - quantity)
                        .put("QteStock", stock).put("Quantite", quantity).put("Quantite2", control == null ? 0 : control).put("CleInv", key);
            }
        }
        return encrypted(answer, true);
    }

    private Reply itemAnswer(int code, String message) throws IOException {
        return encrypted(json.createObjectNode().put("Reponse", code).put("Message", message), false);
    }

    /** 1 saved, 2 another count stands (resend the same to confirm), 3 unknown, 4 counter mode, 5 forbidden. */
    private Reply physicalCount(String collection, JsonNode body) throws IOException {
        int key = field(body, "CleInventaire").asInt();
        int lotKey = field(body, "CleLot").asInt();
        int role = field(body, "Role").asInt() == 4 ? 4 : 1;
        double quantity = field(body, "Quantite").asDouble();
        JsonNode inventory = null;
        // Every inventory is searched, whatever its collection, so a key from another collection
        // gives code 5 rather than 3. The last match wins.
        for (JsonNode candidate : seed.get("inventories")) if (candidate.get("CleInventaire").asInt() == key) inventory = candidate;
        if (inventory == null || inventory.get("Type").asInt() != 0) return itemAnswer(3, "Unknown inventory");
        if (!inventory.get("Collection").asText().equals(collection)) return itemAnswer(5, "Inventory of another collection");
        if (inventory.path("CounterMode").asBoolean()) return itemAnswer(4, "Counts are taken at the counter");
        if (lot(lotKey) == null) return itemAnswer(3, "Unknown lot");
        String countKey = key + ":" + lotKey + ":" + role;
        Double standing = counts.get(countKey);
        // pending is cleared on every call for the lot. Take a standing count of 3: sending 5
        // gives code 2 and stores 5 as pending, and sending 5 again saves it. Sending 6 instead
        // replaces pending and gives code 2 again.
        Double toConfirm = pending.remove(key + ":" + lotKey);
        if (standing != null && standing != quantity && (toConfirm == null || toConfirm != quantity)) {
            pending.put(key + ":" + lotKey, quantity);
            return itemAnswer(2, "Lot already counted: " + standing);
        }
        counts.put(countKey, quantity);
        return itemAnswer(1, "Saved");
    }

    /** Codes that fail come back in FailedItems: 4 unknown code, 2 product with several lots, 1 not saved. */
    private Reply drafts(String collection, JsonNode body) throws IOException {
        int key = field(body, "CleInventaire").asInt();
        JsonNode inventory = inventory(collection, key);
        if (inventory == null || inventory.get("Type").asInt() != 0) return new Reply(400, "Unknown inventory");
        int role = field(body, "Role").asInt() == 4 ? 4 : 1;
        ObjectNode answer = json.createObjectNode();
        ArrayNode failed = answer.putArray("FailedItems");
        for (JsonNode item : field(body, "Items")) {
            String code = field(item, "Code").asText();
            double quantity = field(item, "Quantite").asDouble();
            int state = 4;
            JsonNode lot = null;
            for (JsonNode product : seed.get("products")) {
                for (JsonNode candidate : product.get("Lots")) {
                    if (candidate.get("CodeLot").asText().equalsIgnoreCase(code)) { lot = candidate; state = 0; }
                }
                // A product code match overrides a lot code match. A product with several lots
                // gets state 2, even though lot is set to its first lot.
                if (product.get("CodeProduit").asText().equalsIgnoreCase(code)) {
                    state = product.get("Lots").size() > 1 ? 2 : 0;
                    lot = product.get("Lots").get(0);
                }
            }
            if (state == 0 && inventory.path("CounterMode").asBoolean()) state = 1;
            if (state == 0) {
                // merge adds to any standing count, unlike physicalCount, which replaces it.
                counts.merge(key + ":" + lot.get("CleLot").asInt() + ":" + role, quantity, Double::sum);
            } else {
                failed.addObject().put("Code", code).put("Quantite", quantity).put("State", state);
            }
        }
        return encrypted(answer, false);
    }

    /**
     * 1 saved, 2 saved beyond the stock (a stock movement); refusals: 5 double scan, 6 accumulate,
     * 7 override, 8 end of batches, 9 unknown action, 10 server side failure, 11 action missing.
     */
    private Reply realCount(String collection, String user, JsonNode body) throws IOException {
        int key = field(body, "CleInventaire").asInt();
        int lotKey = field(body, "CleLot").asInt();
        double quantity = field(body, "ScannedUserQuantity").asDouble();
        JsonNode action = field(body, "Action");
        JsonNode inventory = inventory(collection, key);
        JsonNode lot = lot(lotKey);
        if (inventory == null || inventory.get("Type").asInt() != 2) return itemAnswer(10, "Unknown inventory");
        if (finalized.contains(key)) return itemAnswer(10, "Inventory finalized");
        if (lot == null) return itemAnswer(10, "Unknown lot");
        ObjectNode permissions = permissions(inventory);
        if (field(body, "EndOfBatches").asBoolean()
                && !(permissions.get("CanEndBatches").asBoolean() && permissions.get("IsBatchManagementActivated").asBoolean())) {
            return itemAnswer(8, "End of batches not allowed");
        }
        String personalKey = key + ":" + lotKey + ":" + user;
        boolean scanned = personal.containsKey(personalKey);
        if (action.isNull()) {
            // With no action, a repeat scan asks for a choice only if accumulate or override is
            // allowed. Otherwise it is refused only when AllowDoubleScan is false, and a missing
            // AllowDoubleScan counts as true.
            if (scanned && (permissions.get("CanAccumulate").asBoolean() || permissions.get("CanOverride").asBoolean())) {
                return itemAnswer(11, "Accumulate or override?");
            }
            if (scanned && !inventory.path("AllowDoubleScan").asBoolean(true)) return itemAnswer(5, "Already counted");
        } else if (action.asInt() == 1) {
            if (!permissions.get("CanAccumulate").asBoolean()) return itemAnswer(6, "Accumulate not allowed");
        } else if (action.asInt() == 2) {
            if (!permissions.get("CanOverride").asBoolean()) return itemAnswer(7, "Override not allowed");
        } else if (action.asInt() != 3) {
            return itemAnswer(9, "Unknown action " + action.asInt());
        }
        // An allowed scan always replaces the user's stored quantity, whichever action 1, 2 or 3
        // was sent.
        personal.put(personalKey, quantity);
        if (field(body, "EndOfBatches").asBoolean()) endedBatches.add(key + ":" + lotKey);
        // The comparison is with the seeded stock of the lot, not with the counts stored so far.
        return quantity > lot.get("Quantite").asDouble() ? itemAnswer(2, "Saved, stock moved") : itemAnswer(1, "Saved");
    }

    private Reply stateAnswer(int state, String message) throws IOException {
        return encrypted(json.createObjectNode().put("State", state).put("Message", message), false);
    }

    /** 1 done, 2 not allowed, 3 batch management off, 4 unknown inventory or lot. */
    private Reply endBatches(String collection, JsonNode body) throws IOException {
        int key = field(body, "CleInventaire").asInt();
        int lotKey = field(body, "CleLot").asInt();
        JsonNode inventory = inventory(collection, key);
        if (inventory == null || inventory.get("Type").asInt() != 2 || lot(lotKey) == null) return stateAnswer(4, "Unknown inventory or lot");
        ObjectNode permissions = permissions(inventory);
        if (!permissions.get("IsBatchManagementActivated").asBoolean()) return stateAnswer(3, "Batch management off");
        if (!permissions.get("CanEndBatches").asBoolean()) return stateAnswer(2, "Not allowed");
        endedBatches.add(key + ":" + lotKey);
        return stateAnswer(1, "Batches ended");
    }

    /** 1 finalized, 2 unknown or already finalized. */
    private Reply finalizeInventory(String collection, JsonNode body) throws IOException {
        int key = field(body, "CleInventaire").asInt();
        JsonNode inventory = inventory(collection, key);
        if (inventory == null || inventory.get("Type").asInt() != 2) return stateAnswer(2, "Unknown inventory");
        // Set.add returns false for a key already present, so a second call is refused.
        if (!finalized.add(key)) return stateAnswer(2, "Already finalized");
        return stateAnswer(1, "Inventory finalized");
    }
}
