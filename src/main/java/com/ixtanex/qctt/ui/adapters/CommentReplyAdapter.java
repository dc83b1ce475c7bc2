/*
 * Shows the replies under one parent comment as list rows, either as text or as a voice clip with
 * its length. The constructor and updateList build showList from the full list: up to three
 * replies are all shown, a collapsed list shows the first two and the last, and an expanded list
 * shows the first curShowPos replies. getView draws each row from showList and chooses whether to
 * show the open-more bar. It tags the clickable views with "parentPos,index" so the shared click
 * listeners can find the parent comment and the reply in the full list.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.model.SubComment;
import com.ixtanex.qctt.util.AndToolUtils;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Every reply for the parent comment. showList holds only the rows being drawn.
	 */
	private List<SubComment> list;
	private List<SubComment> showList;
	/**
	 * Points at the holder of the row getView is drawing, so setShowText must run inside getView
	 * after this is set.
	 */
	private ViewHolder viewHolder;
	private Context context;
	private OnClickListener onShowContent;
	private OnClickListener onShowAll;
	private OnClickListener onPlayVoice;
	private int listSize;
	private int curShowPos;
	private boolean isExpand;
	/**
	 * 1 means every reply is shown with no open-more bar, 2 means collapsed to three rows, 3 means
	 * partly expanded.
	 */
	private int showStyle;
	/**
	 * Position of the parent comment, used as the first half of every click tag.
	 */
	private int parentPos;
	
	public CommentReplyAdapter(Context c , List<SubComment> list ,
			OnClickListener onShowContent, OnClickListener onShowAll,OnClickListener onPlayVoice,
			int curPos,boolean _isExpand,int pos){
		this.inflater=LayoutInflater.from(c);
		this.context=c;
		this.list=list;
		this.onShowContent=onShowContent;
		this.onShowAll=onShowAll;
		this.onPlayVoice = onPlayVoice;
		curShowPos = curPos;
		isExpand=_isExpand;
		parentPos=pos;
		if(list != null)
			listSize = list.size();
		setShowList(this.list);
	}
	
	public void clearList(){
		list.clear();
	}
	
	/**
	 * Appends the new replies and then rebuilds showList with the current isExpand and curShowPos.
	 */
	public void updateList(List<SubComment> list_comment){
		list.addAll(list_comment);
		if(list != null)
			listSize = list.size();
		setShowList(list);
	}
	
	/**
	 * Example with 5 replies: collapsed gives indexes 0, 1 and 4 with style 2; expanded with
	 * curShowPos 3 gives 0 to 2 with style 3; expanded with curShowPos 5 or more gives all five
	 * with style 1.
	 */
	private void setShowList(List<SubComment> list){
		showList = new ArrayList<SubComment>();
		if(listSize <= 3){
			showList.addAll(list);
			showStyle = 1;
		}else if(listSize > 3){
			if(!isExpand){
				showList.add(list.get(0));
				showList.add(list.get(1));
				showList.add(list.get(list.size()-1));
				showStyle = 2;
			}else if(curShowPos < listSize){
				showStyle = 3;
				for (int i = 0; i < curShowPos; i++) {
					showList.add(list.get(i));
				}
			}else {
				showList.addAll(list);
				showStyle = 1;
			}
		}
	}

	/**
	 * Only stores the values; showList is rebuilt on the next updateList call, not here.
	 */
	public void setCurShowPos(int pos , boolean _isExpand){
		curShowPos = pos;
		this.isExpand = _isExpand;
		if(list != null)
			listSize = list.size();
	}
	
	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public Object getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_comment_reply, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_comment_reply_text = (TextView)convertView.findViewById(R.id.tv_comment_reply_text);
			viewHolder.tv_comment_reply_writer = (TextView)convertView.findViewById(R.id.tv_comment_reply_writer);
			viewHolder.tv_pos = (TextView)convertView.findViewById(R.id.tv_pos);
			viewHolder.tv_show_content = (TextView)convertView.findViewById(R.id.tv_show_content);
			viewHolder.layout_all_content = (RelativeLayout)convertView.findViewById(R.id.layout_all_content);
			viewHolder.tv_show_more = (TextView)convertView.findViewById(R.id.tv_show_more);
			viewHolder.layout_open_more = (LinearLayout)convertView.findViewById(R.id.layout_open_more);
			viewHolder.reply_voice_layout = (RelativeLayout)convertView.findViewById(R.id.reply_voice_layout);
			viewHolder.reply_voice_seconds = (TextView)convertView.findViewById(R.id.reply_voice_seconds);
			viewHolder.reply_voice_length= convertView.findViewById(R.id.reply_voice_length);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// Tags default to the row index, which equals the index in the full list for styles 1 and
		// 3.
		viewHolder.tv_show_content.setTag(parentPos + "," + position);
		viewHolder.tv_show_more.setTag(parentPos + "," + position);
		viewHolder.reply_voice_layout.setTag(parentPos + "," + position);
		SubComment subComment = showList.get(position);

		if(showStyle == 1){
			viewHolder.layout_open_more.setVisibility(View.GONE);
		}else{
			if(showStyle == 2){
				if(1 == position){
					viewHolder.layout_open_more.setVisibility(View.VISIBLE);
				}else{
					// In style 2, row 2 shows the last reply, so its tags point at listSize - 1.
					// With 7 replies the tag becomes "parentPos,6".
					if(2 == position){
						int tempPos = listSize - 1;
						viewHolder.tv_show_content.setTag(parentPos + "," + tempPos);
						viewHolder.tv_show_more.setTag(parentPos + "," + tempPos);
						viewHolder.reply_voice_layout.setTag(parentPos + "," + tempPos);
					}
					viewHolder.layout_open_more.setVisibility(View.GONE);
				}
			}else if(showStyle == 3){
				// Style 3 puts the open-more bar under the last shown reply.
				if (showList.size()-1 == position) {
					viewHolder.layout_open_more.setVisibility(View.VISIBLE);
				} else {
					viewHolder.layout_open_more.setVisibility(View.GONE);
				}
			}
		}
		
		viewHolder.tv_comment_reply_writer.setText(subComment.user_nicename);
		viewHolder.tv_pos.setText(subComment.num + "");

		String commentType = subComment.comment_new_type;
		// A comment_new_type of "1" is drawn as text; any other value, blank included, is drawn as
		// a voice row.
		if(!StringUtils.isBlank(commentType) && commentType.equals("1")){
			viewHolder.tv_comment_reply_text.setVisibility(View.VISIBLE);
			viewHolder.reply_voice_layout.setVisibility(View.GONE);
			setShowText(viewHolder.tv_comment_reply_text , subComment.comment_content , subComment.isShowAll);
		}else {
			viewHolder.tv_comment_reply_text.setVisibility(View.GONE);
			viewHolder.reply_voice_layout.setVisibility(View.VISIBLE);
			// Hidden in the voice branch, because a recycled view may still show it from an
			// earlier text row.
			viewHolder.layout_all_content.setVisibility(View.GONE);
			try{
				// The parse only checks that lasting is a number; a value that is not a number
				// leaves the seconds label empty.
				int lasting = Integer.valueOf(subComment.lasting);
				viewHolder.reply_voice_seconds.setText(subComment.lasting + "秒");
			}catch (Exception e){
				viewHolder.reply_voice_seconds.setText("");
			}

		}
		
		viewHolder.tv_show_content.setOnClickListener(onShowContent);
		viewHolder.tv_show_more.setOnClickListener(onShowAll);
		viewHolder.reply_voice_layout.setOnClickListener(onPlayVoice);
		return convertView;
	}

	/**
	 * Text longer than 50 characters is cut unless flag is set. A 60-character reply shows its
	 * first 49 characters plus "...". Blank text clears the TextView and hides
	 * layout_all_content.
	 */
	private void setShowText(TextView tvContent , String info , boolean flag){
		if(!StringUtils.isBlank(info)){
			String showInfo = info;
			if(info.length()>50 && !flag){
				showInfo = info.substring(0, 49) + "...";
				viewHolder.layout_all_content.setVisibility(View.VISIBLE);
			}
			else {
				viewHolder.layout_all_content.setVisibility(View.GONE);
			}
			tvContent.setText(showInfo);
		}else {
			viewHolder.layout_all_content.setVisibility(View.GONE);
			tvContent.setText("");
		}
	}
	
	/**
	 * voiceTime / 60 is integer division, so any time under 60 gives 0 and the width falls back to
	 * 60dp. At 120 the factor is 2, which gives twice the screen width minus 70dp.
	 */
	private void setVoiceWidth(View view , int voiceTime){
		int myWidth = 0;
		if(voiceTime > 0){
			myWidth = voiceTime / 60;
		}
		int mScreenWidth = ScreenUtils.getWindowswidth();
		int width = (mScreenWidth-AndToolUtils.dp2px(context, 70)) * myWidth;
		if(width < AndToolUtils.dp2px(context, 60))
			width = AndToolUtils.dp2px(context, 60);
		android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(width,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(layoutParams);
	}
	
	public class ViewHolder{
		private TextView tv_pos;
		private TextView tv_comment_reply_writer;
		private TextView tv_comment_reply_text;
		private TextView tv_show_content;
		private TextView tv_show_more;
		private RelativeLayout layout_all_content;
		private LinearLayout layout_open_more;
		private RelativeLayout reply_voice_layout;
		private TextView reply_voice_seconds;
		private View reply_voice_length;
	}
}
