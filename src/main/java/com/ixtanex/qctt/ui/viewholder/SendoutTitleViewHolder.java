/*
 * Binds one text row of a send-out editor list: row 0 is shown as a centered title with no delete
 * icon, and every later row as a left-aligned description with a delete icon. Views are looked up
 * in loadBaseDate, filled from the shared list by loadDate, and refreshed by updateSingleRow. Each
 * view carries its row index as a tag, so the one shared click listener can report the row through
 * the callback with type code 1.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.qctt.model.SendoutContentBean;
import com.cyderix.qctt.R;

import java.util.List;

public class SendoutTitleViewHolder extends AbstractSendoutViewHolder {
	private Context context;
	private List<SendoutContentBean.SendoutData> sendListData;
	/**
	 * Declared without an initializer, so a value assigned while the superclass constructor runs
	 * is not reset afterwards.
	 */
	private TextView tv_sendout_title;
	private ImageView iv_sendout_text_delete;

	@SuppressWarnings("unused")
	protected SendoutTitleViewHolder(Context context, List<SendoutContentBean.SendoutData> sendListData, SendoutCallBack sendOutBack) {
		super(context, sendListData, sendOutBack);
		this.context = context;
		this.sendListData = sendListData;
		this.sendOutBack = sendOutBack;
		// Dereferences both views, which are assigned only in loadBaseDate, so they must already
		// be bound here; onClickListener is already set because field initializers run before this
		// constructor body.
		setOnClickLister();
	}

	@Override
	protected void loadBaseDate(Context activity, View rootView, List<SendoutContentBean.SendoutData> sendListData) {
		tv_sendout_title = (TextView) findViewById(R.id.tv_sendout_title);
		iv_sendout_text_delete = (ImageView) findViewById(R.id.iv_sendout_text_delete);
	}

	@Override
	public void loadDate(List<SendoutContentBean.SendoutData> sendListData, int childPosition) {
		this.sendListData = sendListData;
		// Row 0 is the single title line and cannot be deleted; for example row 2 gets the delete
		// icon, left gravity and the description hint.
		if (childPosition == 0) {
			iv_sendout_text_delete.setVisibility(View.GONE);
			tv_sendout_title.setGravity(Gravity.CENTER_HORIZONTAL);
			tv_sendout_title.setHint("添加标题");
		} else {
			iv_sendout_text_delete.setVisibility(View.VISIBLE);
			tv_sendout_title.setGravity(Gravity.LEFT);
			tv_sendout_title.setHint("添加描述");
		}
		tv_sendout_title.setText(sendListData.get(childPosition).content);
		iv_sendout_text_delete.setTag(childPosition);
		tv_sendout_title.setTag(childPosition);
	}

	private void setOnClickLister() {
		tv_sendout_title.setOnClickListener(onClickListener);
		iv_sendout_text_delete.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int pos;
			switch (view.getId()) {
			case R.id.tv_sendout_title:// 点击编辑标题
				if (sendOutBack != null) {
					// The tag is set only in loadDate, so a click before the row is bound would
					// unbox null.
					pos = (Integer) view.getTag();
					sendOutBack.dealWithClick(1, pos, view, -1);
				}
				break;
			case R.id.iv_sendout_text_delete:// 点击删除标题
				if (sendOutBack != null) {
					pos = (Integer) view.getTag();
					sendOutBack.dealWithClick(1, pos, view, -1);
				}
				break;
			}
		}
	};

	@Override
	protected int getLayoutID() {
		return R.layout.item_sendout_text;
	}

	@Override
	public void updateSingleRow(int mPosition, List<SendoutContentBean.SendoutData> sendListData) {
		this.sendListData = sendListData;
		tv_sendout_title.setText(sendListData.get(mPosition).content);
	}

}
