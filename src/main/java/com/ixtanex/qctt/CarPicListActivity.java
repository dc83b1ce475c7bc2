/*
 * Fetches the pictures of one car model, identified by the "carid" extra, and shows their
 * thumbnails in a grid. onCreate sets up the image loader and views. initData attaches the back
 * button and starts the request unless the id is "map". getCarTypepic posts car_id. On status
 * 10001, fillData parses the body into carPicList and only then installs the click listener and
 * myPicAdapter, which share that same list. getView sizes each cell from the screen width and
 * loads its thumbnail through the shared loader.
 */
package com.ixtanex.qctt;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.dao.myGvItemclicklinstener;
import com.ixtanex.qctt.domain.CarTypePicBean;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.utils.volley.PictureUtils;
import com.solvovo.utils.volley.ScreenUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CarPicListActivity extends BaseActivity {
	private ImageView iv_back_jianyi;
	private RelativeLayout rl_back_carpic;
	private TextView tv_jianyi_title;
	private ArrayList<CarTypePicBean.CarPic> carPicList;
	private GridView gv_pic_cartype;
	private String carid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carpiclists);
		// The id must be non-null, because initData calls equals on it.
		carid = getIntent().getStringExtra("carid");
		System.out.println(carid+":carid_carpiclist");
		carPicList = new ArrayList<CarTypePicBean.CarPic>();
		// Assigned before the adapter exists, so every displayImage call in getView has a loader.
		instance = ImageLoader.getInstance();
		instance.init(imageLoaderOptions.imgconfig_brand);
		MobclickAgent.setSessionContinueMillis(3000);
		initView();
		initData(carid);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	private void initView() {
		rl_back_carpic = (RelativeLayout) findViewById(R.id.rl_back_carpiclist);
		tv_jianyi_title = (TextView) findViewById(R.id.tv_jianyi_carpic);
		gv_pic_cartype = (GridView) findViewById(R.id.gv_pic_cartype);
	}

	private void initData(String carid) {
		rl_back_carpic.setOnClickListener(new OnBackClickListenetr());
		//获取车型id，根据id去取图片
		if (!carid.equals("map")) {
			getCarTypepic(carid);
		} else {
			ScreenUtils.showtoast_ERROR(CarPicListActivity.this, "请选择一款车型!");
		}
	}

	class OnBackClickListenetr implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}

	}
	private void fillData(CarTypePicBean typePicBean,String number) {
		Gson gson = new Gson();
		// The list comes from re-parsing the raw response string with Gson. Its data entries are
		// appended to carPicList rather than replacing it.
		CarTypePicBean typePicBean1 = gson.fromJson(number, CarTypePicBean.class);
		carPicList.addAll(typePicBean1.data);
		// The listener receives the same list instance the adapter reads, so a position means the
		// same picture in both.
		gv_pic_cartype.setOnItemClickListener(new myGvItemclicklinstener(carPicList,CarPicListActivity.this));
		gv_pic_cartype.setAdapter(new myPicAdapter());
	}

	class myPicAdapter extends BaseAdapter {
		private int windowswidth;
		@Override
		public int getCount() {
			return carPicList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are looked up by position in carPicList directly, so no item object or id is
			// supplied.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View myView;
			ViewHolder viewHolder;
			// The cell width is half the screen minus 16dp. For example, a 1080 px screen at 3x
			// density gives 540 - 48 = 492 px wide and 328 px high at the 2/3 ratio below.
			windowswidth = ScreenUtils.getWindowswidth()/2-PictureUtils.dip2px(16);
			// A view is inflated only when none is recycled. The gray background and the loading
			// bitmap, decoded at 2/3 by 4/9 of the cell width, are set just once per new view.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				myView = View.inflate(getApplicationContext(), R.layout.item_carpic, null);
				viewHolder.iv_carpic = (ImageView) myView.findViewById(R.id.iv_carpic);
				viewHolder.iv_carpic.setBackgroundColor(Color.GRAY);
				Bitmap loadingBitmap = PictureUtils.decodeBitmap_src(getApplicationContext(), R.drawable.loading, windowswidth*2/3, windowswidth*4/9);
				viewHolder.iv_carpic.setImageBitmap(loadingBitmap);
				myView.setTag(viewHolder);
			} else {
				myView = convertView;
				viewHolder = (ViewHolder)convertView.getTag();
			}
			// Layout params are applied on every call, so recycled views get the current size too.
			RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(windowswidth, windowswidth*2/3);
			viewHolder.iv_carpic.setLayoutParams(mParams);
			// The thumbnail for this position replaces whatever the recycled view showed before.
			instance.displayImage(carPicList.get(position).thumbnail_pic, viewHolder.iv_carpic, imageLoaderOptions.options);
			return myView;
		}

	}
	/**
	 * Cached in the row's tag so a recycled row skips findViewById.
	 */
	public class ViewHolder {
		ImageView iv_carpic;
	}
	private void getCarTypepic(String carid) {
		try {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			// 设置请求参数：车型id
			params.put("car_id", carid);
			System.out.println("~~~~~~~~~~~准备发送");
			client.post("http://api.example/index.php/Index/getCarPic", params,
					new AsyncHttpResponseHandler() {
						private CarTypePicBean typePicBean;
						private int statuses_code;
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String number = new String(responseBody);
							System.out.println(number);
							try {
								// If the body is not JSON or lacks the field, statuses_code stays
								// at its previous value, 0 at first, and neither branch below
								// runs.
								statuses_code = (Integer) new JSONObject(number).get("statuses_code");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Status 10001 means data to show, and 10000 means the model has no
							// pictures. Any other code produces no visible response.
							if (statuses_code == 10001) {
								fillData(typePicBean, number);//填充数据
							} else if(statuses_code == 10000){
								ScreenUtils.showtoast_ERROR(getApplicationContext(), "没有关于该车型的图片!");
							}
						}
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							System.out.println("#####联网失败#######");
							ScreenUtils.showtoast_ERROR(getApplicationContext(), "加载图片失败...");
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
