/*
 * Holds a gold-coin total and a list of entries, each an earned amount with its time.
 */
package com.cyderix.qctt.ui.me.entity;

import java.util.List;

/**
 * desc  : 金币
 */
public class GoldDataEntity {
    public String totalScore;  //总金币数
    public List<Data> list;

    public class Data{
        public String goldScore; //获得的数量
        public String createdate; //获得时间
    }
}
