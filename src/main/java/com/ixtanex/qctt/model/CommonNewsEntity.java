/*
 * News feed response: data with a list of BrandHomeContenBean items, a title, a time and a refresh
 * flag, plus old and new offset tokens and a refresh interval string at the top level.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonNewsEntity implements Serializable {

    public class Data {
        public ArrayList<BrandHomeContenBean.BrandHomeContentData> newsList;
        public String title;// 标题
        public String currenttime;// 当前时间
        public String refiesh;// 1表示刷新,0表示加载更多
    }

    public String statusCode;
    public String old_offset;// 上次刷新的token
    public String new_offset;// 当前刷新的token
    public String last_refresh_time;// 写死为10，过了这么长时间才能继续刷新
    public Data data;

    private static final long serialVersionUID = 1L;

}
