/*
 * Names the preference file and every key the helpers use with SharePreferUtil. Some keys are base
 * names that callers extend: RefreshHelper adds a channel or item id, and AppSpHelper adds two
 * version strings. One base key can thus stand for many stored entries. Changing a value here
 * leaves data saved under the old key unread, and the next read returns the default.
 */
package com.cyderix.qctt.cache.sp;

import com.cyderix.qctt.app.App;
import com.cyderix.qctt.util.AppUtils;

public interface SpConstant {
    /**
     * Every helper reads and writes this one file, so keys must be unique across all helpers.
     */
    String SP_FILE_NAME = "qctt_config_simple";
    String KEY_IS_SEL_PROVINCE = "is_sel_province";
    String KEY_LOCAL_USER_NAME = "local_user_name";
    String KEY_LOCAL_USER_PASSWORD = "local_user_pass_word";
    String KEY_TOKEN="token";
    String KEY_DEVICE_ID="device_id";
    String KEY_TEMP_USER_ID="temp_user_id";
    String KEY_SEL_PROVINCE_NAME="sel_province_name";
    String KEY_CURRENT_PROVINCE="current_province";
    String KEY_SHOW_LOCATION_DIALOG="show_location_dialog";
    String KEY_LAST_SEARCH_TIME="last_search_time";
    String KEY_LAST_REFRESH_TIME="last_refresh_time";
    String KEY_HOME_UPDATE_TIME="home_update_time";
    String KEY_SELECT_CITY_CHANGED="select_city_changed";
    /**
     * Unlike the other constants, this value is computed when SpConstant is initialized, so
     * App.getContext() must already return a context by then; stored refresh times are keyed by
     * whatever AppUtils.getVersionCode returns.
     */
    String KEY_REFRESH_TIME ="refresh_time" + AppUtils.getVersionCode(App.getContext());
    String KEY_SHOW_THEME="show_theme";
    String KEY_VERSION_UPDATE="version_update";
    String  KEY_PRIVATE_DIALOG="private_dialog";
    String KEY_REFRESH_HOME_DATA="refresh_home_data";
    String  KEY_LONGITUDE="longitude";
    String  KEY_LATITUDE="latitude";
    String  KEY_LAST_SCAN_PHOTO_PATH="last_scan_photo_path";

    String  KEY_ARTICLE_AUTHOR_SELECT="article_author_select";
    String  KEY_ARTICLE_AUTHOR__NAME_SELECT="article_author_name_select";

    String   KEY_SELF_SAVE="self_save";
    String  KEY_IS_START_ANIMATE="is_start_animate";
    String   KEY_TTK_NEW_LAST_REFRESH="ttk_new_last_refresh";
    String   KEY_FOLLOW_NEW_LAST_REFRESH="follow_new_last_refresh";
    /**
     * VideoSpHelper reads this key with the default "1".
     */
    String   KEY_VIDEO_FIND_PAGE="video_find_page";
    String  KEY_ARTICLE_TYPE_SELECT="article_type_select";
    String   KEY_LAST_TAB_INDEX_CAR="last_tab_index_car";
    String   KEY_LAST_TAB_INDEX_VIDEO="last_tab_index_video";

    /**
     * 详情页字号大小
     */
    String  KEY_DETAIL_FONT_SIZE="detail_font_size";

    String  KEY_GUIDE_SEND_PUBLIC_TEST="guide_send_public_test";
    String  KEY_GUIDE_ZHUTI="guide_add_zhuti";
    String  KEY_GUIDE_SCORE="guide_score";
    String  KEY_GUIDE_TEXT="guide_text";
    String  KEY_GUIDE_VOICE="guide_voice";

    String  KEY_GUIDE_IMAGE="guide_image";
    String  KEY_CHANNEL_NEW_SHORT_VIDEO="channel_new_short_video";
    String  KEY_GUIDE_PUBLISH_MICRO_NEWS="guide_publish_micro_news";
    String  KEY_GUIDE_NEWS_DETAIL="guide_news_detail";


}
