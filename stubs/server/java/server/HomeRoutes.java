// Stand-in for the app's server, which can't be had: HomeApi's calls of the news tab's start.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's news columns, the home feed, a column's feed and its banners. News records carry
 * "_classIds" (the columns they appear in) and, for local news, "_region" (a province).
 */
public class HomeRoutes implements Routes {

    /** term_id of the home column (type "0", NewsTabHomeFragment). */
    static final String HOME_CLASS_ID = "0";

    @Override
    public void register(Router r, final Store store) {
        // List<MainColumnEntity>: the user's chosen columns in order; the local column (type "3")
        // is named after the province the app sends.
        r.api("Users/getUserChannelInfo", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : userColumns(store, req.userId())) {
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
