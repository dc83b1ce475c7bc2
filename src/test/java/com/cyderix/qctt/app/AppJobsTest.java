/*
 * Drives each app-level job end to end under Robolectric. Each test builds the real activity or
 * service from an intent, triggers the user's action (a click, a scan callback, a JS bridge call,
 * a push open or a service start), lets queued work run with Screens.idle, and then checks the
 * next started intent or the records in the server store. The static helpers are shared across
 * tests: login must run before any step that needs a user, and nextActivity pops the activity's
 * queue of started intents, so each call sees the next screen opened. Records a test adds to the
 * store are removed in finally blocks, so later tests start from the same data.
 */
package com.cyderix.qctt.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cyderix.qctt.R;
import com.cyderix.qctt.Screens;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.cache.sp.CitySpHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.OnResultDataListener;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.push.receiver.EmuiMessageService;
import com.cyderix.qctt.push.receiver.JPushMsgReceiver;
import com.cyderix.qctt.service.UpdateService;
import com.cyderix.qctt.ui.MainTabActivity;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;
import com.cyderix.qctt.ui.app.activity.PictureBrowserActivity;
import com.cyderix.qctt.ui.app.activity.QRCodeLoginActivity;
import com.cyderix.qctt.ui.app.activity.QRCodeScanActivity;
import com.cyderix.qctt.ui.app.activity.SelectCityActivity;
import com.cyderix.qctt.ui.home.activity.NewsDetailActivity;
import com.cyderix.qctt.ui.me.activity.ReportActivity;
import com.cyderix.qctt.ui.me.activity.UserBannedActivity;
import com.cyderix.qctt.ui.widget.TitleBar;
import com.cyderix.qctt.ui.widget.share.ShareInfoBean;
import com.cyderix.qctt.ui.widget.webview.JsInterface;
import com.cyderix.qctt.util.Md5Encoder;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipFile;

import cn.jpush.android.api.NotificationMessage;
import server.Json;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per app-level job (links, pages, scans, pictures, cities, shares, reports, bans, push, updates), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * One store serves every test, so shared counts such as statistics and pushClicks are compared
     * with a value read just before, not with a fixed number.
     */
    private final Store store = Screens.server().store();

    /** A link whose code is a jump JSON opens its target from the main tabs. */
    @Test
    public void deepLinkOpensItsTarget() throws Exception {
        // The link's code parameter is a URL-encoded jump JSON; jumpType 1 with sourceId "101" is
        // expected to route to NewsDetailActivity carrying extra id "101".
        String code = URLEncoder.encode("{\"jumpType\":1,\"sourceId\":\"101\",\"title\":\"t\"}", "UTF-8");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qctt://open?code=" + code));
        // setup() runs create, start and resume, so the link in the launch intent is handled
        // during startup with no further call.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, link).setup().get();
        // nextActivity idles first, so a screen opened after an asynchronous step is still caught.
        Intent next = nextActivity(main, NewsDetailActivity.class);
        assertEquals("101", next.getStringExtra("id"));
    }

    /** A stand-in page loads, and its link goes through the JS bridge to the app's screen. */
    @Test
    public void webPageCallsTheAppThroughItsBridge() throws Exception {
        // The page path is appended to the test server's base URL, so the WebView and fetch below
        // read the same page.
        String url = Screens.server().url() + "h5/about";
        Intent intent = new Intent().putExtra("url", url).putExtra("title", "关于我们");
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.webView);
        // The WebView shadow only records what loadUrl was given and renders nothing, so this
        // shows the extra "url" was passed on unchanged.
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The page is fetched separately because no script runs in the shadowed WebView.
        String page = fetch(url);
        // Cuts the JSON literal after "var jump = " (11 characters, hence the +11) up to the next
        // ";\n", then hands it to the bridge method the page itself would call.
        String jump = page.substring(page.indexOf("var jump = ") + 11, page.indexOf(";\n", page.indexOf("var jump = ")));
        ((JsInterface) shadowOf(view).getJavascriptInterface(JsInterface.JS_TAG)).jumpDetail(jump);
        // The bridge is expected to start the same detail screen as a deep link, with id "101".
        assertEquals("101", nextActivity(web, NewsDetailActivity.class).getStringExtra("id"));
    }

    /** A scanned PC-login code opens the login confirmation for a logged-in user. */
    @Test
    public void scanningLoginCodeOpensConfirmation() throws Exception {
        // Later assertions expect this user's id to be "100001" once the PC session is confirmed.
        login("xiaoli", "xiaoli123");
        // A fresh token per test keeps each session in its waiting state.
        String token = newPcSession();
        QRCodeScanActivity scan = Robolectric.buildActivity(QRCodeScanActivity.class).setup().get();
        // The scanned text is a full URL; the screen must pull the qrcodeToken query value out of
        // it.
        scan(scan, Screens.server().url() + "pc/login?qrcodeToken=" + token);
        // Only the bare token, not the URL, is expected in the "data" extra.
        assertEquals(token, nextActivity(scan, QRCodeLoginActivity.class).getStringExtra("data"));
    }

    /** Confirming the scanned code logs the PC session in as this user. */
    @Test
    public void confirmingQrLoginLogsThePcIn() throws Exception {
        login("xiaoli", "xiaoli123");
        String token = newPcSession();
        // The token goes in as "data", the same extra the scan screen sets.
        QRCodeLoginActivity confirm = Robolectric.buildActivity(QRCodeLoginActivity.class,
                new Intent().putExtra("data", token)).setup().get();
        // bt_submit sends the confirmation for the logged-in user.
        confirm.findViewById(R.id.bt_submit).performClick();
        Screens.idle(1500);
        // The server's qrcodeLogins record for this token must now be confirmed and carry the
        // user's id.
        JsonObject session = store.find("qrcodeLogins", "qrcodeToken", token);
        assertEquals("confirmed", Json.str(session, "status"));
        assertEquals("100001", Json.str(session, "userId"));
        assertTrue(confirm.isFinishing());
    }

    /** The viewer shows the picture it was opened at, of the list it was given. */
    @Test
    public void pictureBrowserShowsChosenPicture() {
        // The list is an ArrayList because putExtra needs a Serializable value.
        ArrayList<String> pics = new ArrayList<>(Arrays.asList("a.png", "b.png", "c.png"));
        Intent intent = new Intent().putExtra("picList", pics).putExtra("currentIndex", 1);
        PictureBrowserActivity browser = Robolectric.buildActivity(PictureBrowserActivity.class, intent).setup().get();
        // currentIndex is zero-based: index 1 of three pictures shows as "2/3".
        assertEquals("2/3", ((TextView) browser.findViewById(R.id.tv_photo_detail_num)).getText().toString());
    }

    /** The cities of the first province come from the server; picking one returns and stores it. */
    @Test
    public void choosingACityReturnsAndStoresIt() {
        // Opened with no extras, the screen loads the first province's cities from the server.
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        Screens.idle(1500);
        ListView cities = select.findViewById(R.id.lv_city);
        // The adapter is expected to hold the two cities the server lists for that province.
        assertEquals(2, cities.getAdapter().getCount());
        // Position 1 picks the second city; a null view is enough because only the position is
        // read here.
        cities.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("芜湖", shadowOf(select).getResultIntent().getStringExtra("title"));
        assertEquals("340200", shadowOf(select).getResultIntent().getStringExtra("id"));
        // The pick is both returned through setResult and stored in CitySpHelper.
        assertEquals("芜湖", CitySpHelper.getProVince());
    }

    /** Share info comes from the server, a completed share is counted there, and the share dialog copies the link. */
    @Test
    public void sharedArticleIsCounted() {
        // A bare Activity hosts the requests and the dialogs they may show.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener hand its result out, since a captured
        // local must be effectively final.
        final ShareInfoBean[] got = new ShareInfoBean[1];
        ApiRequestUtils.requestShareInfoTask(host, "102", "1", new OnResultDataListener<ShareInfoBean>() {
            @Override
            public void onSuccess(ShareInfoBean data) {
                got[0] = data;
            }

            @Override
            public void onFailure() {
            }
        });
        Screens.idle(1500);
        // The share title must match the news record with sourceId "102" in the store.
        assertEquals(Json.str(store.find("news", "sourceId", "102"), "title"), got[0].getTitle());
        int before = Json.filter(store.all("statistics"), "newsId", "102").size();
        // Calls the completion callback directly with empty arguments; each completed share is
        // expected to post one statistics record for newsId "102".
        got[0].getShareListener().onComplete(null, 0, new HashMap<>());
        Screens.idle(1500);
        assertEquals(before + 1, Json.filter(store.all("statistics"), "newsId", "102").size());

        // the share dialog (as a page's 分享 opens it): 复制链接 copies the article's link
        ApiRequestUtils.requestShareInfoTask(host, "102", "1", null);
        Screens.idle(1500);
        // The item is found by its visible text inside the dialog's window.
        View copy = Screens.byText(Screens.latestDialog().getWindow().getDecorView(), "复制链接");
        assertTrue(Screens.seen(copy));
        ((View) copy.getParent()).performClick();
        // The click is handled by the item containing the label, hence its parent; the copied text
        // is then read back from the clipboard service.
        android.text.ClipboardManager clip = (android.text.ClipboardManager) host.getSystemService(Activity.CLIPBOARD_SERVICE);
        // The copied text must equal the url of the share info fetched above.
        assertEquals(got[0].getUrl(), clip.getText().toString());
    }

    /** 举报 in an article's share dialog; a report with a reason and two photos reaches the server with the article it is about. */
    @Test
    public void reportReachesTheServer() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Article "103" is used so its id can be found in the report text.
        ApiRequestUtils.requestShareInfoTask(host, "103", "1", null);
        Screens.idle(1500);
        // The 举报 item is also reached through its parent, as with 复制链接.
        View item = Screens.byText(Screens.latestDialog().getWindow().getDecorView(), "举报");
        assertTrue(Screens.seen(item));
        ((View) item.getParent()).performClick();
        // The intent the dialog started is reused to build ReportActivity, so the article id
        // travels the way the app passes it.
        Intent intent = Screens.started(host);
        assertEquals("103", intent.getStringExtra("id"));
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        ViewGroup types = report.findViewById(R.id.flowTagLayout);
        // The fifth label (index 4) is the type expected to arrive as "广告软文".
        types.getChildAt(4).findViewById(R.id.tv_label).performClick();
        ((TextView) report.findViewById(R.id.et_content)).setText("软文广告");
        // two photos from the album, uploaded before the report is sent
        GridView photos = report.findViewById(R.id.gridView);
        // Tapping the first grid cell opens the picker; Screens.pick answers it with two jpg files
        // and returns them for comparison.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        List<File> picked = Screens.pick(report, "jpg", "jpg");
        ((TitleBar) report.findViewById(R.id.titleBar)).getTvRight().performClick();
        // The wait is longer than elsewhere because both uploads finish before the report is
        // posted.
        Screens.idle(3000);
        // get(0) relies on this being the only feedback in the store.
        JsonObject sent = store.all("feedbacks").get(0);
        assertEquals("广告软文", Json.str(sent, "type"));
        // The report text must name the article and include what was typed.
        assertTrue(Json.str(sent, "content").contains("id为'103'"));
        assertTrue(Json.str(sent, "content").contains("软文广告"));
        // pic_list holds the uploaded URLs joined by commas.
        String[] urls = Json.str(sent, "pic_list").split(",");
        assertEquals(2, urls.length);
        // Each URL must serve the file picked at the same position, so upload order is kept.
        assertTrue(Screens.serves(urls[0], picked.get(0)) && Screens.serves(urls[1], picked.get(1)));
    }

    /** The ban message (HTML) is shown, and the button closes it. */
    @Test
    public void banNoticeShowsTheMessage() {
        // The message carries a <b> tag.
        Intent intent = new Intent().putExtra("content", "您已被禁言至<b>2099-01-01</b>");
        UserBannedActivity banned = Robolectric.buildActivity(UserBannedActivity.class, intent).setup().get();
        // The text shows without the tag, so the content is rendered as HTML rather than shown as
        // typed.
        assertEquals("您已被禁言至2099-01-01", ((TextView) banned.findViewById(R.id.message)).getText().toString());
        // button2 closes the screen.
        banned.findViewById(R.id.button2).performClick();
        assertTrue(banned.isFinishing());
    }

    /** A new Huawei push token is registered at the server. */
    @Test
    public void newPushTokenIsRegistered() {
        // create() alone is enough; the token callback is called directly.
        EmuiMessageService service = Robolectric.buildService(EmuiMessageService.class).create().get();
        service.onNewToken("hms-token-p1");
        Screens.idle(1500);
        // The registration is looked up in pushRegistrations by the token as registrationId.
        assertNotNull(store.find("pushRegistrations", "registrationId", "hms-token-p1"));
    }

    /** Tapping a push opens its target and tells the server. */
    @Test
    public void tappedPushOpensTargetAndIsCounted() {
        // The receiver gets the application context, so the started activity is read from the
        // application's shadow.
        Application app = RuntimeEnvironment.getApplication();
        NotificationMessage message = new NotificationMessage();
        // notificationExtras holds the same jump JSON as a deep link.
        message.notificationExtras = "{\"jumpType\":1,\"sourceId\":\"105\",\"title\":\"t\"}";
        int before = Json.filter(store.all("pushClicks"), "id", "105").size();
        new JPushMsgReceiver().onNotifyMessageOpened(app, message);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("105", next.getStringExtra("id"));
        Screens.idle(1500);
        // One pushClicks record with id "105" must be added per tap.
        assertEquals(before + 1, Json.filter(store.all("pushClicks"), "id", "105").size());
    }

    /** A newer release is offered at start; "update" downloads it and opens the installer once. */
    @Test
    public void newerReleaseIsOfferedAndDownloaded() throws Exception {
        // Version code 930 is above the installed 920 that AppRulesTest checks, so it must be
        // offered.
        JsonObject release = new JsonObject();
        release.addProperty("newVersion", "930");
        release.addProperty("newVersionName", "9.3.0");
        release.addProperty("updateInfo", "1.修复已知问题");
        release.addProperty("downloadUrl", Json.HOST + "apk/qctt-9.3.0.apk");
        store.add("appVersions", release);
        try {
            // Set before MainTabActivity starts, as in ignoredReleaseIsNotOfferedAgain; both tests
            // expect the update dialog at start.
            AppSpHelper.setShowPrivate();
            Application app = RuntimeEnvironment.getApplication();
            // The app is allowed to request package installs, so the installer intent itself is
            // expected.
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            // the user allows storage when the system asks
            shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE);
            MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            // The start and the version request both have to finish before the dialog exists.
            Screens.idle(2000);
            Dialog dialog = Screens.latestDialog();
            // The dialog prefixes the version name with "V".
            assertEquals("V9.3.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
            dialog.findViewById(R.id.tv_sure).performClick();
            Screens.idle(500);
            // The update button starts a service whose intent carries the download URL.
            Intent download = shadowOf(main).getNextStartedService();
            // The URL is stored built on Json.HOST but must arrive as the test server's own
            // address.
            assertEquals(Screens.server().url() + "apk/qctt-9.3.0.apk", download.getStringExtra("downloadUrl"));
            // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1 on the created
            // service.
            Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
            Screens.idle(2000);
            // The downloaded file is named by version code, so "930" finds it.
            File apk = com.cyderix.qctt.cache.FileHelper.getDownloadApkFile("930");
            // Opening it as a zip and finding version.txt shows the whole served archive was
            // written.
            try (ZipFile zip = new ZipFile(apk)) {
                assertNotNull(zip.getEntry("version.txt"));
            }
            int installs = 0;
            // Drains every started activity and counts those typed as an APK; exactly one means
            // the installer opened once.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                installs += "application/vnd.android.package-archive".equals(i.getType()) ? 1 : 0;
            }
            assertEquals(1, installs);
        } finally {
            // Removing the release keeps 920 the newest for the other tests.
            store.remove("appVersions", "newVersion", "930");
        }
    }

    /** A download link the server does not serve leaves no APK behind and opens no installer. */
    @Test
    public void unservedReleaseIsNotInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        // The server does not serve this download/ path, and version code "940" names the file
        // that must not appear.
        Intent download = new Intent().putExtra("downloadUrl", Screens.server().url() + "download/qctt-9.4.0.apk")
                .putExtra("newVersionCode", "940");
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        Screens.idle(2000);
        // A failed download leaves no file named for 940.
        assertFalse(com.cyderix.qctt.cache.FileHelper.getDownloadApkFile("940").exists());
        // No installer, or any other screen, is opened after the failure.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---- helpers ----

    /** Logs in the way LoginActivity does: UserApi.login with the MD5 of the password. */
    static void login(String name, String password) {
        // The same field names and MD5 hashing as the app's login request.
        HashMap<String, String> map = new HashMap<>();
        map.put("username", name);
        map.put("passwd", Md5Encoder.encode(password));
        // The request runs asynchronously; the idle below lets it complete.
        ApiClient.request(ApiFactory.create(UserApi.class).login(map), new RxModelSubscriber<UserInfoEntity>() {
            @Override
            protected void onSuccess(UserInfoEntity model) {
                // Saving the user is what makes UserHelper.isLogin true afterwards.
                UserHelper.saveUserInfo(model);
            }

            @Override
            protected void onFailure(int code, String msg) {
                // Throwing here and the isLogin check below both make a refused login fail the
                // test.
                throw new AssertionError("login failed: " + code + " " + msg);
            }
        });
        Screens.idle(1500);
        assertTrue(UserHelper.isLogin());
    }

    /** The PC side of a QR login: a new waiting session's token. */
    static String newPcSession() throws Exception {
        // The PC side asks the server for a new waiting session and reads its qrcodeToken.
        String json = fetch(Screens.server().url() + "pc/qrcode");
        return Json.GSON.fromJson(json, JsonObject.class).get("qrcodeToken").getAsString();
    }

    /**
     * Reads a URL's whole body as UTF-8 text.
     */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // "\\A" matches only at the start of input, so next() returns the entire body; an
            // empty body makes next() throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    /** Hands text to the scanner as its camera would. */
    static void scan(QRCodeScanActivity scan, String text) throws Exception {
        // The camera callback is a private field, so it is read by reflection and fed a QR_CODE
        // result directly.
        Field f = QRCodeScanActivity.class.getDeclaredField("callback");
        f.setAccessible(true);
        ((BarcodeCallback) f.get(scan)).barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        // The scan's handling may involve a request, so the test waits before checking what
        // opened.
        Screens.idle(1500);
    }

    /**
     * Fails the test when no screen started or the wrong class did, and returns the intent for its
     * extras.
     */
    static Intent nextActivity(Activity from, Class<?> expected) {
        Screens.idle(1500);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }
}
