/*
 * Fills a grid with recommended authors, each cell showing a round avatar, a name and a follow
 * icon whose selected state mirrors the author's follow flag. Tapping the icon records analytics
 * events and sends a follow or unfollow request, either at once when the user is logged in or
 * after the login dialog reports success. A successful request flips the entity's flag and redraws
 * the grid. Tapping the rest of the cell opens the author's home page.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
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
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * @ description：首页头条客推荐
 */

public class HomeRcmdTtkGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so the owner's changes show after notifyDataSetChanged.
     */
    private List<AuthorInfoEntity> dataList;

    public HomeRcmdTtkGridAdapter(Context context, List<AuthorInfoEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // Caps the grid at four cells: 6 authors give 4, and 3 give 3. Later entries never get a
        // cell.
        return dataList.size() > 4 ? 4 : dataList.size();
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

        // A new item view is inflated on every call without using convertView, so all views and
        // listeners are set up again for each cell.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_home_ttk_grid, null);

        ImageView ivHead = (ImageView) itemView.findViewById(R.id.iv_ttk_head);
        ImageView ivSubscribe = (ImageView) itemView.findViewById(R.id.iv_ttk_subscribe);
        TextView tvName = (TextView) itemView.findViewById(R.id.tv_ttk_name);

        final AuthorInfoEntity model = dataList.get(position);
        // 加载默认处理
        ImageLoadHelper.loadCircleHeadImage(context, model.getAvatar(), ivHead);
        tvName.setText(model.getAuthorName());
        // The selected state gives the icon its followed or unfollowed look.
        ivSubscribe.setSelected(model.isFollowed());
        ivSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both analytics events are recorded on every tap, before the login check, so taps
                // by logged-out users are counted too.
                MobclickAgent.onEvent(context, "ClickFocusNum");
                MobclickAgent.onEvent(context, "HomeRcmdTtkFollow");

                if (UserHelper.isLogin()) {
                    // The entity is read again by position when the tap happens.
                    addAttention(dataList.get(position));
                } else {
                    // When the user is logged out, the request is sent only from the dialog's
                    // success callback.
                    DialogHelper.showLoginDialog(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            addAttention(dataList.get(position));
                        }
                    });
                }
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthorInfoEntity ttkModel = dataList.get(position);
                Intent intent = new Intent(context, TtkHomePageActivity.class);
                // The author page receives the id and name as the "authorId" and "authorName"
                // extras.
                intent.putExtra("authorId", ttkModel.getAuthorId());
                intent.putExtra("authorName", ttkModel.getAuthorName());
                context.startActivity(intent);
            }
        });

        return itemView;
    }


    private void addAttention(final AuthorInfoEntity model) {
        final HashMap<String, String> params = new HashMap<>(16);
        // The request type comes from the current flag: an author not yet followed sends "1" and a
        // followed one sends "2".
        params.put("othoruserid", model.getAuthorId());
        if (!model.isFollowed()) {
            //关注
            params.put("type", "1");
        } else {
            //取消关注
            params.put("type", "2");
        }

        // params is final so the success callback can read back which type was sent.
        ApiClient.requestResult(
                ApiFactory.create(UserApi.class).addAttention(params), new RxResultSubscriber() {

                    @Override
                    protected void onSuccess(int code, String msg) {
                        // The flag is set to the state this request asked for, only on success. A
                        // failure leaves the flag and the icon unchanged, and two taps before a
                        // response both send the same type.
                        if ("2".equals(params.get("type"))) {
                            //取消关注
                            model.updateFollowStatus(false);
                        } else {
                            //关注
                            model.updateFollowStatus(true);
                        }

                        // Redraws every cell so the icon picks up the new flag.
                        notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailure(int code, String errorMsg) {
                    }
                });

    }
}
