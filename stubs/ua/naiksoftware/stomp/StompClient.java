// Stand-in for StompProtocolAndroid's StompClient (ua.naiksoftware.stomp, JitPack only): STOMP 1.2 over
// OkHttp's WebSocket with RxJava 2 streams. Frames asked for before the socket is open (SUBSCRIBE, SEND)
// are queued and sent right after CONNECT; heart-beats as agreed in CONNECT/CONNECTED.
package ua.naiksoftware.stomp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import ua.naiksoftware.stomp.dto.LifecycleEvent;
import ua.naiksoftware.stomp.dto.StompHeader;
import ua.naiksoftware.stomp.dto.StompMessage;

public class StompClient {

    private static final OkHttpClient OK_HTTP_CLIENT = new OkHttpClient();
    private static final AtomicInteger SUBSCRIPTION_IDS = new AtomicInteger();

    private enum State { NEW, CONNECTING, OPEN, CLOSED }

    private final String uri;
    private final Subject<LifecycleEvent> lifecycleStream = PublishSubject.<LifecycleEvent>create().toSerialized();
    private final Subject<StompMessage> messageStream = PublishSubject.<StompMessage>create().toSerialized();
    private final Object lock = new Object();
    private final List<String> pendingFrames = new ArrayList<>();
    private State state = State.NEW;
    private WebSocket webSocket;
    private int clientHeartbeat;
    private int serverHeartbeat;
    private ScheduledExecutorService heartbeatExecutor;
    private volatile long lastReceived;
    private volatile boolean serverHeartbeatFailed;

    StompClient(String uri) {
        this.uri = uri;
    }

    public StompClient withClientHeartbeat(int ms) {
        clientHeartbeat = ms;
        return this;
    }

    public StompClient withServerHeartbeat(int ms) {
        serverHeartbeat = ms;
        return this;
    }

    public Flowable<LifecycleEvent> lifecycle() {
        return lifecycleStream.toFlowable(BackpressureStrategy.BUFFER);
    }

    public void connect() {
        synchronized (lock) {
            // Once the client has left NEW, including after disconnect() or after the socket
            // closes or fails, connect() does nothing in this stub, so an instance connects at
            // most once and later SUBSCRIBE and SEND frames are dropped; the library's client can
            // be connected again on the same instance.
            if (state != State.NEW) {
                return;
            }
            state = State.CONNECTING;
            webSocket = OK_HTTP_CLIENT.newWebSocket(new Request.Builder().url(uri).build(), new Listener());
        }
    }

    public Flowable<StompMessage> topic(String destinationPath) {
        return Flowable.create(emitter -> {
            String id = String.valueOf(SUBSCRIPTION_IDS.incrementAndGet());
            Disposable disposable = messageStream
                    .filter(message -> "MESSAGE".equals(message.getStompCommand())
                            && destinationPath.equals(message.findHeader("destination")))
                    .subscribe(emitter::onNext, emitter::onError, emitter::onComplete);
            emitter.setCancellable(() -> {
                disposable.dispose();
                sendFrame(new StompMessage("UNSUBSCRIBE",
                        Collections.singletonList(new StompHeader("id", id)), null), false);
            });
            sendFrame(new StompMessage("SUBSCRIBE", Arrays.asList(
                    new StompHeader("id", id),
                    new StompHeader("destination", destinationPath),
                    new StompHeader("ack", "auto")), null), true);
        }, BackpressureStrategy.BUFFER);
    }

    public Completable send(String destination, String data) {
        return Completable.fromAction(() -> {
            if (!sendFrame(new StompMessage("SEND",
                    Collections.singletonList(new StompHeader("destination", destination)), data), true)) {
                throw new IllegalStateException("Not connected");
            }
        });
    }

    public void disconnect() {
        synchronized (lock) {
            if (state == State.OPEN) {
                webSocket.send(new StompMessage("DISCONNECT", Collections.<StompHeader>emptyList(), null).compile());
            }
            if (webSocket != null && state != State.CLOSED) {
                webSocket.close(1000, null);
            }
            state = State.CLOSED;
            pendingFrames.clear();
            stopHeartbeats();
        }
    }

    /** Sends now when open, queues before (if queueBeforeOpen), drops after close; false when dropped. */
    private boolean sendFrame(StompMessage message, boolean queueBeforeOpen) {
        synchronized (lock) {
            if (state == State.OPEN) {
                return webSocket.send(message.compile());
            }
            if ((state == State.NEW || state == State.CONNECTING) && queueBeforeOpen) {
                pendingFrames.add(message.compile());
                return true;
            }
            return false;
        }
    }

    private void onFrame(String text) {
        lastReceived = System.currentTimeMillis();
        serverHeartbeatFailed = false;
        for (String part : text.split("\0")) {
            StompMessage message = StompMessage.parse(part);
            if (message == null) {
                continue;  // heart-beat
            }
            if ("CONNECTED".equals(message.getStompCommand())) {
                startHeartbeats(message.findHeader("heart-beat"));
            }
            messageStream.onNext(message);
        }
    }

    private void startHeartbeats(String serverHeader) {
        int sx = 0;
        int sy = 0;
        if (serverHeader != null) {
            String[] parts = serverHeader.split(",");
            try {
                sx = Integer.parseInt(parts[0].trim());
                sy = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
            } catch (NumberFormatException ignored) {
            }
        }
        final int sendEvery = clientHeartbeat > 0 && sy > 0 ? Math.max(clientHeartbeat, sy) : 0;
        final int expectEvery = serverHeartbeat > 0 && sx > 0 ? Math.max(serverHeartbeat, sx) : 0;
        synchronized (lock) {
            if (state != State.OPEN || (sendEvery == 0 && expectEvery == 0)) {
                return;
            }
            stopHeartbeats();
            heartbeatExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "stomp-heartbeat");
                t.setDaemon(true);
                return t;
            });
            if (sendEvery > 0) {
                heartbeatExecutor.scheduleAtFixedRate(() -> {
                    synchronized (lock) {
                        if (state == State.OPEN) {
                            webSocket.send("\n");
                        }
                    }
                }, sendEvery, sendEvery, TimeUnit.MILLISECONDS);
            }
            if (expectEvery > 0) {
                heartbeatExecutor.scheduleAtFixedRate(() -> {
                    if (!serverHeartbeatFailed && System.currentTimeMillis() - lastReceived > 3L * expectEvery) {
                        serverHeartbeatFailed = true;
                        lifecycleStream.onNext(new LifecycleEvent(LifecycleEvent.Type.FAILED_SERVER_HEARTBEAT));
                    }
                }, expectEvery, expectEvery, TimeUnit.MILLISECONDS);
            }
        }
    }

    private void stopHeartbeats() {
        if (heartbeatExecutor != null) {
            heartbeatExecutor.shutdownNow();
            heartbeatExecutor = null;
        }
    }

    private void closed() {
        synchronized (lock) {
            state = State.CLOSED;
            pendingFrames.clear();
            stopHeartbeats();
        }
    }

    private class Listener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket socket, Response response) {
            synchronized (lock) {
                if (state != State.CONNECTING) {
                    return;
                }
                lastReceived = System.currentTimeMillis();
                socket.send(new StompMessage("CONNECT", Arrays.asList(
                        new StompHeader("accept-version", "1.2"),
                        new StompHeader("heart-beat", clientHeartbeat + "," + serverHeartbeat)), null).compile());
                for (String frame : pendingFrames) {
                    socket.send(frame);
                }
                pendingFrames.clear();
                state = State.OPEN;
            }
            lifecycleStream.onNext(new LifecycleEvent(LifecycleEvent.Type.OPENED));
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            onFrame(text);
        }

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            onFrame(bytes.utf8());
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            closed();
            lifecycleStream.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            closed();
            lifecycleStream.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, new Exception(t)));
            lifecycleStream.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
        }
    }
}
