/*
 * Screen where the user writes a comment on a news item and gives it a 1–5 star score, then posts
 * both to the server. The news id comes from the launching Intent in initData, and the five star
 * layouts and the text box update the shared fields score and comendContent. Submit runs the
 * checks in submitComment, then submitCommand shows a loading dialog and sends the request from a
 * pool thread. The Volley listeners close that dialog and either finish the screen or show a
 * failure toast.
 */
package com.ixtanex.qctt;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseApplication;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.utils.ProcessDialogTool;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.solvovo.utils.volley.JsonJudger;
import com.solvovo.utils.volley.ScreenUtils;
import com.solvovo.utils.volley.StringUtils;
import com.solvovo.utils.volley.VolleyDao;
import com.cyderix.qctt.R;

import java.util.HashMap;

public class WriteCommendActivity extends BaseActivity {
	/**
	 * Tag put on the request queue after each submit.
	 */
	private static String PAGERTAG = "WriteCommendActivity";
	private ImageView ivBack, ivFirst, ivSec, ivThird, ivFour, ivFifth;
	private EditText edtComment;
	private Button btnSubmit;
	private LinearLayout layoutFirst, layoutsec, layoutThird, layoutFour, layoutFifth;
	private Context context;
	private Dialog processDialog = null;

	private VolleyDao volleyDao;
	/**
	 * score stays a string from "1" to "5" and is sent as-is. comendContent is read from the text
	 * box only when Submit is pressed.
	 */
	private String newsID, comendContent, score;
	private TextView tvCommentNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_write_commend);
		initView();
		initData();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		edtComment = (EditText) findViewById(R.id.edt_comment);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		tvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
		layoutFirst = (LinearLayout) findViewById(R.id.layout_first);
		layoutsec = (LinearLayout) findViewById(R.id.layout_sec);
		layoutThird = (LinearLayout) findViewById(R.id.layout_third);
		layoutFour = (LinearLayout) findViewById(R.id.layout_four);
		layoutFifth = (LinearLayout) findViewById(R.id.layout_fifth);
		ivFirst = (ImageView) findViewById(R.id.iv_first);
		ivSec = (ImageView) findViewById(R.id.iv_sec);
		ivThird = (ImageView) findViewById(R.id.iv_third);
		ivFour = (ImageView) findViewById(R.id.iv_four);
		ivFifth = (ImageView) findViewById(R.id.iv_fifth);
	}

	/**
	 * Must run after initView because it attaches listeners to the views found there. score starts
	 * at "5", so a submit with no star tapped sends 5.
	 */
	private void initData() {
		Intent i = getIntent();
		newsID = i.getStringExtra("newsID");
		ivBack.setOnClickListener(onClickListener);
		btnSubmit.setOnClickListener(onClickListener);
		edtComment.addTextChangedListener(myTextWatcher);
		layoutFirst.setOnClickListener(onClickListener);
		layoutsec.setOnClickListener(onClickListener);
		layoutThird.setOnClickListener(onClickListener);
		layoutFour.setOnClickListener(onClickListener);
		layoutFifth.setOnClickListener(onClickListener);
		score = "5";
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;

			case R.id.layout_first:
			case R.id.layout_sec:
			case R.id.layout_third:
			case R.id.layout_four:
			case R.id.layout_fifth:
				changeStarPic(v.getId());
				break;
			case R.id.btn_submit:
				submitComment();
				break;
			}

		}
	};

	/**
	 * Keeps the counter label in the form "n/200" after each edit. For example, 37 typed
	 * characters show "37/200". The text length is not limited in this code.
	 */
	private TextWatcher myTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			int size = 0;
			String commentInfo = edtComment.getText().toString();
			if (commentInfo != null) {
				size = commentInfo.length();
			}
			tvCommentNum.setText(new StringBuilder(String.valueOf(size)).append("/200").toString());
		}
	};

	/**
	 * Tapping the n-th star layout gives the first n images the pinglunhao background and the rest
	 * pinglun, then records n as the score. For example, layout_third fills stars one to three,
	 * clears four and five, and sets score to "3". Ids other than the five layouts change nothing.
	 */
	private void changeStarPic(int imageId) {
		switch (imageId) {
		case R.id.layout_first:
			ivFirst.setBackground(getResources().getDrawable(R.drawable.pinglunhao));
			ivSec.setBackground(getResources().getDrawable(R.drawable.pinglun));
			ivThird.setBackground(getResources().getDrawable(R.drawable.pinglun));
			ivFour.setBackground(getResources().getDrawable(R.drawable.pinglun));
			ivFifth.setBackground(getResources().getDrawable(R.drawable.pinglun));
			score = "1";
			break;
		case R.id.layout_sec:
			ivFirst.setBackground(getResources().getDrawable(R.drawable.pinglunhao));
			ivSec.setBackground(getResources().getDrawable(R.drawable.pinglunhao));
			ivThird.setBackground(getResources().getDrawable(R.drawable.pinglun));
			ivFour.setBackground(getResources().getDrawable(R.drawable.pinglun));
			ivFifth.setBackground(getResources().getDrawable(R.drawable.pinglun));
			score = "2";
			break;
		case R.id.layout_third:
			ivFirst.setBackground(getResources().getDrawable(R.drawable.pinglunhao));
			ivSec.setBackground(getResources().getDrawable(R.drawable.pinglunhao));
			ivThird.setBackground(getResources().getDrawable(R.drawable.pinglunhao));
			ivFour.setBackground(getResources().getDrawable(R.drawable.pinglun));
			ivFifth.setBackground(getResources().getDrawable(R.drawable.pinglun));
			score = "3";
			break;
		case R.id.layout_four:
			ivFirst.setBackground(getResources().getDrawable(R.drawable.pinglunhao));
			ivSec.setBackground(getResources().getDrawable(R.drawable.pinglunhao));
			ivThird.setBackground(getResources().getDrawable(R.drawable.pinglunhao));
			ivFour.setBackground(getResources().getDrawable(R.drawable.pinglunhao));
			ivFifth.setBackground(getResources().getDrawable(R.drawable.pinglun));
			score = "4";
			break;
		case R.id.layout_fifth:
			ivFirst.setBackground(getResources().getDrawable(R.drawable.pinglunhao));
			ivSec.setBackground(getResources().getDrawable(R.drawable.pinglunhao));
			ivThird.setBackground(getResources().getDrawable(R.drawable.pinglunhao));
			ivFour.setBackground(getResources().getDrawable(R.drawable.pinglunhao));
			ivFifth.setBackground(getResources().getDrawable(R.drawable.pinglunhao));
			score = "5";
			break;
		}
	}

	/**
	 * The checks run in order: network, then news id, then comment text. Only the first failing
	 * one shows its toast. An empty or missing newsID stops the submit before the text is checked.
	 */
	private void submitComment() {
		if (!QcttGlobal.isNetworkAvailable(context)) {
			QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
		} else {
			comendContent = edtComment.getText().toString();
			if (TextUtils.isEmpty(newsID)) {
				Toast.makeText(this, "获取失败！", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(comendContent)) {
				Toast.makeText(this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				submitCommand();
			}
		}
	}

	/**
	 * The dialog is shown on the calling UI thread before the work moves to a cached pool thread.
	 * The dialog is stored in processDialog so that either Volley listener can cancel it later.
	 */
	private void submitCommand() {
		processDialog = ProcessDialogTool.showMyProcessDialog(context, R.layout.loading_dialog, null);
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				volleyDao = VolleyDao.getInstance(context);
				// Both listeners are set on the shared VolleyDao instance before volleyUtil is
				// called.
				volleyDao.setRequestListener(new mRequestListener());
				volleyDao.setErrorListener(new myErrorListener());
				String url = new StringBuilder(String.valueOf(Constants.HOST_URL)).append("/Comment/setComment").toString();
				HashMap<String, String> params = new HashMap<String, String>();
				// A blank user id is replaced with "0", and that value is written back to the
				// static BaseApplication.userID.
				if (StringUtils.isBlank(BaseApplication.userID)) {
					BaseApplication.userID = "0";
				}
				params.put("userId", BaseApplication.userID);
				params.put("newsId", newsID);
				params.put("content", comendContent);
				params.put("score", score);
				volleyDao.volleyUtil(url, params);
				volleyDao.setQueueTag(PAGERTAG);
			}
		});
	}

	/**
	 * Builds the success callback. It cancels the loading dialog if it is still showing, then asks
	 * JsonJudger about the response with the key statusCode and the value "400". A true result
	 * clears the stored text, shows a success toast and closes the screen. A false result keeps
	 * the screen open with a failure toast.
	 */
	private class mRequestListener implements VolleyDao.MyListener {

		@Override
		public Response.Listener<String> getMylistener() {
			Response.Listener<String> listener = new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					if (processDialog != null && processDialog.isShowing()) {
						processDialog.cancel();
					}
					boolean isCompliant = JsonJudger.JsonJudger(response, "statusCode", "400");
					if (isCompliant) {
						comendContent = "";
						ScreenUtils.showtoast_OK(context, "评论成功！");
						finish();
					} else {
						QcttGlobal.showToast(context, "评论失败！");
					}
				}
			};
			return listener;
		}
	}

	/**
	 * Builds the Volley error callback. It closes the loading dialog if it is showing and shows
	 * the failure text through ScreenUtils.
	 */
	public class myErrorListener implements VolleyDao.MyErrorListener {
		@Override
		public Response.ErrorListener getMyErrorListener() {
			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if (processDialog != null && processDialog.isShowing()) {
						processDialog.cancel();
					}
					ScreenUtils.showtoast_OK(context, "评论失败！");
				}
			};
			return errorListener;
		}

	}
}
