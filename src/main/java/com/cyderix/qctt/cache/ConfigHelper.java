/*
 * Supplies the app's system configuration as a Ser2ConfigInfo: saveSysConfig writes it to a cached
 * file, and getSysConfig reads that file back, falling back to a built-in default when the read
 * gives null. The default is chosen by the build channel from AppUtils.getChannel and parsed from
 * a JSON string by JsonUtils. Two named channels get their own sets, and every other channel gets
 * the production set. All members are static and share only the file-name constant, so
 * getSysConfig also works before any save by returning the default.
 */
package com.cyderix.qctt.cache;

import com.cyderix.qctt.app.App;
import com.cyderix.qctt.http.ServerConfig;
import com.cyderix.qctt.ui.app.entity.serialize.Ser2ConfigInfo;
import com.cyderix.qctt.util.AppUtils;
import com.cyderix.qctt.util.JsonUtils;
import com.cyderix.qctt.util.LogUtils;

/**
 * 类描述：app相关的的系统配置
 */
public class ConfigHelper {
    /**
     * This is compared with the channel by exact, case-sensitive equality in the switch below, so
     * a channel such as andprepare differs only in case and falls through to production.
     */
    private static final String CHANNEL_PREPARE = "andPrepare";
    /**
     * This channel name selects the develop default set, and like CHANNEL_PREPARE it must match
     * the channel string exactly.
     */
    private static final String CHANNEL_DEVELOP = "andDevelop";
    /**
     * Save and read share this file name, so both reach the same cached object. Renaming it leaves
     * configs saved earlier unreachable, and getSysConfig then falls back to defaults.
     */
    private static final String SER_SERVER_URL = "config.obj";
    /**
     * This tag is used for the debug lines written on save and on read.
     */
    private static String TAG = "ConfigHelper";

    /**
     * 保存系统配置到本地
     *
     * @param config 系统配置
     */
    public static void saveSysConfig(Ser2ConfigInfo config) {
        // The null check guards only the logging, since calling toString on null would throw. The
        // save below still runs for a null config.
        if (null != config) {
            LogUtils.d(TAG, config.toString());
        }
        // The object is written under SER_SERVER_URL and later cast back by getSysConfig, so only
        // Ser2ConfigInfo instances belong in this file.
        FileHelper.saveObject2File(config, SER_SERVER_URL);
    }

    /**
     * 获取Config配置
     *
     * @return 系统配置
     */
    public static Ser2ConfigInfo getSysConfig() {
        // The cast assumes the file holds a Ser2ConfigInfo, so an object of another type would
        // throw ClassCastException here. A null result goes to the fallback branch instead.
        Ser2ConfigInfo sysConfig = (Ser2ConfigInfo) FileHelper.readObjectFromFile(SER_SERVER_URL);
        if (null != sysConfig) {
            LogUtils.d(TAG, sysConfig.toString());
        } else {
            LogUtils.d(TAG, "config没有数据或版本需更新,使用默认配置");
            // The default is rebuilt and parsed on every call that finds no cached object. It is
            // not written back, so the file stays empty until saveSysConfig runs.
            sysConfig = getDefaultSysConfig();
        }
        // The caller gets either the cached object or the parsed default, never the raw null from
        // the file read.
        return sysConfig;
    }

    //默认配置
    @SuppressWarnings("unchecked")
    private static Ser2ConfigInfo getDefaultSysConfig() {
        // The three strings are JSON objects with the same keys, one set each for production,
        // prepare and develop. Most page, share and API entries point at different hosts per set,
        // while disclaimerURL, topicsURL, mczsapiURL, qiniuURL and codeDownload are identical in
        // all three. Adding a field to Ser2ConfigInfo means adding its key to every set, or that
        // field stays unset whenever the fallback is used. Slashes are written as \/ in the JSON,
        // and parsing turns them back into plain slashes.
        String defaultConfigProductionStr = "{\"disclaimerURL\":\"http:\\/\\/m.news-site.example\\/html\\/mobile\\/disclaimer\",\"aboutusURL\":\"https:\\/\\/m.news-site.example\\/newabout\",\"agreementURL\":\"http:\\/\\/m.news-site.example\\/html\\/mobile\\/contact\",\"submissionURL\":\"https:\\/\\/m.news-site.example\\/index\\/login\",\"topicsURL\":\"http:\\/\\/m.news-site.example\\/topic?type=all&is_hidden=1\",\"authorURL\":\"http:\\/\\/m.news-site.example\\/index\\/TtkAuthor\",\"newsURL\":\"https:\\/\\/m.news-site.example\\/newsinfo?id\",\"shareURL\":\"https:\\/\\/m.news-site.example\\/Sharenews\\/index\\/id\\/\",\"mczsapiURL\":\"http:\\/\\/mczsapi.news-site.example\\/index.php\",\"mczscmsURL\":\"http:\\/\\/m.news-site.example\",\"integral\":\"https:\\/\\/api.news-site.example\\/app-api\\/6.2.1\\/Integralmall\\/integral\",\"publicTestURL\":\"https:\\/\\/m.news-site.example\\/publictest\",\"publicTestActivityURL\":\"https:\\/\\/m.news-site.example\\/html\\/publictest\\/index\\/id\\/\",\"brandCommentsUrl\":\"https:\\/\\/m.news-site.example\\/html\\/comments\\/getComments\",\"serverQcttUrl\":\"https:\\/\\/api.news-site.example\\/app-api\\/" + ServerConfig.getApiVersion() + "\",\"specialShareUrl\":\"https:\\/\\/m.news-site.example\\/index\\/ztlist\\/id\\/\",\"appLiveShareUrl\":\"https:\\/\\/m.news-site.example\\/html\\/Applive\\/index?liveId\",\"appLiveNewsShareUrl\":\"https:\\/\\/m.news-site.example\\/html\\/Applive\\/getlivenewscomment?id\",\"appHomeLinkVideoUrl\":\"https:\\/\\/m.news-site.example\\/html\\/linkvideo\\/video\\/id\\/\",\"appHomeShareLinkVideoUrl\":\"https:\\/\\/m.news-site.example\\/html\\/linkvideo\\/linkvideo?id=\",\"qiniuURL\":\"http:\\/\\/media.news-site.example\",\"videoShareUrl\":\"https:\\/\\/m.news-site.example\\/video\\/\",\"ttkUserInfo\":\"https:\\/\\/m.news-site.example\\/author\\/\",\"carcommentUrl\":\"https:\\/\\/m.news-site.example\\/Carcomments\\/commentsindex\\/\",\"carcommentinfoUrl\":\"https:\\/\\/m.news-site.example\\/Carcomments\\/commentsinfo\\/\",\"sharecarcommentUrl\":\"https:\\/\\/m.news-site.example\\/Carcomments\\/shareindex\\/\",\"sharecarcommentinfoUrl\":\"https:\\/\\/m.news-site.example\\/Carcomments\\/sharecommentinfo\\/\",\"carmodelduibiUrl\":\"https:\\/\\/m.news-site.example\\/car_contrast\\/series.html?id=\",\"carstyleduibiUrl\":\"https:\\/\\/m.news-site.example\\/car_contrast\\/model.html?id=\",\"mycommentUrl\":\"https:\\/\\/m.news-site.example\\/Carcomments\\/commentsinfo\\/\",\"codeDownload\":\"http:\\/\\/cdn.news-site.example\\/code_download.png\",\"appShareUrl\":\"https:\\/\\/m.news-site.example\\/download\",\"testDriveUrl\":\"https:\\/\\/m.news-site.example\\/testDriveInfo\",\"carModelKeyWordUrl\":\"https:\\/\\/m.news-site.example\\/carModelKeyWord\",\"privacyPolicy\":\"https:\\/\\/m.news-site.example\\/privacyPolicy\",\"userAgreement\":\"https:\\/\\/m.news-site.example\\/userAgreement\",\"ttkGrade\":\"https:\\/\\/m.news-site.example\\/ttkGrade?id=\"}";
        // In each set, serverQcttUrl is built by concatenating ServerConfig.getApiVersion() into
        // the string, so that key follows the current API version each time a default is built.
        // The other keys are fixed text.
        String defaultConfigPreStr = "{\"disclaimerURL\":\"http:\\/\\/m.news-site.example\\/html\\/mobile\\/disclaimer\",\"aboutusURL\":\"https:\\/\\/prem.news-site.example\\/newabout\",\"agreementURL\":\"http:\\/\\/prem.news-site.example\\/html\\/mobile\\/contact\",\"submissionURL\":\"https:\\/\\/m.news-site.example\\/index\\/login\",\"topicsURL\":\"http:\\/\\/m.news-site.example\\/topic?type=all&is_hidden=1\",\"authorURL\":\"http:\\/\\/m.news-site.example\\/index\\/TtkAuthor\",\"newsURL\":\"https:\\/\\/prem.news-site.example\\/newsinfo?id\",\"shareURL\":\"https:\\/\\/prem.news-site.example\\/Sharenews\\/index\\/id\\/\",\"mczsapiURL\":\"http:\\/\\/mczsapi.news-site.example\\/index.php\",\"mczscmsURL\":\"http:\\/\\/m.news-site.example\",\"integral\":\"https:\\/\\/preapi.news-site.example\\/app-api\\/6.2.1\\/Integralmall\\/integral\",\"publicTestURL\":\"https:\\/\\/prem.news-site.example\\/publictest\",\"publicTestActivityURL\":\"https:\\/\\/prem.news-site.example\\/html\\/publictest\\/index\\/id\\/\",\"brandCommentsUrl\":\"https:\\/\\/prem.news-site.example\\/html\\/comments\\/getComments\",\"serverQcttUrl\":\"https:\\/\\/preapi.news-site.example\\/app-api\\/" + ServerConfig.getApiVersion() + "\",\"specialShareUrl\":\"https:\\/\\/prem.news-site.example\\/index\\/ztlist\\/id\\/\",\"appLiveShareUrl\":\"https:\\/\\/prem.news-site.example\\/html\\/Applive\\/index?liveId\",\"appLiveNewsShareUrl\":\"https:\\/\\/prem.news-site.example\\/html\\/Applive\\/getlivenewscomment?id\",\"appHomeLinkVideoUrl\":\"https:\\/\\/prem.news-site.example\\/html\\/linkvideo\\/video\\/id\\/\",\"appHomeShareLinkVideoUrl\":\"https:\\/\\/prem.news-site.example\\/html\\/linkvideo\\/linkvideo?id=\",\"qiniuURL\":\"http:\\/\\/media.news-site.example\",\"videoShareUrl\":\"https:\\/\\/prem.news-site.example\\/video\\/\",\"ttkUserInfo\":\"https:\\/\\/prem.news-site.example\\/author\\/\",\"carcommentUrl\":\"https:\\/\\/prem.news-site.example\\/Carcomments\\/commentsindex\\/\",\"carcommentinfoUrl\":\"https:\\/\\/prem.news-site.example\\/Carcomments\\/commentsinfo\\/\",\"sharecarcommentUrl\":\"https:\\/\\/prem.news-site.example\\/Carcomments\\/shareindex\\/\",\"sharecarcommentinfoUrl\":\"https:\\/\\/prem.news-site.example\\/Carcomments\\/sharecommentinfo\\/\",\"carmodelduibiUrl\":\"https:\\/\\/prem.news-site.example\\/car_contrast\\/series.html?id=\",\"carstyleduibiUrl\":\"https:\\/\\/prem.news-site.example\\/car_contrast\\/model.html?id=\",\"mycommentUrl\":\"https:\\/\\/prem.news-site.example\\/Carcomments\\/commentsinfo\\/\",\"codeDownload\":\"http:\\/\\/cdn.news-site.example\\/code_download.png\",\"appShareUrl\":\"https:\\/\\/prem.news-site.example\\/download\",\"testDriveUrl\":\"https:\\/\\/prem.news-site.example\\/testDriveInfo\",\"carModelKeyWordUrl\":\"https:\\/\\/prem.news-site.example\\/carModelKeyWord\",\"privacyPolicy\":\"https:\\/\\/prem.news-site.example\\/privacyPolicy\",\"userAgreement\":\"https:\\/\\/prem.news-site.example\\/userAgreement\",\"ttkGrade\":\"https:\\/\\/prem.news-site.example\\/ttkGrade?id=\"}";
        // Most develop entries use plain http, though a few, such as submissionURL, testDriveUrl,
        // privacyPolicy, userAgreement and ttkGrade, keep https, so edits here should keep each
        // key's scheme as written.
        String defaultConfigDevelopStr = "{\"disclaimerURL\":\"http:\\/\\/m.news-site.example\\/html\\/mobile\\/disclaimer\",\"aboutusURL\":\"http:\\/\\/testm.news-site.example\\/newabout\",\"agreementURL\":\"http:\\/\\/testm.news-site.example\\/html\\/mobile\\/contact\",\"submissionURL\":\"https:\\/\\/m.news-site.example\\/index\\/login\",\"topicsURL\":\"http:\\/\\/m.news-site.example\\/topic?type=all&is_hidden=1\",\"authorURL\":\"http:\\/\\/m.news-site.example\\/index\\/TtkAuthor\",\"newsURL\":\"http:\\/\\/testm.news-site.example\\/newsinfo?id\",\"shareURL\":\"http:\\/\\/testm.news-site.example\\/Sharenews\\/index\\/id\\/\",\"mczsapiURL\":\"http:\\/\\/mczsapi.news-site.example\\/index.php\",\"mczscmsURL\":\"http:\\/\\/m.news-site.example\",\"integral\":\"http:\\/\\/testapi.news-site.example\\/app-api\\/6.2.1\\/Integralmall\\/integral\",\"publicTestURL\":\"http:\\/\\/testm.news-site.example\\/publictest\",\"publicTestActivityURL\":\"http:\\/\\/testm.news-site.example\\/html\\/publictest\\/index\\/id\\/\",\"brandCommentsUrl\":\"http:\\/\\/testm.news-site.example\\/html\\/comments\\/getComments\",\"serverQcttUrl\":\"http:\\/\\/testapi.news-site.example\\/app-api\\/" + ServerConfig.getApiVersion() + "\",\"specialShareUrl\":\"http:\\/\\/testm.news-site.example\\/index\\/ztlist\\/id\\/\",\"appLiveShareUrl\":\"http:\\/\\/testm.news-site.example\\/html\\/Applive\\/index?liveId\",\"appLiveNewsShareUrl\":\"http:\\/\\/testm.news-site.example\\/html\\/Applive\\/getlivenewscomment?id\",\"appHomeLinkVideoUrl\":\"http:\\/\\/testm.news-site.example\\/html\\/linkvideo\\/video\\/id\\/\",\"appHomeShareLinkVideoUrl\":\"http:\\/\\/testm.news-site.example\\/html\\/linkvideo\\/linkvideo?id=\",\"qiniuURL\":\"http:\\/\\/media.news-site.example\",\"videoShareUrl\":\"http:\\/\\/testm.news-site.example\\/video\\/\",\"ttkUserInfo\":\"http:\\/\\/testm.news-site.example\\/author\\/\",\"carcommentUrl\":\"http:\\/\\/testm.news-site.example\\/Carcomments\\/commentsindex\\/\",\"carcommentinfoUrl\":\"http:\\/\\/testm.news-site.example\\/Carcomments\\/commentsinfo\\/\",\"sharecarcommentUrl\":\"http:\\/\\/testm.news-site.example\\/Carcomments\\/shareindex\\/\",\"sharecarcommentinfoUrl\":\"http:\\/\\/testm.news-site.example\\/Carcomments\\/sharecommentinfo\\/\",\"carmodelduibiUrl\":\"http:\\/\\/testm.news-site.example\\/car_contrast\\/series.html?id=\",\"carstyleduibiUrl\":\"http:\\/\\/testm.news-site.example\\/car_contrast\\/model.html?id=\",\"mycommentUrl\":\"http:\\/\\/testm.news-site.example\\/Carcomments\\/commentsinfo\\/\",\"codeDownload\":\"http:\\/\\/cdn.news-site.example\\/code_download.png\",\"appShareUrl\":\"http:\\/\\/testm.news-site.example\\/download\",\"testDriveUrl\":\"https:\\/\\/testm.news-site.example\\/testDriveInfo\",\"carModelKeyWordUrl\":\"https:\\/\\/testm.news-site.example\\/carModelKeyWord\",\"privacyPolicy\":\"https:\\/\\/testm.news-site.example\\/privacyPolicy\",\"userAgreement\":\"https:\\/\\/testm.news-site.example\\/userAgreement\",\"ttkGrade\":\"https:\\/\\/testm.news-site.example\\/ttkGrade?id=\"}";
        // The channel is read through App.getContext() every time a default is built, so the
        // application context must already be available when getSysConfig falls back.
        String channel = AppUtils.getChannel(App.getContext());
        // A String switch needs a non-null value, because switching on a null String throws
        // NullPointerException before any case is tried.
        switch (channel) {
            // For example, a build whose channel is andPrepare matches here and gets the prepare
            // set, whose serverQcttUrl points at the prepare API host plus the current API
            // version.
            case CHANNEL_PREPARE:
                return JsonUtils.json2Object(defaultConfigPreStr, Ser2ConfigInfo.class);

            // Each case returns directly, so there is no fall-through from one environment set
            // into another.
            case CHANNEL_DEVELOP:
                return JsonUtils.json2Object(defaultConfigDevelopStr, Ser2ConfigInfo.class);

            // Every channel that matches neither constant lands here, for example a store channel
            // name, and receives the production set.
            default:
                return JsonUtils.json2Object(defaultConfigProductionStr, Ser2ConfigInfo.class);
        }
    }
}
