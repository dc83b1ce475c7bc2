/*
 * A horizontal strip of short-video recommendations inside an OverScrollLayout, hidden until
 * initData supplies items. initData copies the items into the list shared with the adapter and
 * appends a synthetic "more" entry at the end. While the user overscrolls past the end, that
 * entry's select flag follows the overscroll callback. When the overscroll stops, a
 * ShortVideoChannelEvent is posted on the event bus.
 */
package com.cyderix.qctt.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.bus.EventBusHelper;
import com.cyderix.qctt.bus.event.ShortVideoChannelEvent;
import com.cyderix.qctt.ui.home.adapter.ShortVideoRecyclerAdapter;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.widget.HorizontalItemDecoration;
import com.cyderix.qctt.ui.widget.OverScrollLayout;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述   短视频推荐
 */
public class ShortVideoRcmdView extends LinearLayout {

    private Context context;
    private OverScrollLayout mOverScrollLayout;
    private RecyclerView mRecyclerView;
    private ShortVideoRecyclerAdapter mAdapter;

    /**
     * Shared with the adapter. After a non-empty initData its last element is always the appended
     * "more" entry.
     */
    private List<CommonNewsEntity> dataList = new ArrayList<>();

    public ShortVideoRcmdView(Context context) {
        super(context);
        init(context);
    }

    public ShortVideoRcmdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShortVideoRcmdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_home_short_video_rcmd, this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mOverScrollLayout = (OverScrollLayout) findViewById(R.id.scrollView);

        mAdapter = new ShortVideoRecyclerAdapter(context, dataList);
        mRecyclerView.addItemDecoration(new HorizontalItemDecoration(
                DisplayUtils.dp2px(12), DisplayUtils.dp2px(10)));

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(mAdapter);

        // Starts hidden, so the strip does not appear until initData brings data.
        setVisibility(GONE);
        mOverScrollLayout.setOnOverScrollListener(new OverScrollLayout.OnOverScrollListener() {
            @Override
            public void onOverScroll(boolean canCallBack) {
                // Reads the last element, which initData made the "more" entry, so this relies on
                // initData having run with data. canCallBack becomes that entry's select flag, and
                // the whole list is rebound.
                CommonNewsEntity itemData = dataList.get(dataList.size() - 1);
                if (itemData != null && itemData.isMore()) {
                    itemData.setMoreSelect(canCallBack);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStop() {
                // Posts an empty ShortVideoChannelEvent every time onStop fires; this view adds no
                // further condition.
                EventBusHelper.sendShortVideoChannelEvent(new ShortVideoChannelEvent());
            }
        });
    }

    public void initData(List<CommonNewsEntity> data) {
        // Example: five items become a list of six, with the "more" entry at index 5. Null or an
        // empty list only hides the view and leaves the old list in place.
        if (data != null && data.size() > 0) {
            setVisibility(VISIBLE);
            dataList.clear();
            dataList.addAll(data);

            // 末尾追加“更多”条目
            CommonNewsEntity newsInfo = new CommonNewsEntity();
            newsInfo.setMore(true);
            dataList.add(newsInfo);
            mAdapter.notifyDataSetChanged();
        }else{
            setVisibility(GONE);
        }
    }
}
