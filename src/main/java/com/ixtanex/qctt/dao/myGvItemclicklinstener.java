/*
 * Click listener for a grid of car pictures: it copies the list into parallel arrays of picture
 * URLs and names, then opens BrowseOfCarActivity at the clicked index.
 */
package com.ixtanex.qctt.dao;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixtanex.qctt.model.CarTypePicBean.CarPic;
import com.ixtanex.qctt.ui.activity.BrowseOfCarActivity;

import java.util.List;

/**
 * 车型图片格子的点击：打开看大图页，从所点的那张开始
 */
public class myGvItemclicklinstener implements AdapterView.OnItemClickListener {

	private final List<CarPic> carPicList;
	private final Context context;

	public myGvItemclicklinstener(List<CarPic> carPicList, Context context) {
		this.carPicList = carPicList;
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The arrays are rebuilt on each click from the current list, so changes to the shared
		// list show on the next click; index i in pics matches index i in names.
		String[] pics = new String[carPicList.size()];
		String[] names = new String[carPicList.size()];
		for (int i = 0; i < carPicList.size(); i++) {
			pics[i] = carPicList.get(i).original_pic;
			names[i] = carPicList.get(i).name_pic;
		}
		Intent intent = new Intent(context, BrowseOfCarActivity.class);
		// The adapter position is used as an array index, which matches only while the grid shows
		// carPicList in the same order.
		intent.putExtra("itemNum", position);
		intent.putExtra("itemList_pic", pics);
		intent.putExtra("itemList_name", names);
		context.startActivity(intent);
	}
}
