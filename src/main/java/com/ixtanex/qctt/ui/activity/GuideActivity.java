/*
 * Shows a first-run intro of three swipeable pages built in code, each a full-screen colour from
 * COLORS with centred white text from PAGES at the same index. Only the last page adds a bottom
 * button. Tapping it stores isFirst as false through CacheUtils, starts MainActivity and finishes
 * this activity, so Back does not return to the intro.
 */
package com.ixtanex.qctt.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.util.CacheUtils;

/**
 * 首次启动的引导页：左右滑动浏览几页介绍，最后一页"立即体验"进入首页并记下已看过（isFirst = false）
 */
public class GuideActivity extends BaseActivity {

	private static final String[] PAGES = {"汽车资讯，一手掌握", "选车看车，轻松对比", "公测活动，等你参与"};
	/**
	 * Read by the same index as PAGES, so it needs at least as many entries or instantiateItem
	 * throws.
	 */
	private static final int[] COLORS = {0xff3a7bd5, 0xff00a86b, 0xffe8663d};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page view is its own key, because instantiateItem returns the view it adds.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				FrameLayout page = new FrameLayout(GuideActivity.this);
				page.setBackgroundColor(COLORS[position]);
				TextView text = new TextView(GuideActivity.this);
				text.setText(PAGES[position]);
				text.setTextSize(24);
				text.setTextColor(Color.WHITE);
				page.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
				if (position == PAGES.length - 1) {
					Button enter = new Button(GuideActivity.this);
					enter.setText("立即体验");
					enter.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CacheUtils.putBoolean("isFirst", false);
							startActivity(new Intent(GuideActivity.this, MainActivity.class));
							finish();
						}
					});
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
					// This is 48 dp in pixels; at density 3.0 it gives 144.
					lp.bottomMargin = (int) (48 * getResources().getDisplayMetrics().density);
					page.addView(enter, lp);
				}
				// The adapter must add the page to the container itself, because ViewPager keeps
				// only the returned object; destroyItem later removes that same view.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		setContentView(pager);
	}
}
