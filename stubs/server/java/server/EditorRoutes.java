// Stand-in for the app's server, which can't be had: EditorApi's calls (review, drafts, whitelist, media).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * "editorNews" holds original articles and videos ("_source" "original") and TTK submissions
 * ("ttk"); articleType 1 article, 2 video; status 1 online (awaiting launch while publishTime is
 * ahead: the filters' 10), 2 draft, 3 pending review, 4 rejected, 5 offline. "ttkApplicants" are
 * TTK author applications, "whiteToppers" the accounts whose TTK posts skip review (type 1
 * articles, 2 videos, 3 both). The caller is the uid of the request's token.
 */
public class EditorRoutes implements Routes {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Fields of News/submit copied onto the article as sent. */
    static final String[] ARTICLE_FIELDS = {"title", "content", "subTitle", "imageTypeContent", "imageType", "imageUrl",
            "tagsType", "source", "editorName", "authorId", "ownerId", "isTiming", "homeStatus", "canComment", "reason"};

    @Override
    public void register(Router r, final Store store) {
        // ---- lists ----

        // Pager<ArticleEntity>: original articles and videos by keyword (title, owner), dates,
        // authors (ids), type (0 all, 1 articles, 2 videos) and status ("3,1,10").
        r.api("Check/originalList", req -> {
            List<JsonObject> list = news(store, "original", req, req.i("type", 0));
            String authors = req.p("authors");
            if (!authors.isEmpty()) {
                List<String> ids = Arrays.asList(authors.split(","));
                list.removeIf(o -> !ids.contains(Json.str(o, "authorId")) && !ids.contains(Json.str(o, "ownerId")));
            }
            return Json.page(list, req);
        });

        // Pager<ArticleEntity>: TTK articles; type 1 only those of whitelisted authors.
        r.api("Check/ttkNewsList", req -> Json.page(ttk(store, 1, req), req));

        // Pager<TtkVideoEntity>: TTK videos, as above.
        r.api("Check/ttkVideoList", req -> Json.page(ttk(store, 2, req), req));

        // Pager<TtkUserEntity>: applications by name, apply date and status.
        r.api("Check/ttkUserList", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : Json.search(store.all("ttkApplicants"), req.p("keyword"), "authorName")) {
                JsonObject c = o.deepCopy();
                c.addProperty("date", day(Json.str(o, "applyTime")));
                if (statusIn(c, req.p("status")) && inDates(c, req)) {
                    list.add(c);
                }
            }
            list.sort(Comparator.comparing((JsonObject o) -> Json.str(o, "applyTime")).reversed());
            return Json.page(list, req);
        });

        // TtkUserInfo: the application, with every label marked as chosen or not.
        r.api("Check/getTtkUserInfo", req -> {
            JsonObject o = store.get("ttkApplicants", "userId", req.need("id")).deepCopy();
            List<String> chosen = new ArrayList<>();
            for (JsonObject l : objects(o.getAsJsonArray("userLabel"))) {
                chosen.add(Json.str(l, "name"));
            }
            JsonArray labels = new JsonArray();
            for (String name : Json.strings(store.value("ttkLabels"))) {
                JsonObject l = new JsonObject();
                l.addProperty("name", name);
                l.addProperty("select", chosen.contains(name));
                labels.add(l);
            }
            o.add("labelList", labels);
            return o;
        });

        // ---- review actions ----

        // Original article or video: status 1 approve (online), 4 reject (reason), 5 offline,
        // 0 delete (a draft).
        r.api("News/setStatus", req -> {
            JsonObject o = store.get("editorNews", "id", req.need("id"));
            int status = Integer.parseInt(req.need("status"));
            if (status == 0) {
                store.remove("editorNews", "id", Json.str(o, "id"));
                return null;
            }
            setStatus(o, status, req.p("reason"));
            if (status == 5) {
                o.addProperty("starNum", 0);
            }
            return null;
        });

        // TTK submission: type 1 article, 2 video (status 1 online, 4 reject, 5 offline), 3 an
        // author application (1 pass, 4 reject; its labels, and the decision in its reason list).
        r.api("Check/status", req -> {
            int status = Integer.parseInt(req.need("status"));
            String id = req.need("id");
            if ("3".equals(req.p("type"))) {
                JsonObject a = store.get("ttkApplicants", "userId", id);
                a.addProperty("status", status);
                if (req.params.containsKey("userLabel")) {
                    JsonArray labels = new JsonArray();
                    for (String name : req.p("userLabel").split(",")) {
                        if (!name.isEmpty()) {
                            JsonObject l = new JsonObject();
                            l.addProperty("name", name);
                            labels.add(l);
                        }
                    }
                    a.add("userLabel", labels);
                }
                JsonObject reason = new JsonObject();
                reason.addProperty("type", status);
                reason.addProperty("reason", status == 1 ? "审核通过" : req.p("reason"));
                reason.addProperty("created_at", now());
                reason.addProperty("nickname", userName(store, caller(store, req)));
                if (!a.has("reason") || !a.get("reason").isJsonArray()) {
                    a.add("reason", new JsonArray());
                }
                a.getAsJsonArray("reason").add(reason);
                return null;
            }
            setStatus(store.get("editorNews", "id", id), status, req.p("reason"));
            return null;
        });

        // Recommend (isRecommend) and show on the home page (isToHome, articles only).
        r.api("Check/newsRecommend", req -> {
            JsonObject o = store.get("editorNews", "id", req.need("id"));
            o.addProperty("isRecommend", req.i("isRecommend", 0));
            if (!req.p("isToHome").isEmpty()) {
                o.addProperty("isToHome", req.i("isToHome", 0));
            }
            return null;
        });

        // Hands an online item to the mini program with a star rating (0 takes it back).
        r.api("articlesDistribute", req -> {
            JsonObject o = store.get("editorNews", "id", req.need("id"));
            if (Json.num(o, "status", 0) != 1) {
                throw new ApiError(400, "只有已上线的内容可以分配");
            }
            o.addProperty("starNum", req.i("starNum", 0));
            return null;
        });

        // ---- writing an article ----

        // 400 when another article or published news already has the title.
        r.api("News/isNewsTitleExist", req -> {
            checkTitle(store, req.need("title"), req.p("id"));
            return null;
        });

        // 400 for a title or intro with a blocked word, or a title already used.
        r.api("shield", req -> {
            String text = req.need("title") + " " + req.p("intro");
            for (String word : Json.strings(store.value("shieldWords"))) {
                if (text.contains(word)) {
                    throw new ApiError(400, "标题或简介含有敏感词：" + word);
                }
            }
            checkTitle(store, req.p("title"), "");
            return null;
        });

        // DraftResult: saves the article (new when no id is sent) with the status sent: 2 draft,
        // 3 submitted, 1 published, 4 rejected. Without timing the publish time is now. A preview
        // (isPreview 1) keeps the article as it was and answers a page of the sent text.
        r.api("News/submit", req -> {
            String uid = caller(store, req);
            JsonObject o = req.p("id").isEmpty() ? null : store.get("editorNews", "id", req.p("id"));
            if ("1".equals(req.p("isPreview"))) {
                JsonObject p = new JsonObject();
                p.addProperty("id", store.newId());
                p.addProperty("title", req.p("title"));
                p.addProperty("content", req.p("content"));
                store.add("editorPreviews", p);
                JsonObject d = new JsonObject();
                d.addProperty("id", o == null ? "" : Json.str(o, "id"));
                d.addProperty("url", Json.HOST + "h5/editor?id=" + Json.str(p, "id"));
                d.addProperty("status", o == null ? 2 : Json.num(o, "status", 2));
                return d;
            }
            if (o == null) {
                o = new JsonObject();
                o.addProperty("id", store.newId());
                o.addProperty("articleType", 1);
                o.addProperty("_source", "original");
                o.addProperty("authorId", uid);
                o.addProperty("readCount", "0");
                store.add("editorNews", o);
            }
            for (String f : ARTICLE_FIELDS) {
                if (req.params.containsKey(f)) {
                    o.addProperty(f, req.p(f));
                }
            }
            o.addProperty("url", Json.HOST + "h5/editor?id=" + Json.str(o, "id"));
            o.addProperty("authorName", userName(store, Json.str(o, "authorId")));
            JsonObject owner = store.find("editorAuthors", "authorId", Json.str(o, "ownerId"));
            o.addProperty("ownerName", owner != null ? Json.str(owner, "authorName") : userName(store, Json.str(o, "ownerId")));
            boolean timing = "1".equals(req.p("isTiming")) && !req.p("publishTime").isEmpty();
            o.addProperty("publishTime", timing ? req.p("publishTime") : now());
            o.addProperty("status", req.i("status", 2));
            JsonObject d = new JsonObject();
            d.addProperty("id", Json.str(o, "id"));
            d.addProperty("url", Json.str(o, "url"));
            d.addProperty("status", Json.num(o, "status", 2));
            return d;
        });

        // ArticleDetailEntity: everything saved, to edit again.
        r.api("News/detail", req -> store.get("editorNews", "id", req.need("id")));

        // ArticleStatus: the status, 10 for an approved article whose time has not come.
        r.api("News/getNewsStatus", req -> {
            JsonObject o = store.get("editorNews", "id", req.need("id"));
            JsonObject s = new JsonObject();
            s.addProperty("status", isWaiting(o) ? 10 : Json.num(o, "status", 0));
            return s;
        });

        // The editor's pages for preview links: a saved preview or an article.
        r.raw("h5/editor", req -> {
            JsonObject o = store.find("editorPreviews", "id", req.need("id"));
            if (o == null) {
                o = store.get("editorNews", "id", req.p("id"));
            }
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(Json.str(o, "title"))
                    + "</title></head><body><h1>" + esc(Json.str(o, "title")) + "</h1>" + Json.str(o, "content") + "</body></html>";
        });

        // List<AuthorGroup>: authors by letter; type 1 in service, 0 departed.
        r.api("News/author", req -> {
            Map<String, JsonArray> groups = new TreeMap<>();
            for (JsonObject a : Json.filter(store.all("editorAuthors"), "_inService", req.p("type", "1"))) {
                groups.computeIfAbsent(Json.str(a, "_letter"), k -> new JsonArray()).add(a);
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
                JsonObject g = new JsonObject();
                g.addProperty("letter", e.getKey());
                g.add("list", e.getValue());
                out.add(g);
            }
            return out;
        });

        // List<AuthorInfoEntity>: the authors an article may be filed under (in service).
        r.api("News/originalAuthor", req -> Json.array(Json.filter(store.all("editorAuthors"), "_inService", "1")));

        // String: the author id of a nickname.
        r.api("isUserExist", req -> {
            JsonObject a = store.find("editorAuthors", "authorName", req.need("nickname"));
            if (a == null) {
                throw new ApiError(404, "作者“" + req.p("nickname") + "”不存在");
            }
            return Json.str(a, "authorId");
        });

        // ---- picture library ----

        // List<PictureKeyword>: the library's keywords holding the typed text.
        r.api("pictureLibrary/relatedKeyword", req -> {
            List<String> names = new ArrayList<>();
            String k = req.p("keyword").trim();
            for (JsonObject p : store.all("pictures")) {
                for (String w : Json.strings(p.get("_keywords"))) {
                    if (w.contains(k) && !names.contains(w)) {
                        names.add(w);
                    }
                }
            }
            JsonArray out = new JsonArray();
            for (String n : names) {
                JsonObject o = new JsonObject();
                o.addProperty("name", n);
                out.add(o);
            }
            return out;
        });

        // Pager<PictureEntity>: pictures with a keyword holding the typed text (all for none).
        r.api("pictureLibrary", req -> {
            String k = req.p("keyword").trim();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : store.all("pictures")) {
                if (k.isEmpty() || String.join(" ", Json.strings(p.get("_keywords"))).contains(k)) {
                    list.add(p);
                }
            }
            return Json.page(list, req);
        });

        // An uploaded picture joins the library, first.
        r.api("pictureLibrary/upload", req -> {
            JsonObject p = new JsonObject();
            p.addProperty("url", req.need("imageUrl"));
            p.add("_keywords", new JsonArray());
            p.addProperty("_uid", caller(store, req));
            store.add("pictures", p);
            return null;
        });

        // ---- videos ----

        // An editor's video (ownerId sent) goes to the original list pending review; a TTK
        // author's to the TTK list, online at once when the author is whitelisted for videos.
        r.api("Video/submit", req -> {
            String uid = caller(store, req);
            JsonObject o = new JsonObject();
            o.addProperty("id", store.newId());
            o.addProperty("articleType", 2);
            boolean editor = !req.p("ownerId").isEmpty();
            o.addProperty("_source", editor ? "original" : "ttk");
            o.addProperty("title", req.need("title"));
            o.addProperty("intro", req.p("intro"));
            o.addProperty("authorId", uid);
            o.addProperty("editorName", userName(store, uid));
            o.addProperty("ownerId", editor ? req.p("ownerId") : uid);
            o.addProperty("ownerName", editor ? req.p("ownerName") : userName(store, uid));
            o.addProperty("origin", req.p("source"));
            o.addProperty("tag", req.p("tag"));
            o.addProperty("canComment", req.i("canComment", 1));
            JsonObject category = store.find("videoCategories", "id", req.p("category"));
            o.addProperty("categoryStr", category == null ? "" : Json.str(category, "name"));
            o.addProperty("specialId", req.p("specialId"));
            o.addProperty("publishTime", now());
            o.addProperty("readCount", "0");
            o.addProperty("isMicroVideo", editor ? 0 : 1);
            o.addProperty("status", !editor && whitelisted(store, uid, 2) ? 1 : 3);
            JsonObject video = new JsonObject();
            video.addProperty("videoUrl", req.need("videoUrl"));
            video.addProperty("picUrl", req.p("videoImg"));
            video.addProperty("lasting", req.p("duration"));
            o.add("videoInfo", video);
            o.addProperty("url", "");
            store.add("editorNews", o);
            return null;
        });

        r.api("getVideoCategory", req -> store.all("videoCategories"));
        r.api("getVideoClip", req -> store.all("videoTitles"));
        r.api("getMusicList", req -> store.all("videoMusic"));
        r.api("getSpecialList", req -> store.all("editorSpecials"));
        r.api("Addnews/getnewsspeciallist", req -> store.all("editorSpecials"));

        // ---- whitelist ----

        r.api("Users/whiteToper", req -> Json.page(Json.search(store.all("whiteToppers"), req.p("keyword"), "nickname"), req));

        // WhiteTopper: a TTK author (an approved application) by nickname.
        r.api("Users/whiteToper/add", req -> {
            String nickname = req.need("nickname");
            JsonObject author = null;
            for (JsonObject a : Json.filter(store.all("ttkApplicants"), "status", "1")) {
                if (Json.str(a, "authorName").equals(nickname)) {
                    author = a;
                }
            }
            if (author == null) {
                throw new ApiError(404, "没有找到头条号“" + nickname + "”");
            }
            if (store.find("whiteToppers", "user_id", Json.str(author, "userId")) != null) {
                throw new ApiError(400, "该账号已在白名单中");
            }
            JsonObject w = new JsonObject();
            w.addProperty("id", store.newId());
            w.addProperty("user_id", Json.str(author, "userId"));
            w.addProperty("nickname", nickname);
            w.addProperty("avatar", Json.str(author, "avatar"));
            w.addProperty("type", req.i("type", 3));
            store.add("whiteToppers", w);
            return w;
        });

        r.api("Users/whiteToper/edit", req -> {
            store.get("whiteToppers", "id", req.need("id")).addProperty("type", req.i("type", 3));
            return null;
        });

        r.api("Users/whiteToper/del", req -> {
            if (!store.remove("whiteToppers", "user_id", req.need("ttkId"))) {
                throw new ApiError(404, "该账号不在白名单中");
            }
            return null;
        });
    }

    // ---- helpers ----

    /** The caller's uid: the token's, else the sent userId. */
    static String caller(Store store, Req req) {
        String uid = store.tokenUid(req.p("token"));
        return uid != null ? uid : req.userId();
    }

    /** A user's name from the users' records, else "用户<uid>". */
    static String userName(Store store, String uid) {
        JsonObject u = store.find("users", "userId", uid);
        String name = Json.str(u, "userName");
        return name.isEmpty() ? "用户" + uid : name;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String day(String time) {
        return time.length() >= 10 ? time.substring(0, 10) : time;
    }

    /** Approved, with its publish time still ahead. */
    static boolean isWaiting(JsonObject o) {
        return Json.num(o, "status", 0) == 1 && Json.str(o, "publishTime").compareTo(now()) > 0;
    }

    /** Whether the status is among "3,1,10" (empty: all); 1 means online now, 10 approved and waiting. */
    static boolean statusIn(JsonObject o, String statuses) {
        if (statuses.isEmpty()) {
            return true;
        }
        int s = Json.num(o, "status", -1);
        for (String x : statuses.split(",")) {
            if (x.equals("10") ? isWaiting(o) : x.equals("1") ? s == 1 && !isWaiting(o) : x.equals(String.valueOf(s))) {
                return true;
            }
        }
        return false;
    }

    static boolean inDates(JsonObject o, Req req) {
        String d = Json.str(o, "date");
        return (req.p("startDate").isEmpty() || d.compareTo(req.p("startDate")) >= 0)
                && (req.p("endDate").isEmpty() || d.compareTo(req.p("endDate")) <= 0);
    }

    static List<JsonObject> sorted(List<JsonObject> list, boolean oldestFirst) {
        Comparator<JsonObject> c = Comparator.comparing(o -> Json.str(o, "publishTime"));
        list.sort(oldestFirst ? c : c.reversed());
        return list;
    }

    /** A list row: the record without its body, with its date, real status, source id and read count as number. */
    static JsonObject row(JsonObject o) {
        JsonObject c = o.deepCopy();
        c.remove("content");
        c.addProperty("date", day(Json.str(o, "publishTime")));
        c.addProperty("realStatus", Json.num(o, "status", 0));
        c.addProperty("sourceId", Json.str(o, "id"));
        c.addProperty("readCountNum", Json.num(o, "readCount", 0));
        return c;
    }

    /** Rows of a source by keyword (title, owner), dates, article type (0 all) and status, newest first (sort 2: oldest). */
    static List<JsonObject> news(Store store, String source, Req req, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : sorted(Json.search(Json.filter(store.all("editorNews"), "_source", source), req.p("keyword"),
                "title", "ownerName"), "2".equals(req.p("sort")))) {
            JsonObject c = row(o);
            if ((type == 0 || type == Json.num(o, "articleType", 1)) && statusIn(o, req.p("status")) && inDates(c, req)) {
                list.add(c);
            }
        }
        return list;
    }

    /** TTK submissions of an article type; type 1 in the request keeps those of whitelisted authors. */
    static List<JsonObject> ttk(Store store, int articleType, Req req) {
        List<JsonObject> list = new ArrayList<>();
        boolean free = "1".equals(req.p("type"));
        for (JsonObject o : news(store, "ttk", req, articleType)) {
            if (!free || whitelisted(store, Json.str(o, "authorId"), articleType)) {
                list.add(o);
            }
        }
        return list;
    }

    /** Whether the user's posts of the article type (1 articles, 2 videos) skip review. */
    static boolean whitelisted(Store store, String uid, int articleType) {
        JsonObject w = store.find("whiteToppers", "user_id", uid);
        return w != null && (Json.num(w, "type", 0) & articleType) != 0;
    }

    static void setStatus(JsonObject o, int status, String reason) {
        if (status < 1 || status > 5) {
            throw new ApiError(400, "无效的状态 " + status);
        }
        o.addProperty("status", status);
        o.addProperty("reason", status == 4 ? reason : "");
        if (status == 1 && !"1".equals(Json.str(o, "isTiming"))) {
            o.addProperty("publishTime", now());
        }
    }

    static void checkTitle(Store store, String title, String id) {
        for (String table : new String[]{"editorNews", "news"}) {
            for (JsonObject o : Json.filter(store.all(table), "title", title.trim())) {
                if (id.isEmpty() || !id.equals(Json.str(o, "id"))) {
                    throw new ApiError(400, "标题已存在");
                }
            }
        }
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) {
            a.forEach(x -> l.add(x.getAsJsonObject()));
        }
        return l;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
