/*
 * Lists news items for a tag and group from "/News/homePageList" in a pull-to-refresh list, titled
 * from the intent's brand_title. getInformData sends the request with the shared PAGE counter and
 * the last server time. Its callback reads the statusCode and switches between the list, the empty
 * hint and load-more mode. setInformData merges the parsed items into infoList, and setListData
 * then binds them. Pull-down restarts at page 1, pull-up advances PAGE, and failures step it back.
 */
package com.ixtanex.qctt.ui.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixtanex.qctt.base.BaseCustomActivity;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.BrandHomeContenBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.adapters.CommonInfoAdapter;
import com.ixtanex.qctt.ui.view.TitleBar;
import com.ixtanex.qctt.ui.viewholder.CommonInfoCallBack;
import com.ixtanex.qctt.util.JsonJudger;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyderix.qctt.R;

import java.util.HashMap;
import java.util.List;

public class RecommandPeopleInfoActivity extends BaseCustomActivity implements
		View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {
	private ImageView iv_empty_hint,iv_top;
	/**
	 * requestTime starts empty and is sent as "time" on every request. It is updated from each
	 * parsed reply that carries a time.
	 */
	private String title,group_name,tagId,requestTime = "";
	private PullToRefreshListView ptr_listView;
	private List<BrandHomeContenBean.BrandHomeContentData> infoList;
	private AnimationDrawable animationDrawable;
	private ImageView animationIV;
	private CommonInfoAdapter infoAdapter;
	/**
	 * Shared page counter. setInformData treats any value of 1 or less as a first page that
	 * replaces the list.
	 */
	private int PAGE=1;
	@Override
	protected void onActivityCreated(Bundle savedInstanceState) {
		setContentView(R.layout.activity_recommand_people_info);
	}

	@Override
	protected void initView() {
		 iv_top = (ImageView)findViewById(R.id.iv_top);
		 titleBar = (TitleBar) findViewById(R.id.titleBar);
		 ptr_listView = (PullToRefreshListView) findViewById(R.id.lv_info);
		 iv_empty_hint = (ImageView) findViewById(R.id.iv_empty_hint);
		 animationIV = (ImageView) findViewById(R.id.animationIV);
	}

	@Override
	protected void setListener() {
		iv_empty_hint.setOnClickListener(this);
		ptr_listView.setOnRefreshListener(this);
		iv_top.setOnClickListener(this);
		ptr_listView.setOnItemClickListener(onItemClickListener);
		ptr_listView.setOnScrollListener(onScrollListener);
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_top:
			if(infoList!=null&&!infoList.isEmpty()){
				// Selects row 1 rather than 0, past the list's header row, and hides the button at
				// once.
				ptr_listView.getRefreshableView().setSelection(1);
				iv_top.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	protected void initData() {
		group_name = getIntent().getStringExtra("group_name");
		title = getIntent().getStringExtra("brand_title");
		tagId = getIntent().getStringExtra("tag_id");
		titleBar.setTitle(title);
		// Starts from page 1 with the loading animation.
		PAGE = 1;
		getInformData(true);
	}
	private void stopAnimation(){
		 // Stops whatever drawable animationIV holds and hides it. Used on both success and
		 // failure.
		 animationDrawable =  (AnimationDrawable) animationIV.getDrawable();
		 animationDrawable.stop();
		 animationIV.setVisibility(View.GONE);	
	}
	private void getInformData(boolean showHintDialog) {
		// Offline shows a toast, rolls back the page and ends any refresh. No request is made.
		if(!QcttGlobal.isNetworkAvailable(context)){
			QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));		
			PAGE--;
			ptr_listView.onRefreshComplete();
		}else{
		// Only the initial load animates. Pull gestures pass false.
		if(showHintDialog){
		animationIV.setVisibility(View.VISIBLE);
		animationIV.setImageResource(R.drawable.animation1);
		animationDrawable =  (AnimationDrawable) animationIV.getDrawable();
		animationDrawable.start();
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag_id", tagId);
		params.put("time", requestTime);
		params.put("group_name", group_name);
		params.put("type","1");
		params.put("page", PAGE + "");
		QcttHttpClient.post("/News/homePageList", params, new TypeStringHttpHandler() {
			@Override
			public void onFailure(String errorCode, String errorMsg) {
				// Undoes the page step so the next pull-up asks for the same page. For example,
				// pulling up from page 2 requests 3, and a failure returns PAGE to 2.
				PAGE--;
				ptr_listView.onRefreshComplete();
				stopAnimation();
			}
			@Override
			public void onSuccess(String result) {		
				ptr_listView.onRefreshComplete();
				stopAnimation();
				// "400" is the data branch. It hides the empty hint, shows the list and turns both
				// pull directions back on, since an earlier end-of-data reply may have limited
				// them to pull-down only.
				boolean judger = JsonJudger.JsonJudger(result, "statusCode","400");
				if (judger) {
				iv_empty_hint.setVisibility(View.GONE);
				ptr_listView.setMode(PullToRefreshBase.Mode.BOTH);
				ptr_listView.setVisibility(View.VISIBLE);
				setInformData(result);
				}else{
					ptr_listView.onRefreshComplete();
					// A "401" reply means there is no more data. On the first page the empty hint
					// appears. On later pages, pull-up is switched off by allowing only pull from
					// the start.
					if (JsonJudger.JsonJudger(result, "statusCode","401")) {
						//已经没有更多数据
						if(PAGE == 1){
						iv_empty_hint.setVisibility(View.VISIBLE);
					    }else{
	                    ptr_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);					
					   }
					}else{
						// Any other status hides the list behind the empty hint only when nothing
						// has been loaded, so items already shown stay visible.
						if(infoList==null||infoList.isEmpty()){
						iv_empty_hint.setVisibility(View.VISIBLE);
						ptr_listView.setVisibility(View.GONE);
						}
					}
				}
			}
		});
		}
	}

	private void setInformData(String json) {
		boolean judger = JsonJudger.JsonJudger(json, "statusCode","400");
		if (judger) {
			Gson gson = new Gson();
			BrandHomeContenBean bHomeConBean = gson.fromJson(json,BrandHomeContenBean.class);
			if(bHomeConBean==null||bHomeConBean.data==null){
				return;
			}
			// Keeps the old time when the reply has none.
			if (bHomeConBean.data.time != null) {
				requestTime = bHomeConBean.data.time;
			}
			// The first page clears the old items and then takes the reply's list as infoList.
			// Later pages append to the existing list.
			if (PAGE <= 1) {
				if (infoList != null) {
					infoList.clear();
				}
				infoList = bHomeConBean.data.list;
			} else {
				if (bHomeConBean.data.list != null) {
					infoList.addAll(bHomeConBean.data.list);
				}
			}
		}		
		setListData();
	}
	private void setListData(){
		if(infoAdapter==null){
			infoAdapter = new CommonInfoAdapter(context,infoList,bHomeCallBack);		  
			ptr_listView.setAdapter(infoAdapter);
		}else{
			// infoList may be a new object after a first-page load, so the adapter is handed the
			// current reference before it is notified.
			infoAdapter.setNewsSendoutList(infoList);
			infoAdapter.notifyDataSetChanged();	
		}			
	}
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		PAGE = 1;
		getInformData(false);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		PAGE++;
		getInformData(false);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Header rows are subtracted so the position maps into infoList. Taps on headers or
			// outside the loaded range do nothing.
			int realPos = position
					- ptr_listView.getRefreshableView()
							.getHeaderViewsCount();
			if (realPos >= 0 && infoList!=null&&realPos < infoList.size()) {
				ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
				BrandHomeContenBean.BrandHomeContentData tempInfo = infoList.get(realPos);
				articleJumpInfo.resourceLoc = tempInfo.resourceLoc;
				articleJumpInfo.jumpType = tempInfo.jumpType ;
				articleJumpInfo.title = tempInfo.title;
				articleJumpInfo.id = infoList.get(realPos).resourceLoc;
				if(tempInfo.picUrlList!=null&&tempInfo.picUrlList.length>=1){	
				articleJumpInfo.picUrl = tempInfo.picUrlList[0];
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
				// Checked when scrolling stops. The back-to-top button shows once the last visible
				// position is past 16.
				int firstShowPos = ptr_listView.getRefreshableView().getLastVisiblePosition();
				if (firstShowPos > 16) {
					iv_top.setVisibility(View.VISIBLE);
				} else {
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
	private CommonInfoCallBack bHomeCallBack = new CommonInfoCallBack() {	
		@Override
		public void dealWithClick(int type, int pos, View view, int viewId) {

		}
	};
}
