/*
 * Shows a splash image that fades in over 2500 ms while a verification token and the open-app ad
 * are fetched, then sends the user to the guide screen, an ad pager or the main screen. A cached
 * token lets the splash start at once while a fresh token is fetched quietly; without one, the
 * splash waits for the token request to return, whether it succeeds or fails. The ad pager is
 * driven by mySwitchHandler: message 200 moves to the next ad after adsPlayTime, and message 201
 * leaves the screen. The back key sets isCancle, which ends every later step, while isfinish and
 * isClickIn stop the automatic paging.
 */
package com.ixtanex.qctt.ui.activity;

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
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.AdverBean;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.TokenEntity;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeModelHttpHandler;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.cyderix.qctt.ui.widget.HorizontalScrollViewPager;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.HashMap;

public class WelComeActivity extends BaseActivity {
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);// 防抖动
		setContentView(R.layout.activity_wilcome);
		// 初始化控件
		initView();
		// "0" is the default that means no token is cached. With a cached token the splash starts
		// now and getToken(false) only refreshes it; without one, getToken(true) starts the splash
		// from inside its callbacks.
		String info = CacheUtils.getString("VerificationToken", "0");
		if (!info.equals("0")) {
			QcttGlobal.token = info;
			afterGetToken();
			getToken(false);
		} else {
			getToken(true);
		}
	}

	/**
	 * Guards a late token callback that arrives after the back key has already called exit().
	 */
	private void afterGetToken() {
		if (isCancle) {
			return;
		}
		initData();
	}

	private AdverBean adverBean;
	private ImageView iv_splash;
	private HorizontalScrollViewPager hvp_splash;
	private TextView btn_skip;

	private void initView() {
		iv_splash = (ImageView) findViewById(R.id.iv_splash);
		hvp_splash = (HorizontalScrollViewPager) findViewById(R.id.vp_splash);
		btn_skip = (TextView) findViewById(R.id.btn_skip);
	}

	/**
	 * Set only by exit(); afterGetToken, the fade-end listener and the handler each check it and
	 * stop.
	 */
	private boolean isCancle;

	/**
	 * getAdInfo runs alongside the fade, but its reply is only cached. The fade-end listener reads
	 * the "adver" cache, so it sees this launch's ad only if the reply lands within the 2500 ms;
	 * otherwise it sees what an earlier launch stored.
	 */
	private void initData() {
		isCancle = false;
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(2500);
		iv_splash.setAnimation(animation);
		getAdInfo();
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				if (isCancle) {
					return;
				}

				AlphaAnimation animation2 = new AlphaAnimation(1, 0);
				animation2.setDuration(1500);
				iv_splash.setAnimation(animation2);
				// A true "isFirst" flag sends the user to GuideActivity, and ads are skipped
				// entirely.
				boolean isFirst = CacheUtils.getBoolean("isFirst",
						false);
				if (isFirst) {
					Intent intent = new Intent(getApplicationContext(),
							GuideActivity.class);
					startActivity(intent);
					finish();
				} else {
					// Only a cached ad reply that JsonJudger accepts opens the pager; a missing or
					// rejected reply goes straight to MainActivity.
					String advers = CacheUtils.getString("adver", "0");
					if (!advers.equals("0")) {
						boolean jsonJudger = JsonJudger.JsonJudger(advers,
								"statusCode", "400");
						if (jsonJudger) {
							initAdData(advers);
						} else {
							Intent intent = new Intent(getApplicationContext(),
									MainActivity.class);
							startActivity(intent);
							finish();
						}
					} else {
						Intent intent = new Intent(getApplicationContext(),
								MainActivity.class);
						startActivity(intent);
						finish();
					}
				}

			}
		});
		iv_splash.startAnimation(animation);
		// isfinish makes any pending message 200 do nothing, so the pager cannot move after the
		// user has left.
		btn_skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(intent);
				isfinish = true;
				finish();
			}
		});
	}

	/**
	 * pic_size is the screen size joined by "_", for example "1080_1920". The raw reply is stored
	 * only when JsonJudger accepts it, and failures are ignored, so the previous cache stays in
	 * use.
	 */
	private void getAdInfo() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("platform", "android");
		hashMap.put("pic_size", BaseApplication.SCREEN_WIDTH + "_"
				+ BaseApplication.SCREEN_HEIGHT);
		QcttHttpClient.post("/Adverqctt/getOpenAppAdver", hashMap,
				new TypeStringHttpHandler() {

					@Override
					public void onSuccess(String result) {
						boolean jsonJudger = JsonJudger.JsonJudger(result,
								"statusCode", "400");
						if (jsonJudger) {
							CacheUtils.putString("adver", result);
						}
					}

					@Override
					public void onFailure(String errorCode, String errorMsg) {

					}

				});
	}

	/**
	 * hasAfter decides whether the callbacks continue the splash. A non-null reply updates both
	 * QcttGlobal.token and the cache; on failure the token keeps whatever value it already had.
	 */
	private void getToken(final boolean hasAfter) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("appKey", "YOUR_APP_KEY");
		hashMap.put("secretKey", "YOUR_SECRET_KEY");
		QcttHttpClient.post("/Tokenqctt/getVerificationToken", hashMap,
				new TypeModelHttpHandler<TokenEntity>() {

					@Override
					public void onFailure(String errorCode, String errorMsg) {
						if (hasAfter) {
							afterGetToken();
						}
					}

					@Override
					public void onSuccess(TokenEntity data) {
						if (data != null) {
							QcttGlobal.token = data.token;
							CacheUtils.putString("VerificationToken", data.token);
						}
						if (hasAfter) {
							afterGetToken();
						}
					}

				});
	}

	/**
	 * Index of the ad page on screen. It is static, so initAdData resets it to 0 before each run.
	 */
	private static int ITEM = 0;
	/**
	 * Set when a tappable ad is opened. It stops auto-paging and stops message 201 from starting
	 * MainActivity; onResume clears it.
	 */
	private boolean isClickIn = false;

	/**
	 * Builds one full-size ImageView per ad entry. Each view shows R.drawable.splash until
	 * ImageLoader replaces it with ad_pic_url.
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
			ImageView imageView = new ImageView(getApplicationContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(R.drawable.splash);
			ImageLoader.getInstance().displayImage(
					adverBean.data.get(position).ad_pic_url, imageView,
					BaseApplication.options_bg);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// Only entries whose iscantap is "1" respond to a tap. jumptype must parse as
					// an int, and resourceloc is used both as resourceLoc and as id.
					if ("1".equals(adverBean.data.get(position).iscantap)) {
						isClickIn = true;
						ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
						articleJumpInfo.resourceLoc = adverBean.data.get(
								position).resourceloc;
						articleJumpInfo.jumpType = Integer.parseInt(adverBean.data
								.get(position).jumptype);
						articleJumpInfo.commentNums = "0";
						articleJumpInfo.title = adverBean.data.get(position).title;
						articleJumpInfo.picUrl = adverBean.data.get(position).ad_pic_url;
						articleJumpInfo.id = adverBean.data.get(position).resourceloc;
						JumpTypeAddOtherDao
								.getJumpPage(WelComeActivity.this,
										articleJumpInfo);
					}
				}
			});
			container.addView(imageView);
			return imageView;
		}

	}

	private Handler mySwitchHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			if (isCancle) {
				finish();
				return;
			}
			// With three ads, ticks take ITEM from 0 to 1 to 2. The third tick makes ITEM 3, which
			// is not less than 3, so it sends 201. Each page's adsplaytime is in seconds: "3"
			// becomes 3000 ms. A blank or non-numeric value keeps the previous delay.
			switch (msg.what) {
			case 200:
				if (isfinish)
					return;
				if (isClickIn)
					return;
				ITEM++;
				if (ITEM < adverBean.data.size()) {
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
				} else {
					Message message = new Message();
					message.what = 201;
					mySwitchHandler.sendMessage(message);
				}
				break;
			case 201:
				// The "type" extra defaults to true. When it is false, or an ad was opened, the
				// screen only finishes and MainActivity is not started.
				boolean jump = getIntent().getBooleanExtra("type", true);
				if (jump) {
					if (!isClickIn) {
						Intent intent = new Intent(getApplicationContext(),
								MainActivity.class);
						startActivity(intent);
					}
				}
				finish();
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Delay before the next page turn, 1000 ms until an ad entry supplies its own time. It carries
	 * over from page to page.
	 */
	private long adsPlayTime = 1000;
	private boolean isfinish = false;

	/**
	 * After returning from an ad's target, this clears isClickIn and restarts the countdown.
	 * removeMessages(200) comes first so only one chain of page turns runs. It acts only once
	 * initAdData has set adverBean.data.
	 */
	protected void onResume() {
		isClickIn = false;
		if (mySwitchHandler != null) {
			if (adverBean != null) {
				if (adverBean.data != null) {
					mySwitchHandler.removeMessages(200);
					mySwitchHandler.sendEmptyMessageDelayed(200, adsPlayTime);
				}
			}
		}
		super.onResume();
	}

	/**
	 * Hides the splash image and shows the pager and skip button. It then parses the cached reply,
	 * takes the first page's play time and schedules the first message 200.
	 */
	private void initAdData(String advers) {
		iv_splash.setVisibility(View.GONE);
		hvp_splash.setVisibility(View.VISIBLE);
		btn_skip.setVisibility(View.VISIBLE);

		adverBean = JsonUtils.parser(advers, AdverBean.class);
		ITEM = 0;
		SplashAdapter splashAdapter = new SplashAdapter();
		hvp_splash.setAdapter(splashAdapter);
		if (adverBean != null) {
			if (adverBean.data != null && adverBean.data.size() > ITEM) {
				if (!StringUtils.isBlank(adverBean.data.get(ITEM).adsplaytime)) {
					String tempTime = adverBean.data.get(ITEM).adsplaytime;
					try {
						adsPlayTime = Long.parseLong(tempTime) * 1000;
					} catch (NumberFormatException e) {
						Log.i("NumberFormatException", e.toString());
					}
				}
			}
		}
		mySwitchHandler.sendEmptyMessageDelayed(200, adsPlayTime);
	}

	/**
	 * The back key is consumed here and routed through exit() rather than the default back
	 * behaviour.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) // 对返回键进行监听
	{
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * isCancle is set before finish() so token callbacks, the fade-end listener and queued handler
	 * messages all stop.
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
