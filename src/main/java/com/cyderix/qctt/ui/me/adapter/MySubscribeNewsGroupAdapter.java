/*
 * Lists subscription groups. Each row has a header with a round logo or a #-prefixed name, today's
 * new-content count and a publish time, and below it a nested list of that group's news. Each bind
 * builds a new MySubscribeNewsAdapter over the group's own news list and sets it on the row's
 * inner RecyclerView. That adapter then handles the read styling and taps for the inner rows.
 * Tapping the header or the more link opens the group through JumpAgent.jumpFromLabel.
 */
package com.cyderix.qctt.ui.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.ui.me.entity.SubscribeNewsGroup;
import com.cyderix.qctt.ui.widget.LineDividerItemDecoration;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

/**
 * 我的订阅-新闻分组
 */
public class MySubscribeNewsGroupAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private Context context;
    private List<SubscribeNewsGroup> dataList;

    public MySubscribeNewsGroupAdapter(Context context, List<SubscribeNewsGroup> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same group layout because the view type is ignored.
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_my_subscribe_news_group);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvUpdateCount = holder.getView(R.id.tv_update_count);
        TextView tvUpdateTime = holder.getView(R.id.tv_update_time);
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        TextView tvMore = holder.getView(R.id.tv_more);
        LinearLayout layoutHeader = holder.getView(R.id.layout_header);
        ImageView ivLogo = holder.getView(R.id.iv_logo);

        SubscribeNewsGroup newsGroupInfo = dataList.get(position);

        //今日新增
        if (!TextUtils.isEmpty(newsGroupInfo.getNum())) {
            // A group with a count of 5 reads 今日新增5个内容; an empty count hides the line.
            tvUpdateCount.setVisibility(View.VISIBLE);
            tvUpdateCount.setText("今日新增" + newsGroupInfo.getNum() + "个内容");
        } else {
            tvUpdateCount.setVisibility(View.GONE);
        }

        //时间
        tvUpdateTime.setText(newsGroupInfo.getPublishTime());
        //有LOGO时显示LOGO，否则名称前加#
        if (!TextUtils.isEmpty(newsGroupInfo.getLogo())) {
            // Hiding or showing the logo in both branches keeps a recycled row from showing the
            // previous group's logo.
            ivLogo.setVisibility(View.VISIBLE);
            //LOGO
            ImageLoadHelper.loadCircleHeadImage(context, newsGroupInfo.getLogo(), ivLogo);
            //名称
            tvName.setText(newsGroupInfo.getName());
        } else {
            ivLogo.setVisibility(View.GONE);
            //名称
            tvName.setText("#" + newsGroupInfo.getName());
        }
        //列表
        MySubscribeNewsAdapter adapter = new MySubscribeNewsAdapter(context, newsGroupInfo.getList());
        // A new adapter and a new layout manager are created on every bind, so a recycled row
        // never keeps the previous group's news. The cost is a few new objects each time a row is
        // bound.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Decorations stay on a recycled inner RecyclerView. The divider is added only when there
        // is none yet; without this check each rebind would stack one more divider.
        if (recyclerView.getItemDecorationCount() == 0) {
            LineDividerItemDecoration decoration = new LineDividerItemDecoration(context, LinearLayoutManager.VERTICAL);
            decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_line_space_left_right_12));
            recyclerView.addItemDecoration(decoration);
        }
        //查看更多
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more link and the header both reread the group at the bound position and
                // open the same label screen.
                SubscribeNewsGroup newsGroupInfo = dataList.get(position);
                JumpAgent.jumpFromLabel(context, newsGroupInfo, null);
            }
        });

        layoutHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubscribeNewsGroup newsGroupInfo = dataList.get(position);
                JumpAgent.jumpFromLabel(context, newsGroupInfo, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
