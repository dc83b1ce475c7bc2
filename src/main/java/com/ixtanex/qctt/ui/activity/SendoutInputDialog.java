/*
 * Edits one text field of a post, either the title or the body, and returns it to the caller. The
 * title label and the starting text come from the intent extras "diaSendoutTitle" and "textStr".
 * Input is capped at 30 characters when the label is exactly "标题" and at 500 otherwise. OK returns
 * the trimmed text in "etStr" together with the incoming isFromTextClick flag, using result code
 * 501. Cancel finishes with no result set.
 */
package com.ixtanex.qctt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.cyderix.qctt.R;

/**
 * 发个帖子输入内容框
 */
public class SendoutInputDialog extends BaseActivity implements
		android.view.View.OnClickListener {
	private EditText et_sendout_content;
	private TextView tv_sendout_title;
	private TextView tv_sendout_clear;
	private TextView tv_sendout_ok;
	private ImageView iv_sendout_cancel;
	private boolean isFromTextClick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sendout_content);
		et_sendout_content = (EditText) findViewById(R.id.et_sendout_content);
		tv_sendout_title = (TextView) findViewById(R.id.tv_sendout_title);
		tv_sendout_clear = (TextView) findViewById(R.id.tv_sendout_clear);
		tv_sendout_ok = (TextView) findViewById(R.id.tv_sendout_ok);
		iv_sendout_cancel = (ImageView) findViewById(R.id.iv_sendout_cancel);
		iv_sendout_cancel.setOnClickListener(this);
		tv_sendout_clear.setOnClickListener(this);
		tv_sendout_ok.setOnClickListener(this);
		String titleStr = getIntent().getStringExtra("diaSendoutTitle");
		String contentStr = getIntent().getStringExtra("textStr");
		tv_sendout_title.setText(titleStr);
		et_sendout_content.setText(contentStr);
		// 设置输入的长度
		if ("标题".equals(titleStr)) {
			et_sendout_content.setHint("标题最多30字");
			// Setting the filters replaces any filters the layout declared. Text already placed by
			// setText above is not cut by the new limit.
			et_sendout_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					30) });
		} else {
			et_sendout_content.setHint("最多500字");
			et_sendout_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					500) });
		}
		isFromTextClick = getIntent().getBooleanExtra("isFromTextClick", false);// 是不是从发个贴子获取到的内容在点击进来
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_sendout_cancel:
			finish();
			break;
		case R.id.tv_sendout_clear:
			et_sendout_content.setText("");
			break;
		case R.id.tv_sendout_ok:
			// Trimming means text made only of spaces comes back as an empty string.
			String etStr = et_sendout_content.getText().toString().trim();
			Intent intent = new Intent();
			intent.putExtra("etStr", etStr);
			intent.putExtra("isFromTextClick", isFromTextClick);
			setResult(501, intent);
			finish();
			break;
		}
	}

}
