package com.cyderix.qctt.ui.community.entity;

import java.io.Serializable;

/**
 * One block of a post being edited: type 1 text, 2 image, 3 voice. content is the text or the
 * uploaded file's address, localPath the file on the phone; an image may carry a description
 * (photoDesc, shown when showDesc), a voice its length in seconds. first marks the first image,
 * which becomes the cover. Saved as JSON with these field names.
 */
public class EditorDragItem implements Serializable {

    private int type;
    private String content;
    private String localPath;
    private String imageWidth;
    private String imageHeight;
    private String photoDesc;
    private boolean showDesc;
    private String lasting;
    private boolean first;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getPhotoDesc() {
        return photoDesc;
    }

    public void setPhotoDesc(String photoDesc) {
        this.photoDesc = photoDesc;
    }

    public boolean isShowDesc() {
        return showDesc;
    }

    public void setShowDesc(boolean showDesc) {
        this.showDesc = showDesc;
    }

    public String getLasting() {
        return lasting;
    }

    public void setLasting(String lasting) {
        this.lasting = lasting;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
}
