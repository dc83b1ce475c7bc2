package com.cyderix.qctt.ui.home.entity;

import com.cyderix.qctt.R;

/**
 * A label on the author page. Type 1 is the author's level (level 1 to 5); other types are the
 * honour cards of AuthorLabelCardEntity, earned at the given level.
 */
public class AuthorLabelEntity {

    private int type;
    private String name;
    private int level;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public int getLabelRes() {
        if (type == 1) {
            switch (level) {
                case 2:
                    return R.mipmap.ic_ttk_lv2;
                case 3:
                    return R.mipmap.ic_ttk_lv3;
                case 4:
                    return R.mipmap.ic_ttk_lv4;
                case 5:
                    return R.mipmap.ic_ttk_lv5;
                default:
                    return R.mipmap.ic_ttk_lv1;
            }
        }
        AuthorLabelCardEntity card = new AuthorLabelCardEntity();
        card.setType(type);
        card.setLevel(level);
        card.setHas(1);
        return card.getLabelRes();
    }
}
