/*
 * The user's saved cars: a list of models with id, name, picture, score and price range, plus a
 * statuses_code string.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.List;

/**用户收藏车对象*/ 
public class CollectionCarEntity implements Serializable {


	public static class CollectionCarInfo {
		public String model_id;//车的ID
		public String model_name;//车名
		public String pic;//图片
		public String point;//评分
		public String min_price;//最低价
		public String max_price;//最高价
	}
	
	public List<CollectionCarInfo> data;
	
	public String statuses_code;

	private static final long serialVersionUID = 1L;

}
