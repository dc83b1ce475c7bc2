package com.cyderix.qctt.ui.community.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One label (aspect) of a car evaluation, e.g. 外观, with its picture, the score given (0 unrated)
 * and the blocks written for it. status: 0 not written, 1 done, 2 draft. dataChange marks edits
 * not yet confirmed.
 */
public class EditorIndexItem implements Serializable {

    private String id;
    private String title;
    private String img;
    private int score;
    private int status;
    private List<EditorDragItem> dragItemList;
    private boolean dataChange;

    /**
     * Back to not written: no score, no blocks (the list is emptied in place), no pending change.
     */
    public void clearData() {
        score = 0;
        status = 0;
        if (dragItemList != null) {
            dragItemList.clear();
        }
        dataChange = false;
    }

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

    public String getImg() {
        return img;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<EditorDragItem> getDragItemList() {
        return dragItemList;
    }

    public void setDragItemList(List<EditorDragItem> dragItemList) {
        this.dragItemList = dragItemList;
    }

    public boolean isDataChange() {
        return dataChange;
    }

    public void setDataChange(boolean dataChange) {
        this.dataChange = dataChange;
    }
}
