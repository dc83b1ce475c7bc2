/*
 * Stores small car-screen state through SharePreferUtil: the last scanned photo URI, a self-save
 * flag, an animation flag and the last chosen tab index.
 */
package com.cyderix.qctt.cache.sp;

import android.text.TextUtils;

public class CarSpHelper {
    public static void saveLastScanPhoto(String uri) {
         SharePreferUtil.put(SpConstant.KEY_LAST_SCAN_PHOTO_PATH, uri);
    }

    public static boolean hasScanned(String uri) {

        // Before any save the stored value is "", so hasScanned("") returns true; TextUtils.equals
        // also treats two nulls as equal.
        String lastUri= (String) SharePreferUtil.get(SpConstant.KEY_LAST_SCAN_PHOTO_PATH,"");
        // Compares with the URI most recently saved by saveLastScanPhoto, so only the latest scan
        // is remembered.
        if (TextUtils.equals(lastUri,uri)) {
            return true;
        }
        return false;
    }

    public static void setSelfSave(boolean isSelfSave) {
         SharePreferUtil.put(SpConstant.KEY_SELF_SAVE,isSelfSave);
    }

    public static boolean isSelfSave() {
        return (boolean) SharePreferUtil.get(SpConstant.KEY_SELF_SAVE, false);
    }


    public static void saveAnimateState(boolean animateState) {
        SharePreferUtil.put(SpConstant.KEY_IS_START_ANIMATE, animateState);
    }

    public static boolean getAnimateState() {
        return (boolean) SharePreferUtil.get(SpConstant.KEY_IS_START_ANIMATE, false);
    }

    public static void saveLastTabIndex(int index) {
        SharePreferUtil.put(SpConstant.KEY_LAST_TAB_INDEX_CAR, index);
    }

    public static int getLastTabIndex() {
        // Returns tab 0 until an index has been saved.
        return (int) SharePreferUtil.get(SpConstant.KEY_LAST_TAB_INDEX_CAR, 0);
    }

}
