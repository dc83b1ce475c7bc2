// Stand-in for the app's server, which can't be had: the older code's (com.ixtanex) plain URLs.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The older code reads its envelope {"statusCode", "message", "data"} by hand, with some fields
 * beside "data", and takes "200" or "400" as success depending on the call ("401": nothing there;
 * the test-drive calls use "statuses_code" "10001"), so these are raw routes that build it here.
 * The caller is "userid" (QcttHttpClient sends it with every call; "0" when logged out).
 * "oldUsers" hold the gold and the live-room permission; "signs" the check-in days ("_uid",
 * "date"); "oldToday" (a value, yyyy-MM-dd) stands for the server's date when a data file sets it.
 */
public class OldRoutes implements Routes {

    static final int SIGN_GOLD = 5, MAKE_UP_COST = 10;

    @Override
    public void register(Router r, final Store store) {

        // ---- daily check-in (SignUpActivity): this month's days up to today, isign "2" signed ----
        r.raw("Integralmall/mysign", req -> {
            String uid = user(store, req);
            if (uid == null) {
                return reply("401", null, "请先登录");
            }
            LocalDate today = today(store);
            JsonArray days = new JsonArray();
            int count = 0;
            for (LocalDate d = today.withDayOfMonth(1); !d.isAfter(today); d = d.plusDays(1)) {
                JsonObject o = new JsonObject();
                o.addProperty("date", d.toString());
                boolean signed = signed(store, uid, d.toString());
                count += signed ? 1 : 0;
                o.addProperty("isign", signed ? "2" : "1");
                days.add(o);
            }
            JsonObject o = reply("200", days);
            o.addProperty("info", "本月已签到" + count + "天");
            o.addProperty("time", today.toString());
            return o;
        });

        // Today ("isretroactive" 0) earns gold; an earlier day of this month (1) costs gold: "201"
        // when the user has too little.
        r.raw("Integralmall/setsign", req -> {
            String uid = user(store, req);
            if (uid == null) {
                return reply("401", null, "请先登录");
            }
            JsonObject u = store.get("oldUsers", "userId", uid);
            LocalDate today = today(store);
            LocalDate day = LocalDate.parse(req.need("date"));
            boolean makeUp = "1".equals(req.p("isretroactive"));
            if (day.isAfter(today) || (makeUp ? !day.isBefore(today) || day.getMonthValue() != today.getMonthValue()
                    || day.getYear() != today.getYear() : !day.equals(today))) {
                return reply("401", null, "不能签到这一天");
            }
            if (signed(store, uid, day.toString())) {
                return reply("401", null, "已签到");
            }
            int gold = Json.num(u, "gold", 0);
            if (makeUp && gold < MAKE_UP_COST) {
                return reply("201", null, "金币不足");
            }
            JsonObject s = new JsonObject();
            s.addProperty("_uid", uid);
            s.addProperty("date", day.toString());
            store.add("signs", s);
            u.addProperty("gold", gold + (makeUp ? -MAKE_UP_COST : SIGN_GOLD));
            JsonObject o = reply("200", null);
            o.addProperty("addgold", makeUp ? 0 : SIGN_GOLD);
            o.addProperty("reductiongole", makeUp ? MAKE_UP_COST : 0);
            return o;
        });

        // ---- the older login (LoginActivity): an old user's id and the MD5 of its "_passwd" ----
        r.raw("Users/getLoginMessage", req -> {
            JsonObject u = store.find("oldUsers", "userId", req.p("username"));
            if (u == null || !Json.has(u, "_passwd", req.p("passwd"))) {
                return reply("401", null, "用户名和密码不正确");
            }
            JsonObject o = reply("400", null);
            o.addProperty("userid", Json.str(u, "userId"));
            o.addProperty("nickname", Json.str(u, "nickname"));
            return o;
        });

        // A reward: the caller's gold grows by goldScore.
        r.raw("Integralmall/setReward", req -> {
            String uid = user(store, req);
            if (uid == null) {
                return reply("401", null, "请先登录");
            }
            JsonObject u = store.get("oldUsers", "userId", uid);
            int gold = req.i("goldScore", 0);
            u.addProperty("gold", Json.num(u, "gold", 0) + gold);
            JsonObject o = reply("200", null);
            o.addProperty("gold", String.valueOf(gold));
            return o;
        });

        // ---- my test-drive bookings (MyDriveActivity), ten a page ----
        r.raw("Mine/getTestDrive", req -> {
            List<JsonObject> mine = Json.filter(store.all("testDrives"), "_uid", req.need("userid"));
            JsonArray list = Json.page(mine, req).getAsJsonArray("list");
            JsonObject o = new JsonObject();
            o.addProperty("statuses_code", list.size() > 0 ? "10001" : "10002");
            o.add("data", list);
            return o;
        });

        r.raw("Mine/cancelTestDrive", req -> {
            String uid = req.need("userid");
            String car = req.need("car_id");
            boolean removed = store.table("testDrives").removeIf(o -> Json.has(o, "_uid", uid) && Json.has(o, "carid", car));
            JsonObject o = new JsonObject();
            o.addProperty("statuses_code", removed ? "10001" : "10002");
            return o;
        });

        // ---- the 4S-shop map page (MapWebActivity): the shop, its address and where it lies ----
        r.raw("map.php", req -> "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(req.p("nameStr"))
                + "</title></head><body><h3>" + esc(req.p("nameStr")) + "</h3><p>" + esc(req.p("addressStr"))
                + "</p><p>经度 " + esc(req.p("longitudeStr")) + "，纬度 " + esc(req.p("latitudeStr")) + "</p></body></html>");

        // ---- the text-and-picture live room ----
        r.raw("Users/getUserMessage", req -> {
            JsonObject u = store.find("oldUsers", "userId", req.userId());
            return u == null ? reply("401", null, "没有该用户") : reply("400", u);
        });

        r.raw("Applive/getAppLiveFigure", req -> {
            List<JsonObject> l = Json.filter(store.all("liveFigures"), "_liveId", req.p("liveId"));
            JsonObject d = new JsonObject();
            d.add("list", Json.array(l));
            return l.isEmpty() ? reply("401", null) : reply("400", d);
        });

        // The room's news, newest first; "is_zan" is the caller's own like.
        r.raw("Applive/getAppLiveNews", req -> {
            String uid = req.userId();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : Json.filter(store.all("liveNews"), "_liveId", req.p("liveId"))) {
                JsonObject c = n.deepCopy();
                c.addProperty("is_zan", Json.has(n, "_zans", uid) ? 1 : 0);
                l.add(c);
            }
            JsonObject page = Json.page(l, req);
            if (page.getAsJsonArray("list").size() == 0) {
                return reply("401", null);
            }
            JsonObject d = new JsonObject();
            d.add("list", page.get("list"));
            d.addProperty("time", page.get("time").getAsString());
            return reply("400", d);
        });

        r.raw("Applive/setAppLiveNewsZan", req -> {
            JsonObject n = store.get("liveNews", "id", req.need("newsId"));
            if (!n.has("_zans")) {
                n.add("_zans", new JsonArray());
            }
            if (!Json.has(n, "_zans", req.userId())) {
                n.getAsJsonArray("_zans").add(req.userId());
                n.addProperty("zan", Json.num(n, "zan", 0) + 1);
            }
            return reply("200", null);
        });

        // Staff (is_level_permission "1") post text, pictures (comma-separated) and voice.
        r.raw("Applive/addAppliveNews", req -> {
            JsonObject u = store.find("oldUsers", "userId", req.userId());
            if (u == null || !"1".equals(Json.str(u, "is_level_permission"))) {
                return reply("401", null, "没有发布权限");
            }
            if (req.p("title").isEmpty() && req.p("pic").isEmpty() && req.p("voice").isEmpty()) {
                return reply("401", null, "内容为空");
            }
            JsonObject n = new JsonObject();
            n.addProperty("id", store.newId());
            n.addProperty("_liveId", req.need("liveId"));
            n.addProperty("title", req.p("title"));
            JsonArray pics = new JsonArray();
            for (String p : req.p("pic").split(",")) {
                if (!p.isEmpty()) {
                    pics.add(p);
                }
            }
            n.add("pic", pics);
            n.addProperty("voice", req.p("voice"));
            n.addProperty("lasting", req.p("lasting", "0"));
            n.addProperty("comment_count", 0);
            n.addProperty("createtime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            n.addProperty("zan", 0);
            n.addProperty("list_type", "news");
            n.addProperty("username", req.p("userName", Json.str(u, "nickname")));
            n.addProperty("userheaderlogo", req.p("headrLogo", Json.str(u, "headlogo")));
            store.add("liveNews", n);
            return reply("200", null);
        });

        // ---- news comments (the live room's comment page): page 0 first, ten a page; "type" "1"
        // is a comment row, "comment_new_type" "1" a text comment (else voice); the name is the
        // caller's own when the app sends none ----
        r.raw("Comment/getNewCommentList", req -> {
            List<JsonObject> l = Json.filter(store.all("oldComments"), "comment_post_id", req.need("news_id"));
            int size = 10, from = req.i("page", 0) * size;
            JsonArray list = new JsonArray();
            for (int i = from; i < Math.min(l.size(), from + size); i++) {
                list.add(l.get(i));
            }
            if (list.size() == 0) {
                return reply("401", null);
            }
            JsonObject o = reply("400", list);
            o.addProperty("total", String.valueOf(l.size()));
            return o;
        });

        r.raw("Comment/setNewComment", req -> {
            String newsId = req.need("news_id");
            if (req.p("content").trim().isEmpty()) {
                return reply("401", null, "评论内容不能为空");
            }
            JsonObject c = new JsonObject();
            c.addProperty("comment_id", store.newId());
            c.addProperty("comment_post_id", newsId);
            c.addProperty("comment_content", req.p("content"));
            c.addProperty("type", "1");
            c.addProperty("comment_new_type", req.p("comment_new_type", "1"));
            c.addProperty("lasting", req.p("lasting", "0"));
            c.addProperty("target", req.p("target", "0"));
            c.addProperty("feedback_ids", req.p("feedback", "0").replaceFirst("^0$", ""));
            JsonObject u = store.find("oldUsers", "userId", req.userId());
            c.addProperty("user_nicename", req.p("user_name", u == null ? "" : Json.str(u, "nickname")));
            c.addProperty("headlogo", req.p("user_logo", u == null ? "" : Json.str(u, "headlogo")));
            c.addProperty("area", req.p("area"));
            c.addProperty("comment_zan", "0");
            c.addProperty("comment_date", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            c.addProperty("num", String.valueOf(Json.filter(store.all("oldComments"), "comment_post_id", newsId).size() + 1));
            c.addProperty("_uid", req.userId());
            store.add("oldComments", c);
            JsonObject n = store.find("liveNews", "id", newsId);
            if (n != null) {
                n.addProperty("comment_count", Json.num(n, "comment_count", 0) + 1);
            }
            return reply("400", null, "评论成功");
        });

        r.raw("Comment/setPraise", req -> {
            JsonObject c = store.get("oldComments", "comment_id", req.need("commentId"));
            int d = "1".equals(req.p("praiseType", "1")) ? 1 : -1;
            c.addProperty("comment_zan", String.valueOf(Math.max(0, Json.num(c, "comment_zan", 0) + d)));
            return reply("400", null);
        });

        // The star-rated article comment (WriteCommendActivity): "400" when it is kept.
        r.raw("Comment/setComment", req -> {
            int score = req.i("score", 0);
            if (req.p("content").isEmpty() || score < 1 || score > 5) {
                return reply("401", null, "评论失败");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", store.newId());
            c.addProperty("newsId", req.need("newsId"));
            c.addProperty("content", req.p("content"));
            c.addProperty("score", score);
            c.addProperty("_uid", req.userId());
            store.add("starComments", c);
            return reply("400", null, "评论成功");
        });

        // ---- the older news search (ContentActivity): the news whose title holds "keyWord", ten
        // a page from page 0; "401" when the page is empty ----
        r.raw("News/searchKeyWord", req -> {
            List<JsonObject> all = Json.search(store.all("news"), req.p("keyWord"), "title");
            int page = req.i("page", 0), size = 10;
            JsonArray list = new JsonArray();
            for (int i = page * size; i < Math.min(all.size(), page * size + size); i++) {
                JsonObject o = all.get(i).deepCopy();
                o.addProperty("resourceLoc", Json.str(o, "sourceId"));
                list.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("newsList", list);
            return list.size() == 0 ? reply("401", null) : reply("400", d);
        });

        // ---- public-test events (ActionDetailsActivity, RelateActionActivity) ----
        r.raw("PublicTest/activityPic", req -> {
            JsonObject a = store.find("activities", "id", req.p("activityId"));
            if (a == null) {
                return reply("401", null);
            }
            JsonObject d = a.deepCopy();
            JsonArray signs = a.has("_signs") ? a.getAsJsonArray("_signs") : new JsonArray();
            d.addProperty("sign_count", String.valueOf(signs.size()));
            d.addProperty("is_sign", Json.has(a, "_signUids", req.userId()) ? "1" : "0");
            JsonArray logos = new JsonArray();
            for (JsonElement s : signs) {
                JsonObject u = store.find("oldUsers", "userId", Json.str(s.getAsJsonObject(), "uid"));
                if (u != null) {
                    logos.add(Json.str(u, "headlogo"));
                }
            }
            d.add("headerlogo", logos);
            return reply("400", d);
        });

        // Sign-up: only while the event runs (status "1"), once per user.
        r.raw("PublicTest/activitySign", req -> {
            JsonObject a = store.get("activities", "id", req.need("activityId"));
            String uid = req.userId();
            if ("0".equals(uid) || !"1".equals(Json.str(a, "status")) || Json.has(a, "_signUids", uid)) {
                return reply("401", null, "报名失败");
            }
            JsonObject s = new JsonObject();
            s.addProperty("uid", uid);
            s.addProperty("name", req.need("name"));
            s.addProperty("mobile", req.need("mobile"));
            s.addProperty("address", req.need("address"));
            if (!a.has("_signs")) {
                a.add("_signs", new JsonArray());
                a.add("_signUids", new JsonArray());
            }
            a.getAsJsonArray("_signs").add(s);
            a.getAsJsonArray("_signUids").add(uid);
            return reply("400", null, "报名成功");
        });

        // The event's articles, fifteen a page from page 0; page 0 also carries the top articles
        // and the other events.
        r.raw("PublicTest/activityNewList", req -> {
            String id = req.p("activityId");
            if (store.find("activities", "id", id) == null) {
                return reply("401", null);
            }
            List<JsonObject> all = Json.filter(store.all("activityArticles"), "_activityId", id);
            int page = req.i("page", 0), size = 15;
            JsonObject d = new JsonObject();
            JsonArray list = new JsonArray(), top = new JsonArray();
            for (int i = page * size; i < Math.min(all.size(), page * size + size); i++) {
                list.add(all.get(i));
            }
            if (page == 0) {
                JsonArray related = new JsonArray();
                for (JsonObject a : store.all("activities")) {
                    if (!Json.has(a, "id", id)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", Json.str(a, "id"));
                        o.addProperty("title", Json.str(a, "title"));
                        o.addProperty("pic", Json.str(a, "picurl"));
                        related.add(o);
                    }
                }
                d.add("relatedActivities", related);
                for (JsonObject o : Json.filter(all, "_top", "1")) {
                    top.add(o);
                }
                d.add("topList", top);
            }
            d.add("publiclist", list);
            return list.size() == 0 && top.size() == 0 && page > 0 ? reply("401", null) : reply("400", d);
        });

        // All events, ten a page from page 0.
        r.raw("PublicTest/activityList", req -> {
            List<JsonObject> all = store.all("activities");
            int page = req.i("page", 0), size = 10;
            JsonArray list = new JsonArray();
            for (int i = page * size; i < Math.min(all.size(), page * size + size); i++) {
                list.add(all.get(i));
            }
            return list.size() == 0 ? reply("401", null) : reply("400", list);
        });

        r.raw("PublicTest/listenNum", req -> {
            store.value("listenNum", new JsonPrimitive(store.value("listenNum") == null ? 1 : store.value("listenNum").getAsInt() + 1));
            return reply("400", null);
        });
    }

    static JsonObject reply(String code, JsonElement data) {
        return reply(code, data, "ok");
    }

    static JsonObject reply(String code, JsonElement data, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", code);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /** The logged-in caller, or null. */
    static String user(Store store, Req req) {
        String uid = req.p("userid", "0");
        return store.find("oldUsers", "userId", uid) == null ? null : uid;
    }

    static LocalDate today(Store store) {
        JsonElement t = store.value("oldToday");
        return t == null ? LocalDate.now() : LocalDate.parse(t.getAsString());
    }

    static boolean signed(Store store, String uid, String date) {
        for (JsonObject s : store.table("signs")) {
            if (Json.has(s, "_uid", uid) && Json.has(s, "date", date)) {
                return true;
            }
        }
        return false;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
