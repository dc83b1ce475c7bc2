package com.cyderix.qctt.ui.widget.refresh.bean;

/**
 * State of a list's EmptyView: which status it shows, and the texts and icon it shows them with.
 * A text or icon left unset (null, 0) makes the view use its default.
 */
public class EmptyBean {

    public enum Status {
        GONE, LOADING, EMPTY, ERROR, FINISH, OFFLINE
    }

    private Status status = Status.LOADING;
    private String emptyDesc;
    private int emptyRes;
    private String finishDesc;

    public Status getStatus() {
        return status;
    }

    public EmptyBean setStatus(Status status) {
        this.status = status;
        return this;
    }

    public String getEmptyDesc() {
        return emptyDesc;
    }

    public EmptyBean setEmptyDesc(String emptyDesc) {
        this.emptyDesc = emptyDesc;
        return this;
    }

    public int getEmptyRes() {
        return emptyRes;
    }

    public EmptyBean setEmptyRes(int emptyRes) {
        this.emptyRes = emptyRes;
        return this;
    }

    public String getFinishDesc() {
        return finishDesc;
    }

    public EmptyBean setFinishDesc(String finishDesc) {
        this.finishDesc = finishDesc;
        return this;
    }
}
