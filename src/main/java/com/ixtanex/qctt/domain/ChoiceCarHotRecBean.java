/*
 * Holds a status code and one Data that pairs a brand list with a model list, both built from the
 * standalone Other beans.
 */
package com.ixtanex.qctt.domain;

import java.util.List;

public class ChoiceCarHotRecBean {

	private static final long serialVersionUID = -1082324925751184478L;
	
	
	public String statuses_code;

	public Data data;
	
	public class Data {
		public List<BrandInfosOtherBean> brand;
		public List<BrandTypeInfosOtherBean>  model;
	}

}
