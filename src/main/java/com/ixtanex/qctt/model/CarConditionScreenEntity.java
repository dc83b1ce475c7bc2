/*
 * Result of filtering cars by conditions: a status code and a data object holding the matching
 * models and a count string.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.List;

/**汽车筛选之上传条件*/ 
public class CarConditionScreenEntity  implements Serializable{

	public static class CarSelInfo {
		public String model_id;//车系id
		public String model_name;//车系名字
		public String pic;//图片
		public String point;//评分
		/**
		 * Prices stay strings, so sorting or comparing them needs parsing first.
		 */
		public String max_price;//最高价
		public String min_price;//最低价
	}
	
	public class CarConditionScreenInfo{
		public List<CarSelInfo> list;
		public String count;
	}
	
	public String statusCode;
	
	public CarConditionScreenInfo data;

	private static final long serialVersionUID = 1L;

}
