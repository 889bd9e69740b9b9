// Stand-in for the app's backend: the STOMP push channel at /ws. Answers CONNECT, keeps SUBSCRIBEs per socket, and on
// SEND /app/percent (body = access token) or a stored change pushes {"percent", "pet_id"} to /topic/realtime/{uid}.
package standin.backend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

class StompHub {
    private final Store store;
    /** Per open socket: subscription id → destination. */
    private final Map<WebSocket, Map<String, String>> subscriptions = new HashMap<>();
    private int messageId;

    StompHub(Store store) {
        this.store = store;
    }

    WebSocketListener newListener() {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (store) {
                    subscriptions.put(webSocket, new LinkedHashMap<>());
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                synchronized (store) {
                    for (String frame : text.split("\0")) {
                        handle(webSocket, frame);
                    }
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
                onClosed(webSocket, code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                synchronized (store) {
                    subscriptions.remove(webSocket);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                onClosed(webSocket, 0, null);
            }
        };
    }

    /** One frame "COMMAND\nheader:value\n\nbody"; newlines alone are heart-beats. */
    private void handle(WebSocket ws, String frame) {
        frame = frame.replace("\r\n", "\n").replaceFirst("^\n+", "");
        if (frame.isEmpty()) return;
        int headerEnd = frame.indexOf("\n\n");
        String head = headerEnd < 0 ? frame : frame.substring(0, headerEnd);
        String body = headerEnd < 0 ? "" : frame.substring(headerEnd + 2);
        String[] lines = head.split("\n");
        Map<String, String> headers = new HashMap<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0 && !headers.containsKey(lines[i].substring(0, colon))) {
                headers.put(lines[i].substring(0, colon), lines[i].substring(colon + 1));
            }
        }
        Map<String, String> subs = subscriptions.get(ws);
        switch (lines[0]) {
            case "CONNECT":
            case "STOMP":
                ws.send("CONNECTED\nversion:1.2\nheart-beat:0,0\n\n\0");
                break;
            case "SUBSCRIBE":
                if (subs != null && headers.get("destination") != null) {
                    subs.put(headers.containsKey("id") ? headers.get("id") : headers.get("destination"), headers.get("destination"));
                }
                break;
            case "UNSUBSCRIBE":
                if (subs != null) subs.remove(headers.get("id"));
                break;
            case "SEND":
                if ("/app/percent".equals(headers.get("destination"))) {
                    Store.User u = store.userByToken(body);
                    if (u != null) push(store.couple(u));
                }
                break;
            case "DISCONNECT":
                if (headers.get("receipt") != null) ws.send("RECEIPT\nreceipt-id:" + headers.get("receipt") + "\n\n\0");
                subscriptions.remove(ws);
                ws.close(1000, null);
                break;
            default:
                break;
        }
        if (headers.get("receipt") != null && !lines[0].equals("DISCONNECT")) {
            ws.send("RECEIPT\nreceipt-id:" + headers.get("receipt") + "\n\n\0");
        }
    }

    /** Sends each user's current percent and pet to every subscription on its topic. Call under the store's lock. */
    void push(Collection<Store.User> users) {
        for (Store.User u : users) {
            String destination = "/topic/realtime/" + u.uid;
            String payload = store.echo(u).toString();
            for (Map.Entry<WebSocket, Map<String, String>> socket : new ArrayList<>(subscriptions.entrySet())) {
                List<String> ids = new ArrayList<>();
                for (Map.Entry<String, String> sub : socket.getValue().entrySet()) {
                    if (destination.equals(sub.getValue())) ids.add(sub.getKey());
                }
                for (String id : ids) {
                    socket.getKey().send("MESSAGE\ndestination:" + destination + "\nsubscription:" + id
                            + "\nmessage-id:" + (++messageId) + "\ncontent-type:application/json\n\n" + payload + "\0");
                }
            }
        }
    }
}
