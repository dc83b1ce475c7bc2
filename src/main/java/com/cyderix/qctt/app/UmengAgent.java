/*
 * Holds the Umeng analytics setup and the event ids that the app reports through MobclickAgent.
 * prtInit wraps UMConfigure.preInit and init wraps UMConfigure.init, and both pass the same app
 * key and the channel read by AppUtils.getChannel. The string constants are event ids that callers
 * pass to MobclickAgent; for instance, JumpAgent logs VideoLiveIndex, VideoPlaybackIndex and
 * OPEN0005. Two helpers build event ids by appending an id to a fixed prefix, and
 * setVideoMobClickAgent picks a video click event from a numeric video type.
 */
package com.cyderix.qctt.app;

import android.content.Context;

import com.cyderix.qctt.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmengAgent {

    /**
     * This one key is passed to both preInit and init, so a change here affects both calls.
     */
    private static final String APP_KEY = "YOUR_UMENG_APP_KEY";

    //点击事件
    public static final String CLICK0001 = "click0001";//广告位点击数
    /**
     * Each constant's value, not its Java name, is what reaches Umeng. Changing a value reports
     * the event under a new id.
     */
    public static final String CLICK0002 = "click0002";//标签点击数
    public static final String CLICK0003 = "click0003";//应用市场点击数
    public static final String CLICK0004 = "click0004";//车系条件 数字
    //打开场景事件
    public static final String OPEN0001 = "open0001";//来自push
    public static final String OPEN0002 = "open0002";//来自H5页面
    /**
     * OPEN0005 is logged by JumpAgent.jumpFromLabel with from, type and uid attributes, and only
     * when from is not empty.
     */
    public static final String OPEN0005 = "open0005";


    /**
     * Values must stay distinct, because two constants with the same value would be counted as one
     * event.
     */
    public static final String VideoFindFind = "VideoFindFind";

    public static final String VideoRcmdListDetail = "VideoRcmdListDetail";
    public static final String VideoRcmdListPlay = "VideoRcmdListPlay";
    /**
     * VideoGrabClick, VideoTtkClick and VideoOriginalClick are chosen by setVideoMobClickAgent for
     * video types 3, 2 and 1.
     */
    public static final String VideoGrabClick = "VideoGrabClick";
    public static final String VideoTtkClick = "VideoTtkClick";
    public static final String VideoOriginalClick = "VideoOriginalClick";

    public static final String VideoRcmdFocus = "VideoRcmdFocus";

    /**
     * VideoLiveIndex is logged whenever JumpAgent builds a LIVE_VIDEO intent, even if that intent
     * is never started.
     */
    public static final String VideoLiveIndex = "VideoLiveIndex";
    public static final String VideoLiveRoomPreview = "VideoLiveRoomPreview";

    /**
     * VideoPlaybackIndex is logged the same way for LIVE_REWIND_VIDEO intents.
     */
    public static final String VideoPlaybackIndex = "VideoPlaybackIndex";
    public static final String VideoLiveRoomPlayback = "VideoLiveRoomPlayback";

    public static final String VideoLiveRoomShare = "VideoLiveRoomShare";

    public static final String SelectCarNewCar = "SelectCarNewCar";
    public static final String SelectCarHotRank = "SelectCarHotRank";
    public static final String SelectCarSales = "SelectCarSales";
    /**
     * The condition events are separate fixed ids for the numbers 10, 5 and 15. No helper builds
     * them from a number, so a new condition value needs its own constant.
     */
    public static final String SelectCarCondition10 = "SelectCarCondition10";
    public static final String SelectCarCondition5 = "SelectCarCondition5";
    public static final String SelectCarCondition15 = "SelectCarCondition15";
    public static final String SelectCarMyAttention = "SelectCarMyAttention";
    public static final String SelectCarMyCollect = "SelectCarMyCollect";
    public static final String SelectCarOtherAttention = "SelectCarOtherAttention";
    public static final String SelectCarSearch = "SelectCarSearch";

    public static final String CarDetailNewsListClick = "CarDetailNewsListClick";

    public static final String CarDetailSameLevel = "CarDetailSameLevel";
    public static final String CarDetailShareClick = "CarDetailShareClick";

    public static final String CarScanClick = "CarScanClick";

    public static final String CarCompeteClick = "CarCompeteClick";

    public static final String SelectCarDetailVideo = "SelectCarDetailVideo";
    public static final String SelectCarDetailDial = "SelectCarDetailDial";

    public static final String SelectCarDetailCalculator = "SelectCarDetailCalculator";
    public static final String SelectCarDetailReview = "SelectCarDetailReview";
    public static final String SelectCarDetailPicture = "SelectCarDetailPicture";
    public static final String SelectCarDetailParam = "SelectCarDetailParam";
    public static final String SelectCarDetailMouth = "SelectCarDetailMouth";

    public static final String SelectCarDetailCollection = "SelectCarDetailCollection";

    public static final String SelectCarDetailAddContrast = "SelectCarDetailAddContrast";
    public static final String SelectCarDetailSelectCity = "SelectCarDetailSelectCity";
    public static final String SelectCarDetailKeywords = "SelectCarDetailKeywords";
    public static final String SelectCarDetailTopVideo = "SelectCarDetailTopVideo";
    public static final String SelectCarContrast = "SelectCarContrast";

    public static final String MyFollowClickBlank = "MyFollowClickBlank";

    public static final String conditionsSelectCar = "conditionsSelectCar";

    public static final String CarStyleDetail = "CarStyleDetail";

    /**
     * The three EnterCarDetailFrom ids distinguish how a car detail page was reached: scan, search
     * or select.
     */
    public static final String EnterCarDetailFromScan = "EnterCarDetailFromScan";
    public static final String EnterCarDetailFromSearch = "EnterCarDetailFromSearch";
    public static final String EnterCarDetailFromSelect = "EnterCarDetailFromSelect";

    public static final String ToBeTtk = "ToBeTtk";


    public static final String TtkHotArticle = "TtkHotArticle";

    public static final String TtkRank = "TtkRank";

    public static final String TtkRankShare = "TtkRankShare";

    public static final String VideoTabRcmd = "VideoTabRcmd";

    public static final String VideoTabFind = "VideoTabFind";

    public static final String FindWeekTopVideo = "FindWeekTopVideo";

    public static final String FindTtkVideo = "FindTtkVideo";

    public static final String FindTtkVideoMore = "FindTtkVideoMore";

    public static final String FindRcmdTtkMore = "FindRcmdTtkMore";

    public static final String FindRcmdTtkFollow = "FindRcmdTtkFollow";

    public static final String HomeRcmdTtkFollow = "HomeRcmdTtkFollow";

    public static final String FindGoThisVideo = "FindGoThisVideo";

    public static final String FindGoThisVideoMore = "FindGoThisVideoMore";

    public static final String EnergyNewCar = "EnergyNewCar";

    public static final String EnergyHotRank = "EnergyHotRank";

    public static final String EnergyEnduranceRank = "EnergyEnduranceRank";

    public static final String EnergyCarDetail = "EnergyCarDetail";

    public static final String EnergyUpKnowledge = "EnergyUpKnowledge";


    public static final String HomeSearch = "HomeSearch";

    public static final String HomeShowBrandPage = "HomeShowBrandPage";


    public static final String CarTabChoose = "CarTabChoose";


    public static final String CarTabEnergy = "CarTabEnergy";

    public static final String HomeReplaceAgain = "HomeReplaceAgain";

    // 本地城市选择
    public static final String LocalCitySelect = "LocalCitySelect";

    // 头条客详情
    public static final String ClickGrabArticle = "ClickGrabArticle";
    public static final String ClickOriginArticle = "ClickOriginArticle";
    public static final String ClickHeadlineGuestArticle = "ClickHeadlineGuestArticle";
    public static final String AuthorHomeFocus = "AuthorHomeFocus";
    public static final String ClickProjectNum = "ClickProjectNum";
    public static final String ClickTagsArticleNum = "ClickTagsArticleNum";
    public static final String ClickTagsSearchNum = "ClickTagsSearchNum";
    public static final String ClickFocusNum = "ClickFocusNum";
    public static final String ClickRecentlyRead = "ClickRecentlyRead";
    public static final String ClickAuthorHomePage = "ClickAuthorHomePage";
    public static final String ArticleShareNum = "ArticleShareNum";
    public static final String ProjectShareNum = "ProjectShareNum";

    //设置
    public static final String AboutUsClick = "AboutUsClick";
    public static final String AppShareClick = "AppShareClick";

    //订阅
    public static final String MySubscribeTabKeyword = "MySubscribeTabKeyword";
    public static final String MySubscribeKeywordDetail = "MySubscribeKeywordDetail";

    //导航栏
    public static final String Tabbar1 = "Tabbar1";
    /**
     * Tab bar events are numbered 1 to 5. Each id is a fixed constant, not built from a tab index.
     */
    public static final String Tabbar2 = "Tabbar2";
    public static final String Tabbar3 = "Tabbar3";
    public static final String Tabbar4 = "Tabbar4";
    public static final String Tabbar5 = "Tabbar5";

    public static final String channelPage = "channelPage";

    //首页channel+xxx
    public static String getHomeChannel(String channelId) {
        // Builds a per-channel event id by string concatenation. For example, channel id 12 gives
        // HomeChannel12, and a null id gives HomeChannelnull.
        return "HomeChannel" + channelId;
    }

    public static String getGoThisColumn(String id) {
        // Uses the same pattern for columns. For example, id 7 gives GoThisColumn7.
        return "GoThisColumn" + id;
    }


    //个人中心
    public static final String MyMessageClick = "MyMessageClick";
    public static final String MyAssignClick = "MyAssignClick";
    public static final String MyCollectionClick = "MyCollectionClick";
    public static final String MyFeedBackClick = "MyFeedBackClick";
    public static final String MySettingClick = "MySettingClick";
    public static final String MyFollowClickMore = "MyFollowClickMore";

    public static final String LivePlaybackShare = "LivePlaybackShare";

    //定位失败弹窗
    public static final String LocationFailedDialog = "LocationFailedDialog";
    public static final String LocationFailedDialogSwitch = "LocationFailedDialogSwitch";

    /**
     * 预初始化友盟
     */
    public static void prtInit(Context context) {
        // The channel from AppUtils.getChannel is passed as Umeng's channel, so events are grouped
        // by distribution channel.
        UMConfigure.preInit(context, APP_KEY, AppUtils.getChannel(context));
        // SDK logging is turned on every time pre-initialization runs.
        UMConfigure.setLogEnabled(true);
    }

    /**
     * 初始化友盟
     */
    public static void init(Context context) {
        // Registers the device as a phone, and passes null for the final push secret argument.
        UMConfigure.init(context, APP_KEY, AppUtils.getChannel(context), UMConfigure.DEVICE_TYPE_PHONE, null);
    }


    /**
     * Maps a video type to one click event. Any type other than 1, 2 or 3 logs nothing. JumpAgent
     * calls this from the VIDEO_DETAIL branch when video info is present.
     */
    public static void setVideoMobClickAgent(Context context, int type) {
        switch (type) {
            case 1:
                //汽车头条
                MobclickAgent.onEvent(context, VideoOriginalClick);
                break;
            case 2:
                //自媒体
                MobclickAgent.onEvent(context, VideoTtkClick);
                break;
            case 3:
                MobclickAgent.onEvent(context, VideoGrabClick);
                break;
        }

    }
}
