// Stand-in for the app's server, which can't be had: VideoApi's calls and HomeApi's video calls.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The video tab (channels, banners, columns, hot and per-series lists), short-video details and
 * feeds, the "more" link of an ad video. Videos are the table "videos" (jumpType 7, 10), short
 * videos "shortVideos" (jumpType 28); both go out with the caller's like ("praises") and follow of
 * the author ("follows" {userId, authorId}). A video's detail, comments, likes and follows are
 * HomeRoutes' (News/getNewsInfo, Comment/*, News/userVideoZan, Users/attentionuser).
 */
public class VideoRoutes implements Routes {

    /** Short videos per page of microVideo/microDataList, up or down from the anchor. */
    static final int SHORT_PAGE = 3;

    @Override
    public void register(Router r, final Store store) {
        // VideoFocusEntity: banners, columns (with their episode count) and channels.
        r.api("videoClass/videoChannelTopInfo", req -> {
            JsonObject o = new JsonObject();
            o.add("focusList", Json.array(store.all("videoFocus")));
            o.add("columnList", Json.array(columns(store)));
            o.add("channelList", Json.array(store.all("videoChannels")));
            return o;
        });

        // Pager<CommonNewsEntity> of the channel channelId.
        r.api("videoClass/channelVideoList", req -> Json.page(
                out(store, req, Json.filter(store.all("videos"), "_channelIds", req.need("channelId"))), req));

        // List<CommonNewsEntity>: one page of all videos, most watched first.
        r.api("videoClass/videoChannelHotVideoList", req -> {
            List<JsonObject> hot = store.all("videos");
            hot.sort(Comparator.comparingInt((JsonObject o) -> Json.num(o, "readCount", 0)).reversed());
            return Json.page(out(store, req, hot), req).get("list");
        });

        // List<CarSeeEntity>: the series that have videos.
        r.api("videoClass/carList", req -> store.all("carSee"));

        // Pager<CommonNewsEntity> of the series modelName.
        r.api("videoClass/carVideoList", req -> Json.page(
                out(store, req, Json.filter(store.all("videos"), "_model", req.need("modelName"))), req));

        // Pager<VideoColumnEntity>
        r.api("videoClass/videoColumnList", req -> Json.page(columns(store), req));

        // VideoColumnEntity of id.
        r.api("videoClass/videoColumnInfo", req -> {
            String id = req.need("id");
            for (JsonObject c : columns(store)) {
                if (Json.has(c, "id", id)) {
                    return c;
                }
            }
            throw new ApiError(404, "栏目不存在");
        });

        // Pager<ColumnVideoEntity>: the column's videos and short videos, newest first, each
        // with its episode number (num, the oldest is 1).
        r.api("videoClass/videoColumnVideoList", req -> {
            List<JsonObject> list = columnVideos(store, req.need("id"));
            List<JsonObject> out = out(store, req, list);
            for (int i = 0; i < out.size(); i++) {
                out.get(i).addProperty("num", "第" + (out.size() - i) + "期");
            }
            return Json.page(out, req);
        });

        // NewsDetailInfo of a short video; 404 once it is gone (the app shows it as offline).
        r.api("microVideo/detail", req -> detail(store, req, store.get("shortVideos", "sourceId", req.need("id"))));

        // Pager<NewsDetailInfo>: the short videos of the author authorId (else all), the video id
        // first, then the others in order.
        r.api("microVideo/list", req -> {
            List<JsonObject> all = req.p("authorId").isEmpty() ? store.all("shortVideos")
                    : byAuthor(store.all("shortVideos"), req.p("authorId"));
            JsonObject first = store.find("shortVideos", "sourceId", req.p("id"));
            if (first != null) {
                all.remove(first);
                all.add(0, first);
            }
            return Json.page(details(store, req, all), req);
        });

        // Pager<NewsDetailInfo>: the SHORT_PAGE short videos next to id in the column columnId
        // (else among all): "down" those after it, "up" those before it; hasNextPage while more
        // lie beyond them.
        r.api("microVideo/microDataList", req -> {
            List<JsonObject> all = req.p("columnId").isEmpty() ? store.all("shortVideos")
                    : Json.filter(store.all("shortVideos"), "_columnIds", req.p("columnId"));
            int at = all.indexOf(store.find("shortVideos", "sourceId", req.p("id")));
            int from, to;
            if ("up".equals(req.p("gesture"))) {
                to = Math.max(at, 0);
                from = Math.max(0, to - SHORT_PAGE);
            } else {
                from = at + 1;
                to = Math.min(all.size(), from + SHORT_PAGE);
            }
            boolean more = "up".equals(req.p("gesture")) ? from > 0 : to < all.size();
            JsonObject p = Json.page(details(store, req, all.subList(from, to)), req);
            p.addProperty("hasNextPage", more ? "1" : "0");
            return p;
        });

        // Pager<CommonNewsEntity> of the short-video column of the news tab.
        r.api("microVideo/channel", req -> Json.page(out(store, req, store.all("shortVideos")), req));

        // BaseJumpEntity: where the "more" button of the ad video id leads; 404 when it has none.
        r.api("getFeedVideoMoreAddress", req -> {
            JsonObject v = store.get("videos", "sourceId", req.need("id"));
            if (!v.has("_more")) {
                throw new ApiError(404, "没有更多");
            }
            return v.get("_more");
        });
    }

    /** The columns, each with num: how many videos it holds. */
    static List<JsonObject> columns(Store store) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.all("videoColumns")) {
            JsonObject o = c.deepCopy();
            o.addProperty("num", String.valueOf(columnVideos(store, Json.str(c, "id")).size()));
            out.add(o);
        }
        return out;
    }

    static List<JsonObject> columnVideos(Store store, String columnId) {
        List<JsonObject> list = Json.filter(store.all("videos"), "_columnIds", columnId);
        list.addAll(Json.filter(store.all("shortVideos"), "_columnIds", columnId));
        list.sort(Comparator.comparing((JsonObject o) -> Json.str(o, "publishTime")).reversed());
        return list;
    }

    static List<JsonObject> byAuthor(List<JsonObject> list, String authorId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            if (o.has("authorInfo") && Json.has(o.getAsJsonObject("authorInfo"), "authorId", authorId)) {
                out.add(o);
            }
        }
        return out;
    }

    /** Copies of the items as the caller sees them: praiseStatus, and the author's followStatus. */
    static List<JsonObject> out(Store store, Req req, List<JsonObject> items) {
        String uid = UserRoutes.caller(store, req);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : items) {
            JsonObject o = i.deepCopy();
            o.addProperty("praiseStatus", praised(store, uid, Json.str(i, "sourceId")) ? 1 : 0);
            if (o.has("authorInfo") && o.get("authorInfo").isJsonObject()) {
                JsonObject a = o.getAsJsonObject("authorInfo");
                a.addProperty("followStatus", follows(store, uid, Json.str(a, "authorId")) ? 1 : 0);
            }
            out.add(o);
        }
        return out;
    }

    static List<JsonObject> details(Store store, Req req, List<JsonObject> items) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : items) {
            out.add(detail(store, req, i));
        }
        return out;
    }

    /** NewsDetailInfo: the item as the caller sees it, with ttk: the other authors of videos. */
    static JsonObject detail(Store store, Req req, JsonObject item) {
        JsonObject o = out(store, req, Collections.singletonList(item)).get(0);
        String author = o.has("authorInfo") ? Json.str(o.getAsJsonObject("authorInfo"), "authorId") : "";
        JsonArray ttk = new JsonArray();
        List<String> seen = new ArrayList<>();
        seen.add(author);
        for (JsonObject v : out(store, req, store.all("videos"))) {
            JsonObject a = v.getAsJsonObject("authorInfo");
            if (a != null && !seen.contains(Json.str(a, "authorId"))) {
                seen.add(Json.str(a, "authorId"));
                ttk.add(a);
            }
        }
        o.add("ttk", ttk);
        return o;
    }

    static boolean praised(Store store, String uid, String id) {
        for (JsonObject m : Json.filter(store.all("praises"), "userId", uid)) {
            if (Json.has(m, "newsId", id)) {
                return true;
            }
        }
        return false;
    }

    static boolean follows(Store store, String uid, String authorId) {
        for (JsonObject f : Json.filter(store.all("follows"), "userId", uid)) {
            if (Json.has(f, "authorId", authorId)) {
                return true;
            }
        }
        return false;
    }
}
