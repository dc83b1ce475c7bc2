/*
 * A recommendation block that hosts a non-scrolling InnerRecyclerView and a toggle image that
 * switches the adapter between expanded and collapsed display. initData fills the list and hides
 * the whole view when there is nothing to show. The list is one ArrayList handed to the adapter in
 * init; later updates refill that same instance and notify the adapter instead of building a new
 * one. notifyFontSizeChanged rebinds every row.
 */
package com.cyderix.qctt.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.adapter.NewsDetailRcmdRecyclerAdapter;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.widget.LineDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述    底部 其他推荐
 */
public class NewsDetailRcmdView extends FrameLayout {

    private InnerRecyclerView mRecyclerView;
    private NewsDetailRcmdRecyclerAdapter newRecommendAdapter;
    private ImageView mIvContentExpand; //展开/收起
    /**
     * Passed to the adapter in init; initData clears and refills this instance rather than
     * replacing it.
     */
    private List<CommonNewsEntity> recommendList = new ArrayList<>();

    public NewsDetailRcmdView(Context context) {
        super(context);
        init(context);
    }

    public NewsDetailRcmdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewsDetailRcmdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        inflate(context, R.layout.view_news_detail_rcmd_list, this);
        mRecyclerView = (InnerRecyclerView) findViewById(R.id.recyclerView);
        mIvContentExpand = (ImageView) findViewById(R.id.iv_content_expand);
        mIvContentExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image's selected state is the only record of expanded or collapsed. Each tap
                // flips it and passes the new value to the adapter.
                if (mIvContentExpand.isSelected()) {
                    mIvContentExpand.setSelected(false);
                    newRecommendAdapter.changExpand(false);
                } else {
                    mIvContentExpand.setSelected(true);
                    newRecommendAdapter.changExpand(true);
                }
            }
        });

        newRecommendAdapter = new NewsDetailRcmdRecyclerAdapter(context, recommendList);
        // Vertical scrolling is turned off in the layout manager as well, in line with
        // InnerRecyclerView, so the list never scrolls on its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // The divider is added only when the list has no decoration yet, so it is never attached
        // twice.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            LineDividerItemDecoration dividerItemDecoration = new LineDividerItemDecoration(
                    context, 1);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_line));
            mRecyclerView.addItemDecoration(dividerItemDecoration);
        }
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRecyclerView.setAdapter(newRecommendAdapter);
    }

    public void initData(List<CommonNewsEntity> data) {
        // With null or an empty list the view is only hidden. The previous items stay in
        // recommendList and the adapter is not notified.
        if (data != null && data.size() > 0) {
            setVisibility(VISIBLE);
            recommendList.clear();
            recommendList.addAll(data);
            newRecommendAdapter.notifyDataSetChanged();
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * 修改字体
     */
    public void notifyFontSizeChanged() {
        // Rebinds all rows so they redraw with the current font size; the null check covers a call
        // made before init.
        if (newRecommendAdapter != null) {
            newRecommendAdapter.notifyDataSetChanged();
        }
    }
}
