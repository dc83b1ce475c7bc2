// Stand-in for the app's server, which can't be had: UserApi's calls of the me tab (and EditorApi's "my posts").
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Accounts (SMS code, password, one-key and third-party login; linked accounts of one phone;
 * profile, phone, bindings, unregister), the user's lists (collections, history, likes, comments,
 * subscriptions, system messages, posts), level and points, feedback and the push switch.
 * <p>
 * Who calls: a login ties the app's token to the user (Store.bindToken); a call is the user's
 * when its token belongs to the userId it sends (after a logout the app sends its temporary id,
 * so the token no longer speaks for the user). Tables (records keyed by "userId"): users,
 * collections / history / praises {userId, newsId, time} naming items of the news tables by
 * sourceId, comments {commentId, newsId, userId, userName, userAvatar, content, publishTime,
 * replyTo}, sysMessages (CommentEntity, "_userId" "" for everyone, "_readBy"), subscriptions
 * {userId, labelId} of labels (DetailLabelEntity; "_hot"; "_keyword" matched in news titles),
 * publishes (micro posts, shaped like EditorRoutes' editorNews: id, articleType 3, ownerId,
 * status), feedbacks, pointLog, pushSettings, phoneChecks.
 */
public class UserRoutes implements Routes {

    /** Tables whose records the user's lists name by sourceId. */
    static final String[] ITEM_TABLES = {"news", "videos", "shortVideos"};
    /** AccountBind's field in UserInfoEntity per third-party opentype. */
    static final String[][] BINDS = {{"wechat", "wx"}, {"qq", "qq"}, {"sina", "wb"}};

    @Override
    public void register(Router r, final Store store) {

        // ---- login ----

        // Sends a random code to the phone (the log shows it). type 2 (reset password) needs an
        // account on the phone. sys_token is the MD5 of the phone.
        r.api("Smsqctt/getSmsCode", req -> {
            String phone = mobile(req, "telephone");
            if (!md5(phone).equals(req.p("sys_token"))) {
                throw new ApiError(403, "请求无效");
            }
            if ("2".equals(req.p("type")) && accounts(store, phone).isEmpty()) {
                throw new ApiError(404, "该手机号未注册");
            }
            store.newSmsCode(phone);
            return null;
        });

        // UserInfoEntity. A phone without an account gets a new one; a phone with several
        // answers 407 and may then pick one (Users/accounts, Users/login).
        r.api("Users/phoneSmsLogin", req -> {
            String phone = mobile(req, "phone");
            code(store, phone, req.p("code"));
            List<JsonObject> list = accounts(store, phone);
            if (list.isEmpty()) {
                JsonObject u = newUser(store, "车友" + phone.substring(7), "");
                u.addProperty("phone", phone);
                list.add(u);
            }
            return pick(store, req, phone, list);
        });

        // UserInfoEntity by user name, phone or id and the MD5 of the password; a phone whose
        // accounts share the password answers 407.
        r.api("Users/getLoginMessage", req -> {
            String name = req.need("username");
            List<JsonObject> list = new ArrayList<>();
            String phone = "";
            for (JsonObject u : store.all("users")) {
                if ((Json.has(u, "phone", name) || Json.has(u, "loginName", name) || Json.has(u, "userId", name))
                        && Json.has(u, "_passwd", req.p("passwd"))) {
                    list.add(u);
                    phone = Json.str(u, "phone");
                }
            }
            if (list.isEmpty()) {
                throw new ApiError(403, "用户名或密码错误");
            }
            return pick(store, req, phone, list);
        });

        // The carrier can't be asked here: the app falls back to the SMS login (405).
        r.api("Users/oneClickLogin", req -> {
            throw new ApiError(405, "本机号码暂时无法一键登录，请使用验证码登录");
        });

        // List<AccountEntity>: the accounts of the phone this app's login let it choose from (or
        // all of the caller's own phone).
        r.api("Users/accounts", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject u : choosable(store, req, req.need("phone"))) {
                JsonObject a = new JsonObject();
                a.addProperty("userId", Json.str(u, "userId"));
                a.addProperty("userName", Json.str(u, "userName"));
                a.addProperty("avatar", Json.str(u, "avatar"));
                out.add(a);
            }
            return out;
        });

        // UserInfoEntity: logs in as one of those accounts.
        r.api("Users/login", req -> {
            JsonObject u = store.get("users", "userId", req.need("uid"));
            if (!choosable(store, req, Json.str(u, "phone")).contains(u)) {
                throw new ApiError(403, "无权登录该账号");
            }
            return login(store, req, u);
        });

        // UserInfoEntity of the third-party account's user; 403 (bind a phone first) for one
        // never seen.
        r.api("Users/getThirdLoginMessage", req -> {
            JsonObject u = boundUser(store, req.need("opentype"), req.need("oauth_uid"));
            if (u == null) {
                throw new ApiError(403, "请绑定手机号");
            }
            return login(store, req, u);
        });

        // UserInfoEntity. After a third-party login (opentype sent): type 1 joins the account to
        // the phone's account (a new one if none), type 2 makes an account without a phone. A
        // logged-in user: binds the phone.
        r.api("Users/bindPhone", req -> {
            boolean withPhone = !"2".equals(req.p("type"));
            String phone = withPhone ? mobile(req, "phone") : "";
            if (withPhone) {
                code(store, phone, req.p("code"));
            }
            if (req.p("opentype").isEmpty()) {
                JsonObject u = me(store, req);
                u.addProperty("phone", phone);
                return userOut(store, u);
            }
            List<JsonObject> list = withPhone ? accounts(store, phone) : new ArrayList<>();
            JsonObject u = list.isEmpty() ? newUser(store, req.p("nickname"), req.p("headpic")) : list.get(0);
            u.addProperty("phone", phone);
            bind(store, u, req, list.isEmpty());
            return login(store, req, u);
        });

        // ---- account ----

        // A visitor (a temporary id that is no user) gets its message flag only, with no user data.
        r.api("Users/getUserInfo", req -> {
            if (user(store, req) == null && store.find("users", "userId", req.userId()) == null) {
                JsonObject o = new JsonObject();
                o.addProperty("sysMsgNum", unread(store, req.userId()));
                return o;
            }
            return userOut(store, me(store, req));
        });

        // Avatar, sex and age change at once; a TTK author's nickname and intro go to review
        // (ttkDataInfo), a few times a month.
        r.api("Users/updateuserinfo", req -> {
            JsonObject u = me(store, req);
            String[][] plain = {{"headlogo", "avatar"}, {"sex", "sex"}, {"age", "age"}};
            for (String[] f : plain) {
                if (!req.p(f[0]).isEmpty()) {
                    u.addProperty(f[1], req.p(f[0]));
                }
            }
            String[][] reviewed = {{"nickname", "userName", "nickname", "UserName"}, {"description", "profile", "profile", "Profile"}};
            JsonObject ttk = u.has("ttkDataInfo") ? u.getAsJsonObject("ttkDataInfo") : null;
            for (String[] f : reviewed) {
                String v = req.p(f[0]).trim();
                if (v.isEmpty()) {
                    continue;
                }
                if (ttk == null) {
                    u.addProperty(f[1], v);
                    continue;
                }
                int times = Json.num(ttk, f[2] + "Times", 0);
                if (Json.num(ttk, f[2] + "Status", 0) == 1) {
                    throw new ApiError(403, "上次的修改正在审核中");
                }
                if (times <= 0) {
                    throw new ApiError(403, "本月修改次数已用完");
                }
                ttk.addProperty(f[2] + "Times", times - 1);
                ttk.addProperty(f[2] + "Status", 1);
                ttk.addProperty("check" + f[3], v);
                throw done("已提交审核");
            }
            throw done("修改成功");
        });

        // Step one checks the old phone's code (oldPhone, oldCode); step two sets the new phone.
        r.api("Users/updatePhoneAccount", req -> {
            JsonObject u = me(store, req);
            if (!Json.has(u, "phone", req.p("oldPhone"))) {
                throw new ApiError(403, "原手机号不正确");
            }
            if (req.p("phone").isEmpty()) {
                code(store, req.p("oldPhone"), req.p("oldCode"));
                u.addProperty("_oldPhoneChecked", true);
                return null;
            }
            if (!u.has("_oldPhoneChecked")) {
                throw new ApiError(403, "请先验证原手机号");
            }
            String phone = mobile(req, "phone");
            code(store, phone, req.p("code"));
            u.remove("_oldPhoneChecked");
            u.addProperty("phone", phone);
            return null;
        });

        // Sets the password (MD5) of the phone's accounts.
        r.api("Users/resetPassword", req -> {
            String phone = req.need("username");
            List<JsonObject> list = accounts(store, phone);
            if (list.isEmpty()) {
                throw new ApiError(404, "该手机号未注册");
            }
            code(store, phone, req.p("code"));
            for (JsonObject u : list) {
                u.addProperty("_passwd", req.need("password"));
            }
            return null;
        });

        // UserInfoEntity. Binds a third-party account; one bound to another user answers 402
        // until isForce is 1, which moves it.
        r.api("Users/bindingAccount", req -> {
            JsonObject u = me(store, req);
            JsonObject other = boundUser(store, req.need("opentype"), req.need("oauth_uid"));
            if (other != null && other != u) {
                if (!"1".equals(req.p("isForce"))) {
                    throw new ApiError(402, "该账号已绑定“" + Json.str(other, "userName") + "”，是否解除原绑定并绑定到当前账号？");
                }
                other.remove(bindField(req.p("opentype")));
            }
            bind(store, u, req, false);
            return userOut(store, u);
        });

        // The account made by a third-party login can't be unbound from it.
        r.api("Users/relieveBindingAccount", req -> {
            JsonObject u = me(store, req);
            String field = bindField(req.need("opentype"));
            JsonObject b = u.has(field) ? u.getAsJsonObject(field) : null;
            if (b == null || !Json.has(b, "oauth_uid", req.p("oauth_uid"))) {
                throw new ApiError(404, "没有绑定该账号");
            }
            if (Json.num(b, "isMain", 0) == 1) {
                throw new ApiError(403, "当前账号由该第三方账号注册生成，无法解除绑定");
            }
            u.remove(field);
            return null;
        });

        // Closes the account (with the code sent to its phone, if it has one).
        r.api("Users/logoff", req -> {
            JsonObject u = me(store, req);
            String phone = Json.str(u, "phone");
            if (!phone.isEmpty()) {
                if (!req.p("phone").equals(phone)) {
                    throw new ApiError(403, "手机号不正确");
                }
                code(store, phone, req.p("code"));
            }
            store.remove("users", "userId", Json.str(u, "userId"));
            JsonObject log = new JsonObject();
            log.addProperty("userId", Json.str(u, "userId"));
            log.addProperty("reason", req.p("reason"));
            log.addProperty("time", now());
            store.add("closedAccounts", log);
            return null;
        });

        // PersonelPushEntity {"type": 1 on, 2 off} of the caller (default on).
        r.api("pushSetUp/getPersonelPush", req -> {
            JsonObject s = store.find("pushSettings", "userId", caller(store, req));
            JsonObject o = new JsonObject();
            o.addProperty("type", s == null ? 1 : Json.num(s, "type", 1));
            return o;
        });

        r.api("pushSetUp/personelPush", req -> {
            String type = req.need("type");
            if (!type.equals("1") && !type.equals("2")) {
                throw new ApiError(400, "参数错误");
            }
            String id = caller(store, req);
            store.remove("pushSettings", "userId", id);
            JsonObject s = new JsonObject();
            s.addProperty("userId", id);
            s.addProperty("type", Integer.parseInt(type));
            store.add("pushSettings", s);
            return null;
        });

        // Feedback, reports (type) and name appeals; a logged-in user gets a receipt in the
        // system messages (type 1, opens the feedback detail).
        r.api("Users/setFeedback", req -> {
            JsonObject f = new JsonObject();
            f.addProperty("id", store.newId());
            f.addProperty("userId", caller(store, req));
            for (String k : new String[]{"content", "contact_information", "pic_list", "other_app_info", "type"}) {
                f.addProperty(k, k.equals("content") ? req.need(k) : req.p(k));
            }
            f.addProperty("time", now());
            store.add("feedbacks", f);
            JsonObject u = user(store, req);
            if (u != null) {
                JsonObject m = new JsonObject();
                m.addProperty("id", store.newId());
                m.addProperty("messageType", 1);
                m.addProperty("title", "意见反馈结果");
                m.addProperty("icon", "{host}img/msg-feedback.png");
                m.addProperty("content", "我们已收到您的反馈“" + req.p("content") + "”，会尽快处理，感谢您的支持！");
                m.addProperty("createDate", now().substring(0, 16));
                m.addProperty("_userId", Json.str(u, "userId"));
                store.add("sysMessages", m);
            }
            return null;
        });

        // Pager<CommentEntity> of the caller's and everyone's messages; reading marks them read.
        r.api("Users/systemInfo", req -> {
            String id = caller(store, req);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : store.all("sysMessages")) {
                if (Json.has(m, "_userId", id) || Json.has(m, "_userId", "")) {
                    list.add(m);
                }
            }
            JsonObject page = Json.page(list, req);
            for (JsonObject m : list) {
                if (!Json.has(m, "_readBy", id)) {
                    if (!m.has("_readBy")) {
                        m.add("_readBy", new JsonArray());
                    }
                    m.getAsJsonArray("_readBy").add(id);
                }
            }
            return page;
        });

        // ---- level and points ----

        // A task done today (type as in scoreTasks) earns its score up to its daily limit.
        r.api("Integralmall/setReward", req -> {
            JsonObject u = me(store, req);
            JsonObject task = store.get("scoreTasks", "type", req.need("type"));
            String uid = Json.str(u, "userId");
            if (todayLog(store, uid, Json.str(task, "type")).size() >= Json.num(task, "limit", 1)) {
                throw new ApiError(403, "今日该任务积分已领完");
            }
            JsonObject log = new JsonObject();
            log.addProperty("userId", uid);
            log.addProperty("type", Json.str(task, "type"));
            log.addProperty("score", Json.num(task, "score", 0));
            log.addProperty("date", LocalDate.now().toString());
            store.add("pointLog", log);
            u.addProperty("_points", Json.num(u, "_points", 0) + Json.num(task, "score", 0));
            return null;
        });

        // MyGradeEntity: points, level, points to the next level, today's points; the level page
        // (hello: the 等级介绍 page MyLevelActivity opens, wap: the one it shows).
        r.api("Integralmall/mygrade", req -> {
            JsonObject u = me(store, req);
            int points = Json.num(u, "_points", 0);
            JsonObject level = level(store, points);
            JsonObject next = null;
            for (JsonObject l : store.all("levels")) {
                if (Json.num(l, "min", 0) > points && (next == null || Json.num(l, "min", 0) < Json.num(next, "min", 0))) {
                    next = l;
                }
            }
            int today = 0;
            for (JsonObject log : todayLog(store, Json.str(u, "userId"), null)) {
                today += Json.num(log, "score", 0);
            }
            String rules = store.value("levelRulesUrl") == null ? "" : store.value("levelRulesUrl").getAsString();
            JsonObject o = new JsonObject();
            o.addProperty("hello", rules);
            o.addProperty("code", String.valueOf(points));
            o.addProperty("grade", Json.str(level, "grade"));
            o.addProperty("gradename", Json.str(level, "gradename"));
            o.addProperty("surplus", String.valueOf(next == null ? 0 : Json.num(next, "min", 0) - points));
            o.addProperty("grade_url", Json.str(level, "icon"));
            o.addProperty("todycode", String.valueOf(today));
            o.addProperty("wap", rules);
            return o;
        });

        // List<DayScoreEntity>: each task's count today ("2/10") and the points it gave.
        r.api("Integralmall/daycore", req -> {
            String uid = Json.str(me(store, req), "userId");
            JsonArray out = new JsonArray();
            for (JsonObject t : store.all("scoreTasks")) {
                int done = todayLog(store, uid, Json.str(t, "type")).size();
                JsonObject o = new JsonObject();
                o.addProperty("sitle", Json.str(t, "sitle"));
                o.addProperty("num", done + "/" + Json.num(t, "limit", 1));
                o.addProperty("score", String.valueOf(done * Json.num(t, "score", 0)));
                out.add(o);
            }
            return out;
        });

        // ---- the user's lists ----

        // Pager<MyCollectionEntity>
        r.api("News/getCollectionlist", req -> Json.page(items(store, "collections", Json.str(me(store, req), "userId"), "collectStatus"), req));

        // collectionType 1 collects the item newsId, 0 removes it.
        r.api("Comment/Addcollection", req -> {
            String uid = Json.str(me(store, req), "userId");
            String newsId = req.need("newsId");
            if (item(store, newsId) == null) {
                throw new ApiError(404, "内容不存在");
            }
            unmark(store, "collections", uid, newsId);
            if ("1".equals(req.p("collectionType"))) {
                mark(store, "collections", uid, newsId);
            }
            return null;
        });

        // Pager<MyCollectionEntity> of what the caller read (kept for visitors too).
        r.api("News/history", req -> Json.page(items(store, "history", caller(store, req), null), req));

        r.api("News/delHistory", req -> {
            if (!unmark(store, "history", caller(store, req), req.need("newsId"))) {
                throw new ApiError(404, "记录不存在");
            }
            return null;
        });

        // Pager<MyCollectionEntity>
        r.api("News/getPraiselist", req -> Json.page(items(store, "praises", Json.str(me(store, req), "userId"), "praiseStatus"), req));

        // Pager<CommentEntity>: type 1 my comments (messageType 6), 2 replies to them (7).
        r.api("myCommentList", req -> {
            JsonObject u = me(store, req);
            String uid = Json.str(u, "userId");
            boolean replies = "2".equals(req.p("type"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : store.all("comments")) {
                JsonObject mine = replies ? store.find("comments", "commentId", Json.str(c, "replyTo")) : c;
                if (mine == null || !Json.has(mine, "userId", uid) || (!replies && !Json.str(c, "replyTo").isEmpty())) {
                    continue;
                }
                JsonObject m = new JsonObject();
                m.addProperty("id", Json.str(c, "commentId"));
                m.addProperty("messageType", replies ? 7 : 6);
                m.addProperty("content", Json.str(c, "content"));
                m.addProperty("createDate", Json.str(c, "publishTime"));
                JsonObject other = new JsonObject();
                other.addProperty("avatar", Json.str(c, "userAvatar"));
                other.addProperty("username", Json.str(c, "userName"));
                m.add("otherUserInfo", other);
                m.add("article", item(store, Json.str(c, "newsId")));
                m.add("comment", info(mine));
                if (replies) {
                    m.add("commentReply", info(c));
                }
                out.add(m);
            }
            return Json.page(out, req);
        });

        // Pager<DetailLabelEntity> of the labels the user follows.
        r.api("News/myFollowList", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : followed(store, Json.str(me(store, req), "userId"))) {
                out.add(label(l, true));
            }
            return Json.page(out, req);
        });

        // classType 1 follows the label tagId, 2 stops.
        r.api("News/followBrand", req -> {
            String uid = Json.str(me(store, req), "userId");
            String id = req.p("tagId", req.p("tag_id"));
            store.get("labels", "id", id);
            store.table("subscriptions").removeIf(s -> Json.has(s, "userId", uid) && Json.has(s, "labelId", id));
            if ("1".equals(req.p("classType", req.p("class_type")))) {
                subscribe(store, uid, id);
            }
            return null;
        });

        // Follows every label of tagIds ("1,2,3,").
        r.api("News/oneClickFollow", req -> {
            String uid = Json.str(me(store, req), "userId");
            for (String id : req.need("tagIds").split(",")) {
                if (store.find("labels", "id", id.trim()) != null && !followed(store, uid).contains(store.find("labels", "id", id.trim()))) {
                    subscribe(store, uid, id.trim());
                }
            }
            return null;
        });

        // SubscribeNewsPager<SubscribeNewsGroup>: per followed label its newest news (titles
        // holding its keyword), with today's count; plus hot category and brand labels.
        r.api("News/getKeywordNewsList", req -> {
            String uid = Json.str(me(store, req), "userId");
            List<JsonObject> labels = followed(store, uid);
            List<JsonObject> groups = new ArrayList<>();
            String today = LocalDate.now().toString();
            for (JsonObject l : labels) {
                List<JsonObject> news = Json.search(store.all("news"), Json.str(l, "_keyword").isEmpty() ? Json.str(l, "name") : Json.str(l, "_keyword"), "title");
                int fresh = 0;
                for (JsonObject n : news) {
                    fresh += Json.str(n, "publishTime").startsWith(today) ? 1 : 0;
                }
                JsonObject g = label(l, true);
                g.addProperty("num", fresh == 0 ? "" : String.valueOf(fresh));
                g.addProperty("publishTime", news.isEmpty() ? "" : Json.str(news.get(0), "publishTime"));
                g.add("list", Json.array(news.subList(0, Math.min(3, news.size()))));
                groups.add(g);
            }
            JsonObject page = Json.page(groups, req);
            JsonArray category = new JsonArray();
            JsonArray brand = new JsonArray();
            for (JsonObject l : store.all("labels")) {
                if (l.has("_hot")) {
                    (Json.num(l, "type", 0) == 1 ? brand : category).add(label(l, labels.contains(l)));
                }
            }
            page.add("category", category);
            page.add("brand", brand);
            return page;
        });

        // List<MyPublishStatus>
        r.api("Users/myPostStatus", req -> {
            me(store, req);
            return Json.array(store.all("publishStatuses"));
        });

        // Pager<MyPublishEntity>: the user's articles and videos (editorNews, by ownerId; drafts
        // left out) and micro posts (publishes), by classId (articleType, 0 all) and status (1
        // online, 3 in review, also when approved for a later time, 4 rejected, 5 offline; 0 all).
        r.api("Users/myPost", req -> {
            String uid = Json.str(me(store, req), "userId");
            List<JsonObject> all = Json.filter(store.all("editorNews"), "ownerId", uid);
            all.addAll(Json.filter(store.all("publishes"), "ownerId", uid));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : all) {
                int s = Json.num(p, "status", 0);
                s = s == 1 && Json.str(p, "publishTime").compareTo(now()) > 0 ? 3 : s;
                JsonObject name = s == 0 ? null : store.find("publishStatuses", "value", String.valueOf(s));
                if (name == null || req.i("classId", 0) != 0 && Json.num(p, "articleType", 0) != req.i("classId", 0)
                        || req.i("status", 0) != 0 && req.i("status", 0) != s) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("sourceId", Json.str(p, "id"));
                for (String k : new String[]{"articleType", "title", "url", "publishTime", "reason", "isRecommend", "isMicroVideo", "picUrlList", "videoInfo"}) {
                    if (p.has(k) && !p.get(k).isJsonNull()) {
                        o.add(k, p.get(k));
                    }
                }
                o.addProperty("status", Json.str(name, "name"));
                o.addProperty("date", Json.str(p, "publishTime").split(" ")[0]);
                out.add(o);
            }
            out.sort((x, y) -> Json.str(y, "publishTime").compareTo(Json.str(x, "publishTime")));
            return Json.page(out, req);
        });
    }

    // ---- who calls ----

    /** The logged-in caller, or null. */
    static JsonObject user(Store store, Req req) {
        String uid = store.tokenUid(req.p("token"));
        return uid != null && uid.equals(req.userId()) ? store.find("users", "userId", uid) : null;
    }

    /** The logged-in caller; 401 for anyone else, 402 for a banned account. */
    static JsonObject me(Store store, Req req) {
        JsonObject u = user(store, req);
        if (u == null) {
            throw new ApiError(401, "请先登录");
        }
        if (Json.num(u, "isBanned", 0) == 1) {
            throw new ApiError(402, Json.str(u, "bannedMsg"));
        }
        return u;
    }

    /** Answers success with a message the app shows (the envelope's msg, code 200, no data). */
    static ApiError done(String msg) {
        return new ApiError(200, msg);
    }

    /** The logged-in user's id, else the visitor's (temporary) id; never another user's. */
    static String caller(Store store, Req req) {
        JsonObject u = user(store, req);
        if (u != null) {
            return Json.str(u, "userId");
        }
        return store.find("users", "userId", req.userId()) == null ? req.userId() : "0";
    }

    /** Logs the app in as u: its token becomes u's. 402 for a banned account. */
    static JsonElement login(Store store, Req req, JsonObject u) {
        if (Json.num(u, "isBanned", 0) == 1) {
            throw new ApiError(402, Json.str(u, "bannedMsg"));
        }
        store.bindToken(req.p("token"), Json.str(u, "userId"));
        return userOut(store, u);
    }

    /** One account logs in; several answer 407 (msg: the phone), and this app may then choose one. */
    static JsonElement pick(Store store, Req req, String phone, List<JsonObject> list) {
        if (list.size() == 1) {
            return login(store, req, list.get(0));
        }
        store.remove("phoneChecks", "token", req.p("token"));
        JsonObject c = new JsonObject();
        c.addProperty("token", req.p("token"));
        c.addProperty("phone", phone);
        JsonArray uids = new JsonArray();
        for (JsonObject u : list) {
            uids.add(Json.str(u, "userId"));
        }
        c.add("uids", uids);
        store.add("phoneChecks", c);
        throw new ApiError(407, phone);
    }

    /** The phone's accounts this app may log in as: all for the caller's own phone, else those its login passed; else 403. */
    static List<JsonObject> choosable(Store store, Req req, String phone) {
        JsonObject u = user(store, req);
        if (u != null && !phone.isEmpty() && Json.has(u, "phone", phone)) {
            return accounts(store, phone);
        }
        JsonObject c = store.find("phoneChecks", "token", req.p("token"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : accounts(store, phone)) {
            if (c != null && Json.has(c, "phone", phone) && Json.has(c, "uids", Json.str(a, "userId"))) {
                out.add(a);
            }
        }
        if (out.isEmpty()) {
            throw new ApiError(403, "请先验证手机号");
        }
        return out;
    }

    // ---- accounts ----

    static List<JsonObject> accounts(Store store, String phone) {
        return phone.isEmpty() ? new ArrayList<>() : Json.filter(store.all("users"), "phone", phone);
    }

    static String mobile(Req req, String field) {
        String phone = req.p(field).trim();
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(400, "请输入正确的手机号");
        }
        return phone;
    }

    /** The SMS code must be the last one sent to phone (it is used up). */
    static void code(Store store, String phone, String code) {
        if (!store.useSmsCode(phone, code)) {
            throw new ApiError(403, "验证码错误");
        }
    }

    static JsonObject newUser(Store store, String name, String avatar) {
        JsonObject u = new JsonObject();
        String id = store.newId();
        u.addProperty("userId", id);
        u.addProperty("loginName", "qctt" + id);
        u.addProperty("userName", name.isEmpty() ? "车友" + id : name);
        u.addProperty("avatar", avatar.isEmpty() ? "{host}img/avatar-default.png" : avatar);
        u.addProperty("profile", "");
        u.addProperty("role_id", 10);
        u.addProperty("_points", 0);
        store.add("users", u);
        return u;
    }

    /** UserInfoEntity: the record with its linked accounts, unread messages and level. */
    static JsonObject userOut(Store store, JsonObject u) {
        JsonObject o = u.deepCopy();
        String uid = Json.str(u, "userId");
        o.addProperty("mutilAccounts", accounts(store, Json.str(u, "phone")).size() > 1 ? 1 : 0);
        o.addProperty("sysMsgNum", unread(store, uid));
        o.addProperty("grade", Json.str(level(store, Json.num(u, "_points", 0)), "grade"));
        return o;
    }

    /** The caller's and everyone's system messages that id has not read. */
    static int unread(Store store, String id) {
        int unread = 0;
        for (JsonObject m : store.all("sysMessages")) {
            if ((Json.has(m, "_userId", id) || Json.has(m, "_userId", "")) && !Json.has(m, "_readBy", id)) {
                unread++;
            }
        }
        return unread;
    }

    static String bindField(String opentype) {
        for (String[] b : BINDS) {
            if (b[0].equals(opentype)) {
                return b[1];
            }
        }
        throw new ApiError(400, "不支持的登录方式");
    }

    static JsonObject boundUser(Store store, String opentype, String oauthUid) {
        String field = bindField(opentype);
        for (JsonObject u : store.all("users")) {
            if (u.has(field) && Json.has(u.getAsJsonObject(field), "oauth_uid", oauthUid)) {
                return u;
            }
        }
        return null;
    }

    /** Sets the AccountBind of the request's third-party account on u. */
    static void bind(Store store, JsonObject u, Req req, boolean main) {
        JsonObject b = new JsonObject();
        b.addProperty("id", Long.parseLong(store.newId()));
        b.addProperty("oauth_uid", req.need("oauth_uid"));
        b.addProperty("unionid", req.p("unionid"));
        b.addProperty("authorName", req.p("nickname"));
        b.addProperty("opentype", req.p("opentype"));
        b.addProperty("isMain", main ? 1 : 0);
        u.add(bindField(req.p("opentype")), b);
    }

    // ---- lists ----

    /** A record of ITEM_TABLES by sourceId, else a micro post ("publishes") by id. */
    static JsonObject item(Store store, String id) {
        for (String t : ITEM_TABLES) {
            JsonObject o = store.find(t, "sourceId", id);
            if (o != null) {
                return o;
            }
        }
        return store.find("publishes", "id", id);
    }

    /** The items uid marked in table (newest first), each with flag set to 1. */
    static List<JsonObject> items(Store store, String table, String uid, String flag) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : Json.filter(store.all(table), "userId", uid)) {
            JsonObject o = item(store, Json.str(m, "newsId"));
            if (o != null) {
                o = o.deepCopy();
                if (flag != null) {
                    o.addProperty(flag, 1);
                }
                out.add(o);
            }
        }
        return out;
    }

    static void mark(Store store, String table, String uid, String newsId) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", uid);
        m.addProperty("newsId", newsId);
        m.addProperty("time", now());
        store.add(table, m);
    }

    static boolean unmark(Store store, String table, String uid, String newsId) {
        return store.table(table).removeIf(m -> Json.has(m, "userId", uid) && Json.has(m, "newsId", newsId));
    }

    static JsonObject info(JsonObject comment) {
        JsonObject o = new JsonObject();
        o.addProperty("info", Json.str(comment, "content"));
        o.addProperty("type", "1");
        return o;
    }

    static List<JsonObject> followed(Store store, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : Json.filter(store.all("subscriptions"), "userId", uid)) {
            JsonObject l = store.find("labels", "id", Json.str(s, "labelId"));
            if (l != null) {
                out.add(l);
            }
        }
        return out;
    }

    static void subscribe(Store store, String uid, String labelId) {
        JsonObject s = new JsonObject();
        s.addProperty("userId", uid);
        s.addProperty("labelId", labelId);
        store.add("subscriptions", s);
    }

    static JsonObject label(JsonObject l, boolean follow) {
        JsonObject o = l.deepCopy();
        o.addProperty("is_follow", follow ? 1 : 0);
        return o;
    }

    // ---- points ----

    /** The highest level whose "min" the points reach. */
    static JsonObject level(Store store, int points) {
        JsonObject best = new JsonObject();
        for (JsonObject l : store.all("levels")) {
            if (Json.num(l, "min", 0) <= points && Json.num(l, "min", 0) >= Json.num(best, "min", -1)) {
                best = l;
            }
        }
        return best;
    }

    /** The user's point records of today (of one task type, or all for null). */
    static List<JsonObject> todayLog(Store store, String uid, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject log : Json.filter(store.all("pointLog"), "userId", uid)) {
            if (Json.has(log, "date", LocalDate.now().toString()) && (type == null || Json.has(log, "type", type))) {
                out.add(log);
            }
        }
        return out;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
