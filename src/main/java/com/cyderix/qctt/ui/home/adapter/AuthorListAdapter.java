/*
 * Backs a ListView of authors, with an optional cap on how many rows are shown, and reuses row
 * views through convertView. Each row shows an avatar, an HTML-rendered name and profile, and a
 * follow icon. Tapping the icon follows or unfollows after an optional login, and tapping the row
 * opens TtkHomePageActivity. After a successful request the adapter flips the entity's follow
 * state itself and redraws all rows.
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
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.me.OneKeyLoginHelper;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Describe 头条客列表Adapter
 */

public class AuthorListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced by the constructor argument, which may be null; getCount treats null as an empty
     * list.
     */
    private List<? extends AuthorInfoEntity> dataList = new ArrayList<>();
    /**
     * The cap applies only while this flag is true and the list is longer than limitNumber.
     */
    private boolean shouldLimitNumber = false;
    /**
     * Defaults to 0, so turning the cap on without setting a limit shows no rows for a non-empty
     * list.
     */
    private int limitNumber;

    public AuthorListAdapter(Context context, List<? extends AuthorInfoEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        if (dataList == null) {
            return 0;
        }
        // With a limit of 3, a list of 10 returns 3 and a list of 2 returns 2; the cap never adds
        // rows.
        if (shouldLimitNumber && dataList.size() > limitNumber) {
            return limitNumber;
        }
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
        // Inflates only when no recycled view is offered; otherwise the old row is rebound in
        // place.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_ttk_author_list, null);
        }
        ImageView ivAuthorHead = ViewHolder.get(convertView, R.id.iv_author_head);
        TextView tvAuthorName = ViewHolder.get(convertView, R.id.tv_author_name);
        TextView tvDescribe = ViewHolder.get(convertView, R.id.tv_describe);
        final ImageView ivAttention = ViewHolder.get(convertView, R.id.iv_follow);
        final AuthorInfoEntity model = dataList.get(position);
        ImageLoadHelper.loadCircleHeadImage(context, model.getAvatar(), ivAuthorHead);
        // Name and profile pass through UiHelper.fromHtml, so markup in them is rendered rather
        // than shown as raw text.
        tvAuthorName.setText(UiHelper.fromHtml(model.getAuthorName()));
        tvDescribe.setText(UiHelper.fromHtml(model.getProfile()));
        // The icon's selected state tracks isFollowed. A hidden icon uses INVISIBLE, so it still
        // takes its layout space.
        ivAttention.setSelected(model.isFollowed());
        ivAttention.setVisibility(model.isShowFollow() ? View.VISIBLE : View.INVISIBLE);
        ivAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "ClickFocusNum");
                // Logged-in users send the request at once. Others get one-key login, and the
                // request goes out only after login succeeds.
                if (UserHelper.isLogin()) {
                    addAttention(model, ivAttention);
                } else {
                    OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            addAttention(model, ivAttention);
                        }
                    });
                }
            }
        });
        // The listener is reattached on every bind, so a recycled view opens the author at its
        // current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthorInfoEntity entity = (AuthorInfoEntity) dataList.get(position);
                Intent intent = new Intent(context, TtkHomePageActivity.class);
                intent.putExtra("authorId", entity.getAuthorId());
                intent.putExtra("authorName", entity.getAuthorName());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Sends type "1" when getFollowStatus() is 0 and "2" for any other status, while the icon's
     * look comes from isFollowed(). The two must agree for the request to match what the user
     * sees. A shared loading dialog covers the request.
     */
    private void addAttention(final AuthorInfoEntity model, final ImageView ivAttention) {
        HashMap<String, String> map = new HashMap<>(16);
        map.put("othoruserid", model.getAuthorId());
        if (model.getFollowStatus() == 0) {
            map.put("type", "1");
        } else {
            map.put("type", "2");
        }
        DialogUtils.showDefaultLoadingDialog(context);
        ApiClient.requestResult(ApiFactory.create(UserApi.class).addAttention(map), new RxResultSubscriber() {
            @Override
            protected void onFailure(int errorno, String errorMsg) {
                DialogUtils.dismissLoadingDialog();
                // Failure shows a fixed message rather than the server's errorMsg.
                ToastUtils.showShort("关注失败！");
            }

            @Override
            protected void onSuccess(int code, String result) {
                DialogUtils.dismissLoadingDialog();
                // Flips the local follow flag, then redraws every row so the icon changes without
                // reloading the list.
                model.updateFollowStatus(!model.isFollowed());
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Read on the next getCount, so a list already on screen needs notifyDataSetChanged to apply a
     * new setting.
     */
    public void setShouldLimitNumber(boolean shouldLimitNumber) {
        this.shouldLimitNumber = shouldLimitNumber;
    }

    public void setLimitNumber(int limitNumber) {
        this.limitNumber = limitNumber;
    }
}
