/*
 * A frame layout showing a titled two-column video grid with a "look more" link, in one of two
 * variants chosen by the integer `style`. The XML constructors read `style` from the first
 * styleable attribute before `init` runs. `initData` uses it to pick the title text, the divider
 * visibility and the adapter mode, and the click listener uses it to pick which activity to open.
 * The one-argument constructor leaves `style` at 0, which is GOTHISVIDEO. Callers push items
 * through `setData`, which refills the list shared with the adapter and hides the whole view when
 * given nothing.
 */
package com.cyderix.qctt.ui.video.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.home.view.FullGridLayoutManager;
import com.cyderix.qctt.ui.video.activity.CommonVideoListActivity;
import com.cyderix.qctt.ui.video.activity.GoThisVideoActivity;
import com.cyderix.qctt.ui.video.adapter.GoThisVideoAdapter;
import com.cyderix.qctt.ui.widget.SpacingItemDecoration;
import com.cyderix.qctt.util.DisplayUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现中的 走这视频和头条客视频的通用视图
 */
public class FindVideoCommonView extends FrameLayout {
    /**
     * Values for `style`. GOTHISVIDEO (0) is also what the XML constructors fall back to when the
     * attribute is absent.
     */
    public static final int GOTHISVIDEO = 0;
    public static final int TTKVIDEO = 1;

    private TextView mTvTitle;
    private LinearLayout mLayoutMore;
    private RecyclerView mRecyclerView;
    private View mDivider;

    private GoThisVideoAdapter mAdapter;
    private Context context;
    /**
     * Set once during construction. `initData` reads it once, but the "look more" listener reads
     * it again on every click.
     */
    private int style;
    /**
     * The same list instance is handed to the adapter, so `setData` refills it in place rather
     * than building a new adapter.
     */
    private List<CommonNewsEntity> dataList = new ArrayList<>();

    public FindVideoCommonView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FindVideoCommonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is the first attribute declared in the styleable, and `style` must be assigned
        // before `init`, because `initData` reads it.
        TypedArray tp = context.obtainStyledAttributes(attrs, R.styleable.FindVideoCommonView);
        style = tp.getInt(0, GOTHISVIDEO);
        tp.recycle();
        init(context);
    }

    public FindVideoCommonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray tp = context.obtainStyledAttributes(attrs, R.styleable.FindVideoCommonView);
        style = tp.getInt(0, GOTHISVIDEO);
        tp.recycle();
        init(context);
    }

    /**
     * Order matters: the child views are looked up first, because `initData` and the click
     * listener both use them.
     */
    public void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_find_video, this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mLayoutMore = (LinearLayout) findViewById(R.id.layout_look_more);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mDivider = findViewById(R.id.divider);

        int size = DisplayUtils.dp2px(20);
        int height = DisplayUtils.dp2px(9);
        // The 9dp value goes in as the first argument and the 20dp value as the second.
        SpacingItemDecoration decoration = new SpacingItemDecoration(height, size);
        mRecyclerView.addItemDecoration(decoration);

        initData();

        mLayoutMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Any style other than GOTHISVIDEO takes the second branch, so an unexpected value
                // behaves like TTKVIDEO here.
                if (style == GOTHISVIDEO) {
                    MobclickAgent.onEvent(context, "FindGoThisVideoMore");
                    intent = new Intent(context, GoThisVideoActivity.class);
                } else {
                    MobclickAgent.onEvent(context, "FindTtkVideoMore");
                    intent = new Intent(context, CommonVideoListActivity.class);
                    // The generic list activity is configured entirely through these extras: a
                    // title, a request function path and an empty parameter bundle.
                    intent.putExtra("title", "头条客视频");
                    intent.putExtra("request_func", "Video/ttkVideoList");
                    intent.putExtra("param_bundle", new Bundle());
                }
                context.startActivity(intent);
            }
        });
    }

    private void initData() {
        // The check is the reverse of the click listener's: only TTKVIDEO shows the divider, and
        // every other value gets the second title with the divider hidden.
        if (style == FindVideoCommonView.TTKVIDEO) {
            mTvTitle.setText("头条客视频");
            mDivider.setVisibility(VISIBLE);
        } else {
            mTvTitle.setText("走这视频");
            mDivider.setVisibility(GONE);
        }
        // A two-column grid with scrolling switched off through `setScrollEnable(false)`.
        FullGridLayoutManager gridLayoutManager = new FullGridLayoutManager(context, 2);
        gridLayoutManager.setScrollEnable(false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The adapter receives `style` as well, so both variants share one adapter class.
        mAdapter = new GoThisVideoAdapter(context, dataList, style);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * A null or empty list only hides the view and leaves the previous items in `dataList`. A list
     * of 3 makes the view visible, replaces the contents with those 3 items and refreshes the
     * grid.
     */
    public void setData(List<CommonNewsEntity> list) {
        if (list != null && list.size() > 0) {
            setVisibility(VISIBLE);
            dataList.clear();
            dataList.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            setVisibility(GONE);
        }
    }
}
