/*
 * Lists a followed source's articles as compact cards and shows at most two rows until
 * setOpen(true) is called. setOpen changes the row count and refreshes the list. Each row shows
 * the title, publish time, an optional comment count and the first picture. Tapping a row hands
 * its entity to JumpAgent to open it.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.StringUtils;

import java.util.List;

public class FollowArticleCardListAdapter extends BaseAdapter {
    private Context context;
    private List<CommonNewsEntity> dataList;
    /**
     * Collapsed/opened flag; it only changes the row count reported by getCount.
     */
    private boolean isOpen;

    public FollowArticleCardListAdapter(Context context, List<CommonNewsEntity> dataList) {
        this.context = context;
        this.dataList = dataList;

    }

    public void setOpen(boolean open) {
        isOpen = open;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (dataList == null) {
            return 0;
        }

        if (isOpen) {
            return dataList.size();
        }
        // When collapsed, at most two rows are shown: 5 articles show 2, and 1 article shows 1.
        return Math.min(2, dataList.size());
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_follow_article_card_list, parent, false);
        }

        TextView mTvTitle = (TextView) ViewHolder.get(convertView, R.id.tv_title);
        TextView mTvTime = (TextView) ViewHolder.get(convertView, R.id.tv_time);
        TextView mTvCommentCount = (TextView) ViewHolder.get(convertView, R.id.tv_comment_count);
        ImageView mIvContent = (ImageView) ViewHolder.get(convertView, R.id.iv_image_one);

        final CommonNewsEntity entity = dataList.get(position);
        mTvTitle.setText("" + entity.getTitle());
        mTvTime.setText(entity.getPublishTime());

        // The count label is hidden when the count is null or empty, and shown with the "评论"
        // suffix otherwise.
        if (TextUtils.isEmpty(entity.getCommentCount())) {
            mTvCommentCount.setVisibility(View.GONE);
        } else {
            mTvCommentCount.setVisibility(View.VISIBLE);
            mTvCommentCount.setText(entity.getCommentCount() + "评论");
        }

        // Only the first picture URL of the entity's list is loaded, with small rounded corners.
        ImageLoadHelper.loadSmallCornerImage(context, StringUtils.getFirstPicUrl(entity.getPicUrlList()), mIvContent);

        // The listener is reset on each bind so a reused row opens its current entity.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpAgent.jumpDispatch(context, entity);
            }
        });
        return convertView;
    }
}
