/*
 * Writes VideoHistoryEntity objects through an ObjectBox cursor, reading property ids from the
 * VideoHistoryEntity_ metadata. put packs the newsId string and the saveTime long into one native
 * collect call and writes the id the store assigns back into the entity.
 */
package com.cyderix.qctt.cache.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final  class VideoHistoryEntityCursor extends Cursor<VideoHistoryEntity> {

    private final static VideoHistoryEntity_.VideoHistoryEntityIdGetter ID_GETTER = VideoHistoryEntity_.__ID_GETTER;


    public VideoHistoryEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, VideoHistoryEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(VideoHistoryEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(VideoHistoryEntity entity) {
        String newsId = entity.getNewsId();
        // A null newsId gets property id 0, which tells the collect call to skip that slot, so no
        // value is written for it.
        int __id5 = newsId != null ? __ID_newsId : 0;

        // Only the first string slot and the first long slot carry data; the remaining id and
        // value pairs are zeros, meaning unused.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id5, newsId, 0, null, 0, null, 0, null, __ID_saveTime, entity.getSaveTime(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
       // Writing the assigned id back makes a later put of the same object update its row instead
       // of inserting a new one.
       entity.setId(__assignedId);
        return __assignedId;
    }

    private final static int __ID_saveTime = VideoHistoryEntity_.saveTime.id;
    private final static int __ID_newsId = VideoHistoryEntity_.newsId.id;

    static final class Factory implements CursorFactory<VideoHistoryEntity> {
        @Override
        public Cursor<VideoHistoryEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new VideoHistoryEntityCursor(tx, cursor, boxStore);
        }
    }
}
