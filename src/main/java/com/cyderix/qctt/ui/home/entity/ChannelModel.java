/*
 * Holds a parsed channel list: a status code plus top-level channels, each with a name, an id, a
 * type and its own list of sub-channels.
 */
package com.cyderix.qctt.ui.home.entity;

import java.util.List;

public class ChannelModel {
    public int statusCode;
    public List<FirstChannelInfo> data;

    public static class FirstChannelInfo {
        public String name;
        public String p_id;
        public int type;
        public List<SubChannelInfo> secondlist;
    }

    public static class SubChannelInfo {
        public String name;
        public String c_id;
    }
}
