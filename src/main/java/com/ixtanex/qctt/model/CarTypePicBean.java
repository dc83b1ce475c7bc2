/*
 * Car model picture response: an int status code and a list of entries with name, thumbnail and
 * full-size picture addresses.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.List;

public class CarTypePicBean implements Serializable {

	public class CarPic {
		public String name_pic;// 车型名下的图片
		public String thumbnail_pic;// 车型的缩略图
		public String original_pic;// 车型的原图
	}

	private static final long serialVersionUID = 6881554886206791817L;

	public List<CarPic> data;
	public int statuses_code;
}
