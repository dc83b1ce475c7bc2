/*
 * Null-safe list emptiness check: null counts as empty.
 */
package com.cyderix.qctt.util;

import java.util.List;

public class CollectionUtils {

	/**
	 * list是否为null或空
	 */
	public static boolean isEmpty(List list) {
		return list == null || list.size() <= 0;
	}

}
