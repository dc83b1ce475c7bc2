/*
 * Horizontal row of authors with updates, hidden until initData receives a non-empty list.
 * initData copies the items into the list the adapter was built on, refreshes the adapter and
 * scrolls back to the first item. The more link opens TtkAllListActivity with type 1. Unlike the
 * recommendation row, it adds no trailing item and listens to no events.
 */
package com.cyderix.qctt.ui.home.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.activity.TtkAllListActivity;
import com.cyderix.qctt.ui.home.adapter.FollowAuthorUpdateRecyclerAdapter;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.widget.HorizontalItemDecoration;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:关注 有更新 管家 Item
 */

public class FollowAuthorUpdateView extends LinearLayout {
    private Context context;
    private RecyclerView mTtkRecyclerView;
    private TextView mTvMore;
    private FollowAuthorUpdateRecyclerAdapter mTtkAdapter;

    public FollowAuthorUpdateView(Context context) {
        super(context);
        init(context);
    }

    public FollowAuthorUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FollowAuthorUpdateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared with the adapter, so it is refilled in place instead of being reassigned.
     */
    private List<AuthorInfoEntity> dataList = new ArrayList<>();

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_follow_author_update, this);
        mTtkRecyclerView = (RecyclerView) findViewById(R.id.ttkRecyclerView);
        mTvMore = (TextView) findViewById(R.id.tv_more);
        mTtkAdapter = new FollowAuthorUpdateRecyclerAdapter(context, dataList);
        mTtkRecyclerView.addItemDecoration(new HorizontalItemDecoration(DisplayUtils.dp2px(12)));
        mTtkRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mTtkRecyclerView.setAdapter(mTtkAdapter);
        // Stays hidden until initData gets a non-empty list.
        setVisibility(GONE);
        mTvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context,TtkAllListActivity.class);
                i.putExtra("type",1);
                context.startActivity(i);
            }
        });
    }

    public void initData(List<AuthorInfoEntity> dataList){
        if(null != dataList && dataList.size() > 0){
            setVisibility(VISIBLE);
            this.dataList.clear();
            this.dataList.addAll(dataList);
            mTtkAdapter.notifyDataSetChanged();
            // Returns a refreshed row to its first entry even if the user had scrolled it before.
            mTtkRecyclerView.smoothScrollToPosition(0);
        }else{
            // Null or empty input only hides the view; the previous items stay in dataList.
            setVisibility(GONE);
        }
    }
}
