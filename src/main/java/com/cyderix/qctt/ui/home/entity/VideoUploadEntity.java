/*
 * Holds one video's publishing data. Setters fill in the title, intro, the chosen local cover and
 * video files, size, duration and special ids, and later the uploaded addresses. Getters read the
 * values back. It is Serializable, and every field is a String or a long, so the whole object can
 * go through Java serialization.
 */
package com.cyderix.qctt.ui.home.entity;

import java.io.Serializable;

/**
 * A short video being published: the local files chosen on the publish screen, and the addresses
 * they get once uploaded. specialSecondId, when set, is sent in place of specialId.
 */
public class VideoUploadEntity implements Serializable {

    private String title;
    private String intro;
    /**
     * Local path of the cover image; imgNetPath holds its address after upload.
     */
    private String imgPath;
    /**
     * Local path of the video file, paired with videoNetPath.
     */
    private String videoPath;
    /**
     * Stays 0 until setSize is called.
     */
    private long size;
    /**
     * Stored as a String, so no number format is checked here.
     */
    private String duration;
    private String specialId;
    private String specialSecondId;
    /**
     * Null until a caller sets it.
     */
    private String imgNetPath;
    private String videoNetPath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSpecialId() {
        return specialId;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public String getSpecialSecondId() {
        return specialSecondId;
    }

    public void setSpecialSecondId(String specialSecondId) {
        this.specialSecondId = specialSecondId;
    }

    public String getImgNetPath() {
        return imgNetPath;
    }

    public void setImgNetPath(String imgNetPath) {
        this.imgNetPath = imgNetPath;
    }

    public String getVideoNetPath() {
        return videoNetPath;
    }

    public void setVideoNetPath(String videoNetPath) {
        this.videoNetPath = videoNetPath;
    }
}
