/*
 * Caches child views per row view: a SparseArray stored as the view's tag maps each id to its
 * child, so findViewById runs once per id.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项子视图的缓存：按 id 查找一次后存在 convertView 的 tag 里
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// The tag must be unset or this SparseArray; any other tag object fails the cast.
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
