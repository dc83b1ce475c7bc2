/*
 * Shows a car model's pictures in a two-column grid. The model id comes from the "carid" intent
 * extra. The value "map" only shows a prompt to pick a model and sends no request. Otherwise
 * getCarTypepic posts car_id and reads statuses_code from the reply. Code 10001 passes the raw
 * body to fillData, which parses it with Gson, appends the entries to carPicList, and attaches a
 * new click listener and myPicAdapter to the grid. Code 10000 and network failures only show
 * toasts. onResume and onPause report the session to MobclickAgent.
 */
package com.ixtanex.qctt.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.dao.myGvItemclicklinstener;
import com.ixtanex.qctt.model.CarTypePicBean;
import com.ixtanex.qctt.model.CarTypePicBean.CarPic;
import com.ixtanex.qctt.util.PictureUtils;
import com.ixtanex.qctt.util.ScreenUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CarPicListActivity extends BaseActivity {

	private RelativeLayout rl_back_carpic;
	private TextView tv_jianyi_title;
	private GridView gv_pic_cartype;
	private ImageView iv_back_jianyi;
	private String carid;
	/**
	 * Thumbnails shown by myPicAdapter; the same list is handed to the grid's item click listener,
	 * so indexes match between them.
	 */
	private ArrayList<CarPic> carPicList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carpiclists);
		carid = getIntent().getStringExtra("carid");
		System.out.println(carid + ":carid_carpiclist");
		carPicList = new ArrayList<CarPic>();
		// Sets the analytics session continuation window to 3000 ms.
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
		// carid must be non-null here, because equals is called on it directly.
		if (carid.equals("map")) {
			ScreenUtils.showtoast_ERROR(this, "请选择一款车型!");
			return;
		}
		getCarTypepic(carid);
	}

	/**
	 * fillData parses the raw response string itself rather than using its first argument. Each
	 * call appends with addAll and installs a fresh listener and adapter over the accumulated
	 * list.
	 */
	private void fillData(CarTypePicBean typePicBean, String number) {
		Gson gson = new Gson();
		CarTypePicBean typePicBean1 = gson.fromJson(number, CarTypePicBean.class);
		carPicList.addAll(typePicBean1.data);
		gv_pic_cartype.setOnItemClickListener(new myGvItemclicklinstener(carPicList, this));
		gv_pic_cartype.setAdapter(new myPicAdapter());
	}

	/**
	 * 获取车型图
	 * 
	 * @param carid2
	 */
	private void getCarTypepic(String carid2) {
		try {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("car_id", carid2);
			System.out.println("~~~~~~~~~~~准备发送");
			client.post("http://carpics.example/index.php/Index/getCarPic", params, new AsyncHttpResponseHandler() {
				private CarTypePicBean typePicBean;
				private int statuses_code;

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String number = new String(responseBody);
					System.out.println(number);
					try {
						// If the body is not valid JSON, the exception is printed and
						// statuses_code keeps its default 0, so neither branch below runs and no
						// toast appears.
						statuses_code = (Integer) new JSONObject(number).get("statuses_code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (statuses_code == 10001) {
						// 网络有数据
						fillData(typePicBean, number);
					} else if (statuses_code == 10000) {
						// 数据为空
						ScreenUtils.showtoast_ERROR(getApplicationContext(), "没有关于该车型的图片!");
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
					System.out.println("#####联网失败#######");
					ScreenUtils.showtoast_ERROR(getApplicationContext(), "加载图片失败...");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inner adapter that reads carPicList directly. getItem and getItemId return placeholders, so
	 * item lookups go through the list rather than the adapter.
	 */
	class myPicAdapter extends BaseAdapter {

		private int windowswidth;

		@Override
		public int getCount() {
			return carPicList.size();
		}

		@Override
		public Object getItem(int position) {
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
			// Each cell is half the screen width minus 16 dp. For example, a 1080 px wide screen
			// at density 3 gives 540 − 48 = 492 px, and the image height below becomes 492 × 2 / 3
			// = 328 px.
			windowswidth = ScreenUtils.getWindowswidth()/2 - PictureUtils.dip2px(16);
			//加载自定义的View
			if(convertView==null){
				viewHolder=new ViewHolder();
				myView=View.inflate(getApplicationContext(), R.layout.item_car_sub_pic, null);
				viewHolder.iv_carpic=(ImageView) myView.findViewById(R.id.iv_carpic);
				viewHolder.iv_carpic.setBackgroundColor(Color.GRAY);
				// A gray background and a loading placeholder, decoded at 2/3 by 4/9 of the cell
				// width (328 × 218 px in the example above), are set only when a new view is
				// inflated.
				Bitmap bitmap_src = PictureUtils.decodeBitmap_src(getApplicationContext(),R.drawable.loading,windowswidth*2/3,windowswidth*4/9);
				viewHolder.iv_carpic.setImageBitmap(bitmap_src);
				myView.setTag(viewHolder);
			}else{
				myView=convertView;
				viewHolder=(ViewHolder) convertView.getTag();
			}
			//获取相对布局的参数
			RelativeLayout.LayoutParams mParams=new RelativeLayout.LayoutParams(windowswidth,windowswidth*2/3);
			viewHolder.iv_carpic.setLayoutParams(mParams);
			// Loads the thumbnail asynchronously with the application-wide display options,
			// replacing whatever image a recycled view held.
			ImageLoader.getInstance().displayImage(carPicList.get(position).thumbnail_pic,viewHolder.iv_carpic,BaseApplication.options);
			return myView;
		}

	}

	/**
	 * Holder stored in the item view's tag so recycled views skip findViewById.
	 */
	public class ViewHolder{
		ImageView iv_carpic;
	}
	class OnBackClickListenetr implements OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
}
