/*
 * Shows a paged news list for one label, with a header that holds the label name and a subscribe
 * icon, and fades the title bar in as that header scrolls away. initViewData reads title, type and
 * id from the intent, hands the list and adapter to the refresh layout, attaches the scroll
 * listener and loads the first page. Pull-to-refresh calls requestDataListTask again. Each
 * successful response adds the header once, stores the brand info that drives the subscribe icon,
 * and keeps the returned time for the next request. Tapping the icon, after login if needed, flips
 * the follow state on the server, then locally, and broadcasts the new state.
 */
package com.cyderix.qctt.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.bus.EventBusHelper;
import com.cyderix.qctt.bus.event.SubscribeEvent;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.base.BaseRecyclerViewActivity;
import com.cyderix.qctt.ui.home.adapter.HomeNewsAdapter;
import com.cyderix.qctt.ui.home.entity.BrandHomeContentBean;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.me.OneKeyLoginHelper;
import com.cyderix.qctt.ui.widget.TitleBar;
import com.cyderix.qctt.ui.widget.refresh.OnRefreshLoadListener;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述: 专题专栏详情
 */
public class LabelDetailActivity extends BaseRecyclerViewActivity {

    /**
     * Scroll distances in pixels, computed once when the class loads. Up to minHeight the title
     * bar stays transparent, and past targetHeight it is fully opaque.
     */
    private static int targetHeight = DisplayUtils.dp2px(130);
    private static int minHeight = DisplayUtils.dp2px(100);

    private List<CommonNewsEntity> dataList = new ArrayList<>();
    private HomeNewsAdapter mAdapter;

    private View headView;

    private String labelName;
    private String tagId;
    private int type;
    private BrandHomeContentBean.BrandInfo brandInfo;
    /**
     * Sent as "time" with each list request. It is empty on the first load and is replaced by the
     * time in each successful response.
     */
    private String requestTime = "";

    private TextView mTvLabelName;
    private ImageView mIvSubscribe;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_brand_home_page);
        MobclickAgent.onEvent(context, "HomeShowBrandPage");
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // Inflated with no parent. It joins the list only in the first successful response, so an
        // empty or failed first load shows no header.
        headView = View.inflate(context, R.layout.header_label_detail, null);
        mTvLabelName = headView.findViewById(R.id.tv_label_name);
        mIvSubscribe = headView.findViewById(R.id.iv_subscribe);
        Intent intent = getIntent();
        if (intent != null) {
            labelName = intent.getStringExtra("title");
            type = intent.getIntExtra("type", 0);
            tagId = intent.getStringExtra("id");
        }
        // If the intent is null or has no "title" extra, labelName stays null and Java string
        // concatenation shows "#null".
        mTvLabelName.setText("#" + labelName);
        mAdapter = new HomeNewsAdapter(context, dataList);
        // This must run before requestDataListTask, which reads the page number from
        // mRefreshLayout and later hands it the response.
        mRefreshLayout.register(dataList, mAdapter);

        // Attached before the first load, so the title bar reacts as soon as content scrolls.
        scrollTitleBar(context, mRecyclerView, titleBar, labelName);
        requestDataListTask();
    }

    @Override
    protected void setListener() {
        mIvSubscribe.setOnClickListener(this);
        //下拉刷新
        mRefreshLayout.setOnRefreshLoadListener(new OnRefreshLoadListener() {
            @Override
            public void onRefresh() {
                requestDataListTask();
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_subscribe:
                // brandInfo is set only by a response that carries brand info, so taps before then
                // do nothing.
                if (brandInfo == null) {
                    return;
                }
                if (!UserHelper.isLogin()) {
                    // A logged-out user is sent to login, and the follow request goes out only on
                    // a successful login.
                    OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            addAttention();
                        }
                    });
                } else {
                    addAttention();
                }
                break;
            default:
                break;
        }
    }

    private void addAttention() {
        Map<String, String> params = new HashMap<>(16);
        params.put("tagId", tagId);
        // classType "2" is sent when the label is already followed and "1" when it is not. type is
        // always "3".
        params.put("classType", brandInfo.hasFollow() ? "2" : "1");
        params.put("type", "3");
        ApiClient.requestResult(ApiFactory.create(UserApi.class).followBrand(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                mIvSubscribe.setVisibility(View.VISIBLE);
                // hasFollow still holds the old state here, so a label that was followed gets the
                // unsubscribe message.
                if (brandInfo.hasFollow()) {
                    ToastUtils.showShort("取消订阅成功");
                } else {
                    ToastUtils.showShort("订阅成功");
                }
                //开关态刷新
                mIvSubscribe.setSelected(!brandInfo.hasFollow());
                // The order matters here. The toast and icon use the old state, and the event uses
                // the new one. For example, is_follow 1 gives the unsubscribe toast, an unselected
                // icon, is_follow 0 and an event with subscribe false.
                brandInfo.setIs_follow(brandInfo.hasFollow() ? 0 : 1);
                SubscribeEvent event = new SubscribeEvent();
                event.setLabelId(brandInfo.getId());
                event.setSubscribe(brandInfo.hasFollow());
                EventBusHelper.sendSubscribeState(event);
            }

            @Override
            protected void onFailure(int code, String msg) {
                ToastUtils.showShort("网络异常,请重试!");
            }
        });
    }

    @Override
    protected void requestDataListTask() {
        // An untyped Map holds the string fields together with the page number.
        Map params = new HashMap<>(16);
        params.put("name", labelName);
        params.put("tag_id", tagId);
        params.put("time", requestTime);
        params.put("type", "" + type);
        params.put("page", mRefreshLayout.getPageNum());
        ApiClient.request(this, ApiFactory.create(HomeApi.class).analysisCategory(params),
                new RxModelSubscriber<BrandHomeContentBean>() {
            @Override
            protected void onSuccess(BrandHomeContentBean bean) {
                // On a null bean nothing changes, and the refresh layout is told of neither
                // success nor failure.
                if (bean == null) {
                    return;
                }
                //初始化时，添加头部
                if (mRefreshLayout.isFirstPage() && mRecyclerView.getHeaderCount() == 0) {
                    // The header is added only on the first page and only when none is present, so
                    // repeated refreshes do not stack headers.
                    mRecyclerView.addHeaderView(headView);
                }
                // A response without brand info keeps the previous brandInfo and icon state.
                if (bean.getBrandInfo() != null) {
                    brandInfo = bean.getBrandInfo();
                    //开关态刷新
                    mIvSubscribe.setSelected(brandInfo.hasFollow());
                }
                mRefreshLayout.onRefreshSuccess(bean);
                // Saved after the refresh layout has taken the bean, and used as "time" on the
                // next request.
                requestTime = bean.getTime();
            }

            @Override
            protected void onFailure(int code, String msg) {
                // Only the error code goes to the refresh layout, and requestTime keeps its last
                // value.
                mRefreshLayout.onRefreshFailure(code);
            }
        });
    }

    /**
     * On every scroll event this reads the first visible position and passes it to
     * setTitleBarColor. The layout manager must be a LinearLayoutManager, or the cast throws
     * ClassCastException.
     */
    public void scrollTitleBar(Context context, RecyclerView recyclerView, TitleBar titleBar,
                               String labelName) {
        //添加滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Does nothing beyond the default. The title bar is updated only in onScrolled.
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager != null) {
                    int pos = linearLayoutManager.findFirstVisibleItemPosition();
                    setTitleBarColor(context, recyclerView, titleBar, labelName, pos);
                }
            }
        });
    }

    /**
     * Picks one of three title bar states from how far the first child has scrolled up. For
     * example, with density 3, minHeight is 300px and targetHeight 390px. A height of 345 gives
     * alpha 255*345/390 = 225, and just past the minimum, 301 gives 196, so the fade runs from
     * about 196 to 255 rather than from 0.
     */
    public void setTitleBarColor(Context context, RecyclerView recyclerView, TitleBar titleBar,
                                 String labelName, int pos) {
        // RecyclerView.NO_POSITION (-1) fails both branches, so the bar keeps its current state.
        if (pos == 0) {
            View view = recyclerView.getChildAt(0);
            // The child can be null when the list has no children yet.
            if (view != null) {
                int top = view.getTop();
                // top is zero or negative once scrolled, so height is the distance scrolled in
                // pixels. At rest it is 0 and falls in the transparent branch.
                int height = -top;
                if (height <= minHeight) {
                    //透明色
                    titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    titleBar.setSelected(false);
                    titleBar.setTitle("");
                    titleBar.setLeftIcon(R.mipmap.ic_title_back_white);
                    // Light status bar icons over the transparent bar. The other branches switch
                    // to dark icons over the colored background.
                    mImmersionBar.statusBarDarkFont(false).init();
                } else if (height > minHeight && height <= targetHeight) {
                    //渐变色
                    titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title_bar));
                    // The drawable is fetched after setBackgroundColor, so the alpha applies to
                    // the color just set.
                    Drawable drawable = titleBar.getLayoutBg().getBackground();
                    drawable.setAlpha((int) (255f * height / targetHeight));
                    titleBar.setSelected(true);
                    titleBar.setTitle(labelName);
                    titleBar.setLeftIcon(R.mipmap.ic_title_back);
                    mImmersionBar.statusBarDarkFont(true).init();
                } else {
                    //背景色
                    titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title_bar));
                    titleBar.setSelected(true);
                    titleBar.setTitle(labelName);
                    titleBar.setLeftIcon(R.mipmap.ic_title_back);
                    mImmersionBar.statusBarDarkFont(true).init();
                }
            }
        } else if (pos >= 1) {
            // Any later item at the top means the header is gone, so the bar is fully opaque, as
            // in the last branch above.
            titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title_bar));
            titleBar.setSelected(true);
            titleBar.setTitle(labelName);
            titleBar.setLeftIcon(R.mipmap.ic_title_back);
            mImmersionBar.statusBarDarkFont(true).init();
        }
    }

}
