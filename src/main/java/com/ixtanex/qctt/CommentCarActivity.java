/*
 * Lets the user rate a car from one to five stars and submit a text comment for it. The star
 * images call the activity's onClick, which redraws the row and stores the chosen level in
 * starlevel. The submit button's OnClick reads the text and the carid extra, checks them and the
 * login state, then passes everything as strings to sendquestion. sendquestion posts the form
 * asynchronously. A success toast and finish follow only when the server's JSON reports
 * statuses_code 10001; any other code, or a network failure, leaves the screen open with an error
 * toast.
 */
package com.ixtanex.qctt;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solvovo.utils.volley.ScreenUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论车型
 */
public class CommentCarActivity extends BaseActivity implements
		View.OnClickListener {
	
	private EditText et_commentcar;
	private Button bt_issue_commentcar;
	private ImageView iv_star5;
	private ImageView iv_star4;
	private ImageView iv_star3;
	private ImageView iv_star2;
	private ImageView iv_star1;
	/**
	 * Selected rating, where 0 means no star was tapped. When it is 0, sendquestion leaves the
	 * starlevel field out of the request.
	 */
	private int starlevel = 0;
	private RelativeLayout iv_back_commentcar_rl;
	private TextView tv_comment;
	private TextView tv_starLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carcomment);
		// Analytics session continuation window of 3000 ms, the same value the other screens here
		// use.
		MobclickAgent.setSessionContinueMillis(3000);
		initView();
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
	
	/**
	 * Checks again that the text is non-empty, then builds the POST form from userid, text and
	 * carid, adding starlevel only when it is not the string "0". Every argument is a string, so
	 * the caller converts the int rating with starlevel+""; a three-star rating sends starlevel=3.
	 */
	private void sendquestion(String question,String userid,String carid,String starlevel){
		System.out.println(question+"###########成功的号码##########");
		if(TextUtils.isEmpty(question)){
			ScreenUtils.showtoast_ERROR(getApplicationContext(),"评论内容不能为空!");
		}else{
			try {
				AsyncHttpClient client = new AsyncHttpClient();
				String path = "http://api.carapp.example/index.php/Index/sendCarComment";
				RequestParams params = new RequestParams();
				params.put("userid", userid);
				params.put("text", question);
				if(!starlevel.equals("0")){
					params.put("starlevel", starlevel);
				}
				params.put("carid", carid);
				client.post(path, params, new AsyncHttpResponseHandler(){

					// Stays 0 if the body is not JSON or lacks the key, because the JSONException
					// is caught; the check below then sees 0 and reports failure.
					private int statuses_code;

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String number = new String(responseBody);
						System.out.println(number);
						try {
							JSONObject json = new JSONObject(number);
							statuses_code = (Integer) json.get("statuses_code");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Only 10001 counts as success, and finish closes the comment screen to
						// return to the previous one.
						if(statuses_code==10001){
							ScreenUtils.showtoast_OK(getApplicationContext(),"评论成功!");
							finish();
						}else{
							ScreenUtils.showtoast_ERROR(getApplicationContext(),"评论不成功!");
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						// Reached for transport errors and non-2xx responses, so the user sees a
						// network error rather than a comment failure.
						ScreenUtils.showtoast_ERROR(getApplicationContext(),"网络连接失败!");
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Submit handler. A carid extra equal to "map" means no car was chosen, so it stops there.
	 * Otherwise a logged-out user (userID "0") or empty trimmed text blocks sending, and both
	 * cases show the same empty-input toast.
	 */
	class OnClick implements View.OnClickListener {
		public void onClick(View v) {
			final String question = et_commentcar.getText().toString().trim();
			String carid = getIntent().getStringExtra("carid");
			System.out.println("开始发布"+question+"carid:"+carid);
			if(carid.equals("map")){//如果CarId是一个字符串则说明没有选中车 提示请选择车
				ScreenUtils.showtoast_ERROR(getApplicationContext(), "请选择一款车!");
			}else{
				if(BaseApplication.userID.equals("0")||question.equals("")){//如果没有登录或没有输入问题内容都不能进行提交
					ScreenUtils.showtoast_ERROR(getApplicationContext(), "输入内容不能为空!");
				}else{
						sendquestion(question,BaseApplication.userID+"",carid,starlevel+"");
				}
			}
		}
	}
	
	/*
	 * 返回键
	 */
	class OnBackClickListenetr implements View.OnClickListener {
		public void onClick(View v) {
			CommentCarActivity.this.finish();// 返回上个页面
		}
	}

	/**
	 * Binds the views and wires the listeners. Submit and back use the inner classes, while all
	 * five star images share this activity's onClick, which dispatches on view id.
	 */
	private void initView() {
		et_commentcar = (EditText) findViewById(R.id.et_commentcar);
		iv_star5 = (ImageView) findViewById(R.id.iv_star5);
		iv_star4 = (ImageView) findViewById(R.id.iv_star4);
		iv_star3 = (ImageView) findViewById(R.id.iv_star3);
		iv_star2 = (ImageView) findViewById(R.id.iv_star2);
		iv_star1 = (ImageView) findViewById(R.id.iv_star1);
		bt_issue_commentcar = (Button) findViewById(R.id.bt_issue_commentcar);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		tv_starLevel = (TextView) findViewById(R.id.tv_starLevel);
		iv_back_commentcar_rl = (RelativeLayout) findViewById(R.id.iv_back_commentcar_rl);
		bt_issue_commentcar.setOnClickListener(new OnClick());
		iv_back_commentcar_rl.setOnClickListener(new OnBackClickListenetr());
		iv_star5.setOnClickListener(this);
		iv_star4.setOnClickListener(this);
		iv_star3.setOnClickListener(this);
		iv_star2.setOnClickListener(this);
		iv_star1.setOnClickListener(this);
	}

	/**
	 * Each case paints stars 1..n filled and the rest empty, then records n. Tapping star 3, for
	 * example, fills stars 1-3, empties 4 and 5, and sets starlevel to 3. Repeated taps simply
	 * overwrite the level, and no tap sets it back to 0.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_star1:
			iv_star5.setImageResource(R.drawable.star0);
			iv_star4.setImageResource(R.drawable.star0);
			iv_star3.setImageResource(R.drawable.star0);
			iv_star2.setImageResource(R.drawable.star0);
			iv_star1.setImageResource(R.drawable.star1);
			starlevel=1;
			System.out.println("选了1");
			break;
		case R.id.iv_star2:
			System.out.println("选了2");
			iv_star5.setImageResource(R.drawable.star0);
			iv_star4.setImageResource(R.drawable.star0);
			iv_star3.setImageResource(R.drawable.star0);
			iv_star2.setImageResource(R.drawable.star1);
			iv_star1.setImageResource(R.drawable.star1);
			starlevel=2;
			break;
		case R.id.iv_star3:
			System.out.println("选了3");
			iv_star5.setImageResource(R.drawable.star0);
			iv_star4.setImageResource(R.drawable.star0);
			iv_star3.setImageResource(R.drawable.star1);
			iv_star2.setImageResource(R.drawable.star1);
			iv_star1.setImageResource(R.drawable.star1);
			starlevel=3;
			break;
		case R.id.iv_star4:
			System.out.println("选了4");
			iv_star5.setImageResource(R.drawable.star0);
			iv_star4.setImageResource(R.drawable.star1);
			iv_star3.setImageResource(R.drawable.star1);
			iv_star2.setImageResource(R.drawable.star1);
			iv_star1.setImageResource(R.drawable.star1);
			starlevel=4;
			break;
		case R.id.iv_star5:
			System.out.println("选了5");
			iv_star5.setImageResource(R.drawable.star1);
			iv_star4.setImageResource(R.drawable.star1);
			iv_star3.setImageResource(R.drawable.star1);
			iv_star2.setImageResource(R.drawable.star1);
			iv_star1.setImageResource(R.drawable.star1);
			starlevel=5;
			break;

		default:
			break;
		}
	}
	

}
