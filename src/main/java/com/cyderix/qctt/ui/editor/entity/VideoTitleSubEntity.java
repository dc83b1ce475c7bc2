/*
 * One aspect variant of a title or ending clip. It holds the remote url and cover, plus a title
 * and tag that together name its cache files, and UI state for selection and download progress.
 * Both cache paths sit in a shared video_titles folder next to the music cache folder. Title and
 * tag must be set before the paths are used.
 */
package com.cyderix.qctt.ui.editor.entity;

import com.cyderix.qctt.cache.FileHelper;

import java.io.File;

/**
 * 片头/片尾的一种画幅（横屏、竖屏、方形）
 */
public class VideoTitleSubEntity {

    private String url; // 视频地址
    private String image; // 封面
    private String title;
    private String tag; // Horizontal、Vertical、Square
    private boolean select;
    private boolean isDownLoading;
    private int progress;

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isDownLoading() {
        return isDownLoading;
    }

    public void setDownLoading(boolean downLoading) {
        isDownLoading = downLoading;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * The clip after time-scale processing, named by title and tag with spaces removed.
     */
    public String getCachePath() {
        return new File(getCacheDir(), getCacheName() + ".mp4").getPath();
    }

    /**
     * The file as downloaded, before processing.
     */
    public String getCacheTempPath() {
        return new File(getCacheDir(), getCacheName() + "_temp.mp4").getPath();
    }

    /**
     * A zero-length file counts as not downloaded.
     */
    public boolean hasDownload() {
        File file = new File(getCachePath());
        return file.exists() && file.length() > 0;
    }

    private String getCacheName() {
        // A title of "Intro A" with the tag "Square" gives "IntroA_Square". A null title or tag
        // turns into the text "null" when the strings are joined.
        return (title + "_" + tag).replaceAll(" ", "");
    }

    private static File getCacheDir() {
        // The folder shares a parent with the music cache and is created on first use.
        File dir = new File(FileHelper.getMusicCacheDir().getParentFile(), "video_titles");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
