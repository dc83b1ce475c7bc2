/*
 * Plain data holder with three string fields and their getters and setters; it has no logic, and
 * each field stays null until its setter is called.
 */
package com.cyderix.qctt.ui.car.entity;

public class UpKnowledgeEntity {
    private String subsidy;
    private String charge;
    private String apply;

    public String getSubsidy() {
        return subsidy;
    }

    public void setSubsidy(String subsidy) {
        this.subsidy = subsidy;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getApply() {
        return apply;
    }

    public void setApply(String apply) {
        this.apply = apply;
    }
}
