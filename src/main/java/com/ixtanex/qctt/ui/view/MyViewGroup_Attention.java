/*
 * A list-row view for a followed car. It inflates the item_attention layout into itself, writes
 * car id, title, price, remark and discount text into its child views, and loads the car picture
 * through the shared ImageLoader. Tapping the button row reads the car id back from tv_carid and
 * posts it with the user id to the server as a cancel request. A response whose statuses_code is
 * 10001 shows a success toast and calls the onBtnClick listener, so setBtnClick has to be called
 * before the row can be tapped.
 */
package com.ixtanex.qctt.ui.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.util.ScreenUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class MyViewGroup_Attention extends RelativeLayout {

	/**
	 * Listener notified once a follow change succeeds; it is set through setBtnClick.
	 */
	public onBtnClick btnClick;
	private Context context;
	ImageView iv_attention_car;
	TextView tv_title_attention, guide_price_attention, tv_carid,
			preferential_msg_attention, remark_attention;
	LinearLayout  ll_bt_attention;

	/**
	 * The endpoint is chosen again on each getAttention call, and each call overwrites this field.
	 */
	private String url;

	private SharedPreferences sp;

	public void setBtnClick(onBtnClick btnClick) {
		this.btnClick = btnClick;
	}

	/**
	 * Called with no arguments when the server answers a follow request with statuses_code 10001.
	 */
	public  interface onBtnClick{
		void onmClick();
	}
	
	public MyViewGroup_Attention(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	public MyViewGroup_Attention(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public MyViewGroup_Attention(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		// With this view as root, inflate attaches the layout and returns this view, so the
		// findViewById calls below search its children.
		View contentView = View.inflate(context, R.layout.item_attention, this);
		iv_attention_car = (ImageView) contentView
				.findViewById(R.id.iv_attention_car);
		tv_title_attention = (TextView) contentView
				.findViewById(R.id.tv_title_attention);
		tv_carid = (TextView) contentView.findViewById(R.id.tv_carid);
		guide_price_attention = (TextView) contentView
				.findViewById(R.id.guide_price_attention);
		remark_attention = (TextView) contentView
				.findViewById(R.id.remark_attention);
		preferential_msg_attention = (TextView) contentView
				.findViewById(R.id.preferential_msg_attention);
		ll_bt_attention = (LinearLayout) contentView
				.findViewById(R.id.ll_bt_attention);
        sp = context.getSharedPreferences("config",Context.MODE_PRIVATE);
		OnShowClick onShowClick = new OnShowClick();
		
	   OnUnAttentionClick onUnAttentionClick = new OnUnAttentionClick();
		
		// Tapping the button row sends a cancel request for the car id shown in tv_carid at that
		// moment.
		ll_bt_attention.setOnClickListener(onUnAttentionClick);

	}

	// type 0 取消关注，其他值添加关注
	private void getAttention(String carid, int type) {
		
		// Builds a POST with userid and carid. Type 0 selects the cancel endpoint, and any other
		// value, such as 2 from OnShowClick, selects the add endpoint.
		try {

			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("userid",UserInfoHelper.getUserId());
			params.put("carid", carid);
			
            if(type==0){
			url = "http://api.example/index.php/Index/cancelfocus";
            }else{
            	url = "http://api.example/index.php/Index/addSpecialfocus";
            }
			
			// The request runs asynchronously, so the method returns before any response arrives,
			// and the handler below reports the outcome with toasts.
			client.post(url, params, new AsyncHttpResponseHandler() {
				private int statuses_code;

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {

					String number = new String(responseBody);

					try {
						JSONObject obj = new JSONObject(number);

						// The reply must be a JSON object whose statuses_code is an Integer; if
						// parsing fails, the failure toast is shown.
						statuses_code = (Integer) obj.get("statuses_code");

					} catch (JSONException e) {
						e.printStackTrace();
						ScreenUtils.showtoast_ERROR(getContext(), "操作不成功!");
					}

					// 10001 shows the success toast and notifies btnClick, 10000 shows the failure
					// toast, and any other code shows nothing.
					if (statuses_code == 10001) {
						

						ScreenUtils.showtoast_OK(getContext(), "操作成功!");

						btnClick.onmClick();

					} else if (statuses_code == 10000) {

						ScreenUtils.showtoast_ERROR(getContext(), "操作不成功!");

					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Network errors and HTTP error statuses get the same failure toast as a
					// rejected request.
					ScreenUtils.showtoast_ERROR(getContext(), "操作不成功!");
				}

				
			
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public void setiv_attention_car(Context context, String url) {
		// A light grey background (235, 235, 235) sits behind the image, and the picture is then
		// loaded from url with the display options shared through BaseApplication.
		iv_attention_car.setBackgroundColor(Color.rgb(235, 235, 235));

		ImageLoader.getInstance().displayImage(url, iv_attention_car,
				BaseApplication.options);
	}

	public void setiv_picRes() {
		iv_attention_car.setBackgroundColor(Color.rgb(235, 235, 235));
		// Offline placeholder: the same grey background with the loading drawable instead of a
		// network picture.
		iv_attention_car.setImageResource(R.drawable.loading);
	}

	// 品牌车型Id
	public String getcarid() {
		// Trimmed, so surrounding spaces set through settv_carid are not sent with the request.
		return tv_carid.getText().toString().trim();
	}

	public void settv_carid(String id) {
		tv_carid.setText(id);
	}

	// 品牌车型标题
	public String gettitle() {
		return tv_title_attention.getText().toString().trim();
	}

	public void settv_title(String id) {
		tv_title_attention.setText(id);
	}

	// 指导价
	public String getzhidao_pic() {
		return guide_price_attention.getText().toString().trim();
	}

	public void setzhidao_pic(String id) {
		guide_price_attention.setText(id);
	}

	public String getremark() {
		return remark_attention.getText().toString().trim();
	}

	public void setremark(String id) {
		remark_attention.setText(id);
	}

	// 优惠信息
	public String getyouhui() {
		return preferential_msg_attention.getText().toString().trim();
	}

	public void setyouhui(String id) {
		// id must be an integer string, or parseInt throws. A value below 1, such as "0" or "-3",
		// shows "0" in the selected state, while "5" shows 5 in white and not selected.
		if (Integer.parseInt(id) < 1) {
			preferential_msg_attention.setText("0");
			preferential_msg_attention.setSelected(true);
		} else {
			preferential_msg_attention.setText(id);
			preferential_msg_attention.setTextColor(getResources().getColor(
					R.color.white));
			preferential_msg_attention.setSelected(false);
		}
	}

	/**
	 * Sends the add request (type 2) for the car id currently shown.
	 */
	class OnShowClick implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			String carid = getcarid();
			getAttention(carid, 2);
			
		}

	}

	/**
	 * Sends the cancel request (type 0) for the car id currently shown; initView attaches it to
	 * ll_bt_attention.
	 */
	class OnUnAttentionClick implements OnClickListener {

		

		@Override
		public void onClick(View arg0) {
			String carid = getcarid();
			getAttention(carid, 0);
			
		}

	}

}
