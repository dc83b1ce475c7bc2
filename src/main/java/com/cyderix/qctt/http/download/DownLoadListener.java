package com.cyderix.qctt.http.download;

/**
 * Callbacks for one download: start, progress updates, then finish or failure.
 */
public interface DownLoadListener {

    /***
     * 开始下载
     */
    void onStart();

    /***
     * 下载进度
     */
    void onProgress(int pro);

    /**
     * 下载完成
     */
    void onFinish();

    /**
     * 下载失败
     */
    void onFailure();

}
