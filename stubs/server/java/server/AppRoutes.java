// Stand-in for the app's server, which can't be had: AppApi's calls at the program's start.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;

/**
 * Splash ads (and their click counter), config, token refresh, version check; plus the pictures
 * the records name ("{host}img/<name>.png": a plain image in a colour of its own).
 */
public class AppRoutes implements Routes {

    @Override
    public void register(Router r, final Store store) {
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

        r.raw("img/*", req -> {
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
}
