/*
 * Records which news items the user has opened. Each record goes both into the ObjectBox
 * NewsReadEntity box and into the in-memory set from App. Read checks are answered from a per-item
 * flag, which hasRead resolves against the set only while it is still 0. clearNewsReadCache trims
 * the box to the newest half of MAX_NUM by saveTime.
 */
package com.cyderix.qctt.cache.db;

import com.cyderix.qctt.app.App;
import com.cyderix.qctt.cache.db.entity.NewsReadEntity;
import com.cyderix.qctt.cache.db.entity.NewsReadEntity_;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.home.entity.NoReadNewsEntity;

import io.objectbox.Box;
import io.objectbox.query.Query;

import java.util.List;

public class NewsReadDbHelper {

    /**
     * Cap on how many records getNewsReadList returns; clearNewsReadCache keeps half of it, 128
     * records.
     */
    private static final int MAX_NUM = 256;

    public static void saveNewsRead(CommonNewsEntity entity) {
        // Only an item not yet read gets flag 2 and has its sourceId added to the set; the
        // database write below runs either way.
        if (!entity.hasRead()) {
            entity.setReadFlag(2);
            App.getNewsReadSet().add(entity.getSourceId());
        }
        Box<NewsReadEntity> box = App.getBoxStore().boxFor(NewsReadEntity.class);
        Query<NewsReadEntity> query = box.query().equal(NewsReadEntity_.newsId, entity.getSourceId()).build();
        NewsReadEntity newsRead = query.findFirst();
        // There is one record per sourceId: an existing record only has its saveTime refreshed,
        // which moves it to the front of the descending saveTime order.
        if (newsRead == null) {
            newsRead = new NewsReadEntity();
            newsRead.setNewsId(entity.getSourceId());
        } else {
            newsRead.setSaveTime(System.currentTimeMillis());
        }
        box.put(newsRead);
    }

    public static boolean hasRead(CommonNewsEntity entity) {
        if (entity instanceof NoReadNewsEntity) {
            return false;
        }
        // Flag 0 means not yet checked: the set lookup is cached as 2 (read) or 1 (unread) so
        // later calls skip it; any other value counts as unread.
        switch (entity.getReadFlag()) {
            case 0: {
                if (App.getNewsReadSet().contains(entity.getSourceId())) {
                    entity.setReadFlag(2);
                    return true;
                } else {
                    entity.setReadFlag(1);
                    return false;
                }
            }
            case 1: {
                return false;
            }
            case 2: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    public static List<NewsReadEntity> getNewsReadList() {
        Query<NewsReadEntity> query = App.getBoxStore().boxFor(NewsReadEntity.class)
                .query().orderDesc(NewsReadEntity_.saveTime).build();
        return query.find(0, MAX_NUM);
    }

    public static void clearNewsReadCache() {
        Box<NewsReadEntity> box = App.getBoxStore().boxFor(NewsReadEntity.class);
        long count = box.count();
        int keepNum = MAX_NUM / 2;
        if (count > keepNum) {
            Query<NewsReadEntity> query = box.query().orderDesc(NewsReadEntity_.saveTime).build();
            List<NewsReadEntity> removeList;
            // Skips the 128 newest records and removes the rest; for example, a count of 300
            // removes 172.
            removeList = query.find(keepNum, count - keepNum);
            box.remove(removeList);
        }
    }
}
