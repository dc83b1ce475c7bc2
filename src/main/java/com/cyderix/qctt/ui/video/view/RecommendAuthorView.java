/*
 * A frame layout showing a short list of recommended authors with a "look more" link to the full
 * author list. `init` binds an adapter to a list it owns and caps that adapter at three entries,
 * and `setData` refills the same list and toggles the view's visibility. Tapping "look more" logs
 * an analytics event and opens the author list activity with a `type` extra of 1.
 */
package com.cyderix.qctt.ui.video.view;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.activity.TtkListActivity;
import com.cyderix.qctt.ui.home.adapter.AuthorListAdapter;
import com.cyderix.qctt.ui.video.entity.RecommendAuthorEntity;
import com.cyderix.qctt.ui.widget.AdjustListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RecommendAuthorView extends FrameLayout {

    private LinearLayout mLayoutMore;
    private AdjustListView mListView;
    private AuthorListAdapter mAdapter;
    /**
     * Shared with the adapter by reference; `setData` mutates it in place.
     */
    private List<RecommendAuthorEntity> dataList = new ArrayList<>();


    public RecommendAuthorView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RecommendAuthorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecommendAuthorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        inflate(context, R.layout.view_recommend_author, this);
        mLayoutMore = (LinearLayout) findViewById(R.id.layout_look_more);
        mListView = (AdjustListView) findViewById(R.id.listView);
        mAdapter = new AuthorListAdapter(context, dataList);
        // With the limit switched on and set to 3, a list of 10 authors passed to `setData` still
        // shows only 3 rows here.
        mAdapter.setShouldLimitNumber(true);
        mAdapter.setLimitNumber(3);
        mListView.setAdapter(mAdapter);

        mLayoutMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, "FindRcmdTtkMore");
                Intent intent = new Intent(context, TtkListActivity.class);
                // The target activity receives `type` 1.
                intent.putExtra("type", 1);
                context.startActivity(intent);
            }
        });
    }

    /**
     * A null or empty list hides the view and keeps the old items; otherwise the view is shown and
     * the list is replaced, for example 5 entries in gives 5 entries in `dataList`.
     */
    public void setData(List<RecommendAuthorEntity> list) {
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
