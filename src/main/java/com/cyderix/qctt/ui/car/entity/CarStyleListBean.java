/*
 * Serializable tree of a model's car styles. CarStyleYear holds a year name and its
 * CarStyleTypeGroup entries, and each group holds named CarStyleInfo items with price, engine,
 * seat, emission standard and fuel data. Fields are public and are also exposed through getters
 * and setters. A CarStyleInfo's identity is its sid alone, so equal sids count as the same style
 * in collections, across groups and years.
 */
package com.cyderix.qctt.ui.car.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 车型年款
 */
public class CarStyleListBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Outermost list; each entry is one model year and its groups.
     */
    public List<CarStyleYear> data;        //车型列表

    /**
     * 车型列表,最里层
     */
    public static class CarStyleInfo implements Serializable {

        public String sid;            //车型ID
        public String name;            //车型名称
        public String refer_price;        //参考指导价
        public String guidance_price;    //商家报价（全国最低价）
        public String year;            //年款年份
        public String motor;            //变速箱
        public String oil;                //排放
        /**
         * Numeric count, kept separately from the seetnum string. Each getter returns its own
         * field as stored.
         */
        public int seetnumint;            //乘客数
        public String seetnum;            //座位数
        public String model_id;
        public String model_name;
        /**
         * Integer price, separate from the string price fields above.
         */
        public int price;                //车型价格
        public String empty;//进气量
        public String envirStandard;//标准
        public int fuelType;//类型
        public float oilNum;
        public String endurance;//续航

        public String getOfficial_price() {
            return official_price;
        }

        public void setOfficial_price(String official_price) {
            this.official_price = official_price;
        }

        public String official_price;


        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getMotor() {
            return motor;
        }

        public void setMotor(String motor) {
            this.motor = motor;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRefer_price() {
            return refer_price;
        }

        public void setRefer_price(String refer_price) {
            this.refer_price = refer_price;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getOil() {
            return oil;
        }

        public void setOil(String oil) {
            this.oil = oil;
        }

        public String getSeetnum() {
            return seetnum;
        }

        public void setSeetnum(String seetnum) {
            this.seetnum = seetnum;
        }

        public int getSeetnumint() {
            return seetnumint;
        }

        public void setSeetnumint(int seetnumint) {
            this.seetnumint = seetnumint;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getModel_id() {
            return model_id;
        }

        public void setModel_id(String model_id) {
            this.model_id = model_id;
        }

        public String getModel_name() {
            return model_name;
        }

        public void setModel_name(String model_name) {
            this.model_name = model_name;
        }

        public float getOilNum() {
            return oilNum;
        }

        public void setOilNum(float oilNum) {
            this.oilNum = oilNum;
        }

        public String getEmpty() {
            return empty;
        }

        public void setEmpty(String empty) {
            this.empty = empty;
        }

        public String getEnvirStandard() {
            return envirStandard;
        }

        public void setEnvirStandard(String envirStandard) {
            this.envirStandard = envirStandard;
        }

        public int getFuelType() {
            return fuelType;
        }

        public void setFuelType(int fuelType) {
            this.fuelType = fuelType;
        }

        public String getEndurance() {
            return endurance;
        }

        public void setEndurance(String endurance) {
            this.endurance = endurance;
        }

        @Override
        public boolean equals(Object o) {
            // Two styles are equal when their sid strings match, whatever their other fields hold.
            // This means contains and remove on lists of styles match by sid.
            if (o instanceof CarStyleInfo) {
                CarStyleInfo item = (CarStyleInfo) o;
                return sid.equals(item.sid);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Hashes only sid, matching equals, and a null sid hashes to 0. Equal styles therefore
            // always get the same hash.
            return sid == null ? 0 : sid.hashCode();
        }

        public boolean isFiveLevel() {
            // TextUtils.equals is null-safe, so a missing envirStandard returns false instead of
            // throwing. Only the exact text 国五 returns true.
            return TextUtils.equals("国五", envirStandard);
        }

        public boolean isSixLevel() {
            // The same null-safe check for the exact text 国六. A style can pass at most one of the
            // two checks.
            return TextUtils.equals("国六", envirStandard);
        }

        private String livePrice;

        public String getLivePrice() {
            return livePrice;
        }

        public void setLivePrice(String livePrice) {
            this.livePrice = livePrice;
        }
    }

    /**
     * 车型列表，次外层
     */
    public static class CarStyleTypeGroup implements Serializable {
        /**
         * Group label. The value list holds the styles under it.
         */
        public String name;            //车型名称
        public List<CarStyleInfo> value;        //车型列表
    }

    /**
     * 车型列表，最外层
     */
    public static class CarStyleYear implements Serializable {
        /**
         * Year label for the groups in value.
         */
        public String name;                //年款名称
        public List<CarStyleTypeGroup> value;            //车型列表
    }
}
