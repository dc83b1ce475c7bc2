/*
 * Holds one title template with three layout variants (horizontal, vertical and square) and a
 * duration. The select-based methods check the variants in a fixed order, horizontal, then
 * vertical, then square, and use the first one that is selected. All three variants must be
 * non-null before isSelect, getCachePath, getImage or clearSelect is called, because each of these
 * reads every variant it reaches without a null check.
 */
package com.cyderix.qctt.ui.editor.entity;

public class VideoTitleEntity {
    private String id;
    private String title;//标题
    private int type;
    private VideoTitleSubEntity horizontal;
    private VideoTitleSubEntity vertical;
    private VideoTitleSubEntity square;
    /**
     * Stored in seconds. getDuration returns the value in milliseconds.
     */
    private int duration;//单位：秒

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public VideoTitleSubEntity getHorizontal() {
        return horizontal;
    }

    public void setHorizontal(VideoTitleSubEntity horizontal) {
        this.horizontal = horizontal;
    }

    public VideoTitleSubEntity getVertical() {
        return vertical;
    }

    public void setVertical(VideoTitleSubEntity vertical) {
        this.vertical = vertical;
    }

    public VideoTitleSubEntity getSquare() {
        return square;
    }

    public void setSquare(VideoTitleSubEntity square) {
        this.square = square;
    }

    /**
     * This is true when at least one of the three variants is selected.
     */
    public boolean isSelect(){
        if (horizontal.isSelect()||vertical.isSelect()||square.isSelect()){
            return true;
        }
        return false;
    }

    /**
     * If several variants are selected, horizontal wins over vertical, and vertical wins over
     * square. It returns "" when none is selected.
     */
    public String getCachePath() {
        if (horizontal.isSelect()) {
            return horizontal.getCachePath();
        }else if (vertical.isSelect()) {
            return vertical.getCachePath();
        }else if (square.isSelect()) {
            return square.getCachePath();
        }
        return "";
    }

    /**
     * Uses the same priority as getCachePath and falls back to "" when nothing is selected.
     */
    public String getImage() {
        if (horizontal.isSelect()) {
            return horizontal.getImage();
        }else if (vertical.isSelect()) {
            return vertical.getImage();
        }else if (square.isSelect()) {
            return square.getImage();
        }
        return "";
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Multiplying by 1000L makes the product a long, so large second counts cannot overflow int.
     * For example, 15 seconds gives 15000.
     */
    public long getDuration() {
        return duration *1000L;
    }

    /**
     * Unselects all three variants at once, so isSelect returns false afterwards.
     */
    public void clearSelect(){
        horizontal.setSelect(false);
        vertical.setSelect(false);
        square.setSelect(false);
    }
}
