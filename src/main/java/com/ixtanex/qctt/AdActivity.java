/*
 * Shows a sequence of splash ad images parsed from the "adver" JSON extra, moving to the next page
 * on each timer tick and then leaving. A Handler drives the cycle: message 200 moves the pager to
 * the next ad and reschedules itself with that ad's own display time, and message 201 starts
 * MainActivity (unless the "type" extra is false) and finishes. The static ITEM index and
 * adsPlayTime are shared by the handler and initData, which resets ITEM before the first tick is
 * scheduled. Stopping the activity drops pending ticks, and restarting schedules one again.
 */
package com.ixtanex.qctt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.domain.AdverBean;
import com.ixtanex.qctt.domain.ArticleJumpInfo;
import com.ixtanex.qctt.utils.JsonUtils;
import com.ixtanex.qctt.view.HorizontalScrollViewPager;
import com.solvovo.utils.volley.StringUtils;
import com.cyderix.qctt.R;

/**
 * 开屏广告
 *
 */
public class AdActivity extends BaseActivity {

	private HorizontalScrollViewPager hvp_splash;
	private AdverBean adverBean;
	private String adver;

	/**
	 * Static, so the index outlives any one activity instance; initData sets it back to 0 on every
	 * create.
	 */
	private static int ITEM = 0;
	// 设置自动切换的广告播放时间
	private long adsPlayTime = 1000;

	private Handler mySwitchHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 200:
				// ITEM advances before the bounds check: with 3 ads, ticks show items 1 and 2, and
				// the third tick (ITEM = 3) posts 201 instead.
				ITEM++;
				if (ITEM < adverBean.data.size()) {
					// ITEM is already below the size here, so the modulo leaves it unchanged.
					hvp_splash.setCurrentItem(ITEM % adverBean.data.size());
					if (!StringUtils.isBlank(adverBean.data.get(ITEM).adsplaytime)) {
						String tempTime = adverBean.data.get(ITEM).adsplaytime;
						try {
							// adsplaytime is taken as seconds, so "5" becomes 5000 ms; on a parse
							// failure the previous delay is kept.
							adsPlayTime = ((Long.parseLong(tempTime))*1000);
						} catch (NumberFormatException e) {
							Log.i("NumberFormatException", e.toString());
						}
					}
					mySwitchHandler.sendEmptyMessageDelayed(200, adsPlayTime);
				}else{
					// 201 is posted with no delay, so the screen closes as soon as the last ad's
					// time has run out.
					Message message = new Message();
					message.what = 201;
				    mySwitchHandler.sendMessage(message);
				}
				break;
			case 201:
				// 启动主页面
				boolean jump = getIntent().getBooleanExtra("type", true);
				
				// The extra defaults to true, so only a caller passing false skips MainActivity;
				// the activity finishes either way.
				if (jump) {
					Intent intent = new Intent(getApplicationContext(),
							MainActivity.class);
					startActivity(intent);	
				}
				
				AdActivity.this.finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		initView();
		initData();

	}

	private void initData() {

		instance.init(imageLoaderOptions.imgconfig_brand);
		adver = getIntent().getStringExtra("adver");
		// adverBean.data needs at least one entry, since index 0 is read just below and the
		// adapter's page count is its size.
		adverBean = JsonUtils.parser(adver, AdverBean.class);

		// 每次打开都从第一条广告开始
		ITEM = 0;
		if (!StringUtils.isBlank(adverBean.data.get(ITEM).adsplaytime)) {
			String tempTime = adverBean.data.get(ITEM).adsplaytime;
			try {
				adsPlayTime = ((Long.parseLong(tempTime))*1000);
			} catch (NumberFormatException e) {
				Log.i("NumberFormatException", e.toString());
			}
		}
		// The first tick fires after the first ad's own time, or after 1000 ms if it has none or
		// it does not parse.
		mySwitchHandler.sendEmptyMessageDelayed(200, adsPlayTime);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing every queued message stops both the slide ticks and the close while the screen
		// is hidden.
		mySwitchHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Continues from the current ITEM, using the most recently loaded delay.
		mySwitchHandler.sendEmptyMessageDelayed(200, adsPlayTime);
	}

	private void initView() {
		hvp_splash = (HorizontalScrollViewPager) findViewById(R.id.vp_splash);
		SplashAdapter splashAdapter = new SplashAdapter();
		hvp_splash.setAdapter(splashAdapter);
	}

	private class SplashAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return adverBean.data.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(getApplicationContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The bundled splash drawable stays visible until the remote ad image has loaded.
			imageView.setImageResource(R.drawable.splash);
			instance.displayImage(adverBean.data.get(position).ad_pic_url, imageView, imageLoaderOptions.options_bg);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only ads whose iscantap is "1" react to taps; a non-numeric jumptype ends
					// the tap without navigating.
					if("1".equals(adverBean.data.get(position).iscantap)){
						ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
						articleJumpInfo.resourceLoc = adverBean.data
								.get(position).resourceloc;
						try {
							articleJumpInfo.jumpType = Integer
									.parseInt(adverBean.data.get(position).jumptype);
						} catch (NumberFormatException e) {
							Log.i("NumberFormatException", e.toString());
							return;
						}
						articleJumpInfo.commentNums = "0";
						articleJumpInfo.title = adverBean.data.get(position).title;
						articleJumpInfo.picUrl = adverBean.data.get(position).ad_pic_url;
						JumpTypeAddOtherDao.getJumpPage(AdActivity.this,articleJumpInfo);
					}
				}
			});
			
			container.addView(imageView);
			return imageView;
		}

	}

}
