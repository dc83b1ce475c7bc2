/*
 * Plain holder for one brand, with public fields and getters that return them unchanged.
 */
package com.ixtanex.qctt.model;

/**
 * 品牌：首字母、名称、logo 与 id（选车、订阅列表）
 */
public class BrandInfos {

	public String brand_AZ; // 品牌首字母
	public String brand_name; // 品牌名字
	public String brand_logo; // url
	public String brand_id; // 品牌id

	public String getBrand_AZ() {
		return brand_AZ;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public String getBrand_logo() {
		return brand_logo;
	}

	public String getBrand_id() {
		return brand_id;
	}
}
