/*
 * Carries one owner review: who wrote it, which series and style it covers, price paid, place and
 * time of purchase, fuel use, text, image URLs, a detail page URL and a new-energy flag. It is
 * Serializable, so it can be put into an Intent or Bundle as a Serializable extra. Only getters
 * exist, so values cannot be changed through this class once the fields are filled.
 */
package com.cyderix.qctt.ui.car.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 车主口碑（评论）
 */
public class CarCommentEntity implements Serializable {
    /**
     * A fixed ID keeps data serialized earlier readable after compatible field changes; changing
     * it makes that data fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String avatar;    //用户头像
    private String nickname;    //用户昵称
    private String title;    //车款名称
    private String brandName;
    private String brandLogo;
    private String model_id;    //车系ID
    private String style_id;    //车款ID
    private String style_name;    //车款名称
    private String price;    //裸车价（万）
    private String place;    //购车地点
    private String time;    //购车时间
    private String oil;    //平均油耗
    private String content;    //评论内容
    /**
     * Never assigned here, so it is null unless filled; no empty list is put in its place.
     */
    private List<String> images_url;    //图片
    private String url;    //详情页地址
    /**
     * A plain boolean, so it reads as false whenever it was not filled.
     */
    private boolean newEnergy;    //是否新能源

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public String getModel_id() {
        return model_id;
    }

    public String getStyle_id() {
        return style_id;
    }

    public String getStyle_name() {
        return style_name;
    }

    public String getPrice() {
        return price;
    }

    public String getPlace() {
        return place;
    }

    public String getTime() {
        return time;
    }

    public String getOil() {
        return oil;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages_url() {
        return images_url;
    }

    public String getUrl() {
        return url;
    }

    public boolean isNewEnergy() {
        return newEnergy;
    }
}
