/*
 * A pull-to-refresh news list for one column, with two list headers: a search bar, and a header
 * holding a looping focus pager plus either an ad strip or a "chezhan" block. initData first shows
 * rows saved in the local database and then posts to the news endpoint. A 400 response is parsed
 * on a worker thread and flattened from groups into one row per article. Page 1 replaces both the
 * database rows and the shown list, and later pages append. Focus and banner JSON are cached
 * through CacheUtils and applied from cache before any request, and a 401 hides the matching
 * header part. Adapter taps come back by type code and either open a page or add a follow, asking
 * for login first and retrying once login succeeds.
 */
package com.ixtanex.qctt.ui.frangment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.app.ServerConfig;
import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.callback.ShareLoginDialogListener;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.database.MainDataDao;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.FocusBean;
import com.ixtanex.qctt.model.FocusBean.FocusList;
import com.ixtanex.qctt.model.GroupNewsEntity;
import com.ixtanex.qctt.model.GroupNewsEntity.GroupData;
import com.ixtanex.qctt.model.HomeColumnBean;
import com.ixtanex.qctt.model.HomeColumnBean.Data.CarShowInfo;
import com.ixtanex.qctt.model.HomeColumnBean.Data.ColumnList;
import com.ixtanex.qctt.model.NewsInfoLocalEntity;
import com.ixtanex.qctt.model.NewsListBean.Data.NewsList;
import com.ixtanex.qctt.model.QcttConfigBean;
import com.ixtanex.qctt.model.ShareLoginEntity;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.cyderix.qctt.ui.car.activity.BrandHomePageActivity;
import com.ixtanex.qctt.ui.activity.ContentActivity;
import com.ixtanex.qctt.ui.activity.MainActivity;
import com.ixtanex.qctt.ui.activity.OriginalInfoActivity;
import com.ixtanex.qctt.ui.activity.RecommandPeopleInfoActivity;
import com.ixtanex.qctt.ui.adapters.InformationCotentAdapter;
import com.ixtanex.qctt.ui.view.CycleViewPagerView;
import com.ixtanex.qctt.ui.viewholder.InformationAdapterCallBack;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.DialogUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.PictureUtils;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.ShowShareLogionDialog;
import com.ixtanex.qctt.util.StringUtils;
import com.ixtanex.qctt.util.ThreadUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class InformationHeadLineFragment extends BaseFragment implements OnRefreshListener2<ListView> {
	private final String TAG = getClass().getName();
	/**
	 * Set to false by onResume; onMyResume does nothing beyond analytics while it is still true,
	 * so the first resume after creation never starts a timed refresh.
	 */
	boolean isFirstLoad = true;
	/**
	 * Static, so it is shared by every instance of this fragment: the focus list parsed last, for
	 * any column, is what setCycleView, onResume and onMyResume see.
	 */
	public static List<FocusList> focusList = null;
	private PullToRefreshListView ptr_headline;
	/**
	 * Created on the first setListData call and null until then; clickListEachItem and
	 * setAttetionData use it, so they depend on a list having been shown first.
	 */
	private InformationCotentAdapter inforCotentAdapter;
	/**
	 * Page of this instance. 1 means the first page, which resets the list and the database.
	 * Pull-down sets it to 1 and pull-up increments it before requesting.
	 */
	public int PAGE = 1;
	/**
	 * Set to false only when a list request ends with neither 400 nor 401; it is set back to true
	 * by the next 400 or 401 response.
	 */
	private boolean isGetLastInfoSuc = true;//用于判断上拉时是否已经拉到了最后一页
	private LinearLayout ll_images;//广告类型
	private RelativeLayout layout_seach_hint;
	private LinearLayout layout_chezhan;//车展类型
	private LinearLayout ll_chezhan_images;//车展类型
	private TextView chezhan_describe;
	private TextView chezhan_time;
	private ListView mListView;
	/**
	 * True from the moment getNewsList posts until either callback runs. While it is true,
	 * getNewsList posts nothing and both pull handlers only end the refresh, so at most one list
	 * request is in flight.
	 */
	private boolean isLoadDataFlag = false;
	/**
	 * Last parsed banner response; setAdvertiseInfo reads its items from here, so it must be set
	 * before that method runs.
	 */
	private HomeColumnBean homeColumnBean;
	/**
	 * Column id of this instance, set by the constructor and kept in the arguments, from which
	 * initView reads it back when the system makes the fragment again. Most cache keys end with
	 * it. The banner cache key does not.
	 */
	public int CLASSID = 0;
	private CycleViewPagerView cycleViewPageView;
	/**
	 * Raw groups received so far across pages. It is cleared on page 1 and appended to on later
	 * pages.
	 */
	public List<GroupData> groupList;
	/**
	 * Rows flattened from the latest response only. changeGroupToNewList clears and refills it on
	 * each call, which is why postNewRows copies it before posting.
	 */
	public List<NewsInfoLocalEntity> newsInfoMidList;
	/**
	 * The time and currenttime values from the last successful response; getNewsList sends each
	 * one only when it is not blank. currenttime is also cached per column, restored in initData
	 * and taken from a 401 body.
	 */
	public String updateTime = "";
	public String currenttime = "";
	/**
	 * The list handed to the adapter, so every pos from the adapter callback indexes it. It starts
	 * with the database rows, and after that new rows are added only inside the Runnable posted by
	 * postNewRows.
	 */
	public List<NewsInfoLocalEntity> newsInfoGroupList;
	private AnimationDrawable animationDrawable;
	private ImageView animationIV;
	/**
	 * Rows at positions below this count have a database copy, so setAttetionData writes to the
	 * database only for those positions.
	 */
	private int firstPageSize = 0;//这个是从第一页请求过来要收藏到动态表中的总个数。
	/**
	 * This and addAttentionPos are saved when a follow needs login, and loginListener reads them
	 * back to retry after login.
	 */
	private String addAttetionType = "";//添加用户关注的类型
	private int addAttentionPos = -1;//添加用户关注的位置
	private TextView tv_hint_num;
	private ImageView iv_top;
	private LinearLayout ll_images_ad;//全局广告
	/**
	 * The what code that carries the config response from the HTTP callback to mainHandler.
	 */
	public static final int GET_CONFIG = 200;
	/**
	 * Static, so it is shared by all instances for the life of the process. It is cleared once a
	 * config response with status 400 or 401 arrives; after that, getURLConfig posts nothing.
	 */
	private static boolean isNeedGetConfigFlag = true;

	/**
	 * Kept as a field so the Runnable posted in showHintRefreshNum can read the parsed count; it
	 * stays 0 when parsing fails.
	 */
	private int refreshCount = 0;

	/**
	 * Hands a config response to setConfigInfo on this handler's thread. dispatchMessage is
	 * overridden rather than handleMessage, and GET_CONFIG is the only code it acts on.
	 */
	private Handler mainHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case GET_CONFIG:

				setConfigInfo((String) msg.obj);
				break;
			}
		};
	};

	/**
	 * Opens the search page when the search header is tapped.
	 */
	private OnClickListener onclListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_seach_hint:
				searchZixun();
				break;

			}

		}
	};

	@SuppressLint("ValidFragment")
	public InformationHeadLineFragment(int string) {
		CLASSID = string;
		Bundle args = new Bundle();
		args.putInt("CLASSID", string);
		setArguments(args);
	}
	/**
	 * Used when the system rebuilds the fragment. If the fragment has no arguments, CLASSID stays
	 * 0, and so do the cache keys built from it.
	 */
	public InformationHeadLineFragment() {
		super();
	}

	/**
	 * pos indexes newsInfoGroupList. Codes "1" and "3" open a page, and "2" and "4" add a follow,
	 * by group or by item. Blank or unknown codes are ignored. For a follow while logged out, the
	 * code's kind and pos are saved so loginListener can retry after login.
	 */
	private InformationAdapterCallBack inforAdapterCallBack = new InformationAdapterCallBack() {
		
		@Override
		public void dealWithClick(String type, int pos, View view) {
			if (!StringUtils.isBlank(type)) {
				if (type.equals("1")) {//打开详情页
					openGroupInfo(pos);
				}else if (type.equals("2")) {//添加大标签关注
					if (UserInfoHelper.isLogin()) {
						String addType = "group";
						addGroupAttetion(pos ,addType);
					}else{
						addAttetionType = "group";
						addAttentionPos = pos;
						showLogionDialog();
					}
				}else if (type.equals("3")) {//打开详情页
					clickListEachItem(pos);
				}else if (type.equals("4")) {//添加小标签关注
					if (UserInfoHelper.isLogin()) {
						String addType = "item";
						addItemAttetion(pos ,addType);
					}else{
						addAttetionType = "item";
						addAttentionPos = pos;
						showLogionDialog();
					}
				}
			}
		}
	};
	/**
	 * CLASSID is read back from the arguments first because initData builds its cache keys from
	 * it. initHeadView needs mListView, so it runs after that field is set.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View initView() {
		if (getArguments() != null) {
			CLASSID = getArguments().getInt("CLASSID");
		}
		View view = View.inflate(mActivity, R.layout.infomation_fragment_headline, null);
		ptr_headline = (PullToRefreshListView) view.findViewById(R.id.ptr_headline);
		tv_hint_num = (TextView) view.findViewById(R.id.tv_hint_num);
		animationIV = (ImageView) view.findViewById(R.id.animationIV);
		iv_top = (ImageView) view.findViewById(R.id.iv_top);
		mListView = ptr_headline.getRefreshableView();
		initHeadView();
		return view;
	}

	/**
	 * Both headers are added here, before setListData sets the adapter, because older ListView
	 * versions refuse addHeaderView after setAdapter. HideTopSearch and the top button both jump
	 * to list position 2, which counts these headers.
	 */
	private void initHeadView() {
		View headSearchView = View.inflate(mActivity, R.layout.view_main_search, null);
		mListView.addHeaderView(headSearchView, null, true);
		View headView = View.inflate(mActivity, R.layout.view_shouye_toppic_infomation, null);
		mListView.addHeaderView(headView, null, true);
		layout_seach_hint = (RelativeLayout) headSearchView.findViewById(R.id.layout_seach_hint);//顶部搜索

		cycleViewPageView = (CycleViewPagerView) headView.findViewById(R.id.test_viewpager_content);
		layout_chezhan = (LinearLayout) headView.findViewById(R.id.layout_chezhan);
		ll_chezhan_images = (LinearLayout) headView.findViewById(R.id.ll_chezhan_images);
		chezhan_describe = (TextView) headView.findViewById(R.id.chezhan_describe);
		chezhan_time = (TextView) headView.findViewById(R.id.chezhan_time);
		ll_images = (LinearLayout) headView.findViewById(R.id.ll_images);
		ll_images_ad = (LinearLayout) headView.findViewById(R.id.ll_images_ad);

		// All three banner parts start hidden; setCheZhanInfo or setAdvertiseInfo later shows one
		// of them, depending on the banner type.
		ll_images.setVisibility(View.GONE);
		ll_chezhan_images.setVisibility(View.GONE);
		layout_chezhan.setVisibility(View.GONE);
	}

	/**
	 * The last refresh date defaults to today's date when none is cached, and isUpdataInfoByTime
	 * decides from it whether a refresh is due. Rows from the database are shown at once. When a
	 * refresh is due, the header is reapplied from cache and the refresh header is shown, and the
	 * list is then requested without the loading animation. With no stored rows, the list is
	 * requested with the animation.
	 */
	@Override
	public void initData() {
		super.initData();
		ptr_headline.setOnRefreshListener(this);
		ptr_headline.setMode(Mode.BOTH);
		ptr_headline.setOnScrollListener(onScrollListener);
		iv_top.setOnClickListener(onClickListener);
		
		String dataStr = QcttGlobal.getCurData();
		String lastDataStr = CacheUtils.getString("refreshTime"+CLASSID, dataStr);
		
		currenttime = CacheUtils.getString("currenttime"+CLASSID, "");
		// 根据上次刷新时间判断是否需要更新数据，其它时间只加载数据库中的数据
		boolean flag = QcttGlobal.isUpdataInfoByTime(lastDataStr);
		Log.i(TAG, "initData  flag= "+flag);
		getURLConfig();
		Log.i(TAG, "after getURLConfig");
		initFocus();
		initBanner();
		// Every stored row came from a saved page 1, so firstPageSize is set to their count; this
		// lets later follow changes reach the database.
		newsInfoGroupList = MainDataDao.getNewInfoList(mActivity);
		if (newsInfoGroupList != null && newsInfoGroupList.size() > 0) {
			firstPageSize = newsInfoGroupList.size();
			setListData();
			if (flag) {//需要更新数据
				initTopInfo();
				
				ptr_headline.setRefreshing(true);
			}
			getNewsList(false);
		}else{//没有数据时更新
			getNewsList(true);
		}
		
		// When stored rows exist or no refresh is due, focus and banner are applied a second time;
		// with an empty cache, each call posts another request.
		if (newsInfoGroupList != null && newsInfoGroupList.size() > 0 || !flag) {
			initFocus();
			initBanner();
		}
		layout_seach_hint.setOnClickListener(onclListener);
		
	}

	/**
	 * A 400 body is parsed and cached, and a 401 body hides the pager and is cached too. Any other
	 * value, including the "0" passed on failure, falls back to the cached body if that body holds
	 * status 400, and the cache is left as it is. Because a 401 body is cached, initFocus treats
	 * it as a stored value and sends no request; only getFocus, called from pull-down, fetches it
	 * again.
	 */
	private void setFocus(String response) {
		boolean judger = JsonJudger.JsonJudger(response, "statusCode", "400");
		if (judger) {
			initTopPoint(response);
			CacheUtils.putString("focus"+CLASSID, response);
		}else{
			boolean judger401 = JsonJudger.JsonJudger(response, "statusCode", "401");
			if (judger401) {
				cycleViewPageView.setVisible(false);
				CacheUtils.putString("focus"+CLASSID, response);
			}else{
				String focus = CacheUtils.getString("focus"+CLASSID, "0");
				if (JsonJudger.JsonJudger(focus, "statusCode", "400")) {
					initTopPoint(focus);
				}
			}
		}
	}
	
	/**
	 * "0" means nothing is cached, so a request is sent; otherwise the cached body is applied. The
	 * key has no column suffix, so every column shares one banner.
	 */
	private void initBanner() {
		String banner = CacheUtils.getString("banner", "0");
		if (banner.equals("0")) {
			getBanner();
		}else{
			setBanner(banner);
		}
	}
	
	/**
	 * Unlike setFocus, this has no fallback: the "0" sent on failure, or any status other than 400
	 * or 401, leaves the header and the cache as they are.
	 */
	private void setBanner(String response) {
		Log.i(TAG, "setBanner");
		boolean judger = JsonJudger.JsonJudger(response, "statusCode", "400");
		if (judger) {
			Log.i(TAG, "setBanner judger ==400");
			initLL(response);
			CacheUtils.putString("banner", response);
		}else{
			boolean judger401 = JsonJudger.JsonJudger(response, "statusCode", "401");
			if (judger401) {
				Log.i(TAG, "setBanner judger ==401");
				ll_images_ad.removeAllViews();
				layout_chezhan.setVisibility(View.GONE);
				ll_images.setVisibility(View.GONE);
				CacheUtils.putString("banner", response);
			}
		}
	}
	/**
	 * A blank response does nothing at all: the animation and the refresh header are not stopped.
	 * On 400, isGetLastInfoSuc is set to true and the work moves to dealGroupToList, which ends
	 * the refresh later. On any other status, the refresh ends here. A 401 stores the server's
	 * currenttime and, on page 1, stamps today's date as the refresh time. Any other status, such
	 * as the "0" sent on failure, blocks pull-up.
	 */
	private void setContent(String response,boolean isShowRefreshCountHint) {
		if (!StringUtils.isBlank(response)) {
			boolean judger = JsonJudger.JsonJudger(response, "statusCode", "400");
			Log.i("massage", response);
			if (judger) {
				isGetLastInfoSuc = true;
				dealGroupToList(response,isShowRefreshCountHint);
			} else {
				stopAnimation();
				ptr_headline.onRefreshComplete();
				boolean judger401 = JsonJudger.JsonJudger(response, "statusCode", "401");
				if (judger401) {
					currenttime = JsonJudger.getKeyValue(response, "currenttime");
					CacheUtils.putString("currenttime"+CLASSID, currenttime);
					isGetLastInfoSuc = true;
					if (PAGE == 1) {
						String dataStr = QcttGlobal.getCurData();
						CacheUtils.putString("refreshTime"+CLASSID, dataStr);
					}
				}else{
					//网络不好也就是访问失败,这时上拉时不再访问服务器
					isGetLastInfoSuc = false;
				}
				HideTopSearch();
			}

		}
	}
	/**
	 * Acts only on page 1. The post runs after the pending layout. If the first visible position
	 * is 0 to 2, the list jumps to position 2, which scrolls the search header out of view; at
	 * position 5, for example, nothing moves.
	 */
	private void HideTopSearch(){
		if (PAGE ==1) {
			mListView.post(new Runnable() {
	            @Override
	            public void run() {
	            	if (mListView.getFirstVisiblePosition() <=2) {
	            		mListView.setSelection(2);
					}
	            }
	        });
		}
	}

	/**
	 * 显示刷新新闻的数量
	 * 
	 * @param sizeInfo
	 */
	private void showHintRefreshNum(String sizeInfo) {
		refreshCount  = 0;
		try {
			refreshCount = Integer.valueOf(sizeInfo);
		} catch (Exception e1) {
		}
		ThreadUtils.post(new Runnable() {
			@Override
			public void run() {
				ptr_headline.onRefreshComplete();
				if (refreshCount > 0) {
					tv_hint_num.setVisibility(View.VISIBLE);
					tv_hint_num.setText("已更新" + refreshCount + "条新闻");
					AlphaAnimation animation = new AlphaAnimation(1.0f, 0.00f);
					animation.setDuration(1500);
					tv_hint_num.setAnimation(animation);
					animation.setAnimationListener(new AnimationListener() {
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
				} else {
					tv_hint_num.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Works from cache only and never sends a request. With no cached focus, the pager is hidden.
	 * With no cached banner, the header is left as it is.
	 */
	private  void initTopInfo(){
		String focus = CacheUtils.getString("focus"+CLASSID, "0");
		if (!focus.equals("0")) {
			setFocus(focus);
		}else{
			cycleViewPageView.setVisible(false);
		}
		String banner = CacheUtils.getString("banner", "0");
		if (!banner.equals("0")) {
			setBanner(banner);
		}
	}
	/**
	 * "0" means nothing is cached, so a request is sent; otherwise the cached body, which may be a
	 * 401, goes to setFocus.
	 */
	private void initFocus() {
		String focus = CacheUtils.getString("focus"+CLASSID, "0");
		if (focus.equals("0")) {
			getFocus();
		}else{
			setFocus(focus);
		}
	}

	/**
	 * 获取轮播图的图片地址
	 */
	private void getFocus() {
		// Sends the column id and BaseApplication.province as region. A failure passes "0", which
		// setFocus treats as a cue to fall back to the cache.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		 hashMap.put("classId", CLASSID + "");
		 hashMap.put("region", BaseApplication.province);
		QcttHttpClient.post("/Adverqctt/getFocus", hashMap, new TypeStringHttpHandler() {

			@Override
			public void onSuccess(String result) {
				setFocus(result);
			}

			@Override
			public void onFailure(String errorCode, String errorMsg) {
				setFocus("0");
			}
		});
	}
	private void getBanner() {
		Log.i(TAG, "getBanner");
		// Sends no parameters. A failure passes "0", which setBanner ignores, so the banner stays
		// as it was.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		QcttHttpClient.post("/Column/getHomeColumn", hashMap, new TypeStringHttpHandler() {

			@Override
			public void onSuccess(String result) {
				setBanner(result);
			}

			@Override
			public void onFailure(String errorCode, String errorMsg) {
				setBanner("0");
			}
		});
	}
	/**
	 * When offline, only a toast is shown: no flag is set and no refresh is ended here. For
	 * example, page 1 with no saved times sends only page=1, while a later request might send
	 * time, currenttime and page=3. A failure passes false, so no update count is shown.
	 */
	private void getNewsList(boolean showHintDialog) {
		if (!QcttGlobal.isNetworkAvailable(mActivity)) {
			QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
		} else {
			if (!isLoadDataFlag) {
				isLoadDataFlag = true;
				if (showHintDialog) {
					animationIV.setVisibility(View.VISIBLE);
					animationIV.setImageResource(R.drawable.animation1);
					animationDrawable = (AnimationDrawable) animationIV.getDrawable();
					animationDrawable.start();
				}
				HashMap<String, String> hashMap = new HashMap<String, String>();
				if (!StringUtils.isBlank(updateTime)) {
					hashMap.put("time", updateTime);
				}
				if (!StringUtils.isBlank(currenttime)) {
					hashMap.put("currenttime", currenttime);
				}
				hashMap.put("page", "" + PAGE);

				QcttHttpClient.post("/News/newsHomeList", hashMap, new TypeStringHttpHandler() {

					@Override
					public void onSuccess(String result) {
						isLoadDataFlag = false;
						setContent(result,true);
					}

					@Override
					public void onFailure(String errorCode, String errorMsg) {
						isLoadDataFlag = false;
						setContent("0",false);
					}
				});
			}
		}
	}

	/**
	 * Reads the drawable back from animationIV, because the field is set only when getNewsList
	 * started the animation.
	 */
	private void stopAnimation() {
		animationDrawable = (AnimationDrawable) animationIV.getDrawable();
		animationDrawable.stop();
		animationIV.setVisibility(View.GONE);
	}
	/**
	 * Parsing and database writes run on a pool thread from ThreadUtils. postNewRows is posted
	 * from inside initNewsList before this Runnable is posted, so when both run in posting order,
	 * setListData sees the new rows.
	 */
	private void dealGroupToList(final String info, final boolean isShowRefreshCountHint) {
		ExecutorService newCachedThreadPool = ThreadUtils.newCachedThreadPool();
		newCachedThreadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				initNewsList(info,isShowRefreshCountHint);
				ThreadUtils.post(new Runnable() {

					@Override
					public void run() {
						stopAnimation();
						setListData();
						ptr_headline.onRefreshComplete();
					}
				});
			}
		});
	}
	/**
	 * If the parsed data is null, nothing changes. On page 1, the shown rows and the database are
	 * replaced, and the update count is shown only when refiesh is neither blank nor "0". Later
	 * pages add rows only in memory. If tag is null on page 1, groupList is cleared but the shown
	 * rows stay. For example, a page-1 response with groups of 3 and 2 articles inserts 5 rows,
	 * and firstPageSize becomes 5.
	 */
	private void initNewsList(String newslist,boolean showHintNum) {
		if (!StringUtils.isBlank(newslist)) {
			Gson gson = new Gson();
			GroupNewsEntity groupNewsEntity = gson.fromJson(newslist, GroupNewsEntity.class);
			if (groupNewsEntity !=null && groupNewsEntity.data != null) {
				updateTime = groupNewsEntity.data.time;
				currenttime = groupNewsEntity.data.currenttime;
				CacheUtils.putString("currenttime"+CLASSID, currenttime);
				List<GroupData> tempList = groupNewsEntity.data.tag;
				if (groupList == null) {
					groupList = new ArrayList<GroupNewsEntity.GroupData>();
				}
				if (newsInfoGroupList == null) {
					newsInfoGroupList = new ArrayList<NewsInfoLocalEntity>();
				}
				if (PAGE == 1) {//第一页，就从新开始，将集合clear
					groupList.clear();
					firstPageSize = 0;
					if (showHintNum) {
						if (!StringUtils.isBlank(groupNewsEntity.data.refiesh) && !groupNewsEntity.data.refiesh.equals("0")) {
							showHintRefreshNum(""+groupNewsEntity.data.refiesh);
						}
					}
				}
				if (tempList != null) {
					if (PAGE == 1) {//第一页，就从新开始，将集合clear，将数据库中的清空
						MainDataDao.deleteMainListInfo(mActivity);
						groupList.addAll(tempList);
						changeGroupToNewList(tempList, true);
						// The stored-row count is taken from the rows just inserted.
						postNewRows(true);
					} else {
						groupList.addAll(tempList);
						changeGroupToNewList(tempList, false);
						postNewRows(false);
					}
				}
			}
		}
	}
	
	/**
	 * Copies newsInfoMidList on the worker thread before posting, because the next
	 * changeGroupToNewList call clears and refills that list. The adapter's list is changed only
	 * inside the posted Runnable.
	 */
	private void postNewRows(final boolean isFirstPage) {
		final List<NewsInfoLocalEntity> newRows = new ArrayList<NewsInfoLocalEntity>(newsInfoMidList);
		ThreadUtils.post(new Runnable() {
			@Override
			public void run() {
				if (isFirstPage) {
					newsInfoGroupList.clear();
					firstPageSize = newRows.size();
				}
				newsInfoGroupList.addAll(newRows);
			}
		});
	}

	/**
	 * 添加用户关注的分享登陆框
	 */
	private void showLogionDialog() {
		// The picture, link and title are all empty strings; the login result arrives at
		// loginListener.
		ShareLoginEntity shareLoginInfo = new ShareLoginEntity();
		shareLoginInfo.picUrl = "";
		shareLoginInfo.shareUrl = "";
		shareLoginInfo.title = "";
		ShowShareLogionDialog.showLoginDialog(mActivity, shareLoginInfo, loginListener);
	}
	
	/**
	 *  给大标签添加关注
	 * @param pos
	 * @param addType
	 */
	private void addGroupAttetion(int pos ,String addType){
		// Sends a request only when is_follow is "0", so a blank or other value, such as "1",
		// sends nothing. The tag id and type come from the row's group fields, id and grouptype.
		NewsInfoLocalEntity tempInfo = newsInfoGroupList.get(pos);
		String is_follow = tempInfo.is_follow;
		if (!StringUtils.isBlank(is_follow)) {
			if (is_follow.equals("0")) {
				String type = tempInfo.grouptype;
				String tag_id = tempInfo.id;
				addAttention(pos,tag_id,type,addType);
			}
		}
	}
	/**
	 *  给子标签添加关注
	 * @param pos
	 * @param addType
	 */
	private void addItemAttetion(int pos ,String addType){
		// Unlike addGroupAttetion, this has no is_follow check. The article's resourceLoc is sent
		// as the tag id, along with its type.
		NewsInfoLocalEntity tempInfo = newsInfoGroupList.get(pos);
		String tag_id = tempInfo.resourceLoc;
		String type = tempInfo.type;
		addAttention(pos,tag_id,type,addType);
	}
	
	/**
	 * 打开该标签的详情页
	 */
	private void openGroupInfo(int pos){
		// An is_click of "0" blocks the tap, while a blank or any other value lets it through.
		// "ttk" switches the parent InformationFragment's tab, and any group value other than the
		// four handled here does nothing.
		NewsInfoLocalEntity tempInfo = newsInfoGroupList.get(pos);
		String group = tempInfo.group;
		if (!StringUtils.isBlank(group)) {
			if (StringUtils.isBlank(tempInfo.is_click) || !tempInfo.is_click.equals("0")) {
				Intent intent = new Intent();
				if (group.equals("original")) {
					intent.setClass(mActivity, OriginalInfoActivity.class);
					intent.putExtra("group_name", tempInfo.group);
					intent.putExtra("tag_id", tempInfo.id);
					mActivity.startActivity(intent);
				} else if (group.equals("brand")) {
					intent.setClass(mActivity, BrandHomePageActivity.class);
					intent.putExtra("group_name", tempInfo.group);
					intent.putExtra("brand_title", tempInfo.name);
					intent.putExtra("tag_id", tempInfo.id);
					mActivity.startActivity(intent);
				} else if (group.equals("ttk")) {
					((InformationFragment)getParentFragment()).SetSelTabName("ttk");
				} else if (group.equals("person")) {
					intent.setClass(mActivity, RecommandPeopleInfoActivity.class);
					intent.putExtra("group_name", tempInfo.group);
					intent.putExtra("brand_title", tempInfo.name);
					intent.putExtra("tag_id", tempInfo.id);
					mActivity.startActivity(intent);
				}
			}
		}
	}
	private void clickListEachItem(int pos){
		// Out-of-range positions are ignored. Element 0 of picUrlList, when there is one, becomes
		// the jump picture.
		if (newsInfoGroupList != null && newsInfoGroupList.size() > pos) {
			// After the jump, the resourceLoc is added to the read list and only this row is
			// redrawn, so it can show its read state.
			NewsInfoLocalEntity tempInfo = newsInfoGroupList.get(pos);
			ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
			articleJumpInfo.resourceLoc = tempInfo.resourceLoc;
			articleJumpInfo.jumpType = tempInfo.jumpType;
			articleJumpInfo.commentNums = tempInfo.CommuntCount;
			articleJumpInfo.title = tempInfo.title;
			articleJumpInfo.picUrl = (tempInfo.picUrlList != null && tempInfo.picUrlList.length > 0) ? tempInfo.picUrlList[0] : null;
			articleJumpInfo.id = tempInfo.resourceLoc;
			articleJumpInfo.link_video_url = tempInfo.link_video_url;
			articleJumpInfo.morejumptype = tempInfo.morejumptype;
			articleJumpInfo.more_url = tempInfo.more_url;

			System.out.println(tempInfo.link_video_url+" "+tempInfo.morejumptype+" "+tempInfo.more_url);
			// An articleType of "6" is passed on as rewardType "6"; for any other type, rewardType
			// is left unset.
			if (!StringUtils.isBlank(tempInfo.articleType) && tempInfo.articleType.equals("6")) {
				articleJumpInfo.rewardType = "6";
			}
			JumpTypeAddOtherDao.getJumpPage(mActivity, articleJumpInfo);
			saveReadFlag(newsInfoGroupList.get(pos).resourceLoc);
			inforCotentAdapter.updateSingleRow(mListView, newsInfoGroupList, pos);
		}

	}
	/**
	 * 将标签集合中有用有标签类型全部取出来，放到一个新的集合中
	 * 
	 */
	private void changeGroupToNewList(List<GroupData> groupList,boolean isResetDatabase) {
		if (newsInfoMidList == null) {
			newsInfoMidList = new ArrayList<NewsInfoLocalEntity>();
		}else{
			newsInfoMidList.clear();
		}
		if (groupList != null) {
			int groupSize = groupList.size();
			List<NewsInfoLocalEntity> tempInfoGroupList = new ArrayList<NewsInfoLocalEntity>();
			for (int m = 0; m < groupSize; m++) {
				GroupData groupData = groupList.get(m);
				List<NewsList> tempNewsList = groupData.newlist;
				if (tempNewsList != null) {
					int subSize = tempNewsList.size();
					for (int p = 0; p < subSize; p++) {
						NewsList tempNewsInfo = tempNewsList.get(p);
						NewsInfoLocalEntity tempSubInfo = new NewsInfoLocalEntity();
						tempSubInfo.count = groupData.count;
						tempSubInfo.group = groupData.group;
						tempSubInfo.id = groupData.id;
						tempSubInfo.name = groupData.name;
						tempSubInfo.pic = groupData.pic;
						tempSubInfo.is_follow = groupData.is_follow;
						tempSubInfo.is_click = groupData.is_click;
						tempSubInfo.grouptype = groupData.grouptype;
						tempSubInfo.subPos = p;
						tempSubInfo.CommuntCount = tempNewsInfo.CommuntCount;
						tempSubInfo.articleType = tempNewsInfo.articleType;
						tempSubInfo.author = tempNewsInfo.author;
						tempSubInfo.excerpt = tempNewsInfo.excerpt;
						tempSubInfo.jumpType = tempNewsInfo.jumpType;
						tempSubInfo.origin = tempNewsInfo.origin;
						tempSubInfo.resourceLoc = tempNewsInfo.resourceLoc;
						tempSubInfo.picUrlList = tempNewsInfo.picUrlList;
						tempSubInfo.publishTime = tempNewsInfo.publishTime;
						tempSubInfo.readCount = tempNewsInfo.readCount;
						tempSubInfo.style = tempNewsInfo.style;
						tempSubInfo.title = tempNewsInfo.title;
						tempSubInfo.followCount = tempNewsInfo.followCount;
						tempSubInfo.type = tempNewsInfo.type;
						tempSubInfo.link_excerpt = tempNewsInfo.link_excerpt;
						tempSubInfo.link_video_url = tempNewsInfo.link_video_url;
						tempSubInfo.morejumptype = tempNewsInfo.morejumptype;
						tempSubInfo.more_url = tempNewsInfo.more_url;
						tempInfoGroupList.add(tempSubInfo);
						if (isResetDatabase) {
							MainDataDao.insertMainListInfo(tempSubInfo, mActivity);
						}
					}
				}
			}
			newsInfoMidList.addAll(tempInfoGroupList);
		}
	}

	/**
	 * The first call creates the adapter; later calls pass the same list again and notify.
	 * HideTopSearch acts only when PAGE is 1.
	 */
	private void setListData() {
		if (inforCotentAdapter == null) {
			inforCotentAdapter = new InformationCotentAdapter(mActivity, newsInfoGroupList,inforAdapterCallBack);
			ptr_headline.setAdapter(inforCotentAdapter);
		} else {
			inforCotentAdapter.setAdapaterData(newsInfoGroupList);
			inforCotentAdapter.notifyDataSetChanged();
		}
		HideTopSearch();
	}
	
	/**
	 * Read ids are kept as one comma-joined string under READ_LIST_ID. Adding "c" to "a,b" gives
	 * "a,b,c", an id already present as an exact entry leaves the string unchanged, and a blank
	 * string becomes just the new id.
	 */
	private void saveReadFlag(String resourceLoc){
		String ids = QcttGlobal.read(mActivity, "qctt_settings", "READ_LIST_ID");
		boolean isRead = false;
		String []infos = ids.split(",");
		for(String eachInfo:infos){
			if (eachInfo.equals(resourceLoc)) {
				isRead = true;
				break;
			}
		}
		if (!isRead) {
			if (StringUtils.isBlank(ids)) {
				ids = resourceLoc;
			}else{
				ids+=","+resourceLoc;
			}
			QcttGlobal.write(mActivity, "qctt_settings", "READ_LIST_ID", ids);
		}
	}


	@SuppressLint("ResourceAsColor")
	private void initLL(final String response) {
		Log.i(TAG, "initLL");
		new AsyncTask<Void, Void, Void>() {
			private int windowswidth;
			public ArrayList<ColumnList> columnList;
			public ArrayList<CarShowInfo> carshowList;

			@Override
			protected void onPreExecute() {
				Gson gson = new Gson();
				homeColumnBean = gson.fromJson(response, HomeColumnBean.class);
				windowswidth = ScreenUtils.getWindowswidth();
				columnList = homeColumnBean.data.columnList;
				carshowList = homeColumnBean.data.carshowList;
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
					String type = homeColumnBean.data.type;
					if (!StringUtils.isBlank(type) && type.equals("1")) {
						setCheZhanInfo(carshowList,windowswidth);
					}else{
						setAdvertiseInfo(columnList, windowswidth);
					}
				super.onPostExecute(result);
			};
		}.execute();
	}
	
	/**
	 * Only the first entry is used. The width is the window width minus dip2px(20), split evenly,
	 * and the height is two thirds of that. For example, a 1080 px window with dip2px(20) at 60
	 * and three pictures gives 340 by 226. Only the first and second pictures get a 20 px right
	 * margin, and only when another picture follows them. If the first entry or its picUrl is
	 * null, only the images are cleared.
	 */
	private void setCheZhanInfo(ArrayList<CarShowInfo> carshowList,int windowswidth){
		ll_chezhan_images.removeAllViews();
		if (carshowList == null || carshowList.size() < 1) {
			ll_images.setVisibility(View.GONE);
			layout_chezhan.setVisibility(View.GONE);
		} else {
			int picTotalWidth = windowswidth - PictureUtils.dip2px(20);
			final CarShowInfo carShowInfo = carshowList.get(0);
			if (carShowInfo != null && carShowInfo.picUrl != null) {
				layout_chezhan.setVisibility(View.VISIBLE);
				ll_chezhan_images.setVisibility(View.VISIBLE);
				ll_images.setVisibility(View.GONE);
				int picSize = carShowInfo.picUrl.length;
				int picWidth = picTotalWidth / picSize;
				int picHeight = picWidth * 2 / 3;
				for (int i = 0; i < picSize; i++) {
					ImageView imageView = new ImageView(mActivity);
					ImageLoader.getInstance().displayImage(carShowInfo.picUrl[i], imageView, BaseApplication.options);
					imageView.setScaleType(ScaleType.FIT_XY);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(picWidth, picHeight);
					if (picSize>1 && i==0) {
						lp.setMargins(0, 0, 20, 0);
					}
					if (picSize>2 && i==1) {
						lp.setMargins(0, 0, 20, 0);
					}
					imageView.setLayoutParams(lp);
					ll_chezhan_images.addView(imageView);
				}
				chezhan_describe.setText(carShowInfo.describe);
				chezhan_time.setText(carShowInfo.time);
				// Tapping anywhere on the block jumps to the first entry, using its first picture.
				final ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
				articleJumpInfo.jumpType = carShowInfo.JumpType;
				articleJumpInfo.resourceLoc = carShowInfo.columnId;
				articleJumpInfo.title = carShowInfo.title;
				articleJumpInfo.picUrl = carShowInfo.picUrl[0];
				articleJumpInfo.id = carShowInfo.columnId;
				layout_chezhan.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
							JumpTypeAddOtherDao.getJumpPage(mActivity, articleJumpInfo);
					}
				});
			}
		}
	}
	/**
	 * The window width is split evenly, and the height is 44/320 of each width. For example, 1080
	 * px and 2 items give 540 by 74, since 23760/320 is cut to 74. The items are read from
	 * homeColumnBean, which is the same list when initLL is the caller. Each image gets its own
	 * jump target.
	 */
	private void setAdvertiseInfo(ArrayList<ColumnList> columnList,int windowswidth){
		ll_images_ad.removeAllViews();
		if (columnList == null || columnList.size() < 1) {
			ll_images.setVisibility(View.GONE);
			layout_chezhan.setVisibility(View.GONE);
		} else {//广告数据显示
			layout_chezhan.setVisibility(View.GONE);
			ll_chezhan_images.setVisibility(View.GONE);
			ll_images.setVisibility(View.VISIBLE);
			int picSize = columnList.size();
			int eachWidth = windowswidth / picSize;
			int eachHeight = eachWidth * 44/320;
			for (int i = 0; i < picSize; i++) {
				ImageView imageView = new ImageView(mActivity);
				ImageLoader.getInstance().displayImage(homeColumnBean.data.columnList.get(i).picUrl, imageView, BaseApplication.options);
				imageView.setScaleType(ScaleType.FIT_XY);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(eachWidth, eachHeight));
				ll_images_ad.addView(imageView);
				final ColumnList tempInfo = homeColumnBean.data.columnList.get(i);
				final ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
				articleJumpInfo.jumpType = tempInfo.JumpType;
				articleJumpInfo.resourceLoc = tempInfo.columnId;
				articleJumpInfo.title = tempInfo.title;
				articleJumpInfo.picUrl = tempInfo.picUrl;
				articleJumpInfo.id = tempInfo.columnId;
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
							JumpTypeAddOtherDao.getJumpPage(mActivity, articleJumpInfo);
					}
				});
			}
		}
	}
	/**
	 * Stops the pager looping while the fragment is not in the foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InformationHeadLineFragment");
		cycleViewPageView.stopLopper();
	}
	
	/**
	 * initData receives the list even when it is null or empty, right after the visibility is set.
	 */
	private void setCycleView() {
		if (focusList != null && focusList.size() > 0) {
			cycleViewPageView.setVisible(true);
		}else{
			cycleViewPageView.setVisible(false);
		}
		cycleViewPageView.initData(focusList);
	}

	/**
	 * Replaces the static focusList that all instances share. A non-empty list is shown through
	 * setCycleView; otherwise the pager, when present, is hidden.
	 */
	private void initTopPoint(String response) {
		Log.i(TAG, "initTopPoint");
		Gson gson = new Gson();
		FocusBean focusBean = gson.fromJson(response, FocusBean.class);
		focusList = focusBean.data.focusList;
		if (focusList != null && (focusList.size() != 0 || cycleViewPageView == null)) {
			setCycleView();
		}else if (cycleViewPageView != null) {
			cycleViewPageView.setVisible(false);
		}
	}
	
	/**
	 * 添加用户关注
	 * @param pos
	 * @param tag_id
	 * @param type
	 */
	private void addAttention(final int pos ,String tag_id,String type,final String addType){
		if (!QcttGlobal.isNetworkAvailable(mActivity)) {
			QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
		}else{
			DialogUtils.showLoadingMessage(mActivity, "正在加载...", true, onCancelListener);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("tag_id", tag_id);
			hashMap.put("class_type", ""+1);
			hashMap.put("type", type);
			QcttHttpClient.post("/News/followBrand", hashMap, new TypeStringHttpHandler() {
				
				@Override
				public void onSuccess(String result) {
					DialogUtils.dismiss();
					boolean judger = JsonJudger.JsonJudger(result, "statusCode", "400");
					if (judger) {
						setAttetionData(pos,addType);
					}else{
						QcttGlobal.showToast(mActivity, "订阅失败!");
					}
				}
				
				@Override
				public void onFailure(String errorCode, String errorMsg) {
					DialogUtils.dismiss();
					QcttGlobal.showToast(mActivity, "订阅失败!");
					
				}
			});
		}
	}
	/**
	 * An item follow removes the row. Its database copy is deleted only below firstPageSize, and
	 * the following rows of the same group are moved down one place. For subPos 0 1 2 3 0 with pos
	 * 1, the rows at positions 2 and 3 become 1 and 2, and the loop stops at the next 0. Each
	 * moved row is updated in the database. A group follow sets is_follow to "1" on the row at pos
	 * only.
	 */
	private void setAttetionData(int pos ,String addType){
		if (!addType.equals("group")) {
			NewsInfoLocalEntity newsInfoLocalEntity = newsInfoGroupList.get(pos);
			if (firstPageSize > pos) {
				MainDataDao.deleteNewsInfoLocalEntity(mActivity, newsInfoLocalEntity.id, newsInfoLocalEntity.jumpType, newsInfoLocalEntity.resourceLoc);
			}
			int size = newsInfoGroupList.size();
			int orignalsubPos = newsInfoLocalEntity.subPos;
			for (int nextPos = (pos+1); nextPos < size; nextPos++) {
				NewsInfoLocalEntity nextEntity = newsInfoGroupList.get(nextPos);
				if (nextEntity.subPos == 0) {
					break;
				}
				nextEntity.subPos = orignalsubPos;
				newsInfoGroupList.get(nextPos).subPos = orignalsubPos;
				MainDataDao.updateNewsInfoLocalEntity(nextEntity, mActivity);
				orignalsubPos++;
			}
			newsInfoGroupList.remove(pos);
			setListData();
		}else{
			//更换大标签的关注状态
			NewsInfoLocalEntity newsInfoLocalEntity = newsInfoGroupList.get(pos);
			newsInfoLocalEntity.is_follow = "1";
			
			if (firstPageSize > pos) {
				MainDataDao.updateNewsInfoLocalEntity(newsInfoLocalEntity, mActivity);
			}
			inforCotentAdapter.setAdapaterData(newsInfoGroupList);
			inforCotentAdapter.updateAttetionSingleRow(mListView, newsInfoGroupList, pos);
		}
	}
	
	/**
	 * The top button jumps to list position 2 and then hides itself; with no rows, it does
	 * nothing.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_top://回到顶部
				if (newsInfoGroupList != null && !newsInfoGroupList.isEmpty()) {
					mListView.setSelection(2);
					iv_top.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
	};
	
	private OnScrollListener onScrollListener = new OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE://空闲状态
				int firstShowPos = ptr_headline.getRefreshableView().getLastVisiblePosition();
				if (firstShowPos >16) {
					iv_top.setVisibility(View.VISIBLE);
					iv_top.setOnClickListener(onClickListener);
				}else{
					iv_top.setVisibility(View.GONE);
				}
				break;
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};
	
	/***
	 * 获取站内url的相关配置
	 */
	private void getURLConfig() {
		
		if (isNeedGetConfigFlag) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("pic_size", "750_1334");
			QcttHttpClient.post("/Options/getConfig", hashMap, new TypeStringHttpHandler() {
				@Override
				public void onSuccess(String result) {
					Message message = new Message();
					message.what = GET_CONFIG;
					message.obj = result;
					mainHandler.sendMessage(message);
				}
				
				@Override
				public void onFailure(String errorCode, String errorMsg) {
					
				}
			});
		}
		
	}

	/**
	 * A 400 reply clears the static flag and writes each URL to the qctt_url_settings preferences,
	 * and copies several of them into static fields of Constants. The host URL is always stored,
	 * but it goes to ServerConfig only when it is not blank. A 401 reply clears the flag without
	 * saving anything, and any other reply leaves the flag set.
	 */
	private void setConfigInfo(String response) {
		boolean jsonJudger = JsonJudger.JsonJudger(response, "statusCode", "400");
		if (jsonJudger) {
			isNeedGetConfigFlag = false;
			Gson gson = new Gson();
			QcttConfigBean myBean = gson.fromJson(response, QcttConfigBean.class);
			if (myBean != null) {
				SharedPreferences preference = mActivity.getSharedPreferences("qctt_url_settings", mActivity.MODE_PRIVATE);
				Editor editor = preference.edit();
				editor.putString("hostURL", myBean.data.serverQcttUrl);
				if (!StringUtils.isBlank(myBean.data.serverQcttUrl)) {
					ServerConfig.setHostUrl(myBean.data.serverQcttUrl);
				}
				editor.putString("publicTestActivityURL", myBean.data.publicTestActivityURL);
				Constants.PUBLIC_TEST_ACTIVITY_URL = myBean.data.publicTestActivityURL;
				editor.putString("publicTestURL", myBean.data.publicTestURL);
				Constants.PUBLIC_TEST_URL = myBean.data.publicTestURL;
				editor.putString("aboutusURL", myBean.data.aboutusURL);
				editor.putString("agreementURL", myBean.data.agreementURL);
				editor.putString("authorURL", myBean.data.authorURL);
				editor.putString("disclaimerURL", myBean.data.disclaimerURL);
				editor.putString("mczsapiURL", myBean.data.mczsapiURL);
				editor.putString("mczscmsURL", myBean.data.mczscmsURL);
				editor.putString("newsURL", myBean.data.newsURL);
				editor.putString("shareURL", myBean.data.shareURL);
				editor.putString("submissionURL", myBean.data.submissionURL);
				editor.putString("topicsURL", myBean.data.topicsURL);
				editor.putString("integral", myBean.data.integral);
				editor.putString("brandCommentsUrl", myBean.data.brandCommentsUrl);
				editor.putString("appLiveShareUrl", myBean.data.appLiveShareUrl);
				editor.putString("appDetailsCarCommentUrl", myBean.data.appDetailsCarCommentUrl);
				editor.putString("appDetailsCarCompetitiveUrl", myBean.data.appDetailsCarCompetitiveUrl);
				editor.putString("appDetailsCarIndexUrl", myBean.data.appDetailsCarIndexUrl);
				editor.putString("appDetailsCarNewsListUrl", myBean.data.appDetailsCarNewsListUrl);
				editor.putString("appDetailsCarParameterListUrl", myBean.data.appDetailsCarParameterListUrl);
				editor.putString("appHomeCarBrandSpreadIndexUrl", myBean.data.appHomeCarBrandSpreadIndexUrl);
				editor.putString("appHomeCarCommentUrl", myBean.data.appHomeCarCommentUrl);
				editor.putString("appHomeCarCompetitiveUrl", myBean.data.appHomeCarCompetitiveUrl);
				editor.putString("appHomeLinkVideoUrl", myBean.data.appHomeLinkVideoUrl);
				editor.putString("appHomeShareLinkVideoUrlUrl", myBean.data.appHomeShareLinkVideoUrl);
				editor.putString(Constants.APP_INFORMATION_SHARE_LINK_VIDEO_URL, myBean.data.videoShareUrl);
				Constants.APP_LIVE_SHARE_URL = myBean.data.appLiveShareUrl;
				Constants.APP_LIVE_NEWS_SHARE_URL = myBean.data.appLiveNewsShareUrl;
				Constants.BRAND_COMMENTS_URL = myBean.data.brandCommentsUrl;
				Constants.APP_DETAILS_CAR_COMMENT_URL = myBean.data.appDetailsCarCommentUrl;
				Constants.APP_DETAILS_CAR_COMPETITIVE_URL = myBean.data.appDetailsCarCompetitiveUrl;
				Constants.APP_DETAILS_CAR_INDEX_URL = myBean.data.appDetailsCarIndexUrl;
				Constants.APP_DETAILS_CAR_NEWS_LIST_URL = myBean.data.appDetailsCarNewsListUrl;
				Constants.APP_DETAILS_CAR_PARAMETER_LIST_URL = myBean.data.appDetailsCarParameterListUrl;
				Constants.APP_HOME_CAR_BRAND_SPREAD_INDEX_URL = myBean.data.appHomeCarBrandSpreadIndexUrl;
				Constants.APP_HOME_CAR_COMMENT_URL = myBean.data.appHomeCarCommentUrl;
				Constants.APP_HOME_CAR_COMPETITIVE_URL = myBean.data.appHomeCarCompetitiveUrl;
				Constants.APP_HOME_LINK_VIDEO_URL = myBean.data.appHomeLinkVideoUrl;
				Constants.APP_HOME_SHARE_LINK_VIDEO_URL = myBean.data.appHomeShareLinkVideoUrl;
				Constants.APP_INFORMATION_SHARE_LINK_VIDEO_URL = myBean.data.videoShareUrl;
				//保存ttk配置信息
				if (myBean.data.ttkInfo != null) {
					CacheUtils.putString("config_ttk_info", response);
				}else{
					CacheUtils.putString("config_ttk_info", "0");
				}
				//保存配置信息中的ttk基本信息
				List<QcttConfigBean.Data.ttk> myList = myBean.data.ttk;
				if (myList != null) {
					int size  = myList.size();
					if (size>0) {
						editor.putString("ttk_leftname", myList.get(0).ttk_leftname);
						editor.putString("ttk_leftpic", myList.get(0).ttk_leftpic);
					}
					if (size>1) {
						editor.putString("ttk_middlename", myList.get(1).ttk_middlename);
						editor.putString("ttk_middlepic", myList.get(1).ttk_middlepic);
					}
					if (size>2) {
						editor.putString("ttk_rightname", myList.get(2).ttk_rightname);
						editor.putString("ttk_rightpic", myList.get(2).ttk_rightpic);
					}
				}
				// commit writes synchronously on this thread, and only after every key has been
				// put.
				editor.commit();
			}
		}else{
			boolean judger401 = JsonJudger.JsonJudger(response, "statusCode", "401");
			if (judger401) {
				isNeedGetConfigFlag = false;
			}
		}
	}
	
	/**
	 * Opens the content page with empty keywords.
	 */
	private void searchZixun(){
		Intent intent = new Intent(mActivity,ContentActivity.class);
		intent.putExtra("keywords", "");
		mActivity.startActivity(intent);
	}
	
	/**
	 * 取消对话框后的回调
	 */
	private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface arg0) {
			DialogUtils.dismiss();
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i(TAG, "onPullDownToRefresh  onPullDownToRefresh ");
		if (!isLoadDataFlag) {
			String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
					| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
			refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");// 刷新时
			refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新...");// 下来达到一定距离时，显示的提示
			if (!QcttGlobal.isNetworkAvailable(mActivity)) {
				QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
				new FinishRefresh().execute();
			} else {
				PAGE = 1;
				getURLConfig();
				getNewsList(false);
				getBanner();
				getFocus();
			}
		}else{
			Log.i(TAG, "onPullDownToRefresh  onRefreshComplete ");
			ptr_headline.onRefreshComplete();
		}
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i(TAG, "onPullUpToRefresh  onPullUpToRefresh ");
		if (!isLoadDataFlag) {
			refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
			refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即加载...");// 上拉达到一定距离时，显示的提示
			refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载数据...");
			if (!QcttGlobal.isNetworkAvailable(mActivity)) {
				QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
				new FinishRefresh().execute();
			} else {
				if (newsInfoGroupList != null && newsInfoGroupList.size() > 0 && isGetLastInfoSuc) {//没有数据时上拉不会触发
					PAGE++;
					getNewsList(false);
				} else {
					ptr_headline.onRefreshComplete();
				}
			}
		}else{
			Log.i(TAG, "onPullUpToRefresh  onRefreshComplete ");
			ptr_headline.onRefreshComplete();
		}
	}
	
	/**
	 * Sleeps one second on a background thread, then ends the refresh, so the header stays visible
	 * for that second.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			Log.i(TAG, "FinishRefresh  onPostExecute ");
			ptr_headline.onRefreshComplete();
			HideTopSearch();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isFirstLoad = false;
		MobclickAgent.onPageStart("InformationHeadLineFragment");
		if (isGradParShown() && focusList != null && cycleViewPageView != null) {
			cycleViewPageView.beginLopper();
		}
	}
	private boolean isGradParShown() {
		// Casts the host to MainActivity, so the fragment must be hosted there. It returns true
		// when that activity's current position is 0.
		boolean flag = false;
		MainActivity mainActivity = (MainActivity) getActivity();
		if (mainActivity.getMainCurShowPos() == 0) {
			flag = true;
		}
		return flag;
	}

	/**
	 * When a refresh is due, showing the refresh header starts it. Otherwise a cached 400 focus
	 * body is reapplied, the list is redrawn and the pager loop restarts.
	 */
	public void onMyResume() {
		MobclickAgent.onPageStart("InformationHeadLineFragment");
		if (!isFirstLoad) {
			String dataStr = QcttGlobal.getCurData();
			String lastDataStr = CacheUtils.getString("refreshTime"+CLASSID, dataStr);
			// 根据上次刷新时间判断是否需要更新数据，其它时间只加载数据库中的数据
			boolean flag = QcttGlobal.isUpdataInfoByTime(lastDataStr);
			Log.i(TAG, "onMyResume  flag= "+flag);
			if (flag) {
				ptr_headline.setRefreshing(true);
			}else {
				String focus = CacheUtils.getString("focus"+CLASSID, "0");
				boolean judger = JsonJudger.JsonJudger(focus, "statusCode", "400");
				if (judger) {
					initTopPoint(focus);
				}
				if (inforCotentAdapter != null) {
					inforCotentAdapter.notifyDataSetChanged();
				}
				if (focusList != null && cycleViewPageView != null) {
					cycleViewPageView.beginLopper();
				}
			}
		}
	}

	/**
	 * Stops the pager loop, if the pager exists.
	 */
	public void onMyPause(){
		Log.i(TAG, "onMyPause");
		if (cycleViewPageView !=null) {
			cycleViewPageView.stopLopper();
		}
	}
	/**
	 * 登陆回调函数
	 */
	 private ShareLoginDialogListener loginListener = new ShareLoginDialogListener() {
		@Override
		public void onSucess(Platform selPlatform, int loginType) {
			ShowShareLogionDialog.dismiss();
			if (loginType == 0) {
				if (addAttetionType.equals("group")) {					
					addGroupAttetion(addAttentionPos ,addAttetionType);
				}else if(addAttetionType.equals("item")){					
					addItemAttetion(addAttentionPos ,addAttetionType);
				}
			}
		}
		@Override
		public void onFail(Platform selPlatform, int loginType) {
			ShowShareLogionDialog.dismiss();
		}
	};
}
