/*
 * Lets a logged-in user write a comment on a car, with an optional 1 to 5 star rating, and posts
 * it with AsyncHttpClient. Tapping a star runs onClick, which stores starlevel and fills every
 * star up to the tapped one. The publish button's OnClick reads the text and the "carid" extra,
 * checks them, then calls sendquestion. sendquestion posts form fields and closes the screen only
 * when the reply's statuses_code is 10001. MobclickAgent calls in onResume and onPause track the
 * analytics session.
 */
package com.ixtanex.qctt.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.util.ScreenUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentCarActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText et_commentcar;
	private Button bt_issue_commentcar;
	private ImageView iv_star1;
	private ImageView iv_star2;
	private ImageView iv_star3;
	private ImageView iv_star4;
	private ImageView iv_star5;
	private TextView tv_comment;
	private TextView tv_starLevel;
	private RelativeLayout iv_back_commentcar_rl;

	/**
	 * 0 means no star has been picked, and in that case no starlevel field is sent.
	 */
	private int starlevel = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carcomment);
		// Sets the analytics session continuation time to 3000 ms for this screen.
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

	private void sendquestion(String question, String userid, String carid,
			String starlevel) {
		System.out.println(question + "###########成功的号码##########");
		// Empty text gets an error toast and no request is made.
		if (TextUtils.isEmpty(question)) {
			ScreenUtils.showtoast_ERROR(getApplicationContext(), "评论内容不能为空!");
			return;
		} else {
			try {
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				params.put("userid", userid);
				params.put("text", question);
				// starlevel arrives as text, so "0" means no rating and the field is left out; a
				// three-star choice sends "3".
				if (!starlevel.equals("0")) {
					params.put("starlevel", starlevel);
				}
				params.put("carid", carid);
				client.post("http://comment-api.example/index.php/Index/sendCarComment", params,
						new AsyncHttpResponseHandler() {
							// Stays 0 when the body cannot be parsed, which then leads to the
							// failure toast below.
							private int statuses_code;

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								String number = new String(responseBody);
								System.out.println(number);
								try {
									JSONObject jso = new JSONObject(number);
									statuses_code = (Integer) jso
											.get("statuses_code");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Only 10001 counts as success; it shows a toast and closes the
								// screen, while any other code leaves the text in place for
								// another try.
								if (statuses_code == 10001) {
									ScreenUtils.showtoast_OK(
											getApplicationContext(), "评论成功!");
									finish();
								} else {
									ScreenUtils
											.showtoast_ERROR(
													getApplicationContext(),
													"评论不成功!");
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								// A failed HTTP request keeps the screen, the text and the chosen
								// rating as they are.
								ScreenUtils.showtoast_ERROR(
										getApplicationContext(), "网络连接失败!");
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Stars 1 to n get the filled image and the rest the empty one; tapping iv_star3 fills
		// stars 1 to 3, empties 4 and 5 and sets starlevel to 3. Once a star has been picked,
		// starlevel cannot return to 0.
		switch (v.getId()) {
		case R.id.iv_star1:
			iv_star5.setImageResource(R.drawable.pinglun);
			iv_star4.setImageResource(R.drawable.pinglun);
			iv_star3.setImageResource(R.drawable.pinglun);
			iv_star2.setImageResource(R.drawable.pinglun);
			iv_star1.setImageResource(R.drawable.pinglunhao);
			starlevel = 1;
			System.out.println("选中1");
			break;
		case R.id.iv_star2:
			System.out.println("选中2");
			iv_star5.setImageResource(R.drawable.pinglun);
			iv_star4.setImageResource(R.drawable.pinglun);
			iv_star3.setImageResource(R.drawable.pinglun);
			iv_star2.setImageResource(R.drawable.pinglunhao);
			iv_star1.setImageResource(R.drawable.pinglunhao);
			starlevel = 2;
			break;
		case R.id.iv_star3:
			System.out.println("选中3");
			iv_star5.setImageResource(R.drawable.pinglun);
			iv_star4.setImageResource(R.drawable.pinglun);
			iv_star3.setImageResource(R.drawable.pinglunhao);
			iv_star2.setImageResource(R.drawable.pinglunhao);
			iv_star1.setImageResource(R.drawable.pinglunhao);
			starlevel = 3;
			break;
		case R.id.iv_star4:
			System.out.println("选中4");
			iv_star5.setImageResource(R.drawable.pinglun);
			iv_star4.setImageResource(R.drawable.pinglunhao);
			iv_star3.setImageResource(R.drawable.pinglunhao);
			iv_star2.setImageResource(R.drawable.pinglunhao);
			iv_star1.setImageResource(R.drawable.pinglunhao);
			starlevel = 4;
			break;
		case R.id.iv_star5:
			System.out.println("选中5");
			iv_star5.setImageResource(R.drawable.pinglunhao);
			iv_star4.setImageResource(R.drawable.pinglunhao);
			iv_star3.setImageResource(R.drawable.pinglunhao);
			iv_star2.setImageResource(R.drawable.pinglunhao);
			iv_star1.setImageResource(R.drawable.pinglunhao);
			starlevel = 5;
			break;
		}
	}

	private void initView() {
		et_commentcar = (EditText) this.findViewById(R.id.et_commentcar);
		iv_star5 = (ImageView) this.findViewById(R.id.iv_star5);
		iv_star4 = (ImageView) this.findViewById(R.id.iv_star4);
		iv_star3 = (ImageView) this.findViewById(R.id.iv_star3);
		iv_star2 = (ImageView) this.findViewById(R.id.iv_star2);
		iv_star1 = (ImageView) this.findViewById(R.id.iv_star1);
		bt_issue_commentcar = (Button) this
				.findViewById(R.id.bt_issue_commentcar);
		tv_comment = (TextView) this.findViewById(R.id.tv_comment);
		tv_starLevel = (TextView) this.findViewById(R.id.tv_starLevel);
		iv_back_commentcar_rl = (RelativeLayout)this.findViewById(R.id.iv_back_commentcar_rl);

		// The publish and back buttons use inner listener classes, while the five stars use the
		// activity's own onClick.
		bt_issue_commentcar.setOnClickListener(new OnClick());
		iv_back_commentcar_rl.setOnClickListener(new OnBackClickListenetr());

		iv_star5.setOnClickListener(this);
		iv_star4.setOnClickListener(this);
		iv_star3.setOnClickListener(this);
		iv_star2.setOnClickListener(this);
		iv_star1.setOnClickListener(this);
	}

	class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A carid of "map" gets the choose-a-car toast; otherwise a missing login or empty
			// text gets the empty-input toast, and only then is sendquestion called with the user
			// id and starlevel as strings, for example "4" for four stars.
			String question = et_commentcar.getText().toString().trim();
			String carid = getIntent().getStringExtra("carid");
			System.out.println("开始发布"+question+"carid:"+carid);
			if (!(carid.equals("map"))) {
				if (!UserInfoHelper.isLogin() || question.equals("")) {
					ScreenUtils.showtoast_ERROR(getApplicationContext(),
							"输入内容不能为空!");
				} else {
					sendquestion(question, UserInfoHelper.getUserId() + "",
							carid, starlevel + "");
				}
			} else {
				ScreenUtils.showtoast_ERROR(getApplicationContext(),
						"请选择一款车!");
			}
		}
	}
	class OnBackClickListenetr implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}
	}
}
