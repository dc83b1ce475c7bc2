/*
 * One brand entry made of four strings: the id, the letter tag, the name and the logo address.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;

public class BrandInfosOtherBean implements Serializable {

	public String brand_id;// 品牌id
	public String brand_AZ;// 品牌的字母标识
	public String brand_name;// 品牌名称
	public String brand_logo;// 品牌logo地址

	private static final long serialVersionUID = -1082324925751184478L;

}
