/*
 * Lets the user write a comment and give a star score for the news item whose id arrives in the
 * "newsID" intent extra. Five tappable layouts set the score from "1" to "5", starting at "5", and
 * redraw the star icons to match. Submitting checks the network, the id and the text, then posts
 * newsId, content and score to /Comment/setComment behind a loading dialog. A counter under the
 * text box shows the current length out of 200.
 */
package com.ixtanex.qctt.ui.activity;

import android.app.Dialog;
import android.content.Context;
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

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.ProcessDialogTool;
import com.ixtanex.qctt.util.ScreenUtils;
import com.cyderix.qctt.R;

import java.util.HashMap;

public class WriteCommendActivity extends BaseActivity {
	private static String PAGERTAG = "WriteCommendActivity";
	private EditText edtComment;
	private Button btnSubmit;
	private TextView tvCommentNum;
	/**
	 * The activity itself, used for toasts, the loading dialog and the network check.
	 */
	private Context context;
	private String newsID;
	private String comendContent;
	/**
	 * Stays null until the first submission.
	 */
	private Dialog processDialog = null;
	private LinearLayout layoutFirst;
	private LinearLayout layoutsec;
	private LinearLayout layoutThird;
	private LinearLayout layoutFour;
	private LinearLayout layoutFifth;
	private ImageView ivFirst;
	private ImageView ivSec;
	private ImageView ivThird;
	private ImageView ivFour;
	private ImageView ivFifth;
	/**
	 * Sent to the server exactly as stored, always one of "1" to "5".
	 */
	private String score;
	private ImageView ivBack;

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

	private void initData() {
		newsID = getIntent().getStringExtra("newsID");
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

	/**
	 * One listener serves all seven clickable views and dispatches on the view id. All five star
	 * layouts go to changeStarPic.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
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
			case R.id.iv_back:
				finish();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Tapping the nth layout fills the first n icons with pinglunhao, sets the rest to pinglun and
	 * makes the score n. For example, layout_third gives three filled icons, two empty ones and
	 * score "3". Any other id changes nothing.
	 */
	private void changeStarPic(int imageId) {
		switch (imageId) {
		case R.id.layout_first:
			ivFirst.setBackground(getResources().getDrawable(
					R.drawable.pinglunhao));
			ivSec.setBackground(getResources().getDrawable(R.drawable.pinglun));
			ivThird.setBackground(getResources().getDrawable(
					R.drawable.pinglun));
			ivFour.setBackground(getResources().getDrawable(R.drawable.pinglun));
			ivFifth.setBackground(getResources().getDrawable(R.drawable.pinglun));
			score = "1";
			break;
		case R.id.layout_sec:
			ivFirst.setBackground(getResources().getDrawable(
					R.drawable.pinglunhao));
			ivSec.setBackground(getResources().getDrawable(
					R.drawable.pinglunhao));
			ivThird.setBackground(getResources().getDrawable(
					R.drawable.pinglun));
			ivFour.setBackground(getResources().getDrawable(R.drawable.pinglun));
			ivFifth.setBackground(getResources().getDrawable(R.drawable.pinglun));
			score = "2";
			break;
		case R.id.layout_third:
			ivFirst.setBackground(getResources().getDrawable(
					R.drawable.pinglunhao));
			ivSec.setBackground(getResources().getDrawable(
					R.drawable.pinglunhao));
			ivThird.setBackground(getResources().getDrawable(
					R.drawable.pinglunhao));
			ivFour.setBackground(getResources().getDrawable(R.drawable.pinglun));
			ivFifth.setBackground(getResources().getDrawable(R.drawable.pinglun));
			score = "3";
			break;
		case R.id.layout_four:
			ivFirst.setBackground(getResources().getDrawable(
					R.drawable.pinglunhao));
			ivSec.setBackground(getResources().getDrawable(
					R.drawable.pinglunhao));
			ivThird.setBackground(getResources().getDrawable(
					R.drawable.pinglunhao));
			ivFour.setBackground(getResources().getDrawable(
					R.drawable.pinglunhao));
			ivFifth.setBackground(getResources().getDrawable(R.drawable.pinglun));
			score = "4";
			break;
		case R.id.layout_fifth:
			ivFirst.setBackground(getResources().getDrawable(
					R.drawable.pinglunhao));
			ivSec.setBackground(getResources().getDrawable(
					R.drawable.pinglunhao));
			ivThird.setBackground(getResources().getDrawable(
					R.drawable.pinglunhao));
			ivFour.setBackground(getResources().getDrawable(
					R.drawable.pinglunhao));
			ivFifth.setBackground(getResources().getDrawable(
					R.drawable.pinglunhao));
			score = "5";
			break;

		default:
			break;
		}
	}

	/**
	 * 提交评论
	 */
	private void submitComment() {
		if (!QcttGlobal.isNetworkAvailable(context)) {
			QcttGlobal.showToast(context,
					getResources().getString(R.string.networkerror));
		} else {
			comendContent = edtComment.getText().toString();
			if (TextUtils.isEmpty(newsID)) {
				Toast.makeText(WriteCommendActivity.this, "获取失败！",
						Toast.LENGTH_SHORT).show();
			} else {
				if (TextUtils.isEmpty(comendContent)) {
					Toast.makeText(WriteCommendActivity.this, "评论内容不能为空！",
							Toast.LENGTH_SHORT).show();
				} else {
					submitCommand();
				}
			}
		}
	}

	/**
	 * The dialog opens before the request and is cancelled in both callbacks if it is still
	 * showing. Only a reply that JsonJudger accepts clears the text and closes the screen. A
	 * rejected reply or a network failure shows "评论失败！" and keeps the text so the user can retry.
	 */
	private void submitCommand() {
		processDialog = ProcessDialogTool.showMyProcessDialog(context,
				R.layout.loading_dialog, null);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("newsId", newsID);
		params.put("content", comendContent);
		params.put("score", score);
		QcttHttpClient.post("/Comment/setComment", params,
				new TypeStringHttpHandler() {

					@Override
					public void onFailure(String errorCode, String errorMsg) {
						if (processDialog != null && processDialog.isShowing()) {
							processDialog.cancel();
						}
						ScreenUtils.showtoast_OK(context, "评论失败！");
					}

					@Override
					public void onSuccess(String result) {
						if (processDialog != null && processDialog.isShowing()) {
							processDialog.cancel();
						}
						boolean judger = JsonJudger.JsonJudger(result,
								"statusCode", "400");
						if (judger) {
							comendContent = "";
							ScreenUtils.showtoast_OK(context, "评论成功！");
							finish();
						} else {
							QcttGlobal.showToast(context, "评论失败！");
						}
					}
				});
	}

	private TextWatcher myTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		// Reads the whole text after each edit, so typing 12 characters shows "12/200". The 200 is
		// only displayed; this code does not cap the length.
		@Override
		public void afterTextChanged(Editable arg0) {
			String commentInfo = edtComment.getText().toString();
			int size = 0;
			if (commentInfo != null) {
				size = commentInfo.length();
			}
			tvCommentNum.setText(size + "/200");
		}
	};

}
