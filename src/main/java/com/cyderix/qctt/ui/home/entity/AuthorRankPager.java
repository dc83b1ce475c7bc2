package com.cyderix.qctt.ui.home.entity;

import com.cyderix.qctt.http.parser.Pager;

/**
 * A page of the TTK ranking, with the month it ranks, e.g. "2024年5月".
 */
public class AuthorRankPager<T> extends Pager<T> {

    private String month;

    public String getMonth() {
        return month;
    }
}
