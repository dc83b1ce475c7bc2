/*
 * Horizontal row of recommended authors that starts hidden and is shown by initData when given a
 * non-empty list, with a trailing "more" entry appended for the adapter. It subscribes to the
 * default EventBus for FollowEvent: it registers in init and again on attach and unregisters on
 * detach, each step guarded by isRegistered. When an author's follow state changes, the list the
 * adapter was built on is edited in place and the adapter refreshed. The more link opens
 * TtkAllListActivity with type 2.
 */
package com.cyderix.qctt.ui.home.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.bus.event.FollowEvent;
import com.cyderix.qctt.ui.home.activity.TtkAllListActivity;
import com.cyderix.qctt.ui.home.adapter.TtkAuthorRecyclerAdapter;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.widget.HorizontalItemDecoration;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *功能描述:关注界面 推荐 管家 Item
 */

public class FollowAuthorRcmdView extends LinearLayout {
    private Context context;
    private TextView mTvHeader;
    private RecyclerView mTtkRecyclerView;
    private TextView mTvMore;
    private TtkAuthorRecyclerAdapter mAdapter;

    public FollowAuthorRcmdView(Context context) {
        super(context);
        init(context);
    }

    public FollowAuthorRcmdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FollowAuthorRcmdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Same list instance the adapter was built on, so it is cleared and refilled rather than
     * replaced, letting notifyDataSetChanged show the new items.
     */
    private List<AuthorInfoEntity> dataList = new ArrayList<>();

    private void init(Context context) {
        // EventBus refuses to register the same subscriber twice, hence the check; the same guard
        // makes the call in onAttachedToWindow harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.context = context;
        inflate(context, R.layout.view_follow_author_rcmd, this);
        mTtkRecyclerView = (RecyclerView) findViewById(R.id.ttkRecyclerView);
        mTvMore = (TextView) findViewById(R.id.tv_more);
        mTvHeader = (TextView) findViewById(R.id.tv_header);
        mAdapter = new TtkAuthorRecyclerAdapter(context, dataList, 1);
        mTtkRecyclerView.addItemDecoration(new HorizontalItemDecoration(DisplayUtils.dp2px(12), DisplayUtils.dp2px(10)));
        mTtkRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mTtkRecyclerView.setAdapter(mAdapter);
        // Hidden until initData receives at least one author.
        setVisibility(GONE);
        mTvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, TtkAllListActivity.class);
                i.putExtra("type", 2);
                context.startActivity(i);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops events reaching the view while it is off the window; reattaching registers it
        // again through onAttachedToWindow.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    public void initData(List<AuthorInfoEntity> dataList, boolean hasmore, boolean isRecom) {
        if (null != dataList && dataList.size() > 0) {
            setVisibility(VISIBLE);
            mTvMore.setVisibility(hasmore ? VISIBLE : GONE);
            mTvHeader.setVisibility(isRecom ? VISIBLE : GONE);
            this.dataList.clear();
            this.dataList.addAll(dataList);
            // Sentinel entry for the adapter: three authors give four items, the last with isMore
            // true and no author data.
            AuthorInfoEntity moreEntity = new AuthorInfoEntity();
            moreEntity.setMore(true);
            this.dataList.add(moreEntity);
            mAdapter.notifyDataSetChanged();
        } else {
            // For null or empty input only visibility changes; dataList keeps its previous items.
            setVisibility(GONE);
        }
    }


    /**
     * MAIN delivery runs this on the main thread, where the adapter may be notified.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followStateChange(FollowEvent event) {
        if (null != dataList && dataList.size() > 0) {
            // Removing through the iterator avoids the ConcurrentModificationException a for-each
            // removal would throw.
            Iterator<AuthorInfoEntity> it = dataList.iterator();
            while (it.hasNext()) {
                AuthorInfoEntity next = it.next();
                if (TextUtils.equals(next.getAuthorId(), event.getAuthorId())) {
                    // Every entry matching the author id is handled: a follow removes it from the
                    // recommendations, an unfollow keeps it and updates its status.
                    if (event.isFollow()) {
                        it.remove();
                    } else {
                        next.updateFollowStatus(event.isFollow());
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
