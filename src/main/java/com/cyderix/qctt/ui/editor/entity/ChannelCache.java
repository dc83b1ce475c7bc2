/*
 * Keeps a chosen parent and child channel, each as an id with its display name, in a plain bean
 * with no logic.
 */
package com.cyderix.qctt.ui.editor.entity;

public class ChannelCache {
    /**
     * The ids default to 0 and the names to null until set; nothing here keeps an id and its name
     * in step.
     */
    private int catParent;
    private int catChildren;
    private String catParentName;
    private String catChildrenName;

    public int getCatParent() {
        return catParent;
    }

    public void setCatParent(int catParent) {
        this.catParent = catParent;
    }

    public int getCatChildren() {
        return catChildren;
    }

    public void setCatChildren(int catChildren) {
        this.catChildren = catChildren;
    }

    public String getCatParentName() {
        return catParentName;
    }

    public void setCatParentName(String catParentName) {
        this.catParentName = catParentName;
    }

    public String getCatChildrenName() {
        return catChildrenName;
    }

    public void setCatChildrenName(String catChildrenName) {
        this.catChildrenName = catChildrenName;
    }
}
