// Stand-in for the app's server, which can't be had: HomeApi's calls of the news tab and the screens it opens.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's news columns, the home feed, a column's feed and its banners. News records carry
 * "_classIds" (the columns they appear in) and, for local news, "_region" (a province).
 * Articles: detail, comments (table "comments", shared with UserRoutes; a reply's "replyTo" is the
 * comment it answers), likes of articles ("praises") and comments ("commentPraises"), follows of
 * authors ("follows" {userId, authorId}; authors in "authors", AuthorInfoEntity), micro posts
 * (UserRoutes' "publishes"), search ("searchWords", news, cars, authors), channel edits, the follow
 * feed ("followSeen": the posts it has shown a user) and the TTK channel.
 */
public class HomeRoutes implements Routes {

    /** term_id of the home column (type "0", NewsTabHomeFragment). */
    static final String HOME_CLASS_ID = "0";
    /** The author type that lists every author (TtkAllListActivity's search). */
    static final String ALL_AUTHORS = "全部作者";

    @Override
    public void register(Router r, final Store store) {
        // List<MainColumnEntity>: the user's chosen columns in order; the local column (type "3")
        // is named after the province the app sends.
        r.api("Users/getUserChannelInfo", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : userColumns(store, UserRoutes.caller(store, req))) {
                JsonObject o = c.deepCopy();
                if ("3".equals(Json.str(o, "type")) && !req.p("region").isEmpty()) {
                    o.addProperty("name", req.p("region"));
                }
                out.add(o);
            }
            return out;
        });

        // Pager<CommonNewsEntity> of the home column.
        r.api("News/newsHomeList", req -> Json.page(Json.filter(store.all("news"), "_classIds", HOME_CLASS_ID), req));

        // Pager<CommonNewsEntity> of the column classId; the local column lists the news of the
        // province the app sends (region).
        r.api("News/getNewsList", req -> {
            String classId = req.need("classId");
            JsonObject column = store.find("columns", "term_id", classId);
            List<JsonObject> news = column != null && "3".equals(Json.str(column, "type"))
                    ? Json.filter(store.all("news"), "_region", req.p("region"))
                    : Json.filter(store.all("news"), "_classIds", classId);
            return Json.page(news, req);
        });

        // FocusCarEntity: the column's banners and new cars, with the TTK links.
        r.api("Adverqctt/getFocus", req -> {
            String classId = req.p("classId", HOME_CLASS_ID);
            JsonObject o = new JsonObject();
            o.add("focusList", Json.array(Json.filter(store.all("focus"), "_classIds", classId)));
            o.add("carList", Json.array(Json.filter(store.all("newCars"), "_classIds", classId)));
            JsonObject links = store.value("ttkLinks") == null ? new JsonObject() : store.value("ttkLinks").getAsJsonObject();
            o.addProperty("tobeTtkUrl", Json.str(links, "tobeTtkUrl"));
            o.addProperty("rankingListUrl", Json.str(links, "rankingListUrl"));
            return o;
        });

        // ---- channel edit ----

        // List<MainColumnEntity>: every column; the app marks those the user has.
        r.api("PublicTest/getTopColumn", req -> store.all("columns"));

        // termsid "12,7,30": the caller's columns in this order; fixed columns (is_delete 0, 1) stay.
        r.api("Users/updateUserChannelInfo", req -> {
            JsonArray ids = new JsonArray();
            for (String id : req.need("termsid").split(",")) {
                if (store.find("columns", "term_id", id.trim()) == null) {
                    throw new ApiError(400, "栏目不存在 " + id);
                }
                ids.add(id.trim());
            }
            for (JsonObject c : store.all("columns")) {
                if (Json.num(c, "is_delete", 2) < 2 && c.has("_default") && c.get("_default").getAsBoolean()
                        && !Json.strings(ids).contains(Json.str(c, "term_id"))) {
                    throw new ApiError(400, c.get("name").getAsString() + "不能删除");
                }
            }
            String uid = UserRoutes.caller(store, req);
            store.remove("userColumns", "userId", uid);
            JsonObject saved = new JsonObject();
            saved.addProperty("userId", uid);
            saved.add("termIds", ids);
            store.add("userColumns", saved);
            return null;
        });

        // ---- article, comments, likes, follows ----

        // NewsDetailInfo of an article or video, with the caller's like, collect and follow state.
        r.api("News/getNewsInfo", req -> {
            String id = req.need("newsId");
            JsonObject item = UserRoutes.item(store, id);
            if (item == null) {
                throw new ApiError(404, "内容已删除");
            }
            String uid = UserRoutes.caller(store, req);
            UserRoutes.unmark(store, "history", uid, id);
            UserRoutes.mark(store, "history", uid, id);
            return detail(store, item, uid);
        });

        // RcmdCommentEntity: one page of the article's comments (newest first) with their replies,
        // the count, related news (a column in common), the article's labels and its series
        // (NewCarEntity, CAR_DETAIL: those naming it in "_newsIds", or a video's "_model").
        r.api("Comment/getNewCommentList", req -> {
            String newsId = req.need("news_id");
            String uid = UserRoutes.caller(store, req);
            List<JsonObject> top = new ArrayList<>();
            int count = 0;
            for (JsonObject c : Json.filter(store.all("comments"), "newsId", newsId)) {
                count++;
                if (Json.str(c, "replyTo").isEmpty()) {
                    top.add(comment(store, c, uid));
                }
            }
            JsonObject page = Json.page(top, req);
            page.addProperty("hasNextPage", "1".equals(Json.str(page, "hasNextPage")) ? 1 : 0);
            page.addProperty("commentCount", String.valueOf(count));
            JsonObject item = UserRoutes.item(store, newsId);
            JsonArray related = new JsonArray();
            JsonArray labels = new JsonArray();
            JsonArray cars = new JsonArray();
            if (item != null) {
                for (JsonObject m : store.all("carModels")) {
                    if (Json.has(m, "_newsIds", newsId) || Json.has(m, "modelName", Json.str(item, "_model"))) {
                        JsonObject car = CarRoutes.model(store, m);
                        car.addProperty("sourceId", Json.str(m, "modelId"));
                        car.addProperty("title", Json.str(m, "modelName"));
                        car.add("picUrlList", Json.array(Collections.singleton(m.get("pic"))));
                        car.addProperty("jumpType", 19);
                        cars.add(car);
                    }
                }
                for (JsonObject n : store.all("news")) {
                    if (related.size() < 3 && !Json.has(n, "sourceId", newsId) && shareColumn(n, item)) {
                        related.add(n);
                    }
                }
                for (String l : Json.strings(item.get("_labelIds"))) {
                    JsonObject label = store.find("labels", "id", l);
                    if (label != null) {
                        labels.add(label);
                    }
                }
            }
            page.add("rcmdNewsList", related);
            page.add("label", labels);
            page.add("carList", cars);
            return page;
        });

        // Posts a comment (feedback "0") or a reply to the comment feedback names last ("12,34,56"); logged-in users only.
        r.api("Comment/setNewComment", req -> {
            JsonObject u = UserRoutes.me(store, req);
            String newsId = req.need("news_id");
            String content = req.need("content").trim();
            JsonObject item = UserRoutes.item(store, newsId);
            if (item == null) {
                throw new ApiError(404, "内容已删除");
            }
            String to = req.p("feedback", "0").replaceAll(".*,", "");
            if (!"0".equals(to) && store.find("comments", "commentId", to) == null) {
                throw new ApiError(404, "评论已删除");
            }
            JsonObject c = new JsonObject();
            c.addProperty("commentId", store.newId());
            c.addProperty("newsId", newsId);
            c.addProperty("userId", Json.str(u, "userId"));
            c.addProperty("userName", Json.str(u, "userName"));
            c.addProperty("userAvatar", Json.str(u, "avatar"));
            c.addProperty("content", content);
            c.addProperty("publishTime", UserRoutes.now());
            c.addProperty("praiseCount", "0");
            c.addProperty("replyTo", "0".equals(to) ? "" : to);
            store.add("comments", c);
            count(item, "commentCount", 1);
            return null;
        });

        // praiseType 1 likes the comment, anything else takes the like back.
        r.api("Comment/setPraise", req -> {
            String uid = Json.str(UserRoutes.me(store, req), "userId");
            JsonObject c = store.get("comments", "commentId", req.need("commentId"));
            boolean had = store.table("commentPraises").removeIf(p -> Json.has(p, "userId", uid) && Json.has(p, "commentId", Json.str(c, "commentId")));
            if ("1".equals(req.p("praiseType"))) {
                JsonObject p = new JsonObject();
                p.addProperty("userId", uid);
                p.addProperty("commentId", Json.str(c, "commentId"));
                store.add("commentPraises", p);
                count(c, "praiseCount", had ? 0 : 1);
            } else if (had) {
                count(c, "praiseCount", -1);
            }
            return null;
        });

        // Deletes the caller's own comment and the replies to it.
        r.api("Comment/delOwnCommentInfo", req -> {
            String uid = Json.str(UserRoutes.me(store, req), "userId");
            JsonObject c = store.get("comments", "commentId", req.need("commentId"));
            if (!Json.has(c, "userId", uid)) {
                throw new ApiError(403, "只能删除自己的评论");
            }
            List<String> gone = new ArrayList<>();
            gone.add(Json.str(c, "commentId"));
            for (JsonObject x : store.all("comments")) {
                if (gone.contains(root(store, x))) {
                    gone.add(Json.str(x, "commentId"));
                }
            }
            store.table("comments").removeIf(x -> gone.contains(Json.str(x, "commentId")));
            JsonObject item = UserRoutes.item(store, Json.str(c, "newsId"));
            if (item != null) {
                count(item, "commentCount", -gone.size());
            }
            return null;
        });

        // type 1 likes the article / video / micro post, 2 takes it back.
        r.api("newsTop/newsZan", req -> praise(store, req, req.need("newsId")));
        r.api("News/userVideoZan", req -> praise(store, req, req.need("id")));
        r.api("microNews/praise", req -> praise(store, req, req.need("id")));

        // type 1 follows the author othoruserid, 2 unfollows.
        r.api("Users/attentionuser", req -> {
            String uid = Json.str(UserRoutes.me(store, req), "userId");
            JsonObject a = store.get("authors", "authorId", req.need("othoruserid"));
            if (uid.equals(Json.str(a, "authorId"))) {
                throw new ApiError(400, "不能关注自己");
            }
            boolean had = store.table("follows").removeIf(f -> Json.has(f, "userId", uid) && Json.has(f, "authorId", Json.str(a, "authorId")));
            if (!"2".equals(req.p("type"))) {
                JsonObject f = new JsonObject();
                f.addProperty("userId", uid);
                f.addProperty("authorId", Json.str(a, "authorId"));
                store.add("follows", f);
                count(a, "fansCount", had ? 0 : 1);
            } else if (had) {
                count(a, "fansCount", -1);
            }
            return null;
        });

        // ---- micro posts: UserRoutes' "publishes", articleType 3 ----

        r.api("microNews/detail", req -> {
            JsonObject p = store.find("publishes", "id", req.need("id"));
            if (p == null || (Json.num(p, "status", 0) != 1 && !Json.has(p, "ownerId", UserRoutes.caller(store, req)))) {
                throw new ApiError(404, "微头条已删除");
            }
            JsonObject o = detail(store, p, UserRoutes.caller(store, req));
            o.addProperty("sourceId", Json.str(p, "id"));
            return o;
        });

        // The owner's post goes to review (status 3).
        r.api("microNews/submit", req -> {
            JsonObject u = UserRoutes.me(store, req);
            if (store.find("authors", "authorId", Json.str(u, "userId")) == null) {
                throw new ApiError(403, "请先成为头条客");
            }
            String content = req.need("content").trim();
            JsonObject p = new JsonObject();
            p.addProperty("id", store.newId());
            p.addProperty("articleType", 3);
            p.addProperty("title", content);
            p.addProperty("url", "");
            p.addProperty("publishTime", UserRoutes.now());
            p.addProperty("status", 3);
            p.addProperty("reason", "");
            JsonArray pics = new JsonArray();
            for (String img : req.p("images").split(",")) {
                if (!img.trim().isEmpty()) {
                    pics.add(img.trim());
                }
            }
            p.add("picUrlList", pics);
            p.addProperty("ownerId", Json.str(u, "userId"));
            store.add("publishes", p);
            return null;
        });

        r.api("microNews/del", req -> {
            String uid = Json.str(UserRoutes.me(store, req), "userId");
            JsonObject p = store.get("publishes", "id", req.need("id"));
            if (!Json.has(p, "ownerId", uid)) {
                throw new ApiError(403, "只能删除自己的微头条");
            }
            store.remove("publishes", "id", Json.str(p, "id"));
            return null;
        });

        // ---- search ----

        // MainSearchBean: hot words and specials.
        r.api("top/searchListRecommend", req -> {
            JsonObject o = new JsonObject();
            JsonArray hot = new JsonArray();
            for (JsonObject w : store.all("searchWords")) {
                if (w.has("_hot")) {
                    JsonObject l = new JsonObject();
                    l.addProperty("id", Json.str(w, "id"));
                    l.addProperty("title", Json.str(w, "name"));
                    hot.add(l);
                }
            }
            o.add("labellist", hot);
            JsonArray special = new JsonArray();
            for (JsonObject sp : store.all("specials")) {
                JsonObject l = new JsonObject();
                l.addProperty("id", Json.str(sp, "id"));
                l.addProperty("title", Json.str(sp, "title"));
                special.add(l);
            }
            o.add("special", special);
            return o;
        });

        // List<RelatedWordEntity>: the words that contain the keyword.
        r.api("search/relatedWords", req -> {
            String k = req.need("keyword").trim();
            return k.isEmpty() ? new JsonArray() : Json.array(Json.search(store.all("searchWords"), k, "name"));
        });

        // type 1 all (news + first page's cars and authors), 2 news, 3 cars, 4 authors.
        r.api("search/searchResultList", req -> {
            String k = req.need("keyword").trim();
            List<JsonObject> cars = Json.search(store.all("carModels"), k, "modelName");
            List<JsonObject> authors = new ArrayList<>();
            for (JsonObject a : Json.search(store.all("authors"), k, "authorName")) {
                authors.add(author(store, a, UserRoutes.caller(store, req)));
            }
            switch (req.p("type", "1")) {
                case "3":
                    return Json.page(cars, req);
                case "4":
                    return Json.page(authors, req);
                default:
                    JsonObject page = Json.page(Json.search(store.all("news"), k, "title"), req);
                    if ("1".equals(req.p("type", "1"))) {
                        page.add("car", Json.array(cars));
                        page.add("author", Json.array(authors));
                    }
                    return page;
            }
        });
            // ---- authors ----

        // List<String>: "全部作者" and the authors' types.
        r.api("Author/userTypes", req -> {
            JsonArray out = new JsonArray();
            out.add(ALL_AUTHORS);
            for (JsonObject a : store.all("authors")) {
                if (!Json.strings(out).contains(Json.str(a, "_userType"))) {
                    out.add(Json.str(a, "_userType"));
                }
            }
            return out;
        });

        // Pager<AuthorInfoEntity> of a type (or all), searched by keyword, with the caller's follow state.
        r.api("Author/getAllAuthorList", req -> {
            String type = req.p("type", ALL_AUTHORS);
            String uid = UserRoutes.caller(store, req);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : Json.search(store.all("authors"), req.p("keyword"), "authorName")) {
                if (ALL_AUTHORS.equals(type) || Json.has(a, "_userType", type)) {
                    out.add(author(store, a, uid));
                }
            }
            return Json.page(out, req);
        });

        // AuthorInfoEntity of othoruserid.
        r.api("Users/getUserMessage", req -> author(store, store.get("authors", "authorId", req.need("othoruserid")), UserRoutes.caller(store, req)));

        // Pager<TtkNewsEntity>: the author's news and videos, and online micro posts.
        r.api("Users/getUserPartIn", req -> {
            String id = store.get("authors", "authorId", req.need("othoruserid")).get("authorId").getAsString();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : store.all("news")) {
                if (n.has("authorInfo") && Json.has(n.getAsJsonObject("authorInfo"), "authorId", id)) {
                    out.add(n);
                }
            }
            for (JsonObject p : Json.filter(store.all("publishes"), "ownerId", id)) {
                if (Json.num(p, "status", 0) == 1) {
                    JsonObject o = p.deepCopy();
                    o.addProperty("sourceId", Json.str(p, "id"));
                    o.addProperty("jumpType", 27);
                    out.add(o);
                }
            }
            return Json.page(out, req);
        });

        // List<AuthorLabelCardEntity> of the author ttkId.
        r.api("Users/getLabels", req -> {
            JsonObject a = store.get("authors", "authorId", req.need("ttkId"));
            return a.has("_cards") ? a.get("_cards") : new JsonArray();
        });

        // ---- specials: "specials", their sections "specialCategories" ({classId, _specialId, _newsIds}) ----

        // List<SpecialListData>, 10 a page.
        r.api("Special/specialList", req -> Json.page(store.all("specials"), req).get("list"));

        r.api("Special/specialcategory", req -> Json.array(Json.filter(store.all("specialCategories"), "_specialId",
                store.get("specials", "id", req.need("special_id")).get("id").getAsString())));

        // List<FocusEntity>: the special's news that have pictures.
        r.api("Special/specialrotationpic", req -> {
            JsonArray out = new JsonArray();
            for (String id : Json.strings(store.get("specials", "id", req.need("special_id")).get("_newsIds"))) {
                JsonObject n = store.find("news", "sourceId", id);
                if (n != null && n.getAsJsonArray("picUrlList").size() > 0) {
                    out.add(n);
                }
            }
            return out;
        });

        // SpecialNewsPager<CommonNewsEntity> of a section, with its special's excerpt.
        r.api("Special/specialinfo", req -> {
            JsonObject c = store.get("specialCategories", "classId", req.need("classid"));
            List<JsonObject> news = new ArrayList<>();
            for (String id : Json.strings(c.get("_newsIds"))) {
                JsonObject n = store.find("news", "sourceId", id);
                if (n != null) {
                    news.add(n);
                }
            }
            JsonObject page = Json.page(news, req);
            JsonObject header = new JsonObject();
            header.addProperty("excerpt", Json.str(store.find("specials", "id", Json.str(c, "_specialId")), "_excerpt"));
            page.add("header", header);
            return page;
        });

        // ---- follow feed: the posts of the authors the caller follows ("follows") ----

        // Pager<FollowNewsEntity>, newest first; the posts served are marked seen ("followSeen").
        r.api("followChannel/getNewsList", req -> {
            String uid = UserRoutes.caller(store, req);
            JsonObject page = Json.page(posts(store, uid, true), req);
            for (JsonElement n : page.getAsJsonArray("list")) {
                if (!marked(store, "followSeen", uid, Json.str(n.getAsJsonObject(), "sourceId"))) {
                    UserRoutes.mark(store, "followSeen", uid, Json.str(n.getAsJsonObject(), "sourceId"));
                }
            }
            return page;
        });

        // FollowAuthorEntity: the followed authors with their unseen posts (num), and authors to follow.
        r.api("followChannel/getUserList", req -> {
            String uid = UserRoutes.caller(store, req);
            JsonArray updates = new JsonArray();
            for (JsonObject a : store.all("authors")) {
                JsonObject o = author(store, a, uid);
                if (Json.num(o, "followStatus", 0) == 1) {
                    o.addProperty("num", unseen(store, uid, Json.str(a, "authorId")));
                    updates.add(o);
                }
            }
            JsonObject o = new JsonObject();
            o.add("updateList", updates);
            o.add("recommendList", batch(store, uid));
            return o;
        });

        // FollowUpdate: the posts of followed authors the caller has not seen in the feed.
        r.api("followChannel/getUpdatesNum", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("num", unseen(store, UserRoutes.caller(store, req), null));
            return o;
        });

        // ---- TTK channel: the authors' posts ----

        // Pager<CommonNewsEntity>: type 1 newest first, with a card of authors to follow (style 21)
        // third; 2 the most read; 3 micro posts only.
        r.api("ttkChannelList", req -> {
            String uid = UserRoutes.caller(store, req);
            List<JsonObject> list = posts(store, uid, false);
            if ("2".equals(req.p("type"))) {
                list.sort((x, y) -> Json.num(y, "readCount", 0) - Json.num(x, "readCount", 0));
            } else if ("3".equals(req.p("type"))) {
                list.removeIf(p -> Json.num(p, "articleType", 0) != 3);
            } else {
                JsonObject card = new JsonObject();
                card.addProperty("style", 21);
                card.add("ttkList", batch(store, uid));
                list.add(Math.min(2, list.size()), card);
            }
            return Json.page(list, req);
        });

        // AuthorInfoEntity: once ttkId is followed, the author who joins the batch shown in its
        // place; never the video's own author (videoAuthorId). 404 when none is left.
        r.api("Author/anotherTtk", req -> {
            List<JsonObject> next = rcmd(store, UserRoutes.caller(store, req), req.need("ttkId"), req.p("videoAuthorId"));
            if (next.size() < RCMD) {
                throw new ApiError(404, "没有更多作者了");
            }
            return next.get(RCMD - 1);
        });
    }

    /** How many authors a recommend card shows. */
    static final int RCMD = 2;

    /** Authors uid may follow (not followed, not uid, none of skip), with the follow state. */
    static List<JsonObject> rcmd(Store store, String uid, String... skip) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store.all("authors")) {
            JsonObject o = author(store, a, uid);
            if (Json.num(o, "followStatus", 0) == 0 && !uid.equals(Json.str(a, "authorId"))
                    && !java.util.Arrays.asList(skip).contains(Json.str(a, "authorId"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The first RCMD authors uid may follow. */
    static JsonArray batch(Store store, String uid) {
        List<JsonObject> l = rcmd(store, uid);
        return Json.array(l.subList(0, Math.min(RCMD, l.size())));
    }

    /**
     * The authors' posts (all authors, or those uid follows), newest first: news and videos, and
     * online micro posts (style 16, 17, 18 by pictures); each with its authorInfo for uid.
     */
    static List<JsonObject> posts(Store store, String uid, boolean followed) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store.all("authors")) {
            JsonObject info = author(store, a, uid);
            if (followed && Json.num(info, "followStatus", 0) == 0) {
                continue;
            }
            List<JsonObject> own = new ArrayList<>();
            for (JsonObject n : store.all("news")) {
                if (n.has("authorInfo") && Json.has(n.getAsJsonObject("authorInfo"), "authorId", Json.str(a, "authorId"))) {
                    own.add(n.deepCopy());
                }
            }
            for (JsonObject p : Json.filter(store.all("publishes"), "ownerId", Json.str(a, "authorId"))) {
                if (Json.num(p, "status", 0) == 1) {
                    JsonObject o = p.deepCopy();
                    o.addProperty("sourceId", Json.str(p, "id"));
                    o.addProperty("jumpType", 27);
                    o.addProperty("style", 16 + Math.min(2, p.getAsJsonArray("picUrlList").size()));
                    own.add(o);
                }
            }
            for (JsonObject o : own) {
                o.add("authorInfo", info);
                out.add(o);
            }
        }
        out.sort((x, y) -> Json.str(y, "publishTime").compareTo(Json.str(x, "publishTime")));
        return out;
    }

    /** Posts of the authors uid follows (or of authorId alone) that the follow feed has not shown uid. */
    static int unseen(Store store, String uid, String authorId) {
        int n = 0;
        for (JsonObject p : posts(store, uid, true)) {
            if ((authorId == null || Json.has(p.getAsJsonObject("authorInfo"), "authorId", authorId))
                    && !marked(store, "followSeen", uid, Json.str(p, "sourceId"))) {
                n++;
            }
        }
        return n;
    }

    /** NewsDetailInfo from a news, video or micro post record, for the caller uid. */
    static JsonObject detail(Store store, JsonObject item, String uid) {
        JsonObject o = item.deepCopy();
        String id = Json.str(item, "sourceId").isEmpty() ? Json.str(item, "id") : Json.str(item, "sourceId");
        o.addProperty("collectStatus", marked(store, "collections", uid, id) ? 1 : 0);
        o.addProperty("praiseStatus", marked(store, "praises", uid, id) ? 1 : 0);
        String authorId = item.has("authorInfo") ? Json.str(item.getAsJsonObject("authorInfo"), "authorId") : Json.str(item, "ownerId");
        JsonObject a = store.find("authors", "authorId", authorId);
        if (a != null) {
            o.add("authorInfo", author(store, a, uid));
        }
        return o;
    }

    /** AuthorInfoEntity with the caller's follow state. */
    static JsonObject author(Store store, JsonObject a, String uid) {
        JsonObject o = a.deepCopy();
        boolean f = false;
        for (JsonObject x : Json.filter(store.all("follows"), "userId", uid)) {
            f |= Json.has(x, "authorId", Json.str(a, "authorId"));
        }
        o.addProperty("followStatus", f ? 1 : 0);
        return o;
    }

    /** CommentEntity with its replies (ReplyEntity, oldest first), like state and whether uid may delete it. */
    static JsonObject comment(Store store, JsonObject c, String uid) {
        JsonObject o = c.deepCopy();
        String id = Json.str(c, "commentId");
        boolean liked = false;
        for (JsonObject p : Json.filter(store.all("commentPraises"), "commentId", id)) {
            liked |= Json.has(p, "userId", uid);
        }
        o.addProperty("praiseStatus", liked ? 1 : 0);
        o.addProperty("canDelete", Json.has(c, "userId", uid) ? 1 : 0);
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject x : store.all("comments")) {
            if (!Json.str(x, "replyTo").isEmpty() && id.equals(root(store, x))) {
                replies.add(0, x);
            }
        }
        JsonArray list = new JsonArray();
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < replies.size(); i++) {
            JsonObject x = replies.get(i);
            JsonObject r = new JsonObject();
            r.addProperty("comment_id", Json.num(x, "commentId", 0));
            r.addProperty("userName", Json.str(x, "userName"));
            r.addProperty("storey", i + 1);
            r.addProperty("content", Json.str(x, "content"));
            r.addProperty("commentType", "1");
            list.add(r);
            ids.append(ids.length() == 0 ? "" : ",").append(Json.str(x, "commentId"));
        }
        o.add("replyList", list);
        o.addProperty("replyIds", ids.toString());
        return o;
    }

    /** The top comment a reply belongs to (its own id for a top comment). */
    static String root(Store store, JsonObject c) {
        JsonObject x = c;
        for (int i = 0; i < 50 && !Json.str(x, "replyTo").isEmpty(); i++) {
            JsonObject up = store.find("comments", "commentId", Json.str(x, "replyTo"));
            if (up == null) {
                return Json.str(x, "replyTo");
            }
            x = up;
        }
        return Json.str(x, "commentId");
    }

    static boolean marked(Store store, String table, String uid, String id) {
        for (JsonObject m : Json.filter(store.all(table), "userId", uid)) {
            if (Json.has(m, "newsId", id)) {
                return true;
            }
        }
        return false;
    }

    /** type 1 likes item id for the logged-in caller, 2 takes it back. */
    static Object praise(Store store, Req req, String id) {
        String uid = Json.str(UserRoutes.me(store, req), "userId");
        JsonObject item = UserRoutes.item(store, id);
        if (item == null) {
            item = store.get("publishes", "id", id);
        }
        boolean had = UserRoutes.unmark(store, "praises", uid, id);
        if (!"2".equals(req.p("type"))) {
            UserRoutes.mark(store, "praises", uid, id);
            count(item, "praiseCount", had ? 0 : 1);
        } else if (had) {
            count(item, "praiseCount", -1);
        }
        return null;
    }

    /** Adds by to a counter kept as text. */
    static void count(JsonObject o, String key, int by) {
        o.addProperty(key, String.valueOf(Math.max(0, Json.num(o, key, 0) + by)));
    }

    static boolean shareColumn(JsonObject a, JsonObject b) {
        for (String c : Json.strings(a.get("_classIds"))) {
            if (!HOME_CLASS_ID.equals(c) && Json.has(b, "_classIds", c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The user's columns: the term_ids saved for the user in table "userColumns"
     * ({"userId", "termIds": [...]}, written by Users/updateUserChannelInfo), else the columns
     * marked "_default".
     */
    static List<JsonObject> userColumns(Store store, String userId) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject saved = store.find("userColumns", "userId", userId);
        if (saved == null) {
            for (JsonObject c : store.all("columns")) {
                if (c.has("_default") && c.get("_default").getAsBoolean()) {
                    list.add(c);
                }
            }
            return list;
        }
        for (String termId : Json.strings(saved.get("termIds"))) {
            JsonObject c = store.find("columns", "term_id", termId);
            if (c != null) {
                list.add(c);
            }
        }
        return list;
    }
}
