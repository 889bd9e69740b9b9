// Stand-in for StompProtocolAndroid's Stomp (ua.naiksoftware.stomp, JitPack only): makes a StompClient
// that talks STOMP 1.2 over OkHttp's WebSocket.
package ua.naiksoftware.stomp;

public class Stomp {

    public enum ConnectionProvider {
        OKHTTP, JWS
    }

    public static StompClient over(ConnectionProvider connectionProvider, String uri) {
        return new StompClient(uri);
    }
}
