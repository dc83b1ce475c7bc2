// Stand-in for the app's server, which can't be had: one parsed request.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request's fields: query string, form body and multipart text parts in one map (a field sent
 * twice keeps its last value, so a call's own field wins over ParamsInterceptor's), uploads apart.
 */
public class Req {

    /** An uploaded file part, kept in memory. */
    public static class Upload {
        public final String field, fileName, contentType;
        public final byte[] bytes;

        Upload(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method;
    /** Path without the leading "/", e.g. "9.2.0/News/getNewsList". */
    public final String path;
    /** The server as the client reached it, e.g. "http://127.0.0.1:18080/". */
    public final String host;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();

    Req(String method, String path, String host) {
        this.method = method;
        this.path = path;
        this.host = host;
    }

    /** The field, or "" when absent. */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public String p(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int i(String name, int def) {
        try {
            return Integer.parseInt(p(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A field the call can't do without: answers 400 when it is empty. */
    public String need(String name) {
        String v = p(name);
        if (v.isEmpty()) {
            throw new ApiError(400, "缺少参数 " + name);
        }
        return v;
    }

    /** The caller: userId as ParamsInterceptor sends it ("0" or a temporary id when not logged in). */
    public String userId() {
        return p("userId", "0");
    }
}
