/*
 * Shows cached splash ads in a pager, timing each page with a handler, then opens MainTabActivity.
 * initViewData reads a deep-link code, then either plays the cached ads through initAdData or goes
 * straight to the main page. In both cases it also fetches fresh ads into the cache, so newly
 * fetched ads only appear on a later launch. MSG_LOOP steps through dataList and posts MSG_FINISH
 * after the last ad. Skip, the end of the loop and returning from a tapped ad all lead to
 * startMainPage, while the flags isCancel, isClickIn and isLoopFinish decide whether pending
 * messages still act.
 */
package com.cyderix.qctt.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;

import com.gyf.immersionbar.BarHide;
import com.cyderix.qctt.R;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.cache.object.SplashAdHelper;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.api.AppApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxTransformer;
import com.cyderix.qctt.ui.app.entity.FocusEntity;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.widget.HorizontalScrollViewPager;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 启动页
 */
public class SplashActivity extends BaseCustomActivity {
  @BindView(R.id.viewPager)
  HorizontalScrollViewPager mViewPager;
  @BindView(R.id.tv_skip)
  TextView mTvSkip;

  private static final int MSG_LOOP = 200;
  private static final int MSG_FINISH = 201;
  /**
   * Position of the ad now shown; MSG_LOOP increments it before comparing it with the size of
   * dataList.
   */
  private int index = 0;
  /**
   * Set by a back press; any message handled afterwards just finishes the activity.
   */
  private boolean isCancel;
  /**
   * Set when an ad whose jump type is not 100000 is tapped; it stops both the loop and MSG_FINISH,
   * and onResume then opens the main page.
   */
  private boolean isClickIn;
  /**
   * Set by startMainPage so that a MSG_LOOP still in flight does nothing.
   */
  private boolean isLoopFinish;
  /**
   * Display time in milliseconds for the current ad; it starts at 1000 and is replaced only when
   * an ad has a positive play time, so an ad without one keeps the previous ad's time.
   */
  private long adsPlayTime = 1000L;
  /**
   * Decoded code query parameter from the launching URI, passed to the main page as the jumpData
   * extra when not empty.
   */
  private String jumpData = "";

  private List<FocusEntity> dataList = new ArrayList<>();

  private Handler mHandler = new Handler() {
    @Override
    public void dispatchMessage(Message msg) {
      super.dispatchMessage(msg);
      // super.dispatchMessage runs first, then a back press overrides whatever message arrived.
      if (isCancel) {
        finish();
        return;
      }
      switch (msg.what) {
        case MSG_FINISH:
          if (!isClickIn) {
            startMainPage();
          }
          break;
        case MSG_LOOP://广告轮播
          if (isLoopFinish || isClickIn) {
            return;
          }
          // Example with two ads of play time 3 and 0: initAdData schedules the first loop at 3000
          // ms. Here index becomes 1, play time 0 keeps 3000 and page 1 shows. On the next pass
          // index becomes 2, which is not below 2, so MSG_FINISH is sent.
          index++;
          if (index < dataList.size()) {
            if (dataList.get(index).getPlayTime() > 0) {
              // Play time is in seconds, so 3 becomes 3000 ms.
              adsPlayTime = dataList.get(index).getPlayTime() * 1000;
            }
            mViewPager.setCurrentItem(index % dataList.size());
            mHandler.sendEmptyMessageDelayed(MSG_LOOP, adsPlayTime);
          } else {
            Message message = new Message();
            message.what = MSG_FINISH;
            mHandler.sendMessage(message);
          }
          break;
        default:
          break;
      }
    }
  };

  @Override
  protected void onActivityCreated() {
    // Bars are hidden before the layout is inflated; onResume hides the status bar again on every
    // resume.
    mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR).init();
    setContentView(R.layout.activity_splash);
  }

  @Override
  protected void setListener() {
    mTvSkip.setOnClickListener(this);
  }

  @Override
  protected void onClickEvent(View v) {
    switch (v.getId()) {
      case R.id.tv_skip://跳过
        startMainPage();
        break;
      default:
        break;
    }
  }

  @SuppressLint("CheckResult")
  @Override
  protected void initViewData(Bundle savedInstanceState) {
    // A decoding failure leaves jumpData empty, so the main page is then opened without the extra.
    Intent intent = getIntent();
    if (intent != null) {
      Uri uri = intent.getData();
      if (uri != null) {
        String host = uri.getHost();
        LogUtils.d(TAG, "host" + host);
        String code = uri.getQueryParameter("code");
        if (!TextUtils.isEmpty(code)) {
          try {
            jumpData = URLDecoder.decode(code, "UTF-8");
            LogUtils.d(TAG, "jumpData" + jumpData);
          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
          }
        }
      }
    }
    List<FocusEntity> data = SplashAdHelper.getAdvertList();
    // With no cached ads the user goes straight to the main page; the requests below still run and
    // fill the cache for a later launch.
    if (data != null && data.size() > 0) {
      dataList.clear();
      dataList.addAll(data);
      initAdData(dataList);
    } else {
      startMainPage();
    }
    ApiRequestUtils.requestConfigTask();
    requestAdvertTask();
  }

  /**
   * 启动页广告.
   */
  private void requestAdvertTask() {
    // Asks for ads sized to the real screen as width_height in pixels, and only stores the result
    // in the cache; the screen now showing is not updated, and failures are ignored.
    Map<String, String> params = new HashMap<>(16);
    params.put("platform", "android");
    params.put("pic_size", DisplayUtils.getScreenWidth() + "_" + DisplayUtils.getRealScreenHeight(this));
    ApiFactory.create(AppApi.class)
        .getSplashAd(params)
        .compose(RxTransformer.<List<FocusEntity>>modelTransform())
        .subscribe(new RxModelSubscriber<List<FocusEntity>>() {
          @Override
          protected void onSuccess(List<FocusEntity> bean) {
            SplashAdHelper.insertOrUpdateAdvertList(bean);
          }

          @Override
      protected void onFailure(int code, String msg) {
      }
        });
  }

  /**
   * 启动页广告.
   *
   * @param advertList 广告列表
   */
  private void initAdData(List<FocusEntity> advertList) {
    mViewPager.setVisibility(View.VISIBLE);
    mTvSkip.setVisibility(View.VISIBLE);
    SplashAdapter adapter = new SplashAdapter();
    mViewPager.setAdapter(adapter);
    // The size check keeps the lookup inside the list; index is 0 on this first call.
    if (advertList.size() > (index) && advertList.get(index).getPlayTime() > 0) {
      adsPlayTime = advertList.get(index)
          .getPlayTime() * 1000;
    }
    // First MSG_LOOP fires after the first ad's display time; from here the handler drives the
    // pages.
    mHandler.sendEmptyMessageDelayed(MSG_LOOP, adsPlayTime);
  }

  /**
   * Makes one ImageView per ad, loads the ad's first picture URL over a placeholder, and
   * dispatches the ad's jump on tap.
   */
  private class SplashAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      return dataList.size();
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
      ImageView imageView = new ImageView(context);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      ImageLoadHelper.loadImage(context, StringUtils
              .getFirstPicUrl(dataList.get(position).getPicUrlList()),
          imageView, R.drawable.bg_splash_holder);
      imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          FocusEntity entity = dataList.get(position);
          int adsType = entity.getJumpType();
          // Tapping an ad with jump type 100000 still dispatches the jump but leaves the splash
          // loop running; any other type pauses the loop until the user returns.
          if (adsType != 100000) {
            isClickIn = true;
          }
          JumpAgent.jumpDispatch(context, entity);
        }
      });
      container.addView(imageView);
      return imageView;
    }
  }

  /**
   * 跳转到首页.
   */
  private void startMainPage() {
    // Dropping pending LOOP and FINISH messages keeps a queued message from starting the main page
    // a second time.
    mHandler.removeCallbacksAndMessages(null);
    Intent intent = new Intent(context, MainTabActivity.class);
    if (!TextUtils.isEmpty(jumpData)) {
      intent.putExtra("jumpData", jumpData);
    }
    startActivity(intent);
    isLoopFinish = true;
    finish();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Returning from a tapped ad goes on to the main page instead of resuming the ad loop.
    if (isClickIn) {
      startMainPage();
    }
    mImmersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // The flag is set after the default back handling, so a message already queued only finishes
    // the activity.
    isCancel = true;
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops queued messages so the handler does not act after the activity is destroyed.
    mHandler.removeCallbacksAndMessages(null);
  }
}
