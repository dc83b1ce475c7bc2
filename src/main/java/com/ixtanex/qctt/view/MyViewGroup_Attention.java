/*
 * Shows one followed car entry from item_attention and lets the user unfollow it. initView caches
 * the child views and wires the button layout to a listener that reads the car id back from
 * tv_carid's text and posts it, with BaseApplication.userID, through getAttention. The response
 * handler reports the result with a toast and, on success, calls the btnClick callback. The text
 * setters therefore double as the entry's data: settv_carid must run before a tap, and setBtnClick
 * before a successful response arrives.
 */
package com.ixtanex.qctt.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseApplication;
import com.ixtanex.qctt.options.ImageLoaderOptions;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.utils.volley.ScreenUtils;
import com.cyderix.qctt.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyViewGroup_Attention extends RelativeLayout {
         /**
          * These text views also hold the entry's data, and the getters below read back their
          * trimmed text.
          */
         TextView  tv_title_attention,guide_price_attention,remark_attention,preferential_msg_attention,tv_carid;
         ImageView iv_attention_car;
         LinearLayout ll_bt_attention;
         /**
          * Chosen per request by getAttention and read right away by client.post.
          */
         private String  url;
         //接口回调
         public onBtnClick btnClick;

	
	/**
	 * The callback given here is called after every request the server reports as successful.
	 */
	public void setBtnClick(onBtnClick btnClick) {
		this.btnClick = btnClick;
	}
	
	
	//接口
	 public  interface  onBtnClick{
	       void onmClick();
	    }
         
	public MyViewGroup_Attention(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	private Context context;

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
		View contentView = View.inflate(context, R.layout.item_attention,this);
		
        iv_attention_car=(ImageView) contentView.findViewById(R.id.iv_attention_car);
        tv_title_attention=(TextView) contentView.findViewById(R.id.tv_title_attention);
        tv_carid=(TextView) contentView.findViewById(R.id.tv_carid);
        guide_price_attention=(TextView) contentView.findViewById(R.id.guide_price_attention);
		remark_attention=(TextView) contentView.findViewById(R.id.remark_attention);
		preferential_msg_attention=(TextView) contentView.findViewById(R.id.preferential_msg_attention);
		ll_bt_attention=(LinearLayout) contentView.findViewById(R.id.ll_bt_attention);
		 sp = context.getSharedPreferences("config", context.MODE_PRIVATE);
		
		OnShowClick onShowClick=new OnShowClick();
		
		OnUnAttentionClick  onUnAttentionClick=new OnUnAttentionClick();
		// Only the unfollow listener is attached here, so a tap on the button sends type 0.
		ll_bt_attention.setOnClickListener(onUnAttentionClick);
	}
	
	
	
	 class OnShowClick implements OnClickListener{

			@Override
			public void onClick(View v) {
				// Type 2 selects the add endpoint, as any non-zero type does.
				String carid = getcarid();
		    	String userID = BaseApplication.userID;
		    	getAttention(userID, carid, 2);
		    	
			}
			
		}
	 
	 class OnUnAttentionClick implements OnClickListener{

			@Override
			public void onClick(View v) {
				// The car id is whatever tv_carid shows at tap time, trimmed.
				String carid = getcarid();
		    	String userID = BaseApplication.userID;
		    	getAttention(userID, carid, 0);
		    	
			}
			
		}
	
	 /**
	  * Type 0 posts to the cancel endpoint and any other value to the add endpoint. Both send
	  * userid and carid as form parameters, and a new client is built on every call.
	  */
	 private void getAttention(String id,String carid,int type){
		 
		 try{
			 AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				params.put("userid", id);
				params.put("carid", carid);
				
				if (type==0) {
					url="http://api.carnews.example/index.php/Index/cancelfocus";
				}else{
					url = "http://api.carnews.example/index.php/Index/addSpecialfocus";
				}
				
				client.post(url, params,new AsyncHttpResponseHandler() {
					private int statuses_code;
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// The body is decoded with the platform default charset and parsed as
						// JSON. For the cast below, statuses_code must be present as a JSON
						// integer.
						String number = new String(responseBody);
						 try {
							JSONObject jsonObj = new JSONObject(number);
							 statuses_code = (Integer) jsonObj.get("statuses_code");
						} catch (JSONException e) {
							e.printStackTrace();
							ScreenUtils.showtoast_ERROR(getContext(), "操作不成功!");
						}
					    
						 // 10001 means success: toast, then btnClick, which must be set through
						 // setBtnClick beforehand. 10000, and a body whose JSON cannot be read, show
						 // the failure toast. Any other code shows nothing.
						 if (statuses_code==10001) {

								ScreenUtils.showtoast_OK(getContext(), "操作成功!");
								btnClick.onmClick();
							}else if(statuses_code==10000){
								ScreenUtils.showtoast_ERROR(getContext(), "操作不成功!");
							}
							  
							   
					}


					// Transport failures show the failure toast.
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable e) {
						ScreenUtils.showtoast_ERROR(getContext(), "操作不成功!");
					}
				});
			
		 }catch(Exception e){
			// Exceptions raised while building or sending the request are only printed, and no
			// toast is shown.
			e.printStackTrace();
		 }
	 }
	 

    /**
     * A grey background shows behind the picture while it loads. Each call builds a fresh
     * ImageLoaderOptions from the given context and calls init on the global loader with it before
     * displaying.
     */
    public void setiv_attention_car(Context context, String url) {
    	iv_attention_car.setBackgroundColor(Color.rgb(235, 235, 235));

		ImageLoader instance = ImageLoader.getInstance();
		ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions(
				context);
		instance.init(imageLoaderOptions.imgconfig_brand);
		instance.displayImage(url, iv_attention_car,
				imageLoaderOptions.options);
    }
    
    /**
     * Shows the local loading drawable instead of a remote picture, over the same grey background.
     */
    public void setiv_picRes() {
    	iv_attention_car.setBackgroundColor(Color.rgb(235, 235, 235));
    	iv_attention_car.setImageResource(R.drawable.loading);
    }
    
    
    
    
    
    /**
     * The value sent as carid by the click listeners.
     */
    public String getcarid() {
    	String k=tv_carid.getText().toString().trim();
		return   k;
	}
    
    public void settv_carid(String id) {
    	tv_carid.setText(id);
	}
    
    public String gettitle() {
    	String k=tv_title_attention.getText().toString().trim();
		return   k;
	}
    
    public void settv_title(String id) {
    	tv_title_attention.setText(id);
	}
    public String getzhidao_pic() {
    	String k=guide_price_attention.getText().toString().trim();
		return   k;
	}
    
    public void setzhidao_pic(String id) {
    	guide_price_attention.setText(id);
	}
    
    public String getremark() {
    	String k=remark_attention.getText().toString().trim();
		return   k;
	}
    
    public void setremark(String id) {
    	remark_attention.setText(id);
	}
    public String getyouhui() {
    	String k=preferential_msg_attention.getText().toString().trim();
		return   k;
	}
    
    public void setyouhui(String id) {
    	// id must be an integer string, or parseInt throws NumberFormatException. Values below 1,
    	// such as "0" or "-2", show "0" with the selected state on, and other values are shown as
    	// given, in white, with selected off. The white colour is set only in the second branch,
    	// so it remains after a later value below 1.
    	if (Integer.parseInt(id)<1) {
    	preferential_msg_attention.setText("0");
		preferential_msg_attention.setSelected(true);
    	}else{
        	preferential_msg_attention.setText(id);
        	preferential_msg_attention.setTextColor(getResources().getColor(R.color.white));
    		preferential_msg_attention.setSelected(false);
    	}
	}

	private SharedPreferences sp;
}
