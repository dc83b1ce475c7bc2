// Stand-in for the app's server, which can't be had: JSON, search, filter and paging helpers.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Records are JsonObjects shaped like the app's entities. Keys beginning with "_" are the
 * server's own (channel ids, regions, periods, counters) and never leave it; a string value
 * beginning with "{host}" names the stand-in itself and goes out with the address the client used.
 */
public final class Json {

    public static final Gson GSON = new Gson();
    public static final String HOST = "{host}";

    private Json() {
    }

    /** A deep copy of data ready to send: "_" keys dropped, "{host}" replaced by host. */
    public static JsonElement out(Object data, String host) {
        JsonElement e = data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data);
        if (e == null || e.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                if (!en.getKey().startsWith("_")) {
                    o.add(en.getKey(), out(en.getValue(), host));
                }
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(out(x, host));
            }
            return a;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isString() && p.getAsString().startsWith(HOST)) {
            return new JsonPrimitive(host + p.getAsString().substring(HOST.length()));
        }
        return p;
    }

    /** The value as text ("" when absent or null; numbers as written). */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int num(JsonObject o, String key, int def) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Whether o's value at key equals value, or, for an array, holds it. */
    public static boolean has(JsonObject o, String key, String value) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return false;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonPrimitive() && x.getAsString().equals(value)) {
                    return true;
                }
            }
            return false;
        }
        return e.isJsonPrimitive() && e.getAsString().equals(value);
    }

    public static JsonArray array(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement x : items) {
            a.add(x);
        }
        return a;
    }

    public static List<String> strings(JsonElement arr) {
        List<String> l = new ArrayList<>();
        if (arr != null && arr.isJsonArray()) {
            for (JsonElement x : arr.getAsJsonArray()) {
                l.add(x.getAsString());
            }
        }
        return l;
    }

    /** Records whose value at key equals value (or whose array at key holds it). */
    public static List<JsonObject> filter(Collection<JsonObject> records, String key, String value) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : records) {
            if (has(o, key, value)) {
                l.add(o);
            }
        }
        return l;
    }

    /** Records where any of the fields contains the keyword, ignoring case; all for an empty keyword. */
    public static List<JsonObject> search(Collection<JsonObject> records, String keyword, String... fields) {
        List<JsonObject> l = new ArrayList<>();
        String k = keyword == null ? "" : keyword.trim().toLowerCase();
        for (JsonObject o : records) {
            for (String f : fields) {
                if (k.isEmpty() || str(o, f).toLowerCase().contains(k)) {
                    l.add(o);
                    break;
                }
            }
        }
        return l;
    }

    /**
     * One page of records as the app's Pager reads it: {"list", "pageNum" (this page), "page"
     * (page count), "total", "hasNextPage" ("1"/"0"), "time", "updateTime"}. The page comes from
     * the "page" field (or "pageNum"), 1-based; its size from "pageSize" (or "pagesize"), else 10.
     */
    public static JsonObject page(List<? extends JsonElement> all, Req req) {
        int pageNum = Math.max(1, req.i("page", req.i("pageNum", 1)));
        int size = Math.max(1, req.i("pageSize", req.i("pagesize", 10)));
        int total = all.size();
        int pages = (total + size - 1) / size;
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * size; i < Math.min(total, pageNum * size); i++) {
            list.add(all.get(i));
        }
        JsonObject p = new JsonObject();
        p.add("list", list);
        p.addProperty("pageNum", pageNum);
        p.addProperty("page", pages);
        p.addProperty("total", total);
        p.addProperty("hasNextPage", pageNum < pages ? "1" : "0");
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        p.addProperty("time", now);
        p.addProperty("updateTime", now);
        return p;
    }
}
