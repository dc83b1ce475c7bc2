/*
 * Stores search terms as SearchHistoryEntity records in ObjectBox, one record per exact content
 * string, and lists, deletes or clears them.
 */
package com.cyderix.qctt.cache.db;

import com.cyderix.qctt.app.App;
import com.cyderix.qctt.cache.db.entity.SearchHistoryEntity;
import com.cyderix.qctt.cache.db.entity.SearchHistoryEntity_;

import io.objectbox.Box;
import io.objectbox.query.Query;

import java.util.List;

public class SearchDbHelper {

    // 保存搜索记录
    public static void saveSearchHistory(final String content) {
        Box<SearchHistoryEntity> box = App.getBoxStore().boxFor(SearchHistoryEntity.class);
        Query<SearchHistoryEntity> query = box.query().equal(SearchHistoryEntity_.content, content).build();
        SearchHistoryEntity entity = query.findFirst();
        // Repeating a search adds no duplicate; it refreshes the matching record's saveTime, which
        // moves that record to the front of the list.
        if (entity == null) {
            entity = new SearchHistoryEntity();
            entity.setContent(content);
        } else {
            entity.setSaveTime(System.currentTimeMillis());
        }
        box.put(entity);
    }

    // 获取搜索记录
    public static List<SearchHistoryEntity> getSearchHistoryList() {
        Query<SearchHistoryEntity> query = App.getBoxStore().boxFor(SearchHistoryEntity.class)
                .query().orderDesc(SearchHistoryEntity_.saveTime).build();
        // Returns every record, newest saveTime first, with no cap.
        return query.find();
    }

    // 删除搜索记录
    public static void deleteSearchHistory(long id) {
        App.getBoxStore().boxFor(SearchHistoryEntity.class).remove(id);
    }

    // 清除搜索记录
    public static void clearSearchHistory() {
        Box<SearchHistoryEntity> box = App.getBoxStore().boxFor(SearchHistoryEntity.class);
        // Loads every record, then removes that whole list in one call.
        box.remove(box.query().build().find());
    }
}
