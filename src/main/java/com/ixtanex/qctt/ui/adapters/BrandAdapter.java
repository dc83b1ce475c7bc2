/*
 * Lists car brands in order of pinyin initial, drawing a letter header on the first row of each
 * initial and feeding a pinned header list. The constructor builds a letter-to-first-row index and
 * hands it out through IndexerListener. While scrolling, onScroll forwards the first visible row
 * to PinnedHeaderListView, and getPinnedHeaderState, isMove and configurePinnedHeader decide and
 * fill the pinned letter. onScrollStateChanged shows or hides the recommended-brands container
 * passed in through setLLRecommend.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.model.BrandInfos;
import com.ixtanex.qctt.choosecar.PinnedHeaderListView;
import com.ixtanex.qctt.util.CacheUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BrandAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {

	// ListView里面的字母索引
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * One slot per brand; only the first row of each initial holds its letter, and the other slots
	 * stay null.
	 */
	private String[] sections;

	private Context context;
	private ArrayList<BrandInfos> brandInfos;
	private LayoutInflater inflater;
	private IndexerListener indexerListener;
	// 热门品牌容器
	private LinearLayout ll_recommend;
	
	//回调，将界面上索引Map和索引Str传递出去
		public interface IndexerListener{
			/**
			 * Receives the letter index and the sections array once both are built.
			 */
			public void getIndexrtMap(HashMap<String, Integer> indexMap, String[] indexStr);
		}
		
		public void setIndexerListener(IndexerListener indexerListener) {
			this.indexerListener = indexerListener;
		}
		
		/**
		 * Must be called before any scroll state change, since onScrollStateChanged sets this
		 * container's visibility.
		 */
		public void setLLRecommend(LinearLayout linearLayout){
			ll_recommend=linearLayout;
		}

	public class ViewHolder {
		ImageView iv_brand_listView;
		ImageView iv_brand;
		TextView tv_brand_listView;
		TextView tv_brand;
		TextView tv_brand_type;
		TextView alpha;
		TextView view_bg;

	}

	public BrandAdapter(Context context, final ArrayList<BrandInfos> brandInfos) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.brandInfos = brandInfos;
		alphaIndexer = new HashMap<String, Integer>();
		sections = new String[brandInfos.size()];

		// The index is built in onPreExecute, which runs on the calling thread before execute
		// returns; doInBackground does nothing, and the listener is called later from
		// onPostExecute on the main thread.
		new AsyncTask<Void, Void, Void>() {
			protected void onPreExecute() {
				for (int i = 0; i < brandInfos.size(); i++) {
					// 当前汉语拼音首字母
					String currentStr = brandInfos.get(i).getBrand_AZ()
							.substring(0, 1);
					// 上一个汉语拼音首字母，如果不存在为" "
					String previewStr = (i - 1) >= 0 ? brandInfos.get(i - 1)
							.getBrand_AZ().substring(0, 1) : " ";
					// Example: initials A, A, B give alphaIndexer {A: 0, B: 2} and sections {A,
					// null, B}; each brand_AZ must be non-empty, or substring throws.
					if (!previewStr.equals(currentStr)) {
						String name = brandInfos.get(i).getBrand_AZ()
								.substring(0, 1);
						alphaIndexer.put(name, i);
						sections[i] = name;
					}
				}
			}

			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (indexerListener != null)
					indexerListener.getIndexrtMap(alphaIndexer, sections);
				super.onPostExecute(result);
			};

		}.execute();
	}

	@Override
	public int getCount() {
		return brandInfos.size();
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
		ViewHolder viewHolder;
		View view;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(context, R.layout.item_brand, null);

			viewHolder.iv_brand_listView = (ImageView) view
					.findViewById(R.id.iv_brand_listView);
			viewHolder.tv_brand_listView = (TextView) view
					.findViewById(R.id.tv_brand_listView);
			viewHolder.alpha = (TextView) view.findViewById(R.id.alpha);
			viewHolder.view_bg = (TextView) view.findViewById(R.id.view_bg);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// With an empty list the logo gets a light grey background and no text is set.
		if (brandInfos.isEmpty()) {
			viewHolder.iv_brand_listView.setBackgroundColor(Color.rgb(235, 235,
					235));
		} else {
			viewHolder.tv_brand_listView.setText(brandInfos.get(position)
					.getBrand_name());
			viewHolder.iv_brand_listView.setBackgroundColor(Color.WHITE);
			// 加载图片
			String Url1 = "http://www.autonews.example"
					+ brandInfos.get(position).getBrand_logo().toString().trim();
			// The trimmed logo path from the bean is appended to a fixed host before loading.
			ImageLoader.getInstance().displayImage(Url1,
					viewHolder.iv_brand_listView, BaseApplication.options);

			// 当前汉语拼音首字母

			String currentStr = brandInfos.get(position).getBrand_AZ()
					.substring(0, 1);
			// 上一个汉语拼音首字母，如果不存在为" "
			String previewStr = (position - 1) >= 0 ? brandInfos
					.get(position - 1).getBrand_AZ().substring(0, 1) : " ";
			// The letter header shows only on the first row of each initial; the divider above it
			// is hidden on row 0, so the top row has no divider.
			if (!previewStr.equals(currentStr)) {
				viewHolder.alpha.setVisibility(View.VISIBLE);
				if (position == 0) {
					viewHolder.view_bg.setVisibility(View.GONE);
				} else {
					viewHolder.view_bg.setVisibility(View.VISIBLE);
				}
				viewHolder.alpha.setText(currentStr.subSequence(0, 1));
			} else {
				// Both are hidden explicitly because a recycled row may still show them from an
				// earlier position.
				viewHolder.alpha.setVisibility(View.GONE);
				viewHolder.view_bg.setVisibility(View.GONE);
			}
		}

		return view;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// 无数据时隐藏
		if (getCount() == 0 || position < 0) {
			// State 0 hides the pinned header for an empty list or a negative position.
			return 0;
		}

		// 与下一项首字母不同时上推
		if (isMove(position)) {
			// State 2: the next row starts another initial, so the current letter is pushed up by
			// the next one; otherwise state 1 keeps it fixed.
			return 2;
		}

		// 其他，即固定显示。
		return 1;
	}
	
	
	/**
	 * 部分字母与部分字母之间是否需要显示边框以及分割横线
	 * @param position
	 * @return
	 */
	private boolean needTitle(int position) {
		// 0始终是需要显示的。
		if (position == 0) {
			return true;
		}

		if (position < 0) {
			return false;
		}

		// 获取当前实体类和上一个实体类。
		BrandInfos currentEntity = (BrandInfos) getItem(position);
		BrandInfos previousEntity = (BrandInfos) getItem((position - 1));

		if (null == currentEntity || null == previousEntity) {
			return false;
		}

		String currentTitle = currentEntity.getBrand_AZ();
		String previousTitle = previousEntity.getBrand_AZ();

		if (null == previousTitle || null == currentTitle) {
			return false;
		}

		if (currentTitle.equals(previousTitle)) {
			return false;
		}

		return true;
	}
	
	
	/**
	 * 判断当前项与下一项是否有过度期的移动效果
	 * @param position
	 * @return
	 */
	private boolean isMove(int position) {
		// 获取当前实体类和下一个实体类。
		BrandInfos currentEntity = position < brandInfos.size() ? brandInfos.get(position) : null;
		// Gives false at the last row, where there is no next brand, and when the next row shares
		// the first letter; e.g. initials A then B at position 0 give true.
		BrandInfos nextEntity = position + 1 < brandInfos.size() ? brandInfos.get(position + 1) : null;

		if (null == currentEntity || null == nextEntity) {
			return false;
		}

		String currentTitle = currentEntity.getBrand_AZ().substring(0, 1);
		String nextTitle = nextEntity.getBrand_AZ().substring(0, 1);

		if (null == currentTitle || null == nextTitle) {
			return false;
		}

		if (currentTitle.equals(nextTitle)) {
			return false;
		}

		return true;
	}

	@Override
	public void configurePinnedHeader(View headerView, int position, int alpaha) {
		// 每次滑动过程中，用于字母变化的处理。
		BrandInfos brandInfo = brandInfos.get(position);
		// position must be a valid brand index; the header shows only the first letter of
		// brand_AZ.
		String headerValue = null;

		if (null != brandInfo) {
			headerValue = brandInfo.getBrand_AZ().substring(0, 1);
		}

		if (!TextUtils.isEmpty(headerValue)) {
			// 存储上方首字母的文本内容，用于显示。
			TextView headerTextView = (TextView) headerView
					.findViewById(R.id.header);
			headerTextView.setText(headerValue.subSequence(0, 1));
		}
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Each scroll event passes the first visible row so the pinned header can re-evaluate its
		// state.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 静止时候的滑动
				if (0 == scrollState
						&& view.getFirstVisiblePosition() < 1
						&& !CacheUtils.getString(
								"hotRecommendBrand", "0").equals("0")) {
							// Idle (0) or touch scrolling (1) with row 0 still at the top and a
							// cached hotRecommendBrand other than "0" keeps the container visible.
							ll_recommend.setVisibility(View.VISIBLE);
				} else if (1 == scrollState && view.getFirstVisiblePosition() < 1
						&& !CacheUtils.getString(
								"hotRecommendBrand", "0").equals("0")) {
							ll_recommend.setVisibility(View.VISIBLE);
				} else {
					// A fling, a first visible row past 0, or a cached value of "0" hides it.
					ll_recommend.setVisibility(View.GONE);
				}
	}
}
