package com.cyderix.qctt.http.download;

/**
 * Callbacks for one download: start, progress updates, then finish.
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

}
