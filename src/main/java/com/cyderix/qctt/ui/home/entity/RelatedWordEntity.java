package com.cyderix.qctt.ui.home.entity;

/**
 * A word suggested while typing a search; id is the car model it names, if any.
 */
public class RelatedWordEntity {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
