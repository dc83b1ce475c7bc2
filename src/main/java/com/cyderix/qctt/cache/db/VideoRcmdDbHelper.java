/*
 * Keeps a history of recommended videos, one VideoHistoryEntity per sourceId, and builds
 * comma-separated newsId strings from it. saveHistoryList records a page of items. getHistoryList
 * returns up to 15 ids older than the item the user is on, and hasNoMoreData reports when that
 * string is empty. clearVideoRcmdCache trims the box to the 100 newest by saveTime, and getAllIds
 * joins every stored id.
 */
package com.cyderix.qctt.cache.db;

import android.text.TextUtils;

import com.cyderix.qctt.app.App;
import com.cyderix.qctt.cache.db.entity.VideoHistoryEntity;
import com.cyderix.qctt.cache.db.entity.VideoHistoryEntity_;
import com.cyderix.qctt.ui.video.entity.VideoRcmdEntity;

import io.objectbox.Box;
import io.objectbox.query.Query;

import java.util.List;

public class VideoRcmdDbHelper {

    /**
     * Number of newest records that clearVideoRcmdCache keeps.
     */
    private static final int MAX_NUM = 100;

    public static void saveHistoryList(final List<VideoRcmdEntity> list) {
        // Null or empty input writes nothing.
        if (null == list || list.size() == 0) {
            return;
        }
        Box<VideoHistoryEntity> box = App.getBoxStore().boxFor(VideoHistoryEntity.class);
        // 从后往前保存
        for (int i = list.size() - 1; i >= 0; i--) {
            // Each item is looked up by sourceId, so an id seen before keeps a single record and
            // only its saveTime changes.
            VideoRcmdEntity item = list.get(i);
            Query<VideoHistoryEntity> query = box.query()
                    .equal(VideoHistoryEntity_.newsId, item.getSourceId()).build();
            VideoHistoryEntity entity = query.findFirst();
            if (entity == null) {
                entity = new VideoHistoryEntity();
                entity.setNewsId(item.getSourceId());
            } else {
                entity.setSaveTime(System.currentTimeMillis());
            }
            box.put(entity);
        }
    }

    /**
     *
     * @param entity 当前滑到的视频实体
     * @return 以逗号分隔的 newsId，没有时为空串
     */
    public static String getHistoryList(VideoRcmdEntity entity) {
        // An empty sourceId returns "" at once, which hasNoMoreData reads as no more data.
        if (TextUtils.isEmpty(entity.getSourceId())) {
            return "";
        }
        Box<VideoHistoryEntity> box = App.getBoxStore().boxFor(VideoHistoryEntity.class);
        Query<VideoHistoryEntity> tmpQuery = box.query()
                .equal(VideoHistoryEntity_.newsId, entity.getSourceId())
                .orderDesc(VideoHistoryEntity_.saveTime).build();
        VideoHistoryEntity currentEntity = tmpQuery.findFirst();
        Query<VideoHistoryEntity> query;
        // When the current item is stored, only records strictly older than its saveTime are
        // taken, so it and any record saved in the same millisecond are left out; otherwise the
        // newest records overall are used.
        if (currentEntity != null) {
            long timeStamp = currentEntity.getSaveTime();
            query = box.query().less(VideoHistoryEntity_.saveTime, timeStamp)
                    .orderDesc(VideoHistoryEntity_.saveTime).build();
        } else {
            query = box.query().orderDesc(VideoHistoryEntity_.saveTime).build();
        }
        // At most 15 records, newest first, are joined with commas and no trailing comma; ids a, b
        // and c give "a,b,c", and no matches give "".
        List<VideoHistoryEntity> list = query.find(0, 15);
        if (list != null) {
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                result.append(list.get(i).getNewsId());
                if (i < list.size() - 1) {
                    result.append(",");
                }
            }
            return result.toString();
        }
        return "";
    }

    public static boolean hasNoMoreData(VideoRcmdEntity entity) {
        // True when getHistoryList finds no older ids or the sourceId is empty.
        return TextUtils.isEmpty(getHistoryList(entity));
    }

    public static void clearVideoRcmdCache() {
        Box<VideoHistoryEntity> box = App.getBoxStore().boxFor(VideoHistoryEntity.class);
        long count = box.count();
        int keepNum = MAX_NUM;
        if (count > keepNum) {
            Query<VideoHistoryEntity> query = box.query().orderDesc(VideoHistoryEntity_.saveTime).build();
            List<VideoHistoryEntity> removeList;
            // Skips the 100 newest records and removes the rest; for example, a count of 130
            // removes 30.
            removeList = query.find(keepNum, count - keepNum);
            box.remove(removeList);
        }
    }

    public static String getAllIds() {
        Box<VideoHistoryEntity> box = App.getBoxStore().boxFor(VideoHistoryEntity.class);
        // Every stored id, in the box's default query order, joined with commas; an empty box
        // gives "".
        List<VideoHistoryEntity> list = box.query().build().find();
        if (list != null) {
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                result.append(list.get(i).getNewsId());
                if (i < list.size() - 1) {
                    result.append(",");
                }
            }
            return result.toString();
        }
        return "";
    }
}
