/*
 * Draws a read-only version of the author ranking rows for a shareable list, with the same rank
 * medals and update badges, plain score text, no follow button and alternating row backgrounds.
 * getView reuses the offered view, looks up its children through ViewHolder.get and rebinds every
 * field. A tap on a row opens that author's TtkHomePageActivity page. The type field, set in the
 * constructor or by setType, decides whether update badges are shown.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.geetest.common.support.ContextCompat;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.activity.TtkHomePageActivity;
import com.cyderix.qctt.ui.home.entity.AuthorRankEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

/**
 * @Description 作者列表页适配器
 */

public class TtkRankingShareAdapter extends BaseAdapter {

    private Context context;
    private List<AuthorRankEntity> dataList;
    /**
     * A value of 2 hides the update badge; any other value shows it.
     */
    private int type;

    public TtkRankingShareAdapter(Context context, List<AuthorRankEntity> dataList, int type) {
        this.context = context;
        this.dataList = dataList;
        this.type = type;
    }

    @Override
    public int getCount() {
        return dataList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_ttk_ranking_list_share, null);
        }

        final LinearLayout layoutRoot = ViewHolder.get(convertView, R.id.layout_root);
        final TextView tvRank = ViewHolder.get(convertView, R.id.tv_rank);
        final ImageView ivAuthorHead = ViewHolder.get(convertView, R.id.iv_author_head);
        final TextView tvAuthorName = ViewHolder.get(convertView, R.id.tv_author_name);
        final TextView tvScore = ViewHolder.get(convertView, R.id.tv_score);
        final TextView tvUpdate = ViewHolder.get(convertView, R.id.tv_update);

        AuthorRankEntity entity = dataList.get(position);
        // Positions 0 to 2 get medal backgrounds with empty text. Later rows show getRanking() and
        // clear the background with resource 0, so no medal stays on a reused view.
        switch (position) {
            case 0:
                tvRank.setText("");
                tvRank.setBackgroundResource(R.mipmap.ic_ttk_rank_01);
                break;
            case 1:
                tvRank.setText("");
                tvRank.setBackgroundResource(R.mipmap.ic_ttk_rank_02);
                break;
            case 2:
                tvRank.setText("");
                tvRank.setBackgroundResource(R.mipmap.ic_ttk_rank_03);
                break;
            default:
                tvRank.setText(entity.getRanking());
                tvRank.setBackgroundResource(0);
                break;
        }
        // Rows are striped by index parity: even rows are white and odd rows use the divider
        // color, so position 3 gets line_divider.
        if (position % 2 == 0) {
            layoutRoot.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            layoutRoot.setBackgroundColor(ContextCompat.getColor(context, R.color.line_divider));
        }

        ImageLoadHelper.loadCircleHeadImage(context, entity.getAvatar(), ivAuthorHead);
        tvAuthorName.setText(entity.getAuthorName());
        // Unlike the ranking adapter, the score is set without a label in front.
        tvScore.setText(entity.getScore());


        if (type == 2) {
            tvUpdate.setVisibility(View.GONE);
        } else {
            tvUpdate.setVisibility(View.VISIBLE);
        }

        // Same badge mapping as the ranking list: types 1 and 2 show the count on different
        // drawables, type 3 shows an image only, and type 0 shows a dash placeholder.
        switch (entity.getUpdateType()) {
            case 1:
                tvUpdate.setText(entity.getUpdateCount());
                tvUpdate.setBackgroundResource(R.drawable.ic_ttk_rank_1);
                break;
            case 2:
                tvUpdate.setText(entity.getUpdateCount());
                tvUpdate.setBackgroundResource(R.drawable.ic_ttk_rank_2);
                break;
            case 3:
                tvUpdate.setText("");
                tvUpdate.setBackgroundResource(R.mipmap.ic_ttk_rank_3);
                break;
            case 0:
                tvUpdate.setText("- -");
                tvUpdate.setBackgroundResource(R.mipmap.ic_ttk_rank_0);
                break;
        }


        // The listener is set again on each bind, so a reused row opens the author at its current
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AuthorRankEntity entity = dataList.get(position);
                Intent intent = new Intent(context, TtkHomePageActivity.class);
                intent.putExtra("authorId", entity.getAuthorId());
                intent.putExtra("authorName", entity.getAuthorName());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * 设置状态
     *
     * @param type
     */
    public void setType(int type) {
        // Changes only rows bound after this call; visible rows change once the list redraws.
        this.type = type;
    }

}
