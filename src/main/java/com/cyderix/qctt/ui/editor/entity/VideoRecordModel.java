/*
 * Models one entry in the editing timeline, whether a clip, a title, an ending or the add slot. It
 * holds the source path, cover image, clip path, duration, size, orientation and edit flags. Every
 * derived file name comes from sibling(), which reads the current path on each call, so those
 * names move whenever setPath changes the path. hasCorrectVideo checks on disk whether the copy
 * fitted to a given orientation exists.
 */
package com.cyderix.qctt.ui.editor.entity;

import com.cyderix.qctt.ui.editor.util.OrientationHelper;

import java.io.File;
import java.io.Serializable;

/**
 * 视频编辑的一个片段：正片、片头、片尾或列表末尾的“添加”项。
 * Files made from a clip (cut, rotated, fitted to an orientation) sit next to it, named after it.
 */
public class VideoRecordModel implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Order matters: clips are below TITLES, titles and ending below ADD.
     */
    public static final int VIDEO_TYPE_VIDEO = 0;
    public static final int VIDEO_TYPE_TITLES = 1;
    public static final int VIDEO_TYPE_END = 2;
    public static final int VIDEO_TYPE_ADD = 3;

    /**
     * A new model is an ordinary clip until setType changes it; VideoRecordFragment creates its
     * models this way.
     */
    private int type = VIDEO_TYPE_VIDEO;
    private String path;
    private String image;
    private String clipPath;
    /**
     * While a clip records, VideoRecordFragment sets the duration once a second, so the stored
     * value is the last tick's time and can trail the real length by up to a second.
     */
    private long duration;// 毫秒
    private int width;
    private int height;
    private int orientation;
    private int tempOrientation = -1;// -1 没有待确认的旋转
    private int position;
    private boolean select;
    private boolean delete;
    private boolean rotate;
    private boolean cut;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getClipPath() {
        return clipPath;
    }

    public void setClipPath(String clipPath) {
        this.clipPath = clipPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getTempOrientation() {
        return tempOrientation;
    }

    public void setTempOrientation(int tempOrientation) {
        this.tempOrientation = tempOrientation;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isRotate() {
        return rotate;
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    public boolean isCut() {
        return cut;
    }

    public void setCut(boolean cut) {
        this.cut = cut;
    }

    public String getCutPath() {
        // The name is computed on each call from the current path; the file itself exists only
        // after some other code writes it.
        return sibling("cut");
    }

    public String getRotatePath() {
        return sibling("rotate");
    }

    public File getCorrectPortFile() {
        return new File(sibling("port"));
    }

    public File getCorrectLandFile() {
        return new File(sibling("land"));
    }

    public File getCorrectSquareFile() {
        return new File(sibling("square"));
    }

    /**
     * The copy fitted to an orientation (OrientationHelper: 1 portrait, 2 landscape, 3 square);
     * any other value gives the landscape copy.
     */
    public String getCorrectPath(int orientation) {
        // Landscape has no case of its own: 2 falls to the default branch, and so do 0 and -1, so
        // all three name the _land file.
        switch (orientation) {
            case OrientationHelper.ORIENTATION_PORT:
                return getCorrectPortFile().getPath();
            case OrientationHelper.ORIENTATION_SQUARE:
                return getCorrectSquareFile().getPath();
            default:
                return getCorrectLandFile().getPath();
        }
    }

    /**
     * Whether the fitted copy for that orientation has been made; an empty file does not count.
     */
    public boolean hasCorrectVideo(int orientation) {
        File file = new File(getCorrectPath(orientation));
        return file.exists() && file.length() > 0;
    }

    /**
     * "/dir/a.mp4" with suffix "cut" gives "/dir/a_cut.mp4".
     */
    private String sibling(String suffix) {
        // A null path becomes an empty base, so the result is a bare relative name such as
        // "_cut.mp4" rather than an exception.
        String base = path == null ? "" : path;
        int dot = base.lastIndexOf('.');
        // The extension is cut only when the dot comes after the last slash. For "/dir.v2/a" the
        // dot belongs to the directory, so the result is "/dir.v2/a_cut.mp4". With no dot, the
        // index is -1 and nothing is cut. "a.b.mp4" becomes "a.b_cut.mp4".
        if (dot > base.lastIndexOf('/')) {
            base = base.substring(0, dot);
        }
        // The suffix file always ends in .mp4, whatever the source extension was, so "/dir/a.mov"
        // gives "/dir/a_rotate.mp4".
        return base + "_" + suffix + ".mp4";
    }
}
