/*
 * Shows one text entry of send-out content with a delete icon. Taps on either are forwarded to the
 * SendoutCallBack with the child position that loadDate stores as a view tag.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.qctt.model.SendoutContentBean;
import com.cyderix.qctt.R;

import java.util.List;

public class SendoutTextViewHolder extends AbstractSendoutViewHolder {
	private Context context;
	private TextView tv_sendout_title;
	private ImageView iv_sendout_text_delete;
	private List<SendoutContentBean.SendoutData> sendListData;

	protected SendoutTextViewHolder(Context context,
			List<SendoutContentBean.SendoutData> sendListData, SendoutCallBack sendOutBack) {
		super(context, sendListData, sendOutBack);
		this.context = context;
		this.sendListData = sendListData;
		this.sendOutBack = sendOutBack;
		// Needs the views bound by loadBaseDate; the listener field's initializer has already run
		// after super.
		setOnClickLister();
	}

	@Override
	protected void loadBaseDate(Context activity, View rootView,
			List<SendoutContentBean.SendoutData> sendListData) {
		tv_sendout_title = (TextView) findViewById(R.id.tv_sendout_title);
		iv_sendout_text_delete = (ImageView) findViewById(R.id.iv_sendout_text_delete);
	}

	@Override
	public void loadDate(List<SendoutContentBean.SendoutData> sendListData, int childPosition) {
		this.sendListData = sendListData;
		tv_sendout_title.setText(sendListData.get(childPosition).content);
		// Both tags are set on every bind, so a recycled row reports its current child position.
		tv_sendout_title.setTag(childPosition);
		iv_sendout_text_delete.setTag(childPosition);
	}

	private void setOnClickLister() {
		tv_sendout_title.setOnClickListener(onClickListener);
		iv_sendout_text_delete.setOnClickListener(onClickListener);

	}

	@Override
	protected int getLayoutID() {
		return R.layout.item_sendout_text;
	}

	// 创建点击事件
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			int emun = -1;
			switch (id) {
			// The delete icon and the title both send type 3 with child -1, so the callback can
			// tell them apart only through the view it receives.
			case R.id.iv_sendout_text_delete:
				if (sendOutBack != null) {
					int posi = (Integer) v.getTag();
					emun = 3;
					sendOutBack.dealWithClick(emun, posi, v, -1);
				}
				break;
			case R.id.tv_sendout_title:
				if (sendOutBack != null) {
					int posi = (Integer) v.getTag();
					emun = 3;
					sendOutBack.dealWithClick(emun, posi, v, -1);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void updateSingleRow(int position, List<SendoutContentBean.SendoutData> sendListData) {
		this.sendListData = sendListData;
		// Refreshes only the text; the tags keep the position from the last loadDate.
		tv_sendout_title.setText(sendListData.get(position).content);
	}
}
