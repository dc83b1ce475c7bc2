/*
 * Reads, saves and deletes UserInfoEntity rows in the ObjectBox store obtained from App; only
 * saveUserInfo matches rows by userId, while reading and clearing act on whatever rows exist.
 */
package com.cyderix.qctt.cache.db;

import com.cyderix.qctt.app.App;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity_;

import io.objectbox.Box;

public class UserDbHelper {
    public static UserInfoEntity getUserInfo() {
        // Takes the first row of an unfiltered query, so with several stored rows the one returned
        // is not picked by user; the result is null when the box is empty.
        return App.getBoxStore().boxFor(UserInfoEntity.class).query().build().findFirst();
    }

    public static void saveUserInfo(UserInfoEntity entity) {
        Box<UserInfoEntity> box = App.getBoxStore().boxFor(UserInfoEntity.class);
        // Reuse the stored row's id so the same user is updated instead of added again
        UserInfoEntity existing = box.query().equal(UserInfoEntity_.userId, entity.getUserId()).build().findFirst();
        if (existing != null) {
            entity.setId(existing.getId());
        }
        box.put(entity);
    }

    public static void clearUserInfo() {
        // Deletes every stored row, not just one user's.
        App.getBoxStore().boxFor(UserInfoEntity.class).query().build().remove();
    }
}
