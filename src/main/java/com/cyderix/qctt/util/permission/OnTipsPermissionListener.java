/*
 * Callback for a permission request: subclasses must handle a grant and may override the denial
 * handler, which returns false.
 */
package com.cyderix.qctt.util.permission;

/**
 * 权限请求结果回调
 */
public abstract class OnTipsPermissionListener {
    /**
     * 权限授权通过回调
     */
    public abstract void onPermissionGranted();
    /**
     * 权限被拒绝回调，默认返回false
     *
     * @param permissions 被拒绝的权限
     */
    public boolean onPermissionDenied(String[] permissions, boolean always) {
        return false;
    }
}
