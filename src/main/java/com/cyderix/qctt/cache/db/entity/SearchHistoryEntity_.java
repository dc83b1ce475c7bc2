/*
 * Describes SearchHistoryEntity to ObjectBox. The Property fields let SearchDbHelper query by
 * content and sort by saveTime. The EntityInfo methods return fixed class, name, property, id
 * getter and cursor factory values. Every field is static and set once at class load, and
 * __INSTANCE is the shared descriptor that MyObjectBox registers.
 */
package com.cyderix.qctt.cache.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * 搜索记录
 */
public final class SearchHistoryEntity_ implements EntityInfo<SearchHistoryEntity> {

    public final static String __DB_NAME = "SearchHistoryEntity";

    /**
     * Matches entity id 2 in MyObjectBox.buildEntitySearchHistoryEntity.
     */
    public final static int __ENTITY_ID = 2;

    public final static String __ENTITY_NAME = "SearchHistoryEntity";

    public final static Class<SearchHistoryEntity> __ENTITY_CLASS = SearchHistoryEntity.class;

    public final static CursorFactory<SearchHistoryEntity> __CURSOR_FACTORY = new SearchHistoryEntityCursor.Factory();

    final static SearchHistoryEntityIdGetter __ID_GETTER = new SearchHistoryEntityIdGetter();

    /**
     * Must stay above the Property fields, which pass __INSTANCE to their constructors during
     * static initialization and would otherwise get null.
     */
    public final static SearchHistoryEntity_ __INSTANCE = new SearchHistoryEntity_();

    public static final Property<SearchHistoryEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Property id 5 is higher than type's 3 and content's 4 even though saveTime comes second in
     * __ALL_PROPERTIES; the ordinal follows list order, not the id.
     */
    public static final Property<SearchHistoryEntity> saveTime = new Property<>(__INSTANCE, 1, 5, long.class, "saveTime");

    public static final Property<SearchHistoryEntity> type = new Property<>(__INSTANCE, 2, 3, int.class, "type");

    public static final Property<SearchHistoryEntity> content = new Property<>(__INSTANCE, 3, 4, String.class, "content");

    @SuppressWarnings("unchecked")
    public static final Property<SearchHistoryEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            saveTime,
            type,
            content
    };

    public static final Property<SearchHistoryEntity> __ID_PROPERTY = id;

    @Override
    public Class<SearchHistoryEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<SearchHistoryEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SearchHistoryEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SearchHistoryEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SearchHistoryEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    static final class SearchHistoryEntityIdGetter implements IdGetter<SearchHistoryEntity> {

        @Override
        public long getId(SearchHistoryEntity object) {
            // Used by SearchHistoryEntityCursor.getId through __ID_GETTER.
            return object.getId();
        }
    }

}
