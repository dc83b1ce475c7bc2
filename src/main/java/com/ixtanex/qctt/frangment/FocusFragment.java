/*
 * A list screen that shows a paged feed from the server, with a carousel of focus images above it,
 * a tag filter popup, and a publish button taken from the parent fragment. initView must run
 * before initData, because initData uses the views it finds. initData first shows cached JSON,
 * then starts background requests; each request posts its result back to the main thread, which
 * parses it and hands it to an adapter. PAGE and markPostStr are shared by pull-down, pull-up,
 * empty-view taps and the filter popup. The carousel advances on a timer: vpChangeTask schedules
 * ViewPagerTask, which sends message 203 to mainHandler; onPause and onMyResumeOrPause(false) shut
 * the timer down.
 */
package com.ixtanex.qctt.frangment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.MainActivity;
import com.ixtanex.qctt.SendoutTemplateActivity;
import com.ixtanex.qctt.adapters.MyShareAdapter;
import com.ixtanex.qctt.adapters.TopPicAdapter;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseApplication;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.dao.OnShareClickLIstner;
import com.ixtanex.qctt.domain.ArticleJumpInfo;
import com.ixtanex.qctt.domain.FocusBean;
import com.ixtanex.qctt.domain.FocusListBean;
import com.ixtanex.qctt.domain.MarkColumnBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.ImageLoaderOptions;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.utils.AndToolUtils;
import com.ixtanex.qctt.utils.DialogUtils;
import com.ixtanex.qctt.utils.JsonUtils;
import com.ixtanex.qctt.utils.ProcessDialogTool;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.ixtanex.qctt.view.TopPicViewPager;
import com.ixtanex.qctt.voice.MediaManager;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.utils.volley.CacheUtils;
import com.solvovo.utils.volley.JsonJudger;
import com.solvovo.utils.volley.ScreenUtils;
import com.solvovo.utils.volley.StringUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FocusFragment extends BaseFragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Pull-to-refresh wrapper around the list; its mode decides whether pull-up paging is offered.
	 */
	private PullToRefreshListView ptr_focus;
	private ImageView iv_top;
	private FocusListBean focusListBean;
	private ListView lv_focusList;
	private LinearLayout layout_empty;
	/**
	 * Items gathered across pages. A page-0 result replaces this list; a later page is appended to
	 * it.
	 */
	private List<FocusListBean.FocusData> focusListdata;
	private int selVoicePos=-1;//正在播放语音的项
	/**
	 * Zero-based page index sent as "page". Pull-up adds one; pull-down, a filter choice or a tap
	 * on the empty view sets it to 0; a failed request for a later page steps it back by one.
	 */
	private int PAGE = 0;
	private FocusListAdapter focusListAdapter;
	/**
	 * Set only in initData from the cache, where "0" means no cached first page; while it still
	 * holds "0", every list request shows the loading dialog.
	 */
	private String focusListData = "0";
	private RelativeLayout layout_toppic;
	private TextView tv_topic_loc;
	private LinearLayout ll_images;
	private TextView tv_titlepic;
	private TopPicViewPager vp_toppic;
	private Activity mContext;
	/**
	 * Stays true until the first onResume, so onMyResumeOrPause ignores resume calls made before
	 * the fragment has resumed once.
	 */
	boolean isFirstLoad=true;
	/**
	 * Carousel timer. A shut-down executor cannot take new tasks, so vpChangeTask builds a new one
	 * each time it runs.
	 */
	private ScheduledExecutorService scheduledExecutor;
	/**
	 * A response with fewer rows than this turns off pull-up, because no further page is expected.
	 */
	private int PAGE_SIZE=15;
	private TopPicAdapter toppicadapter;
	private String TAG="focusFrament";
	private ImageView iv_bianji;
	private ImageView tv_send_evaluating;
	/**
	 * The no-arg Handler binds to the looper of the thread that builds the fragment, so page
	 * changes sent from the timer thread run there.
	 */
	private Handler mainHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 203:
				if(vp_toppic!=null){
					// The modulo keeps the index in 0..size-1; for example, currentItem 7 with 3
					// images selects page 1.
					vp_toppic.setCurrentItem(
							currentItem % size);
				}
				break;
				default:
					break;
			}
		}
	};
	private ImageLoader instance;
	// show 分享
	private Button cancel_share;
	private PopupWindow popupWindow;
	private GridView gridView;
	private MyAdapter myAdapter;
	private List<MarkColumnBean.MarkColumnData> infoList;
	private String picUrl;
	private String shareUrl;
	private TextView tv_title;
	/**
	 * Row clicks on the feed list. This same listener is also attached to the share grid in
	 * dealWithSendout.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// List positions count header rows ahead of the data; subtracting 2 maps list position
			// 2 to data index 0, so position 5 opens item 3.
			int realPos=position-2;
			if(realPos>=0&&focusListdata!=null&&realPos<focusListdata.size()){
				ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
				articleJumpInfo.resourceLoc = focusListdata.get(realPos).id;
				articleJumpInfo.jumpType = focusListdata.get(realPos).jumpType;
				articleJumpInfo.title = focusListdata.get(realPos).title;
				articleJumpInfo.picUrl = focusListdata.get(realPos).pic;
				// JumpTypeAddOtherDao picks the destination screen from jumpType and passes it the
				// id, title and picture.
				JumpTypeAddOtherDao.getJumpPage(mActivity, articleJumpInfo);
			}
		}
	};
	/** 头条图片 */
	private List<FocusBean.Data.FocusList> focusList;
	private Dialog dialog_share = null;
	/**
	 * Number of carousel entries, used as the modulus for paging. It is set only when a parsed
	 * list is non-empty, so after an empty response it keeps its previous value.
	 */
	private int size = 0;
	private boolean ISREF = false;
	/**
	 * Carousel interval in seconds. It defaults to 5 and is replaced by the current entry's
	 * playTime whenever that parses as an integer.
	 */
	private int time=5;
	
	/**
	 * Keeps the counter and title in step with the pager, and stores the position so the timer
	 * continues from a page the user swiped to.
	 */
	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			if (size > 0) {
				// Converts to a 1-based label; position 4 with 3 entries shows "2/3".
				int pos = position % size + 1;
				tv_topic_loc.setText(pos + "/" + size);
			}
			tv_titlepic.setText(focusList.get(position% size).title);
			prePoint= position;
			currentItem=prePoint;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	
	/**
	 * The view currently playing the voice animation; it is reset to the static icon before
	 * another clip starts or when playback stops.
	 */
	private View viewanim;
	
	private AbsListView.OnScrollListener onScrollListener=new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView arg0, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				// 手指离开后惯性滚动状态
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// 当屏幕停止滚动时为静止状态
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				// 手指拖动屏幕滚动状态
				break;
			}
			
		}
		
		@Override
		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		}
	};

	@Override
	public View initView() {
		// The edit and publish buttons live in the parent fragment's layout, so this needs a
		// parent fragment whose view has already been created.
		View view = View.inflate(mActivity, R.layout.fragment_focus, null);
		// 从父Fragment的布局中获取编辑按钮
				 iv_bianji = (ImageView) getParentFragment().getView().findViewById(R.id.iv_bianji);
				 iv_bianji.setVisibility(View.VISIBLE);
				 iv_bianji.setOnClickListener(this);
			// 从父Fragment的布局中获取发布按钮
				tv_send_evaluating = (ImageView) getParentFragment().getView().findViewById(R.id.tv_send_evaluating);
				tv_send_evaluating.setVisibility(View.VISIBLE);
				tv_send_evaluating.setOnClickListener(this);
		ptr_focus = (PullToRefreshListView) view.findViewById(R.id.ptr_focus);
		lv_focusList = ptr_focus.getRefreshableView();
		iv_top = (ImageView) view.findViewById(R.id.iv_top);
		layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);
		
		// 头部轮播
		View headView = View.inflate(mActivity, R.layout.toppic_infomation,
				null);
		layout_toppic = (RelativeLayout) headView
				.findViewById(R.id.layout_toppic);

		tv_topic_loc = (TextView) headView.findViewById(R.id.tv_topic_loc);
		tv_titlepic = (TextView) headView.findViewById(R.id.tv_titlepic);
		ll_images = (LinearLayout) headView.findViewById(R.id.ll_images);
		vp_toppic = (TopPicViewPager) headView.findViewById(R.id.vp_toppic);
		lv_focusList.addHeaderView(headView);
		layout_toppic.setVisibility(View.GONE);
		tv_topic_loc.setVisibility(View.GONE);
		vp_toppic.setVisibility(View.GONE);
		
		// Shares BaseActivity's static ImageLoader and re-initializes it with the brand
		// configuration.
		instance = BaseActivity.instance;// 共用BaseActivity的ImageLoader对象
		instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
		ll_images.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		mContext=mActivity;
		ptr_focus.setOnRefreshListener(this);
		ptr_focus.setMode(PullToRefreshBase.Mode.BOTH);
		ptr_focus.setOnScrollListener(onScrollListener);
		//重置缓存的标签数据，第一次弹出选择框时从网络获取
		CacheUtils.putString("markColumns", "0");
		initVp();
		focusListData = CacheUtils.getString("focusListData", "0");
		if (!focusListData.equals("0")) {
			setFocusListData(focusListData);
		}
		if (!QcttGlobal.isNetworkAvailable(mActivity)) {
			QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
		}else{
		getFocusListData(PAGE,"");
		// 获取焦点图
		initFocus();
		}
		layout_empty.setOnClickListener(this);
		//跳详情
		lv_focusList.setOnItemClickListener(onItemClickListener);
		//设置适配器
		setFocusList();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_empty:
			PAGE=0;
			getFocusListData(PAGE,"");
			break;
		case R.id.iv_bianji:
			setMarkColumnInfo();
			break;
		case R.id.tv_send_evaluating:
			dealWithSendout();
			break;
		}
	}
	/**
	 * 已登录时进入发布页，未登录时弹出登录框
	 */
	
	private void dealWithSendout() {
		if(StringUtils.isBlank(BaseApplication.userID)||BaseApplication.userID.equals("0")){
			if(StringUtils.isBlank(BaseApplication.userID)){
				BaseApplication.userID="0";
			}
			String title="";
			int logoin=0;
			if(BaseApplication.userID.equals("0")){
				//弹出登陆框
			dialog_share = ProcessDialogTool.showProcessDialog(mActivity,
					R.layout.view_login, null);
			title="请登录";
			logoin=0;
		}else{
			dialog_share = ProcessDialogTool.showProcessDialog(mActivity,
					R.layout.view_share, null);
			title="分享至";
			logoin=1;
		}
		cancel_share = (Button) dialog_share.findViewById(R.id.btn_cancle_share);
		tv_title=(TextView) dialog_share.findViewById(R.id.tv_title);
		tv_title.setText(title);
		
		GridView gv_shareicon = (GridView) dialog_share.findViewById(R.id.gv_shareicon);
		
		MyShareAdapter myShareAdapter = new MyShareAdapter(logoin);
		gv_shareicon.setAdapter(myShareAdapter);
		if(logoin==1){
			gv_shareicon.setOnItemClickListener(onItemClickListener);
		}else{
			//--------来自新dialog登录的
			CacheUtils.putBoolean("isFromDialogNew", true);
			int logintype=1;
			gv_shareicon.setOnItemClickListener(new OnShareClickLIstner(
					logoin, mActivity, dialog_share,shareUrl,title,picUrl,logintype));
		}
		// The cancel button only closes the dialog and leaves the cached flag as it is.
		cancel_share.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						dialog_share.dismiss();
					}
				});
		}else{
			Intent intentSend = new Intent(mActivity, SendoutTemplateActivity.class);
			startActivity(intentSend);
			}
	}

	/**
	 * Makes the carousel twice as wide as it is tall; for example, a 1080 px window width gives a
	 * 540 px height.
	 */
	private void initVp() {
		int windowswidth = ScreenUtils.getWindowswidth();
		ViewGroup.LayoutParams layoutParams = vp_toppic.getLayoutParams();
		layoutParams.height = windowswidth / 2;
		vp_toppic.setLayoutParams(layoutParams);
	}

	/**
	 * Cached carousel JSON is used when present. Nothing shown here clears it, so only pull-down
	 * fetches fresh carousel data after the first success.
	 */
	private void initFocus() {
		String focus = CacheUtils.getString("focustopData", "0");
		if (focus.equals("0")) {
			getFocusTopData();
		} else {
			setFocusTopData(focus);
		}

	}

	
	/**
	 * Posts the province as "region" from a pool thread and handles the reply on the main thread.
	 * A statusCode of "400" is the success value here: the JSON is cached and rendered. A "401"
	 * hides the carousel, and the loading dialog is dismissed in every case.
	 */
	private void getFocusTopData() {
		// http获取焦点图数据,按地区
		final HashMap<String, String> upParamsMap = new HashMap<String, String>();
		upParamsMap.put("region", BaseApplication.province);

		// 创建线程池
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			// 发送http请求
			@Override
			public void run() {

				final String json = HttpClientDao
						.getListHttpClientPost(Constants.HOST_URL
								+ "/PublicTest/getFocus", upParamsMap);
				ThreadUtils.post(new Runnable() {
					// 解析json
					@Override
					public void run() {
						boolean judger = JsonJudger.JsonJudger(json,
								"statusCode", "400");
						if (judger) {
							DialogUtils.dismiss();
							CacheUtils.putString("focustopData", json);
							// 头部轮播
							setFocusTopData(json);

						} else {
							boolean judger1 = JsonJudger.JsonJudger(json,
									"statusCode", "401");
							if (judger1) {
								layout_toppic.setVisibility(View.GONE);
							}
							DialogUtils.dismiss();

						}

					}
				});
			}
		});

	}
    /**
     * Replaces any running timer so only one ViewPagerTask is active. The first tick and each
     * later tick wait time seconds; for example, a playTime of "3" advances a page every 3 s.
     */
    private void vpChangeTask() {
    	
    	if (scheduledExecutor != null) {
    		scheduledExecutor.shutdown();
    		scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
    	}else{
    		scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
    	}
    	try {
    		// Any failure here, such as a non-numeric playTime, keeps the previous interval
    		// instead of stopping the carousel.
    		time = Integer.valueOf(focusList.get(currentItem%size).playTime);
		} catch (Exception e) {
			e.printStackTrace();
			
		}
    	scheduledExecutor.scheduleWithFixedDelay(new ViewPagerTask(), time,
    				time, TimeUnit.SECONDS);
	}
	@Override
	public void onResume() {
		super.onResume();
		isFirstLoad=false;
		MobclickAgent.onPageStart("Infomation_HeadLineFrangment"); // 统计页面
		if(isGradParShown()){
			//模拟vp的“缓存”,不需要获取服务器数据,加快加载速度
			if(toppicadapter!=null&&focusList!=null){
				Log.i(TAG, "onResume focusList.size ="+focusList.size()+"   ");
				toppicadapter.setResultList(focusList);
				toppicadapter.notifyDataSetChanged();
			}
			if (focusList != null && size > 0) {
					vpChangeTask();
			}
		}
	}

	/**
	 * Casts the host to MainActivity, so this fragment must live inside it; the result is true
	 * only when its current position is 1.
	 */
	private boolean isGradParShown() {
		boolean flag=false;
		
		MainActivity	mainActivity= (MainActivity) getActivity();
		if(mainActivity.getMainCurShowPos()==1){
			flag=true;
		}
		return flag;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Infomation_HeadLineFrangment");
		if (scheduledExecutor == null) {
			Log.i("message", "scheduledExecutorService is null");
			return;
		}
		scheduledExecutor.shutdown();
	}

	/**
	 * A resume call works like onResume but is ignored until the first onResume has run; a pause
	 * call stops the timer.
	 */
	public void onMyResumeOrPause(boolean isResume) {
		if(isResume){
			if(!isFirstLoad){
				//模拟vp的“缓存”,不需要获取服务器数据,加快加载速度
				if(toppicadapter!=null&&focusList!=null){
					Log.i(TAG, "onResume focusList.size ="+focusList.size()+"   ");
					toppicadapter.setResultList(focusList);
					toppicadapter.notifyDataSetChanged();
				 }
				if (focusList != null && size > 0) {
					vpChangeTask();
				}
			}
		}else{
			if (scheduledExecutor == null) {
				Log.i("message", "scheduledExecutorService is null");
				return;
			}
			scheduledExecutor.shutdown();
		}
	}
	/**
	 * Releases MediaManager playback and puts the animated icon back to its static image.
	 */
	private void stopPlayVoice(){
		MediaManager.release();
		if(viewanim!=null){
			viewanim.setBackgroundResource(R.drawable.yuyin_icon_three);
			viewanim=null;
		}
	}
	/**
	 * Posts the user ID to listenNum on a pool thread; the reply is read into json and not used.
	 */
	private void sendListenNum() {
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			
			@Override
			public void run() {
//				userId=用户ID
				HashMap<String,String> upParamsMap3=new HashMap<>();
				upParamsMap3.put("userId", BaseApplication.userID);
				String json=HttpClientDao.getListHttpClientPost(Constants.HOST_URL+"/PublicTest/listenNum", upParamsMap3);
			}
		});	
	}
	/**
	 * Index of the shown carousel page. The timer thread writes it in ViewPagerTask, and the main
	 * thread writes it on page changes and new data.
	 */
	private int currentItem ;
	/**
	 * Parses with Gson and resets the position to the first entry. A non-empty list shows the
	 * carousel with a new TopPicAdapter; an empty or missing list hides the whole header.
	 */
	private void setFocusTopData(String response) {
		 Gson gson=new Gson();
		 FocusBean focusBean = gson.fromJson(response, FocusBean.class);
		 currentItem  =0;
			focusList = focusBean.data.focusList;
			if (focusList!=null&&focusList.size() != 0) {
				
				size = focusList.size();
				layout_toppic.setVisibility(View.VISIBLE);
				tv_topic_loc.setVisibility(View.VISIBLE);
				vp_toppic.setVisibility(View.VISIBLE);
				Log.i("FocusFrgment", "initTopPoint size： "+size);

				if (ISREF) {
					ISREF = false;
					tv_topic_loc.setText(1+"/" + size);
					tv_titlepic.setText(focusList.get(0).title);
					prePoint = 0;
					Log.i(TAG,
							"initTopPoint focusList.size =" + focusList.size()
									+ "   ");
					toppicadapter = new TopPicAdapter(focusList,mActivity);
					vp_toppic.setAdapter(toppicadapter);

					vp_toppic.setOnPageChangeListener(onPageChangeListener);

				} else {
					// 第一次进来时
					// 头部一条
					tv_topic_loc.setText(1+"/" + size);
					tv_titlepic.setText(focusList.get(0).title);
					prePoint = 0;
					Log.i(TAG, "initTopPoint111 focusList.size ="
							+ focusList.size() + "   ");
					// 初始化轮播适配器
					toppicadapter = new TopPicAdapter(focusList,
							mActivity);
					vp_toppic.setAdapter(toppicadapter);

					vp_toppic.setOnPageChangeListener(onPageChangeListener);
				}
				// Restarts the timer, so the interval follows the playTime of the new data. Only while
				// resumed and shown; else onResume or onMyResumeOrPause starts it.
				if (isResumed() && isGradParShown()) {
					vpChangeTask();
				}
			} else {
				layout_toppic.setVisibility(View.GONE);
			}
	}

	/**
	 * The label is sent only when it is non-blank. On the main thread the refresh spinner is
	 * always stopped. On "400", only an unfiltered page 0 is cached, then the rows are applied. On
	 * "401", a page-0 request clears the rows and shows the empty view; on a later page, pull-up
	 * is simply turned off.
	 */
	private void getFocusListData(final int page,final String label) {
		if(focusListData.equals("0")){
			DialogUtils.showLoadingMessage(mActivity, "加载中,请稍后...", true);
		}
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", page + "");
		if(!StringUtils.isBlank(label))
		params.put("label", label);
		//测试api
		System.out.println("-------------"+params.get("page"));
		System.out.println("-------------"+params.get("label"));
		System.out.println("--------"+Constants.HOST_URL
				+ "/PublicTest/publicTestList");
		// 创建线程池
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {

				final String resultFService = HttpClientDao.getListHttpClientPost(
						Constants.HOST_URL	+ "/PublicTest/publicTestList", params);
				//测试
				System.out.println(resultFService);
				ThreadUtils.post(new Runnable() {
					public void run() {

						final boolean judger = JsonJudger.JsonJudger(
								resultFService, "statusCode", "400");
						// 下拉完成
						ptr_focus.onRefreshComplete();
						if (judger) {
							DialogUtils.dismiss();
							// Caching only the unfiltered first page keeps the startup cache
							// showing the default feed, never a filtered or partial one.
							if (page == 0 && StringUtils.isBlank(label)) {
								CacheUtils.putString("focusListData", resultFService);
							}
							setFocusListData(resultFService);
						} else {
							boolean judger1 = JsonJudger.JsonJudger(
									resultFService, "statusCode", "401");
							if (judger1) {
								//PAGE == 0 是防止，当最初请求为空时，向前翻页的无效请求                                                     
								if(PAGE == 0 ){
									if(focusListdata!=null){
										focusListdata.clear();
										layout_empty.setVisibility(View.VISIBLE);
										ptr_focus.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
										setFocusList();
									}
								
								}else{//防止上拉到底部,“松可以刷新”
									ptr_focus.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
								}
							}
							// Undoes the pull-up increment so the next pull-up asks for the same
							// page again; for example, a failed page 3 leaves PAGE at 2.
							if( PAGE != 0){
								PAGE = (PAGE -1);
							}
							DialogUtils.dismiss();
						}

					}
				});
			}
		});
	}

	/**
	 * Decides the pull mode from the response size; for example, 15 rows keep BOTH, while 9 rows
	 * allow pull-down only. Replace or append is chosen from the PAGE field, not from the page
	 * that was requested, so the field must still match when the reply arrives.
	 */
	private void setFocusListData(String resultFService) {

		focusListBean = JsonUtils.parser(resultFService,
				FocusListBean.class);
		List<FocusListBean.FocusData> tempList = focusListBean.data.list;
		//根据响应中数据集的大小，控制能否进入上拉刷新
		//如果小于PAGE_SIZE（每页显示的个数）去掉上拉功能
				int	size=tempList.size();
					if(size <PAGE_SIZE){
				ptr_focus.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
					}else{
						ptr_focus.setMode(PullToRefreshBase.Mode.BOTH);
					}

		if (PAGE < 1) {
			// Keeps the parsed list itself; later pages are added into this same object.
			focusListdata = tempList;
		} else {

			if (tempList != null) {
				focusListdata.addAll(tempList);
			}
		}
		setFocusList();
	}

	/**
	 * Hides the empty view when rows exist but never shows it; only the "401" path in
	 * getFocusListData shows it. The adapter is created once and is given the list again
	 * afterwards.
	 */
	private void setFocusList() {

		if (focusListdata != null && focusListdata.size() > 0) {
			layout_empty.setVisibility(View.GONE);
		}
		if (focusListAdapter == null) {
			focusListAdapter = new FocusListAdapter(mActivity, focusListdata);
			lv_focusList.setAdapter(focusListAdapter);
		} else {
			focusListAdapter.setList(focusListdata);
			focusListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * A blank path does nothing. parentView must be a FrameLayout whose first child carries the
	 * AnimationDrawable background; that drawable is started and restored to the static icon when
	 * playback completes.
	 */
	private void playVoice(String voicePath, View parentView) {
		if(!StringUtils.isBlank(voicePath)){
			//恢复上一个动画
			if(viewanim!=null){
				viewanim.setBackgroundResource(R.drawable.yuyin_icon_three);
				viewanim=null;
			}
			//获取动画View并修改其背景
			viewanim = ((FrameLayout)parentView).getChildAt(0);
			viewanim.setBackgroundResource(R.drawable.sendout_first_voice_play);
			AnimationDrawable drawable = (AnimationDrawable) viewanim.getBackground();
			drawable.start();
			//播放完毕后恢复图标
			MediaManager.playSound(voicePath, new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					viewanim.setBackgroundResource(R.drawable.yuyin_icon_three);
					DialogUtils.dismiss();
				}
			});
		}
	}
	
	/**
	 * Holds a row's child views so recycled rows skip findViewById.
	 */
	private class FocusHolder {

		TextView infomation_item_reader;
		TextView infomation_title, auther_id, focus_time;
		ImageView iv_image;
		ImageView iv_mai;
	}

	/**
	 * count is a snapshot taken when the list is assigned. Rows appended to the same list stay
	 * invisible until setList runs again, which is why setFocusList always calls it before
	 * notifyDataSetChanged.
	 */
	private class FocusListAdapter extends BaseAdapter {
		private List<FocusListBean.FocusData> data;
		private ImageLoaderOptions imageLoaderOptions;
		private ImageLoader instance;
		private int count;

		public FocusListAdapter(Context context,
				List<FocusListBean.FocusData> data) {
			this.data = data;
			this.instance = ImageLoader.getInstance();
			this.imageLoaderOptions= new ImageLoaderOptions(context);
			this.count=this.data != null ? data.size() : 0;
		}
		private void setList(List<FocusListBean.FocusData> data) {
			this.data = data;
			this.count=this.data != null ? data.size() : 0;
		}
		@Override
		public int getCount() {
			return count;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			FocusHolder focusHolder;
			if (convertView == null) {
				focusHolder = new FocusHolder();
				convertView = View.inflate(mActivity, R.layout.item_focus,
						null);

				focusHolder.infomation_title = (TextView) convertView
						.findViewById(R.id.infomation_title);
				focusHolder.iv_image = (ImageView) convertView
						.findViewById(R.id.iv_image);
				focusHolder.auther_id = (TextView) convertView
						.findViewById(R.id.auther_id);
				focusHolder.focus_time = (TextView) convertView
						.findViewById(R.id.focus_time);
				focusHolder.infomation_item_reader = (TextView) convertView
						.findViewById(R.id.infomation_item_reader);
				focusHolder.iv_mai = (ImageView) convertView
						.findViewById(R.id.iv_mai);

				convertView.setTag(focusHolder);
			} else {
				focusHolder = (FocusHolder) convertView.getTag();
			}
			instance.displayImage(data.get(position).pic,
					focusHolder.iv_image, BaseActivity.imageLoaderOptions.options);
			focusHolder.infomation_title.setText(data.get(position).title);
			focusHolder.auther_id.setText(data.get(position).username);
			focusHolder.focus_time.setText(data.get(position).updatetime);
			String	readCount;
			// A blank view_count shows as "阅读数(0)"; otherwise the count is wrapped, for example
			// "阅读数(12)".
			if(StringUtils.isBlank(data.get(position).view_count)){
				readCount="阅读数(0)";
			}else{
				readCount="阅读数("+data.get(position).view_count+")";
			}
			
			focusHolder.infomation_item_reader.setText(readCount);
			//不为空就显示麦
			if(data.get(position).audiourl!=null&&!"".equals(data.get(position).audiourl)){
				focusHolder.iv_mai.setVisibility(View.VISIBLE);
			}else{
				focusHolder.iv_mai.setVisibility(View.GONE);
			}
			
			return convertView;
		}

	}

    //设置标签筛选
	//---------------------弹出框开始----------------------------
    
    private void setMarkColumnInfo() {
    	String markColumns = CacheUtils.getString("markColumns", "0");
        	if (markColumns.equals("0")) {
        		getMarkColunmInfo(true);
        	} else {
        		//弹出选择框
        		initPopWindow(mContext, iv_bianji,markColumns);
        		
        	}
		}
   
    
    // 获取标签数据
    private void getMarkColunmInfo(final boolean isReresh) {
        final HashMap<String, String> upParamsMap3 = new HashMap<String, String>();
        upParamsMap3.put("type", "");
        // 创建线程池
        ThreadUtils.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final String json = HttpClientDao.getListHttpClientPost(Constants.HOST_URL
                        + "/PublicTest/labellist", upParamsMap3);
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
                        if (judger) {
                            CacheUtils.putString("markColumns", json);
                            initPopWindow(mContext, iv_bianji,json);
                        } 
                    }
                });
            }
        });
    }
    private int checkPosition = -1;
    /**
     * Ids of the tags ticked in the open popup. MyAdapter toggles them, and the list is cleared
     * each time the popup is built, so ticks don't carry over.
     */
    private List<String> marklistStr = new ArrayList<String>();
    /**
     * Comma-joined ids of the last applied filter; pull-down and pull-up send it again so paging
     * keeps the filter.
     */
    String markPostStr = "";
    /**
     * Rebuilds the popup content from the tag JSON each time it opens. The window is dimmed to 0.7
     * alpha while the popup shows, and the dismiss listener restores it to 1.
     */
    private void initPopWindow(final Activity mContext, View view,String json) {
    	 markPostStr = "";
         marklistStr.clear();
    	   //初始化
    	MarkColumnBean  markColumnBean = JsonUtils.parser(json,
    			 MarkColumnBean.class);
    	infoList = markColumnBean.data;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_popupwindow, null);
        TextView tv_popup_send = (TextView) contentView.findViewById(R.id.tv_popup_send);
        TextView tv_popup_title = (TextView) contentView.findViewById(R.id.tv_popup_title);
        // 点击设置
        tv_popup_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Joins the ids as ",3,7" and drops the leading comma, giving "3,7"; with nothing
				// ticked the string stays "", so no label is sent.
				markPostStr ="";
				if(marklistStr.size()>0){
					for(int i=0; marklistStr.size()>0&&i<marklistStr.size();i++){
						markPostStr+=","+marklistStr.get(i);
					}
					markPostStr=markPostStr.substring(1, markPostStr.length());
				}
				PAGE = 0;
				
				getFocusListData(PAGE,markPostStr);
				popupWindow.dismiss();
			}
		});
        //点击全部
        tv_popup_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				 markPostStr = "";
		         marklistStr.clear();
				// 置空
				infoList.clear();
				// 不带标签重新请求数据
				PAGE = 0;
				myAdapter.setList(infoList);
				myAdapter.notifyDataSetChanged();
				getFocusListData(PAGE,markPostStr);
				popupWindow.dismiss();
			}
		});
        // The PopupWindow is created once and only gets new content afterwards, so the settings
        // below are applied again on each opening.
        if(popupWindow == null){
         popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                 ViewGroup.LayoutParams.WRAP_CONTENT, true);
        } else {
            popupWindow.setContentView(contentView);
        }
        gridView = (GridView) contentView.findViewById(R.id.gv_popup_send);
        gridView.setHorizontalSpacing(AndToolUtils.dp2px(mContext, 18));
        gridView.setVerticalSpacing(AndToolUtils.dp2px(mContext, 10));
        myAdapter = new MyAdapter(infoList);
        gridView.setAdapter(myAdapter);
        ColorDrawable cd = new ColorDrawable();
        popupWindow.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 0.7f;
        mContext.getWindow().setAttributes(lp); 
        popupWindow.update();
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                lp.alpha = 1f;
                mContext.getWindow().setAttributes(lp);
            }
        });

        popupWindow.showAsDropDown(view);
        
    }
    class ViewHolder {
    	TextView tv_item_popup;
    }
    /**
     * Shows tag titles in the grid. Ticked state lives in marklistStr, not in the views, because
     * grid views are recycled.
     */
    private class MyAdapter extends BaseAdapter {

    	private List<MarkColumnBean.MarkColumnData> infoList;

        public MyAdapter(List<MarkColumnBean.MarkColumnData> infoList) {
        	this.infoList = infoList;
		}

        public void setList(List<MarkColumnBean.MarkColumnData> infoList) {
        	this.infoList = infoList;
		}

        @Override
        public int getCount() {
            return infoList == null ? 0 : infoList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	ViewHolder viewHolder;
            if(convertView==null){
            	viewHolder = new ViewHolder();
                convertView = View.inflate(mActivity, R.layout.view_popup_item, null);
                viewHolder.tv_item_popup = (TextView) convertView.findViewById(R.id.tv_item_popup);
                convertView.setTag(viewHolder);
            }else{
            	viewHolder = (ViewHolder) convertView.getTag();
            }
            // 点击切换选中状态并记录标签id
            viewHolder.tv_item_popup.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(arg0.isSelected()){
							if(marklistStr.contains(infoList.get(position).id)){
								marklistStr.remove(infoList.get(position).id);
							}
							arg0.setSelected(false);
						}else{
							marklistStr.add(infoList.get(position).id);
							arg0.setSelected(true);
						}
						
					}
				});
            // 恢复状态
            for(int i=0;i<infoList.size();i++){
            	if(marklistStr.contains(infoList.get(position).id)){
            		viewHolder.tv_item_popup.setSelected(true);
            	}else{
            		viewHolder.tv_item_popup.setSelected(false);
            	}
            }
            viewHolder.tv_item_popup.setText(infoList.get(position).title);
            return convertView;
        }
    }
	// ---------------------弹出框结束----------------------------
     
        
        
        
    //下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		//下拉时，既刷新处理轮播图接口，拿到最新数据后，在切换轮播图的最新的播放时间
		//并且刷新数据
		//重置页码	
		PAGE = 0;
		// 获取焦点图
		 getFocusTopData();
		// 刷新数据
		 getFocusListData(PAGE,markPostStr);
		
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		PAGE++;
		getFocusListData(PAGE,markPostStr);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Static, so every instance shares it; it holds the last selected carousel position.
	 */
	public static int prePoint =0;
	
	/**
	 * Runs on the timer thread and advances the index, wrapping at size; with 4 entries the index
	 * goes 3 → 0. The pager itself is changed only through message 203 on mainHandler.
	 */
	private class ViewPagerTask implements Runnable {

	      public void run() {
	            currentItem = (currentItem  + 1);
	            
	            if(currentItem==size){
	            	currentItem=0;
	            }
	            Message message = new Message();
	            message.what = 203;
	            mainHandler.sendMessage(message);
	      }
	}
}
