/*
 * Binds comments to rows of three layouts chosen per comment by getItemViewType, and hands
 * inflation and binding to holders created by ViewHolderFactory. getView creates a holder for a
 * fresh row, or reuses the one stored in a recycled view's tag, then calls loadDate with the
 * current lists and returns the holder's view. updateSingleRow refreshes one visible row in place
 * through its holder, without rebinding the whole list.
 */
package com.ixtanex.qctt.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixtanex.qctt.domain.NewsCommentBean;
import com.ixtanex.qctt.viewholder.AbstractCommentViewHolder;
import com.ixtanex.qctt.viewholder.CommentAdapterCallBack;
import com.ixtanex.qctt.viewholder.ViewHolderFactory;
import com.solvovo.utils.volley.StringUtils;

import java.util.List;

public class CommentTypeAdapter extends BaseAdapter {

	private Context context;
	private List<NewsCommentBean.CommentInfo> commentList = null;
	private List<String> praiseList = null;
	private CommentAdapterCallBack myCallBack;

	private View.OnClickListener onShowContent;
	private View.OnClickListener onShowAll;
	private View.OnClickListener onPlayVoice;

	public CommentTypeAdapter(Context context,
							  List<NewsCommentBean.CommentInfo> commentList,
							  List<String> praiseList,
							  CommentAdapterCallBack callBack,
							  View.OnClickListener onShowContent, View.OnClickListener onShowAll,
							  View.OnClickListener onPlayVoice) {
		this.context = context;
		this.myCallBack = callBack;
		this.commentList = commentList;
		this.praiseList = praiseList;
		this.onShowContent = onShowContent;
		this.onShowAll = onShowAll;
		this.onPlayVoice = onPlayVoice;
	}

	/**
	 * Swaps the lists and listeners without notifying the list view; the listeners reach
	 * ViewHolderFactory only when getView creates a new row after this call.
	 */
	public void setAdapaterData(List<NewsCommentBean.CommentInfo> commentList,
								List<String> praiseList,
								View.OnClickListener onShowContent, View.OnClickListener onShowAll,
								View.OnClickListener onPlayVoice){
		this.commentList = commentList;
		this.praiseList = praiseList;
		this.onShowContent = onShowContent;
		this.onShowAll = onShowAll;
		this.onPlayVoice = onPlayVoice;
	}

	@Override
	public int getCount() {
		return commentList != null ? commentList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Mapping: type "1" gives 0; type "2" with display_type "1" gives 2, and with display_type "2"
	 * gives 1; blank or other values, and positions past the list, give 0. The results stay within
	 * 0 to 2, which matches getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		if(position < commentList.size()){
			String subType = commentList.get(position).type;
			if(!StringUtils.isBlank(subType)){
				if(subType.equals("1")){
					type = 0;
				}else if(subType.equals("2")){
					String disPlayType = commentList.get(position).display_type;
					if(!StringUtils.isBlank(disPlayType)){
						if(disPlayType.equals("1")){
							type = 2;
						}else if(disPlayType.equals("2")){
							type = 1;
						}
					}
				}
			}
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list view recycles rows by view type, so a convertView here came from a row of the
		// same type and its holder fits this row.
		int type = getItemViewType(position);
		AbstractCommentViewHolder holder;
		if (convertView == null) {
			holder = ViewHolderFactory.AbstractCommentViewHolder(context,
					commentList, praiseList,type,position,myCallBack,
					onShowContent,onShowAll,onPlayVoice);
		} else {
			holder = (AbstractCommentViewHolder) convertView.getTag();
		}
		// Binding runs on every call, including reuse, so the holder shows the data for the
		// current position.
		holder.loadDate(position, commentList,praiseList);
		return holder.getView();
	}


	public void updateSingleRow(int pos, ListView listView,List<NewsCommentBean.CommentInfo> commentList,
								List<String> praiseList) {
		if (listView != null) {
			// rows in the list view are offset by 3 from the comment index
			int position = pos + 3;
			int startVisiblePos = listView.getFirstVisiblePosition();
			int lastVisiblePos = listView.getLastVisiblePosition();

			// Example: pos 2 targets row 5; with rows 4 to 8 visible, the child at index 1 is
			// updated, and a row that is off screen is left alone.
			for (int i = startVisiblePos; i <= lastVisiblePos; i++) {
				if (position == i) {
					View view = listView.getChildAt(i - startVisiblePos);
					// Relies on each row view carrying its AbstractCommentViewHolder as the tag,
					// as getView's reuse path does.
					AbstractCommentViewHolder holder = (AbstractCommentViewHolder) view
							.getTag();
					holder.updateSingleRow(pos,commentList,praiseList);
					break;
				}
			}
		}
	}
}
