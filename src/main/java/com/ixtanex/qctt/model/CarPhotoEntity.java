/*
 * Photo groups, each with a name, an array of picture paths and an int count that is kept apart
 * from the array's length.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.List;

/**组图的对象*/ 
public class CarPhotoEntity  implements Serializable{


	public static class CarGroupInfo {
		public String name;// 组图名称
		public int count;// 图片数量
		public String[] pic;// 图片路径
	}
	
	public String statusCode;
	
	public List<CarGroupInfo> data;

	private static final long serialVersionUID = 1L;

}
