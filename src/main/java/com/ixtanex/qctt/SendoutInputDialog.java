/*
 * Edits one text field as a dialog-styled activity. The caller passes the title in
 * "diaSendoutTitle" and the starting text in "textStr". A title equal to "标题" limits input to 30
 * characters, and any other title to 500. Confirming returns the trimmed text with result code
 * 501, with the caller's "isFromTextClick" flag passed back.
 */
package com.ixtanex.qctt;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.cyderix.qctt.R;

public class SendoutInputDialog extends BaseActivity implements View.OnClickListener {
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
		String title = getIntent().getStringExtra("diaSendoutTitle");
		String far = getIntent().getStringExtra("textStr");
		tv_sendout_title.setText(title);
		et_sendout_content.setText(far);
		// The filter also cuts longer starting text, since setText runs before setFilters and
		// filters apply when they are set.
		if ("标题".equals(title)) {
			et_sendout_content.setHint("标题最多30字");
			// 添加最大字符长度
			et_sendout_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
		} else {
			et_sendout_content.setHint("最多500字");
			et_sendout_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });
		}
		// Read here and sent back unchanged, so the caller knows which request this result
		// answers.
		isFromTextClick = getIntent().getBooleanExtra("isFromTextClick", false);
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
				String etStr = et_sendout_content.getText().toString().trim();
				Intent intent = new Intent();
				intent.putExtra("etStr", etStr);
				intent.putExtra("isFromTextClick", isFromTextClick);
				// Cancel finishes with no result set, so the caller only receives 501 on confirm.
				// Clear only empties the field.
				setResult(501, intent);
				finish();
				break;
			default:
				break;
		}
	}
}
