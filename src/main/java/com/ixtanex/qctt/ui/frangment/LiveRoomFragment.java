/*
 * Shows a paged, pull-to-refresh list of live rooms fetched from "/Applive/getAppLiveList", and
 * caches the first page as JSON. On start, cached JSON is rendered at once and a network fetch
 * follows; with no cache, page 1 is requested with a progress bar shown. A pull-down resets PAGE
 * to 1 and replaces both the list and the cache, while a pull-up moves PAGE forward and appends
 * the new items. roomIndexBeanData and the adapter hold the same bean, so the appending code and
 * the adapter see the same list. Tapping a row turns it into an ArticleJumpInfo and passes it to
 * JumpTypeAddOtherDao.
 */
package com.ixtanex.qctt.ui.frangment;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.LiveRoomBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.PictureUtils;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.HashMap;
import java.util.List;

public class LiveRoomFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener
{

	private PullToRefreshListView ptr_CotentList;
	private String TAG = getClass().getName().toString();

	private LiveRoomIndexAdapter adapter;

	/**
	 * Reset to 1 on pull-down. On pull-up it goes up by one only if the list is non-empty and the
	 * last request succeeded.
	 */
	private int PAGE = 1;// 需要请求的数据页
	/**
	 * Set false when the device is offline or a request fails, which stops the next pull-up from
	 * advancing PAGE. For example, if page 2 fails, the next pull-up asks for page 2 again instead
	 * of skipping to 3.
	 */
	private boolean isGetLastInfoSuc = true;
	private boolean isLoadDataFlag = false;// 是否有正在加数据的请求连接
	boolean isFirstLoad = true;

	private ProgressBar pb_academy_seach;

	private View footView;

	/**
	 * Holds every page loaded so far. Pull-up reads the item count and the request time from it,
	 * and later pages are appended to its list.
	 */
	private LiveRoomBean.LiveRoomIndexBean roomIndexBeanData;

	@Override
	public View initView()
	{
		View view = View.inflate(mActivity, R.layout.fragment_liveroom, null);
		ptr_CotentList = (PullToRefreshListView) view.findViewById(R.id.ptr_headline);
		ptr_CotentList.setOnRefreshListener(this);

		pb_academy_seach = (ProgressBar) view.findViewById(R.id.pb_academy_seach);

		footView = View.inflate(mActivity, R.layout.view_list_foot, null);

		System.out.println(getClass().getSimpleName() + "-->initView() complete");

		return view;
	}

	@Override
	public void initData()
	{
		adapter = new LiveRoomIndexAdapter(mActivity, null);
		ptr_CotentList.setAdapter(adapter);

		// BOTH turns on the pull-down handler and the pull-up handler; a 401 reply later narrows
		// this to pull-down only.
		ptr_CotentList.setMode(PullToRefreshBase.Mode.BOTH);
		ptr_CotentList.onRefreshComplete();
		ptr_CotentList.setOnItemClickListener(this);
		String dataStr = QcttGlobal.getCurData();

		// When no refresh time has been stored, today's date is used as the default, and the flag
		// decides whether the cached content should be refreshed now.
		String lastDataStr = CacheUtils.getString("liveRoomRefreshTime", dataStr);
		boolean flag = QcttGlobal.isUpdataInfoByTime(lastDataStr);

		Log.i(TAG, "initData  flag= " + flag);
		// "0" means nothing is cached, so the first page is requested with the progress bar shown.
		String json = CacheUtils.getString("liveRoom", "0");
		if ("0".equals(json))
		{
			requestList(true, 1, null);
		}
		else
		{
			fillData(json);
			if (flag)
			{
				Log.i(TAG, "initData  ptr_CotentList.setRefreshing");
				// Shows the refreshing header over the cached list.
				ptr_CotentList.setRefreshing(true);
			}
		}

		System.out.println(getClass().getSimpleName() + "-->initData() complete");
	}

	private void fillData(String json)
	{
		// Renders cached JSON, then fetches PAGE with the current date as the time parameter. This
		// call goes straight to getLiveRoomData, so it skips the network check and the offline
		// toast in requestList.
		LiveRoomBean.LiveRoomIndexBean bean = new Gson().fromJson(json, LiveRoomBean.LiveRoomIndexBean.class);
		adapter.setData(bean);
		adapter.notifyDataSetChanged();
		roomIndexBeanData = bean;

		String dateStr = QcttGlobal.getCurData();

		getLiveRoomData(false, PAGE, dateStr);
	}

	/**
	 * 请求直播间列表数据
	 */

	private void requestList(boolean isShownDialog, int page, String time)
	{
		// When offline, the request is not sent: a toast is shown, the request is marked as failed
		// so the page is retried later, and the pull header is closed.
		if (!QcttGlobal.isNetworkAvailable(mActivity))
		{
			QcttGlobal.showToast(mActivity, getResources().getString(R.string.networkerror));
			isGetLastInfoSuc = false;
			ptr_CotentList.onRefreshComplete();
		}
		else
		{
			getLiveRoomData(isShownDialog, page, time);
			System.out.println(getClass().getSimpleName() + "-->requestList() complete");
		}

	}

	private void getLiveRoomData(boolean isShownDialog, final int page, String time)
	{
		if (isShownDialog)
		{
			pb_academy_seach.setVisibility(View.VISIBLE);
		}

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("page", "" + page);
		// The time parameter is sent only when non-blank. Pull-down passes null, while pull-up
		// passes the time stored in the current data.
		if (!StringUtils.isBlank(time))
		{
			hashMap.put("time", time);
		}

		hashMap.put("token", QcttGlobal.token);
		QcttHttpClient.post("/Applive/getAppLiveList", hashMap, new TypeStringHttpHandler()
		{

			@Override
			public void onFailure(String errorCode, String errorMsg)
			{
				Log.e(TAG, "获取直播间首页数据失败");
				isGetLastInfoSuc = false;
				// Hides the progress bar and closes the header, so the UI does not stay in its
				// loading state after a failure.
				pb_academy_seach.setVisibility(View.GONE);
				ptr_CotentList.onRefreshComplete();
			}

			@Override
			public void onSuccess(String result)
			{
				isGetLastInfoSuc = true;
				pb_academy_seach.setVisibility(View.GONE);
				ptr_CotentList.onRefreshComplete();
				// The body is parsed only when its statusCode field equals "400"; any other code
				// goes to the else branch below.
				boolean judger = JsonJudger.JsonJudger(result, "statusCode", "400");
				if (judger)
				{

					LiveRoomBean.LiveRoomIndexBean bean = new Gson().fromJson(result, LiveRoomBean.LiveRoomIndexBean.class);
					// Page 1 replaces the list and updates the cache. Any later page is merged
					// onto the list already shown.
					if (page == 1)
					{

						saveJsonData(result);
						adapter.setData(bean);

						roomIndexBeanData = bean;
						adapter.notifyDataSetChanged();
						System.out.println("数据加载完成(从网络获取)");
						ptr_CotentList.onRefreshComplete();
						System.out.println("----PULL_DOWN_TO_REFRESH----");
					}
					else
					{
						LiveRoomBean.LiveRoomIndexBean allBean = new LiveRoomBean.LiveRoomIndexBean();
						// This list is the one the adapter already holds; it is extended in place
						// and then wrapped in a new bean and Data object.
						List<LiveRoomBean.LiveRoomIndexBean.Data.DataList> list = roomIndexBeanData.getData().getList();
						list.addAll(bean.getData().getList());
						LiveRoomBean.LiveRoomIndexBean.Data allData = new LiveRoomBean.LiveRoomIndexBean.Data();
						allData.setList(list);
						allBean.setData(allData);
						roomIndexBeanData = allBean;
						adapter.setData(allBean);
						adapter.notifyDataSetChanged();
						System.out.println("数据再次加载完成");
						ptr_CotentList.onRefreshComplete();
					}
				}
				else
				{
					// A 401 turns off pull-up loading; a later pull-down sets the mode back to
					// BOTH.
					boolean judger2 = JsonJudger.JsonJudger(result, "statusCode", "401");
					if (judger2)
					{
						ptr_CotentList.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
					}
					ptr_CotentList.onRefreshComplete();
				}

			}

		});
	}

	/**
	 * Saves the date together with the JSON, so initData can compare the last refresh date next
	 * time the fragment starts.
	 */
	private void saveJsonData(String json)
	{
		String dateStr = QcttGlobal.getCurData();
		CacheUtils.putString("liveRoomRefreshTime", dateStr);
		CacheUtils.putString("liveRoom", json);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		if (!isLoadDataFlag)
		{
			// The last-updated label shows the time of this pull, formatted by the system with
			// abbreviated date and time.
			String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
			refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");// 刷新时
			refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新...");// 下来达到一定距离时，显示的提示
			// Going back to page 1 and restoring BOTH undoes any earlier 401 mode change before
			// the request starts.
			PAGE = 1;
			ptr_CotentList.setMode(PullToRefreshBase.Mode.BOTH);
			requestList(false, 1, null);

			System.out.println(getClass().getSimpleName() + "-->onPullDownToRefresh() complete");
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{

		if (!isLoadDataFlag)
		{
			refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多...");
			refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即加载...");
			refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载数据...");

			// If the data or its list is missing, the exception is caught and PAGE stays the same,
			// but the request below is still sent.
			try
			{
				if (roomIndexBeanData.getData().getList() != null && roomIndexBeanData.getData().getList().size() > 0)
				{
					if (isGetLastInfoSuc)
					{
						PAGE++;
					}

				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			requestList(false, PAGE, roomIndexBeanData == null ? null : roomIndexBeanData.getData().getTime());

		}
		else
		{
			// While a load is in progress, the header is closed at once and no request is sent.
			ptr_CotentList.onRefreshComplete();
		}

		System.out.println(getClass().getSimpleName() + "-->onPullUpToRefresh() complete");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The pull-to-refresh list puts a header row at position 0, so list positions are one
		// ahead of data indexes. For example, a tap on position 1 opens item 0.
		position = position - 1;
		LiveRoomBean.LiveRoomIndexBean data = adapter.getData();

		LiveRoomBean.LiveRoomIndexBean.Data.DataList tempInfo = data.getData().getList().get(position);

		ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
		// jumpType comes as a string, and Integer.valueOf throws NumberFormatException if it is
		// not numeric.
		int jumpType = Integer.valueOf(tempInfo.getJumpType());

		articleJumpInfo.id = tempInfo.getId();
		articleJumpInfo.jumpType = jumpType;
		articleJumpInfo.resourceLoc = tempInfo.getResourceLoc();
		articleJumpInfo.title = tempInfo.getTitle();
		articleJumpInfo.picUrl = tempInfo.getPic();

		JumpTypeAddOtherDao.getJumpPage(mActivity, articleJumpInfo);

	}

	/**
	 * Binds each item of the bean's list to a row. Its data reference is swapped by setData and is
	 * the object the fragment appends pages to.
	 */
	class LiveRoomIndexAdapter extends BaseAdapter
	{

		private LiveRoomBean.LiveRoomIndexBean data;
		private Context context;

		public LiveRoomIndexAdapter(Context context, LiveRoomBean.LiveRoomIndexBean data)
		{
			this.context = context;
			this.data = data;
		}

		public void setData(LiveRoomBean.LiveRoomIndexBean data)
		{
			this.data = data;
		}

		public LiveRoomBean.LiveRoomIndexBean getData()
		{
			return data;
		}

		@Override
		public int getCount()
		{
			// A null bean gives an empty list, which lets the adapter be set before any data
			// arrives.
			return data == null ? 0 : data.getData().getList().size();
		}

		@Override
		public Object getItem(int position)
		{
			return data.getData().getList().get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			ViewHolder holder;
			// New rows are inflated once and their views stored in a ViewHolder tag; recycled rows
			// reuse the stored views.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_liveroom_lv, parent, false);
				holder.author = (TextView) convertView.findViewById(R.id.item_liveroom_author_tv);
				holder.pic = (ImageView) convertView.findViewById(R.id.item_liveroom_pic_iv);
				holder.canyuzhuangtai_iv = (ImageView) convertView.findViewById(R.id.item_liveroom_canyuliang_iv);
				holder.status = (TextView) convertView.findViewById(R.id.item_liveroom_status_tv);
				holder.time = (TextView) convertView.findViewById(R.id.item_liveroom_time_tv);
				holder.title = (TextView) convertView.findViewById(R.id.item_liveroom_title_tv);
				holder.canyuliang_tv = (TextView) convertView.findViewById(R.id.item_liveroom_canyuliang_tv);
				holder.item_liveroom_pic_rl = (RelativeLayout) convertView.findViewById(R.id.item_liveroom_pic_rl);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			ViewGroup.LayoutParams lp = holder.item_liveroom_pic_rl.getLayoutParams();
			// The picture area's height is half of (window width minus dip2px(20)). For example,
			// with a width of 1080 and dip2px(20) returning 60, the height is (1080 - 60) * 0.5 =
			// 510.
			lp.height = (int) (0.5f * (ScreenUtils.getWindowswidth() - PictureUtils.dip2px(20)));
			holder.item_liveroom_pic_rl.setLayoutParams(lp);

			holder.author.setText(data.getData().getList().get(position).getAuthor());
			boolean validUrl = QcttGlobal.isValidUrl(data.getData().getList().get(position).getPic());
			if (validUrl)
			{
				ImageLoader.getInstance().displayImage((data.getData().getList().get(position).getPic()), holder.pic, BaseApplication.options);
			}
			else
			{
				// For an invalid URL, any pending load is cancelled and the image cleared, so a
				// recycled row does not keep showing the previous item's picture.
				ImageLoader.getInstance().cancelDisplayTask(holder.pic);
				holder.pic.setImageDrawable(null);
			}

			// Status 1 uses the in-progress text, the green colour and the joined icon; every
			// other status uses the finished style. Both branches show the join count.
			if (data.getData().getList().get(position).getStatus() == 1)
			{
				holder.status.setText("进行中");
				holder.status.setTextColor(mActivity.getResources().getColor(R.color.green));
				holder.canyuzhuangtai_iv.setImageResource(R.drawable.yicanyu3x);
				holder.canyuliang_tv.setBackgroundColor(0xfff79276);
				holder.canyuliang_tv.setText(data.getData().getList().get(position).getJoin_num());
			}
			else
			{
				holder.status.setText("已完结");
				holder.status.setTextColor(mActivity.getResources().getColor(R.color.gold_gray));
				holder.canyuzhuangtai_iv.setImageResource(R.drawable.yiwanjie3x);
				holder.canyuliang_tv.setBackgroundColor(0xffb6b6b6);
				holder.canyuliang_tv.setText(data.getData().getList().get(position).getJoin_num());
			}
			holder.time.setText(data.getData().getList().get(position).getCreat_time());
			holder.title.setText(data.getData().getList().get(position).getTitle());

			return convertView;
		}

		/**
		 * Caches one row's child views so getView does not call findViewById again for recycled
		 * rows.
		 */
		class ViewHolder
		{
			TextView canyuliang_tv, time, title, author, status;
			ImageView pic, canyuzhuangtai_iv;
			RelativeLayout item_liveroom_pic_rl;
		}

	}

}
