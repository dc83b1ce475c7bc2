/*
 * Shows the video "find" page: a banner and four section views, all filled from one
 * FindVideoEntity. During setup it first shows the cached entity if there is one, then always
 * requests fresh data. Pull-to-refresh, a tap on the empty view and autoRefresh all end in that
 * same request. A successful response is cached, its page value is stored for the next request,
 * and it replaces what is shown. A failure keeps the current content and shows the error view only
 * when nothing has been loaded.
 */
package com.cyderix.qctt.ui.video.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.object.VideoCacheHelper;
import com.cyderix.qctt.cache.sp.VideoSpHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.VideoApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomFragment;
import com.cyderix.qctt.ui.video.entity.FindVideoEntity;
import com.cyderix.qctt.ui.video.view.FindVideoCommonView;
import com.cyderix.qctt.ui.video.view.RecommendAuthorView;
import com.cyderix.qctt.ui.video.view.WeekTopVideoView;
import com.cyderix.qctt.ui.widget.BannerView;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.util.DisplayUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class VideoTabFindFragment extends BaseCustomFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.banner)
    BannerView mBannerView;
    @BindView(R.id.goThisVideoView)
    FindVideoCommonView mGoThisVideoView;
    @BindView(R.id.ttkVideoView)
    FindVideoCommonView mTtkVideoView;
    @BindView(R.id.recommendAuthorView)
    RecommendAuthorView mRecommendAuthorView;
    @BindView(R.id.weekTopVideoView)
    WeekTopVideoView mWeekTopVideoView;
    @BindView(R.id.emptyView)
    EmptyView mEmptyView;
    
    /**
     * Holds the last entity shown, whether cached or from the network. onFailure uses its
     * null-ness to decide whether the error view covers the page.
     */
    private FindVideoEntity videoData;
    
    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_find, null);
    }

    @Override
    protected void onClickEvent(View view) {

    }

    @Override
    protected void initViewData() {
    	// Loading more is turned off, so the only gesture is pull-down refresh.
    	mRefreshLayout.setEnableLoadMore(false);
    	
    	videoData = VideoCacheHelper.getFindVideoData();
		// The empty view is hidden only when a cached copy exists; videoData holds that cached
		// copy until a network response replaces it.
		if (videoData != null) {
			mEmptyView.setVisibility(View.GONE);
			
			mBannerView.setData(videoData.getCarousel());
			mGoThisVideoView.setData(videoData.getGoThisList());
			mTtkVideoView.setData(videoData.getTtkVideoList());
			mRecommendAuthorView.setData(videoData.getTtkList());
			mWeekTopVideoView.setData(videoData.getWeekTopList());
		}

    	// The target height is the screen height minus 94dp minus the status bar height. For
    	// example, a 1920px screen at density 3 with a 72px status bar gives 1920 - 282 - 72 =
    	// 1566px.
    	mEmptyView.setTargetHeight((int) (DisplayUtils.getScreenHeight() - DisplayUtils.dp2px(94) - getResources().getDimension(R.dimen.status_bar_height)));

		// The request runs even when cached data was shown, so the cached content is soon
		// replaced.
		requestDataList();
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            	requestDataList();
            }
        });
        
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// autoRefresh fires the refresh listener set above, which ends in requestDataList.
				mRefreshLayout.autoRefresh();
			}
		});
		
		mBannerView.setOnItemClickListener(new BannerView.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Banner taps are only logged here.
				MobclickAgent.onEvent(context, "VideoFindFind");
			}
		});
    }
    
	private void requestDataList() {
		// The request sends the page value saved from the last successful response.
		HashMap<String, String> map = new HashMap<String, String>(8);
		map.put("page", VideoSpHelper.getFindVideoPage());

		VideoApi mApi = ApiFactory.create(VideoApi.class);
		ApiClient.request(VideoTabFindFragment.this, mApi.getVideoFindInfo(map),
				new RxModelSubscriber<FindVideoEntity>() {
					@Override
					protected void onSuccess(FindVideoEntity entity) {
						// finishRefresh runs on both success and failure, so the refresh header
						// always stops.
						mRefreshLayout.finishRefresh();
						mEmptyView.setVisibility(View.GONE);

						// A null entity leaves the cache, the saved page and the views unchanged,
						// though the empty view is still hidden.
						if (entity != null) {
							VideoCacheHelper.saveFindVideoData(entity);
							VideoSpHelper.saveFindVideoPage(entity.getPage());
							videoData = entity;

							mBannerView.setData(entity.getCarousel());
							mGoThisVideoView.setData(entity.getGoThisList());
							mTtkVideoView.setData(entity.getTtkVideoList());
							mRecommendAuthorView.setData(entity.getTtkList());
							mWeekTopVideoView.setData(entity.getWeekTopList());
						}
					}

					@Override
					protected void onFailure(int code, String errMsg) {
						mRefreshLayout.finishRefresh();
						// The error status is set on every failure, so tapping the empty view
						// later retries through autoRefresh.
						mEmptyView.showEmptyStatus(new EmptyBean().setStatus(EmptyBean.Status.ERROR));

						if (videoData == null) {
							mEmptyView.setVisibility(View.VISIBLE);
						} else {
							mEmptyView.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * The 200 ms delay is followed by scrolling to the top, so the refresh header is visible when
	 * it starts. The null check skips the call when the views are not bound, including after
	 * unbind clears them.
	 */
	public void autoRefresh() {
		if (mRefreshLayout != null) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mScrollView.scrollTo(0, 0);
					mRefreshLayout.autoRefresh();
				}
			}, 200);
		}
	}
}
