/*
 * A recommendation card that shows a list of news entries. initData hides the whole card when it
 * gets no entries, and otherwise shows it with a new adapter over the given list.
 */
package com.cyderix.qctt.ui.home.view;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.home.adapter.VideoDetailRcmdListAdapter;
import com.cyderix.qctt.ui.widget.AdjustListView;

import java.util.List;

/**
 * 详情页面底部为你推荐的卡片
 */
public class CardVideoRcmdView extends FrameLayout {
    private AdjustListView mListView;

    public CardVideoRcmdView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CardVideoRcmdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CardVideoRcmdView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        inflate(context, R.layout.view_detail_card_common_list, this);
        // The list view is found once here; initData and setOnItemClickListener both work on it.
        mListView = (AdjustListView) findViewById(R.id.listView);
    }


    public void initData(List<CommonNewsEntity> list) {
        // A null list and an empty list are treated the same way: the card is hidden, so it takes
        // no space on the page.
        if (list != null && list.size() > 0) {
            setVisibility(VISIBLE);
            // Each call builds a new adapter over the given list and replaces the previous
            // adapter.
            VideoDetailRcmdListAdapter adapter = new VideoDetailRcmdListAdapter(getContext(), list);
            mListView.setAdapter(adapter);
        } else {
            setVisibility(GONE);
        }
    }


    /**
     * The listener is attached to the list view itself, so it can be set before or after initData
     * and still apply to the current adapter.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mListView.setOnItemClickListener(onItemClickListener);
    }
}
