/*
 * Shows one text entry of a send-out list with a delete icon. loadDate writes the entry's content
 * and tags both views with its position. A tap on either view sends type 3 and that position to
 * the SendoutCallBack.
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
public class SendoutTextViewHolder extends AbstractSendoutViewHolder {
	private TextView tv_sendout_title;
	private ImageView iv_sendout_text_delete;
	private Context   context;
	private List<SendoutData> sendListData;

	protected SendoutTextViewHolder(Context context, List<SendoutData> sendListData,
			SendoutCallBack sendOutBack) {
		super(context, sendListData, sendOutBack);
		this.context = context;
		this.sendListData = sendListData;
		this.sendOutBack = sendOutBack;
		// Needs the views from loadBaseDate; the listener field is already set once super returns.
		setOnClickLister();
	}

	@Override
	protected void loadBaseDate(Context activity, View rootView, List<SendoutData> listData) {
		tv_sendout_title = (TextView) findViewById(R.id.tv_sendout_title);
		iv_sendout_text_delete = (ImageView) findViewById(R.id.iv_sendout_text_delete);
	}

	@Override
	public void loadDate( List<SendoutData> sendListData,int childPosition) {
		this.sendListData = sendListData;
		tv_sendout_title.setText(sendListData.get(childPosition).content);
		tv_sendout_title.setTag(childPosition);
		iv_sendout_text_delete.setTag(childPosition);
	}

	private void  setOnClickLister(){
		tv_sendout_title.setOnClickListener(onClickListener);
		iv_sendout_text_delete.setOnClickListener(onClickListener);
	}


	@Override
	protected int getLayoutID() {
		return R.layout.item_sendout_text;
	}

	/**
	 * Refreshes only the text; the tags from the last loadDate stay in place.
	 */
	@Override
	public void updateSingleRow(int position, List<SendoutData> sendListData) {
		this.sendListData = sendListData;
		tv_sendout_title.setText(sendListData.get(position).content);
		
	}

	/**
	 * Both cases send the same type 3 and -1 as child index, so the view passed along is what
	 * tells a text tap from a delete tap.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int type = 3;
			int id = -1;
			int position;
			switch(v.getId()){
			case R.id.tv_sendout_title:
				if(sendOutBack != null){
					 position = (Integer) v.getTag();
					 sendOutBack.dealWithClick(type,position, v, id);
				}
				break;
			case R.id.iv_sendout_text_delete:
				if(sendOutBack != null){
					 position = (Integer) v.getTag();
					 sendOutBack.dealWithClick(type,position, v, id);
				}
				break;
			}
			
		}
	};

}
