/*
 * Shows one special column's news as a single list with a header picture above it. initView
 * inflates the layout and adds the header view. initData then either shows a retryable
 * network-error image or starts both loads. Each load posts "special_id" on a pooled thread and
 * passes the answer through ThreadUtils.post to mHandler. The message's what code, SETCONTENTLIST
 * or SET_TITLE_IMAGE, picks setContentList or setTitleImage. Both parsers handle a JsonJudger
 * match on statusCode "400" as success and "401" as no content. The two static lists are shared by
 * every instance, so one load replaces what another showed.
 */
package com.ixtanex.qctt.frangment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixtanex.qctt.adapters.SpecialInfomationContentAdapter;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.model.SpecialListBean;
import com.ixtanex.qctt.model.SpecialTitleBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.ThreadUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.ScreenUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 资讯fragment
 *
 *
 */
public class Infomation_NewSpecialFrangment extends BaseFragment {

    private ImageView animationIV;
	private String ColumnId;
	private SpecialInfomationContentAdapter contentAdapter;
	private ImageLoader instance;
	private ListView list_content;
	public static final int SETCONTENTLIST = 300;
	public static final int SET_TITLE_IMAGE = 301;
	/**
	 * Flat row list, rebuilt on each successful load from the items of all groups. The adapter
	 * only ever gets a copy of it, so clearing this list does not empty the rows on screen.
	 */
	public static ArrayList<SpecialListBean.Data.NewsList> specialNewsList = new ArrayList<SpecialListBean.Data.NewsList>();
	private ImageView iv_hintImage;
	private AnimationDrawable animationDrawable;
	private ImageView iv_toppic;
	/**
	 * Groups from the last parsed response. It stays null until the first successful load, and
	 * that null check decides whether setContentList assigns it or clears the old list first.
	 */
	public static ArrayList<SpecialListBean.Data> specialDataList;

	public Infomation_NewSpecialFrangment() {
	}
	/**
	 * The id is also put in the arguments, because a fragment rebuilt through the empty
	 * constructor only gets it back from there, in initView.
	 */
	public Infomation_NewSpecialFrangment(String columnId) {
		ColumnId = columnId;
		Bundle args = new Bundle();
		args.putString("columnId", columnId);
		setArguments(args);
	}


	@Override
	public View initView() {
		if (getArguments() != null) {
			ColumnId = getArguments().getString("columnId");
		}
		View view = View.inflate(mActivity, R.layout.infomation_fragment_special,null);
		iv_hintImage = (ImageView) view.findViewById(R.id.iv_hintImage);
		list_content = (ListView) view.findViewById(R.id.list_content);
		animationIV = (ImageView) view.findViewById(R.id.animationIV);
		// Uses the activity's shared image loader and configures it with the brand image settings
		// before any picture is shown.
		instance = BaseActivity.instance;
		instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
		initHeadView();
		return view;
	}
	
	private void initHeadView() {
		View headView = View.inflate(mActivity, R.layout.special_toppic_infomation, null);
		iv_toppic = (ImageView) headView.findViewById(R.id.iv_toppic);
		// The header is added here, before setContentList sets any adapter, which older ListView
		// versions require for header views.
		list_content.addHeaderView(headView);
	}
	
	@Override
	public void initData() {

		boolean networkAvailable = QcttGlobal.isNetworkAvailable(mActivity);
		// With no network nothing is requested, and tapping the hint image calls initData again.
		if(!networkAvailable){
			//网络不可用
			list_content.setVisibility(View.GONE);
			iv_hintImage.setVisibility(View.VISIBLE);
			iv_hintImage.setBackgroundResource(R.drawable.wangluoerror);
			iv_hintImage.setOnClickListener(onClickListener);
		}else{
			// 获取内容
			getContentList(true);
			
			initHeadInfo();
		}
	}

	/**
	 * 获取内容列表
	 */
	private void getContentList(boolean isShowDialog) {
		// The only caller passes true, so the frame animation is in place when setContentList
		// later casts animationIV's drawable and stops it.
		if(isShowDialog){
			animationIV.setVisibility(View.VISIBLE);
			animationIV.setImageResource(R.drawable.animation1);
			animationDrawable = (AnimationDrawable) animationIV.getDrawable();
			animationDrawable.start();
		}

		HashMap<String, String> hashMap = new HashMap<String, String>();

		hashMap.put("special_id", ColumnId);
		// 在新的线程中请求数据
		ThreadUtils.newCachedThreadPool().execute(new RequestNewsRunnable(hashMap));
	}

	//将获取到的json数据转化为listview并且显示出来
	private void setContentList(String result) {
        animationDrawable = (AnimationDrawable) animationIV.getDrawable();
        animationDrawable.stop();
        animationIV.setVisibility(View.GONE);
		// A true match on statusCode "400" is the success case: the list is shown and the JSON is
		// parsed into groups.
		boolean jsonJudger = JsonJudger.JsonJudger(result, "statusCode", "400");
		if (jsonJudger) {
			list_content.setVisibility(View.VISIBLE);
			iv_hintImage .setVisibility(View.GONE);
			Gson gson = new Gson();
			SpecialListBean specialListBean = gson
					.fromJson(result,SpecialListBean.class);
			
			// The first success keeps the parsed groups. Later successes clear the old group list
			// before pointing at the new one.
			if(specialDataList == null){
				specialDataList = specialListBean.data;
				list_content.setAdapter(contentAdapter);
			}else{
				specialDataList.clear();
				specialDataList = specialListBean.data;
			}
			
			// Flattening skips groups with no items, and only each group's first item carries the
			// group title as parentTitle. Example: groups A with 3 items, B with 0 and C with 2
			// give 5 rows, where row 0 has title A and row 3 has title C.
			specialNewsList.clear();
			//1.循环遍历得到的dataList
			for (int i = 0; i < specialDataList.size(); i++) {
				//2.获取到循环的list
				ArrayList<SpecialListBean.Data.NewsList> newsList = specialDataList.get(i).newsList;
				//3.得到newslist的数量
				int curDataNum = newsList.size();
				//4.如果newslist的数量大于0的话。
				if(curDataNum>0){
					//5.将新闻的上一级title标题添加到第一个子data中。
					newsList.get(0).parentTitle = specialDataList.get(i).title;
					//6.然后将其添加到全局的数据类中。注意此处需要使用addall方法。
					specialNewsList.addAll(newsList);
				}
			}
            // The first time, an adapter is built on a copy of the rows and the raw response is
            // cached under "speciallist" plus the column id. Later loads hand the existing adapter
            // a fresh copy and redraw.
            if(contentAdapter == null) {
                contentAdapter = new SpecialInfomationContentAdapter(mActivity, new ArrayList<SpecialListBean.Data.NewsList>(specialNewsList));
				CacheUtils.putString("speciallist"+ColumnId, result);
                list_content.setAdapter(contentAdapter);
            }else{
            	contentAdapter.isAddHead();
                contentAdapter.setList(new ArrayList<SpecialListBean.Data.NewsList>(specialNewsList));
				contentAdapter.notifyDataSetChanged();
			}

		} else {
			// "401" shows the no-special image with no click listener, so there is no retry. Any
			// other answer shows the network-error image, whose tap reruns initData.
			if (JsonJudger.JsonJudger(result, "statusCode", "401")) {
				list_content.setVisibility(View.GONE);
				iv_hintImage.setVisibility(View.VISIBLE);
				iv_hintImage.setBackgroundResource(R.drawable.meiyouzhuanti);
			} else {
				list_content.setVisibility(View.GONE);
				iv_hintImage.setVisibility(View.VISIBLE);
				iv_hintImage.setBackgroundResource(R.drawable.wangluoerror);
				iv_hintImage.setOnClickListener(onClickListener);
			}
		}
	}
	
	
	

	/**
	 * Uses the same status rules as setContentList. Input comes either from the network or from
	 * the cache written below, so a cached success is shown without any request.
	 */
	private void setTitleImage(String result) {
		boolean jsonJudger = JsonJudger.JsonJudger(result, "statusCode", "400");
		if (jsonJudger) {
			Gson gson = new Gson();
			SpecialTitleBean titleBean = gson.fromJson(result,
					SpecialTitleBean.class);
			ImageLoader instance2 = ImageLoader.getInstance();
			instance2.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
			// FIT_XY stretches the picture to fill the 2:1 box sized in initHeadInfo.
			iv_toppic.setScaleType(ImageView.ScaleType.FIT_XY);
			String picUrl = titleBean.data.picurl;
			instance2.displayImage(picUrl, iv_toppic,BaseActivity.imageLoaderOptions.options);
			// The answer is cached only on success, so a failed or "401" answer is fetched again
			// next time.
			CacheUtils.putString("specialhead"+ColumnId, result);
		} else if(JsonJudger.JsonJudger(result, "statusCode", "401")){
			// "401" hides the header picture. Other failures only print to standard output and
			// leave the header as it is.
			iv_toppic.setVisibility(View.GONE);
		}else{
			System.out.println("轮播图error");
		}
	}

	
	private void initHeadInfo() {
		int windowswidth = ScreenUtils.getWindowswidth();
		ViewGroup.LayoutParams layoutParams = iv_toppic.getLayoutParams();
		// Header height is half the window width, giving a 2:1 box; for example, a 1080-pixel-wide
		// window gives a height of 540.
		layoutParams.height = windowswidth / 2;
		iv_toppic.setLayoutParams(layoutParams);
		// "0" is the default that means nothing is cached for this column; in that case the
		// picture is requested from "/News/getSpecialHead".
		String string = CacheUtils.getString("specialhead"+ColumnId, "0");
		if(string.equals("0")){
			//没有缓存时从网络获取头图
			getTitleImage();
		}else{
			setTitleImage(string);
		}
	}
	private void getTitleImage() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("special_id", ColumnId);
		ThreadUtils.newCachedThreadPool().execute(new RequestTitleImageRunnable(hashMap));
	}
	
	public class RequestTitleImageRunnable implements Runnable{
		private HashMap<String, String> hashMaps;

		public RequestTitleImageRunnable(HashMap<String, String> hashMaps){			
			this.hashMaps = hashMaps;
		}

		@Override
		public void run() {
			final String result = HttpClientDao.getListHttpClientPost(Constants.HOST_URL+"/News/getSpecialHead", hashMaps);
			
			// The result is handed to ThreadUtils.post and from there sent to mHandler, whose
			// dispatchMessage calls setTitleImage.
			ThreadUtils.post(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.obj = result;
					msg.what = SET_TITLE_IMAGE;
					mHandler.sendMessage(msg);
				}
			});
		}
	}
	
	//拿到返回的数据后，使用handle更新ui
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// Both codes carry the raw JSON string in obj: SETCONTENTLIST goes to setContentList
			// and SET_TITLE_IMAGE to setTitleImage. Any other code is ignored.
			switch (msg.what) {
			case SETCONTENTLIST:
				// 解析数据并且进行设置
				String result = (String) msg.obj;
				setContentList(result);
				break;
			case SET_TITLE_IMAGE:
				setTitleImage((String) msg.obj);
				break;

			default:
				break;
			}
		}
	};
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Only the hint image is handled here. Its tap reruns initData, which checks the
			// network again and reloads both the list and the header.
			case R.id.iv_hintImage:
				initData();
				break;

			default:
				break;
			}
		}
	};
	

	/**
	 * 请求专题列表数据
	 */
	public class RequestNewsRunnable implements Runnable{
		private HashMap<String, String> hashMaps;

		public RequestNewsRunnable(HashMap<String, String> hashMaps){			
			this.hashMaps = hashMaps;
		}

		@Override
		public void run() {
			// The network is checked again on the worker thread, since it may have dropped between
			// initData and this run.
			boolean networkAvailable = QcttGlobal.isNetworkAvailable(mActivity);

			if(!networkAvailable){
				//网络不可用
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						animationDrawable = (AnimationDrawable) animationIV.getDrawable();
						animationDrawable.stop();
						animationIV.setVisibility(View.GONE);

						list_content.setVisibility(View.GONE);
						iv_hintImage.setVisibility(View.VISIBLE);
						iv_hintImage.setBackgroundResource(R.drawable.wangluoerror);
						iv_hintImage.setOnClickListener(onClickListener);
					}
				});
			}else{
				//网络可用				
				final String result = HttpClientDao.getListHttpClientPost(Constants.HOST_URL+"/News/getSpecialList", hashMaps);
				
				// The response string, success or error body, reaches setContentList as a
				// SETCONTENTLIST message.
				ThreadUtils.post(new Runnable() {
					@Override
					public void run() {
						Message msg = new Message();
						msg.obj = result;
						msg.what = SETCONTENTLIST;
						mHandler.sendMessage(msg);
					}
				});
				
			}
		}
	}


    @Override
    public void onResume() {
        super.onResume();
        // The page start and end calls use the same name, so the analytics time this screen
        // between onResume and onPause.
        MobclickAgent.onPageStart("Infomation_NewSpecialFrangment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Infomation_NewSpecialFrangment");
    }
}
