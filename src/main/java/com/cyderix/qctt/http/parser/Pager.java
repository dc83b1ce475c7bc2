package com.cyderix.qctt.http.parser;

import java.util.List;

/**
 * One page of a list answer. JSON: {"list": [...], "pageNum": 1, "page": 3, "total": 52,
 * "hasNextPage": "1", "updateTime": "...", "time": "..."}. pageNum is the page returned, page the
 * number of pages, total the number of items. The server marks more pages with hasNextPage "1";
 * updateTime and time are cursors that some lists send back with the next request.
 */
public class Pager<T> {

    private List<T> list;
    private int pageNum;
    private int page;
    private int total;
    private String hasNextPage;
    private String updateTime;
    private String time;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(String hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public boolean hasNextPage() {
        return "1".equals(hasNextPage);
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
