/*
 * Full-screen pager over image URLs passed in the intent, opened at a chosen index. initData
 * creates one ImageView per URL up front and starts its load, the inner adapter hands those same
 * views to the ViewPager, and onPageSelected keeps the picture name and the "(n/total)" counter in
 * step with the current page. Umeng session timing is reported from onResume and onPause.
 */
package com.ixtanex.qctt.ui.activity;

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
import com.ixtanex.qctt.util.ImageLoadUtil;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览车型图谱页
 */
public class BrowseOfCarActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	private ViewPager mViewPager;
	private ImageView iv;
	private List<ImageView> imageViewList;
	private TextView tv_picname;
	private TextView tv_picnum;

	private String[] itemList_pics;// 图片数组
	private String[] itemList_names;// 名字数组
	private int itemNum;// 选择图片position

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browes_cartypepic);
		Intent intent = getIntent();
		// With no extra, itemNum defaults to 0, so the first picture opens.
		itemNum = intent.getIntExtra("itemNum", 0);
		itemList_pics = intent.getStringArrayExtra("itemList_pic");
		itemList_names = intent.getStringArrayExtra("itemList_name");
		System.out.println("itemNum:" + itemNum);

		MobclickAgent.setSessionContinueMillis(3000L);
		init();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);//统计时长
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
		//返回
		RelativeLayout rl_back_carpic = (RelativeLayout) findViewById(R.id.rl_back_carpic);
		rl_back_carpic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// initData must run before the adapter is attached, because getCount reads imageViewList,
		// which initData creates.
		initData();
		if(itemList_pics!=null){
			MyAdapter mAdapter = new MyAdapter();
			mViewPager.setAdapter(mAdapter);
			mViewPager.setOnPageChangeListener(this);
			// The pager jumps to itemNum only when it is a valid index; otherwise it stays on the
			// first page.
			if (itemNum < itemList_pics.length) {
				mViewPager.setCurrentItem(itemNum);
			}
		}
	}

	/** 图片浏览适配器 */

	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Pages are the prebuilt views, so the page count equals the number of URLs.
			return imageViewList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached from the container and stays in imageViewList, so the same
			// view can be added back when its page returns.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = imageViewList.get(position);
			container.addView(imageView);

			return imageView;
		}
	}

	private void initData() {
		// 根据图片数量加载图片
		imageViewList = new ArrayList<>();
		if (itemList_pics == null) {
			return;
		}
		for (int i = 0; i < itemList_pics.length; i++) {
			iv = new ImageView(this);
			ImageLoadUtil.loadImage(context, itemList_pics[i], iv);
			imageViewList.add(iv);
		}

		// The name is shown only when the names array reaches this index; an empty array leaves
		// the label as it is.
		if(itemList_names!=null && itemList_names.length > itemNum){
			tv_picname.setText(itemList_names[itemNum]);
		}
		int number = itemNum + 1;
		// The counter is 1-based: for example itemNum 2 with 5 pictures shows "(3/5)".
		tv_picnum.setText("(" + number + "/" + itemList_pics.length + ")");
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		System.out.println(position + ":position");
		// Same bounds check as initData, so a names array shorter than the pictures just leaves
		// the previous name in place.
		if(itemList_names!=null && itemList_names.length > position){
			tv_picname.setText(itemList_names[position]);
		}
		int num = position+1;
		tv_picnum.setText("(" + num + "/" + itemList_pics.length + ")");
	}
}
