/*
 * Getter-only holder of a model id, a title and a list of picture URLs; nothing in it changes
 * those values once they are set.
 */
package com.cyderix.qctt.ui.community.entity;

import java.util.List;

/**
 * A car model recommended under an article.
 */
public class RcmdCarEntity {

    private String modelId;
    private String title;
    private List<String> picUrlList;

    public String getModelId() {
        return modelId;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getPicUrlList() {
        return picUrlList;
    }
}
