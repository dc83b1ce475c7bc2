/*
 * Shows one live room: a banner carousel in the list header, a paged news list below it, and a
 * publish button for permitted users. onCreate binds views, wires listeners and the adapter, then
 * initData reads the intent extras and starts three requests: banners, the first news page and the
 * user's permission. Pull-down reloads the banners and page 1, and pull-up asks for the next page
 * with the last time token, appending it to detailData. Voice rows play through MediaManager, and
 * viewanim plus selVoicePos track the one row that is playing until it completes, is tapped again
 * or the activity pauses.
 */
package com.ixtanex.qctt.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.base.LiveRoomBaseActivity;
import com.ixtanex.qctt.callback.ShareLoginDialogListener;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.FocusBean;
import com.ixtanex.qctt.model.LiveRoomBean;
import com.ixtanex.qctt.model.ShareLoginEntity;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.adapters.LiveAdapter;
import com.ixtanex.qctt.ui.view.CycleViewPagerView;
import com.ixtanex.qctt.util.DialogUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.ShowShareLogionDialog;
import com.ixtanex.qctt.util.StringUtils;
import com.ixtanex.qctt.voice.MediaManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own click listener and both-direction refresh listener; the lint suppression
 * covers inflating the header with a null parent in findViewById.
 */
@SuppressLint("InflateParams")
public class LiveRoomDetailActivity extends LiveRoomBaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private static final String TAG = "LiveRoomDetailActivity";

	/**
	 * Each instance of this activity keeps its own page. It is reset to 1 after a
	 * successful first-page load and set to the requested page after each successful load-more,
	 * so the first load-more asks for page 2.
	 */
	private int PAGE = 1;// 获取更多列表的页码
	/**
	 * Message code that onClick sends to handler; handleMessage is the only place it is acted on.
	 */
	private static final int SRCOLL_TO_TOP = 1002;// 滑动到顶部
	/**
	 * Stays empty unless APP_LIVE_SHARE_URL is non-blank, and an empty value keeps the share
	 * button invisible.
	 */
	private String shareUrl = "";
	private String liveId;
	private String title;
	private String share_pic; // 网络分享的图片
	/**
	 * Time token from the last successful list response; load-more sends it as "time", while
	 * first-page loads send null instead.
	 */
	private String getDatatime = "";// 分页加载数据需要参数，默认为空
	/**
	 * Assigned in initData and used by the share click and the dialog it opens.
	 */
	private Context context;
	// 控件定义
	ImageView top_menu_withshare_back_iv; // 返回
	TextView top_menu_withshare_title_tv; // 标题
	ImageView top_menu_withshare_share_iv; // 分享
	ImageView liveroom_fabu_iv; // 发布
	PullToRefreshListView ptr_focus; // 刷新控件
	ImageView iv_top; // 回到顶部
	LinearLayout layout_empty;// 空布局

	/**
	 * Created with null data in initView; each list response replaces its content through setData.
	 */
	private LiveAdapter liveAdapter;
	private ListView listView;
	private View headView; // head view
	private CycleViewPagerView cycleViewPageView;// 封装后head view
	/**
	 * Built from the banner response and reused across refreshes, being cleared in place rather
	 * than reallocated.
	 */
	private List<FocusBean.FocusList> focusList;

	// 分享回调接口
	private ShareLoginDialogListener shareLoginDialogListener = new ShareLoginDialogListener() {

		@Override
		public void onSucess(Platform selPlatform, int loginType) {

		}

		@Override
		public void onFail(Platform selPlatform, int loginType) {
		}
	};
	/**
	 * The accumulated list: replaced by each first-page success and extended by each load-more.
	 * Pull-up mode is switched to BOTH only after a first-page success, which is also when this is
	 * set.
	 */
	private LiveRoomBean.LiveRoomDetailBean detailData;// 直播间接口中获取的数据

	// 滚动到列表顶部
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SRCOLL_TO_TOP:
				// The list jumps back to its first row and the button is hidden.
				listView.setSelection(0);
				// The scroll listener sets this again on the next scroll callback, showing it for
				// any first row above 0.
				iv_top.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liveroom_details);
		// Views must be bound before initView wires them, and initData comes last because its
		// request callbacks use the adapter and views.
		findViewById();
		initView();
		initData();
	}

	@Override
	protected void findViewById() {
		top_menu_withshare_back_iv = (ImageView) this.findViewById(R.id.top_menu_withshare_back_iv);
		top_menu_withshare_title_tv = (TextView) this.findViewById(R.id.top_menu_withshare_title_tv);
		top_menu_withshare_share_iv = (ImageView) this.findViewById(R.id.top_menu_withshare_share_iv);
		liveroom_fabu_iv = (ImageView) this.findViewById(R.id.liveroom_fabu_iv);

		// Inflated with no parent because the list, not a layout, becomes its container.
		headView = LayoutInflater.from(LiveRoomDetailActivity.this).inflate(R.layout.part_viewflow, null);
		cycleViewPageView = (CycleViewPagerView) headView.findViewById(R.id.my_viewpager_content);
		ptr_focus = (PullToRefreshListView) findViewById(R.id.ptr_focus);
		iv_top = (ImageView) findViewById(R.id.iv_top);
		layout_empty = (LinearLayout) findViewById(R.id.layout_empty);

		listView = ptr_focus.getRefreshableView();
		// 设置ViewPager在listview里面
		listView.addHeaderView(headView);// 将轮播图添加到list头里面
	}

	@Override
	protected void initView() {
		// 选择按钮添加点击事件
		top_menu_withshare_back_iv.setOnClickListener(this);
		top_menu_withshare_share_iv.setOnClickListener(this);
		// 为listview添加刷新事件
		ptr_focus.setOnRefreshListener(this);
		// 设置xml，发布监听事件
		liveroom_fabu_iv.setOnClickListener(this);
		iv_top.setOnClickListener(this); // 回到顶部

		// 监听listview滚动事件
		ptr_focus.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Any first visible position other than 0 shows the back-to-top button; at 0 it is
				// set to GONE so it takes no layout space.
				if (firstVisibleItem > 0) {
					iv_top.setVisibility(View.VISIBLE);
				} else {
					iv_top.setVisibility(View.GONE);
				}
			}
		});
		// Starts empty; LiveAdapterViewListenerImpl routes row events such as voice taps, likes
		// and jumps back to this activity.
		liveAdapter = new LiveAdapter(this, null, new LiveAdapterViewListenerImpl());// 接口实例
		listView.setAdapter(liveAdapter);
	}

	/**
	 * 显示轮播图数据
	 */
	private void setCycleView() {
		// Visibility follows the list size, and initData still runs for a null or empty list so
		// the view receives the empty state too.
		if (focusList != null && focusList.size() > 0) {
			cycleViewPageView.setVisible(true);
		} else {
			cycleViewPageView.setVisible(false);
		}
		cycleViewPageView.initData(focusList);
	}

	/**
	 * 查询用户是否有权限
	 */
	private void isIssuancePermissions() {
		// Without a login no request is made and the publish button keeps the visibility from the
		// layout.
		if (UserInfoHelper.isLogin()) {
			Log.e(getClass().getSimpleName(), "userID = " + UserInfoHelper.getUserId());
			HashMap<String, String> hashMap = new HashMap<String, String>();
			QcttHttpClient.post("/Users/getUserMessage", hashMap, new TypeStringHttpHandler() {

				@Override
				public void onSuccess(String result) {
					boolean judger = JsonJudger.JsonJudger(result, "statusCode", "400");
					if (judger) {
						LiveRoomBean.UserInfo userInfo = gson.fromJson(result, LiveRoomBean.UserInfo.class);
						String live_permission = userInfo.getData().getIs_level_permission();
						// Only the value "1" shows the button; any other value leaves it as it
						// was, so this method never hides it.
						if ("1".equals(live_permission)) {
							liveroom_fabu_iv.setVisibility(View.VISIBLE);
						}
					}

				}

				@Override
				public void onFailure(String errorCode, String errorMsg) {

				}
			});
		}
	}

	@Override
	protected void initData() {
		context = this;
		Intent intent = getIntent();
		// Extras that were not supplied come back as null.
		liveId = intent.getStringExtra("liveId");
		title = intent.getStringExtra("title");
		share_pic = intent.getStringExtra("share_pic");
		
		top_menu_withshare_title_tv.setText("直播间");
		if (!StringUtils.isBlank(Constants.APP_LIVE_SHARE_URL)) {
			// For example a base "X" and liveId "7" give "X=7"; a null liveId is appended as the
			// text "null".
			shareUrl = Constants.APP_LIVE_SHARE_URL + "=" + liveId;
		}
		if (StringUtils.isBlank(shareUrl)) {
			top_menu_withshare_share_iv.setVisibility(View.INVISIBLE);// 不显示
		} else {
			top_menu_withshare_share_iv.setVisibility(View.VISIBLE);
		}

		// The empty layout is shown, but the requests below are still sent with the null id.
		if (liveId == null) {
			layout_empty.setVisibility(View.VISIBLE);
		}

		// 查询viewpager 无刷新状态
		GetViewPagerData(liveId, false);
		// 查询listview数据
		GetListData(liveId, null, 1, false);
		// 查询用户是否有权限
		isIssuancePermissions();

	}

	/**
	 * 轮播图接口数据
	 * 
	 * @param liveId
	 *            直播id
	 * @param isRefresh
	 *            是否为刷新
	 */
	private void GetViewPagerData(String liveId, final boolean isRefresh) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("liveId", liveId);
		QcttHttpClient.post("/Applive/getAppLiveFigure", hashMap, new TypeStringHttpHandler() {

			@Override
			public void onSuccess(String result) {
				// The refresh indicator is stopped first on success and in onFailure, so it never
				// stays spinning after a reply.
				ptr_focus.onRefreshComplete();
				try {
					System.out.println("----GetViewPagerData()--->json = " + result);
					boolean judger = JsonJudger.JsonJudger(result, "statusCode", "400");
					if (judger) {
						LiveRoomBean.LiveRoomDetailBannerBean bean = gson.fromJson(result,
								LiveRoomBean.LiveRoomDetailBannerBean.class);
						List<LiveRoomBean.LiveRoomDetailBannerBean.Data.FocusDataList> tempList = bean.getData().getList();
						if (focusList == null) {
							focusList = new ArrayList<FocusBean.FocusList>();
						} else {
							// Clearing in place means a refresh replaces the previous banners
							// instead of adding to them.
							focusList.clear();
						}
						if (tempList != null) {
							int tempSize = tempList.size();
							for (int m = 0; m < tempSize; m++) {
								LiveRoomBean.LiveRoomDetailBannerBean.Data.FocusDataList resInfo = tempList.get(m);
								FocusBean.FocusList tempInfo = new FocusBean.FocusList();
								tempInfo.id = resInfo.getId();
								tempInfo.jumpType = resInfo.getJumpType();
								tempInfo.picUrl = resInfo.getPic();
								tempInfo.resourceLoc = resInfo.getResourceLoc();
								tempInfo.title = resInfo.getTitle();
								// A blank play time falls back to "2".
								if (StringUtils.isBlank(resInfo.getPlayTime())) {
									tempInfo.playTime = "2";// 设置默认值
								} else {
									tempInfo.playTime = resInfo.getPlayTime();
								}
								focusList.add(tempInfo);
							}
						}
					} else {
						System.out.println("---获取轮播图数据结果：获取的数据不能用！---");
						// A "401" reply empties the banners so the carousel hides; other rejected
						// replies keep the previous banners on screen.
						if (JsonJudger.JsonJudger(result, "statusCode", "401")) {
							if (focusList != null) {
								focusList.clear();
							}
						}
					}
					// Called on the normal path and again in the catch block, so the carousel
					// always reflects whatever focusList holds after a reply.
					setCycleView();
				} catch (Exception e) {
					e.printStackTrace();
					setCycleView();
				}
			}

			@Override
			public void onFailure(String errorCode, String errorMsg) {
				ptr_focus.onRefreshComplete();
			}
		});
	}

	/**
	 * @param liveId
	 *            直播id
	 * @param time
	 *            第一次请求时，time为空。如果要获取更多资讯，请把上次请求数据中的time传递
	 * @param page
	 *            第一次请求时，page=1.如果获取更多资讯，当前页数+1
	 */
	private void GetListData(String liveId, String time, final int page, final boolean isGetMore) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("liveId", liveId);
		// Null on first-page loads, when onPullDownToRefresh and initData pass no time.
		hashMap.put("time", time);
		hashMap.put("page", page + "");
		QcttHttpClient.post("/Applive/getAppLiveNews", hashMap, new TypeStringHttpHandler() {

			@Override
			public void onSuccess(String result) {
				ptr_focus.onRefreshComplete();
				try {
					boolean judger = JsonJudger.JsonJudger(result, "statusCode", "400");
					if (judger) {
						layout_empty.setVisibility(View.GONE);
						LiveRoomBean.LiveRoomDetailBean bean = gson.fromJson(result,
								LiveRoomBean.LiveRoomDetailBean.class); // 解析json
						// A first page goes to the adapter at once; a load-more result is merged
						// into detailData below before display.
						if (!isGetMore) {
							liveAdapter.setData(bean); // 刷新数据
							liveAdapter.notifyDataSetChanged();
						}
						if (bean != null && bean.getData() != null) {
							getDatatime = bean.getData().getTime(); // 获取时间
						}

						if (isGetMore) {
							// New rows are appended to the list already held by detailData, and a
							// fresh Data wrapping that same list and the newest time is set back.
							List<LiveRoomBean.LiveRoomDetailBean.Data.DataList> newList = bean.getData().getList(); // 得到新数据
							List<LiveRoomBean.LiveRoomDetailBean.Data.DataList> oldList = detailData.getData().getList();// 老数据
							// 添加新数据到老数据后面
							oldList.addAll(newList);
							// 更新数据
							LiveRoomBean.LiveRoomDetailBean.Data data = new LiveRoomBean.LiveRoomDetailBean.Data();
							data.setList(oldList);
							data.setTime(getDatatime);
							detailData.setData(data);
							// 更新适配器
							liveAdapter.setData(detailData);
							liveAdapter.notifyDataSetChanged();
							// PAGE advances only on success. From PAGE 1 a pull-up asks for 2 and
							// success sets PAGE to 2; if the next request for 3 fails, PAGE stays
							// 2 and the next pull-up asks for 3 again.
							PAGE = page;
							Log.e(TAG, "---onPullUpToRefresh()1-- finish..");
						} else {
							detailData = bean;
							// Enables pull-up load-more now that a first page exists.
							ptr_focus.setMode(PullToRefreshBase.Mode.BOTH);// 设置
							PAGE = 1;
							Log.e(TAG, "---onPullDownToRefresh()2-- finish..");
						}
					} else {
						if (JsonJudger.JsonJudger(result, "statusCode", "401")) {
							// An empty layout replaces the list only for a rejected first page; a
							// rejected load-more keeps the rows already shown.
							if (!isGetMore) {
								layout_empty.setVisibility(View.VISIBLE);
							}
						}
						// Any rejected reply turns pull-up off until a later first-page success
						// restores BOTH.
						ptr_focus.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);// 设置模式
						ptr_focus.onRefreshComplete();// 隐藏
						Log.e(TAG, "---onPullUpToRefresh()-- 获取的数据格式异常..");
					}

				} catch (Exception e) {
					e.printStackTrace();
					ptr_focus.onRefreshComplete();
					Log.e(TAG, "---onPullUpToRefresh()-- 获取的数据格式异常.." + e);
				}

			}

			@Override
			public void onFailure(String errorCode, String errorMsg) {
				ptr_focus.onRefreshComplete();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top:
			// Goes through the handler, so the jump runs on the next pass of the UI message loop
			// rather than inside the click.
			handler.sendEmptyMessage(SRCOLL_TO_TOP);
			break;
		case R.id.liveroom_fabu_iv:// 发布
			Log.i("LiveRoomDetailActivity", "----liveroom_fabu_iv-----");
			Intent intent = new Intent(LiveRoomDetailActivity.this, LiveRoomIssuanceNewsActivity.class);
			intent.putExtra("liveId", liveId);
			startActivity(intent);
			break;
		// --------标题栏------------
		case R.id.top_menu_withshare_back_iv:// 返回
			Log.e("LiveRoomDetailActivity", "top_menu_withshare_back_iv -- > onClick");
			finish();
			break;

		case R.id.top_menu_withshare_share_iv:
			Log.i("LiveRoomDetailActivity", "分享");
			// The share dialog opens only with a network; otherwise a toast shows the network
			// error string.
			if (QcttGlobal.isNetworkAvailable(context)) {
				showLoginShareDialog();
			} else {
				QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
			}
			break;
		}
	}

	/**
	 * 分享对话框
	 */
	private void showLoginShareDialog() {
		ShareLoginEntity shareLoginInfo = new ShareLoginEntity();
		// Picture and title come from the intent extras, and the URL from initData.
		shareLoginInfo.picUrl = share_pic;
		shareLoginInfo.shareUrl = shareUrl;
		shareLoginInfo.title = title;
		ShowShareLogionDialog.showShareDialog(context, shareLoginInfo, shareLoginDialogListener);
	}

	/**
	 * 下拉刷新，重新加载轮播图数据和列表数据
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.e(TAG, "---onPullDownToRefresh()-- start..");
		// 查询viewpager
		GetViewPagerData(liveId, true);
		// 重新查询listview数据
		GetListData(liveId, null, 1, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 开启轮播图自动轮巡
		if (cycleViewPageView != null) {
			// Resumes carousel rotation; onPause stops it with stopLopper.
			cycleViewPageView.beginLopper();
		}
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.e(TAG, "---onPullUpToRefresh()-- start..");
		// Asks for the page after the last one that loaded, using the time token of the last
		// successful reply.
		GetListData(liveId, getDatatime, PAGE + 1, true);
	}

	/**
	 * Row position, from the view tag, whose voice is playing, or -1 when none is.
	 */
	private int selVoicePos = -1;

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		// Pausing stops playback and clears the playing state, so tapping the same row after
		// returning starts it again.
		MediaManager.pause();
		selVoicePos = -1;
		if (viewanim != null) {
			viewanim.setBackgroundResource(R.drawable.newsyuyin_3);
			viewanim = null;
		}
		if (cycleViewPageView != null) {
			cycleViewPageView.stopLopper();
		}
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the player after the activity is destroyed.
		MediaManager.release();
	}

	/**
	 * Voice icon whose background animates while playing; it is reset to the static drawable
	 * whenever playback stops or moves to another row.
	 */
	private View viewanim;

	/**
	 * Restores the icon and releases the player; used both for a second tap on the playing row and
	 * on completion.
	 */
	private void stopPlayVoice() {
		if (viewanim != null) {
			viewanim.setBackgroundResource(R.drawable.newsyuyin_3);
			viewanim = null;
		}
		MediaManager.release();
	}

	/**
	 * 播放语音
	 * 
	 * @param voicePath
	 * @param parentView
	 */
	private void playViedoVoice(final String voicePath, View parentView) {
		// A blank path does nothing, though the caller has already stored selVoicePos, so a second
		// tap on that row goes to the stop branch.
		if (!StringUtils.isBlank(voicePath)) {
			if (viewanim != null) {
				viewanim.setBackgroundResource(R.drawable.newsyuyin_3);
				viewanim = null;
			}
			// The row view must be a RelativeLayout whose first child is a FrameLayout holding the
			// icon first; a different layout throws, and playVoice swallows the exception.
			RelativeLayout myView = (RelativeLayout) parentView;
			FrameLayout voice_length = (FrameLayout) myView.getChildAt(0);
			viewanim = voice_length.getChildAt(0);
			viewanim.setBackgroundResource(R.drawable.voice_play);
			// The cast needs voice_play to be an animation drawable, since the background is
			// started as a frame animation.
			AnimationDrawable drawable = (AnimationDrawable) viewanim.getBackground();
			drawable.start();

			// playSound runs on a new background thread, and its completion callback posts the
			// view updates back to the UI thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					MediaManager.playSound(voicePath, new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// On completion the icon is reset, any dialog dismissed, the
									// playing row cleared and the player released.
									viewanim.setBackgroundResource(R.drawable.newsyuyin_3);
									DialogUtils.dismiss();
									selVoicePos = -1;
									stopPlayVoice();
								}
							});
						}
					});
				}
			}).start();
		}
	}

	/**
	 * Receives the adapter's row callbacks and acts on them with this activity's state and
	 * screens.
	 */
	class LiveAdapterViewListenerImpl implements LiveAdapter.LiveAdapterViewListener {

		@Override
		public void playVoice(View v, LiveRoomBean.LiveRoomDetailBean.Data.DataList data) {
			try {
				// The tag holds the row position as text; a missing or non-numeric tag throws and
				// the tap is ignored. Tapping the playing row stops it, while another row starts,
				// resetting the previous icon first.
				int pos = Integer.parseInt(v.getTag().toString());
				if (selVoicePos == pos) {
					selVoicePos = -1;
					stopPlayVoice();
				} else {
					selVoicePos = pos;
					// 播放语音
					String voicePath = data.getVoice();
					playViedoVoice(voicePath, v);
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void OnClickCommentPicListener(Context context, List<String> picUri, int position) {
			// 将图片链接转成数组
			String[] itemList_pic = new String[picUri.size()];
			// toArray fills the correctly sized array and returns it.
			itemList_pic = picUri.toArray(itemList_pic);
			// No picture names are passed, only the null array.
			String[] itemList_name = null;

			Intent intent = new Intent(LiveRoomDetailActivity.this, BrowseOfCarActivity.class);
			intent.putExtra("itemNum", position);
			intent.putExtra("itemList_pic", itemList_pic);
			intent.putExtra("itemList_name", itemList_name);
			startActivity(intent);
		}

		@Override
		public void OnZanListener(ImageView zan_iv, TextView zan_tv, LiveRoomBean.LiveRoomDetailBean.Data.DataList data) {
			// Only an item with is_zan 0 is liked; a second tap does nothing. For example a count
			// of 5 becomes 6 in both the text view and the data, is_zan becomes 1, then the
			// request is sent.
			boolean isZan = data.getIs_zan() == 0;
			if (isZan) {
				zan_iv.setImageResource(R.drawable.praise);
				zan_tv.setText((Integer.parseInt(zan_tv.getText().toString()) + 1) + "");
				int zan_temp = data.getZan() + 1;
				data.setZan(zan_temp);
				data.setIs_zan(1);// 点赞标识为1
				submitZan(data.getId());
			}
		}

		/**
		 * 点赞接口
		 * 
		 * @param newsId
		 */
		private void submitZan(final String newsId) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			// The like request sends type "1" with the news id; the result is only logged.
			hashMap.put("type", "1");
			hashMap.put("newsId", newsId);
			QcttHttpClient.post("/Applive/setAppLiveNewsZan", hashMap, new TypeStringHttpHandler() {

				@Override
				public void onSuccess(String result) {
					boolean judger = JsonJudger.JsonJudger(result, "statusCode", "200");
					if (judger) {
						Log.e(TAG, " 对 " + newsId + "点赞成功！");
					}
				}

				@Override
				public void onFailure(String errorCode, String errorMsg) {

				}
			});
		}

		@Override
		public void JumpToCommentDetail(Context context, LiveRoomBean.LiveRoomDetailBean.Data.DataList data) {// 跳转到评论详情

			// The whole item goes as JSON so the comment screen can rebuild it.
			String author_data_json = BaseApplication.getGson().toJson(data);
			System.out.println("author_data_json-->" + author_data_json);

			Intent intent = new Intent(context, LiveRoomCommentDetailActivity.class);
			intent.putExtra("newid", data.getId());
			intent.putExtra("author_data", author_data_json);

			// The share URL is per news item, built like the room URL but from its own base and
			// the item id.
			String newsCommentShareUrl = Constants.APP_LIVE_NEWS_SHARE_URL + "=" + data.getId();
			intent.putExtra("shareUrl", newsCommentShareUrl); // URL
			intent.putExtra("picUrl", share_pic); // 分享图片
			intent.putExtra("title", title);// 分享标题

			context.startActivity(intent);
		}

		@Override
		public void JumpToADDetail(Context context, LiveRoomBean.LiveRoomDetailBean.Data.DataList dataList) {
			ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
			articleJumpInfo.jumpType = dataList.getJumpType();
			articleJumpInfo.commentNums = dataList.getComment_count() + "";
			// Takes the first picture, so the item must have at least one.
			articleJumpInfo.picUrl = dataList.getPic().get(0);
			articleJumpInfo.resourceLoc = dataList.getResourceLoc();
			articleJumpInfo.title = dataList.getTitle();
			articleJumpInfo.id = dataList.getResourceLoc();
			JumpTypeAddOtherDao.getJumpPage(context, articleJumpInfo);
		}

	}

}
