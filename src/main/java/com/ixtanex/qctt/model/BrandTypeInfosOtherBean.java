/*
 * One model entry with a name, an id and a logo address, without the group tag, price or business
 * of BrandType.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;

public class BrandTypeInfosOtherBean implements Serializable {

	public String model_name;// 车系信息
	public String model_id;// 车系id
	public String pic;// 车系logo地址

	private static final long serialVersionUID = -1082324925751184478L;

}
