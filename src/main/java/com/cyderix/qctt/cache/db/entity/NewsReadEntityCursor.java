/*
 * Writes NewsReadEntity objects into the store for ObjectBox. The Factory creates a cursor for
 * each transaction. put packs the entity's fields into one native collect call, then stores the
 * assigned id back on the object.
 */
package com.cyderix.qctt.cache.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class NewsReadEntityCursor extends Cursor<NewsReadEntity> {

    private static final NewsReadEntity_.NewsReadEntityIdGetter ID_GETTER = NewsReadEntity_.__ID_GETTER;

    /**
     * Property ids come from NewsReadEntity_, 4 for saveTime and 5 for newsId, which keeps the
     * cursor aligned with the model.
     */
    private final static int __ID_saveTime = NewsReadEntity_.saveTime.id;
    private final static int __ID_newsId = NewsReadEntity_.newsId.id;

    public NewsReadEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, NewsReadEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(NewsReadEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(NewsReadEntity entity) {
        String newsId = entity.getNewsId();
        // A null newsId is passed with property id 0, so its string slot is skipped rather than
        // written.
        int __id3 = newsId != null ? __ID_newsId : 0;

        long __assignedId = collect313311(cursor, entity.getId(), 3,
                __id3, newsId, 0, null, 0, null, 0, null,
                __ID_saveTime, entity.getSaveTime(), 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0);
        // Writing the assigned id back means a later put of the same object updates its record
        // instead of inserting a new one.
        entity.setId(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<NewsReadEntity> {
        @Override
        public Cursor<NewsReadEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new NewsReadEntityCursor(tx, cursorHandle, boxStore);
        }
    }
}
