/*
 * Shows the user's gold-coin task screen. It requests the task summary once during view setup,
 * fills in the totals and hands the task list to the task view. It also turns the words "金币商城" in
 * a hint line into a tappable link. The link reads the mall address from the system config,
 * appends the user id, opens it in the shared web view activity and logs an analytics event. The
 * detail icon opens GoldMineActivity, and the two inner span classes exist only to style that link
 * and route taps on it.
 */
package com.cyderix.qctt.ui.me.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.ConfigHelper;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.home.view.GoldTaskView;
import com.cyderix.qctt.ui.me.entity.GoldTaskEntity;
import com.cyderix.qctt.ui.widget.FontMediumTextView;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class GoldTaskActivity extends BaseCustomActivity {
    private FontMediumTextView mTvGoldCount;
    private ImageView mIvGoldDetail;
    private FontMediumTextView mTvGoldAlready;
    private FontMediumTextView mTvGoldCanGet;
    private FontMediumTextView mTvGoldAlreadyShow;
    private FontMediumTextView mTvGoldCanGetShow;
    private GoldTaskView mGoldTaskView;//任务View
    private TextView mTvGoldContent;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_gold_task);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // The views are looked up before getGoldTaskData runs, because its success callback writes
        // into these fields.
        mTvGoldCount = (FontMediumTextView) findViewById(R.id.tv_gold_count);
        mIvGoldDetail = (ImageView) findViewById(R.id.iv_gold_detail);
        mTvGoldAlready = (FontMediumTextView) findViewById(R.id.tv_gold_already);
        mTvGoldCanGet = (FontMediumTextView) findViewById(R.id.tv_gold_can_get);
        mTvGoldAlreadyShow = (FontMediumTextView) findViewById(R.id.tv_gold_already_show);
        mTvGoldCanGetShow = (FontMediumTextView) findViewById(R.id.tv_gold_can_get_show);
        mTvGoldContent = (TextView) findViewById(R.id.tv_gold_content);
        mGoldTaskView = (GoldTaskView) findViewById(R.id.goldTaskView);
        TextView tvGoldBanned = (TextView) findViewById(R.id.tv_gold_banned);
        UiHelper.stripTextLine(tvGoldBanned);
        getGoldTaskData();

        //去商城
        final String sourceString = "可以去金币商城换购众多精美礼品和游戏礼包喔！";
        SpannableString spannableString = new SpannableString(sourceString);

        // Offsets 3 to 7 cover the four characters "金币商城". If the sentence changes, all three
        // spans below need new offsets.
        spannableString.setSpan(new Clickable(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ConfigHelper.getSysConfig().getIntegral();
                // A null or empty configured address stops here with a toast, so no page opens
                // with only a query string.
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showShort("商城地址为空!");
                    return;
                }

                // Example: a configured address A becomes A?userId=<id>.
                url += "?userId=" + UserHelper.getUserId();

                Intent intent = new Intent();
                intent.setClass(context, CommonWebViewActivity.class);
                // The web view activity receives its bar and title colors as extras alongside the
                // address.
                intent.putExtra("navColor", "#ffffff");
                intent.putExtra("titleColor", "#3c3c3c");
                intent.putExtra("url", url);
                startActivity(intent);

                MobclickAgent.onEvent(context, "MyMallClick");

            }
        }), 3, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
        noUnderlineSpan.updateDrawState(mTvGoldContent.getPaint());
        // NoUnderlineSpan draws the same range in the app's main color with the underline turned
        // off.
        spannableString.setSpan(noUnderlineSpan, 3, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Passing true makes the 16 density-independent pixels, so the link keeps the same
        // physical size across screens.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(16, true);
        spannableString.setSpan(absoluteSizeSpan, 3, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // A transparent highlight hides the colored background that a tapped link would otherwise
        // show.
        mTvGoldContent.setHighlightColor(Color.TRANSPARENT);
        mTvGoldContent.setText(spannableString);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the link text
        // would not respond.
        mTvGoldContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 获取金币任务列表数据
     */
    private void getGoldTaskData() {
        // The request carries no parameters, so the map is sent empty.
        Map<String, String> map = new HashMap<>(16);
        ApiClient.request(this, ApiFactory.create(UserApi.class).getGoldTask(map), new RxModelSubscriber<GoldTaskEntity>() {
            @Override
            protected void onSuccess(GoldTaskEntity data) {
                mTvGoldCount.setText(data.totalScore);
                // The integers are concatenated with "" because TextView.setText(int) would treat
                // the number as a string resource id.
                mTvGoldAlready.setText(data.already_num + "");
                mTvGoldAlreadyShow.setText(data.already_num + "");
                mTvGoldCanGet.setText("/" + data.can_get_num);
                mTvGoldCanGetShow.setText("" + data.can_get_num);
                mGoldTaskView.initData(data.list);

            }

            @Override
            protected void onFailure(int resultCode, String message) {

            }
        });
    }

    @Override
    protected void setListener() {
        // The activity itself is the listener, and onClickEvent picks the action by view id.
        mIvGoldDetail.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_gold_detail:
                startActivity(new Intent(context, GoldMineActivity.class));
                break;
        }
    }

    /**
     * A span that takes its text color from the app_main_color resource and clears the underline,
     * so it keeps the UnderlineSpan type but draws no line.
     */
    class NoUnderlineSpan extends UnderlineSpan {
        /**
         * Sets the app's main color and removes the underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(context, R.color.app_main_color));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Wraps a plain View.OnClickListener so that an anonymous listener can act as a ClickableSpan;
     * taps on the span are forwarded to it unchanged.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }
    }


}
