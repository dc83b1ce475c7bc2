package com.cyderix.qctt.ui.home.entity;

import java.util.List;

/**
 * The search page's hot labels and specials.
 */
public class MainSearchBean {

    private List<LabellistCommenBean> labellist;
    private List<LabellistCommenBean> special;

    public List<LabellistCommenBean> getLabellist() {
        return labellist;
    }

    public List<LabellistCommenBean> getSpecial() {
        return special;
    }

    /**
     * group_name is the label's kind, e.g. "person" or "brand".
     */
    public static class LabellistCommenBean {
        private String id;
        private String title;
        private String group_name;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getGroup_name() {
            return group_name;
        }
    }
}
