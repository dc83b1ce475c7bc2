/*
 * Shows a confirm screen for a push message. initData parses the JSON in the "messageInfo" extra
 * into a PushMessagegBean and shows its title. OK copies the jump fields into an ArticleJumpInfo
 * and passes it to JumpTypeAddOtherDao.getJumpPage, then closes; cancel only closes. initView must
 * run before initData, because initData writes into tv_hint_content.
 */
package com.ixtanex.qctt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.domain.ArticleJumpInfo;
import com.ixtanex.qctt.domain.PushMessagegBean;
import com.google.gson.Gson;
import com.solvovo.utils.volley.StringUtils;
import com.cyderix.qctt.R;

/**
 * 推送消息提示用户点击消息跳转
 * 
 */
public class PushHintActivity extends BaseActivity {

	private TextView tv_hint_content;
	private Button btn_cancel;
	private Button btn_ok;
	private PushMessagegBean pushMessagegBean;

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
		tv_hint_content = (TextView) findViewById(R.id.tv_hint_content);

		btn_ok.setOnClickListener(onClickListener);
		btn_cancel.setOnClickListener(onClickListener);
	}

	private void initData() {
		// When the extra is missing or blank, pushMessagegBean stays null, the text is left as the
		// layout set it, and OK simply closes.
		String messge = getIntent().getStringExtra("messageInfo");
		if (!StringUtils.isBlank(messge)) {
			Gson gson = new Gson();
			pushMessagegBean = gson.fromJson(messge, PushMessagegBean.class);
			tv_hint_content.setText(pushMessagegBean.title);
		}
	}
	
	/**
	 * 确定与取消按钮事件
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_ok:
				if (pushMessagegBean != null) {
					ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
					articleJumpInfo.jumpType=pushMessagegBean.jumpType;
					articleJumpInfo.resourceLoc=pushMessagegBean.resourceLoc;
					// The comment count is set to "0" rather than taken from the message.
					articleJumpInfo.commentNums="0";
					articleJumpInfo.title=pushMessagegBean.title;
					articleJumpInfo.picUrl=pushMessagegBean.picurl;
					JumpTypeAddOtherDao.getJumpPage(PushHintActivity.this, articleJumpInfo);
				}
				// finish runs whether or not a jump was started.
				finish();
				break;
			case R.id.btn_cancel:
				finish();
				break;

			default:
				break;
			}
		}
	};
}
