/*
 * Collects server roots, request paths, setting names, list item view type numbers and integer
 * screen codes as static fields. Full addresses are either literals or SERVICE_URL plus a path,
 * while bare paths start with "/" and carry no root. Most fields are final. HOST_URL and the URL
 * fields declared without final can be reassigned at run time, and those among them without an
 * initializer start as null.
 */
package com.ixtanex.qctt.options;

public class Constants {

    /**
     * Root of the old API (paths such as "/News/getVideoInfo" are appended). Starts as the
     * production root of ServerConfig; ServerConfig.setHostUrl (the "hostURL" setting) replaces it.
     */
    public static String HOST_URL = com.ixtanex.qctt.app.ServerConfig.SERVER_ROOT_PRODUCT;



    /**
     * Ends in a slash, so a caller can append a relative name directly without adding a separator.
     */
    public static final String IMAGE_QN_URL = "http://images.news-app.example/";
    /**
     * Every field below built as SERVICE_URL plus a path is a compile-time constant, since both
     * parts are final string literals. Java inlines such values into the classes that read them,
     * so changing this root requires recompiling those classes. No field here is built from
     * HOST_URL, so run-time changes to HOST_URL never reach them.
     */
    public static final String SERVICE_URL = "http://api.news-app.example/index.php";
    public static final String TOPICS_URL ="http://new.news-app.example/mobile/ttk/index";
    public static final String AUTHOR_URL = "http://new.news-app.example/mobile/index/TtkAuthor";
    public static final String HOTSEARCH_URL = SERVICE_URL + "/Index/getHotSearch";
    public static final String SEARCH_URL = SERVICE_URL + "/Index/getSearch";
    public static final String CARCOMMENT_URL = SERVICE_URL + "/Index/sendCarComment";
    public static final String GETCARPIC_URL = SERVICE_URL + "/Index/getCarPic";
    public static final String ADDFOCUS_URL = SERVICE_URL + "/Index/addfocus";
    public static final String ADDSPECIAL_URL = SERVICE_URL + "/Index/addSpecialfocus";
    public static final String CANCELTEXT_URL = SERVICE_URL + "/Mine/cancelTestDrive";
    public static final String MYTEXTDRIVE_URL = SERVICE_URL + "/Mine/getTestDrive";
    public static final String ISFOCUS_URL = SERVICE_URL + "/Index/isfocus";
    public static final String ATTENTION_URL = SERVICE_URL + "/Index/getFocusList";
    public static final String FOCUSECARTYPE_URL = SERVICE_URL + "/Index/cancelfocus";
    public static final String WEBCARTYPE = "http://cms.news-app.example/plus";
    public static final String BRANDANDTYPE_URL = SERVICE_URL + "/AppCar/getBrandCarTypeList";
    /**
     * Each _END field holds only the path part of the matching SERVICE_URL field, for joining with
     * another root. BRANDANDTYPE_URL equals SERVICE_URL plus BRANDANDTYPE_URL_END, but it is
     * spelled out rather than built from it, so editing one leaves the other unchanged.
     */
    public static final String BRANDANDTYPE_URL_END = "/AppCar/getBrandCarTypeList";
    public static final String BRAND_URL = SERVICE_URL + "/AppCar/getBrandList";
    public static final String BRAND_URL_END = "/AppCar/getBrandList";
    public static final String TRYDRIVE_URL = SERVICE_URL + "/Index/testDrive";
    public static final String LOGOIN_URL = SERVICE_URL + "/User/login_general";
    public static final String OPTION_URL = SERVICE_URL + "/Selection/getOptions";
    public static final String OPTION_URL_END = "/Selection/getOptions";
    public static final String GET_VERSION_URL = SERVICE_URL + "/Selection/getVersion";
    public static final String UPDATE_URL = SERVICE_URL + "/Version/getNewVersion";
    public static final String GETTOKEN_URL = SERVICE_URL + "/Token/getToken";
    /**
     * From here on, many fields are bare paths beginning with "/". They hold no scheme or host, so
     * they form a full address only once a caller joins them to a root.
     */
    public static final String CHOICE_CAR_HOT_RECOMMEND = "/AppCar/adcartop";
    /**
     * A full address, unlike CHOICE_CAR_HOT_RECOMMEND just above it, which is only a path; the two
     * must not be joined to a root in the same way.
     */
    public static final String CHOICE_CAR_TYPE_RECOMMEND = SERVICE_URL + "/Selection/getBrandCarTypeList";
    public static final String CAR_MORE_CONDITION = "/AppCar/moreConditon";
    public static final String CAR_CONDITION_SCREEN = "/AppCar/conditionScreen";
    public static final String CAR_HOMEW_CONDITION = "/AppCar/carHomeConditon";
    public static final String CAR_CARPHOTO = "/AppCar/carphoto";
    /**
     * CAR_CAR_COLLECTION and APPCAR_CAR_COLLECTION hold the same path, so code comparing by value
     * cannot tell which of the two was used.
     */
    public static final String CAR_CAR_COLLECTION = "/AppCar/carcollection";
    public static final String CAR_CAR_IS_COLLECTION = "/AppCar/iscollection";
    public static final String APPCAR_CAR_COLLECTION = "/AppCar/carcollection";
    public static final String APPCAR_MY_COLLECTION = "/AppCar/mycollection";
    /**
     * Four distinct string tags, "1" to "4"; being strings, they should be compared with equals
     * rather than by reference.
     */
    public static final String INFOR_ADPATER_CALLBACK_GROUP_LET = "1";
    public static final String INFOR_ADPATER_CALLBACK_GROUP_RIGHT_GUANZHU = "2";
    public static final String INFOR_ADPATER_CALLBACK_EACH_INTO = "3";
    public static final String INFOR_ADPATER_CALLBACK_ITEM_ATTETION = "4";
    /**
     * The value 10 is one more than the largest ITEM_INFORMATION_ value, 9, so every information
     * item type from 0 to 9 stays below it, even though no field here uses 7.
     */
    public static final int INFORMATION_VIEW_TYPE = 10;
    /**
     * Both of these are 4, one more than the largest ITEM_ACTIONS_ value and the largest
     * ITEM_RECOMMEND_ value (each 3), so each set from 0 to 3 stays below its matching field.
     * Adding a fifth type to either set means raising that field as well.
     */
    public static final int ACTIONS_DETAIL_VIEW_TYPE = 4;
    public static final int NEWS_RECOMMEND_VIEW_TYPE = 4;
    // information
    public static final int BRAND_HOME_NUM = 10;
    /**
     * These values are all distinct, running 0 to 6 and then 8 and 9. A new type must take an
     * unused value, and it keeps INFORMATION_VIEW_TYPE above it only if it is at most 9.
     */
    public static final int ITEM_INFORMATION_NO_PIC = 0;
    public static final int ITEM_INFORMATION_ONE_SMALL_PIC = 1;
    public static final int ITEM_INFORMATION_ONE_BIG_PIC = 2;
    public static final int ITEM_INFORMATION_THREE_PIC = 3;
    public static final int ITEM_INFORMATION_ATTENTION = 4;
    public static final int ITEM_INFORMATION_TUIGUANG = 5;
    public static final int ITEM_INFORMATION_VIDEO = 6;
    public static final int ITEM_INFORMATION_ONE_SMALL_VIDEO = 8;
    public static final int ITEM_INFORMATION_ONE_BIG_VIDEO = 9;

    /**
     * The brand home set repeats the information numbering: 0 to 6, then 8 and 9, with 7 unused.
     * BRAND_HOME_NUM, at 10, sits one above its largest value.
     */
    public static final int BRAND_HOME_NO_PIC = 0;
    public static final int BRAND_HOME_ONE_SMALL_PIC_ONE = 1;
    public static final int BRAND_HOME_ONE_SMALL_PIC_TWO = 2;
    public static final int BRAND_HOMME_THREE_PIC = 3;
    public static final int BRAND_HOME_ONE_BIG_PIC = 4;
    public static final int BRAND_HOME_ONE_SMALL_PIC_FIVE = 5;
    public static final int BRAND_HOME_ONE_BIG_PIC_SIX = 6;
    public static final int BRAND_HOME_ONE_SMALL_VIDEO = 8;
    public static final int BRAND_HOME_ONE_BIG_VIDEO = 9;
    // actions detail
    public static final int ITEM_ACTIONS_DETAIL_ARTICLE = 0;
    public static final int ITEM_ACTIONS_DETAIL_TOP_ARTICLE = 1;
    public static final int ITEM_ACTIONS_EMPTY = 2;
    public static final int ITEM_ACTIONS_DETAIL_RELATED = 3;

    //recommend
    public static final int ITEM_RECOMMEND_REPLY = 0;
    public static final int ITEM_RECOMMEND_ONE_SMALL_AD = 1;
    public static final int ITEM_RECOMMEND_ONE_BIG_AD = 2;
    public static final int ITEM_RECOMMEND_HINT = 3;

    /**
     * SEND_OUT_TYPE and SEND_OUT_VOICE are both 4, so a switch over these values cannot give them
     * separate cases, because Java rejects duplicate case labels.
     */
    public static final int SEND_OUT_TITLE = 1;
    public static final int SEND_OUT_IMG = 2;
    public static final int SEND_OUT_TEXT = 3;
    public static final int SEND_OUT_TYPE = 4;
    public static final int SEND_OUT_VOICE = 4;

    public static final String LIVEROOM_URL = "/Applive/getAppLiveList";
    public static final String LIVEROOMDEATILS_LUNBO_URL = "/Applive/getAppLiveFigure";
    public static final String LIVEROOMDEATILS_LIST_URL = "/Applive/getAppLiveNews";
    public static final String LIVEROOMDEATILS_ADD_NEWS_URL = "/Applive/addAppliveNews";
    public static final String LIVEROOMDEATILS_ZAN_URL = "/Applive/setAppLiveNewsZan";
    public static final String GET_TOP_COLUMN = "/Column/getTopColumn";
    public static final String MORECOLUMN_URL = "/Column/getColumn";

    public static final String HOME_PAGE_LIST = "/News/homePageList";
    public static final String NEWCARLIST_URL = "/Cars/getNewCarList";
    public static final String HOMECOLUMN_URL = "/Column/getHomeColumn";
    public static final String NEWSLIST_URL = "/News/getNewsList";
    public static final String GETREGMESSAGE_URL = "/Users/getRegMessage";
    public static final String GETLOGINMESSAGE_URL = "/Users/getLoginMessage";
    public static final String GETUSETINFO_URL = "/Users/getUserMessage";
    public static final String ISAVAILABLE_URL = "/Users/isAvalible";
    public static final String SENDSMSCODE_URL = "/Smsqctt/sendSmsCode";
    public static final String THRIDLOGINMESSAGE_URL = "/Users/getThirdLoginMessage";
    public static final String CHANGENICKNAME_URL = "/Users/updateUserNikename";
    /**
     * The integer codes fall in separate ranges: 101 to 102, 201 to 204, 501 to 510, 1211 to 1212,
     * 2000, and FINISH_ACTIVITY's 4132. None of them collide, and new codes should stay distinct
     * from all of these.
     */
    public static final int TOP_COLUMN_REQ = 201;
    public static final int TOP_COLUMN_RES = 202;
    public static final int TOP_COLUMN_LOCATION_REQ = 203;
    public static final int TOP_COLUMN_LOCATION_RES = 204;
    public static final int ACTION_LOGIN_REQ = 101;
    public static final int ACTION_LOGIN_RES = 102;
    public static final int SENDOUT_TEXT_CHANGE = 501;
    public static final int SENDOUT_TEXT_WRITE = 502;
    public static final int SENDOUT_IMG_SELECT = 503;
    public static final int SENDOUT_IMG_CREATE = 504;
    public static final int SENDOUT_VOICE_REQUEST = 505;
    public static final int SENDOUT_TEXT_CHANGE_REQUEST = 506;

    /**
     * These continue the SENDOUT_ run begun above, so 501 to 510 are used without a gap.
     */
    public static final int SENDOUT_PHOTOZOOM = 507;
    public static final int SENDOUT_PHOTORESOULT = 508;
    public static final int SENDOUT_PHOTOSHOW = 509;
    public static final int SENDOUT_VOICE_RESPONSE = 510;

    public static final int CHANGE_USER_HEAD_RESULT = 2000;// 更换头像返回码
    public static final String UPDATEUSERHEADLOGO_URL = "/Users/updateUserheadlogo";
    // 用户信息
    public static final int GO_UNLOGIN = 1212;
    /**
     * Adjacent to GO_UNLOGIN's 1212 but distinct from it, so the two can be told apart by value.
     */
    public static final int CHANGE_USER_INFO_REQUEST = 1211;
    public static final String RESETPASSWORD = "/Users/resetPassword";
    public static final String SETFEEDBACK_URL = "/Users/setFeedback";
    public static final String GETSMS_URL = "/Smsqctt/getSmsCode";
    // 收藏列表
    public static final String GETCOLLECTIONLIST_URL = "/News/getCollectionlist";
    /**
     * Holds the same path as GETCOLLECTIONLIST_URL, so both request the same endpoint.
     * SPECIALLIST_URL below is a different path.
     */
    public static final String GETSPECIALLIST_URL = "/News/getCollectionlist";

    public static final String SPECIALLIST_URL = "/News/getSpecialNewsList";
    public static final String NEWS_USER_VIDEO_ZAN_URL = "/News/userVideoZan";
    public static final String MANUAL_LOCATION = "/Users/manualLocation";

    public final static String SHARE_URL_KEY = "shareURL";
    public final static String MAP_URL = "http://cms.news-app.example/a/map.html";

    public final static String USERBOOK_URL = "http://cms.news-app.example/a/agreement.html";// 用户手册url
    public static final String SUBMITTION_URL = "http://m.news-app.example/index/login";


    /**
     * Ends in "/id/", so a value appended directly lands right after the id segment with no extra
     * separator.
     */
    public static final String COLUMN_SHARE_URL ="http://m.news-app.example/index/ztlist/id/";//专题分享链接

    public static final String UPDATE_USER_CHANNEL_URL = "/Users/updateUserChannelInfo";

    public static final String GET_BRAND_PICLIST = "/News/getBrandPicList";
    //获取用户订制频道接口
    public static final String USER_GET_USER_CHANNEL_URL = "/Users/getUserChannelInfo";
    public static final String GET_BRAND_URL = "/News/getBrandClass";
    public static final String GET_CLASS_BRAND_URL = "/News/getClassBrandList";
    public static final String MY_FOLLOW_LIST = "/News/myFollowList";
    public static final String MY_FOLLOW_BRAND = "/News/followBrand";

    public static final String SET_REWARD_URL = "/Integralmall/setReward";
    public static final String NEWS_HOME_LIST = "/News/newsHomeList";

    public static final String SUBMITCOMMENT_URL = "/Comment/setComment";
    public static final String ADDCOLLECT_URL = "/Comment/Addcollection";
    public static final String GETCOLLECT_URL = "/Comment/getCollect";
    public static final String COMMENTLIST_URL = "/Comment/getCommentList";
    public static final String PRAISE_URL = "/Comment/setPraise";
    public static final String AUTHER_INTRO = "/Userttk/userNewsList";
    public static final String TTK_AUTHER_LIST_URL = "/Userttk/getThirdPartyUserList";

    public static final String DAY_GRADE_URL = "/Integralmall/daycore";
    public static final String MY_GRADE_URL = "/Integralmall/mygrade";
    public static final String GOLD_DETAIL_URL = "/Integralmall/goldSituation";
    public static final String GOLD_TASK_URL = "/Integralmall/goldTask";
    public static final String MY_GOLD_URL = "/Integralmall/myGold";
    public static final String MY_SIGN_URL = "/Integralmall/mysign";
    //签到积分
    public static final String SET_SIGN_URL = "/Integralmall/setsign";


    public static final String ZHONG_CE_GET_FOCUS = "/PublicTest/getFocus";
    public static final String SET_NEWCOMMENT = "/Comment/setNewComment";
    public static final String GET_NEW_COMMETNLIST_URL = "/Comment/getNewCommentList";

    public static final String GET_SPECIAL_LIST_URL = "/News/getSpecialList";
    public static final String GET_SPECIAL_HEAD_URL = "/News/getSpecialHead";
    public static final String PopularSEARCH_URL = "/News/getPopularSearch";
    public static final String SEARCHLIST_URL = "/News/searchKeyWord";
    /**
     * The 0x prefix makes this hexadecimal: 4096 + 32 + 4 = 4132, not decimal 1024.
     */
    public static final int FINISH_ACTIVITY = 0x1024;
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";
    public static final String APP_KEY = "YOUR_APP_KEY";
    //app验证
    public static final String TOKEN_GET_VERIFICATION_TOKEN_URL = "/Tokenqctt/getVerificationToken";
    /**
     * 公众试验 接口
     */
    public static final String ADD_TOTAL_COLUMN_URL = "/PublicTest/getTopColumn";
    /**
     * ADD_PUBLIC_TEST_LIST and PUBLICTST_ADD_NEWS_URL share one path, as do FOCUS_LABEL_LIST and
     * PUBLICTST_GETLABLE_URL, and ADD_TOTAL_COLUMN_URL and TOP_TOTAL_COLUMN_URL. Editing one
     * member of a pair leaves its twin on the old path.
     */
    public static final String ADD_PUBLIC_TEST_LIST = "/PublicTest/addPublicTestList";
    public static final String SENDOUT_SEARCH_MODEL = "/PublicTest/brandModel";
    public static final String LABEL_LIST_MODEL = "/PublicTest/labellistModel";
    public static final String FOCUS_LABEL_LIST = "/PublicTest/labellist";
    public static final String PUBLIC_TEST_LIST = "/PublicTest/publicTestList";
    public static final String PUBLICTST_GETLABLE_URL = "/PublicTest/labellist";
    public static final String PUBLICTST_ADD_NEWS_URL = "/PublicTest/addPublicTestList";
    public static final String PUBLICTST_RECOMMEND_URL = "/PublicTest/getRecommendPublicTestList";
    public static final String PUBLICTST_ESSENCE_URL = "/PublicTest/getPublicTestEssenceInfo";
    public static final String PUBLICTST_THUMB_UP_URL = "/PublicTest/publicTestListzan";
    public static final String MY_PUBLIC_TEST_LIST = "/PublicTest/myPublicTestList";
    public static final String GET_CHANGE_PUBLIC_TEST_LIST = "/PublicTest/editPublicTestList";
    public static final String DELETE_PUBLIC_TEST = "/PublicTest/delPublicTest";

    public static final String PUBLIC_TEST_LISTEN_NUM = "/PublicTest/listenNum"; //公测和新闻监听接口
    public static final String PUBLIC_TEST_ACTIVITY_LIST = "/PublicTest/activityList";//公测活动列表
    public static final String PUBLIC_TEST_ACTIVITY_PIE = "/PublicTest/activityPic";//公测活动图片
    public static final String PUBLIC_TEST_ACTIVITY_SIGN = "/PublicTest/activitySign";//公测活动报名
    public static final String PUBLIC_TEST_DETAIL_ACTIVITY_NEWLIST = "/PublicTest/activityNewList";//公测活动详情列表


    //引导页广告页
    public static final String ADVERQCTT_URL = "/Adverqctt/getOpenAppAdver";
    public static final String CONFIGURE_URL = "/Options/getConfig";
    //获取关注信息接口
    public static final String FOCUS_URL = "/Adverqctt/getFocus";
    public static final String NEWS_GET_VIDEO_INFO_URL = "/News/getVideoInfo";
    public static final String NEWS_GET_VIDEO_REC_URL = "/News/getRecommendList";

    //获取app更新安装包后台接口
    public static final String UPDATE_APK_URL = "/Integralmall/qcttappversion";

    /**
     * Has no trailing slash, unlike IMAGE_QN_URL, so a path joined to it must bring its own
     * leading slash.
     */
    public static final String IMAGE_URL = "http://www.news-app.example";
    /**
     * These two and the *_KEY fields below hold names, not addresses; lookups match on the exact
     * string, so a changed name no longer matches values saved under the old one.
     */
    public static final String QCTT_URL_SETTINS = "qctt_url_settings";
    public static final String QCTT_SETTINS = "qctt_settings";
    public static final String HOST_URL_KEY = "hostURL";
    public static final String NEWS_URL_KEY = "newsURL";
    public static final String PUBLIC_TEST_URL_KEY = "publicTestURL";
    public static final String PUBLIC_TEST_ACTIVITY_URL_KEY = "publicTestActivityURL";
    public static final String AGREEMENT_URL_KEY = "agreementURL";
    public static final String DISCLAIMER_URL_KEY = "disclaimerURL";
    public static final String ABOUT_US_URL_KEY = "aboutusURL";
    public static final String SUBMISSION_URL_KEY = "submissionURL";
    public static final String AUTHOR_URL_KEY = "authorURL";
    public static final String TOPICS_URL_KEY = "topicsURL";
    public static final String MCZSCMS_URL_KEY = "mczscmsURL";
    public static final String MCZSAPI_URL_KEY = "mczsapiURL";
    public static final String INTEGRAL_URL_KEY = "integral";
    public static final String APP_HOME_CAR_COMPETITIVE_KEY = "appHomeCarCompetitiveUrl";
    public static final String APP_HOME_CAR_COMMENT_KEY = "appHomeCarCommentUrl";
    public static final String APP_HOME_CAR_BRAND_SPREAD_INDEX_KEY = "appHomeCarBrandSpreadIndexUrl";
    public static final String APP_HOME_LINK_VIDEO_KEY = "appHomeLinkVideoUrl";
    public static final String APP_HOME_SHARE_LINK_VIDEO_KEY = "appHomeShareLinkVideoUrlUrl";
    public static final String APP_LIVE_SHARE_KEY = "appLiveShareUrl";
    public static final String APP_DETAILS_CAR_INDEX_KEY = "appDetailsCarIndexUrl";
    public static final String APP_DETAILS_CAR_NEWS_LIST_KEY = "appDetailsCarNewsListUrl";
    public static final String APP_DETAILS_CAR_COMPETITIVE_KEY = "appDetailsCarCompetitiveUrl";
    public static final String APP_DETAILS_CAR_PARAMETER_LIST_KEY = "appDetailsCarParameterListUrl";
    public static final String APP_DETAILS_CAR_COMMENT_KEY = "appDetailsCarCommentUrl";
    public static final String APP_INFORMATION_SHARE_LINK_VIDEO_KEY = "appInformationShareLinkVideoUrl";
    public static final String BRAND_COMMENTS_KEY = "brandCommentsUrl";

    /**
     * Non-final and without an initializer, so Java starts it as null. It and the non-final URL
     * fields below stay null until some code assigns them, so every reader must allow for null.
     */
    public static String APP_LIVE_SHARE_URL;

    public static String PUBLIC_TEST_URL;
    public static String PUBLIC_TEST_ACTIVITY_URL;

    //汽车评测
    public static String BRAND_COMMENTS_URL;

    public static String APP_HOME_CAR_COMPETITIVE_URL;

    public static String APP_HOME_CAR_COMMENT_URL;

    public static String APP_HOME_CAR_BRAND_SPREAD_INDEX_URL;

    public static String APP_HOME_LINK_VIDEO_URL;

    public static String APP_LIVE_NEWS_SHARE_URL;

    public static String APP_HOME_SHARE_LINK_VIDEO_URL;

    public static String APP_AUTHORINTRO_SHARE_URL;

    public static String APP_INFORMATION_SHARE_LINK_VIDEO_URL;

    public static String APP_DETAILS_CAR_INDEX_URL;

    public static String APP_DETAILS_CAR_NEWS_LIST_URL;

    public static String APP_DETAILS_CAR_COMPETITIVE_URL;

    public static String APP_DETAILS_CAR_PARAMETER_LIST_URL;

    public static String APP_DETAILS_CAR_COMMENT_URL;

    public static final String DISCLAIMER_URL = "http://m.news-app.example/html/mobile/disclaimer";
    public static final String ABOUT_US_URL = "http://m.news-app.example/html/mobile/about";
    public static final String HOLIDAY_THEME_URL_KEY = "holidaytheme";
    /**
     * Ends in a hyphen, so a suffix appended directly completes the page address.
     */
    public static final String CONTENTNEWS_URL = "http://m.news-app.example/html/mobile/news/showapi5-";
    public static final String CONTENTNEWS_LOCAL_URL = "http://m.news-app.example/html/mobile/newsinfo?id";
    public static final String CONTENTNEWS_URL_AD = "http://cool.news-app.example/html/mobile/news_new/showapi5-3709";
    public static final String HOLIDAY_THEME = "/Holiday/theme";
    /**
     * Two distinct file names, so data saved under one cannot replace data saved under the other.
     */
    public static final String POPULAR_SEARCH_CAR_FILE_NAME = "popular_search_car_file";//热门品牌文件名
    public static final String POPULAR_SEARCH_FILE_NAME = "popular_search_file";//热门搜索文件名
    /**
     * "searchType" is a name, and the two values below it, "1" and "2", are the choices for it,
     * compared as strings.
     */
    public static final String PopularSEARCH_TYPE = "searchType";//热门搜索
    public static final String PopularSEARCH_TYPE_NOMAL = "1";//新闻列表热门搜索
    public static final String PopularSEARCH_TYPE_CAR = "2";//汽车评测列表热门搜索

    //专题标签
    public final static String TOP_TOTAL_COLUMN = "top_total_column";
    /**
     * A request path, whereas TOP_TOTAL_COLUMN and TOP_SEL_COLUMN around it are plain names with
     * no leading slash.
     */
    public final static String TOP_TOTAL_COLUMN_URL = "/PublicTest/getTopColumn";
    public final static String TOP_SEL_COLUMN = "main_top_select_column";

    /**
     * Six names in name and picture pairs for left, middle and right; each string is distinct, so
     * no two entries share one name.
     */
    public static final String TTK_LEFTNAME_KEY = "ttk_leftname";
    public static final String TTK_LEFTPIC_KEY = "ttk_leftpic";
    public static final String TTK_MIDDLENAME_KEY = "ttk_middlename";
    public static final String TTK_MIDDLEPIC_KEY = "ttk_middlepic";
    public static final String TTK_RIGHTNAME_KEY = "ttk_rightname";
    public static final String TTK_RIGHTPIC_KEY = "ttk_rightpic";
    /**
     * Two distinct table names, so list data and group data never share a table name.
     */
    public static final String MAIN_DATA_TABLE = "main_list_data_table";
    public static final String MAIN_GROUP_TABLE = "main_group_table";
}
