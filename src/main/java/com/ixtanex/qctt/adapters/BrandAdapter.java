/*
 * Lists car brands in order of brand_AZ, with a letter label on the first row of each initial
 * letter and a pinned header that tracks the current letter. The constructor builds a map from
 * each first letter to the position where it first appears, and hands that map and the sections
 * array to the IndexerListener when the AsyncTask completes. Scroll events are forwarded to
 * PinnedHeaderListView and also control whether the recommendation layout is shown.
 * getPinnedHeaderState and isMove compare neighbouring first letters so the header can be pushed
 * up at a letter boundary.
 */
package com.ixtanex.qctt.adapters;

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

import com.ixtanex.qctt.domain.BrandInfosBean;
import com.ixtanex.qctt.options.ImageLoaderOptions;
import com.ixtanex.qctt.view.PinnedHeaderListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.utils.volley.CacheUtils;
import com.cyderix.qctt.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 品牌资讯的Adapter，自定义ListView
 * 
 */
public class BrandAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
	/**
	 * Shown or hidden in onScrollStateChanged. It must be set through setLLRecommend before any
	 * scroll state change arrives.
	 */
	private LinearLayout ll_recommend;

	public void setLLRecommend(LinearLayout ll_recommend) {
		this.ll_recommend = ll_recommend;
	}
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<BrandInfosBean.BrandInfos> brandInfos; // 品牌信息
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置

	/**
	 * Has one slot per brand. Only the slot where a letter first appears holds that letter; the
	 * others stay null.
	 */
	private String[] sections;// 存放存在的汉语拼音首字母

	private ImageLoader instance;
	private ImageLoaderOptions imageLoaderOptions;

	public interface IndexerListener {
		void getIndexrtMap(HashMap<String, Integer> alphaIndexer, String[] sections);
	}

	/**
	 * Receives the index only if it is set before onPostExecute runs, since the map is delivered
	 * once.
	 */
	private IndexerListener indexerListener;

	public void setIndexerListener(IndexerListener indexerListener) {
		this.indexerListener = indexerListener;
	}

	/**
	 * brandInfos must be non-null, and each brand_AZ must have at least one character, because
	 * both are read right away.
	 */
	public BrandAdapter(Context context, ArrayList<BrandInfosBean.BrandInfos> brandInfos) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		this.brandInfos = brandInfos;

		alphaIndexer = new HashMap<String, Integer>();

		sections = new String[brandInfos.size()];

		instance = ImageLoader.getInstance();
		imageLoaderOptions = new ImageLoaderOptions(context);

		// The index is built in onPreExecute, which runs on the calling thread. doInBackground
		// does nothing, and onPostExecute passes the result on. For example, brand_AZ values
		// starting A, A, B give alphaIndexer {A=0, B=2} and sections {A, null, B}.
		new AsyncTask<Void, Void, Void>() {

			protected void onPreExecute() {
				int length = brandInfos.size();
				for (int i = 0; i < length; i++) {
					// 获取每次遍历的品牌brand_AZ的第一个字母
					String currentStr = brandInfos.get(i).brand_AZ.substring(0, 1);

					// 获取上次遍历的品牌的第一个字母
					String previewStr = (i - 1) >= 0 ? brandInfos.get(i - 1).brand_AZ.substring(0, 1) : " ";

					// 当前字母与上次字母不一致时，将其存放入alphaIndexer
					if (!previewStr.equals(currentStr)) {
						String name = brandInfos.get(i).brand_AZ.substring(0, 1);
						// 此处将每个字母首次出现地放入hash表中
						alphaIndexer.put(name, i);
						sections[i] = name;
					}
				}
			}

			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			protected void onPostExecute(Void result) {

				if (null != indexerListener) {
					indexerListener.getIndexrtMap(alphaIndexer, sections);
				}
				super.onPostExecute(result);
			}

		}.execute();
	}

	public int getCount() {
		return brandInfos.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Inflates item_brand and stores a ViewHolder as the tag when there is no recycled view;
	 * otherwise reuses both.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View view;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(context, R.layout.item_brand, null);
			viewHolder.iv_brand_listView = (ImageView) view.findViewById(R.id.iv_brand_listView);
			viewHolder.tv_brand_listView = (TextView) view.findViewById(R.id.tv_brand_listView);
			viewHolder.alpha = (TextView) view.findViewById(R.id.alpha);
			viewHolder.view_bg = (TextView) view.findViewById(R.id.view_bg);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// With no brands, only a grey background is set on the logo view.
		if (brandInfos.isEmpty()) {
			viewHolder.iv_brand_listView.setBackgroundColor(Color.rgb(235, 235, 235));
			return view;
		} else {
			viewHolder.tv_brand_listView.setText(brandInfos.get(position).brand_name);

			// 加载logo的配置
			viewHolder.iv_brand_listView.setBackgroundColor(Color.WHITE);
			// The logo path from the data is trimmed and added to a fixed host prefix before
			// loading.
			String Url1 = "http://www.carnews.example" + brandInfos.get(position).brand_logo.toString().trim();
			instance.init(imageLoaderOptions.imgconfig_brand);
			instance.displayImage(Url1, viewHolder.iv_brand_listView, imageLoaderOptions.options);

			// 当前position索引值所对应的Data中的类别
			String currentStr = brandInfos.get(position).brand_AZ.substring(0, 1);
			// 上一个position索引值所对应的Data中的类别，也是就是上一条类别
			String previewStr = (position - 1) >= 0 ? brandInfos.get(position - 1).brand_AZ.substring(0, 1) : " ";
			// 判断是否是一个新的类别，如果是显示，如果不是隐藏
			if (!previewStr.equals(currentStr)) {
				viewHolder.alpha.setVisibility(View.VISIBLE);
				if (position == 0) {
					viewHolder.view_bg.setVisibility(View.GONE);
				} else {
					viewHolder.view_bg.setVisibility(View.VISIBLE);
				}

				viewHolder.alpha.setText(currentStr.subSequence(0, 1));
			} else {
				viewHolder.alpha.setVisibility(View.GONE);
				viewHolder.view_bg.setVisibility(View.GONE);
			}
		}
		return view;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Passes the first visible position on so the pinned header can be redrawn for it.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
		}
	}

	// 推荐品牌布局显示初始逻辑判定
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll state 0 is idle and 1 is touch scrolling. The recommendation layout shows only
		// while the top row is still visible and the cached hotRecommendBrand value is not "0". A
		// missing cache entry counts as "0". A fling, or scrolling past the first row, hides it.
		if (0 == scrollState && view.getFirstVisiblePosition() < 1
				&& !"0".equals(CacheUtils.getString("hotRecommendBrand", "0"))) {
			ll_recommend.setVisibility(View.VISIBLE);
		} else if (1 == scrollState && view.getFirstVisiblePosition() < 1
				&& !"0".equals(CacheUtils.getString("hotRecommendBrand", "0"))) {
			ll_recommend.setVisibility(View.VISIBLE);
		} else {
			ll_recommend.setVisibility(View.GONE);
		}
	}

	// 0：隐藏，1：显示，2：被推上去
	public int getPinnedHeaderState(int position) {
		if (getCount() == 0 || position < 0) {
			return 0;
		}

		if (isMove(position)) {
			return 2;
		} else {
			return 1;
		}
	}

	/**
	 * Sets the header text to the first letter of the brand at position. The alpha argument is not
	 * read here.
	 */
	public void configurePinnedHeader(View v, int position, int alpha) {
		BrandInfosBean.BrandInfos entity = brandInfos.get(position);
		String header = null;
		if (null != entity)
			header = entity.brand_AZ.substring(0, 1);

		if (!TextUtils.isEmpty(header)) {
			TextView tvHeader = (TextView) v.findViewById(R.id.header);
			tvHeader.setText(header.subSequence(0, 1));
		}
	}

	@SuppressWarnings("unused")
	private boolean needTitle(int pos) {
		if (0 == pos)
			return true;
		if (pos < 0)
			return false;

		BrandInfosBean.BrandInfos current = (BrandInfosBean.BrandInfos) getItem(pos);
		BrandInfosBean.BrandInfos preview = (BrandInfosBean.BrandInfos) getItem(pos - 1);

		if (null != current && null != preview) {
			String currentTitle = current.brand_AZ;
			String previewTitle = preview.brand_AZ;

			if (null != previewTitle && null != currentTitle) {
				return currentTitle.equals(previewTitle) ? false : true;
			}
		}

		return false;
	}

	/**
	 * Compares the first letters of the item at pos and the one after it. The last item, or any
	 * pos past the end, has no next item and gives false. For example, letters A, B at pos 0 and 1
	 * make isMove(0) true.
	 */
	private boolean isMove(int pos) {
		BrandInfosBean.BrandInfos current = pos < brandInfos.size() ? brandInfos.get(pos) : null;
		BrandInfosBean.BrandInfos next = pos + 1 < brandInfos.size() ? brandInfos.get(pos + 1) : null;

		if (current != null && next != null) {
			String currentTitle = current.brand_AZ.substring(0, 1);
			String nextTitle = next.brand_AZ.substring(0, 1);

			if (null != currentTitle && null != nextTitle) {
				return currentTitle.equals(nextTitle) ? false : true;
			}
		}

		return false;
	}

	public class ViewHolder {

		TextView alpha;
		TextView view_bg;

		ImageView iv_brand;
		ImageView iv_brand_listView;
		TextView tv_brand;
		TextView tv_brand_listView;
		TextView tv_brand_type;

	}

}
