/*
 * Shows coin-reward tasks in a RecyclerView, each row with the task title, a "+score" label and a
 * finished mark, and opens an unfinished task's instruction page in the in-app web view when the
 * row is tapped. The adapter keeps the list given to its constructor and reads it on every bind.
 * onCreateViewHolder inflates the row and caches its three child views in the holder, and
 * onBindViewHolder fills them for each position and sets the tap handler.
 */
package com.cyderix.qctt.ui.me.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;
import com.cyderix.qctt.ui.me.entity.GoldTaskEntity;

import java.util.List;

/**
 * 金币任务Adapter
 */

public class GoldTaskAdapter extends RecyclerView.Adapter<GoldTaskAdapter.GoldTaskViewHolder> {
    private Context                       context;
    private List<GoldTaskEntity.GoldTaskInfo> dataList;

    public GoldTaskAdapter(Context context, List<GoldTaskEntity.GoldTaskInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public GoldTaskAdapter.GoldTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the row root's layout_ attributes from the item layout are not applied
        // against the RecyclerView when the view is inflated.
        View view = LayoutInflater.from(context).inflate(R.layout.item_gold_task, null, false);
        GoldTaskViewHolder viewHolder = new GoldTaskViewHolder(view);
        viewHolder.mTvGoldCount = (TextView) view.findViewById(R.id.tv_gold_count);
        viewHolder.mIvFinish = (ImageView) view.findViewById(R.id.iv_finish);
        viewHolder.mTvName = (TextView) view.findViewById(R.id.tv_name);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GoldTaskAdapter.GoldTaskViewHolder holder, int position) {
        final GoldTaskEntity.GoldTaskInfo goldTaskInfo = dataList.get(position);
        holder.mTvName.setText(goldTaskInfo.title);
        // The score is joined as text, so a score of 20 shows "+20".
        holder.mTvGoldCount.setText("+" + goldTaskInfo.score);
        // Only the exact string "1" counts as finished. Null, empty or any other value hides the
        // finished icon, so a recycled row never keeps the icon of an earlier task.
        if (!TextUtils.isEmpty(goldTaskInfo.isFinished) && TextUtils.equals("1",
                                                                            goldTaskInfo.isFinished)) {
            holder.mIvFinish.setVisibility(View.VISIBLE);
        } else {
            holder.mIvFinish.setVisibility(View.GONE);
        }
        // The listener is set again on every bind so that it captures this row's task and not the
        // task of a view recycled from another position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果已经完成按钮不能点击
                if (!TextUtils.isEmpty(goldTaskInfo.isFinished) && goldTaskInfo.isFinished
                        .equals("1")) {
                    return;
                }
                String instructionURL = goldTaskInfo.instructionURL;
                //说明地址不为空
                if (!TextUtils.isEmpty(instructionURL) && !instructionURL.equals("0")) {
                    Intent webviewIntent = new Intent(context, CommonWebViewActivity.class);
                    webviewIntent.putExtra("url", instructionURL);
                    webviewIntent.putExtra("title", goldTaskInfo.title);
                    // The web view gets the task title as its title and has sharing turned off for
                    // this page.
                    webviewIntent.putExtra("showShare", false);
                    context.startActivity(webviewIntent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty list view instead of a failure.
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    class GoldTaskViewHolder extends RecyclerView.ViewHolder {
        //金币数量
        private TextView mTvGoldCount;
        //完成
        private ImageView mIvFinish;
        //名称
        private TextView mTvName;

        public GoldTaskViewHolder(View itemView) {
            super(itemView);
        }
    }
}
