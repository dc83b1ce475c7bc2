/*
 * Lists the user's followed car models from a paged endpoint, with pull-down to reload page 1,
 * pull-up to append the next page, and a per-row button to unfollow. onStart rebuilds the views
 * and reloads page 1 every time the activity becomes visible. getAttention posts the user id and
 * page, parses the body with Gson when statuses_code is 10001, and either replaces or extends
 * picInfos, which the adapter reads directly. Page and iSPULLUP are set by the refresh callbacks
 * and read in the response handlers. An unfollow that succeeds calls initData to reload the list.
 */
package com.ixtanex.qctt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.domain.AttentionBean;
import com.ixtanex.qctt.options.ImageLoaderOptions;
import com.ixtanex.qctt.options.QcttGlobal;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtanex.qctt.util.ScreenUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionListActivity extends Activity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	private AttentionBean attentionBean;
	/**
	 * Backing list for the adapter; initData replaces it with a new list on each reload.
	 */
	private List<AttentionBean.PicBean> picInfos;
	private myAttentionAdapter myAttentionAdapter_2;
	private ImageView iv_back, iv_add_attention;
	private LinearLayout ll_progressbar_attention;
	private RelativeLayout rl_add_attention;
	private TextView tv_myattention;

	private PullToRefreshListView lv_myAttention;

	private String url;

	/**
	 * Last page requested; pull-up raises it before sending, and a failed load-more lowers it
	 * again.
	 */
	private int Page = 1;
	private RelativeLayout rl_noresult_attention;
	private ImageView iv_noresult, iv_attention_logo;

	/**
	 * Only ever set to true, so every page-1 request replaces the list rather than appending.
	 */
	private boolean iSREFLASH = true;
	/**
	 * Decides how a failed load is reported: a toast when true, the error image on page 1
	 * otherwise.
	 */
	private boolean iSPULLUP = false;
	private RelativeLayout rl_title_attention;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.setSessionContinueMillis(3000);
		setContentView(R.layout.activity_attentionlist);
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
	protected void onStart() {
		super.onStart();
		// Doing setup here rather than in onCreate makes the list reload after returning from
		// another screen, such as the add-attention page.
		initView();
		initData();
	}

	private void initData() {
		// 获取json数据
		picInfos = new ArrayList<AttentionBean.PicBean>();
		attentionBean = new AttentionBean();
		Page = 1;
		// Page is reset to 1 and page 1 is requested with fresh = true, so the response replaces
		// the list.
		getAttention(BaseApplication.userID, 1, iSREFLASH);
		myAttentionAdapter_2 = new myAttentionAdapter();
		lv_myAttention.setOnRefreshListener(AttentionListActivity.this);
		// BOTH turns on pull-down and pull-up together, wiring them to the two callbacks below.
		lv_myAttention.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private void initView() {

		rl_add_attention = (RelativeLayout) findViewById(R.id.rl_add_attention);
		rl_noresult_attention = (RelativeLayout) findViewById(R.id.rl_noresult_attention);
		ll_progressbar_attention = (LinearLayout) findViewById(R.id.ll_progressbar_attention);
		iv_attention_logo = (ImageView) findViewById(R.id.iv_attention_logo);
		// 获取控件
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_add_attention = (ImageView) findViewById(R.id.iv_add_attention);
		// 设置点击事件
		iv_back.setOnClickListener(this);
		rl_add_attention.setOnClickListener(this);
		lv_myAttention = (PullToRefreshListView) findViewById(R.id.lv_myAttention);

		iv_noresult = (ImageView) findViewById(R.id.iv_noresult);
		tv_myattention = (TextView) findViewById(R.id.tv_myattention);
		
		rl_title_attention=(RelativeLayout) findViewById(R.id.rl_title_attention);
		if(QcttGlobal.isNetColor){
			rl_title_attention.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
			tv_myattention.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
		}else{
			tv_myattention.setTextColor(getResources().getColor(R.color.black));
			rl_title_attention.setBackgroundColor(getResources().getColor(
					R.color.title_main));
		}
		// The list stays hidden until a response arrives; only onSuccess makes it visible again.
		lv_myAttention.setVisibility(View.GONE);
		
		// 条目点击监听
		lv_myAttention.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getApplicationContext(),
						CartypeActivity.class);
				// Offsets by one for the pull-to-refresh header row, so tapping position 1 opens
				// picInfos entry 0.
				intent.putExtra("carid", picInfos.get(position-1).carid);
				intent.putExtra("title", picInfos.get(position-1).title);
				intent.putExtra("picUrl", picInfos.get(position-1).car_type);
				startActivity(intent);

			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_add_attention:
			Intent intent = new Intent(getApplicationContext(),
					AddAttentionListActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	//设置我的关注图片获取
	public void setiv_attention_car(Context context, String url, ImageView iv) {
		// A light grey background shows behind the image until it loads.
		iv.setBackgroundColor(Color.rgb(235, 235, 235));
		ImageLoader instance = ImageLoader.getInstance();
		ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions(context);
		instance.init(imageLoaderOptions.imgconfig_brand);
		instance.displayImage(url, iv, imageLoaderOptions.options);
	}

	// 取消或添加关注的请求
	private void getAttentionCancel(String id, String carid, final int type) {

		try {
			// 发送异步请求
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("userid", id);
			params.put("carid", carid);
			// Type 0 unfollows and any other value adds a special follow; the shown caller always
			// passes 0.
			if (type == 0) {
				url = "http://api.example/index.php/Index/cancelfocus";
			} else {
				url = "http://api.example/index.php/Index/addSpecialfocus";// 添加关注
			}

			client.post(url, params, new AsyncHttpResponseHandler() {
				// Starts at 0, so a body that fails to parse matches neither branch below and no
				// toast appears.
				private int statuses_code;

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {

					// 解析json数据，获取记录集合
					String number = new String(responseBody);
					try {
						statuses_code = (Integer) (new JSONObject(number))
								.get("statuses_code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 10001 means success and triggers a full reload from page 1; 10000 reports
					// failure, and other codes are ignored.
					if (statuses_code == 10001) {
						ScreenUtils.showtoast_OK(AttentionListActivity.this,
								"操作成功!");
						initData();
					} else if (statuses_code == 10000) {
						ScreenUtils.showtoast_ERROR(AttentionListActivity.this,
								"操作不成功!");
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable e) {
					ScreenUtils.showtoast_ERROR(AttentionListActivity.this,
							"操作不成功!");
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * pager is the page to fetch; fresh chooses between replacing picInfos and appending to it.
	 */
	public void getAttention(String id, final int pager, final boolean fresh) {
		try {
			// 发送异步请求
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("userid", id);
			params.put("page", pager);
			System.out.println("~~~~~~~~~~~准备发送");
			client.post("http://api.example/index.php/Index/getFocusList",
					params, new AsyncHttpResponseHandler() {
						private int statuses_code;

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// 解析json数据，获取记录集合
							System.out.println(
									new String(responseBody) + "*************************");
							String number = new String(responseBody);
							try {
								statuses_code = (Integer) (new JSONObject(number))
										.get("statuses_code");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Shown for any successful HTTP response, even when the status code
							// reports no data.
							lv_myAttention.setVisibility(View.VISIBLE);
							if (statuses_code == 10001) {
								System.out.println("#####开始解析#######");
								Gson gson = new Gson();
								attentionBean = gson.fromJson(number,
										AttentionBean.class);
								System.out.println("#####Gson解析完毕#######");
								// A refresh swaps the list contents and sets the adapter again,
								// while a load-more only appends and notifies.
								if (fresh) {
									picInfos.clear();
									picInfos.addAll(attentionBean.data);
									lv_myAttention
											.setAdapter(myAttentionAdapter_2);

								} else {
									picInfos.addAll(attentionBean.data);
									myAttentionAdapter_2
											.notifyDataSetChanged();
								}

							} else {
								// A non-10001 code on a later page is taken as the end of the data
								// and only shows a toast, keeping what is already listed.
								if (pager > 1) {
									Toast.makeText(getApplicationContext(),
											"没有更多数据", Toast.LENGTH_SHORT).show();
									myAttentionAdapter_2.notifyDataSetChanged();
								} else {
									// An empty first page clears the list and shows the no-result
									// image in place of the logo.
									picInfos.clear();
									myAttentionAdapter_2.notifyDataSetChanged();
									rl_noresult_attention
											.setVisibility(View.VISIBLE);
									iv_attention_logo.setVisibility(View.GONE);
									iv_noresult
											.setBackground(AttentionListActivity.this
													.getResources()
													.getDrawable(
															R.drawable.my_bg_logo));
								}

							}
							// The empty background step means onPostExecute runs afterwards on the
							// UI thread, ending the refresh animation and hiding the progress bar.
							new FinishRefresh().execute();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable e) {
							lv_myAttention.onRefreshComplete();
							new FinishRefresh().execute();
							// Rolls back only if no newer request has moved Page: a failed page 3
							// sets Page to 2, so the next pull-up asks for page 3 again.
							if (!fresh && Page == pager) {
								Page--;
							}
							// iSPULLUP is cleared only by pull-down, so after any pull-up,
							// failures of later reloads from initData also end in a toast.
							if (iSPULLUP) {
								ScreenUtils.showtoast_ERROR(
										getApplicationContext(), "获取数据失败!");
							} else {
								if (pager == 1) {
									iv_attention_logo.setVisibility(View.GONE);
									rl_noresult_attention
											.setVisibility(View.VISIBLE);
									iv_noresult
											.setBackground(AttentionListActivity.this
													.getResources()
													.getDrawable(
															R.drawable.wangluoerror));
								}
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 下拉刷新监听
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 更新刷新提示文字
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// The last-updated label shows the current date and time in abbreviated form.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新...");
		iSPULLUP = false;
		// Pull-down always starts over at page 1 and clears the pull-up flag.
		Page = 1;
		iSREFLASH = true;
		getAttention(BaseApplication.userID, Page, iSREFLASH);
	}

	// 上拉加载更多监听
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 更新刷新提示文字
		refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多...");
		refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即加载...");
		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载数据...");
		iSPULLUP = true;
		// Page advances before the request so it names the page being fetched, and onFailure can
		// roll it back.
		Page++;
		// 加载更多时追加到现有列表
		getAttention(BaseApplication.userID, Page, false);
	}

	class myAttentionAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// The row count follows picInfos, so any change to the list must be followed by
			// notifyDataSetChanged or setAdapter.
			return picInfos.size();
		}

		@Override
		public Object getItem(int position) {
			// Item clicks read picInfos directly, so these placeholder values are never used for
			// lookups.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view;
			ViewHolderAttention aHolder;

			// A new row view is inflated only when none can be recycled; the holder in its tag
			// saves repeating findViewById.
			if (convertView == null) {
				view = View.inflate(getApplicationContext(),
						R.layout.item_attention, null);
				aHolder = new ViewHolderAttention();
				// 获取须要显示数据的控件
				aHolder.iv_attention_car = (ImageView) view
						.findViewById(R.id.iv_attention_car);
				aHolder.tv_title_attention = (TextView) view
						.findViewById(R.id.tv_title_attention);
				aHolder.guide_price_attention = (TextView) view
						.findViewById(R.id.guide_price_attention);
				aHolder.remark_attention = (TextView) view
						.findViewById(R.id.remark_attention);
				aHolder.preferential_msg_attention = (TextView) view
						.findViewById(R.id.preferential_msg_attention);
				aHolder.ll_bt_attention = (TextView) view
						.findViewById(R.id.ll_bt_attention);
				aHolder.tv_carid = (TextView) view.findViewById(R.id.tv_carid);

				view.setTag(aHolder);// 给viewholder打一个标记
			} else {
				view = convertView;
				aHolder = (ViewHolderAttention) view.getTag();
			}

			// 为控件赋值
			aHolder.tv_carid.setText(picInfos.get(position).carid);
			aHolder.tv_title_attention.setText(picInfos.get(position).title);
			aHolder.guide_price_attention
					.setText(picInfos.get(position).zd_price);
			aHolder.remark_attention
					.setText(picInfos.get(position).remark_count);
			aHolder.preferential_msg_attention
					.setText(picInfos.get(position).th_count);
			// 设置我的关注图片获取
			// 1.获取ImageLoader
			ImageLoader instance = ImageLoader.getInstance();
			// 定义一个配置信息
			ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions(
					AttentionListActivity.this);
			// 获取配置信息
			instance.init(imageLoaderOptions.imgconfig_brand);
			// 加载图片
			instance.displayImage(picInfos.get(position).title_pic,
					aHolder.iv_attention_car, imageLoaderOptions.options);

			// 取消按钮
			aHolder.ll_bt_attention.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads picInfos at click time using the position bound to the row, then calls
					// getAttentionCancel with type 0 to unfollow.
					getAttentionCancel(BaseApplication.userID,
							picInfos.get(position).carid, 0);
				}
			});

			return view;
		}
	}

	public class ViewHolderAttention {
		ImageView iv_attention_car;
		TextView tv_title_attention;
		TextView guide_price_attention;
		TextView remark_attention;
		TextView preferential_msg_attention;
		TextView ll_bt_attention;
		TextView tv_carid;
	}

	/**
	 * Runs an empty background step so the refresh animation and progress bar are ended from
	 * onPostExecute on the UI thread.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// 通知程序界面更新
			lv_myAttention.onRefreshComplete();
			ll_progressbar_attention.setVisibility(View.GONE);
		}

	}

}
