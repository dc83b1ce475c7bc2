/*
 * Holds the answer to an update check: the status, the new version code and name, the change notes
 * and the download address. Every field has a getter and none has a setter.
 */
package com.cyderix.qctt.ui.app.entity;

/**
 * 版本更新信息. updateStatus 0 means the sent version is the newest.
 */
public class VersionEntity {

    private int updateStatus;
    private String newVersion;       //新版本号(versionCode)
    private String newVersionName;
    private String updateInfo;
    private String downloadUrl;

    public int getUpdateStatus() {
        return updateStatus;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getNewVersionName() {
        return newVersionName;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
