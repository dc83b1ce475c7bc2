/*
 * Shows keyword search results from "/News/searchKeyWord" one page at a time in a pull-up list.
 * initView restores tag and keyword from the arguments. initData wires the listeners, then loads
 * page 0 or shows a network-error image. getContentList posts "keyWord" and "page" on a pooled
 * thread and hands the answer to setNews through ThreadUtils.post. isLoadDataFlag lets only one
 * request run at a time, and setNews clears it. PAGE, isGetLastInfoSuc and the static newsList
 * decide whether the next pull-up asks for a new page or repeats one, and whether an answer
 * replaces or extends the rows.
 */
package com.ixtanex.qctt.frangment;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtanex.qctt.adapters.InfomationContentAdapter;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.dao.InfomationOnItmeClickListener;
import com.ixtanex.qctt.model.FocusBean;
import com.ixtanex.qctt.model.NewsListBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.ThreadUtils;
import com.ixtanex.qctt.ui.view.TopPicViewPager;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtanex.qctt.util.JsonJudger;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 资讯fragment
 *
 *
 */
@SuppressLint("ValidFragment")
public class Infomation_SearchFrangment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
        ViewPager.OnPageChangeListener{
	public static final int SETOTHERCONTENT = 301;


	public static final int OTHERFOCUS = 300;

	private PullToRefreshListView ptr_headline;
	private InfomationContentAdapter contentAdapter;
	private ImageLoader instance;
	private ImageView iv_hintImage;
	private ImageView iv_top;
	/**
	 * Zero-based page index, one per instance; it is reset by the keyword constructor and by a
	 * retry tap.
	 */
	public int PAGE = 0;
	/**
	 * True while a request is in flight. getContentList sets it, the end of setNews clears it, and
	 * onPullUpToRefresh checks it.
	 */
	private boolean isLoadDataFlag = false;
	/**
	 * Records whether the last answer was usable, and "401" counts as usable. Pull-up only
	 * advances PAGE while this is true, so a failed page is asked for again.
	 */
	private boolean isGetLastInfoSuc = true;
	/**
	 * True between onResume and onPause; the load-failure toast only appears then.
	 */
	private boolean isShown = false;


	private int tag = 0;
	private String key;
    private ImageView animationIV;
	
	//搜索结果列表
	public static ArrayList<NewsListBean.Data.NewsList> newsList;
	private AnimationDrawable animationDrawable;
	private TextView tv_titlepic;
	private ArrayList<FocusBean.Data.FocusList> focusList;
	private TopPicViewPager vp_toppic;

    public Infomation_SearchFrangment(){

    }

	@SuppressLint("ValidFragment")
	public Infomation_SearchFrangment(int tag,String key) {
		this.key = key;
		this.tag = tag;
		PAGE = 0;
		Bundle args = new Bundle();
		args.putInt("tag", tag);
		args.putString("key", key);
		setArguments(args);
	}

	@Override
	public View initView() {
		// The system makes this fragment again through the empty constructor: tag and keyword
		// come back from the arguments.
		if (getArguments() != null) {
			tag = getArguments().getInt("tag");
			key = getArguments().getString("key");
		}
		View view = View.inflate(mActivity, R.layout.infomation_fragment_headline,null);
		animationIV = (ImageView) view.findViewById(R.id.animationIV);
		ptr_headline = (PullToRefreshListView) view.findViewById(R.id.ptr_headline);
		iv_hintImage = (ImageView) view.findViewById(R.id.iv_hintImage);
		iv_top = (ImageView) view.findViewById(R.id.iv_top);
		instance = BaseActivity.instance;
		instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
		return view;
	}
	
	@Override
	public void initData() {

		ptr_headline.setOnRefreshListener(this);
		// Only pull-up is enabled, and it loads the next page. Pull-down just closes at once in
		// onPullDownToRefresh.
		ptr_headline.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		
		ptr_headline.setOnScrollListener(onScrollListener);
		iv_top.setOnClickListener(onClickListener);

		// 获取内容


		boolean networkAvailable = QcttGlobal.isNetworkAvailable(mActivity);
		if(networkAvailable){
            getContentList(true);
		} else{
			//网络不可用
			iv_hintImage.setVisibility(View.VISIBLE);
			ptr_headline.setVisibility(View.GONE);
			iv_hintImage.setBackgroundResource(R.drawable.wangluoerror);
			iv_hintImage.setOnClickListener(onClickListener);
		}
	}

	/**
	 * 获取内容列表
	 */
	private void getContentList(boolean isShowDialog) {
		// Calls made while a request is in flight are dropped, not queued.
		if(!isLoadDataFlag){
			isLoadDataFlag = true;
            if(isShowDialog){
                animationIV.setVisibility(View.VISIBLE);
                animationIV.setImageResource(R.drawable.animation1);
                animationDrawable = (AnimationDrawable) animationIV.getDrawable();
                animationDrawable.start();
            }

			final HashMap<String, String> hashMap = new HashMap<String, String>();

			hashMap.put("keyWord", key);

			// The page is sent as a decimal string, for example "2" for the third page, since PAGE
			// is zero-based.
			hashMap.put("page", PAGE+"");

			ThreadUtils.newCachedThreadPool().execute(new Runnable() {

				@Override
				public void run() {
					final String result = HttpClientDao.getListHttpClientPost(Constants.HOST_URL+"/News/searchKeyWord", hashMap);

					ThreadUtils.post(new Runnable() {

						@Override
						public void run() {
							// 解析数据并且进行设置
							setNews(result);
						}
					});
				}
			});

		}
	}

	/**
	 * 设置新闻列表数据
	 * @param result
	 */
	private void setNews(String result) {
		boolean jsonJudger = JsonJudger.JsonJudger(result, "statusCode", "400");
		if(jsonJudger){
			iv_hintImage.setVisibility(View.GONE);
			ptr_headline.setVisibility(View.VISIBLE);
			Gson gson = new Gson();
			NewsListBean newsBean = gson.fromJson(result, NewsListBean.class);

			// Page 0 replaces the rows. The adapter is made only once, together with the item
			// click listener for this tag; later first pages go through setList.
			if(PAGE<1){
				if(newsList != null){
					newsList.clear();
				}
                newsList = newsBean.data.newsList;
				if(contentAdapter == null){
					contentAdapter = new InfomationContentAdapter(mActivity, newsBean.data.newsList);
					ptr_headline.setAdapter(contentAdapter);
					InfomationOnItmeClickListener onItmeClickListener = new InfomationOnItmeClickListener(mActivity, tag);
					onItmeClickListener.setHead(false);
					ptr_headline.setOnItemClickListener(onItmeClickListener);
				}else{
					contentAdapter.setList(PAGE,newsList);
					contentAdapter.notifyDataSetChanged();
				}
			}else if(newsList != null && contentAdapter != null){
                newsList.addAll(newsBean.data.newsList);
                contentAdapter.setList(PAGE,newsList);
                contentAdapter.notifyDataSetChanged();
			}
			isGetLastInfoSuc = true;
		} else {
			// "401" counts as success, so the next pull-up moves on. Example: if page 2 is
			// answered with "401", the next pull-up asks for page 3; if it gets any other error,
			// page 2 is asked again.
			jsonJudger = JsonJudger.JsonJudger(result, "statusCode", "401");
			if(jsonJudger){
				isGetLastInfoSuc = true;
			}else{
				isGetLastInfoSuc = false;
			}
			// The hint image replaces the list only when no rows are shown. It shows the
			// empty-search image for "401" and the network error otherwise, and tapping it
			// restarts at page 0. When rows are on screen they stay, and at most a toast appears.
			if(newsList == null||newsList.size()==0){
				iv_hintImage.setVisibility(View.VISIBLE);
                iv_hintImage.setOnClickListener(onClickListener);
				ptr_headline.setVisibility(View.GONE);
                if(jsonJudger){
                    iv_hintImage.setBackgroundResource(R.drawable.kongsousuo);
                }else{
                    iv_hintImage.setBackgroundResource(R.drawable.wangluoerror);
                }

			}else{
				if(isShown)QcttGlobal.showToast(mActivity, "加载数据失败!");
			}
		}
		// Runs on every outcome, so the next request is allowed and the loading animation stops.
		// The cast expects animationIV to still hold the frame animation set by an earlier
		// getContentList(true).
		isLoadDataFlag = false;
        animationDrawable = (AnimationDrawable) animationIV.getDrawable();
        animationDrawable.stop();
        animationIV.setVisibility(View.GONE);
	}
	
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_top:	
				// Jumps to the top only when rows exist, and the button hides itself afterwards.
				if(newsList != null && !newsList.isEmpty()){
					ListView refreshableView = ptr_headline.getRefreshableView();
			    	refreshableView.setSelection(0);
			    	iv_top.setVisibility(View.GONE);
				}
				break;
			case R.id.iv_hintImage:	
				PAGE = 0;
				getContentList(true);
				break;
			default:
				break;
			}
		}
	};
	
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView arg0, int arg1) {
            switch (arg1) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // The button is shown once scrolling stops with the last visible position
                    // above 16, that is from position 17 on; otherwise it is hidden.
                    if (ptr_headline.getRefreshableView().getLastVisiblePosition() > 16) {
                        iv_top.setVisibility(View.VISIBLE);
                        iv_top.setOnClickListener(onClickListener);
                    } else {
                        iv_top.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
        }
    };
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down is switched off by the mode; calling onRefreshComplete here closes the header
        // if it is ever triggered.
        ptr_headline.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多...");
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即加载...");
		if (QcttGlobal.isNetworkAvailable(mActivity)  && !isLoadDataFlag) {
			// PAGE advances only when rows exist and the last answer was usable. Otherwise the
			// same page is requested again, for example page 0 after an empty start.
			if(newsList != null && newsList.size() > 0 && isGetLastInfoSuc)PAGE+=1;
			getContentList(false);
			// The refresh indicator closes after FinishRefresh's one-second delay, whether or not
			// the request has returned; the answer may arrive later.
			new FinishRefresh().execute();
		} else {
			QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
			new FinishRefresh().execute();
		}
	}
	
	/**
	 * Sleeps 1000 ms off the UI thread, then closes the refresh on the UI thread in onPostExecute.
	 * An interruption just ends the wait early.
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
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
		// The position is wrapped by the list size, so position 7 with 5 items shows the title of
		// item 2.
		tv_titlepic.setText(focusList.get(position%focusList.size()).title);
	}

	@Override
	public void onPageSelected(int arg0) {
	
	}

    @Override
    public void onResume() {
        super.onResume();
        isShown = true;
        // The page start and end calls use the same name, so the analytics time this screen
        // between onResume and onPause.
        MobclickAgent.onPageStart("Infomation_SearchFrangment");
    }

    @Override
    public void onPause() {
        super.onPause();
        isShown = false;
        MobclickAgent.onPageEnd("Infomation_SearchFrangment");
    }
}
