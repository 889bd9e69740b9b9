// Stand-in for StompProtocolAndroid's StompMessage (ua.naiksoftware.stomp.dto): one STOMP frame
// (command, headers, payload); compile() writes it as "COMMAND\nkey:value\n\nbody\0", parse() reads one.
package ua.naiksoftware.stomp.dto;

import java.util.ArrayList;
import java.util.List;

public class StompMessage {

    private final String stompCommand;
    private final List<StompHeader> stompHeaders;
    private final String payload;

    public StompMessage(String stompCommand, List<StompHeader> stompHeaders, String payload) {
        this.stompCommand = stompCommand;
        this.stompHeaders = stompHeaders;
        this.payload = payload;
    }

    public String getStompCommand() {
        return stompCommand;
    }

    public List<StompHeader> getStompHeaders() {
        return stompHeaders;
    }

    public String getPayload() {
        return payload;
    }

    public String findHeader(String key) {
        for (StompHeader header : stompHeaders) {
            if (header.getKey().equals(key)) {
                return header.getValue();
            }
        }
        return null;
    }

    /**
     * This stub escapes backslash, CR, LF and colon in header keys and values on every frame but
     * CONNECT, unlike StompProtocolAndroid, whose compile writes each header as key:value exactly
     * as given.
     */
    public String compile() {
        // CONNECT and CONNECTED frames are not escaped (STOMP 1.2).
        boolean escape = !"CONNECT".equals(stompCommand);
        StringBuilder sb = new StringBuilder(stompCommand).append('\n');
        for (StompHeader header : stompHeaders) {
            sb.append(escape ? encode(header.getKey()) : header.getKey()).append(':')
                    .append(escape ? encode(header.getValue()) : header.getValue()).append('\n');
        }
        sb.append('\n');
        if (payload != null) {
            sb.append(payload);
        }
        return sb.append('\0').toString();
    }

    /** Reads one frame (without its trailing NUL); null for a heart-beat (only end-of-lines). */
    public static StompMessage parse(String text) {
        int start = 0;
        while (start < text.length() && (text.charAt(start) == '\n' || text.charAt(start) == '\r')) {
            start++;
        }
        if (start == text.length()) {
            return null;
        }
        int end = text.indexOf('\n', start);
        if (end < 0) {
            end = text.length();
        }
        String command = stripCr(text.substring(start, end));
        // Header keys and values are unescaped here on every frame but CONNECTED, unlike
        // StompProtocolAndroid's parser, which keeps them as received.
        boolean unescape = !"CONNECTED".equals(command);
        List<StompHeader> headers = new ArrayList<>();
        int pos = end + 1;
        while (pos < text.length()) {
            int lineEnd = text.indexOf('\n', pos);
            if (lineEnd < 0) {
                lineEnd = text.length();
            }
            String line = stripCr(text.substring(pos, lineEnd));
            pos = lineEnd + 1;
            if (line.isEmpty()) {
                break;
            }
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon);
            String value = line.substring(colon + 1);
            headers.add(new StompHeader(unescape ? decode(key) : key, unescape ? decode(value) : value));
        }
        String body = pos < text.length() ? text.substring(pos) : "";
        return new StompMessage(command, headers, body);
    }

    private static String stripCr(String line) {
        return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
    }

    private static String encode(String s) {
        return s.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n").replace(":", "\\c");
    }

    private static String decode(String s) {
        if (s.indexOf('\\') < 0) {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                sb.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n == 'c' ? ':' : n);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "StompMessage{command='" + stompCommand + "', headers=" + stompHeaders
                + ", payload='" + payload + "'}";
    }
}
