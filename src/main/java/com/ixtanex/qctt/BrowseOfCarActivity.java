/*
 * Shows full-screen, swipeable pictures whose URLs and optional names arrive as intent extras,
 * opening at the tapped index. onCreate reads the extras and calls init, which wires the back
 * button and, when URLs exist, calls initData to build every ImageView up front and set the first
 * caption and counter. MyAdapter hands those prebuilt views to the ViewPager. onPageSelected keeps
 * the caption and the "(n/total)" counter in step with the current page.
 */
package com.ixtanex.qctt;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BrowseOfCarActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private ViewPager mViewPager;
	private String[] itemList_names;
	private String[] itemList_pics;
	private List<ImageView> imageViewList;
	private ImageView iv;
	private TextView tv_picname;
	private TextView tv_picnum;
	private int itemNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browes_cartypepic);
		//获取传递过来的参数
		Intent intent = getIntent();
		// Defaults to 0 when the caller passes no index, so the pager opens on the first picture.
		itemNum = intent.getIntExtra("itemNum", 0);
		itemList_pics = intent.getStringArrayExtra("itemList_pic");
		itemList_names = intent.getStringArrayExtra("itemList_name");
		System.out.println("itemNum:"+itemNum);
		// Umeng analytics treats a return within 3 seconds as the same session; onResume and
		// onPause below report the session boundaries.
		MobclickAgent.setSessionContinueMillis(3000);
		init();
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
	private void init() {
		mViewPager = (ViewPager) findViewById(R.id.vp_cartypepic_browse);
		tv_picname = (TextView) findViewById(R.id.tv_picname);
		tv_picnum = (TextView) findViewById(R.id.tv_picnum);
		RelativeLayout rl_back_carpic = (RelativeLayout) findViewById(R.id.rl_back_carpic);
		rl_back_carpic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// With no URL array the pager gets no adapter, so only the back button does anything and
		// the caption views keep their layout text.
		if (itemList_pics != null) {
			initData();
			MyAdapter mAdapter = new MyAdapter();
			mViewPager.setAdapter(mAdapter); 
			mViewPager.setOnPageChangeListener(BrowseOfCarActivity.this);
			// An out-of-range index is ignored and the pager stays on page 0.
			if (itemNum<itemList_pics.length) {
				mViewPager.setCurrentItem(itemNum);
			}
		}
	}
		private void initData() {
			// 初始化Imageloader
			instance.init(imageLoaderOptions.imgconfig_brand);
			// 初始化图片加载路径
			imageViewList = new ArrayList<ImageView>(); 
			// Every picture is requested at once, one view per URL, so list index equals page
			// position.
			for (int i=0; i<itemList_pics.length; i++) {	
				iv = new ImageView(this);
				instance.displayImage(itemList_pics[i], iv, imageLoaderOptions.options);
				imageViewList.add(iv);		
			}
			// Names are optional and may be shorter than the URL array; a missing name leaves the
			// caption unchanged.
			if (itemList_names != null && itemList_names.length>itemNum) {
				tv_picname.setText(itemList_names[itemNum]);
			}
			// The counter is 1-based: itemNum 2 with 5 pictures shows "(3/5)".
			tv_picnum.setText("("+(itemNum+1)+"/"+itemList_pics.length+")");
		}
		class MyAdapter extends PagerAdapter {

			@Override
			public int getCount() {
				return imageViewList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is the ImageView itself, so identity decides the match.
				return view == object;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removing the view here lets instantiateItem add the same instance again later,
				// since a view cannot have two parents.
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The prebuilt view for this position is reused rather than a new one being
				// inflated.
				ImageView imageView = imageViewList.get(position);
				container.addView(imageView); // 不需要每次都创建一个iamgeview,针对同一个图片可重复利用
				return imageView;
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			
			System.out.println(position+":position");
			// Uses the same name-length guard as initData, so a page without a name keeps the
			// previous caption.
			if (itemList_names != null && itemList_names.length>position) {
				tv_picname.setText(itemList_names[position]);
			}
			tv_picnum.setText("("+(position+1)+"/"+itemList_pics.length+")");
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
}
