/*
 * A series card for new-car and article lists, built on BaseJumpEntity, adding price, label,
 * launch time and a test-drive flag. The more flag marks an extra entry at the end of a list that
 * carries none of these values.
 */
package com.cyderix.qctt.ui.car.entity;

import com.cyderix.qctt.ui.app.entity.BaseJumpEntity;

/**
 * 新车上市、文章相关车系卡片；点击经 JumpAgent 跳转
 */
public class NewCarEntity extends BaseJumpEntity {
    private String price;    //价格区间
    private String label;    //标签
    private String timeToMarket;    //上市时间，新能源卡片为空
    private int testDrive;    //1 可预约试驾
    /**
     * Being transient, it is skipped by Java serialization and by serializers that honor the
     * modifier, so only the boolean constructor sets it.
     */
    private transient boolean more;    //列表末尾的“查看更多”

    public NewCarEntity() {
    }

    /**
     * Builds the end-of-list entry; all the other fields stay null or 0.
     */
    public NewCarEntity(boolean more) {
        this.more = more;
    }

    public String getPrice() {
        return price;
    }

    public String getLabel() {
        return label;
    }

    public String getTimeToMarket() {
        return timeToMarket;
    }

    /**
     * Only exactly 1 means a test drive can be booked.
     */
    public boolean hasTestDrive() {
        return testDrive == 1;
    }

    public boolean isMore() {
        return more;
    }
}
