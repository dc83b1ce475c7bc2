/*
 * Shows a vertical pager of short-video detail pages that starts at the video passed in the intent
 * and grows in both directions. The starting item is parsed from the "data" extra.
 * requestDownDataListTask and requestUpDataListTask then fetch neighbours after and before it,
 * anchored on the source id of the current edge item. Each successful fetch merges items into
 * dataList, rebuilds one ShortVideoDetailFragment per item through initViewPager and refreshes the
 * adapter. Selecting the first or last page starts another fetch in that direction, but the page
 * callback won't start one while either loading flag is set.
 */
package com.cyderix.qctt.ui.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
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
 * 短视频详情页
 */
public class ShortVideoPager2Activity extends BaseShortVideoPagerActivity {

    private String columnId;
    private NewsDetailInfo newsEntity;
    /**
     * Items in display order; after each initViewPager call, index i here matches page i and entry
     * i of mFragmentList.
     */
    private List<NewsDetailInfo> dataList = new ArrayList<>();
    /**
     * initViewPager clears and refills this same list object, which is the one passed to the
     * adapter constructor.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private BaseFragmentStateAdapter mPagerAdapter;
    /**
     * Both end flags are set from each response's hasNextPage; once one is false, selecting that
     * end page stops requesting.
     */
    private boolean hasNextPageDown = true;
    private boolean hasNextPageUp = true;
    /**
     * Last index reported by onPageSelected; used to place the pager after a merge and by the
     * scroll boundary checks.
     */
    private int currentPosition;
    /**
     * Read from the "type" extra (default 0) and stored on the starting item.
     */
    private int stickType;
    private boolean isDownLoading;//是否正在加载下面数据
    private boolean isUpLoading;//是否正在加载上面数据

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        // The "data" extra holds the starting item as JSON; it becomes the only entry in dataList
        // before any fetch.
        newsEntity = JsonUtils.json2Object(data, NewsDetailInfo.class);
        columnId = intent.getStringExtra("columnId");
        stickType = intent.getIntExtra("type", 0);
        newsEntity.setStickType(stickType);
        dataList.add(newsEntity);
        // Fragments are built before the adapter is created, so the first page exists as soon as
        // the adapter is set.
        initViewPager();
        mPagerAdapter = new BaseFragmentStateAdapter(mFragmentList, getSupportFragmentManager(), getLifecycle());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // Both directions are requested at startup. Each sets its own flag, so page selection
        // starts no further fetch while either is in flight.
        requestDownDataListTask();
        requestUpDataListTask();
    }

    @Override
    protected void setListener() {
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                // Reaching the last page loads later items only if more exist and neither
                // direction is loading. With a single item, position 0 matches both this check and
                // the next.
                if (position == mFragmentList.size() - 1) {
                    if (hasNextPageDown && !isDownLoading && !isUpLoading) {
                        LogUtils.d(TAG, "加载下面数据");
                        requestDownDataListTask();
                    }
                }
                if (position == 0) {
                    if (hasNextPageUp && !isDownLoading && !isUpLoading) {
                        LogUtils.d(TAG, "加载上面数据");
                        requestUpDataListTask();
                    }
                }
            }
        });
        // Both gestures finish after a 10 ms delay, so they only give pull feedback; real paging
        // is driven by page selection.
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

        // Pulling is allowed only on the first or last page, and only while the pager accepts user
        // swipes.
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
     * 初始化vp
     */
    private void initViewPager() {
        // Discards every existing fragment and creates a fresh one for each item, passing the item
        // as JSON under "data".
        mFragmentList.clear();
        NewsDetailInfo newsDetailInfo;
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                ShortVideoDetailFragment newsDetailFragment = new ShortVideoDetailFragment();
                newsDetailInfo = dataList.get(i);
                Bundle bundle = new Bundle();
                bundle.putString("data", JsonUtils.object2Json(newsDetailInfo));
                newsDetailFragment.setArguments(bundle);
                mFragmentList.add(newsDetailFragment);
            }
        }
    }

    /**
     * 加载上面数据
     */
    protected void requestUpDataListTask() {
        Map<String, String> params = new HashMap<>(16);
        // Marks this as the upward fetch. The anchor id is the source id of the first item in
        // dataList.
        params.put("gesture", "up");
        NewsDetailInfo topNewsDetailInfo = dataList.get(0);
        if (topNewsDetailInfo != null) {
            params.put("id", topNewsDetailInfo.getSourceId());
        }
        // columnId is sent only when it is non-empty.
        if (!TextUtils.isEmpty(columnId)) {
            params.put("columnId", columnId);
        }
        isUpLoading = true;
        ApiClient.request(this, ApiFactory.create(VideoApi.class).getShortVideoList2(params),
                new RxModelSubscriber<Pager<NewsDetailInfo>>() {
                    @Override
                    protected void onSuccess(Pager<NewsDetailInfo> model) {
                        isUpLoading = false;
                        hasNextPageUp = model.hasNextPage();
                        // Earlier items are prepended, so every existing item's index grows by the
                        // number received.
                        dataList.addAll(0, model.getList());
                        initViewPager();
                        mPagerAdapter.notifyDataSetChanged();
                        // Example: viewing index 0 and receiving 5 items, the same video now sits
                        // at index 5, so the pager jumps there without animation and stays on it.
                        mViewPager.setCurrentItem(currentPosition + model.getList().size(), false);
                    }

                    @Override
                    protected void onFailure(int errCode, String errMsg) {
                        // Failure only clears the flag, so selecting the first page again can
                        // retry.
                        isUpLoading = false;
                    }
                });
    }

    /**
     * 加载下面数据
     */
    protected void requestDownDataListTask() {
        Map<String, String> params = new HashMap<>(16);
        params.put("gesture", "down");
        // Anchors the downward fetch on the source id of the last item in dataList.
        NewsDetailInfo bottomNewsDetailInfo = dataList.get(dataList.size() - 1);
        if (bottomNewsDetailInfo != null) {
            params.put("id", bottomNewsDetailInfo.getSourceId());
        }
        if (!TextUtils.isEmpty(columnId)) {
            params.put("columnId", columnId);
        }
        isDownLoading = true;
        ApiClient.request(this, ApiFactory.create(VideoApi.class).getShortVideoList2(params),
                new RxModelSubscriber<Pager<NewsDetailInfo>>() {
                    @Override
                    protected void onSuccess(Pager<NewsDetailInfo> model) {
                        isDownLoading = false;
                        hasNextPageDown = model.hasNextPage();
                        // Appending doesn't shift existing indexes, so the current position is
                        // reselected unchanged after the rebuild.
                        dataList.addAll(model.getList());
                        initViewPager();
                        mPagerAdapter.notifyDataSetChanged();
                        mViewPager.setCurrentItem(currentPosition, false);
                    }

                    @Override
                    protected void onFailure(int errCode, String errMsg) {
                        isDownLoading = false;
                    }
                });
    }
}
