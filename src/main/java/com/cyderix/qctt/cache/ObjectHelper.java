/*
 * Stores and reloads the most recently read news entry as one serialized object in the file named
 * by KEY_LAST_READ.
 */
package com.cyderix.qctt.cache;

import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.util.UiHelper;

public class ObjectHelper {
    public static final String KEY_LAST_READ = "key_last_read.obj";

    public static void saveLastRead(CommonNewsEntity row) {
        if (row != null) {
            // The title is cleaned before writing, so getLastRead hands back the cleaned title; a
            // null row writes nothing and leaves any earlier file in place.
            row.setTitle(UiHelper.clearTitleRedMark(row.getTitle()));
            FileHelper.saveObject2File(row, KEY_LAST_READ);
        }
    }

    public static CommonNewsEntity getLastRead() {
        return (CommonNewsEntity) FileHelper.readObjectFromFile(KEY_LAST_READ);
    }
}
