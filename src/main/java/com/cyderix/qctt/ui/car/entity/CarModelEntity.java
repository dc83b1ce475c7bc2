/*
 * Describes one car series as listed: ID, name, picture, price range, style count, level, fuel
 * code, promotion flag and live-stream fields. getFuelTypeStr turns the numeric fuel code into a
 * label, and getIntroStr joins that label with the level for a one-line intro. Only the name and
 * live price can be changed after the object is filled.
 */
package com.cyderix.qctt.ui.car.entity;

/**
 * 车系（车型）
 */
public class CarModelEntity {
    private String modelId;    //车系ID
    private String modelName;    //车系名称
    private String pic;    //车系图片
    private String price;    //价格区间
    private String num;    //车款数量
    private String level;    //级别
    /**
     * Codes outside 1 to 5, including 0 when the field was never filled, give an empty label in
     * getFuelTypeStr.
     */
    private int fuelType;    //1 纯电动 2 插电混动 3 油电混动 4 汽油 5 柴油
    private int isExtension;    //1 推广
    private int type;    //直播车型：0 网页 19 车系详情
    private String url;
    private String livePrice;    //直播价

    public String getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public String getNum() {
        return num;
    }

    public int getIsExtension() {
        return isExtension;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getLivePrice() {
        return livePrice;
    }

    public void setLivePrice(String livePrice) {
        this.livePrice = livePrice;
    }

    /**
     * 动力类型名称，未知类型为空串
     */
    public String getFuelTypeStr() {
        switch (fuelType) {
            case 1:
                return "纯电动";
            case 2:
                return "插电混动";
            case 3:
                return "油电混动";
            case 4:
                return "汽油";
            case 5:
                return "柴油";
            default:
                return "";
        }
    }

    /**
     * 列表中的简介：级别和动力类型，例如“紧凑型SUV | 汽油”
     */
    public String getIntroStr() {
        String fuel = getFuelTypeStr();
        // With no level the fuel label alone is returned, and that can itself be empty, so the
        // intro may be "".
        if (level == null || level.isEmpty()) {
            return fuel;
        }
        // With level "MPV" and fuelType 1 the result is "MPV | 纯电动"; with fuelType 0 it is just
        // "MPV", so the separator appears only when both parts are non-empty.
        return fuel.isEmpty() ? level : level + " | " + fuel;
    }
}
