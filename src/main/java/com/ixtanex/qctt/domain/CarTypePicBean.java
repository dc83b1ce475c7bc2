/*
 * Holds an int statuses_code and a list of CarPic entries, each with original_pic, thumbnail_pic
 * and name_pic strings.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.List;

public class CarTypePicBean implements Serializable {

	/**
	 * 返回的图片列表的封装类
	 */
	private static final long serialVersionUID = 6881554886206791817L;
	
	public int statuses_code;
	public List<CarPic> data;
	
	public class CarPic {
		public String original_pic;
		public String thumbnail_pic;
		public String name_pic;
	}

}
