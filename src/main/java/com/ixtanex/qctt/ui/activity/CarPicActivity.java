/*
 * Shows the photo groups of one car model in a list. The model id comes from the launching intent
 * and is posted to /AppCar/carphoto. dealCarPic keeps only groups with a nonzero count and hands
 * them to CarPicAdapter through setList. The adapter's two listeners read positions from view tags
 * and index into the same filtered list. A header tap opens CarEachGruopPicActivity with all of
 * that group's picture URLs joined by commas. A grid-item tap opens BrowseOfCarActivity with at
 * most the group's first three pictures and the tapped index.
 */
package com.ixtanex.qctt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.model.CarPhotoEntity;
import com.ixtanex.qctt.model.CarPhotoEntity.CarGroupInfo;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.ui.adapters.CarPicAdapter;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarPicActivity extends BaseActivity implements OnClickListener {

	private Context context;
	private ImageView goBack;
	private TextView tvTitle;
	private ListView lv_car_pic;
	private String modelId;
	/**
	 * Filtered group list that the adapter and both click listeners share; tag positions are
	 * indexes into this list, not into the server's array.
	 */
	private List<CarGroupInfo> carPicGrouopList;
	private CarPicAdapter carPicAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_pic);
		context = this;
		initView();
		initData();
	}

	private void initView() {
		// Hides the right-hand part of the shared title bar; this screen has no action there.
		findViewById(R.id.layout_right).setVisibility(View.INVISIBLE);
		goBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		lv_car_pic = (ListView) findViewById(R.id.lv_car_pic);
	}

	private void initData() {
		modelId = getIntent().getStringExtra("modelId");
		tvTitle.setText("图片");
		carPicGrouopList = new ArrayList<CarGroupInfo>();
		goBack.setOnClickListener(this);
		getCarPicData();
	}

	/**
	 * Creates the adapter only on the first call; later calls swap in the list and refresh the
	 * existing ListView adapter instead of replacing it.
	 */
	private void setList() {
		if (carPicAdapter == null) {
			carPicAdapter = new CarPicAdapter(context, carPicGrouopList,
					onAdapterTopclick, onAdapterGridTVclick);
			lv_car_pic.setAdapter(carPicAdapter);
		} else {
			carPicAdapter.setList(carPicGrouopList);
			carPicAdapter.notifyDataSetChanged();
		}
	}

	// 获取列表数据
	private void getCarPicData() {
		HashMap<String, String> myMap = new HashMap<String, String>();
		myMap.put("modelId", modelId);
		QcttHttpClient.post("/AppCar/carphoto", myMap, new TypeStringHttpHandler() {
			@Override
			public void onFailure(String errorCode, String errorMsg) {
				// Passes "0" so the normal handling path still runs after a failed request and
				// setList binds whatever the list already holds.
				dealCarPic("0");
			}

			@Override
			public void onSuccess(String result) {
				dealCarPic(result);
			}
		});
	}

	private void dealCarPic(String info) {
		// The list is rebuilt only when JsonJudger accepts the response for key statuses_code and
		// value 400; otherwise the previous contents are kept.
		boolean judger = JsonJudger.JsonJudger(info, "statuses_code", "400");
		if (judger) {
			CarPhotoEntity carPhotoEntity = JsonUtils.parser(info, CarPhotoEntity.class);
			if (carPhotoEntity.data != null) {
				// Clearing happens only when data is present, so a response with null data leaves
				// the old groups on screen.
				carPicGrouopList.clear();
				int size = carPhotoEntity.data.size();
				for (int i = 0; i < size; i++) {
					// Drops empty groups. For example, counts [5, 0, 3] put server groups 0 and 2
					// at list positions 0 and 1, which the adapter tags then refer to.
					if (carPhotoEntity.data.get(i).count != 0) {
						carPicGrouopList.add(carPhotoEntity.data.get(i));
					}
				}
			}
		}
		setList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

	private OnClickListener onAdapterTopclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag holds the group position as text; a non-numeric or out-of-range value ends
			// in the catch below and nothing opens.
			String tag = v.getTag().toString();
			try {
				int pos = Integer.valueOf(tag);
				CarGroupInfo tempInfo = carPicGrouopList.get(pos);
				if (tempInfo.pic != null && tempInfo.pic.length > 0) {
					int size = tempInfo.pic.length;
					String infoStr = "";
					for (int i = 0; i < size; i++) {
						// The blank check stops a leading comma. For pics ["a", "b", "c"] the
						// result is "a,b,c"; for ["", "b"] it is just "b".
						if (StringUtils.isBlank(infoStr)) {
							infoStr = tempInfo.pic[i];
						} else {
							infoStr = infoStr + "," + tempInfo.pic[i];
						}
					}
					Intent intent = new Intent(context,
							CarEachGruopPicActivity.class);
					intent.putExtra("carPics", infoStr);
					startActivity(intent);
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * 适配器里面的grid的每个item的点击事件
	 */
	private OnClickListener onAdapterGridTVclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is expected as "groupPos,itemPos", for example "2,1"; blank or single-part
			// tags return without action.
			String tagStr = v.getTag().toString();
			if (StringUtils.isBlank(tagStr)) {
				return;
			}
			String[] infos = tagStr.split(",");
			if (infos == null || infos.length < 2) {
				return;
			}
			try {
				int parentPos = Integer.valueOf(infos[0]);
				int pos = Integer.valueOf(infos[1]);
				CarGroupInfo tempInfo = carPicGrouopList.get(parentPos);
				int size = tempInfo.pic.length;
				String tempStr = "";
				// Only the first three URLs are joined. For five pictures p0..p4 this yields
				// "p0,p1,p2", and the split below gives a three-element array.
				for (int i = 0; i < size && i < 3; i++) {
					if (StringUtils.isBlank(tempStr)) {
						tempStr = tempInfo.pic[i];
					} else {
						tempStr = tempStr + "," + tempInfo.pic[i];
					}
				}
				String[] carPics = tempStr.split(",");

				Intent intent = new Intent(context, BrowseOfCarActivity.class);
				intent.putExtra("itemNum", pos);
				intent.putExtra("itemList_pic", carPics);
				// The browser receives an empty name array alongside the picture array.
				String[] names = new String[]{};
				intent.putExtra("itemList_name", names);
				startActivity(intent);
			} catch (Exception e) {
				String info = e.toString() + "v";
			}
		}
	};
}
