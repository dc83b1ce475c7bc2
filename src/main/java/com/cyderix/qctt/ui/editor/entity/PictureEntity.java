/*
 * A gallery picture whose identity is its url alone. equals and hashCode both ignore the select
 * flag, so toggling selection does not change how the picture is found in a list or set. Two
 * pictures with null urls count as equal.
 */
package com.cyderix.qctt.ui.editor.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 图库图片；两张图的地址相同即为同一张
 */
public class PictureEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    private String url;
    private boolean select;

    public String getUrl() {
        return url;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PictureEntity && TextUtils.equals(url, ((PictureEntity) o).url);
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }
}
