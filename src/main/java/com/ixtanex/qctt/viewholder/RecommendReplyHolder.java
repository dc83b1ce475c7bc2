/*
 * Binds one row of a news comment list: the commenter's photo, name, level, time, praise count and
 * praise state. The row shows either the comment text or a voice bar sized by its duration, and a
 * nested reply list when the comment has feedback. loadBaseDate looks up the child views, loadDate
 * fills them for a position, and updateSingleRow refreshes only the praise count and icon. Each
 * clickable area stores its row position as a tag. One shared listener reads that tag and passes a
 * string code, the position and the view to the CommentAdapterCallBack.
 */
package com.ixtanex.qctt.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.adapters.CommentReplyAdapter;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.domain.NewsCommentBean;
import com.ixtanex.qctt.utils.AndToolUtils;
import com.ixtanex.qctt.view.MyListView;
import com.solvovo.utils.volley.ScreenUtils;
import com.solvovo.utils.volley.StringUtils;
import com.cyderix.qctt.R;

import java.util.List;

/*
 * 咨询内容热评列表item
 */
public class RecommendReplyHolder extends AbstractCommentViewHolder{

	private ImageView iv_user_photo;
	private TextView tv_user_name;
	private TextView tv_user_comment;
	private TextView tv_user_time;
	private LinearLayout layout_user_reply;
	private MyListView lv_user_comment_replys;
	private LinearLayout layout_Zan;
	private ImageView iv_praise;
	private TextView tv_zan_num;
	private FrameLayout frame_layout_list;
	private LinearLayout layout_content;
	private TextView tv_hint;
	/**
	 * The lists most recently passed to loadDate or updateSingleRow; setZanPic reads praiseList to
	 * decide the praise state.
	 */
	private List<NewsCommentBean.CommentInfo> commentList;
	private List<String> praiseList;
	private CommentAdapterCallBack myCallBack;
	private Context context;
	private TextView voice_seconds;
	private View voice_length;
	private RelativeLayout voice_layout;
	private TextView tv_user_level;
	/**
	 * These three listeners are handed on to each nested CommentReplyAdapter, not attached to
	 * views of this row.
	 */
	private View.OnClickListener onShowContent;
	private View.OnClickListener onShowAll;
	private View.OnClickListener onPlayVoice;


	
	protected RecommendReplyHolder(Context context,
			List<NewsCommentBean.CommentInfo> commentList,List<String> praiseList,  int pos,CommentAdapterCallBack myCallBack, View.OnClickListener onShowContent, View.OnClickListener onShowAll, View.OnClickListener onPlayVoice) {
		super(context,commentList,praiseList, pos,myCallBack,onShowContent,onShowAll,onPlayVoice);
		this.context = context;
		this.myCallBack = myCallBack;
		this.commentList = commentList;
		this.praiseList = praiseList;
		this.onShowContent = onShowContent;
		this.onShowAll = onShowAll;
		this.onPlayVoice = onPlayVoice;
		// Needs loadBaseDate to have bound the three layouts already, else they are null here; the
		// onClickListener field initializer runs as soon as super returns, so the listener exists
		// by this line.
		setOnClickListeren();
	}

	/**
	 * Looks up every child view of item_comment once, so loadDate can reuse the same references
	 * each time the row is rebound.
	 */
	@Override
	protected void loadBaseDate(Context activity, View rootView, List<NewsCommentBean.CommentInfo> listData, List<String> praiseList) {
		layout_content = (LinearLayout) findViewById(R.id.layout_content);
		iv_user_photo = (ImageView) findViewById(R.id.iv_user_photo);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		tv_user_comment = (TextView) findViewById(R.id.tv_user_comment);
		tv_user_time = (TextView) findViewById(R.id.tv_time_comment);
		layout_user_reply = (LinearLayout) findViewById(R.id.layout_user_reply);
		lv_user_comment_replys = (MyListView) findViewById(R.id.lv_user_comment_replys);
		layout_Zan = (LinearLayout) findViewById(R.id.layout_zan);
		iv_praise = (ImageView) findViewById(R.id.iv_praise);
		tv_zan_num = (TextView) findViewById(R.id.tv_zan_num);
		frame_layout_list = (FrameLayout) findViewById(R.id.frame_layout_list);
		voice_seconds = (TextView) findViewById(R.id.voice_seconds);
		voice_length = findViewById(R.id.voice_length);
		voice_layout = (RelativeLayout) findViewById(R.id.voice_layout);
		tv_user_level = (TextView) findViewById(R.id.tv_user_level);
	}

	@Override
	public void loadDate(int position,List<NewsCommentBean.CommentInfo> commentList,List<String> praiseList) {
		this.commentList = commentList;
		this.praiseList = praiseList;
		// Read before commentList is checked for null, so position must be a valid index into it.
		final NewsCommentBean.CommentInfo commentInfo = commentList.get(position);
		// The row position is stored as a tag so the shared click listener knows which comment was
		// tapped.
		layout_user_reply.setTag(position);
		layout_Zan.setTag(position);
		voice_layout.setTag(position);
		// A list holding just one entry marked isFlagData is a placeholder: the content block is
		// hidden and that entry's hint is shown instead; both branches set visibility because a
		// recycled row keeps its last state.
		if (commentList != null && commentList.size() == 1 && commentList.get(0).isFlagData){
			layout_content.setVisibility(View.GONE);
			tv_hint.setVisibility(View.VISIBLE);
			tv_hint.setText(commentList.get(0).hint);
		}else{
			layout_content.setVisibility(View.VISIBLE);
			tv_hint.setVisibility(View.GONE);
		}
		
		tv_user_level.setText(commentInfo.level);
		tv_user_name.setText(commentInfo.user_nicename);
		tv_user_time.setText(commentInfo.comment_date);
		tv_zan_num.setText(commentInfo.comment_zan);
		
		// A comment with feedback gets a fresh CommentReplyAdapter over its replies, carrying that
		// comment's curShowPos and isExpand; without feedback the reply frame is hidden.
		if(commentList.get(position).feedback!=null){
			frame_layout_list.setVisibility(View.VISIBLE);
			lv_user_comment_replys.setAdapter(new CommentReplyAdapter(context,commentInfo.feedback,onShowContent,onShowAll, onPlayVoice, commentInfo.curShowPos, commentInfo.isExpand, position));

		}else{
			frame_layout_list.setVisibility(View.GONE);
		}
		layout_user_reply.setTag(position);
		layout_Zan.setTag(position);
		// A blank headlogo still calls displayImage, with a null link, so every row goes through
		// the loader and the head-photo options decide what appears.
		if(!StringUtils.isBlank(commentInfo.headlogo)){
			instance.displayImage(commentInfo.headlogo, iv_user_photo, BaseActivity.imageLoaderOptions.options_head);
		}else{
			instance.displayImage(null, iv_user_photo, BaseActivity.imageLoaderOptions.options_head);
		}
		//设置是否点赞
		setZanPic(iv_praise,commentInfo.comment_id,tv_zan_num);
		// 判断评论的类型
		String commentType = commentInfo.comment_new_type;
		// Only a type of exactly "1" is shown as text; a blank or any other type is shown as a
		// voice bar.
		if (!StringUtils.isBlank(commentType) && commentType.equals("1") ) {
			tv_user_comment.setVisibility(View.VISIBLE);
			voice_layout.setVisibility(View.GONE);
			tv_user_comment.setText(commentInfo.comment_content);

		} else {
			tv_user_comment.setVisibility(View.GONE);
			voice_layout.setVisibility(View.VISIBLE);
			int time = 0;
			// If lasting is not an integer, the catch returns, but finally still runs first. The
			// bar then gets the 0-second width and no duration is shown.
			try {
				// For lasting "45", time becomes 45 and the label reads 45 followed by the seconds
				// character.
				time = Integer.valueOf(commentInfo.lasting);
				voice_seconds.setText(commentInfo.lasting + "秒");
			}catch (Exception e){
				voice_seconds.setText("");
				return;
			}finally {
				setVoiceWidth(time);
			}

		}
	}

	/*
	 * 设置赞的点击状态以及数字颜色
	 */
	private void  setZanPic(ImageView imageView,String comment_id,TextView textView){
		// Scans praiseList for this comment_id; a null list or no match leaves the row unpraised.
		// A match gives the zan1 icon and a red count, otherwise the praise icon and text_other;
		// both branches are needed because the row may be recycled.
		boolean isCollect = false;
		if(praiseList!=null){
			int size = praiseList.size();
			for (int i = 0; i < size; i++) {
				if(praiseList.get(i).equals(comment_id)){
					isCollect = true;
					break;
				}
			}
		}
		if(isCollect){
			imageView.setBackground(context.getResources().getDrawable(R.drawable.zan1));
			textView.setTextColor(context.getResources().getColor(R.color.red));
		}else{
			imageView.setBackground(context.getResources().getDrawable(R.drawable.praise));
			textView.setTextColor(context.getResources().getColor(R.color.text_other));
		}
	}

	/**
	 * Changes only the count and praise icon of the given position; the rest of the row stays as
	 * loadDate drew it.
	 */
	@Override
	public void updateSingleRow(int position,List<NewsCommentBean.CommentInfo> commentList,List<String> praiseList) {
		this.commentList = commentList;
		this.praiseList = praiseList;
		tv_zan_num.setText(commentList.get(position).comment_zan);
		//设置是否点赞
		setZanPic(iv_praise,commentList.get(position).comment_id,tv_zan_num);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.item_comment;
	}
	
	
	/**
	 * All three areas share one listener, which tells them apart by view id.
	 */
	private void setOnClickListeren(){
		layout_user_reply.setOnClickListener(onClickListener);
		layout_Zan.setOnClickListener(onClickListener);
		voice_layout.setOnClickListener(onClickListener);
	}


	private int mMinItemWith;
	private int mMaxItemWith;

	/**
	 * voiceTime / 60 is integer division capped at 1, so the factor is 0 below 60 seconds and 1
	 * from 60 up. A 45-second clip gives 0, raised to the 60dp minimum. A 90-second clip gives the
	 * full window width less 50dp. Zero or negative times also get the minimum.
	 */
	private void setVoiceWidth(int voiceTime){
		int myWidth = 0;
		if (voiceTime > 0) {
			myWidth = Math.min(voiceTime / 60, 1);
		}
		int mScreenWidth = ScreenUtils.getWindowswidth();
		int width = (mScreenWidth - AndToolUtils.dp2px(context, 50)) * myWidth;
		if(width<AndToolUtils.dp2px(context, 60)){
			width = AndToolUtils.dp2px(context, 60);
		}
		// Only the width varies; the height wraps the bar's content.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
		voice_layout.setLayoutParams(lp);
	}


	/**
	 * Maps the tapped area to a string code for dealWithClick: "1" for the reply area, "2" for the
	 * praise area, "4" for the voice bar, each with the position tag set in loadDate.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = 0;
			switch (v.getId()) {
			case R.id.layout_user_reply:
				position = (Integer) v.getTag();
				myCallBack.dealWithClick("1", position, v);
				break;

			case R.id.layout_zan:
				position = (Integer) v.getTag();
				myCallBack.dealWithClick("2", position, v);
				break;
				case R.id.voice_layout:
					position = (Integer) v.getTag();
					myCallBack.dealWithClick("4", position, v);
					break;


			}

		}
	};

}
