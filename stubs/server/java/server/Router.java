// Stand-in for the app's server, which can't be had: request parsing, dispatch and replies.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handlers by path. api(): the app's Retrofit calls at "9.2.0/<path>", answered in the Result
 * envelope {"code":200,"msg":"ok","data":...}, and refused with 4001 when they carry a token the
 * server never issued. open(): the same without the token check. old(): the older code's plain
 * paths in its envelope {"statusCode":"200","message":"ok","data":...}. raw(): plain paths whose
 * handler returns the body itself (byte[] as image/png, or as an APK for a path ending in ".apk";
 * a String as an HTML page; anything else as JSON). A path ending in
 * "*" matches every path it begins.
 */
public class Router implements HttpHandler {

    public static final String VERSION = "9.2.0/";

    /** Answers the handler's result: data (Object) → reply body. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private enum Kind { API, OPEN, OLD, RAW }

    private static class Route {
        final Kind kind;
        final Handler handler;

        Route(Kind kind, Handler handler) {
            this.kind = kind;
            this.handler = handler;
        }
    }

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Store store;

    Router(Store store) {
        this.store = store;
    }

    public void api(String path, Handler h) {
        routes.put(VERSION + path, new Route(Kind.API, h));
    }

    public void open(String path, Handler h) {
        routes.put(VERSION + path, new Route(Kind.OPEN, h));
    }

    public void old(String path, Handler h) {
        routes.put(path, new Route(Kind.OLD, h));
    }

    public void raw(String path, Handler h) {
        routes.put(path, new Route(Kind.RAW, h));
    }

    private Route find(String path) {
        Route r = routes.get(path);
        if (r != null) {
            return r;
        }
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : routes.get(best);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
        String hostHeader = ex.getRequestHeaders().getFirst("Host");
        Req req = new Req(ex.getRequestMethod(), path, hostHeader == null ? "" : "http://" + hostHeader + "/");
        int status = 200;
        int code = 200;
        byte[] body;
        String type = "application/json;charset=UTF-8";
        Route route = find(path);
        try {
            parse(ex, req);
            if (route == null) {
                throw new ApiError(404, "no such endpoint: " + path);
            }
            if (route.kind == Kind.API && req.params.containsKey("token")
                    && store.tokenUid(req.params.get("token")) == null) {
                throw new ApiError(4001, "token过期");
            }
            // Handlers run one at a time, so a record never changes while another call reads it.
            synchronized (store) {
                Object data = route.handler.handle(req);
                if (route.kind == Kind.RAW && data instanceof byte[]) {
                    body = (byte[]) data;
                    type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
                } else if (route.kind == Kind.RAW && data instanceof String) {
                    body = ((String) data).getBytes(StandardCharsets.UTF_8);
                    type = "text/html;charset=UTF-8";
                } else if (route.kind == Kind.RAW) {
                    body = Json.out(data, req.host).toString().getBytes(StandardCharsets.UTF_8);
                } else {
                    body = envelope(route.kind, 200, "ok", Json.out(data, req.host));
                }
            }
        } catch (ApiError e) {
            code = e.code;
            status = route == null ? 404 : 200;
            body = envelope(route == null ? Kind.API : route.kind, e.code, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace(System.out);
            code = 500;
            status = 500;
            body = envelope(route == null ? Kind.API : route.kind, 500, String.valueOf(e), null);
        }
        String fields = req.params.toString();
        StandInServer.log(req.method + " /" + path + " " + (fields.length() > 300 ? fields.substring(0, 300) + "…}" : fields)
                + (req.files.isEmpty() ? "" : " files=" + req.files.keySet()) + " -> " + code);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] envelope(Kind kind, int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        if (kind == Kind.OLD) {
            o.addProperty("statusCode", String.valueOf(code));
            o.addProperty("message", msg);
        } else {
            o.add("code", new JsonPrimitive(code));
            o.addProperty("msg", msg);
        }
        if (data != null) {
            o.add("data", data);
        }
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    // ---- request parsing ----

    private static void parse(HttpExchange ex, Req req) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            form(query, req);
        }
        byte[] bytes = readAll(ex.getRequestBody());
        if (bytes.length == 0) {
            return;
        }
        String ctype = ex.getRequestHeaders().getFirst("Content-Type");
        ctype = ctype == null ? "" : ctype;
        if (ctype.startsWith("multipart/")) {
            int b = ctype.indexOf("boundary=");
            if (b >= 0) {
                multipart(bytes, ctype.substring(b + 9).replace("\"", "").split(";")[0].trim(), req);
            }
        } else if (ctype.startsWith("application/json")) {
            req.params.put("body", new String(bytes, StandardCharsets.UTF_8));
        } else {
            form(new String(bytes, StandardCharsets.UTF_8), req);
        }
    }

    private static void form(String text, Req req) throws UnsupportedEncodingException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            req.params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Splits a multipart body at its boundary: text parts → params, file parts → files. */
    private static void multipart(byte[] body, String boundary, Req req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2); // CRLF before the next boundary
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (name != null) {
                byte[] data = java.util.Arrays.copyOfRange(body, dataStart, dataEnd);
                if (fileName == null) {
                    req.params.put(name, new String(data, StandardCharsets.UTF_8));
                } else {
                    String ct = null;
                    for (String line : head.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) {
                            ct = line.substring(13).trim();
                        }
                    }
                    req.files.put(name, new Req.Upload(name, fileName, ct, data));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
