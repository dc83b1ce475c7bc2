/*
 * Keys and file name for the SharedPreferences store used by PushSpUtil.
 */
package com.cyderix.qctt.push;

/**
 * 说明：推送相关静态常量
 *
 */

public interface PushConstant {

    /**
     * 保存用户id
     */
    String LAST_USERID = "last_user_id";

    /**
     * SharedPre文件名
     */
    String SP_FILE_NAME = "qctt_config_push";

    String HUAWEI_TOKEN = "huawei_token";
}
