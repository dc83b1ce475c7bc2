// Stand-in for the app's server, which can't be had: CarApi's calls of the car tab and the car screens.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Brands, series ("models": "_bid", "_factory", "_body" car/suv/mpv, "_conds" condition codes,
 * "_status" 1 on sale / 2 upcoming / 3 stopped, "status" 0 when withdrawn, "_hot"), their styles
 * ("_modelId", "_price" guide price in 10k yuan, "_colors", "_params"), dealers' prices by
 * province, pictures, videos, monthly sales and owner reviews; the user's collected and viewed
 * series are state. Prices: official = guide price, refer = the lowest dealer price in the
 * province the app sends ("city"), "暂无报价" when no dealer there sells the car.
 */
public class CarRoutes implements Routes {

    /** Brand-list and tab types: 1-4 all/SUV/sedans/MPV, 5-8 new energy all/micro/SUV/sedans. */
    static final String[] TYPE_NAMES = {"", "全部", "SUV", "轿车", "MPV", "全部", "微型车", "SUV", "轿车"};
    static final String NO_PRICE = "暂无报价";
    static final String UPCOMING = "即将上市";

    @Override
    public void register(Router r, final Store store) {
        // List<CarBrandEntity> having series of the type, by letter; num = their series count.
        r.api("NewappCar/getBrandList", req -> brands(store, req.p("type", "1")));
        r.api("NewappCar/brandlist", req -> brands(store, "1"));

        // List<CarBrandEntity>: the brands whose new-energy series are hottest.
        r.api("NewappCar/getHotNeBrand", req -> hotBrands(store, true));

        // ChooseCarHeaderEntity: hot brands, the series the user viewed, the hottest series.
        r.api("NewappCar/getrecommendlist", req -> {
            JsonObject o = new JsonObject();
            o.add("brandList", hotBrands(store, false));
            JsonArray mine = new JsonArray();
            for (JsonObject h : Json.filter(store.all("carHistory"), "userId", req.userId())) {
                JsonObject m = store.find("carModels", "modelId", Json.str(h, "modelId"));
                if (m != null && !offline(m) && mine.size() < 10) {
                    mine.add(model(store, m));
                }
            }
            o.add("myHistoryList", mine);
            List<JsonObject> hot = byHot(listed(store));
            o.add("otherList", Json.array(models(store, hot.subList(0, Math.min(10, hot.size())))));
            return o;
        });

        // List<CarTypeEntity>: the brand's tabs that hold series (全部 always), new energy or not.
        r.api("NewappCar/carType", req -> {
            store.get("carBrands", "bid", req.need("id"));
            int first = "1".equals(req.p("newEnergy")) ? 5 : 1;
            JsonArray out = new JsonArray();
            for (int t = first; t < first + 4; t++) {
                if (t == first || !ofBrand(store, req.p("id"), String.valueOf(t)).isEmpty()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("type", t);
                    o.addProperty("name", TYPE_NAMES[t]);
                    out.add(o);
                }
            }
            return out;
        });

        // List<CarSeriesEntity>: the brand's series of the type, grouped by maker.
        r.api("NewappCar/getModelList", req -> byFactory(store, ofBrand(store, req.need("id"), req.p("type", "1"))));
        r.api("NewappCar/modellist", req -> byFactory(store, ofBrand(store, req.need("id"), "1")));

        // CarHomeEntity for series id; the view goes into the user's history.
        r.api("NewappCar/getmodelinfo", req -> {
            JsonObject m = store.get("carModels", "modelId", req.need("id"));
            String id = req.p("id");
            String uid = req.userId();
            if (!"0".equals(uid)) {
                store.table("carHistory").removeIf(h -> Json.has(h, "userId", uid) && Json.has(h, "modelId", id));
                JsonObject h = new JsonObject();
                h.addProperty("userId", uid);
                h.addProperty("modelId", id);
                store.add("carHistory", h);
            }
            List<JsonObject> styles = styles(store, id);
            JsonObject info = new JsonObject();
            info.addProperty("name", Json.str(m, "modelName"));
            info.addProperty("status", Json.str(m, "_status"));
            info.addProperty("collect", collected(store, uid, id));
            info.addProperty("brand_name", Json.str(store.find("carBrands", "bid", Json.str(m, "_bid")), "name"));
            info.addProperty("model_country", Json.str(m, "_country"));
            info.addProperty("model_type", Json.str(m, "level"));
            info.addProperty("official_price", range(guidePrices(styles)));
            info.addProperty("refer_price", range(dealerPrices(store, styles, req.p("city"))));
            List<JsonObject> peers = byHot(sameLevel(store, m));
            info.addProperty("modelRank", String.valueOf(peers.indexOf(m) + 1));
            info.addProperty("commentNum", String.valueOf(Json.filter(store.all("carComments"), "model_id", id).size()));
            List<String> motors = new ArrayList<>();
            for (JsonObject s : styles) {
                if (!motors.contains(Json.str(s, "_group"))) {
                    motors.add(Json.str(s, "_group"));
                }
            }
            info.addProperty("motor_list", String.join(" / ", motors));
            JsonArray keywords = new JsonArray();
            for (String k : Json.strings(m.get("_keywords"))) {
                JsonObject kw = new JsonObject();
                kw.addProperty("title", k);
                keywords.add(kw);
            }
            info.add("aciKeyWordList", keywords);

            JsonObject top = new JsonObject();
            JsonArray img = new JsonArray();
            for (String url : pictures(store, id, null, null, null, "6")) {
                if (img.size() < 5) {
                    img.add(url);
                }
            }
            if (img.size() == 0) {
                img.add(Json.str(m, "pic"));
            }
            top.add("img", img);
            top.addProperty("num", String.valueOf(pictures(store, id, null, null, null, null).size()));
            List<JsonObject> videos = Json.filter(store.all("modelVideos"), "_modelId", id);
            if (!videos.isEmpty()) {
                top.add("video", videos.get(0).get("videoInfo"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("shareUrl", Json.HOST + "h5/share?type=11&id=" + id);
            o.add("modelInfo", info);
            o.add("top", top);
            JsonObject energy = null;
            for (JsonObject s : styles) {
                JsonObject p = s.has("_params") ? s.getAsJsonObject("_params") : null;
                if (p != null && p.has("newEnergy") && (energy == null
                        || Json.num(p.getAsJsonObject("newEnergy"), "endurance", 0) > Json.num(energy, "endurance", 0))) {
                    energy = p.getAsJsonObject("newEnergy");
                }
            }
            o.add("newEnergy", energy);
            return o;
        });

        // CarStyleDataEntity: the series' styles by year (newest first) and engine, with prices
        // for the province "city"; colorId keeps the styles offered in that colour, isImgList "1"
        // those with pictures. modelCompete: the hottest other series of the same level.
        r.api("NewappCar/stylelist", req -> {
            JsonObject m = store.get("carModels", "modelId", req.need("id"));
            Map<String, Map<String, JsonArray>> years = new LinkedHashMap<>();
            List<JsonObject> styles = styles(store, req.p("id"));
            styles.sort(Comparator.comparing((JsonObject s) -> Json.str(s, "year")).reversed());
            for (JsonObject s : styles) {
                if (!req.p("colorId").isEmpty() && !Json.has(s, "_colors", req.p("colorId"))
                        || "1".equals(req.p("isImgList")) && !hasPictures(store, s)) {
                    continue;
                }
                years.computeIfAbsent(Json.str(s, "year"), k -> new LinkedHashMap<>())
                        .computeIfAbsent(Json.str(s, "_group"), k -> new JsonArray()).add(style(store, s, m, req.p("city")));
            }
            JsonArray data = new JsonArray();
            for (Map.Entry<String, Map<String, JsonArray>> y : years.entrySet()) {
                JsonArray groups = new JsonArray();
                for (Map.Entry<String, JsonArray> g : y.getValue().entrySet()) {
                    groups.add(named(g.getKey(), g.getValue()));
                }
                data.add(named(y.getKey(), groups));
            }
            List<JsonObject> peers = byHot(sameLevel(store, m));
            peers.remove(m);
            JsonObject o = new JsonObject();
            o.add("data", data);
            o.add("modelCompete", Json.array(models(store, peers.subList(0, Math.min(4, peers.size())))));
            return o;
        });

        // CarStyleDetailEntity: style id with its prices for the province "city", its pictures
        // (img: the first, num: how many) and its parameters (tradition or newEnergy).
        r.api("NewappCar/styleInfo", req -> {
            JsonObject s = store.get("carStyles", "sid", req.need("id"));
            JsonObject o = style(store, s, store.get("carModels", "modelId", Json.str(s, "_modelId")), req.p("city"));
            List<String> pics = pictures(store, Json.str(s, "_modelId"), Json.str(s, "sid"), null, null, null);
            JsonArray img = new JsonArray();
            pics.stream().limit(1).forEach(img::add);
            o.add("img", img);
            o.addProperty("num", String.valueOf(pics.size()));
            if (s.has("_params")) {
                for (Map.Entry<String, JsonElement> p : s.getAsJsonObject("_params").entrySet()) {
                    o.add(p.getKey(), p.getValue());
                }
            }
            return o;
        });

        // Pager<CarLowPriceEntity>: the dealers of the province "city" that sell style id, cheapest first.
        r.api("NewappCar/getdealerlist", req -> {
            String sid = Json.str(store.get("carStyles", "sid", req.need("id")), "sid");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : Json.filter(store.all("carDealers"), "_province", req.p("city"))) {
                JsonElement p = d.getAsJsonObject("_prices").get(sid);
                if (p != null) {
                    JsonObject o = d.deepCopy();
                    o.addProperty("minPrice", wan(p.getAsDouble()));
                    out.add(o);
                }
            }
            out.sort(Comparator.comparing((JsonObject o) -> Double.parseDouble(Json.str(o, "minPrice"))));
            return Json.page(out, req);
        });

        // Pager<CarModelEntity>: the series of the same level, hottest first.
        r.api("NewappCar/getSameModelList", req ->
                Json.page(models(store, byHot(sameLevel(store, store.get("carModels", "modelId", req.need("id"))))), req));

        // CarStatusEntity: status 1 while the series is listed, 0 when withdrawn or unknown.
        r.api("NewappCar/getCarModelStatus", req -> {
            JsonObject m = store.find("carModels", "modelId", req.need("id"));
            JsonObject o = new JsonObject();
            o.addProperty("status", m != null && !offline(m) ? 1 : 0);
            return o;
        });

        // List<CarConditionSuperEntity>: blocks → roots (级别, 国别, ...) → groups → children.
        r.api("NewappCar/getConditions", req -> Json.array(store.all("carConditions")));

        // CarConditionResultEntity<CarModelEntity>: the listed series meeting every root of the
        // chosen codes ("type", comma list; codes of one root are alternatives; "全部" stands for
        // its siblings) and whose price range meets "price" ("min,max" in 10k yuan), ordered by
        // orderType (1 hot, 2 cheapest, 3 dearest); count = how many. None: 401.
        r.api("NewappCar/getConditionResult", req -> {
            Map<String, String> root = new HashMap<>();
            Map<String, List<String>> means = new HashMap<>();
            conditionCodes(store, root, means);
            Map<String, List<String>> wanted = new LinkedHashMap<>();
            for (String code : req.p("type").split(",")) {
                if (code.trim().isEmpty()) {
                    continue;
                }
                if (!root.containsKey(code.trim())) {
                    throw new ApiError(400, "未知条件 " + code);
                }
                wanted.computeIfAbsent(root.get(code.trim()), k -> new ArrayList<>()).addAll(means.get(code.trim()));
            }
            String[] price = req.p("price", "0,20000000").split(",");
            double min, max;
            try {
                min = Double.parseDouble(price[0]);
                max = Double.parseDouble(price[1]);
            } catch (RuntimeException e) {
                throw new ApiError(400, "价格格式错误 " + req.p("price"));
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject m : listed(store)) {
                boolean ok = true;
                for (List<String> codes : wanted.values()) {
                    ok &= codes.stream().anyMatch(c -> Json.has(m, "_conds", c));
                }
                List<Double> prices = guidePrices(styles(store, Json.str(m, "modelId")));
                if (ok && !prices.isEmpty() && prices.get(0) <= max && prices.get(prices.size() - 1) >= min) {
                    found.add(m);
                }
            }
            if (found.isEmpty()) {
                throw new ApiError(401, "无符合已选条件的车系");
            }
            String order = req.p("orderType", "1");
            found.sort("2".equals(order) ? Comparator.comparing((JsonObject m) -> guidePrices(styles(store, Json.str(m, "modelId"))).get(0))
                    : "3".equals(order) ? Comparator.comparing((JsonObject m) -> {
                        List<Double> p = guidePrices(styles(store, Json.str(m, "modelId")));
                        return -p.get(p.size() - 1);
                    }) : Comparator.comparing((JsonObject m) -> -Json.num(m, "_hot", 0)));
            JsonObject page = Json.page(models(store, found), req);
            page.addProperty("count", String.valueOf(found.size()));
            return page;
        });

        // CarPictureEntity: the series' pictures by group (imgType 6 exterior, 7 interior,
        // 8 space, 11 official, 12 diagrams, 10 videos), kept to styleId and the colours.
        r.api("NewappCar/getmodelimglist", req -> {
            String id = Json.str(store.get("carModels", "modelId", req.need("id")), "modelId");
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject set : pictureSets(store, id, req.p("styleId"), req.p("faceColorId"), req.p("innerColorId"), null)) {
                JsonObject g = groups.computeIfAbsent(Json.str(set, "imgType"), k -> group(Json.str(set, "name"), k));
                for (String url : urls(set)) {
                    g.getAsJsonArray("img").add(url);
                }
                g.addProperty("num", String.valueOf(g.getAsJsonArray("img").size()));
            }
            JsonObject video = group("视频", "10");
            for (JsonObject v : Json.filter(store.all("modelVideos"), "_modelId", id)) {
                if (req.p("styleId").isEmpty() || Json.has(v, "_styleId", req.p("styleId"))) {
                    video.getAsJsonArray("img").add(Json.str(v.getAsJsonObject("videoInfo"), "picUrl"));
                }
            }
            video.addProperty("num", String.valueOf(video.getAsJsonArray("img").size()));
            List<JsonElement> list = new ArrayList<>(groups.values());
            if (video.getAsJsonArray("img").size() > 0) {
                list.add(Math.min(1, list.size()), video);
            }
            JsonObject o = new JsonObject();
            o.add("list", Json.array(list));
            return o;
        });

        // Pager<String>: picture addresses of one group (imgType) with the same filters.
        r.api("NewappCar/getStyleImgInfo", req -> {
            List<JsonPrimitive> all = new ArrayList<>();
            for (String url : pictures(store, req.need("id"), req.p("styleId"), req.p("faceColorId"), req.p("innerColorId"), req.p("imgType"))) {
                all.add(new JsonPrimitive(url));
            }
            return Json.page(all, req);
        });

        // CarModelColorEntity: the series' exterior and interior colours, and its styles by year
        // with the colours each comes in.
        r.api("NewappCar/getmodelcolor", req -> {
            String id = Json.str(store.get("carModels", "modelId", req.need("id")), "modelId");
            JsonObject colors = new JsonObject();
            List<JsonObject> mine = Json.filter(store.all("carColors"), "_modelId", id);
            colors.add("faceColorList", Json.array(Json.filter(mine, "_kind", "face")));
            colors.add("innerColorList", Json.array(Json.filter(mine, "_kind", "inner")));
            Map<String, JsonArray> years = new LinkedHashMap<>();
            for (JsonObject s : styles(store, id)) {
                JsonObject e = new JsonObject();
                e.add("id", s.get("sid"));
                e.add("name", s.get("name"));
                e.add("colorIdList", s.get("_colors"));
                years.computeIfAbsent(Json.str(s, "year") + "款", k -> new JsonArray()).add(e);
            }
            JsonArray styleList = new JsonArray();
            for (Map.Entry<String, JsonArray> y : years.entrySet()) {
                styleList.add(named(y.getKey(), y.getValue()));
            }
            JsonObject o = new JsonObject();
            o.add("colorList", colors);
            o.add("styleList", styleList);
            return o;
        });

        // List<CommonNewsEntity>: the series' videos; modelVideoInfo: the others beside video id.
        r.api("NewappCar/modelVideoList", req -> Json.array(Json.filter(store.all("modelVideos"), "_modelId", req.need("model_id"))));
        r.api("NewappCar/modelVideoInfo", req -> {
            List<JsonObject> others = Json.filter(store.all("modelVideos"), "_modelId", req.need("model_id"));
            others.removeIf(v -> Json.has(v, "sourceId", req.p("id")));
            return Json.array(others);
        });

        // Pager<CarDetailNewsEntity>: the series' news (its "_newsIds" in table news) of type
        // 1 articles, 2 videos (jumpType 7), 3 short videos (jumpType 28).
        r.api("NewappCar/modelInformation", req -> {
            JsonObject m = store.get("carModels", "modelId", req.need("id"));
            String type = req.p("type", "1");
            List<JsonObject> list = new ArrayList<>();
            for (String newsId : Json.strings(m.get("_newsIds"))) {
                JsonObject n = store.find("news", "sourceId", newsId);
                int jump = Json.num(n, "jumpType", 0);
                if (n != null && ("2".equals(type) ? jump == 7 : "3".equals(type) ? jump == 28 : jump != 7 && jump != 28)) {
                    list.add(n);
                }
            }
            return Json.page(list, req);
        });

        // Pager<CarModelEntity> of the user's collected series, latest first (keyWord: by name).
        r.api("NewappCar/mycollection", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : Json.filter(store.all("carCollections"), "userId", req.userId())) {
                JsonObject m = store.find("carModels", "modelId", Json.str(c, "modelId"));
                if (m != null) {
                    list.add(m);
                }
            }
            return Json.page(models(store, Json.search(list, req.p("keyWord"), "modelName")), req);
        });

        // Collects (type 1) or drops (type 2) series modelId for the logged-in user.
        r.api("AppCar/carcollection", req -> {
            String uid = req.userId();
            if ("0".equals(uid)) {
                throw new ApiError(403, "请先登录");
            }
            String id = Json.str(store.get("carModels", "modelId", req.need("modelId")), "modelId");
            String type = req.need("type");
            if (!"1".equals(type) && !"2".equals(type)) {
                throw new ApiError(400, "type 只能是 1 或 2");
            }
            store.table("carCollections").removeIf(c -> Json.has(c, "userId", uid) && Json.has(c, "modelId", id));
            if ("1".equals(type)) {
                JsonObject c = new JsonObject();
                c.addProperty("userId", uid);
                c.addProperty("modelId", id);
                c.addProperty("time", System.currentTimeMillis() / 1000);
                store.add("carCollections", c);
            }
            return null;
        });

        // Sales ranking: the months on record (newest first), and one month's series by sales.
        r.api("NewappCar/salesMonthList", req -> {
            JsonArray out = new JsonArray();
            store.all("carSales").stream().map(s -> Json.str(s, "month")).distinct()
                    .sorted(Comparator.reverseOrder()).forEach(out::add);
            return out;
        });
        r.api("NewappCar/salesRankList", req -> {
            String month = req.p("tag");
            if (month.isEmpty()) {
                month = store.all("carSales").stream().map(s -> Json.str(s, "month")).max(String::compareTo).orElse("");
            }
            List<JsonObject> sales = Json.filter(store.all("carSales"), "month", month);
            sales.sort(Comparator.comparing((JsonObject s) -> -Json.num(s, "sales", 0)));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : sales) {
                JsonObject m = store.find("carModels", "modelId", Json.str(s, "_modelId"));
                if (m != null) {
                    out.add(rank(store, m, Json.str(s, "sales")));
                }
            }
            return Json.page(out, req);
        });

        // Popularity ranking (newEnergy "1": new-energy series only).
        r.api("NewappCar/hotRankList", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : byHot(listed(store))) {
                if (!"1".equals(req.p("newEnergy")) || newEnergy(m)) {
                    out.add(rank(store, m, Json.str(m, "_hot")));
                }
            }
            return Json.page(out, req);
        });

        // New launches: the tabs ("即将上市", then the launch months, newest first) and a tab's
        // series, latest launch first, with their launch date and tag.
        r.api("NewappCar/newRankTag", req -> {
            JsonArray out = new JsonArray();
            List<JsonObject> models = launches(store, req.p("newEnergy"));
            if (models.stream().anyMatch(m -> Json.has(m, "_status", "2"))) {
                out.add(UPCOMING);
            }
            models.stream().filter(m -> !Json.has(m, "_status", "2")).map(m -> Json.str(m, "_saleTime").substring(0, 7))
                    .distinct().sorted(Comparator.reverseOrder()).limit(6).forEach(out::add);
            return out;
        });
        r.api("NewappCar/newRankList", req -> {
            String tag = req.need("tag");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : launches(store, req.p("newEnergy"))) {
                if (UPCOMING.equals(tag) ? Json.has(m, "_status", "2")
                        : !Json.has(m, "_status", "2") && Json.str(m, "_saleTime").startsWith(tag)) {
                    JsonObject o = rank(store, m, "");
                    o.addProperty("saleTime", Json.str(m, "_saleTime"));
                    o.addProperty("tag", Json.str(m, "_newTag"));
                    out.add(o);
                }
            }
            return Json.page(out, req);
        });

        // Range ranking: newEnergyType 1 electric, 2 plug-in; value = the longest style range.
        r.api("NewappCar/enduranceRankList", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : listed(store)) {
                if (Json.num(m, "fuelType", 0) == req.i("newEnergyType", 1)) {
                    int best = 0;
                    for (JsonObject s : styles(store, Json.str(m, "modelId"))) {
                        best = Math.max(best, Json.num(s, "endurance", 0));
                    }
                    if (best > 0) {
                        out.add(rank(store, m, String.valueOf(best)));
                    }
                }
            }
            out.sort(Comparator.comparing((JsonObject o) -> -Json.num(o, "value", 0)));
            return Json.page(out, req);
        });

        // Owner reviews: a series' reviews (style_id: of one style), latest first; one review.
        r.api("carModelComment/getCommentList", req -> {
            List<JsonObject> list = Json.filter(store.all("carComments"), "model_id", req.need("id"));
            if (!req.p("style_id").isEmpty()) {
                list = Json.filter(list, "style_id", req.p("style_id"));
            }
            list.sort(Comparator.comparing((JsonObject c) -> -Json.num(c, "_posted", 0)));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : list) {
                out.add(comment(store, c));
            }
            return Json.page(out, req);
        });
        r.api("carModelComment/getCommentInfo", req -> comment(store, store.get("carComments", "id", req.need("id"))));

        // Posts a review of style style_id (or, with id, changes the user's own review); only a
        // logged-in user (not a temporary id) may.
        r.api("carModelComment/addComment", req -> {
            if (UserRoutes.user(store, req) == null) {
                throw new ApiError(403, "请先登录");
            }
            String uid = req.userId();
            JsonObject s = store.get("carStyles", "sid", req.need("style_id"));
            if (!Json.has(s, "_modelId", req.need("model_id"))) {
                throw new ApiError(400, "车款不属于该车系");
            }
            String content = req.need("content");
            JsonObject c;
            if (!req.p("id").isEmpty()) {
                c = store.get("carComments", "id", req.p("id"));
                if (!Json.has(c, "_userId", uid)) {
                    throw new ApiError(403, "只能修改自己的口碑");
                }
            } else {
                c = new JsonObject();
                c.addProperty("id", store.newId());
                c.addProperty("_userId", uid);
                store.add("carComments", c);
            }
            c.addProperty("model_id", req.p("model_id"));
            c.addProperty("style_id", req.p("style_id"));
            c.addProperty("style_name", req.p("style_name", Json.str(s, "name")));
            for (String k : new String[]{"price", "place", "time", "oil"}) {
                c.addProperty(k, req.p(k));
            }
            c.addProperty("content", content);
            JsonArray images = new JsonArray();
            for (String url : req.p("images_url").split(",")) {
                if (!url.trim().isEmpty()) {
                    images.add(url.trim());
                }
            }
            c.add("images_url", images);
            c.addProperty("_posted", System.currentTimeMillis() / 1000);
            return null;
        });
    }

    // ---- series, styles and prices ----

    /** Withdrawn: "status" 0 (the share check, getShareInfo, reads it too). */
    static boolean offline(JsonObject m) {
        return Json.num(m, "status", 1) == 0;
    }

    static boolean newEnergy(JsonObject m) {
        int f = Json.num(m, "fuelType", 0);
        return f == 1 || f == 2;
    }

    /** The series that are not withdrawn. */
    static List<JsonObject> listed(Store store) {
        List<JsonObject> l = store.all("carModels");
        l.removeIf(CarRoutes::offline);
        return l;
    }

    static List<JsonObject> byHot(List<JsonObject> models) {
        List<JsonObject> l = new ArrayList<>(models);
        l.sort(Comparator.comparing((JsonObject m) -> -Json.num(m, "_hot", 0)));
        return l;
    }

    static List<JsonObject> sameLevel(Store store, JsonObject m) {
        return Json.filter(listed(store), "level", Json.str(m, "level"));
    }

    /** Whether series m belongs in brand-list type (TYPE_NAMES). */
    static boolean ofType(JsonObject m, String type) {
        int t = type.matches("[1-8]") ? Integer.parseInt(type) : 0;
        if (t == 0) {
            throw new ApiError(400, "未知类型 " + type);
        }
        if (t >= 5 && !newEnergy(m)) {
            return false;
        }
        String body = Json.str(m, "_body");
        boolean micro = "微型车".equals(Json.str(m, "level"));
        switch (t) {
            case 2: case 7: return "suv".equals(body);
            case 3: return "car".equals(body);
            case 4: return "mpv".equals(body);
            case 6: return micro;
            case 8: return "car".equals(body) && !micro;
            default: return true;
        }
    }

    static List<JsonObject> ofBrand(Store store, String bid, String type) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : Json.filter(listed(store), "_bid", bid)) {
            if (ofType(m, type)) {
                l.add(m);
            }
        }
        return l;
    }

    static List<JsonObject> styles(Store store, String modelId) {
        return Json.filter(store.all("carStyles"), "_modelId", modelId);
    }

    /** The styles' guide prices, lowest first. */
    static List<Double> guidePrices(List<JsonObject> styles) {
        List<Double> l = new ArrayList<>();
        for (JsonObject s : styles) {
            l.add(s.get("_price").getAsDouble());
        }
        l.sort(null);
        return l;
    }

    /** The lowest price of style s at the dealers of the province, or null. */
    static Double dealerPrice(Store store, JsonObject s, String province) {
        Double best = null;
        for (JsonObject d : Json.filter(store.all("carDealers"), "_province", province)) {
            JsonElement p = d.getAsJsonObject("_prices").get(Json.str(s, "sid"));
            if (p != null && (best == null || p.getAsDouble() < best)) {
                best = p.getAsDouble();
            }
        }
        return best;
    }

    static List<Double> dealerPrices(Store store, List<JsonObject> styles, String province) {
        List<Double> l = new ArrayList<>();
        for (JsonObject s : styles) {
            Double p = dealerPrice(store, s, province);
            if (p != null) {
                l.add(p);
            }
        }
        l.sort(null);
        return l;
    }

    /** "12.99万" or "10.29-14.59万" (10k yuan), "暂无报价" for none. */
    static String range(List<Double> prices) {
        if (prices.isEmpty()) {
            return NO_PRICE;
        }
        double min = prices.get(0), max = prices.get(prices.size() - 1);
        return min == max ? wan(min) + "万" : wan(min) + "-" + wan(max) + "万";
    }

    static String wan(double v) {
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** CarModelEntity: the record with its price range and style count. */
    static JsonObject model(Store store, JsonObject m) {
        List<JsonObject> styles = styles(store, Json.str(m, "modelId"));
        JsonObject o = m.deepCopy();
        o.addProperty("price", range(guidePrices(styles)));
        o.addProperty("num", String.valueOf(styles.size()));
        return o;
    }

    static List<JsonObject> models(Store store, List<JsonObject> models) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : models) {
            l.add(model(store, m));
        }
        return l;
    }

    static JsonObject rank(Store store, JsonObject m, String value) {
        JsonObject o = model(store, m);
        o.addProperty("value", value);
        return o;
    }

    /** The listed series of the launch ranking (newEnergy "1": new energy only). */
    static List<JsonObject> launches(Store store, String newEnergy) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : listed(store)) {
            if (!Json.str(m, "_saleTime").isEmpty() && (!"1".equals(newEnergy) || newEnergy(m))) {
                l.add(m);
            }
        }
        l.sort(Comparator.comparing((JsonObject m) -> Json.str(m, "_saleTime")).reversed());
        return l;
    }

    /** CarStyleInfo with prices for the province. */
    static JsonObject style(Store store, JsonObject s, JsonObject m, String province) {
        JsonObject o = s.deepCopy();
        double guide = s.get("_price").getAsDouble();
        o.addProperty("model_id", Json.str(m, "modelId"));
        o.addProperty("model_name", Json.str(m, "modelName"));
        o.addProperty("price", Math.round(guide * 10000));
        o.addProperty("official_price", wan(guide) + "万");
        Double local = dealerPrice(store, s, province);
        o.addProperty("refer_price", local == null ? NO_PRICE : wan(local) + "万");
        Double lowest = null;
        for (JsonObject d : store.all("carDealers")) {
            JsonElement p = d.getAsJsonObject("_prices").get(Json.str(s, "sid"));
            if (p != null && (lowest == null || p.getAsDouble() < lowest)) {
                lowest = p.getAsDouble();
            }
        }
        o.addProperty("guidance_price", lowest == null ? NO_PRICE : wan(lowest) + "万");
        o.addProperty("empty", s.has("_params") ? "no" : "yes");
        return o;
    }

    static JsonObject named(String name, JsonArray value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.add("value", value);
        return o;
    }

    /** CarSeriesEntity list: the series grouped by maker ("_factory"), in order. */
    static JsonArray byFactory(Store store, List<JsonObject> models) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject m : models) {
            groups.computeIfAbsent(Json.str(m, "_factory"), k -> new JsonArray()).add(model(store, m));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", g.getKey());
            o.add("arr", g.getValue());
            out.add(o);
        }
        return out;
    }

    // ---- brands ----

    /** The brands with series of the type, by letter and name; num = how many. */
    static JsonArray brands(Store store, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : store.all("carBrands")) {
            int n = ofBrand(store, Json.str(b, "bid"), type).size();
            if (n > 0) {
                JsonObject o = b.deepCopy();
                o.addProperty("num", String.valueOf(n));
                list.add(o);
            }
        }
        list.sort(Comparator.comparing((JsonObject b) -> Json.str(b, "AZ")).thenComparing(b -> Json.str(b, "name")));
        return Json.array(list);
    }

    /** The ten brands whose (new-energy) series are hottest together. */
    static JsonArray hotBrands(Store store, boolean newEnergyOnly) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : store.all("carBrands")) {
            int hot = 0, n = 0;
            for (JsonObject m : ofBrand(store, Json.str(b, "bid"), newEnergyOnly ? "5" : "1")) {
                hot += Json.num(m, "_hot", 0);
                n++;
            }
            if (n > 0) {
                JsonObject o = b.deepCopy();
                o.addProperty("num", String.valueOf(n));
                o.addProperty("_sum", hot);
                list.add(o);
            }
        }
        list.sort(Comparator.comparing((JsonObject b) -> -Json.num(b, "_sum", 0)));
        return Json.array(list.subList(0, Math.min(10, list.size())));
    }

    static boolean collected(Store store, String uid, String modelId) {
        for (JsonObject c : Json.filter(store.all("carCollections"), "userId", uid)) {
            if (Json.has(c, "modelId", modelId)) {
                return true;
            }
        }
        return false;
    }

    // ---- conditions ----

    /**
     * Walks the condition tree: root[code] = its root's type; means[code] = the codes it matches
     * (itself, or for "全部" and for a group with children, all the children).
     */
    static void conditionCodes(Store store, Map<String, String> root, Map<String, List<String>> means) {
        for (JsonObject block : store.all("carConditions")) {
            for (JsonElement r : block.getAsJsonArray("list")) {
                String rootType = Json.str(r.getAsJsonObject(), "type");
                for (JsonElement g : r.getAsJsonObject().getAsJsonArray("list")) {
                    JsonObject group = g.getAsJsonObject();
                    List<String> children = new ArrayList<>();
                    if (group.has("list")) {
                        for (JsonElement c : group.getAsJsonArray("list")) {
                            children.add(Json.str(c.getAsJsonObject(), "type"));
                        }
                        for (JsonElement c : group.getAsJsonArray("list")) {
                            String code = Json.str(c.getAsJsonObject(), "type");
                            root.put(code, rootType);
                            means.put(code, "全部".equals(Json.str(c.getAsJsonObject(), "name")) ? children : Collections.singletonList(code));
                        }
                    }
                    String code = Json.str(group, "type");
                    root.put(code, rootType);
                    means.put(code, children.isEmpty() ? Collections.singletonList(code) : children);
                }
            }
        }
    }

    // ---- pictures and reviews ----

    /** The series' picture sets kept to a style, the colours (exterior 6, interior 7) and a group. */
    static List<JsonObject> pictureSets(Store store, String modelId, String styleId, String face, String inner, String imgType) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject set : Json.filter(store.all("carPictureSets"), "_modelId", modelId)) {
            String type = Json.str(set, "imgType");
            if ((styleId == null || styleId.isEmpty() || Json.has(set, "_styleIds", styleId))
                    && (face == null || face.isEmpty() || !"6".equals(type) || Json.has(set, "_colorId", face))
                    && (inner == null || inner.isEmpty() || !"7".equals(type) || Json.has(set, "_colorId", inner))
                    && (imgType == null || imgType.isEmpty() || imgType.equals(type))) {
                l.add(set);
            }
        }
        return l;
    }

    static List<String> pictures(Store store, String modelId, String styleId, String face, String inner, String imgType) {
        List<String> l = new ArrayList<>();
        for (JsonObject set : pictureSets(store, modelId, styleId, face, inner, imgType)) {
            l.addAll(urls(set));
        }
        return l;
    }

    /** A set's pictures: "{host}img/carpic-<set id>-<n>.png", n = 1.."_count". */
    static List<String> urls(JsonObject set) {
        List<String> l = new ArrayList<>();
        for (int i = 1; i <= Json.num(set, "_count", 0); i++) {
            l.add(Json.HOST + "img/carpic-" + Json.str(set, "id") + "-" + i + ".png");
        }
        return l;
    }

    static boolean hasPictures(Store store, JsonObject style) {
        return !pictureSets(store, Json.str(style, "_modelId"), Json.str(style, "sid"), null, null, null).isEmpty();
    }

    static JsonObject group(String name, String imgType) {
        JsonObject g = new JsonObject();
        g.addProperty("name", name);
        g.addProperty("imgType", imgType);
        g.add("img", new JsonArray());
        return g;
    }

    /** CarCommentEntity: the review with its series, brand, author (table users) and page address. */
    static JsonObject comment(Store store, JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject m = store.find("carModels", "modelId", Json.str(c, "model_id"));
        JsonObject b = store.find("carBrands", "bid", Json.str(m, "_bid"));
        JsonObject s = store.find("carStyles", "sid", Json.str(c, "style_id"));
        int fuel = Json.num(s, "fuelType", 0);
        o.addProperty("title", Json.str(m, "modelName") + " " + Json.str(c, "style_name"));
        o.addProperty("brandName", Json.str(b, "name"));
        o.addProperty("brandLogo", Json.str(b, "logo"));
        o.addProperty("newEnergy", fuel >= 1 && fuel <= 3);
        JsonObject user = store.find("users", "userId", Json.str(c, "_userId"));
        o.addProperty("nickname", user == null ? "车友" + Json.str(c, "_userId") : Json.str(user, "userName"));
        o.addProperty("avatar", user == null ? Json.HOST + "img/avatar-" + Json.str(c, "_userId") + ".png" : Json.str(user, "avatar"));
        JsonElement config = store.value("config");
        o.addProperty("url", (config == null ? "" : Json.str(config.getAsJsonObject(), "mycommentUrl")) + Json.str(c, "id"));
        return o;
    }
}
