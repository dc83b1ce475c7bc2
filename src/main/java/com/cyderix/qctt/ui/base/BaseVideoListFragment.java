/*
 * Base for video lists built on the RecyclerView refresh fragment. Once the view exists it styles
 * the empty view and the background, and it stops playback when the fragment goes away.
 * GSYVideoManager controls one shared player, so playback is paused on both onPause and
 * onFragmentPause, and onDestroy releases all videos. Each step runs only when an adapter is set
 * and reports playback.
 */
package com.cyderix.qctt.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.adapter.HomeNewsAdapter;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频基类List
 */
public abstract class BaseVideoListFragment extends BaseRecyclerViewFragment {

    protected HomeNewsAdapter mAdapter;
    /**
     * The list starts empty, so it is never null.
     */
    protected List<CommonNewsEntity> dataList = new ArrayList<>();
    protected boolean isLoading;

    private int lastVisibleItem = 0;
    private boolean isScrollUp;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /*-空布局使用占位加载样式-*/
        mRefreshLayout.getEmptyView().setLoadingStyle("holder");

        mRefreshLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_bg_list_common));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null && mAdapter.isPlaying) {
            GSYVideoManager.onPause();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (mAdapter != null && mAdapter.isPlaying) {
            GSYVideoManager.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With no adapter, or nothing playing, the players are not released here.
        if (mAdapter != null && mAdapter.isPlaying) {
            GSYVideoManager.releaseAllVideos();
        }
    }

}
