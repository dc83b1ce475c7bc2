/*
 * Plays a sequence of full-screen ad images parsed from the "adver" intent extra, advancing one
 * page at a time on a timer and then leaving. initData parses the ads, attaches SplashAdapter and
 * schedules the first message 200. The handler built in initView handles each 200 by moving the
 * pager to the next ad and rescheduling itself with that ad's display time. After the last ad it
 * sends 201, which opens MainActivity unless the "type" extra is false, then finishes. onStop
 * drops pending messages and onRestart schedules the next switch again, so the timer runs only
 * while the screen is visible.
 */
package com.ixtanex.qctt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.model.AdverBean;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.cyderix.qctt.ui.widget.HorizontalScrollViewPager;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

/**
 * 广告轮播页面
 */
public class AdActivity extends BaseActivity {
    private Handler mySwitchHandler;
    private AdverBean adverBean;
    private HorizontalScrollViewPager hvp_splash;
    /**
     * Index of the ad on screen, read and advanced by the handler. Being static, it is shared by
     * every instance of this activity, which is why initData sets it back to 0.
     */
    private static int ITEM = 0;
    private String adver;

    /**
     * Delay in milliseconds before the next switch. It is set from an ad's adsplaytime, given in
     * seconds, so "3" becomes 3000. It keeps its previous value when that field is blank or not a
     * number.
     */
    private long adsPlayTime = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initView();
        initData();
    }

    @Override
    protected void onStop() {
        // Removes every pending 200 and 201 message, so no page switch or finish happens while the
        // activity is stopped.
        mySwitchHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes with the last delay that was read. When the message fires, the handler advances
        // past the ad that was showing at onStop.
        mySwitchHandler.sendEmptyMessageDelayed(200, adsPlayTime);
    }

    private void initData() {
        // 每次打开页面都从第一张广告开始
        ITEM = 0;
        adver = getIntent().getStringExtra("adver");
        adverBean = JsonUtils.parser(adver, AdverBean.class);
        // The pager asks the adapter for its count as soon as it is set, so it is set once the
        // ads are parsed.
        SplashAdapter splashAdapter = new SplashAdapter();

        hvp_splash.setAdapter(splashAdapter);
        if (!StringUtils.isBlank(adverBean.data.get(ITEM).adsplaytime)) {
            String tempTime = adverBean.data.get(ITEM).adsplaytime;
            try {
                adsPlayTime = Long.parseLong(tempTime) * 1000;
            } catch (NumberFormatException nfe) {
                Log.i("NumberFormatException", nfe.toString());
            }
        }
        // The first switch waits for the first ad's own display time (1000 ms when it is blank or
        // invalid); the value also carries over to later ads whose own time is blank or invalid.
        mySwitchHandler.sendEmptyMessageDelayed(200, adsPlayTime);
    }

    private void initView() {
        // Message 200 advances to the next ad and 201 ends the sequence. super.dispatchMessage
        // runs first, then the switch below acts on the code.
        mySwitchHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                switch (msg.what) {
                    case 200://轮播条处理
                        ITEM++;
                        // Example with two ads whose times are "3" and "": the first wait is 3000
                        // ms. ITEM then becomes 1 and the second ad also shows for 3000 ms, since
                        // its own time is blank. ITEM then becomes 2, which equals the size, so
                        // 201 is sent.
                        if (ITEM < adverBean.data.size()) {
                            // ITEM is below the size here, so the modulo leaves it unchanged.
                            hvp_splash.setCurrentItem(ITEM % adverBean.data.size());
                            if (!StringUtils.isBlank(adverBean.data.get(ITEM).adsplaytime)) {
                                String tempTime = adverBean.data.get(ITEM).adsplaytime;
                                try {
                                    adsPlayTime = Long.parseLong(tempTime) * 1000;
                                } catch (NumberFormatException nfe) {
                                    Log.i("NumberFormatException", nfe.toString());
                                }
                            }
                            mySwitchHandler.sendEmptyMessageDelayed(200, adsPlayTime);
                        } else {
                            Message message = new Message();
                            message.what = 201;
                            mySwitchHandler.sendMessage(message);
                        }
                        break;
                    case 201:
                        // A missing "type" extra counts as true, so MainActivity opens by default;
                        // false only closes this screen.
                        boolean jump = getIntent().getBooleanExtra("type", true);
                        if (jump) {
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                        }
                        finish();
                        break;
                }
            }
        };

        // Looked up after the handler is created; initData, which onCreate calls after initView,
        // uses both.
        hvp_splash = (HorizontalScrollViewPager) findViewById(R.id.vp_splash);
    }

    private class SplashAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per parsed ad, the same count at which the handler stops advancing.
            return adverBean.data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // matches a view to its page.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The bundled splash image shows until ImageLoader loads the ad picture into the same
            // view.
            ImageView v = new ImageView(getApplicationContext());
            v.setScaleType(ImageView.ScaleType.FIT_XY);
            v.setImageResource(R.drawable.splash);
            ImageLoader.getInstance().displayImage(adverBean.data.get(position).ad_pic_url, v,
                    BaseApplication.options);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only iscantap "1" reacts to taps. jumptype must then parse as an int, or
                    // the tap is ignored.
                    if ("1".equals(adverBean.data.get(position).iscantap)) {
                        ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
                        // resourceloc fills both resourceLoc and id, and commentNums is fixed to
                        // "0".
                        articleJumpInfo.resourceLoc = adverBean.data.get(position).resourceloc;
                        try {
                            articleJumpInfo.jumpType = Integer.parseInt(adverBean.data.get(position).jumptype);
                        } catch (NumberFormatException nfe) {
                            Log.i("NumberFormatException", nfe.toString());
                            return;
                        }
                        articleJumpInfo.commentNums = "0";
                        articleJumpInfo.title = adverBean.data.get(position).title;
                        articleJumpInfo.picUrl = adverBean.data.get(position).ad_pic_url;
                        articleJumpInfo.id = adverBean.data.get(position).resourceloc;
                        JumpTypeAddOtherDao.getJumpPage(AdActivity.this, articleJumpInfo);
                    }
                }
            });
            container.addView(v);
            return v;
        }
    }
}
