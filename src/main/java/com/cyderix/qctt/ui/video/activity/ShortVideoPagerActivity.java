/*
 * Shows a vertical pager of short-video detail pages that starts from the video in the intent and
 * appends further videos page by page. The starting item comes from the "data" extra, and an
 * optional "authorId" extra is added to each list request. requestDataListTask fetches the current
 * pageNum, appends the results to dataList, rebuilds one ShortVideoDetailFragment per item and
 * refreshes the adapter. Selecting the second-to-last page triggers the next fetch. Two overrides
 * let child pages switch the back icon colour and turn swiping on or off.
 */
package com.cyderix.qctt.ui.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.VideoApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseFragmentStateAdapter;
import com.cyderix.qctt.ui.home.entity.NewsDetailInfo;
import com.cyderix.qctt.ui.video.fragment.ShortVideoDetailFragment;
import com.cyderix.qctt.util.JsonUtils;
import com.cyderix.qctt.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc: 短视频详情页
 */
public class ShortVideoPagerActivity extends BaseShortVideoPagerActivity {

    private String authorId;
    private NewsDetailInfo newsEntity;
    private List<NewsDetailInfo> dataList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    private BaseFragmentStateAdapter mPagerAdapter;
    /**
     * Copied from each response; once false, no further page is requested.
     */
    private boolean hasNextPage = true;
    private int currentPosition;
    private int stickType;
    /**
     * True while a request is in flight, so page selection won't start a second one.
     */
    private boolean isLoading;
    /**
     * Next page to request. It advances only after a response that reports another page.
     */
    private int pageNum = 1;

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        authorId = intent.getStringExtra("authorId");
        newsEntity = JsonUtils.json2Object(data, NewsDetailInfo.class);
        stickType = intent.getIntExtra("type", 0);
        // If parsing gives null, dataList starts empty and the request is sent without an id.
        if (newsEntity != null) {
            newsEntity.setStickType(stickType);
            dataList.add(newsEntity);
        }
        initViewPager();
        mPagerAdapter = new BaseFragmentStateAdapter(mFragmentList, getSupportFragmentManager(), getLifecycle());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // The first page is requested at once, and its results are appended after the starting
        // item.
        requestDataListTask();
    }

    /**
     * 初始化vp
     */
    private void initViewPager() {
        mFragmentList.clear();
        NewsDetailInfo newsDetailInfo;
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                ShortVideoDetailFragment fragment = new ShortVideoDetailFragment();
                newsDetailInfo = dataList.get(i);
                Bundle bundle = new Bundle();
                bundle.putString("data", JsonUtils.object2Json(newsDetailInfo));
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);
            }
        }
    }

    @Override
    protected void setListener() {
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                // Prefetch starts one page before the end. Example: with 10 pages, selecting index
                // 8 starts the next request. With a single page, size - 2 is -1, so only the
                // startup request ever loads data.
                if (position == mFragmentList.size() - 2) {
                    if (hasNextPage && !isLoading) {
                        LogUtils.d(TAG, "加载数据");
                        requestDataListTask();
                    }
                }
            }
        });
        // Both gestures finish after 10 ms; they only give pull feedback, while paging is driven
        // by page selection.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(10);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(10);
            }
        });

        // Pulling is allowed only at the first or last page, and only while user swipes are
        // enabled.
        mRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDeciderAdapter() {
            @Override
            public boolean canRefresh(View content) {
                return currentPosition == 0 && mViewPager.isUserInputEnabled();
            }

            @Override
            public boolean canLoadMore(View content) {
                return currentPosition == mFragmentList.size() - 1 && mViewPager.isUserInputEnabled();
            }
        });
    }

    /**
     * 加载数据
     */
    protected void requestDataListTask() {
        // Every value is sent as a string, so the page number is converted to text.
        Map params = new HashMap<>(16);
        params.put("page", pageNum + "");
        if (newsEntity != null) {
            params.put("id", newsEntity.getSourceId());
        }
        if (authorId != null) {
            params.put("authorId", authorId);
        }
        isLoading = true;
        ApiClient.request(this, ApiFactory.create(VideoApi.class).getShortVideoList(params),
                new RxModelSubscriber<Pager<NewsDetailInfo>>() {
                    @Override
                    protected void onSuccess(Pager<NewsDetailInfo> model) {
                        isLoading = false;
                        if (pageNum == 1) {
                            // the first item of the first page is the video already shown
                            if (!model.getList().isEmpty()) {
                                // Example: a first page of 10 items adds items 1 to 9, giving 10
                                // pages including the starting one. An empty first page adds
                                // nothing.
                                dataList.addAll(model.getList().subList(1, model.getList().size()));
                            }
                        } else {
                            dataList.addAll(model.getList());
                        }
                        initViewPager();
                        // hasNextPage is updated before pageNum, so the counter stays on the last
                        // page once no more pages exist.
                        hasNextPage = model.hasNextPage();
                        if (model.hasNextPage()) {
                            pageNum++;
                        }
                        mPagerAdapter.notifyDataSetChanged();
                        // Appended items leave indexes unchanged; this keeps the user on the page
                        // they were viewing after the rebuild.
                        mViewPager.setCurrentItem(currentPosition);
                    }

                    @Override
                    protected void onFailure(int errCode, String errMsg) {
                        isLoading = false;
                    }
                });

    }

    /**
     * 设置页面上 标题头部栏中返回按钮图标颜色
     *
     * @param isBlack true-黑色
     */
    @Override
    public void setTitleBackBlack(boolean isBlack) {
        // Uses the black back icon for true and the white one for false.
        if (isBlack) {
            titleBar.setLeftIcon(R.mipmap.ic_title_back);
        } else {
            titleBar.setLeftIcon(R.mipmap.ic_title_back_white);
        }
    }

    /**
     * 设置viewpager2是否可以滑动
     *
     * @param scroll true-可以滑动
     */
    @Override
    public void canViewPagerScroll(boolean scroll) {
        // Disabling input also blocks both pull gestures, because the boundary checks require
        // isUserInputEnabled.
        mViewPager.setUserInputEnabled(scroll);
    }
}
