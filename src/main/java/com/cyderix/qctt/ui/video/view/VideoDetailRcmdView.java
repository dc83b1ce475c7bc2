/*
 * A frame that inflates a list layout and fills its AdjustListView with recommended items, hiding
 * itself when there are none. setOnItemClickListener passes a listener straight to the list.
 * performClick fires that listener for a given position from code.
 */
package com.cyderix.qctt.ui.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.adapter.VideoDetailRcmdListAdapter;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.widget.AdjustListView;

import java.util.List;

public class VideoDetailRcmdView extends FrameLayout {

    private AdjustListView mListView;

    public VideoDetailRcmdView(Context context) {
        super(context);
        initView(context);
    }

    public VideoDetailRcmdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoDetailRcmdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_video_detail_rcmd_list, this);
        mListView = (AdjustListView) findViewById(R.id.listView);
    }

    public void initData(List<CommonNewsEntity> datas) {
        // A null or empty list sets GONE and keeps any earlier adapter. Otherwise each call makes
        // a new adapter that replaces the old one.
        if (datas != null && datas.size() > 0) {
            setVisibility(VISIBLE);
            VideoDetailRcmdListAdapter adapter = new VideoDetailRcmdListAdapter(getContext(), datas);
            mListView.setAdapter(adapter);
        } else {
            setVisibility(GONE);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void performClick(int position) {
        // getChildAt indexes the rows currently laid out, so the view argument matches the
        // position only when the list shows its first item at the top.
        mListView.performItemClick(mListView.getChildAt(position), position, mListView.getItemIdAtPosition(position));
    }
}
