/*
 * Shows a grid of car pictures parsed from a comma-separated carPics intent extra, and opens
 * BrowseOfCarActivity at the picture that was tapped. The grid adapter gets the parsed array and
 * onAdapterClickListener, and a tapped cell is identified through its view tag, whose second
 * comma-separated part is the picture index.
 */
package com.ixtanex.qctt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.ui.adapters.CarPicSubGridAdapter;
import com.ixtanex.qctt.util.StringUtils;
import com.cyderix.qctt.R;

/**
 * 车型图片列表页面
 */
public class CarEachGruopPicActivity extends BaseActivity implements View.OnClickListener {
	private GridView gv_info;
	private Context context;
	private TextView tvTitle;
	private ImageView goBack;
	private String[] carPics;
	private CarPicSubGridAdapter carPicSubGridAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_each_group_pic);
		context = this;
		initView();
		initData();
	}

	private void initView() {
		findViewById(R.id.layout_right).setVisibility(View.INVISIBLE);
		goBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		gv_info = (GridView) findViewById(R.id.gv_info);
	}

	private void initData() {
		String info = getIntent().getStringExtra("carPics");
		if (info != null) {
			// For example "a.jpg,b.jpg" gives two entries; if the extra is missing, carPics stays
			// null and is passed on to the adapter as null.
			carPics = info.split(",");
		}
		tvTitle.setText("图片");
		goBack.setOnClickListener(this);
		setList();
	}

	private void setList() {
		// The adapter is created once; later calls only swap in the array and refresh the grid.
		if (carPicSubGridAdapter == null) {
			carPicSubGridAdapter = new CarPicSubGridAdapter(context, carPics, 0, onAdapterClickListener);
			gv_info.setAdapter(carPicSubGridAdapter);
		} else {
			carPicSubGridAdapter.setList(carPics);
			carPicSubGridAdapter.notifyDataSetChanged();
		}
	}

	private View.OnClickListener onAdapterClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			String tagStr = view.getTag().toString();
			if (!StringUtils.isBlank(tagStr)) {
				// Tag format: a tag like "x,3" gives index 3; tags with fewer than two parts are
				// ignored.
				String[] infos = tagStr.split(",");
				if (infos != null && infos.length >= 2) {
					// A non-numeric index throws inside the try and is swallowed, so the click
					// simply does nothing.
					try {
						int pos = Integer.valueOf(infos[1]);
						// 车型图片点击事件。跳转图片浏览
						Intent intent = new Intent(context, BrowseOfCarActivity.class);
						intent.putExtra("itemNum", pos);
						intent.putExtra("itemList_pic", carPics);
						// An empty names array makes the browse page's length checks skip the name
						// label, so only the counter is shown.
						String[] carNames = new String[]{};
						intent.putExtra("itemList_name", carNames);
						context.startActivity(intent);
					} catch (Exception e) {
					}
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

}
