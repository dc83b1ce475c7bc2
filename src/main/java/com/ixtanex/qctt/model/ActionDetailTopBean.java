/*
 * Response for the top of an activity detail screen: a status code and one info object with the
 * title, the sign count and flag, the status, pictures, the jump type and a list of header logo
 * strings.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.List;

public class ActionDetailTopBean implements Serializable {

    public static class ActionDetailsTopInfo {
        public String id;
        public String title;
        public String sign_count;
        public String is_sign;//当前用户是否签到：（1表示是签到，0表示没有签到）
        public String status;
        public String gpic;
        public String picurl;
        public String jumptype;
        public List<String> headerlogo;
    }

    public String statusCode;

    public ActionDetailsTopInfo data;

    private static final long serialVersionUID = 1L;

}
