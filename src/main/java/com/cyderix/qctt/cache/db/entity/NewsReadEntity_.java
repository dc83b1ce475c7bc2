/*
 * Describes NewsReadEntity to ObjectBox. The static Property fields name each stored field for
 * queries, such as NewsReadDbHelper's equal on newsId and orderDesc on saveTime. The EntityInfo
 * methods give the store the class, name, property list, id getter and cursor factory, all fixed
 * at class load and shared through __INSTANCE.
 */
package com.cyderix.qctt.cache.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * 保存用户读过的新闻
 */
public final class NewsReadEntity_ implements EntityInfo<NewsReadEntity> {

    public final static String __DB_NAME = "NewsReadEntity";

    /**
     * Same entity id as in MyObjectBox.buildEntityNewsReadEntity.
     */
    public final static int __ENTITY_ID = 1;

    public final static String __ENTITY_NAME = "NewsReadEntity";

    public final static Class<NewsReadEntity> __ENTITY_CLASS = NewsReadEntity.class;

    public final static CursorFactory<NewsReadEntity> __CURSOR_FACTORY = new NewsReadEntityCursor.Factory();

    final static NewsReadEntityIdGetter __ID_GETTER = new NewsReadEntityIdGetter();

    /**
     * Declared before the Property fields, which pass __INSTANCE to their constructors during
     * static initialization; placed below them, they would receive null.
     */
    public final static NewsReadEntity_ __INSTANCE = new NewsReadEntity_();

    /**
     * After __INSTANCE come the ordinal, which matches the position in __ALL_PROPERTIES, and the
     * property id used in MyObjectBox; the true argument marks the id property.
     */
    public static final Property<NewsReadEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<NewsReadEntity> saveTime = new Property<>(__INSTANCE, 1, 4, long.class, "saveTime");

    public static final Property<NewsReadEntity> newsId = new Property<>(__INSTANCE, 2, 5, String.class, "newsId");

    @SuppressWarnings("unchecked")
    public static final Property<NewsReadEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            saveTime,
            newsId
    };

    public static final Property<NewsReadEntity> __ID_PROPERTY = id;

    @Override
    public Class<NewsReadEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<NewsReadEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<NewsReadEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<NewsReadEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<NewsReadEntity> getCursorFactory() {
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

    static final class NewsReadEntityIdGetter implements IdGetter<NewsReadEntity> {

        @Override
        public long getId(NewsReadEntity object) {
            // Returns the id that NewsReadEntityCursor.put writes back to the object.
            return object.getId();
        }
    }

}
