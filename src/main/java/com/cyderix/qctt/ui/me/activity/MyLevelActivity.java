/*
 * Shows the user's level: avatar, grade name, today's points, current points and a progress bar
 * toward the next level, with a WebView page below. A single request fills the native panel
 * through setLevelInfo, and that method also starts the WebView load from the returned page
 * address. The panel stays hidden until that request succeeds. On failure an error image appears,
 * and tapping it retries once the network is up. Some click targets are wired only after the data
 * arrives, and every click goes through onClickEvent.
 */
package com.cyderix.qctt.ui.me.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.me.entity.MyGradeEntity;
import com.cyderix.qctt.ui.widget.webview.WebUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.NetUtils;
import com.cyderix.qctt.util.ToastUtils;

import java.util.HashMap;

/**
 * 我的等级页面
 */
public class MyLevelActivity extends BaseCustomActivity {

    /**
     * Web
     */
    private WebView mWebView;
    /**
     * Shown and reset to 0 when a page starts loading; set to 100 and hidden when the page
     * finishes.
     */
    private ProgressBar mProgressBar;

    /**
     * 等级布局
     */
    private ImageView ivHead;
    private TextView tvNick;
    private ImageView ivLevel;
    private TextView tvDayScore;
    private RelativeLayout layoutDayScore;
    private TextView tvScore;
    private TextView tvSurplus;
    /**
     * The filled part of the score bar. Its width is set from the share of points already earned.
     */
    private View layoutScoreGet;

    private ScrollView scrollLevelInfo;
    private ImageView imageView;

    /**
     * Stays null until the first successful load. The intro click checks it, so taps before then
     * do nothing.
     */
    private MyGradeEntity myGradeBean;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_my_level);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        mWebView = (WebView) findViewById(R.id.webview_my);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_web);

        layoutScoreGet = findViewById(R.id.layout_score_get);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        tvNick = (TextView) findViewById(R.id.tv_nick);
        ivLevel = (ImageView) findViewById(R.id.iv_level);
        tvDayScore = (TextView) findViewById(R.id.tv_day_score);
        layoutDayScore = (RelativeLayout) findViewById(R.id.layout_day_score);
        tvScore = (TextView) findViewById(R.id.tv_score);
        tvSurplus = (TextView) findViewById(R.id.tv_surplus);

        scrollLevelInfo = (ScrollView) findViewById(R.id.scroll_level_info);
        imageView = (ImageView) findViewById(R.id.iv_error);


        // The level panel stays hidden until data arrives; setLevelInfo makes it visible.
        scrollLevelInfo.setVisibility(View.GONE);
        WebUtils.setWebSettings(mWebView);
        mWebView.setWebViewClient(new MyWebViewClient());
        requestLevelDataTask();
    }

    @Override
    protected void setListener() {
        // The listeners for iv_level and layout_day_score are set only in setLevelInfo, so those
        // cases in onClickEvent can fire only after a successful load. tv_nick is wired here and
        // relies on the null check in its case.
        imageView.setOnClickListener(this);
        tvNick.setOnClickListener(this);

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_error:
                // Retrying from the error image without a network only shows a toast and leaves
                // the image in place. Otherwise the image is hidden and the request is sent again.
                if (!NetUtils.isConnected(context)) {
                    ToastUtils.showShort(R.string.net_disconnect);
                } else {
                    imageView.setVisibility(View.GONE);
                    requestLevelDataTask();
                }
                break;
            case R.id.iv_level:
            case R.id.tv_nick:  /*等级介绍*/
                // Opens the intro page only once data is loaded and its hello address is
                // non-empty. Sharing is turned off for that page.
                if (myGradeBean != null && !TextUtils.isEmpty(myGradeBean.hello)) {
                    Intent intent = new Intent(this, CommonWebViewActivity.class);
                    intent.putExtra("url", myGradeBean.hello);
                    intent.putExtra("title", "等级介绍");
                    intent.putExtra("showShare", false);
                    startActivity(intent);
                }
                break;
            case R.id.layout_day_score:  /* 今日积分 */
                startActivity(new Intent(this, TodayScoreActivity.class));
                break;
        }
    }


    private void requestLevelDataTask() {
        HashMap<String, String> params = new HashMap<>(16);
        ApiClient.request(this, ApiFactory.create(UserApi.class).getMyLevelData(params), new RxModelSubscriber<MyGradeEntity>() {
            @Override
            protected void onSuccess(MyGradeEntity bean) {
                setLevelInfo(bean);
            }

            @Override
            protected void onFailure(int code, String msg) {
                // The error image doubles as the retry button, and the panel is hidden again.
                imageView.setVisibility(View.VISIBLE);
                scrollLevelInfo.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 设置等级数据
     */
    private void setLevelInfo(MyGradeEntity levelBean) {
        // A null body only shows a toast. The panel stays as it was and any earlier myGradeBean is
        // kept.
        if (levelBean == null) {
            ToastUtils.showShort("获取数据为空!");
            return;
        }
        scrollLevelInfo.setVisibility(View.VISIBLE);
        myGradeBean = levelBean;
        // 设置头像
        ImageLoadHelper.loadImage(context, myGradeBean.grade_url, ivHead);
        // 加载数据
        if (!TextUtils.isEmpty(myGradeBean.wap)) {
            LogUtils.d(TAG, myGradeBean.wap);
            mWebView.loadUrl(myGradeBean.wap);
        }
        // 设置点击事件
        ivLevel.setOnClickListener(this);
        layoutDayScore.setOnClickListener(this);
        // Today's points are shown with a leading "+" only when non-empty; otherwise the text
        // keeps its layout value.
        if (!TextUtils.isEmpty(myGradeBean.todycode)) {
            tvDayScore.setText("+" + myGradeBean.todycode);
        }
        tvNick.setText(myGradeBean.gradename + "/" + myGradeBean.grade);

        int code = getIntValue(myGradeBean.code);  /*积分*/
        int surplus = getIntValue(myGradeBean.surplus); /*剩余积分*/
        // Float division keeps the share from truncating to 0. Example: code 30 and surplus 70
        // give all 100 and percent 0.3. When both are 0, percent is 0, which avoids dividing by
        // zero.
        float all = code + surplus;
        double percent = all > 0 ? (code / all) : 0;
        tvScore.setText("当前积分" + code);
        tvSurplus.setText("升级还要" + surplus + "积分");

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Bar width is the screen width in pixels minus 60dp, multiplied by percent; with percent
        // 0.3 the bar fills 30% of that span. The int cast truncates. A height of -1 is
        // MATCH_PARENT.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) ((width - DisplayUtils.dp2px(60)) * percent), -1);
        layoutScoreGet.setLayoutParams(params);
    }


    /**
     * Returns 0 for null, empty or unparsable text, so a bad server value shows as 0 points
     * instead of crashing. The parse exception is swallowed.
     */
    private int getIntValue(String strValue) {
        int value = 0;
        try {
            if (!TextUtils.isEmpty(strValue)) {
                value = Integer.valueOf(strValue);
            }
        } catch (Exception e) {
        }
        return value;
    }


    /**
     * WebView监听
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d(TAG, url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Once a page finishes, JavaScript and automatic window opening are turned on in this
            // view's settings, and then the progress bar is completed and hidden.
            WebSettings webSettings = view.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            mProgressBar.setProgress(100);
            mProgressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(0);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On a load error the page is stopped and the view blanked. No error image is shown
            // for web failures.
            view.stopLoading();
            view.clearView();
        }
    }

}
