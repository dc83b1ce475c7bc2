/*
 * Shows car reviews with the author's avatar, name and intro, the review text and a like count and
 * state. After the text is laid out, a posted check shows "see all" when the text is cut off;
 * tapping it opens CarScoreDetailActivity with the model name and the entity. Tapping like sends a
 * request with the review's id. On success the adapter calls the entity's updateZanState and
 * redraws the list. dataList is the caller's list and must not be null, since getCount calls size
 * on it.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.car.activity.CarScoreDetailActivity;
import com.cyderix.qctt.ui.car.entity.CarScoreEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 车系详情  车评对比其他Adapter
 */
public class CarScoreListAdapter extends BaseAdapter {

    private Context context;
    private List<CarScoreEntity> dataList;
    private String modelName;

    public CarScoreListAdapter(Context context, List<CarScoreEntity> dataList, String modelName) {
        this.context = context;
        this.dataList = dataList;
        this.modelName = modelName;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_car_score_list, null);
        }
        final ImageView headImage = ViewHolder.get(convertView, R.id.iv_author_head);
        final TextView authorName = ViewHolder.get(convertView, R.id.tv_author_name);
        TextView authorIntro = ViewHolder.get(convertView, R.id.tv_author_intro);
        final TextView tvContent = ViewHolder.get(convertView, R.id.tv_content);
        final TextView tvSeeAll = ViewHolder.get(convertView, R.id.tv_see_all);
        final TextView zanCount = ViewHolder.get(convertView, R.id.tv_zan_count);
        final View viewSpace = ViewHolder.get(convertView, R.id.view_space);
        final RelativeLayout zanLayout = ViewHolder.get(convertView, R.id.layout_zan);
        CarScoreEntity entity = dataList.get(position);
        ImageLoadHelper.loadCircleHeadImage(context, entity.getAvatar(), headImage);
        authorName.setText(entity.getNickName());
        authorIntro.setText(entity.getDes());

        //Zan状态
        zanLayout.setSelected(entity.hasZan());

        //点赞数量
        if (TextUtils.isEmpty(entity.getPraiseCount()) || TextUtils.equals("0", entity.getPraiseCount())) {
            zanCount.setText("");
        } else {
            zanCount.setText("" + entity.getPraiseCount());
        }
        tvContent.setText(entity.getContent());
        // getLayout is null until the TextView has been measured, so the check is posted to run
        // after layout; if the layout is still null, the visibilities stay as the recycled view
        // had them.
        tvContent.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = tvContent.getLayout();
                if (layout == null) {
                    return;
                }
                try {
                    // Counts the ellipsized characters on line index 5, the sixth line. A positive
                    // count shows "see all" and hides the spacer, otherwise the reverse; any
                    // exception leaves both as they were.
                    int lines = layout.getEllipsisCount(5);
                    if (lines > 0) {
                        tvSeeAll.setVisibility(View.VISIBLE);
                        viewSpace.setVisibility(View.GONE);
                    } else {
                        tvSeeAll.setVisibility(View.GONE);
                        viewSpace.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }
        });
        zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entity is read by position at click time, so the review bound to this row
                // now is the one liked.
                CarScoreEntity entity = dataList.get(position);
                doZanTask(entity);
            }
        });
        tvSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CarScoreEntity entity = dataList.get(position);
                Intent intent = new Intent(context, CarScoreDetailActivity.class);
                intent.putExtra("model_name", modelName);
                intent.putExtra("entity", entity);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * 车评的点赞
     *
     * @param entity
     */
    private void doZanTask(final CarScoreEntity entity) {
        HashMap<String, String> params = new HashMap<>(4);
        params.put("commentId", entity.getId());
        ApiClient.requestResult(ApiFactory.create(CarApi.class).carScoreZan(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int statusCode, String message) {
                // Local state changes only after the server reports success; a failure is ignored
                // and the row keeps its current like state.
                entity.updateZanState();
                notifyDataSetChanged();
            }

            @Override
            protected void onFailure(int errorCode, String message) {
            }
        });
    }
}
