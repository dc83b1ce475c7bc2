package com.cyderix.qctt.http.download;

/**
 * Empty onStart and onProgress, so subclasses only have to implement onFinish and onFailure.
 */
public abstract class SimpleDownLoadListener implements DownLoadListener {

    /***
     * 开始下载
     */
    @Override
    public  void onStart(){

    }

    /***
     * 下载进度
     */
    @Override
    public  void onProgress(int pro){

    }

}
