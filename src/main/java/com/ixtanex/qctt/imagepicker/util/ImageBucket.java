/*
 * Groups the images of one album folder; count starts at 0 and is kept apart from imageList.
 */
package com.ixtanex.qctt.imagepicker.util;

import java.util.ArrayList;

/** 选择相册的包装对象，根据相册所在文件夹分类的对象 */
public class ImageBucket {
	/** 该相册包含的图片数量 */
	public int count = 0;
	/** 该相册的名字 */
	public String bucketName;
	public String bucketId;
	public ArrayList<ImageItem> imageList;
}
