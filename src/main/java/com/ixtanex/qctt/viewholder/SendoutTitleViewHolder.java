/*
 * Shows the title or a description line of a send-out list, using the same item layout as text
 * entries. Position 0 is the title, with no delete icon, centered text and an add-title hint. Any
 * later position shows the delete icon, left-aligned text and an add-description hint. Taps on the
 * text or delete icon send type 1 and the position to the SendoutCallBack.
 */
package com.ixtanex.qctt.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.qctt.domain.SendoutContentBean.SendoutData;
import com.cyderix.qctt.R;

import java.util.List;

public class SendoutTitleViewHolder extends AbstractSendoutViewHolder {
	private TextView tv_sendout_title;
	private ImageView iv_sendout_text_delete;
	private Context   context;
	private List<SendoutData> sendListData;

	protected SendoutTitleViewHolder(Context context, List<SendoutData> sendListData,
			SendoutCallBack sendOutBack) {
		super(context, sendListData, sendOutBack);
		this.context = context;
		this.sendListData = sendListData;
		this.sendOutBack = sendOutBack;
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
		// Each branch sets visibility, gravity and hint, because a recycled holder may last have
		// shown the other kind of row.
		if(childPosition==0){
			iv_sendout_text_delete.setVisibility(View.GONE);
			tv_sendout_title.setGravity(Gravity.CENTER_HORIZONTAL);
			tv_sendout_title.setHint("添加标题");
		}else{
			iv_sendout_text_delete.setVisibility(View.VISIBLE);
			tv_sendout_title.setGravity(Gravity.LEFT);
			tv_sendout_title.setHint("添加描述");
		}
		tv_sendout_title.setText(sendListData.get(childPosition).content);
		iv_sendout_text_delete.setTag(childPosition);
		tv_sendout_title.setTag(childPosition);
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
	 * Only the text changes; hint, gravity and delete visibility stay as the last loadDate set
	 * them.
	 */
	@Override
	public void updateSingleRow(int position, List<SendoutData> sendListData) {
		this.sendListData = sendListData;
		tv_sendout_title.setText(sendListData.get(position).content);
		
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both cases send type 1 and -1 as child index; the view passed along is what tells a
			// text tap from a delete tap.
			int type = 1;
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
