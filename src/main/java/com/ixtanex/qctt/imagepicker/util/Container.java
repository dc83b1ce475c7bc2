/*
 * Shared picker state lives in static fields: the registered activities, the selected image lists
 * and a cap of 9. finishAll closes the other registered activities, then the caller, and
 * removeByImagePath drops a selected image by its path.
 */
package com.ixtanex.qctt.imagepicker.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Container {

	public static List<Activity> activityList = new ArrayList<>();
	public static List<ImageItem> allSelectedImage = new ArrayList<>();//全部图片数据
	public static List<ImageItem> newSelectedImage = new ArrayList<>();//新添加的
	public static List<ImageItem> newDeletedImage = new ArrayList<>();//新刪除的圖片
	/**最大添加图片数*/
	public static final int MAX = 9;
	public static Map<String, Activity> activityMap = new HashMap<>();//存储activity，以便关闭所有

	/**结束所有activity*/
	public static void finishAll(Activity activity) {
		Set<String> keys = Container.activityMap.keySet();
		for (String key : keys) {
			// Keys that match the caller's simple class name are skipped so the caller is finished
			// once, below, and destroyed entries are left alone.
			if (!key.equals(activity.getClass().getSimpleName()) && !Container.activityMap.get(key).isDestroyed()) {
				Container.activityMap.get(key).finish();
			}
		}
		activity.finish();
	}


	/**通过ImagePath删除数据*/
	public static boolean removeByImagePath(String ImagePath) {
		for(ImageItem item: allSelectedImage){
			if(item.getImagePath().equals(ImagePath)) {
				// It returns right after the removal, so the loop never steps over the changed
				// list and only the first match goes.
				return allSelectedImage.remove(item);
			}
		}
		return false;
	}
}
