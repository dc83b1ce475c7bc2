/*
 * Public-field record for one region entry, linked to a parent region through parent_id.
 */
package com.cyderix.qctt.ui.car.entity;

public class CityModel {
    public String id;
    public String parent_id; // 所属省父
    public String region_name;
    public String region_type; // 类型
    public String firstname; // 城市名首字母
}
