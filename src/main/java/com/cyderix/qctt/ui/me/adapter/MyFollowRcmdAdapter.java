/*
 * Shows up to five recommended authors as round avatars. Tapping an avatar opens that author's
 * home page with the author's id. The fifth avatar also carries a "more" label that logs an
 * analytics event and opens the full recommended-author list. getItemCount caps the rows at five,
 * and onBindViewHolder ties the label to position 4, so these two must change together.
 */
package com.cyderix.qctt.ui.me.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.activity.TtkHomePageActivity;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.me.activity.MyFollowRcmdAuthorActivity;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的关注车撩推荐
 */

public class MyFollowRcmdAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private Context                  context;
    private List<AuthorInfoEntity> dataList;

    public MyFollowRcmdAdapter(Context context,
                               List<AuthorInfoEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context,
                                                   null,
                                                   R.layout.item_my_follow_rcmd);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        ImageView ivUserHead = holder.getView(R.id.iv_user_head);
        TextView mTvMore = holder.getView(R.id.tv_more);
        AuthorInfoEntity item = dataList.get(position);
        ImageLoadHelper.loadCircleHeadImage(context, item.getAvatar(), ivUserHead);
        // Position 4 is the last of the five visible rows. With 8 authors, index 4 shows "more".
        // With 3 authors, no row reaches index 4, so no label shows. Other rows hide it so that
        // recycled views drop it.
        if (dataList.size() > 0 && position == 4) {
            mTvMore.setVisibility(View.VISIBLE);
        }else {
            mTvMore.setVisibility(View.GONE);
        }
        // The author id is read from the list when the tap happens, using the position captured at
        // bind time.
        ivUserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TtkHomePageActivity.class);
                intent.putExtra("authorId", dataList.get(position).getAuthorId());
                context.startActivity(intent);

            }
        });

        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is logged before the full author list opens.
                MobclickAgent.onEvent(context, "MyFollowClickMore");
                Intent intent = new Intent(context, MyFollowRcmdAuthorActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the rows at five: 8 authors give 5 rows and 3 authors give 3. The list must not be
        // null.
        return dataList.size() > 5 ? 5 :dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an author when the list changes.
        return position;
    }

}
