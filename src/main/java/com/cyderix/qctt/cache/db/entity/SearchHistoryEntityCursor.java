/*
 * Writes SearchHistoryEntity objects for ObjectBox. Factory creates a cursor for each transaction.
 * put sends content, saveTime and type in one native collect call, then writes the returned id
 * back so later puts update the same record.
 */
package com.cyderix.qctt.cache.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class SearchHistoryEntityCursor extends Cursor<SearchHistoryEntity> {

    private static final SearchHistoryEntity_.SearchHistoryEntityIdGetter ID_GETTER = SearchHistoryEntity_.__ID_GETTER;

    /**
     * Ids 5, 3 and 4 are read from SearchHistoryEntity_ and match those in MyObjectBox.
     */
    private final static int __ID_saveTime = SearchHistoryEntity_.saveTime.id;
    private final static int __ID_type = SearchHistoryEntity_.type.id;
    private final static int __ID_content = SearchHistoryEntity_.content.id;

    public SearchHistoryEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SearchHistoryEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SearchHistoryEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(SearchHistoryEntity entity) {
        String content = entity.getContent();
        // A null content is sent with property id 0, so that slot is skipped; saveTime and type
        // are primitives and are always sent.
        int __id3 = content != null ? __ID_content : 0;

        long __assignedId = collect313311(cursor, entity.getId(), 3,
                __id3, content, 0, null, 0, null, 0, null,
                __ID_saveTime, entity.getSaveTime(), __ID_type, entity.getType(),
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0);
        entity.setId(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<SearchHistoryEntity> {
        @Override
        public Cursor<SearchHistoryEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new SearchHistoryEntityCursor(tx, cursorHandle, boxStore);
        }
    }
}
