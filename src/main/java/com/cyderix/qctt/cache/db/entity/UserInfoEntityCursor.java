/*
 * Writes UserInfoEntity objects through ObjectBox's native cursor: the store gets instances from
 * Factory, getId reads the id through the getter held by UserInfoEntity_, and put spreads the
 * eighteen non-id fields over three native collect calls. Each value is tagged with a property id
 * taken from UserInfoEntity_, not with its field position, so the two classes must agree.
 */
package com.cyderix.qctt.cache.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class UserInfoEntityCursor extends Cursor<UserInfoEntity> {
    /**
     * Property ids are read once, at class load, from the Property constants in UserInfoEntity_,
     * so they always match the ids declared there.
     */
    private static final UserInfoEntity_.UserInfoEntityIdGetter ID_GETTER = UserInfoEntity_.__ID_GETTER;
    private static final int __ID_userId = UserInfoEntity_.userId.id;
    private static final int __ID_userName = UserInfoEntity_.userName.id;
    private static final int __ID_avatar = UserInfoEntity_.avatar.id;
    private static final int __ID_profile = UserInfoEntity_.profile.id;
    private static final int __ID_grade = UserInfoEntity_.grade.id;
    private static final int __ID_livePermission = UserInfoEntity_.livePermission.id;
    private static final int __ID_isEditor = UserInfoEntity_.isEditor.id;
    private static final int __ID_isBanned = UserInfoEntity_.isBanned.id;
    private static final int __ID_bannedMsg = UserInfoEntity_.bannedMsg.id;
    private static final int __ID_hasSign = UserInfoEntity_.hasSign.id;
    private static final int __ID_sysMsgNum = UserInfoEntity_.sysMsgNum.id;
    private static final int __ID_nameLength = UserInfoEntity_.nameLength.id;
    private static final int __ID_isAnchor = UserInfoEntity_.isAnchor.id;
    private static final int __ID_commentCarPermission = UserInfoEntity_.commentCarPermission.id;
    private static final int __ID_checkNewsPermission = UserInfoEntity_.checkNewsPermission.id;
    private static final int __ID_checkVideoPermission = UserInfoEntity_.checkVideoPermission.id;
    private static final int __ID_ttkNewsVideo = UserInfoEntity_.ttkNewsVideo.id;
    private static final int __ID_ttkUser = UserInfoEntity_.ttkUser.id;

    public UserInfoEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserInfoEntity_.__INSTANCE, boxStore);
    }

    @Override // io.objectbox.Cursor
    public final long getId(UserInfoEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override // io.objectbox.Cursor
    public final long put(UserInfoEntity entity) {
        String userId = entity.getUserId();
        // A null string is sent with property id 0, the same marker the unused slots below carry,
        // so no value is written for that field.
        int userIdPropertyId = userId != null ? __ID_userId : 0;
        String userName = entity.getUserName();
        int userNamePropertyId = userName != null ? __ID_userName : 0;
        String avatar = entity.getAvatar();
        int avatarPropertyId = avatar != null ? __ID_avatar : 0;
        String profile = entity.getProfile();
        int profilePropertyId = profile != null ? __ID_profile : 0;
        // First chunk: id 0 and flag 1 start the put and carry the four leading strings.
        collect400000(this.cursor, 0L, 1, userIdPropertyId, userId, userNamePropertyId, userName, avatarPropertyId, avatar, profilePropertyId, profile);
        String grade = entity.getGrade();
        int gradePropertyId = grade != null ? __ID_grade : 0;
        String bannedMsg = entity.getBannedMsg();
        // Middle chunk with flag 0 carries two strings and six ints; the unused string, float and
        // double slots get property id 0 with null or zero values, and its return value is
        // ignored.
        collect313311(this.cursor, 0L, 0, gradePropertyId, grade, bannedMsg != null ? __ID_bannedMsg : 0, bannedMsg, 0, null, 0, null, __ID_livePermission, entity.getLivePermission(), __ID_isEditor, entity.getIsEditor(), __ID_isBanned, entity.getIsBanned(), __ID_hasSign, entity.getHasSign(), __ID_sysMsgNum, entity.getSysMsgNum(), __ID_nameLength, entity.getNameLength(), 0, 0.0f, 0, 0.0d);
        // The last chunk carries flag 2 and the entity's own id, which completes the put; an id of
        // 0 lets ObjectBox assign a new one, and the id returned here is the one the row was
        // stored under.
        long collect313311 = collect313311(this.cursor, entity.getId(), 2, 0, null, 0, null, 0, null, 0, null, __ID_isAnchor, entity.getIsAnchor(), __ID_commentCarPermission, entity.getCommentCarPermission(), __ID_checkNewsPermission, entity.getCheckNewsPermission(), __ID_checkVideoPermission, entity.getCheckVideoPermission(), __ID_ttkNewsVideo, entity.getTtkNewsVideo(), __ID_ttkUser, entity.getTtkUser(), 0, 0.0f, 0, 0.0d);
        // Writing the id back lets a later put of the same object update its row instead of adding
        // another.
        entity.setId(collect313311);
        return collect313311;
    }

    @Internal
    static final class Factory implements CursorFactory<UserInfoEntity> {
        @Override // io.objectbox.internal.CursorFactory
        public Cursor<UserInfoEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UserInfoEntityCursor(tx, cursor, boxStore);
        }
    }
}
