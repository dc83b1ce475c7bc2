/*
 * Backs a comment list that holds several kinds of rows. getItemViewType maps each comment's type
 * and display_type to one of four view types, and ViewHolderFactory makes the matching holder when
 * no recycled view exists. The holder then fills the row through loadDate. updateSingleRow redraws
 * only one visible row through its holder, without a full notifyDataSetChanged.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixtanex.qctt.model.NewsCommentBean;
import com.ixtanex.qctt.ui.viewholder.AbstractCommentViewHolder;
import com.ixtanex.qctt.ui.viewholder.CommentAdapterCallBack;
import com.ixtanex.qctt.ui.viewholder.ViewHolderFactory;
import com.ixtanex.qctt.util.StringUtils;

import java.util.List;

public class CommentTypeAdapter extends BaseAdapter {
	
	private Context context;
	private CommentAdapterCallBack myCallBack;
	private List<NewsCommentBean.CommentInfo> commentList = null;
	private List<String> praiseList = null;
	
	private OnClickListener onShowContent;
	private OnClickListener onShowAll;
	private OnClickListener onPlayVoice;
	
	
	public CommentTypeAdapter(Context context, 
			List<NewsCommentBean.CommentInfo> commentList, List<String> praiseList, CommentAdapterCallBack myCallBack,
			OnClickListener onShowContent, OnClickListener onShowAll, OnClickListener onPlayVoice
			) {
		super();
		this.context = context;
		this.myCallBack = myCallBack;
		this.commentList = commentList;
		this.praiseList = praiseList;
		this.onShowContent = onShowContent;
		this.onShowAll = onShowAll;
		this.onPlayVoice = onPlayVoice;
	}

	/**
	 * Both overloads only swap references; notifyDataSetChanged must be called for the list to
	 * redraw.
	 */
	public void setAdapaterData(List<NewsCommentBean.CommentInfo> commentList, List<String> praiseList
			,OnClickListener onShowContent, OnClickListener onShowAll, OnClickListener onPlayVoice)
	{
		this.commentList = commentList;
		this.praiseList = praiseList;
		this.onShowContent = onShowContent;
		this.onShowAll = onShowAll;
		this.onPlayVoice = onPlayVoice;
	}

	public void setAdapaterData(List<NewsCommentBean.CommentInfo> commentList, List<String> praiseList)
	{
		this.commentList = commentList;
		this.praiseList = praiseList;
	}
	@Override
	public int getCount() {
		return commentList!=null?commentList.size():0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		if(position < commentList.size()){
			String subType = commentList.get(position).type;
			if(!StringUtils.isBlank(subType)){
				if (subType.equals("1")) {
					type = 0;
				}else if (subType.equals("2")) {
					String disPlayType = commentList.get(position).display_type;
					if(!StringUtils.isBlank(disPlayType)){
						if (disPlayType.equals("1")) {
							type = 2;
						}else if (disPlayType.equals("2")) {
							type = 1;
						}
					}
				}else if (subType.equals("200")) {
					type = 3;
				}
			}
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, which is 0 to 3.
		return 4;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		AbstractCommentViewHolder holder;
    	if(convertView==null) {
    		holder =ViewHolderFactory.AbstractCommentViewHolder(context, commentList
    				, praiseList, type, position, myCallBack,onShowContent, onShowAll, onPlayVoice);
    	}else {
    		// A recycled view keeps the holder the factory stored as its tag.
    		holder = (AbstractCommentViewHolder) convertView.getTag();
    	}
    	holder.loadDate(position, commentList, praiseList);
    	return holder.getView();
	}


	/**
	 * Only acts when the row is on screen; a row off screen is drawn fresh by getView when it
	 * scrolls back into view.
	 */
	public void updateSingleRow(int pos,ListView listView,List<NewsCommentBean.CommentInfo> commentList,List<String> praiseList) {   
		// 得到第一个可显示控件的位置，
		if (listView != null) {   
			// ListView positions count header views. Example: pos 3 with one header is position 4,
			// and with the first visible position at 2 it is child 2.
			int position = pos + listView.getHeaderViewsCount();
			int visiblePosition = listView.getFirstVisiblePosition();   
			int lastPosition = listView.getLastVisiblePosition();
			// 只有当要更新的view在可见的位置时才更新，不可见时，跳过不更新  
			for (int i = visiblePosition; i <= lastPosition; i++) {
				if (position == i) {
					// 得到要更新的item的view  
					View view = listView.getChildAt(i - visiblePosition);
					// 从view中取得holder   
					AbstractCommentViewHolder holder = (AbstractCommentViewHolder)view.getTag();
					holder.updateSingleRow(pos, commentList, praiseList);
					return;
				}   
			}   
		}   
	}

}
