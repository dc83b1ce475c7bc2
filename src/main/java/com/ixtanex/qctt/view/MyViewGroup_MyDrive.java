/*
 * A list-row view for a booked test drive that shows the car picture, title, time and car id, and
 * lets the user cancel the booking by tapping the cancel area. The tap handler reads the car id
 * back from its TextView, pairs it with the current user id and builds a request for the cancel
 * path. On a response it judges successful, it shows a toast and calls the registered
 * onClickItemFresh so the owner can react. The context stored in initView is the one the
 * listener's toasts use.
 */
package com.ixtanex.qctt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.app.BaseApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.utils.volley.AsyncHttpClientDao;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.PictureUtils;
import com.ixtanex.qctt.util.ScreenUtils;
import com.cyderix.qctt.R;

import java.util.HashMap;

import cz.msebera.android.httpclient.Header;

public class MyViewGroup_MyDrive extends RelativeLayout {

	private ImageView iv_carpic_quxiao;
	private TextView tv_title_quxiao;
	private TextView tv_time_quxiao;
	private TextView tv_carID_quxiao;
	private RelativeLayout rl_quxiao;
	private Context context;

	/**
	 * As a non-static inner class, it reads the enclosing view's car id TextView, context and
	 * vclik at click time rather than at construction.
	 */
	class OnCancelClick implements OnClickListener{
		
		private String gettv_id;
		private String userid;
		@Override
		public void onClick(View arg0) {
			// The id comes from the TextView, so settv_CarId must have been called for this row
			// before a tap sends a meaningful car_id.
			gettv_id = tv_carID_quxiao.getText().toString().trim();
			userid = BaseApplication.userID;
			// "0" means no user is logged in
			if (userid.equals("0")) {
				return;
			}
			HashMap<String, String> upParamsMap =new HashMap<String, String>();
			upParamsMap.put("car_id", gettv_id);
			upParamsMap.put("userid",userid);
			
			// The params map supplies car_id and userid alongside the cancel path appended to
			// Constants.HOST_URL.
			AsyncHttpClientDao clientDao = new AsyncHttpClientDao(Constants.HOST_URL + "/Mine/cancelTestDrive", upParamsMap);
			clientDao.setSuccessListener(new AsyncHttpClientDao.onSuccessListener() {
				
				@Override
				public void onRequestSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// The body is decoded with the platform default charset. It counts as success
					// only when JsonJudger accepts it for key statuses_code with value 10001;
					// anything else shows the failure toast.
					boolean jsonJudger = JsonJudger.JsonJudger(new String(responseBody), "statuses_code", "10001");
					if (jsonJudger) {
						ScreenUtils.showtoast_OK(context, "取消预约成功");
						
						// The refresh callback is optional; with no listener registered, only the
						// toast appears.
						if (vclik !=null) {
							vclik.onDel();
						}
						
					}else{
						ScreenUtils.showtoast_ERROR(context, "取消预约失败");
					}

				}
			});
			clientDao.setFailureListener(new AsyncHttpClientDao.onFailureListener() {
				
				@Override
				public void onRequestFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					ScreenUtils.showtoast_ERROR(context, "取消预约失败");
				}
			});
			
		}
		
	}
	
	private ImageLoader instance;
	/**
	 * Computed once per instance from the window width at construction; a 1080-pixel-wide window
	 * gives 324.
	 */
	private int singlePicW = ScreenUtils.getWindowswidth() * 3 / 10;
	private int longPicW = ScreenUtils.getWindowswidth() - PictureUtils.dip2px(32.0F);

	public MyViewGroup_MyDrive(Context context) {
		super(context);
		initView(context);
	}

	public MyViewGroup_MyDrive(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MyViewGroup_MyDrive(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public onClickItemFresh vclik;
	
	/**
	 * Lets the owner react to a confirmed cancellation; onDel is called only from the success
	 * branch of the cancel response.
	 */
	public static interface onClickItemFresh{
		
		void onDel();
	}
	
	public void setonClickItemFresh(onClickItemFresh v){
		vclik = v;
	}
	private void initView(Context context) {
		// context must be stored before any click can happen, since the cancel listener's toasts
		// read this field.
		this.context =context;
		View contentView = inflate(context, R.layout.item_mydrive, this);
		iv_carpic_quxiao = (ImageView) contentView
				.findViewById(R.id.iv_carpic_quxiao);
		tv_title_quxiao = (TextView) contentView
				.findViewById(R.id.tv_title_quxiao);
		tv_time_quxiao = (TextView) contentView.findViewById(R.id.tv_time_quxiao);
		tv_carID_quxiao = (TextView) contentView
				.findViewById(R.id.tv_carID_quxiao);
		TextView tv_quxiao = (TextView) contentView.findViewById(R.id.tv_quxiao);
		rl_quxiao = (RelativeLayout) contentView.findViewById(R.id.rl_quxiao);
		rl_quxiao.setOnClickListener(new OnCancelClick());
		
		tv_quxiao.setTextColor(getResources().getColor(R.color.green));
		rl_quxiao.setOnClickListener(new OnCancelClick());
		
		// Uses the ImageLoader and options held by BaseActivity, so both must be set before this
		// view is built.
		instance = BaseActivity.instance;
		instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
		
	}

	public ImageView getIv_pic() {
		return iv_carpic_quxiao;
	}

	public void setiv_pic(Context context, String picUrl) {

		// The image view is resized to singlePicW wide and two-thirds of that high before loading;
		// with singlePicW 324 it becomes 324 by 216.
		ViewGroup.LayoutParams lp = iv_carpic_quxiao.getLayoutParams();
		lp.width = singlePicW;
		lp.height = singlePicW * 2 / 3;
		iv_carpic_quxiao.setLayoutParams(lp);
		instance.displayImage(picUrl, iv_carpic_quxiao,
				BaseActivity.imageLoaderOptions.options);

	}

	public void settv_title(String title) {
		tv_title_quxiao.setText(title);

	}
	public void settv_time(String time) {
		
		tv_time_quxiao.setText(time);
		
	}
	
	public void settv_CarId(String carId) {

		tv_carID_quxiao.setText(carId);
		
	}
	public String gettv_CarId() {
		return tv_carID_quxiao.getText().toString().trim();
	}

}
