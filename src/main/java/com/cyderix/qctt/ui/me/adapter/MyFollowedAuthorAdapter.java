/*
 * Binds followed authors to RecyclerView rows, each showing an avatar, a name, an optional
 * profile, a "has new" marker and a follow icon. Tapping a row opens the author's home page with
 * the author's id and name. Tapping the follow icon logs an analytics event and calls
 * addAttention, whose success callback updates the entity and rebinds every row. The adapter keeps
 * the reference to the list it was given, so rows and item count always reflect that same list.
 */
package com.cyderix.qctt.ui.me.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.home.activity.TtkHomePageActivity;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc  : 我关注的作者的列表
 */
public class MyFollowedAuthorAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    private List<AuthorInfoEntity> dataList;

    public MyFollowedAuthorAdapter(Context context, List<AuthorInfoEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever viewType is.
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_my_follow_rcmd_author);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

        ImageView ivAuthorHead = holder.getView(R.id.iv_author_head);
        TextView tvAuthorName = holder.getView(R.id.tv_author_name);
        TextView tvDescribe = holder.getView(R.id.tv_describe);
        TextView tvHasNew = holder.getView(R.id.tv_has_new);
        final ImageView ivFollow = holder.getView(R.id.iv_follow);

        // The entity is final so the follow click listener acts on the entity bound here, not on
        // one read when the click happens.
        final AuthorInfoEntity entity = dataList.get(position);
        ImageLoadHelper.loadCircleHeadImage(context, entity.getAvatar(), ivAuthorHead);
        tvAuthorName.setText(entity.getAuthorName());
        // TextUtils.isEmpty is true for null as well as for "", so a missing profile hides the
        // description line too.
        if (TextUtils.isEmpty(entity.getProfile())) {
            tvDescribe.setVisibility(View.GONE);
        } else {
            tvDescribe.setVisibility(View.VISIBLE);
            tvDescribe.setText(entity.getProfile());
        }
        if (entity.isHasNew()) {
            tvHasNew.setVisibility(View.VISIBLE);
        } else {
            tvHasNew.setVisibility(View.GONE);
        }

        // The icon's selected state mirrors the followed flag. INVISIBLE keeps the icon's space
        // when following is not offered, unlike GONE.
        ivFollow.setSelected(entity.isFollowed());
        ivFollow.setVisibility(entity.isShowFollow() ? View.VISIBLE : View.INVISIBLE);
        ivFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "ClickFocusNum");
                addAttention(entity);
            }
        });

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener reads the list again at the bound position at click time, unlike
                // the follow listener, which uses the entity captured at bind time.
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
        // The count comes straight from the shared list, so changes to that list show up after the
        // next notify.
        return dataList.size();
    }

    /**
     * Toggles the follow state: sends type "2" when already followed, "1" otherwise. The local
     * flag is set to the one the request asked for only after the server reports success, so on
     * failure the row keeps its old state and the server message is shown.
     */
    private void addAttention(final AuthorInfoEntity entity) {
        //++加关注++
        Map<String, String> map = new HashMap<>(16);
        // The server identifies the target author by the othoruserid key, whose value is the
        // entity's author id.
        map.put("othoruserid", entity.getAuthorId());
        if (entity.isFollowed()) {
            map.put("type", "2");  //1为添加关注，2为取消关注
        } else {
            map.put("type", "1");
        }

        ApiClient.requestResult(ApiFactory.create(UserApi.class).addAttention(map), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String message) {
                // Sets the entity captured at click time, then rebinds every row so the follow
                // icon's selected state matches the new flag.
                entity.updateFollowStatus("1".equals(map.get("type")));
                notifyDataSetChanged();
            }

            @Override
            protected void onFailure(int code, String message) {
                // On failure the entity keeps its flag, so the icon stays as it was, and only the
                // server's message is shown.
                ToastUtils.showShort(message);
            }
        });
    }

}
