// Stand-in for the app's server, which can't be had: its records and state, in memory.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loaded at start from every data file (stubs/server/data/*.json under the working directory, or
 * the directory named by the system property "stub.data"). A file is one JSON object: a key whose
 * value is an array of objects is a table (tables of the same name in several files are joined),
 * any other key a single value. Everything then lives in memory: posts change it, later reads see
 * it, a restart forgets it. The Router runs every handler under the store's lock.
 */
public class Store {

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, JsonElement> values = new LinkedHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long lastId = 900000;

    static File dataDir() {
        String dir = System.getProperty("stub.data");
        return new File(dir != null ? dir : "stubs/server/data");
    }

    static Store load(File dir) throws IOException {
        Store s = new Store();
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            StandInServer.log("no data directory at " + dir.getAbsolutePath());
            return s;
        }
        Arrays.sort(files);
        for (File f : files) {
            try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
                JsonObject root = Json.GSON.fromJson(r, JsonObject.class);
                for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                    JsonElement v = e.getValue();
                    if (v.isJsonArray() && (v.getAsJsonArray().size() == 0 || v.getAsJsonArray().get(0).isJsonObject())) {
                        for (JsonElement x : v.getAsJsonArray()) {
                            s.table(e.getKey()).add(x.getAsJsonObject());
                        }
                    } else {
                        s.values.put(e.getKey(), v);
                    }
                }
            }
            StandInServer.log("data " + f.getName() + " loaded");
        }
        return s;
    }

    /** The table itself (created empty when absent), to change in place. */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(name, t);
        }
        return t;
    }

    /** A snapshot of the table, safe to filter and page. */
    public synchronized List<JsonObject> all(String name) {
        return new ArrayList<>(table(name));
    }

    /** The first record whose key equals value, or null. */
    public synchronized JsonObject find(String table, String key, String value) {
        for (JsonObject o : table(table)) {
            if (Json.has(o, key, value)) {
                return o;
            }
        }
        return null;
    }

    /** Like find, but answers 404 when there is no such record. */
    public JsonObject get(String table, String key, String value) {
        JsonObject o = find(table, key, value);
        if (o == null) {
            throw new ApiError(404, "没有找到 " + table + " " + value);
        }
        return o;
    }

    public synchronized void add(String table, JsonObject record) {
        table(table).add(0, record);
    }

    public synchronized boolean remove(String table, String key, String value) {
        return table(table).removeIf(o -> Json.has(o, key, value));
    }

    /** A single value from the data files (e.g. "config"), or null. */
    public synchronized JsonElement value(String name) {
        return values.get(name);
    }

    public synchronized void value(String name, JsonElement v) {
        values.put(name, v);
    }

    /** A new id, numeric; the data files keep their ids below 900000. */
    public synchronized String newId() {
        return String.valueOf(++lastId);
    }

    // ---- tokens (AppApi.refreshToken) ----

    /** Issues a new token for uid; every token issued stays valid while the server runs. */
    public String issueToken(String uid) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, uid);
        return t;
    }

    /** The uid a token was issued to, or null for a token the server doesn't know. */
    public String tokenUid(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Ties a token the server issued to uid from now on: a login makes the app's token the user's. */
    public void bindToken(String token, String uid) {
        tokens.replace(token, uid);
    }

    public boolean isTemporaryUid(String uid) {
        return tokens.containsValue(uid);
    }

    // ---- SMS login codes ----

    /** Makes a random 6-digit code for phone and "sends" it: it is written to the log. */
    public String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        StandInServer.log("SMS to " + phone + ": " + code);
        return code;
    }

    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Whether code is the last one sent to phone; a right code is used up. */
    public boolean useSmsCode(String phone, String code) {
        return phone != null && code != null && smsCodes.remove(phone, code);
    }
}
