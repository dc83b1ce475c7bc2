/*
 * Shows keyword subscriptions as a list of rows, each with a logo, a name and a follow toggle, and
 * sends follow or unfollow requests from that toggle. getView binds one DetailLabelEntity per row
 * and hands it to addAttention when the toggle is tapped. When the server reports success, the
 * entity's follow flag is flipped in place and notifyDataSetChanged redraws the rows. dataList is
 * therefore shared between binding and the request callback.
 */
package com.cyderix.qctt.ui.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.video.entity.DetailLabelEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订阅-关键词订阅
 */

public class MySubscribeKeyAdapter extends BaseAdapter {
    private Context context;
    private List<DetailLabelEntity> dataList;

    public MySubscribeKeyAdapter(Context context, List<DetailLabelEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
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
        // The row position is used as the id, so an id changes when items before it are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when there is no recycled one. A reused view keeps its old
        // content, so each widget below is set again on every bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_my_subscribe_key, null);
        }

        ImageView ivAuthorHead = ViewHolder.get(convertView, R.id.iv_author_head);
        TextView tvAuthorName = ViewHolder.get(convertView, R.id.tv_author_name);
        ImageView ivFollow = ViewHolder.get(convertView, R.id.iv_follow);

        final DetailLabelEntity authorInfoModel = dataList.get(position);

        // Rows without a logo get a bundled head image. This also replaces any image left over
        // from a recycled row.
        if (TextUtils.isEmpty(authorInfoModel.getLogo())) {
            ivAuthorHead.setImageResource(R.mipmap.ic_head_lable);
        } else {
            ImageLoadHelper.loadImage(context, authorInfoModel.getLogo(), ivAuthorHead);
        }
        tvAuthorName.setText(authorInfoModel.getName());
        ivFollow.setSelected(authorInfoModel.hasFollow());
        // A new listener is set on each bind so the tap acts on this position's entity, not the
        // one the view showed before.
        ivFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAttention(authorInfoModel);
            }
        });
        return convertView;
    }

    /**
     * 订阅/取消订阅
     */
    private void addAttention(final DetailLabelEntity labelEntity) {
        Map<String, String> requestParam = new HashMap<>(16);
        requestParam.put("tagId", labelEntity.getId());
        // The action is chosen from the current state: a followed entity sends 2 to unfollow, and
        // an unfollowed one sends 1 to follow.
        requestParam.put("classType", labelEntity.hasFollow() ? "2" : "1");//1 关注 2 取消关注
        requestParam.put("type", labelEntity.getType() + "");
        ApiClient.requestResult(ApiFactory.create(UserApi.class).followBrand(requestParam), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String message) {
                // hasFollow still holds the state from before the request, so a followed entity
                // shows the unsubscribe message; the flag is flipped only after this.
                if (labelEntity.hasFollow()) {
                    ToastUtils.showShort("取消订阅成功");
                } else {
                    ToastUtils.showShort("订阅成功");
                }
                // A followed entity is set to 0 and an unfollowed one to 1. The redraw then
                // updates the toggle's selected state.
                labelEntity.setIs_follow(labelEntity.hasFollow() ? 0 : 1);
                notifyDataSetChanged();
            }

            @Override
            protected void onFailure(int code, String message) {
                // On failure the follow flag is left as it was and the server's message is shown.
                ToastUtils.showShort(message);
            }
        });
    }
}
