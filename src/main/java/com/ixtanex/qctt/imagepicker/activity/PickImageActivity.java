/*
 * Builds its UI in code: a done button above a three-column grid of every MediaStore image, newest
 * first. The selection is seeded from the shared Container.allSelectedImage, and each tap toggles
 * a path, up to Container.MAX. On done, the selection is compared with the opening snapshot.
 * Additions go into allSelectedImage and newSelectedImage, and removals go through
 * removeByImagePath. This happens before the broadcast is sent, so receivers can read Container as
 * well as the extras.
 */
package com.ixtanex.qctt.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.imagepicker.util.Container;
import com.ixtanex.qctt.imagepicker.util.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选图（最多 Container.MAX 张）。点"完成"后发广播 "data.broadcast.imageChoiceFinish"，
 * extra addImageUrls / delImageUrls 为新选中与取消选中的本地路径（逗号分隔）。
 */
public class PickImageActivity extends Activity {

	/**
	 * Receivers must register for this exact action string; the broadcast is limited to this app's
	 * package.
	 */
	public static final String ACTION_FINISH = "data.broadcast.imageChoiceFinish";

	/**
	 * images holds every gallery image, selected holds the paths chosen now, and before holds the
	 * paths chosen when the screen opened.
	 */
	private final List<ImageItem> images = new ArrayList<ImageItem>();
	private final List<String> selected = new ArrayList<String>();
	private final List<String> before = new ArrayList<String>();
	private Button btnDone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.init(getApplication());
		// The snapshot is taken once, so later changes to Container are not seen by this screen.
		for (ImageItem item : Container.allSelectedImage) {
			before.add(item.getImagePath());
		}
		// Starting equal to before means that pressing done with no taps sends two empty strings
		// and leaves Container unchanged.
		selected.addAll(before);
		// Loaded before the adapter exists, so the first layout already has every image.
		loadImages();
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		btnDone = new Button(this);
		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishChoice();
			}
		});
		root.addView(btnDone, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		final GridView grid = new GridView(this);
		// Matches the parent.getWidth() / 3 cell size in getView.
		grid.setNumColumns(3);
		final ImageAdapter adapter = new ImageAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The path is the key for selection, so two items with the same path toggle
				// together.
				String path = images.get(position).getImagePath();
				// Deselecting is always allowed; selecting past MAX only shows a toast. For
				// example, with MAX 9 and 9 chosen, tapping a tenth image leaves the list
				// unchanged.
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() >= Container.MAX) {
					Toast.makeText(PickImageActivity.this, "最多选择" + Container.MAX + "张图片", Toast.LENGTH_SHORT).show();
				} else {
					selected.add(path);
				}
				// Refreshes the marks and the counter on every tap, including a refused one.
				adapter.notifyDataSetChanged();
				updateDone();
			}
		});
		// Height 0 with weight 1 lets the grid fill all the space under the button.
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		// Must come after btnDone is created, because updateDone writes its text.
		updateDone();
	}

	private void loadImages() {
		// Only _ID and DATA are requested, so columns 0 and 1 below follow this projection order.
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the grid empty.
		if (c == null) {
			return;
		}
		while (c.moveToNext()) {
			// The file path (DATA) is what selection and display use; the id is only stored.
			images.add(new ImageItem(c.getString(0), c.getString(1)));
		}
		c.close();
	}

	private void updateDone() {
		// For example, with 3 chosen and MAX of 9, the button reads 完成(3/9).
		btnDone.setText("完成(" + selected.size() + "/" + Container.MAX + ")");
	}

	private void finishChoice() {
		StringBuilder add = new StringBuilder(), del = new StringBuilder();
		// Cleared on every finish, so it holds only this session's additions.
		Container.newSelectedImage.clear();
		for (String path : selected) {
			// For example, before = [a, b] and selected = [b, c] give add "c" and del "a".
			if (!before.contains(path)) {
				add.append(add.length() > 0 ? "," : "").append(path);
				// New items get a null id, because only the path is known here.
				ImageItem item = new ImageItem(null, path);
				item.setSelected(true);
				Container.allSelectedImage.add(item);
				Container.newSelectedImage.add(item);
			}
		}
		for (String path : before) {
			if (!selected.contains(path)) {
				del.append(del.length() > 0 ? "," : "").append(path);
				Container.removeByImagePath(path);
			}
		}
		Intent intent = new Intent(ACTION_FINISH);
		// setPackage keeps the broadcast inside this app.
		intent.setPackage(getPackageName());
		intent.putExtra("addImageUrls", add.toString());
		intent.putExtra("delImageUrls", del.toString());
		sendBroadcast(intent);
		finish();
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FrameLayout cell;
			ImageView iv;
			View mark;
			if (convertView == null) {
				cell = new FrameLayout(PickImageActivity.this);
				// Square cells a third of the grid's width match the three columns; the mark is a
				// quarter cell in the top-end corner.
				int size = parent.getWidth() / 3;
				cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
				iv = new ImageView(PickImageActivity.this);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.addView(iv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				mark = new View(PickImageActivity.this);
				mark.setBackgroundColor(Color.argb(120, 255, 90, 90));
				cell.addView(mark, new FrameLayout.LayoutParams(size / 4, size / 4, Gravity.TOP | Gravity.END));
			} else {
				cell = (FrameLayout) convertView;
				iv = (ImageView) cell.getChildAt(0);
				mark = cell.getChildAt(1);
			}
			String path = images.get(position).getImagePath();
			ImageLoader.getInstance().displayImage("file://" + path, iv);
			// Set on every call, because a recycled cell still carries the previous position's
			// state.
			mark.setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
			return cell;
		}
	}
}
