package com.cyderix.qctt.bus.event;

/**
 * A label (brand or keyword) was subscribed or unsubscribed. labelId stays null and subscribe
 * false unless set before posting.
 */
public class SubscribeEvent {
    private String labelId;
    private boolean subscribe;

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }
}
