/*
 * Holds one label card's data and maps it to drawable resources. getLabelRes picks the card icon
 * from type, then has, then level. getCardBgRes picks the background from has and level, and type
 * 6 overrides both. getTime formats the time text. Only has == 1 counts as achieved, both in the
 * resource methods and in hasLevel.
 */
package com.cyderix.qctt.ui.home.entity;

import com.cyderix.qctt.R;

/**
 * 车队管和作者的标签数据源
 */
public class AuthorLabelCardEntity {

    /**
     * Compared against 2, 3, 4 and 6 in the resource and time methods; any other value falls to
     * the default branches.
     */
    private int type;
    private String name;         //类型名称 如贡献年限
    private String time;         //时长 如7个月
    private String desc;         //说明
    private int level;           //等级
    //1 已完成
    private int has;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTime() {
        // For type 6 the raw time is returned. Otherwise 获得 is appended, so 7个月 becomes 7个月获得 and
        // a null time becomes null获得.
        if (type == 6) {
            return time;
        }
        return time + "获得";
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getHas() {
        return has;
    }

    public void setHas(int has) {
        this.has = has;
    }

    public int getLabelRes() {
        // Types 2 and 3 share one shape. Achieved cards pick level 2 or 3 art, and every other
        // level, 0 included, falls through default into the level 1 art. Unachieved cards get a
        // single no image whatever the level.
        switch (type) {

            case 2:
                if (has == 1) {
                    switch (level) {
                        case 2:
                            return R.mipmap.ic_ttk_label_card_huoyue_2;
                        case 3:
                            return R.mipmap.ic_ttk_label_card_huoyue_3;
                        default:
                        case 1:
                            return R.mipmap.ic_ttk_label_card_huoyue_1;
                    }
                } else {
                    return R.mipmap.ic_ttk_label_card_huoyue_no;
                }
            case 3:
                if (has == 1) {
                    switch (level) {
                        case 2:
                            return R.mipmap.ic_ttk_label_card_video_2;
                        case 3:
                            return R.mipmap.ic_ttk_label_card_video_3;
                        default:
                        case 1:
                            return R.mipmap.ic_ttk_label_card_video_1;
                    }
                } else {
                    return R.mipmap.ic_ttk_label_card_video_no;
                }
            case 4:
                if (has == 1) {
                    switch (level) {
                        case 2:
                            return R.mipmap.ic_ttk_label_card_writer_2;
                        case 3:
                            return R.mipmap.ic_ttk_label_card_writer_3;
                        default:
                        case 1:
                            return R.mipmap.ic_ttk_label_card_writer_1;
                    }
                } else {
                    // Unlike types 2 and 3, unachieved type 4 cards still vary by level. Only
                    // levels outside 1 to 3 get the plain writer_no image.
                    switch (level) {
                        case 2:
                            return R.mipmap.ic_ttk_label_card_writer_no_2;
                        case 3:
                            return R.mipmap.ic_ttk_label_card_writer_no_3;
                        case 1:
                            return R.mipmap.ic_ttk_label_card_writer_no_1;
                        default:
                            return R.mipmap.ic_ttk_label_card_writer_no;
                    }
                }
            case 6:
                return R.mipmap.ic_ttk_label_card_yignxiang;
            // Unknown types, including 0 and 1, reuse the unachieved huoyue icon.
            default:
                return R.mipmap.ic_ttk_label_card_huoyue_no;
        }
    }

    public int getCardBgRes() {
        // Type 6 returns its own background before has or level are read.
        if (type == 6) {
            return R.mipmap.bg_ttk_card_yingxiang;
        }
        int bg;
        if (has == 1) {
            //获得过
            switch (level) {
                case 2:
                    bg = R.mipmap.bg_ttk_card_level2;
                    break;
                case 3:
                    bg = R.mipmap.bg_ttk_card_level3;
                    break;
                default:
                    bg = R.mipmap.bg_ttk_card_level1;
                    break;
            }
        } else {
            // An unachieved card uses the level 1 background, so level 3 with has 0 looks the same
            // as level 1.
            bg = R.mipmap.bg_ttk_card_level1;
        }
        return bg;
    }

    @Override
    public String toString() {
        return "AuthorLabelCardEntity{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", time='" + time + '\'' +
                ", desc='" + desc + '\'' +
                ", level=" + level +
                ", has=" + has +
                '}';
    }

    public boolean hasLevel() {
        return has == 1;
    }
}
