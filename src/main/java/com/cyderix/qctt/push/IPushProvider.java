package com.cyderix.qctt.push;

import android.content.Context;

/**
 * 说明：推送基础功能，统一调用接口
 *
 */

public interface IPushProvider {

    String TAG = "MultiPushAgent";

    /**
     * Each provider appends this to its push tag. Changing it moves every device to a new tag.
     */
    String API_VERSION = "_v8";

    /**
     * push入口，初始化推送
     *
     * @param context 应用上下文
     */
    void init(Context context);


    void unRegister(Context context);

    /**
     * 添加推送别名
     *
     * @param context 应用上下文
     */
    void setAlias(Context context);

    /**
     * 设置标签
     */
    void setTag(Context context);


    /**
     * 解绑处理
     *
     * @param context 上下文
     */
    void logOut(Context context);
}
