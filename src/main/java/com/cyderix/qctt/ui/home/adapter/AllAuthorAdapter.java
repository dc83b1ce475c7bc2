/*
 * Binds a RecyclerView list of authors, each row showing a circular avatar, name, optional profile
 * and a follow button. Tapping the follow button records an analytics event, asks for login first
 * when needed, then sends a follow or unfollow request. Success does not change the row directly;
 * it broadcasts a FollowEvent with the author id and the inverted follow state through
 * EventBusHelper. Tapping elsewhere on the row opens TtkHomePageActivity for that author.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.bus.EventBusHelper;
import com.cyderix.qctt.bus.event.FollowEvent;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.home.activity.TtkHomePageActivity;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.me.OneKeyLoginHelper;
import com.cyderix.qctt.ui.widget.FollowButton;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部作者Adapter
 *
 */

public class AllAuthorAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Kept by reference, not copied, so changes the caller makes to this list must be followed by
     * a notify call on the adapter.
     */
    private List<AuthorInfoEntity> dataList;
    private Context context;

    public AllAuthorAdapter(Context context, List<AuthorInfoEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_all_author);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        ImageView ivAuthorHead = (ImageView) holder.getView(R.id.iv_author_head);
        TextView tvAuthorName = (TextView) holder.getView(R.id.tv_author_name);
        TextView tvDescribe = (TextView) holder.getView(R.id.tv_describe);
        FollowButton tvFollow = (FollowButton) holder.getView(R.id.tv_follow);
        final AuthorInfoEntity entity = dataList.get(position);
        ImageLoadHelper.loadCircleHeadImage(context, entity.getAvatar(), ivAuthorHead);
        tvFollow.setTag(position);
        tvAuthorName.setText(entity.getAuthorName());
        // A null or empty profile hides the description line entirely instead of leaving a blank
        // line under the name.
        if (TextUtils.isEmpty(entity.getProfile())) {
            tvDescribe.setVisibility(View.GONE);
        } else {
            tvDescribe.setVisibility(View.VISIBLE);
            tvDescribe.setText(entity.getProfile());
        }
        tvFollow.setSelected(entity.isFollowed());
        // INVISIBLE rather than GONE keeps the button's layout space when it is hidden.
        tvFollow.setVisibility(entity.isShowFollow() ? View.VISIBLE : View.INVISIBLE);
        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "ClickFocusNum");
                // Logged-out users go through one-key login first. The request is sent only from
                // onLoginSuccess, so a login that does not succeed sends nothing.
                if (!UserHelper.isLogin()) {
                    OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            addAttention(entity, tvFollow);
                        }
                    });
                } else {
                    addAttention(entity, tvFollow);
                }
            }
        });
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound, so the row has to be rebound
                // if the list is reordered before a click.
                AuthorInfoEntity entity = dataList.get(position);
                Intent intent = new Intent(context, TtkHomePageActivity.class);
                intent.putExtra("authorId", entity.getAuthorId());
                intent.putExtra("authorName", entity.getAuthorName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Toggles the follow relation with the given author, sending the author id under
     * "othoruserid". The type is "2" when already followed and "1" otherwise, so isFollowed true
     * gives type 2. The button shows loading until the call ends. On failure the server message is
     * toasted and loading stops.
     */
    private void addAttention(final AuthorInfoEntity entity, final FollowButton tvFollow) {
        Map<String, String> map = new HashMap<>(16);
        map.put("othoruserid", entity.getAuthorId());
        if (entity.isFollowed()) {
            map.put("type", "2");
        } else {
            map.put("type", "1");
        }
        tvFollow.startLoading();
        ApiClient.requestResult(ApiFactory.create(UserApi.class).addAttention(map), new RxResultSubscriber() {
            @Override
            protected void onFailure(int errorno, String errorMsg) {
                ToastUtils.showShort(errorMsg);
                tvFollow.stopLoading();
            }

            @Override
            protected void onSuccess(int code, String result) {
                // The event carries the opposite of the current flag, so isFollowed false yields
                // follow true. Neither the entity nor the button is changed here; their refresh
                // rests with whatever receives the event.
                FollowEvent event = new FollowEvent();
                event.setAuthorId(entity.getAuthorId());
                event.setFollow(!entity.isFollowed());
                EventBusHelper.sendFollowState(event);
            }
        });
    }
}
