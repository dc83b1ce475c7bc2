/*
 * Bean for one background music track that also derives where its audio files are cached and
 * whether the mp3 is there. The cache paths come from the title, not from the cachePath field, and
 * hasDownload checks the mp3 path. Selection, download state and progress are also kept here.
 */
package com.cyderix.qctt.ui.editor.entity;

import com.cyderix.qctt.cache.FileHelper;

import java.io.File;

/**
 * 音乐实体
 */
public class VideoMusicEntity {

    private String id;
    private String title;// 名称
    private String url; // 地址
    private String img; // 封面
    private int duration; // 时长（秒）
    private String cachePath; // 缓存路径
    private boolean isDownLoading;//是否下载中
    private int progress;//下载进度
    private boolean select;//是否选中

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public long getDuration() {
        // Stored in seconds, returned in milliseconds: 90 becomes 90000; the 1000L literal makes
        // the multiply happen in long arithmetic.
        return duration * 1000L;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getCachePath() {
        // Spaces are stripped from the title, so "My Song" maps to MySong.mp3 in the music cache
        // dir; titles that differ only by spaces share one file, and a null title throws
        // NullPointerException.
        return new File(FileHelper.getMusicCacheDir(), title.replaceAll(" ","") + ".mp3").getPath();
    }

    public String getCacheAacPath() {
        return new File(FileHelper.getMusicCacheDir(), title.replaceAll(" ","") + ".aac").getPath();
    }

    public void setCachePath(String cachePath) {
        // The value set here is only used by toString; both path getters ignore it.
        this.cachePath = cachePath;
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

    public boolean hasDownload() {
        File file = new File(getCachePath());
        // Any file with at least one byte counts, so a file cut short by a failed write is still
        // taken as downloaded.
        return file.exists() && file.length() > 0;
    }

    @Override
    public String toString() {
        return "MusicEntity{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", img='" + img + '\'' +
                ", duration='" + duration + '\'' +
                ", cachePath='" + cachePath + '\'' +
                ", isDownLoading=" + isDownLoading +
                ", progress=" + progress +
                ", select=" + select +
                '}';
    }
}
