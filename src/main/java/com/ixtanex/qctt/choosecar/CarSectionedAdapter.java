/*
 * Feeds a sectioned list of car brands. Each LetterGroupInfo gives a section's header letter and
 * row count, while rows are read from one flat brand list by the totalPos index the base class
 * passes. The section counts must therefore add up to brandList's size, in the same order. Rows
 * show the brand name and logo, loaded through ImageLoader, with a divider only between rows that
 * share a letter.
 */
package com.ixtanex.qctt.choosecar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.model.BrandInfos;
import com.cyderix.qctt.ui.car.entity.LetterGroupInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;

/**
 * @ClassName: CarSectionedAdapter
 */
public class CarSectionedAdapter extends SectionedBaseAdapter{
    private List<BrandInfos> brandList;
	private List<LetterGroupInfo> eachGroupNumList;
	private Context mcontext;
	private int groupCount = 0;

    public CarSectionedAdapter(Context mcontext, List<BrandInfos> brandList,
                               List<LetterGroupInfo> eachGroupNumList) {
        this.mcontext = mcontext;
        this.brandList = brandList;
        this.eachGroupNumList = eachGroupNumList;
        // A null group list leaves groupCount at 0, so getSectionCount reports no sections.
        if (eachGroupNumList != null) {
            this.groupCount = eachGroupNumList.size();
        }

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
		return eachGroupNumList.get(section).getCount();
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent, int totalPos) {
		LinearLayout layout = null;
		// Reuses a recycled row when given; otherwise inflates item_brand with no parent, so the
		// layout's root params are not applied.
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(
					R.layout.item_brand, null);
		} else {
			layout = (LinearLayout) convertView;
		}

		ImageView iv_brand_listView = (ImageView) layout
				.findViewById(R.id.iv_brand_listView);
		TextView tv_brand_listView = (TextView) layout
				.findViewById(R.id.tv_brand_listView);
		View view_split = layout
				.findViewById(R.id.view_split);

		// With an empty brand list the row only gets a grey logo background, and a recycled row
		// keeps its old text.
		if (brandList.isEmpty()) {
			iv_brand_listView
					.setBackgroundColor(Color.rgb(235, 235, 235));
		} else {
			BrandInfos brandInfo = brandList
					.get(totalPos);

			// 如果是第一个，或者和上一个首字母不相等，则不显示分割线
			boolean isShowSplitFlag = true;
			// The divider shows only when this brand's Brand_AZ equals the previous one's: letters
			// A, A, B give hidden, shown, hidden. The first row never has one. A null letter on
			// the previous row throws inside the try and leaves the flag true.
			if (totalPos == 0) {
				isShowSplitFlag = false;
			} else {
				try {
					String preBrandAZ = brandList.get(totalPos - 1)
							.getBrand_AZ();
					String curBrandAZ = brandList.get(totalPos).getBrand_AZ();
					if (!preBrandAZ.equals(curBrandAZ)) {
						isShowSplitFlag = false;
					} else {
						isShowSplitFlag = true;
					}

				} catch (Exception e) {
				}
			}

			if (isShowSplitFlag) {
				view_split.setVisibility(View.VISIBLE);
			} else {
				view_split.setVisibility(View.GONE);
			}

			tv_brand_listView.setText(brandInfo.getBrand_name());
			// Resets the white background that the empty-list case may have turned grey on a
			// recycled row.
			iv_brand_listView.setBackgroundColor(Color.WHITE);
			String Url1 = brandInfo.getBrand_logo();
			ImageLoader.getInstance().displayImage(Url1, iv_brand_listView,
					BaseApplication.options);
		}
		return layout;

	}

	

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		// Same recycle-or-inflate as rows; the header text is the section's letter from
		// eachGroupNumList.
		LinearLayout layout = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflater.inflate(
					R.layout.listview_item_header, null);
		} else {
			layout = (LinearLayout) convertView;
		}
		((TextView) layout.findViewById(R.id.header))
				.setText(eachGroupNumList.get(section).getBrand_AZ());
		return layout;
	}

}
