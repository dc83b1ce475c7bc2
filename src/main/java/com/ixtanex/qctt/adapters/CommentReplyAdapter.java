/*
 * Shows the replies under one comment and uses setShowList to choose which ones appear. With three
 * or fewer replies all are shown. With more, a collapsed view shows the first two plus the last,
 * and an expanded view shows a prefix of curShowPos replies with a show-more bar. getView binds
 * each shown reply either as text, trimmed by setShowText, or as a voice clip whose bar width
 * comes from setVoiceWidth. Clickable views are tagged "parentPos,index", with the index taken
 * from the full reply list, so the listeners passed in by the owning comment adapter can locate
 * both the comment and the reply.
 */
package com.ixtanex.qctt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.domain.SubComment;
import com.ixtanex.qctt.utils.AndToolUtils;
import com.solvovo.utils.volley.ScreenUtils;
import com.solvovo.utils.volley.StringUtils;
import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<SubComment> list;
	/**
	 * Subset of list actually displayed; getCount, getItem and getView read only this, and it is
	 * rebuilt only by setShowList.
	 */
	private List<SubComment> showList;
	private int showStyle; //1:全部显示   2:精简显示  3:含“查看全部”
	/**
	 * Cached size of list, refreshed wherever list is set or grown; setShowList and the style-2
	 * tag mapping read this rather than list.size().
	 */
	private int listSize;
	private int curShowPos;
	private boolean isExpand;
	/**
	 * One holder field shared by all rows: getView assigns it for the current row before
	 * setShowText reads it, so setShowText depends on being called from within getView.
	 */
	private ViewHolder viewHolder;
	private View.OnClickListener onShowContent;
    private View.OnClickListener onShowAll;
	private View.OnClickListener onPlayVoice;
	private int parentPos;

	public CommentReplyAdapter(Context context, List<SubComment> list, View.OnClickListener onShowContent,
			View.OnClickListener onShowAll,View.OnClickListener onPlayVoice,int curShowPos,boolean isExpand,int parentPos) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
		this.onShowContent = onShowContent;
		this.onShowAll = onShowAll;
		this.onPlayVoice = onPlayVoice;
		this.curShowPos = curShowPos;
		this.isExpand = isExpand;
		this.parentPos = parentPos;
		if(list!=null){
			listSize = list.size();
		}
		// Must run after listSize is set, since setShowList picks the display style from it.
		setShowList(this.list);
	}

	public void clearList() {
		list.clear();
	}

	/**
	 * Appends rather than replaces, then refreshes listSize and rebuilds showList; the caller
	 * still has to notify the list view.
	 */
	public void updateList(List<SubComment> list_comment) {
		list.addAll(list_comment);
		if(list!=null){
			listSize = list.size();
		}
		setShowList(list);
	}

	private void setShowList(List<SubComment> list){
		showList = new ArrayList<SubComment>();

		if(listSize <= 3){   //全部显示
            showList.addAll(list);
			showStyle = 1;
		}else if (listSize > 3){
			if(!isExpand){	//收起样式
				showList.add(list.get(0));
				showList.add(list.get(1));
				SubComment endComment = list.get(list.size()-1);
				showList.add(endComment);

				showStyle = 2;
			}else{ 	//展开样式
				// Expanded example: curShowPos 4 of 6 replies shows indices 0 to 3 with style 3; a
				// curShowPos of 6 or more shows all six with style 1.
				if(curShowPos < listSize){  //取前curShowPos条数据  含“查看全部”
					showStyle = 3;
					for(int m=0;m<curShowPos;m++){
						showList.add(list.get(m));
					}
				}else{  //全部显示
					showList.addAll(list);
					showStyle = 1;
				}
			}
		}
	}

	/**
	 * Only stores the new state and refreshes listSize; showList is not rebuilt here, so the
	 * values take effect the next time setShowList runs, as it does from updateList.
	 */
	public void setCurShowPos(int curShowPos,boolean isExpand){
		this.curShowPos = curShowPos;
		this.isExpand = isExpand;
		if(list!=null){
			listSize = list.size();
		}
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

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_comment_reply, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_comment_reply_text = (TextView) convertView
					.findViewById(R.id.tv_comment_reply_text);
			viewHolder.tv_comment_reply_writer = (TextView) convertView
					.findViewById(R.id.tv_comment_reply_writer);
			viewHolder.tv_pos = (TextView) convertView
					.findViewById(R.id.tv_pos);
			viewHolder.tv_show_content = (TextView) convertView
					.findViewById(R.id.tv_show_content);
			viewHolder.layout_all_content = (RelativeLayout) convertView
					.findViewById(R.id.layout_all_content);
			viewHolder.tv_show_more = (TextView) convertView
					.findViewById(R.id.tv_show_more);
			viewHolder.layout_open_more = (LinearLayout) convertView
					.findViewById(R.id.layout_open_more);
			viewHolder.reply_voice_layout = (RelativeLayout) convertView
					.findViewById(R.id.reply_voice_layout);
			viewHolder.reply_voice_seconds = (TextView) convertView
					.findViewById(R.id.reply_voice_seconds);
			viewHolder.reply_voice_length = convertView
					.findViewById(R.id.reply_voice_length);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// These default tags map a shown row to the same index in the full list, which holds for
		// styles 1 and 3 because showList is then a prefix of list.
		viewHolder.tv_show_content.setTag(parentPos+","+position);
		viewHolder.tv_show_more.setTag(parentPos+","+position);
		viewHolder.reply_voice_layout.setTag(parentPos+","+position);

		SubComment subComment = showList.get(position);

		if(showStyle == 1){  //全部显示
			viewHolder.layout_open_more.setVisibility(View.GONE);
		}else if(showStyle == 2){  //默认展示
			// In style 2 the show-more bar sits under the second row, between the first two
			// replies and the last one.
			if(1 == position){  //显示"查看全部"
				viewHolder.layout_open_more.setVisibility(View.VISIBLE);
			}else {
				if(2 == position){  //第三行对应原列表的最后一条
					// Example: with 5 replies and parentPos 2, the third shown row is tagged
					// "2,4", which is its index in the full list.
					int tempPos = listSize-1;
					viewHolder.tv_show_content.setTag(parentPos+","+tempPos);
					viewHolder.tv_show_more.setTag(parentPos+","+tempPos);
					viewHolder.reply_voice_layout.setTag(parentPos+","+tempPos);
				}
				viewHolder.layout_open_more.setVisibility(View.GONE);
			}
		}else if(showStyle == 3){
			if( (showList.size()-1) == position){  //显示"查看全部"
				viewHolder.layout_open_more.setVisibility(View.VISIBLE);
			}else{
				viewHolder.layout_open_more.setVisibility(View.GONE);
			}
		}

		viewHolder.tv_comment_reply_writer.setText(subComment.user_nicename);
		viewHolder.tv_pos.setText(subComment.num+"");
		String commentType = subComment.comment_new_type;
		// Only a type of exactly "1" shows text; a blank type, "2" or any other value takes the
		// voice branch.
		if(!StringUtils.isBlank(commentType) && commentType.equals("1")){ /*1 文字 2 语音*/
			viewHolder.tv_comment_reply_text.setVisibility(View.VISIBLE);
			viewHolder.reply_voice_layout.setVisibility(View.GONE);

			setShowText(viewHolder.tv_comment_reply_text,
					subComment.comment_content, subComment.isShowAll);
		}else{
			viewHolder.tv_comment_reply_text.setVisibility(View.GONE);
			viewHolder.reply_voice_layout.setVisibility(View.VISIBLE);
			viewHolder.layout_all_content.setVisibility(View.GONE);
			int time = 0;
			// A non-numeric lasting leaves time at 0. The finally block still sets the width, and
			// the label shows no duration.
			try{
				time = Integer.valueOf(subComment.lasting);
				viewHolder.reply_voice_seconds.setText(subComment.lasting+"秒");
			}catch(Exception e){
				viewHolder.reply_voice_seconds.setText("");
			}finally{
				setVoiceWidth(viewHolder.reply_voice_layout, time);
			}
		}

		viewHolder.tv_show_content.setOnClickListener(onShowContent);
		viewHolder.tv_show_more.setOnClickListener(onShowAll);
		viewHolder.reply_voice_layout.setOnClickListener(onPlayVoice);
		return convertView;
	}

	/**
	 * The flag argument is the reply's isShowAll; layout_all_content is made visible only when the
	 * text is actually cut.
	 */
	private void setShowText(TextView tvContent, String info, boolean flag) {
		if (!StringUtils.isBlank(info)) {
			String showInfo = info;
			// Only text over 50 characters is cut, and only while isShowAll is false. A
			// 60-character text shows its first 49 characters plus "...". Blank info clears the
			// TextView and hides the show-all bar.
			if (info.length() > 50 && !flag) {
				showInfo = info.substring(0, 49) + "...";

				viewHolder.layout_all_content.setVisibility(View.VISIBLE);
			} else
				viewHolder.layout_all_content.setVisibility(View.GONE);
			tvContent.setText(showInfo);
		} else {
			viewHolder.layout_all_content.setVisibility(View.GONE);
			tvContent.setText("");
		}
	}

	public class ViewHolder {
		private TextView tv_comment_reply_writer;
		private TextView tv_comment_reply_text;
		private TextView tv_pos;
		private TextView tv_show_content;
		private RelativeLayout layout_all_content;
		private TextView tv_show_more;
		private LinearLayout layout_open_more;
		private RelativeLayout reply_voice_layout;
		private TextView reply_voice_seconds;
		private View reply_voice_length;
	}

	private void setVoiceWidth(View view, int voiceTime) {
		float myWidth = 0;
		if(voiceTime > 0 ){
			// Width grows in proportion to the seconds, up to 60 seconds, which gives the screen
			// width minus 70dp. Short clips still fall to the 60dp minimum.
			myWidth = Math.min(voiceTime, 60)/60f;
		}
		int mScreenWidth = ScreenUtils.getWindowswidth();

		// Example at density 3 on a 1080 px screen: a 30 second clip gives (1080 - 210) × 0.5 =
		// 435 px, while a 5 second clip gives 72 px, which is raised to the 180 px minimum.
		int width = (int)((mScreenWidth - AndToolUtils.dp2px(context, 70.0F))*myWidth);
		if(width < AndToolUtils.dp2px(context, 60.0F)){
			width = AndToolUtils.dp2px(context, 60.0F);
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				width, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(layoutParams);
	}
}
