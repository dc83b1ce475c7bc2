/*
 * App-wide key-value settings go through SharePreferUtil under keys from SpConstant: login token,
 * device id, a temporary user id, the entered login name and password, update and privacy-dialog
 * flags, and a font-size level. Each getter passes a default whose type picks the
 * SharedPreferences accessor, so the default must match the type that was saved. Strings default
 * to "", the temporary user id to "0", the two flags to true and the font level to 1.
 */
package com.cyderix.qctt.cache.sp;

/**
 * Desction: app级别简单缓存
 */
public class AppSpHelper  {

    public static void saveToken(String token) {
        SharePreferUtil.put(SpConstant.KEY_TOKEN, token);
    }

    public static String getToken() {

        // Returns "" when no token has been saved, so callers test for empty text rather than
        // null.
        return (String) SharePreferUtil.get(SpConstant.KEY_TOKEN, "");
    }

    public static void saveDeviceId(String token) {
        SharePreferUtil.put(SpConstant.KEY_DEVICE_ID, token);
    }

    public static String getDeviceId() {

        return (String) SharePreferUtil.get(SpConstant.KEY_DEVICE_ID, "");
    }

    public static String getTempUserId() {
        // Defaults to "0" rather than "", so an unset temporary id reads as "0".
        return (String) SharePreferUtil.get(SpConstant.KEY_TEMP_USER_ID, "0");
    }


    public static void saveTempUserId(String userId) {
        SharePreferUtil.put(SpConstant.KEY_TEMP_USER_ID, userId);
    }


    /**
     * 保存用户输入的用户名
     *
     * @param userName
     */
    public static void saveInputUserName(String userName) {
        SharePreferUtil.put(SpConstant.KEY_LOCAL_USER_NAME, userName);
    }
    public static String getInputUserName() {
        return (String) SharePreferUtil.get(SpConstant.KEY_LOCAL_USER_NAME, "");
    }



    /**
     * 保存用户输入的密码
     *
     * @param inputPassword
     */
    public static void saveInputPassword(String inputPassword) {
        SharePreferUtil.put(SpConstant.KEY_LOCAL_USER_PASSWORD, inputPassword);
    }

    /**
     * 获取用户输入的密码
     *
     * @return
     */
    public static String getInputPassword() {
        return (String) SharePreferUtil.get(SpConstant.KEY_LOCAL_USER_PASSWORD, "");
    }

    /**
     * 保存是否显示皮肤
     */
    public static void saveShowTheme(boolean show) {
         SharePreferUtil.put(SpConstant.KEY_SHOW_THEME, show);
    }

    public static boolean showTheme(){
        return false;
    }

    /**
     * 是否需要更新
     * @param currentVersion
     * @return
     */
    public static boolean isNeedVersionUpdate(String newVersion,String currentVersion) {
        // The key joins both version strings to the base key, so each pair of new and current
        // versions has its own flag. It reads true until setVersionUpdate stores false for that
        // same pair.
        return (boolean) SharePreferUtil.get(SpConstant.KEY_VERSION_UPDATE+newVersion+currentVersion, true);
    }

    /**
     * 设置已更新
     * @param newVersion
     */
    public static void setVersionUpdate(String newVersion,String currentVersion) {
        // Must be called with the same two strings as isNeedVersionUpdate for the flags to match.
        SharePreferUtil.put(SpConstant.KEY_VERSION_UPDATE+newVersion+currentVersion, false);
    }


    /**
     * 是否需要显示权限提示
     * @return
     */
    public static boolean isNeedShowPrivate() {
        // True on first run; once setShowPrivate has run it stays false, because nothing here
        // writes true.
        return (boolean) SharePreferUtil.get(SpConstant.KEY_PRIVATE_DIALOG,true);
    }

    /**
     * 设置已显示过权限弹窗
     */
    public static void setShowPrivate() {
        SharePreferUtil.put(SpConstant.KEY_PRIVATE_DIALOG,false);
    }



    public static int getFontSizeLevel() {
        // Returns level 1 until saveFontSizeLevel stores another value; the value is saved as an
        // int, which matches the Integer default used here.
        return (int) SharePreferUtil.get(SpConstant.KEY_DETAIL_FONT_SIZE, 1);
    }

    public static void saveFontSizeLevel(int font) {
         SharePreferUtil.put(SpConstant.KEY_DETAIL_FONT_SIZE, font);
    }


}
