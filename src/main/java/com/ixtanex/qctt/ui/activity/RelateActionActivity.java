/*
 * Shows a paged, pull-to-refresh list of activities loaded from /PublicTest/activityList, and
 * opens a detail screen for a tapped row. Pull-down resets PAGE to 0 and pull-up moves to the next
 * page. Both go through getRelationListData, which posts the page number and hands the reply to
 * dealListData. dealListData replaces the shared relateActionList for page 0 and appends later
 * pages. It switches pull-up off when a page is short or the server reports statusCode "401".
 * isLoadDataFlag keeps only one request in flight, and FinishRefresh closes the refresh header one
 * second after each request and each reply.
 */
package com.ixtanex.qctt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.model.ActionListBean;
import com.ixtanex.qctt.model.ActionListBean.RelateActionInfo;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.DialogUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.HashMap;
import java.util.List;

public class RelateActionActivity extends BaseActivity implements OnRefreshListener2<ListView>{

	private Context context;
	private ImageView iv_back;
	private PullToRefreshListView ptr_action_list;
	//提示失败
	private ImageView iv_error;
	private RelativeLayout rl_title;
	private TextView tv_title;
	private ImageView iv_top;
	/**
	 * Log tag used when FinishRefresh completes.
	 */
	private String TAG = getClass().getName().toString();
	/**
	 * Records whether the last page request succeeded; pull-up advances PAGE only while this is
	 * true, so a failed page is requested again instead of skipped.
	 */
	private boolean isGetLastInfoSuc = true;
	//防止重复加载同一页数据
	private boolean isLoadDataFlag = false;
	/**
	 * Shared by dealListData, which replaces or extends it, the adapter, which renders it, and the
	 * click handlers, which read ids from it; null until the first page with data arrives.
	 */
	private List<ActionListBean.RelateActionInfo> relateActionList;
	private RelateActionAdapter relateActionAdapter;
	/**
	 * Zero-based page sent as the "page" parameter; reset to 0 by pull-down and advanced by
	 * pull-up.
	 */
	private int PAGE = 0;
	/**
	 * A page with fewer rows than this is taken as the last one, which turns off pull-up loading.
	 */
	private int PAGE_SIZE = 15;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_action_list);
		initView();
		initData();
	}
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);//返回键
		ptr_action_list = (PullToRefreshListView) this.findViewById(R.id.ptr_action_list);//可以下拉刷新的自定义listview
		iv_error = (ImageView) this.findViewById(R.id.iv_error);//初始刷新失败后显示
		iv_top = (ImageView) this.findViewById(R.id.iv_top);//置顶按钮
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);//标题的 实现节假日变色
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Holiday colors from QcttGlobal are used when its flag is set; otherwise the app's
		// default title colors are used.
		if(QcttGlobal.isNetColor){
			rl_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			tv_title.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
		}else{
			rl_title.setBackgroundColor(getResources().getColor(R.color.all_main_bg));
			tv_title.setTextColor(getResources().getColor(R.color.all_main_tv_color));
		}

	}
	private void initData() {
		iv_back.setOnClickListener(onClickListener);
		iv_error.setOnClickListener(onClickListener);
		iv_top.setOnClickListener(onClickListener);
		//是否支持 下拉 上拉 都支持
		ptr_action_list.setMode(Mode.BOTH);
		ptr_action_list.setOnRefreshListener(this);
		ptr_action_list.setOnItemClickListener(onItemClickListener);
		ptr_action_list.setOnScrollListener(onScrollListener);
		//获取用户浏览的活动信息
		getRelationListData(true);
	}
	// 用户浏览的活动信息
	private void setRelateList() {

		// The adapter is created and attached only on the first call; later calls just notify it,
		// since it reads relateActionList directly.
		if (relateActionAdapter == null) {
			relateActionAdapter = new RelateActionAdapter();
			ptr_action_list.setAdapter(relateActionAdapter);
		} else {
			relateActionAdapter.notifyDataSetChanged();

		}
	}
	/**
	 * 处理列表数据 第一页PAGE是0时替换列表 否则追加 并根据返回数量设置setMode
	 * @param response
	 */

	private void dealListData(String response) {
		//非空
		if (!StringUtils.isBlank(response)) {
			//获取状态码
			boolean jsonJudger = JsonJudger.JsonJudger(response, "statusCode", "400");
			Log.i("massage",response);
			if (jsonJudger) {//获取数据成功
				isGetLastInfoSuc = true;
				Gson gson = new Gson();
				ActionListBean fromJson = gson.fromJson(response, ActionListBean.class);
				if (fromJson != null && fromJson.data != null) {
					List<RelateActionInfo> lastlist = fromJson.data;
					int size = lastlist.size();
					// Example: page 0 returns 15 rows, so the list holds 15 and both pull
					// directions stay on. Pull-up then asks for page 1 and 7 rows come back. The
					// list grows to 22 and only pull-down remains, because 7 < 15.
					if (PAGE == 0 || relateActionList == null) {
						//数据赋值给全局的列表
						relateActionList = lastlist;
					}else{
						relateActionList.addAll(lastlist);//拼接上 上一次的
					}
					iv_error.setVisibility(View.GONE);

					if (size < PAGE_SIZE) {//如果返回的数据的大小小于指定的15
						ptr_action_list.setMode(Mode.PULL_DOWN_TO_REFRESH);
					} else {
						ptr_action_list.setMode(Mode.BOTH);
					}
				}
			}else{
				// A statusCode "401" reply keeps the success flag but disables pull-up, treating
				// the list as finished.
				if (JsonJudger.JsonJudger(response, "statusCode", "401")){
					isGetLastInfoSuc = true;
					ptr_action_list.setMode(Mode.PULL_DOWN_TO_REFRESH);
				}else{
					// Clearing the flag makes the next pull-up request the same PAGE again; the
					// error image is shown only when the first page fails.
					isGetLastInfoSuc = false;
					if (PAGE == 0) {//第一页刷新的时候 失败了
						iv_error.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		// Runs for every reply, blank ones included, so the adapter exists after the first reply
		// and the refresh header is closed a second later.
		setRelateList();
		FinishRefresh finishRefresh = new FinishRefresh();
		finishRefresh.execute();
	}
	/**
	 * 获取列表数据 第一页PAGE是0 给标记赋值了 后面就自动加关键代码 isGetLastInfoSuc
	 * @param isShownDialog
	 */
	private void getRelationListData(boolean isShownDialog) {
		// Without a network no request is made, but FinishRefresh still runs so a pull gesture
		// that reached here does not leave the header spinning.
		if (!QcttGlobal.isNetworkAvailable(context)) {
			QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
			new FinishRefresh().execute();
			return;
		}
		//是否可以 加载
		if (isLoadDataFlag) {
			return;
		}
		//正在加载
		isLoadDataFlag = true;
		if (isShownDialog) {
			DialogUtils.showLoadingMessage(context, "正在加载，请稍候", true);
		}

		HashMap<String, String> upParamsMap4 = new HashMap<String, String>();
		// Only the page number is sent.
		upParamsMap4.put("page", ""+PAGE);

		QcttHttpClient.post("/PublicTest/activityList", upParamsMap4, new TypeStringHttpHandler() {
			@Override
			public void onFailure(String statusCode, String error_msg) {
				// Both callbacks clear the loading flag first, so the next pull can start another
				// request.
				isLoadDataFlag = false;//不在加载
				DialogUtils.dismiss();//dalog消失 不去显示
				ptr_action_list.onRefreshComplete();//要不脚注一直显示
				// A failed request goes through dealListData with the non-blank string "0", so the
				// list and refresh state take the same path as a reply.
				dealListData("0");
			}
			@Override
			public void onSuccess(String result) {
				isLoadDataFlag = false;//不在加载
				DialogUtils.dismiss();//dalog消失 不去显示
				ptr_action_list.onRefreshComplete();//要不脚注一直显示
				dealListData(result);
			}
		});
		// Started right after posting, so the refresh header closes after about a second even if
		// the reply is still pending; dealListData starts another one when the reply arrives.
		FinishRefresh finishRefresh = new FinishRefresh();
		finishRefresh.execute();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!isLoadDataFlag) {
			//下拉的时候显示第一页
			PAGE = 0;
			getRelationListData(false);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉加载下一页 上次失败则重新加载当前页
		if (!isLoadDataFlag) {
			// Without a successful last page or a network, PAGE stays the same and that page is
			// requested again; with no network the toast shows instead.
			if(isGetLastInfoSuc && QcttGlobal.isNetworkAvailable(context)){
				PAGE++;
			}
			getRelationListData(false);
		}
	}


	/**
	 * 点击事件的方法
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_error:
					iv_error.setVisibility(View.GONE);
					//获取用户浏览的活动信息
					getRelationListData(true);
					break;
				case R.id.iv_top:
					// The jump to row 0 and the hiding of the button happen only when there are
					// rows to scroll.
					if(relateActionList!= null && !relateActionList.isEmpty()){
						ListView refreshableView = ptr_action_list.getRefreshableView();
						refreshableView.setSelection(0);
						iv_top.setVisibility(View.GONE);//用户在点击 导致顶置按钮消失
					}
					break;
				case R.id.iv_back:// 返回键
					finish();
					break;
				default:
					break;
			}
		}
	};


	/**
	 * 条目点击事件的方法
	 */
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

			// Positions are offset by one: pos 1 maps to index 0, and pos 0 or any position past
			// the list opens nothing.
			int relativePosition = pos - 1;
			if (relateActionList != null && relativePosition >= 0 && relativePosition < relateActionList.size()) {
				// 跳转到活动详情
				Intent intent = new Intent(context, ActionDetailsActivity.class);
				// The activity's id goes to the detail screen under the "resourceLoc" key.
				intent.putExtra("resourceLoc",relateActionList.get(relativePosition).id);
				startActivity(intent);
			}
		}
	};


	public class RelateActionAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return relateActionList == null?0: relateActionList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHoler = null;
			// Rows are inflated once and then reused through the ViewHolder stored as the view's
			// tag.
			if (convertView == null) {
				viewHoler = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_action_list, null);
				viewHoler.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
				viewHoler.tv_action_title = (TextView) convertView.findViewById(R.id.tv_action_title);
				LayoutParams layoutParams = viewHoler.iv_image.getLayoutParams();
				// Image height is half the screen width, and FIT_XY stretches the picture to fill
				// it, so every row has the same image size.
				layoutParams.height = ScreenUtils.getWindowswidth()/2;
				viewHoler.iv_image.setScaleType(ScaleType.FIT_XY);
				viewHoler.iv_image.setLayoutParams(layoutParams);
				convertView.setTag(viewHoler);
			} else {
				viewHoler = (ViewHolder) convertView.getTag();
			}
			//listview上的数据
			RelateActionInfo relateActionInfo = relateActionList.get(position);
			ImageLoader.getInstance().displayImage(relateActionInfo.picurl, viewHoler.iv_image,BaseApplication.options);
			viewHoler.tv_action_title.setText(relateActionInfo.title);
			return convertView;
		}

		class ViewHolder {
			ImageView iv_image;
			TextView tv_action_title;
		}
	}

	//延时一秒后结束刷新状态
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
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
			ptr_action_list.onRefreshComplete();
		}
	}

	/**
	 * 滚动监听 控制置顶按钮的显示
	 */
	private OnScrollListener onScrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
				// The top button is updated only when scrolling stops: it is shown once the last
				// visible position is above 5 and hidden otherwise.
				case OnScrollListener.SCROLL_STATE_IDLE:
					int lastVisiblePosition = ptr_action_list.getRefreshableView().getLastVisiblePosition();
					if (lastVisiblePosition > 5) {
						iv_top.setVisibility(View.VISIBLE);
						iv_top.setOnClickListener(onClickListener);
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

}
