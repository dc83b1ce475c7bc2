package com.cyderix.qctt.ui.app.entity;

/**
 * A picture of a photo-upload grid: its local file, its address once uploaded, and its size.
 * The grid's "add" tile is a bean with addPic set.
 */
public class UploadImageBean {

    private boolean addPic;
    private String localPath;
    private String netPath;
    private long size;

    public boolean isAddPic() {
        return addPic;
    }

    public void setAddPic(boolean addPic) {
        this.addPic = addPic;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getNetPath() {
        return netPath;
    }

    public void setNetPath(String netPath) {
        this.netPath = netPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
