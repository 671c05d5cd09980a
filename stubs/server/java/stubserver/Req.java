package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One request as the handlers see it: the host it was sent to, the normalised path, and every
 * parameter the caller sent (query string, url-encoded form, multipart fields or a flat JSON body,
 * in that order; a later source does not overwrite an earlier one).
 */
final class Req {
    final String method;
    final String host;
    /** Path with repeated slashes collapsed and no trailing slash, e.g. "/base/baselogin/login". */
    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final Map<String, String> fileNames = new LinkedHashMap<>();
    final byte[] body;
    final HttpExchange exchange;
    /** The account the token of this request belongs to, set by the server when the token is known. */
    String userId;

    Req(HttpExchange ex) throws IOException {
        this.exchange = ex;
        this.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String h = ex.getRequestHeaders().getFirst("Host");
        if (h == null) h = "";
        int colon = h.lastIndexOf(':');
        if (colon > 0 && h.indexOf(']') < colon) h = h.substring(0, colon);
        this.host = h.toLowerCase(Locale.ROOT);
        // The raw request target: "//homework/x" must not be read as an authority.
        String target = ex.getRequestURI().toString();
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int s = target.indexOf('/', target.indexOf("//") + 2);
            target = s < 0 ? "/" : target.substring(s);
        }
        String rawPath = target;
        String query = null;
        int q = target.indexOf('?');
        if (q >= 0) {
            rawPath = target.substring(0, q);
            query = target.substring(q + 1);
        }
        this.path = normalise(decode(rawPath));
        if (query != null) parseForm(query, params);
        this.body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        String lower = type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        } else if (lower.startsWith("multipart/form-data")) {
            Multipart.parse(type, body, params, files, fileNames);
        } else if (lower.startsWith("application/json") && body.length > 0) {
            Json.flatInto(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    static String normalise(String p) {
        String n = p.replaceAll("/{2,}", "/");
        if (!n.startsWith("/")) n = "/" + n;
        if (n.length() > 1 && n.endsWith("/")) n = n.substring(0, n.length() - 1);
        return n;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                k = URLDecoder.decode(k, StandardCharsets.UTF_8);
                v = URLDecoder.decode(v, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignored) {
                // a stray % stays as sent
            }
            into.putIfAbsent(k, v);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** The token the caller sent, as a header or as a parameter; "" when none. */
    String token() {
        String t = exchange.getRequestHeaders().getFirst("token");
        if (t == null || t.isEmpty()) t = params.get("token");
        return t == null ? "" : t;
    }

    String p(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    /** The first of these parameters that is not empty. */
    String any(String... keys) {
        for (String k : keys) {
            String v = params.get(k);
            if (v != null && !v.isEmpty()) return v;
        }
        return "";
    }

    int i(String key, int def) {
        try {
            String v = params.get(key);
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The student this call is about: stuId/userId/studentId/uId as sent, else the token's user. */
    String stu() {
        String v = any("stuId", "studentId", "userId", "userid", "uId", "stuid");
        if (v.isEmpty() && userId != null) v = userId;
        return v;
    }

    List<String> list(String key) {
        String v = p(key);
        return v.isEmpty() ? List.of() : List.of(v.split(","));
    }
}
