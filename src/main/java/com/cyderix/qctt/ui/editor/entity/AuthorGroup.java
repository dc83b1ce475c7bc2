/*
 * Groups the authors that share one initial letter and carries a select flag for the letter index.
 * AuthorLetterAdapter shows the letter and highlights it from that flag, which is the only field
 * with a setter.
 */
package com.cyderix.qctt.ui.editor.entity;

import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;

import java.util.List;

/**
 * 按首字母分组的作者
 */
public class AuthorGroup {

    private String letter;
    private List<AuthorInfoEntity> list;
    private boolean select;

    public String getLetter() {
        return letter;
    }

    public List<AuthorInfoEntity> getList() {
        return list;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
