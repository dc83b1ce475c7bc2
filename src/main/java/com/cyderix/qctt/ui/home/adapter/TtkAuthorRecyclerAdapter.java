/*
 * Shows a row of author cards with a follow button, where an entity flagged isMore becomes a
 * see-all card that opens TtkAllListActivity. A tap on follow checks login first and opens one-key
 * login when needed; addAttention then sends a follow or unfollow request. On success it flips the
 * local flag and calls getAnotherTtk, which fetches a new author, inserts it at the tapped
 * position and posts a FollowEvent. The isLoading flag is shared by all rows and stays set across
 * both requests, so only one follow action runs at a time.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.bus.EventBusHelper;
import com.cyderix.qctt.bus.event.FollowEvent;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.home.activity.TtkAllListActivity;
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

/**
 * @Description 头条客相关作者列表
 */
public class TtkAuthorRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    private List<AuthorInfoEntity> dataList;
    /**
     * Optional author id sent with the new-author request; while it stays empty it is left out.
     */
    private String videoAuthorId = "";
    /**
     * Sent as a string in the from parameter of getAnotherTtk.
     */
    private int from;
    /**
     * Set just before the follow request and cleared only when getAnotherTtk finishes or either
     * request fails, so taps on any row are ignored until then.
     */
    boolean isLoading = false;

    public TtkAuthorRecyclerAdapter(Context context, List<AuthorInfoEntity> dataList, int from) {
        this.context = context;
        this.dataList = dataList;
        this.from = from;

    }

    /**
     * Does not change rows already bound; it only changes what the next getAnotherTtk call sends.
     */
    public void setAuthorId(String authorId) {
        videoAuthorId = authorId;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_home_ttk_card);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        LinearLayout layoutAuthor = holder.getView(R.id.layout_author);
        final TextView tvMore = holder.getView(R.id.tv_more);
        final ImageView ivTtkHead = holder.getView(R.id.iv_ttk_head);
        final FollowButton ivTtkSubscribe = holder.getView(R.id.iv_ttk_subscribe);
        final ImageView ivLabel = holder.getView(R.id.iv_label);
        final TextView tvTtkName = holder.getView(R.id.tv_ttk_name);
        final TextView tvTtkIntro = holder.getView(R.id.tv_ttk_intro);
        final AuthorInfoEntity entity = dataList.get(position);
        // Both branches set visibility on layoutAuthor and tvMore because holders are recycled
        // between author and see-all cards. The see-all case uses INVISIBLE, so the hidden author
        // block still takes up its space.
        if (!entity.isMore()) {
            layoutAuthor.setVisibility(View.VISIBLE);
            tvMore.setVisibility(View.GONE);

            ImageLoadHelper.loadCircleHeadImage(context, entity.getAvatar(), ivTtkHead);
            tvTtkName.setText(entity.getAuthorName());
            tvTtkIntro.setText(entity.getProfile());
            ivTtkSubscribe.setSelected(entity.isFollowed());
            // On the signed-in user's own card the follow button is made INVISIBLE, so it is
            // hidden but keeps its space.
            if (TextUtils.equals(UserHelper.getUserId(), entity.getAuthorId())) {
                ivTtkSubscribe.setVisibility(View.INVISIBLE);
            } else {
                ivTtkSubscribe.setVisibility(View.VISIBLE);
            }
            // getLabel() is used directly as a drawable resource id; zero or a negative value
            // means no badge.
            if (entity.getLabel() > 0) {
                ivLabel.setVisibility(View.VISIBLE);
                ivLabel.setImageResource(entity.getLabel());
            } else {
                ivLabel.setVisibility(View.GONE);
            }
            ivTtkSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AuthorInfoEntity entity = dataList.get(position);

                    // The analytics event is recorded before login is checked, so taps by
                    // logged-out users are counted too.
                    MobclickAgent.onEvent(context, "ClickFocusNum");

                    if (UserHelper.isLogin()) {
                        addAttention(position, ivTtkSubscribe);
                    } else {
                        // The request goes out only from onLoginSuccess, so nothing is sent
                        // without a successful login.
                        OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                            @Override
                            protected void onLoginSuccess() {
                                addAttention(position, ivTtkSubscribe);
                            }
                        });
                    }
                }
            });
        } else {
            layoutAuthor.setVisibility(View.INVISIBLE);
            tvMore.setVisibility(View.VISIBLE);
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // See-all cards open the full list with type 2; other cards open the author's
                // page, passing the author's id and name.
                final AuthorInfoEntity entity = dataList.get(position);
                if (entity.isMore()) {
                    Intent intent = new Intent(context, TtkAllListActivity.class);
                    intent.putExtra("type", 2);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, TtkHomePageActivity.class);
                    intent.putExtra("authorId", entity.getAuthorId());
                    intent.putExtra("authorName", entity.getAuthorName());
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 关注或取消关注
     *
     * @param position
     * @param ivTtkSubscribe
     */
    private void addAttention(final int position, final FollowButton ivTtkSubscribe) {
        // Drops the tap while an earlier follow action is still running.
        if (isLoading) {
            return;
        }
        final AuthorInfoEntity model = dataList.get(position);

        HashMap<String, String> map = new HashMap<>(16);
        map.put("othoruserid", model.getAuthorId());
        // A follow status of 0 sends type 1 and any other status sends type 2, so the same call
        // follows or unfollows depending on the current state.
        if (model.getFollowStatus() == 0) {
            map.put("type", "1");
        } else {
            map.put("type", "2");
        }

        isLoading = true;
        ivTtkSubscribe.startLoading();
        ApiClient.requestResult(ApiFactory.create(UserApi.class).addAttention(map), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                // Flips the local follow flag instead of reading it back from the server, then
                // rebinds all rows so the button shows the new state.
                model.updateFollowStatus(!model.isFollowed());
                notifyDataSetChanged();
                //加载关注的另一个头条客
                getAnotherTtk(position);
            }

            @Override
            protected void onFailure(int code, String msg) {
                // Failure clears the guard and stops the button's spinner; the local follow state
                // is left as it was.
                isLoading = false;
                ToastUtils.showShort("关注失败！");
                ivTtkSubscribe.stopLoading();
            }
        });

    }


    /**
     * 选中其中一个头条客后 请求其他头条客新数据
     */
    private void getAnotherTtk(final int position) {
        // The author is read before anything is inserted, so model is the author just followed or
        // unfollowed.
        final AuthorInfoEntity model = dataList.get(position);
        HashMap map = new HashMap<>(16);
        map.put("ttkId", model.getAuthorId());
        map.put("from", from + "");
        if (!TextUtils.isEmpty(videoAuthorId)) {
            map.put("videoAuthorId", videoAuthorId);
        }
        ApiClient.request(ApiFactory.create(HomeApi.class).anotherTtk(map), new RxModelSubscriber<AuthorInfoEntity>() {
            @Override
            protected void onSuccess(AuthorInfoEntity entity) {
                isLoading = false;
                // Inserting at the same index pushes the followed author down one row. For
                // example, with [A, B, C] and B followed at position 1, a returned D gives [A, D,
                // B, C].
                dataList.add(position, entity);
                notifyDataSetChanged();

                // The event carries the followed author's id and new follow state for subscribers
                // on the bus. It is posted only when the new-author request succeeds.
                FollowEvent event = new FollowEvent();
                event.setAuthorId(model.getAuthorId());
                event.setFollow(model.isFollowed());
                EventBusHelper.sendFollowState(event);
            }

            @Override
            protected void onFailure(int code, String msg) {
                // On failure no card is inserted and no FollowEvent is posted, even though the
                // follow request itself has already succeeded.
                isLoading = false;
            }
        });
    }
}
