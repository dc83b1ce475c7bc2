// Stand-in for the app's server, which can't be had: the TTK ranking and the label and brand hubs.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The TTK monthly ranking ("ttkRanks" {authorId, month, rankType, score}, authors from HomeRoutes'
 * "authors"), and the hubs of a label (user.json's "labels": type 1 brand, 3 category) with their
 * news (home.json's "news"), a brand's cars (car.json's "carBrands", "carModels") and the caller's
 * subscription (UserRoutes' "subscriptions", changed by News/followBrand).
 */
public class AuthorRoutes implements Routes {

    @Override
    public void register(Router r, final Store store) {
        // List<String>: the months of the ranking rankType, newest first.
        r.api("getRecentMonths", req -> {
            JsonArray out = new JsonArray();
            for (String m : months(store, req.p("rankType", "3"))) {
                out.add(m);
            }
            return out;
        });

        // AuthorRankPager<AuthorRankEntity>: type 1 the month's ranking (the newest month unless
        // one is sent), type 2 all months added up; by score, with the caller's follow state.
        r.api("ttkRankList", req -> {
            String rankType = req.p("rankType", "3");
            List<String> months = months(store, rankType);
            String month = req.p("month", months.isEmpty() ? "" : months.get(0));
            boolean all = "2".equals(req.p("type", "1"));
            Map<String, Double> scores = new LinkedHashMap<>();
            for (JsonObject x : Json.filter(store.all("ttkRanks"), "rankType", rankType)) {
                if (all || Json.has(x, "month", month)) {
                    scores.merge(Json.str(x, "authorId"), Double.parseDouble(Json.str(x, "score")), Double::sum);
                }
            }
            List<Map.Entry<String, Double>> ranked = new ArrayList<>(scores.entrySet());
            ranked.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, Double> e : ranked) {
                JsonObject a = store.find("authors", "authorId", e.getKey());
                if (a != null) {
                    JsonObject o = HomeRoutes.author(store, a, UserRoutes.caller(store, req));
                    o.addProperty("ranking", String.valueOf(out.size() + 1));
                    o.addProperty("score", String.format("%.1f", e.getValue()));
                    out.add(o);
                }
            }
            JsonObject page = Json.page(out, req);
            page.addProperty("month", all ? "" : month);
            return page;
        });

        // BrandHomeContentBean of a brand label: its news, hot cars and the caller's subscription.
        r.api("News/homePageList", req -> hub(store, req, store.get("labels", "id", req.need("tag_id"))));

        // BrandHomeContentBean of a category label.
        r.api("analysisCategory", req -> hub(store, req, store.get("labels", "id", req.need("tag_id"))));

        // List<FocusEntity>: the brand's news that have pictures.
        r.api("News/getBrandPicList", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject n : news(store, store.get("labels", "id", req.need("tag_id")))) {
                if (n.has("picUrlList") && n.getAsJsonArray("picUrlList").size() > 0) {
                    out.add(n);
                }
            }
            return out;
        });
    }

    static List<String> months(Store store, String rankType) {
        List<String> out = new ArrayList<>();
        for (JsonObject x : Json.filter(store.all("ttkRanks"), "rankType", rankType)) {
            if (!out.contains(Json.str(x, "month"))) {
                out.add(Json.str(x, "month"));
            }
        }
        out.sort((a, b) -> b.compareTo(a));
        return out;
    }

    /** One page of the label's news, with brandInfo and, for a brand, its cars. */
    static JsonObject hub(Store store, Req req, JsonObject label) {
        List<JsonObject> news = news(store, label);
        JsonObject page = Json.page(news, req);
        String uid = UserRoutes.caller(store, req);
        boolean follow = false;
        for (JsonObject l : UserRoutes.followed(store, uid)) {
            follow |= Json.has(l, "id", Json.str(label, "id"));
        }
        JsonObject info = new JsonObject();
        info.addProperty("id", Json.str(label, "id"));
        info.addProperty("title", Json.str(label, "name"));
        info.addProperty("logo", Json.str(label, "logo"));
        info.addProperty("worksNum", String.valueOf(news.size()));
        info.addProperty("is_follow", follow ? 1 : 0);
        page.add("brandInfo", info);
        page.add("hotModels", Json.array(models(store, label)));
        return page;
    }

    /** The brand's car models (none for a category). */
    static List<JsonObject> models(Store store, JsonObject label) {
        JsonObject brand = Json.num(label, "type", 0) == 1 ? store.find("carBrands", "name", Json.str(label, "name")) : null;
        return brand == null ? new ArrayList<>() : Json.filter(store.all("carModels"), "_bid", Json.str(brand, "bid"));
    }

    /** News tagged with the label, about its cars, or whose title holds its keyword (else its name). */
    static List<JsonObject> news(Store store, JsonObject label) {
        String id = Json.str(label, "id");
        String word = Json.str(label, "_keyword").isEmpty() ? Json.str(label, "name") : Json.str(label, "_keyword");
        List<String> carNews = new ArrayList<>();
        for (JsonObject m : models(store, label)) {
            carNews.addAll(Json.strings(m.get("_newsIds")));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : store.all("news")) {
            if (Json.has(n, "_labelIds", id) || carNews.contains(Json.str(n, "sourceId")) || Json.str(n, "title").contains(word)) {
                out.add(n);
            }
        }
        return out;
    }
}
