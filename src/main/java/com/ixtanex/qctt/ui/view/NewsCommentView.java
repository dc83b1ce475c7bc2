/*
 * Shows an article's comment list as a FrameLayout and handles what the user does in it. The list
 * comes from initData and setListData, and setListData also creates the adapter the first time it
 * runs. Adapter callbacks are routed by a type code to reply, praise, open-article or
 * voice-playback handlers, and the tag listeners expand replies or play voice replies. Praise and
 * new comments are posted through QcttHttpClient, with a shared loading dialog shown while a
 * request runs. Opening the comment dialog sets replyType and selPos, and the later send reads
 * them, so a reply is tied to whichever row opened the dialog last.
 */
package com.ixtanex.qctt.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.callback.CommentDialogListener;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.NewsCommentBean.CommentInfo;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.adapters.CommentTypeAdapter;
import com.ixtanex.qctt.ui.viewholder.CommentAdapterCallBack;
import com.ixtanex.qctt.util.DialogUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.ShowCommentDialog;
import com.ixtanex.qctt.util.StringUtils;
import com.ixtanex.qctt.util.ThreadUtils;
import com.ixtanex.qctt.voice.MediaManager;
import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsCommentView extends FrameLayout{

	
	/**
	 * Log tag taken from the runtime class name, so a subclass logs under its own name.
	 */
	private String TAG = getClass().getSimpleName().toString();
	private List<CommentInfo> commentList = null;
	/**
	 * Holds the comment_id of each comment the user has already praised; getPraiseType searches
	 * it, and a successful praise appends to it.
	 */
	private List<String> praiseList = new ArrayList<String>();
	private Context context;
	private MyListView mListView;
	private TextView titleTextView;
	private CommentTypeAdapter mAdapter;
	private String newsId;
	/**
	 * Set to false with selPos by the reply button, set to true by showCommentDialog, and put back
	 * to true after any successful post response.
	 */
	private boolean replyType = true; //true表示不能回复别人就是回复文章，false表示回复的对象是别人
	/**
	 * Row index of the comment being replied to; it is read only when replyType is false.
	 */
	private int selPos = -1;
	
	private Dialog processDialog = null;
	private stopOtherVoice mStopOtherVoice;
	/**
	 * Row whose top-level voice comment is playing, or -1; a second tap on the same row stops
	 * playback instead of restarting it.
	 */
	private int selVoicePos = -1;
	
	/**
	 * Passed to ShowCommentDialog each time the dialog opens, so updateCommentNum changes what the
	 * next dialog shows.
	 */
	private String commentNums; //获取评论的数量
	/**
	 * Icon view whose background currently runs the play animation; it is reset to the static icon
	 * before another clip starts or when playback stops.
	 */
	private View viewanim;
	
	/**
	 * Sent as comment_new_type together with lasting; onSendClick sets them to "1" and "0" before
	 * every text submission.
	 */
	private String comment_new_type = "1";
	private String lasting;
	
	private changeCommentTypeImage mchangeCommentTypeImage;
	private commentSucessCallback mCommentSucessCallback;
	private scrollToCurList mScrollToCurList;
	
	private TextView tv_list_state;
	private View footView;
	
	public NewsCommentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	public NewsCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public NewsCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public NewsCommentView(Context context) {
		super(context);
		initView(context);
	}
	
	/**
	 * Every constructor calls this, so the layout and the footer exist whatever way the view is
	 * built.
	 */
	private void initView(Context context)
	{
		this.context = context;
		// Inflates the layout with this view as its parent, so mListView and tv_title can be found
		// on this view straight away.
		inflate(context, R.layout.view_news_comment, this);
		mListView = findViewById(R.id.mListView);
		titleTextView = findViewById(R.id.tv_title);
		footView = View.inflate(context, R.layout.view_list_foot, null);
		tv_list_state = footView.findViewById(R.id.tv_list_state);
		// The footer is added before any adapter is set, and tv_list_state inside it is what
		// setFootViewText controls.
		mListView.addFooterView(footView);
	}
	
	/**
	 * 设置初始化数据
	 * @param commentList
	 * @param praiseList
	 * @param title
	 * @param newsId
	 */
	public void initData(List<CommentInfo> commentList,List<String>praiseList, String title, String newsId,
			String commentNums)
	{
		// Only stores the references and sets the title; the list is not bound to an adapter until
		// setListData runs.
		this.commentList = commentList;
		this.newsId = newsId;
		this.praiseList = praiseList;
		this.commentNums = commentNums;
		
		titleTextView.setText(title);
	}
	
	/**
	 * 设置列表数据
	 * @param commentList
	 * @param praiseList
	 * @param newsId
	 */
	public void setListData(List<CommentInfo> commentList,List<String>praiseList, String newsId,
			String commentNums)
	{
		this.commentList = commentList;
		this.praiseList = praiseList;
		this.newsId = newsId;
		this.commentNums = commentNums;
		
		// The adapter is built once, on the first call, and gets every listener here; later calls
		// only swap its data and refresh it.
		if(mAdapter == null)
		{
			mAdapter = new CommentTypeAdapter(context, this.commentList, this.praiseList, commentAdapterCallBack,
					onShowContentClickListener, onShowAllClickListener, onPlayVoiceClickListener);
			mListView.setAdapter(mAdapter);
		}else
		{
			mAdapter.setAdapaterData(this.commentList, this.praiseList);
			mAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 数据源改变后通知更新UI，供外部调用
	 */
	public void notifyDataSetChanged()
	{
		// Does nothing before setListData has created the adapter.
		if(mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}
	
	public void setScrollToCurList(scrollToCurList mScrollToCurList)
	{
		this.mScrollToCurList = mScrollToCurList;
	}
	
	/**
	 * 更新评论数量
	 * @param num
	 */
	public void updateCommentNum(String num)
	{
		this.commentNums = num;
	}
	
	/**
	 * 设置footer文字，外部用来控制footer文字显示
	 * @param isVisible
	 * @param info 提示信息
	 */
	public void setFootViewText(boolean isVisible,String info)
	{
		if(isVisible)
		{
			// When shown, the footer label is set to the given text; when hidden, it is also
			// emptied so no old text comes back.
			tv_list_state.setVisibility(View.VISIBLE);
			tv_list_state.setText(info);
		}else
		{
			tv_list_state.setVisibility(View.GONE);
			tv_list_state.setText("");
		}
	}
	
	/**
	 * 外部停止其他语音播放接口
	 * @param mStopOtherVoice
	 */
	public void setStopOtherVoice(stopOtherVoice mStopOtherVoice)
	{
		this.mStopOtherVoice = mStopOtherVoice;
	}
	
	public void setCommendSucessCallback(commentSucessCallback commentSucessCallback)
	{
		this.mCommentSucessCallback = commentSucessCallback;
	}
	
	/**
	 * 从弹窗中获取输入类型后回调改变背景事件，见弹窗中获取语音事件
	 * @param callback
	 */
	public void setChangeCommentTypeImage(changeCommentTypeImage callback)
	{
		mchangeCommentTypeImage = callback;
	}
	
	/**
	 * Type codes from the adapter: "1" reply, "2" praise, "3" open the linked article, "4" toggle
	 * voice playback for row pos.
	 */
	private CommentAdapterCallBack commentAdapterCallBack = new CommentAdapterCallBack() {
		
		@Override
		public void dealWithClick(String type, int pos, View view) {
			if(type.equals("1"))
			{
				//点击了回复按钮
				replyType = false;
				selPos = pos;
				// The dialog's send goes through commentDialogListener to submitComment, which
				// reads the replyType and selPos set just above.
				ShowCommentDialog.showDialog(context, commentNums,commentDialogListener);
			}else if(type.equals("2"))
			{
				//处理赞按钮事件
				submitPraise(pos);
			}else if(type.equals("3"))
			{
				//点击文章本身，直接打开文章详情
				openNewsInfo(pos);
			}else if(type.equals("4"))
			{
				if(selVoicePos == pos)
				{
					//说明当前是停止操作
					selVoicePos = -1;
					stopPlayVoice();
					
				}else
				{
					//开始播放操作
					selVoicePos = pos;
					// For a voice comment, comment_content holds the audio path handed to
					// MediaManager.
					CommentInfo tempInfo = commentList.get(pos);
					String voicePath = tempInfo.comment_content;
					playVoice(voicePath, view);
				}
			}
		}
	};
	
	private OnClickListener onShowContentClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The view's tag has the form "parentIndex,childIndex"; a blank tag or one without a
			// comma is ignored, and any error while parsing or indexing is caught and dropped.
			String posInfo = (String) v.getTag();
			if(!StringUtils.isBlank(posInfo) && posInfo.contains(",")){
				try {
					String[] infos = posInfo.split(",");
					int parPos = Integer.valueOf(infos[0]);
					int subPos = Integer.valueOf(infos[1]);
					// Marks only that one reply as fully shown, then pushes the same list back
					// into the adapter so the row is drawn again.
					commentList.get(parPos).feedback.get(subPos).isShowAll = true;
					mAdapter.setAdapaterData(commentList, praiseList,onShowContentClickListener,onShowAllClickListener, onPlayVoiceClickListener);
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
		}
	};
	
	private OnClickListener onShowAllClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.i(TAG, "onShowAllClickListener onClick +++++++++++++++");
			String posInfo = (String) v.getTag();
			if(!StringUtils.isBlank(posInfo)){
				if(posInfo.contains(",")){
					try {
						String[] infos = posInfo.split(",");
						int parPos = Integer.valueOf(infos[0]);
						int sonPos = Integer.valueOf(infos[1]);
						// Reveals more replies under a comment. With curShowPos 0 and 15 replies
						// it becomes 10; with 4 replies it becomes 4.
						commentList.get(parPos).isExpand = true;
						if(commentList.get(parPos).feedback.size() >= 10){
							commentList.get(parPos).curShowPos+= 10;
						}else{
							commentList.get(parPos).curShowPos = commentList.get(parPos).curShowPos + commentList.get(parPos).feedback.size();
						}
						mAdapter.setAdapaterData(commentList, praiseList,onShowContentClickListener,onShowAllClickListener, onPlayVoiceClickListener);
						mAdapter.notifyDataSetChanged();
					} catch (Exception e) {
					}
				}
			}
		}
	};
	private OnClickListener onPlayVoiceClickListener = new OnClickListener	() {
		@Override
		public void onClick(View view) {
			Log.i(TAG, "onShowAllClickListener onClick +++++++++++++++");
			String posInfo = (String) view.getTag();
			if(!StringUtils.isBlank(posInfo)){
				if(posInfo.contains(",")){
					try {
						String[] infos = posInfo.split(",");
						int parPos = Integer.valueOf(infos[0]);
						int sonPos = Integer.valueOf(infos[1]);
						// Plays a reply's voice clip, using the same "parent,child" tag and the
						// same exception handling as the listeners above.
						String voicePath = commentList.get(parPos).feedback.get(sonPos).comment_content;
						playVoice(voicePath, view);
					} catch (Exception e) {
					}
				}
			}
		}
	};
	
	/**
	 * A blank path does nothing. The click target has to be a RelativeLayout whose first child is
	 * a FrameLayout whose first child is the icon; any other layout throws a ClassCastException
	 * here.
	 */
	private void playVoice(final String voicePath,View parentView)
	{
		if(!StringUtils.isBlank(voicePath))
		{	
			//这段代码是为了先把所有动画重置
			if(viewanim != null)
			{
				viewanim.setBackgroundResource(R.drawable.newsyuyin_3);
				viewanim = null;
			}
			//播放语音时，要先停止其他语音的播放
			if(mStopOtherVoice != null)
			{
				// The host gets to stop any other audio before this clip starts.
				mStopOtherVoice.stopOtherVoice();
			}
			
			RelativeLayout myView = (RelativeLayout) parentView;
	    	FrameLayout voice_length = (FrameLayout) myView.getChildAt(0);
			viewanim = voice_length.getChildAt(0);
			viewanim.setBackgroundResource(R.drawable.voice_play);
			// The voice_play drawable is cast to AnimationDrawable so its frames can start; the
			// icon goes back to newsyuyin_3 when playback completes.
			AnimationDrawable drawable = (AnimationDrawable) viewanim.getBackground();
			drawable.start();
			
			// Playback starts on a pooled thread, not the calling thread; the completion listener
			// resets the icon and selVoicePos and closes any loading dialog.
			ThreadUtils.newCachedThreadPool().execute(new Runnable() {
				public void run() {
					MediaManager.playSound(voicePath, new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							//播放结束后恢复静态图标
							viewanim.setBackgroundResource(R.drawable.newsyuyin_3);
							selVoicePos = -1;
							DialogUtils.dismiss();
						}
					});
				}
			});

		}
	}
	
	/**
	 * Public so the host can stop playback, for example when other audio starts; it resets the
	 * icon and releases MediaManager.
	 */
	public void stopPlayVoice()
	{
		if(viewanim != null)
		{
			viewanim.setBackgroundResource(R.drawable.newsyuyin_3);
			viewanim = null;
		}
		
		MediaManager.release();
	}
	/**
	 * 处理点赞事件
	 * @param pos
	 */
	private void submitPraise(final int pos) {
		// The praise state is decided locally: a comment already in praiseList is not sent to the
		// server and only shows a toast.
		String commentId = commentList.get(pos).comment_id;
		
		final int praiseType = getPraiseType(commentId);
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("commentId",commentId);
		hashMap.put("newsId", newsId);
		if(praiseType == -1)
		{
			//添加赞
			hashMap.put("praiseType","1");
			DialogUtils.showLoadingMessage(context, "正在加载...", true, onCancelListener);
			QcttHttpClient.post("/Comment/setPraise", hashMap, new TypeStringHttpHandler(){

				@Override
				public void onSuccess(String result) {
			
					// JsonJudger is given statusCode and "400" and decides whether the response
					// counts as success; the loading dialog closes either way.
					boolean jsonJudger = JsonJudger.JsonJudger(result, "statusCode", "400");
					DialogUtils.dismiss();
					if(jsonJudger)
					{
						try {
							CommentInfo tempInfo = commentList.get(pos);
							String comId = tempInfo.comment_id;
							if(praiseType == -1)
							{
								//点赞操作
								praiseList.add(comId);
								// comment_zan is parsed, incremented and stored back as a string;
								// if it is not numeric the exception is caught and the row is not
								// refreshed.
								int num = Integer.valueOf(tempInfo.comment_zan);
								num++;
								commentList.get(pos).comment_zan = num + "";
							}else
							{
								//取消点赞操作
								praiseList.remove(comId);
								int num = Integer.valueOf(tempInfo.comment_zan);
								num--;
								commentList.get(pos).comment_zan = num + "";
							}
							// Only the affected row is redrawn, not the whole list.
							mAdapter.updateSingleRow(pos, mListView, commentList, praiseList);
						} catch (Exception e) {
						}
					}else
					{
						QcttGlobal.showToast(context, "点赞操作失败！");
					}
				}
				
				@Override
				public void onFailure(String errorCode, String errorMsg) {
					DialogUtils.dismiss();
					QcttGlobal.showToast(context, "点赞操作失败！");
				}
			});
		}else
		{
			QcttGlobal.showToast(context, "您已点赞！");
			hashMap.put("praiseType","0");
		}
	}
	
	/**
	 * Returns the index of commentId in praiseList, or -1 if it is not there; submitPraise uses -1
	 * to mean "not yet praised".
	 */
	private int getPraiseType(String commentId)
	{
		int size = praiseList.size();
		int pos = -1;
		for(int i=0;i<size;i++)
		{
			if(praiseList.get(i).equals(commentId))
			{
				pos = i;
				break;
			}
		}
		return pos;
	}
	
	/**
	 * 打开文章详情
	 * @param pos
	 */
	private void openNewsInfo(int pos) {
		// If jumptype is not a valid integer the method returns quietly and nothing opens. The url
		// is used as both resourceLoc and id.
		CommentInfo tempInfo = commentList.get(pos);
		int jumpType = 0;
		ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
		try {
			jumpType = Integer.parseInt(tempInfo.jumptype);
		} catch (Exception e) {
			return;
		}
		articleJumpInfo.jumpType = jumpType;
		articleJumpInfo.title = tempInfo.comment_content;
		articleJumpInfo.resourceLoc = tempInfo.url;
		articleJumpInfo.picUrl = tempInfo.img;
		articleJumpInfo.id = tempInfo.url;
		JumpTypeAddOtherDao.getJumpPage(context, articleJumpInfo);
	}
	
	/**
	 * 显示评论弹窗
	 */
	public void showCommentDialog()
	{
		// Starts a comment on the article itself, so no feedback chain and no target are sent.
		replyType = true;
		ShowCommentDialog.showDialog(context, commentNums,commentDialogListener);
	}
	
	/**
	 * Cancelling the loading dialog only closes it; a request already sent is not stopped.
	 */
	private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
		
		@Override
		public void onCancel(DialogInterface arg0) {
			DialogUtils.dismiss();
		}
	};
	
	/**
	 * The checks run in this order: network, then newsId, then non-empty content; the first one
	 * that fails shows a toast and nothing is sent.
	 */
	private void submitComment(String comendContent) {
		if (!QcttGlobal.isNetworkAvailable(context)) {
			QcttGlobal.showToast(context,context.getResources()
							.getString(R.string.networkerror));
		} else if (TextUtils.isEmpty(newsId)) {
			Toast.makeText(context, "获取失败！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(comendContent)) {
			Toast.makeText(context, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			submitReplay(selPos,replyType, comendContent,comment_new_type,lasting);
		}
	}
	
	/**
	 * 获取反馈ID
	 * 
	 * @param pos
	 * @return
	 */
	private String getFeedBackId(int pos) {
		// Builds the reply chain by adding this comment's id to its feedback_ids. For example,
		// "7,9" and id "12" give "7,9,12"; a blank feedback_ids gives ",12".
		String feedbackId = "";
		String getId = commentList.get(pos).feedback_ids;
		if (!StringUtils.isBlank(getId)) {
			feedbackId = commentList.get(pos).feedback_ids;
		}
		feedbackId += ("," + commentList.get(pos).comment_id);
		return feedbackId;
	}
	
	private void submitReplay(int pos, boolean replayType,final String content,String comment_new_type,String lasting) {
		// A loading dialog that is already showing is left as it is rather than opened a second
		// time.
		if (!DialogUtils.isShowing()) {
			DialogUtils.showLoadingMessage(context, "正在加载...",
					true, onCancelListener);
		}
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("news_id", newsId);
		hashMap.put("content", content);
		hashMap.put("user_name", UserInfoHelper.getNikeName());
		hashMap.put("user_logo", UserInfoHelper.getHeadLogo());
		hashMap.put("lasting",lasting);
		hashMap.put("area", BaseApplication.province);
		hashMap.put("comment_new_type", comment_new_type);
		// num is 1 for a comment on the article; for a reply it is 2 plus the number of existing
		// replies, so 3 replies give 5.
		int num = 0;
		if (replayType) { // true表示文章评论，false表示回复评论
			// 这种回复方式无feedback
			hashMap.put("target", "0");// 0表示不是回复
			hashMap.put("feedback", "0");
			num++;
		} else { // 回复别人
			String feedback = getFeedBackId(pos);
			hashMap.put("feedback", feedback);
			String target = "";
			// 这种回复方式存在feedback
			if(commentList.get(pos).feedback != null && commentList.get(pos).feedback.size() > 0)
			{
				// The target is the first reply in the thread if there is one, otherwise the
				// top-level comment.
				target = commentList.get(pos).feedback.get(0).comment_id;
			}else
			{
				target = commentList.get(pos).comment_id;
			}
			hashMap.put("target", target);
			
			num = 2;
			if(commentList.get(pos).feedback != null)
			{
				num += commentList.get(pos).feedback.size();
			}
		}
		hashMap.put("num", num + "");
		
		QcttHttpClient.post("/Comment/setNewComment", hashMap, new TypeStringHttpHandler() {

			@Override
			public void onSuccess(String result) {
				boolean jsonJudger = JsonJudger.JsonJudger(result, "statusCode", "400");
				DialogUtils.dismiss();
				// replyType goes back to true on every onSuccess, success or not, so the next send
				// from the bottom dialog is a comment on the article.
				replyType = true;
				if(jsonJudger)
				{
					QcttGlobal.showToast(context, "评论成功");
					if(mCommentSucessCallback != null)
					{
						// Lets the host react to a new comment.
						mCommentSucessCallback.commentSucess(true);
					}
				}else
				{
					// Uses the server's message as the toast if there is one, and falls back to a
					// generic failure text.
					String hintInfoString = JsonJudger.getKeyValue(result, "message");
					if(StringUtils.isBlank(hintInfoString)){
						hintInfoString = "评论失败";
					}
					QcttGlobal.showToast(context,hintInfoString);
				}
			}

			@Override
			public void onFailure(String errorCode, String errorMsg) {
				DialogUtils.dismiss();
				QcttGlobal.showToast(context, "评论失败");
			}
		});
	}
	
	private CommentDialogListener commentDialogListener = new CommentDialogListener() {
		
		@Override
		public void onVoiceButtonClick() {
			if(mchangeCommentTypeImage != null)
			{
				// Tells the host that voice input was chosen, so it can change its input icon.
				mchangeCommentTypeImage.changeImage(true);
			}
		}
		
		@Override
		public void onSendClick(String content) {
			comment_new_type = "1";
			lasting = "0";
			submitComment(content);
		}
		
		@Override
		public void onCommetnNumClick() {
			if(mScrollToCurList != null)
			{
				// The dialog's comment-count button asks the host to scroll the list into view.
				mScrollToCurList.scrollTo();
			}
		}
	};
	
	/**
	 * Host callback that swaps the comment input image; the argument is true when voice input was
	 * chosen.
	 */
	public interface changeCommentTypeImage
	{
		public void changeImage(final boolean isVoice);
	}
	
	/**
	 * Host callback run after a comment is posted successfully.
	 */
	public interface commentSucessCallback
	{
		public void commentSucess(final boolean isSucess);
	}
	
	/**
	 * Host callback that brings the comment list into view.
	 */
	public interface scrollToCurList
	{
		public void scrollTo();
	}
	
	/**
	 * Host callback that stops any other audio before a clip plays here.
	 */
	public interface stopOtherVoice
	{
		public void stopOtherVoice();
	}
}
