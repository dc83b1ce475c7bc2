/*
 * Serializable value for one gallery picture: id, file path and a selection flag;
 * PickImageActivity matches items by path.
 */
package com.ixtanex.qctt.imagepicker.util;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String imageId;
	private String imagePath;
	/**
	 * Neither constructor sets it; PickImageActivity sets it to true on the items it adds.
	 */
	private boolean isSelected = false;

	public ImageItem() {
	}

	public ImageItem(String imageId, String imagePath) {
		this.imageId = imageId;
		this.imagePath = imagePath;
	}

	public String getImageId() {
		return imageId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}
}
