/*
 * Recommended brands and models: a data object holding a BrandInfosOtherBean list and a
 * BrandTypeInfosOtherBean list.
 */
package com.ixtanex.qctt.model;

import java.util.List;

public class ChoiceCarHotRecBean {


	public class Data {
		public List<BrandInfosOtherBean> brand;
		public List<BrandTypeInfosOtherBean> model;
	}
	public Data data;// 品牌信息
	public String statuses_code;

	private static final long serialVersionUID = -1082324925751184478L;

}
