/*
 * Fills a pinned-header list of subscribable entries grouped by first letter, with one header per
 * letter group and one row per entry. Section count and per-section sizes come from
 * eachGroupNumList, while each row's content is read from adapterData at the flat dataIndex the
 * base class passes to getItemView. Tapping a row's subscribe icon forwards its section and
 * position to the OnAdapterClick listener. That listener is attached while rows are bound, so it
 * should be set before the list is shown. setAdapterData only swaps the list reference, so the
 * caller triggers the redraw.
 */
package com.cyderix.qctt.ui.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.LetterGroupInfo;
import com.cyderix.qctt.ui.me.entity.SubKeyInfo;
import com.cyderix.qctt.ui.widget.pinnedheader.SectionedBaseAdapter;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

public class SubscribeSecondAdapter extends SectionedBaseAdapter {
	private Context mcontext;
	/** 品牌数据 */
	private List<SubKeyInfo> adapterData;
	/** 品牌分组Letter的个数 */
	private List<LetterGroupInfo> eachGroupNumList;
	/** Letter分组个数 */
	private int groupCount = 0;
	/**
	 * When this is 1, images load with R.mipmap.reci as an extra argument; other values use the
	 * shorter loadImage overload.
	 */
	private int subscribeType;
	private OnAdapterClick onAdapterClick;

	public SubscribeSecondAdapter(Context mcontext, List<SubKeyInfo> adapterData,
			List<LetterGroupInfo> eachGroupNumList, int subscribeType) {
		this.mcontext = mcontext;
		this.adapterData = adapterData;
		this.eachGroupNumList = eachGroupNumList;
		this.subscribeType = subscribeType;
		if (eachGroupNumList != null) {
			groupCount = eachGroupNumList.size();
		}
	}

	public void setAdapterData(List<SubKeyInfo> adapterData) {
		this.adapterData = adapterData;
	}

	public void setonAdapterClick(OnAdapterClick onAdapterClick) {
		this.onAdapterClick = onAdapterClick;
	}

	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return groupCount;
	}

	@Override
	public int getCountForSection(int section) {
		// The group list needs an entry for every section index below groupCount, because each
		// section's row count is read from it.
		return eachGroupNumList.get(section).getCount();
	}

	@Override
	public View getItemView(final int section, final int position, View convertView, ViewGroup parent, int dataIndex) {
		LinearLayout itemLayout = null;
		if (convertView == null) {
			LayoutInflater layoutInflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemLayout = (LinearLayout) layoutInflator.inflate(R.layout.item_subscribe_second, null);
		} else {
			itemLayout = (LinearLayout) convertView;
		}
		ImageView iv_brand = (ImageView) itemLayout.findViewById(R.id.iv_brand_listView);
		// 品牌名称
		TextView textView = (TextView) itemLayout.findViewById(R.id.tv_brand_listView);
		// 分割线
		View view_split = itemLayout.findViewById(R.id.view_split);
		ImageView subscribe = (ImageView) itemLayout.findViewById(R.id.iv_subscribe);
		// With no data, only the image is greyed out and the other views keep whatever they held
		// when inflated or recycled.
		if (adapterData.isEmpty()) {
			iv_brand.setBackgroundColor(Color.rgb(235, 235, 235));
		} else {
			SubKeyInfo info = adapterData.get(dataIndex);
			boolean isSameLetter = false;
			// The divider shows only when the previous entry shares this entry's firstname. For
			// example, entries 4 and 5 both under "B" show a divider on row 5, while entry 0 and
			// the first entry of each new letter hide it.
			if (dataIndex == 0) {
				isSameLetter = false;
			} else {
				isSameLetter = true;
				// If the previous firstname is null, the exception is swallowed and isSameLetter
				// stays true, so the divider is shown.
				try {
					isSameLetter = adapterData.get(dataIndex - 1).firstname
							.equals(adapterData.get(dataIndex).firstname);
				} catch (Exception e) {
				}
			}
			if (isSameLetter) {
				view_split.setVisibility(View.VISIBLE);
			} else {
				view_split.setVisibility(View.GONE);
			}
			textView.setText(info.name);
			// 加载图片
			String pic = info.pic;
			if (subscribeType == 1) {
				ImageLoadHelper.loadImage(mcontext, pic, iv_brand, R.mipmap.reci);
			} else {
				ImageLoadHelper.loadImage(mcontext, pic, iv_brand);
			}
			// The icon is selected only when is_follow is exactly "1"; null, empty or any other
			// value leaves it unselected. Both branches set the state because rows are reused.
			if (!TextUtils.isEmpty(info.is_follow) && info.is_follow.equals("1")) {
				subscribe.setSelected(true);
			} else {
				subscribe.setSelected(false);
			}
			if (onAdapterClick != null) {
				// The listener captures this row's section and position, and it is replaced each
				// time the row is bound.
				subscribe.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onAdapterClick.onSubscribeClick(section, position, v);
					}
				});
			}
		}

		return itemLayout;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		LinearLayout layout = null;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(R.layout.header_pinned_list_view, null);
		} else {
			layout = (LinearLayout) convertView;
		}
		TextView textView = (TextView) layout.findViewById(R.id.header);// 首字母
		// The header text is the letter group's getBrand_AZ value for this section.
		textView.setText(eachGroupNumList.get(section).getBrand_AZ());
		return layout;
	}

	/**
	 * Receives subscribe-icon taps, along with the row's section, its position within the section
	 * and the tapped view.
	 */
	public static interface OnAdapterClick {
		public void onSubscribeClick(int section, int position, View view);
	}
}
