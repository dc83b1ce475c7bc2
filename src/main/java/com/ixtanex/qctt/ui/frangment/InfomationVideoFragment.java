/*
 * Shows one news category's videos in a pull-to-refresh list with a focus carousel as the header,
 * and plays a tapped video inline inside its row. List data is read first from a per-category
 * cache and then posted for from the server. setNews parses each reply, stores the paging offsets
 * and the page-0 JSON, and hands the rows to the adapter. Playback uses the player held in
 * StaticVariable.vp, so other screens reach the same instance. A single inflated playerView is
 * moved from row to row, and a main-looper handler polls progress every second and hides the
 * controls on request. playVideo checks the network type before playing, and receivers for
 * network, Home key and screen lock pause or retry playback until onDestroy unregisters them.
 */
package com.ixtanex.qctt.ui.frangment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.callback.IUserNetWorkDataFlowTips;
import com.ixtanex.qctt.callback.OnSurfaceViewCreated;
import com.ixtanex.qctt.callback.ShareLoginDialogListener;
import com.ixtanex.qctt.callback.ZanCollectionListener;
import com.ixtanex.qctt.model.BrandHomeContenBean;
import com.ixtanex.qctt.model.CommonNewsEntity;
import com.ixtanex.qctt.model.FocusBean;
import com.ixtanex.qctt.model.ShareLoginEntity;
import com.ixtanex.qctt.model.VideoInfoModel;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.options.StaticVariable;
import com.ixtanex.qctt.receiver.HomeKeyReceiver;
import com.ixtanex.qctt.receiver.LockScreenReceiver;
import com.ixtanex.qctt.receiver.NetworkStateChangedReceiver;
import com.ixtanex.qctt.ui.activity.InformationVideoDetailActivity;
import com.ixtanex.qctt.ui.activity.InformationVideoFullScreenActivity;
import com.ixtanex.qctt.ui.adapters.InformationVideoListAdapter;
import com.ixtanex.qctt.ui.view.CycleViewPagerView;
import com.ixtanex.qctt.ui.viewholder.CommonInfoCallBack;
import com.ixtanex.qctt.util.ActivityUtil;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.ShowShareLogionDialog;
import com.ixtanex.qctt.util.StringUtils;
import com.ixtanex.qctt.util.ThreadUtils;
import com.ixtanex.qctt.videoplayer.NetUtil;
import com.ixtanex.qctt.videoplayer.VideoPlayer;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 资讯频道视频fragment
 * 
 */
public class InfomationVideoFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
									View.OnClickListener,
									InformationVideoListAdapter.OnItemViewClickListener,MediaPlayer.OnBufferingUpdateListener{

	//标签
	private String TAG = getClass().getName();
	//刷新控件
	private PullToRefreshListView ptr_headline;
	//用于显示头条新闻列表的条目的数目
	private TextView tv_hint_num;
	//新闻列表当前页
	public int PAGE = 0;
	/**
	 * Category id, sent as classId and used as the suffix of the list and carousel cache keys; it
	 * always holds the same value as CLASSID.
	 */
	private int tag;//记录当前分类标识
	private InformationVideoListAdapter adapter;//新闻列表数据适配器
	private View footView;//加载更多
	/**
	 * Cleared in the first onResume; until then onMyResume does nothing, so the cache expiry check
	 * in initData is not repeated on the first show.
	 */
	boolean isFirstLoad = true;//判断是否是第一次加载
	private ImageView animationIV;//显示加载数据动画
	private ImageView iv_top;
	private HomeKeyReceiver homeKeyReceiver;
	private LockScreenReceiver lockScreenReceiver;
	private NetworkStateChangedReceiver wifiReceiver;
	/**
	 * Shared with the adapter: a page-0 reply clears and refills it, and later pages are appended,
	 * so row positions index straight into it.
	 */
	public List<BrandHomeContenBean.BrandHomeContentData> adapterData;
	/**
	 * Row whose video currently owns playerView; set in initItemVideoInfo, read by
	 * addPlayerToItemView and sent as JSON to the full-screen screen.
	 */
	private BrandHomeContenBean.BrandHomeContentData itemData;
	private SurfaceView surfaceView;
	/**
	 * The one player layout, moved between rows; a view can have only one parent, so resetItemView
	 * must detach it from the old row before addPlayerToItemView adds it to another.
	 */
	private View playerView;
	private TextView video_player_title_tv;
	private TextView video_player_currenttime_tv;
	private TextView video_player_duration_tv;
	private TextView video_player_nettips_tv;
	private TextView video_player_netops_tv;
	private ImageView video_player_pause_iv;
	private ImageView video_player_changesize_iv;
	private SeekBar video_player_sb;
	private ProgressBar video_detail_pb;
	/**
	 * Last percent from onBufferingUpdate; it is only logged.
	 */
	private int bufferPercent;
	private RelativeLayout video_player_topmenu_rl;
	private RelativeLayout video_player_botmenu_rl;
	/**
	 * Set when the pause button pauses; onSeekComplete then keeps the video paused and shows the
	 * controls instead of resuming.
	 */
	private boolean isPauseFromUser = false;
	private VideoPlayerListenerImpl videoPlayerListener = new VideoPlayerListenerImpl();
	private Handler handler;
	/**
	 * Gate checked by hideOPButs when the hide actually runs; false keeps the controls on screen,
	 * as after a user pause or at the end of a video.
	 */
	private boolean isCanHideOpButs = true;
	private int count = 0;
	/**
	 * Adapter index of the row being played, -1 until one is chosen; the player callbacks use it
	 * to restart that row's video.
	 */
	private int videoPosition = -1;
	private int countD = 0;//断网时候收到广播的次数(Disconnect)
	private int countC = 0;//重新连接时候收到广播的次数(Connecte)
	private AnimationDrawable animationDrawable;
	/**顶部轮播图*/
	private CycleViewPagerView cycleViewPageView;
	/**顶部轮播图数据*/
	private ArrayList<FocusBean.FocusList> focusList;
	/**
	 * Server time from the last reply, sent back with the next list request and kept per category
	 * in the cache.
	 */
	private String currenttime = "";
	public String last_refresh_time; // 最后刷新的时间
	/**
	 * Paging markers returned by the server; they are persisted per category and sent only when
	 * not blank.
	 */
	public String new_offset;
	public String old_offset;
	/**
	 * Row view now holding playerView; the scroll listener measures it to decide when to stop
	 * playback.
	 */
	private View lastItemView;
	/**
	 * Ids liked in this fragment instance; getZanState looks them up, and they are not persisted.
	 */
	private List<String> praiseList = new ArrayList<String>();
	
	/**
	 * 资讯列表回调接口实现类
	 */
	private CommonInfoCallBack myCallBack=new CommonInfoCallBack() {
		
		@Override
		public void dealWithClick(int flag, int position, View view, int type) {
			
		}
	};
	/**
	 * Category id used in most cache keys; set alongside tag in both the int constructor and
	 * initView.
	 */
	private int CLASSID;
	
	/**
	 * @param tag 新闻所属分类标识; kept in the arguments for the no-argument constructor, through
	 *            which the system makes the fragment again (initView reads it back)
	 */
	public InfomationVideoFragment(int tag) {
		super();
		this.tag = tag;
		CLASSID=tag;
		Bundle args = new Bundle();
		args.putInt("tag", tag);
		setArguments(args);
	}

	/**
	 * Used when the system recreates the fragment; tag and CLASSID are then read back from the
	 * arguments in initView.
	 */
	public InfomationVideoFragment() {
		super();
	}
	
	/**
	 * Inflated with no parent so the layout can later be added to whichever row is played.
	 */
	private void initPlayerView() {
		playerView = LayoutInflater.from(mActivity).inflate(R.layout.part_videoplayer, null);
		surfaceView = (SurfaceView) playerView.findViewById(R.id.surfaceView);
		video_player_sb = (SeekBar) playerView.findViewById(R.id.video_player_sb);
		video_detail_pb = (ProgressBar) playerView.findViewById(R.id.infor_video_detail_pb);
		video_player_title_tv = (TextView) playerView.findViewById(R.id.video_player_title_tv);
		video_player_currenttime_tv = (TextView) playerView.findViewById(R.id.video_player_currenttime_tv);
		video_player_duration_tv = (TextView) playerView.findViewById(R.id.video_player_duration_tv);
		video_player_nettips_tv = (TextView) playerView.findViewById(R.id.video_player_nettips_tv);
		video_player_netops_tv = (TextView) playerView.findViewById(R.id.video_player_netops_tv);
		video_player_pause_iv = (ImageView) playerView.findViewById(R.id.video_player_pause_iv);
		video_player_changesize_iv = (ImageView) playerView.findViewById(R.id.video_player_changesize_iv);
		video_player_changesize_iv.setImageResource(R.drawable.ttblowup3x);
		video_player_topmenu_rl = (RelativeLayout) playerView.findViewById(R.id.video_player_topmenu_rl);
		video_player_botmenu_rl = (RelativeLayout) playerView.findViewById(R.id.video_player_botmenu_rl);
		// Semi-transparent black behind the title bar so the text stays readable over video.
		video_player_topmenu_rl.setBackgroundColor(0x44000000);
		video_player_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks to the final position on release and shows the spinner; the progress tick
				// hides it once playback moves again.
				if (StaticVariable.vp != null) {
					StaticVariable.vp.seekTo(seekBar.getProgress());
					video_detail_pb.setVisibility( View.VISIBLE);
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only drags by the user seek; the once-per-second setProgress from the handler
				// reports fromUser false, so it does not seek back into itself. A drag therefore
				// seeks at every step and once more on release.
				if (fromUser) {
	                video_player_currenttime_tv.setText(NetUtil.getTimeString(progress));
	                if (StaticVariable.vp != null) {
						StaticVariable.vp.seekTo(progress);
						video_detail_pb.setVisibility( View.VISIBLE);
					}
	            }
			}
		});
	}
	
	@Override
	public View initView() {
		// Arguments exist after the int constructor and after a system recreate, so both paths end
		// with the same tag and CLASSID.
		if (getArguments() != null) {
			tag = CLASSID = getArguments().getInt("tag");
		}
		View view = View.inflate(mActivity, R.layout.infomation_fragment_headline, null);
		ptr_headline = (PullToRefreshListView) view.findViewById(R.id.ptr_headline);
		tv_hint_num = (TextView) view.findViewById(R.id.tv_hint_num);
		animationIV = (ImageView) view.findViewById(R.id.animationIV);
		iv_top = (ImageView) view.findViewById(R.id.iv_top);
		
		// Order matters: initHeadView needs ptr_headline, and the player views must exist before
		// initData attaches listeners to them.
		initHeadView();
		initPlayerView();
		initRecever();
		return view;
	}

	/**
	 * Registers three receivers every time initView runs; onDestroy unregisters the three held in
	 * the fields.
	 */
	private void initRecever() {
		registerNetworkConnectChangedReceiver();
		registerHomeKeyReceiver();
		registerLockScreenReceiver();
	}
	
	/**
	 * 初始化ListView的头部HeadView
	 */
	private void initHeadView() {
		//初始化ListView头部
		View headView = View.inflate(mActivity, R.layout.view_shouye_toppic_infomation, null);
		// The header layout is shared with other screens; its two extra sections are hidden so
		// only the carousel shows.
		LinearLayout layout_chezhan=(LinearLayout)headView.findViewById(R.id.layout_chezhan);
		layout_chezhan.setVisibility(View.GONE);
		LinearLayout ll_images=(LinearLayout)headView.findViewById(R.id.ll_images);
		
		ll_images.setVisibility(View.GONE);
		//轮播图
		cycleViewPageView = (CycleViewPagerView) headView.findViewById(R.id.test_viewpager_content);
		//初始化listView
		ListView listView = ptr_headline.getRefreshableView();
		//加入头部
		listView.addHeaderView(headView);
		
		//初始化footView
		footView = View.inflate(mActivity, R.layout.view_list_foot, null);
	}
	
	@Override
	public void initData() {
		//设置刷新监听器
		ptr_headline.setOnRefreshListener(this);
		//设置刷新模式
		ptr_headline.setMode(PullToRefreshBase.Mode.BOTH);
		iv_top.setOnClickListener(onClickListener);
		// Used as the default, so a category with no stored refresh time is checked against the
		// current time.
		String dataStr = QcttGlobal.getCurData();//获取系统当前时间
		// The cache keys mix CLASSID and tag. Both get the same value from the int constructor,
		// or from the arguments when the system made the fragment again.
		String lastDataStr = CacheUtils.getString("refreshTime"+CLASSID, dataStr);
		currenttime = CacheUtils.getString("currenttime"+CLASSID, "");
		//判断缓存是否过期
		boolean flag = QcttGlobal.isUpdataInfoByTime(lastDataStr);
		//拉动刷新使用
		last_refresh_time = CacheUtils.getString("video_last_refresh_time"+CLASSID,"");
		new_offset = CacheUtils.getString("video_new_offset"+CLASSID,"");
		old_offset = CacheUtils.getString("video_old_offset"+CLASSID,"");
		//初始化新闻列表适配器
		setNewsList();
		
		//获取新闻列表缓存内容，如果没缓存则从网络获取
		String json = CacheUtils.getString("newslist" + tag, "0");
		if(json.equals("0")){
			//缓存中没有则从网络获取并请求提示
			getContentList(true);
		}else{
			//缓存中有数据，则解析并判断是否过期
			setNews(json,false);
			if(flag){			//过期了
				initTopInfo();//加载缓存中的轮播图数据
				// Expired cache: the cached list and carousel stay visible while the refresh
				// header shows and a fresh page 0 is requested.
				ptr_headline.setRefreshing(true);
				//从网络获取新闻列表
				getContentList(false);
			}else{//缓存数据未过期
				//从网络获取新闻列表
				getContentList(false);
			}
		}
		// With no cached list, or a list still fresh, initTopFocus shows the cached carousel or
		// fetches one; the expired case already used initTopInfo above.
		if(json.equals("0")||!flag){//无离线数据或者未过期
			//获取轮播图数据
			initTopFocus();
		}
		setListViewScrollListener(ptr_headline);
		// The handler must exist before the first message; message 294 reposts itself every
		// second, so this one call starts the progress loop.
		initHandler(); 
		//开始同步播放进度的handler
        handler.sendEmptyMessage(294);
        // Listeners on the player views go on here because initPlayerView runs earlier, in
        // initView.
        video_player_changesize_iv.setOnClickListener(this);
        video_player_netops_tv.setOnClickListener(this);
        video_player_pause_iv.setOnClickListener(this);
        surfaceView.setOnClickListener(this);
	}
	
	//获取新闻列表
	private void getContentList(boolean showHintDialog){
		// Without a network only a toast is shown; no request is sent and the loading animation is
		// not started.
		if(!QcttGlobal.isNetworkAvailable(mActivity)){
			QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
		}else{
			//如果显示提示框的话
			if(showHintDialog){
				// The frame animation runs only for a first load with nothing cached; refreshes
				// rely on the pull header.
				animationIV.setVisibility(View.VISIBLE);
				animationIV.setImageResource(R.drawable.animation1);
				animationDrawable = (AnimationDrawable) animationIV.getDrawable();
				animationDrawable.start();
			}
			// PAGE 0 asks for the newest page, and each pull up raises it by one for the next
			// page.
			HashMap<String, String> hashMap=new HashMap<>();
			hashMap.put("classId", ""+tag);
			hashMap.put("page", ""+PAGE);
			//offset及刷新时间的值均来自服务器返回的数据，为空时不传
			if(!StringUtils.isBlank(new_offset)) hashMap.put("new_offset", new_offset);
			if(!StringUtils.isBlank(last_refresh_time)) hashMap.put("last_refresh_time", last_refresh_time);
			if(!StringUtils.isBlank(old_offset)) hashMap.put("old_offset", old_offset);
			//将currenttime传递给服务器做判断
			if(!StringUtils.isBlank(currenttime)) hashMap.put("currenttime", currenttime);
			QcttHttpClient.post("/News/getNewsList", hashMap, new TypeStringHttpHandler() {

				@Override
				public void onSuccess(String result) {
					// Both outcomes stop and hide the loading animation before the reply is
					// handled.
					animationDrawable = (AnimationDrawable) animationIV.getDrawable();
		    		animationDrawable.stop();
					animationIV.setVisibility(View.GONE);
					setNews(result,true);
				}

				@Override
				public void onFailure(String errorCode, String errorMsg) {
					animationDrawable = (AnimationDrawable) animationIV.getDrawable();
		    		animationDrawable.stop();
					animationIV.setVisibility(View.GONE);
					// Passes the same "0" marker that stands for a missing cache, so the reply is
					// treated as no data.
					setNews("0", true);
				}
			});
			
			// Ends the pull indicator about one second after the request is sent, whether or not
			// the reply has arrived.
			new FinishRefresh().execute();
		}
	}
	
	/**
	 * 设置新闻列表
	 * @param json 后台返回数据
	 * @param showHintNum 是否显示已更新数目
	 */
	private void setNews(String json,boolean showHintNum){
		// statusCode 400 carries list data here; 401 carries only the server time, and any other
		// reply changes nothing.
		boolean judger=JsonJudger.JsonJudger(json, "statusCode", "400");
		if(judger){
			Gson gson = new Gson();
			CommonNewsEntity newsListBean=gson.fromJson(json,CommonNewsEntity.class);
			// 最后刷新时间及offset
			CacheUtils.putString("video_last_refresh_time"+CLASSID,newsListBean.last_refresh_time);
			CacheUtils.putString("video_new_offset"+CLASSID,newsListBean.new_offset);
			CacheUtils.putString("video_old_offset"+CLASSID,newsListBean.old_offset);
			last_refresh_time = newsListBean.last_refresh_time;
			new_offset = newsListBean.new_offset;
			old_offset = newsListBean.old_offset;
			if(newsListBean!=null){
				if ( newsListBean.data != null ) {
					if ( newsListBean.data.newsList !=null ) {
						ArrayList<BrandHomeContenBean.BrandHomeContentData> tempList = newsListBean.data.newsList;
						//如果新闻列表数据为空，则创建
						if(adapterData==null){
							adapterData=new ArrayList<>();
						}
						
						currenttime = newsListBean.data.currenttime;
						//保存服务器当前时间
						CacheUtils.putString("currenttime"+CLASSID,currenttime);
						//如果是刷新，则先清空再添加数据并更新缓存，如果是加载更多，则直接追加
						if(PAGE<1){
							adapterData.clear();
							//仅仅缓存page=0的新闻列表
							CacheUtils.putString("newslist"+tag, json);
							//显示已更新的数目
							if( showHintNum && newsListBean.data.refiesh!=null){
								showHintRefreshNum(newsListBean.data.refiesh);
							}
						}
						// New rows are appended after any kept rows; for page 2 the list holds
						// pages 0 through 2 in order.
						if(tempList!=null){
							adapterData.addAll(tempList);
						}
						//显示新闻列表
						setNewsList();
					}
				}
			}
		}else if (JsonJudger.JsonJudger(json, "statusCode", "401")) {
			// A 401 reply updates only the server time; for page 0 it also resets the category's
			// refresh time, so the expiry check counts from now.
			currenttime = JsonJudger.getKeyValue(json, "currenttime");
			//保存服务器当前时间
			CacheUtils.putString("currenttime"+CLASSID,currenttime);
			if(PAGE<1){
				String dataStr = QcttGlobal.getCurData();//获取系统当前时间
				//刷新缓存时间
				CacheUtils.putString("refreshTime"+CLASSID, dataStr);
			}
		}
	}

	/**
	 * 设置新闻列表
	 */
	private void setNewsList() {
		// The first call creates the adapter, possibly with a null list before any data arrives;
		// later calls pass the list again and refresh the view.
		if(adapter==null){
			adapter = new InformationVideoListAdapter(mActivity, adapterData,this);
			ptr_headline.setAdapter(adapter);
		}else{
			adapter.setData(adapterData);
			adapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * 淡出式显示已更新文章的条数，1.5秒
	 * @param sizeInfo 更新的数目
	 */
	private void showHintRefreshNum(String sizeInfo){
		//将字符串sizeInfo转换为整形
		int size = 0;
		try {
			// A null or non-numeric count throws and is caught, leaving size at 0 so the hint
			// stays hidden.
			size = Integer.valueOf(sizeInfo);
		} catch (Exception e) {
		}
			
		if(size>0){
			tv_hint_num.setVisibility(View.VISIBLE);
			tv_hint_num.setText("已更新"+size+"条新闻");
			// Fades the hint from fully opaque to transparent over 1500 ms; onAnimationEnd then
			// removes it from the layout.
			AlphaAnimation animation = new AlphaAnimation(1, 0);
			animation.setDuration(1500);
			tv_hint_num.setAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					ThreadUtils.newCachedThreadPool().execute(new Runnable() {
						
						@Override
						public void run() {
						}
					});
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					tv_hint_num.setVisibility(View.GONE);
				}
			});
		}else{
			tv_hint_num.setVisibility(View.GONE);
		}
	}
	
	//初始化轮播图
	private void initTopInfo(){
		//获取缓存中的轮播图数据
		String json = CacheUtils.getString("focus"+tag, "0");
		// Reads the cache only: a cached carousel is shown, otherwise the carousel is hidden and
		// nothing is requested.
		if(!json.equals("0")){//离线轮播图数据存在
			setLoopPlayPic(json);
		}else{
			//隐藏掉轮播图
			cycleViewPageView.setVisible(false);
		}
	}
	
	//获取轮播图数据，无缓存时从网络获取
	private void initTopFocus(){
		//获取缓存中的轮播图数据
		String json=CacheUtils.getString("focus"+tag, "0");
		// The network is asked only when nothing is cached; a cached reply goes through the same
		// handling as a fresh one.
		if(json.equals("0")){
			//没有离线缓存轮播图数据
			getLoopPlayPic();
		}else{
			LoopPlayPicData(json);
		}
		
	}
	
	/**
	 * 获取轮播图
	 */
	private void getLoopPlayPic() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("classId", ""+tag);
		hashMap.put("region", BaseApplication.province);
		QcttHttpClient.post("/Adverqctt/getFocus", hashMap, new TypeStringHttpHandler(){
			@Override
			public void onSuccess(String response) {
				LoopPlayPicData(response);
			}
			
			@Override
			public void onFailure(String errorCode, String errorMsg) {
				LoopPlayPicData("0");
			}
		});
	}
	
	/**
	 * 根据不同的请求情况处理轮播图
	 * @param response 后台返回数据
	 */
	private void LoopPlayPicData(String response){
		// 400 shows and caches the carousel; 401 hides it and caches the reply, so a later cache
		// read hides it again without a request.
		boolean judger=JsonJudger.JsonJudger(response, "statusCode", "400");
		if(judger){
			setLoopPlayPic(response);
			//缓存信息
			CacheUtils.putString("focus"+CLASSID,response);
		}else if(JsonJudger.JsonJudger(response, "statusCode", "401")){
			//没有数据，隐藏掉轮播图
			cycleViewPageView.setVisible(false);
			//缓存信息
			CacheUtils.putString("focus"+CLASSID,response);
		}else{
			//从网络获取数据失败，则使用缓存中数据
			String focus = CacheUtils.getString("focus"+CLASSID, "0");
			// On failure the cached carousel is reused only if it was a 400 reply; otherwise the
			// carousel is left as it is.
			boolean judgerFocus=JsonJudger.JsonJudger(focus, "statusCode", "400");
			if(judgerFocus){
				setLoopPlayPic(focus);
			}
		}
	}
	
	private void setCycleView(){
		// Visible only with at least one item, but initData is passed the list in both cases.
		if(focusList != null && focusList.size() > 0){
			cycleViewPageView.setVisible(true);
		}else{
			cycleViewPageView.setVisible(false);
		}
		cycleViewPageView.initData(focusList);
	}
	
	/**
	 * 设置轮播图
	 * @param json 后台返回数据
	 */
	private void setLoopPlayPic(String json){
		Log.i(TAG, "initTopPoint");
		Gson gson = new Gson();
		FocusBean focusBean=gson.fromJson(json, FocusBean.class);
		// Expects a data object in every reply that reached here, since only 400 replies are
		// parsed.
		focusList = focusBean.data.focusList;
		if(focusList == null || focusList.size() == 0){
			//隐藏轮播图
			cycleViewPageView.setVisible(false);
		}else{
			setCycleView();
		}
	}
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		//更新显示的label
		String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新...");
		// Without a network the pull still has to be ended, so FinishRefresh runs here as well.
		if(!QcttGlobal.isNetworkAvailable(mActivity)){
			QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
			new FinishRefresh().execute();
		}else{
			//刷新当前新闻列表，不会显示动画
			PAGE=0;
			getContentList(false);
			getLoopPlayPic();
		}
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多...");
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即加载...");
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载数据...");
		if(!QcttGlobal.isNetworkAvailable(mActivity)){
			QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
			new FinishRefresh().execute();
		}else{
			//加载下一页新闻列表，不会显示动画
			PAGE++;
			getContentList(false);
		}
	}
	
	/**
	 * 完成刷新
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			ptr_headline.onRefreshComplete();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.surfaceView:
				// A tap on the video toggles the control bars; the gate is opened first so a
				// visible set can be hidden.
				isCanHideOpButs = true;
				showOrHideOpButs();
				break;
			case R.id.video_player_pause_iv:
				// With the player playing the button pauses it; otherwise the video for
				// videoPosition is restarted through playVideo, which checks the network again,
				// and the controls hide after three seconds.
				if (StaticVariable.vp != null) {
					if (StaticVariable.vp.isPlaying()) {
						isPauseFromUser = true;
						video_player_pause_iv.setImageResource(R.drawable.zanting3x);
						StaticVariable.vp.pause();
						// Marks the pause as the user's own, so onResume does not bring back the
						// network tip.
						StaticVariable.NETWORKERROR_VIDEOPAUSE = false;
						// Keeps the controls on screen while paused.
						isCanHideOpButs = false;
					} else {
						isPauseFromUser = false;
						playVideo(adapter.getData().get(videoPosition));
						isCanHideOpButs = true;
						hideOPButs(3000);
					}
				}
				break;
			case R.id.video_player_changesize_iv:
				// The full-screen screen gets the row data as JSON; the player stays in
				// StaticVariable.vp, and onResume binds it back to this surface.
				Intent intent = new Intent(mActivity, InformationVideoFullScreenActivity.class);
				intent.putExtra("data", new Gson().toJson(itemData));
				mActivity.startActivity(intent);
				break;
		}
	}
	
	/**
	 * 缓冲百分比
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		bufferPercent = percent;
		Log.w("onBufferingUpdate:", percent+"%");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		isFirstLoad = false;
		//启动轮播图
		Log.i("lxm", "onResume+++++++++++++");
		if( focusList!= null && cycleViewPageView != null ) {
			cycleViewPageView.beginLopper();
		}
		
		MobclickAgent.onPageStart("Infomation_IndustryFrangment");
		// Runs when the shared player is still usable on return, as from the full-screen or detail
		// screen, and restores the controls to match its state.
		if(StaticVariable.vp != null && VideoPlayer.isCanPlay()){
			video_detail_pb.setVisibility(View.GONE);
			if(!StaticVariable.vp.isPlaying()){
				video_player_pause_iv.setImageResource(R.drawable.zanting3x);
				// With the network tip showing the controls are hidden; otherwise a paused video
				// keeps them on screen.
				if (video_player_netops_tv.isShown()){
					isCanHideOpButs = true;
					hideOPButs(0);
				} else{
					isCanHideOpButs = false;
					showOPButs();
				}
			} else{
				isCanHideOpButs = true;
				video_player_pause_iv.setImageResource(R.drawable.bofang3x);
				hideOPButs(0);
				hideNetworkUnAvailableTipsText();
			}
			
			// When this surface is created the player is moved onto it and given this fragment's
			// listener, then the callback removes itself so it runs once.
			surfaceView.getHolder().addCallback(new OnSurfaceViewCreated(){											//将播放器重新绑定到当前的surfaceview
				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					StaticVariable.vp.setSurfaceView(surfaceView);
					if(StaticVariable.vp != null){
						StaticVariable.vp.setPlayerListener(videoPlayerListener);
					}
					surfaceView.getHolder().removeCallback(this);
				}
			});
			// A SurfaceView releases its surface when hidden and creates it again when shown,
			// which leads to surfaceCreated above.
			surfaceView.setVisibility(View.INVISIBLE);
			surfaceView.setVisibility(View.VISIBLE);
		} else{
			// No usable player: the played row gets its thumbnail back.
			resetItemView();
		}
		
		// A pause caused by losing the network shows the tip again; the catch covers videoPosition
		// being -1 or the adapter being missing.
		if (StaticVariable.NETWORKERROR_VIDEOPAUSE){
			try {
				isCanHideOpButs = true;
				hideOPButs(0);
				showNetworkUnAvailableTipsText(adapter.getData().get(videoPosition));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onPause() {
		// Stops the carousel and ends the analytics page that onResume started.
		super.onPause();
		//停止轮播图
		if( cycleViewPageView!= null ) {
			cycleViewPageView.stopLopper();
		}
		
		//友盟统计
		MobclickAgent.onPageEnd("Infomation_IndustryFrangment");
	}
	
	/**
	 * Not a Fragment lifecycle method; it stops the player outright instead of pausing, and puts
	 * the thumbnail back in the played row.
	 */
	public void onMyPause() {
		Log.i(TAG, "onMyPause");
		if( cycleViewPageView!= null ) {
			cycleViewPageView.stopLopper();
		}
		
		if(StaticVariable.vp != null ){
			StaticVariable.vp.stop();
			resetItemView();
		}
	}
	
	/**
	 * Repeats the expiry check on later shows and starts a refresh if the cached list is out of
	 * date.
	 */
	public void onMyResume() {
		if(!isFirstLoad){
			String dataStr = QcttGlobal.getCurData();//获取系统当前时间
			String lastDataStr = CacheUtils.getString("refreshTime"+CLASSID, dataStr);
			//判断缓存是否过期 flag=true 表示已过期。
			boolean flag = QcttGlobal.isUpdataInfoByTime(lastDataStr);
			Log.i(TAG, "onMyResume  flag= "+flag);
			if(flag){			//过期了
				ptr_headline.setRefreshing(true);
			}
			
			//启动轮播图
			if( focusList!= null){
				cycleViewPageView.beginLopper();
			}
		}
	}

	/**
	 * @param listview
	 *            listView的实例
	 * @description 为PullToRefreshListView添加滚动监听
	 */
	private void setListViewScrollListener(PullToRefreshListView listview) {
		// Stops playback once the played row is 40% off screen, scrolling either way.
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Row position from the previous scroll event, used to tell which way the list is
			// moving.
			int lastY = 0;
			
			@Override
			public void onScrollStateChanged(AbsListView lv, int scrollState) {
				Log.i("onScrollStateChanged", "scrollState = " + scrollState);
				switch (scrollState) {
					case SCROLL_STATE_IDLE:
						// 最后一条数据
						if (lv.getLastVisiblePosition() == lv.getCount() - 1) {
							
						}
						// 当屏幕停止滚动时为滚动状态0
						// 获取第一条可视item的position
						if (lv.getFirstVisiblePosition() == 0) {
							
						}
						break;
					
				}
			}
			
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Index just past the last visible row.
				int lastVisibleItem = firstVisibleItem + visibleItemCount;
				if(videoPosition>=firstVisibleItem || videoPosition<=lastVisibleItem){
					if(lastItemView!=null){
						// Y is relative to the list top and goes negative once the row's top is
						// scrolled above it.
						int y = (int) lastItemView.getY();
						int ch = lastItemView.getHeight();
						int ph = listview.getHeight();
						float percentage = 0.0f;
						// Moving up with the top clipped: row height 400 at y -160 gives 160/400 =
						// 0.4, which stops playback.
						if(lastY>y && y<0){
							percentage = Math.abs((float)y/ch);
						}
						// Moving down with the bottom clipped: list height 1000, row height 400 at
						// y 760 gives (760+400-1000)/400 = 0.4.
						if(lastY<y && (y+ch)>=ph){
							percentage = Math.abs((float)(y+ch-ph)/ch);
						}
						//播放条目移出可见区域达到40%时停止播放
						if(percentage>=0.4f){
							// The row is released first, and lastItemView is cleared so later
							// scroll events stop measuring it.
							resetItemView();
							lastItemView = null;
							// Only a playing video is paused, marked as not network-caused, and
							// left with its controls hidden.
							if(StaticVariable.vp != null && StaticVariable.vp.isPlaying()){
								StaticVariable.vp.pause();
								StaticVariable.NETWORKERROR_VIDEOPAUSE= false;
								hideOPButs(0);
								isCanHideOpButs = true;
							}
						}
						lastY = y;
					}
				}
			}
			
		});
	}
	
	/**
	 * Undoes addPlayerToItemView for the previous row; with no row played yet it does nothing.
	 */
	private void resetItemView(){
		if(lastItemView != null && lastItemView instanceof ViewGroup){
			ViewGroup itemViewGroup = (ViewGroup)lastItemView;
			View itemPicView = itemViewGroup.findViewById(R.id.layout_image_video_info);
			ViewGroup itemPlayerViewGroup = (ViewGroup) itemViewGroup.findViewById(R.id.player_ll);
			itemPlayerViewGroup.removeView(playerView);
			itemPicView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Swaps the row's thumbnail for the shared player, resets its labels, and starts playback when
	 * the URL is valid and a network is up.
	 */
	private void addPlayerToItemView(View itemView,BrandHomeContenBean.BrandHomeContentData data) {
		if(itemView instanceof ViewGroup) {
			ViewGroup itemViewGroup = (ViewGroup) itemView;
			
			video_player_pause_iv.setImageResource(R.drawable.bofang3x);
			
			View itemPicView = itemViewGroup.findViewById(R.id.layout_image_video_info);
			ViewGroup itemPlayerViewGroup = (ViewGroup) itemViewGroup.findViewById(R.id.player_ll);
			
			// Sizes the player to full width at 16:9; a 1080-pixel width gives int(1080 × 0.5625)
			// = 607.
			playerView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getWindowswidth(), (int) (ScreenUtils.getWindowswidth() * 0.5625f)));
			surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtils.getWindowswidth(), (int) (ScreenUtils.getWindowswidth() * 0.5625f)));
			
			itemPicView.setVisibility(View.GONE);
			// Index 0 puts the player ahead of any other child in the row's player container.
			itemPlayerViewGroup.addView(playerView, 0);
			
			// Reads the itemData field, which initItemVideoInfo sets to this same data just before
			// this call.
			video_player_title_tv.setText(""+itemData.title);
			video_player_title_tv.setMaxLines(1);
			video_player_title_tv.setSingleLine(true);
			video_player_duration_tv.setText(""+itemData.lasting);
			video_player_currenttime_tv.setText("00:00");
			hideOPButs(0);
			
			//检查视频链接
			if(QcttGlobal.isValidUrl(data.videlUrl)){
				isCanShowPauseBut = true;
				
				if(QcttGlobal.isNetworkAvailable(mActivity)){
					initSurfaceViewAndPlay(data);
				}else{
					showNetworkUnAvailableTipsText(data);
				}
			}else{
				
				Toast.makeText(mActivity, "视频出错啦", Toast.LENGTH_SHORT).show();
				isCanShowPauseBut = false;
				video_detail_pb.setVisibility(View.GONE);
				video_player_pause_iv.setImageResource(R.drawable.zanting3x);
				video_player_pause_iv.setVisibility(View.GONE);
				video_player_sb.setProgress(0);
				video_player_currenttime_tv.setText(NetUtil.getTimeString(0));
				video_player_duration_tv.setText(NetUtil.getTimeString(0));
			}
		}
	}
	
	/**
	 * False only while the current row's URL is invalid; showOPButs reads it.
	 */
	private boolean isCanShowPauseBut = true;
	private void initSurfaceViewAndPlay(final BrandHomeContenBean.BrandHomeContentData data){
		// An invalid surface is hidden and shown again so it is recreated and the callback below
		// can run.
		if(!surfaceView.getHolder().getSurface().isValid()){
			surfaceView.setVisibility(View.INVISIBLE);
			surfaceView.setVisibility(View.VISIBLE);
		}
		video_player_pause_iv.setVisibility(View.GONE);
		surfaceView.getHolder().addCallback(new OnSurfaceViewCreated(){
			
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// Paints the surface black first so the previous video's last frame does not show
				// under the new one.
				clearSurfaceViewCache(holder);
				// Player work runs off the main thread; view updates are posted back through
				// executeOnMainThread.
				ThreadUtils.execute(new Runnable() {
					@Override
					public void run() {
						try {
							// The first player is built with this URL and prepared automatically;
							// the listener's onPrepared then plays it through playVideo.
							if(StaticVariable.vp == null){
								StaticVariable.vp = new VideoPlayer(mActivity, surfaceView, data.videlUrl,videoPlayerListener);
								StaticVariable.vp.setPlayerListener(videoPlayerListener);
								StaticVariable.vp.setBufferingUpdateListener(InfomationVideoFragment.this);
								StaticVariable.vp.setAotuPrepared(true);
								StaticVariable.vp.prepare(false);
							}else{
								StaticVariable.vp.setBufferingUpdateListener(InfomationVideoFragment.this);
								StaticVariable.vp.setPlayerListener(videoPlayerListener);
								ThreadUtils.executeOnMainThread(new Runnable() {
									
									@Override
									public void run() {
										resetPlayerUI(itemData);
									}
								});
								// The same URL as the loaded video just plays again; a different
								// URL is set and prepared, and onPrepared starts it.
								if( itemData.videlUrl!=null &&itemData.videlUrl.equals(StaticVariable.vp.getVideoUrl())){
									playVideo(itemData);							//同一个视频，直接播放
								} else{						//不同的视频，重新设置地址并准备播放
									String videlUrl = itemData.videlUrl;
									setVideoUrl(videlUrl);
									StaticVariable.vp.setAotuPrepared(true);
									StaticVariable.vp.prepare(false);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					// Returns false when setVideoUrl throws; callers here ignore the result and
					// still prepare.
					private boolean setVideoUrl(String videourl){
						boolean b;
						try {
							b = StaticVariable.vp.setVideoUrl(videourl);
						} catch (Exception e) {
							// A player that throws here throws again on a retry, so the switch fails.
							e.printStackTrace();
							b = false;
						}
						return b;
					}
				});
				// Removed after the first run so each play request answers one surface creation
				// only.
				surfaceView.getHolder().removeCallback(this);
			}
		});
	}
	
	private void initHandler(){
		// Bound to the main looper because both messages change views.
		handler = new Handler(mActivity.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 294://同步播放进度
						// Updates the bar and times only while playing, but reposts in every case,
						// so the one-second loop keeps running.
						if (StaticVariable.vp != null && video_player_sb != null && StaticVariable.vp.isPlaying()) {
							// Bar, seek and labels all use the player's own position units, so
							// seekTo in the seek listener takes the bar value directly.
							video_player_sb.setMax(StaticVariable.vp.getMaxLength());
							video_player_sb.setProgress(StaticVariable.vp.getCurrentPosition());
							video_player_currenttime_tv.setText(""+ NetUtil.getTimeString(StaticVariable.vp.getCurrentPosition()));
							video_player_duration_tv.setText("" + NetUtil.getTimeString(StaticVariable.vp.getMaxLength()));
							// The first tick while playing hides the buffering spinner and
							// re-enables the bar that resetPlayerUI disabled.
							video_detail_pb.setVisibility(View.GONE);
							video_player_sb.setEnabled(true);
						}
						handler.sendEmptyMessageDelayed(294, 1000);
						break;
					case 296://隐藏操作按钮
						hideOPButs(0);
						break;
				}
			}
		};
	}
	
	/**
	 * 重置播放器UI显示
	 */
	private void resetPlayerUI(BrandHomeContenBean.BrandHomeContentData itemData){
		// Clears the bar and shows the row's title, length and spinner while a different video is
		// loaded.
		video_player_title_tv.setText(itemData.title);
		video_player_sb.setProgress(0);
		video_player_sb.setEnabled(false);
		video_player_currenttime_tv.setText("00:00");
		video_player_duration_tv.setText(""+itemData.lasting);
		video_detail_pb.setVisibility(View.VISIBLE);
	}
	
	private void showOPButs(){
		boolean opButIsShowing = false;
		// Counted as showing if either bar is visible, so a half-shown state is not shown again.
		if (video_player_topmenu_rl.getVisibility() == View.VISIBLE || video_player_botmenu_rl.getVisibility() == View.VISIBLE) opButIsShowing = true;
		
		if (!opButIsShowing) {
			// Drops any pending delayed hide so controls just brought back are not closed at once
			// by an older timer.
			handler.removeMessages(296);
			video_player_topmenu_rl.setVisibility(View.VISIBLE);
			video_player_botmenu_rl.setVisibility(View.VISIBLE);
			if(StaticVariable.vp != null){
				Log.i("bufferPercent-->", "" + bufferPercent);
			}
			
			// The pause button stays hidden while the network tip or spinner shows, or when the
			// video is invalid.
			if (video_player_netops_tv.isShown() || video_detail_pb.isShown() || !isCanShowPauseBut){
				video_player_pause_iv.setVisibility(View.GONE);
			} else{
				video_player_pause_iv.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * A positive delay only schedules message 296, which calls this with 0 later, so
	 * isCanHideOpButs is checked when the hide fires, not now.
	 */
	private void hideOPButs(int delayed){
		if (delayed > 0) {
			handler.sendEmptyMessageDelayed(296, delayed);
		} else {
			if (isCanHideOpButs) {
				video_player_topmenu_rl.setVisibility(View.GONE);
				video_player_botmenu_rl.setVisibility(View.GONE);
				video_player_pause_iv.setVisibility(View.GONE);
				handler.removeMessages(296);
			}
		}
	}
	
	private void showOrHideOpButs(){
		Log.i("showOrHideOpButs", "surfaceView is clicked !");
		boolean opButIsShowing = false;
		if (video_player_topmenu_rl.getVisibility() == View.VISIBLE
				|| video_player_botmenu_rl.getVisibility() == View.VISIBLE) {
			opButIsShowing = true;
		}
		// Taps alternate between hiding and showing; auto-hide is scheduled only while the video
		// plays.
		if (opButIsShowing) {
			hideOPButs(0);
		} else {
			showOPButs();
			if (StaticVariable.vp != null && StaticVariable.vp.isPlaying()) {
	            hideOPButs(3000);
			}
		}
	}
	
	/**
	 * Asks before playing on mobile data; the dialog is 4/5 of the screen width, 864 pixels on a
	 * 1080-pixel screen.
	 */
	private void showTipsDialog(final IUserNetWorkDataFlowTips userNetWorkDataFlowTips){
		final Dialog dialog = new Dialog(mActivity, R.style.custom_dialog);
        View v = LayoutInflater.from(mActivity).inflate(R.layout.dialog_confirm_hint, null);
        TextView tv_hint_content=(TextView)v.findViewById(R.id.tv_hint_content);
        Button btn_cancel = (Button)v.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
        int width = ScreenUtils.getWindowswidth();
        dialog.addContentView(v, new ViewGroup.LayoutParams(width * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_hint_content.setText("您当前正在使用移动网络，继续播放将消耗流量");
        btn_cancel.setText("停止播放");
        btn_ok.setText("继续播放");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog != null){
					userNetWorkDataFlowTips.disAgreeUseMobileNet();
				}
				dialog.dismiss();
			}
		});
        btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog != null){
					// Records consent for mobile data; starting a new row or opening the detail
					// page for a different video clears it.
					StaticVariable.isContinuePlay = true;
					userNetWorkDataFlowTips.agreeUseMobileNet();
				}
				dialog.dismiss();
			}
		});
        dialog.show();
	}
	
	@Override
	public void playVideo(final View itemView, final int position,final BrandHomeContenBean.BrandHomeContentData data, List<BrandHomeContenBean.BrandHomeContentData> allData) {
		// Does nothing when the same row is already playing on a valid surface; otherwise counts a
		// play and moves the player to this row.
		if(videoPosition != position || StaticVariable.vp == null || !StaticVariable.vp.isPlaying() || !surfaceView.getHolder().getSurface().isValid()){
			//播放次数
			TextView playTimes_tv = (TextView) itemView.findViewById(R.id.playtimes_tv);
			// Only a numeric count is raised, and only in memory: "12" becomes 13 and shows as
			// "13次播放".
			if(QcttGlobal.isNumeric(data.read_number)){
				int readTimes = Integer.parseInt(data.read_number);
				readTimes++;
				data.read_number = ""+readTimes;
				playTimes_tv.setText(readTimes + "次播放");
			}
			getVideoInfo(data.resourceLoc);
			
			hideNetworkUnAvailableTipsText();
			// Consent to mobile data is asked again for each newly chosen row.
			StaticVariable.isContinuePlay = false;
			initItemVideoInfo(itemView, position, data);
		}
	}
	
	/**
	 * Runs on the main thread; lockCanvas can return null when the surface is not ready, and then
	 * nothing is drawn.
	 */
	private void clearSurfaceViewCache(final SurfaceHolder holder){
		ThreadUtils.executeOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				if(holder != null){
					holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
			        Canvas canvas = holder.lockCanvas();
			        if (canvas != null) {
		                Paint paint2 = new Paint();
		                // Clears every pixel before filling black, so no old frame content
		                // remains.
		                paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		                canvas.drawPaint(paint2);
		                canvas.drawColor(Color.BLACK);
		                holder.unlockCanvasAndPost(canvas);
		            }
				}
			}
		});
	}
	
	/**
	 * Order matters: itemData is set before addPlayerToItemView reads it, and the old row is reset
	 * before lastItemView points at the new one.
	 */
	private void initItemVideoInfo(View itemView, int position, final BrandHomeContenBean.BrandHomeContentData data){
		isCanHideOpButs = true;
		itemData = data;
		Log.i("OnItemClickListener", "count = " + (++count) + ",title = " + itemData.title);
		resetItemView();
		addPlayerToItemView(itemView,data);
		lastItemView = itemView;
		videoPosition = position;
	}
	
	/**跳转到新闻详情页*/
	@Override
	public void jumpToDetail(View itemView, int position, BrandHomeContenBean.BrandHomeContentData data, List<BrandHomeContenBean.BrandHomeContentData> allData) {
		// Without a network only a toast is shown and the detail page is not opened.
		if(!QcttGlobal.isNetworkAvailable(mActivity)){
			QcttGlobal.showToast(mActivity, "请检查您的网络设置!");
		}else{
			//跳转到新闻页
			Intent intent = new Intent(mActivity, InformationVideoDetailActivity.class);
			// Builds the detail payload from the row; a blank intro falls back to the excerpt.
			VideoInfoModel.VideoInfo videoInfo = new VideoInfoModel.VideoInfo();
			videoInfo.resourceLoc = data.resourceLoc;
			videoInfo.intro = data.intro;
			if ( StringUtils.isBlank(videoInfo.intro) ) {
				videoInfo.intro = data.excerpt;
			}
			videoInfo.origin = data.origin;
			videoInfo.iscollection = data.iscollection;
			videoInfo.lasting = data.lasting;
			videoInfo.thumb_count = data.thumb_count;
			videoInfo.title = data.title;
			videoInfo.videlUrl = data.videlUrl;
			// Liked state comes only from likes made in this fragment instance.
			videoInfo.isZan = getZanState(data.resourceLoc);
			//增加阅读数量
			videoInfo.read_number = StringUtils.increaseStrNum(data.read_number);
			adapterData.get(position).read_number = videoInfo.read_number;
			adapter.setData(adapterData);
			
			if ( data.picUrlList != null && data.picUrlList.length >= 1 ) {
				intent.putExtra("share_pic", data.picUrlList[0]);
			}
			intent.putExtra("commentNums", data.CommuntCount);
			// Opening the row already in the player sends false so the detail page can keep the
			// shared player; another row sends true and clears mobile-data consent.
			if(position == videoPosition){
				intent.putExtra("isNewVideo", false);
			} else{
				intent.putExtra("isNewVideo", true);
				StaticVariable.isContinuePlay = false;
			}
			intent.putExtra("videoInfo", JsonUtils.Object2Json(videoInfo));
			// The opened row becomes the current one, so later player callbacks replay it.
			videoPosition = position;
			
			mActivity.startActivity(intent);
		}
	}

	/**更多操作回调方法*/
	@Override
	public void moreInfo(View itemView, int position, BrandHomeContenBean.BrandHomeContentData data, List<BrandHomeContenBean.BrandHomeContentData> allData) {
		// Pauses a playing video and records it, so OnDismissListener resumes only a video this
		// dialog paused.
		if (StaticVariable.vp != null && StaticVariable.vp.isPlaying()) {
			StaticVariable.vp.pause();
			dialogShowing = true;
		}
		ShareLoginEntity shareLoginInfo = new ShareLoginEntity();
		String picUrl = "";
		if ( data.picUrlList != null && data.picUrlList.length >= 1 ) {
			picUrl = data.picUrlList[0];
		}
		shareLoginInfo.position = position;
		shareLoginInfo.picUrl = picUrl;
		// A blank share base is replaced in the shared constant, so later calls keep this value.
		if ( StringUtils.isBlank(Constants.APP_INFORMATION_SHARE_LINK_VIDEO_URL) ) {
			Constants.APP_INFORMATION_SHARE_LINK_VIDEO_URL = "http://video.example/html/video/index?id=";
		}
		shareLoginInfo.zanCount = data.thumb_count;
		// Share link is the base followed by the row's resource id.
		shareLoginInfo.shareUrl = Constants.APP_INFORMATION_SHARE_LINK_VIDEO_URL+data.resourceLoc;
		shareLoginInfo.title = data.title;
		shareLoginInfo.entityId = data.resourceLoc;
		shareLoginInfo.isZan = getZanState(data.resourceLoc);
		shareLoginInfo.isCollection = data.iscollection;
		shareLoginInfo.zanUrl = "/News/userVideoZan";
		shareLoginInfo.collectionUrl = "/Comment/Addcollection";
		ShowShareLogionDialog.showShareCollectionDialog(mActivity, shareLoginInfo, shareLoginDialogListener, zanCollectionListener, new OnDismissListener());
	}
	

	private boolean dialogShowing = false;
	/**
	 * On dismissal restarts the current row through playVideo if the menu paused it; the catch
	 * covers a missing row at videoPosition.
	 */
	class OnDismissListener implements DialogInterface.OnDismissListener{
		@Override
		public void onDismiss(DialogInterface dialog) {
			try {
				if(StaticVariable.vp != null && !StaticVariable.vp.isPlaying() && dialogShowing){
					dialogShowing = false;
					isCanHideOpButs = true;
					playVideo(adapter.getData().get(videoPosition));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/** 点赞成功、收藏成功或者取消收藏成功回调  */
	private ZanCollectionListener zanCollectionListener = new ZanCollectionListener() {
		
		@Override
		public void onZanSucess(ShareLoginEntity entity) {
			// The position was set in moreInfo, so it indexes the row the menu was opened for.
			int pos=entity.position;
			adapterData.get(pos).thumb_count=entity.zanCount;
			adapter.setData(adapterData);
			// Duplicates may build up here; getZanState only needs any match.
			praiseList.add(entity.entityId);
			ShowShareLogionDialog.dismiss();
		}
		
		@Override
		public void onCollectionSucess(ShareLoginEntity entity) {
			int pos=entity.position;
			adapterData.get(pos).iscollection=entity.isCollection;
			adapter.setData(adapterData);
			ShowShareLogionDialog.dismiss();
		}
	};
	
	/**
	 * Linear scan returning true at the first equal id; false when the list is empty.
	 */
	private boolean getZanState(String commentId) {
		boolean isZan = false;
		if (praiseList != null) {
			int size = praiseList.size();
			for (int i = 0; i < size; i++) {
				if (praiseList.get(i).equals(commentId)) {
					return true;
				}
			}

			return isZan;
		}

		return isZan;
	}
	
	private ShareLoginDialogListener shareLoginDialogListener=new ShareLoginDialogListener() {
		
		@Override
		public void onSucess(Platform selPlatform, int loginType) {
			
		}
		
		@Override
		public void onFail(Platform selPlatform, int loginType) {
		
		}
	};
	
	/**
	 * 回到顶部按钮的监听
	 * */
	private android.view.View.OnClickListener onClickListener=new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_top:
				// Jumps to the top only when rows exist, then hides the button.
				if ( adapterData != null && !adapterData.isEmpty() ) {
					ptr_headline.getRefreshableView().setSelection(0);
					iv_top.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
			
		}
	};

	/**
	 * Runs on the main thread; a playing video is paused and marked as a network pause, and the
	 * retry listener is replaced so it retries this data.
	 */
	private void showNetworkUnAvailableTipsText(final BrandHomeContenBean.BrandHomeContentData data){
		ThreadUtils.executeOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				if(StaticVariable.vp != null && StaticVariable.vp.isPlaying()){
					StaticVariable.vp.pause();
					StaticVariable.NETWORKERROR_VIDEOPAUSE = true;
				}
				surfaceView.setVisibility(View.VISIBLE);
				surfaceView.setEnabled(true);
				video_detail_pb.setVisibility(View.GONE);
				video_player_nettips_tv.setText("网络未连接请检查网络设置");
				video_player_netops_tv.setText("刷新重试");
				video_player_nettips_tv.setVisibility(View.VISIBLE);
				video_player_netops_tv.setVisibility(View.VISIBLE);
				isCanHideOpButs = true;
				hideOPButs(0);
				video_player_netops_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						retryPlay(data);
					}
				});
			}
		});
	}
	
	/**
	 * Hides the surface and shows the spinner, then after three seconds either replays on a new
	 * surface or shows the network tip again; the surface is disabled meanwhile so taps do not
	 * toggle the controls.
	 */
	private void retryPlay(final BrandHomeContenBean.BrandHomeContentData data){
		ThreadUtils.executeOnMainThread(new Runnable() {
			@Override
			public void run() {
				hideOPButs(0);
				surfaceView.setEnabled(false);
				surfaceView.setVisibility(View.INVISIBLE);
				video_detail_pb.setVisibility(View.VISIBLE);
				hideNetworkUnAvailableTipsText();
				surfaceView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// A network is up: showing the surface again creates it, and
						// surfaceCreated replays the video and rebinds the listener once.
						if (QcttGlobal.isNetworkAvail(mActivity)) {
							surfaceView.getHolder().addCallback(new OnSurfaceViewCreated() {
								@Override
								public void surfaceCreated(SurfaceHolder holder) {
									playVideo(data);
									if (StaticVariable.vp != null) {
										StaticVariable.vp.setPlayerListener(videoPlayerListener);
									}
									surfaceView.getHolder().removeCallback(this);
								}
							});
							surfaceView.setVisibility(View.VISIBLE);
						} else {
							showNetworkUnAvailableTipsText(data);
						}
						surfaceView.setEnabled(true);
					}
				}, 3000);
			}
		});
	}
	
	/**
	 * 根据网络判断是否播放
	 */
	private void playVideo(final BrandHomeContenBean.BrandHomeContentData data){
		ThreadUtils.executeOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				//1:wifi网络播放
				if(QcttGlobal.isWifiNet(mActivity)){
					StaticVariable.vp.setSurfaceView(surfaceView);
					StaticVariable.vp.setVideoUrl(data.videlUrl);
					StaticVariable.vp.prepare(false);
					StaticVariable.vp.play();
					isPauseFromUser = false;
					video_player_pause_iv.setImageResource(R.drawable.bofang3x);
					hideNetworkUnAvailableTipsText();
				}
				//2:网络数据流量播放
				else if(QcttGlobal.isMobileNet(mActivity)){
					// Pauses while the dialog is up; the flag marks it as not a network pause, so
					// onResume shows no tip.
					StaticVariable.vp.pause();
					StaticVariable.NETWORKERROR_VIDEOPAUSE = false;
					showTipsDialog(new IUserNetWorkDataFlowTips() {
						
						@Override
						public void disAgreeUseMobileNet() {
							showNetworkUnAvailableTipsText(data);
						}
						
						@Override
						public void agreeUseMobileNet() {
							StaticVariable.vp.setSurfaceView(surfaceView);
							StaticVariable.vp.setVideoUrl(data.videlUrl);
							StaticVariable.vp.prepare(false);
							StaticVariable.vp.play();
							isPauseFromUser = false;
							video_player_pause_iv.setImageResource(R.drawable.bofang3x);
							hideNetworkUnAvailableTipsText();
						}
					});
				}else{
					//无网络，显示提示
					showNetworkUnAvailableTipsText(data);
				}
			}
		});
	}
	
	/**
	 * INVISIBLE rather than GONE, so the player layout keeps its size; isShown then reads false
	 * for these views.
	 */
	private void hideNetworkUnAvailableTipsText(){
		ThreadUtils.executeOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				video_player_nettips_tv.setVisibility(View.INVISIBLE);
				video_player_netops_tv.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	/**
	 * 注册网络状态监听器
	 */
	private void registerNetworkConnectChangedReceiver(){
		// Each listener below handles one kind of broadcast; the receivers are kept in fields so
		// onDestroy can unregister them.
		wifiReceiver = new NetworkStateChangedReceiver(new NetworkConnectChangedListenerImpl());
		NetworkStateChangedReceiver.registerNetworkConnectChangedReceiver(mActivity,wifiReceiver);
	}
	
	/**
	 * 注册Home键监听
	 */
	private void registerHomeKeyReceiver(){
		homeKeyReceiver = new HomeKeyReceiver(new HomeKeyListenerImpl());
		HomeKeyReceiver.registerReceiver(mActivity, homeKeyReceiver);
	}

	/**
	 * 注册锁屏监听
	 */
	private void registerLockScreenReceiver(){
		lockScreenReceiver = new LockScreenReceiver(new LockScreenListenerImpl());
		LockScreenReceiver.registerReceiver(mActivity, lockScreenReceiver);
	}

	@Override
	public void onDestroy() {
		// Unregisters before the base class tears down; each call must match a registration from
		// initView.
		mActivity.unregisterReceiver(wifiReceiver);
		mActivity.unregisterReceiver(homeKeyReceiver);
		mActivity.unregisterReceiver(lockScreenReceiver);
		super.onDestroy();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	private void getVideoInfo(final String videoId){
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("id", videoId);
		QcttHttpClient.post("/News/getVideoInfo", hashMap, new TypeStringHttpHandler() {
			@Override
			public void onSuccess(String response) {
			}
			
			@Override
			public void onFailure(String errorCode, String errorMsg) {
			}
		});
	}

	/**
	 * Player callbacks: prepared starts the current row through the network check, completion
	 * keeps the controls visible, and seek completion resumes unless the user paused.
	 */
	class VideoPlayerListenerImpl implements VideoPlayer.VideoPlayerListener{

		@Override
		public void onSurfaceCreated() {
			
		}

		@Override
		public void onPrepared() {
			// The gate is opened so the three-second hide can remove the controls once playback
			// starts.
			isCanHideOpButs = true;
			if (StaticVariable.vp != null) {
				playVideo(adapter.getData().get(videoPosition));
				hideOPButs(3000);
			}
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			Log.w("InfomartionVideFragment", "onCompletion()");
			showOPButs();
			// Keeps the controls and paused icon on screen at the end of a video.
			isCanHideOpButs = false;
			video_player_pause_iv.setImageResource(R.drawable.zanting3x);
		}

		@Override
		public void onSeekComplete() {
			isCanHideOpButs = true;
			if (!isPauseFromUser) {
				playVideo(adapter.getData().get(videoPosition));
			} else {
				video_detail_pb.setVisibility(View.GONE);
				showOPButs();
			}
		}
		
	}

	//网络连接状态监听器实现类
	class NetworkConnectChangedListenerImpl implements NetworkStateChangedReceiver.NetworkConnectChangedListener{

		@Override
		public void onWifiDisConnect() {
			Log.i("onWifiDisConnect", "接收到广播：" + (++countD));
			// Acts only when the activity named MainActivity is in front; a playing video goes
			// back through playVideo, which shows the mobile-data dialog or the network tip.
			if(ActivityUtil.isForeground(mActivity, "MainActivity")){
				if (StaticVariable.vp != null && StaticVariable.vp.isPlaying()) {
					if(videoPosition != -1){
						playVideo(adapter.getData().get(videoPosition));
					} 
				}
			}
		}

		@Override
		public void onWifiReConnect() {
			Log.i("onWifiReConnect", "接收到广播：" + (++countC));
			//忽略第一次收到的广播
			if(countC == 1) return;
			// Retries only when a network is up again and the paused player is attached and on
			// screen.
			if(ActivityUtil.isForeground(mActivity, "MainActivity")){
				if((QcttGlobal.isWifiNet(mActivity) || QcttGlobal.isMobileNet(mActivity))){
					if (StaticVariable.vp != null && !StaticVariable.vp.isPlaying() && playerView.isShown()){
						isCanHideOpButs = true;
						retryPlay(adapter.getData().get(videoPosition));
					}
				}
			}
		}
		
	}
	
	//Home键监听器实现类
	class HomeKeyListenerImpl implements HomeKeyReceiver.HomeKeyListener{

		@Override
		public void onHomeKeyClick() {
			// In front only: pauses a playing video as a user-style pause and shows the paused
			// icon.
			if(ActivityUtil.isForeground(mActivity, "MainActivity")){
				if(StaticVariable.vp != null && StaticVariable.vp.isPlaying()){
					StaticVariable.vp.pause();
					StaticVariable.NETWORKERROR_VIDEOPAUSE = false;
					video_player_pause_iv.setImageResource(R.drawable.zanting3x);
				}
			}
		}

		@Override
		public void onHomeKeyLongClick() {
		}
	}

	//锁屏监听器实现类
	class LockScreenListenerImpl implements LockScreenReceiver.LockScreenListener{

		@Override
		public void onScreenOn() {
		}

		@Override
		public void onScreenOff() {
			// Turning the screen off pauses a playing video the same way the Home key does.
			if(ActivityUtil.isForeground(mActivity, "MainActivity")){
				if(StaticVariable.vp != null && StaticVariable.vp.isPlaying()){
					StaticVariable.vp.pause();
					StaticVariable.NETWORKERROR_VIDEOPAUSE = false;
					video_player_pause_iv.setImageResource(R.drawable.zanting3x);
				}
			}
		}

		@Override
		public void onUserPresent() {
		}
		
	}
}
