/*
 * Splash screen that fades in a static image over 2.5 seconds while a pool thread fetches
 * opening-ad JSON and caches it under "adver". When the fade ends, the "isFirst" flag sends the
 * user to GuideActivity. Otherwise a cached ad that passes the status check opens a pager of ads,
 * and with no usable ad MainActivity starts. In the pager, mySwitchHandler moves to the next page
 * after each ad's play time by re-sending message 200. After the last ad it sends message 201 to
 * leave. The back key sets isCancle and the skip button sets isfinish; each one stops the chain.
 */
package com.ixtanex.qctt;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseApplication;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.domain.AdverBean;
import com.ixtanex.qctt.domain.ArticleJumpInfo;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.utils.JsonUtils;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.ixtanex.qctt.view.HorizontalScrollViewPager;
import com.solvovo.utils.volley.CacheUtils;
import com.solvovo.utils.volley.JsonJudger;
import com.solvovo.utils.volley.StringUtils;
import com.cyderix.qctt.R;

import java.util.HashMap;

/**
 * @Description 启动页
 */
public class WelComeActivity extends BaseActivity {

	/**
	 * Index of the ad page on screen. Because it is static, initAdData resets it to 0 before each
	 * run.
	 */
	private static int ITEM = 0;
	private ImageView iv_splash;
	private HorizontalScrollViewPager hvp_splash;
	/**
	 * Set only by exit; the animation end and the handler both check it so they close without
	 * opening another screen.
	 */
	private boolean isCancle;
	private AdverBean adverBean;
	// 结束时 跳过
	private boolean isfinish = false;
	/**
	 * Milliseconds each ad stays up. An ad's adsplaytime in seconds replaces it, so "3" becomes
	 * 3000. An unparseable value keeps the previous time.
	 */
	private long adsPlayTime = 1000;

	private TextView btn_skip;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(4096);
		setContentView(R.layout.activity_wilcome);
		// 读取用户名
		String userid = CacheUtils.getString("username", "0");
		// When no username is cached, the user ID becomes "0".
		BaseApplication.userID = userid;
		initView();
		initData();
	}

	private void initView() {
		iv_splash = (ImageView) findViewById(R.id.iv_splash);
		hvp_splash = (HorizontalScrollViewPager) findViewById(R.id.vp_splash);
		btn_skip = (TextView) findViewById(R.id.btn_skip);
	}

	private void initData() {
		isCancle = false;
		// The listener's start fires the ad request and its end does the routing, so the request
		// gets the full 2.5 seconds to finish.
		final AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(2500);
		iv_splash.setAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				final HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("platform", "android");
				hashMap.put("pic_size", "640_960");
				// The request runs off the main thread. The value read at animation end is this
				// launch's response if it has been stored by then, otherwise whatever an earlier
				// launch cached.
				ThreadUtils.newCachedThreadPool().execute(new Runnable() {

					@Override
					public void run() {
						String userLoginString = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/Adverqctt/getOpenAppAdver", hashMap);
						// Only a response that JsonJudger accepts for "statusCode" and "400" is
						// cached; any other response leaves the earlier cache in place.
						boolean judgeCode = JsonJudger.JsonJudger(userLoginString, "statusCode", "400");
						if (judgeCode) {
							CacheUtils.putString("adver", userLoginString);
						}
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (!isCancle) {
					AlphaAnimation animation2 = new AlphaAnimation(1, 0);
					animation2.setDuration(1500);
					iv_splash.setAnimation(animation2);

					// 启动广告页
					boolean isFirst = CacheUtils.getBoolean("isFirst", false);

					if (isFirst) {
						Intent intent = new Intent(getApplicationContext(), GuideActivity.class);
						startActivity(intent);
						finish();
					} else {
						// "0" marks that no ad has ever been cached, which sends the user to
						// MainActivity.
						String advers = CacheUtils.getString("adver", "0");
						if (!advers.equals("0")) {
							boolean judgeCode = JsonJudger.JsonJudger(advers, "statusCode", "400");
							if (judgeCode) {
								initAdData(advers);
							} else {
								Intent intent = new Intent(getApplicationContext(), MainActivity.class);
								startActivity(intent);
								finish();
							}
						} else {
							Intent intent = new Intent(getApplicationContext(), MainActivity.class);
							startActivity(intent);
							finish();
						}
					}
				}
			}
		});
		btn_skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(intent);
				// isfinish makes any pending 200 message do nothing, so the pager cannot advance
				// after the skip.
				isfinish = true;
				finish();

			}
		});
	}

	private void initAdData(String advers) {

		// Swaps the static image for the ad pager and shows the skip button.
		iv_splash.setVisibility(View.GONE);
		hvp_splash.setVisibility(View.VISIBLE);
		btn_skip.setVisibility(View.VISIBLE);

		instance.init(imageLoaderOptions.imgconfig_brand);
		adverBean = JsonUtils.parser(advers, AdverBean.class);
		ITEM = 0;
		// An empty ad list goes straight to MainActivity, and the return skips the pager and timer
		// setup.
		if (adverBean.data.size() == 0) {
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(intent);
			finish();
			return;
		}

		SplashAdapter splashAdapter = new SplashAdapter();
		hvp_splash.setAdapter(splashAdapter);

		// The first ad's own play time replaces the 1000 ms default before the first timer is set.
		if (!StringUtils.isBlank(adverBean.data.get(ITEM).adsplaytime)) {

			String tempTime = adverBean.data.get(ITEM).adsplaytime;
			try {
				adsPlayTime = Long.parseLong(tempTime) * 1000;
			} catch (NumberFormatException e) {
				Log.i("NumberFormatException", e.toString());
			}

		}
		// Message 200 starts the timer chain that moves through the ads.
		mySwitchHandler.sendEmptyMessageDelayed(200, adsPlayTime);
	}

	/**
	 * Adapter
	 */
	private class SplashAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return adverBean.data.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The built-in splash drawable shows until the downloaded ad image replaces it.
			ImageView imageView = new ImageView(getApplicationContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(R.drawable.splash);
			instance.displayImage(adverBean.data.get(position).ad_pic_url, imageView, imageLoaderOptions.options_bg);

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Only ads with iscantap "1" react to a tap. Their jumptype is parsed as an
					// int and passed with the other fields to JumpTypeAddOtherDao.
					if ("1".equals(adverBean.data.get(position).iscantap)) {

						ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
						articleJumpInfo.resourceLoc = adverBean.data.get(position).resourceloc;
						articleJumpInfo.jumpType = Integer.parseInt(adverBean.data.get(position).jumptype);
						articleJumpInfo.commentNums = "0";
						articleJumpInfo.title = adverBean.data.get(position).title;
						articleJumpInfo.picUrl = adverBean.data.get(position).ad_pic_url;
						JumpTypeAddOtherDao.getJumpPage(WelComeActivity.this, articleJumpInfo);
					}
				}
			});
			container.addView(imageView);
			return imageView;
		}

	}

	private Handler mySwitchHandler = new Handler() {

		// The cancel check comes first, so a pending message after the back key only closes the
		// screen.
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			if (isCancle) {
				finish();
			} else {
				switch (msg.what) {
				case 200:
					if (!isfinish) {
						// With 3 ads, ITEM goes 0 to 1 to 2 on each tick, and at 3 it reaches the
						// list size, so message 201 ends the run. Below the size, the modulo
						// leaves ITEM unchanged.
						ITEM++;
						if (ITEM >= adverBean.data.size()) {
							Message message = new Message();
							message.what = 201;
							mySwitchHandler.sendMessage(message);
						} else {
							if (!StringUtils.isBlank(adverBean.data.get(ITEM).adsplaytime)) {

								String tempTime = adverBean.data.get(ITEM).adsplaytime;
								try {
									adsPlayTime = Long.parseLong(tempTime) * 1000;
								} catch (NumberFormatException e) {
									Log.i("NumberFormatException", e.toString());
								}
							}
							hvp_splash.setCurrentItem(ITEM % adverBean.data.size());
							mySwitchHandler.sendEmptyMessageDelayed(200, adsPlayTime);
						}
					}
					break;
				case 201:
					// The "type" extra defaults to true. MainActivity starts only when it is true
					// or missing; false just closes this screen.
					boolean type = WelComeActivity.this.getIntent().getBooleanExtra("type", true);
					if (type) {
						Intent intent = new Intent(getApplicationContext(), MainActivity.class);
						WelComeActivity.this.startActivity(intent);
					}
					finish();
					break;
				default:
					break;
				}
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is consumed here, so it takes the cancel path instead of the default
		// finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Marks the run as cancelled so the animation end and pending handler messages do not navigate
	 * anywhere.
	 */
	private void exit() {
		isCancle = true;
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
