/*
 * Describes VideoHistoryEntity to ObjectBox: its database and entity names, its model entity id,
 * and its three properties id, saveTime and newsId, each with an ordinal and a model property id.
 * The store reads these through the EntityInfo getters, gets the cursor factory to build
 * VideoHistoryEntityCursor, and uses the id getter to read an entity's id. The cursor in turn
 * takes its property ids and id getter from the static fields here.
 */
package com.cyderix.qctt.cache.db.entity;

import io.objectbox.EntityInfo;

public final class VideoHistoryEntity_ implements EntityInfo<VideoHistoryEntity> {
    public static final String __DB_NAME = "VideoHistoryEntity";


    /**
     * Must match the entity id in the store's model; a different value would point the store at
     * another entity.
     */
    public static final int __ENTITY_ID = 5;

    public static final String __ENTITY_NAME = "VideoHistoryEntity";

    public static final Class<VideoHistoryEntity> __ENTITY_CLASS = VideoHistoryEntity.class;


    public static final io.objectbox.internal.CursorFactory<VideoHistoryEntity> __CURSOR_FACTORY = new VideoHistoryEntityCursor.Factory();
    static final VideoHistoryEntityIdGetter __ID_GETTER = new VideoHistoryEntityIdGetter();

    /**
     * Declared before the Property fields because static fields initialise top to bottom, and each
     * Property takes __INSTANCE; placed later, they would receive null.
     */
    public static final VideoHistoryEntity_ __INSTANCE = new VideoHistoryEntity_();


    /**
     * Arguments are ordinal 0, property id 1, Java type, field name, a true flag that marks this
     * as the id property, and the database name.
     */
    public static final io.objectbox.Property<VideoHistoryEntity> id =
            new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");


    public static final io.objectbox.Property<VideoHistoryEntity> saveTime =
            new io.objectbox.Property<>(__INSTANCE, 1, 2, long.class, "saveTime");


    public static final io.objectbox.Property<VideoHistoryEntity> newsId =
            new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "newsId");


    /**
     * Order follows the ordinals 0, 1 and 2 given to the properties above.
     */
    @SuppressWarnings("unchecked")
    public static final io.objectbox.Property<VideoHistoryEntity>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            saveTime,
            newsId
    };

    public static final io.objectbox.Property<VideoHistoryEntity> __ID_PROPERTY = id;

    @Override
    public Class<VideoHistoryEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public io.objectbox.Property<VideoHistoryEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<VideoHistoryEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.internal.IdGetter<VideoHistoryEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public io.objectbox.internal.CursorFactory<VideoHistoryEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Reads the id through the entity's getter; VideoHistoryEntityCursor.getId delegates here.
     */
    static final class VideoHistoryEntityIdGetter implements io.objectbox.internal.IdGetter<VideoHistoryEntity> {
        @Override
        public long getId(VideoHistoryEntity object) {
            return object.getId();
        }
    }

}
