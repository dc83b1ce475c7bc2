/*
 * Style detail data: everything in CarStyleListBean.CarStyleInfo plus style images, picture count,
 * and separate parameter blocks for fuel and new-energy cars.
 */
package com.cyderix.qctt.ui.car.entity;

/**
 * 车款详情
 */
public class CarStyleDetailEntity extends CarStyleListBean.CarStyleInfo {
    private String[] img;    //车款图片
    private String num;    //图片数量
    private Tradition tradition;    //燃油车参数
    private NewEnergy newEnergy;    //新能源参数

    public String[] getImg() {
        return img;
    }

    public String getNum() {
        return num;
    }

    public Tradition getTradition() {
        return tradition;
    }

    public NewEnergy getNewEnergy() {
        return newEnergy;
    }
}
