/*
 * Dialog-style screen for a push message. The JSON in the "messageInfo" extra is parsed into a
 * PushMessagegBean, and its title is shown. Confirming turns the message into an ArticleJumpInfo
 * and opens it through JumpTypeAddOtherDao. Both buttons then close the screen.
 */
package com.ixtanex.qctt.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.PushMessagegBean;
import com.ixtanex.qctt.util.StringUtils;
import com.google.gson.Gson;
import com.cyderix.qctt.R;

public class PushHintActivity extends BaseActivity{
	private Button btn_cancel,btn_ok;
	private PushMessagegBean pushMessagegBean;
	private TextView tv_hint_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_push_hint);
		initView();
		initData();
	}
	private void initView() {
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		tv_hint_content = (TextView)findViewById(R.id.tv_hint_content);
		btn_ok.setOnClickListener(onClickListener);
		btn_cancel.setOnClickListener(onClickListener);
	}
	
	private void initData() {
		String messge = getIntent().getStringExtra("messageInfo");
		// With a blank extra no bean is made, so confirming just closes the screen.
		if(!StringUtils.isBlank(messge)){
			Gson gson = new Gson();
			pushMessagegBean = gson.fromJson(messge,PushMessagegBean.class);
			tv_hint_content.setText(pushMessagegBean.title);
		}
	}
	
    View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_ok:
				if(pushMessagegBean!=null){
					ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
					articleJumpInfo.jumpType =  pushMessagegBean.jumpType;
					articleJumpInfo.resourceLoc =  pushMessagegBean.resourceLoc;
					// The comment count is fixed at "0", and the id is set to the title rather
					// than to resourceLoc.
					articleJumpInfo.commentNums = "0";
					articleJumpInfo.title =  pushMessagegBean.title;
					articleJumpInfo.picUrl =  pushMessagegBean.picurl;
					articleJumpInfo.id =  pushMessagegBean.title;
					JumpTypeAddOtherDao.getJumpPage(PushHintActivity.this, articleJumpInfo);
				}
				// Closes whether or not a jump was started.
				finish();
				break;
			case R.id.btn_cancel:
				finish();
				break;
			}
		}
    };
}
