/*
 * Adds a SpecialHeader and a CommonNewsEntity list to the generic Pager through plain fields and
 * accessors.
 */
package com.cyderix.qctt.ui.home.entity;

import com.cyderix.qctt.http.parser.Pager;

import java.util.List;

public class SpecialNewsPager<T> extends Pager<T> {

    private SpecialHeader header;
    private List<CommonNewsEntity> live;

    public SpecialHeader getHeader() {
        return header;
    }

    public void setHeader(SpecialHeader header) {
        this.header = header;
    }

    public List<CommonNewsEntity> getLive() {
        return live;
    }

    public void setLive(List<CommonNewsEntity> live) {
        // Keeps the caller's list reference; nothing is copied or checked for null.
        this.live = live;
    }
}
