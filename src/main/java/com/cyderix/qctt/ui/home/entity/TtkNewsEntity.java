/*
 * Extends CommonNewsEntity with one extra string, intentAuthorId, read and written through plain
 * accessors.
 */
package com.cyderix.qctt.ui.home.entity;

public class TtkNewsEntity extends CommonNewsEntity {

    private String intentAuthorId;   // uid

    public String getIntentAuthorId() {
        return intentAuthorId;
    }

    public void setIntentAuthorId(String intentAuthorId) {
        this.intentAuthorId = intentAuthorId;
    }
}
