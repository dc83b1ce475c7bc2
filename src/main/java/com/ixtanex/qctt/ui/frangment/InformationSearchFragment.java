/*
 * Shows paged news search results for one keyword in a pull-up-to-load list. initData wires the
 * listeners and, when the network is up, calls getContentList, which posts keyWord and page to
 * /News/searchKeyWord; both success and failure end in setNews, which replaces the list on page 0,
 * appends on later pages, or shows a hint image. PAGE, newsList, isLoadDataFlag and
 * isGetLastInfoSuc are shared between the pull-up handler, the hint-image tap and setNews. Tapping
 * a row turns its news item into an ArticleJumpInfo and hands it to JumpTypeAddOtherDao.
 */
package com.ixtanex.qctt.ui.frangment;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.BrandHomeContenBean;
import com.ixtanex.qctt.model.CommonNewsEntity;
import com.ixtanex.qctt.model.FocusBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.adapters.CommonInfoAdapter;
import com.ixtanex.qctt.ui.viewholder.CommonInfoCallBack;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.StringUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class InformationSearchFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>,ViewPager.OnPageChangeListener {
	private PullToRefreshListView ptr_headline;// pull转ListView对象
	/**
	 * Each instance keeps its own page counter, from 0.
	 */
	public int PAGE = 0;// 请求页数
	private CommonInfoAdapter addressAdapter;// 资讯中间的adapter
	/**
	 * Set in getContentList and cleared at the end of setNews, so a pull-up or hint tap during a
	 * request sends nothing.
	 */
	private boolean isLoadDataFlag = false;// 判断是否正在加载数据
	 private ImageView animationIV;
	private AnimationDrawable animationDrawable;
	private ImageView iv_hintImage;
	/**
	 * Stays false after a failed load so the next pull-up asks for the same PAGE again instead of
	 * skipping it.
	 */
	private boolean isGetLastInfoSuc = true;// 判断是否成功获取最新一页的资讯内容
	private String key;
	private ArrayList<FocusBean.FocusList> focusList;
	private TextView tv_titlepic;
	public ArrayList<BrandHomeContenBean.BrandHomeContentData> newsList;// 资讯list
	private boolean isShown = false; // 页面是否正显示着
	private ImageView iv_top;// 返回顶部按钮

	public InformationSearchFragment(String key) {
		this.key = key;
		// The first request made by a new instance asks for page 0.
		PAGE = 0;
		Bundle args = new Bundle();
		args.putString("key", key);
		setArguments(args);
	}
	public InformationSearchFragment() {
	}
	@Override
	public View initView() {
		// The system makes this fragment again through the empty constructor: the keyword comes
		// back from the arguments.
		if (getArguments() != null) {
			key = getArguments().getString("key");
		}
		View view = View.inflate(mActivity,
				R.layout.infomation_fragment_headline, null);
		animationIV=(ImageView) view.findViewById(R.id.animationIV);
		ptr_headline = (PullToRefreshListView) view
				.findViewById(R.id.ptr_headline);
		iv_hintImage = (ImageView) view.findViewById(R.id.iv_hintImage);
		iv_top = (ImageView) view.findViewById(R.id.iv_top);
		return view;
	}

	@Override
	public void initData() {

		ptr_headline.setOnRefreshListener(this);
		// Pull-down is accepted but onPullDownToRefresh only closes the indicator, so new pages
		// come only from pull-up.
		ptr_headline.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		ptr_headline.setOnScrollListener(onScrollListener);
		iv_top.setOnClickListener(onClickListener);
		// Offline at start, the network error image takes the list's place; tapping it (listener
		// set below) retries from page 0.
		if (QcttGlobal.isNetworkAvailable(mActivity)) {
			getContentList(true);
		} else {
			iv_hintImage.setVisibility(View.VISIBLE);
			ptr_headline.setVisibility(View.GONE);
			iv_hintImage.setBackgroundResource(R.drawable.wangluoerror);
		}
		iv_hintImage.setOnClickListener(onClickListener);
		ptr_headline.setOnItemClickListener(onItmeClickListener);
	}

	private CommonInfoCallBack myCallBack = new CommonInfoCallBack() {

		@Override
		public void dealWithClick(int type, int pos, View view, int id) {
		}
	};

	/**
	 * 中间iTEM条目点击监听
	 */
	private AdapterView.OnItemClickListener onItmeClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			BrandHomeContenBean.BrandHomeContentData tempInfo = null;
			// The ListView counts its header views as positions; with one header, tapping position
			// 1 gives newsList index 0.
			position = position
					- ptr_headline.getRefreshableView().getHeaderViewsCount();
			// Header taps give a negative index and stale positions can exceed the list, so both
			// are ignored.
			if (position >= 0 && newsList != null && newsList.size() > position) {
				tempInfo = newsList.get(position);
				ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
				articleJumpInfo.resourceLoc=tempInfo.resourceLoc;
				articleJumpInfo.jumpType = tempInfo.jumpType;
				articleJumpInfo.commentNums=tempInfo.CommuntCount;
				articleJumpInfo.title = tempInfo.title;
				articleJumpInfo.picUrl = (tempInfo.picUrlList != null && tempInfo.picUrlList.length > 0) ? tempInfo.picUrlList[0] : null;
				// Only articleType "6" sets rewardType; any other type leaves it unset.
				if (!StringUtils.isBlank(tempInfo.articleType)) {
					if (tempInfo.articleType.equals("6")) {
						articleJumpInfo.rewardType = "6";
					} 
				} 
				JumpTypeAddOtherDao.getJumpPage(mActivity, articleJumpInfo);

			}
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_top:
				// With no results there is nothing to scroll back to, so the button is left as it
				// is.
				if (newsList != null && !newsList.isEmpty()) {
					ListView listView = ptr_headline.getRefreshableView();
					listView.setSelection(0);
					iv_top.setVisibility(View.GONE);
				}
				break;
			case R.id.iv_hintImage:
				// Restarting at page 0 makes setNews replace the list instead of appending.
				PAGE = 0;
				getContentList(true);
				break;
			}

		}
	};
	/**
	 * 监听scroll滚动状态
	 */
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// 停止滑动
			case SCROLL_STATE_IDLE:
				// Checked only when scrolling stops: the button appears once the last visible row
				// index passes 16.
				if (ptr_headline.getRefreshableView().getLastVisiblePosition() > 16) {
					iv_top.setVisibility(View.VISIBLE);
					iv_top.setOnClickListener(onClickListener);
				} else {
					iv_top.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取资讯列表
	 */
	private void getContentList(boolean isShowDialog) {
		// A call made while a load is running is dropped, not queued.
		if (!isLoadDataFlag) {
			isLoadDataFlag = true;
			// Only first and retry loads pass true; setNews stops the drawable whether or not it
			// was started.
			if (isShowDialog) {  // 初始化改动画
				animationIV.setVisibility(View.VISIBLE);
				animationIV.setImageResource(R.drawable.animation1);
				animationDrawable = (AnimationDrawable) animationIV.getDrawable();
				animationDrawable.start();
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("keyWord", key);
			params.put("page", PAGE + "");
			QcttHttpClient.post("/News/searchKeyWord",
					params, new TypeStringHttpHandler() {

						@Override
						public void onFailure(String errorCode, String errorMsg) {
							// Failure goes through setNews with "0" in place of a body, so the
							// flag and animation are reset in one place.
							setNews("0");
						}

						@Override
						public void onSuccess(String result) {
							setNews(result);
						}
					});

		}
	}

	/**
	 * 改变资讯数据
	 */
	private void setNews(String json) {
		// A true result for statusCode "400" is the branch that parses and shows a page of
		// results.
		boolean judger = JsonJudger.JsonJudger(json,
				"statusCode", "400");
		if (judger) {
			iv_hintImage.setVisibility(View.GONE);
			ptr_headline.setVisibility(View.VISIBLE);
			Gson gson = new Gson();
			CommonNewsEntity newsListBean = gson.fromJson(json,
					CommonNewsEntity.class);
			if (PAGE < 1) { // 第一页
				if (newsList != null) {
					newsList.clear();
				}
				newsList = newsListBean.data.newsList;
				// The adapter is built once; later first-page loads hand it the new list and
				// notify it.
				if (addressAdapter == null) {
					addressAdapter = new CommonInfoAdapter(mActivity, newsListBean.data.newsList, myCallBack);
					ptr_headline.setAdapter(addressAdapter);
				} else {
					addressAdapter.setNewsSendoutList(newsList);
					addressAdapter.notifyDataSetChanged();
				}
			} else { // 上拉加载
				// Appending needs a first page already loaded; otherwise the parsed page is
				// dropped.
				if (newsList != null && addressAdapter != null) {
					newsList.addAll(newsListBean.data.newsList);
					addressAdapter.setNewsSendoutList(newsList);
					addressAdapter.notifyDataSetChanged();
				}
			}
			isGetLastInfoSuc = true;
		} else {
			// A "401" status keeps isGetLastInfoSuc true and, with an empty list, shows the
			// empty-search image; other statuses show the network error image.
			judger = JsonJudger.JsonJudger(json,
					"statusCode", "401");
			if (judger) {
				isGetLastInfoSuc = true;
			} else {
				isGetLastInfoSuc = false;
			}
			// Results already on screen are kept; the failure is only toasted, and only while the
			// page is visible.
			if (newsList == null || newsList.size() == 0) { // 没有聚合到任何缓存资讯列表时
				iv_hintImage.setVisibility(View.VISIBLE);
				iv_hintImage.setOnClickListener(onClickListener);
				ptr_headline.setVisibility(View.GONE);
				if (judger) {
					iv_hintImage.setBackgroundResource(R.drawable.kongsousuo);
				} else {
					iv_hintImage.setBackgroundResource(R.drawable.wangluoerror);
				}
			} else {
				if (isShown) {
					QcttGlobal.showToast(mActivity, "加载数据失败!");
				}
			}
		}
		// Runs on every path so later loads are allowed again and the loading animation
		// disappears.
		isLoadDataFlag = false;
		animationDrawable = (AnimationDrawable) animationIV.getDrawable();
		animationDrawable.stop();
		animationIV.setVisibility(View.GONE);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		ptr_headline.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多...");
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即加载...");
		// Example: after page 0 returned items, PAGE becomes 1; if that load had failed, PAGE
		// stays put and the same page is requested.
		if (QcttGlobal.isNetworkAvailable(mActivity) && !isLoadDataFlag) {
			if (newsList != null && newsList.size() > 0 && isGetLastInfoSuc) {
				PAGE = PAGE + 1;
			}
			getContentList(false);
			// The indicator is closed about a second later by FinishRefresh, independent of when
			// the response arrives.
			new FinishRefresh().execute();
		} else {
			QcttGlobal.showToast(mActivity,getResources().getString(R.string.networkerror));
			new FinishRefresh().execute();
		}
	}

	// 数据处理完后取消刷新
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Sleeping in doInBackground keeps the wait off the UI thread; onPostExecute then
				// runs on the UI thread.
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

		tv_titlepic.setText(focusList.get(position % focusList.size()).title);
	}

	@Override
	public void onPageSelected(int arg0) {

	}

	// 页面显示出来时
	@Override
	public void onResume() {
		super.onResume();
		// setNews reads this to decide whether a load failure is toasted.
		isShown = true;
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("InformationSearchFragment"); //统计页面
	}

	// 页面消失时
	@Override
	public void onPause() {
		super.onPause();
		isShown = false;
		MobclickAgent.onPageEnd("InformationSearchFragment");
	}
}
