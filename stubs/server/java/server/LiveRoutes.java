// Stand-in for the app's server, which can't be had: LiveApi's calls and the live rooms' chat service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * "lives" are the anchors' sessions: status as in the app's LiveStatus (0 ended, 1 living, 2
 * announced, 4 on trial), "_anchorUid" the anchor, "_site" 1 on-site, 0 off-site, 2 recorded;
 * "_viewers" those in the room now, "_seen" everyone who came ("playCount" counts them, "_top"
 * is the most at once), "_reminders" who asked to be told. The chat service is a socket on
 * loopback: a client's first message is "uid_liveId", then each message a LiveChatEntity JSON,
 * kept in "liveChats" and sent to everyone in that room.
 */
public class LiveRoutes implements Routes {

    static final int END = 0, LIVING = 1, PRE = 2, VIEW = 3, TEST = 4;

    private int chatPort;

    @Override
    public void register(Router r, final Store store) {
        chatPort = startChat(store);

        // Announces a session (status 2) on the caller's on-site list.
        r.api("videoLive/addLive", req -> {
            JsonObject o = new JsonObject();
            String id = store.newId();
            o.addProperty("liveId", id);
            o.addProperty("title", req.need("title"));
            o.addProperty("anchorName", req.need("anchorName"));
            o.addProperty("intro", req.p("intro"));
            o.addProperty("preUrl", req.need("cover"));
            o.addProperty("logo", req.p("cover"));
            o.addProperty("startTime", req.p("startTime", EditorRoutes.now()));
            o.addProperty("isShowChat", req.i("isShowChat", 1));
            o.addProperty("status", PRE);
            o.addProperty("orientation", 0);
            o.addProperty("lasting", 0);
            o.addProperty("playCount", "0");
            o.addProperty("pushUrl", "rtmp://127.0.0.1/live/" + id);
            o.addProperty("liveUrl", Json.HOST + "live/" + id + ".flv");
            o.addProperty("replayUrl", "");
            JsonArray models = new JsonArray();
            for (JsonElement e : Json.GSON.fromJson(req.p("models", "[]"), JsonArray.class)) {
                String modelId = Json.str(e.getAsJsonObject(), "model");
                JsonObject car = store.find("carModels", "modelId", modelId);
                JsonObject m = car == null ? new JsonObject() : car.deepCopy();
                m.addProperty("modelId", modelId);
                m.addProperty("livePrice", Json.str(e.getAsJsonObject(), "price"));
                m.addProperty("type", 19);
                models.add(m);
            }
            o.add("models", models);
            o.addProperty("_anchorUid", EditorRoutes.caller(store, req));
            o.addProperty("_site", "1");
            o.addProperty("_topNum", req.p("topNum"));
            o.addProperty("_channelId", req.p("channelId"));
            o.addProperty("_specialId", req.p("specialId"));
            o.addProperty("_isHomeShow", req.p("isHomeShow"));
            store.table("lives").add(o);
            return null;
        });

        // MyLiveDataEntity: the caller's sessions not yet ended on a site (isLocalSite), and on
        // site 1 the one living now as "top".
        r.api("getVideoLiveList", req -> {
            String uid = EditorRoutes.caller(store, req);
            String site = req.p("isLocalSite", "1");
            JsonArray list = new JsonArray();
            JsonObject top = null;
            List<JsonObject> lives = Json.filter(Json.filter(store.all("lives"), "_anchorUid", uid), "_site", site);
            lives.sort(Comparator.comparing(o -> Json.str(o, "startTime")));
            for (JsonObject o : lives) {
                if (Json.num(o, "status", END) != END) {
                    list.add(o);
                    if ("1".equals(site) && Json.num(o, "status", END) == LIVING && top == null) {
                        top = o;
                    }
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            d.add("top", top);
            return d;
        });

        // Starts a trial (4) or the live (1) of the caller's session; 3 (camera preview before
        // the push) changes nothing but the orientation.
        r.api("startVideoLive", req -> {
            JsonObject o = own(store, req);
            int status = Integer.parseInt(req.need("status"));
            if (Json.num(o, "status", END) == END) {
                throw new ApiError(400, "直播已结束");
            }
            if (status != LIVING && status != TEST && status != VIEW) {
                throw new ApiError(400, "无效的状态 " + status);
            }
            if (!req.p("orientation").isEmpty()) {
                o.addProperty("orientation", req.i("orientation", 0));
            }
            if (status != VIEW) {
                o.addProperty("status", status);
            }
            return null;
        });

        // EndLiveEntity: a trial goes back to announced; the live ends with its length and a
        // replay, and answers how many came.
        r.api("endVideoLive", req -> {
            JsonObject o = own(store, req);
            int status = Json.num(o, "status", END);
            if (status == TEST) {
                o.addProperty("status", PRE);
            } else if (status == LIVING) {
                o.addProperty("status", END);
                o.addProperty("lasting", req.p("lasting", "00:00"));
                o.addProperty("replayUrl", Json.HOST + "live/" + Json.str(o, "liveId") + "-replay.mp4");
                o.add("_viewers", new JsonArray());
            } else {
                throw new ApiError(400, "直播未开始");
            }
            JsonObject e = new JsonObject();
            e.addProperty("topNumber", String.valueOf(seen(o).size()));
            return e;
        });

        // LiveStatus
        r.api("getAliyunLiveStatus", req -> {
            JsonObject s = new JsonObject();
            s.addProperty("status", Json.num(store.get("lives", "liveId", req.need("id")), "status", END));
            return s;
        });

        // LiveVideoEntity: the room (type 1) or its replay (2). A viewer other than the anchor
        // who opens a running room joins it; isReminder tells whether the caller asked to be told.
        r.api("getVideoLiveDetail", req -> {
            JsonObject o = store.get("lives", "liveId", req.need("id"));
            String uid = EditorRoutes.caller(store, req);
            int status = Json.num(o, "status", END);
            if ("1".equals(req.p("type", "1")) && (status == LIVING || status == TEST) && !uid.equals(Json.str(o, "_anchorUid"))) {
                join(o, uid);
            }
            JsonObject d = o.deepCopy();
            d.addProperty("playCount", String.valueOf(seen(o).size()));
            d.addProperty("isReminder", Json.has(o, "_reminders", uid) ? 1 : 0);
            d.addProperty("host", "127.0.0.1");
            d.addProperty("port", chatPort);
            return d;
        });

        // LivePlayCount: how many came, the avatars of those in the room now, the status (0 when
        // there is no signal) and the chat switch.
        r.api("videoLive/getVideoLiveUserNum", req -> {
            JsonObject o = store.get("lives", "liveId", req.need("id"));
            JsonArray fans = new JsonArray();
            for (String uid : Json.strings(o.get("_viewers"))) {
                JsonObject u = store.find("users", "userId", uid);
                String avatar = Json.str(u, "avatar");
                fans.add(avatar.isEmpty() ? Json.HOST + "img/avatar-" + uid + ".png" : avatar);
            }
            JsonObject c = new JsonObject();
            c.addProperty("playCount", String.valueOf(seen(o).size()));
            c.add("fans", fans);
            c.addProperty("status", Json.num(o, "status", END));
            c.addProperty("isShowChat", Json.num(o, "isShowChat", 0));
            return c;
        });

        // Leaves the room.
        r.api("exitLiveRoom", req -> {
            JsonObject o = store.get("lives", "liveId", req.need("liveId"));
            String uid = EditorRoutes.caller(store, req);
            JsonArray left = new JsonArray();
            for (String v : Json.strings(o.get("_viewers"))) {
                if (!v.equals(uid)) {
                    left.add(v);
                }
            }
            o.add("_viewers", left);
            return null;
        });

        // Asks to be told when an announced session starts.
        r.api("liveReminder", req -> {
            JsonObject o = store.get("lives", "liveId", req.need("liveId"));
            if (Json.num(o, "status", END) != PRE) {
                throw new ApiError(400, "直播已开始或已结束");
            }
            String uid = EditorRoutes.caller(store, req);
            if (!Json.has(o, "_reminders", uid)) {
                array(o, "_reminders").add(uid);
            }
            return null;
        });

        // Pager<LiveDataEntity>: the caller's ended sessions with their numbers.
        r.api("videoLive/data", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : Json.filter(Json.filter(store.all("lives"), "_anchorUid", EditorRoutes.caller(store, req)), "status", "0")) {
                JsonObject d = new JsonObject();
                d.addProperty("title", Json.str(o, "title"));
                d.addProperty("anchorName", Json.str(o, "anchorName"));
                d.addProperty("startTime", Json.str(o, "startTime"));
                d.addProperty("lasting", Json.str(o, "lasting"));
                d.addProperty("top_num", String.valueOf(Json.num(o, "_top", 0)));
                d.addProperty("total_num", String.valueOf(seen(o).size()));
                list.add(d);
            }
            list.sort(Comparator.comparing((JsonObject o) -> Json.str(o, "startTime")).reversed());
            return Json.page(list, req);
        });

        // List<LiveCategory> of a kind (type 2: live channels).
        r.api("Addnews/getcategorylist", req -> Json.filter(store.all("liveCategories"), "_type", req.p("type", "2")));
    }

    /** The session the request names ("id"), when the caller is its anchor; else 403. */
    static JsonObject own(Store store, Req req) {
        JsonObject o = store.get("lives", "liveId", req.need("id"));
        if (!EditorRoutes.caller(store, req).equals(Json.str(o, "_anchorUid"))) {
            throw new ApiError(403, "这不是您的直播");
        }
        return o;
    }

    static JsonArray array(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static JsonArray seen(JsonObject o) {
        return array(o, "_seen");
    }

    static void join(JsonObject o, String uid) {
        if (!Json.has(o, "_viewers", uid)) {
            array(o, "_viewers").add(uid);
        }
        if (!Json.has(o, "_seen", uid)) {
            seen(o).add(uid);
        }
        o.addProperty("_top", Math.max(Json.num(o, "_top", 0), array(o, "_viewers").size()));
    }

    // ---- chat service ----

    /** Room of each connected client. */
    private final Map<Socket, String> rooms = new ConcurrentHashMap<>();

    /** Listens on a free loopback port (daemon threads, one per client); answers the port. */
    private int startChat(final Store store) {
        final ServerSocket server;
        try {
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        daemon(() -> {
            while (true) {
                try {
                    final Socket s = server.accept();
                    daemon(() -> serve(store, s));
                } catch (IOException e) {
                    return;
                }
            }
        });
        StandInServer.log("live chat at 127.0.0.1:" + server.getLocalPort());
        return server.getLocalPort();
    }

    private void serve(Store store, Socket s) {
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                String text = new String(buf, 0, n, StandardCharsets.UTF_8);
                int json = text.indexOf('{');
                if (!rooms.containsKey(socket)) {
                    String hello = json < 0 ? text : text.substring(0, json);
                    rooms.put(socket, hello.substring(hello.indexOf('_') + 1).trim());
                }
                if (json >= 0) {
                    JsonObject msg = Json.GSON.fromJson(text.substring(json), JsonObject.class);
                    synchronized (store) {
                        store.table("liveChats").add(msg);
                    }
                    StandInServer.log("chat " + msg);
                    send(Json.str(msg, "liveId"), msg.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            StandInServer.log("chat client gone: " + e);
        } finally {
            rooms.remove(s);
        }
    }

    private void send(String liveId, byte[] bytes) {
        for (Map.Entry<Socket, String> e : rooms.entrySet()) {
            if (e.getValue().equals(liveId)) {
                try {
                    OutputStream out = e.getKey().getOutputStream();
                    synchronized (out) {
                        out.write(bytes);
                        out.flush();
                    }
                } catch (IOException ignored) {
                    rooms.remove(e.getKey());
                }
            }
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "live-chat");
        t.setDaemon(true);
        t.start();
    }
}
