/*
 * A frame layout showing a list of recommended news entries with an expand/collapse toggle. `init`
 * wires the toggle and binds the adapter to `recommendList`. It does not set a layout manager, so
 * a caller must call `setLayoutManager` before the list can lay out rows. `initData` refills the
 * shared list and shows the toggle area only when there are more than four entries. The toggle's
 * selected state records whether the list is expanded, and each tap swaps it, the background
 * gradient and the adapter's expand flag together.
 */
package com.cyderix.qctt.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.entity.BaseJumpEntity;
import com.cyderix.qctt.ui.home.adapter.NewRecommendAdapter;
import com.cyderix.qctt.ui.home.view.InnerRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯推荐视图
 */
public class NewsRecommendView extends FrameLayout {

    private InnerRecyclerView mRecyclerView;
    private ImageView mIvContentExpand;
    private FrameLayout mLayoutContentExpand;

    private NewRecommendAdapter newRecommendAdapter;
    private List<BaseJumpEntity> recommendList = new ArrayList<>();
    /**
     * Loaded once in `init` and reused each time the list collapses.
     */
    private Drawable bgDrawable;

    public NewsRecommendView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public NewsRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewsRecommendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        inflate(context, R.layout.view_recommend_slide, this);
        mRecyclerView = (InnerRecyclerView) findViewById(R.id.recyclerView);
        mIvContentExpand = (ImageView) findViewById(R.id.iv_content_expand);
        mLayoutContentExpand = (FrameLayout) findViewById(R.id.layout_content_expend);
        bgDrawable = ContextCompat.getDrawable(context, R.mipmap.bg_news_detail_gradient);

        // The listener uses `newRecommendAdapter` even though the adapter is created below. That
        // works because `init` finishes before any click can arrive.
        mIvContentExpand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means expanded: a tap on a selected toggle collapses the list and
                // restores the gradient, and a tap on an unselected one expands it and clears the
                // background.
                if (mIvContentExpand.isSelected()) {
                    mIvContentExpand.setSelected(false);
                    mLayoutContentExpand.setBackground(bgDrawable);
                    newRecommendAdapter.changExpand(false);
                } else {
                    mIvContentExpand.setSelected(true);
                    mLayoutContentExpand.setBackground(null);
                    newRecommendAdapter.changExpand(true);
                }
            }
        });

        newRecommendAdapter = new NewRecommendAdapter(context, recommendList);
        mRecyclerView.setAdapter(newRecommendAdapter);
    }

    /**
     * Required for the list to display anything, since `init` leaves the RecyclerView without a
     * layout manager.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Null or empty input hides the view and keeps the previous entries. Otherwise, 5 entries show
     * the expand area and exactly 4 hide it. The toggle's selected state is not reset here, so it
     * carries over between calls.
     */
    public void initData(List<BaseJumpEntity> list) {
        if (list != null && list.size() > 0) {
            setVisibility(VISIBLE);
            recommendList.clear();
            recommendList.addAll(list);
            newRecommendAdapter.notifyDataSetChanged();
            if (recommendList.size() > 4) {
                mLayoutContentExpand.setVisibility(VISIBLE);
            } else {
                mLayoutContentExpand.setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }
}
