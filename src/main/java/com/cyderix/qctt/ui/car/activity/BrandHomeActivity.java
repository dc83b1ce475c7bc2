/*
 * Brand home page: a list of news items under a header with a picture banner, the brand logo, name
 * and work count, hot models and a follow button. Creating the screen and pulling to refresh each
 * fire two requests keyed by the tag id from the intent. One request fills the banner; the other
 * fills the list and the brand header. The list response also stores brandInfo, which the follow
 * button reads and flips, and a time value that is sent back with the next list request. A scroll
 * listener turns the title bar from transparent to solid as the header scrolls away.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.entity.FocusEntity;
import com.cyderix.qctt.ui.base.BaseRecyclerViewActivity;
import com.cyderix.qctt.ui.car.view.BrandHotModelView;
import com.cyderix.qctt.ui.home.adapter.HomeNewsAdapter;
import com.cyderix.qctt.ui.home.entity.BrandHomeContentBean;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.me.OneKeyLoginHelper;
import com.cyderix.qctt.ui.widget.BannerView;
import com.cyderix.qctt.ui.widget.TitleBar;
import com.cyderix.qctt.ui.widget.refresh.OnRefreshLoadListener;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc: 品牌主页
 */
public class BrandHomeActivity extends BaseRecyclerViewActivity {

    private BannerView mBannerView;
    /**
     * Brand tag id from the "tag_id" extra; it is sent with the banner, list and follow requests.
     */
    private String tagId;
    private String brandTitle;
    /**
     * Header layout inflated once in initViewData and added to the list on the first successful
     * first-page load.
     */
    private View headerView;
    private ImageView mIvCarLogo, mIvSubscribe;
    private TextView mTvBrandName, mTvArticleCount;
    private BrandHotModelView mHotModelView;

    private HomeNewsAdapter mAdapter;
    private List<CommonNewsEntity> dataList = new ArrayList<>();
    /**
     * Time value returned by the last list response and sent back as "time" with the next list
     * request; it is empty before the first response.
     */
    private String requestTime = "";//加载更多使用

    /**
     * Brand data from the latest list response, including the follow state; it is null until a
     * response carries it, and the follow button does nothing while it is null.
     */
    private BrandHomeContentBean.BrandInfo brandInfo;

    //中间图片最大滑动范围
    private static int targetHeight = DisplayUtils.dp2px(130);

    //标题栏的最大滑动范围
    private static int minHeight = DisplayUtils.dp2px(100);

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_brand_home_page);
        // Records a page-view analytics event each time the screen is created.
        MobclickAgent.onEvent(context, "HomeShowBrandPage");
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        headerView = View.inflate(context, R.layout.header_brand_describ, null);
        RelativeLayout mLayoutLogo = headerView.findViewById(R.id.layout_logo);
        RelativeLayout.LayoutParams layoutLogoParams = (RelativeLayout.LayoutParams) mLayoutLogo.getLayoutParams();
        // Pushes the logo row down by the title bar plus status bar height and another 10dp, so it
        // starts below that combined height.
        layoutLogoParams.topMargin = UiHelper.getTitleStatusBarHeight(context) + DisplayUtils.dp2px(10);
        mLayoutLogo.setLayoutParams(layoutLogoParams);

        mBannerView = headerView.findViewById(R.id.view_banner);
        mIvCarLogo = headerView.findViewById(R.id.iv_car_logo);
        mTvBrandName = headerView.findViewById(R.id.tv_brand_name);
        mTvArticleCount = headerView.findViewById(R.id.tv_article_count);
        mIvSubscribe = headerView.findViewById(R.id.iv_subscribe);
        mHotModelView = headerView.findViewById(R.id.hotModelView);

        tagId = getIntent().getStringExtra("tag_id");
        brandTitle = getIntent().getStringExtra("brand_title");
        // Shows the title passed in until the list response supplies the brand's own title.
        mTvBrandName.setText("#" + brandTitle);

        mAdapter = new HomeNewsAdapter(context, dataList);
        // Registers the shared list and its adapter with the refresh layout before the first
        // request is made.
        mRefreshLayout.register(dataList, mAdapter);

        scrollTitleBar(context, mRecyclerView, titleBar, brandTitle);

        // The banner and list requests run independently; neither waits for the other.
        requestFocusListTask();
        requestDataListTask();
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshLoadListener(new OnRefreshLoadListener() {
            @Override
            public void onRefresh() {
                requestFocusListTask();
                requestDataListTask();
            }
        });
        mIvSubscribe.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_subscribe://关注
                // Taps before the first list response are ignored, since addAttention reads
                // brandInfo.
                if (brandInfo != null) {
                    boolean isLogin = UserHelper.isLogin();
                    if (isLogin) {
                        addAttention();
                    } else {
                        // When not logged in, this opens the one-key login and follows only after
                        // that login succeeds.
                        OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                            @Override
                            protected void onLoginSuccess() {
                                addAttention();
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * 请求网络图片数据
     */
    private void requestFocusListTask() {
        HashMap<String, String> param = new HashMap<>(16);
        param.put("tag_id", tagId);
        ParameterUtils.filterParameter(param);
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getBrandPicList(param), new RxModelSubscriber<List<FocusEntity>>() {
            @Override
            protected void onSuccess(List<FocusEntity> model) {
                // A failure hides the banner; a later successful refresh shows it again.
                mBannerView.setVisibility(View.VISIBLE);
                mBannerView.setData(model);
            }

            @Override
            protected void onFailure(int errorNo, String errorMsg) {
                mBannerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 请求网络资讯列表数据
     */
    @Override
    protected void requestDataListTask() {
        HashMap<String, String> param = new HashMap<>(16);
        param.put("tag_id", tagId);
        param.put("time", requestTime);
        param.put("type", "1");
        // The page number is read from the refresh layout at the moment the request is built.
        param.put("page", mRefreshLayout.getPageNum());
        ApiClient.request(this, ApiFactory.create(HomeApi.class).homePageList(param), new RxModelSubscriber<BrandHomeContentBean>() {
            @Override
            protected void onSuccess(BrandHomeContentBean model) {
                if (model != null) {
                    // Adds the header only on a first-page response and only if none is present,
                    // so refreshes and later pages never add it twice.
                    if (mRefreshLayout.isFirstPage() && mRecyclerView.getHeaderCount() == 0) {
                        mRecyclerView.addHeaderView(headerView);
                    }
                    mHotModelView.initData(model.getHotModels());
                    mRefreshLayout.onRefreshSuccess(model);
                    // Brand fields are updated only when the response carries brand info;
                    // otherwise the previous brandInfo and header text stay as they were.
                    if (model.getBrandInfo() != null) {
                        brandInfo = model.getBrandInfo();
                        mTvArticleCount.setText(brandInfo.getWorksNum() + "个作品");
                        mTvBrandName.setText("#" + model.getBrandInfo().getTitle());
                        ImageLoadHelper.loadSmallCornerImage(context, model.getBrandInfo().getLogo(), mIvCarLogo);
                        // The follow icon's selected state mirrors hasFollow.
                        mIvSubscribe.setSelected(brandInfo.hasFollow());
                    }
                    // Saved for the "time" parameter of the next list request.
                    requestTime = model.getTime();
                }
            }

            @Override
            protected void onFailure(int errorNo, String errorMsg) {
                mRefreshLayout.onRefreshFailure(errorNo);
            }
        });
    }

    /**
     * 关注品牌
     */
    private void addAttention() {
        Map<String, String> map = new HashMap<>(16);
        map.put("tagId", tagId);
        // Sends "2" to unfollow when the brand is already followed and "1" to follow otherwise, so
        // the same tap toggles the state.
        map.put("classType", brandInfo.hasFollow() ? "2" : "1");//取消传2,关注传1
        map.put("type", "1");
        ApiClient.requestResult(ApiFactory.create(UserApi.class).followBrand(map), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int errorNo, String errorMsg) {
                mIvSubscribe.setVisibility(View.VISIBLE);
                // The toast and the request type both read the old follow state; the state is
                // flipped only below, after success.
                if (brandInfo.hasFollow()) {
                    ToastUtils.showShort("取消订阅成功");
                } else {
                    ToastUtils.showShort("订阅成功");
                }
                mIvSubscribe.setSelected(!brandInfo.hasFollow());
                // Flips the stored state, e.g. followed (1) becomes 0; the icon was set from the
                // same old state one line earlier.
                brandInfo.setIs_follow(!brandInfo.hasFollow() ? 1 : 0);
                // Built after the flip so other screens receive the new state: after unfollowing,
                // the event carries subscribe false for this brand's id.
                SubscribeEvent event = new SubscribeEvent();
                event.setLabelId(brandInfo.getId());
                event.setSubscribe(brandInfo.hasFollow());
                EventBusHelper.sendSubscribeState(event);
            }

            @Override
            protected void onFailure(int errorNo, String errorMsg) {
                // On failure the follow state and the icon are left unchanged.
                ToastUtils.showShort("网络异常,请重试!");
            }
        });
    }

    /**
     * 设置滑动隐显示titleBar
     */
    public void scrollTitleBar(Context context, RecyclerView mRecyclerView, TitleBar titleBar, String title) {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Assumes the list uses a LinearLayoutManager or a subclass; any other layout
                // manager would fail this cast.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    //拿到第一个可见item的位置
                    int firstLayPos = layoutManager.findFirstVisibleItemPosition();
                    // Runs on every scroll step, so the title bar state is recomputed
                    // continuously.
                    setTitleBarColor(context, recyclerView, titleBar, title, firstLayPos);
                }
            }
        });
    }

    /**
     * 设置title的颜色
     */
    public void setTitleBarColor(Context context, RecyclerView mRecyclerView, TitleBar titleBar, String title, int firstLayPos) {
        // At position 0 the first item's scrolled-off distance picks one of three states. An empty
        // list gives -1, which matches neither branch and leaves the bar as it is.
        if (firstLayPos == 0) {
            //取出当前可视屏幕第一个item的View
            View view = mRecyclerView.getChildAt(firstLayPos);
            if (view != null) {
                // Negated top: how far the first item has scrolled above the list's top edge; it
                // is 0 when the item is fully shown.
                int top = -view.getTop();
                // Up to minHeight: transparent bar, no title, white back icon and light status bar
                // icons.
                if (top <= minHeight) {
                    titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    titleBar.setSelected(false);
                    titleBar.setTitle("");
                    titleBar.setLeftIcon(R.mipmap.ic_title_back_white);
                    mImmersionBar.statusBarDarkFont(false).init();
                } else if (top > minHeight && top <= targetHeight) {
                    titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title_bar));
                    // Alpha grows with scroll distance, e.g. at 115dp, 255 * 115 / 130 = 225 after
                    // truncation. Just past 100dp it is already about 196, so the bar does not
                    // fade in from 0.
                    int alpha = (int) (255 * top / (float) targetHeight);
                    titleBar.getLayoutBg().getBackground().setAlpha(alpha);
                    titleBar.setSelected(true);
                    titleBar.setTitle(title);
                    titleBar.setLeftIcon(R.mipmap.ic_title_back);
                    mImmersionBar.statusBarDarkFont(true).init();
                } else {
                    titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title_bar));
                    titleBar.setSelected(true);
                    titleBar.setTitle(title);
                    titleBar.setLeftIcon(R.mipmap.ic_title_back);
                    mImmersionBar.statusBarDarkFont(true).init();
                }
            }
        } else if (firstLayPos >= 1) {
            titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title_bar));
            titleBar.setSelected(true);
            titleBar.setTitle(title);
            titleBar.setLeftIcon(R.mipmap.ic_title_back);
            mImmersionBar.statusBarDarkFont(true).init();
        }
    }
}
