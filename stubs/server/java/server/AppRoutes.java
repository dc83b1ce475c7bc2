// Stand-in for the app's server, which can't be had: AppApi's calls at the program's start.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Splash ads (and their click counter), config, token refresh, version check and its APK
 * download, cities, share info, statistics, push registration and clicks, upload tokens and the
 * uploads themselves, the PC side of the QR login; plus the pictures the records name
 * ("{host}img/<name>.png": an uploaded file of that name, else a plain image in a colour of its
 * own) and the web pages ("{host}h5/<name>") that call the app's JS bridge (window.valueListener).
 */
public class AppRoutes implements Routes {

    /** Signs the upload tokens of this run (Qiniu's form: accessKey:sign:encodedPolicy). */
    private final byte[] uploadSecret = new byte[20];

    @Override
    public void register(Router r, final Store store) {
        new SecureRandom().nextBytes(uploadSecret);

        // Token: {"token", "uid"}. A logged-in user or a temporary id the server issued keeps its
        // uid; anyone else gets a new temporary one.
        r.open("Tokenqctt/getVerificationToken", req -> {
            String uid = req.userId();
            if (store.find("users", "userId", uid) == null && !store.isTemporaryUid(uid)) {
                uid = store.newId();
            }
            JsonObject t = new JsonObject();
            t.addProperty("token", store.issueToken(uid));
            t.addProperty("uid", uid);
            return t;
        });

        // List<FocusEntity>: the splash ads running today ("_begin".."_end", yyyy-MM-dd).
        r.api("Adverqctt/getOpenAppAdver", req -> {
            String today = LocalDate.now().toString();
            JsonArray ads = new JsonArray();
            for (JsonObject ad : store.all("splashAds")) {
                if (Json.str(ad, "_begin").compareTo(today) <= 0 && today.compareTo(Json.str(ad, "_end")) <= 0) {
                    ads.add(ad);
                }
            }
            return ads;
        });

        // The adUrl of ads and banners (ApiFactory.loadUrl, a GET): counts the click.
        r.api("Adverqctt/adClick", req -> {
            String id = req.need("id");
            JsonObject ad = store.find("splashAds", "sourceId", id);
            if (ad == null) {
                ad = store.get("focus", "sourceId", id);
            }
            ad.addProperty("_clicks", Json.num(ad, "_clicks", 0) + 1);
            return null;
        });

        // Ser2ConfigInfo
        r.api("Options/getConfig", req -> store.value("config"));

        // VersionEntity for the sent version code: the newest release, updateStatus 1 when it is
        // newer than the caller's, else 0.
        r.api("Integralmall/qcttappversion", req -> {
            JsonObject newest = null;
            for (JsonObject v : store.all("appVersions")) {
                if (newest == null || Json.num(v, "newVersion", 0) > Json.num(newest, "newVersion", 0)) {
                    newest = v;
                }
            }
            if (newest == null) {
                throw new ApiError(404, "没有版本信息");
            }
            JsonObject o = newest.deepCopy();
            o.addProperty("updateStatus", Json.num(newest, "newVersion", 0) > req.i("version", 0) ? 1 : 0);
            return o;
        });


        // List<ProvinceGroupEntity>: the provinces grouped under their index letter ("_letter"),
        // letters in order, provinces in data order, each with its cityList (empty: the province
        // is chosen as a whole).
        r.api("Users/manualLocation", req -> {
            Map<String, JsonArray> groups = new TreeMap<>();
            for (JsonObject p : store.all("provinces")) {
                groups.computeIfAbsent(Json.str(p, "_letter"), k -> new JsonArray()).add(p);
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("index", g.getKey());
                o.add("provinceList", g.getValue());
                out.add(o);
            }
            return out;
        });

        // CityEntity for a located name (localCity, e.g. "杭州市" or "北京"): the listed city of
        // that name, else the province; without the suffix 省/市/自治区.
        r.api("Region/getRegionId", req -> {
            String name = regionName(req.need("localCity"));
            for (JsonObject p : store.all("provinces")) {
                for (JsonElement c : p.getAsJsonArray("cityList")) {
                    if (Json.has(c.getAsJsonObject(), "cityName", name)) {
                        return c;
                    }
                }
            }
            JsonObject p = store.find("provinces", "provinceName", name);
            if (p == null) {
                throw new ApiError(404, "没有找到城市 " + req.p("localCity"));
            }
            JsonObject city = new JsonObject();
            city.addProperty("cityId", Json.str(p, "provinceId"));
            city.addProperty("cityName", Json.str(p, "provinceName"));
            return city;
        });

        // ShareInfoBean for the item id of the share type: "shareSources" names the table and id
        // key of each type. title/intro/image_url/share_url come from the record (the record's
        // own share_url, else its share page), status from its "status" (1 when it has none).
        r.api("getShareInfo", req -> shareInfo(store, req.need("type"), req.need("id")));

        // Visits and share results: one row each in "statistics".
        r.api("Users/userStatistics", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("newsId", req.need("newsId"));
            o.addProperty("news_type", req.p("news_type"));
            o.addProperty("type", req.p("type"));
            o.addProperty("userId", req.userId());
            o.addProperty("time", System.currentTimeMillis() / 1000);
            store.add("statistics", o);
            return null;
        });

        // A tap on a push message: one row in "pushClicks".
        r.api("AppPushClick/info", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", req.p("id"));
            o.addProperty("type", req.p("type"));
            o.addProperty("source", req.p("source"));
            o.addProperty("userId", req.userId());
            store.add("pushClicks", o);
            return null;
        });

        // The device's push id (Huawei token), kept per device in "pushRegistrations" with the
        // user it now belongs to.
        r.api("setRegistrationId", req -> {
            String id = req.need("registrationId");
            store.remove("pushRegistrations", "deviceid", req.p("deviceid"));
            JsonObject o = new JsonObject();
            o.addProperty("registrationId", id);
            o.addProperty("platform", req.p("platform"));
            o.addProperty("deviceid", req.p("deviceid"));
            o.addProperty("userId", req.userId());
            store.add("pushRegistrations", o);
            return null;
        });

        // Token {"token"}: an upload token, sent as UploadFileUtils reads it: Base64 of its three
        // parts, each with two filler characters at the place the app's version name gives
        // (dataVersion "9.2.0": 9, 2, 0).
        r.api("Tokenqctt/getToken", req -> {
            String[] at = req.p("dataVersion", Router.VERSION.replace("/", "")).split("\\.");
            String[] parts = uploadToken().split(":");
            StringBuilder sent = new StringBuilder();
            for (int i = 0; i < parts.length; i++) {
                int n = Math.min(parts[i].length(), i < at.length ? Integer.parseInt(at[i]) : 0);
                sent.append(i > 0 ? ":" : "").append(parts[i], 0, n).append("~~").append(parts[i].substring(n));
            }
            JsonObject t = new JsonObject();
            t.addProperty("token", Base64.getEncoder().encodeToString(sent.toString().getBytes(StandardCharsets.UTF_8)));
            return t;
        });

        // The upload host of the storage SDK's form upload (multipart: token, key, file): keeps
        // the file in "uploads" (served at img/<key>) and answers {"key", "hash"}.
        r.raw("", req -> {
            Req.Upload file = req.files.get("file");
            String[] t = req.p("token").split(":");
            if (file == null || t.length != 3 || !t[1].equals(sign(t[2]))) {
                throw new ApiError(401, "bad token");
            }
            String key = req.p("key", UUID.randomUUID().toString());
            store.remove("uploads", "key", key);
            JsonObject o = new JsonObject();
            o.addProperty("key", key);
            o.addProperty("fsize", file.bytes.length);
            o.addProperty("userId", req.userId());
            o.addProperty("_data", Base64.getEncoder().encodeToString(file.bytes));
            store.add("uploads", o);
            JsonObject reply = new JsonObject();
            reply.addProperty("key", key);
            reply.addProperty("hash", Integer.toHexString(java.util.Arrays.hashCode(file.bytes)));
            return reply;
        });

        // The PC side of the QR login: without qrcodeToken, a new waiting session and the text
        // its QR code holds ({host}pc/login?qrcodeToken=...); with one, that session (its
        // status turns "confirmed" with the userId once the app confirms: Users/qrcodeLogin).
        r.raw("pc/qrcode", req -> {
            if (!req.p("qrcodeToken").isEmpty()) {
                return store.get("qrcodeLogins", "qrcodeToken", req.p("qrcodeToken"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("qrcodeToken", UUID.randomUUID().toString().replace("-", ""));
            o.addProperty("status", "waiting");
            o.addProperty("url", req.host + "pc/login?qrcodeToken=" + Json.str(o, "qrcodeToken"));
            store.add("qrcodeLogins", o);
            return o;
        });

        // The phone confirms a PC's QR login (a session of pc/qrcode): it turns "confirmed" with
        // the caller's userId. 401 unless the caller is logged in (its token is the user's), 404
        // for an unknown session, 405 for one already used.
        r.api("Users/qrcodeLogin", req -> {
            String uid = store.tokenUid(req.p("token"));
            if (uid == null || !uid.equals(req.userId()) || store.find("users", "userId", uid) == null) {
                throw new ApiError(401, "请先登录");
            }
            JsonObject session = store.find("qrcodeLogins", "qrcodeToken", req.need("qrcodeToken"));
            if (session == null) {
                throw new ApiError(404, "二维码已失效，请刷新后重试");
            }
            if (!"waiting".equals(Json.str(session, "status"))) {
                throw new ApiError(405, "二维码已使用");
            }
            session.addProperty("status", "confirmed");
            session.addProperty("userId", req.userId());
            return null;
        });

        // The file at a release's downloadUrl ({host}apk/<name>.apk): a small zip naming the
        // release.
        r.raw("apk/*", req -> {
            for (JsonObject v : store.all("appVersions")) {
                String url = Json.str(v, "downloadUrl");
                if (url.equals(Json.HOST + req.path) || url.endsWith("/" + req.path)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (ZipOutputStream zip = new ZipOutputStream(out)) {
                        zip.putNextEntry(new ZipEntry("version.txt"));
                        zip.write((Json.str(v, "newVersionName") + " (" + Json.str(v, "newVersion") + ")\n")
                                .getBytes(StandardCharsets.UTF_8));
                    }
                    return out.toByteArray();
                }
            }
            throw new ApiError(404, "no such file: " + req.path);
        });

        // Web pages: h5/newsinfo?id= (an article of "news"), h5/share?type=&id= (a shared item),
        // h5/<name> (a record of "pages": title, text, and a link into the app, "jump", a
        // BaseJumpEntity). Pictures open the app's viewer, links go through the bridge.
        r.raw("h5/*", req -> {
            String name = req.path.substring(3);
            String title;
            StringBuilder body = new StringBuilder();
            JsonObject jump = null;
            if (name.equals("newsinfo")) {
                JsonObject n = store.get("news", "sourceId", req.need("id"));
                title = Json.str(n, "title");
                body.append("<p>").append(esc(Json.str(n, "origin") + " " + Json.str(n, "publishTime"))).append("</p>");
                for (String pic : Json.strings(n.get("picUrlList"))) {
                    body.append("<img src=\"").append(esc(pic)).append("\" onclick=\"valueListener.onImageClick(this.src)\">");
                }
                JsonObject author = n.getAsJsonObject("authorInfo");
                if (author != null) {
                    body.append("<p><a href=\"javascript:valueListener.openAuthorDetailInfo('").append(esc(Json.str(author, "authorId")))
                            .append("')\">").append(esc(Json.str(author, "authorName"))).append("</a></p>");
                }
            } else if (name.equals("share")) {
                JsonObject s = shareInfo(store, req.need("type"), req.need("id"));
                title = Json.str(s, "title");
                body.append("<img src=\"").append(esc(Json.str(s, "image_url"))).append("\"><p>")
                        .append(esc(Json.str(s, "intro"))).append("</p>");
            } else {
                JsonObject p = store.get("pages", "name", name);
                title = Json.str(p, "title");
                for (String line : Json.str(p, "text").split("\n")) {
                    body.append("<p>").append(esc(line)).append("</p>");
                }
                jump = p.getAsJsonObject("jump");
            }
            if (jump != null) {
                body.append("<p><a href=\"javascript:openJump()\">").append(esc(Json.str(jump, "title"))).append("</a></p>");
            }
            return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title><script>\n"
                    + "var jump = " + (jump == null ? "null" : Json.out(jump, req.host).toString().replace("</", "<\\/")) + ";\n"
                    + "function openJump() { valueListener.jumpDetail(JSON.stringify(jump)); }\n"
                    + "function getLoginUserId(id) { document.body.setAttribute('data-user', id); }\n"
                    + "window.onload = function () { var urls = []; var imgs = document.images;\n"
                    + "  for (var i = 0; i < imgs.length; i++) urls.push(imgs[i].src);\n"
                    + "  if (window.valueListener) { valueListener.setImageUrls(urls.join(',')); valueListener.webViewLoadFinished(); } };\n"
                    + "</script></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>").replace(Json.HOST, req.host);
        });

        r.raw("img/*", req -> {
            JsonObject upload = store.find("uploads", "key", req.path.substring(4));
            if (upload != null) {
                return Base64.getDecoder().decode(Json.str(upload, "_data"));
            }
            BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((req.path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int x = 0; x < img.getWidth(); x++) {
                for (int y = 0; y < img.getHeight(); y++) {
                    img.setRGB(x, y, c.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        });
    }

    /** "杭州市" → "杭州", "广东省" → "广东". */
    static String regionName(String name) {
        return name.trim().replaceAll("(省|市|特别行政区|壮族自治区|回族自治区|维吾尔自治区|自治区)$", "");
    }

    static JsonObject shareInfo(Store store, String type, String id) {
        JsonObject source = store.find("shareSources", "type", type);
        if (source == null) {
            throw new ApiError(400, "不支持的分享类型 " + type);
        }
        JsonObject rec = store.get(Json.str(source, "table"), Json.str(source, "idKey"), id);
        JsonObject o = new JsonObject();
        o.addProperty("title", first(rec, "title", "name", "modelName"));
        o.addProperty("intro", first(rec, "intro", "description", "title", "name", "modelName"));
        String pic = first(rec, "image_url", "picUrl", "pic", "cover", "avatar");
        if (pic.isEmpty() && !Json.strings(rec.get("picUrlList")).isEmpty()) {
            pic = Json.strings(rec.get("picUrlList")).get(0);
        }
        o.addProperty("image_url", pic);
        o.addProperty("share_url", rec.has("share_url") ? Json.str(rec, "share_url")
                : Json.HOST + "h5/share?type=" + type + "&id=" + id);
        o.addProperty("status", Json.num(rec, "status", 1));
        return o;
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) {
            if (!Json.str(o, k).isEmpty()) {
                return Json.str(o, k);
            }
        }
        return "";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** A new upload token of this run for the bucket "qctt", valid for an hour. */
    private String uploadToken() throws Exception {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "qctt");
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        return "standinAccessKey:" + sign(encoded) + ":" + encoded;
    }

    private String sign(String encodedPolicy) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(uploadSecret, "HmacSHA1"));
        return Base64.getUrlEncoder().encodeToString(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
    }
}
