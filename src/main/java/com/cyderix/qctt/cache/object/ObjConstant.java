/*
 * Holds the FileHelper key strings shared by the cache helpers in this package. A helper's save
 * and get methods must use the same constant for a value to be read back.
 */
package com.cyderix.qctt.cache.object;

public interface ObjConstant {

    /**
     * CityCacheHelper uses this key as it is, with no suffix.
     */
    String TOTAL_PROVINCE_INFO = "total_province_data";

    /**头条客*/
    String KEY_HOME_TTK_LIST = "home_ttk_list.obj";
    /**
     * This is a prefix: TtkNewCacheHelper appends the city name directly, with no separator
     * between the two.
     */
    String KEY_TTK_NEWS_LIST = "ttk_news_list";
    String KEY_HOME_TTK_TOPIC_AUTHOR = "home_ttk_author.obj";

    String KEY_ARTICLE_STATUS_LIST = "article_status_list";

    /**
     * This is a prefix: FollowNewCacheHelper appends the city name directly.
     */
    String KEY_FOLLOW_NEWS_LIST = "follow_news_list";

    /*** editor channelSelect*/
    String KEY_EDITOR_CHANNEL_SELECT = "editor_channel_select";

    /**首页栏目*/
    String KEY_HOME_COLUMN_LIST = "home_column_list.obj";
    /**
     * Kept separate from KEY_HOME_COLUMN_LIST so that MainColumnHelper stores selected and
     * unselected columns as two independent entries.
     */
    String KEY_UN_SELECT_COLUMN_LIST = "home_un_select_column_list.obj";

    /**首页搜索*/
    String KEY_HOME_COMMON_SEARCH = "home_common_search.obj";

    /**首页文章列表**/
    String KEY_HOME_NEWS_LIST = "home_news_list_.obj";

    /**首页焦点图*/
    String KEY_HOME_FOCUS_LIST = "home_focus_list_.obj";
    /**首页焦点图 车系*/
    String KEY_HOME_FOCUS_CAR_LIST = "home_focus_car_list_.obj";

    /** 启动广告页数据 */
    String KEY_SPLASH_AD = "splash_ad.obj";

    /*******选择车型条件******/
    String CAR_CONDITION_CACHE = "car_condition.obj";
    /**
     * CarCacheHelper uses this key bare for all brands, and also as a prefix with a type string
     * appended, such as "choose_car_brand.obj2", for per-type brand lists.
     */
    String CHOOSE_CAR_BRAND = "choose_car_brand.obj";
    String CHOOSE_CAR_BRAND_NEW_ENERGY = "choose_car_brand_new_energy.obj";
    String CHOOSE_CAR_BRAND_MODEL = "choose_car_brand_model.obj";
    String CHOOSE_CAR_ENERGY_HOT = "choose_car_energy_hot.obj";
    String CHOOSE_CAR_COMPARE = "choose_car_compare.obj";
    String CHOOSE_CAR_LIVE = "choose_car_live.obj";
    String CHOOSE_CAR_HISTORY = "choose_car_history.obj";
    String CHOOSE_CAR_COLLECT = "choose_car_collect.obj";
    /**
     * CarCacheHelper appends the user id and the model id, one draft per user and model.
     */
    String CAR_SCORE_DRAFT = "car_score_draft_";
    String KEY_GO_THIS_CHANNEL = "go_this_channel.obj";

    /**
     * 视频Tab频道
     */
    String KEY_VIDEO_CHANNEL = "video_channel.obj";

    /**
     * 视频推荐列表
     */
    String KEY_VIDEO_RCMD_LIST = "video_rcmd_list.obj";

    /**
     * 视频发现
     */
    String KEY_VIDEO_DISCOVERY = "video_discovery.obj";
    /**
     * 视频列表
     */
    String KEY_VIDEO_NEWS_LIST = "video_news_list_.obj";

    /**
     * 我的 品牌订阅
     */
    String KEY_BRAND_SUBSCRIBE = "brand_subscribe_list";

    String KEY_USER_INFO = "user_info.obj";
}
