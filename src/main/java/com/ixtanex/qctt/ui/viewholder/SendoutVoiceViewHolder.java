/*
 * Binds one voice row of the send-out editor list: it shows the item's lasting value as text and
 * offers a play icon and a delete icon. Views are found in loadBaseDate, then filled and tagged
 * with the row index in loadDate, and updateSingleRow later rewrites only the text. Both icons
 * share one listener that reports the tagged index through the callback with type code 4, the same
 * code ViewHolderFactory uses to build this holder.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.qctt.model.SendoutContentBean;
import com.cyderix.qctt.R;

import java.util.List;

public class SendoutVoiceViewHolder extends AbstractSendoutViewHolder {
	private Context context;
	private List<SendoutContentBean.SendoutData> sendListData;
	private ImageView iv_sendout_yuyin;
	private TextView tv_sendout_yuyin;
	private ImageView iv_sendout_voice_delete;

	@SuppressWarnings("unused")
	protected SendoutVoiceViewHolder(Context context, List<SendoutContentBean.SendoutData> sendListData, SendoutCallBack sendOutBack) {
		super(context, sendListData, sendOutBack);
		this.context = context;
		this.sendListData = sendListData;
		this.sendOutBack = sendOutBack;
		// Needs the three views already bound by loadBaseDate, since they are assigned nowhere
		// else.
		setOnClickLister();
	}

	@Override
	protected void loadBaseDate(Context activity, View rootView, List<SendoutContentBean.SendoutData> sendListData) {
		iv_sendout_yuyin = (ImageView) findViewById(R.id.iv_sendout_yuyin);
		tv_sendout_yuyin = (TextView) findViewById(R.id.tv_sendout_yuyin);
		iv_sendout_voice_delete = (ImageView) findViewById(R.id.iv_sendout_voice_delete);
	}

	@Override
	public void loadDate(List<SendoutContentBean.SendoutData> sendListData, int childPosition) {
		this.sendListData = sendListData;
		tv_sendout_yuyin.setText(sendListData.get(childPosition).lasting);
		// Each index set as a tag here is what the click listener unboxes, so loadDate must run
		// before a click arrives.
		iv_sendout_yuyin.setTag(childPosition);
		tv_sendout_yuyin.setTag(childPosition);
		iv_sendout_voice_delete.setTag(childPosition);
	}

	private void setOnClickLister() {
		iv_sendout_yuyin.setOnClickListener(onClickListener);
		iv_sendout_voice_delete.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.iv_sendout_yuyin:
				if (sendOutBack != null) {
					int pos = (Integer) view.getTag();
					// Play and delete send identical arguments; only the passed view differs
					// between them.
					sendOutBack.dealWithClick(4, pos, view, -1);
				}
				break;
			case R.id.iv_sendout_voice_delete:
				if (sendOutBack != null) {
					int pos = (Integer) view.getTag();
					sendOutBack.dealWithClick(4, pos, view, -1);
				}
				break;
			}
		}
	};

	@Override
	protected int getLayoutID() {
		return R.layout.item_sendout_yuyin;
	}

	@Override
	public void updateSingleRow(int mPosition, List<SendoutContentBean.SendoutData> sendListData) {
		this.sendListData = sendListData;
		tv_sendout_yuyin.setText(sendListData.get(mPosition).lasting);
	}

}
