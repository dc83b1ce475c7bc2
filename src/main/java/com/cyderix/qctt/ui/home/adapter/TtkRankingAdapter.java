/*
 * Binds author ranking rows for a ListView-style list: rank, avatar, name, score, an update badge
 * and a follow button. getView reuses the offered row view, looks up its children through
 * ViewHolder.get and rebinds every field. A tap on a row opens TtkHomePageActivity for that
 * author; a tap on follow runs addAttention, after login if needed. addAttention toggles the
 * follow state on the server behind a loading dialog and, on success, flips the local flag and
 * redraws the list.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.home.activity.TtkHomePageActivity;
import com.cyderix.qctt.ui.home.entity.AuthorRankEntity;
import com.cyderix.qctt.ui.me.OneKeyLoginHelper;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.ToastUtils;

import java.util.HashMap;
import java.util.List;

/**
 * @Description 作者列表页适配器
 */

public class TtkRankingAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list, read by position; getItem returns its entries directly.
     */
    private List<AuthorRankEntity> dataList;
    /**
     * A value of 2 hides the update badge on every row; any other value shows it.
     */
    private int type;

    public TtkRankingAdapter(Context context, List<AuthorRankEntity> dataList, int type) {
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
            // A new row is inflated, with no parent, only when no view is offered for reuse.
            convertView = View.inflate(context, R.layout.item_ttk_ranking_list, null);
        }
        final TextView tvRank = ViewHolder.get(convertView, R.id.tv_rank);
        final ImageView ivAuthorHead = ViewHolder.get(convertView, R.id.iv_author_head);
        final TextView tvAuthorName = ViewHolder.get(convertView, R.id.tv_author_name);
        final TextView tvScore = ViewHolder.get(convertView, R.id.tv_score);
        final TextView tvUpdate = ViewHolder.get(convertView, R.id.tv_update);
        final TextView tvFollow = ViewHolder.get(convertView, R.id.tv_follow);

        AuthorRankEntity entity = dataList.get(position);
        // The first three positions show medal images with empty text. From index 3 on, the
        // ranking text is shown and the background is set to 0, which clears any medal left on a
        // reused view. For example, position 0 gets ic_ttk_rank_01 and position 3 shows
        // getRanking().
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
        ImageLoadHelper.loadCircleHeadImage(context, entity.getAvatar(), ivAuthorHead);
        tvAuthorName.setText(entity.getAuthorName());
        // The score is shown after a fixed label.
        tvScore.setText("得分：" + entity.getScore());


        if (type == 2) {
            tvUpdate.setVisibility(View.GONE);
        } else {
            tvUpdate.setVisibility(View.VISIBLE);
        }

        // Update types 1 and 2 show the update count on two different drawable backgrounds, type 3
        // shows only an image, and type 0 shows a dash placeholder.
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

        // The selected state and the label both follow isFollowed. isShowFollow only switches the
        // button to INVISIBLE, so the row keeps its layout.
        tvFollow.setSelected(entity.isFollowed());
        tvFollow.setVisibility(entity.isShowFollow() == true ? View.VISIBLE : View.INVISIBLE);
        tvFollow.setText(entity.isFollowed() ? "已关注" : "关注");

        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user is not logged in, the request is sent only from onLoginSuccess.
                final AuthorRankEntity rankEntity = dataList.get(position);
                if (!UserHelper.isLogin()) {
                    OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            addAttention(rankEntity);
                        }
                    });
                } else {
                    addAttention(rankEntity);
                }
            }
        });

        // The row listener is set again on every bind, so a reused view opens the author bound to
        // it last.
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
        // Changes only rows bound after this call; visible rows pick it up once the list redraws,
        // for example after notifyDataSetChanged.
        this.type = type;
    }

    /**
     * 关注
     */
    private void addAttention(final AuthorRankEntity model) {
        HashMap<String, String> map = new HashMap<>(16);
        map.put("othoruserid", model.getAuthorId());
        // Status 0 sends type 1 and any other status sends type 2, matching the flip done in the
        // success handler.
        if (model.getFollowStatus() == 0) {
            map.put("type", "1");
        } else {
            map.put("type", "2");
        }
        // Both callbacks dismiss the loading dialog, so it closes whichever way the request ends.
        DialogUtils.showDefaultLoadingDialog(context);
        ApiClient.requestResult(ApiFactory.create(UserApi.class).addAttention(map), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                DialogUtils.dismissLoadingDialog();
                // Flips the local flag and calls notifyDataSetChanged so getView redraws the
                // button's text and selected state.
                model.updateFollowStatus(!model.isFollowed());
                notifyDataSetChanged();
            }

            @Override
            protected void onFailure(int code, String msg) {
                DialogUtils.dismissLoadingDialog();
                // On failure the entry's follow state is left as it was.
                ToastUtils.showShort("关注失败！");
            }
        });
    }


}
