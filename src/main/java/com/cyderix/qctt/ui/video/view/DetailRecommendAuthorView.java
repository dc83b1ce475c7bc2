/*
 * Shows recommended authors in a horizontal list. setData replaces the list and appends a "more"
 * entry. notifyFollowStatus drops authors who were just followed and updates unfollowed ones. Both
 * change dataList in place and then tell the adapter to refresh.
 */
package com.cyderix.qctt.ui.video.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.bus.event.FollowEvent;
import com.cyderix.qctt.ui.home.adapter.TtkAuthorRecyclerAdapter;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.widget.HorizontalItemDecoration;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 短视频详情页面 推荐作者视图
 */
public class DetailRecommendAuthorView extends FrameLayout {

    /**
     * Never reassigned; it is handed to the adapter in init and afterwards only cleared, filled or
     * trimmed.
     */
    private List<AuthorInfoEntity> dataList = new ArrayList<>();
    private TtkAuthorRecyclerAdapter mAdapter;
    private RecyclerView mTtkRecyclerView;


    public DetailRecommendAuthorView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DetailRecommendAuthorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailRecommendAuthorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_video_detail_recommend_author, this);
        mTtkRecyclerView = findViewById(R.id.ttkRecyclerView);

        // The list and the value 3 are handed to the adapter once, at inflation time.
        mAdapter = new TtkAuthorRecyclerAdapter(context, dataList, 3);

        // The decoration gets 20dp and 10dp, converted to pixels for the horizontal item spacing.
        mTtkRecyclerView.addItemDecoration(new HorizontalItemDecoration(DisplayUtils.dp2px(20), DisplayUtils.dp2px(10)));
        mTtkRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mTtkRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 设置数据，末尾追加“更多”项；数据为空时隐藏
     *
     * @param list
     * @param videoId
     */
    public void setData(List<AuthorInfoEntity> list, String videoId) {
        // Null hides the view, and nothing here makes it visible again. An empty list still shows
        // one item, the appended "more" entry.
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);


            AuthorInfoEntity authorInfoEntity = new AuthorInfoEntity();
            authorInfoEntity.setMore(true);

            dataList.add(authorInfoEntity);

            // The video id is forwarded to the adapter through setAuthorId before the refresh.
            mAdapter.setAuthorId(videoId);
            mAdapter.notifyDataSetChanged();
        } else {
            setVisibility(GONE);
        }
    }

    public void notifyFollowStatus(FollowEvent event) {
        if (dataList != null && dataList.size() > 0) {
            Iterator<AuthorInfoEntity> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                AuthorInfoEntity next = iterator.next();
                // TextUtils.equals compares null-safely, so entries without an author id do not
                // throw.
                if (TextUtils.equals(next.getAuthorId(), event.getAuthorId())) {
                    if (event.isFollow()) {
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while looping; unfollow events keep the entry and update its status.
                        iterator.remove();
                    } else {
                        next.updateFollowStatus(event.isFollow());
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }

    }
}
