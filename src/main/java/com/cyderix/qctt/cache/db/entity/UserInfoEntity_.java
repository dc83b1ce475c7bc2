/*
 * Describes UserInfoEntity to ObjectBox: its name, entity id 4, the id property, all nineteen
 * properties, and the helpers that read ids and create cursors. UserDbHelper builds its queries
 * from the Property constants here, and UserInfoEntityCursor copies their ids to tag each value on
 * put, so this class and the cursor must change together.
 */
package com.cyderix.qctt.cache.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UserInfoEntity_ implements EntityInfo<UserInfoEntity> {
    public static final int __ENTITY_ID = 4;
    public static final String __ENTITY_NAME = "UserInfoEntity";
    /**
     * __INSTANCE must stay declared above the Property fields: static fields initialize in textual
     * order and each Property receives it as its owning entity, so moved lower they would get
     * null.
     */
    public static final UserInfoEntity_ __INSTANCE = new UserInfoEntity_();
    public static final String __DB_NAME = "UserInfoEntity";
    /**
     * Arguments are the owner, the ordinal, the property id, the Java type and the name; the
     * trailing true and name mark this as the id property and give its database name.
     */
    public static final Property<UserInfoEntity> id = new Property<>(__INSTANCE, 0, 10, Long.TYPE, "id", true, "id");
    public static final Property<UserInfoEntity> userId = new Property<>(__INSTANCE, 1, 1, String.class, "userId");
    public static final Property<UserInfoEntity> userName = new Property<>(__INSTANCE, 2, 2, String.class, "userName");
    public static final Property<UserInfoEntity> avatar = new Property<>(__INSTANCE, 3, 3, String.class, "avatar");
    public static final Property<UserInfoEntity> profile = new Property<>(__INSTANCE, 4, 4, String.class, "profile");
    public static final Property<UserInfoEntity> grade = new Property<>(__INSTANCE, 5, 5, String.class, "grade");
    public static final Property<UserInfoEntity> livePermission = new Property<>(__INSTANCE, 6, 6, Integer.TYPE, "livePermission");
    public static final Property<UserInfoEntity> isEditor = new Property<>(__INSTANCE, 7, 7, Integer.TYPE, "isEditor");
    /**
     * From here the ordinal and the property id differ (ordinal 8, id 11), and hasSign below has
     * ordinal 10 but id 8; the cursor tags values with .id, so the third argument, not the
     * position, is what names the field in a put.
     */
    public static final Property<UserInfoEntity> isBanned = new Property<>(__INSTANCE, 8, 11, Integer.TYPE, "isBanned");
    public static final Property<UserInfoEntity> bannedMsg = new Property<>(__INSTANCE, 9, 12, String.class, "bannedMsg");
    public static final Property<UserInfoEntity> hasSign = new Property<>(__INSTANCE, 10, 8, Integer.TYPE, "hasSign");
    public static final Property<UserInfoEntity> sysMsgNum = new Property<>(__INSTANCE, 11, 13, Integer.TYPE, "sysMsgNum");
    public static final Property<UserInfoEntity> nameLength = new Property<>(__INSTANCE, 12, 14, Integer.TYPE, "nameLength");
    public static final Property<UserInfoEntity> isAnchor = new Property<>(__INSTANCE, 13, 15, Integer.TYPE, "isAnchor");
    public static final Property<UserInfoEntity> commentCarPermission = new Property<>(__INSTANCE, 14, 17, Integer.TYPE, "commentCarPermission");
    public static final Property<UserInfoEntity> checkNewsPermission = new Property<>(__INSTANCE, 15, 21, Integer.TYPE, "checkNewsPermission");
    public static final Property<UserInfoEntity> checkVideoPermission = new Property<>(__INSTANCE, 16, 22, Integer.TYPE, "checkVideoPermission");
    public static final Property<UserInfoEntity> ttkNewsVideo = new Property<>(__INSTANCE, 17, 19, Integer.TYPE, "ttkNewsVideo");
    public static final Property<UserInfoEntity> ttkUser = new Property<>(__INSTANCE, 18, 20, Integer.TYPE, "ttkUser");
    @SuppressWarnings("unchecked")
    public static final Property<UserInfoEntity>[] __ALL_PROPERTIES = new Property[]{id, userId, userName, avatar, profile, grade, livePermission, isEditor, isBanned, bannedMsg, hasSign, sysMsgNum, nameLength, isAnchor, commentCarPermission, checkNewsPermission, checkVideoPermission, ttkNewsVideo, ttkUser};
    public static final Property<UserInfoEntity> __ID_PROPERTY = id;
    public static final Class<UserInfoEntity> __ENTITY_CLASS = UserInfoEntity.class;
    /**
     * Built at class load; UserInfoEntityCursor.Factory is package-private, so getCursorFactory
     * returning this constant is how callers outside the package obtain it.
     */
    public static final CursorFactory<UserInfoEntity> __CURSOR_FACTORY = new UserInfoEntityCursor.Factory();
    @Internal
    static final UserInfoEntityIdGetter __ID_GETTER = new UserInfoEntityIdGetter();

    @Override // io.objectbox.EntityInfo
    public Class<UserInfoEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override // io.objectbox.EntityInfo
    public String getEntityName() {
        // Returns a literal equal to __ENTITY_NAME and __DB_NAME instead of those constants, so a
        // rename has to touch each place.
        return "UserInfoEntity";
    }

    @Override // io.objectbox.EntityInfo
    public String getDbName() {
        return "UserInfoEntity";
    }

    @Override // io.objectbox.EntityInfo
    public Property<UserInfoEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override // io.objectbox.EntityInfo
    public Property<UserInfoEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override // io.objectbox.EntityInfo
    public IdGetter<UserInfoEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override // io.objectbox.EntityInfo
    public CursorFactory<UserInfoEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override // io.objectbox.EntityInfo
    public int getEntityId() {
        // Same literal as __ENTITY_ID; both must change together.
        return 4;
    }

    @Internal
    static final class UserInfoEntityIdGetter implements IdGetter<UserInfoEntity> {
        @Override // io.objectbox.internal.IdGetter
        public long getId(UserInfoEntity entity) {
            // Returns whatever id the entity holds, which after UserInfoEntityCursor.put is the id
            // the store assigned.
            return entity.getId();
        }

        UserInfoEntityIdGetter() {
        }
    }
}
