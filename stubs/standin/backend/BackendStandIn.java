// Stand-in for the app's REST backend (the endpoints of Network/AppAPI) and its STOMP push channel: an OkHttp
// MockWebServer on 127.0.0.1 whose Dispatcher routes each call to the in-memory Store, serves the catalogue images and
// the uploads by GET, and upgrades /ws to the STOMP WebSocket. Point the app at url() and realtimeUrl() through the
// system properties fallinlove.baseUrl and fallinlove.realtimeUrl. Run alone: main [port] (default 8080).
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class BackendStandIn {
    private final MockWebServer server = new MockWebServer();
    private final Store store = new Store(new Catalogue());
    private final StompHub stomp = new StompHub(store);

    /** Starts on any free port of 127.0.0.1. */
    public void start() throws IOException {
        start(0);
    }

    public void start(int port) throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return BackendStandIn.this.dispatch(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), port);
        synchronized (store) {
            store.baseUrl = url();
        }
    }

    /** The REST base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    public String realtimeUrl() {
        return "ws://127.0.0.1:" + server.getPort() + "/ws";
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn standIn = new BackendStandIn();
        standIn.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in running (Ctrl-C stops it)");
        System.out.println("  -Dfallinlove.baseUrl=" + standIn.url());
        System.out.println("  -Dfallinlove.realtimeUrl=" + standIn.realtimeUrl());
    }

    private MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath().substring(1);
        String method = request.getMethod();
        if (path.equals("ws")) return new MockResponse().withWebSocketUpgrade(stomp.newListener());
        synchronized (store) {
            if (method.equals("GET") && path.startsWith("images/")) {
                byte[] bytes = Catalogue.read(path.substring("images/".length()));
                return bytes == null ? new MockResponse().setResponseCode(404) : bytes(bytes, "image/png");
            }
            if (method.equals("GET") && path.startsWith("files/")) {
                Store.StoredFile f = store.file(path.substring("files/".length()));
                return f == null ? new MockResponse().setResponseCode(404) : bytes(f.bytes, f.contentType);
            }
            Store.Reply reply = route(method, path, url, request);
            if (reply == null) return json(401, Store.err(401, "Unauthorized"));
            if (!reply.push.isEmpty()) stomp.push(reply.push);
            return json(200, reply);
        }
    }

    /** The endpoint's reply; null when the token is missing or unknown (HTTP 401). */
    private Store.Reply route(String method, String path, HttpUrl url, RecordedRequest request) {
        String call = method + " " + path;
        switch (call) {
            case "GET reactions":
                return store.reactions();
            case "GET background":
                return store.backgrounds();
            case "POST file":
                return upload(request);
            case "POST user/login": {
                String token = bearer(request);
                return token == null ? null : store.login(token, body(request));
            }
            default:
                break;
        }
        String token = bearer(request);
        Store.User u = store.userByToken(token);
        if (u == null) return null;
        JsonObject body = body(request);
        switch (call) {
            case "POST user/logout":
                return store.logout(token);
            case "POST user/ads_block":
                return store.adsBlock(u);
            case "PUT user":
                return store.upgrade(u, body);
            case "POST pets/premium":
                return store.tryPremium(u);
            case "GET pets":
                return store.pets(u);
            case "POST user/buy-pet":
                return store.buyPet(u, body);
            case "POST pet-owner":
                return store.choosePet(u, body);
            case "POST memory":
                return store.saveMemory(u, body);
            case "GET memory/list":
                return store.listMemories(u, query(url, "size", 20), query(url, "page", 0));
            case "DELETE memory":
                return store.deleteMemory(u, body);
            case "PUT memory":
                return store.syncMemories(u, body);
            case "GET memory/days":
                return store.memoryDaysReply(u);
            case "GET love-duration":
                return store.getDuration(u);
            case "POST love-duration":
                return store.saveDuration(u, body);
            case "GET accounts":
                return store.getAccounts(u);
            case "POST accounts":
                return store.saveAccount(u, body);
            case "POST connection":
                return store.sendConnection(u, body);
            case "GET connection/status":
                return store.connectionStatus(u);
            case "PUT connection/status":
                return store.acknowledge(u, body);
            case "GET connection":
                return store.receivedInvitations(u);
            case "POST connection/agreement":
                return store.approve(u, body);
            case "DELETE connection/rejection":
                return store.reject(u, body);
            case "DELETE connection/request":
                return store.cancelRequest(u, body);
            case "DELETE connection":
                return store.endConnection(u, body);
            case "POST answers":
                return store.answer(u, body);
            default:
                return Store.err(-404, "Unknown endpoint " + call);
        }
    }

    /** The part named "file" of a multipart body (its own content type is not relied on). */
    private Store.Reply upload(RecordedRequest request) {
        String type = request.getHeader("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) return Store.err(-1, "A multipart body is expected");
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        String body = new String(request.getBody().readByteArray(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            if (!head.matches("(?is).*content-disposition:[^\r\n]*name=\"file\".*")) continue;
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
            return store.upload(name.find() ? name.group(1) : null, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return Store.err(-1, "The part \"file\" is missing");
    }

    private static String bearer(RecordedRequest request) {
        String value = request.getHeader("Authorization");
        return value != null && value.startsWith("Bearer ") ? value.substring("Bearer ".length()).trim() : null;
    }

    private static JsonObject body(RecordedRequest request) {
        String text = request.getBody().readUtf8();
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static int query(HttpUrl url, String name, int fallback) {
        try {
            return Integer.parseInt(url.queryParameter(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static MockResponse json(int status, Store.Reply reply) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", reply.code);
        o.addProperty("description", reply.description);
        if (reply.accessToken != null) o.addProperty("access_token", reply.accessToken);
        if (reply.data != null) o.add("data", reply.data);
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(o.toString());
    }

    private static MockResponse bytes(byte[] bytes, String contentType) {
        return new MockResponse().setHeader("Content-Type", contentType).setBody(new Buffer().write(bytes));
    }
}
