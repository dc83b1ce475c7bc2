/*
 * Shows a paged, pull-to-refresh list of news items fetched from "/News/homePageList" for the tag
 * and group passed in the launching intent. getNewsList builds the request from the shared PAGE
 * counter and the last server time. setContent parses the reply into newsInfoList, and setListInfo
 * binds that list to a single adapter. Pull-down resets PAGE to 1 and pull-up advances it, while
 * failures step it back so the same page is asked for again. Every load ends through
 * FinishRefresh, which closes the refresh indicator about a second later, and tapping a row hands
 * the item to JumpTypeAddOtherDao to open it.
 */
package com.ixtanex.qctt.ui.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.BrandHomeContenBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.adapters.CommonInfoAdapter;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.StringUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OriginalInfoActivity extends BaseActivity implements View.OnClickListener,  PullToRefreshBase.OnRefreshListener2<ListView>{
	private Context context;
	private String TAG = getClass().toString();
	private TextView tv_title;
	private ImageView iv_top;
    private ImageView  iv_back;
    private PullToRefreshListView ptr_original;
    private CommonInfoAdapter bHomeConAdapter;
    private List<BrandHomeContenBean.BrandHomeContentData> newsInfoList;
    private AnimationDrawable animationDrawable;
    private ImageView animationIV;
    /**
     * Page number sent to the server. A value of 1 means a fresh first page that replaces the
     * list, and higher values append to it.
     */
    private int PAGE = 1;
    /**
     * updateTime holds the "time" value from the last parsed reply and is sent back as "time" on
     * every later request, including page-1 refreshes.
     */
    private String tag_id,group_name,updateTime;
    /**
     * Hint image shown in place of the list when offline. Tapping it retries from page 1.
     */
    private ImageView iv_hintImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_original);
		context=this;
		initView();
		initData();
	}
	private void initView() {
		 ptr_original = (PullToRefreshListView) findViewById(R.id.ptr_original);
		 tv_title = (TextView) findViewById(R.id.tv_title);
		 iv_back = (ImageView) findViewById(R.id.iv_back);
		 iv_top = (ImageView)findViewById(R.id.iv_top);
		 animationIV = (ImageView) findViewById(R.id.animationIV);
		 iv_hintImage = (ImageView)findViewById(R.id.iv_hintImage);
	}

	private void initData() {
		tag_id=getIntent().getStringExtra("tag_id");
		group_name=getIntent().getStringExtra("group_name");
		tv_title.setText("原创");
		iv_back.setOnClickListener(this);
		iv_top.setOnClickListener(this);
		ptr_original.setOnRefreshListener(this);
		ptr_original.setMode(PullToRefreshBase.Mode.BOTH);
		ptr_original.setOnScrollListener(onScrollListener);
		ptr_original.setOnItemClickListener(onItemClickListener);
		// The first load starts the loading animation.
		getNewsList(true);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_top:
			ptr_original.getRefreshableView().setSelection(0);
			break;
		case R.id.iv_hintImage:
			iv_hintImage.setVisibility(View.GONE);
			ptr_original.setVisibility(View.VISIBLE);
			// A retry after the offline hint starts again from page 1 and shows the animation.
			PAGE = 1;
			getNewsList(true);
			break;
		}
	}
	/**
	 * 获取资讯列表
	 */
	private void getNewsList(boolean isShowDialog) {
		// Only the first load and the retry tap animate. Pull gestures pass false, so only the
		// pull header shows progress.
		if (isShowDialog) {
			animationIV.setVisibility(View.VISIBLE);
			animationIV.setImageResource(R.drawable.animation1);
			animationDrawable =  (AnimationDrawable) animationIV.getDrawable();
			animationDrawable.start();
		}
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("tag_id", tag_id);
		hashMap.put("group_name", group_name);
		hashMap.put("type","1");
		// The time is left out until a reply has supplied one.
		if (!StringUtils.isBlank(updateTime)) {
			hashMap.put("time", updateTime);
		}	
		hashMap.put("page", PAGE + "");
		// When offline, the list is hidden and the network-error image is shown instead.
		if(!QcttGlobal.isNetworkAvailable(context)){
			animationDrawable =  (AnimationDrawable) animationIV.getDrawable();
			animationDrawable.stop();
			animationIV.setVisibility(View.GONE);
			ptr_original.setVisibility(View.GONE);
			iv_hintImage.setVisibility(View.VISIBLE);
			iv_hintImage.setBackgroundResource(R.drawable.wangluoerror);
			// A pull-up has already bumped PAGE, so it is stepped back. For example, pulling up
			// from page 2 sets 3, and the rollback returns it to 2, so the next pull asks for 3
			// again. Page 1 is never lowered.
			if (PAGE > 1) {
				PAGE--;
			}
			// Still needed here to release a pull gesture that is waiting for completion.
			new FinishRefresh().execute();
			// The retry listener is attached only here, because the hint appears only on this
			// path.
			iv_hintImage.setOnClickListener(this);			
		}else{
		QcttHttpClient.post("/News/homePageList", hashMap, new TypeStringHttpHandler() {
			@Override
			public void onFailure(String errorCode, String errorMsg) {
				animationIV.setVisibility(View.GONE);
				if (PAGE > 1) {
					PAGE--;
				}
				// The failure is routed through setContent so that its closing FinishRefresh step
				// runs and the pull indicator closes.
				setContent("0");
			}

			@Override
			public void onSuccess(String result) {
					animationIV.setVisibility(View.GONE);
					setContent(result);
			}
		});
		}
	}
	
	private void setContent(String response) {
		if (!StringUtils.isBlank(response)) {
			// A statusCode of "400" is the branch that parses data.
			boolean judger = JsonJudger.JsonJudger(response, "statusCode","400");
			Log.i("massage",response);
			if (judger) {
				Gson gson = new Gson();
				BrandHomeContenBean bHomeConBean = gson.fromJson(response,BrandHomeContenBean.class);
				if(bHomeConBean!=null&&bHomeConBean.data!=null){
					// Keeps the server time for the next request.
					updateTime=bHomeConBean.data.time;
					List<BrandHomeContenBean.BrandHomeContentData> tempList=bHomeConBean.data.list;
					if (newsInfoList == null) {
						newsInfoList = new ArrayList<BrandHomeContenBean.BrandHomeContentData>();
					}
					// Page 1 replaces the old items. Later pages are appended in order.
					if (PAGE == 1) {
						newsInfoList.clear();
					}
					if(tempList!=null){
						newsInfoList.addAll(tempList);
					}
					setListInfo();
				}
			} else {
				if (JsonJudger.JsonJudger(response, "statusCode","401")) {
					if (PAGE < 1) {
						QcttGlobal.getCurData();
					}		
				}	
			}
		}
		// Runs on every path, including blank or rejected replies, so a pending refresh is always
		// ended.
		new FinishRefresh().execute();
	}
	private void setListInfo() {
			// The adapter is created once around newsInfoList. Later loads change that same list
			// and only notify the adapter.
			if (bHomeConAdapter == null) {
				bHomeConAdapter = new CommonInfoAdapter(context, newsInfoList,null);
				ptr_original.setAdapter(bHomeConAdapter);
			} else {
				bHomeConAdapter.notifyDataSetChanged();
			}
	}
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		PAGE = 1;
		getNewsList(false);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		PAGE++;
		getNewsList(false);
	}

	/**
	 * Sleeps one second off the UI thread, then calls onRefreshComplete on the UI thread, so the
	 * indicator closes about a second after the reply is handled.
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
			Log.i(TAG, "FinishRefresh  onPostExecute ");
			ptr_original.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The first row of the pull-to-refresh list is treated as a header, so position 1 maps
			// to index 0. Taps outside the loaded range are ignored.
			int relPos = position - 1;
			if (relPos >= 0 && relPos < newsInfoList.size()) {
				BrandHomeContenBean.BrandHomeContentData tempInfo = newsInfoList.get(relPos);
				ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
				articleJumpInfo.resourceLoc = tempInfo.resourceLoc;
				articleJumpInfo.jumpType = tempInfo.jumpType ;
				articleJumpInfo.commentNums = tempInfo.CommuntCount;
				articleJumpInfo.title = tempInfo.title;
				// Only the first picture is passed on.
				if(tempInfo.picUrlList!=null&&tempInfo.picUrlList.length>=1){
					articleJumpInfo.picUrl = tempInfo.picUrlList[0];
				}
				articleJumpInfo.id = tempInfo.resourceLoc;
				// An articleType of "6" is carried over as rewardType "6".
				if(!StringUtils.isBlank(tempInfo.articleType)&&tempInfo.articleType.equals("6")){
					articleJumpInfo.rewardType = "6";
				}					
				JumpTypeAddOtherDao.getJumpPage(context, articleJumpInfo);
			}
		}
	};
	
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView arg0, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Checked only when scrolling stops. The back-to-top button shows once the last
				// visible position passes 16: a value of 17 shows it and 16 hides it.
				int firstShowPos = ptr_original.getRefreshableView().getLastVisiblePosition();
				if (firstShowPos > 16) {
					iv_top.setVisibility(View.VISIBLE);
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
}
