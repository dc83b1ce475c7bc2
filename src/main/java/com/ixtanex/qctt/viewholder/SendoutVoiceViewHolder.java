/*
 * Shows one voice entry of a send-out list: a voice icon, its duration text and a delete icon.
 * loadDate shows the entry's lasting value and tags all three views with the position. Taps on the
 * voice icon or delete send type 4 with that position to the SendoutCallBack. The duration text is
 * tagged but gets no listener.
 */
package com.ixtanex.qctt.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.qctt.domain.SendoutContentBean.SendoutData;
import com.cyderix.qctt.R;

import java.util.List;

/**
 * 0 1：标题 2：图片 3：文字 4：语音
 */
public class SendoutVoiceViewHolder extends AbstractSendoutViewHolder {
	private ImageView iv_sendout_yuyin;
	private TextView  tv_sendout_yuyin;
	private ImageView  iv_sendout_voice_delete;
	private Context   context;
	private List<SendoutData> sendListData;

	protected SendoutVoiceViewHolder(Context context, List<SendoutData> sendListData,
			SendoutCallBack sendOutBack) {
		super(context, sendListData, sendOutBack);
		this.context = context;
		this.sendListData = sendListData;
		this.sendOutBack = sendOutBack;
		setOnClickLister();
	}

	@Override
	protected void loadBaseDate(Context activity, View rootView, List<SendoutData> listData) {
		iv_sendout_yuyin = (ImageView) findViewById(R.id.iv_sendout_yuyin);
		tv_sendout_yuyin = (TextView) findViewById(R.id.tv_sendout_yuyin);
		iv_sendout_voice_delete = (ImageView) findViewById(R.id.iv_sendout_voice_delete);
	}

	@Override
	public void loadDate( List<SendoutData> sendListData,final int childPosition) {
		this.sendListData = sendListData;
		
		// lasting goes to setText as stored, with no seconds unit added, unlike the comment rows.
		tv_sendout_yuyin.setText(sendListData.get(childPosition).lasting);
		iv_sendout_yuyin.setTag(childPosition);
		tv_sendout_yuyin.setTag(childPosition);
		iv_sendout_voice_delete.setTag(childPosition);
	}

	private void  setOnClickLister(){
		iv_sendout_yuyin.setOnClickListener(onClickListener);
		iv_sendout_voice_delete.setOnClickListener(onClickListener);
	}


	@Override
	protected int getLayoutID() {
		return R.layout.item_sendout_yuyin;
	}

	/**
	 * Refreshes just the duration text for the position; tags keep the values from the last
	 * loadDate.
	 */
	@Override
	public void updateSingleRow(int position, List<SendoutData> sendListData) {
		this.sendListData = sendListData;
		tv_sendout_yuyin.setText(sendListData.get(position).lasting);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both cases send type 4 and -1 as child index, so the view passed along is what tells
			// the icon tap from the delete tap.
			int type = 4;
			int id = -1;
			int position;
			switch(v.getId()){
			case R.id.iv_sendout_yuyin:
				if(sendOutBack != null){
					 position = (Integer) v.getTag();
					 sendOutBack.dealWithClick(type,position, v, id);
				}
				break;
			case R.id.iv_sendout_voice_delete:
				if(sendOutBack != null){
					 position = (Integer) v.getTag();
					 sendOutBack.dealWithClick(type,position, v, id);
				}
				break;
			}
		}
	};
	
}
