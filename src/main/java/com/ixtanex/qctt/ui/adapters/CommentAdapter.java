/*
 * Binds article comments to rows that show avatar, nickname, text, time, praise count and a nested
 * list of replies. The reply and praise areas carry the row position as a tag and have the
 * supplied click listeners. Each reply list gets its own CommentReplyAdapter, built from the
 * comment's feedback plus the expand state kept on the comment. setPraiseList supplies the comment
 * ids that decide the praise icon and the count's colour. A list holding a single flagged
 * placeholder entry shows that entry's hint text instead of a comment.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.model.NewsCommentBean;
import com.ixtanex.qctt.ui.view.MyListView;
import com.ixtanex.qctt.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;

/**
 * <p>类描述：文章详情评论适配器 </>
 */
public class CommentAdapter extends BaseAdapter {
	private String TAG = getClass().getName();
	private List<NewsCommentBean.CommentInfo> commentList = null;
	private Context context;
	private View.OnClickListener onZanClickListener;
	private View.OnClickListener onReplyClickListener;
	private View.OnClickListener onShowContent;
	private View.OnClickListener onShowAll;
	private View.OnClickListener onPlayVoice;
	private List<String> praiseList;

	/**
	 * Leaves every click listener null, so rows bound through this constructor get no click
	 * handlers.
	 */
	public CommentAdapter(Context context) {
		super();
		this.context = context;
	}

	public CommentAdapter(Context context, View.OnClickListener onZanClickListener,
						   View.OnClickListener onReplyClickListener, View.OnClickListener onShowContent,
						   View.OnClickListener onShowAll, View.OnClickListener onPlayVoice) {
		super();
		this.context = context;
		this.onZanClickListener = onZanClickListener;
		this.onReplyClickListener = onReplyClickListener;
		this.onShowContent = onShowContent;
		this.onShowAll = onShowAll;
		this.onPlayVoice = onPlayVoice;
	}

	/**
	 * Stores the list reference as given. getCount reads its size live, so there is no separate
	 * count to refresh.
	 */
	public void setList(List<NewsCommentBean.CommentInfo> list) {
		this.commentList = list;
	}

	/**设置点赞评论id**/
	public void setPraiseList(List<String> praiseList){
		this.praiseList = praiseList;
	}

	@Override
	public int getCount() {
		return commentList !=null? commentList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Row 0 is always inflated afresh rather than recycled, even when a convertView is
		// offered.
		if (convertView == null || position == 0) {  
			convertView = View.inflate(context, R.layout.item_comment, null);
			viewHolder = new ViewHolder();
			viewHolder.layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
			viewHolder.iv_user_photo = (ImageView) convertView.findViewById(R.id.iv_user_photo);
			viewHolder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			viewHolder.tv_hint = (TextView) convertView.findViewById(R.id.tv_hint);
			viewHolder.tv_user_comment = (TextView) convertView.findViewById(R.id.tv_user_comment);
			viewHolder.tv_user_time = (TextView) convertView.findViewById(R.id.tv_time_comment);
			viewHolder.layout_user_reply = (LinearLayout) convertView.findViewById(R.id.layout_user_reply);
			viewHolder.lv_user_comment_replys = (MyListView) convertView.findViewById(R.id.lv_user_comment_replys);
			viewHolder.layout_Zan = (LinearLayout) convertView.findViewById(R.id.layout_zan);
			viewHolder.iv_praise = (ImageView) convertView.findViewById(R.id.iv_praise);
			viewHolder.tv_zan_num = (TextView) convertView.findViewById(R.id.tv_zan_num);
			viewHolder.frame_layout_list = (FrameLayout) convertView.findViewById(R.id.frame_layout_list);
			viewHolder.layout_user_reply.setTag(position);
			viewHolder.layout_Zan.setTag(position);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// This is the placeholder case: exactly one entry flagged isFlagData hides the comment
		// layout and shows its hint. With two or more entries the flag is not checked.
		if(commentList != null && commentList.size() == 1 && commentList.get(0).isFlagData){
			viewHolder.layout_content.setVisibility(View.GONE);
			viewHolder.tv_hint.setVisibility(View.VISIBLE);
			viewHolder.tv_hint.setText(commentList.get(0).hint);
		}else{
			viewHolder.layout_content.setVisibility(View.VISIBLE);
			viewHolder.tv_hint.setVisibility(View.GONE);
			Log.i("getView+","getView+"+commentList.get(position).user_nicename+"position:=="+position);
			viewHolder.tv_user_name.setText(commentList.get(position).user_nicename);
			Log.i("getView+","getView+"+commentList.get(position).user_nicename);
			viewHolder.tv_user_comment.setText(commentList.get(position).comment_content);
			viewHolder.tv_user_time.setText(commentList.get(position).comment_date);
			viewHolder.tv_zan_num.setText(commentList.get(position).comment_zan);

			// A fresh reply adapter on each bind carries the comment's curShowPos, isExpand and
			// row position, so the reply state follows the comment rather than a recycled row.
			if (commentList.get(position).feedback != null) {
				viewHolder.frame_layout_list.setVisibility(View.VISIBLE);
				viewHolder.lv_user_comment_replys.setAdapter(new CommentReplyAdapter(context, commentList.get(position).feedback,
						onShowContent, onShowAll, onPlayVoice, commentList.get(position).curShowPos, commentList.get(position).isExpand, position));
			}else{
				viewHolder.frame_layout_list.setVisibility(View.GONE);
			}
			
			// The tags are set again on every bind, because a reused row would otherwise report an
			// earlier comment's position to the listeners.
			viewHolder.layout_user_reply.setTag(position);
			viewHolder.layout_Zan.setTag(position);
			// A blank headlogo is passed to the loader as null rather than as the blank string.
			if (!StringUtils.isBlank(commentList.get(position).headlogo)) {
				ImageLoader.getInstance().displayImage(commentList.get(position).headlogo, 
						viewHolder.iv_user_photo, BaseApplication.optionsCircle);
			} else {
				ImageLoader.getInstance().displayImage(null, viewHolder.iv_user_photo, BaseApplication.optionsCircle);
			}
			setZanPic(viewHolder.iv_praise, commentList.get(position).comment_id,viewHolder.tv_zan_num);
			
			viewHolder.layout_user_reply.setOnClickListener(onReplyClickListener);
			viewHolder.layout_Zan.setOnClickListener(onZanClickListener);
		}

		return convertView;
	}

	/**
	 * Scans praiseList in order for an id equal to commentId and stops at the first match. A match
	 * gives the praised icon and red count text; a null list or no match gives the plain icon and
	 * the default text colour.
	 */
	private void setZanPic(ImageView view, String commentId,TextView tvView) {
		boolean flag = false;
		if(praiseList != null){
			int size = praiseList.size();
			for(int i = 0; i < size; i++){
				if(praiseList.get(i).equals(commentId)){
					flag = true;
					break;
				}
			}
		}
		if(flag){
			view.setBackgroundResource(R.drawable.praise);
			tvView.setTextColor(context.getResources().getColor(R.color.red));
		}else{
			view.setBackgroundResource(R.drawable.praise_no);
			tvView.setTextColor(context.getResources().getColor(R.color.text_other));
		}
		
	}

	/**
	 * Caches the row's child views so that a recycled row skips the findViewById calls.
	 */
	public class ViewHolder {
		private LinearLayout layout_content;
		private ImageView iv_praise;
		private ImageView iv_user_photo;
		private TextView tv_user_name;
		private TextView tv_user_comment;
		private TextView tv_user_time;
		private TextView tv_zan_num;
		private LinearLayout layout_user_reply;
		private LinearLayout layout_Zan;
		private MyListView lv_user_comment_replys;
		private FrameLayout frame_layout_list;
		private TextView tv_hint;
	}

}
