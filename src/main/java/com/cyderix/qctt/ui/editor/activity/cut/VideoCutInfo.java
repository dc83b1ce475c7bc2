/*
 * Carries one saved thumbnail from ExtractFrameWorkThread to the handler, plus a selection flag
 * that starts false.
 */
package com.cyderix.qctt.ui.editor.activity.cut;

/**
 * 一张提取出的视频缩略图：文件路径和它在视频中的时间（毫秒）
 */
public class VideoCutInfo {

    public String path;
    public long time;
    private boolean select;

    public VideoCutInfo(String path, long time) {
        this.path = path;
        this.time = time;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
