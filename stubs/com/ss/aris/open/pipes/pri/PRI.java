// Stand-in for the console/pipes library: a pipe resource identifier of the form head://value?key=value&key2=value2.
package com.ss.aris.open.pipes.pri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The value and every parameter are URL-encoded by toString and decoded by parse, so any text
 * survives a round trip. The head may hold only letters, digits, '.', '_' and '-'.
 */
public class PRI {

    private static final String SEPARATOR = "://";
    private static final String CHARSET = "UTF-8";

    public String head;
    public String value;

    private final Map<String, String> parameters = new LinkedHashMap<>();

    public PRI(String head, String value) {
        this.head = head;
        this.value = value;
    }

    /**
     * Returns null for null input, when there is no "://", or when the part before it is not a
     * valid head (for example plain text with spaces).
     */
    public static PRI parse(String s) {
        if (s == null) {
            return null;
        }
        int index = s.indexOf(SEPARATOR);
        if (index <= 0) {
            return null;
        }
        String head = s.substring(0, index);
        if (!isValidHead(head)) {
            return null;
        }

        String rest = s.substring(index + SEPARATOR.length());
        String query = null;
        int queryIndex = rest.indexOf('?');
        if (queryIndex >= 0) {
            query = rest.substring(queryIndex + 1);
            rest = rest.substring(0, queryIndex);
        }

        PRI pri = new PRI(head, decode(rest));
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                if (eq < 0) {
                    pri.parameters.put(decode(pair), "");
                } else {
                    pri.parameters.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        return pri;
    }

    private static boolean isValidHead(String head) {
        for (int i = 0; i < head.length(); i++) {
            char c = head.charAt(i);
            boolean ok = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '_' || c == '-';
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    // Malformed escapes (for example a bare '%' in a hand-written URL) are kept as they are.
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, CHARSET);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public void addParameter(String key, String value) {
        parameters.put(key, value);
    }

    public String getExecutable() {
        return value;
    }

    public String getAction() {
        return getParameter("action");
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(head).append(SEPARATOR).append(encode(value));
        if (!parameters.isEmpty()) {
            sb.append('?');
            boolean first = true;
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                if (!first) {
                    sb.append('&');
                }
                first = false;
                sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            }
        }
        return sb.toString();
    }
}
