/*
 * Shows a pull-to-refresh list of send-out templates loaded from the server, each drawn as a wide
 * image, and opens SendOutActivity with the picked template id and the activityId this screen was
 * started with. On start it first renders any JSON cached under "sendoutTemplate", then requests a
 * fresh list on a pool thread. The result is handed back through ThreadUtils.post, where accepted
 * responses are cached and rendered again with a new adapter. Pulling down repeats the same
 * request, and picking a template also finishes this screen.
 */
package com.ixtanex.qctt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.domain.MarkColumnBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.utils.AndToolUtils;
import com.ixtanex.qctt.utils.JsonUtils;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.utils.volley.CacheUtils;
import com.solvovo.utils.volley.JsonJudger;
import com.solvovo.utils.volley.ScreenUtils;
import com.cyderix.qctt.R;

import java.util.HashMap;
import java.util.List;

public class SendoutTemplateActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView ptr_sendout_template;
	private ListView lv_sendout_template;
	private RelativeLayout rl_back;
	private String activityId = "";
	/**
	 * Kept by the item click listener to map a clicked row to a template; replaced on every
	 * render.
	 */
	private List<MarkColumnBean.MarkColumnData> templateList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendout_template);
		initView();
		initData();
	}

	private void initView() {
		ptr_sendout_template = (PullToRefreshListView) findViewById(R.id.ptr_sendout_template);

		lv_sendout_template = ptr_sendout_template.getRefreshableView();

		View headView = View.inflate(this, R.layout.item_sendout_template_footview, null);
		TextView view = (TextView) headView.findViewById(R.id.footview_sendout_template);
		lv_sendout_template.addFooterView(headView);

		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);

	}

	/**
	 * Cache first, then network, so the list shows stored templates at once and is refreshed when
	 * the request returns.
	 */
	private void initData() {
		// Only carried through to SendOutActivity on item click.
		activityId = getIntent().getStringExtra("activityId");
		ptr_sendout_template.setOnRefreshListener(this);
		// Only pull-down is enabled, which is why onPullUpToRefresh is left empty.
		ptr_sendout_template.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		String sOutTemplate = CacheUtils.getString("sendoutTemplate", "");
		if (sOutTemplate != "") {
			setSendoutTemplate(sOutTemplate);
		}
		getSendoutTemplate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;

			default:
				break;
		}
	}
	/**
	 * The POST runs off the main thread; only the posted runnable touches the views.
	 */
	private void getSendoutTemplate() {
		final HashMap<String, String> upParamsMap3 = new HashMap<String, String>();
		upParamsMap3.put("type", "");
		ThreadUtils.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				final String json = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/PublicTest/labellistModel", upParamsMap3);

				ThreadUtils.post(new Runnable() {

					@Override
					public void run() {
						// Only a response the judger accepts is cached and shown; otherwise the
						// refresh indicator is just closed and the list keeps what it had.
						boolean judger = JsonJudger.JsonJudger(json, "statusCode", "400");
						if (judger) {
							CacheUtils.putString("sendoutTemplate", json);
							setSendoutTemplate(json);
						} else {
							ptr_sendout_template.onRefreshComplete();
						}
					}
				});
			}
		});
	}

	private void setSendoutTemplate(String json) {
		// Called first so the indicator stops whether the JSON came from the cache or the network.
		ptr_sendout_template.onRefreshComplete();
		MarkColumnBean markColumnBean = JsonUtils.parser(json, MarkColumnBean.class);
		templateList = markColumnBean.data;
		TemplateAdapter templateAdapter = new TemplateAdapter(this, templateList);
		// A new adapter and listener are set on every render instead of updating the old adapter.
		lv_sendout_template.setAdapter(templateAdapter);
		lv_sendout_template.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position 0 is the pull-to-refresh header, so list items start at 1
				if (templateList != null && position <= templateList.size()) {
					Intent intentSend = new Intent(SendoutTemplateActivity.this, SendOutActivity.class);
					// position - 1 maps the row back to the template index; with three templates,
					// row 1 opens template 0, and the footer at row 4 fails the size check.
					intentSend.putExtra("templatelId", templateList.get(position - 1).id);
					intentSend.putExtra("activityId", activityId);
					startActivity(intentSend);
					finish();
				}
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getSendoutTemplate();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	private class TemplateAdapter extends BaseAdapter {
		private List<MarkColumnBean.MarkColumnData> templateList;
		private ImageLoader instance;
		/**
		 * Each image spans the screen minus 20 dp of margin.
		 */
		private int picWidth = ScreenUtils.getWindowswidth() - AndToolUtils.dp2px(SendoutTemplateActivity.this, 20.0F);
		private TemplateAdapter(Context context, List<MarkColumnBean.MarkColumnData> templateList) {
			this.templateList = templateList;
			instance = ImageLoader.getInstance();
			// Each new adapter calls init on the shared ImageLoader instance with the brand
			// config.
			instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
		}

		@Override
		public int getCount() {
			// A null list gives zero rows instead of failing.
			return templateList != null ? templateList.size() : 0;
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
			TemplateHolder templateHolder;
			if (convertView == null) {
				templateHolder = new TemplateHolder();
				convertView = View.inflate(SendoutTemplateActivity.this, R.layout.item_sendout_template, null);
				templateHolder.tv_sendout_name = (TextView) convertView.findViewById(R.id.tv_sendout_name);
				templateHolder.iv_sendout_bg = (ImageView) convertView.findViewById(R.id.iv_sendout_bg);
				ViewGroup.LayoutParams layoutParams = templateHolder.iv_sendout_bg.getLayoutParams();
				layoutParams.width = picWidth;
				// Height is half the width; on a 1080 px screen where 20 dp is 60 px, the image is
				// 1020 by 510.
				layoutParams.height = (int) (layoutParams.width / 2);
				templateHolder.iv_sendout_bg.setLayoutParams(layoutParams);
				convertView.setTag(templateHolder);
			} else {
				templateHolder = (TemplateHolder) convertView.getTag();
			}

			// Only the image is bound per row; the holder keeps lookups to the first inflate of
			// each recycled view.
			instance.displayImage(templateList.get(position).url, templateHolder.iv_sendout_bg, BaseActivity.imageLoaderOptions.options);
			return convertView;
		}
	}

	private class TemplateHolder {
		ImageView iv_sendout_bg;
		TextView tv_sendout_name;
	}

}
