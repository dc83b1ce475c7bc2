/*
 * Supplies option lists for the editor screens and keeps two cached values in FileHelper as JSON:
 * the article status list and the selected channel. getArticleStatuses reads its cache and falls
 * back to a built-in list of six statuses. The other list getters never touch the cache and build
 * a fresh list on every call, so a caller can change the returned list or its entries without
 * affecting later calls. saveChannelCache and getChannelCache work as a pair on one key.
 */
package com.cyderix.qctt.cache.object;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.cyderix.qctt.cache.FileHelper;
import com.cyderix.qctt.ui.editor.entity.ArticleStatus;
import com.cyderix.qctt.ui.editor.entity.ChannelCache;
import com.cyderix.qctt.ui.editor.entity.SortType;
import com.cyderix.qctt.ui.editor.entity.VideoType;
import com.cyderix.qctt.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑器相关的缓存 选择频道...
 */

public class EditorCacheHelper {

    public static void saveArticleStatuses(List<ArticleStatus> list) {
        FileHelper.saveObject2File(JsonUtils.object2Json(list), ObjConstant.KEY_ARTICLE_STATUS_LIST);
    }

    public static List<ArticleStatus> getArticleStatuses() {
        String objJson = (String) FileHelper.readObjectFromFile(ObjConstant.KEY_ARTICLE_STATUS_LIST);
        List<ArticleStatus> list;
        // A null or empty stored string selects the built-in defaults below, each created with
        // false as its third argument; otherwise the saved list is returned as parsed.
        if (!TextUtils.isEmpty(objJson)) {
            list = JsonUtils.json2Object(objJson, new TypeToken<List<ArticleStatus>>() {
            }.getType());
        } else {
            list = new ArrayList<>();
            list.add(new ArticleStatus("待审核", 3, false));
            list.add(new ArticleStatus("已上线", 1, false));
            list.add(new ArticleStatus("待上线", 10, false));
            list.add(new ArticleStatus("未通过", 4, false));
            list.add(new ArticleStatus("草稿", 2, false));
            list.add(new ArticleStatus("下线", 5, false));
        }
        return list;
    }

    /**
     * Holds the same six labels and codes, in the same order, as the getArticleStatuses defaults,
     * but the first entry is created with true instead of false.
     */
    public static List<ArticleStatus> getTtkArticleStatuses() {
        List<ArticleStatus> list = new ArrayList<>();
        list.add(new ArticleStatus("待审核", 3, true));
        list.add(new ArticleStatus("已上线", 1, false));
        list.add(new ArticleStatus("待上线", 10, false));
        list.add(new ArticleStatus("未通过", 4, false));
        list.add(new ArticleStatus("草稿", 2, false));
        list.add(new ArticleStatus("下线", 5, false));
        return list;
    }

    /**
     * Builds exactly the same list as getTtkArticleStatuses, so a change to one list here does not
     * carry over to the other.
     */
    public static List<ArticleStatus> getTtkVideoStatuses() {
        List<ArticleStatus> list = new ArrayList<>();
        list.add(new ArticleStatus("待审核", 3, true));
        list.add(new ArticleStatus("已上线", 1, false));
        list.add(new ArticleStatus("待上线", 10, false));
        list.add(new ArticleStatus("未通过", 4, false));
        list.add(new ArticleStatus("草稿", 2, false));
        list.add(new ArticleStatus("下线", 5, false));
        return list;
    }

    //视频种类
    public static List<VideoType> getTtkVideoTypes() {
        List<VideoType> list = new ArrayList<>();
        list.add(new VideoType("全部", 0, true));
        list.add(new VideoType("视频", 1, false));
        list.add(new VideoType("小视频", 2, false));
        return list;
    }

    //排序
    public static List<SortType> getSortTypes() {
        List<SortType> list = new ArrayList<>();
        list.add(new SortType("最新", 1, true));
        list.add(new SortType("最早", 2, false));
        return list;
    }

    //审核状态
    public static List<ArticleStatus> getTtkUserStatuses() {
        // Has only three entries; here the code 1 is labelled 已通过, where the article lists label
        // it 已上线.
        List<ArticleStatus> list = new ArrayList<>();
        list.add(new ArticleStatus("待审核", 3, true));
        list.add(new ArticleStatus("已通过", 1, false));
        list.add(new ArticleStatus("未通过", 4, false));
        return list;
    }

    /**
     * 保存用户选择的编辑频道
     */
    public static void saveChannelCache(ChannelCache channelCache) {
        FileHelper.saveObject2File(JsonUtils.object2Json(channelCache), ObjConstant.KEY_EDITOR_CHANNEL_SELECT);
    }

    /**
     * 获取用户选择的编辑频道
     */
    public static ChannelCache getChannelCache() {
        String objJson = (String) FileHelper.readObjectFromFile(ObjConstant.KEY_EDITOR_CHANNEL_SELECT);
        // Reads the key written by saveChannelCache and parses the string as one ChannelCache
        // object.
        return JsonUtils.json2Object(objJson, ChannelCache.class);
    }
}
