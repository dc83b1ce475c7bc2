/*
 * Describes one home column. Identity rests on term_id alone: equals and hashCode both ignore id,
 * name, picUrl and the mode fields. Sets and maps therefore treat two columns with the same
 * term_id as one.
 */
package com.cyderix.qctt.ui.home.entity;

/**
 * 首页栏目
 */
public class MainColumnEntity {
    private long id;
    private String name;          //标签名称
    /**
     * The only key used by equals and hashCode.
     */
    private String term_id;
    private String type;         //标签类型 0原有 1新增
    private int is_delete;        //0禁删除 1可删除 2可添加
    private int is_select;        //0 查看模式 1 管理模式
    private String picUrl;         //网络图片地址
    /**
     * Leaves every field at its default: id 0, strings null, codes 0.
     */
    public MainColumnEntity() {

    }

    /**
     * Sets everything except id and picUrl, which stay 0 and null.
     */
    public MainColumnEntity(String name, String term_id, String type, int is_delete, int is_select) {
        this.name = name;
        this.term_id = term_id;
        this.type = type;
        this.is_delete = is_delete;
        this.is_select = is_select;
    }

    public String getName() {
        return name;
    }

    public String getTerm_id() {
        return term_id;
    }

    public String getType() {
        return type;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public int getIs_select() {
        return is_select;
    }

    public void setIs_select(int is_select) {
        this.is_select = is_select;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    @Override
    public boolean equals(Object object) {
        // Because instanceof is used, subclasses can match; null or any other type returns false.
        if (!(object instanceof MainColumnEntity)) {
            return false;
        }
        MainColumnEntity column = (MainColumnEntity) object;
        // This column's term_id must be non-null, while a null on the other side only gives false.
        // For example, columns with term_id "12" but names A and B are equal.
        return getTerm_id().equals(column.getTerm_id());
    }

    @Override
    public int hashCode() {
        // A null term_id hashes to 0 instead of throwing.
        return term_id == null ? 0 : term_id.hashCode();
    }

    @Override
    public String toString() {
        return "MainColumnEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", term_id='" + term_id + '\'' +
                ", type='" + type + '\'' +
                ", is_delete=" + is_delete +
                ", is_select=" + is_select +
                '}';
    }
}
