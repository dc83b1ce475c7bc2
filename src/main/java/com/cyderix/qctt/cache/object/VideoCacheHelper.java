/*
 * Persists video-screen data as JSON text in files. Each save method serializes its argument with
 * JsonUtils.object2Json and hands the string to FileHelper under a fixed file name, and the
 * matching get method reads that same name back, casts it to String and parses it with a Gson
 * TypeToken for the declared type. A getter finds data only after its saver has written to the
 * shared name. When a read comes back empty, every getter returns null rather than an empty object
 * or list, so callers must check for null. News lists are kept per channel by adding the channel
 * id to the file name.
 */
package com.cyderix.qctt.cache.object;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.cyderix.qctt.cache.FileHelper;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.video.entity.FindVideoEntity;
import com.cyderix.qctt.ui.video.entity.VideoChannelEntity;
import com.cyderix.qctt.ui.video.entity.VideoLabelEntity;
import com.cyderix.qctt.ui.video.entity.VideoRcmdEntity;
import com.cyderix.qctt.util.JsonUtils;

import java.util.List;

/**
 * Desction:视频数据持久化
 */
public class VideoCacheHelper {

    /******************************************视频 频道-start************************************/

    /**
     * 视频发现数据读取
     *
     * @return
     */
    public static FindVideoEntity getFindVideoData() {
        // The cast relies on the stored object being a String, which saveFindVideoData ensures by
        // passing the JSON text; an empty result, as before anything is saved, falls through to
        // null.
        String result = (String) FileHelper.readObjectFromFile("video_discovery.obj");
        if (!TextUtils.isEmpty(result)) {

            return JsonUtils.json2Object(result, new TypeToken<FindVideoEntity>() {
            }.getType());
        }
        return null;
    }

    /**
     * 视频发现
     *
     * @param entity
     */
    public static void saveFindVideoData(FindVideoEntity entity) {
        String result = JsonUtils.object2Json(entity);
        // Overwrites whatever was saved under "video_discovery.obj", the name getFindVideoData
        // reads.
        FileHelper.saveObject2File(result, "video_discovery.obj");
    }

    /**
     * 视频 视频发现列表持久化 上传视频-选择频道列表
     *
     * @return
     */
    public static List<VideoChannelEntity> getChannelList() {
        String result = (String) FileHelper.readObjectFromFile("go_this_channel.obj");
        if (!TextUtils.isEmpty(result)) {

            // The anonymous TypeToken subclass keeps the element type VideoChannelEntity at
            // runtime, so Gson builds a list of those entities rather than generic maps.
            return JsonUtils.json2Object(result, new TypeToken<List<VideoChannelEntity>>() {
            }.getType());
        }
        return null;
    }

    /**
     * 频道数据持久化
     *
     * @param list
     */
    public static void saveChannelList(List<VideoChannelEntity> list) {
        String string = JsonUtils.object2Json(list);
        // Pairs with getChannelList only through the shared name "go_this_channel.obj".
        FileHelper.saveObject2File(string, "go_this_channel.obj");
    }

    /**
     * 视频 视频频道列表持久化
     *
     * @return
     */
    public static List<VideoLabelEntity> getVideoChannelList() {
        // Kept apart from getChannelList: this file holds VideoLabelEntity items, not
        // VideoChannelEntity.
        String result = (String) FileHelper.readObjectFromFile("video_channel.obj");
        if (!TextUtils.isEmpty(result)) {

            return JsonUtils.json2Object(result, new TypeToken<List<VideoLabelEntity>>() {
            }.getType());
        }
        return null;
    }

    /**
     * 视频频道列表数据持久化
     *
     * @param list
     */
    public static void saveVideoChannelList(List<VideoLabelEntity> list) {
        String string = JsonUtils.object2Json(list);
        FileHelper.saveObject2File(string, "video_channel.obj");
    }


    /**
     * 视频 推荐频道列表持久化
     *
     * @return
     */
    public static List<VideoRcmdEntity> getRcmdList() {
        // Reads "video_rcmd_list.obj", which only saveRcmdList writes.
        String result = (String) FileHelper.readObjectFromFile("video_rcmd_list.obj");
        if (!TextUtils.isEmpty(result)) {

            return JsonUtils.json2Object(result, new TypeToken<List<VideoRcmdEntity>>() {
            }.getType());
        }
        return null;
    }

    /**
     * 持久化视频推荐频道数据
     *
     * @param list
     */
    public static void saveRcmdList(List<VideoRcmdEntity> list) {
        String string = JsonUtils.object2Json(list);
        FileHelper.saveObject2File(string, "video_rcmd_list.obj");
    }

    /**
     * Returns null when nothing has been saved for this channel id, since each channel has its own
     * file.
     */
    public static List<CommonNewsEntity> getNewsList(String channelId) {
        // The channel id goes after ".obj", so channel "12" reads "video_news_list_.obj12";
        // saveNewsList builds the same name and the two must stay in step.
        String result = (String) FileHelper.readObjectFromFile("video_news_list_.obj" + channelId);
        if (!TextUtils.isEmpty(result)) {

            return JsonUtils.json2Object(result, new TypeToken<List<CommonNewsEntity>>() {
            }.getType());
        }
        return null;
    }

    /**
     * 视频推荐，视频频道 持久化部分新闻
     *
     * @param list
     * @param channelId 频道id
     */
    public static void saveNewsList(List<CommonNewsEntity> list, String channelId) {
        String string = JsonUtils.object2Json(list);

        // The name must match the one built in getNewsList, or the saved news will not be found.
        FileHelper.saveObject2File(string, "video_news_list_.obj" + channelId);
    }

}
